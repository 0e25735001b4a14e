/*
 * Polls the pool's REST API for one wallet and copies the answers into the passed mWallet or the
 * shared curProvider state. Each thread* entry point first calls initThreadVariable, then adds one
 * to total_api_for_update for each request it starts, and enqueues asynchronous OkHttp calls. Each
 * onResponse parses the body with Gson into one of the response holder types, hands a valid result
 * to a parse* method, and then calls an update hook whether or not parsing succeeded. Because the
 * calls are enqueued, their callbacks may finish in any order, and each one writes only its own
 * slice of the shared state.
 */
package daldenex.poolmonitor.provider.cruxpool;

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
import daldenex.poolmonitor.provider.bitfly.networkStats;
import daldenex.poolmonitor.provider.mPayout;
import daldenex.poolmonitor.provider.mWorker;
import daldenex.poolmonitor.service.processLoop;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiCruxpool extends baseProvider {
    /**
     * Estimates how many seconds remain until the unpaid balance reaches the payout threshold at
     * the current earning rate in coins per minute.
     */
    public static long computeNextPayment(double min_treshold, double miner_balance, double coin_per_min)
    {
        // With no coin earned per minute there is no rate to divide by, so a fixed fallback is
        // returned instead of dividing by zero.
        if (coin_per_min <= 0)
            return 10368000L;

        // Example: threshold 0.1, balance 0.04 and 0.06 coins per minute give due 0.06 and
        // coin_per_second 0.001, so seconds is 60. The cast truncates toward zero.
        double due = min_treshold - miner_balance;
        double coin_per_second = coin_per_min / 60D;
        long seconds = (long)(due / coin_per_second);
        seconds = seconds * 1000L / 1000L;
        // A balance already past the threshold gives a negative due: threshold 0.1 and balance
        // 0.13 at 0.06 coins per minute give -30 seconds, which is clamped to 0 so the payment
        // reads as due now.
        if (seconds < 0)
            seconds = 0;
        return seconds;
    }

    public apiCruxpool(baseCrypto baseCrypto, mWallet wallet1) {
        super(baseCrypto, wallet1);
        // initPoolVariable has an empty body in this class, so nothing is set up beyond what the
        // base constructor does.
        initPoolVariable(wallet1);
    }

    public apiCruxpool(processLoop caller, mWallet wallet1) {
        super(caller, wallet1);
        initPoolVariable(wallet1);
    }

    //get basic hashrate and balance
    @Override
    public void threadWalletStat(mWallet WL) {
        initThreadVariable();
        // The wallet's earlier figures are cleared before both requests are enqueued, and their
        // callbacks fill it back in.
        WL.clearData();

        // The counter goes up once before each request, so it matches the number of calls started
        // by this method, which is two here.
        total_api_for_update++;
        getWalletStat(WL);
        total_api_for_update++;
        getWalletStatBalance(WL);
    }

    @Override
    public void threadMinerInfo() {
        //init
        initThreadVariable();
        // coinHistory is rebuilt for the pool's first crypto key on every miner refresh, and
        // threadNetworkAndPoolInfo later reads the object set here.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));

        //coin price
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        // Three independent requests follow: the miner summary and workers, the account balance
        // and threshold, and the one-day hashrate history.
        total_api_for_update++;/*MH*/getMinerInfo();
        total_api_for_update++;/*MS*/getMinerStat();
        total_api_for_update++;/*MHH*/getMinerHashrateHistory();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();

        // The worker list comes from the same miner endpoint as the summary, because
        // parseMinerInfo rebuilds dataWorkers as well.
        total_api_for_update++;/*MH*/getMinerInfo();
    }

    @Override
    public void threadWorkerDetails(String workerName) {
        initThreadVariable();

        total_api_for_update++;getWorkerHashrateHistory(workerName);
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();

        total_api_for_update++;
        // Only the "ETC" key uses getNetworkInfo; every other key gets network figures from the
        // inherited getEtherChainStats, and the counter above covers whichever branch runs.
        if (wallet.pool.getCryptoKey().equals("ETC"))
            getNetworkInfo();
        else
            getEtherChainStats();
        total_api_for_update++;getPoolStats();
        // The history request is counted only when it is actually sent, so the counter still
        // equals the number of started calls.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();

        total_api_for_update++;getMinerPayouts();
    }

    /*********************
     * Pool variable
     *********************/
    public void initPoolVariable(mWallet wallet1) {
    }

    /*********************
     * api requester
     *********************/
    //wallet gauge
    private void getWalletStat(final mWallet WL) {
        // Builds <pool api>/miner/<address> by formatting in the base URL and then replacing the
        // ":miner" placeholder.
        String req = String.format("%s/miner/:miner",wallet.pool.getPoolApi()).
                replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),req);
        Request request = new Request.Builder().url(req).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the call is cancelled and updateActivityAdapter is not
                // called, so the wallet row is not refreshed for that request.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerInfo>() {}.getType();
                    // The whole body is read as a string. An empty body makes Gson return null, so
                    // the isValid call throws, and the catch below skips parsing instead of
                    // aborting the callback.
                    minerInfo resp = gson.fromJson(response.body().string(), type);
                    if (resp.isValid())
                        parseWalletStat(WL,resp);
                }
                catch (Exception ex) { ex.printStackTrace(); }

                // The adapter refresh runs after every response, whether it parsed or not.
                updateActivityAdapter(WL);
            }
        });
    }
    /**
     * Picks reported or realtime hashrate according to the user preference, so the wallet list
     * matches the chosen reference; reported only where the pool reports it.
     */
    private void parseWalletStat(mWallet WL, minerInfo info_miner) {
        // Stamped in milliseconds; the history parsers divide the same clock by 1000 to get
        // seconds.
        WL.requestTime = libDate.getCurrentTimeInLong();

        if (reportedHashrateAsReference && WL.pool.getPoolReported())
            WL.minerHashRate = computeHashRate(info_miner.data.getReportedHashrate());
        else
            WL.minerHashRate =computeHashRate(info_miner.data.getRealtimeHashrate());

        // Online and offline worker counts come from the same miner response as the hashrate.
        WL.minerWorker = info_miner.data.getWorkersOnline();
        WL.minerWorkerDied = info_miner.data.getWorkersOffline();
    }

    //wallet status
    private void getWalletStatBalance(final mWallet WL) {
        //stat
        String req = String.format("%s/account/:miner/stats",wallet.pool.getPoolApi()).
                replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),req);
        Request request = new Request.Builder().url(req).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>() {}.getType();
                    minerStats resp = gson.fromJson(response.body().string(), type);
                    if (resp.isValid()) {
                        parseWalletStatBalance(WL,resp);
                    }
                }
                catch (Exception ex) { ex.printStackTrace(); }

                updateActivityAdapter(WL);
            }
        });
    }
    private void parseWalletStatBalance(mWallet WL, minerStats info_stat) {
        // The raw balance is made positive with Math.abs and then scaled into coins with the
        // pool's crypto divisor.
        WL.minerBalance = cryptoConvert.valueToCoin(
                Math.abs(info_stat.getBalance()),
                wallet.pool.getCryptoDiv());
        // The last-share time from the stats response doubles as the wallet's last-updated time.
        WL.lastUpdated = info_stat.getLastShare();
    }

    //basic miner info
    private void getMinerInfo() {
        String req = String.format("%s/miner/:miner",wallet.pool.getPoolApi()).
                replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),req);
        Request request = new Request.Builder().url(req).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Unlike the wallet requests, a failure here still calls updateActivity, exactly
                // as a response does.
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerInfo>() {}.getType();
                    minerInfo resp = gson.fromJson(response.body().string(), type);
                    if (resp.isValid())
                        parseMinerInfo(resp);
                }
                catch (Exception ex) { ex.printStackTrace(); }

                updateActivity();
            }
        });
    }
    private void parseMinerInfo(minerInfo mi) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.setCoinPerMin(mi.data.getCoinPerMins());

        // The reported, realtime and plain hashrate fields map to reported, current and average,
        // in that order.
        curProvider.curWorker.setReportedHashrate(computeHashRate(mi.data.getReportedHashrate()));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(mi.data.getRealtimeHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(mi.data.getHashrate()));
        curProvider.curWorker.setValidShares(mi.data.getTotalValid());
        curProvider.curWorker.setInvalidShares(mi.data.getTotalInvalid());
        curProvider.curWorker.setStaleShares(mi.data.getTotalStale());
        curProvider.curWorker.setLastSeenShares(mi.getLastSeenShare());
        // The reward estimate follows the hashrate the user picked as reference, read after the
        // worker hashrates above are set.
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        curProvider.setWorkersCount(mi.data.getWorkersTotal());
        curProvider.setWorkersActiveCount(mi.data.getWorkersOnline());
        curProvider.setWorkersDiedCount(mi.data.getWorkersOffline());

        //process workers info
        curProvider.dataWorkers.clear();
        // dataWorkers was emptied just above, and is then rebuilt with one mWorker per map entry,
        // using the map key as the worker name.
        Set<Map.Entry<String, minerInfo.mWorkers>> pairs = mi.getWorkers().entrySet();
        for (Map.Entry<String, minerInfo.mWorkers> pair : pairs)
        {
            String k = pair.getKey().toString();
            minerInfo.mWorkers v = pair.getValue();

            mWorker w = new mWorker(wallet.pool.getCryptoKey());
            w.workerName = k;
            w.setHaveOnlineWorkerInfo(true);
            w.setIsOnline(v.getOnlineStatus());
            w.setLastSeenShares(v.getLastBeat());
            w.setValidShares(v.getShares());
            w.setStaleShares(v.getStaleShares());
            w.setInvalidShares(v.getInvalidShares());
            w.setReportedHashrate(computeHashRate(v.getReported()));
            w.setCurrentHashrate(computeHashRate(v.getRealtimehr()));
            w.setAverageHashrate(computeHashRate(v.getHr2()));
            curProvider.dataWorkers.add(w);
        }
        // Sorted with mWorker's own natural ordering, so the list order does not depend on the
        // map's iteration order.
        Collections.sort(curProvider.dataWorkers);
    }

    //miner stat
    private void getMinerStat() {
        String req = String.format("%s/account/:miner/stats",wallet.pool.getPoolApi()).
                replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),req);
        Request request = new Request.Builder().url(req).build();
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
                    Type type = new TypeToken<minerStats>()
                    {
                    }.getType();
                    minerStats resp = gson.fromJson(response.body().string(), type);
                    if (resp.isValid())
                        parseMinerStat(resp);
                }
                catch (Exception ex) { ex.printStackTrace(); }

                updateActivity();
            }
        });
    }
    private void parseMinerStat(minerStats mi) {
        // statisticTime takes the last-share time reported by the stats response.
        curProvider.statisticTime = mi.getLastShare();

        curProvider.setUnpaidBalance(cryptoConvert.valueToCoin(
                Math.abs(mi.getBalance()),
                wallet.pool.getCryptoDiv()));

        curProvider.setMinPayout(mi.getTreshold());
        // When the API gives a threshold of zero or less, a fixed minimum is used: 10 for "RVN",
        // 0.1 for "ETC" and 0.01 for "ETH". Any other key keeps the non-positive value.
        if (curProvider.getMinPayout() <= 0) {
            //if min payout from API is 0, set default payout here.
            switch (wallet.pool.getCryptoKey()) {
                case "RVN":
                    curProvider.setMinPayout(10.00D);
                    break;
                case "ETC":
                    curProvider.setMinPayout(0.1D);
                    break;
                case "ETH":
                    curProvider.setMinPayout(0.01D);
                    break;
            }
        }
    }

    //payouts
    private void getMinerPayouts() {
        String req = String.format("%s/miner/:miner/payments",wallet.pool.getPoolApi()).
                replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),req);
        Request request = new Request.Builder().url(req).build();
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
                    Type type = new TypeToken<minerPayments>()
                    {
                    }.getType();
                    minerPayments resp = gson.fromJson(response.body().string(), type);
                    if (resp.isValid())
                        parseMinerPayouts(resp);
                }
                catch (Exception ex) { ex.printStackTrace(); }

                updateActivity();
            }
        });
    }
    /**
     * Rebuilds the payout list and totals. Each payment's duration is the gap in seconds to the
     * next entry in the list, and the total duration adds up all those gaps.
     */
    public void parseMinerPayouts(minerPayments res) {
        curProvider.dataPayouts.clear();

        int i, len = res.getDataCount();
        // time stays -1 when the list holds fewer than two payments, because the gap branch never
        // runs; an empty list also leaves the amount at 0.
        long time = -1;
        long duration;
        double amount = 0;
        for (i = 0; i < len; i++) {
            minerPayments.mPayment m = res.getData(i);
            mPayout p = new mPayout();
            p.amount = cryptoConvert.valueToCoin(m.getAmount(),wallet.pool.getCryptoDiv());
            p.txHash = m.getTx();
            p.paidOn = m.getTimestamp();
            if (i < len-1){
                minerPayments.mPayment m2 = res.getData(i+1);
                // Example with timestamps 3,000,000, 2,000,000 and 500,000: the gaps are 1000 and
                // 1500 seconds after dividing by 1000. time becomes 1000 and then 2500, and the
                // last entry gets -1.
                duration =  (m.getTimestamp() - m2.getTimestamp());
                duration /= 1000L;
                // On the first gap the -1 starting value is replaced by 0 before adding, so it is
                // never counted.
                time = (i == 0 ? 0 : time) + duration;
            }
            else {
                // The last payment has no later entry to measure against, so its duration is
                // marked -1.
                duration = -1;
            }
            p.setDuration(duration);
            amount += p.amount;
            curProvider.dataPayouts.add(p);
        }

        curProvider.setPayoutTotalDuration(time);
        curProvider.setPayoutTotalAmount(amount);
    }

    //pool gauge
    private void getPoolStats() {
        // Pool-wide stats use the base URL alone, with no miner placeholder.
        String req = String.format("%s/stats",wallet.pool.getPoolApi());
        libString.printdebug(bdebug,getClass().getSimpleName(),req);
        Request request = new Request.Builder().url(req).build();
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
                    Type type = new TypeToken<coinStats>() {}.getType();
                    coinStats resp = gson.fromJson(response.body().string(), type);
                    if (resp.isValid())
                        parsePoolStats(resp);
                }
                catch (Exception ex) { ex.printStackTrace(); }

                updateActivity();
            }
        });
    }
    public void parsePoolStats(coinStats mi) {
        curProvider.pools.poolHashRate = mi.getHashrate();
        curProvider.pools.poolActiveMiners = mi.minersTotal;
        curProvider.pools.poolActiveWorkers = mi.workersTotal;
        // coinStats carries no blocks-per-hour or last-block-number values, so both are set to -1.
        curProvider.pools.blocksPerHour = -1;
        curProvider.pools.lastBlockMinedNumber = -1;
        // getLastBlockFound returns the stored block time multiplied by 1000.
        curProvider.pools.lastBlockMinedTime = mi.getLastBlockFound();
    }

    //basic network stat
    private void getNetworkInfo() {
        //stat
        String req = String.format("https://api-etc.ethermine.org/networkStats");
        // The network request goes to a fixed endpoint instead of the pool API base, and is only
        // used for "ETC".
        libString.printdebug(bdebug,getClass().getSimpleName(),req);
        Request request = new Request.Builder().url(req).build();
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
                    Type type = new TypeToken<networkStats>() {
                    }.getType();
                    networkStats resp = gson.fromJson(response.body().string(), type);
                    if (resp.isValid())
                        parseNetworkInfo(resp);
                }
                catch (Exception ex) { ex.printStackTrace(); }

                updateActivity();
            }
        });
    }
    private void parseNetworkInfo (networkStats mi) {
        // Takes the larger of the two block-time getters, so whichever of the differently cased
        // fields is filled wins.
        curProvider.pools.networkBlockTime = Math.max(mi.data.getBlockTime(),mi.data.getBlocktime());
        curProvider.pools.networkDifficulty = mi.data.getDifficulty();
        curProvider.pools.networkHashrate = mi.data.getHashrate();
    }

    ///////////////////////////////////
    //MINER HASHRATE HISTORY
    private void getMinerHashrateHistory() {
        String req = String.format("%s/miner/:miner/history/day",wallet.pool.getPoolApi()).
                replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),req);
        Request request = new Request.Builder().url(req).build();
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
                    Type type = new TypeToken<minerHistory>() {}.getType();
                    minerHistory resp = gson.fromJson(response.body().string(), type);
                    if (resp.isValid())
                        parseMinerHashrateHistory(resp);
                }
                catch (Exception ex) { ex.printStackTrace(); }

                updateActivity();
            }
        });
    }
    /**
     * Replaces the shared history series with the last 24 hours of miner samples, oldest first.
     */
    private void parseMinerHashrateHistory(minerHistory res)
    {
        // All eight series are cleared, but only six are refilled below; the invalid and stale
        // series stay empty after this parse.
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();

        // Sorting before filtering keeps the added points in ascending time order.
        res.sortData();
        long maxTime = 24;//hours
        maxTime *= 3600L;//to seconds
        // Both curTime and the sample timestamps are in seconds here.
        long curTime = libDate.getCurrentTimeInLong() / 1000L;
        for (int i=0;i<res.getDataCount();i++){
            minerHistory.mHistory dt = res.getData(i);
            // Example: at curTime 100000, a sample at 10000 is 90000 seconds old, which is more
            // than 86400, so it is skipped. A sample exactly 86400 seconds old is kept, since the
            // test is strict.
            if ((curTime - dt.getTimestamp()) > maxTime) continue;

            curProvider.historyTime.add(dt.getTimestamp());
            curProvider.historyReported.add((float)dt.getReported());
            // The current series comes from getHashes, which already converts the 15-minute hash
            // count into a per-second rate.
            curProvider.historyCurrent.add((float)dt.getHashes());
            curProvider.historyAverage.add((float)dt.getAvg());

            // The share series reuses the same timestamps, so the share and hashrate charts line
            // up point for point.
            curProvider.historyTimeShare.add(dt.getTimestamp());
            curProvider.historyValid.add(dt.getShares());
        }
    }

    ///////////////////////////////////
    //WORKER HASHRATE HISTORY
    private void getWorkerHashrateHistory(final String worker) {
        // Both the ":miner" and ":worker" placeholders are replaced, and the worker name is
        // inserted as given.
        String req = String.format("%s/miner/:miner/worker/:worker/history",wallet.pool.getPoolApi()).
                replace(":miner",wallet.getWalletAddress()).
                replace(":worker",worker);
        libString.printdebug(bdebug,getClass().getSimpleName(),req);
        Request request = new Request.Builder().url(req).build();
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
                    Type type = new TypeToken<workerHistory>() {
                    }.getType();
                    workerHistory resp = gson.fromJson(response.body().string(), type);
                    if (resp.isValid())
                        parseWorkerHashrateHistory(resp);
                }
                catch (Exception ex) { ex.printStackTrace(); }

                updateActivity();
            }
        });
    }
    /**
     * Works like the miner history parse, over 24 hours and oldest first, except that the current
     * series reads getCurrent instead of a 15-minute hash count.
     */
    private void parseWorkerHashrateHistory(workerHistory res)
    {
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();

        res.sortData();
        long maxTime = 24;//hours
        maxTime *= 3600L;//to seconds
        long curTime = libDate.getCurrentTimeInLong() / 1000L;
        for (int i=0;i<res.getDataCount();i++){
            workerHistory.mHistory dt = res.getData(i);
            if ((curTime - dt.getTimestamp()) > maxTime) continue;

            curProvider.historyTime.add(dt.getTimestamp());
            curProvider.historyReported.add((float)dt.getReported());
            curProvider.historyCurrent.add((float)dt.getCurrent());
            curProvider.historyAverage.add((float)dt.getAvg());

            curProvider.historyTimeShare.add(dt.getTimestamp());
            curProvider.historyValid.add(dt.getShares());
        }
    }


    ////////////////////////
    //SUPPORT
    public double computeHashRate(double rate)
    {
        // Returns the rate unchanged; the miner and worker hashrates read in this class pass
        // through it, but the history series and the pool hashrate do not.
        return rate;
    }
}
