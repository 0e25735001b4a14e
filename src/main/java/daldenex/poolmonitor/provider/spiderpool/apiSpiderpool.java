/*
 * Fetches mining statistics for one wallet from a pool's HTTP API and copies the results into the
 * provider's shared state (curProvider) or into a given mWallet. The public thread methods are the
 * entry points: each calls initThreadVariable, then for every request it raises
 * total_api_for_update before calling a private get method. Each get method fills :coin (the
 * lower-cased crypto key) and, where used, :miner (the wallet address) into a path under the pool
 * API base. It then enqueues an asynchronous OkHttp call, decodes the body with Gson and, if the
 * decoded object reports itself valid, hands it to the matching parse method. Every response path
 * ends by refreshing the activity or the wallet adapter, so results arrive in whatever order the
 * server answers.
 */
package daldenex.poolmonitor.provider.spiderpool;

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
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Provider for one pool API. Requests run asynchronously, so parse methods that write the same
 * curProvider fields, such as the two kinds of hashrate chart, overwrite each other in response
 * order rather than call order.
 */
public class apiSpiderpool extends baseProvider {
    /**
     * Both constructors hand their arguments to baseProvider and then call initPoolVariable. That
     * method is empty here, so construction needs nothing beyond the base class.
     */
    public apiSpiderpool(processLoop process, mWallet wallet) {
        super(process, wallet);
        initPoolVariable(wallet);
    }

    /**
     * Same as the processLoop constructor, but built from a baseCrypto instead.
     */
    public apiSpiderpool(baseCrypto baseCrypto, mWallet wallet) {
        super(baseCrypto, wallet);
        initPoolVariable(wallet);
    }

    /**
     * Empty: this provider keeps no pool-specific fields, so there is nothing to set up per
     * wallet.
     */
    public void initPoolVariable(mWallet wallet) {
    }

