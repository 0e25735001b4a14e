/*
 * Fetches miner, worker and pool statistics from a pool's HTTP API with asynchronous OkHttp calls,
 * and writes the parsed results into the shared curProvider object or into a given wallet. Each
 * thread entry point resets thread state with initThreadVariable, raises total_api_for_update for
 * each request it starts, and hands off to a get method. That method's callback parses the JSON
 * with Gson into minerStats or poolStats and, if isValid, calls the matching parse method. Parsing
 * miner stats chains two more requests, one for network data from a fixed external endpoint and
 * one for coin history, so those start only after miner stats have arrived. Callbacks run on
 * OkHttp's dispatcher threads, not on the caller's thread.
 */
package daldenex.poolmonitor.provider.pool011data;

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
import daldenex.poolmonitor.provider.base.rplantMinerStats;
import daldenex.poolmonitor.provider.mProvider;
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

/**
 * Provider for one pool API; the two constructors differ only in which base constructor they call.
 */
public class api011Data extends baseProvider {
    public api011Data(baseCrypto cr_settings, mWallet w) {
        super(cr_settings, w);
        this.initPoolVariable(w);
    }

    public api011Data(processLoop looper, mWallet w) {
        super(looper, w);
        this.initPoolVariable(w);
    }

    @Override
    public void threadWalletStat(mWallet w) {
        this.initThreadVariable();
        // Clearing first means a failed or invalid response leaves the wallet empty rather than
        // holding its previous readings.
        w.clearData();
        total_api_for_update++;
        getWalletStats(w);
    }

