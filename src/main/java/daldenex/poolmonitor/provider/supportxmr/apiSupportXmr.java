/*
 * Polls a mining pool's HTTP API for one wallet address and copies the answers into the shared
 * provider state (curProvider) or into an mWallet. Each thread* entry point calls
 * initThreadVariable, raises total_api_for_update once for each request it queues, and fires
 * asynchronous OkHttp calls. Each response is read with Gson into a response type and handed to a
 * parse* method, and updateActivity or updateActivityAdapter then runs. Some parse methods queue
 * further requests: miner stats lead on to the worker list and the hashrate chart, and that chart
 * can lead on to coin history. The field mainMinerIdentifier and the nworker counters carry values
 * between these callbacks.
 */
package daldenex.poolmonitor.provider.supportxmr;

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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * mainMinerIdentifier names the pool entry that stands for the whole miner rather than one worker.
 * It starts as "global" and is overwritten by stats responses or by threadWorkerDetails, so the
 * worker counts depend on which of those ran last.
 */
public class apiSupportXmr extends baseProvider {

    //region class_variable
    String mainMinerIdentifier= "global";
    /**
     * These counts are written by minerWorkerToWorkerList and read by its callers right after it
     * returns. Each pass resets them to zero, so a caller must read them before the next pass
     * runs.
     */
    int nworker_live, nworker_died, nworker_total;
    //endregion

    //region constructor
    public apiSupportXmr(baseCrypto crypt, mWallet wallet){
        super(crypt,wallet);
        initPoolVariable(wallet);
    }

    public apiSupportXmr(processLoop pLoop, mWallet wallet){
        super(pLoop,wallet);
        initPoolVariable(wallet);
    }

    public void initPoolVariable(mWallet wallet){
    }

    //region expected reward
    public static long computeNextPayment(double minPayout,double unpaidBalance,double coinPerMin){
        // A zero rate would divide by zero and a negative one would give a negative wait, so both
        // return the fixed 86400 * 120 = 10,368,000 seconds.
        if (coinPerMin<=0) return (long)86400 * 120;// basically 4 month if this value is not positive
        // Coins per minute divided by 60 gives coins per second, and the remaining amount
        // (minPayout - unpaidBalance) divided by that gives seconds. Example: minimum 0.3,
        // unpaid balance 0.1, 0.0006 per minute gives 0.00001 per second and 20,000 seconds.
        long secondsToPay = (long) ((minPayout - unpaidBalance) / (coinPerMin / 60));//profit per sec
        // When the unpaid balance already meets or passes the minimum, the remainder is negative,
        // and clamping it to 0 means payment is due now. Example: minimum 0.3 and balance 0.4 give
        // -0.1, which becomes 0.
        if (secondsToPay<0) secondsToPay=0;
        // Multiplying by 1000 and dividing back leaves ordinary values unchanged, so the result
        // stays in seconds, not milliseconds.
        return (secondsToPay * 1000) /1000;
    }

    //endregion

    //endregion

