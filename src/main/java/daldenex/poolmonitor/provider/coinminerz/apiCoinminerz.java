/*
 * Polls a mining pool's HTTP API for miner, worker and pool statistics and stores the results in
 * the wallet or in curProvider. Each thread entry point calls initThreadVariable, adds one to
 * total_api_for_update for every request it starts, then enqueues an OkHttp call. Each callback
 * parses the JSON with Gson into minerStats or poolStats, fills fields only when isValid holds,
 * and then calls updateActivity; the wallet path calls updateActivityAdapter instead.
 * parseStatsMiner builds the worker list, share totals and a 24-hour chart from summed per-worker
 * history. It may then start further requests, each counted before it is issued. Every hashrate
 * passes through computeHashRate.
 */
package daldenex.poolmonitor.provider.coinminerz;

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

public class apiCoinminerz extends baseProvider {
    /**
     * Factor applied to every hashrate; both constructors set it to 1, so values pass through
     * unchanged.
     */
    private double mult_hashrate;

    public apiCoinminerz(baseCrypto mCrypto, mWallet mWallet) {
        super(mCrypto, mWallet);
        mult_hashrate = 1;
        initPoolVariable(mWallet);
    }

    public apiCoinminerz(processLoop mService, mWallet mWallet) {
        super(mService, mWallet);
        mult_hashrate = 1;
        initPoolVariable(mWallet);
    }

    /**
     * Empty here; both constructors call it after setting the multiplier.
     */
    public void initPoolVariable(mWallet mWallet) {
    }

    @Override
    public void threadWalletStat(mWallet wallet) {
        initThreadVariable();
        // The wallet's old figures are cleared before the new request is counted and started.
        wallet.clearData();
        total_api_for_update += 1;
        getWalletStat(wallet);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // The history object is recreated with the pool's first crypto key;
        // threadNetworkAndPoolInfo and parseStatsMiner later test isValid on it before requesting
        // history.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true), curProvider.curExchangeSecondary.getExchangerSymbolTo(true), mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(wallet.pool.getCryptoUnit()));
        total_api_for_update += 1;
        getStatsMiner();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update += 1;
        getStatsMiner();
    }

    @Override
    public void threadWorkerDetails(String which) {
        initThreadVariable();
        total_api_for_update += 1;
        getWorkerDetails(which);
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        total_api_for_update += 1;
        getPoolInfo();
        // The history request is counted and started only when the coin history is valid, so the
        // counter matches the requests actually issued.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update += 1;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        // Starts no request here and only reports activity.
        updateActivity();
    }

    private double computeHashRate(double hashRate) {
        return (hashRate * mult_hashrate);
    }

    /**
     * Returns seconds until unpaid reaches the threshold: threshold 1.0, unpaid 0.4 and 0.01
     * coin/min give 0.6 / (0.01/60) = 3600 s. A rate of 0 or less returns 86400 × 120 = 10,368,000
     * s, which is 120 days.
     */
    public static long computeNextPayment(double threshold_payout, double current_unpaid, double coin_per_min) {
        if (coin_per_min <= 0) return (86400 * 120);

        double coin_per_second = coin_per_min / 60;
        double left_mining = threshold_payout - current_unpaid;
        long seconds = (long) (left_mining / coin_per_second);
        long seconds_to_payout = (seconds * 1000) / 1000;
        // When unpaid already exceeds the threshold, left_mining is negative; e.g. 1.0 − 1.2 gives
        // −0.2, and the result is clamped to 0.
        return Math.max(seconds_to_payout, 0);
    }

