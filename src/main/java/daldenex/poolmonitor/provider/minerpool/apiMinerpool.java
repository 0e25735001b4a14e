/*
 * Fetches a wallet's worker statistics, payout history and pool-wide statistics over HTTP, decodes
 * each JSON body with Gson and copies the figures into the shared curProvider state or into a
 * target wallet. Each thread entry point resets the thread variables and bumps
 * total_api_for_update once per request it starts. It then enqueues asynchronous okhttp calls,
 * whose callbacks parse the response on an okhttp background thread. The stats, payout and pool
 * callbacks call updateActivity on failure as well as after a response, while the wallet variant
 * reports through updateActivityAdapter. Worker parsing can start one further history request.
 */
package daldenex.poolmonitor.provider.minerpool;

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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiMinerpool extends baseProvider {

    /**
     * Seconds until the payout: remainAmount / (coinPerMin / 60), truncated toward zero and
     * clamped at 0. Example: minPayout 10, unpaidBalance 4, coinPerMin 3 gives 6 / 0.05 = 120.
     * Once unpaidBalance reaches minPayout the result is 0.
     */
    public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin) {
        // A non-positive rate returns 120 days, which is 10,368,000 seconds, before any division,
        // so coinPerSecond below is always positive.
        long result = 0;

        // if coinPerMin is zero, it will set to 4 month (wild mode)
        if (coinPerMin <= 0) return 120 * 24 * 60 * 60;

        double remainAmount = minPayout - unpaidBalance;
        double coinPerSecond = coinPerMin / 60;
        long secondsToPay = (long)(remainAmount / coinPerSecond);
        result = secondsToPay * 1000 / 1000;

        if (result < 0) result = 0;

        return result;
    }

    /**
     * Returns the text after the first dot of a worker key and keeps any later dots. For example,
     * "addr.rig1" gives "rig1", "addr.rig.a" gives "rig.a", and a key with no dot gives an empty
     * name.
     */
    private String getNameFromString(String src) {
        String result = "";

        String[] strSplit = src.split("\\.", 2);
        result = strSplit.length >= 2 ? strSplit[1] : "";

        return result;
    }

    public apiMinerpool(baseCrypto cryptoRef, mWallet curWallet) {
        super(cryptoRef, curWallet);
        initPoolVariable(curWallet);
    }
    public apiMinerpool(processLoop context, mWallet curWallet) {
        super(context, curWallet);
        initPoolVariable(curWallet);
    }

    /**
     * Both constructors call this after the base constructor has run. Its body sets nothing.
     */
    public void initPoolVariable(mWallet curWallet) {
        // Add some additional variable here
    }

    @Override
    public void threadWalletStat(final mWallet targetWallet) {
        initThreadVariable();

        // Clears the wallet before the request, so a failed or invalid response leaves it empty
        // rather than showing earlier figures.
        targetWallet.clearData();

        // Counts this request among those started for the current update. The other thread methods
        // do the same before each request they start.
        total_api_for_update++;
        getWalletStats(targetWallet);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();

        // A fresh coin history for the pool's first crypto key. parseStatsMiner later requests
        // history only when this object reports itself valid.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        // Starts the price lookup first. The two symbols come from the primary and secondary
        // exchangers, and the two keys come from the base coin and the pool's coin.
        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey)
        );

        total_api_for_update++;
        getStatsMiner();

        total_api_for_update++;
        // Runs alongside the stats request, and the two callbacks can finish in either order.
        // parseStatsMiner sets minPayout unconditionally, while parsePoolInfo fills it only when
        // it is not positive, so a positive stats figure is kept either way.
        getPoolInfo();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();

        total_api_for_update++;
        // The worker list comes from the same stats request; parseStatsMiner rebuilds dataWorkers
        // from it.
        getStatsMiner();
    }

    /**
     * Makes no request; per-worker figures are filled by parseStatsMiner.
     */
    @Override
    public void threadWorkerDetails(String workerName) {
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();

        // Retrieve global pool info
        total_api_for_update++;
        getPoolInfo();
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();

        updateActivity();
        // Only the "RVN" unit requests payouts. Any other unit makes no request and triggers a
        // second updateActivity.
        String cuCoin = wallet.pool.getCryptoUnit(); switch(cuCoin) {
            case "RVN":
                total_api_for_update++;
                getMinerPayouts();
                break;

            default:
                updateActivity();
                break;
        }
    }

    /**
     * Returns the figure unchanged, so the -1 values passed elsewhere stay -1.
     */
    public double computeHashRate(double hashrate) {
        return hashrate;
    }

    private void getWalletStats(final mWallet targetWallet) {
        // The ":miner" placeholder takes this provider's wallet address, while the results are
        // written to targetWallet.
        String strUrl = String.format("%s/worker_stats?address=:miner", wallet.pool.getPoolApi());
        strUrl = strUrl.replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), strUrl);

        Request apiRequest = new Request.Builder()
                .url(strUrl).build();

        http_client.newCall(apiRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type boxType = new TypeToken<minerStats>() {
                    }.getType();

                    minerStats ps = gson.fromJson(response.body().string(), boxType);
                    if (ps.isValid()) {
                        parseWalletStats(targetWallet, ps);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Runs after valid data, invalid data or a caught exception alike, so the adapter
                // refreshes once per received response.
                updateActivityAdapter(targetWallet);
            }
        });
    }

    private void parseWalletStats(mWallet targetWallet, minerStats data) {
        // requestTime and lastUpdated share the same current time.
        targetWallet.requestTime = libDate.getCurrentTimeInLong();
        targetWallet.lastUpdated = targetWallet.requestTime;

        targetWallet.minerHashRate = computeHashRate(data.getCurrentHashrate());
        targetWallet.minerWorker = data.getWorkerCount();
        // Always 0 here, because no field of the stats is read for it.
        targetWallet.minerWorkerDied = 0;

        // Math.abs turns a negative balance positive before it is converted with the pool's crypto
        // divisor.
        targetWallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(data.getBalance()), wallet.pool.getCryptoDiv());
    }

    private void getStatsMiner() {
        String strUrl = String.format("%s/worker_stats?address=:miner", wallet.pool.getPoolApi());
        strUrl = strUrl.replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), strUrl);

        Request apiRequest = new Request.Builder()
                .url(strUrl).build();

        http_client.newCall(apiRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Runs on failure as well as after any response, so each started stats request is
                // followed by one activity update.
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type boxType = new TypeToken<minerStats>() {
                    }.getType();

                    minerStats ps = gson.fromJson(response.body().string(), boxType);
                    if (ps.isValid()) {
                        parseStatsMiner(ps);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseStatsMiner(minerStats data) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();

        // Update miner info
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        // Reported hashrates are set to -1 here and for every worker, and so are per-worker
        // average hashrates, instead of being read from the stats.
        curProvider.curWorker.setReportedHashrate(computeHashRate(-1));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(data.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(data.getAverageHashrate()));

        // Unpaid, immature, paid total and minimum payout all pass through valueToCoin with the
        // pool's divisor. setPayoutTotalAmount here overwrites whatever parseMinerPayouts stored.
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(data.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(data.getImmature(), wallet.pool.getCryptoDiv());
        curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(data.getPaid(), wallet.pool.getCryptoDiv()));
        curProvider.setMinPayout(cryptoConvert.valueToCoin(data.getMinimumPayout(), wallet.pool.getCryptoDiv()));

        // Add workers
        curProvider.dataWorkers.clear();

        // Used as the last-seen time for every worker and as the summary's value when no history
        // entry updates lastSeen.
        long timeNow = libDate.getCurrentTimeInLong();
        int totalActive = 0;
        double validShares = 0;
        double invalidShares = 0;
        long lastSeen = timeNow;

        for(Map.Entry<String, minerStats.mWorker> m : data.getWorkers().entrySet()) {
            String curKey = m.getKey();
            String workerName = getNameFromString(curKey);

            minerStats.mWorker worker = m.getValue();
            mWorker newWorker = new mWorker(wallet.pool.getCryptoKey());
            newWorker.workerName = workerName;
            newWorker.setValidShares(worker.getValidShares());
            newWorker.setStaleShares( -1);
            newWorker.setInvalidShares(worker.getInvalidShares());
            newWorker.setReportedHashrate(computeHashRate(-1));
            newWorker.setCurrentHashrate(computeHashRate(worker.getCurrentHashrate()));
            newWorker.setAverageHashrate(computeHashRate(-1));
            newWorker.setLastSeenShares(timeNow);

            // Sums each worker's shares into the totals that are later set on the summary worker.
            validShares += worker.getValidShares();
            invalidShares += worker.getInvalidShares();
            double curHashrate = computeHashRate(worker.getCurrentHashrate());

            totalActive++;

            curProvider.dataWorkers.add(newWorker);
        }

        // Every key in the worker map is counted active and none are counted died, so workersCount
        // equals the map size; for example, 3 keys give 3, 0 and 3.
        curProvider.workersActive = totalActive;
        curProvider.workersDied = 0;
        curProvider.workersCount = totalActive + curProvider.workersDied;

        curProvider.curWorker.setValidShares(validShares);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(invalidShares);

        // Sorted with mWorker's natural ordering once all workers are added.
        Collections.sort(curProvider.dataWorkers);

        // Get chart history
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();

        ArrayList<minerStats.mHashrateHistory> arrHg = data.getHashrateHistory();
        // The cutoff is in seconds: the current milliseconds divided by 1000, minus 86,400. For
        // example, 1,000,000,000 ms gives 1,000,000 − 86,400 = 913,600, and only entries at or
        // after that are charted.
        long last24h = (libDate.getCurrentTimeInLong() / 1000) - (60 * 60 * 24);
        int totalG = arrHg.size();
        for(int x = 0; x < totalG; x++) {
            minerStats.mHashrateHistory curItem = arrHg.get(x);
            if (curItem.getTimestamp() >= last24h) {
                // add to chart data
                curProvider.historyTime.add(curItem.getTimestamp());
                curProvider.historyCurrent.add((float)computeHashRate(curItem.getCurrentHashrate()));
                curProvider.historyAverage.add((float)computeHashRate(curItem.getAverateHashrate()));

                // Only the list's final entry can set lastSeen, converting seconds to milliseconds
                // by ×1000. If that entry is older than the cutoff, lastSeen keeps timeNow.
                if (x == totalG - 1) lastSeen = curItem.getTimestamp() * 1000;
            }
        }

        curProvider.statisticTime = lastSeen;
        curProvider.curWorker.setLastSeenShares(lastSeen);
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // Starts another request from inside this callback, so total_api_for_update grows after
        // the thread method has returned.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    private void getMinerPayouts() {
        // History Payments
        String strUrl = String.format("%s/payments?address=:miner", wallet.pool.getPoolApi());
        strUrl = strUrl.replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), strUrl);

        Request apiRequest = new Request.Builder()
                .url(strUrl).build();

        http_client.newCall(apiRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type boxType = new TypeToken<minerPayouts>() {
                    }.getType();

                    minerPayouts ps = gson.fromJson(response.body().string(), boxType);
                    if (ps.isValid()) {
                        parseMinerPayouts(ps);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerPayouts(minerPayouts data) {
        curProvider.dataPayouts.clear();
        // Returned newest first by getPaymentsData, and the gap calculation below depends on that
        // order.
        ArrayList<minerPayouts.mPayments> totalPayouts = data.getPaymentsData(wallet.getWalletAddress());
        int totalCount = totalPayouts.size();
        // Starts at -1, so with fewer than two payouts the total duration stays -1; otherwise the
        // sum starts from 0 at the first gap.
        long payMdiff = -1;
        double payTotalAmount = 0;
        for(int idx = 0; idx < totalCount; idx++) {
            long timeDiff = -1;
            minerPayouts.mPayments curItem = totalPayouts.get(idx);

            // Each payout except the last, which is the oldest, gets the gap to the next older one
            // divided by 1000. The oldest keeps -1. For example, times 9000, 6000 and 2000 give
            // durations 3, 4 and -1, and payMdiff 7.
            if (idx < totalCount - 1) {
                minerPayouts.mPayments beforeItem = totalPayouts.get(idx + 1);
                timeDiff = (curItem.getTimestamp() - beforeItem.getTimestamp()) / 1000;
                payMdiff = (idx == 0 ? 0 : payMdiff) + timeDiff; // Total time diff
            }

            mPayout mp = new mPayout();
            // Converted with the pool's divisor before it is added to the running sum.
            mp.amount = cryptoConvert.valueToCoin(curItem.getAmount(), wallet.pool.getCryptoDiv());
            mp.txHash = curItem.getTx();
            mp.paidOn = curItem.getTimestamp();
            mp.setDuration(timeDiff);

            payTotalAmount += mp.amount;

            curProvider.dataPayouts.add(mp);
        }

        curProvider.setPayoutTotalDuration(payMdiff);

        // The summed amount is used only when the stats have not supplied a positive paid total.
        if (curProvider.payoutTotalAmount <= 0) {
            curProvider.setPayoutTotalAmount(payTotalAmount);
        }
    }

    private void getPoolInfo() {
        // Pool-wide statistics need no wallet address.
        String strUrl = String.format("%s/stats", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), strUrl);

        Request apiRequest = new Request.Builder()
                .url(strUrl).build();

        http_client.newCall(apiRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type boxType = new TypeToken<poolStats>() {
                    }.getType();

                    poolStats ps = gson.fromJson(response.body().string(), boxType);
                    if (ps.isValid()) {
                        parsePoolInfo(ps);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parsePoolInfo(poolStats data) {
        curProvider.pools.networkHashrate = data.getNetworkHashrate();
        curProvider.pools.networkDifficulty = data.getNetworkDifficulty();
        curProvider.pools.networkBlockTime = data.getBlockTime();
        curProvider.pools.poolHashRate = data.getPoolHashrate();
        curProvider.pools.poolActiveMiners = data.getMinerCount();
        curProvider.pools.poolActiveWorkers = data.getWorkerCount();
        curProvider.pools.blocksPerHour = data.getBlocksReward();
        // Set to -1 because no block number is read from the pool stats; only the found time is.
        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = data.getLastBlockFoundTime();

        if (curProvider.minPayout <= 0) {
            // Converted with the same divisor as the stats-supplied minimum.
            curProvider.setMinPayout(cryptoConvert.valueToCoin(data.getMinimumPayment(), wallet.pool.getCryptoDiv()));
        }
    }
}
