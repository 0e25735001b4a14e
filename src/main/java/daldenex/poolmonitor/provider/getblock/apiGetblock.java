/*
 * Polls a mining pool's REST API over OkHttp for one wallet address and copies the JSON responses
 * into the shared curProvider state or into a wallet record. Gson parses each response into a
 * model class of this package. Each thread* entry point resets thread variables, bumps
 * total_api_for_update once for each request it starts, and enqueues asynchronous calls. Each
 * callback parses the body, stores data only when the parsed model is valid or non-null, and then
 * calls updateActivity or updateActivityAdapter. The miners endpoint feeds two paths: wallet stats
 * fill an mWallet, while getStatsMiner fills the current worker, the worker list, balances and
 * hashrate history.
 */
package daldenex.poolmonitor.provider.getblock;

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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiGetblock extends baseProvider {

    /**
     * Shared date pattern that the payout, performance-sample and block models pass to
     * libDate.fromISO8601UTC when they convert their created strings.
     */
    public static final String GETBLOCK_WORKER_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Estimates the time until pendingBalance reaches paymentThreshold by dividing the remaining
     * amount by currentBalanceMin / 60 and truncating. A non-positive rate returns the fixed
     * fallback 86400 * 120, and a threshold already passed clamps to 0. Example: threshold 1.0,
     * pending 0.4 and rate 0.006 give 0.6 / 0.0001 = 6000.
     */
    public static long computeNextPayment(double paymentThreshold, double pendingBalance, double currentBalanceMin) {
        if (currentBalanceMin <= 0) {
            return 86400 * 120;
        }
        // The long cast truncates toward zero before the *1000/1000 step, so a quotient of 5999.9
        // becomes 5999. A pending balance above the threshold gives a negative value, which is
        // clamped on the next line.
        long nextPayment = ((long) ((paymentThreshold - pendingBalance) / (currentBalanceMin / 60)) * 1000) / 1000;
        return nextPayment < 0 ? 0 : nextPayment;
    }

    /**
     * Both constructors hand their source to baseProvider and then run initPoolVariable, which has
     * an empty body here.
     */
    public apiGetblock(final baseCrypto baseCrypto, final mWallet wallet) {
        super(baseCrypto, wallet);
        initPoolVariable(wallet);
    }

    public apiGetblock(final processLoop processLoop, final mWallet wallet) {
        super(processLoop, wallet);
        initPoolVariable(wallet);
    }

    @Override
    public void threadWalletStat(final mWallet walletToUpdate) {
        initThreadVariable();

        // The wallet is cleared before the async request starts, so a failed or invalid response
        // leaves it without refilled values.
        walletToUpdate.clearData();

        //get worker runningHashrate
        total_api_for_update++;
        getWalletStats(walletToUpdate);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();

        // coinHistory is replaced before getStatsMiner is enqueued, because parseStatsMiner and
        // threadNetworkAndPoolInfo check it to decide whether to request coin history.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));


        //get worker and miner information
        total_api_for_update++;
        // There is one increment per request started, and every callback of these requests ends in
        // updateActivity.
        getStatsMiner();

        total_api_for_update++;
        getMinerSettings();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();

        //get worker runningHashrate
        total_api_for_update++;
        // Uses the same endpoint and parser as threadMinerInfo, so refreshing the worker list also
        // refreshes balances and hashrate history.
        getStatsMiner();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        total_api_for_update++;
        getPoolInfo();

        total_api_for_update++;
        getBlockStats();

        // Reads the coinHistory that threadMinerInfo assigns. parseStatsMiner issues the same
        // history request, so either path can start it.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }

    }

    /**
     * Empty, so no per-worker detail request is made. Worker rows come only from parseStatsMiner.
     */
    @Override
    public void threadWorkerDetails(String workerNameFilter) {

    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        getMinerPayouts();
    }

    /**
     * Returns its input unchanged, so the -1 markers passed in elsewhere reach the worker fields
     * as -1.
     */
    public double computeHashRate(double baseHashrate) {
        return baseHashrate;
    }

    private void getWalletStats(final mWallet walletToUpdate) {
        // Same endpoint as getStatsMiner, but the result goes into the given wallet rather than
        // curProvider. The :miner placeholder is replaced after formatting.
        final String url = String.format("%s/miners/:miner", wallet.pool.getPoolApi())
                .replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        final Request request = new Request.Builder()
                .url(url)
                .build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Cancel the post on failure.
                call.cancel();

            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type founderSetType = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats minerStats =
                            gson.fromJson(response.body().string(), founderSetType);
                    // Only a valid parse updates the wallet. Any exception from reading or parsing
                    // the body is printed and swallowed, so updateActivityAdapter below still
                    // runs.
                    if (minerStats.isValid()) {
                        parseWalletStats(walletToUpdate, minerStats);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(walletToUpdate);
            }
        });


    }

    private void parseWalletStats(mWallet walletToUpdate, minerStats miner) {
        walletToUpdate.requestTime = libDate.getCurrentTimeInLong();
        // lastUpdated takes the created time of the latest performance snapshot, not the time of
        // this request.
        walletToUpdate.lastUpdated = miner.getLastShare();
        walletToUpdate.minerHashRate = computeHashRate(miner.getTotalHashrate());
        walletToUpdate.minerWorker = miner.getWorkerOnline();
        walletToUpdate.minerWorkerDied = miner.getWorkerOffline();
        // The absolute value is used, so a negative pending balance is shown as positive after
        // conversion with the pool's divisor.
        walletToUpdate.minerBalance = cryptoConvert.valueToCoin(Math.abs(miner.getBalance()), wallet.pool.getCryptoDiv());

    }

    private void getStatsMiner() {
        final String url = String.format("%s/miners/:miner", wallet.pool.getPoolApi())
                .replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        final Request request = new Request.Builder()
                .url(url)
                .build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Cancel the post on failure.
                call.cancel();
                updateActivity();

            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type founderSetType = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats minerStats =
                            gson.fromJson(response.body().string(), founderSetType);
                    // Same handling as the wallet path: invalid data is skipped, exceptions are
                    // printed, and updateActivity runs in every case after the try.
                    if (minerStats.isValid()) {
                        parseStatsMiner(minerStats);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }


    /**
     * Copies a miner snapshot into curProvider: totals and balances, one mWorker row per worker in
     * the latest performance snapshot, and hashrate and share history from performanceSamples. It
     * may also start one more request for coin history.
     */
    private void parseStatsMiner(minerStats miner) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        // The response has no reported hashrate, so -1 is stored, as it is for the per-worker
        // share counts and the reported and average hashrates below.
        curProvider.curWorker.setReportedHashrate(computeHashRate(-1));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(miner.getTotalHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(miner.getTotalHashrate()));

        // The unpaid and immature balances are converted with the pool's divisor, while the total
        // paid is passed with divisor 1.
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(miner.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(miner.getTodayPaid(), wallet.pool.getCryptoDiv());
        curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(miner.getTotalPaid(), 1));

        // The list is cleared before refilling, so a worker missing from the latest snapshot drops
        // out of the list.
        curProvider.dataWorkers.clear();
        HashMap<String, minerStats.mWorker> minerWorkers = miner.getWorkers();
        int workerActive = 0;
        int workerDead = 0;
        // The snapshot time serves as the last-seen time for every worker and for the statistic
        // time.
        long lastStatTime = miner.getLastShare();
        for (HashMap.Entry<String, minerStats.mWorker> entry : minerWorkers.entrySet()) {
            String workerName = entry.getKey();
            minerStats.mWorker worker = entry.getValue();

            mWorker mWorker = new mWorker(wallet.pool.getCryptoKey());
            mWorker.workerName = workerName;
            mWorker.setValidShares(-1);
            mWorker.setStaleShares(-1);
            mWorker.setInvalidShares(-1);
            mWorker.setReportedHashrate(computeHashRate(-1));
            mWorker.setCurrentHashrate(computeHashRate(worker.getHashrate()));
            mWorker.setAverageHashrate(computeHashRate(-1));
            mWorker.setLastSeenShares(lastStatTime);

            // Every worker in the latest snapshot is counted active. workerDead is never
            // incremented, so workersDied is 0 and workersCount equals the map size.
            workerActive += 1;
            curProvider.dataWorkers.add(mWorker);
        }
        curProvider.workersActive = workerActive;
        curProvider.workersDied = workerDead;
        curProvider.workersCount = workerActive + workerDead;

        // miner info from the miner array
        curProvider.curWorker.setValidShares(miner.getShares());
        // The response's pendingShares are stored in the stale-shares slot.
        curProvider.curWorker.setStaleShares(miner.getPendingShares());
        curProvider.curWorker.setInvalidShares(miner.getInvalidShares());
        curProvider.statisticTime = lastStatTime;
        curProvider.curWorker.setLastSeenShares(lastStatTime);

        //worker info
        Collections.sort(curProvider.dataWorkers);

        //compute running worker_hashrate
        curProvider.historyTime.clear();
        // All history lists are cleared, but only historyTime, historyCurrent, historyTimeShare
        // and historyShare are refilled below. The reported, average and worker lists stay empty.
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();

        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();

        ArrayList<minerStats.mPerformance> perf = miner.getPerformanceSamples();
        // Sorts ascending by the raw created string, which matches chronological order for the
        // fixed yyyy-MM-dd'T'HH:mm:ss layout.
        Collections.sort(perf);
        int count = perf.size();
        for (int i = 0; i < count; i++) {
            minerStats.mPerformance stat = perf.get(i);
            double currentHashrate = 0;
            double currentShare = 0;
            // Sums each sample's workers into one point. For example, workers at 50 and 70 give a
            // hashrate of 120.
            for (HashMap.Entry<String, minerStats.mWorker> entry : stat.workers.entrySet()) {
                minerStats.mWorker workerStat = entry.getValue();
                currentHashrate += workerStat.getHashrate();
                currentShare += workerStat.getSharesPerSecond();
            }
            // Both time axes store the parsed timestamp divided by 1000.
            curProvider.historyTime.add(stat.getCreated() / 1000);
            curProvider.historyCurrent.add((float) computeHashRate(currentHashrate));

            curProvider.historyTimeShare.add(stat.getCreated() / 1000);
            curProvider.historyShare.add((float) currentShare);
        }

        //reward estimate info
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        // This request starts inside the callback, so its counter increment happens while the
        // miner request is completing.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    private void getMinerSettings() {
        // The settings endpoint supplies only the miner's payment threshold.
        final String url = String.format("%s/miners/:miner/settings", wallet.pool.getPoolApi())
                .replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        final Request request = new Request.Builder()
                .url(url)
                .build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Cancel the post on failure.
                call.cancel();
                updateActivity();

            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type founderSetType = new TypeToken<minerSettings>() {
                    }.getType();
                    minerSettings miner =
                            gson.fromJson(response.body().string(), founderSetType);
                    if (miner.isValid()) {
                        parseMinerSettings(miner);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerSettings(minerSettings miner) {
        // The minimum payout comes from paymentThreshold with divisor 1. It stays 1 when the
        // response lacks that key.
        curProvider.setMinPayout(cryptoConvert.valueToCoin(miner.getMinimumPayment(), 1));
    }

    private void getMinerPayouts() {
        // pageSize=200 limits how many payouts the list, and therefore the total duration, can
        // cover.
        final String url = String.format("%s/miners/:miner/payments?pageSize=200", wallet.pool.getPoolApi())
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase())
                .replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        final Request request = new Request.Builder()
                .url(url)
                .build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type founderSetType = new TypeToken<ArrayList<minerPayout>>() {
                    }.getType();
                    ArrayList<minerPayout> minerPayout =
                            gson.fromJson(response.body().string(), founderSetType);
                    // Gson returns null for an empty body, and this check skips parsing in that
                    // case.
                    if (minerPayout != null) {
                        parseMinerPayouts(minerPayout);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Payouts are sorted newest first by minerPayout.compareTo. Each payout's duration is the gap
     * to the next older payout divided by 1000, and the oldest payout gets -1. Example: created
     * values of 3000000, 2000000 and 500000 give durations of 1000, 1500 and -1, with a total of
     * 2500.
     */
    private void parseMinerPayouts(ArrayList<minerPayout> payouts) {
        curProvider.dataPayouts.clear();
        int payoutCount = payouts.size();
        // Lists of zero or one payout need no sorting.
        if (payoutCount > 1) {
            Collections.sort(payouts);
        }
        long duration = 0;
        long recentDuration = -1;
        for (int i = 0; i < payoutCount; i++) {
            minerPayout payout = payouts.get(i);
            duration = -1;
            if (i < payoutCount - 1) {
                minerPayout prevPayout = payouts.get(i + 1);
                duration = (payout.getCreate() - prevPayout.getCreate()) / 1000;
                // recentDuration starts at -1, and Math.max turns that into 0 before the first gap
                // is added. With fewer than two payouts it stays -1.
                recentDuration = Math.max(recentDuration, 0) + duration;
            }
            mPayout cur = new mPayout();
            cur.amount = cryptoConvert.valueToCoin(payout.getAmount(), 1);
            cur.txHash = payout.getTxHash();
            cur.paidOn = payout.getCreate();
            cur.setDuration(duration);
            double amount = cur.amount;
            curProvider.dataPayouts.add(cur);
        }
        curProvider.setPayoutTotalDuration(recentDuration);

    }

    private void getPoolInfo() {
        // The /performance endpoint returns pool-wide snapshots, and parsePoolInfo reads the last
        // one.
        final String url = String.format("%s/performance", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        final Request request = new Request.Builder()
                .url(url)
                .build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Cancel the post on failure.
                call.cancel();
                updateActivity();

            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type founderSetType = new TypeToken<poolStats>() {
                    }.getType();
                    poolStats pool =
                            gson.fromJson(response.body().string(), founderSetType);
                    if (pool.isValid()) {
                        parsePoolInfo(pool);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parsePoolInfo(poolStats pool) {
        // getStats never returns null. With no data it yields zeros.
        poolStats.mPoolStats stats = pool.getStats();
        curProvider.pools.networkHashrate = stats.getNetworkHashrate();
        curProvider.pools.networkDifficulty = stats.getNetworkDifficulty();
        // The response has no block time, so -1 is stored. The worker count also comes back as -1
        // from getWorkerCount.
        curProvider.pools.networkBlockTime = -1;
        curProvider.pools.poolHashRate = stats.getPoolHashrate();
        curProvider.pools.poolActiveMiners = stats.getMinerCount();
        curProvider.pools.poolActiveWorkers = stats.getWorkerCount();
    }

    private void getBlockStats() {
        // Requests page 0 with a page size of 1 to get a single block.
        final String url = String.format("%s/blocks/?page=0&pagesize=1", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        final Request request = new Request.Builder()
                .url(url)
                .build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Cancel the post on failure.
                call.cancel();
                updateActivity();

            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type founderSetType = new TypeToken<ArrayList<poolBlock>>() {
                    }.getType();
                    ArrayList<poolBlock> blocks =
                            gson.fromJson(response.body().string(), founderSetType);
                    if (blocks != null) {
                        parseBlockStats(blocks);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseBlockStats(ArrayList<poolBlock> blocks) {
        // An empty list returns early and leaves the previous block values in place.
        if (blocks.size() < 1) return;
        poolBlock block = blocks.get(0);
        // The latest block's effort is stored in blocksPerHour.
        curProvider.pools.blocksPerHour = block.getEffort();
        curProvider.pools.lastBlockMinedNumber = block.getBlockHeight();
        curProvider.pools.lastBlockMinedTime = block.getBlockTime();
    }

    public void initPoolVariable(final mWallet poolWallet) {
    }
}
