/*
 * Routes each pool-specific operation of the monitor to the adapter class for a pool group. Every
 * public method switches on an integer group id, mostly taken from the wallet's
 * pool.getPoolGroup(), and does one of three things: writes inherited display labels, computes an
 * inherited payout duration, or builds a fresh api* adapter and calls one of its thread* methods.
 * The foreground paths hand adapters the baseCrypto held in ui, while apiWalletStatBackground
 * hands them a processLoop and a copy of the wallet. getNextPayout reads the inherited balance and
 * rate fields as they stand, so they must be filled before it runs. No switch has a default
 * branch, so an unmatched id does nothing.
 */
package daldenex.poolmonitor.provider;

import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.cryptolib.mCrypto;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.aionpool.apiAionpool;
import daldenex.poolmonitor.provider.baikalmine.apiBaikalmine;
import daldenex.poolmonitor.provider.base.mProviderBase;
import daldenex.poolmonitor.provider.binance.apiBinance;
import daldenex.poolmonitor.provider.bitfly.apiBitfly;
import daldenex.poolmonitor.provider.btcdotcom.apiBtcdotcom;
import daldenex.poolmonitor.provider.coinminerz.apiCoinminerz;
import daldenex.poolmonitor.provider.crazypool.apiCrazyPool;
import daldenex.poolmonitor.provider.cruxpool.apiCruxpool;
import daldenex.poolmonitor.provider.e4pool.apiE4pool;
import daldenex.poolmonitor.provider.ezil.apiEzil;
import daldenex.poolmonitor.provider.f2pool.apiF2pool;
import daldenex.poolmonitor.provider.flexpool.apiFlexpool;
import daldenex.poolmonitor.provider.flockpool.apiFlockpool;
import daldenex.poolmonitor.provider.fluxpools.apiFluxpool;
import daldenex.poolmonitor.provider.getblock.apiGetblock;
import daldenex.poolmonitor.provider.gpumine.apiGpuMine;
import daldenex.poolmonitor.provider.hashalot.apiHashalot;
import daldenex.poolmonitor.provider.hashvault.apiHashvault;
import daldenex.poolmonitor.provider.herominers.apiHeroMiners;
import daldenex.poolmonitor.provider.hiveon.apiHiveon;
import daldenex.poolmonitor.provider.icemining.apiIcemining;
import daldenex.poolmonitor.provider.kukoin.apiKukoin;
import daldenex.poolmonitor.provider.leafpool.apiLeafpool;
import daldenex.poolmonitor.provider.luckpool.apiLuckpool;
import daldenex.poolmonitor.provider.metapool.apiMetapool;
import daldenex.poolmonitor.provider.minerall.apiMinerall;
import daldenex.poolmonitor.provider.minerpool.apiMinerpool;
import daldenex.poolmonitor.provider.minexmr.apiMineXmr;
import daldenex.poolmonitor.provider.moneroocean.apiMoneroOcean;
import daldenex.poolmonitor.provider.nanopool.apiNanopool;
import daldenex.poolmonitor.provider.neoxa.apiNeoxa;
import daldenex.poolmonitor.provider.newpool.apiNewpool;
import daldenex.poolmonitor.provider.nicehash.apiNicehash;
import daldenex.poolmonitor.provider.pool011data.api011Data;
import daldenex.poolmonitor.provider.pool2miners.api2Miners;
import daldenex.poolmonitor.provider.pool_moscow.apiPoolMoscow;
import daldenex.poolmonitor.provider.poolflare.apiPoolflare;
import daldenex.poolmonitor.provider.poolsero.apiPoolSero;
import daldenex.poolmonitor.provider.ravenminer.apiRavenMiner;
import daldenex.poolmonitor.provider.ravenpool.apiRavenpool;
import daldenex.poolmonitor.provider.richpool.apiRichpool;
import daldenex.poolmonitor.provider.rplant.apiRplant;
import daldenex.poolmonitor.provider.rpooldotnet.apiRPool;
import daldenex.poolmonitor.provider.rustpool.apiRustpool;
import daldenex.poolmonitor.provider.solopool.apiSolopool;
import daldenex.poolmonitor.provider.spacepool.apiSpacePool;
import daldenex.poolmonitor.provider.sparkpool.apiSparkpool;
import daldenex.poolmonitor.provider.spiderpool.apiSpiderpool;
import daldenex.poolmonitor.provider.supportxmr.apiSupportXmr;
import daldenex.poolmonitor.provider.suprnova.apiSuprnova;
import daldenex.poolmonitor.provider.unmineable.apiUnmineable;
import daldenex.poolmonitor.provider.viabtc.apiViabtc;
import daldenex.poolmonitor.provider.woolypooly.apiWoolyPooly;
import daldenex.poolmonitor.provider.xchpool.apiXchpool;
import daldenex.poolmonitor.provider.zergpool.apiZergpool;
import daldenex.poolmonitor.provider.zettech.apiZetTech;
import daldenex.poolmonitor.provider.zpool.apiZpool;
import daldenex.poolmonitor.service.processLoop;

/**
 * Extends mProviderBase, through which it inherits init(), initDefaultPoolString(), the title,
 * label and flag fields that initPoolVariable writes, and the payout fields that getNextPayout
 * reads and writes. None of these are declared here, so their types, defaults and any side effects
 * live in the base class. Adapters are never stored in fields, so nothing a dispatched adapter
 * holds survives past the call that created it, at least not through this class.
 */
