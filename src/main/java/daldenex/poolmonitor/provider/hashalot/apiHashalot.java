/*
 * Polls a mining pool's REST API for one wallet and copies the results into the shared curProvider
 * state and into wallet objects. Each thread* entry point resets per-thread state, bumps
 * total_api_for_update once per request and queues asynchronous OkHttp calls. Each response body
 * is deserialized with Gson into minerStats, poolStats, minerImmature or minerPayouts and handed
 * to a matching parse* method. Callbacks end with updateActivity, or updateActivityAdapter for
 * wallet stats, even when parsing throws. Responses can arrive in any order, so each parse method
 * overwrites only its own part of curProvider. The static computeNextPayment methods estimate the
 * seconds until the next payout.
 */
package daldenex.poolmonitor.provider.hashalot;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.cryptolib.cryptoConvert;
import daldenex.poolmonitor.cryptolib.mCoinHistory;
import daldenex.poolmonitor.cryptolib.mCrypto;
import daldenex.poolmonitor.cryptolib.mExchangeServer;
import daldenex.poolmonitor.lib.libDate;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.base.baseProvider;
import daldenex.poolmonitor.provider.mPayout;
import daldenex.poolmonitor.provider.mWorker;
import daldenex.poolmonitor.service.processLoop;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiHashalot extends baseProvider {

    // ===
    public static final String HASHALOT_WORKER_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Both constructors call this, but its body is empty, so no per-pool setup happens here.
     */
    public void initPoolVariable( mWallet wallet )
    {

    }

    // estimate second next payment
    public static long computeNextPayment(double minimumPayment, double unpaidBalance, double rateBalanceMin,
                                          ArrayList<mPayout> payouts) {
        // Returns seconds. A rate that is not positive can never reach the minimum, so a fixed
        // 3600*24*30*4 = 10,368,000 s (120 days) is returned. Otherwise the remaining amount,
        // clamped at zero, is divided by the per-second rate (rateBalanceMin / 60) and truncated
        // to long. Example: minimum 1.0, unpaid 0.4 and rate 0.06 per minute give 0.6 / 0.001 =
        // 600 s.
        if ( rateBalanceMin <= 0 ) return ( 3600 * 24 ) * 30 * 4;
        double blocktofind = minimumPayment - unpaidBalance;
        if (blocktofind < 0) blocktofind = 0;
        double nextPayouts;
        nextPayouts = blocktofind / (rateBalanceMin / 60);

        long nP;
        nP = ((long) (nextPayouts)) * 1000 / 1000;
        // have payouts ?
        long nT = 0;
        // payouts.get(0) is taken as the latest payout, and parseMinerPayouts fills dataPayouts
        // newest first. If the estimate would land less than an hour after that payout, it is
        // moved to exactly one hour after it. Example: estimate 600 s and last payout 1000 s ago
        // give 1600 < 3600, so nP becomes 3600 - 1000 = 2600 s.
        if ( payouts.size() > 0 )
        {
            // 1 hour - last payment
            long now = libDate.getCurrentTimeInLong() / 1000;
            nT = now + nP - (payouts.get( 0 ).paidOn/1000);
            if ( nT < ( 60 * 60 ) )
            {
                nP = ( payouts.get( 0 ).paidOn / 1000 ) + 3600 - now;
            }
        }
        return ( nP < 0 ) ? 0 : nP;
    }

    /**
     * Same estimate and same 120-day fallback, but without the one-hour spacing after the last
     * payout.
     */
    public static long computeNextPayment(double minimumPayment, double unpaidBalance, double rateBalanceMin) {
        if ( rateBalanceMin <= 0 ) return ( 3600 * 24 ) * 30 * 4;

        double blocktofind = minimumPayment - unpaidBalance;
        if (blocktofind < 0) blocktofind = 0;
        double nextPayouts;
        nextPayouts = blocktofind / (rateBalanceMin / 60);

        long nP;
        nP = ((long) (nextPayouts)) * 1000 / 1000;
        return ( nP < 0 ) ? 0 : nP;
    }


    // apiHashalot
    public apiHashalot( baseCrypto coin, mWallet wallet )
    {
        super( coin, wallet );
        initPoolVariable( wallet );
    }

    public apiHashalot( processLoop loop, mWallet wallet )
    {
        super( loop, wallet );
        initPoolVariable( wallet );
    }


    // ---
    // thread control
    @Override
    public void threadWalletStat( mWallet param )
    {
        // The wallet's old data is cleared before the request is queued; the response refills it
        // through parseWalletStats.
        initThreadVariable();
        final mWallet param__ = param;
        param__.clearData();
        // Incremented once per queued request; the matching callback ends with an activity update.
        total_api_for_update++;
        getWalletStats( param__ );
    }

    @Override
    public void threadMinerInfo()
    {
        initThreadVariable();

        // A fresh history object is made on each run; parseStatsMiner checks it with isValid()
        // before it queues the history request.
        curProvider.coinHistory = new mCoinHistory( wallet.pool.getCryptoKey( 0 ) );
        final String cPrimary = curProvider.curExchangePrimary.getExchangerSymbolTo( true );
        final String cSecondary = curProvider.curExchangeSecondary.getExchangerSymbolTo( true );
        final mExchangeServer key = mCrypto.getCoinExchangerKey( baseCrypto );
        final mExchangeServer secondaryExchangeCoinKey = mCrypto.getCoinExchangerKey( wallet.pool.cryptoKey );

        // Prices are requested first; each of the four pool requests below is preceded by its own
        // counter increment.
        threadCoinAndCurrencyPriceFromOurServer( cPrimary, cSecondary, key, secondaryExchangeCoinKey );
        // worker stats
        total_api_for_update++;
        getStatsMiner();
        // balance immature
        total_api_for_update++;
        getStatImmature();
        total_api_for_update++;
        getMinerPayouts();
        // pool info
        total_api_for_update++;
        getPoolInfo();
    }

    @Override
    public void threadWorkersList()
    {
        initThreadVariable();
        total_api_for_update++;
        getStatsMiner();
    }

    @Override
    public void threadWorkerDetails( final String workerName )
    {
        // Fetches the whole miner document; workerName plays no part in the request.
        total_api_for_update++;
        getStatsMiner();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        total_api_for_update++;
        getPoolInfo();
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        getMinerPayouts();
    }


    // convert to hashrate
    public double computeHashRate( double hashRate_ )
    {
        // Pool values are used as they are, so the input comes back unchanged; the -1 markers that
        // callers pass stay -1.
        double hashRate = hashRate_;

        return hashRate;
    }


    // ----
    private void getWalletStats(final mWallet wal)
    {
        // The :coin and :miner placeholders are filled after formatting, from the provider's own
        // wallet field, with the coin key lowercased.
        final String url = String.format( "%s/:coin/miners/:miner", wallet.pool.getPoolApi() ).replace(":coin", wallet.pool.getCryptoKey().toLowerCase()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug( bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure only cancels the call; no activity update follows on this
                // path.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<minerStats>(){}.getType();
                    // A null or malformed body throws inside the try, so parsing is skipped but
                    // updateActivityAdapter below still runs.
                    minerStats j = gson.fromJson( response.body().string(), listType);
                    if ( j.isValid() ) parseWalletStats( wal, j );
                }
                catch (Exception e) { e.printStackTrace(); }
                updateActivityAdapter( wal );
            }
        });
    }

    // parse wallet
    private void parseWalletStats( mWallet wallet, minerStats json ) {

        // The wallet parameter shadows the field; the divisor used for the balance below comes
        // from this.wallet, the provider's own wallet.
        wallet.requestTime = libDate.getCurrentTimeInLong();

        wallet.lastUpdated = json.getLastShare();
        // update data

        // hashrate live
        wallet.minerHashRate = computeHashRate( json.getTotalHashrate() );
        wallet.minerWorker = json.getWorkerOnline();
        wallet.minerWorkerDied = json.getWorkerOffline();
        // Math.abs keeps the stored balance non-negative, whatever sign the pool reports.
        wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(json.getBalance()), this.wallet.pool.getCryptoDiv() );
    }


    // ----
    private void getStatsMiner() {
        final String url = String.format( "%s/:coin/miners/:miner", wallet.pool.getPoolApi() ).replace(":coin", wallet.pool.getCryptoKey().toLowerCase()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug( bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<minerStats>(){}.getType();
                    minerStats j = gson.fromJson(response.body().string(), listType);
                    // Only a response accepted by isValid() reaches parseStatsMiner;
                    // updateActivity below runs either way.
                    if ( j.isValid() ) parseStatsMiner( j );
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    // parse global hashrate from server
    private void parseStatsMiner( minerStats json ) {
        // update data
        curProvider.requestTime = libDate.getCurrentTimeInLong();

        // worker data
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        // The response carries no reported hashrate, so -1 marks it as unknown; current and
        // average both get the summed hashrate of the latest sample's workers.
        curProvider.curWorker.setReportedHashrate(computeHashRate( -1.0f ) );
        curProvider.curWorker.setCurrentHashrate(computeHashRate( json.getTotalHashrate()) );
        curProvider.curWorker.setAverageHashrate(computeHashRate(json.getTotalHashrate()) );

        // pool data
        curProvider.unpaidBalance = cryptoConvert.valueToCoin( json.getBalance(), wallet.pool.getCryptoDiv() );
        // Only a positive value replaces the payout floor. parsePoolInfo sets it only while
        // minPayout is not positive, so the miner-level value wins whichever response arrives
        // first.
        if( json.getMinimumPayment() > 0 ) {
            curProvider.setMinPayout(cryptoConvert.valueToCoin(json.getMinimumPayment(), wallet.pool.getCryptoDiv()));
        }

        // list workers
        curProvider.dataWorkers.clear();
        // Workers come only from the latest performance sample; an empty map leaves dataWorkers
        // empty and all three counts at zero.
        final HashMap<String, minerStats.mWorker> tmpWorkers = json.getWorkers();
        final long lastShare = json.getLastShare();
        int active = 0, died = 0, total=0;
        for (Map.Entry<String, minerStats.mWorker> kv : tmpWorkers.entrySet()) {

            final String key = kv.getKey();
            final minerStats.mWorker mbr = kv.getValue();
            final mWorker mwk = new mWorker( wallet.pool.getCryptoKey() );
            mwk.workerName = key;
            // The response has no share counts, so each is set to -1. Every listed worker counts
            // as active, and died stays 0.
            mwk.setValidShares(-1);
            mwk.setStaleShares(-1);
            mwk.setInvalidShares(-1);
            mwk.setReportedHashrate(computeHashRate( -1.0f ) );
            mwk.setCurrentHashrate(computeHashRate( mbr.getHashrate() ) );
            mwk.setAverageHashrate(computeHashRate( -1.0f ) );
            // Every worker gets the sample's creation time as its last-seen time, not a time of
            // its own.
            mwk.setLastSeenShares(lastShare);

            active++; total++;
            curProvider.dataWorkers.add(mwk);
        }

        // update to global
        curProvider.workersActive = active;
        curProvider.workersDied = died;
        curProvider.workersCount = total;

        curProvider.curWorker.setValidShares(-1);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);
        curProvider.statisticTime = lastShare;
        curProvider.curWorker.setLastSeenShares(lastShare);
        Collections.sort(curProvider.dataWorkers);

        // get historical
        curProvider.historyTime.clear();
        // All seven history lists are cleared, but only time, current, time-share and share are
        // refilled below, so the reported, average and worker histories stay empty.
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();
        final ArrayList<minerStats.mPerformance> tmpHistory = json.getPerformanceSamples();
        // Sorted oldest first by the created string; because the timestamp pattern has fixed-width
        // fields, string order matches time order.
        Collections.sort( tmpHistory );
        for( int i = 0, l = tmpHistory.size(); i < l; i++ )
        {
            final minerStats.mPerformance histFor = tmpHistory.get( i );
            double cur = 0.0, share = 0.0;
            // Sums each sample's per-worker values. Example: workers at 100 and 50 H/s with 0.2
            // and 0.1 shares/s give 150 and 0.3.
            for( Map.Entry<String, minerStats.mWorker> worker : histFor.workers.entrySet() )
            {
                final minerStats.mWorker value = worker.getValue();
                cur += value.getHashrate();
                share += value.getSharesPerSecond();
            }
            // getCreated() is divided by 1000, the same scaling that computeNextPayment applies to
            // paidOn.
            curProvider.historyTime.add( histFor.getCreated() / 1000 );
            curProvider.historyCurrent.add( (float) computeHashRate( cur ) );

            curProvider.historyTimeShare.add( histFor.getCreated() / 1000 );
            curProvider.historyShare.add( (float) share );
        }


        //--pool & chains--
        curProvider.setRewardHashrateReference( getHashrateByUserPref() );
        // This request is queued from inside a callback, so its counter increment happens before
        // that callback's own updateActivity call.
        if ( curProvider.coinHistory.isValid() ) {
            total_api_for_update++;
            getWhattomineHistory( curProvider.coinHistory, getHashrateByUserPref() );
        }
    }


    // get pending balance
    private void getStatImmature()
    {
        // Only the first page of up to 100 entries is fetched and summed.
        final String url = String.format( "%s/:coin/miners/:miner/pendingBalanceChanges?page=0&pageSize=100", wallet.pool.getPoolApi() ).replace(":coin", wallet.pool.getCryptoKey().toLowerCase()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug( bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<minerImmature>>(){}.getType();
                    ArrayList<minerImmature> j = gson.fromJson(response.body().string(), listType);
                    // Gson returns null for an empty body; the null check then skips parsing, and
                    // updateActivity still runs.
                    if ( j != null ) parseStatImmature( j );
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    // parse pending balance
    private void parseStatImmature( ArrayList<minerImmature> json )
    {
        // update data
        double unpaidBalance = 0;
        // Raw amounts are summed and converted once; an empty list gives 0.
        int s = json.size();
        for ( int i = 0; i < s; i++ )
        {
            minerImmature pt = json.get( i );
            unpaidBalance += pt.getAmount();
        }
        // update
        curProvider.immatureBalance = cryptoConvert.valueToCoin( unpaidBalance, wallet.pool.getCryptoDiv() );
    }


    // minerPayouts Requets
    private void getMinerPayouts() {

        // Only the first page of up to 100 payouts is fetched.
        final String url = String.format( "%s/:coin/miners/:miner/payments?page=0&pageSize=100", wallet.pool.getPoolApi() ).replace(":coin", wallet.pool.getCryptoKey().toLowerCase()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug( bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<minerPayouts>>(){}.getType();
                    ArrayList<minerPayouts> j = gson.fromJson(response.body().string(), listType);
                    if ( j != null ) parseMinerPayouts( j );
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    // parse payouts list
    private void parseMinerPayouts( ArrayList<minerPayouts> json )
    {
        // update data
        curProvider.dataPayouts.clear();
        int s = json.size();
        // minerPayouts.compareTo orders the list newest first, so index 0 is the latest payout and
        // each duration below is a positive gap to the next older payout.
        if ( s > 0 ) Collections.sort(json);
        double totalPayouts = 0;
        // Stays -1 when there are fewer than two payouts; otherwise it sums every gap, which
        // equals newest minus oldest in seconds.
        long jumlahDuration = -1;
        for ( int i = 0; i < s; i++ )
        {
            final minerPayouts pt = json.get( i );
            // Example: getCreate values of 3000000, 2000000 and 500000 give durations 1000, 1500
            // and -1 for the oldest, and a total of 2500.
            long duration = -1;
            if ( i < ( s - 1 ) )
            {
                final minerPayouts ptI = json.get( i + 1 );
                duration = ( pt.getCreate() - ptI.getCreate() ) / 1000;
                jumlahDuration = ( jumlahDuration < 0 ? 0 : jumlahDuration ) + duration;
            }
            final mPayout payouts = new mPayout();
            payouts.amount = cryptoConvert.valueToCoin( pt.getAmount(), wallet.pool.getCryptoDiv() );
            payouts.txHash = pt.getTxHash();
            payouts.paidOn = pt.getCreate();
            payouts.setDuration( duration );
            totalPayouts += payouts.amount;
            curProvider.dataPayouts.add( payouts );

        }
        curProvider.setPayoutTotalDuration( jumlahDuration );
        curProvider.setPayoutTotalAmount( totalPayouts );
    }

    // ----
    // get pool statics
    private void getPoolInfo() {

        // The pool list is read from the API root, with no coin or miner path.
        final String url = String.format( "%s", wallet.pool.getPoolApi() );
        libString.printdebug( bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<poolStats>(){}.getType();
                    poolStats j = gson.fromJson(response.body().string(), listType);
                    // A null parse result throws at isValid and is caught, and updateActivity
                    // still runs.
                    if ( j.isValid() ) parsePoolInfo( j );
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }


    // parse pool info
    private void parsePoolInfo( poolStats json )
    {
        // All pool-level numbers come from one pool entry, chosen by poolStats.idxCoin.
        curProvider.pools.networkHashrate = json.getNetworkHashrate();
        curProvider.pools.networkDifficulty = json.getNetworkDifficulty();
        curProvider.pools.networkBlockTime = json.getBlockTime();
        curProvider.pools.poolHashRate = json.getPoolHashrate();
        curProvider.pools.poolActiveMiners = json.getMinerCount();
        curProvider.pools.poolActiveWorkers = json.getWorkerCount();
        curProvider.pools.blocksPerHour = json.getTotalBlock();
        // The API gives no block number, so -1 marks it as unknown.
        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = json.getLastBlockFoundTime();
        // Used only as a fallback: a positive minimum already set from the miner response is kept.
        if ( curProvider.minPayout <= 0 )
            curProvider.setMinPayout(cryptoConvert.valueToCoin( json.getMinimumPayment(), wallet.pool.getCryptoDiv() ));
    }
}
