/*
 * Polls a Flux mining pool's HTTP API for one wallet and copies the results into the shared
 * provider state in curProvider, or into a given mWallet. Each thread method resets per-thread
 * state, counts one more API request and starts an asynchronous OkHttp call. The callback parses
 * the JSON with Gson into minerStats or poolStats, and a parse method writes fields only when
 * isValid() holds. The success callback ends with updateActivity or updateActivityAdapter even
 * when parsing throws. The wallet, miner and worker-detail requests share the worker_stats3
 * endpoint and differ only in which fields they keep. The miner parse can start a further
 * whattomine history request.
 */
package daldenex.poolmonitor.provider.fluxpools;

import android.net.Uri;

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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiFluxpool extends baseProvider {

    /**
     * Scale factor that computeHashRate applies to every hashrate the provider stores; at 1,
     * values pass through unchanged, so the -1 placeholders stay -1.
     */
    double mult_hashrate = 1f;

    /**
     * Returns the seconds until the pending amount reaches the payout at the given rate per
     * minute. Example: payout 1, pending 0.4 and 0.006 per minute give 0.0001 per second, and 0.6
     * / 0.0001 = 6000 seconds. The value is cast to long, scaled to milliseconds and divided back,
     * so the result is 6000.
     */
    public static long computeNextPayment(double payoutamount, double pendingamount, double balanceperminute)
    {
        // A zero or negative rate would divide by zero or give a negative time, so a fixed 120
        // days (10368000 seconds) is returned instead.
        if(balanceperminute <= 0)
        {
            return (60 * 60 * 24 * 120); //120 days in seconds
        }
        long paymentMs = (long)((payoutamount - pendingamount) / (balanceperminute / 60f)) * 1000;
        paymentMs = (paymentMs / 1000);
        // When pending already exceeds the payout the difference is negative, and clamping to 0
        // reports the payment as due now.
        if(paymentMs < 0)
            paymentMs = 0;
        return paymentMs;
    }

    public apiFluxpool(baseCrypto curCrypto, mWallet wallet) {
        super(curCrypto, wallet);
    }
    public apiFluxpool(processLoop loop, mWallet wallet) {
        super(loop, wallet);
    }
    private float computeHashRate(double rate) { return (float)(rate * mult_hashrate) ;}
    @Override
    public void threadWalletStat(mWallet curWallet) {
        initThreadVariable();
        // The wallet is cleared before the request, so a failed or invalid response leaves it
        // empty rather than holding the previous figures.
        curWallet.clearData();
        total_api_for_update ++;
        getWalletStat(curWallet);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // A fresh coin history for the pool's first crypto key is created before the miner
        // request, because parseStatsMiner checks its validity to decide whether to fetch
        // whattomine history.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        // Fetches coin and currency prices for the primary and secondary exchange targets, passing
        // the exchanger keys of the base crypto and of the pool crypto.
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true), curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));
        total_api_for_update ++; getStatsMiner();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();

        // The workers list reuses the miner stats request, since parseStatsMiner rebuilds
        // dataWorkers together with the summary.
        total_api_for_update ++; getStatsMiner();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        total_api_for_update ++; getPoolInfo();
        if(curProvider.coinHistory.isValid())
        {
            total_api_for_update ++; getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        // No API request is counted or sent here; only updateActivity is called with the state
        // already held.
        updateActivity();
    }

    @Override
    public void threadWorkerDetails(String workername) {
        initThreadVariable();
        // Worker details come from the same per-address endpoint, and parseWorkerDetails picks the
        // worker out by name.
        total_api_for_update ++; getWorkerDetails(workername);
    }


    //private property

    /**
     * Requests the stats of the wallet and fills the given wallet with
     * hashrate, balance, worker count and died workers.
     */
    private void getWalletStat(mWallet curWallet)
    {
        // The :coin and :miner placeholders are replaced after formatting; the coin key is
        // lower-cased and the address URI-encoded so reserved characters in it cannot break the
        // query.
        String u = String.format("%s/worker_stats3?address=:miner&coin=:coin",
                                wallet.pool.getPoolApi()).replace(":coin", wallet.pool.getCryptoKey().toLowerCase()).replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, this.getClass().getSimpleName(), u);
        final Request request = new Request
                .Builder()
                .url(u)
                .build();
        // enqueue runs the request on OkHttp's dispatcher, so the callbacks, and the writes to
        // curWallet, happen off the calling thread.
        http_client.newCall(request).enqueue(new Callback() {
            // On a connection failure the call is only cancelled; the wallet stays as
            // threadWalletStat cleared it, and no adapter update follows.
            @Override
            public void onFailure(Call call, IOException e) {
                //invalid connection
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>() {
                    }.getType();
                    // An empty body makes fromJson return null and tmp.isValid() throw; the catch
                    // absorbs that and any malformed JSON.
                    minerStats tmp = gson.fromJson(response.body().string(), type);
                    if(tmp.isValid())
                    {
                        parseWalletStat(curWallet, tmp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both a successful parse and a parse error, so the adapter shows the
                // wallet whether it is filled or still cleared.
                updateActivityAdapter(curWallet);
            }
        });

    }

    /**
     * Total hash goes through computeHashRate, the balance is converted to coins with the pool's
     * divisor, and the worker count is the size of the workers map. minerWorkerDied is 0 because
     * no field of minerStats reports dead workers.
     */
    private void parseWalletStat(mWallet value, minerStats minerInfo) {
        value.requestTime = libDate.getCurrentTimeInLong();
        value.minerHashRate = computeHashRate(minerInfo.getTotalHash());
        value.minerBalance = cryptoConvert.valueToCoin(minerInfo.getBalance(), wallet.pool.getCryptoDiv());
        value.minerWorker = minerInfo.getWorkers().size();
        value.minerWorkerDied = 0;
        value.lastUpdated = value.requestTime;
    }

    private void getStatsMiner()
    {
        String u = String.format("%s/worker_stats3?address=:miner&coin=:coin",
                wallet.pool.getPoolApi()).replace(":coin", wallet.pool.getCryptoKey().toLowerCase()).replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, this.getClass().getSimpleName(), u);
        final Request request = new Request
                .Builder()
                .url(u)
                .build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //invalid connection
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats tmp = gson.fromJson(response.body().string(), type);
                    if(tmp.isValid())
                    {
                        parseStatsMiner(tmp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    // returns the part after the first dot (address.workername)
    private String getNameFromString(String info)
    {
        // The limit of 2 splits only at the first dot, so "addr.rig.a" gives "rig.a", and a key
        // with no dot yields "".
        String[] fluxtmp = info.split("\\.", 2);
        return (fluxtmp.length >=2 ? fluxtmp[1] : "");
    }

    /**
     * Several summary values are set twice here. The current and average hashrate from the
     * averages block are later replaced by the summed per-worker rate and by the last rolling
     * average, so the later writes win.
     */
    private void parseStatsMiner(minerStats minerInfo) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        // -1 is stored as the reported hashrate because minerStats carries no reported value; the
        // same holds below for stale shares and per-worker averages.
        curProvider.curWorker.setReportedHashrate(computeHashRate(-1));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(minerInfo.averages.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(minerInfo.averages.getAverageHashrate()));
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(minerInfo.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(minerInfo.getImmature(), wallet.pool.getCryptoDiv());
        // The custom payout is converted with the same divisor as the balances, while the total
        // paid is passed on unconverted.
        curProvider.setMinPayout(cryptoConvert.valueToCoin(minerInfo.getMinimumPayout(), wallet.pool.getCryptoDiv()));
        curProvider.setPayoutTotalAmount(minerInfo.getTotalPaid());
        // The list is cleared before refilling, so a worker missing from this response disappears
        // from it.
        curProvider.dataWorkers.clear();
        double workerValidShares = 0;
        double workerInvalidShares = 0;
        double workerCurrentHashrate = 0;
        int worker = 0;
        long curTime = libDate.getCurrentTimeInLong();
        // HashMap iteration order is unspecified; the sort after the loop gives dataWorkers the
        // order of mWorker's comparison.
        for (HashMap.Entry<String, minerStats.mWorker> t : minerInfo.getWorkers().entrySet()) {
            String workername = getNameFromString(t.getKey());
            minerStats.mWorker key = t.getValue();
            mWorker curWorker = new mWorker(wallet.pool.getCryptoKey());
            curWorker.workerName = workername;
            curWorker.setValidShares(key.getValidShares());
            curWorker.setStaleShares(-1);
            curWorker.setInvalidShares(key.getInvalidShares());
            curWorker.setReportedHashrate(computeHashRate(-1));
            curWorker.setCurrentHashrate(computeHashRate(key.getCurrentHashrate()));
            curWorker.setAverageHashrate(computeHashRate(-1));
            // Every listed worker is marked as seen at this request time, because the response has
            // no per-worker last-share time.
            curWorker.setLastSeenShares(curTime);

            workerValidShares += key.getValidShares();
            workerInvalidShares += key.getInvalidShares();
            // The per-worker rate is already scaled here, which is why the sum is later stored
            // without another computeHashRate.
            workerCurrentHashrate += computeHashRate(key.getCurrentHashrate());

            worker ++;
            curProvider.dataWorkers.add(curWorker);
        }
        // All listed workers count as active and none as died, so workersCount equals the number
        // of map entries.
        curProvider.workersActive = worker;
        curProvider.workersDied = 0;
        curProvider.workersCount =  worker + curProvider.workersDied;
        curProvider.curWorker.setValidShares(workerValidShares);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(workerInvalidShares);
        Collections.sort(curProvider.dataWorkers);
        //
        // sum the hashrate history of all workers per index, then take a
        // rolling average over the last MAX_STATS samples
        //
        int MAX_STATS = 90;
        // maxStats is the longest history length among all workers, and tmpv is sized to it so
        // every index of every list fits.
        int maxStats = 0;
        HashMap<String, ArrayList<mHashrateHistory>> toto = minerInfo.getHashrateHistory();
        for (HashMap.Entry<String, ArrayList<mHashrateHistory>> t : toto.entrySet()) {
            ArrayList<mHashrateHistory> k = t.getValue();
            maxStats = Math.max(maxStats, k.size());
        }
        if(maxStats > 0) {
            double[] tmpv = new double[maxStats];
            double f;
            int kcount;
            //sum per index
            for (HashMap.Entry<String, ArrayList<mHashrateHistory>> t : toto.entrySet()) {
                ArrayList<mHashrateHistory> k = t.getValue();
                kcount = k.size();
                for (int i = 0; i < kcount; i ++) {
                    f = k.get(i).getHashrate();
                    tmpv[i] += f;
                }
            }
            // timestamps are taken from the first worker with the longest history
            for (HashMap.Entry<String, ArrayList<mHashrateHistory>> t : toto.entrySet()) {
                ArrayList<mHashrateHistory> k = t.getValue();
                kcount = k.size();
                if(kcount < maxStats) continue;
                curProvider.historyTime.clear();
                curProvider.historyReported.clear();
                curProvider.historyCurrent.clear();
                curProvider.historyAverage.clear();
                curProvider.historyWorker.clear();
                // The cutoff is one day (86400 seconds) before now, with the current time divided
                // by 1000 to compare with the sample timestamps.
                long datemin = (libDate.getCurrentTimeInLong() / 1000) - (60 * 60 * 24);
                int i;
                mHashrateHistory tmph;
                double tmpv2sum = 0;
                double tmpv2 = 0;
                int avgcount = 0;
                for(i = 0; i < kcount; i ++) {
                    tmph = k.get(i);
                    tmpv2sum += tmpv[i]; //already summed over all workers
                    // Until 90 samples the average covers all samples so far. From index 90 on,
                    // the sample 90 places back is subtracted, so index 90 averages tmpv[1]
                    // through tmpv[90].
                    if(i >= MAX_STATS)
                    {
                        tmpv2sum = tmpv2sum - tmpv[i - MAX_STATS];
                        avgcount = MAX_STATS;
                    }
                    else {
                        avgcount ++;
                    }
                    tmpv2 = tmpv2sum / avgcount;

                    // The rolling sum still runs over older samples; only the stored points are
                    // limited to the last day.
                    if(tmph.getTimestamp() >= datemin) {
                        curProvider.historyTime.add(tmph.getTimestamp());
                        curProvider.historyCurrent.add((float) computeHashRate(tmpv[i]));
                        curProvider.historyAverage.add((float) computeHashRate(tmpv2));
                    }
                }
                // The last rolling average becomes the summary average, replacing the value taken
                // from the averages block.
                curProvider.curWorker.setAverageHashrate(computeHashRate(tmpv2));
                break;
            }
        }
        //update date stat
        curProvider.statisticTime = curTime;
        curProvider.curWorker.setLastSeenShares(curTime);
        curProvider.curWorker.setCurrentHashrate(workerCurrentHashrate);
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        // When the coin history is valid, one more request is counted and sent for whattomine
        // history at the user's preferred hashrate.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    private void getWorkerDetails(String workername) {
        String u = String.format("%s/worker_stats3?address=:miner&coin=:coin",
                wallet.pool.getPoolApi()).replace(":coin", wallet.pool.getCryptoKey().toLowerCase()).replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, this.getClass().getSimpleName(), u);
        final Request request = new Request
                .Builder()
                .url(u)
                .build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //invalid connection
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats tmp = gson.fromJson(response.body().string(), type);
                    if(tmp.isValid())
                    {
                        parseWorkerDetails(workername, tmp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * History keys are compared, ignoring case, by the part after their first dot, and the first
     * match wins. If no key matches, the provider history is left untouched.
     */
    private void parseWorkerDetails(String workername, minerStats tmp) {
        String twname;
        ArrayList<mHashrateHistory> ttime = null;
        for(HashMap.Entry<String, ArrayList<mHashrateHistory>> t : tmp.getHashrateHistory().entrySet()) {
            twname = getNameFromString(t.getKey());
            if(!twname.equalsIgnoreCase(workername)) continue;
            ttime = t.getValue();
            break;
        }
        if (ttime != null) {
            // Sorting puts the samples in ascending timestamp order before the rolling average
            // runs over them.
            Collections.sort(ttime);
            // All five series are cleared, but only time, current and average are refilled, so the
            // reported and worker series stay empty for this view.
            curProvider.historyTime.clear();
            curProvider.historyReported.clear();
            curProvider.historyCurrent.clear();
            curProvider.historyAverage.clear();
            curProvider.historyWorker.clear();
            long datemin = (libDate.getCurrentTimeInLong() / 1000) - (60 * 60 * 24);
            mHashrateHistory tmph;
            double tmpv2sum = 0;
            double tmpv2 = 0;
            int MAX_STATS = 90;
            int avgcount = 0;
            int scount = ttime.size();
            int i = 0;
            for (i = 0; i < scount; i ++) {
                tmph = ttime.get(i);
                tmpv2sum += tmph.getHashrate();
                if(i >= MAX_STATS)
                {
                    tmpv2sum = tmpv2sum - ttime.get(i - MAX_STATS).getHashrate();
                    avgcount = MAX_STATS;
                }
                else {
                    avgcount ++;
                }
                tmpv2 = tmpv2sum / avgcount;

                if(tmph.getTimestamp() >= datemin) {
                    curProvider.historyTime.add(tmph.getTimestamp());
                    // The current values here come straight from getHashrate, while the average
                    // goes through computeHashRate.
                    curProvider.historyCurrent.add((float) tmph.getHashrate());
                    curProvider.historyAverage.add((float) computeHashRate(tmpv2));
                }
            }
            //after loop
            curProvider.curWorker.setAverageHashrate(computeHashRate(tmpv2));
        }
    }

    private void getPoolInfo()
    {
        // The URL has neither placeholder, so the request is the pool API base plus /minerstats
        // and carries no wallet or coin.
        String u = String.format("%s/minerstats", wallet.pool.getPoolApi()).replace(":coin", wallet.pool.getCryptoKey().toLowerCase()).replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, this.getClass().getSimpleName(), u);
        final Request request = new Request
                .Builder()
                .url(u)
                .build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //invalid connection
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<poolStats>() {
                    }.getType();
                    poolStats tmp = gson.fromJson(response.body().string(), type);
                    if(tmp.isValid())
                    {
                        parsePoolInfo(tmp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * The block reward is stored in blocksPerHour, and the last mined block number and time are
     * set to -1 because poolStats has no such fields.
     */
    private void parsePoolInfo(poolStats poolInfo) {
        curProvider.pools.networkBlockTime = poolInfo.getBlocktime();
        curProvider.pools.networkDifficulty  = poolInfo.getNetworkDifficulty();
        curProvider.pools.networkHashrate  = poolInfo.getNetworkHashrate();
        curProvider.pools.poolHashRate = poolInfo.getPoolHashrate();
        curProvider.pools.poolActiveMiners = poolInfo.getMinerCount();
        curProvider.pools.poolActiveWorkers = poolInfo.getWorkerCount();
        curProvider.pools.blocksPerHour = poolInfo.getBlockReward();
        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = -1;
    }

}
