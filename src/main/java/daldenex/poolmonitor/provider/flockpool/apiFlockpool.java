/*
 * Polls a mining pool's HTTP API for one wallet and copies the results into the shared provider
 * and wallet models. Each thread* entry point resets thread state, increments total_api_for_update
 * and enqueues one or more asynchronous OkHttp requests. The callbacks parse the JSON with Gson
 * into statsMiner, minerPayouts, poolStats or rplantMinerStats, then call updateActivity or
 * updateActivityAdapter whether or not parsing worked. Worker totals are gathered into the wk_
 * fields by createWorkersObject and read straight afterwards by the parse method that called it.
 * Parsing miner stats chains further requests for network data and coin history, and
 * computeNextPayment is a standalone helper that estimates the seconds until the next daily payout
 * slot.
 */
package daldenex.poolmonitor.provider.flockpool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.cryptolib.cryptoConvert;
import daldenex.poolmonitor.cryptolib.mCoinHistory;
import daldenex.poolmonitor.cryptolib.mCrypto;
import daldenex.poolmonitor.lib.libDate;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.base.baseProvider;
import daldenex.poolmonitor.provider.base.rplantMinerStats;
import daldenex.poolmonitor.provider.mPayout;
import daldenex.poolmonitor.provider.mWorker;
import daldenex.poolmonitor.service.processLoop;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiFlockpool extends baseProvider
{
    /**
     * Pattern handed to libDate.fromISO8601UTC; the quoted T and Z are literal characters, so
     * input must end in Z with no offset or fractional seconds.
     */
    final public static String FLOCKPOOL_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Accumulators filled by createWorkersObject, which resets all of them first, so they hold
     * meaningful totals only between that call and the parse method that reads them.
     */
    int wk_nworker_live;
    int wk_nworker_died;
    /**
     * Newest last-seen time across workers, in milliseconds, because getLastSeenSecs already
     * multiplies by 1000.
     */
    long wk_last_updated;
    double wk_total_current_hashrate;
    double wk_total_average_hashrate;
    double wk_valid;
    double wk_stale;
    double wk_invalid;

    /**
     * Estimates when the balance reaches min_payment at the given earning rate, then moves that
     * instant forward to the next daily payout time of day taken from a fixed reference payout;
     * returns seconds from now until that slot.
     */
    public static long computeNextPayment(double min_payment, double balance, double coin_per_min)
    {
        // With no income, or a negative rate, returns a fixed 120 days in seconds (10,368,000)
        // instead of dividing by zero.
        if(coin_per_min <= 0){
            return 120 * 24 * 60 * 60L;
        }

        // Divides the shortfall by the reward per second (coin_per_min / 60), giving seconds.
        // Example: min 1.0, balance 0.4, 0.6 per minute gives 0.6 / 0.01 = 60 s, added below as
        // 60,000 ms.
        long seconds_to_pay = (long)((min_payment-balance) / (coin_per_min/60));
        // A balance already at or above the minimum gives a negative shortfall; clamping to zero
        // aims at the next payout slot counted from now.
        if(seconds_to_pay < 0){
            seconds_to_pay = 0;
        }
        long next_payment_time = libDate.getCurrentTimeInLong() + seconds_to_pay*1000;
        Date dateObject = new Date(next_payment_time);
        // Calendar.getInstance uses the default time zone, so the hour and minute read here, and
        // those of the reference payout below, are local clock values.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateObject);
        int payout_hour_iter = calendar.get(Calendar.HOUR_OF_DAY);
        int payout_minute_iter = calendar.get(Calendar.MINUTE);

        String first_payout = "2021-05-13T08:00:00Z";                        // 08:00 UTC
        // Only the hour and minute of this reference instant are used; its date plays no part.
        long first_payout_g = libDate.fromISO8601UTC(first_payout, FLOCKPOOL_UTC_DATE_FORMAT);
        Date dateObject2 = new Date(first_payout_g);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(dateObject2);
        int payout_hour_g = calendar2.get(Calendar.HOUR_OF_DAY);
        int payout_minute_g = calendar2.get(Calendar.MINUTE);

        // Snaps forward to the payout time of day. If that slot is 08:00 local, an estimate of
        // 06:30 becomes 08:00 the same day, while 14:10 becomes 08:00 the next day.
        if(payout_hour_iter < payout_hour_g){
            calendar.set(Calendar.HOUR_OF_DAY, payout_hour_g);
            calendar.set(Calendar.MINUTE, payout_minute_g);
        }else if(payout_hour_iter == payout_hour_g){
            if(payout_minute_iter < payout_minute_g){
                calendar.set(Calendar.HOUR_OF_DAY, payout_hour_g);
                calendar.set(Calendar.MINUTE, payout_minute_g);
            }else{
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, payout_hour_g);
                calendar.set(Calendar.MINUTE, payout_minute_g);
            }
        }else{
            calendar.add(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, payout_hour_g);
            calendar.set(Calendar.MINUTE, payout_minute_g);
        }

        // Only hour and minute were overwritten, so the seconds and milliseconds of the estimate
        // carry into the result.
        Date dateObject3 = calendar.getTime();
        long next_payment_time_diff = dateObject3.getTime() - libDate.getCurrentTimeInLong();

        // Integer division truncates the millisecond difference to whole seconds.
        return next_payment_time_diff/1000;
    }

    /**
     * Both constructors pass the wallet to baseProvider; the wallet field read throughout this
     * class is inherited rather than declared here.
     */
    public apiFlockpool(baseCrypto curProvider, mWallet wallet)
    {
        super(curProvider, wallet);
        initPoolVariable(wallet);
    }

    public apiFlockpool(processLoop loopService, mWallet wallet)
    {
        super(loopService, wallet);
        initPoolVariable(wallet);
    }

    public void initPoolVariable(mWallet wallet)
    {
    }

    /**
     * Returns its input unchanged. Worker and total hashrates pass through it once before they are
     * stored, while the raw history samples in historyCurrent do not.
     */
    public double computeHashRate(double hash)
    {
        return hash;
    }

    @Override public void threadWalletStat(mWallet wallet)
    {
        initThreadVariable();
        // Clears the wallet's figures before the request; they are filled again only when the
        // response parses and passes isValid, in parseWalletStat.
        wallet.clearData();
        // Incremented once before each enqueued request. Every callback below ends in
        // updateActivity or updateActivityAdapter.
        total_api_for_update++;
        getWalletStat(wallet);
    }

    @Override public void threadMinerInfo()
    {
        initThreadVariable();
        // The coin history is replaced before any request runs; parseStatsMiner and
        // threadNetworkAndPoolInfo request history only when isValid reports it usable.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true), curProvider.curExchangeSecondary.getExchangerSymbolTo(true), mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));
        total_api_for_update++;
        getStatsMiner();
    }

    @Override public void threadWorkersList()
    {
        // Hits the same wallet endpoint as threadMinerInfo, and parseStatsMiner refreshes the
        // whole provider model, not just the worker list.
        initThreadVariable();
        total_api_for_update++;
        getStatsMiner();
    }

    @Override public void threadWorkerDetails(String worker)
    {
    }

    @Override public void threadPayouts()
    {
        initThreadVariable();
        total_api_for_update++;
        getMinerPayouts();
    }

    /**
     * Issues two requests, plus a third for coin history when coinHistory is valid, raising the
     * counter once for each request.
     */
    @Override public void threadNetworkAndPoolInfo()
    {
        initThreadVariable();
        total_api_for_update++;
        getPoolInfo();
        total_api_for_update++;
        getInfoFromRplantPool();
        if(curProvider.coinHistory.isValid()){
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    /**
     * Converts the parsed workers into mWorker entries in data, which is cleared first, and totals
     * shares, hashrates, the newest last-seen time and the live and dead counts into the wk_
     * fields. An empty worker list leaves every total at zero.
     */
    private void createWorkersObject(statsMiner walletStat, ArrayList<mWorker> data)
    {
        data.clear();
        wk_nworker_live = 0;
        wk_nworker_died = 0;
        wk_last_updated = 0;
        wk_total_current_hashrate = 0;
        wk_total_average_hashrate = 0;
        wk_valid = 0;
        wk_stale = 0;
        wk_invalid = 0;
        ArrayList<statsMiner.mWorker> workers = walletStat.getWorkers();
        for(int i = 0; i < workers.size(); i++){
            statsMiner.mWorker currentw = workers.get(i);
            mWorker nworker = new mWorker(wallet.pool.getCryptoKey());
            nworker.workerName = currentw.getName();
            nworker.setValidShares(currentw.getAccepted());
            nworker.setStaleShares(currentw.getStale());
            nworker.setInvalidShares(currentw.getRejected());
            nworker.setCurrentHashrate(computeHashRate(currentw.getCurrentHashrate()));
            nworker.setAverageHashrate(computeHashRate(currentw.getAverageHashrate()));
            nworker.setLastSeenShares(currentw.getLastSeenSecs());
            // Totals add raw values; computeHashRate is applied to them once later, when the
            // caller stores them.
            wk_total_current_hashrate += currentw.getCurrentHashrate();
            wk_total_average_hashrate += currentw.getAverageHashrate();
            wk_valid += currentw.getAccepted();
            wk_stale += currentw.getStale();
            wk_invalid += currentw.getRejected();
            // Keeps the largest last-seen value, so wk_last_updated becomes the most recent
            // activity across all workers.
            if(wk_last_updated < currentw.getLastSeenSecs()){
                wk_last_updated = currentw.getLastSeenSecs();
            }
            // Split by mWorker.isOffline, so wk_nworker_live plus wk_nworker_died always equals
            // the number of workers processed.
            if(nworker.isOffline()){
                wk_nworker_died++;
            }else{
                wk_nworker_live++;
            }
            data.add(nworker);
        }
    }

    //----------------------------------------------------------------------------------------------------------------//
    //---------------------- Module getWalletStat //
    private void getWalletStat(final mWallet w)
    {
        // %s takes the pool API base, :coin the lowercased crypto key and :miner the wallet
        // address.
        String url_endpoint_raw = "%s/wallets/:coin/:miner";
        String url = String.format(url_endpoint_raw, wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress()).replace(":coin", wallet.pool.getCryptoKey().toLowerCase());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback()
        {
            // A failed call cancels without calling updateActivityAdapter, so the wallet stays in
            // the cleared state set by threadWalletStat.
            @Override public void onFailure(Call call, IOException e)
            {
                call.cancel();
            }

            @Override public void onResponse(Call call, Response response)
            {
                try{
                    Gson gson = new Gson();
                    Type type = new TypeToken<statsMiner>()
                    {
                    }.getType();
                    // A null body, malformed JSON or a null parse result throws here and lands in
                    // the catch below, skipping parseWalletStat.
                    statsMiner walletStat = gson.fromJson(response.body().string(), type);
                    if(walletStat.isValid()){
                        parseWalletStat(w, walletStat);
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                // Reached after both a successful parse and a caught exception.
                updateActivityAdapter(w);
            }
        });
    }

    /**
     * Fills only the wallet's summary fields; the worker list built here is local and dropped, and
     * only the wk_ totals it produces are kept.
     */
    private void parseWalletStat(mWallet w, statsMiner walletStat)
    {
        w.requestTime = libDate.getCurrentTimeInLong();
        ArrayList<mWorker> workers = new ArrayList<mWorker>();
        createWorkersObject(walletStat, workers);
        w.lastUpdated = wk_last_updated;
        w.minerHashRate = computeHashRate(wk_total_current_hashrate);
        w.minerWorker = wk_nworker_live;
        w.minerWorkerDied = wk_nworker_died;
        // The mature balance is taken as an absolute value before conversion with the pool's
        // crypto divisor, unlike unpaidBalance in parseStatsMiner.
        w.minerBalance = cryptoConvert.valueToCoin(Math.abs(walletStat.getMature()), wallet.pool.getCryptoDiv());
    }

    //----------------------------------------------------------------------------------------------------------------//
    //---------------------- Module getStatsMiner //
    private void getStatsMiner()
    {
        // Same endpoint as getWalletStat, but the result fills curProvider instead of a wallet.
        String url_endpoint_raw = "%s/wallets/:coin/:miner";
        String url = String.format(url_endpoint_raw, wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress()).replace(":coin", wallet.pool.getCryptoKey().toLowerCase());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback()
        {
            @Override public void onFailure(Call call, IOException e)
            {
                call.cancel();
                // updateActivity runs on the failure path as well as after every response.
                updateActivity();
            }

            @Override public void onResponse(Call call, Response response)
            {
                try{
                    Gson gson = new Gson();
                    Type type = new TypeToken<statsMiner>()
                    {
                    }.getType();
                    statsMiner walletStat = gson.fromJson(response.body().string(), type);
                    if(walletStat.isValid()){
                        parseStatsMiner(walletStat);
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Rebuilds the provider's worker list, summary worker, balances, worker counts and hashrate
     * history from one response, then chains the network-data and coin-history requests.
     */
    private void parseStatsMiner(statsMiner walletStat)
    {
        curProvider.dataWorkers.clear();
        createWorkersObject(walletStat, curProvider.dataWorkers);
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        // statisticTime receives the newest worker last-seen time in milliseconds.
        curProvider.statisticTime = wk_last_updated;
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(wk_total_current_hashrate));
        curProvider.curWorker.setAverageHashrate(computeHashRate(wk_total_average_hashrate));
        curProvider.curWorker.setValidShares(wk_valid);
        curProvider.curWorker.setStaleShares(wk_stale);
        curProvider.curWorker.setInvalidShares(wk_invalid);
        curProvider.curWorker.setLastSeenShares(wk_last_updated);
        // Mature balance is stored as unpaid and immature separately, both scaled by the pool's
        // crypto divisor, with no absolute value applied.
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(walletStat.getMature(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(walletStat.getImmature(), wallet.pool.getCryptoDiv());
        // Sorted by mWorker's own ordering only after every worker has been added.
        Collections.sort(curProvider.dataWorkers);
        curProvider.workersActive = wk_nworker_live;
        curProvider.workersCount = wk_nworker_live + wk_nworker_died;
        curProvider.workersDied = wk_nworker_died;

        // Minimum payout comes from this wallet response, scaled the same way as the balances.
        curProvider.setMinPayout(cryptoConvert.valueToCoin(walletStat.getMinPayment(), wallet.pool.getCryptoDiv()));

        // All three history lists are cleared so they stay index-aligned and are rebuilt whole on
        // each response.
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        // moving average over the last 24 samples
        double avg_hr = 0;
        double hashrate = 0;
        int itr = 0;
        // Running window: samples 10, 20 and 30 give averages 10, 15 and 20. From index 24 on, the
        // sample 24 places back is subtracted, so the divisor stays at 24 and the window covers
        // indexes i-23 to i.
        for(int i = 0; i < walletStat.getHashrateSize(); i++){
            avg_hr += walletStat.getHashrate(i);
            if (i >= 24 ) {
                avg_hr -= walletStat.getHashrate(i-24);
                itr = 24;
            }else{
                itr += 1;
            }
            hashrate = avg_hr / itr;
            // Times are unix seconds from the graph's start time plus 600 s per index, not
            // milliseconds like statisticTime.
            curProvider.historyTime.add(walletStat.getTime(i));
            // The raw sample is stored as is, while the averaged value goes through
            // computeHashRate.
            curProvider.historyCurrent.add((float)walletStat.getHashrate(i));
            curProvider.historyAverage.add((float)computeHashRate(hashrate));
        }

        // Rplant pool
        total_api_for_update++;
        getInfoFromRplantPool();

        // The reward reference is set immediately, without waiting for the network request just
        // enqueued to return.
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        if(curProvider.coinHistory.isValid()){
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }

    }

    //----------------------------------------------------------------------------------------------------------------//
    //---------------------- Module getMinerPayouts //
    private void getMinerPayouts()
    {
        // Payments list for the same coin and wallet; the result is parsed into minerPayouts.
        String url_endpoint_raw = "%s/wallets/:coin/:miner/payments";
        String url = String.format(url_endpoint_raw, wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress()).replace(":coin", wallet.pool.getCryptoKey().toLowerCase());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback()
        {
            @Override public void onFailure(Call call, IOException e)
            {
                call.cancel();
                updateActivity();
            }

            @Override public void onResponse(Call call, Response response)
            {
                try{
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerPayouts>()
                    {
                    }.getType();
                    minerPayouts payoutsWallet = gson.fromJson(response.body().string(), type);
                    if(payoutsWallet.isValid()){
                        parseMinerPayouts(payoutsWallet);
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Fills dataPayouts newest first, with each payout's duration set to the seconds since the
     * next older payout, then stores the total amount and the span between newest and oldest
     * payout.
     */
    private void parseMinerPayouts(minerPayouts payoutsWallet)
    {
        curProvider.dataPayouts.clear();
        // Remains -1 when there are fewer than two payouts, because no gap can be measured.
        long total_payout_time = -1;
        double total_payout = 0;
        // getPaymentSize sorts payments newest first as a side effect, and the index-based reads
        // below rely on that order.
        int payouts_count = payoutsWallet.getPaymentSize();
        for(int i = 0; i < payouts_count; i++){
            minerPayouts.mPayout payout = payoutsWallet.getPaymentData(i);
            mPayout payout_target = new mPayout();
            payout_target.amount = cryptoConvert.valueToCoin(payout.getAmount(), wallet.pool.getCryptoDiv());
            payout_target.txHash = payout.getTxid();
            payout_target.paidOn = payout.getTimestamp();
            // Example: timestamps of 3,000,000, 2,000,000 and 500,000 ms give durations of 1000 s,
            // 1500 s and -1 for the oldest entry, and a total of 2500 s.
            long next_payout_time = -1;
            if(i < (payouts_count-1)){
                minerPayouts.mPayout nextpayout = payoutsWallet.getPaymentData(i+1);
                next_payout_time = (payout.getTimestamp() - nextpayout.getTimestamp()) / 1000;
                if(i == 0){
                    // The first measured gap lifts the total from -1 to 0 before adding, so the
                    // sum is not off by one.
                    total_payout_time = 0;
                }
                total_payout_time += next_payout_time;
            }
            payout_target.setDuration(next_payout_time);
            total_payout += payout_target.amount;
            curProvider.dataPayouts.add(payout_target);
        }
        // The total equals the newest timestamp minus the oldest, in seconds.
        curProvider.setPayoutTotalDuration(total_payout_time);
        curProvider.setPayoutTotalAmount(total_payout);
    }

    //----------------------------------------------------------------------------------------------------------------//
    //---------------------- Module getPoolInfo //
    private void getPoolInfo()
    {
        // Pool-wide statistics; the URL needs no wallet address or coin key.
        String url_endpoint_raw = "%s/pool-stats";
        String url = String.format(url_endpoint_raw, wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback()
        {
            @Override public void onFailure(Call call, IOException e)
            {
                call.cancel();
                updateActivity();
            }

            @Override public void onResponse(Call call, Response response)
            {
                try{
                    Gson gson = new Gson();
                    Type type = new TypeToken<poolStats>()
                    {
                    }.getType();
                    poolStats poolStat = gson.fromJson(response.body().string(), type);
                    if(poolStat.isValid()){
                        parsePoolInfo(poolStat);
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parsePoolInfo(poolStats poolStat)
    {
        // Pool hashrate is the sum of each region's latest sample, computed in
        // poolStats.getPoolHashrate.
        curProvider.pools.poolHashRate = poolStat.getPoolHashrate();
        curProvider.pools.poolActiveMiners = poolStat.getMinersCount();
        curProvider.pools.poolActiveWorkers = poolStat.getWorkerCount();

        // This response carries no block data, so these fields are set to -1 rather than left from
        // an earlier update.
        curProvider.pools.blocksPerHour = -1;
        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = -1;
    }

    //----------------------------------------------------------------------------------------------------------------//
    //---------------------- Module getInfoFromRplantPool //
    // returns network block time, difficulty and hashrate
    private void getInfoFromRplantPool()
    {
        // Fixed endpoint that does not depend on wallet.pool, so the network data comes from the
        // same source whatever pool the wallet uses.
        String url = "https://pool.rplant.xyz/api/poolminer2/raptoreum/a";
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback()
        {
            @Override public void onFailure(Call call, IOException e)
            {
                call.cancel();
                updateActivity();
            }

            @Override public void onResponse(Call call, Response response)
            {
                try{
                    Gson gson = new Gson();
                    Type type = new TypeToken<rplantMinerStats>()
                    {
                    }.getType();
                    rplantMinerStats walletStat = gson.fromJson(response.body().string(), type);
                    if(walletStat.isValid()){
                        parseInfoFromRplantPool(walletStat);
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseInfoFromRplantPool(rplantMinerStats walletStat)
    {
        curProvider.pools.networkBlockTime = walletStat.info.links.getBtime();
        curProvider.pools.networkDifficulty = walletStat.net.getD();
        curProvider.pools.networkHashrate = walletStat.net.getHr();
        // Coin per minute is computed for the user's preferred reference hashrate, the same value
        // passed to setRewardHashrateReference.
        curProvider.setCoinPerMin(walletStat.computeCoinPerMin(getHashrateByUserPref()));
    }

    /**
     * Returns a constant 1, independent of the min_payment value that parseStatsMiner passes to
     * setMinPayout.
     */
    public double getMinimumPayout()
    {
        return 1;
    }
}