    @Override
    public void threadWalletStat(mWallet w) {
        initThreadVariable();
        w.clearData();

        // The counter is raised before each call. The response is handled on another thread and
        // can arrive at any time after enqueue, so the count must already include this request by
        // then.
        total_api_for_update++;
        getWalletStats(w);

        total_api_for_update++;
        getWalletBalance(w);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();

        // Built from the pool's first crypto key. threadNetworkAndPoolInfo reads
        // curProvider.coinHistory to decide whether to request coin history, so that check sees
        // whatever this method last stored.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));

        // Prices use the exchange target symbols of the primary and secondary exchanges and the
        // exchanger keys of both the base crypto and the pool's crypto.
        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey)
        );

        total_api_for_update++;
        getMinerStats();

        total_api_for_update++;
        getMinerBalance();

        total_api_for_update++;
        getMinerMinimumPayout();

        total_api_for_update++;
        // An empty worker name requests the chart for the whole account rather than for one
        // worker.
        getMinerHashrateChart("");

        total_api_for_update++;
        getMinerEarningChart();

        total_api_for_update++;
        getMinerWorkers();
    }

    @Override
    public void threadWorkerDetails(String w) {
        initThreadVariable();

        total_api_for_update++;
        getMinerHashrateChart(w);
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();

        total_api_for_update++;
        getMinerWorkers();
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();

        total_api_for_update++;
        getMinerPayout();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();

        total_api_for_update++;
        getNetworkInfo();

        total_api_for_update++;
        getPoolInfo();

        total_api_for_update++;
        getPoolBlock();

        // The counter is raised inside the check, so it counts the coin-history request only when
        // that request is actually made.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            // The hashrate handed to the history request is the one chosen by
            // getHashrateByUserPref.
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------------
    //  WALLET INFO
    //--------------------------------------------------------------------------------------------------------------------------------------

    private void getWalletStats(final mWallet w) {
        // String.format inserts the pool API base first. The placeholders are then filled by
        // literal replace, which substitutes every occurrence; for example a crypto key "ABC"
        // becomes coin=abc.
        String url = String.format(
                "%s/subaccount/getSubaccountInfo?coin=:coin&subaccount=:miner&isGetSubaccountDetailInfo=true",
                wallet.pool.getPoolApi()
        );

        // The base URL comes from this provider's wallet, while the coin and address come from the
        // wallet passed in.
        url = url.replace(":coin", w.pool.getCryptoKey().toLowerCase());
        url = url.replace(":miner", w.getWalletAddress());

        libString.printdebug(bdebug,this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once and the callback runs on the HTTP client's worker thread. On a
        // transport failure the call is only cancelled, and the wallet adapter is not refreshed.
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); }
            @Override public void onResponse(Call call, Response response) {
                // Any exception is printed and swallowed. This covers a failed read of the body,
                // malformed JSON, or a null result from Gson on an empty body, which throws when
                // isValid is called.
                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<minerStats>(){}.getType();
                    minerStats objStats = gson.fromJson(response.body().string(), t);

                    // Fields are written only for a valid response; otherwise w keeps the values
                    // cleared in threadWalletStat.
                    if (objStats.isValid()) {
                        parseWalletStats(w, objStats);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // Placed outside the try, so the adapter is refreshed after success, invalid data
                // or a parse error alike.
                updateActivityAdapter(w);
            }
        });
    }

    /**
     * Stamps w with the current time and fills its hashrate and worker counts from the account
     * summary.
     */
    private void parseWalletStats(mWallet w, minerStats objStats) {
        w.requestTime        = libDate.getCurrentTimeInLong();
        w.lastUpdated        = w.requestTime;

        w.minerHashRate      = computeHashRate(objStats.getCurrentHashrate());
        // The reported hashrate is used only when both the reportedHashrateAsReference flag and
        // the pool's getPoolReported are true. Every other combination keeps the current hashrate.
        if (reportedHashrateAsReference) {
            if (w.pool.getPoolReported()) {
                w.minerHashRate  = computeHashRate(objStats.getReportedHashrate());
            } else {
                w.minerHashRate  = computeHashRate(objStats.getCurrentHashrate());
            }
        } else {
            w.minerHashRate  = computeHashRate(objStats.getCurrentHashrate());
        }

        // Active and died worker counts come straight from the response.
        w.minerWorker        = objStats.getActiveWorkers();
        w.minerWorkerDied    = objStats.getDiedWorkers();
    }

    /**
     * Same request pattern as getWalletStats, against the profit endpoint, and it writes only
     * w.minerBalance.
     */
    private void getWalletBalance(final mWallet w) {
        String url = String.format(
                "%s/subaccount/getSubaccountProfitInfo?coin=:coin&subaccount=:miner",
                wallet.pool.getPoolApi()
        );

        url = url.replace(":coin", w.pool.getCryptoKey().toLowerCase());
        url = url.replace(":miner", w.getWalletAddress());

        libString.printdebug(bdebug,this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); }
            @Override public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<minerBalance>(){}.getType();
                    minerBalance objBalance = gson.fromJson(response.body().string(), t);

                    if (objBalance.isValid()) {
                        parseWalletBalance(w, objBalance);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivityAdapter(w);
            }
        });
    }

    private void parseWalletBalance(mWallet w, minerBalance objBalance) {
        // Math.abs turns a negative unpaid value into a positive one before conversion. The
        // divisor comes from this provider's wallet pool, not from w.pool.
        double valueUnpaid = Math.abs(objBalance.getUnpaidEarning());

        w.minerBalance = cryptoConvert.valueToCoin(valueUnpaid, wallet.pool.getCryptoDiv());
    }


    //--------------------------------------------------------------------------------------------------------------------------------------
    //  Miner INFO
    //--------------------------------------------------------------------------------------------------------------------------------------

    private void getMinerStats() {
        // Same endpoint as getWalletStats, but for the provider's own wallet, with results going
        // to curProvider. Unlike the wallet variant, a transport failure here still calls
        // updateActivity.
        String url = String.format(
                "%s/subaccount/getSubaccountInfo?coin=:coin&subaccount=:miner&isGetSubaccountDetailInfo=true",
                wallet.pool.getPoolApi()
        );

        url = url.replace(":coin", wallet.pool.getCryptoKey().toLowerCase());
        url = url.replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug,this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); updateActivity(); }
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<minerStats>(){}.getType();
                    minerStats objStats = gson.fromJson(response.body().string(), t);

                    if (objStats.isValid()) {
                        parseMinerStats(objStats);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Copies worker counts and the three hashrates into curProvider. These hashrates are not
     * passed through computeHashRate, unlike the chart and worker paths.
     */
    private void parseMinerStats(minerStats objStats) {
        curProvider.requestTime        = libDate.getCurrentTimeInLong();

        curProvider.workersActive      = objStats.getActiveWorkers();
        curProvider.workersDied        = objStats.getDiedWorkers();
        curProvider.workersCount       = objStats.getTotalWorkers();

        // curWorker is re-initialised for the pool's crypto key before its hashrates are set, so
        // earlier values are not carried into this refresh.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setReportedHashrate(objStats.getReportedHashrate());
        curProvider.curWorker.setCurrentHashrate(objStats.getCurrentHashrate());
        curProvider.curWorker.setAverageHashrate(objStats.getAverageHashrate());

        // Runs after the curWorker hashrates have been set, so the reward reference is taken from
        // this response's values.
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // The share request is chained here, so it runs only when a valid stats response was
        // parsed. That is why its count is raised here and not in threadMinerInfo.
        total_api_for_update++;
        getMinerShare();
    }

    /**
     * Profit request for the provider's wallet, feeding the balances and the earning rate.
     */
    private void getMinerBalance() {
        String url = String.format(
                "%s/subaccount/getSubaccountProfitInfo?coin=:coin&subaccount=:miner",
                wallet.pool.getPoolApi()
        );

        url = url.replace(":coin", wallet.pool.getCryptoKey().toLowerCase());
        url = url.replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug,this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); updateActivity(); }
            @Override public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<minerBalance>(){}.getType();
                    minerBalance objBalance = gson.fromJson(response.body().string(), t);

                    if (objBalance.isValid()) {
                        parseMinerBalance(objBalance);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Unpaid, yesterday and per-minute earnings go through Math.abs before valueToCoin. Total
     * earning is converted as it comes, so a negative total stays negative.
     */
    private void parseMinerBalance(minerBalance objBalance) {
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(Math.abs(objBalance.getUnpaidEarning()), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(Math.abs(objBalance.getYesterdayEarning()), wallet.pool.getCryptoDiv());
        curProvider.setCoinPerMin(cryptoConvert.valueToCoin(Math.abs(objBalance.getEarningPerMinute()), wallet.pool.getCryptoDiv()));
        curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(objBalance.getTotalEarning(), wallet.pool.getCryptoDiv()));
    }

    /**
     * Fetches the user's minimum payment threshold, which is stored in curProvider.minPayout.
     */
    private void getMinerMinimumPayout(){
        String url = String.format(
                "%s/subaccount/getUserMinimumPayment?coin=:coin&subaccount=:miner",
                wallet.pool.getPoolApi()
        );

        url = url.replace(":coin", wallet.pool.getCryptoKey().toLowerCase());
        url = url.replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug,this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); updateActivity(); }
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<minerMinPayout>(){}.getType();
                    minerMinPayout objPayout = gson.fromJson(response.body().string(), t);

                    if (objPayout.isValid()) {
                        parseMinerMinimumPayout(objPayout);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerMinimumPayout(minerMinPayout objPayout) {
        // Stored as a positive value after Math.abs and valueToCoin with the pool's divisor.
        curProvider.minPayout = cryptoConvert.valueToCoin(Math.abs(objPayout.getMinimumPayout()), wallet.pool.getCryptoDiv());
    }

    /**
     * Called only from parseMinerStats; it fills the share counts of curWorker.
     */
    private void getMinerShare() {
        String url = String.format(
                "%s/worker/getUserValidRateShare?coin=:coin&subaccount=:miner",
                wallet.pool.getPoolApi()
        );

        url = url.replace(":coin", wallet.pool.getCryptoKey().toLowerCase());
        url = url.replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug,this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); updateActivity(); }
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<minerShare>(){}.getType();
                    minerShare objShare = gson.fromJson(response.body().string(), t);

                    if (objShare.isValid()) {
                        parseMinerShare(objShare);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerShare(minerShare objShare) {
        // Valid shares are assigned to the field directly, while stale and invalid shares go
        // through their setters.
        curProvider.curWorker.validShares = objShare.getValidShare();
        curProvider.curWorker.setStaleShares(objShare.getStaleShare());
        curProvider.curWorker.setInvalidShares(objShare.getInvalidShare());
    }

    /**
     * Requests hourly hashrate points. When w is not blank, a worker parameter is appended; for
     * example w "rig1" adds &worker=rig1. The blank test trims w, but w itself goes into the URL
     * untrimmed, and a null w throws before any request is made.
     */
    private void getMinerHashrateChart(String w) {
        String url = String.format(
                "%s/subaccount/getSubaccountHashrateDetailInfo?coin=:coin&subaccount=:miner&mode=hourly",
                wallet.pool.getPoolApi()
        );

        url = url.replace(":coin", wallet.pool.getCryptoKey().toLowerCase());
        url = url.replace(":miner", wallet.getWalletAddress());

        if (!w.trim().isEmpty()) {
            url = String.format("%s&worker=:worker", url);
            url = url.replace(":worker", w);
        }

        libString.printdebug(bdebug,this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); updateActivity(); }
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<minerHashrateChart>(){}.getType();
                    minerHashrateChart objHashrate = gson.fromJson(response.body().string(), t);

                    if (objHashrate.isValid()) {
                        parseMinerHashrateChart(objHashrate);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Fills three index-aligned lists: time, raw hashrate and a moving average over at most the
     * last six points. For hashrates 10, 20, 30, 40, 50, 60, 70 the averages are 10, 15, 20, 25,
     * 30, 35 and then 45, because the seventh step adds 70, drops 10 and divides 270 by 6.
     */
    private void parseMinerHashrateChart(minerHashrateChart objHashrate) {
        double sum = 0;
        double avg = 0;
        int cntr = 0;
        int dataCount = objHashrate.getDataCount();

        // Cleared first, so each response replaces the previous chart. A response with no points
        // leaves all three lists empty.
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();

        for(int i = 0; i<dataCount; i++) {
            sum = sum + computeHashRate(objHashrate.getChartHashrate(i));

            // Once six points have been summed, the point that falls out of the window is
            // subtracted, so sum always covers at most six points.
            if (i>=6) {
                sum = sum - computeHashRate(objHashrate.getChartHashrate(i-6));
                cntr = 6;
            } else cntr++;

            // cntr is at least 1 here, because it is either incremented or set to 6 before the
            // division.
            avg = sum / cntr;

            curProvider.historyTime.add(objHashrate.getChartTime(i));
            curProvider.historyCurrent.add((float) computeHashRate(objHashrate.getChartHashrate(i)));
            curProvider.historyAverage.add((float) avg);
        }
    }

    private void getMinerEarningChart() {
        String url = String.format(
                "%s/subaccount/getSubaccountProfitDetailInfo?coin=:coin&subaccount=:miner",
                wallet.pool.getPoolApi()
        );

        url = url.replace(":coin", wallet.pool.getCryptoKey().toLowerCase());
        url = url.replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug,this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); updateActivity(); }
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<minerEarningChart>(){}.getType();
                    minerEarningChart objEarning = gson.fromJson(response.body().string(), t);

                    if (objEarning.isValid()) {
                        parseMinerEarningChart(objEarning);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Fills two index-aligned lists of day time and day profit. Profit values are cast to float as
     * returned, without valueToCoin scaling.
     */
    private void parseMinerEarningChart(minerEarningChart objEarning) {
        int dataCount = objEarning.getDataCount();
        minerEarningChart.mDayProfitList objPaid;

        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();

        for(int i = 0; i<dataCount; i++) {
            objPaid = objEarning.getDayProfit(i);
            curProvider.historyTimeShare.add(objPaid.getTime());
            curProvider.historyShare.add((float) objPaid.getDayProfit());
        }
    }

    private void getMinerWorkers() {
        String url = String.format(
                "%s/worker/getSubaccountWorkerDetailInfo?coin=:coin&subaccount=:miner",
                wallet.pool.getPoolApi()
        );

        url = url.replace(":coin", wallet.pool.getCryptoKey().toLowerCase());
        url = url.replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug,this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); updateActivity(); }
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<minerWorkers>(){}.getType();
                    minerWorkers objWorkers = gson.fromJson(response.body().string(), t);

                    if (objWorkers.isValid()) {
                        parseMinerWorkers(objWorkers);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Rebuilds curProvider.dataWorkers from the response, one mWorker per entry. It also records
     * the latest share time across all workers.
     */
    private void parseMinerWorkers(minerWorkers objWorkers) {
        int dataCount = objWorkers.getDataCount();

        minerWorkers.mWorker objWorker;
        mWorker objNewWorker;
        // Starts at -1, so with no workers statisticTime and curWorker's last-seen time both end
        // up as -1.
        long lastShare = -1;

        curProvider.dataWorkers.clear();

        for(int i = 0; i<dataCount; i++) {
            objWorker = objWorkers.getWorker(i);

            objNewWorker = new mWorker(wallet.pool.getCryptoKey());

            objNewWorker.workerName = objWorker.getWorkerName();

            objNewWorker.setHaveOnlineWorkerInfo(true);
            objNewWorker.setIsOnline(objWorker.isOnline());

            objNewWorker.setLastSeenShares(objWorker.getLastShareTime());

            // Valid shares are set to -1 for every worker; this path supplies only stale and
            // reject counts.
            objNewWorker.setValidShares(-1);
            objNewWorker.setStaleShares(objWorker.getStaleShare());
            // The reject count from the response is stored as invalid shares.
            objNewWorker.setInvalidShares(objWorker.getRejectShare());

            // Keeps a running maximum; for last-share times 500, 900 and 700 it ends at 900.
            if (lastShare < objWorker.getLastShareTime()) {
                lastShare = objWorker.getLastShareTime();
            }

            objNewWorker.setReportedHashrate(computeHashRate(objWorker.getReportedHashrate()));
            objNewWorker.setCurrentHashrate(computeHashRate(objWorker.getCurrentHashrate()));
            objNewWorker.setAverageHashrate(computeHashRate(objWorker.getAverageHashrate()));

            curProvider.dataWorkers.add(objNewWorker);
        }

        // Sorting relies on mWorker's natural ordering, so it needs mWorker to be Comparable, and
        // the display order follows its compareTo.
        Collections.sort(curProvider.dataWorkers);

        curProvider.statisticTime        = lastShare;
        curProvider.curWorker.setLastSeenShares(lastShare);
    }

    private void getMinerPayout() {
        String url = String.format(
                "%s/subaccount/getSubaccountPaymentRecord?coin=:coin&subaccount=:miner",
                wallet.pool.getPoolApi()
        );

        url = url.replace(":coin", wallet.pool.getCryptoKey().toLowerCase());
        url = url.replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug,this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); updateActivity(); }
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<minerPayouts>(){}.getType();
                    minerPayouts objPayouts = gson.fromJson(response.body().string(), t);

                    if (objPayouts.isValid()) {
                        parseMinerPayout(objPayouts);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Converts each payment and records the gap in seconds between it and the next entry. For
     * entries at 3,600,000, 1,800,000 and 0 ms, the durations are 1800, 1800 and -1, and the total
     * is 3600.
     */
    private void parseMinerPayout(minerPayouts objPayouts) {
        int dataCount = objPayouts.getDataCount();

        long paidBefore   = -1;
        long totalInterval   = 0;

        minerPayouts.mPayout objPayment;
        mPayout objNewPayment;

        curProvider.dataPayouts.clear();
        for(int i = 0; i < dataCount; i++) {
            objPayment = objPayouts.getPayment(i);

            if (i<dataCount-1) {
                // The division by 1000 turns millisecond timestamps into seconds. Gaps are
                // positive only when entries are ordered newest first.
                paidBefore = objPayment.getTimestamp() - objPayouts.getPayment(i + 1).getTimestamp();
                paidBefore = paidBefore/1000;
                totalInterval = totalInterval + paidBefore;
            } else {
                // The last entry has no following payment, so its duration is -1 and it adds
                // nothing to totalInterval.
                paidBefore = -1;
            }

            objNewPayment = new mPayout();
            // Amounts are scaled with the pool's divisor; paidOn keeps the raw timestamp.
            objNewPayment.amount = cryptoConvert.valueToCoin(objPayment.getAmount(), wallet.pool.getCryptoDiv());
            objNewPayment.txHash = objPayment.getTx();
            objNewPayment.paidOn = objPayment.getTimestamp();
            objNewPayment.setDuration(paidBefore);

            double diff = objNewPayment.amount;
            curProvider.dataPayouts.add(objNewPayment);
        }

        // The sum of all gaps spans the oldest to the newest payment and is zero when there are
        // fewer than two payments.
        curProvider.setPayoutTotalDuration(totalInterval);
    }

    /**
     * Network-wide values need only the coin, so no miner placeholder is used.
     */
    private void getNetworkInfo(){
        String url = String.format(
                "%s/network/getNetworkHashrateInfo?coin=:coin",
                wallet.pool.getPoolApi()
        );

        url = url.replace(":coin", wallet.pool.getCryptoKey().toLowerCase());

        libString.printdebug(bdebug,this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); updateActivity(); }
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<poolNetworkInfo>(){}.getType();
                    poolNetworkInfo objNetwork = gson.fromJson(response.body().string(), t);

                    if (objNetwork.isValid()) {
                        parseNetworkInfo(objNetwork);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Block time, difficulty and hashrate are copied without conversion.
     */
    private void parseNetworkInfo(poolNetworkInfo objNetwork) {
        curProvider.pools.networkBlockTime        = objNetwork.getBlockTime();
        curProvider.pools.networkDifficulty       = objNetwork.getNetworkDifficulty();
        curProvider.pools.networkHashrate         = objNetwork.getNetworkHashrate();
    }

    private void getPoolInfo(){
        String url = String.format(
                "%s/pool/getPoolInfo?coin=:coin",
                wallet.pool.getPoolApi()
        );

        url = url.replace(":coin", wallet.pool.getCryptoKey().toLowerCase());

        libString.printdebug(bdebug,this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); updateActivity(); }
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<poolPoolInfo>(){}.getType();
                    poolPoolInfo objPoolInfo = gson.fromJson(response.body().string(), t);

                    if (objPoolInfo.isValid()) {
                        parsePoolInfo(objPoolInfo);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Pool hashrate and total miner and worker counts are copied without conversion.
     */
    private void parsePoolInfo(poolPoolInfo objPoolInfo) {
        curProvider.pools.poolHashRate            = objPoolInfo.getPoolHashrate();

        curProvider.pools.poolActiveMiners        = objPoolInfo.getMinersTotal();
        curProvider.pools.poolActiveWorkers       = objPoolInfo.getWorkerTotal();
    }

    /**
     * Fetches the pool's found blocks; only the one returned by getLastBlock is used.
     */
    private void getPoolBlock() {
        String url = String.format(
                "%s/pool/getPoolFoundBlockInfo?coin=:coin",
                wallet.pool.getPoolApi()
        );

        url = url.replace(":coin", wallet.pool.getCryptoKey().toLowerCase());

        libString.printdebug(bdebug,this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); updateActivity(); }
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<poolBlocks>(){}.getType();
                    poolBlocks objBlocks = gson.fromJson(response.body().string(), t);

                    if (objBlocks.isValid()) {
                        parsePoolBlock(objBlocks);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * The last block's reward, height and time are copied into three pool fields.
     */
    private void parsePoolBlock(poolBlocks objBlocks) {
        poolBlocks.mBlock objBlock = objBlocks.getLastBlock();

        curProvider.pools.blocksPerHour           = objBlock.getBlockReward();
        curProvider.pools.lastBlockMinedNumber    = objBlock.getBlockHeight();
        curProvider.pools.lastBlockMinedTime      = objBlock.getBlockTime();
    }

    // Seconds until the remaining coins are earned at the given per-minute rate; 120 days when there is no rate.
    public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin) {
        if (coinPerMin<=0) {
            return (120 * 24) * 60 * 60L;
        }

        // The rate is coins per minute, so dividing by 60 gives coins per second and the result is
        // in seconds. For example, minPayout 0.1, unpaidBalance 0.04 and coinPerMin 0.0006 give
        // 0.00001 per second and 6000 seconds.
        double diffCoin = minPayout - unpaidBalance;
        double coinPerSecond = coinPerMin/60;

        // The cast truncates toward zero, so 5999.7 seconds becomes 5999. Multiplying by 1000 and
        // dividing back keeps that whole-second value.
        long result = ((long)(diffCoin/coinPerSecond)) * 1000;
        result /= 1000;
        // An unpaid balance already above minPayout gives a negative gap, which is reported as 0
        // rather than a negative wait.
        return result < 0 ? 0 : result;
    }


    /**
     * Returns its argument unchanged, so hashrates are kept in the units the pool reports.
     * Changing it affects the wallet, chart and worker values that pass through it, but not the
     * curWorker hashrates set in parseMinerStats.
     */
    private double computeHashRate(double hashrate) {
        return hashrate;
    }
}
