/*
 * Polls a pool's HTTP API for one wallet and copies the results into the shared provider state
 * (curProvider) and into the wallet. Most thread* entry points call initThreadVariable, add one to
 * total_api_for_update and queue an OkHttp request. The callback parses the JSON with Gson into
 * minerStats or PoolStats and, if it is valid, a parse* method writes the fields. The miner,
 * worker list and worker detail requests all use the same worker_stats endpoint, while pool info
 * uses stats. threadMinerInfo also requests coin prices and creates the coin history that
 * parseStatsMiner later checks before it requests reward history.
 */
package daldenex.poolmonitor.provider.neoxa;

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

public class apiNeoxa extends baseProvider {
    public void initPoolVariable(mWallet wallet) {

    }

    /**
     * Returns the seconds until curr reaches target when avg arrives per minute. Example: target
     * 10, curr 4, avg 30 gives 6 / 0.5 = 12 seconds; with target 10, curr 3, avg 120 the quotient
     * 3.5 is truncated to 3 before the times-1000 and divide-by-1000 steps. A balance already past
     * target returns 0.
     */
    public static long computeNextPayment(double target, double curr, double avg) {
        // formula: time to full in minutes = (target minus curr) / (avg amount/min)
        if (avg <= 0.0) return 86400 * 120; // 120 DAYS

        long timeInSec = (long) ((target - curr) / (avg / 60.0))* 1000;
        timeInSec = (long) (timeInSec / 1000);

        if (timeInSec < 0) timeInSec = 0;

        return timeInSec;
    }

    /**
     * Returns the text after the first dot: "addr.rig1" gives "rig1", "addr.a.b" gives "a.b", and
     * a key with no dot gives "".
     */
    private String getNameFromString(String str) {
        String[] splitStr = str.split("\\.", 2);
        return (splitStr.length >= 2)? splitStr[1]: "";
    }

    public apiNeoxa(baseCrypto crypto, mWallet wallet) {
        super(crypto, wallet);
    }
    public apiNeoxa(processLoop apiMgmt, mWallet wallet) {
        super(apiMgmt, wallet);
    }

    @Override
    public void threadWalletStat(mWallet wallet) {
        initThreadVariable();

        // The wallet is cleared before the request, so stale values are dropped even when the
        // request then fails.
        wallet.clearData();

        total_api_for_update++;
        getWalletStats(wallet);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();

        // Created before getStatsMiner is queued, because parseStatsMiner checks this history's
        // validity to decide whether to request reward history.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));

        // request coin price for calculation and statistic purposes
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        /**
         * get miner info
         */
        {
            total_api_for_update++;
            getStatsMiner();
        }
    }

    /**
     * Sends the same request as threadMinerInfo, so the worker list is rebuilt from a full miner
     * refresh and reuses whatever coinHistory is already on curProvider.
     */
    @Override
    public void threadWorkersList() {
        initThreadVariable();

        {
            total_api_for_update++;
            getStatsMiner();
        }
    }

    @Override
    public void threadWorkerDetails(String workername) {
        initThreadVariable();

        {
            total_api_for_update++;
            getWorkerDetails(workername);
        }
    }

    /**
     * No payout request is made for this pool; the method only calls updateActivity.
     */
    @Override
    public void threadPayouts() {
        initThreadVariable();

        updateActivity();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();

        /**
         * get pool stat info
         */
        {
            total_api_for_update++;
            getPoolInfo();
        }
    }

    /**
     * Fixed minimum payout value of 5, which parseStatsMiner passes to setMinPayout.
     */
    private double getMinimumPayout() {
        return 5;
    }

    /**
     * Identity conversion: the pool's values are used as they come, and callers pass -1 through it
     * to mark hashrates that the response lacks.
     */
    public double computeHashRate(double Hash) {
        return Hash;
    }