    //get wallet statistic
    private void getWalletStat(mWallet w) {
        // ":miner" in the path template is replaced by the wallet address, e.g. base ".../api"
        // with address "abc" gives ".../api/worker_stats?abc".
        String api_url = String.format("%s/worker_stats?:miner", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        String provider_name = getClass().getSimpleName();
        libString.printdebug(bdebug, provider_name, api_url);
        Request request = new Request.Builder().url(api_url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the call is only cancelled; updateActivityAdapter runs only from
                // onResponse.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<minerStats>() {
                    }.getType();
                    // Parse errors and a null body fall into the catch, which prints the trace;
                    // the adapter is then still updated below.
                    minerStats miner_stats = gson.fromJson(response.body().string(), t);
                    if (miner_stats.isValid()) parseWalletStat(w, miner_stats);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(w);
            }
        });
    }

    private void parseWalletStat(mWallet wallet, minerStats miner_stats) {
        // requestTime and lastUpdated share one timestamp.
        wallet.requestTime = libDate.getCurrentTimeInLong();
        wallet.lastUpdated = wallet.requestTime;
        wallet.minerHashRate = computeHashRate(miner_stats.getCurrentHashrate());
        wallet.minerWorker = miner_stats.getWorkerCount();
        // The died count is fixed at 0 because no inactive figure is read here.
        wallet.minerWorkerDied = 0;
        // The balance is made non-negative before being converted with the pool's divisor.
        wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(miner_stats.getBalance()), this.wallet.pool.getCryptoDiv());
    }

    private void getStatsMiner() {
        String api_url = String.format("%s/worker_stats?:miner", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        String provider_name = getClass().getSimpleName();
        libString.printdebug(bdebug, provider_name, api_url);
        Request request = new Request.Builder().url(api_url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // updateActivity runs on failure as well as after a response, so each counted
                // request reports back once.
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type t = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats miner_stats = gson.fromJson(response.body().string(), t);
                    if (miner_stats.isValid()) parseStatsMiner(miner_stats);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private String getNameFromString(String s) {
        // The limit of 2 keeps later dots in the name: "addr.rig1" gives "rig1", "addr.rig.1"
        // gives "rig.1", and "addr" gives "".
        String[] parts = s.split("\\.", 2);
        return (parts.length >= 2) ? parts[1] : "";
    }

    private void parseStatsMiner(minerStats miner_stats) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();

        // The summary worker is reset before new values are written into it.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        // -1 is stored for reported and average hashrate, which this response does not supply
        // here; with factor 1 it stays -1.
        curProvider.curWorker.setReportedHashrate(computeHashRate(-1));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(miner_stats.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(-1));
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(miner_stats.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(miner_stats.getImmature(), wallet.pool.getCryptoDiv());
        curProvider.setMinPayout(miner_stats.getCustompayout());
        curProvider.setPayoutTotalAmount(miner_stats.getPaid());

        // The list is cleared so repeated polls do not pile up workers.
        curProvider.dataWorkers.clear();
        long current_time = libDate.getCurrentTimeInLong();

        double sum_valid_shares = 0;
        double sum_invalid_shares = 0;

        // Every worker present in the map counts as active, so the died count below is always 0.
        double sum_active = 0;
        for (Map.Entry<String, minerStats.mWorker> entry : miner_stats.getWorkers().entrySet()) {
            String key = entry.getKey();
            String name = getNameFromString(key);
            minerStats.mWorker m = entry.getValue();
            mWorker worker = new mWorker(wallet.pool.getCryptoKey());
            worker.workerName = name;
            worker.setValidShares(m.getValidShares());
            worker.setStaleShares(-1);
            worker.setInvalidShares(m.getInvalidShares());

            worker.setReportedHashrate(computeHashRate(-1));
            worker.setCurrentHashrate(computeHashRate(m.getCurrentHashrate()));
            worker.setAverageHashrate(computeHashRate(-1));
            // Last seen is set to the poll time, not to a time taken from the response.
            worker.setLastSeenShares(current_time);

            sum_valid_shares += m.getValidShares();
            sum_invalid_shares += m.getInvalidShares();

            computeHashRate(m.getCurrentHashrate());
            sum_active++;
            curProvider.dataWorkers.add(worker);
        }
        curProvider.workersActive = (int) sum_active;
        curProvider.workersDied = 0;
        curProvider.workersCount = curProvider.workersActive + curProvider.workersDied;
        curProvider.curWorker.setValidShares(sum_valid_shares);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(sum_invalid_shares);
        Collections.sort(curProvider.dataWorkers);

        // active_workers ends as the longest history length across workers, not a worker count;
        // lengths 96, 96 and 40 give 96.
        HashMap<String, ArrayList<minerStats.mHashrateHistory>> worker_chart_stats = miner_stats.getHashrateHistory();
        int active_workers = 0;
        for (Map.Entry<String, ArrayList<minerStats.mHashrateHistory>> entry : worker_chart_stats.entrySet())
            active_workers = Math.max(active_workers, entry.getValue().size());

        if (active_workers > 0) {
            // sum_series[i] adds position i of every worker's history; lists [10,20] and [5] give
            // [15,20], so shorter lists only add to the early slots.
            double[] sum_series = new double[active_workers];
            for (Map.Entry<String, ArrayList<minerStats.mHashrateHistory>> entry : worker_chart_stats.entrySet()) {
                ArrayList<minerStats.mHashrateHistory> lists = entry.getValue();
                int count_list = lists.size();
                for (int i = 0; i < count_list; i++)
                    sum_series[i] += lists.get(i).getCurrentHashrate();
            }

            for (Map.Entry<String, ArrayList<minerStats.mHashrateHistory>> entry : worker_chart_stats.entrySet()) {
                ArrayList<minerStats.mHashrateHistory> lists = entry.getValue();
                int count_list = lists.size();
                int max_hashraterate = 0;
                double total_avg = 0;
                double temp = 0;

                // Only a worker whose history reaches the full length supplies the timestamps; the
                // first such worker is used, and the loop breaks after it.
                if (count_list < active_workers) continue;
                curProvider.historyTime.clear();
                curProvider.historyCurrent.clear();
                curProvider.historyAverage.clear();
                // Timestamps are compared in seconds; only points from the last 86400 s are
                // charted.
                long lasttime = ((libDate.getCurrentTimeInLong() / 1000) - (60 * 60 * 24));
                for (int i = 0; i < count_list; i++) {
                    minerStats.mHashrateHistory m = lists.get(i);

                    // moving average over the last 3 points
                    temp += sum_series[i];
                    // Three-point window over the summed series: sums 30, 60, 90, 120 give
                    // averages 30, 45, 60 and (60+90+120)/3 = 90.
                    if (i >= 3) {
                        temp -= sum_series[i - 3];
                        max_hashraterate = 3;
                    } else max_hashraterate++;

                    total_avg = temp / (double) max_hashraterate;
                    if (m.getTimestamp() >= lasttime) {
                        curProvider.historyTime.add(m.getTimestamp());
                        curProvider.historyCurrent.add((float) computeHashRate(sum_series[i]));
                        curProvider.historyAverage.add((float) computeHashRate(total_avg));
                    }
                }
                // The average comes from the last window, including points that fell outside the
                // 24-hour cut.
                curProvider.curWorker.setAverageHashrate((float) computeHashRate(total_avg));
                break;
            }
        }
        curProvider.statisticTime = current_time;
        curProvider.curWorker.setLastSeenShares(current_time);

        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // This key alone needs an extra, counted request.
        if (wallet.pool.getCryptoKey().equalsIgnoreCase("AVN-MINX")) {
            total_api_for_update += 1;
            getInfoFromRplantPool(wallet.pool.getCryptoKey());
        }

        if (curProvider.coinHistory.isValid()) {
            total_api_for_update += 1;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    private void getWorkerDetails(String workername) {
        String api_url = String.format("%s/worker_stats?:miner", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        String provider_name = getClass().getSimpleName();
        libString.printdebug(bdebug, provider_name, api_url);
        Request request = new Request.Builder().url(api_url).build();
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
                    Type t = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats miner_stats = gson.fromJson(response.body().string(), t);
                    if (miner_stats.isValid()) parseWorkerDetails(workername, miner_stats);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Applies the same three-point average to one worker's history. It appends every point to the
     * history lists without clearing them first and without the 24-hour cut.
     */
    private void parseWorkerDetails(String workername, minerStats miner_stats) {
        ArrayList<minerStats.mHashrateHistory> lists = miner_stats.getWorkerDetailsData(workername);
        double temp = 0;
        double total_avg = 0;
        int max_hashraterate = 0;
        // An empty history leaves total_avg at 0, and that is the average stored.
        for (int i = 0; i < lists.size(); i++) {
            minerStats.mHashrateHistory m = lists.get(i);

            temp += m.getCurrentHashrate();
            if (i >= 3) {
                temp -= lists.get(i - 3).getCurrentHashrate();
                max_hashraterate = 3;
            } else max_hashraterate++;

            total_avg = temp / (double) max_hashraterate;
            curProvider.historyTime.add(m.getTimestamp());
            curProvider.historyCurrent.add((float) computeHashRate(m.getCurrentHashrate()));
            curProvider.historyAverage.add((float) computeHashRate(total_avg));
        }
        curProvider.curWorker.setAverageHashrate((float) computeHashRate(total_avg));
    }

    private void getPoolInfo() {
        // Pool and network data come from a separate "/stats" endpoint on the same API base.
        String api_url = String.format("%s/stats", wallet.pool.getPoolApi());
        String provider_name = getClass().getSimpleName();
        libString.printdebug(bdebug, provider_name, api_url);
        Request request = new Request.Builder().url(api_url).build();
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
                    Type t = new TypeToken<poolStats>() {
                    }.getType();
                    poolStats pool_stats = gson.fromJson(response.body().string(), t);
                    if (pool_stats.isValid()) parsePoolInfo(pool_stats);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parsePoolInfo(poolStats pool_stats) {
        // setCurrentPool selects the entry for the pool's real crypto name, which supplies block
        // time, hashrate, miner and worker counts, while network fields come from the top-level
        // stats.
        poolStats.mPools current_pool = pool_stats.setCurrentPool(wallet.pool.getRealCryptoName());
        curProvider.pools.networkHashrate = pool_stats.getNetworkHashrate();
        curProvider.pools.networkDifficulty = pool_stats.getNetworkDifficulty();
        curProvider.pools.networkBlockTime = current_pool.getBlockTime();
        curProvider.pools.poolHashRate = current_pool.getHashrate();
        curProvider.pools.poolActiveMiners = current_pool.getMinerCount();
        curProvider.pools.poolActiveWorkers = current_pool.getWorkerCount();
        curProvider.pools.blocksPerHour = pool_stats.getBlockReward();
        // -1 is stored because no last block number is read here.
        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = pool_stats.getLastBlockTime();
    }
}