    @Override
    public void threadMinerInfo() {
        this.initThreadVariable();
        // A fresh coin history for the pool's first crypto key; parseStatsMiner checks its isValid
        // before requesting history data.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        //
        // read Coin Primary Price, and Currency Price
        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));
        //
        //  read miner info
        total_api_for_update++;
        // threadWorkersList issues this same worker_stats request and parser, so miner info and
        // the workers list are filled together.
        getStatsMiner();
    }

    @Override
    public void threadWorkersList() {
        this.initThreadVariable();
        total_api_for_update++;
        getStatsMiner();
    }

    @Override
    public void threadWorkerDetails(String workername) {
        this.initThreadVariable();
        total_api_for_update++;
        getWorkerDetails(workername);
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        this.initThreadVariable();
        total_api_for_update++;
        getPoolInfo();
    }

    @Override
    public void threadPayouts() {
        this.initThreadVariable();
        // No payout request is made for this pool, so only updateActivity is called and the
        // counter is not raised.
        updateActivity();
    }




    private void getWalletStats(mWallet w) {
        // Example: API base B and wallet address A give B/worker_stats?A; the placeholder is
        // replaced after formatting.
        String url = String.format("%s/worker_stats?:miner",wallet.pool.getPoolApi()).replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),url);
        //
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }
            @Override
            public void onResponse(Call call, Response respon) {
                try {
                    // parse json to object
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>(){}.getType();
                    // An empty body makes Gson return null, so isValid throws; that exception,
                    // like any read or parse error, is caught below and parsing is skipped.
                    minerStats st_data = gson.fromJson(respon.body().string(), type);
                    if(st_data.isValid()) {
                        // parse data object
                        parseWalletStats(w,st_data);
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs after the try block, so the wallet adapter is refreshed even when the body
                // fails to parse or is invalid.
                updateActivityAdapter(w);
            }
        });
    }

    private void parseWalletStats(mWallet ww, minerStats st) {
        ww.requestTime = libDate.getCurrentTimeInLong();
        ww.lastUpdated = ww.requestTime;
        // computeHashRate returns its input here, so the pool's totalHash passes through
        // unchanged.
        ww.minerHashRate = computeHashRate(st.getCurrentHashrate());
        ww.minerWorker = st.getWorkerCount();
        // This pool's data has no dead-worker count, so it is fixed at 0.
        ww.minerWorkerDied = 0;
        // The balance is made non-negative, then converted to coin units with the pool's crypto
        // divisor.
        ww.minerBalance = cryptoConvert.valueToCoin(Math.abs(st.getBalance()),wallet.pool.getCryptoDiv());
    }

    // read private data
    private void getStatsMiner() {
        String url = String.format("%s/worker_stats?:miner",wallet.pool.getPoolApi()).replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),url);
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response respon) {
                try {
                    // parse json to object
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>(){}.getType();
                    minerStats st_data = gson.fromJson(respon.body().string(), type);
                    if(st_data.isValid()) {
                        // parse data object
                        parseStatsMiner(st_data);
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs on every response, valid or not, after any nested requests started by
                // parseStatsMiner have already raised total_api_for_update.
                updateActivity();
            }
        });
    }

    private void parseStatsMiner(minerStats st) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        // -1 is passed for hashrates and share counts the pool does not report, and
        // computeHashRate keeps it as -1.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setReportedHashrate(computeHashRate(-1));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(st.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(-1));
        // Unlike the wallet path, the unpaid balance is converted without taking its absolute
        // value.
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(st.getBalance(),wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(st.getImmature(),wallet.pool.getCryptoDiv());
        curProvider.setMinPayout(getMinimumPayout());
        // The paid total is stored as received, without the divisor conversion applied to the
        // balances.
        curProvider.setPayoutTotalAmount(st.getPaid());
        //
        //
        curProvider.dataWorkers.clear();
        // Every worker in the map is counted as active and died stays 0, so workersCount equals
        // the number of workers returned.
        int active = 0;
        int died = 0;
        double totalshare = 0;
        double totalshare_invalid = 0;
        // One timestamp, taken now, serves as last-seen for each worker, for the totals and for
        // statisticTime.
        long last_seen_time = libDate.getCurrentTimeInLong();
        for(HashMap.Entry<String,minerStats.mWorker> wk: st.getWorkers().entrySet()) {
            // Keys look like address.worker: "A.rig1" yields "rig1", and a key without a dot
            // yields an empty name.
            String wk_name = getNameFromString(wk.getKey());
            minerStats.mWorker curr_worker = wk.getValue();
            mWorker wtemp = new mWorker(wallet.pool.getCryptoKey());
            wtemp.workerName = wk_name;
            // Valid shares come from the worker's current-round count.
            wtemp.setValidShares(curr_worker.getValidShares());
            wtemp.setStaleShares(-1);
            wtemp.setInvalidShares(curr_worker.getInvalidShares());
            wtemp.setReportedHashrate(computeHashRate(-1));
            wtemp.setCurrentHashrate(computeHashRate(curr_worker.getCurrentHashrate()));
            wtemp.setAverageHashrate(computeHashRate(-1));
            wtemp.setLastSeenShares(last_seen_time);

            totalshare+=curr_worker.getValidShares();
            totalshare_invalid+=curr_worker.getInvalidShares();

            active++;
            //
            curProvider.dataWorkers.add(wtemp);
        }
        curProvider.workersActive = active;
        curProvider.workersDied = died;
        curProvider.workersCount = active + died;
        //
        curProvider.curWorker.setValidShares(totalshare);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(totalshare_invalid);
        // Sorts by mWorker's natural ordering once the list is complete.
        Collections.sort(curProvider.dataWorkers); // sort with comparable


        //
        // process history pool data. we process all miner to high dashboard data
        // so we assume all reported history data is in sync.
        long longest_history_size = 0;
        // Window size of the moving average, counted in samples.
        double median = 60;
        HashMap<String , ArrayList<minerStats.mHashrateHistory>> hpast = st.getHashrateHistory();
        for(HashMap.Entry<String,ArrayList<minerStats.mHashrateHistory>> vx: hpast.entrySet()) {
            // The longest series sets the length of the summed array; shorter series add into its
            // first positions only.
            longest_history_size = Math.max(longest_history_size,vx.getValue().size());
        }
        if(longest_history_size > 0) {
            // hrTemp[m] becomes the pool-wide hashrate at sample m, summing all workers by index:
            // two workers at 5 and 3 in slot 0 give hrTemp[0] = 8.
            double[] hrTemp = new double[(int) longest_history_size];
            for (HashMap.Entry<String, ArrayList<minerStats.mHashrateHistory>> mx : hpast.entrySet()) {
                ArrayList<minerStats.mHashrateHistory> hisAr = mx.getValue();
                int mxt = hisAr.size();
                // we include all data on dataSize
                for (int m = 0; m < mxt; m++) {
                    minerStats.mHashrateHistory md = hisAr.get(m);
                    hrTemp[m] += md.getCurrentHashrate();
                }
            }
            //
            // we need to make minutes average from previous 60 min hashratee.
            for (HashMap.Entry<String, ArrayList<minerStats.mHashrateHistory>> mx : hpast.entrySet()) {
                ArrayList<minerStats.mHashrateHistory> hisAr = mx.getValue();
                int mxt = hisAr.size();
                // Only a full-length series is used for timestamps, because only it covers every
                // index of hrTemp.
                if(mxt < longest_history_size) continue;
                //
                // we include all data on dataSize
                curProvider.historyTime.clear();
                curProvider.historyCurrent.clear();
                curProvider.historyAverage.clear();
                double datavx = 0;
                int cnt = 0;
                // Timestamps are compared in seconds, so the millisecond clock is divided by 1000;
                // the cutoff is then moved 24 hours back.
                long dend = libDate.getCurrentTimeInLong()/1000;
                //
                dend = dend - (60 * 60 * 24);
                for (int m = 0; m < mxt; m++) {
                    minerStats.mHashrateHistory md = hisAr.get(m);
                    datavx += hrTemp[m];
                    // Sliding window: once 60 samples are summed, each step drops the sample 60
                    // places back. At m=60 the sum covers samples 1 to 60 and cnt stays 60; before
                    // that, cnt counts up from 1.
                    if (m >= median) {
                        datavx -= hrTemp[(int) (m - median)];
                        cnt = (int) median;
                    } else {
                        cnt++;
                    }
                    double ave = datavx / cnt;
                    // Only points from the last 24 hours are plotted, but older points still feed
                    // the running average.
                    if (md.getTimestamp() >= dend) {
                        curProvider.historyTime.add(md.getTimestamp());
                        curProvider.historyCurrent.add((float) computeHashRate(hrTemp[m]));
                        curProvider.historyAverage.add((float) computeHashRate(ave));
                    }
                    //
                    if (m == mxt - 1) {
                        // calculate last value
                        curProvider.curWorker.setAverageHashrate((float) computeHashRate(ave));
                    }
                }
                // Stops after the first full-length series, which has already covered every summed
                // sample.
                break; // already done, no need to continue
            }
        }

        //
        //
        curProvider.statisticTime = last_seen_time;
        curProvider.curWorker.setLastSeenShares(last_seen_time);
        //
        total_api_for_update++;
        // Started from inside this parse, so it runs only after miner stats have arrived; the
        // counter is raised first.
        getInfoFromRplantPool();
        // The reward reference and the coin history request both use the hashrate from
        // getHashrateByUserPref, not the measured one.
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        // History is requested only when the coin history created in threadMinerInfo is valid.
        if(curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory,getHashrateByUserPref());
        }


    }

    //
    //  some data is embeded in other pool, so we have to use that
    //
    private void getInfoFromRplantPool() {
        // A fixed endpoint outside the configured pool API supplies the network block time,
        // difficulty and hashrate for this coin.
        String url = String.format("https://pool.rplant.xyz/api/poolminer2/raptoreum/a");
        libString.printdebug(bdebug,getClass().getSimpleName(),url);
        //
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response respon) {
                try {
                    // parse json to object
                    Gson gson = new Gson();
                    Type type = new TypeToken<rplantMinerStats>(){}.getType();
                    rplantMinerStats st_data = gson.fromJson(respon.body().string(), type);
                    if(st_data.isValid()) {
                        // parse data object
                        parseInfoFromRplantPool(st_data);
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private void parseInfoFromRplantPool(rplantMinerStats st) {
        // Only the network fields and the coin-per-minute estimate are taken from this data;
        // wallet and worker values are left untouched.
        curProvider.pools.networkBlockTime = st.info.links.getBtime();
        curProvider.pools.networkDifficulty = st.net.getD();
        curProvider.pools.networkHashrate = st.net.getHr();
        //
        // get estimate coin per minute
        curProvider.setCoinPerMin(st.computeCoinPerMin(getHashrateByUserPref()));
    }

    private void getWorkerDetails(String workername) {
        // Same worker_stats request as for miner stats; the chosen worker is picked out of the
        // full response.
        String url = String.format("%s/worker_stats?:miner",wallet.pool.getPoolApi()).replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),url);
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response respon) {
                try {
                    // parse json to object
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>(){}.getType();
                    minerStats st_data = gson.fromJson(respon.body().string(), type);
                    if(st_data.isValid()) {
                        // parse data object
                        parseWorkerDetails(workername,st_data);
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Replaces the history lists with this worker's data. An empty or unknown worker leaves
     * ave at 0, and 0 is set as the average.
     */
    private void parseWorkerDetails(String mworker, minerStats st) {
        double median = 60;
        double datavx = 0;
        double ave = 0;
        int cnt = 0;
        // Sorted by time ascending inside getWorkerDetailsData, or empty when no key matches the
        // name.
        ArrayList<minerStats.mHashrateHistory> hpast = st.getWorkerDetailsData(mworker);
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        // Same 60-sample moving average as the pool-wide history, but every point is kept, with no
        // 24-hour cutoff.
        for(int m=0;m<hpast.size();m++) {
            minerStats.mHashrateHistory md = hpast.get(m);
            datavx += md.getCurrentHashrate();
            if (m >= median) {
                // Example: at m=60 the sample at index 0 leaves the sum.
                datavx -= hpast.get(m - 60).getCurrentHashrate();
                cnt = (int) median;
            } else {
                cnt++;
            }
            ave = datavx / cnt;
            curProvider.historyTime.add(md.getTimestamp());
            // The current series holds the raw sample, while the average series holds the window
            // mean.
            curProvider.historyCurrent.add((float) computeHashRate(md.getCurrentHashrate()));
            curProvider.historyAverage.add((float) computeHashRate(ave));
        }

        // calculate last value
        curProvider.curWorker.setAverageHashrate((float)computeHashRate(ave));
    }

    private void getPoolInfo() {
        // Pool statistics come from the /stats path of the pool API.
        String url = String.format("%s/stats",wallet.pool.getPoolApi());
        libString.printdebug(bdebug,getClass().getSimpleName(),url);
        Request r = new Request.Builder().url(url).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response respon) {
                try {
                    // parse json to object
                    Gson gson = new Gson();
                    Type type = new TypeToken<poolStats>(){}.getType();
                    poolStats st_data = gson.fromJson(respon.body().string(), type);
                    if(st_data.isValid()) {
                        // parse data object
                        parsePoolInfo(st_data);
                    }
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parsePoolInfo(poolStats st) {
        // Looks up the entry whose key matches the crypto name, ignoring case; no match gives a
        // zeroed entry, so hashrate and miners read 0.
        poolStats.mPools cpool = st.setCurrentPool(wallet.pool.getCryptoName());
        curProvider.pools.poolHashRate  = cpool.getHashrate();
        curProvider.pools.poolActiveMiners = cpool.getWorkerCount();
        // Fields this endpoint does not carry are set to -1.
        curProvider.pools.poolActiveWorkers = -1;
        curProvider.pools.blocksPerHour = -1;
        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = -1;
    }





    // =================================================================================
    //
    //
    //               Start DERIVED AND CHILD FUNCTION GOES HERE
    //
    //

    public double computeHashRate(double data) {
        // Returns its input unchanged; since it is public and not final, a subclass can override
        // it to rescale every hashrate this class stores.
        return data;
    }
    /**
     * Empty hook that both constructors call after the base constructor runs.
     */
    public void initPoolVariable(mWallet w) {

    }
    /**
     * Minimum payout chosen by pool group; -1 for group 31.
     */
    private double getMinimumPayout() {
        // Group 30 gives 100, and any group other than 30 or 31 gives 1.
        switch (wallet.pool.getPoolGroup()) {
            case 30:
                return 100.0;
            case 31:
                return -1.0;
            default:
                return 1.0;
        }
    }
    private String getNameFromString(String s) {
        // Split limit 2 keeps everything after the first dot, so "A.rig.1" gives "rig.1".
        String[] temps = s.split("\\.",2);
        if(temps.length>=2) {
            return temps[1];
        }
        return "";
    }

    /**
     * Seconds until the balance reaches the threshold at the given coin-per-minute rate. Example:
     * threshold 10, balance 4, rate 3/min gives 0.05/s, so 6 / 0.05 = 120. A balance already past
     * the threshold returns 0. A rate of 0 or less returns a fixed 10,368,000.
     */
    public static long computeNextPayment(double threshold, double curBalance, double coinPerMin) {
        // assuming next payment depends only on the current coin-per-minute rate
        if(coinPerMin>0) {
            // Negative when the balance already exceeds the threshold, which leads to the clamp to
            // 0 below.
            double amount_dif = threshold - curBalance;
            double coin_per_second = coinPerMin / 60.0;
            // result is in seconds.
            long seconds = ((long) (amount_dif / coin_per_second)) * 1000;
            seconds = seconds / 1000;
            return seconds<0?0:seconds;
        }
        else {
            // This is 120 days in seconds.
            return 3600 * 24 * 120;
        }
    }
}
