/*
 * Fetches a miner's account stats, workers, payouts, hashrate and reward charts, and the pool-wide
 * stats from the pool's REST API. The parsed values go into curProvider, or into a given wallet
 * for the wallet summary. Each thread method starts asynchronous OkHttp requests. Their callbacks
 * use Gson to turn the JSON into minerStats, minerChart, minerWorkers, minerPayouts or poolStats,
 * and pass valid results to a parse method. Parsing the account stats starts further requests for
 * the hashrate chart and, when the coin history is valid, for that history. computeNextPayment is
 * a static helper that turns a balance, a payout minimum and an earning rate into seconds until
 * the next payout.
 */
package daldenex.poolmonitor.provider.poolflare;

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
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Provider for the Poolflare pool API. Each thread method raises total_api_for_update once for
 * every request it starts, and does so before the request is enqueued. Every onResponse then calls
 * an update method, even when parsing throws. onFailure cancels the call; for the miner screen's
 * requests it also calls updateActivity, so a failed request still counts as done.
 */
public class apiPoolflare extends baseProvider {

    /**
     * Minimum payout in coin units, chosen by the pool's crypto key: 0.5 for KDA and 1.0 for every
     * other coin. parseMinerStats stores it as curProvider.minPayout.
     */
    public double getMinimumPayout() {
        switch (wallet.pool.getCryptoKey()) {
            case "KDA": return 0.5f;
        }
        return 1.0f;
    }

