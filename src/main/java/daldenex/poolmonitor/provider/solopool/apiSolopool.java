/*
 * Polls a pool's HTTP API for one wallet and copies the JSON results into the shared provider
 * state and into wallet objects. Each thread entry point resets its per-thread variables, adds one
 * to total_api_for_update for each request it starts, and queues an asynchronous OkHttp call. The
 * callback parses the body with Gson into minerInfoShort, minerStats or poolStats and, when
 * isValid passes, hands the result to the matching parse method. The accounts endpoint serves
 * wallet summaries, miner stats, workers and payouts alike, while /stats serves pool and network
 * figures. A parsed miner response can start further requests for coin history and coin info.
 */
package daldenex.poolmonitor.provider.solopool;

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

public class apiSolopool extends baseProvider {

    // Variable
    double mult_hashrate = 1f;

    // Constructor
    public apiSolopool(baseCrypto curCrypto, mWallet _wallet){
        super(curCrypto, _wallet);
    }

    public apiSolopool(processLoop curService, mWallet _wallet){
        super(curService, _wallet);
    }

    // Compute Hashrate
    private float computeHashRate(double data){
        // Every hashrate read from the API passes through here, scaled by mult_hashrate. At its
        // value of 1 an API value of 250.0 returns 250.0f, and the cast to float is the only
        // change.
        return (float) (data * mult_hashrate);
    }

    // ---------  Abstract (Override) Functions
    // Update Wallet Stat
    @Override
    public void threadWalletStat(final mWallet targetWallet){
        initThreadVariable();
        // The wallet is cleared before the request is queued. If the request fails or the response
        // is not valid, the wallet then holds no earlier figures.
        targetWallet.clearData();
        // One increment for each request started here, the same pattern every thread method
        // follows before each request.
        total_api_for_update++;
        getWalletStat(targetWallet);
    }

