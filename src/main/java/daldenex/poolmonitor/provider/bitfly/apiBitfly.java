/*
 * Polls a mining pool's REST API for one wallet and copies the JSON answers into shared provider
 * state or into a wallet. Each thread* entry point calls initThreadVariable, increments
 * total_api_for_update once per request it is about to issue, and queues asynchronous OkHttp
 * calls. Each callback parses the body with Gson into a bitfly model class, checks isValid, and
 * hands the result to a fillProvider* or parse* method that writes curProvider or the wallet. The
 * callback then calls updateActivity or updateActivityAdapter. Because calls are enqueued,
 * responses can arrive in any order, and several fill methods clear and refill the same
 * curProvider lists. The static computeNextPayment helpers estimate the seconds until the next
 * payout.
 */
package daldenex.poolmonitor.provider.bitfly;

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
import okhttp3.Request;
import okhttp3.Response;

public class apiBitfly extends baseProvider {
    /**
     * Minimum payout that fillProviderMinerSettings applies to ETH wallets whose payment method is
     * 1, in place of the minimum the API reported.
     */
    double POLYGON_MIN_PAYOUT = 0.005;

    /**
     * Both constructors pass their arguments to baseProvider unchanged; they differ only in the
     * type of the first argument.
     */
    public apiBitfly(baseCrypto filterCrypto, mWallet selected) {
        super(filterCrypto, selected);
    }

    public apiBitfly(processLoop filterCrypto, mWallet selected) {
        super(filterCrypto, selected);
    }

    /**
     * Estimates the seconds until unPaid reaches minPayout at coinPerMin coins per minute. For
     * example, minPayout 0.05, unPaid 0.02 and coinPerMin 0.0006 give 0.03 / (0.0006 / 60) = 3000.
     */
    public static long computeNextPayment(double minPayout, double unPaid, double coinPerMin) {
        // A non-positive coinPerMin would mean dividing by zero or getting a negative rate, so a
        // fixed fallback is returned instead.
        if (coinPerMin <= 0)
            return 10368000L;
        // Dividing the coin shortfall by the per-second rate gives seconds, and the cast truncates
        // toward zero. A balance already above minPayout gives a negative count, which is clamped
        // to 0 on return.
        long nextPayment = (long) ((minPayout - unPaid) / (coinPerMin / 60));
        nextPayment = 1000*nextPayment/1000;
        return (nextPayment < 0) ? 0 : nextPayment;
    }

    /**
     * Makes the same rate estimate as the simpler overload. For ETH with paymentMethod 1, the
     * result is raised to at least one day after the paidOn of entry 0 in dataPayouts. For
     * example, if that payout was 3600 s ago and the rate estimate is 5000 s, durPayout is 86400 -
     * 3600 = 82800, and 82800 is returned. For other coins or methods, or when there are no
     * payouts, only the rate estimate is used. cryptoKey must not be null.
     */
    public static long computeNextPayment(int paymentMethod, double minPayout, double unPaid, double coinPerMin, ArrayList<mPayout> dataPayouts, String cryptoKey) {
        if (coinPerMin <= 0)
            return 10368000L;
        long nextPayment = (long) ((minPayout - unPaid) / (coinPerMin / 60));
        nextPayment = 1000*nextPayment/1000;

        if (cryptoKey.equals("ETH"))
            if (paymentMethod == 1) {
                // fillProviderMinerPayout stores paidOn in milliseconds, so both the payout time
                // and the current time are brought to seconds before subtracting.
                long durNow = libDate.getCurrentTimeInLong()/1000L;
                // With no recorded payout there is no time to count the one-day wait from, so the
                // rate estimate stands.
                if (dataPayouts.size()>0) {
                    long durPayout = (86400+(dataPayouts.get(0).paidOn/1000L)) - durNow;
                    if (nextPayment < durPayout)
                        nextPayment = durPayout;
                }
            }

        return (nextPayment < 0) ? 0 : nextPayment;
    }



