/*
 * Pool provider for unmineable, whose wallet address has the form coin:address. The miner-side
 * entry points each set PROC_ID, and if UserUUID is still empty they first request the UUID from
 * the address endpoint; parseMinerUserId then uses PROC_ID to choose the follow-up requests (stats
 * plus workers, payouts, or workers). The wallet side runs a separate chain, getWalletUserId →
 * parseWalletUserId → getWalletWorkersStats, and writes into the given mWallet instead of
 * curProvider. All requests are queued asynchronously with OkHttp and parsed with Gson, and
 * total_api_for_update is incremented right before every request is issued. UserUUID, PROC_ID,
 * group_workers and primaryWorkerId are instance state shared by these chains.
 */
package daldenex.poolmonitor.provider.unmineable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.cryptolib.cryptoConvert;
import daldenex.poolmonitor.cryptolib.mCoinHistory;
import daldenex.poolmonitor.cryptolib.mCrypto;
import daldenex.poolmonitor.cryptolib.mExchangeServer;
import daldenex.poolmonitor.lib.libDate;
import daldenex.poolmonitor.lib.libString;
import daldenex.poolmonitor.model.mWallet;
import daldenex.poolmonitor.provider.base.baseProvider;
import daldenex.poolmonitor.provider.mPayout;
import daldenex.poolmonitor.provider.mSimpleHash;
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

public class apiUnmineable extends baseProvider{
    /**
     * The three PROC_* values tell parseMinerUserId which requests to send once the UUID is known.
     */
    final int PROC_MINER_INFO = 1;
    final int PROC_PAYOUT_LIST = 2;
    final int PROC_WORKER_LIST = 3;
    //WorkerDetail is not implemented in unmineable
    int PROC_ID;

    /**
     * An empty value means "not resolved yet" and makes the entry points call the address lookup
     * first. Once it is set, later calls go straight to the account endpoints.
     */
    public String UserUUID;
    /**
     * Index into group_workers of the group whose chart is shown; it is reset to -1 on each worker
     * list parse.
     */
    int primaryWorkerId;
    ArrayList<String> group_workers;

    /**
     * Works in seconds: the remaining amount is divided by the per-second rate (coinPerMin / 60).
     * Example: minPayout 10, balance 4, coinPerMin 0.5 gives 6 / (0.5/60) = 720.0; the long cast
     * happens before the *1000, so the fraction is dropped first and the *1000 then /1000 gives
     * back 720.
     */
    public static long computeNextPayment(double minPayout, double balance, double coinPerMin){
        //return nextpay in sec
        long res = -1;
        if(coinPerMin > 0) {
            double di = (minPayout - balance) / (coinPerMin / 60);
            res = (long) (di) * 1000;
            res = res / 1000;
        }else{
            //return 4 months
            res = 60 * 60 * 24 * 30 * 4;
        }
        // A balance already above the minimum makes di negative; the result is clamped to 0 here.
        if(res < 0){
            res = 0;
        }
        return res;
    }

    /**
     * Clears the per-pool state, then copies the coin prefix of the wallet address into the key,
     * unit and name. An address without a colon leaves all three as the empty string.
     */
    public void initPoolVariable(mWallet w){
        //init variable pool specific.
        PROC_ID = -1;
        UserUUID = "";
        primaryWorkerId = -1;
        group_workers = new ArrayList<>();

        //wallet address is in form coin:address
        wallet.pool.cryptoKey = getCryptoKey(0);
        wallet.pool.cryptoUnit = wallet.pool.cryptoKey;
        wallet.pool.cryptoName = wallet.pool.cryptoUnit;
    }

    public apiUnmineable(baseCrypto bc, mWallet w){
        super(bc, w);
        initPoolVariable(w);
    }

    public apiUnmineable(processLoop loop, mWallet w){
        super(loop, w);
        initPoolVariable(w);
    }