    //region interface_method
    @Override
    public void threadWalletStat(mWallet w) {
        // Clearing the wallet first means values from the last poll are gone until the two
        // responses land. Each response then refreshes the wallet through
        // updateActivityAdapter(w).
        initThreadVariable();
        w.clearData();
        // The counter is raised before the request is queued, so it already includes a request
        // whose response has not arrived yet.
        total_api_for_update++;
        getWalletMinerStats(w);
        total_api_for_update++;
        getWalletWorkerStats(w);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // A fresh coin history for the pool's first coin key is set before any request is queued,
        // because the chart response and threadNetworkAndPoolInfo both test it with isValid.
        curProvider.coinHistory= new mCoinHistory(wallet.pool.getCryptoKey(0));
        // The price lookup takes the primary and secondary exchange target symbols and the
        // exchanger keys of the base coin and of the pool's coin. It is not counted in
        // total_api_for_update here.
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),curProvider.curExchangeSecondary.getExchangerSymbolTo(true),mCrypto.getCoinExchangerKey(baseCrypto),mCrypto.getCoinExchangerKey(wallet.pool.getCryptoUnit()));
        total_api_for_update++;
        getMinerMinimumPayout();
        total_api_for_update++;
        // Miner stats are queued last. Their parse queues the worker list and the hashrate chart,
        // and the chart can then ask for coin history, so this one call can grow into several
        // requests.
        getMinerStats();
    }

    @Override
    public void threadWorkerDetails(String identifier) {
        initThreadVariable();
        // Setting the identifier here means a later worker-list parse leaves this worker out as
        // the main entry, until a stats response overwrites the identifier.
        mainMinerIdentifier= identifier;
        total_api_for_update++;
        getSingleWorkerStats(identifier);
        total_api_for_update++;
        // Passing false keeps the chart from touching reward values, and the identifier selects
        // that worker's chart path.
        getMinerHashratesChart(false,identifier);
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        total_api_for_update++;
        getPoolInfo();
        total_api_for_update++;
        getMinerStatCoinInfo(true,false,getHashrateByUserPref(),wallet.pool.getCryptoUnit());
        // curProvider.coinHistory is read here without being created, so it must already have been
        // set, for example by threadMinerInfo. History is fetched only when it reports valid.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory,getHashrateByUserPref());
        }
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update++;
        // This uses the per-worker stats route. When that yields no worker, the parse falls back
        // to the plain identifier list.
        getMinerWorkersListV2();
    }

    @Override
    public void threadPayouts()  {
        initThreadVariable();
        total_api_for_update++;
        getMinerPayouts();
    }
    //endregion

    //region getApi_miner_setting
    private void getMinerMinimumPayout()  {
        // Each URL is built by formatting the pool API base and then swapping the :miner
        // placeholder for the wallet address. Every request here except the pool-wide stats
        // follows this pattern.
        String strUrl=String.format("%s/user/:miner",wallet.pool.getPoolApi());
        strUrl=strUrl.replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),strUrl);
        Request request = new Request.Builder().url(strUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            // A failed request cancels the call and still counts through updateActivity.
            @Override public void onFailure(Call call, IOException e) {call.cancel(); updateActivity();}
            @Override public void onResponse(Call call, Response response) {
                try{
                    Gson gson = new Gson();
                    Type listType = new TypeToken<minerMinPayout>(){}.getType();
                    // An empty body makes Gson return null, so obj.isValid() throws into the catch
                    // below. Whether or not parsing succeeds, updateActivity still runs once for
                    // this request.
                    minerMinPayout obj=gson.fromJson(response.body().string(),listType);
                    if (obj.isValid()) parseMinerMinimumPayout(obj);
                }catch (Exception ex){ex.printStackTrace();}
                updateActivity();
            }});
    }

    private void parseMinerMinimumPayout(minerMinPayout s) {
        // The raw amount is scaled to coins by the pool's crypto divisor through valueToCoin, the
        // same conversion used for balances and payments.
        curProvider.minPayout = cryptoConvert.valueToCoin(s.getMinimumPayout(), wallet.pool.getCryptoDiv());
    }

    //endregion

    //region getApi_walletStat

    private void getWalletMinerStats(final mWallet w){
        String strUrl=String.format("%s/miner/:miner/stats",wallet.pool.getPoolApi());
        strUrl=strUrl.replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),strUrl);
        Request request = new Request.Builder().url(strUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {call.cancel();}
            @Override public void onResponse(Call call, Response response) {
                try{
                    Gson gson = new Gson();
                    Type listType = new TypeToken<minerStats>(){}.getType();
                    minerStats obj=gson.fromJson(response.body().string(),listType);
                    if (obj.isValid()) parseWalletMinerStats(w,obj);
                }catch (Exception ex){ex.printStackTrace();}
                updateActivityAdapter(w);
            }});
    }

    private void parseWalletMinerStats(mWallet w, minerStats s) {
        // requestTime records when the answer was parsed, while lastUpdated takes the pool's own
        // last-share time. The balance is made non-negative with Math.abs before it is scaled.
        w.requestTime = libDate.getCurrentTimeInLong();
        w.lastUpdated =s.getLastShare();
        w.minerHashRate=computeHashRate(s.getCurrentHashrate());
        w.minerBalance=cryptoConvert.valueToCoin(Math.abs(s.getBalance()), wallet.pool.getCryptoDiv());
        // Storing the identifier here lets the allWorkers parse leave this entry out of the
        // wallet's worker counts. Both wallet requests run in parallel, so this only takes effect
        // if this response arrives first.
        mainMinerIdentifier = s.getIdentifier();
    }

    private void getWalletWorkers(final mWallet w){
        String strUrl=String.format("%s/miner/:miner/identifiers",wallet.pool.getPoolApi());
        strUrl=strUrl.replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),strUrl);
        Request request = new Request.Builder().url(strUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {call.cancel();}
            @Override public void onResponse(Call call, Response response) {

                try{
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<String>>(){}.getType();
                    ArrayList<String> obj=gson.fromJson(response.body().string(),listType);
                    if (obj != null) parseWalletWorkers(w,obj);
                }catch (Exception ex){ex.printStackTrace();}
                updateActivityAdapter(w);

            }});
    }

    private void parseWalletWorkers(mWallet w, ArrayList<String> list) {
        w.minerWorker=list.size();
        w.minerWorkerDied=0;
    }

    private void getWalletWorkerStats(final mWallet w){
        String strUrl=String.format("%s/miner/:miner/stats/allWorkers",wallet.pool.getPoolApi());
        strUrl=strUrl.replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),strUrl);
        Request request = new Request.Builder().url(strUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {call.cancel();}
            @Override public void onResponse(Call call, Response response) {

                try{
                    Gson gson = new Gson();
                    Type listType = new TypeToken<HashMap<String, workerStats>>(){}.getType();
                    HashMap<String,workerStats> obj=gson.fromJson(response.body().string(),listType);
                    // The null check covers an empty body. A malformed body throws into the catch
                    // instead, and the wallet is refreshed either way.
                    if (obj != null) parseWalletWorkerStats(w,obj);
                }catch (Exception ex){ex.printStackTrace();}
                updateActivityAdapter(w);

            }});
    }

    private void parseWalletWorkerStats(mWallet w, HashMap<String, workerStats> hashMapWorker) {
        ArrayList<mWorker> list=new ArrayList<>();
        // The list built here is not kept. Only the nworker counters set by
        // minerWorkerToWorkerList are copied to the wallet.
        minerWorkerToWorkerList(hashMapWorker,list);
        w.minerWorker=nworker_live;
        w.minerWorkerDied=nworker_died;
        // No live worker triggers a second request for the plain identifier list. That includes an
        // empty map and a map holding only the main entry. Its parse then overwrites both counts
        // with the list size and 0 died.
        if (nworker_live <= 0) {
            total_api_for_update++;
            getWalletWorkersList(w);
        }
    }

    private void getWalletWorkersList(final mWallet w){
        String strUrl=String.format("%s/miner/:miner/identifiers",wallet.pool.getPoolApi());
        strUrl=strUrl.replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),strUrl);
        Request request = new Request.Builder().url(strUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {call.cancel();}
            @Override public void onResponse(Call call, Response response) {

                try{
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<String>>(){}.getType();
                    ArrayList<String> obj=gson.fromJson(response.body().string(),listType);
                    if (obj != null) parseWalletWorkersList(w,obj);
                }catch (Exception ex){ex.printStackTrace();}
                updateActivityAdapter(w);

            }});
    }

    private void parseWalletWorkersList(mWallet w, ArrayList<String> list) {
        // The identifier list carries no share times, so every name counts as a worker and none as
        // died.
        w.minerWorker=list.size();
        w.minerWorkerDied=0;
    }

    /**
     * Converts the pool's per-worker map into mWorker objects and recounts live and died workers
     * in the shared counters. The main-miner entry is counted nowhere and left out of the list.
     * Example: three entries, one of them the main identifier, give a list of two and
     * nworker_total 2.
     */
    private void minerWorkerToWorkerList(HashMap<String, workerStats> hashMap, ArrayList<mWorker> worker) {
        worker.clear();
        nworker_live = nworker_died = nworker_total = 0;
        for(Map.Entry<String, workerStats> entry : hashMap.entrySet()) {
            String key = entry.getKey().toString();
            workerStats ws=entry.getValue();
            mWorker mw= new mWorker(wallet.pool.getCryptoKey());
            mw.workerName = key;
            mw.setCurrentHashrate(computeHashRate(ws.getCurrentHashrate()));
            // The average is filled from the current hashrate too, because this response is read
            // only for its current value.
            mw.setAverageHashrate(computeHashRate(ws.getCurrentHashrate()));
            mw.setValidShares(ws.getValidShares());
            mw.setHaveOnlineWorkerInfo(false);

            mw.setLastSeenShares(ws.getLastShare());
            // the main miner entry is not a worker
            if (!key.equals(mainMinerIdentifier)) {
                // This passes 5 * 6 = 30 to isOfflineWithTimeInMinute. A worker it reports offline
                // counts as died, and any other counts as live.
                if (mw.isOfflineWithTimeInMinute(5 * 6)) nworker_died++;
                else nworker_live++;
                worker.add(mw);
            }

        }
        nworker_total=nworker_live+nworker_died;
        // Sorting uses mWorker's own ordering and is skipped for zero or one worker.
        if (nworker_total > 1) Collections.sort(worker);
    }
    //endregion

    //region getApi_minerData
    public void getMinerStats() {
        String strUrl=String.format("%s/miner/:miner/stats",wallet.pool.getPoolApi());
        strUrl=strUrl.replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),strUrl);
        Request request = new Request.Builder().url(strUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {call.cancel(); updateActivity();}
            @Override public void onResponse(Call call, Response response) {
                try{
                    Gson gson = new Gson();
                    Type listType = new TypeToken<minerStats>(){}.getType();
                    minerStats obj=gson.fromJson(response.body().string(),listType);
                    if (obj.isValid()) parseMinerStats(obj);
                }catch (Exception ex){ex.printStackTrace();}
                updateActivity();
            }});
    }


    /**
     * Fills the miner summary, then chains two more requests: the per-worker list, and the
     * miner-wide chart with compute_reward true. That chart is the only path that sets the reward
     * hashrate reference.
     */
    private void parseMinerStats(minerStats s) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.statisticTime =s.getLastShare();
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(s.getCurrentHashrate()));
        curProvider.curWorker.setValidShares(s.getValidShares());
        curProvider.curWorker.setStaleShares(s.getStaleShares());
        curProvider.curWorker.setInvalidShares(s.getInvalidShares());
        curProvider.curWorker.setLastSeenShares(s.getLastShare());
        // totalPaid is stored as the payout total here. parseMinerPayouts only fills that total
        // itself when it is still zero or less.
        curProvider.unpaidBalance=cryptoConvert.valueToCoin(s.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(s.getTotalPaid(),wallet.pool.getCryptoDiv()));
        // The identifier is set before the worker list is queued, so that list's parse knows which
        // entry to exclude.
        mainMinerIdentifier = s.getIdentifier();
        total_api_for_update++;
        getMinerWorkersListV2();
        total_api_for_update++;
        getMinerHashratesChart(true,"");
    }

    private void getMinerHashratesChart(final boolean compute_reward,String identifier) {
        String strUrl=String.format("%s/miner/:miner/chart/hashrate",wallet.pool.getPoolApi());
        strUrl=strUrl.replace(":miner",wallet.getWalletAddress());
        // With an identifier, the chart route gains one more path segment for that worker. An
        // empty string keeps the miner-wide chart.
        if (!identifier.isEmpty()) strUrl=String.format("%s/%s",strUrl,identifier);
        libString.printdebug(bdebug,getClass().getSimpleName(),strUrl);
        Request request = new Request.Builder().url(strUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {call.cancel(); updateActivity();}
            @Override public void onResponse(Call call, Response response) {
                try{
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<minerWorker>>(){}.getType();
                    ArrayList<minerWorker> list=gson.fromJson(response.body().string(),listType);
                    if (list != null) parseMinerHashratesChart(compute_reward,list);
                }catch (Exception ex){ex.printStackTrace();}
                updateActivity();
            }});
    }

    private void parseMinerHashratesChart(boolean compute_reward, ArrayList<minerWorker> list) {

        // The three history lists stay index-aligned: each point from the last 24 hours adds one
        // time, one current value and one average.
        curProvider.historyTime.clear();curProvider.historyCurrent.clear();curProvider.historyAverage.clear();
        double totalAvg=0; int vlen;

        // Points with a time earlier than dt never reach the chart or the running average.
        long ct = libDate.getCurrentTimeInLong();long dt = ct - (1000 * 60 * 60 * 24);//24hr=86400000
        int len=list.size();
        // minerWorker's own ordering decides both the order of the chart points and which points
        // fall in the window below.
        if (len>1) Collections.sort(list);
        minerWorker c;
        double htotal=0;
        vlen = 0;
        for (int i=0;i<len;i++) {
            c=list.get(i);
            if (dt <= c.getTime()) {
                // moving average over the last 180 points
                htotal+=c.getCurrentHashrate();
                // Once 180 points have passed, the point 180 places back is subtracted, so htotal
                // covers a window of 180 and vlen stays at 180. Example: points 100, 200 and 300
                // give averages 100, 150 and 200 while vlen grows 1, 2, 3.
                if (i>=180) {
                    htotal-=list.get(i-180).getCurrentHashrate();
                    vlen=180;
                }else{
                    vlen++;
                }
                totalAvg=htotal/vlen;

                //set point to chart
                curProvider.historyTime.add(c.getTime()/1000);
                curProvider.historyCurrent.add((float)c.getCurrentHashrate());
                curProvider.historyAverage.add((float)(totalAvg));
            }
        }
        // The average at the last processed point becomes the worker's average hashrate. With no
        // point in the last 24 hours this is 0.
        curProvider.curWorker.setAverageHashrate(totalAvg);
        if (compute_reward) {
            // Only the miner-wide chart sets the reward reference and may ask for coin history. A
            // worker chart passes false and stops here.
            curProvider.setRewardHashrateReference(getHashrateByUserPref());
            if (curProvider.coinHistory.isValid()) {
                total_api_for_update++;
                getWhattomineHistory(curProvider.coinHistory,getHashrateByUserPref());
            }
        }


    }
    //endregion

    //region getApi_MinerWorkerData

    private void getMinerWorkersList(final boolean show_detail) {
        String strUrl=String.format("%s/miner/:miner/identifiers",wallet.pool.getPoolApi());
        strUrl=strUrl.replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),strUrl);
        Request request = new Request.Builder().url(strUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {call.cancel(); updateActivity();}
            @Override public void onResponse(Call call, Response response) {
                try{
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<String>>(){}.getType();
                    ArrayList<String> list=gson.fromJson(response.body().string(),listType);
                    if (list != null) parseMinerWorkersList(show_detail,list);
                }catch (Exception ex){ex.printStackTrace();}
                updateActivity();
            }});
    }

    /**
     * This is the fallback for when per-worker stats give nothing: every identifier counts as
     * active and none as died. Without show_detail only the counts change. With it, each name
     * becomes a worker whose last-seen time is now, since the list has no share times.
     */
    private void parseMinerWorkersList(boolean show_detail, ArrayList<String> list) {
        curProvider.workersCount = list.size();
        curProvider.workersActive = list.size();
        curProvider.workersDied  = 0;
        if(!show_detail) return;
        long curTime=libDate.getCurrentTimeInLong();
        curProvider.dataWorkers.clear();
        for (int i=0;i<list.size();i++) {
            mWorker mw= new mWorker(wallet.pool.getCryptoKey());
            mw.workerName = list.get(i);
            mw.setLastSeenShares(curTime);
            curProvider.dataWorkers.add(mw);
        }
        if (list.size()>1) Collections.sort(curProvider.dataWorkers);
    }

    private void getMinerWorkersListV2() {
        String strUrl=String.format("%s/miner/:miner/stats/allWorkers",wallet.pool.getPoolApi());
        strUrl=strUrl.replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),strUrl);
        Request request = new Request.Builder().url(strUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {call.cancel(); updateActivity();}
            @Override public void onResponse(Call call, Response response) {
                try{
                    Gson gson = new Gson();
                    Type listType = new TypeToken<HashMap<String, workerStats>>(){}.getType();
                    HashMap<String,workerStats> obj=gson.fromJson(response.body().string(),listType);
                    if (obj != null) parseMinerWorkersListV2(obj);
                }catch (Exception ex){ex.printStackTrace();}
                updateActivity();
            }});
    }

    private void parseMinerWorkersListV2(HashMap<String, workerStats> hashMapWorker) {
        curProvider.dataWorkers.clear();
        // dataWorkers is cleared here and again inside minerWorkerToWorkerList, which then refills
        // it and sets the counters read just below.
        minerWorkerToWorkerList(hashMapWorker,curProvider.dataWorkers);
        curProvider.workersCount = nworker_total;
        curProvider.workersActive = nworker_live;
        curProvider.workersDied = nworker_died;
        // When the map yields no worker at all, the identifier list is fetched with show_detail
        // true, so dataWorkers is still filled.
        if (nworker_total <= 0) {
            total_api_for_update++;
            getMinerWorkersList(true);
        }
    }

    private void getSingleWorkerStats(final String identifier) {
        // The identifier enters the path through %s before :miner is replaced, giving the address
        // followed by /stats/ and the identifier.
        String strUrl=String.format("%s/miner/:miner/stats/%s",wallet.pool.getPoolApi(),identifier);
        strUrl=strUrl.replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),strUrl);
        Request request = new Request.Builder().url(strUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {call.cancel(); updateActivity();}
            @Override public void onResponse(Call call, Response response) {
                try{
                    Gson gson = new Gson();
                    Type listType = new TypeToken<workerStats>(){}.getType();
                    workerStats obj=gson.fromJson(response.body().string(), listType);
                    if (obj != null) parseSingleWorkerStats(obj);
                }catch (Exception ex){ex.printStackTrace();}
                updateActivity();
            }});
    }

    private void parseSingleWorkerStats(workerStats obj) {
        // Unlike parseMinerStats, this does not re-initialise curWorker, so any field this
        // response does not set keeps its earlier value.
        curProvider.curWorker.setCurrentHashrate(computeHashRate(obj.getCurrentHashrate()));
        curProvider.curWorker.setValidShares(obj.getValidShares());
        curProvider.curWorker.setStaleShares(obj.getStaleShares());
        curProvider.curWorker.setInvalidShares(obj.getInvalidShares());
        curProvider.curWorker.setLastSeenShares(obj.getLastShare());
    }

    //endregion

    //region getApi_minerPayout
    private void getMinerPayouts()   {
        // Only the first page of up to 100 payments is requested, so older payments are not
        // fetched.
        String strUrl=String.format("%s/miner/:miner/payments?page=0&limit=100",wallet.pool.getPoolApi());
        strUrl=strUrl.replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),strUrl);
        Request request = new Request.Builder().url(strUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {call.cancel(); updateActivity();}
            @Override public void onResponse(Call call, Response response) {
                try{
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<minerPayment>>(){}.getType();
                    ArrayList<minerPayment> list=gson.fromJson(response.body().string(), listType);
                    if (list != null) parseMinerPayouts(list);
                }catch (Exception ex){ex.printStackTrace();}
                updateActivity();
            }});
    }

    private void parseMinerPayouts(ArrayList<minerPayment> list) {
        // totalDuration starts at -1 and stays there when fewer than two payments come back.
        long nt;long totalDuration=-1;minerPayment pm,pmv;
        int len=list.size();mPayout po;
        if (len>1) Collections.sort(list);
        curProvider.dataPayouts.clear();
        double ts=0;
        for (int i=0; i<len ; i++) {
            pm=list.get(i);
            // Each payment's duration is the gap in seconds to the next entry in sorted order, and
            // the last entry gets -1. Example: times 3,000,000, 2,000,000 and 500,000 ms give
            // 1000, 1500 and -1, and totalDuration 2500. The i==0 check replaces the starting -1
            // instead of adding to it.
            if (i<len-1) {pmv=list.get(i+1);nt=(pm.getTime()-pmv.getTime())/1000;totalDuration=(i==0?0:totalDuration)+nt;}else nt=-1;
            po = new mPayout();
            po.amount = cryptoConvert.valueToCoin(pm.getAmount(), wallet.pool.getCryptoDiv());
            po.txHash = pm.getTx();
            po.paidOn = pm.getTime();
            po.setDuration(nt);
            ts+=po.amount;
            curProvider.dataPayouts.add(po);
        }
        curProvider.setPayoutTotalDuration(totalDuration);
        // The summed amounts replace the payout total only when no positive totalPaid has been
        // stored, as parseMinerStats does.
        if (curProvider.payoutTotalAmount <= 0) {
            curProvider.setPayoutTotalAmount(ts);
        }
    }

    //endregion

    //region getApi_PoolInfact
    private void getPoolInfo() {
        // Pool-wide stats need no wallet address, so no :miner replacement follows.
        String strUrl=String.format("%s/pool/stats",wallet.pool.getPoolApi());
        libString.printdebug(bdebug,getClass().getSimpleName(),strUrl);
        Request request = new Request.Builder().url(strUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {call.cancel(); updateActivity();}
            @Override public void onResponse(Call call, Response response) {
                try{
                    Gson gson = new Gson();
                    Type listType = new TypeToken<poolStats>(){}.getType();
                    poolStats obj=gson.fromJson(response.body().string(),listType);
                    if (obj.isValid()) {
                        getNetworkAndPoolInfo(obj);
                    }
                }catch (Exception ex){ex.printStackTrace();}
                updateActivity();
            }});
    }

    private void getNetworkAndPoolInfo(poolStats obj)
    {
        curProvider.pools.poolHashRate=obj.getPoolHashrate();
        curProvider.pools.poolActiveMiners=obj.getMinerCount();
        curProvider.pools.poolActiveWorkers=obj.getWorkerCount();
        curProvider.pools.blocksPerHour=obj.getPplnsWindowTime();
        curProvider.pools.lastBlockMinedNumber=obj.getLastBlockHeight();
        curProvider.pools.lastBlockMinedTime=obj.getLastBlockFoundTime();
    }
    //endregion

    //region getHashrate_formula
    private double computeHashRate(double hash) {
        // Miner and worker hashrates from stats responses pass through here and come back
        // unchanged, while chart points skip this method.
        return hash;
    }

    //endregion
}