    // Get All Pools data
    @Override
    public void threadNetworkAndPoolInfo(){
        // Init
        initThreadVariable();
        total_api_for_update++;
        getPoolAndNetworkStats();

        // Get History Data
        if(curProvider.coinHistory.isValid()){
            // History is requested only when coinHistory is valid, and it counts as a second
            // request for this update.
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    // Get Stats for Miner
    @Override
    public void threadMinerInfo(){
        // Init
        initThreadVariable();
        // The history object is replaced before the miner request is queued, so parseStatsMiner
        // sees this fresh object when it checks isValid after the response arrives.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        // Price lookup for the primary and secondary exchanges' target symbols, keyed by the base
        // crypto and by the pool's crypto unit.
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                                            curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                                            mCrypto.getCoinExchangerKey(baseCrypto),
                                            mCrypto.getCoinExchangerKey(wallet.pool.getCryptoUnit()));
        total_api_for_update++;
        getStatsMiner();
    }

    // Update Workers list
    @Override
    public void threadWorkersList(){
        initThreadVariable();
        total_api_for_update++;
        // Workers come from the same accounts response as the full miner stats, so this reruns the
        // whole parse, including payouts and graph history.
        getStatsMiner();
    }

    // Update Payouts
    @Override
    public void threadPayouts(){
        initThreadVariable();
        total_api_for_update++;
        // Payouts are also part of the accounts response, so one call refreshes workers, payouts
        // and graphs together.
        getStatsMiner();
    }

    // --------- Latar Belakang Data
    // Get Wallet Stats
    private void getWalletStat(final mWallet targetWallet){
        // Create Request
        String api = String.format("%s/accounts/:miner", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(wallet.getWalletAddress()));
        // The URL above is the pool API base plus /accounts/, with the wallet address
        // percent-encoded by Uri.encode in place of :miner. Characters such as '/' or '?' in an
        // address therefore cannot alter the path or start a query.
        libString.printdebug(bdebug,this.getClass().getSimpleName(), api);
        Request request = new Request.Builder().url(api).build();
        // enqueue returns at once, and the callback runs later on an OkHttp worker thread, so the
        // wallet is filled asynchronously.
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure nothing is parsed, and the wallet stays in the cleared
                // state set by threadWalletStat.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try{
                    // Gson Parser
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerInfoShort>(){}.getType();
                    // Gson fills fields whose names match JSON keys. An empty body makes fromJson
                    // return null, and the NullPointerException from isValid then falls into the
                    // catch below.
                    minerInfoShort mData = gson.fromJson(response.body().string(), type);
                    if(mData.isValid()){
                        parseWalletStat(targetWallet, mData);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // Reached whether parsing succeeded or threw, since every exception is caught
                // above.
                updateActivityAdapter(targetWallet);
            }
        });
    }

    // Parse Wallet Stats
    private void parseWalletStat(mWallet wallet, minerInfoShort mData){
        wallet.requestTime        = libDate.getCurrentTimeInLong();
        // getLastShare multiplies the pool's value by 1000, e.g. 60 becomes 60000.
        wallet.lastUpdated        = mData.getLastShare();
        wallet.minerHashRate      = computeHashRate(mData.getCurrentHashrate());
        // Converted with the divisor of this.wallet's pool, meaning the provider's own wallet and
        // not the wallet parameter being filled.
        wallet.minerBalance       = cryptoConvert.valueToCoin(mData.getBalance(), this.wallet.pool.getCryptoDiv());
        wallet.minerWorker        = mData.getWorkersOnline();
        // Includes offline workers, since getWorkersDead adds workersDead and workersOffline.
        wallet.minerWorkerDied    = mData.getWorkersDead();
    }

    // Get Stats for Miner
    private void getStatsMiner(){
        // Same accounts URL as the wallet summary, but parsed into the fuller minerStats type,
        // which also carries workers, payments, charts and rewards.
        String api = String.format("%s/accounts/:miner", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug,this.getClass().getSimpleName(), api);
        Request request = new Request.Builder().url(api).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Failure also ends in updateActivity, as the response path does. OkHttp calls
                // only one of the two callbacks, so each queued request reaches updateActivity
                // once.
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try{
                    // Gson Parser
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>(){}.getType();
                    minerStats mData = gson.fromJson(response.body().string(), type);
                    if(mData.isValid()){
                        parseStatsMiner(mData);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    // Parse Stats for Miner
    private void parseStatsMiner(minerStats mData){
        // Statistics and time request
        curProvider.requestTime         = libDate.getCurrentTimeInLong();
        curProvider.statisticTime       = mData.getLastShare();
        // curWorker is reset for the pool's crypto key before its hashrates and, further down, its
        // summed share counts are set.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(mData.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(mData.getAverageHashrate()));

        // Currency
        curProvider.unpaidBalance       = cryptoConvert.valueToCoin(mData.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance     = cryptoConvert.valueToCoin(mData.getImmature(), wallet.pool.getCryptoDiv());

        // Data Workers
        curProvider.dataWorkers.clear();
        long lastSeen   = 0;
        int  sharesA    = 0;
        int  sharesB    = 0;
        int  sharesI    = 0;
        // getWorkers returns an empty map when the key is missing or null. The loop then runs zero
        // times, and the list, totals and lastSeen all stay empty or 0.
        for(Map.Entry<String, minerStats.mWorker> entry : mData.getWorkers().entrySet() ){
            String workerName               = entry.getKey();
            minerStats.mWorker  workerValue = entry.getValue();
            mWorker wData                   = new mWorker(wallet.pool.getCryptoKey());
            wData.workerName                = workerName;
            wData.setValidShares(workerValue.getSharesValid());
            wData.setStaleShares(workerValue.getSharesStale());
            wData.setInvalidShares(workerValue.getSharesInvalid());
            wData.setCurrentHashrate(computeHashRate(workerValue.getCurrentHashrate()));
            wData.setAverageHashrate(computeHashRate(workerValue.getAverageHashrate()));
            wData.setLastSeenShares(workerValue.getLastShare());
            // Online state is marked as coming from the pool. isOnline is false when the worker is
            // flagged either offline or dead.
            wData.setHaveOnlineWorkerInfo(true);
            wData.setIsOnline(workerValue.isOnline());
            // lastSeen keeps the newest last-share time across all workers.
            lastSeen = Math.max(lastSeen, workerValue.getLastShare());
            sharesA += workerValue.getSharesValid();
            sharesB += workerValue.getSharesStale();
            sharesI += workerValue.getSharesInvalid();
            curProvider.dataWorkers.add(wData);
        }
        // Order comes from the provider mWorker type's own compareTo.
        Collections.sort(curProvider.dataWorkers);

        // Reset Shares Current Worker
        curProvider.curWorker.setValidShares(sharesA);
        // The summary worker receives totals across all workers, e.g. valid shares of 10 and 5
        // give 15.
        curProvider.curWorker.setStaleShares(sharesB);
        curProvider.curWorker.setInvalidShares(sharesI);
        curProvider.curWorker.setLastSeenShares(lastSeen);

        // Workers Count
        curProvider.workersActive       = mData.getWorkersOnline();
        curProvider.workersDied         = mData.getWorkersDead();
        curProvider.workersCount        = mData.getWorkersTotal();

        // Minimum Payment
        curProvider.setMinPayout(getMinimumPayment());

        // Payout History
        ArrayList<minerStats.mPayment> pData       = mData.getPayments();
        // getPayments returns the list sorted newest first, so index idx+1 is the payment just
        // before idx.
        int pSize = pData.size();
        long computeDuration    = -1;
        long mDur               = -1;
        minerStats.mPayment pPrev;
        minerStats.mPayment pCur;
        double totalPayout = 0;
        curProvider.dataPayouts.clear();
        for(int idx=0; idx < pSize; idx++){
            pCur         = pData.get(idx);
            // Process next for duration
            if(idx < (pSize - 1)){
                // mDur is the gap to the older payment in the pool's raw time units, because
                // getTime multiplies by 1000 and this divides back. With raw timestamps 3000, 2000
                // and 500, mDur is 1000, 1500 and then -1; computeDuration restarts at 0 on idx 0
                // and ends at 2500.
                pPrev        = pData.get(idx+1);
                mDur         = (pCur.getTime() - pPrev.getTime()) / 1000;
                computeDuration = (idx == 0 ? 0 : computeDuration) + mDur;
            }else{
                // The oldest payment has no earlier one, so its duration is -1. With zero or one
                // payment, computeDuration stays at its initial -1.
                mDur = -1;
            }
            // Add to list
            mPayout mPaid   = new mPayout();
            mPaid.amount                    = cryptoConvert.valueToCoin(pCur.getAmount(), wallet.pool.getCryptoDiv());
            mPaid.txHash                    = pCur.getTx();
            mPaid.paidOn                    = pCur.getTime();
            mPaid.setDuration(mDur);
            // This sum covers only the listed payments. The block below replaces the total with
            // the account's paid figure when that is above 0.
            totalPayout += mPaid.amount;
            curProvider.dataPayouts.add(mPaid);
        }
        curProvider.setPayoutTotalDuration(computeDuration);
        curProvider.setPayoutTotalAmount(totalPayout);

        // Total Payout
        if(mData.getPaid() > 0){
            // The account-wide paid value takes precedence over the sum of listed payments.
            curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(mData.getPaid(), wallet.pool.getCryptoDiv()));
        }

        // History for Graph
        curProvider.historyTime.clear();
        // Chart points arrive sorted by x ascending, so both lines plot in time order.
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        ArrayList<minerStats.mCharts> chartData = mData.getHistoryHashrates();
        double takenData    = 0;
        int tmpAverage      = 0;
        for(int k=0; k < chartData.size(); k++){
            minerStats.mCharts cData = chartData.get(k);
            takenData += cData.getY();
            // From the 19th point on, the point 18 places back is subtracted, so takenData is a
            // rolling sum of the last 18 values. Before that, the average spans every point so
            // far: values 2 and 4 give averages 2 and 3.
            if(k >= 18){
                takenData -= chartData.get(k - 18).getY();
                tmpAverage = 18;
            }else{
                tmpAverage++;
            }
            // tmpAverage is at least 1 here, so there is no division by zero.
            double avgData = takenData / tmpAverage;
            curProvider.historyTime.add(cData.getX());
            curProvider.historyCurrent.add((float)cData.getY());
            curProvider.historyAverage.add((float)avgData);
        }

        // History Shares
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();
        ArrayList<minerStats.mRewards> rewards = mData.getHistoryRewards();
        for(int i=0; i < rewards.size(); i++){
            minerStats.mRewards rwData = rewards.get(i);
            curProvider.historyTimeShare.add(rwData.getTimestamp());
            // Reward amounts use the same divisor conversion as balances and payouts.
            curProvider.historyShare.add((float)cryptoConvert.valueToCoin(rwData.getAmount(), wallet.pool.getCryptoDiv()));
        }

        // Hashrate Reference
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // History
        if(curProvider.coinHistory.isValid()){
            // Same history request as in threadNetworkAndPoolInfo, here started by every miner
            // stats parse, including those from threadWorkersList and threadPayouts.
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }

        // Specific Pool interfaces
        switch (wallet.pool.getCryptoKey()){
            // Only these three pool crypto keys lead to the extra coin info request; any other key
            // leaves the switch without one.
            case "DGB_SHA-256":
            case "DGB_Scrypt":
            case "MOAC":{
                getMinerStatCoinInfo(false, true, getHashrateByUserPref(), wallet.pool.getCryptoKey());
                break;
            }
        }
    }

    // Get Pools and Network STATS
    private void getPoolAndNetworkStats(){
        // /stats carries pool-wide and network figures not tied to a wallet, so no address goes
        // into this URL.
        String api = String.format("%s/stats", wallet.pool.getPoolApi());
        libString.printdebug(bdebug,this.getClass().getSimpleName(), api);
        Request request = new Request.Builder().url(api).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try{
                    // Gson Parser
                    Gson gson = new Gson();
                    Type type = new TypeToken<poolStats>(){}.getType();
                    poolStats mData = gson.fromJson(response.body().string(), type);
                    if(mData.isValid()){
                        parsePoolAndNetworkStats(mData);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    // Parse Network and Pools stat
    private void parsePoolAndNetworkStats(poolStats mData){
        // Network POOL data
        curProvider.pools.networkBlockTime        = mData.getBlockTime();
        // Network values come from the first node in the JSON, and read as 0 when there are no
        // nodes.
        curProvider.pools.networkDifficulty       = mData.getNetworkDifficulty();
        curProvider.pools.networkHashrate         = mData.getNetworkHashrate();
        curProvider.pools.poolHashRate            = mData.getPoolHashrate();
        curProvider.pools.poolActiveMiners        = mData.getMinersTotal();
        curProvider.pools.poolActiveWorkers       = mData.getWorkersTotal();
        // poolStats exposes no figures for these two, so they are set to -1 on each parse.
        curProvider.pools.blocksPerHour          = -1;
        curProvider.pools.lastBlockMinedNumber   = -1;
        curProvider.pools.lastBlockMinedTime     = mData.getPoolLastBlockTime();
    }


    // ----------- Defaults
    public double getMinimumPayment() { return -1; }
    /**
     * Returns -100 whatever the arguments, and getMinimumPayment above returns -1 for any pool.
     */
    public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin) { return -100; }

}