    /**
     * Estimates the seconds until the next payout. The base estimate is (minPayout -
     * unpaidBalance) / (coinPerMin / 60), in seconds. For example, minPayout 1.0, unpaidBalance
     * 0.4 and coinPerMin 0.12 give 0.6 / 0.002 = 300. If payouts exist, the estimate is pushed
     * back so it lands at least delta after the payout at index 0. dataPay must therefore hold the
     * latest payout first, with paidOn in milliseconds.
     */
    public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin, String coinSymbol, ArrayList<mPayout> dataPay) {

        // A zero or negative coinPerMin would divide by zero or give a negative time. It returns
        // 120 days instead, which is 10,368,000 seconds.
        if(coinPerMin <= 0d) {
            return 86400 * 120; // 120 days
        }

        long secondsToPay, nextseconds;
        double v = (minPayout - unpaidBalance);
        // An unpaid balance already at or above the minimum gives a base estimate of 0 seconds.
        // For example, minPayout 1.0 and unpaidBalance 1.3 give v = 0.
        if(v < 0) { v = 0d; }

        secondsToPay = (long)(v / (coinPerMin / 60d));
        nextseconds = (secondsToPay * 1000) / 1000;

        if(dataPay.size() > 0) {
            // minimum interval between two payouts, in seconds
            long delta = 3600;
            // KDA uses a 12-hour gap (43200 s); every other coin uses one hour.
            if(coinSymbol.equalsIgnoreCase("KDA")) { delta = 43200; }

            long nowSeconds = libDate.getCurrentTimeInLong() / 1000;
            long estimatedPayoutTime = nowSeconds + nextseconds;

            // paidOn is in milliseconds, so it is divided by 1000 to match nowSeconds.
            long payoutTime = dataPay.get(0).paidOn / 1000L;

            // An estimate that lands less than delta after the latest payout is moved to exactly
            // delta after it. Example: latest payout 1000 s ago, base estimate 300 s, delta 3600.
            // Then 1300 < 3600, so nextseconds = payoutTime + 3600 - now = 2600.
            if(estimatedPayoutTime - payoutTime < delta) {
                nextseconds = payoutTime + delta - nowSeconds;
            }
        }

        if(nextseconds < 0) { nextseconds = 0; }
        return nextseconds;
    }

    // constructor
    public apiPoolflare(baseCrypto cCoin, mWallet pWallet) {
        super(cCoin, pWallet);

        initPoolVariable(pWallet);
    }

    public apiPoolflare(processLoop p, mWallet w) {
        super(p, w);
        initPoolVariable(w);
    }

    /**
     * Does nothing; both constructors call it after the base constructor has run.
     */
    public void initPoolVariable(mWallet w) {
    }

    @Override
    public void threadWalletStat(mWallet w) {
        initThreadVariable();
        w.clearData();

        total_api_for_update++;
        getWalletMinerStats(w);
    }

    @Override
    public void threadMinerInfo() {
        // Starts the price lookup and three account requests. Once the stats arrive,
        // parseMinerStats adds up to two more requests, so the counter can still grow after this
        // method returns.
        initThreadVariable();
        // A fresh coin history is set before getMinerStats runs, because parseMinerStats and
        // threadNetworkAndPoolInfo both test curProvider.coinHistory.isValid().
        curProvider.coinHistory = new mCoinHistory(this.wallet.pool.getCryptoKey(0));

        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true), curProvider.curExchangeSecondary.getExchangerSymbolTo(true), mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(wallet.pool.getCryptoUnit()));

        total_api_for_update++;
        getMinerStats();

        total_api_for_update++;
        getMinerChartRewards();

        total_api_for_update++;
        getMinerPayouts();
    }

    @Override
    public void threadWorkerDetails(String workerName) {
        // Only resets thread state; it makes no request and does not raise total_api_for_update.
        initThreadVariable();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();

        total_api_for_update++;
        getPoolInfo();

        // The history request needs a valid coin history; without one, only the pool stats request
        // is counted and sent.
        if(curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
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
        getMinerPayouts();
    }

    private void getWalletMinerStats(mWallet w) {
        String urlGet = "";

        // The pool API base is followed by a path whose :miner placeholder is then replaced by the
        // wallet address, giving <base>/account/<address>/stats. The other account requests build
        // their URLs the same way.
        urlGet = String.format("%s/account/:miner/stats", this.wallet.pool.getPoolApi());
        urlGet = urlGet.replace(":miner", this.wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), urlGet);

        Request request = new Request.Builder()
                .url(urlGet)
                .build();

        // The callbacks run later on an OkHttp dispatcher thread, so w is written after
        // threadWalletStat has already returned.
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type DataObject = new TypeToken<minerStats>() {}.getType();
                    // Gson maps the JSON fields onto a minerStats by name. Any exception from
                    // reading the body or parsing it is caught below.
                    minerStats result = gson.fromJson(response.body().string(), DataObject);

                    // An invalid result leaves w as threadWalletStat cleared it.
                    if(result.isValid()) {
                        parseWalletMinerStats(w, result);
                    }
                } catch (Exception e) { e.printStackTrace(); }
                updateActivityAdapter(w);
            }
        });
    }
    private void parseWalletMinerStats(mWallet w, minerStats result) {
        // requestTime and lastUpdated get the same timestamp, taken when the response is parsed,
        // not when the request was sent.
        w.requestTime = libDate.getCurrentTimeInLong();
        w.lastUpdated = w.requestTime;
        w.minerHashRate = computeHashRate(result.getCurrentHashrate());
        // The balance is taken as an absolute value and converted to coins with the pool's crypto
        // divisor. parseMinerStats converts the same field without Math.abs.
        w.minerBalance = cryptoConvert.valueToCoin(Math.abs(result.getBalance()), wallet.pool.getCryptoDiv());
        w.minerWorker = result.getWorkersOnline();
        w.minerWorkerDied = result.getWorkersDied();
    }
    private void getMinerStats() {
        String urlGet = "";

        urlGet = String.format("%s/account/:miner/stats", this.wallet.pool.getPoolApi());
        urlGet = urlGet.replace(":miner", this.wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), urlGet);

        Request request = new Request.Builder()
                .url(urlGet)
                .build();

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
                    Type DataObject = new TypeToken<minerStats>() {}.getType();
                    minerStats result = gson.fromJson(response.body().string(), DataObject);

                    if(result.isValid()) {
                        parseMinerStats(result);
                    }
                } catch (Exception e) { e.printStackTrace(); }
                updateActivity();
            }
        });
    }
    private void parseMinerStats(minerStats result) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(result.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(result.getAverageHashrate()));
        curProvider.curWorker.setValidShares(result.getValidShares());
        curProvider.curWorker.setStaleShares(result.getStaleShares());
        curProvider.curWorker.setInvalidShares(result.getInvalidShares());
        // balance becomes the unpaid balance, unpaid becomes the immature balance, and totalPaid
        // becomes the paid total. Each is converted to coins with the pool's crypto divisor.
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(result.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(result.getUnpaid(), wallet.pool.getCryptoDiv());
        curProvider.payoutTotalAmount = cryptoConvert.valueToCoin(result.getTotalPaid(), wallet.pool.getCryptoDiv());
        curProvider.minPayout = getMinimumPayout();

        // worker
        curProvider.workersCount = result.getTotalWorkers();
        curProvider.workersActive = result.getWorkersOnline();
        curProvider.workersDied = result.getWorkersDied();

        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // These follow-up requests are counted inside onResponse, before the stats callback calls
        // updateActivity, so they are already included when that call is made.
        if(curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }

        total_api_for_update++;
        getMinerChartHashrate();
    }
    private void getMinerChartHashrate() {
        String urlGet = "";

        // Day time series. minerChart.getHashrates turns its points into time, hashrate and worker
        // count.
        urlGet = String.format("%s/account/:miner/time-series/day", this.wallet.pool.getPoolApi());
        urlGet = urlGet.replace(":miner", this.wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), urlGet);

        Request request = new Request.Builder()
                .url(urlGet)
                .build();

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
                    Type DataObject = new TypeToken<minerChart>() {}.getType();
                    minerChart result = gson.fromJson(response.body().string(), DataObject);

                    if(result.isValid()) {
                        parseMinerChartHashrate(result);
                    }
                } catch (Exception e) { e.printStackTrace(); }
                updateActivity();
            }
        });
    }
    private void parseMinerChartHashrate(minerChart result) {
        // getHashrates returns the points sorted by time, oldest first, which the moving average
        // below relies on.
        ArrayList<minerChart.mItem> d = result.getHashrates();

        minerChart.mItem iChart;
        double current, average, dSum;
        int i, iCount, x;
        // ts starts at the current time in seconds, so with no points statisticTime becomes now,
        // in milliseconds.
        long ts = libDate.getCurrentTimeInLong() / 1000;

        // All four history lists are cleared together and filled in step, so index k refers to the
        // same point in each.
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();

        // moving average over the last x points
        x = 18;
        iCount = 0;
        dSum = 0d;
        for(i=0; i<d.size(); i++) {
            iChart = d.get(i);
            ts = iChart.getTime();
            dSum += iChart.getHr();

            // Until 18 points have been seen, the average covers all points so far; for example, i
            // = 2 gives the mean of points 0..2. From i = 18 on, the point 18 places back is
            // subtracted, so the window holds exactly 18 points; i = 18 covers points 1..18.
            if(i >= x) {
                dSum -= d.get(i - x).getHr();
                iCount = x;
            } else { iCount++; }
            average = dSum / iCount;
            current = iChart.getHr();

            curProvider.historyTime.add(ts);
            curProvider.historyCurrent.add((float)current);
            curProvider.historyAverage.add((float)average);

            curProvider.historyWorker.add(iChart.getWorker());
        }
        // The last point's time, in seconds, becomes statisticTime in milliseconds and also
        // curWorker's last-seen time.
        curProvider.statisticTime = ts * 1000;
        curProvider.curWorker.setLastSeenShares(curProvider.statisticTime);
    }

    private void getMinerChartRewards() {
        String urlGet = "";

        urlGet = String.format("%s/account/:miner/reward-time-series", this.wallet.pool.getPoolApi());
        urlGet = urlGet.replace(":miner", this.wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), urlGet);

        Request request = new Request.Builder()
                .url(urlGet)
                .build();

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
                    Type DataObject = new TypeToken<minerChart>() {}.getType();
                    minerChart result = gson.fromJson(response.body().string(), DataObject);

                    if(result.isValid()) {
                        parseMinerChartRewards(result);
                    }
                } catch (Exception e) { e.printStackTrace(); }
                updateActivity();
            }
        });
    }
    private void parseMinerChartRewards(minerChart result) {
        // getRewards keeps only the points from the last 24 hours. Each item carries its reward
        // value in the hr field.
        ArrayList<minerChart.mItem> d = result.getRewards();

        minerChart.mItem iChart;

        // Both lists are cleared and refilled together, so a time and a value share an index.
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();

        for(int i=0; i<d.size(); i++) {
            iChart = d.get(i);

            curProvider.historyTimeShare.add(iChart.getTime());
            curProvider.historyShare.add((float)iChart.getHr());
        }
    }

    private void getMinerWorkers() {
        String urlGet = "";

        urlGet = String.format("%s/account/:miner/workers", this.wallet.pool.getPoolApi());
        urlGet = urlGet.replace(":miner", this.wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), urlGet);

        Request request = new Request.Builder()
                .url(urlGet)
                .build();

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
                    Type DataObject = new TypeToken<minerWorkers>() {}.getType();
                    minerWorkers result = gson.fromJson(response.body().string(), DataObject);

                    if(result.isValid()) {
                        parseMinerWorkers(result);
                    }
                } catch (Exception e) { e.printStackTrace(); }

                updateActivity();
            }
        });
    }
    private void parseMinerWorkers(minerWorkers result) {
        // The list is cleared first, so each refresh replaces it rather than adding to it.
        curProvider.dataWorkers.clear();

        minerWorkers.mWorker  worker;
        mWorker next_worker;
        int i;

        // Online workers are added before offline ones. The two loops differ only in the
        // setIsOnline flag.
        for(i=0; i<result.getWorkersOnlineCount(); i++) {
            worker = result.getWorkersOnline(i);

            next_worker = new mWorker(wallet.pool.getCryptoKey());
            next_worker.workerName = worker.getName();
            next_worker.setValidShares(worker.getValidShares());
            next_worker.setStaleShares(worker.getStaleShares());
            next_worker.setInvalidShares(worker.getInvalidShares());
            next_worker.setCurrentHashrate(computeHashRate(worker.getCurrentHashrate()));
            next_worker.setAverageHashrate(computeHashRate(worker.getAverageHashrate()));
            next_worker.setLastSeenShares(worker.getLastShare());
            next_worker.setHaveOnlineWorkerInfo(true);
            next_worker.setIsOnline(true);

            curProvider.dataWorkers.add(next_worker);
        }
        for(i=0; i<result.getWorkersOfflineCount(); i++) {
            worker = result.getWorkersOffline(i);

            next_worker = new mWorker(wallet.pool.getCryptoKey());
            next_worker.workerName = worker.getName();
            next_worker.setValidShares(worker.getValidShares());
            next_worker.setStaleShares(worker.getStaleShares());
            next_worker.setInvalidShares(worker.getInvalidShares());
            next_worker.setCurrentHashrate(computeHashRate(worker.getCurrentHashrate()));
            next_worker.setAverageHashrate(computeHashRate(worker.getAverageHashrate()));
            next_worker.setLastSeenShares(worker.getLastShare());
            next_worker.setHaveOnlineWorkerInfo(true);
            next_worker.setIsOnline(false);

            curProvider.dataWorkers.add(next_worker);
        }

        // The final order comes from mWorker's own compareTo, not from the order of insertion.
        Collections.sort(curProvider.dataWorkers);
    }

    private void getMinerPayouts() {
        String urlGet = "";

        urlGet = String.format("%s/account/:miner/payouts", this.wallet.pool.getPoolApi());
        urlGet = urlGet.replace(":miner", this.wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), urlGet);

        Request request = new Request.Builder()
                .url(urlGet)
                .build();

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
                    Type DataObject = new TypeToken<minerPayouts>() {}.getType();
                    minerPayouts result = gson.fromJson(response.body().string(), DataObject);

                    if(result.isValid()) {
                        parseMinerPayouts(result);
                    }
                } catch (Exception e) { e.printStackTrace(); }

                updateActivity();
            }
        });
    }
    private void parseMinerPayouts(minerPayouts result) {
        int i, payout_count;

        mPayout dp;
        minerPayouts.mPayment d, next_d;
        long next_payout_sec;
        // Stays -1 with zero or one payment; otherwise it is the sum of the gaps.
        long payoutTotalDuration = -1;
        double payoutTotalAmount = 0d;

        curProvider.dataPayouts.clear();

        // getPayoutsCount sorts the payments newest first before any getPayment call, so payment
        // i+1 is always older than payment i.
        payout_count = result.getPayoutsCount();
        for(i=0; i<payout_count; i++) {
            d = result.getPayment(i);

            next_payout_sec = -1;
            if(i < payout_count - 1) {
                next_d = result.getPayment(i+1);
                // Gap to the next older payment, in seconds, since getTime returns milliseconds.
                // Example: times 3000, 2000 and 1000 s give gaps of 1000 and 1000 and a total of
                // 2000, and the oldest payment gets -1.
                next_payout_sec = (d.getTime() - next_d.getTime()) / 1000;

                // At i == 0, the -1 start value is replaced by 0 before the gap is added.
                payoutTotalDuration = (i == 0 ? 0 : payoutTotalDuration) + next_payout_sec;
            }

            dp = new mPayout();
            dp.amount = cryptoConvert.valueToCoin(d.getAmount(), wallet.pool.getCryptoDiv());
            dp.txHash = d.getTx();
            dp.paidOn = d.getTime();
            dp.setDuration(next_payout_sec);

            payoutTotalAmount += dp.amount;

            curProvider.dataPayouts.add(dp);
        }

        curProvider.setPayoutTotalDuration(payoutTotalDuration);
        // The paid total from the stats response is kept when it is positive; otherwise the sum of
        // the listed payouts is used.
        if(curProvider.payoutTotalAmount <= 0d) {
            curProvider.setPayoutTotalAmount(payoutTotalAmount);
        }
    }

    private void getPoolInfo() {
        String urlGet = "";

        // Pool-wide stats need no miner address, so no placeholder is replaced.
        urlGet = String.format("%s/stats", this.wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), urlGet);

        Request request = new Request.Builder()
                .url(urlGet)
                .build();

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
                    Type DataObject = new TypeToken<poolStats>() {}.getType();
                    poolStats result = gson.fromJson(response.body().string(), DataObject);

                    if(result.isValid()) {
                        getNetworkAndPoolInfo(result);
                    }
                } catch (Exception e) { e.printStackTrace(); }
                updateActivity();
            }
        });
    }
    private void getNetworkAndPoolInfo(poolStats d) {
        curProvider.pools.networkBlockTime = -1;
        curProvider.pools.networkDifficulty = d.getNetworkDifficulty();
        curProvider.pools.networkHashrate = d.getNetworkHashrate();

        curProvider.pools.poolHashRate = d.getPoolHashrate();
        curProvider.pools.poolActiveMiners = d.getMinerCount();
        curProvider.pools.poolActiveWorkers = d.getWorkerCount();
        curProvider.pools.blocksPerHour = d.getPoolLuck();

        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = d.getLastBlockFoundTime();
    }

    // -------------------------------------------------------------------------
    private double computeHashRate(double hashrate) { return hashrate; }
}