    private void getWalletStats(final mWallet updatedWallet) {
        // Builds <api>/worker_stats?<address> by substituting the wallet address for the :miner
        // placeholder.
        String url = String.format("%s/worker_stats?:miner", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure cancels the call and leaves the already cleared wallet as it
                // is.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A null body, unparseable JSON or a null result from Gson lands in the catch; the
                // adapter update below still runs afterwards.
                try {
                    final Gson gson = new Gson();
                    final Type typeStatus = new TypeToken<minerStats>(){}.getType();
                    final minerStats poolStats = gson.fromJson(response.body().string(), typeStatus);

                    if (poolStats.isValid()) parseWalletStats(updatedWallet, poolStats);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(updatedWallet);
            }
        });
    }

    /**
     * Stamps the request time, counts every listed worker as alive, and stores the absolute
     * balance scaled by the coin divisor of this provider's wallet pool.
     */
    private void parseWalletStats(mWallet updatedWallet, minerStats minerStats) {
        updatedWallet.requestTime = libDate.getCurrentTimeInLong();
        updatedWallet.lastUpdated = updatedWallet.requestTime;
        updatedWallet.minerHashRate = computeHashRate(minerStats.getCurrentHashrate());
        updatedWallet.minerWorker = minerStats.getWorkerCount();
        updatedWallet.minerWorkerDied = 0;
        updatedWallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(minerStats.getBalance()), wallet.pool.getCryptoDiv());
    }

    private void getStatsMiner() {
        String url = String.format("%s/worker_stats?:miner", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // updateActivity runs on failure too, so both paths of each queued request end in
                // one activity update.
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final Gson gson = new Gson();
                    final Type typeStatus = new TypeToken<minerStats>(){}.getType();
                    final minerStats poolStats = gson.fromJson(response.body().string(), typeStatus);

                    if (poolStats.isValid()) parseStatsMiner(poolStats);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Rebuilds curProvider from one worker_stats response: pool-level totals go into curWorker,
     * one mWorker is made per listed worker, and share counts are summed. It then builds the
     * hashrate history and the average, and finally may request reward history.
     */
    private void parseStatsMiner(minerStats minerStats) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();

        /**
         * summarize all workers value into main worker
         */
        // this one is a pool's data instead of worker's
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        // The -1 marks reported and average hashrate as unknown; the average is replaced from
        // history below when any history exists.
        curProvider.curWorker.setReportedHashrate(computeHashRate(-1));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(minerStats.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(-1));

        // balance amount left
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(minerStats.getBalance(), wallet.pool.getCryptoDiv());
        // immature amount
        curProvider.immatureBalance = cryptoConvert.valueToCoin(minerStats.getImmature(), wallet.pool.getCryptoDiv());
        // minimum payout
        curProvider.setMinPayout(getMinimumPayout());
        // paid amount
        curProvider.setPayoutTotalAmount(minerStats.getPaid());

        /**
         * process workers
         */
        curProvider.dataWorkers.clear();

        String name;
        mWorker newWorker;
        long workerTime = libDate.getCurrentTimeInLong();

        double poolValidSum = 0;
        double poolInvalidSum = 0;

        // every reported worker is counted as active
        int nActives = 0;
        int nDeads = 0;
        // Each worker's key is cut to the part after its first dot, and its shares are added to
        // the pool sums that are set on curWorker after the loop.
        for (HashMap.Entry<String, minerStats.mWorker> entry : minerStats.getWorkers().entrySet()) {
            name = getNameFromString(entry.getKey());
            minerStats.mWorker data = entry.getValue();

            newWorker = new mWorker(wallet.pool.getCryptoKey());
            newWorker.workerName = name;
            newWorker.setValidShares(data.getValidShares());
            // -1 stands for the stale-share count that this response does not provide.
            newWorker.setStaleShares(-1);
            newWorker.setInvalidShares(data.getInvalidShares());
            newWorker.setReportedHashrate(computeHashRate(-1));
            newWorker.setCurrentHashrate(computeHashRate(data.getCurrentHashrate()));
            newWorker.setAverageHashrate(computeHashRate(-1));
            // Every worker gets the same last-seen time, the moment parsing began, because the
            // worker entries carry no time of their own.
            newWorker.setLastSeenShares(workerTime);

            poolValidSum += data.getValidShares();
            poolInvalidSum += data.getInvalidShares();

            nActives++;

            curProvider.dataWorkers.add(newWorker);
        }

        // nDeads stays 0, so workersCount equals the number of listed workers.
        curProvider.workersActive = nActives;
        curProvider.workersDied = nDeads;
        curProvider.workersCount = nActives + nDeads;

        curProvider.curWorker.setValidShares(poolValidSum);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(poolInvalidSum);

        // Sorted by mWorker's natural ordering.
        Collections.sort(curProvider.dataWorkers);

        /**
         * parse history data
         */
        HashMap<String, ArrayList<minerStats.mHashrateHistory>> hisHashrates =  minerStats.getHashrateHistory();
        // Finds the longest history list. Lists of different workers may differ in length, and the
        // sums below are aligned by index from the start.
        int maxHisHashrateSize = 0;
        for (HashMap.Entry<String, ArrayList<minerStats.mHashrateHistory>> entry : hisHashrates.entrySet()) {
            ArrayList<minerStats.mHashrateHistory> array = entry.getValue();
            maxHisHashrateSize = Math.max(maxHisHashrateSize, array.size());
        }

        if (maxHisHashrateSize > 0) {
            // Initialize total arrays to store summed values
            double[] totalCurrentHashrateArray = new double[maxHisHashrateSize];
            // The current time divided by 1000 is used as seconds to test which samples fall
            // within the last 86400.
            long epocSec = libDate.getCurrentTimeInLong() / 1000;

            // Adds each worker's i-th sample into slot i, so lists [5, 7, 9] and [1, 2] give
            // totals [6, 9, 9].
            for (Map.Entry<String, ArrayList<minerStats.mHashrateHistory>> entry : hisHashrates.entrySet()) {
                ArrayList<minerStats.mHashrateHistory> array = entry.getValue();
                int length = array.size();

                // Calculate the sum of current hashrates for each element
                for (int i = 0; i < length; i++) {
                    double currentHashrate = array.get(i).getCurrentHashrate();
                    totalCurrentHashrateArray[i] += currentHashrate;
                }
            }

            for (Map.Entry<String, ArrayList<minerStats.mHashrateHistory>> entry : hisHashrates.entrySet()) {
                ArrayList<minerStats.mHashrateHistory> array = entry.getValue();

                int length = array.size();
                // Only a list as long as the longest one supplies timestamps, since its indexes
                // cover every slot of the totals; the first such list is used, and the loop then
                // breaks.
                if (length < maxHisHashrateSize) continue;

                // clear data as new data is coming in
                curProvider.historyTime.clear();
                curProvider.historyCurrent.clear();
                curProvider.historyAverage.clear();

                final long yesterdayDate = (epocSec - 86400);
                int runCount = 0;
                double runSum = 0;
                double averageHashrate = 0.0;
                // Running average over the last 60 totals: below 60 samples it divides by the
                // count so far, and from index 60 on it drops the slot 60 back and divides by 60.
                // For example, totals 6, 9, 9 give averages 6, 7.5, 8.
                for (int i = 0; i < length; ++i) {
                    minerStats.mHashrateHistory catchup = array.get(i);
                    runSum += totalCurrentHashrateArray[i];

                    if (i >= 60) {
                        runSum -= totalCurrentHashrateArray[i-60];
                        runCount = 60;
                    } else runCount++;
                    averageHashrate = runSum / runCount;


                    // Only samples within the last 86400 seconds are charted, but earlier samples
                    // still feed the running average.
                    if (catchup.getTimestamp() >= yesterdayDate) {
                        curProvider.historyTime.add(catchup.getTimestamp());
                        curProvider.historyCurrent.add((float) computeHashRate(totalCurrentHashrateArray[i]));
                        curProvider.historyAverage.add((float) computeHashRate(averageHashrate));
                    }
                }

                // The average at the last sample becomes curWorker's average hashrate, replacing
                // the -1 set above; with no history it stays -1.
                curProvider.curWorker.setAverageHashrate((float) computeHashRate(averageHashrate));
                break;
            }
        }

        /**
         * set last seen
         */
        curProvider.statisticTime = workerTime;
        curProvider.curWorker.setLastSeenShares(workerTime);

        /**
         * request coin history if available
         */
        // set current reference to hashrate reference chosen by user
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        // Reward history is requested only when the coinHistory on curProvider is valid, and it
        // adds one to total_api_for_update like the other requests.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    private void getWorkerDetails(final String workername) {
        String url = String.format("%s/worker_stats?:miner", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);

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
                    final Gson gson = new Gson();
                    final Type typeStatus = new TypeToken<minerStats>(){}.getType();
                    final minerStats poolStats = gson.fromJson(response.body().string(), typeStatus);

                    // The whole response is fetched, and parseWorkerDetails picks the requested
                    // worker's history from it.
                    if (poolStats.isValid()) parseWorkerDetails(workername, poolStats);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Charts one worker's own samples, sorted by time in getWorkerDetailsData, with the same
     * 60-sample running average as parseStatsMiner but without the 24-hour filter. An unknown name
     * gives an empty list, which clears the chart and sets the average to 0.
     */
    private void parseWorkerDetails(String workername, minerStats minerStats) {
        /**
         * parse history data
         */
        ArrayList<minerStats.mHashrateHistory> workerHisData = minerStats.getWorkerDetailsData(workername);

        // calculate average sum
        double runningSum = 0.0;
        double average = 0.0;
        int runningCount = 0;

        // clear data as new data is coming in
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();

        for (int i = 0; i < workerHisData.size(); i++) {
            minerStats.mHashrateHistory miningData = workerHisData.get(i);

            runningSum += miningData.getCurrentHashrate();
            if (i >= 60) {
                runningSum -= workerHisData.get(i - 60).getCurrentHashrate();
                runningCount = 60;
            } else runningCount++;
            average = runningSum / runningCount;

            curProvider.historyTime.add(miningData.getTimestamp());
            curProvider.historyCurrent.add((float) computeHashRate(miningData.getCurrentHashrate()));
            curProvider.historyAverage.add((float) computeHashRate(average));
        }

        /**
         * update average hashrate
         */
        curProvider.curWorker.setAverageHashrate((float) computeHashRate(average));
    }

    private void getPoolInfo() {
        // Pool-wide stats come from <api>/stats and do not depend on the wallet address.
        String url = String.format("%s/stats", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);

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
                    final Gson gson = new Gson();
                    final Type typeStatus = new TypeToken<PoolStats>(){}.getType();
                    final PoolStats poolStats = gson.fromJson(response.body().string(), typeStatus);

                    if (poolStats.isValid()) parsePoolInfo(poolStats);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parsePoolInfo(PoolStats poolStats) {

        // Selects the pool entry matching the wallet's coin unit; with no match, every value below
        // comes from the mPools defaults, which are zeros.
        PoolStats.mPools pool = poolStats.setCurrentPool(wallet.pool.getCryptoUnit());

        curProvider.pools.networkHashrate = pool.getNetworkHashrate();
        curProvider.pools.networkDifficulty = pool.getNetworkDifficulty();
        curProvider.pools.networkBlockTime = pool.getBlockTime();

        curProvider.pools.poolHashRate = pool.getHashrate();
        curProvider.pools.poolActiveMiners = pool.getMinerCount();
        curProvider.pools.poolActiveWorkers = pool.getWorkerCount();
        // blocksPerHour receives the pool's current effort value.
        curProvider.pools.blocksPerHour = pool.getCurrentEffort();

        // -1 because the stats response gives no block number.
        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = pool.getLastBlockTime();
    }
}
