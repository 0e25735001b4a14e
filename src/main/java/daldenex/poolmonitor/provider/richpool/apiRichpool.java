/*
 * Fetches miner, chart, payout and pool data for one wallet from the pool's REST API and writes it
 * into the shared provider state (curProvider) or into a wallet entry. The non-empty thread* entry
 * points call initThreadVariable, add one to total_api_for_update for each request they start, and
 * queue asynchronous OkHttp calls. Each callback parses the JSON with Gson into the small model
 * classes, writes the values when the response is usable, and then tells the activity to update.
 * The requests run in parallel, so their writes to curProvider can land in any order.
 * computeNextPayment is a static helper that estimates the seconds until the next daily payout
 * slot.
 */
package daldenex.poolmonitor.provider.richpool;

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
import daldenex.poolmonitor.provider.mPayout;
import daldenex.poolmonitor.provider.mWorker;
import daldenex.poolmonitor.service.processLoop;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiRichpool extends baseProvider {

    /**
     * The quotes make T and Z literal characters, so the pattern matches text such as the
     * reference timestamp below and does not read the Z as a zone.
     */
    public static final String RICHPOOL_UTC_PAYOUT_DATE_FORMAT     = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Returns the seconds from now until the expected payout. The wait is the amount still missing
     * (min_payout - unpaid_balance) divided by coin_per_min / 60 (coins per second), which gives
     * seconds. It is then moved to the next daily payout slot. Example: min_payout 0.1,
     * unpaid_balance 0.04 and coin_per_min 0.006 give 0.06 / 0.0001 = 600 seconds before snapping.
     */
    public static long computeNextPayment(double min_payout, double unpaid_balance, double coin_per_min){
        long next_payment = 10368000; // 120 days in seconds
        // Without a coin rate no estimate is possible, so a fixed 10368000 seconds is returned and
        // is not snapped to a slot.
        if(coin_per_min<=0){
            next_payment = 10368000;
        }else{
            double coin_per_second = coin_per_min / 60;
            double missing_coin = min_payout - unpaid_balance;
            next_payment = (long) (missing_coin / coin_per_second);
            next_payment = ((next_payment * 1000) / 1000);
            // An unpaid_balance already at or above min_payout gives a negative wait. It is clamped
            // to zero, so the payout falls on the next slot.
            if(next_payment < 0) next_payment = 0;
            // Turns the wait into an absolute epoch time in milliseconds, so a Calendar can read
            // its hour and minute.
            long currentDateTimeLong = libDate.getCurrentTimeInLong();
            next_payment = (currentDateTimeLong+(next_payment*1000));

            // Calendar.getInstance() uses the default time zone, so nhour and nminute are local
            // wall-clock values.
            Date date = new Date(next_payment);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int nhour = cal.get(Calendar.HOUR_OF_DAY);
            int nminute = cal.get(Calendar.MINUTE);

            // the pool pays out daily at the time of day of this reference timestamp
            long nextPayment = libDate.fromISO8601UTC("2021-05-13T11:30:00Z", RICHPOOL_UTC_PAYOUT_DATE_FORMAT);
            // Only the hour and minute of the reference are used and its date is ignored. They are
            // read in the same default time zone as the estimate, so both sides are compared in
            // local time.
            Date refDate = new Date(nextPayment);
            Calendar refCal = Calendar.getInstance();
            refCal.setTime(refDate);
            int nexthour = refCal.get(Calendar.HOUR_OF_DAY);
            int nextminute = refCal.get(Calendar.MINUTE);

            // Moves the estimate onto the next slot strictly after it. With a slot at 11:30, an
            // estimate of 09:45 becomes 11:30 the same day, while 11:30 exactly or 14:00 becomes
            // 11:30 the next day. The estimate's seconds and milliseconds are kept.
            if(nhour<nexthour){
                cal.set(Calendar.HOUR_OF_DAY, nexthour);
                cal.set(Calendar.MINUTE, nextminute);
            } else if (nhour == nexthour){
                if(nminute < nextminute){
                    cal.set(Calendar.HOUR_OF_DAY, nexthour);
                    cal.set(Calendar.MINUTE, nextminute);
                }else{
                    cal.add(Calendar.DATE, 1);
                    cal.set(Calendar.HOUR_OF_DAY, nexthour);
                    cal.set(Calendar.MINUTE, nextminute);
                }
            } else {
                cal.add(Calendar.DATE, 1);
                cal.set(Calendar.HOUR_OF_DAY, nexthour);
                cal.set(Calendar.MINUTE, nextminute);
            }

            // Converts back to seconds from a fresh clock read, and the integer division drops any
            // leftover milliseconds. The result can be up to a day later than the estimate before
            // snapping.
            next_payment = (cal.getTime().getTime() - libDate.getCurrentTimeInLong()) / 1000;
        }
        return next_payment;
    }

    /**
     * Both constructors pass their source to baseProvider and then call initPoolVariable, which
     * sets nothing for this pool.
     */
    public apiRichpool(baseCrypto mCrypto, mWallet wallet){
        super(mCrypto, wallet);
        initPoolVariable(wallet);
    }

    public apiRichpool(processLoop mProcess, mWallet wallet){
        super(mProcess, wallet);
        initPoolVariable(wallet);
    }

    @Override
    public void threadWalletStat(mWallet wallet){
        initThreadVariable();
        wallet.clearData();
        total_api_for_update++;
        getWalletStat(wallet);
    }

    @Override
    public void threadMinerInfo(){
        initThreadVariable();

        // Replaces the coin history with a new mCoinHistory before any request is queued.
        this.curProvider.coinHistory = new mCoinHistory("x");

        // The price lookup takes the exchange symbols of the primary and secondary exchangers and
        // the exchanger keys of the base coin and of the pool's coin.
        threadCoinAndCurrencyPriceFromOurServer(this.curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                this.curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey)
        );

        // Each request started adds one to the counter. The four requests run at the same time and
        // their callbacks may finish in any order.
        total_api_for_update++;
        getStatsMiner();
        total_api_for_update++;
        getChartHistory();
        total_api_for_update++;
        getPoolInfo();
        total_api_for_update++;
        getEtherChainStats();
    }

    @Override
    public void threadWorkersList(){
        initThreadVariable();
        total_api_for_update++;
        getStatsMiner();
    }

    @Override
    public void threadNetworkAndPoolInfo(){
        initThreadVariable();
        total_api_for_update++;
        getEtherChainStats();
        total_api_for_update++;
        getPoolInfo();
    }

    @Override
    public void threadPayouts(){
        initThreadVariable();
        total_api_for_update++;
        getMinerPayouts();
    }

    /**
     * Makes no request. Per-worker rows are built from the miner endpoint in parseStatsMiner.
     */
    @Override
    public void threadWorkerDetails(String name){
    }

    public void initPoolVariable(mWallet wallet){
    }

    private void getWalletStat(mWallet wallet){
        // Replaces the literal :miner path segment with the wallet address, so <api>/miners/:miner
        // becomes <api>/miners/<address>. The address comes from this.wallet, while parsed values
        // go to the wallet argument.
        String url = String.format("%s/miners/:miner", this.wallet.pool.getPoolApi()).replace(":miner", this.wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        // enqueue returns at once, and the callback runs later on an OkHttp worker thread.
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                call.cancel();
            }
            @Override public void onResponse(Call call, final Response response) {
                try {
                    Gson gson       = new Gson();
                    Type ref        = new TypeToken<minerStats>() {}.getType();
                    // The body can be read only once. A malformed or empty body makes gson throw
                    // or return null, and the isValid call on null then throws. Both cases are
                    // caught, so updateActivityAdapter still runs.
                    minerStats data = gson.fromJson(response.body().string(), ref);
                    if(data.isValid()) parseWalletStat(wallet, data);
                } catch (Exception e){e.printStackTrace();}
                updateActivityAdapter(wallet);
            }
        });
    }

    private void parseWalletStat(mWallet wallet, minerStats data){
        // requestTime and lastUpdated share one clock read.
        wallet.requestTime          = libDate.getCurrentTimeInLong();
        wallet.lastUpdated          = wallet.requestTime;
        minerStats.mResult ms       = data.getResult();
        minerStats.mPerformance mp  = ms.getPerformance();
        wallet.minerHashRate        = computeHashRate(ms.getTotalHashRate());
        wallet.minerWorker          = mp.getTotalWorkers();
        // No dead-worker count is read, so every listed worker counts as alive.
        wallet.minerWorkerDied      = 0;
        // Math.abs keeps the shown balance non-negative even when the pool reports a negative
        // unpaid value. The raw pool value is converted to coins with the pool's crypto divisor.
        wallet.minerBalance         = cryptoConvert.valueToCoin(Math.abs(ms.getUnpaidBalance()), this.wallet.pool.getCryptoDiv());
    }

    private void getStatsMiner(){
        // Same miner endpoint as getWalletStat, but the result fills the shared curProvider
        // instead of a wallet.
        String url = String.format("%s/miners/:miner", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                call.cancel();
                // updateActivity runs both on failure and after a response, so the screen is told
                // once per request either way.
                updateActivity();
            }
            @Override public void onResponse(Call call, final Response response) {
                try {
                    Gson gson       = new Gson();
                    Type ref        = new TypeToken<minerStats>() {}.getType();
                    minerStats data = gson.fromJson(response.body().string(), ref);
                    if (data.isValid()) parseStatsMiner(data);
                } catch (Exception e){e.printStackTrace();}
                updateActivity();
            }
        });
    }

    private void parseStatsMiner(minerStats data){
        minerStats.mResult ms       = data.getResult();
        minerStats.mPerformance mp  = ms.getPerformance();
        this.curProvider.requestTime            = libDate.getCurrentTimeInLong();
        this.curProvider.unpaidBalance          = cryptoConvert.valueToCoin(ms.getUnpaidBalance(), wallet.pool.getCryptoDiv());
        this.curProvider.immatureBalance        = cryptoConvert.valueToCoin(ms.getPendingBalance(), wallet.pool.getCryptoDiv());
        this.curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(ms.getTotalPaid(), wallet.pool.getCryptoDiv()));
        this.curProvider.setStatisticTime(this.curProvider.requestTime);
        // No per-share timestamp is read, so the request time stands in for last seen.
        this.curProvider.curWorker.setLastSeenShares(this.curProvider.requestTime);
        this.curProvider.curWorker.setCurrentHashrate(computeHashRate(ms.getTotalHashRate()));
        // The average is filled only when none is set yet. parseChartHistory always sets it from
        // the last chart point, so whichever callback finishes first, a chart average is the value
        // that stays.
        if(this.curProvider.curWorker.averageHashrate<=0.0)
            this.curProvider.curWorker.setAverageHashrate(computeHashRate(ms.getTotalHashRate()));
        // -1 is stored for share counts this endpoint does not report.
        this.curProvider.curWorker.setValidShares(-1);
        this.curProvider.curWorker.setStaleShares(-1);
        this.curProvider.curWorker.setInvalidShares(-1);

        // Every listed worker is counted as active, and the died count is set to 0.
        this.curProvider.setWorkersCount(mp.getTotalWorkers());
        this.curProvider.setWorkersActiveCount(mp.getTotalWorkers());
        this.curProvider.setWorkersDiedCount(0);
        this.curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // dailyEarn is spread over 1440 minutes per day, so a daily 0.0144 gives 0.00001 per
        // minute.
        this.curProvider.setCoinPerMin(ms.getDailyEarn() / 1440);

        // fill worker data
        this.curProvider.dataWorkers.clear();
        // The list was cleared just above and is rebuilt from this response, so workers no longer
        // reported disappear.
        HashMap<String, minerStats.mWorker> workers = mp.getWorkers();
        long curTime = libDate.getCurrentTimeInLong();
        for (Map.Entry<String, minerStats.mWorker> entry : workers.entrySet()) {
            String workerName               = entry.getKey().toString();
            minerStats.mWorker wrk          = entry.getValue();
            mWorker worker                  = new mWorker(wallet.pool.getCryptoKey());
            worker.workerName               = workerName;
            worker.setValidShares(-1);
            worker.setStaleShares(-1);
            // reject becomes the invalid-share count, and accept serves as both current and
            // average hashrate because no separate per-worker average is read.
            worker.setInvalidShares(wrk.reject);
            worker.setCurrentHashrate(computeHashRate(wrk.accept));
            worker.setAverageHashrate(computeHashRate(wrk.accept));
            worker.setLastSeenShares(curTime);
            this.curProvider.dataWorkers.add(worker);
        }
        // Sorted with mWorker's own ordering once all rows are added.
        Collections.sort(this.curProvider.dataWorkers);
    }

    private void getChartHistory(){
        // The performance endpoint returns a JSON array, so it is parsed straight into a list of
        // mHashrate.
        String url = String.format("%s/miners/:miner/performance", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override public void onResponse(Call call, final Response response) {
                try {
                    Gson gson                   = new Gson();
                    Type ref                    = new TypeToken<ArrayList<mHashrate>>() {}.getType();
                    ArrayList<mHashrate> data   = gson.fromJson(response.body().string(), ref);
                    if (data != null) parseChartHistory(data);
                } catch (Exception e){e.printStackTrace();}
                updateActivity();
            }
        });
    }

    private void parseChartHistory(ArrayList<mHashrate> data){
        // All five series are cleared together so they stay index-aligned: entry i of each list
        // comes from the same chart point.
        this.curProvider.historyTime.clear();
        this.curProvider.historyCurrent.clear();
        this.curProvider.historyAverage.clear();
        this.curProvider.historyTimeShare.clear();
        this.curProvider.historyShare.clear();

        int workerListSize = data.size();
        // The sort uses mHashrate.compareTo on the created field.
        if (workerListSize > 1) Collections.sort(data);
        for (int i = 0; i < workerListSize; i++) {
            mHashrate hr    = data.get(i);
            this.curProvider.historyTime.add(hr.getCreated());
            this.curProvider.historyCurrent.add((float) hr.getCurrent());
            this.curProvider.historyAverage.add((float) hr.getAverage());

            this.curProvider.historyTimeShare.add(hr.getCreated());
            // The share series holds each point's rejected value, on the same timestamps as the
            // hashrate series.
            this.curProvider.historyShare.add((float) hr.getRejected());
        }
        // After the sort, the last point's average becomes the current worker's average. An empty
        // chart leaves it unchanged.
        if(workerListSize>0)
            this.curProvider.curWorker.setAverageHashrate(computeHashRate(data.get(workerListSize-1).getAverage()));
    }

    private void getMinerPayouts(){
        // The payments endpoint returns a JSON array of minerPayout records.
        String url = String.format("%s/miners/:miner/payments", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override public void onResponse(Call call, final Response response) {
                try {
                    Gson gson                       = new Gson();
                    Type ref                        = new TypeToken<ArrayList<minerPayout>>() {}.getType();
                    ArrayList<minerPayout> payouts  = gson.fromJson(response.body().string(), ref);
                    if (payouts != null) parseMinerPayouts(payouts);
                } catch (Exception e){e.printStackTrace();}
                updateActivity();
            }
        });
    }

    private void parseMinerPayouts(ArrayList<minerPayout> payouts){
        // Stays -1 when there are fewer than two payouts, since no interval can be measured.
        long totalDuration              = -1;
        this.curProvider.dataPayouts.clear();
        int listSize = payouts.size();
        // minerPayout.compareTo puts later created strings first, so index 0 is the newest payout.
        if (listSize > 1) Collections.sort(payouts);
        for (int i = 0; i < listSize; i++) {
            minerPayout paid    = payouts.get(i);
            mPayout payout      = new mPayout();
            payout.amount       = cryptoConvert.valueToCoin(paid.getAmount(), wallet.pool.getCryptoDiv());
            payout.txHash       = paid.getTxHash();
            payout.paidOn       = paid.getCreated();
            long duration       = -1;
            // Each duration is the gap in seconds back to the next older payout, and the oldest
            // payout gets -1. For payouts 3, 2 and 1 days ago this gives 86400, 86400 and -1, and
            // totalDuration becomes 172800.
            if(i<(listSize - 1)){
                minerPayout nextpaid    = payouts.get(i+1);
                duration                = (paid.getCreated() - nextpaid.getCreated()) / 1000;
                // totalDuration changes from -1 to 0 only at the first gap, before that gap is
                // added.
                if (i == 0) totalDuration = 0;
                totalDuration           += duration;
            }
            payout.setDuration(duration);
            double amount   = payout.amount;
            this.curProvider.dataPayouts.add(payout);
        }
        this.curProvider.setPayoutTotalDuration(totalDuration);
    }

    private void getPoolInfo(){
        // Pool-wide endpoint, so no miner address is inserted.
        String url = String.format("%s/pool", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override public void onResponse(Call call, final Response response) {
                try {
                    Gson gson           = new Gson();
                    Type ref            = new TypeToken<poolStats>() {}.getType();
                    poolStats pools = gson.fromJson(response.body().string(), ref);
                    if(pools.isValid()) parsePoolInfo(pools);
                } catch (Exception e){e.printStackTrace();}
                updateActivity();
            }
        });
    }

    private void parsePoolInfo(poolStats pools){
        // getPool falls back to a default mPool when the list is missing or empty. That gives 0
        // hashrate, 0 miners and the default minimum payout of 0.0001.
        poolStats.mPool pool                = pools.getPool();
        this.curProvider.pools.poolHashRate = pool.getPoolHashrate();
        this.curProvider.pools.poolActiveMiners = pool.getTotalMiners();
        this.curProvider.setMinPayout(pool.getMinimumPayout());
    }

    /**
     * Returns the value unchanged. Wallet, current-worker and per-worker hashrates pass through
     * it, while the chart series store raw values.
     */
    public double computeHashRate(double hashrate){
        return hashrate;
    }
}
