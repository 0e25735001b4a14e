package daldenex.poolmonitor.provider;

import daldenex.poolmonitor.base.baseCrypto;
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
 * Routes every pool request to the api class for the wallet's pool group. Each switch keys on the
 * same group numbers (1 to 59), so a new group needs a case in every switch that should handle it.
 * Every call builds a fresh api object; this class holds no per-pool instance between calls.
 */
public class mProvider extends mProviderBase {
    /**
     * UI handle passed to the api constructors in the ui-bound methods. It stays null after the
     * no-arg constructor, so only the baseCrypto constructor makes getNextPayout and the ui-bound
     * fetches usable.
     */
    baseCrypto ui ;
    /**
     * Returns the display text for the next payout. It sets nextPayoutDuration from the
     * pool-specific estimator, then maps that value to a label. It reads minPayout, unpaidBalance,
     * coinPerMin and the other inputs from the inherited fields, so those should be filled before
     * this is called.
     */
    public String getNextPayout(int poolID) {
        // Read once before the switch, even for pools that never use it. This needs ui,
        // ui.curWallet and its pool to be non-null for every poolID.
        String cryptoKey = ui.curWallet.pool.cryptoKey;

        // pools without a case keep the previously computed duration
        switch (poolID){
            // Only this estimator also receives paymentMethod. It also takes the payout history
            // and the crypto key.
            case 1:
                nextPayoutDuration = apiBitfly.computeNextPayment(paymentMethod , minPayout , unpaidBalance , coinPerMin ,
                        dataPayouts,                    cryptoKey);
                break;
            case 2:
                nextPayoutDuration = apiNanopool.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            // Both ids share one estimator that also looks at the payout history in dataPayouts.
            case 3:
            case 4:
                nextPayoutDuration = api2Miners.computeNextPayment(minPayout , unpaidBalance , coinPerMin , dataPayouts);
                break;
            case 5:
                nextPayoutDuration = apiHiveon.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            // This estimator and those for 10, 16 and 57 also receive nextPayoutDateFromPool, the
            // date the pool itself reports.
            case 6:
                nextPayoutDuration = apiHeroMiners.computeNextPayment(minPayout , unpaidBalance , coinPerMin, nextPayoutDateFromPool);
                break;
            case 7:
                nextPayoutDuration = apiFlexpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case 8:
                nextPayoutDuration = apiCruxpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case 9:
                // Besides the common three inputs, this one takes only the crypto key.
                nextPayoutDuration = apiSparkpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin ,cryptoKey);
                break;
            case 10:
                nextPayoutDuration = apiRplant.computeNextPayment(minPayout , unpaidBalance , coinPerMin, nextPayoutDateFromPool);
                break;
            case 11:
                nextPayoutDuration = apiMineXmr.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 12:
                nextPayoutDuration = apiCrazyPool.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case 13:
                nextPayoutDuration = apiEzil.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case 14:
                nextPayoutDuration = apiWoolyPooly.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case 15:
                nextPayoutDuration = apiLeafpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case 16:
                nextPayoutDuration = apiRavenMiner.computeNextPayment(minPayout , unpaidBalance , coinPerMin, nextPayoutDateFromPool);
                break;
            case 17:
                nextPayoutDuration = apiSpacePool.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case 18:
                nextPayoutDuration = apiGpuMine.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            // This pool uses a separately named estimator, computeNextPaymentV1, with the same
            // three inputs.
            case 19:
                nextPayoutDuration = apiF2pool.computeNextPaymentV1(minPayout , unpaidBalance , coinPerMin);
                break;
            // Like 3/4, 25, 36 and 42, this estimator also receives the payout history.
            case 20:
                nextPayoutDuration = apiLuckpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin, dataPayouts);
                break;
            case 21:
                nextPayoutDuration = apiFluxpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 22:
                nextPayoutDuration = apiBinance.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 23:
                nextPayoutDuration = apiZetTech.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 24:
                nextPayoutDuration = apiMinerpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 25:
                nextPayoutDuration = apiHashalot.computeNextPayment(minPayout , unpaidBalance , coinPerMin, dataPayouts );
                break;
            case 26:
                nextPayoutDuration = apiFlockpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 27:
                nextPayoutDuration = apiRavenpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 28:
                nextPayoutDuration = apiSuprnova.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case   29:
                nextPayoutDuration = apiPoolSero.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            // These ids share the api011Data estimate; apiRPool (32) extends api011Data.
            case 30:
            case 31:
            case 32:
            case 59:
                nextPayoutDuration = api011Data.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 33:
                nextPayoutDuration = apiRustpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 34:
                nextPayoutDuration = apiHashvault.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 35:
                nextPayoutDuration = apiViabtc.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 36:
                nextPayoutDuration = apiAionpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin , dataPayouts);
                break;
            case 37:
                nextPayoutDuration = apiXchpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 38:
                nextPayoutDuration = apiCoinminerz.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 39:
                nextPayoutDuration = apiIcemining.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 40:
                nextPayoutDuration = apiKukoin.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 41:
                nextPayoutDuration = apiSolopool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 42:
                nextPayoutDuration = apiMetapool.computeNextPayment(minPayout , unpaidBalance , coinPerMin , dataPayouts);
                break;
            // Only this estimator takes both the crypto key and the payout history.
            case 43:
                nextPayoutDuration = apiPoolflare.computeNextPayment(minPayout , unpaidBalance , coinPerMin , cryptoKey , dataPayouts);
                break;
            case 44:
                nextPayoutDuration = apiMoneroOcean.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 45:
                nextPayoutDuration = apiZpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 46:
                nextPayoutDuration = apiZergpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 47:
                nextPayoutDuration = apiBtcdotcom.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 48:
                nextPayoutDuration = apiE4pool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 49:
                nextPayoutDuration = apiUnmineable.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case 50:
                nextPayoutDuration = apiSpiderpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case 51:
                nextPayoutDuration = apiGetblock.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 52:
                nextPayoutDuration = apiBaikalmine.computeNextPayment(minPayout , unpaidBalance , coinPerMin);
                break;
            case 53:
                nextPayoutDuration = apiSupportXmr.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 54:
                nextPayoutDuration = apiRichpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 55:
                nextPayoutDuration = apiMinerall.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 56:
                nextPayoutDuration = apiPoolMoscow.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
            case 57:
                nextPayoutDuration = apiNicehash.computeNextPayment(minPayout , unpaidBalance , coinPerMin, nextPayoutDateFromPool );
                break;
            case 58:
                nextPayoutDuration = apiNewpool.computeNextPayment(minPayout , unpaidBalance , coinPerMin );
                break;
        }
        // 7776000 seconds = 90 days
        if( nextPayoutDuration > 7776000L) return "> 3 month";
        // Any value of -100 or below is shown as "~" rather than a time. Example: -100 gives "~",
        // while -99 falls through to the formatted line. Together with the check above, only
        // values from -99 to 7776000 reach the formatter.
        if( nextPayoutDuration <= -100L) return "~";
        // "%4s" pads the single space to four characters. With the two literal spaces around it,
        // the minute text and the date end up separated by six spaces.
        return String.format("%s %4s %s", getNextPayoutDurationText(), " " , getNextPayoutDate());
    }

    /**
     * Leaves ui null; see the note on the field.
     */
    public mProvider() {init();}
    /**
     * init() runs before ui is assigned, so init itself cannot rely on ui.
     */
    public mProvider(baseCrypto uiMain) { init(); ui = uiMain;}
    /**
     * Sets the labels and layout flags for the wallet's pool group. Defaults are restored first,
     * and each case then overrides only what differs. A group with no case here, such as 2, keeps
     * every default.
     */
    public void initPoolVariable(mWallet curWallet){
        initDefaultPoolString();
        switch (curWallet.pool.getPoolGroup()){
            case 1:
                averageTitle = "Average 6H";
                break;
            // Groups 3 and 4 share one layout, as they share one api class elsewhere.
            case 3:
            case 4:
                showWorkersDetail = true;
                shareTitle= "Block Shares";
                validTitle = "Valid";
                poolBlockPerHourTitle = "Pool Luck ( % )";
                break;
            case 5:
                poolLastMinedBlockTitle = "Blocks Found";
                break;
            // Besides retitling, this group turns the worker detail off.
            case 6:
                poolBlockPerHourTitle = "Last Reward";
                averageTitle = "Average 3H";
                tabSharesChartTitle = "PAYMENTS";
                showWorkersDetail = false;
                break;
            case 7:
                poolBlockPerHourTitle = "Last Reward";
                break;
            case 8:
                currentTitle = "Current";
                break;
            case 9:
                poolLastMinedBlockTitle = "Blocks (24h)";
                break;
            case 10:
                poolBlockPerHourTitle = "Last Reward";
                validTitle = "Shares";
                averageTitle= "Average 1H";
                shareTitle = "Reward";
                tabSharesChartTitle = "REWARD";
                showWorkersDetail = false;
                // Groups 10, 40 and 47 use this same reward-chart axis format.
                xAxisRewardTimeFormat = "MMM dd, yy";
                break;
            case 11:
                validTitle = "Accepted";
                staleTitle = "Expired";
                networkBlockTimeTitle = "Block Reward";
                showWorkersDetail = false;
                break;
            // showWorkersDetail is set explicitly in most cases from here on. Groups that leave it
            // out keep whatever initDefaultPoolString set.
            case 12:
                poolBlockPerHourTitle = "Pool Luck";
                showWorkersDetail = false;
                tabSharesChartTitle = "REWARDS";
                break;
            case 13 :
                poolBlockPerHourTitle = "Block Reward";
                showWorkersDetail = true;
                break;
            case 14:
                poolBlockPerHourTitle = "Block Reward";
                poolLastMinedBlockTitle = "Current Block";
                averageTitle = "Average 3H";
                showWorkersDetail = false;
                break;
            case 15:
                poolBlockPerHourTitle = "Block Reward";
                poolLastMinedBlockTitle = "Last Blocks Found";
                averageTitle = "Average 1H";
                showWorkersDetail = true;
                showSharesChart = false;
                break;
            case 16:
                poolBlockPerHourTitle = "Block Reward";
                poolLastMinedBlockTitle = "Current Block";
                showWorkersDetail = false;
                showSharesChart = true;
                break;
            case 17:
                poolBlockPerHourTitle = "Block Reward";
                networkBlockTimeTitle = "Time to Win";
                workersLabel = "Harvest";
                shareTitle = "Your Share %";
                showWorkersDetail = false;
                showSharesChart = true;
                break;
            case 18:
                showWorkersDetail = true;
                showSharesChart = true;
                break;
            case 19:
                immatureBalanceLabel = "Today Est. Revenue";
                showWorkersDetail = true;
                showSharesChart = false;
                averageTitle = "Average 3H";
                break;
            case 20:
                networkBlockTimeTitle = "Avg. Block Time";
                poolBlockPerHourTitle = "Last Block Reward";
                showWorkersDetail = true;
                showSharesChart = true;
                break;
            case 21:
                showWorkersDetail = true;
                showSharesChart = false;
                break;
            case 22:
                showWorkersDetail = true;
                showSharesChart = true;
                shareTitle = "Reject";
                tabSharesChartTitle = "REJECTS";
                break;
            case 23:
                poolBlockPerHourTitle = "Block per Day";
                showWorkersDetail = false;
                showSharesChart = true;
                shareTitle = "Reward";
                averageTitle = "Average 3H";
                break;
            case 24:
                showWorkersDetail = false;
                showSharesChart = false;
                poolBlockPerHourTitle = "Block Reward";
                break;
            case 25:
                showWorkersDetail = false;
                showSharesChart = true;
                poolBlockPerHourTitle = "Total Block" ;
                shareTitle = "Share Per Second" ;
                break;
            case 26:
                showWorkersDetail = false;
                showSharesChart = false;
                averageTitle = "Average 4H";
                break;
            case 27:
                showWorkersDetail = true;
                showSharesChart = false;
                averageTitle = "Average 1H";
                poolBlockPerHourTitle = "Effort";
                break;
            case 28:
                showWorkersDetail = false;
                showSharesChart = true;
                poolBlockPerHourTitle = "Reward";
                break;
            case 29:
                showWorkersDetail = false;
                showSharesChart = false;
                break;
            // Groups 30, 31 and 32 share one layout, although 32 is fetched through apiRPool and
            // 30/31 through api011Data.
            case 30:
            case 31:
            case 32:
                showWorkersDetail = true;
                showSharesChart = false;
                averageTitle = "Average 1H";
                break;
            case 33:
                showWorkersDetail = false;
                showSharesChart = false;
                averageTitle = "Average";
                poolLastMinedBlockTitle = "Next Epoch (minutes)";
                break;
            case 34:
                showWorkersDetail = false;
                showSharesChart = true;
                averageTitle = "Average 3H";
                poolBlockPerHourTitle = "Block Reward";
                shareTitle = "Reward";
                break;
            case 35:
                showWorkersDetail = true;
                showSharesChart = true;
                immatureBalanceLabel = "Today Est. Revenue";
                averageTitle = "Average 3H";
                tabSharesChartTitle = "PROFITS";
                shareTitle = "Profit";
                break;
            case 36:
                showWorkersDetail = false;
                showSharesChart = true;
                poolBlockPerHourTitle = "Total Block" ;
                shareTitle = "Share Per Second" ;
                immatureBalanceLabel = "Today Paid";
                validTitle = "Shares";
                staleTitle = "Pending";
                break;
            case 37:
                workersLabel = "Member";
                immatureBalanceLabel = "Expected Earnings Today";
                tabSharesChartTitle = "PARTIALS";
                validTitle = "Points";
                staleTitle = "Partials";
                invalidTitle = "Failed";
                showWorkersDetail = false;
                showSharesChart = true;
                break;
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
            case 40:
                showWorkersDetail = false;
                showSharesChart = true;
                averageTitle = "Average 1H";
                immatureBalanceLabel = "Yesterday Income";
                unpaidBalanceLabel = "Today Income";
                poolBlockPerHourTitle = "Block Reward";
                xAxisRewardTimeFormat = "MMM dd, yy";
                tabSharesChartTitle = "INCOME";
                break;
            case 41 :
                showWorkersDetail = false;
                showSharesChart = true;
                averageTitle = "Average 3H";
                tabSharesChartTitle = "REWARDS";
                break;
            case 42:
                showWorkersDetail = false;
                showSharesChart = true;
                averageTitle = "Average 3H";
                tabSharesChartTitle = "REWARDS";
                poolBlockPerHourTitle = "Block Reward";
                poolLastMinedBlockTitle = "Blocks Last 24H";
                break;
            case 43:
                showWorkersDetail = false;
                showSharesChart = true;
                poolBlockPerHourTitle = "Pool Luck";
                averageTitle = "Average 3H";
                break;
            // This group relabels current and average as raw and pay values. Group 53 below sets
            // these four labels explicitly to plain current/average text.
            case 44 :
                showWorkersDetail = true;
                showSharesChart = true;
                poolBlockPerHourTitle = "PPLNS Window Time";
                currentLabelTitle="Current (Raw)";
                averageLabelTitle="Average (Pay)";
                currentTitle="Raw";
                averageTitle = "Pay";
                break;
            case 45:
                showWorkersDetail = false;
                showSharesChart = true;
                poolBlockPerHourTitle = "Fees";
                // MultiCoinSupport is switched on only for groups 45, 46 and 49. Group 45 also
                // retitles the active-worker row.
                MultiCoinSupport = true;
                activeWorkerTitle = "Coins";
                tabSharesChartTitle = "BALANCE";
                break;
            case 46 :
                showWorkersDetail = false;
                showSharesChart = true;
                poolBlockPerHourTitle = "Block Reward";
                MultiCoinSupport = true;
                // Only group 46 turns on the multi-average chart.
                showMultiAverageChart = true;

                // Groups 46 and 49 are the only ones that set MultiAlgoDeltaTime here, to 0 and -1
                // respectively. All other groups keep the default.
                MultiAlgoDeltaTime = 0;

                tabSharesChartTitle = "EARNINGS";
                shareTitle = "Earning";
                break;

            case 47:
                showWorkersDetail = true;
                showSharesChart = true;
                immatureBalanceLabel = "Earnings Today";
                tabSharesChartTitle = "EARNINGS";
                xAxisRewardTimeFormat = "MMM dd, yy";
                break;
            // Only the chart tab title changes; showSharesChart keeps its default.
            case 48:
                showWorkersDetail = false;
                tabSharesChartTitle = "AWARDS";
                break;
            case 49 :
                showWorkersDetail = false;
                showSharesChart = false;
                MultiCoinSupport = true;
                MultiAlgoDeltaTime = -1;
                immatureBalanceLabel = "Mining Balance";
                poolBlockPerHourTitle = "Total Paid";
                break;
            case 50 :
                showWorkersDetail = true;
                showSharesChart = true;
                tabSharesChartTitle = "INCOME";
                immatureBalanceLabel = "Yesterday Profit";
                averageTitle = "Average 3H";
                shareTitle = "Income";
                break;
            case  51:
                showWorkersDetail = false;
                showSharesChart = true;
                poolBlockPerHourTitle = "Pool Effort";
                shareTitle = "Share Per Second";
                immatureBalanceLabel = "Today Paid";
                validTitle = "Shares";
                staleTitle = "Pending";
                break;
            case 52:
                showWorkersDetail = false;
                showSharesChart = true;
                poolLastMinedBlockTitle = "Network Height";
                break;
            case 53:
                showWorkersDetail = true;
                showSharesChart = false;
                poolBlockPerHourTitle = "PPLNS Window Time";
                currentLabelTitle="Current";
                averageLabelTitle="Average";
                currentTitle="Current";
                averageTitle = "Average 3H";
                break;
            case 54:
                showWorkersDetail = false;
                showSharesChart = true;
                tabSharesChartTitle = "REJECTED";
                shareTitle = "Rejected";
                break;
            case 55:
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
            // As with 48, showSharesChart is left at its default.
            case 57 :
                showWorkersDetail = false;
                tabSharesChartTitle = "UNPAID";
                shareTitle = "Unpaid";
                unpaidBalanceLabel = "External Balance";
                break;
            case 58:
                poolBlockPerHourTitle = "Last Reward";
                averageTitle = "Average 3H";
                tabSharesChartTitle = "PAYMENTS";
                showWorkersDetail = false;
                immatureBalanceLabel = "";
                break;
            case 59:
                showWorkersDetail = true;
                showSharesChart = false;
                averageTitle = "Average 1H";
                poolBlockPerHourTitle = "Current Effort";
                break;
        }
    }
    /**
     * Starts the wallet statistics fetch for the wallet's group, bound to the UI. An unknown group
     * matches no case and starts nothing.
     */
    public void apiWalletStat(mWallet wallet){
        switch (wallet.pool.getPoolGroup()){
            case 1: new apiBitfly(ui, wallet).threadWalletStat(wallet);  break;
            case 2: new apiNanopool(ui, wallet).threadWalletStat(wallet); break;
            case 3:
            case 4: new api2Miners(ui, wallet).threadWalletStat( wallet ); break;
            case 5: new apiHiveon(ui, wallet).threadWalletStat( wallet ); break;
            case 6: new apiHeroMiners(ui, wallet).threadWalletStat( wallet ); break;
            case 7:new apiFlexpool(ui, wallet).threadWalletStat( wallet );
                break;
            case 8: new apiCruxpool(ui, wallet).threadWalletStat( wallet );
                break;
            case 9: new apiSparkpool(ui, wallet).threadWalletStat( wallet );
                break;
            case 10: new apiRplant(ui, wallet).threadWalletStat( wallet );
                break;
            case 11: new apiMineXmr(ui, wallet).threadWalletStat( wallet ); break;
            case 12: new apiCrazyPool(ui, wallet).threadWalletStat( wallet ); break;
            case 13: new apiEzil(ui, wallet).threadWalletStat( wallet ); break;
            case 14: new apiWoolyPooly(ui, wallet).threadWalletStat( wallet ); break;
            case 15: new apiLeafpool(ui, wallet).threadWalletStat( wallet ); break;
            case 16:new apiRavenMiner(ui, wallet).threadWalletStat( wallet );
                break;
            case 17: new apiSpacePool(ui, wallet).threadWalletStat( wallet ); break;
            case 18: new apiGpuMine(ui, wallet).threadWalletStat( wallet );
                break;
            case 19:new apiF2pool(ui, wallet).threadWalletStat(wallet );
                break;
            case 20:new apiLuckpool(ui, wallet).threadWalletStat(wallet );
                break;
            case 21:new apiFluxpool(ui, wallet).threadWalletStat(wallet );
                break;
            case 22:new apiBinance(ui, wallet).threadWalletStat(wallet );
                break;
            case 23:new apiZetTech(ui, wallet).threadWalletStat(wallet);
                break;
            case 24:new apiMinerpool(ui, wallet).threadWalletStat(wallet);
                break;
            case 25:new apiHashalot(ui, wallet).threadWalletStat(wallet);
                break;
            case 26:new apiFlockpool(ui, wallet).threadWalletStat(wallet);
                break;
            case 27:new apiRavenpool(ui, wallet).threadWalletStat(wallet);
                break;
            case 28:new apiSuprnova(ui, wallet).threadWalletStat(wallet);
                break;
            case 29:new apiPoolSero(ui, wallet).threadWalletStat(wallet);
                break;
            // Groups 30 and 31 both fetch through api011Data, while 32 goes to apiRPool.
            case 30:
            case 31:
                new api011Data(ui, wallet).threadWalletStat(wallet);
                break;
            case 32: new apiRPool(ui, wallet).threadWalletStat(wallet);
                break;
            case 33: new apiRustpool(ui, wallet).threadWalletStat(wallet);
                break;
            case 34: new apiHashvault(ui, wallet).threadWalletStat(wallet);
                break;
            case 35: new apiViabtc(ui, wallet).threadWalletStat(wallet);
                break;
            case 36: new apiAionpool(ui, wallet).threadWalletStat(wallet);
                break;
            case 37: new apiXchpool(ui, wallet).threadWalletStat(wallet);
                break;
            case 38: new apiCoinminerz(ui, wallet).threadWalletStat(wallet);
                break;
            case 39: new apiIcemining(ui, wallet).threadWalletStat(wallet);
                break;
            case 40: new apiKukoin(ui, wallet).threadWalletStat(wallet);
                break;
            case 41: new apiSolopool(ui, wallet).threadWalletStat(wallet);
                break;
            case 42: new apiMetapool(ui, wallet).threadWalletStat(wallet);
                break;
            case 43: new apiPoolflare(ui, wallet).threadWalletStat(wallet);
                break;
            case 44: new apiMoneroOcean(ui, wallet).threadWalletStat(wallet);
                break;
            case 45: new apiZpool(ui, wallet).threadWalletStat(wallet);
                break;
            case 46: new apiZergpool(ui, wallet).threadWalletStat(wallet);
                break;
            case 47: new apiBtcdotcom(ui, wallet).threadWalletStat(wallet);
                break;
            case 48: new apiE4pool(ui, wallet).threadWalletStat(wallet);
                break;
            case 49: new apiUnmineable(ui, wallet).threadWalletStat(wallet);
                break;
            case 50: new apiSpiderpool(ui, wallet).threadWalletStat(wallet);
                break;
            case 51: new apiGetblock(ui, wallet).threadWalletStat(wallet);
                break;
            case 52: new apiBaikalmine(ui, wallet).threadWalletStat(wallet);
                break;
            case 53: new apiSupportXmr(ui, wallet).threadWalletStat(wallet);
                break;
            case 54: new apiRichpool(ui, wallet).threadWalletStat(wallet);
                break;
            case 55: new apiMinerall(ui, wallet).threadWalletStat(wallet);
                break;
            case 56: new apiPoolMoscow(ui, wallet).threadWalletStat(wallet);
                break;
            case 57: new apiNicehash(ui, wallet).threadWalletStat(wallet);
                break;
            case 58: new apiNewpool(ui, wallet).threadWalletStat(wallet);
                break;
            case 59: new apiNeoxa(ui, wallet).threadWalletStat(wallet);
                break;
        }
    }

    /**
     * Background variant, driven by processLoop instead of the UI. The api object is constructed
     * with the caller's wallet, but threadWalletStat is handed the mWallet built from it here.
     */
    public void apiWalletStatBackground(processLoop wService , mWallet wallet){
        mWallet curWallet = new mWallet( wallet);
        switch (wallet.pool.getPoolGroup()){
            case 1: new apiBitfly(wService, wallet).threadWalletStat(curWallet);  break;
            case 2:
                // Only the Nanopool group calls initPoolVariable on the api object, and it does so
                // before the fetch starts. Keep that order if the fetch depends on those settings.
                apiNanopool nanopool = new apiNanopool(wService, wallet);
                nanopool.initPoolVariable( curWallet);
                nanopool.threadWalletStat(curWallet);
                break;
            case 3:
            case 4: new api2Miners(wService, wallet).threadWalletStat( curWallet );           // solo & other pool
                break;
            case 5: new apiHiveon(wService, wallet).threadWalletStat( curWallet );
                break;
            case 6: new apiHeroMiners(wService, wallet).threadWalletStat( curWallet );
                break;
            case 7:new apiFlexpool(wService, wallet).threadWalletStat( curWallet );
                break;
            case 8: new apiCruxpool(wService, wallet).threadWalletStat( curWallet );
                break;
            case 9: new apiSparkpool(wService, wallet).threadWalletStat( curWallet );
                break;
            case 10: new apiRplant(wService, wallet).threadWalletStat( curWallet );
                break;
            case 11: new apiMineXmr(wService, wallet).threadWalletStat( curWallet ); break;
            case 12: new apiCrazyPool(wService, wallet).threadWalletStat( curWallet ); break;
            case 13: new apiEzil(wService, wallet).threadWalletStat( curWallet ); break;
            case 14: new apiWoolyPooly(wService, wallet).threadWalletStat( curWallet ); break;
            case 15: new apiLeafpool(wService, wallet).threadWalletStat( curWallet ); break;
            case 16:new apiRavenMiner(wService, wallet).threadWalletStat( curWallet );
                break;
            case 17: new apiSpacePool(wService, wallet).threadWalletStat( curWallet ); break;
            case 18: new apiGpuMine(wService, wallet).threadWalletStat( curWallet );
                break;
            case 19:new apiF2pool(wService, wallet).threadWalletStat(curWallet );
                break;
            case 20:new apiLuckpool(wService, wallet).threadWalletStat(curWallet );
                break;
            case 21:new apiFluxpool(wService, wallet).threadWalletStat(curWallet );
                break;
            case 22:new apiBinance(wService, wallet).threadWalletStat(curWallet );
                break;
            case 23:new apiZetTech(wService, wallet).threadWalletStat(curWallet);
                break;
            case 24:new apiMinerpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 25:new apiHashalot(wService, wallet).threadWalletStat(curWallet);
                break;
            case 26:new apiFlockpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 27:new apiRavenpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 28:new apiSuprnova(wService, wallet).threadWalletStat(curWallet);
                break;
            case 29:new apiPoolSero(wService, wallet).threadWalletStat(curWallet);
                break;
            case 30:
            case 31:
                new api011Data(wService, wallet).threadWalletStat(curWallet);
                break;
            case 32: new apiRPool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 33: new apiRustpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 34: new apiHashvault(wService, wallet).threadWalletStat(curWallet);
                break;
            case 35: new apiViabtc(wService, wallet).threadWalletStat(curWallet);
                break;
            case 36: new apiAionpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 37: new apiXchpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 38: new apiCoinminerz(wService, wallet).threadWalletStat(curWallet);
                break;
            case 39: new apiIcemining(wService, wallet).threadWalletStat(curWallet);
                break;
            case 40: new apiKukoin(wService, wallet).threadWalletStat(curWallet);
                break;
            case 41: new apiSolopool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 42: new apiMetapool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 43: new apiPoolflare(wService, wallet).threadWalletStat(curWallet);
                break;
            case 44: new apiMoneroOcean(wService, wallet).threadWalletStat(curWallet);
                break;
            case 45: new apiZpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 46: new apiZergpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 47: new apiBtcdotcom(wService, wallet).threadWalletStat(curWallet);
                break;
            case 48: new apiE4pool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 49: new apiUnmineable(wService, wallet).threadWalletStat(curWallet);
                break;
            case 50: new apiSpiderpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 51: new apiGetblock(wService, wallet).threadWalletStat(curWallet);
                break;
            case 52: new apiBaikalmine(wService, wallet).threadWalletStat(curWallet);
                break;
            case 53: new apiSupportXmr(wService, wallet).threadWalletStat(curWallet);
                break;
            case 54: new apiRichpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 55: new apiMinerall(wService, wallet).threadWalletStat(curWallet);
                break;
            case 56: new apiPoolMoscow(wService, wallet).threadWalletStat(curWallet);
                break;
            case 57: new apiNicehash(wService, wallet).threadWalletStat(curWallet);
                break;
            case 58: new apiNewpool(wService, wallet).threadWalletStat(curWallet);
                break;
            case 59: new apiNeoxa(wService, wallet).threadWalletStat(curWallet);
                break;
        }
    }
    /**
     * Starts the miner info fetch for the wallet's group. Groups 3 and 4 use the same class and
     * differ only in the solo flag.
     */
    public void apiMinerInfo(mWallet wallet){
        switch (wallet.pool.getPoolGroup()){
            case 1:         new apiBitfly(ui, wallet).threadMinerInfo();            break;
            case 2:       new apiNanopool(ui, wallet).threadMinerInfo();     break;
            case 3:
                // Solo mode off for group 3. The variable declared here is in scope for the whole
                // switch block.
                api2Miners miners = new api2Miners(ui, wallet); miners.setSoloMode(false);
                miners.threadMinerInfo();
                break;
            case 4:
                // This reuses the miners variable declared under case 3 without redeclaring it.
                // This compiles only because both cases share one switch block. Putting case 3 in
                // its own braces would require a declaration here.
                miners = new api2Miners(ui, wallet);
                // Solo mode on for group 4.
                miners.setSoloMode(true);
                miners.threadMinerInfo();
                break;
            case 5     :    new apiHiveon(ui, wallet).threadMinerInfo();            break;
            case 6:new apiHeroMiners(ui, wallet).threadMinerInfo();  break;
            case 7:new apiFlexpool(ui, wallet).threadMinerInfo();  break;
            case 8:new apiCruxpool(ui, wallet).threadMinerInfo();  break;
            case 9: new apiSparkpool(ui, wallet).threadMinerInfo();  break;
            case 10:new apiRplant(ui, wallet).threadMinerInfo();  break;
            case 11: new apiMineXmr(ui, wallet).threadMinerInfo(); break;
            case 12: new apiCrazyPool(ui, wallet).threadMinerInfo(); break;
            case 13: new apiEzil(ui, wallet).threadMinerInfo(); break;
            case 14: new apiWoolyPooly(ui, wallet).threadMinerInfo(); break;
            case 15: new apiLeafpool(ui, wallet).threadMinerInfo(); break;
            case 16:  new apiRavenMiner(ui, wallet).threadMinerInfo();  break;
            case 17: new apiSpacePool(ui, wallet).threadMinerInfo(); break;
            case 18: new apiGpuMine(ui, wallet).threadMinerInfo();  break;
            case 19: new apiF2pool(ui, wallet).threadMinerInfo();  break;
            case 20: new apiLuckpool(ui, wallet).threadMinerInfo();  break;
            case 21: new apiFluxpool(ui, wallet).threadMinerInfo();  break;
            case 22: new apiBinance(ui, wallet).threadMinerInfo();  break;
            case 23: new apiZetTech(ui, wallet).threadMinerInfo();  break;
            case 24: new apiMinerpool(ui, wallet).threadMinerInfo();  break;
            case 25: new apiHashalot(ui, wallet).threadMinerInfo();  break;
            case 26: new apiFlockpool(ui, wallet).threadMinerInfo();  break;
            case 27:  new apiRavenpool(ui, wallet).threadMinerInfo();  break;
            case 28: new apiSuprnova(ui, wallet).threadMinerInfo();  break;
            case 29: new apiPoolSero(ui, wallet).threadMinerInfo();  break;
            case 30:
            case 31:
                new api011Data(ui, wallet).threadMinerInfo();
                break;
            case 32: new apiRPool(ui, wallet).threadMinerInfo();
                break;
            case 33: new apiRustpool(ui, wallet).threadMinerInfo();
                break;
            case 34: new apiHashvault(ui, wallet).threadMinerInfo();
                break;
            case 35: new apiViabtc(ui, wallet).threadMinerInfo();
                break;
            case 36: new apiAionpool(ui, wallet).threadMinerInfo();
                break;
            case 37: new apiXchpool(ui, wallet).threadMinerInfo();
                break;
            case 38: new apiCoinminerz(ui, wallet).threadMinerInfo();
                break;
            case 39: new apiIcemining(ui, wallet).threadMinerInfo();
                break;
            case 40: new apiKukoin(ui, wallet).threadMinerInfo();
                break;
            case 41: new apiSolopool(ui, wallet).threadMinerInfo();
                break;
            case 42: new apiMetapool(ui, wallet).threadMinerInfo();
                break;
            case 43: new apiPoolflare(ui, wallet).threadMinerInfo();
                break;
            case 44: new apiMoneroOcean(ui, wallet).threadMinerInfo();
                break;
            case 45: new apiZpool(ui, wallet).threadMinerInfo();
                break;
            case 46: new apiZergpool(ui, wallet).threadMinerInfo();
                break;
            case 47: new apiBtcdotcom(ui, wallet).threadMinerInfo();
                break;
            case 48: new apiE4pool(ui, wallet).threadMinerInfo();
                break;
            case 49: new apiUnmineable(ui, wallet).threadMinerInfo();
                break;
            case 50: new apiSpiderpool(ui, wallet).threadMinerInfo();
                break;
            case 51:  new apiGetblock(ui, wallet).threadMinerInfo();  break;
            case 52:  new apiBaikalmine(ui, wallet).threadMinerInfo();  break;
            case 53:  new apiSupportXmr(ui, wallet).threadMinerInfo();  break;
            case 54:  new apiRichpool(ui, wallet).threadMinerInfo();  break;
            case 55: new apiMinerall(ui, wallet).threadMinerInfo();  break;
            case 56: new apiPoolMoscow(ui, wallet).threadMinerInfo();  break;
            case 57: new apiNicehash(ui, wallet).threadMinerInfo();  break;
            case 58: new apiNewpool(ui, wallet).threadMinerInfo();  break;
            case 59: new apiNeoxa(ui, wallet).threadMinerInfo();  break;
        }
    }

    /**
     * Starts the worker list fetch for the wallet's group.
     */
    public void apiWorkerList(mWallet wallet) {
        switch (wallet.pool.getPoolGroup()){
            case 1     : new apiBitfly(ui, wallet).threadWorkersList();   break;
            case 2: new apiNanopool(ui, wallet).threadWorkersList(); break;
            case 3:
            // Groups 3 and 4 refresh through apiMinerInfo (threadMinerInfo with the group's solo
            // flag) rather than a worker-list call.
            case 4: apiMinerInfo(wallet); break;           // solo & other pool
            case 5: new apiHiveon(ui, wallet).threadWorkersList(); break;
            case 6: new apiHeroMiners(ui, wallet).threadWorkersList(); break;
            case 7:  new apiFlexpool(ui, wallet).threadWorkersList(); break;
            case 8: new apiCruxpool(ui, wallet).threadWorkersList(); break;
            case 9: new apiSparkpool(ui, wallet).threadWorkersList(); break;
            case 10: new apiRplant(ui, wallet).threadWorkersList(); break;
            case 11: new apiMineXmr(ui, wallet).threadWorkersList(); break;
            case 12: new apiCrazyPool(ui, wallet).threadWorkersList(); break;
            case 13: new apiEzil(ui, wallet).threadWorkersList(); break;
            case 14: new apiWoolyPooly(ui, wallet).threadWorkersList(); break;
            case 15: new apiLeafpool(ui, wallet).threadWorkersList(); break;
            case 16:  new apiRavenMiner(ui, wallet).threadWorkersList();  break;
            case 17: new apiSpacePool(ui, wallet).threadWorkersList(); break;
            case 18: new apiGpuMine(ui, wallet).threadWorkersList();  break;
            case 19: new apiF2pool(ui, wallet).threadWorkersList();  break;
            case 20: new apiLuckpool(ui, wallet).threadWorkersList();  break;
            case 21: new apiFluxpool(ui, wallet).threadWorkersList();  break;
            case 22: new apiBinance(ui, wallet).threadWorkersList();  break;
            case 23: new apiZetTech(ui, wallet).threadWorkersList();  break;
            case 24: new apiMinerpool(ui, wallet).threadWorkersList();  break;
            case 25: new apiHashalot(ui, wallet).threadWorkersList();  break;
            case 26: new apiFlockpool(ui, wallet).threadWorkersList();  break;
            case 27:  new apiRavenpool(ui, wallet).threadWorkersList();  break;
            case 28: new apiSuprnova(ui, wallet).threadWorkersList();  break;
            case 29: new apiPoolSero(ui, wallet).threadWorkersList();  break;
            case 30:
            case 31:
                new api011Data(ui, wallet).threadWorkersList();
                break;
            case 32: new apiRPool(ui, wallet).threadWorkersList();
                break;
            case 33: new apiRustpool(ui, wallet).threadWorkersList();
                break;
            case 34: new apiHashvault(ui, wallet).threadWorkersList();
                break;
            case 35: new apiViabtc(ui, wallet).threadWorkersList();
                break;
            case 36: new apiAionpool(ui, wallet).threadWorkersList();
                break;
            case 37: new apiXchpool(ui, wallet).threadWorkersList();
                break;
            case 38: new apiCoinminerz(ui, wallet).threadWorkersList();
                break;
            case 39: new apiIcemining(ui, wallet).threadWorkersList();
                break;
            case 40: new apiKukoin(ui, wallet).threadWorkersList();
                break;
            case 41: new apiSolopool(ui, wallet).threadWorkersList();
                break;
            case 42: new apiMetapool(ui, wallet).threadWorkersList();
                break;
            case 43: new apiPoolflare(ui, wallet).threadWorkersList();
                break;
            case 44: new apiMoneroOcean(ui, wallet).threadWorkersList();
                break;
            case 45: new apiZpool(ui, wallet).threadWorkersList();
                break;
            case 46: new apiZergpool(ui, wallet).threadWorkersList();
                break;
            case 47: new apiBtcdotcom(ui, wallet).threadWorkersList();
                break;
            case 48: new apiE4pool(ui, wallet).threadWorkersList();
                break;
            case 49: new apiUnmineable(ui, wallet).threadWorkersList();
                break;
            case 50: new apiSpiderpool(ui, wallet).threadWorkersList();
                break;
            case 51:  new apiGetblock(ui, wallet).threadWorkersList();  break;
            case 52:  new apiBaikalmine(ui, wallet).threadWorkersList();  break;
            case 53:  new apiSupportXmr(ui, wallet).threadWorkersList();  break;
            case 54:  new apiRichpool(ui, wallet).threadWorkersList();  break;
            case 55: new apiMinerall(ui, wallet).threadWorkersList();  break;
            case 56: new apiPoolMoscow(ui, wallet).threadWorkersList();  break;
            case 57: new apiNicehash(ui, wallet).threadWorkersList();  break;
            case 58: new apiNewpool(ui, wallet).threadWorkersList();  break;
            case 59: new apiNeoxa(ui, wallet).threadWorkersList();  break;
        }
    }

    /**
     * Starts the detail fetch for one named worker. Only the groups listed have a case. For any
     * other group, including 6, 10 to 12 and 14, the call does nothing.
     */
    public void apiWorkerDetails( mWallet wallet , String workerName) {
        switch (wallet.pool.getPoolGroup()){
            case 1:         new apiBitfly(ui, wallet).threadWorkerDetails(workerName); break;
            case 2:  new apiNanopool(ui, wallet).threadWorkerDetails(workerName); break;
            case 3:
            case 4: new api2Miners(ui, wallet).threadWorkerDetails(workerName); break;
            case 5: new apiHiveon(ui, wallet).threadWorkerDetails(workerName); break;
            case 7: new apiFlexpool(ui, wallet).threadWorkerDetails(workerName); break;
            case 8: new apiCruxpool(ui, wallet).threadWorkerDetails(workerName); break;
            case 9: new apiSparkpool(ui, wallet).threadWorkerDetails(workerName); break;
            case 13:   new apiEzil(ui, wallet).threadWorkerDetails(workerName); break;
            case 15: new apiLeafpool(ui, wallet).threadWorkerDetails(workerName); break;
            // Case order does not matter in a switch. 27 sits here among lower numbers, and 30 to
            // 32 come after 59.
            case 27: new apiRavenpool(ui, wallet).threadWorkerDetails(workerName); break;
            case 18: new apiGpuMine(ui, wallet).threadWorkerDetails(workerName); break;
            case 19: new apiF2pool(ui, wallet).threadWorkerDetails(workerName); break;
            case 20: new apiLuckpool(ui, wallet).threadWorkerDetails(workerName); break;
           case 21: new apiFluxpool(ui, wallet).threadWorkerDetails(workerName); break;
           case 22: new apiBinance(ui, wallet).threadWorkerDetails(workerName); break;
            case 35: new apiViabtc(ui, wallet).threadWorkerDetails(workerName); break;
            case 38: new apiCoinminerz(ui, wallet).threadWorkerDetails(workerName); break;
            case 40: new apiKukoin(ui, wallet).threadWorkerDetails(workerName); break;
            case 44: new apiMoneroOcean(ui, wallet).threadWorkerDetails(workerName); break;
            case 47: new apiBtcdotcom(ui, wallet).threadWorkerDetails(workerName); break;
            case 50: new apiSpiderpool(ui, wallet).threadWorkerDetails(workerName); break;
            case 53: new apiSupportXmr(ui, wallet).threadWorkerDetails(workerName); break;
            case 59: new apiNeoxa(ui, wallet).threadWorkerDetails(workerName); break;

            case 30:
            case 31:
                new api011Data(ui, wallet).threadWorkerDetails(workerName);
                break;
            case 32: new apiRPool(ui, wallet).threadWorkerDetails(workerName);
                break;
        }
    }

    /**
     * Starts the payouts fetch for the wallet's group.
     */
    public void apiPayouts(mWallet wallet) {
        switch (wallet.pool.getPoolGroup()){
            case 1: new apiBitfly(ui, wallet).threadPayouts(); break;
            case 2:
                new apiNanopool(ui, wallet).threadPayouts();
                break;
            case 3:
            // As in apiWorkerList, groups 3 and 4 go through apiMinerInfo here too.
            case 4: apiMinerInfo(wallet); break;           // solo & other pool
            case 5: new apiHiveon(ui, wallet).threadPayouts(); break;
            case 6:new apiHeroMiners(ui, wallet).threadPayouts(); break;
            case 7: new apiFlexpool(ui, wallet).threadPayouts(); break;
            case 8: new apiCruxpool(ui, wallet).threadPayouts(); break;
            case 9: new apiSparkpool(ui, wallet).threadPayouts(); break;
            case 10: new apiRplant(ui, wallet).threadPayouts(); break;
            case 11: new apiMineXmr(ui, wallet).threadPayouts(); break;
            case 12: new apiCrazyPool(ui, wallet).threadPayouts(); break;
            case 13: new apiEzil(ui, wallet).threadPayouts(); break;
            case 14: new apiWoolyPooly(ui, wallet).threadPayouts(); break;
            case 15: new apiLeafpool(ui, wallet).threadPayouts(); break;
            case 16: new apiRavenMiner(ui, wallet).threadPayouts(); break;
            case 17: new apiSpacePool(ui, wallet).threadPayouts(); break;
            case 18: new apiGpuMine(ui, wallet).threadPayouts(); break;
            case 19: new apiF2pool(ui, wallet).threadPayouts(); break;
            case 20: new apiLuckpool(ui, wallet).threadPayouts(); break;
            case 21: new apiFluxpool(ui, wallet).threadPayouts();  break;
            case 22: new apiBinance(ui, wallet).threadPayouts();  break;
            case 23: new apiZetTech(ui, wallet).threadPayouts();  break;
            case 24: new apiMinerpool(ui, wallet).threadPayouts();  break;
            case 25: new apiHashalot(ui, wallet).threadPayouts();  break;
            case 26: new apiFlockpool(ui, wallet).threadPayouts();  break;
            case 27: new apiRavenpool(ui, wallet).threadPayouts();  break;
            case 28: new apiSuprnova(ui, wallet).threadPayouts();  break;
            case 29: new apiPoolSero(ui, wallet).threadPayouts();  break;
            case 30:
            case 31:
                new api011Data(ui, wallet).threadPayouts();
                break;
            case 32: new apiRPool(ui, wallet).threadPayouts();
                break;
            case 33: new apiRustpool(ui, wallet).threadPayouts();
                break;
            case 34: new apiHashvault(ui, wallet).threadPayouts();
                break;
            case 35: new apiViabtc(ui, wallet).threadPayouts();
                break;
            case 36: new apiAionpool(ui, wallet).threadPayouts();
                break;
            case 37: new apiXchpool(ui, wallet).threadPayouts();
                break;
            case 38: new apiCoinminerz(ui, wallet).threadPayouts();
                break;
            case 39: new apiIcemining(ui, wallet).threadPayouts();
                break;
            case 40: new apiKukoin(ui, wallet).threadPayouts();
                break;
            case 41: new apiSolopool(ui, wallet).threadPayouts();
                break;
            case 42: new apiMetapool(ui, wallet).threadPayouts();
                break;
            case 43: new apiPoolflare(ui, wallet).threadPayouts();
                break;
            case 44: new apiMoneroOcean(ui, wallet).threadPayouts();
                break;
            case 45: new apiZpool(ui, wallet).threadPayouts();
                break;
            case 46: new apiZergpool(ui, wallet).threadPayouts();
                break;
            case 47: new apiBtcdotcom(ui, wallet).threadPayouts();
                break;
            case 48: new apiE4pool(ui, wallet).threadPayouts();
                break;
            case 49: new apiUnmineable(ui, wallet).threadPayouts();
                break;
            case 50: new apiSpiderpool(ui, wallet).threadPayouts();
                break;
            case 51:  new apiGetblock(ui, wallet).threadPayouts();  break;
            case 52:  new apiBaikalmine(ui, wallet).threadPayouts();  break;
            case 53:  new apiSupportXmr(ui, wallet).threadPayouts();  break;
            case 54:  new apiRichpool(ui, wallet).threadPayouts();  break;
            case 55: new apiMinerall(ui, wallet).threadPayouts();  break;
            case 56: new apiPoolMoscow(ui, wallet).threadPayouts();  break;
            case 57: new apiNicehash(ui, wallet).threadPayouts();  break;
            case 58: new apiNewpool(ui, wallet).threadPayouts();  break;
            case 59: new apiNeoxa(ui, wallet).threadPayouts();  break;
        }
    }
    /**
     * Starts the network and pool info fetch for the wallet's group.
     */
    public void apiNetwordkAndPoolInfo(mWallet wallet) {
        switch (wallet.pool.getPoolGroup()){
            case 1: new apiBitfly(ui, wallet).threadNetworkAndPoolInfo(); break;
            case 2: new apiNanopool(ui, wallet).threadNetworkAndPoolInfo(); break;
            case 3:
            case 4: new api2Miners(ui, wallet).threadNetworkAndPoolInfo(); break;           // solo & other pool
            case 5: new apiHiveon(ui, wallet).threadNetworkAndPoolInfo(); break;
            case 6:new apiHeroMiners(ui, wallet).threadNetworkAndPoolInfo(); break;
            case 7: new apiFlexpool(ui, wallet).threadNetworkAndPoolInfo(); break;
            case 8: new apiCruxpool(ui, wallet).threadNetworkAndPoolInfo(); break;
            case 9: new apiSparkpool(ui, wallet).threadNetworkAndPoolInfo(); break;
            case 10: new apiRplant(ui, wallet).threadNetworkAndPoolInfo(); break;
            case 11: new apiMineXmr(ui, wallet).threadNetworkAndPoolInfo(); break;
            case 12: new apiCrazyPool(ui, wallet).threadNetworkAndPoolInfo(); break;
            case 13: new apiEzil(ui, wallet).threadNetworkAndPoolInfo(); break;
            case 14: new apiWoolyPooly(ui, wallet).threadNetworkAndPoolInfo(); break;
            case 15: new apiLeafpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 16: new apiRavenMiner(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 17: new apiSpacePool(ui, wallet).threadNetworkAndPoolInfo();   break;
            case 18: new apiGpuMine(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 19: new apiF2pool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 20: new apiLuckpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 21: new apiFluxpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 22: new apiBinance(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 23: new apiZetTech(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 24: new apiMinerpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 25: new apiHashalot(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 26: new apiFlockpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 27: new apiRavenpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 28: new apiSuprnova(ui, wallet).threadNetworkAndPoolInfo(); break;
            case 29: new apiPoolSero(ui, wallet).threadNetworkAndPoolInfo(); break;
            case 30:
            case 31:
                new api011Data(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 32: new apiRPool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 33: new apiRustpool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 34: new apiHashvault(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 35: new apiViabtc(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 36: new apiAionpool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 37: new apiXchpool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 38: new apiCoinminerz(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 39: new apiIcemining(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 40: new apiKukoin(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 41: new apiSolopool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 42: new apiMetapool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 43: new apiPoolflare(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 44: new apiMoneroOcean(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 45: new apiZpool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 46: new apiZergpool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 47: new apiBtcdotcom(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 48: new apiE4pool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 49: new apiUnmineable(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 50: new apiSpiderpool(ui, wallet).threadNetworkAndPoolInfo();
                break;
            case 51:  new apiGetblock(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 52:  new apiBaikalmine(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 53:  new apiSupportXmr(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 54:  new apiRichpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 55: new apiMinerall(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 56: new apiPoolMoscow(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 57: new apiNicehash(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 58: new apiNewpool(ui, wallet).threadNetworkAndPoolInfo();  break;
            case 59: new apiNeoxa(ui, wallet).threadNetworkAndPoolInfo();  break;
        }
    }
}