    /**
     * The limit of 2 keeps any further colons inside the address part. When there is no colon at
     * all, both index 0 and index 1 give "".
     */
    private String getCryptoKey(int arrayIndex){
        //split wallet address into coin and address parts
        String r = "";
        String[] arr_miner_url = wallet.getWalletAddress().split(":", 2);
        if(arr_miner_url.length >= 2){
            r = arr_miner_url[arrayIndex];
        }
        return r;
    }

    @Override
    public void threadWalletStat(mWallet w){
        initThreadVariable();
        //clear current data
        w.clearData();

        // The counter goes up before each request. The wallet chain's response handlers report
        // back through updateActivityAdapter.
        total_api_for_update++;
        getWalletUserId(w);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // A fresh history object keyed by the pool coin replaces the previous one on each run.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey());

        //get coin price and currency from internal api and not relying on pool
        //determine exchangerName and currencyPricename
        String exchangerName = curProvider.curExchangePrimary.getExchangerSymbolTo(true);
        String currencyPriceName = curProvider.curExchangeSecondary.getExchangerSymbolTo(true);
        // Exchange keys for the provider's base crypto and for the pool coin; both are passed to
        // the price lookup below.
        mExchangeServer sourceCoinName = mCrypto.getCoinExchangerKey(baseCrypto);
        mExchangeServer destinationCoinName = mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey);
        //call api from internal and parse it. done from internal
        threadCoinAndCurrencyPriceFromOurServer(exchangerName, currencyPriceName, sourceCoinName, destinationCoinName);