public class mProvider extends mProviderBase {
    /**
     * Foreground context passed to every adapter built by apiWalletStat, apiMinerInfo,
     * apiWorkerList, apiWorkerDetails, apiPayouts and apiNetwordkAndPoolInfo, and the start of the
     * chain getNextPayout follows to reach the current wallet. It is package-private, it is set
     * only by the one-argument constructor, and it stays null after the no-argument one.
     * apiWalletStatBackground and initPoolVariable never read it.
     */
    baseCrypto ui ;
    /**
     * Stores an estimated time to the next payout in the inherited nextPayoutDuration and returns
     * it as display text. The switch selects a static computeNextPayment for the given id and
     * feeds it the inherited minPayout, unpaidBalance and coinPerMin. For some groups it also
     * passes dataPayouts, nextPayoutDateFromPool, paymentMethod or cryptoKey. The stored value is
     * then bounded into one of three strings. poolID is used exactly as passed, so it can differ
     * from the group of ui's current wallet, which supplies only cryptoKey.
     */
    public String getNextPayout(int poolID) {
        // This runs on every call, even for groups whose estimate ignores cryptoKey. ui, its
        // curWallet and that wallet's pool must all be non-null, because a null at any link throws
        // NullPointerException before any estimate runs. An instance made with the no-argument
        // constructor therefore cannot use this method.
        String cryptoKey = ui.curWallet.pool.cryptoKey;

        // pools without a case keep the previously computed duration
        switch (poolID){
            case mCrypto.POOL_BITFLY:
                // The only estimate here that receives paymentMethod. With dataPayouts and
                // cryptoKey it takes six values, and their order must follow apiBitfly's own
                // parameter list.
                nextPayoutDuration = apiBitfly.computeNextPayment(paymentMethod , minPayout , unpaidBalance , coinPerMin ,
                        dataPayouts,                    cryptoKey);
                break;
            case mCrypto.POOL_NANOPOOL:
                nextPayoutDuration = apiNanopool.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            // Solo and regular ids share one static estimate that also reads dataPayouts. No
            // api2Miners instance is created here, so the setSoloMode call that apiMinerInfo makes
            // has no counterpart on this path.
            case mCrypto.POOL_2MINERS:
            case mCrypto.POOL_2MINERS_SOLO:
                nextPayoutDuration = api2Miners.computeNextPayment(minPayout , unpaidBalance , coinPerMin , dataPayouts);
                break;
            case mCrypto.POOL_HIVEON:
                nextPayoutDuration = apiHiveon.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_HEROMINERS:
                // HeroMiners, Rplant, RavenMiner and Nicehash receive nextPayoutDateFromPool.
                // Whatever that inherited field holds when this method runs is what those
                // estimates see, and this method never refreshes it.
                nextPayoutDuration = apiHeroMiners.computeNextPayment(minPayout , unpaidBalance , coinPerMin, nextPayoutDateFromPool);
                break;
            case mCrypto.POOL_FLEXPOOL:
                nextPayoutDuration = apiFlexpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case mCrypto.POOL_CRUXPOOL:
                nextPayoutDuration = apiCruxpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case mCrypto.POOL_SPARKPOOL:
                // cryptoKey reaches only three estimates in this switch: Bitfly, Sparkpool and
                // Poolflare. For every other id, the value read from ui above goes unused.
                nextPayoutDuration = apiSparkpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin ,cryptoKey);
                break;
            case mCrypto.POOL_RPLANT:
                nextPayoutDuration = apiRplant.computeNextPayment(minPayout , unpaidBalance , coinPerMin, nextPayoutDateFromPool);
                break;
            case mCrypto.POOL_MINEXMR:
                nextPayoutDuration = apiMineXmr.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_CRAZYPOOL:
                nextPayoutDuration = apiCrazyPool.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case mCrypto.POOL_EZIL:
                nextPayoutDuration = apiEzil.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case mCrypto.POOL_WOOLYPOOLY:
                nextPayoutDuration = apiWoolyPooly.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case mCrypto.POOL_LEAFPOOL:
                nextPayoutDuration = apiLeafpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case mCrypto.POOL_RAVEN_MINER:
                nextPayoutDuration = apiRavenMiner.computeNextPayment(minPayout , unpaidBalance , coinPerMin, nextPayoutDateFromPool);
                break;
            case mCrypto.POOL_SPACE_POOL:
                nextPayoutDuration = apiSpacePool.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case mCrypto.POOL_GPUMINE:
                nextPayoutDuration = apiGpuMine.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case mCrypto.POOL_F2POOL:
                // The one case that calls computeNextPaymentV1 instead of computeNextPayment. A
                // replacement estimator for this group has to keep the same three-argument shape
                // or change this call.
                nextPayoutDuration = apiF2pool.computeNextPaymentV1(minPayout , unpaidBalance , coinPerMin);
                break;
            case mCrypto.POOL_LUCK_POOL:
                nextPayoutDuration = apiLuckpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin, dataPayouts);
                break;
            case mCrypto.POOL_FLUX_POOLS:
                nextPayoutDuration = apiFluxpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_BINANCE:
                nextPayoutDuration = apiBinance.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_ZET_TECH:
                nextPayoutDuration = apiZetTech.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_MINER_POOL:
                nextPayoutDuration = apiMinerpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_HASHALOT:
                nextPayoutDuration = apiHashalot.computeNextPayment(minPayout , unpaidBalance , coinPerMin, dataPayouts );
                break;
            case mCrypto.POOL_FLOCKPOOL:
                nextPayoutDuration = apiFlockpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_RAVENPOOL:
                nextPayoutDuration = apiRavenpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_SUPRNOVA:
                nextPayoutDuration = apiSuprnova.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            // Literal 29 is matched by value like the named ids. Java rejects duplicate case
            // labels, so 29 cannot equal any other constant in this switch. Adding a named
            // constant with the same value here would fail to compile.
            case   29:
                nextPayoutDuration = apiPoolSero.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            // These ids share the api011Data estimate; apiRPool (32) extends api011Data.
            case mCrypto.POOL_011DATA:
            case mCrypto.POOL_GPOOL_ME:
            case mCrypto.POOL_RPOOL_NET:
            case mCrypto.POOL_NEOXA:
                // Although these four ids share one estimate here, the fetch dispatchers split
                // them: POOL_RPOOL_NET goes to apiRPool and POOL_NEOXA goes to apiNeoxa, and only
                // the first two share api011Data. A change to one pool's estimate here also
                // changes the others'.
                nextPayoutDuration = api011Data.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_RUSTPOOL:
                nextPayoutDuration = apiRustpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_HASHVAULT:
                nextPayoutDuration = apiHashvault.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_VIABTC:
                nextPayoutDuration = apiViabtc.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_AIONPOOL:
                // Like the Bitfly, 2Miners, Luckpool, Hashalot, Metapool and Poolflare cases, this
                // estimate also takes dataPayouts. Its result follows whatever payout list that
                // inherited field holds at call time.
                nextPayoutDuration = apiAionpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin , dataPayouts);
                break;
            case mCrypto.POOL_XCHPOOL:
                nextPayoutDuration = apiXchpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_COINMINERZ:
                nextPayoutDuration = apiCoinminerz.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_ICEMINING:
                nextPayoutDuration = apiIcemining.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_KUKOIN:
                nextPayoutDuration = apiKukoin.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_SOLOPOOL:
                nextPayoutDuration = apiSolopool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_METAPOOL:
                nextPayoutDuration = apiMetapool.computeNextPayment(minPayout , unpaidBalance , coinPerMin , dataPayouts);
                break;
            case mCrypto.POOL_POOLFLARE:
                // Here cryptoKey comes before dataPayouts, the reverse of the Bitfly call above.
                // Each argument list has to match its own adapter's parameter order, not its
                // neighbours'.
                nextPayoutDuration = apiPoolflare.computeNextPayment(minPayout , unpaidBalance , coinPerMin , cryptoKey , dataPayouts);
                break;
            case mCrypto.POOL_MONEROOCEAN:
                nextPayoutDuration = apiMoneroOcean.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_ZPOOL:
                nextPayoutDuration = apiZpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_ZERGPOOL:
                nextPayoutDuration = apiZergpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_BTCDOTCOM:
                nextPayoutDuration = apiBtcdotcom.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_E4POOL:
                nextPayoutDuration = apiE4pool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_UNMINEABLE:
                nextPayoutDuration = apiUnmineable.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case mCrypto.POOL_SPIDERPOOL:
                nextPayoutDuration = apiSpiderpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case mCrypto.POOL_GETBLOCK:
                nextPayoutDuration = apiGetblock.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_BAIKALMINE:
                nextPayoutDuration = apiBaikalmine.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case mCrypto.POOL_SUPPORTXMR:
                nextPayoutDuration = apiSupportXmr.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_RICHPOOL:
                nextPayoutDuration = apiRichpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_MINERALL:
                nextPayoutDuration = apiMinerall.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_POOL_MOSCOW:
                nextPayoutDuration = apiPoolMoscow.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case mCrypto.POOL_NICEHASH:
                // Nicehash, like HeroMiners, Rplant and RavenMiner, receives
                // nextPayoutDateFromPool as a fourth argument.
                nextPayoutDuration = apiNicehash.computeNextPayment(minPayout , unpaidBalance , coinPerMin, nextPayoutDateFromPool );
                break;
            case mCrypto.POOL_NEWPOOL:
                nextPayoutDuration = apiNewpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
        }
        // 7776000 seconds = 90 days
        if( nextPayoutDuration > 7776000L) return "> 3 month";
        // This check runs only after the upper bound, so every value from -100 downward shows as a
        // tilde. Values from -99 through 7776000 inclusive reach the formatted line, so exactly 90
        // days still shows as a duration and -99 is still formatted.
        if( nextPayoutDuration <= -100L) return "~";
        // The middle argument is one space, which %4s pads to four characters. The duration text
        // and the date are therefore joined by 1 + 4 + 1 = 6 spaces: the literal space before %4s,
        // the four padded characters, and the literal space after. Both pieces come from inherited
        // methods called at this moment.
        return String.format("%s %4s %s", getNextPayoutDurationText(), " " , getNextPayoutDate());
    }

    /**
     * Leaves ui null. Such an instance can run initPoolVariable and apiWalletStatBackground, which
     * never read ui. getNextPayout would throw, and the foreground dispatchers would hand adapters
     * a null ui.
     */
    public mProvider() {init();}
    /**
     * init() runs before ui is assigned, so anything init() does sees ui as null. Later calls on
     * this instance all see uiMain.
     */
    public mProvider(baseCrypto uiMain) { init(); ui = uiMain;}
    /**
     * Sets the inherited titles, labels and display flags for the wallet's pool group.
     * initDefaultPoolString runs first, and then the group's case overwrites only the fields it
     * names. Any field a case leaves alone keeps the value initDefaultPoolString gave it, and a
     * group with no case keeps every value. Only curWallet.pool.getPoolGroup() is read, and the
     * wallet is not stored.
     */
    public void initPoolVariable(mWallet curWallet){
        // It must stay ahead of the switch. If it ran afterwards, any field it assigns would lose
        // the group-specific value just set, and every pool would show the shared defaults for
        // those fields.
        initDefaultPoolString();
        switch (curWallet.pool.getPoolGroup()){
            // Only averageTitle changes for Bitfly; both flags keep their default values.
            case mCrypto.POOL_BITFLY:
                averageTitle = "Average 6H";
                break;
            // Both 2Miners ids get the same layout, including worker detail on. The regular and
            // solo ids diverge only in apiMinerInfo, which sets the solo flag.
            case mCrypto.POOL_2MINERS:
            case mCrypto.POOL_2MINERS_SOLO:
                showWorkersDetail = true;
                shareTitle= "Block Shares";
                validTitle = "Valid";
                poolBlockPerHourTitle = "Pool Luck ( % )";
                break;
            case mCrypto.POOL_HIVEON:
                poolLastMinedBlockTitle = "Blocks Found";
                break;
            // HeroMiners and Newpool assign identical values to these four fields, and Newpool
            // also sets immatureBalanceLabel. Editing one case does not change the other.
            case mCrypto.POOL_HEROMINERS:
                poolBlockPerHourTitle = "Last Reward";
                averageTitle = "Average 3H";
                tabSharesChartTitle = "PAYMENTS";
                showWorkersDetail = false;
                break;
            case mCrypto.POOL_FLEXPOOL:
                poolBlockPerHourTitle = "Last Reward";
                break;
            case mCrypto.POOL_CRUXPOOL:
                currentTitle = "Current";
                break;
            case mCrypto.POOL_SPARKPOOL:
                poolLastMinedBlockTitle = "Blocks (24h)";
                break;
            // One of three cases, with Kukoin and Btcdotcom, that replace xAxisRewardTimeFormat.
            // The pattern gives an abbreviated month name, a two-digit day and a two-digit year.
            // Worker detail is switched off here, but showSharesChart is left at its default.
            case mCrypto.POOL_RPLANT:
                poolBlockPerHourTitle = "Last Reward";
                validTitle = "Shares";
                averageTitle= "Average 1H";
                shareTitle = "Reward";
                tabSharesChartTitle = "REWARD";
                showWorkersDetail = false;
                xAxisRewardTimeFormat = "MMM dd, yy";
                break;
            // Renames the valid and stale share columns and places block reward text in the slot
            // that otherwise titles network block time. The shares chart flag is not touched.
            case mCrypto.POOL_MINEXMR:
                validTitle = "Accepted";
                staleTitle = "Expired";
                networkBlockTimeTitle = "Block Reward";
                showWorkersDetail = false;
                break;
            case mCrypto.POOL_CRAZYPOOL:
                poolBlockPerHourTitle = "Pool Luck";
                showWorkersDetail = false;
                tabSharesChartTitle = "REWARDS";
                break;
            // Literal 13 is matched by value. Because Java rejects duplicate labels, no named
            // constant in this switch shares it. This case explicitly turns worker detail on, like
            // the 2Miners case.
            case 13 :
                poolBlockPerHourTitle = "Block Reward";
                showWorkersDetail = true;
                break;
            case mCrypto.POOL_WOOLYPOOLY:
                poolBlockPerHourTitle = "Block Reward";
                poolLastMinedBlockTitle = "Current Block";
                averageTitle = "Average 3H";
                showWorkersDetail = false;
                break;
            // Leafpool turns worker detail on but the shares chart off, the reverse of RavenMiner
            // just below.
            case mCrypto.POOL_LEAFPOOL:
                poolBlockPerHourTitle = "Block Reward";
                poolLastMinedBlockTitle = "Last Blocks Found";
                averageTitle = "Average 1H";
                showWorkersDetail = true;
                showSharesChart = false;
                break;
            case mCrypto.POOL_RAVEN_MINER:
                poolBlockPerHourTitle = "Block Reward";
                poolLastMinedBlockTitle = "Current Block";
                showWorkersDetail = false;
                showSharesChart = true;
                break;
            // One of two cases, with Xchpool, that rename workersLabel. It also puts the
            // time-to-win text in the network block time slot.
            case mCrypto.POOL_SPACE_POOL:
                poolBlockPerHourTitle = "Block Reward";
                networkBlockTimeTitle = "Time to Win";
                workersLabel = "Harvest";
                shareTitle = "Your Share %";
                showWorkersDetail = false;
                showSharesChart = true;
                break;
            case mCrypto.POOL_GPUMINE:
                showWorkersDetail = true;
                showSharesChart = true;
                break;
            // F2pool and Viabtc both relabel the immature balance as an estimated revenue for
            // today. Viabtc also turns the shares chart on, while F2pool turns it off.
            case mCrypto.POOL_F2POOL:
                immatureBalanceLabel = "Today Est. Revenue";
                showWorkersDetail = true;
                showSharesChart = false;
                averageTitle = "Average 3H";
                break;
            case mCrypto.POOL_LUCK_POOL:
                networkBlockTimeTitle = "Avg. Block Time";
                poolBlockPerHourTitle = "Last Block Reward";
                showWorkersDetail = true;
                showSharesChart = true;
                break;
            case mCrypto.POOL_FLUX_POOLS:
                showWorkersDetail = true;
                showSharesChart = false;
                poolBlockPerHourTitle = "Block Reward";
                break;
            // Binance reuses the shares chart to show rejects by retitling both the tab and the
            // share column.
            case mCrypto.POOL_BINANCE:
                showWorkersDetail = true;
                showSharesChart = true;
                shareTitle = "Reject";
                tabSharesChartTitle = "REJECTS";
                break;
            case mCrypto.POOL_ZET_TECH:
                poolBlockPerHourTitle = "Block per Day";
                showWorkersDetail = false;
                showSharesChart = true;
                shareTitle = "Reward";
                averageTitle = "Average 3H";
                break;
            case mCrypto.POOL_MINER_POOL:
                showWorkersDetail = false;
                showSharesChart = false;
                poolBlockPerHourTitle = "Block Reward";
                break;
            // Hashalot and Aionpool give the same two titles to the block-rate and share columns.
            // Aionpool, and case 51 further down, also rename immature, valid and stale.
            case mCrypto.POOL_HASHALOT:
                showWorkersDetail = false;
                showSharesChart = true;
                poolBlockPerHourTitle = "Total Block" ;
                shareTitle = "Share Per Second" ;
                break;
            case mCrypto.POOL_FLOCKPOOL:
                showWorkersDetail = false;
                showSharesChart = false;
                averageTitle = "Average 4H";
                break;
            case mCrypto.POOL_RAVENPOOL:
                showWorkersDetail = true;
                showSharesChart = false;
                averageTitle = "Average 1H";
                poolBlockPerHourTitle = "Effort";
                break;
            case mCrypto.POOL_SUPRNOVA:
                showWorkersDetail = false;
                showSharesChart = true;
                poolBlockPerHourTitle = "Reward";
                break;
            // Poolsero only switches both panels off and keeps every default title.
            case mCrypto.POOL_POOLSERO:
                showWorkersDetail = false;
                showSharesChart = false;
                break;
            // These three ids share one layout. Neoxa, at the end of the switch, assigns the same
            // three values and adds a pool block-rate title.
            case mCrypto.POOL_011DATA:
            case mCrypto.POOL_GPOOL_ME:
            case mCrypto.POOL_RPOOL_NET:
                showWorkersDetail = true;
                showSharesChart = false;
                averageTitle = "Average 1H";
                break;
            // Rustpool reuses the last-mined-block slot to show the next epoch in minutes and
            // shortens averageTitle to carry no window.
            case mCrypto.POOL_RUSTPOOL:
                showWorkersDetail = false;
                showSharesChart = false;
                averageTitle = "Average";
                poolLastMinedBlockTitle = "Next Epoch (minutes)";
                break;
            case mCrypto.POOL_HASHVAULT:
                showWorkersDetail = false;
                showSharesChart = true;
                averageTitle = "Average 3H";
                poolBlockPerHourTitle = "Block Reward";
                shareTitle = "Reward";
                break;
            case mCrypto.POOL_VIABTC:
                showWorkersDetail = true;
                showSharesChart = true;
                immatureBalanceLabel = "Today Est. Revenue";
                averageTitle = "Average 3H";
                tabSharesChartTitle = "PROFITS";
                shareTitle = "Profit";
                break;
            case mCrypto.POOL_AIONPOOL:
                showWorkersDetail = false;
                showSharesChart = true;
                poolBlockPerHourTitle = "Total Block" ;
                shareTitle = "Share Per Second" ;
                immatureBalanceLabel = "Today Paid";
                validTitle = "Shares";
                staleTitle = "Pending";
                break;
            // The only case that sets invalidTitle. It retitles all three share columns, the
            // worker label and the immature balance, and turns the shares chart on.
            case mCrypto.POOL_XCHPOOL:
                workersLabel = "Member";
                immatureBalanceLabel = "Expected Earnings Today";
                tabSharesChartTitle = "PARTIALS";
                validTitle = "Points";
                staleTitle = "Partials";
                invalidTitle = "Failed";
                showWorkersDetail = false;
                showSharesChart = true;
                break;
            // Literal 38 and literal 39 differ only in their flags and block-title fields. 38
            // turns worker detail on and the chart off and retitles the last mined block, while 39
            // does the reverse on the flags and names the tab instead.
            case 38 :
                showWorkersDetail = true;
                showSharesChart = false;
                averageTitle = "Average 3H";
                poolLastMinedBlockTitle = "Last Block Time";
                poolBlockPerHourTitle = "Block Reward";
                break;
            case 39 :
                showWorkersDetail = false;
                showSharesChart = true;
                averageTitle = "Average 3H";
                poolBlockPerHourTitle = "Block Reward";
                tabSharesChartTitle = "EARNINGS";
                break;
            // One of two cases, with literal 57, that rename unpaidBalanceLabel. Here the immature
            // and unpaid slots become yesterday's and today's income, and the chart tab becomes
            // INCOME.
            case mCrypto.POOL_KUKOIN:
                showWorkersDetail = false;
                showSharesChart = true;
                averageTitle = "Average 1H";
                immatureBalanceLabel = "Yesterday Income";
                unpaidBalanceLabel = "Today Income";
                poolBlockPerHourTitle = "Block Reward";
                xAxisRewardTimeFormat = "MMM dd, yy";
                tabSharesChartTitle = "INCOME";
                break;
            // Literal 41 sets only the flags, the average window and the tab title. Every other
            // field keeps its default.
            case 41 :
                showWorkersDetail = false;
                showSharesChart = true;
                averageTitle = "Average 3H";
                tabSharesChartTitle = "REWARDS";
                break;
            case mCrypto.POOL_METAPOOL:
                showWorkersDetail = false;
                showSharesChart = true;
                averageTitle = "Average 3H";
                tabSharesChartTitle = "REWARDS";
                poolBlockPerHourTitle = "Block Reward";
                poolLastMinedBlockTitle = "Blocks Last 24H";
                break;
            // Poolflare shows pool luck in the block-rate slot, like CrazyPool and Minerall.
            case mCrypto.POOL_POOLFLARE:
                showWorkersDetail = false;
                showSharesChart = true;
                poolBlockPerHourTitle = "Pool Luck";
                averageTitle = "Average 3H";
                break;
            // Literal 44 and SupportXmr are the only cases that set currentLabelTitle and
            // averageLabelTitle. Both put the PPLNS window time in the block-rate slot. Literal 44
            // names the columns raw and pay, while SupportXmr sets plain current and average
            // wording.
            case 44 :
                showWorkersDetail = true;
                showSharesChart = true;
                poolBlockPerHourTitle = "PPLNS Window Time";
                currentLabelTitle="Current (Raw)";
                averageLabelTitle="Average (Pay)";
                currentTitle="Raw";
                averageTitle = "Pay";
                break;
            // Zpool is the only case that renames activeWorkerTitle. It is one of three cases,
            // with literals 46 and 49, that turn MultiCoinSupport on.
            case mCrypto.POOL_ZPOOL:
                showWorkersDetail = false;
                showSharesChart = true;
                poolBlockPerHourTitle = "Fees";
                MultiCoinSupport = true;
                activeWorkerTitle = "Coins";
                tabSharesChartTitle = "BALANCE";
                break;
            // Literal 46 is the only case that turns showMultiAverageChart on. With literal 49 it
            // is one of just two cases that assign MultiAlgoDeltaTime: 0 here and -1 there. Any
            // other group keeps the value initDefaultPoolString leaves.
            case 46 :
                showWorkersDetail = false;
                showSharesChart = true;
                poolBlockPerHourTitle = "Block Reward";
                MultiCoinSupport = true;
                showMultiAverageChart = true;

                MultiAlgoDeltaTime = 0;

                tabSharesChartTitle = "EARNINGS";
                shareTitle = "Earning";
                break;

            case mCrypto.POOL_BTCDOTCOM:
                showWorkersDetail = true;
                showSharesChart = true;
                immatureBalanceLabel = "Earnings Today";
                tabSharesChartTitle = "EARNINGS";
                xAxisRewardTimeFormat = "MMM dd, yy";
                break;
            // E4pool sets only worker detail and the tab title, so showSharesChart keeps its
            // default. Literal 57 and HeroMiners likewise leave that flag alone.
            case mCrypto.POOL_E4POOL:
                showWorkersDetail = false;
                tabSharesChartTitle = "AWARDS";
                break;
            // Literal 49 turns MultiCoinSupport on and both panels off, and it relabels the
            // immature balance and the block-rate slot.
            case 49 :
                showWorkersDetail = false;
                showSharesChart = false;
                MultiCoinSupport = true;
                MultiAlgoDeltaTime = -1;
                immatureBalanceLabel = "Mining Balance";
                poolBlockPerHourTitle = "Total Paid";
                break;
            // Literal 50 turns both panels on and retitles the chart tab and share column as
            // income. It also uses the immature slot for yesterday's profit.
            case 50 :
                showWorkersDetail = true;
                showSharesChart = true;
                poolBlockPerHourTitle = "Block Reward";
                tabSharesChartTitle = "INCOME";
                immatureBalanceLabel = "Yesterday Profit";
                averageTitle = "Average 3H";
                shareTitle = "Income";
                break;
            // Literal 51 matches Aionpool's share, immature, valid and stale titles. It differs in
            // showing pool effort instead of a block total.
            case  51:
                showWorkersDetail = false;
                showSharesChart = true;
                poolBlockPerHourTitle = "Pool Effort";
                shareTitle = "Share Per Second";
                immatureBalanceLabel = "Today Paid";
                validTitle = "Shares";
                staleTitle = "Pending";
                break;
            // Baikalmine only reuses the last-mined-block slot for the network height and switches
            // the two flags.
            case mCrypto.POOL_BAIKALMINE:
                showWorkersDetail = false;
                showSharesChart = true;
                poolLastMinedBlockTitle = "Network Height";
                break;
            // The PPLNS setup mirrors literal 44 but with plain titles and the shares chart off.
            // Because initDefaultPoolString runs first, another group never inherits these titles.
            case mCrypto.POOL_SUPPORTXMR:
                showWorkersDetail = true;
                showSharesChart = false;
                poolBlockPerHourTitle = "PPLNS Window Time";
                currentLabelTitle="Current";
                averageLabelTitle="Average";
                currentTitle="Current";
                averageTitle = "Average 3H";
                break;
            // Richpool retitles the chart tab and share column as rejected shares, in the same way
            // Binance does for rejects.
            case mCrypto.POOL_RICHPOOL:
                showWorkersDetail = false;
                showSharesChart = true;
                tabSharesChartTitle = "REJECTED";
                shareTitle = "Rejected";
                break;
            case mCrypto.POOL_MINERALL:
                showWorkersDetail = false;
                showSharesChart = true;
                tabSharesChartTitle = "SHARE";
                poolBlockPerHourTitle = "Pool Luck";
                break;
            case 56 :
                showWorkersDetail = false;
                showSharesChart = true;
                tabSharesChartTitle = "REWARDS";
                shareTitle = "Reward";
                break;
            // Literal 57 sets worker detail off and retitles the tab, share column and unpaid
            // balance. showSharesChart keeps its default.
            case 57 :
                showWorkersDetail = false;
                tabSharesChartTitle = "UNPAID";
                shareTitle = "Unpaid";
                unpaidBalanceLabel = "External Balance";
                break;
            case mCrypto.POOL_NEWPOOL:
                poolBlockPerHourTitle = "Last Reward";
                averageTitle = "Average 3H";
                tabSharesChartTitle = "PAYMENTS";
                showWorkersDetail = false;
                immatureBalanceLabel = "";
                break;
            // Neoxa gets its own layout case here, while getNextPayout sends it to the api011Data
            // estimate.
            case mCrypto.POOL_NEOXA:
                showWorkersDetail = true;
                showSharesChart = false;
                averageTitle = "Average 1H";
                poolBlockPerHourTitle = "Current Effort";
                break;
        }
    }
    /**
     * Starts the wallet statistics fetch in the foreground. It builds a new adapter from ui and
     * the wallet, then passes that same wallet object to threadWalletStat, so anything the adapter
     * changes through either reference lands on the caller's wallet. Unlike
     * apiWalletStatBackground, it makes no copy, and for Nanopool it does not call the adapter's
     * initPoolVariable first.
     */
    public void apiWalletStat(mWallet wallet){
        switch (wallet.pool.getPoolGroup()){
            // Each case creates its adapter, calls it once and discards the reference. Nothing
            // from an earlier call is reused.
            case mCrypto.POOL_BITFLY: new apiBitfly(ui, wallet).threadWalletStat(wallet);  break;
            case mCrypto.POOL_NANOPOOL: new apiNanopool(ui, wallet).threadWalletStat(wallet); break;
            case mCrypto.POOL_2MINERS:
            // Both 2Miners ids build the same adapter and never call setSoloMode. Only
            // apiMinerInfo picks a mode.
            case mCrypto.POOL_2MINERS_SOLO: new api2Miners(ui, wallet).threadWalletStat( wallet ); break;
            case mCrypto.POOL_HIVEON: new apiHiveon(ui, wallet).threadWalletStat( wallet ); break;
            case mCrypto.POOL_HEROMINERS: new apiHeroMiners(ui, wallet).threadWalletStat( wallet ); break;
            case mCrypto.POOL_FLEXPOOL:new apiFlexpool(ui, wallet).threadWalletStat( wallet );
                break;
            case mCrypto.POOL_CRUXPOOL: new apiCruxpool(ui, wallet).threadWalletStat( wallet );
                break;
            case mCrypto.POOL_SPARKPOOL: new apiSparkpool(ui, wallet).threadWalletStat( wallet );
                break;
            case mCrypto.POOL_RPLANT: new apiRplant(ui, wallet).threadWalletStat( wallet );
                break;
            case mCrypto.POOL_MINEXMR: new apiMineXmr(ui, wallet).threadWalletStat( wallet ); break;
            case mCrypto.POOL_CRAZYPOOL: new apiCrazyPool(ui, wallet).threadWalletStat( wallet ); break;
            case mCrypto.POOL_EZIL: new apiEzil(ui, wallet).threadWalletStat( wallet ); break;
            case mCrypto.POOL_WOOLYPOOLY: new apiWoolyPooly(ui, wallet).threadWalletStat( wallet ); break;
            case mCrypto.POOL_LEAFPOOL: new apiLeafpool(ui, wallet).threadWalletStat( wallet ); break;
            case mCrypto.POOL_RAVEN_MINER:new apiRavenMiner(ui, wallet).threadWalletStat( wallet );
                break;
            case mCrypto.POOL_SPACE_POOL: new apiSpacePool(ui, wallet).threadWalletStat( wallet ); break;
            case mCrypto.POOL_GPUMINE: new apiGpuMine(ui, wallet).threadWalletStat( wallet );
                break;
            case mCrypto.POOL_F2POOL:new apiF2pool(ui, wallet).threadWalletStat(wallet );
                break;
            case mCrypto.POOL_LUCK_POOL:new apiLuckpool(ui, wallet).threadWalletStat(wallet );
                break;
            case mCrypto.POOL_FLUX_POOLS:new apiFluxpool(ui, wallet).threadWalletStat(wallet );
                break;
            case mCrypto.POOL_BINANCE:new apiBinance(ui, wallet).threadWalletStat(wallet );
                break;
            case mCrypto.POOL_ZET_TECH:new apiZetTech(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_MINER_POOL:new apiMinerpool(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_HASHALOT:new apiHashalot(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_FLOCKPOOL:new apiFlockpool(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_RAVENPOOL:new apiRavenpool(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_SUPRNOVA:new apiSuprnova(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_POOLSERO:new apiPoolSero(ui, wallet).threadWalletStat(wallet);
                break;
            // 011Data and GpoolMe share api011Data, while RpoolNet just below uses apiRPool. This
            // matches the split used by every dispatcher in this class.
            case mCrypto.POOL_011DATA:
            case mCrypto.POOL_GPOOL_ME:
                new api011Data(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_RPOOL_NET: new apiRPool(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_RUSTPOOL: new apiRustpool(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_HASHVAULT: new apiHashvault(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_VIABTC: new apiViabtc(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_AIONPOOL: new apiAionpool(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_XCHPOOL: new apiXchpool(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_COINMINERZ: new apiCoinminerz(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_ICEMINING: new apiIcemining(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_KUKOIN: new apiKukoin(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_SOLOPOOL: new apiSolopool(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_METAPOOL: new apiMetapool(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_POOLFLARE: new apiPoolflare(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_MONEROOCEAN: new apiMoneroOcean(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_ZPOOL: new apiZpool(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_ZERGPOOL: new apiZergpool(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_BTCDOTCOM: new apiBtcdotcom(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_E4POOL: new apiE4pool(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_UNMINEABLE: new apiUnmineable(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_SPIDERPOOL: new apiSpiderpool(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_GETBLOCK: new apiGetblock(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_BAIKALMINE: new apiBaikalmine(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_SUPPORTXMR: new apiSupportXmr(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_RICHPOOL: new apiRichpool(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_MINERALL: new apiMinerall(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_POOL_MOSCOW: new apiPoolMoscow(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_NICEHASH: new apiNicehash(ui, wallet).threadWalletStat(wallet);
                break;
            case mCrypto.POOL_NEWPOOL: new apiNewpool(ui, wallet).threadWalletStat(wallet);
                break;
            // Neoxa has its own adapter for fetching, even though its payout estimate in
            // getNextPayout comes from api011Data.
            case mCrypto.POOL_NEOXA: new apiNeoxa(ui, wallet).threadWalletStat(wallet);
                break;
        }
    }

    /**
     * Background counterpart of apiWalletStat. Adapters are built from the processLoop service
     * instead of ui, so this path also works on an instance whose ui is null. It handles the same
     * named groups as apiWalletStat. Each constructor still receives the original wallet, while
     * threadWalletStat receives curWallet, the copy made below.
     */
    public void apiWalletStatBackground(processLoop wService , mWallet wallet){
        // A new mWallet is made once per call, before the switch, even for an id with no case. Any
        // change the adapter makes through threadWalletStat therefore goes to the copy. How far
        // the copy reaches into nested objects is decided by mWallet's copy constructor.
        mWallet curWallet = new mWallet( wallet);
        switch (wallet.pool.getPoolGroup()){
            case mCrypto.POOL_BITFLY: new apiBitfly(wService, wallet).threadWalletStat(curWallet);  break;
            case mCrypto.POOL_NANOPOOL:
                // The only case in either wallet-stat path that keeps its adapter in a local. This
                // lets the same instance run initPoolVariable on the copy and then
                // threadWalletStat on it. Swapping the two calls would start the fetch before that
                // setup.
                apiNanopool nanopool = new apiNanopool(wService, wallet);
                nanopool.initPoolVariable( curWallet);
                nanopool.threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_2MINERS:
            // As in the foreground path, both ids get the same adapter with no setSoloMode call.
            case mCrypto.POOL_2MINERS_SOLO: new api2Miners(wService, wallet).threadWalletStat( curWallet );           // solo & other pool
                break;
            case mCrypto.POOL_HIVEON: new apiHiveon(wService, wallet).threadWalletStat( curWallet );
                break;
            case mCrypto.POOL_HEROMINERS: new apiHeroMiners(wService, wallet).threadWalletStat( curWallet );
                break;
            case mCrypto.POOL_FLEXPOOL:new apiFlexpool(wService, wallet).threadWalletStat( curWallet );
                break;
            case mCrypto.POOL_CRUXPOOL: new apiCruxpool(wService, wallet).threadWalletStat( curWallet );
                break;
            case mCrypto.POOL_SPARKPOOL: new apiSparkpool(wService, wallet).threadWalletStat( curWallet );
                break;
            case mCrypto.POOL_RPLANT: new apiRplant(wService, wallet).threadWalletStat( curWallet );
                break;
            case mCrypto.POOL_MINEXMR: new apiMineXmr(wService, wallet).threadWalletStat( curWallet ); break;
            case mCrypto.POOL_CRAZYPOOL: new apiCrazyPool(wService, wallet).threadWalletStat( curWallet ); break;
            case mCrypto.POOL_EZIL: new apiEzil(wService, wallet).threadWalletStat( curWallet ); break;
            case mCrypto.POOL_WOOLYPOOLY: new apiWoolyPooly(wService, wallet).threadWalletStat( curWallet ); break;
            case mCrypto.POOL_LEAFPOOL: new apiLeafpool(wService, wallet).threadWalletStat( curWallet ); break;
            case mCrypto.POOL_RAVEN_MINER:new apiRavenMiner(wService, wallet).threadWalletStat( curWallet );
                break;
            case mCrypto.POOL_SPACE_POOL: new apiSpacePool(wService, wallet).threadWalletStat( curWallet ); break;
            case mCrypto.POOL_GPUMINE: new apiGpuMine(wService, wallet).threadWalletStat( curWallet );
                break;
            case mCrypto.POOL_F2POOL:new apiF2pool(wService, wallet).threadWalletStat(curWallet );
                break;
            case mCrypto.POOL_LUCK_POOL:new apiLuckpool(wService, wallet).threadWalletStat(curWallet );
                break;
            case mCrypto.POOL_FLUX_POOLS:new apiFluxpool(wService, wallet).threadWalletStat(curWallet );
                break;
            case mCrypto.POOL_BINANCE:new apiBinance(wService, wallet).threadWalletStat(curWallet );
                break;
            case mCrypto.POOL_ZET_TECH:new apiZetTech(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_MINER_POOL:new apiMinerpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_HASHALOT:new apiHashalot(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_FLOCKPOOL:new apiFlockpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_RAVENPOOL:new apiRavenpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_SUPRNOVA:new apiSuprnova(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_POOLSERO:new apiPoolSero(wService, wallet).threadWalletStat(curWallet);
                break;
            // The same three-way split as the other dispatchers: two ids share api011Data, and
            // RpoolNet gets apiRPool.
            case mCrypto.POOL_011DATA:
            case mCrypto.POOL_GPOOL_ME:
                new api011Data(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_RPOOL_NET: new apiRPool(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_RUSTPOOL: new apiRustpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_HASHVAULT: new apiHashvault(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_VIABTC: new apiViabtc(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_AIONPOOL: new apiAionpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_XCHPOOL: new apiXchpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_COINMINERZ: new apiCoinminerz(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_ICEMINING: new apiIcemining(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_KUKOIN: new apiKukoin(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_SOLOPOOL: new apiSolopool(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_METAPOOL: new apiMetapool(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_POOLFLARE: new apiPoolflare(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_MONEROOCEAN: new apiMoneroOcean(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_ZPOOL: new apiZpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_ZERGPOOL: new apiZergpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_BTCDOTCOM: new apiBtcdotcom(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_E4POOL: new apiE4pool(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_UNMINEABLE: new apiUnmineable(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_SPIDERPOOL: new apiSpiderpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_GETBLOCK: new apiGetblock(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_BAIKALMINE: new apiBaikalmine(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_SUPPORTXMR: new apiSupportXmr(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_RICHPOOL: new apiRichpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_MINERALL: new apiMinerall(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_POOL_MOSCOW: new apiPoolMoscow(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_NICEHASH: new apiNicehash(wService, wallet).threadWalletStat(curWallet);
                break;
            case mCrypto.POOL_NEWPOOL: new apiNewpool(wService, wallet).threadWalletStat(curWallet);
                break;
            // Each background case passes curWallet, never the original wallet, to
            // threadWalletStat.
            case mCrypto.POOL_NEOXA: new apiNeoxa(wService, wallet).threadWalletStat(curWallet);
                break;
        }
    }
    /**
     * Starts the miner-info fetch for the wallet's group with a new ui-based adapter. It is also
     * the refresh path that apiWorkerList and apiPayouts use for the two 2Miners ids, so any
     * change to those cases here also changes what the two methods do.
     */
    public void apiMinerInfo(mWallet wallet){
        switch (wallet.pool.getPoolGroup()){
            case mCrypto.POOL_BITFLY:         new apiBitfly(ui, wallet).threadMinerInfo();            break;
            case mCrypto.POOL_NANOPOOL:       new apiNanopool(ui, wallet).threadMinerInfo();     break;
            case mCrypto.POOL_2MINERS:
                // setSoloMode(false) runs before threadMinerInfo, so the fetch starts with the
                // regular mode already chosen. The solo case below does the same with true.
                api2Miners miners = new api2Miners(ui, wallet); miners.setSoloMode(false);
                miners.threadMinerInfo();
                break;
            case mCrypto.POOL_2MINERS_SOLO:
                // miners is the local declared in the case above. A switch body is one block, so
                // the name is still in scope here, and this case assigns it without declaring it
                // again. Removing or renaming the earlier declaration would break this case at
                // compile time.
                miners = new api2Miners(ui, wallet);
                miners.setSoloMode(true);
                miners.threadMinerInfo();
                break;
            // Literal 5 is matched by value and goes to apiHiveon. Java's rule against duplicate
            // labels means no named constant in this switch shares that value.
            case 5     :    new apiHiveon(ui, wallet).threadMinerInfo();            break;
            case mCrypto.POOL_HEROMINERS:new apiHeroMiners(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_FLEXPOOL:new apiFlexpool(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_CRUXPOOL:new apiCruxpool(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_SPARKPOOL: new apiSparkpool(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_RPLANT:new apiRplant(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_MINEXMR: new apiMineXmr(ui, wallet).threadMinerInfo(); break;
            case mCrypto.POOL_CRAZYPOOL: new apiCrazyPool(ui, wallet).threadMinerInfo(); break;
            case mCrypto.POOL_EZIL: new apiEzil(ui, wallet).threadMinerInfo(); break;
            case mCrypto.POOL_WOOLYPOOLY: new apiWoolyPooly(ui, wallet).threadMinerInfo(); break;
            case mCrypto.POOL_LEAFPOOL: new apiLeafpool(ui, wallet).threadMinerInfo(); break;
            case mCrypto.POOL_RAVEN_MINER:  new apiRavenMiner(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_SPACE_POOL: new apiSpacePool(ui, wallet).threadMinerInfo(); break;
            case mCrypto.POOL_GPUMINE: new apiGpuMine(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_F2POOL: new apiF2pool(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_LUCK_POOL: new apiLuckpool(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_FLUX_POOLS: new apiFluxpool(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_BINANCE: new apiBinance(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_ZET_TECH: new apiZetTech(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_MINER_POOL: new apiMinerpool(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_HASHALOT: new apiHashalot(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_FLOCKPOOL: new apiFlockpool(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_RAVENPOOL:  new apiRavenpool(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_SUPRNOVA: new apiSuprnova(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_POOLSERO: new apiPoolSero(ui, wallet).threadMinerInfo();  break;
            // 011Data and GpoolMe share one adapter, and RpoolNet below gets apiRPool.
            case mCrypto.POOL_011DATA:
            case mCrypto.POOL_GPOOL_ME:
                new api011Data(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_RPOOL_NET: new apiRPool(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_RUSTPOOL: new apiRustpool(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_HASHVAULT: new apiHashvault(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_VIABTC: new apiViabtc(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_AIONPOOL: new apiAionpool(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_XCHPOOL: new apiXchpool(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_COINMINERZ: new apiCoinminerz(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_ICEMINING: new apiIcemining(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_KUKOIN: new apiKukoin(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_SOLOPOOL: new apiSolopool(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_METAPOOL: new apiMetapool(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_POOLFLARE: new apiPoolflare(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_MONEROOCEAN: new apiMoneroOcean(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_ZPOOL: new apiZpool(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_ZERGPOOL: new apiZergpool(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_BTCDOTCOM: new apiBtcdotcom(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_E4POOL: new apiE4pool(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_UNMINEABLE: new apiUnmineable(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_SPIDERPOOL: new apiSpiderpool(ui, wallet).threadMinerInfo();
                break;
            case mCrypto.POOL_GETBLOCK:  new apiGetblock(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_BAIKALMINE:  new apiBaikalmine(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_SUPPORTXMR:  new apiSupportXmr(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_RICHPOOL:  new apiRichpool(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_MINERALL: new apiMinerall(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_POOL_MOSCOW: new apiPoolMoscow(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_NICEHASH: new apiNicehash(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_NEWPOOL: new apiNewpool(ui, wallet).threadMinerInfo();  break;
            case mCrypto.POOL_NEOXA: new apiNeoxa(ui, wallet).threadMinerInfo();  break;
        }
    }

    /**
     * Starts the worker-list fetch for the wallet's group with a new ui-based adapter. The two
     * 2Miners ids are the exception: they run the miner-info fetch instead.
     */
    public void apiWorkerList(mWallet wallet) {
        switch (wallet.pool.getPoolGroup()){
            // Literal 1 is matched by value and goes to apiBitfly. Duplicate labels would not
            // compile, so no named constant in this switch shares it.
            case 1     : new apiBitfly(ui, wallet).threadWorkersList();   break;
            case mCrypto.POOL_NANOPOOL: new apiNanopool(ui, wallet).threadWorkersList(); break;
            case mCrypto.POOL_2MINERS:
            // Groups 3 and 4 refresh through apiMinerInfo (threadMinerInfo with the group's solo
            // flag) rather than a worker-list call.
            case mCrypto.POOL_2MINERS_SOLO: apiMinerInfo(wallet); break;           // solo & other pool
            case mCrypto.POOL_HIVEON: new apiHiveon(ui, wallet).threadWorkersList(); break;
            case mCrypto.POOL_HEROMINERS: new apiHeroMiners(ui, wallet).threadWorkersList(); break;
            case mCrypto.POOL_FLEXPOOL:  new apiFlexpool(ui, wallet).threadWorkersList(); break;
            case mCrypto.POOL_CRUXPOOL: new apiCruxpool(ui, wallet).threadWorkersList(); break;
            case mCrypto.POOL_SPARKPOOL: new apiSparkpool(ui, wallet).threadWorkersList(); break;
            case mCrypto.POOL_RPLANT: new apiRplant(ui, wallet).threadWorkersList(); break;
            case mCrypto.POOL_MINEXMR: new apiMineXmr(ui, wallet).threadWorkersList(); break;
            case mCrypto.POOL_CRAZYPOOL: new apiCrazyPool(ui, wallet).threadWorkersList(); break;
            case mCrypto.POOL_EZIL: new apiEzil(ui, wallet).threadWorkersList(); break;
            case mCrypto.POOL_WOOLYPOOLY: new apiWoolyPooly(ui, wallet).threadWorkersList(); break;
            case mCrypto.POOL_LEAFPOOL: new apiLeafpool(ui, wallet).threadWorkersList(); break;
            case mCrypto.POOL_RAVEN_MINER:  new apiRavenMiner(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_SPACE_POOL: new apiSpacePool(ui, wallet).threadWorkersList(); break;
            case mCrypto.POOL_GPUMINE: new apiGpuMine(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_F2POOL: new apiF2pool(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_LUCK_POOL: new apiLuckpool(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_FLUX_POOLS: new apiFluxpool(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_BINANCE: new apiBinance(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_ZET_TECH: new apiZetTech(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_MINER_POOL: new apiMinerpool(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_HASHALOT: new apiHashalot(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_FLOCKPOOL: new apiFlockpool(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_RAVENPOOL:  new apiRavenpool(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_SUPRNOVA: new apiSuprnova(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_POOLSERO: new apiPoolSero(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_011DATA:
            case mCrypto.POOL_GPOOL_ME:
                new api011Data(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_RPOOL_NET: new apiRPool(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_RUSTPOOL: new apiRustpool(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_HASHVAULT: new apiHashvault(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_VIABTC: new apiViabtc(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_AIONPOOL: new apiAionpool(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_XCHPOOL: new apiXchpool(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_COINMINERZ: new apiCoinminerz(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_ICEMINING: new apiIcemining(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_KUKOIN: new apiKukoin(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_SOLOPOOL: new apiSolopool(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_METAPOOL: new apiMetapool(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_POOLFLARE: new apiPoolflare(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_MONEROOCEAN: new apiMoneroOcean(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_ZPOOL: new apiZpool(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_ZERGPOOL: new apiZergpool(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_BTCDOTCOM: new apiBtcdotcom(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_E4POOL: new apiE4pool(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_UNMINEABLE: new apiUnmineable(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_SPIDERPOOL: new apiSpiderpool(ui, wallet).threadWorkersList();
                break;
            case mCrypto.POOL_GETBLOCK:  new apiGetblock(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_BAIKALMINE:  new apiBaikalmine(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_SUPPORTXMR:  new apiSupportXmr(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_RICHPOOL:  new apiRichpool(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_MINERALL: new apiMinerall(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_POOL_MOSCOW: new apiPoolMoscow(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_NICEHASH: new apiNicehash(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_NEWPOOL: new apiNewpool(ui, wallet).threadWorkersList();  break;
            case mCrypto.POOL_NEOXA: new apiNeoxa(ui, wallet).threadWorkersList();  break;
        }
    }

    /**
     * Fetches details for one named worker. workerName is passed through unchanged, and how a null
     * or empty name is handled is left to the adapter. Fewer groups have a case here than in the
     * other dispatchers. HeroMiners, Rplant, Zpool and others have none, so the call does nothing
     * for them.
     */
    public void apiWorkerDetails( mWallet wallet , String workerName) {
        switch (wallet.pool.getPoolGroup()){
            case mCrypto.POOL_BITFLY:         new apiBitfly(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_NANOPOOL:  new apiNanopool(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_2MINERS:
            // Both 2Miners ids reach the same adapter directly here, not through apiMinerInfo, and
            // no solo mode is set.
            case mCrypto.POOL_2MINERS_SOLO: new api2Miners(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_HIVEON: new apiHiveon(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_FLEXPOOL: new apiFlexpool(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_CRUXPOOL: new apiCruxpool(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_SPARKPOOL: new apiSparkpool(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_EZIL:   new apiEzil(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_LEAFPOOL: new apiLeafpool(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_RAVENPOOL: new apiRavenpool(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_GPUMINE: new apiGpuMine(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_F2POOL: new apiF2pool(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_LUCK_POOL: new apiLuckpool(ui, wallet).threadWorkerDetails(workerName); break;
           case mCrypto.POOL_FLUX_POOLS: new apiFluxpool(ui, wallet).threadWorkerDetails(workerName); break;
           case mCrypto.POOL_BINANCE: new apiBinance(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_VIABTC: new apiViabtc(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_COINMINERZ: new apiCoinminerz(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_KUKOIN: new apiKukoin(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_MONEROOCEAN: new apiMoneroOcean(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_BTCDOTCOM: new apiBtcdotcom(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_SPIDERPOOL: new apiSpiderpool(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_SUPPORTXMR: new apiSupportXmr(ui, wallet).threadWorkerDetails(workerName); break;
            case mCrypto.POOL_NEOXA: new apiNeoxa(ui, wallet).threadWorkerDetails(workerName); break;

            // 011Data and GpoolMe share api011Data, and RpoolNet uses apiRPool, as in the other
            // dispatchers.
            case mCrypto.POOL_011DATA:
            case mCrypto.POOL_GPOOL_ME:
                new api011Data(ui, wallet).threadWorkerDetails(workerName);
                break;
            case mCrypto.POOL_RPOOL_NET: new apiRPool(ui, wallet).threadWorkerDetails(workerName);
                break;
        }
    }

    /**
     * Starts the payout-history fetch for the wallet's group with a new ui-based adapter. The two
     * 2Miners ids again run the miner-info fetch instead, with the mode chosen there.
     */
    public void apiPayouts(mWallet wallet) {
        switch (wallet.pool.getPoolGroup()){
            case mCrypto.POOL_BITFLY: new apiBitfly(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_NANOPOOL:
                new apiNanopool(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_2MINERS:
            // As in apiWorkerList, groups 3 and 4 go through apiMinerInfo here too.
            case mCrypto.POOL_2MINERS_SOLO: apiMinerInfo(wallet); break;           // solo & other pool
            case mCrypto.POOL_HIVEON: new apiHiveon(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_HEROMINERS:new apiHeroMiners(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_FLEXPOOL: new apiFlexpool(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_CRUXPOOL: new apiCruxpool(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_SPARKPOOL: new apiSparkpool(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_RPLANT: new apiRplant(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_MINEXMR: new apiMineXmr(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_CRAZYPOOL: new apiCrazyPool(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_EZIL: new apiEzil(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_WOOLYPOOLY: new apiWoolyPooly(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_LEAFPOOL: new apiLeafpool(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_RAVEN_MINER: new apiRavenMiner(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_SPACE_POOL: new apiSpacePool(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_GPUMINE: new apiGpuMine(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_F2POOL: new apiF2pool(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_LUCK_POOL: new apiLuckpool(ui, wallet).threadPayouts(); break;
            case mCrypto.POOL_FLUX_POOLS: new apiFluxpool(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_BINANCE: new apiBinance(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_ZET_TECH: new apiZetTech(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_MINER_POOL: new apiMinerpool(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_HASHALOT: new apiHashalot(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_FLOCKPOOL: new apiFlockpool(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_RAVENPOOL: new apiRavenpool(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_SUPRNOVA: new apiSuprnova(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_POOLSERO: new apiPoolSero(ui, wallet).threadPayouts();  break;
            // The same split again: 011Data and GpoolMe share one adapter, and RpoolNet has its
            // own.
            case mCrypto.POOL_011DATA:
            case mCrypto.POOL_GPOOL_ME:
                new api011Data(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_RPOOL_NET: new apiRPool(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_RUSTPOOL: new apiRustpool(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_HASHVAULT: new apiHashvault(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_VIABTC: new apiViabtc(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_AIONPOOL: new apiAionpool(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_XCHPOOL: new apiXchpool(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_COINMINERZ: new apiCoinminerz(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_ICEMINING: new apiIcemining(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_KUKOIN: new apiKukoin(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_SOLOPOOL: new apiSolopool(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_METAPOOL: new apiMetapool(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_POOLFLARE: new apiPoolflare(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_MONEROOCEAN: new apiMoneroOcean(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_ZPOOL: new apiZpool(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_ZERGPOOL: new apiZergpool(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_BTCDOTCOM: new apiBtcdotcom(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_E4POOL: new apiE4pool(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_UNMINEABLE: new apiUnmineable(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_SPIDERPOOL: new apiSpiderpool(ui, wallet).threadPayouts();
                break;
            case mCrypto.POOL_GETBLOCK:  new apiGetblock(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_BAIKALMINE:  new apiBaikalmine(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_SUPPORTXMR:  new apiSupportXmr(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_RICHPOOL:  new apiRichpool(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_MINERALL: new apiMinerall(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_POOL_MOSCOW: new apiPoolMoscow(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_NICEHASH: new apiNicehash(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_NEWPOOL: new apiNewpool(ui, wallet).threadPayouts();  break;
            case mCrypto.POOL_NEOXA: new apiNeoxa(ui, wallet).threadPayouts();  break;
        }
    }
    /**
     * Starts the network and pool info fetch for the wallet's group.
     */
    public void apiNetwordkAndPoolInfo(mWallet wallet) {
        // Like the other foreground dispatchers, each case builds a new adapter from ui. An id
        // with no case returns without starting anything.
        switch (wallet.pool.getPoolGroup()){
            case mCrypto.POOL_BITFLY: new apiBitfly(ui, wallet).threadNetworkAndPoolInfo(); break;
            case mCrypto.POOL_NANOPOOL: new apiNanopool(ui, wallet).threadNetworkAndPoolInfo(); break;
            case mCrypto.POOL_2MINERS:
            // Unlike apiWorkerList and apiPayouts, both 2Miners ids call the adapter directly
            // here, and neither sets a solo mode.
            case mCrypto.POOL_2MINERS_SOLO: new api2Miners(ui, wallet).threadNetworkAndPoolInfo(); break;           // solo & other pool
            case mCrypto.POOL_HIVEON: new apiHiveon(ui, wallet).threadNetworkAndPoolInfo(); break;
            case mCrypto.POOL_HEROMINERS:new apiHeroMiners(ui, wallet).threadNetworkAndPoolInfo(); break;
            case mCrypto.POOL_FLEXPOOL: new apiFlexpool(ui, wallet).threadNetworkAndPoolInfo(); break;
            case mCrypto.POOL_CRUXPOOL: new apiCruxpool(ui, wallet).threadNetworkAndPoolInfo(); break;
            case mCrypto.POOL_SPARKPOOL: new apiSparkpool(ui, wallet).threadNetworkAndPoolInfo(); break;
            case mCrypto.POOL_RPLANT: new apiRplant(ui, wallet).threadNetworkAndPoolInfo(); break;
            case mCrypto.POOL_MINEXMR: new apiMineXmr(ui, wallet).threadNetworkAndPoolInfo(); break;
            case mCrypto.POOL_CRAZYPOOL: new apiCrazyPool(ui, wallet).threadNetworkAndPoolInfo(); break;
            case mCrypto.POOL_EZIL: new apiEzil(ui, wallet).threadNetworkAndPoolInfo(); break;
            case mCrypto.POOL_WOOLYPOOLY: new apiWoolyPooly(ui, wallet).threadNetworkAndPoolInfo(); break;
            case mCrypto.POOL_LEAFPOOL: new apiLeafpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_RAVEN_MINER: new apiRavenMiner(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_SPACE_POOL: new apiSpacePool(ui, wallet).threadNetworkAndPoolInfo();   break;
            case mCrypto.POOL_GPUMINE: new apiGpuMine(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_F2POOL: new apiF2pool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_LUCK_POOL: new apiLuckpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_FLUX_POOLS: new apiFluxpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_BINANCE: new apiBinance(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_ZET_TECH: new apiZetTech(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_MINER_POOL: new apiMinerpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_HASHALOT: new apiHashalot(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_FLOCKPOOL: new apiFlockpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_RAVENPOOL: new apiRavenpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_SUPRNOVA: new apiSuprnova(ui, wallet).threadNetworkAndPoolInfo(); break;
            case mCrypto.POOL_POOLSERO: new apiPoolSero(ui, wallet).threadNetworkAndPoolInfo(); break;
            // 011Data and GpoolMe share api011Data, while RpoolNet below uses apiRPool.
            case mCrypto.POOL_011DATA:
            case mCrypto.POOL_GPOOL_ME:
                new api011Data(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_RPOOL_NET: new apiRPool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_RUSTPOOL: new apiRustpool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_HASHVAULT: new apiHashvault(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_VIABTC: new apiViabtc(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_AIONPOOL: new apiAionpool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_XCHPOOL: new apiXchpool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_COINMINERZ: new apiCoinminerz(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_ICEMINING: new apiIcemining(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_KUKOIN: new apiKukoin(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_SOLOPOOL: new apiSolopool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_METAPOOL: new apiMetapool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_POOLFLARE: new apiPoolflare(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_MONEROOCEAN: new apiMoneroOcean(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_ZPOOL: new apiZpool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_ZERGPOOL: new apiZergpool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_BTCDOTCOM: new apiBtcdotcom(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_E4POOL: new apiE4pool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_UNMINEABLE: new apiUnmineable(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_SPIDERPOOL: new apiSpiderpool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case mCrypto.POOL_GETBLOCK:  new apiGetblock(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_BAIKALMINE:  new apiBaikalmine(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_SUPPORTXMR:  new apiSupportXmr(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_RICHPOOL:  new apiRichpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_MINERALL: new apiMinerall(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_POOL_MOSCOW: new apiPoolMoscow(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_NICEHASH: new apiNicehash(ui, wallet).threadNetworkAndPoolInfo();  break;
            case mCrypto.POOL_NEWPOOL: new apiNewpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            // Neoxa keeps its own adapter for network and pool info, matching the other fetch
            // dispatchers rather than getNextPayout's shared estimate.
            case mCrypto.POOL_NEOXA: new apiNeoxa(ui, wallet).threadNetworkAndPoolInfo();  break;
        }
    }
}
