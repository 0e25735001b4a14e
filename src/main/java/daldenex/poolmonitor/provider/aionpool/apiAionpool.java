/*
 * Fetches a miner's stats, payouts and pool info from a pool HTTP API, parses each JSON body with
 * Gson into minerStats, minerPayouts or poolStats, and copies the values into the shared
 * curProvider state or into a given wallet. Each thread* override resets per-thread state and
 * raises total_api_for_update once for every request it starts before calling a get* method. Each
 * get* method enqueues an asynchronous OkHttp call whose callback parses the body and then reports
 * progress: updateActivityAdapter for wallet stats, updateActivity for the rest.
 * computeNextPayment turns a balance gap and an earning rate into seconds until the next payout.
 */
package daldenex.poolmonitor.provider.aionpool;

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
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiAionpool extends baseProvider {

    /**
     * Pattern given to libDate.fromISO8601UTC when minerPayouts and minerStats turn their
     * "created" strings into milliseconds.
     */
    public static final String AIONPOOL_WORKER_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Returns diff_balance * 60 / coinPerMin in seconds, truncated, where diff_balance =
     * minPayout - unpaidBalance is never below zero. The result is added to the current time in
     * seconds below. Example: minPayout 3, unpaidBalance 1, coinPerMin 0.5 gives
     * 2 / (0.5 / 60) = 240.
     */
    public static long computeNextPayment(double minPayout,
                                          double unpaidBalance, double coinPerMin,
                                          ArrayList<mPayout> pay) {

        // no earning rate
        if (coinPerMin <= 0) return 86400 * 120;

        double diff_balance = minPayout - unpaidBalance;

        // if unpaidBalance already exceeds minPayout, change it to ZERO
        if (diff_balance < 0) diff_balance = 0;

        // webMin first holds coins per second, then the seconds to pay.
        double webMin = coinPerMin / 60;
        webMin = diff_balance / webMin;

        // The cast applies to webMin before the multiplication, so the fraction is already dropped
        // here; the multiply and divide by 1000 leave the whole seconds unchanged.
        long nextPay = (long) webMin * 1000;
        nextPay = nextPay / 1000;

        // just fix if we already got a payout with less than 1 hour.
        if (pay.size() > 0) {
            // Milliseconds to seconds, so it can be compared with prvDate and nextPay.
            long curDate = libDate.getCurrentTimeInLong();
            curDate = curDate / 1000;

            // The first payout is taken as the latest one, which matches the newest-first order
            // that parseMinerPayouts builds from getPayoutList.
            long prvDate = pay.get(0).paidOn / 1000;
            long compute = nextPay + curDate;
            // Pushes the estimate to at least one hour after the previous payout. Example:
            // previous payout at 1000 s, now 2000 s, nextPay 600 gives compute 2600; 2600 - 1000 <
            // 3600, so nextPay becomes 1000 + 3600 - 2000 = 2600.
            if (compute - prvDate < 60 * 60) {
                nextPay = prvDate + 60 * 60 - curDate;
            }
        }

        // Keeps the returned delay non-negative.
        if (nextPay < 0) nextPay = 0;
        return nextPay;
    }

    /**
     * Variant without payout history, taking (minPayout, unpaidBalance, coinPerMin). An
     * unpaidBalance above minPayout is not clamped here, so it gives a negative result, which the
     * final clamp turns into 0.
     */
    public static long computeNextPayment(double minPayout,
                                          double unpaidBalance, double coinPerMin) {

        // no earning rate
        if (coinPerMin <= 0) return 86400 * 120;

        double diff_balance = minPayout - unpaidBalance;

        // webMin first holds coins per second, then the seconds to pay.
        double webMin = coinPerMin / 60;
        webMin = diff_balance / webMin;

        long nextPay = (long) webMin * 1000;
        nextPay = nextPay / 1000;

        if (nextPay < 0) nextPay = 0;
        return nextPay;
    }

    /**
     * Called from both constructors and does nothing for this pool.
     */
    public void initPoolVariable(mWallet w) {
    }

    /**
     * Returns the value unchanged. Callers pass -1 where the response has no value, and -1 is
     * stored as is.
     */
    public double computeHashRate(double dHash) {

        return dHash;

    }

    public apiAionpool(baseCrypto base, mWallet w) {
        super(base, w);
        initPoolVariable(w);
    }

    public apiAionpool(processLoop loop, mWallet w) {
        super(loop, w);
        initPoolVariable(w);

    }

    @Override
    public void threadWalletStat(mWallet w) {
        // The wallet is cleared before the asynchronous request, so if the request fails or the
        // body does not parse, the wallet keeps no old values.
        initThreadVariable();
        w.clearData();

        total_api_for_update = total_api_for_update + 1;
        getWalletStats(w);
    }

    @Override
    public void threadMinerInfo() {
        mWallet w = this.wallet;
        initThreadVariable();

        // A fresh coin history is set before getStatsMiner runs, because parseStatsMiner checks
        // coinHistory.isValid() to decide whether to request WhatToMine history.
        curProvider.coinHistory = new mCoinHistory(w.pool.getCryptoKey(0));

        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(w.pool.cryptoKey));

        // Three independent requests are enqueued, each counted just before it starts; their
        // responses may arrive in any order.
        total_api_for_update = total_api_for_update + 1;
        getStatsMiner();
        total_api_for_update = total_api_for_update + 1;
        getMinerPayouts();
        total_api_for_update = total_api_for_update + 1;
        getPoolInfo();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();

        total_api_for_update = total_api_for_update + 1;
        // The worker list comes from the same miners endpoint, so this reuses getStatsMiner.
        getStatsMiner();

    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();

        total_api_for_update = total_api_for_update + 1;
        getPoolInfo();

    }

    @Override
    public void threadWorkerDetails(String workerID) {
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();

        total_api_for_update = total_api_for_update + 1;
        getMinerPayouts();

    }

    private void getWalletStats(mWallet w) {

        // The ":miner" placeholder is replaced with the wallet address after formatting. The
        // endpoint is the same as in getStatsMiner, but the results go into the wallet passed in.
        String JsonURL = String.format("%s/AionPool/miners/:miner", wallet.pool.getPoolApi());
        JsonURL = JsonURL.replace(":miner", wallet.getWalletAddress());

        libString.printdebug(this.bdebug, this.getClass().getSimpleName(), JsonURL);

        Request request = new Request.Builder().url(JsonURL).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the wallet stays as threadWalletStat cleared it, and no adapter
                // update runs.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type type;
                    minerStats r;

                    // miner stats
                    type = new TypeToken<minerStats>() {
                    }.getType();
                    // A body that is not valid JSON makes Gson throw. An empty body gives null,
                    // which then fails on isValid(). Both cases are caught below, so
                    // updateActivityAdapter still runs.
                    r = gson.fromJson(response.body().string(), type);

                    if (r.isValid()) {
                        parseWalletStats(w, r);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Runs after a successful parse and after a caught error alike.
                updateActivityAdapter(w);
            }
        });
    }

    private void parseWalletStats(mWallet _wallet, minerStats r) {

        // miner data
        _wallet.requestTime = libDate.getCurrentTimeInLong();
        // Taken from the timestamp of the latest performance snapshot, not from a per-worker share
        // time.
        _wallet.lastUpdated = r.getLastShare();
        _wallet.minerHashRate = computeHashRate(r.getTotalHashrate());

        // worker data
        _wallet.minerWorker = r.getWorkerOnline();
        _wallet.minerWorkerDied = r.getWorkerOffline();

        // reward
        _wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(r.getBalance()), this.wallet.pool.getCryptoDiv());

    }

    private void getStatsMiner() {

        String JsonURL = String.format("%s/AionPool/miners/:miner", wallet.pool.getPoolApi());
        JsonURL = JsonURL.replace(":miner", wallet.getWalletAddress());

        libString.printdebug(this.bdebug, this.getClass().getSimpleName(), JsonURL);

        Request request = new Request.Builder().url(JsonURL).build();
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
                    Type type;
                    minerStats r;

                    // miner stats
                    type = new TypeToken<minerStats>() {
                    }.getType();
                    r = gson.fromJson(response.body().string(), type);
                    if (r.isValid()) {
                        parseStatsMiner(r);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseStatsMiner(minerStats r) {

        curProvider.requestTime = libDate.getCurrentTimeInLong();
        // Resets the aggregate worker before its hashrates and shares are set below.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());

        // hashrate
        curProvider.curWorker.setReportedHashrate(computeHashRate(-1f));
        // Current and average hashrate are both the sum of the per-worker hashrates in the latest
        // snapshot.
        curProvider.curWorker.setCurrentHashrate(computeHashRate(r.getTotalHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(r.getTotalHashrate()));

        // balance
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(r.getBalance(), wallet.pool.getCryptoDiv());
        // The immature balance is filled from todayPaid.
        curProvider.immatureBalance = cryptoConvert.valueToCoin(r.getTodayPaid(),
                wallet.pool.getCryptoDiv());

        // payout stats
        curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(r.getTotalPaid(), wallet.pool.getCryptoDiv()));

        // parse min payout
        if (r.getMinimumPayment() > 0) {
            curProvider.setMinPayout(cryptoConvert.valueToCoin(r.getMinimumPayment(), wallet.pool.getCryptoDiv()));
        }

        // parse workers
        curProvider.dataWorkers.clear();

        // Workers from the latest snapshot only; the list is rebuilt from scratch on each
        // response.
        HashMap<String, minerStats.mWorker> workers = r.getWorkers();

        int activeWorker = 0;

        mWorker m;
        long lastShare = r.getLastShare();

        for (Map.Entry<String, minerStats.mWorker> worker : workers.entrySet()) {

            // create worker entry
            String workerName = worker.getKey();
            minerStats.mWorker value = worker.getValue();

            m = new mWorker(wallet.pool.getCryptoKey());
            m.workerName = workerName;

            // The response holds no per-worker share counts, so each is stored as -1.
            m.setValidShares(-1);
            m.setStaleShares(-1);
            m.setInvalidShares(-1);

            // hashrate
            m.setReportedHashrate(computeHashRate(-1f));
            m.setCurrentHashrate(computeHashRate(value.getHashrate()));
            m.setAverageHashrate(computeHashRate(-1f));

            // just set the last share to all worker ?
            m.setLastSeenShares(lastShare);

            // Every listed worker is counted as active, so activeWorker ends equal to
            // workers.size(), workersDied is 0, and workersCount equals the worker count.
            activeWorker++;

            curProvider.dataWorkers.add(m);
        }

        // set active worker
        curProvider.workersActive = activeWorker;
        curProvider.workersDied = workers.size() - activeWorker;
        curProvider.workersCount = activeWorker + curProvider.workersDied;

        // worker shares
        curProvider.curWorker.setValidShares(r.getShares());
        // Pending shares are stored as the stale-share count.
        curProvider.curWorker.setStaleShares(r.getPendingShares());
        curProvider.curWorker.setInvalidShares(r.getInvalidShares());

        // sync all time when every event shares are updated
        curProvider.statisticTime = lastShare;
        curProvider.curWorker.setLastSeenShares(lastShare);

        // sort the workers
        Collections.sort(curProvider.dataWorkers);

        // clean up the old history
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();

        // get the performance samples
        ArrayList<daldenex.poolmonitor.provider.aionpool.minerStats.mPerformance>
                avghash = r.getPerformanceSamples();

        // sort the samples by creation time
        Collections.sort(avghash);

        // store the hashrate and share history
        long curTime;
        double sumWorkerCurHash;
        double sumWorkerShare;

        // Builds one history point per sample from the sum over its workers. Example: two workers
        // at 100 and 50 H/s with 0.2 and 0.1 shares/s give historyCurrent 150 and historyShare
        // 0.3. historyTime and historyTimeShare get the same seconds value, so their indices line
        // up.
        for (int hi = 0, len = avghash.size(); hi < len; hi++) {

            daldenex.poolmonitor.provider.aionpool.minerStats.mPerformance performanceData
                    = avghash.get(hi);

            // loop on the worker to get the stats
            sumWorkerCurHash = 0f;
            sumWorkerShare = 0f;

            for (Map.Entry<String, minerStats.mWorker> worker : performanceData.workers.entrySet()) {
                minerStats.mWorker value = worker.getValue();
                sumWorkerCurHash = sumWorkerCurHash + value.getHashrate();
                sumWorkerShare = sumWorkerShare + value.getSharesPerSecond();
            }

            // hashrate
            curTime = performanceData.getCreated() / 1000;
            curProvider.historyTime.add(curTime);
            curProvider.historyCurrent.add((float) computeHashRate(sumWorkerCurHash));
            curTime = performanceData.getCreated() / 1000;

            // share
            curProvider.historyTimeShare.add(curTime);
            curProvider.historyShare.add((float) sumWorkerShare);
        }

        // request estimated daily payout using WhatToMine history
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update = total_api_for_update + 1;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }

    }

    private void getMinerPayouts() {
        // Asks the payments endpoint for a page size of 100.
        String jsonUrl = String.format("%s/AionPool/miners/:miner/payments?pageSize=100",
                wallet.pool.getPoolApi());
        jsonUrl = jsonUrl.replace(":coin", wallet.pool.getCryptoKey().toLowerCase());
        jsonUrl = jsonUrl.replace(":miner", wallet.getWalletAddress());

        libString.printdebug(this.bdebug, this.getClass().getSimpleName(), jsonUrl);

        Request request = new Request.Builder().url(jsonUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    String respString = response.body().string();

                    Gson gson = new Gson();
                    Type type;
                    minerPayouts r;

                    type = new TypeToken<minerPayouts>() {
                    }.getType();
                    r = gson.fromJson(respString, type);
                    // A null result, for example from an empty body, is skipped; any other parse
                    // error is caught below. Either way updateActivity runs.
                    if (r != null) {
                        parseMinerPayouts(r);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerPayouts(minerPayouts data) {

        // The payout list is rebuilt from scratch, newest first, as getPayoutList returns it.
        curProvider.dataPayouts.clear();

        ArrayList<minerPayouts.mResults> resultPayout = data.getPayoutList();

        int b;
        long diff = -1;
        // Stays -1 with zero or one payout. Example: payouts at 3000 s, 2000 s and 500 s give gaps
        // 1000 and 1500, so the total is 2500.
        long totTime = -1;
        minerPayouts.mResults preData, nextData;

        for (b = 0; b < resultPayout.size(); b++) {
            preData = resultPayout.get(b);

            if (b < resultPayout.size() - 1) {
                nextData = resultPayout.get(b + 1);

                // Gap in seconds between this payout and the next older one. The oldest payout has
                // no older neighbour and gets -1.
                diff = (preData.getCreate() - nextData.getCreate()) / 1000;
                // On the first pair, the -1 start is replaced by 0 before the first gap is added.
                totTime = (b == 0 ? 0 : totTime) + diff;
            } else {

                // fallback for the last payouts
                diff = -1;
            }

            mPayout payData = new mPayout();

            payData.amount = cryptoConvert.valueToCoin(preData.getAmount(),
                    wallet.pool.getCryptoDiv());
            payData.txHash = preData.getTxHash();
            // Stays in milliseconds; computeNextPayment divides it by 1000.
            payData.paidOn = preData.getCreate();
            payData.setDuration(diff);

            curProvider.dataPayouts.add(payData);


        }

        // set the total time between payouts
        curProvider.setPayoutTotalDuration(totTime);

    }

    private void getPoolInfo() {
        // Pool data comes from the API root URL itself.
        String JsonURL = String.format("%s", wallet.pool.getPoolApi());

        libString.printdebug(this.bdebug, this.getClass().getSimpleName(), JsonURL);

        Request request = new Request.Builder().url(JsonURL).build();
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
                    Type type;
                    poolStats r;

                    //pool
                    type = new TypeToken<poolStats>() {
                    }.getType();
                    r = gson.fromJson(response.body().string(), type);

                    if (r.isValid()) {
                        parsePoolInfo(r);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();

            }
        });
    }

    private void parsePoolInfo(poolStats _data) {

        curProvider.pools.networkHashrate = _data.getNetworkHashrate();
        curProvider.pools.networkDifficulty = _data.getNetworkDifficulty();
        // poolStats always returns -1 for block time and worker count.
        curProvider.pools.networkBlockTime = _data.getBlockTime();

        curProvider.pools.poolHashRate = _data.getPoolHashrate();
        curProvider.pools.poolActiveMiners = _data.getMinerCount();
        curProvider.pools.poolActiveWorkers = _data.getWorkerCount();

        // Fills the minimum payout from pool data only when none is set yet; a positive
        // miner-level value from parseStatsMiner replaces it.
        if (curProvider.minPayout <= 0) {
            curProvider.setMinPayout(cryptoConvert.valueToCoin(_data.getMinimumPayment(), wallet.pool.getCryptoDiv()));
        }
    }

}