        // Must be set before any request, because parseMinerUserId reads it when the asynchronous
        // UUID response arrives.
        PROC_ID = PROC_MINER_INFO;
        //init uid first
        if(UserUUID.isEmpty()){
            total_api_for_update++;
            getMinerUserId();
        }else{
            total_api_for_update++;
            getMinerStats();

            total_api_for_update++;
            getWorkerList();
        }
    }

    @Override
    public void threadNetworkAndPoolInfo(){
        initThreadVariable();
        total_api_for_update++;
        getNetworkAndPoolStats();
    }

    @Override
    public void threadWorkerDetails(String worker_name){
        //unmineable pool didnt have workers details
    }

    @Override
    public void threadWorkersList(){
        initThreadVariable();
        // Makes the UUID lookup, if one is needed, continue with the worker list only.
        PROC_ID = PROC_WORKER_LIST;

        //init uid then init worker list
        if(UserUUID.isEmpty()){
            total_api_for_update++;
            getMinerUserId();
        }else{
            total_api_for_update++;
            getWorkerList();
        }
    }

    @Override
    public void threadPayouts(){
        initThreadVariable();
        // Makes the UUID lookup, if one is needed, continue with the payout list only.
        PROC_ID = PROC_PAYOUT_LIST;

        //init uid then init payouts list
        if(UserUUID.isEmpty()){
            total_api_for_update++;
            getMinerUserId();
        }else{
            total_api_for_update++;
            getMinerPayouts();
        }
    }

    /**
     * Same endpoint and parsing as getMinerUserId, but the result goes to parseWalletUserId for
     * the given wallet instead of through PROC_ID.
     */
    private void getWalletUserId(final mWallet w){
        String url = "%s/address/:miner?coin=:coin";
        // String.format inserts the pool API base first; the :miner and :coin placeholders are
        // then replaced with the address part and the coin key.
        url = String.format(url, wallet.pool.getPoolApi());
        url = url.replace(":miner", getCryptoKey(1));
        url = url.replace(":coin", wallet.pool.getCryptoKey());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();

        final Call thiscall = http_client.newCall(request);
        Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                thiscall.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type mType = new TypeToken<minerUserId>() {
                    }.getType();
                    // A null body, malformed JSON or a null result (NPE on isValid) ends up in the
                    // catch below, and the adapter update after it still runs.
                    minerUserId obj = gson.fromJson(response.body().string(), mType);
                    if (obj.isValid()) {
                        parseWalletUserId(w, obj);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                //if this is callable by wallet, then we must update service total call
                updateActivityAdapter(w);
            }
        };
        thiscall.enqueue(callback);
    }

    /**
     * Also stores the UUID in the shared field, so later miner-side calls can skip the lookup. An
     * empty UUID ends the wallet chain here, with no worker request.
     */
    private void parseWalletUserId(mWallet w, minerUserId mui){
        UserUUID = mui.getUuid();
        if(UserUUID.isEmpty()){
            return;
        }

        w.requestTime = libDate.getCurrentTimeInLong();

        //then call for wallet workers stats
        w.minerBalance = cryptoConvert.valueToCoin(Math.abs(mui.getBalance()), wallet.pool.getCryptoDiv());

        total_api_for_update++;
        getWalletWorkersStats(w);
    }

    private void getWalletWorkersStats(final mWallet w){
        String url = "%s/account/:uuid/workers";
        url = String.format(url, wallet.pool.getPoolApi());
        url = url.replace(":uuid", UserUUID);

        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();

        final Call thiscall = http_client.newCall(request);
        Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                thiscall.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type mType = new TypeToken<minerWorkers>() {
                    }.getType();
                    minerWorkers obj = gson.fromJson(response.body().string(), mType);
                    if (obj.isValid()) {
                        parseWalletWorkersStats(w, obj);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                updateActivityAdapter(w);
            }
        };
        thiscall.enqueue(callback);
    }

    /**
     * Walks the worker groups in map iteration order. The hashrate sum restarts at each group
     * until a group containing an online worker has been processed; after that, summing stops. The
     * reported hashrate is therefore that of the first group with an online worker, or of the last
     * group if none is online. Example: group A has one offline worker at 0, group B one online
     * worker at 5, and group C one offline worker. A counts 1 dead, B gives 5 and 1 active and
     * stops summing, and C's worker counts as active because the sum is 5 > 0.
     */
    private void parseWalletWorkersStats(mWallet w, minerWorkers mw){
        double ActualHashcalculated = 0;
        boolean isCountHashrate = true;
        boolean IsAnyWorkerOnline = false;
        long LastStatistic = 0;
        int countActive = 0, countDead = 0;

        for(Map.Entry<String, minerWorkers.mData> entry : mw.data.entrySet()){
            minerWorkers.mData datas = entry.getValue();
            ArrayList<minerWorkers.mWorker> workers = datas.getWorkers();
            if(isCountHashrate){
                ActualHashcalculated = 0;
            }

            for(int z = 0; z < workers.size(); z++){
                minerWorkers.mWorker w1 = workers.get(z);

                // Latest last-seen time across every worker in every group, summed or not.
                LastStatistic = Math.max(LastStatistic, w1.getLast());

                if(isCountHashrate){
                    double local_curHashrate = computeHashRate(w1.getReportedHashrate());
                    double local_avgHashrate = computeHashRate(w1.getCurrentHashrate());
                    ActualHashcalculated += local_curHashrate;
                }

                //count active and inactive
                if(w1.isOnline()){
                    countActive++;
                    IsAnyWorkerOnline = true;
                }else{
                    // An offline worker still counts as active when the running hashrate is above
                    // zero, so the result depends on the workers already seen in this group.
                    if(ActualHashcalculated > 0){
                        countActive++;
                    }else{
                        countDead++;
                    }
                }
            }//end worker

            if(IsAnyWorkerOnline){
                //no need count hashrate if one of our worker is online
                isCountHashrate = false;
            }
        }//end worker group

        w.lastUpdated = LastStatistic;
        w.minerWorker = countActive;
        w.minerWorkerDied = countDead;
        w.minerHashRate = ActualHashcalculated;
    }

    /**
     * Unlike the wallet chain, both failure and response call updateActivity, so each counted
     * request is reported once either way.
     */
    private void getMinerUserId(){
        String url = "%s/address/:miner?coin=:coin";
        url = String.format(url, wallet.pool.getPoolApi());
        url = url.replace(":miner", getCryptoKey(1));
        url = url.replace(":coin", wallet.pool.getCryptoKey());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();

        final Call thiscall = http_client.newCall(request);
        Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                thiscall.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type mType = new TypeToken<minerUserId>() {
                    }.getType();
                    minerUserId obj = gson.fromJson(response.body().string(), mType);
                    if (obj.isValid()) {
                        parseMinerUserId(obj);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                updateActivity();
            }
        };
        thiscall.enqueue(callback);
    }

    /**
     * An empty UUID stops here, so none of the follow-up requests are issued or counted.
     */
    private void parseMinerUserId(minerUserId mui){
        UserUUID = mui.getUuid();
        if(UserUUID.isEmpty()){
            return;
        }

        switch (PROC_ID){
            case PROC_MINER_INFO:
                //fill out some early information
                long curtime = libDate.getCurrentTimeInLong();
                curProvider.requestTime = curtime;
                curProvider.curWorker.init(wallet.pool.getCryptoKey());

                total_api_for_update++;
                getMinerStats();

                total_api_for_update++;
                getWorkerList();
                break;
            case PROC_PAYOUT_LIST:
                total_api_for_update++;
                getMinerPayouts();
                break;
            case PROC_WORKER_LIST:
                total_api_for_update++;
                getWorkerList();
                break;
        }
    }

    private void getMinerStats(){
        String url = "%s/account/:uuid/stats";
        url = String.format(url, wallet.pool.getPoolApi());
        url = url.replace(":uuid", UserUUID);

        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();

        final Call thiscall = http_client.newCall(request);
        Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                thiscall.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type mType = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats obj = gson.fromJson(response.body().string(), mType);
                    if (obj.isValid()) {
                        parseMinerStats(obj);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                updateActivity();
            }
        };
        thiscall.enqueue(callback);
    }

    /**
     * Balances, minimum payout and total paid are raw values divided by the coin divisor. Coin per
     * minute is stored unconverted.
     */
    private void parseMinerStats(minerStats ms){
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(ms.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(ms.getBalanceMining(), wallet.pool.getCryptoDiv());
        curProvider.setMinPayout(cryptoConvert.valueToCoin(ms.getMinimumPayout(), wallet.pool.getCryptoDiv()));
        curProvider.setCoinPerMin(ms.getCoinPerMinute());
        // This total takes precedence: parseMinerPayouts only writes its own sum when the total
        // here is 0 or less.
        curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(ms.getTotalPaid(), wallet.pool.getCryptoDiv()));
    }

    private void getMinerPayouts(){
        String url = "%s/account/:uuid/payments";
        url = String.format(url, wallet.pool.getPoolApi());
        url = url.replace(":uuid", UserUUID);

        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();

        final Call thiscall = http_client.newCall(request);
        Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                thiscall.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type mType = new TypeToken<minerPayments>() {
                    }.getType();
                    minerPayments obj = gson.fromJson(response.body().string(), mType);
                    if (obj.isValid()) {
                        parseMinerPayouts(obj);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                updateActivity();
            }
        };
        thiscall.enqueue(callback);
    }

    /**
     * Rebuilds the payout list, giving each payment the gap in seconds to the next entry. That gap
     * is positive when payments arrive newest first. Example: paidOn 172800000 ms followed by
     * 86400000 ms gives (172800000 − 86400000) / 1000 = 86400 s. The last entry keeps -1 and adds
     * nothing to the total duration.
     */
    private void parseMinerPayouts(minerPayments mlp){
        curProvider.dataPayouts.clear();
        double local_payout_amount = 0;
        long local_payout_duration = 0;

        int count_payout = mlp.getPayoutDataCount();

        for(int i = 0; i < count_payout; i++){
            long dur = -1;

            //calculate duration
            minerPayments.mPayout cur = mlp.getPayment(i);
            // Only entries that have a successor get a duration.
            if(i < (count_payout - 1)){
                minerPayments.mPayout after = mlp.getPayment(i + 1);
                long following = after.getPaidOn();
                long previous = cur.getPaidOn();
                //value in milisec, so dur in sec
                dur = (previous - following) / 1000;
                local_payout_duration += dur;
            }

            mPayout mp = new mPayout();
            mp.amount = cryptoConvert.valueToCoin(cur.getAmount(), wallet.pool.getCryptoDiv());
            mp.txHash = cur.getTxHash();
            mp.paidOn = cur.getPaidOn();
            mp.exploreUrl = cur.getExplorer();
            mp.setDuration(dur);

            local_payout_amount += mp.amount;

            curProvider.dataPayouts.add(mp);
        }

        curProvider.setPayoutTotalDuration(local_payout_duration);
        // Falls back to the sum of the listed payments when the stats call gave no positive total.
        if(curProvider.payoutTotalAmount <= 0){
            curProvider.setPayoutTotalAmount(local_payout_amount);
        }
    }

    private void getWorkerList(){
        String url = "%s/account/:uuid/workers";
        url = String.format(url, wallet.pool.getPoolApi());
        url = url.replace(":uuid", UserUUID);

        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();

        final Call thiscall = http_client.newCall(request);
        Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                thiscall.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type mType = new TypeToken<minerWorkers>() {
                    }.getType();
                    minerWorkers obj = gson.fromJson(response.body().string(), mType);
                    if (obj.isValid()) {
                        parseWorkerList(obj);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                updateActivity();
            }
        };
        thiscall.enqueue(callback);
    }

    /**
     * Rebuilds the worker list, the per-group hashrate charts and the summary counts from one
     * response. Hashrate summing and active/dead counting follow the same rules as
     * parseWalletWorkersStats. The stop condition here is a primary group being found, which is
     * the first group holding an online worker.
     */
    private void parseWorkerList(minerWorkers mw){
        curProvider.dataWorkers.clear();
        curProvider.multiHashrateData.clear();
        group_workers.clear();
        primaryWorkerId = -1;

        double ActualHashcalculated = 0;
        int countActive = 0, countDead = 0, groupcounter = 0;
        boolean isCountHashrate = true;
        long LastStatistic = 0;

        for(Map.Entry<String, minerWorkers.mData> entry : mw.data.entrySet()){
            String group_worker_name = entry.getKey().toString();
            minerWorkers.mData datas = entry.getValue();

            //group hashrate data
            ArrayList<mSimpleHash> chart_data = new ArrayList<>();
            minerWorkers.mHashrate mh = datas.chart.reported;
            //process chart data only when data and timestamps have the same size
            int count_chart_data = 0;
            // Chart points pair data[i] with timestamps[i]; when the two lengths differ, the group
            // gets an empty chart instead of mismatched pairs.
            if(mh.data.size() == mh.timestamps.size()) {
                count_chart_data = mh.data.size();
            }
            for(int i = 0; i < count_chart_data; i++){
                long chart_time = mh.getTime(i);
                // Points with a time of 0 or less are dropped.
                if(chart_time > 0){
                    mSimpleHash smh = new mSimpleHash();
                    smh.setTime(chart_time);
                    smh.setHashrate(mh.getHashrate(i));
                    chart_data.add(smh);
                }
            }
            if(chart_data.size() > 1){
                // Sorted by mSimpleHash's own ordering; lists of 0 or 1 points are left as is.
                Collections.sort(chart_data);
            }
            // Adding the name before the worker loop keeps groupcounter equal to this group's
            // index in group_workers.
            group_workers.add(group_worker_name);
            curProvider.multiHashrateData.put(group_worker_name, chart_data);

            ArrayList<minerWorkers.mWorker> workers = datas.getWorkers();
            if(isCountHashrate){
                ActualHashcalculated = 0;
            }

            for(int z = 0; z < workers.size(); z++){
                minerWorkers.mWorker w = workers.get(z);

                LastStatistic = Math.max(LastStatistic, w.getLast());

                if(isCountHashrate){
                    double local_curHashrate = computeHashRate(w.getReportedHashrate());
                    double local_avgHashrate = computeHashRate(w.getCurrentHashrate());
                    ActualHashcalculated += local_curHashrate;
                }

                //count active and inactive
                if(w.isOnline()){
                    //as long as there is active worker, grab first index as primary worker
                    if(primaryWorkerId < 0){
                        // Only the first online worker sets this, so later groups cannot replace
                        // the primary group.
                        primaryWorkerId = groupcounter;
                    }
                    countActive++;
                }else{
                    if(ActualHashcalculated > 0){
                        countActive++;
                    }else{
                        countDead++;
                    }
                }

                //last save this worker
                mWorker mWorker = new mWorker(wallet.pool.getCryptoKey());
                mWorker.statisticTime = w.getLast();
                mWorker.lastSeenShares = w.getLast();
                mWorker.workerName = w.getName();
                mWorker.currentHashrate = w.getReportedHashrate();
                mWorker.averageHashrate = w.getReportedHashrate();
                mWorker.setHaveOnlineWorkerInfo(true);
                mWorker.isOnline = w.isOnline();
                curProvider.addWorker(mWorker);
            }

            if(primaryWorkerId >= 0){
                //no need count hashrate or determine next primary worker id
                isCountHashrate = false;
            }

            groupcounter++;
        }//end worker group

        //sort worker
        Collections.sort(curProvider.dataWorkers);

        curProvider.workersCount = (countActive + countDead);
        curProvider.workersActive = countActive;
        curProvider.workersDied = countDead;
        curProvider.setStatisticTime(LastStatistic);

        // The same summed value is written as reported, current and average, so whichever one the
        // user preference picks yields this number.
        double rewardHR = ActualHashcalculated;
        curProvider.curWorker.setLastSeenShares(LastStatistic);
        curProvider.curWorker.setReportedHashrate(rewardHR);
        curProvider.curWorker.setCurrentHashrate(rewardHR);
        curProvider.curWorker.setAverageHashrate(rewardHR);
        //get hashrate reference by user preference (current/reported/average)
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // With no online worker, the first group (index 0) is charted.
        if(primaryWorkerId < 0){
            //no primary worker detected, then using first worker as charting
            primaryWorkerId = 0;
        }

        // The emptiness check avoids get(0) on an empty list when the response had no groups.
        if(!group_workers.isEmpty()){
            curProvider.fillMultiHashrateChartData(group_workers.get(primaryWorkerId));
        }
    }

    private void getNetworkAndPoolStats(){
        //unmineable api is not provide difficulty, average block mine time, and network hashrate
        String url = "%s/stats";
        url = String.format(url, wallet.pool.getPoolApi());
        //pool stats are read from v3 of the api
        url = url.replace("v4", "v3");

        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();

        final Call thiscall = http_client.newCall(request);
        Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                thiscall.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type mType = new TypeToken<poolStats>() {
                    }.getType();
                    poolStats obj = gson.fromJson(response.body().string(), mType);
                    if (obj.isValid()) {
                        parsetNetworkAndPoolStats(obj);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                updateActivity();
            }
        };
        thiscall.enqueue(callback);
    }

    /**
     * Sets only these two pool fields; the rest of curProvider.pools keeps its earlier values.
     */
    private void parsetNetworkAndPoolStats(poolStats ps){
        curProvider.pools.poolActiveWorkers = ps.getTotalWorkers();
        curProvider.pools.blocksPerHour = ps.getTotalPaid();
    }

    /**
     * Returns its input unchanged; both worker parsers pass reported hashrates through it before
     * summing.
     */
    private double computeHashRate(double data_hashrate){
        return data_hashrate;
    }
}