    @Override
    public void threadWalletStat(mWallet walletToUpdate) {
        initThreadVariable();

        // Each increment here is paired with exactly one request queued by the call that follows
        // it.
        total_api_for_update ++;
        parseWalletStat(walletToUpdate);

        total_api_for_update ++;
        getWorkerDied(walletToUpdate);

    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // Creates a fresh coin history keyed by the pool's first crypto key.
        // threadNetworkAndPoolInfo reads this object and requests history data only when it
        // reports valid.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));


        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true), curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        total_api_for_update ++;
        getMinerSettings();

        total_api_for_update ++;
        getMinerCurrentStats();

        total_api_for_update ++;
        getMinerHistory();

        total_api_for_update ++;
        parseWorkersList();

        total_api_for_update ++;
        parsePayouts();

        // This time is stamped when the requests are queued, not when their responses arrive.
        curProvider.requestTime = libDate.getCurrentTimeInLong();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update ++;
        parseWorkersList();
    }

    @Override
    public void threadWorkerDetails(String workerName) {
        initThreadVariable();
        total_api_for_update ++;
        parseWorkerDetails(workerName);
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        // Network and pool stats are always requested. The third request depends on the
        // coinHistory that threadMinerInfo creates and is queued only when it is valid.
        initThreadVariable();

        total_api_for_update ++;
        getNetworkStats();

        total_api_for_update ++;
        getPoolStats();

        if (curProvider.coinHistory.isValid()) {
            total_api_for_update ++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();

        total_api_for_update ++;
        parsePayouts();
    }


    /**
     * Uses the same currentStats endpoint as getMinerCurrentStats but writes only to
     * walletToUpdate. On a network failure the call is cancelled and the adapter is not refreshed.
     * On any response, even one that fails to parse, updateActivityAdapter still runs.
     */
    private void parseWalletStat(mWallet walletToUpdate) {
        // The :miner placeholder is replaced with the wallet address after formatting, which gives
        // the per-miner URL.
        String walletUrl = String.format("%s/miner/:miner/currentStats", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), walletUrl);
        Request request = new Request.Builder().url(walletUrl).build();
        http_client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type typeObject = new TypeToken<minerCurrentStats>() {
                    }.getType();

                    // Gson returns null for an empty body. isValid then throws, the catch below
                    // absorbs the exception, and the wallet is left unchanged.
                    minerCurrentStats minerStats = gson.fromJson(response.body().string(), typeObject);
                    if (minerStats.isValid()) {
                        walletToUpdate.requestTime = libDate.getCurrentTimeInLong();
                        // The API gives lastSeen in seconds, while the wallet stores milliseconds.
                        walletToUpdate.lastUpdated = minerStats.data.lastSeen * 1000L;
                        // Reported hashrate is used only when the user prefers it and the pool
                        // supports it; every other case falls back to current hashrate.
                        if (reportedHashrateAsReference) {
                            if (walletToUpdate.pool.getPoolReported())
                                walletToUpdate.minerHashRate = minerStats.data.reportedHashrate;
                            else
                                walletToUpdate.minerHashRate = minerStats.data.currentHashrate;
                        }
                        else
                            walletToUpdate.minerHashRate = minerStats.data.currentHashrate;

                        // unpaid is converted with valueToCoin using the pool's crypto divisor, so
                        // the balance is held in coins.
                        walletToUpdate.minerBalance = cryptoConvert.valueToCoin(minerStats.data.unpaid, wallet.pool.getCryptoDiv());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivityAdapter(walletToUpdate);
            }
        });
    }

    /**
     * Fetches the workers list only to count alive and dead workers for walletToUpdate. The
     * detailed list is built by parseWorkersList instead.
     */
    private void getWorkerDied(mWallet walletToUpdate) {
        String walletUrl = String.format("%s/miner/:miner/workers", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), walletUrl);

        Request request = new Request.Builder().url(walletUrl).build();
        http_client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type typeObject = new TypeToken<minerWorkers>() {
                    }.getType();

                    minerWorkers jData = gson.fromJson(response.body().string(), typeObject);
                    // Only a response passing isValid updates the counts; otherwise the wallet
                    // keeps its previous worker numbers.
                    if (jData.isValid()) {
                        parseWorkerDied(walletToUpdate, jData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(walletToUpdate);
            }
        });
    }

    /**
     * The parameter shadows the wallet field, so the crypto key comes from the passed wallet's
     * pool. A throwaway mWorker is built for each entry just to ask isOffline, with both times
     * converted from seconds to milliseconds. Every worker that is not alive is counted as died,
     * so minerWorker plus minerWorkerDied always equals the list size, and an empty list gives 0
     * and 0.
     */
    private void parseWorkerDied(mWallet wallet, minerWorkers jData) {
        int workersSize = jData.data.size();
        int worketAlive = 0;
        for (int w = 0; w < workersSize; w++) {
            minerWorkers.mWorker dataWorker = jData.data.get(w);
            mWorker curWorker = new mWorker(wallet.pool.getCryptoKey());
            curWorker.statisticTime = dataWorker.time * 1000L;
            curWorker.lastSeenShares = dataWorker.lastSeen * 1000L;
            if (!curWorker.isOffline())
                worketAlive++;
        }
        wallet.minerWorker = worketAlive;
        wallet.minerWorkerDied = workersSize - worketAlive;
    }

    /**
     * Unlike parseWalletStat, this writes into curProvider and calls updateActivity even when the
     * request fails.
     */
    private void getMinerCurrentStats() {
        String walletUrl = String.format("%s/miner/:miner/currentStats", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), walletUrl);
        Request request = new Request.Builder().url(walletUrl).build();
        http_client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type typeObject = new TypeToken<minerCurrentStats>() {
                    }.getType();

                    minerCurrentStats jData = gson.fromJson(response.body().string(), typeObject);
                    if (jData.isValid()) {
                        fillProviderMinerCurrentStats(jData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Copies every current-stats figure into curProvider. Times go from seconds to milliseconds,
     * unpaid and unconfirmed balances are converted to coins with the pool's divisor, and
     * per-minute earnings are stored as given.
     */
    private void fillProviderMinerCurrentStats(minerCurrentStats jData) {
        curProvider.setStatisticTime(jData.data.time * 1000L);
        curProvider.curWorker.setLastSeenShares(jData.data.lastSeen * 1000L);
        curProvider.curWorker.setReportedHashrate(jData.data.reportedHashrate);
        curProvider.curWorker.setCurrentHashrate(jData.data.currentHashrate);
        curProvider.curWorker.setAverageHashrate(jData.data.averageHashrate);
        curProvider.curWorker.setValidShares(jData.data.validShares);
        curProvider.curWorker.setInvalidShares(jData.data.invalidShares);
        curProvider.curWorker.setStaleShares(jData.data.staleShares);
        curProvider.setUnpaidBalance(cryptoConvert.valueToCoin(jData.data.unpaid, wallet.pool.getCryptoDiv()));
        curProvider.setImmatureBalance(cryptoConvert.valueToCoin(jData.data.unconfirmed, wallet.pool.getCryptoDiv()));
        curProvider.setCoinPerMin(jData.data.coinsPerMin);
        curProvider.setUsdPerMin(jData.data.usdPerMin);
        curProvider.setBtcPerMin(jData.data.btcPerMin);

        // The reward reference hashrate follows the user's preference through
        // getHashrateByUserPref.
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        // The coin, USD and BTC conversion is derived only when no positive coin-per-BTC rate is
        // set yet, so an existing rate is kept.
        if (curProvider.convCoinPerBtc <= 0)
            curProvider.setComputeCoinUsdBtcConvertion();
    }

    private void getMinerHistory() {
        String walletUrl = String.format("%s/miner/:miner/history", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), walletUrl);
        Request request = new Request.Builder().url(walletUrl).build();
        http_client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type typeObject = new TypeToken<minerHistory>() {
                    }.getType();
                    minerHistory jData = gson.fromJson(response.body().string(), typeObject);
                    if (jData.isValid()) {
                        fillProviderMinerHistory(jData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Rebuilds the nine history lists from scratch, so index i in each list refers to the same
     * history entry. historyAverage is not the API's average but a running mean computed here.
     */
    private void fillProviderMinerHistory(minerHistory jData) {
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();
        curProvider.historyWorker.clear();

        int historySize = jData.data.size();
        double total = 0.0;
        int totalCount = 0;
        // moving average over the last 36 entries
        int assumePerHourCount = 12 * 3;
        // total holds the sum of at most the last 36 currentHashrate values. For h below 36 every
        // value so far is kept and totalCount grows 1, 2, and so on up to 36. From h = 36 on, the
        // value 36 places back is subtracted and totalCount stays 36, so at h = 40 total covers
        // entries 5 through 40.
        for (int h = 0; h < historySize; h++) {
            minerHistory.mHistory objData = jData.data.get(h);
            total += objData.currentHashrate;
            if (h >= assumePerHourCount) {
                total -= jData.data.get(h-assumePerHourCount).currentHashrate;
                totalCount = assumePerHourCount;
            }
            else
                totalCount++;
            // totalCount is at least 1 here, because it is incremented or set to 36 before the
            // division, so the mean never divides by zero.
            double currentAverage = total / totalCount;

            curProvider.historyTime.add(objData.time);
            curProvider.historyReported.add((float) objData.reportedHashrate);
            curProvider.historyCurrent.add((float) objData.currentHashrate);
            curProvider.historyAverage.add((float) currentAverage);

            curProvider.historyTimeShare.add(objData.time);
            curProvider.historyValid.add(objData.validShares);
            curProvider.historyInvalid.add(objData.invalidShares);
            curProvider.historyStale.add(objData.staleShares);
            curProvider.historyWorker.add(objData.activeWorkers);
        }

        // When current stats gave no positive average, the last running mean stands in for it; a
        // history of 0 or 1 entries leaves it unchanged. Because responses are asynchronous,
        // averageHashrate may not yet hold the current-stats value when this runs.
        if (curProvider.curWorker.averageHashrate <= 0.0 && historySize > 1) {
            curProvider.curWorker.setAverageHashrate(curProvider.historyAverage.get(historySize-1));
        }
    }

    private void getMinerSettings() {
        String walletUrl = String.format("%s/miner/:miner/settings", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), walletUrl);
        Request request = new Request.Builder().url(walletUrl).build();
        http_client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type typeObject = new TypeToken<minerSettings>() {
                    }.getType();
                    minerSettings jData = gson.fromJson(response.body().string(), typeObject);
                    if (jData.isValid()) {
                        fillProviderMinerSettings(jData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * The API's minPayout is converted to coins first. For ETH the payment method is recorded, and
     * method 1 replaces the minimum with POLYGON_MIN_PAYOUT. For other coins paymentMethod keeps
     * whatever value it already had.
     */
    private void fillProviderMinerSettings(minerSettings jData) {
        curProvider.setMinPayout(cryptoConvert.valueToCoin(jData.data.minPayout, wallet.pool.getCryptoDiv()));

        if (wallet.pool.getCryptoKey().equals("ETH")) {
            curProvider.paymentMethod = jData.data.method;
            if (jData.data.method == 1) {
                curProvider.setMinPayout(POLYGON_MIN_PAYOUT);
            }
        }
    }

    private void parsePayouts() {
        String walletUrl = String.format("%s/miner/:miner/payouts", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), walletUrl);
        Request request = new Request.Builder().url(walletUrl).build();
        http_client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type typeObject = new TypeToken<minerPayouts>() {
                    }.getType();

                    minerPayouts jData = gson.fromJson(response.body().string(), typeObject);
                    if (jData.isValid()) {
                        fillProviderMinerPayout(jData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Each payout's duration is its paidOn minus the next entry's paidOn, taken in the API's
     * seconds before the millisecond conversion, and the final entry gets 0. For paidOn values
     * 5000, 3000 and 2000, the durations are 2000, 1000 and 0, and totalDuration is 3000. An empty
     * list leaves dataPayouts empty and both totals at 0.
     */
    private void fillProviderMinerPayout(minerPayouts jData) {
        curProvider.dataPayouts.clear();
        int payoutSize = jData.data.size();
        double totalAmount = 0.0;
        long totalDuration = 0;
        for (int p = 0; p < payoutSize; p++) {
            long duration = 0;
            minerPayouts.mPayout dataPayout = jData.data.get(p);
            if (p < payoutSize - 1) {
                duration = dataPayout.paidOn - jData.data.get(p + 1).paidOn;
            }

            mPayout curPayout = new mPayout();
            curPayout.amount = cryptoConvert.valueToCoin(dataPayout.amount, wallet.pool.getCryptoDiv());
            curPayout.txHash = dataPayout.getTxHash();
            curPayout.paidOn = dataPayout.paidOn * 1000L;
            curPayout.setDuration(duration);

            totalDuration += duration;
            totalAmount += curPayout.amount;
            curProvider.dataPayouts.add(curPayout);
        }
        curProvider.setPayoutTotalDuration(totalDuration);
        curProvider.setPayoutTotalAmount(totalAmount);
    }

    private void parseWorkersList() {
        String walletUrl = String.format("%s/miner/:miner/workers", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), walletUrl);
        Request request = new Request.Builder().url(walletUrl).build();
        http_client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type typeObject = new TypeToken<minerWorkers>() {
                    }.getType();

                    minerWorkers jData = gson.fromJson(response.body().string(), typeObject);
                    if (jData.isValid()) {
                        fillProviderMinerWorkers(jData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Replaces dataWorkers with one mWorker per API entry, with times converted from seconds to
     * milliseconds. Workers that isOffline rejects are counted as active, and the dead count is
     * the total minus the active count.
     */
    private void fillProviderMinerWorkers(minerWorkers jData) {
        curProvider.dataWorkers.clear();
        int workersSize = jData.data.size();
        int worketAlive = 0;
        for (int w = 0; w < workersSize; w++) {
            minerWorkers.mWorker dataWorker = jData.data.get(w);
            mWorker curWorker = new mWorker(wallet.pool.getCryptoKey());
            curWorker.statisticTime = dataWorker.time * 1000L;
            curWorker.lastSeenShares = dataWorker.lastSeen * 1000L;
            curWorker.workerName = dataWorker.worker;
            curWorker.reportedHashrate = dataWorker.reportedHashrate;
            curWorker.currentHashrate = dataWorker.currentHashrate;
            curWorker.averageHashrate = dataWorker.averageHashrate;
            curWorker.validShares = dataWorker.validShares;
            curWorker.staleShares = dataWorker.staleShares;
            curWorker.invalidShares = dataWorker.invalidShares;

            curProvider.addWorker(curWorker);
            if (!curWorker.isOffline())
                worketAlive += 1;
        }
        // Sorting happens after all adds and uses mWorker's natural ordering, so the list no
        // longer follows the API order.
        Collections.sort(curProvider.dataWorkers);
        curProvider.setWorkersCount(workersSize);
        curProvider.setWorkersActiveCount(worketAlive);
        curProvider.setWorkersDiedCount(workersSize - worketAlive);
    }

    /**
     * The worker history endpoint is parsed as minerWorkers, with each entry treated as one point
     * in time of that worker.
     */
    private void parseWorkerDetails(String workerName) {
        String walletUrl = String.format("%s/miner/:miner/worker/:workername/history", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress()).replace(":workername", workerName);
        libString.printdebug(bdebug, getClass().getSimpleName(), walletUrl);
        Request request = new Request.Builder().url(walletUrl).build();
        http_client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type typeObject = new TypeToken<minerWorkers>() {
                    }.getType();

                    minerWorkers jData = gson.fromJson(response.body().string(), typeObject);
                    if (jData.isValid()) {
                        fillProviderMinerWorkerDetails(jData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Overwrites eight of the shared history lists with one worker's points. Unlike
     * fillProviderMinerHistory, it takes averageHashrate straight from the API and leaves
     * historyWorker untouched, so that list keeps whatever the last miner history put there.
     */
    private void fillProviderMinerWorkerDetails(minerWorkers jData) {
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();

        int historySize = jData.data.size();
        for (int h = 0; h < historySize; h++) {
            minerWorkers.mWorker objData = jData.data.get(h);
            curProvider.historyTime.add(objData.time);
            curProvider.historyReported.add((float) objData.reportedHashrate);
            curProvider.historyCurrent.add((float) objData.currentHashrate);
            curProvider.historyAverage.add((float) objData.averageHashrate);

            curProvider.historyTimeShare.add(objData.time);
            curProvider.historyValid.add(objData.validShares);
            curProvider.historyInvalid.add(objData.invalidShares);
            curProvider.historyStale.add(objData.staleShares);
        }
    }

    /**
     * A network-wide endpoint, so the URL needs no miner address.
     */
    private void getNetworkStats() {
        String walletUrl = String.format("%s/networkStats", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), walletUrl);
        Request request = new Request.Builder().url(walletUrl).build();
        http_client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type typeObject = new TypeToken<networkStats>() {
                    }.getType();

                    networkStats jData = gson.fromJson(response.body().string(), typeObject);
                    if (jData.isValid()) {
                        fillProviderNetworkStats(jData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void fillProviderNetworkStats(networkStats jData) {
        // The response may carry block time under either blockTime or blocktime. The larger of the
        // two is kept, so a value given under only one name is still used when the other is lower.
        curProvider.pools.networkBlockTime = Math.max(jData.data.blockTime, jData.data.blocktime);
        curProvider.pools.networkDifficulty = jData.data.difficulty;
        curProvider.pools.networkHashrate = jData.data.hashrate;
    }

    private void getPoolStats() {
        String walletUrl = String.format("%s/poolStats", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), walletUrl);
        Request request = new Request.Builder().url(walletUrl).build();
        http_client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type typeObject = new TypeToken<poolStats>() {
                    }.getType();

                    poolStats jData = gson.fromJson(response.body().string(), typeObject);
                    if (jData.isValid()) {
                        fillProviderPoolStats(jData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void fillProviderPoolStats(poolStats jData) {
        curProvider.pools.poolHashRate = jData.data.poolStats.hashRate;
        curProvider.pools.poolActiveMiners = jData.data.poolStats.miners;
        curProvider.pools.poolActiveWorkers = jData.data.poolStats.workers;
        curProvider.pools.blocksPerHour = jData.data.poolStats.blocksPerHour;
        // Reset first, so a response without mined blocks shows 0 rather than the previous block.
        curProvider.pools.lastBlockMinedNumber = 0;
        curProvider.pools.lastBlockMinedTime = 0;
        if (jData.data.minedBlocks.size() > 0) {
            // Entry 0 of minedBlocks is taken as the latest block, and its time is converted from
            // seconds to milliseconds.
            poolStats.mMinedBlocks lastMinedBlock = jData.data.minedBlocks.get(0);
            curProvider.pools.lastBlockMinedNumber = lastMinedBlock.number;
            curProvider.pools.lastBlockMinedTime = lastMinedBlock.time * 1000L;
        }
    }
}
