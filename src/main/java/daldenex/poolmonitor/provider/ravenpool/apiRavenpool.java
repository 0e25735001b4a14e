/*
 * Polls a mining pool's HTTP API for one wallet and writes the results into the shared provider
 * state or a wallet object. Each thread* method resets thread state, adds one to
 * total_api_for_update for each request it queues, and starts asynchronous OkHttp calls to either
 * the worker_stats endpoint, keyed by the wallet address, or the pool_dashboard endpoint. The
 * response callbacks decode the JSON with Gson into minerStats, workerDetails or poolStats and
 * hand the result to a parse method. createWorkersObject passes its totals back through the wk_*
 * fields, so callers read those fields right after calling it.
 */
package daldenex.poolmonitor.provider.ravenpool;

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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiRavenpool extends baseProvider {

    /**
     * Totals from the last createWorkersObject run: summed valid and invalid shares, and counts of
     * online and offline workers. Each run resets them at its start, and the caller reads them
     * straight after.
     */
    double wk_valid, wk_invalid;
    int wk_nworker_live, wk_nworker_died;

    public apiRavenpool(processLoop plop, mWallet data) {
        super(plop, data);
        initPoolVariable(data);
    }

    public apiRavenpool(baseCrypto cmain, mWallet data) {
        super(cmain, data);
        initPoolVariable(data);
    }

    /**
     * Both constructors call this after the base setup; it sets nothing for this pool.
     */
    public void initPoolVariable(mWallet data) { }

    @Override
    public void threadWalletStat(final mWallet w) {
        //init thread
        initThreadVariable();
        w.clearData();
        //
        total_api_for_update += 1;
        getWalletStats(w);
    }

    @Override
    public void threadMinerInfo() {
        //init thread
        initThreadVariable();
        //
        this.curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        this.threadCoinAndCurrencyPriceFromOurServer(this.curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                this.curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));
        //
        total_api_for_update += 1;
        // This request and the one below run asynchronously, so their callbacks can finish in
        // either order.
        this.getStatsMiner();
        //
        total_api_for_update += 1;
        this.getNetworkAndPoolStats();
    }

    @Override
    public void threadWorkerDetails(String worker_name) {
        //init thread
        initThreadVariable();
        //
        total_api_for_update += 1;
        this.getWorkerDetails(worker_name);
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        //init thread
        initThreadVariable();
        //
        total_api_for_update += 1;
        this.getNetworkAndPoolStats();
        //
        if (this.curProvider.coinHistory.isValid()) {
            total_api_for_update += 1;
            getWhattomineHistory(this.curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadWorkersList() {
        //init thread
        initThreadVariable();
        //
        total_api_for_update += 1;
        // The workers list reuses the full worker_stats request; parseStatsMiner rebuilds
        // curProvider.dataWorkers from it.
        this.getStatsMiner();
    }

    @Override
    public void threadPayouts() {
        //init thread
        initThreadVariable();
        //
        total_api_for_update += 1;
        // Payouts come from the same worker_stats response, which parseStatsMiner turns into
        // balances and the paid total.
        this.getStatsMiner();
    }

    /**
     * Returns the text after the first dot, or an empty string when there is no dot: "addr.rig1"
     * gives "rig1" and "addr.rig.b" gives "rig.b".
     */
    private String getNameFromString(String input) {
        String name = "";
        String[] parts = input.split("\\.", 2);
        if (parts.length >= 2) name = parts[1];
        return name;
    }

    /**
     * Rebuilds alworkers from the response's worker map, one entry per key, and recomputes the
     * wk_* totals from scratch. Stale shares and reported and average hashrate are set to -1,
     * since minerStats.mWorker carries no such figures.
     */
    private void createWorkersObject(minerStats data, ArrayList<mWorker> alworkers) {
        //
        alworkers.clear();
        this.wk_nworker_live = 0;
        this.wk_nworker_died = 0;
        this.wk_valid = 0;
        this.wk_invalid = 0;
        //
        for (Map.Entry<String, minerStats.mWorker> entry : data.getWorkers().entrySet()) {
            //
            String name = getNameFromString(entry.getKey());
            minerStats.mWorker item = entry.getValue();
            //
            mWorker worker = new mWorker(wallet.pool.getCryptoKey());
            worker.workerName = name;
            worker.setValidShares(item.getValidShares());
            worker.setStaleShares(-1);
            worker.setInvalidShares(item.getInvalidShares());
            worker.setReportedHashrate(this.computeHashRate(-1));
            worker.setCurrentHashrate(this.computeHashRate(item.getCurrentHashrate()));
            worker.setAverageHashrate(this.computeHashRate(-1));
            worker.setLastSeenShares(item.getLastShare());
            //
            wk_valid += item.getValidShares();
            wk_invalid += item.getInvalidShares();
            //
            if (worker.isOffline()) wk_nworker_died += 1;
            else wk_nworker_live += 1;
            //
            alworkers.add(worker);
        }
    }

    private void getWalletStats(final mWallet w) {
        // The placeholder is replaced by the wallet address, so an API base API and address ADDR
        // give API/worker_stats?ADDR, with the address as the bare query string.
        String url = String.format("%s/worker_stats?:miner", this.wallet.pool.getPoolApi());
        url = url.replace(":miner", this.wallet.getWalletAddress());
        //
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        //
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once; the callbacks below run later on an OkHttp thread.
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>(){}.getType();
                    // The body is read once as a string. For an empty body Gson returns null, so
                    // the isValid call throws; that case and malformed JSON end in the catch, and
                    // nothing is parsed.
                    minerStats result = gson.fromJson(response.body().string(), type);
                    if (result.isValid()) {
                        parseWalletStats(w, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //
                updateActivityAdapter(w);
            }
        });
    }

    private void parseWalletStats(mWallet w, minerStats result) {
        //
        w.requestTime = libDate.getCurrentTimeInLong();
        // lastUpdated is the miner's last share time, or the current time when the response has no
        // miner entry.
        w.lastUpdated = result.getLastShare();
        w.minerHashRate = computeHashRate(result.getCurrentHashrate());
        // The sign is dropped before conversion, so a balance of -5 is treated as 5.
        w.minerBalance = cryptoConvert.valueToCoin(Math.abs(result.getBalance()), this.wallet.pool.getCryptoDiv());
        //
        ArrayList<mWorker> alworkers = new ArrayList<>();
        this.createWorkersObject(result, alworkers);
        //
        w.minerWorker = this.wk_nworker_live;
        w.minerWorkerDied = this.wk_nworker_died;
    }

    private void getStatsMiner() {
        String url = String.format("%s/worker_stats?:miner", wallet.pool.getPoolApi());
        url = url.replace(":miner", this.wallet.getWalletAddress());
        //
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        //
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
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>(){}.getType();
                    minerStats result = gson.fromJson(response.body().string(), type);
                    if (result.isValid()) {
                        parseStatsMiner(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //
                updateActivity();
            }
        });
    }

    /**
     * Writes the worker_stats response into curProvider: balances, the worker list and its counts,
     * share totals, and a hashrate history with a 12-sample moving average. It then queues the
     * coin-history request when that history is valid.
     */
    private void parseStatsMiner(minerStats result) {
        //
        this.curProvider.requestTime = libDate.getCurrentTimeInLong();
        //
        this.curProvider.curWorker.init(wallet.pool.getCryptoKey());
        this.curProvider.curWorker.setReportedHashrate(computeHashRate(-1));
        this.curProvider.curWorker.setCurrentHashrate(computeHashRate(result.getCurrentHashrate()));
        this.curProvider.curWorker.setAverageHashrate(computeHashRate(-1));
        // Unpaid and immature balances go through valueToCoin with the pool's divisor, while the
        // paid total is passed to setPayoutTotalAmount as received.
        this.curProvider.unpaidBalance = cryptoConvert.valueToCoin(result.getBalance(), wallet.pool.getCryptoDiv());
        this.curProvider.immatureBalance = cryptoConvert.valueToCoin(result.getImmature(), wallet.pool.getCryptoDiv());
        this.curProvider.setPayoutTotalAmount(result.getPaid());
        //
        curProvider.dataWorkers.clear();
        this.createWorkersObject(result, curProvider.dataWorkers);
        //
        curProvider.workersActive = this.wk_nworker_live;
        curProvider.workersDied = this.wk_nworker_died;
        // The total is derived from the two counts; for example, 3 online and 1 offline give 4.
        curProvider.workersCount = curProvider.workersActive + curProvider.workersDied;
        //
        this.curProvider.curWorker.setValidShares(this.wk_valid);
        this.curProvider.curWorker.setStaleShares(-1);
        this.curProvider.curWorker.setInvalidShares(this.wk_invalid);
        //
        Collections.sort(curProvider.dataWorkers);
        //
        double avg = 0;
        double hrate = 0;
        int counter = 0;
        //
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        //
        ArrayList<minerStats.mHashrate> alminerhrate = result.getMinerHashrateChart();
        // getMinerHashrateChart has already sorted the chart by time. For example, samples 10, 20,
        // 30 give averages 10, 15, 20; from index 12 on, sample i-12 leaves the sum and the
        // divisor stays 12. Inside the loop counter is at least 1, so the division is never by
        // zero.
        for (int i=0;i<alminerhrate.size();++i) {
            minerStats.mHashrate item = alminerhrate.get(i);
            hrate += item.getHashrate();
            //
            if (i>=12) {
                hrate -= alminerhrate.get(i-12).getHashrate();
                counter = 12;
            } else {
                counter += 1;
            }
            //
            avg = hrate/counter;
            //
            // Moving average over the last 12 samples.
            curProvider.historyTime.add(item.getTime());
            curProvider.historyCurrent.add((float)computeHashRate(item.getHashrate()));
            curProvider.historyAverage.add((float)computeHashRate(avg));
        }
        //
        curProvider.statisticTime = result.getLastShare();
        curProvider.curWorker.setLastSeenShares(result.getLastShare());
        curProvider.curWorker.setCurrentHashrate(result.getCurrentHashrate());
        // After the loop, avg is the mean of the newest 12 samples at most, and it becomes the
        // average hashrate.
        curProvider.curWorker.setAverageHashrate((float)computeHashRate(avg));
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        //
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update += 1;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    /**
     * Fetches the same worker_stats URL but decodes it as workerDetails, which keeps only the
     * named worker's history.
     */
    private void getWorkerDetails(final String workername) {
        String url = String.format("%s/worker_stats?:miner", wallet.pool.getPoolApi());
        url = url.replace(":miner", this.wallet.getWalletAddress());
        //
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        //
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
                    Gson gson = new Gson();
                    Type type = new TypeToken<workerDetails>(){}.getType();
                    workerDetails result = gson.fromJson(response.body().string(), type);
                    if (result.isValid()) {
                        parseWorkerDetails(workername, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //
                updateActivity();
            }
        });
    }

    /**
     * Uses the same 12-sample moving average as parseStatsMiner but only refills the three history
     * lists. An unknown worker name yields an empty list, which leaves the history cleared.
     */
    private void parseWorkerDetails(String workername, workerDetails result) {
        double avg = 0;
        double hrate = 0;
        int counter = 0;
        //
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        //
        ArrayList<workerDetails.mHashrate> alworkersdetails = result.getWorkerDetailsData(workername);
        for (int i=0;i<alworkersdetails.size();++i) {
            workerDetails.mHashrate item = alworkersdetails.get(i);
            hrate += item.getHashrate();
            //
            if (i>=12) {
                hrate -= alworkersdetails.get(i-12).getHashrate();
                counter = 12;
            } else {
                counter += 1;
            }
            //
            avg = hrate/counter;
            //
            // Moving average over the last 12 samples.
            curProvider.historyTime.add(item.getTime());
            curProvider.historyCurrent.add((float)computeHashRate(item.getHashrate()));
            curProvider.historyAverage.add((float)computeHashRate(avg));
        }
    }

    /**
     * The dashboard endpoint answers with a JSON array. Only its first element is parsed, and a
     * null or empty array leaves the pool figures untouched.
     */
    private void getNetworkAndPoolStats() {
        String url = String.format("%s/pool_dashboard", wallet.pool.getPoolApi());
        //
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        //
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
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<poolStats>>(){}.getType();
                    ArrayList<poolStats> result = gson.fromJson(response.body().string(), type);
                    if (result != null && result.size()>0) {
                        parseNetworkAndPoolStats(result.get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //
                updateActivity();
            }
        });
    }

    private void parseNetworkAndPoolStats(poolStats poolData) {
        //
        this.curProvider.pools.networkBlockTime = -1;
        this.curProvider.pools.networkDifficulty = poolData.getNetworkDifficulty();
        this.curProvider.pools.networkHashrate = poolData.getNetworkHashrate();
        this.curProvider.pools.poolHashRate = poolData.getPoolHashrate();
        this.curProvider.pools.poolActiveMiners = poolData.getMinerCount();
        this.curProvider.pools.poolActiveWorkers = poolData.getWorkerCount();
        this.curProvider.pools.blocksPerHour = poolData.getEffort();
        this.curProvider.pools.lastBlockMinedNumber = -1;
        this.curProvider.pools.lastBlockMinedTime = -1;
        this.curProvider.setMinPayout(cryptoConvert.valueToCoin(poolData.getMinimumPayout(), this.wallet.pool.getCryptoDiv()));
    }

    /**
     * Returns its input unchanged, so -1 markers pass through as -1 and API hashrates are stored
     * as received.
     */
    private double computeHashRate(double hrate) {
        return hrate;
    }

    /**
     * Returns seconds until the next payout. Non-positive coin_per_min returns a fixed 120 days in
     * seconds. Otherwise the result is (min_payout - unpaid_balance)/(coin_per_min/60), truncated.
     * For example, 10, 4 and 120 give 6/2 = 3. A balance already past the minimum gives 0.
     */
    public static long computeNextPayment(double min_payout, double unpaid_balance, double coin_per_min) {
        //
        long ltmp = 0;
        //
        if (coin_per_min<=0) {
            // 120 days is 120*24*60*60 = 10,368,000 seconds, well within int range.
            ltmp = 120*24*60*60;
            return ltmp;
        }
        //
        ltmp = ((long)((min_payout - unpaid_balance)/(coin_per_min/60.0)))*1000;
        if (ltmp<0) ltmp = 0;
        //
        return ltmp/1000;
    }
}
