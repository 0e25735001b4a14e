/*
 * Polls the pool's HTTP API for one wallet and copies the JSON answers into shared provider state
 * (curProvider) or into a passed-in mWallet. Each thread* entry point calls initThreadVariable,
 * bumps total_api_for_update once per request it starts, and enqueues asynchronous OkHttp calls.
 * Each callback reads the body with Gson into a response type, checks isValid, hands it to a
 * matching parse* method, and then calls updateActivity or updateActivityAdapter. Responses can
 * arrive in any order, and each parser writes its own fields, except the two chart parsers, which
 * share the history lists. One order is enforced: the miner stats response starts the daily
 * estimate request, because that parser reads the average hashrate the stats parser just stored.
 */
package daldenex.poolmonitor.provider.flexpool;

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
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Every request method builds its URL from wallet.pool.getPoolApi() plus query placeholders, so
 * this one base address is shared by all endpoints below.
 */
public class apiFlexpool extends baseProvider {
    /**
     * Scale factor applied by computeHashRate to hashrates from the stats responses; at 1.0 the
     * values pass through unchanged apart from the narrowing to float.
     */
    double mult_hashrate =  1.0;

    /**
     * Both constructors only forward their arguments to baseProvider; this one takes the coin
     * description along with the wallet.
     */
    public apiFlexpool(baseCrypto baseCrypto,mWallet wallet){
        super( baseCrypto,wallet);
    }

    public apiFlexpool(processLoop iprovOwner, mWallet wallet) {
        super(iprovOwner, wallet);
    }


    /**
     * Multiplies by mult_hashrate and narrows to float, so precision beyond about seven
     * significant digits is dropped. The wallet and stats parsers use it; the worker list, chart
     * and pool hashrate parsers store raw values without it.
     */
    private float computeHashRate(double hashrate){
        return (float) (hashrate*mult_hashrate);
    }

    /**
     * Divides the gap still missing to the minimum payout by estimate/60 and truncates toward
     * zero. Example: minimum 0.1, balance 0.04, estimate 0.006 gives diff 0.06, est 0.0001 and a
     * result of 600.
     */
    public static long computeNextPayment(double mimimumPayout, double balance, double estimate){
        // A zero or negative estimate would divide by zero or give a meaningless time, so a fixed
        // fallback value is returned instead.
        if(estimate<=0) return 10368000L;
        double diff = (mimimumPayout-balance);
        double est =  (estimate/60);
        long v = (long) (diff/est);
        v *= 1000;
        v /= 1000;
        // A balance already at or above the minimum gives a zero or negative difference, which is
        // clamped to 0.
        return v<0?0:v;
    }

    @Override
    public void threadWalletStat(mWallet wallet_) {
        // Clears the wallet before any request goes out, so a field whose request fails keeps
        // whatever clearData left rather than the previous values.
        initThreadVariable();
        wallet_.clearData();
        // The counter is bumped once right before each request is enqueued, so it matches the
        // number of calls this method starts: three here.
        total_api_for_update++;
        getWalletStat(wallet_);
        total_api_for_update++;
        getWalletWorkerStats(wallet_);
        total_api_for_update++;
        getWalletMinerBalance(wallet_);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // A fresh coin history for the pool's first crypto key is created on each run;
        // threadNetworkAndPoolInfo later checks its validity before asking for history data.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));

        // Prices are requested for the primary and secondary exchange targets, once for the base
        // coin and once for the pool's coin.
        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        total_api_for_update++;
        // On a valid response, getStatsMiner chains getMinerEstimateDaily and bumps the counter
        // again, so one run of this method can start six requests, not five.
        getStatsMiner();

        total_api_for_update++;
        getMinerBalance();

        total_api_for_update++;
        getWorkersList();

        total_api_for_update++;
        getMinerDetail();

        total_api_for_update++;
        getMinerChart();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update++;
        getWorkersList();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        // Five network and pool requests are always started; the sixth depends on the coin history
        // built by threadMinerInfo.
        initThreadVariable();

        total_api_for_update++;
        getPoolHashrate();

        total_api_for_update++;
        getPoolMinerOnline();

        total_api_for_update++;
        getPoolWorkerOnline();

        total_api_for_update++;
        getPoolBlocks();

        total_api_for_update++;
        getEtherChainStats();

        // Skips the history request when the coin history is not valid, so the counter is not
        // bumped for a call that never starts.
        if(!curProvider.coinHistory.isValid()) return;

        total_api_for_update++;
        // Uses the hashrate chosen by the user preference as the basis for the history request.
        getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
    }


    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        getMinerPayouts();
    }


    @Override
    public void threadWorkerDetails(String nameWorker) {
        initThreadVariable();
        total_api_for_update++;
        // The worker name is passed unchanged; getWorkerDetails encodes it for the URL.
        getWorkerDetails(nameWorker);
    }

    //------------------------------------- global miner stats --------------------------
    private void getWalletStat(mWallet wallet_){
        // String.format inserts only the base address; the coin and address placeholders are
        // replaced afterwards. The coin key is lowercased, for example ETH becomes eth, and the
        // address is Uri.encode'd so reserved characters cannot break the query.
        String API_miner_stat = String.format("%s/miner/stats?coin=:coin&address=:miner", wallet.pool.getPoolApi());
        API_miner_stat =  API_miner_stat
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));


        libString.printdebug(bdebug, getClass().getSimpleName(), API_miner_stat);
        final Request request = new Request.Builder().url(API_miner_stat).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the call is only cancelled and no adapter refresh happens,
                // so wallet views update only when a response arrives.
                call.cancel();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<minerStatsV2>() {}.getType();
                    // The whole body is read as one string. An empty body makes Gson return null,
                    // so the isValid call throws and the catch below handles it.
                    minerStatsV2 statsV2 = gson.fromJson(response.body().string(), collectionType);
                    if(statsV2.isValid()){
                        parseWalletStat(wallet_, statsV2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so the adapter is refreshed even when parsing throws
                // or isValid is false.
                updateActivityAdapter(wallet_);
            }
        });
    }
    private void parseWalletStat(mWallet wallet_, minerStatsV2 stats){
        // requestTime and lastUpdated get the same timestamp, taken when the response is parsed
        // rather than when the request was sent.
        wallet_.requestTime = libDate.getCurrentTimeInLong();
        wallet_.lastUpdated =  wallet_.requestTime;
        // The reported hashrate is used only when the pool supplies one and
        // reportedHashrateAsReference is set; both other branches fall back to the current
        // hashrate.
        if(wallet_.pool.getPoolReported()){
            if(reportedHashrateAsReference){
                wallet_.minerHashRate =  computeHashRate( stats.getReportedHashrate() );
            }else{
                wallet_.minerHashRate =  computeHashRate( stats.getCurrentHashrate() );
            }
        }else{
            wallet_.minerHashRate =  computeHashRate( stats.getCurrentHashrate() );
        }
    }
    //------------------------------------- global miner worker stats --------------------------
    private void getWalletWorkerStats(mWallet wallet_){
        String API_miner_workers = String.format("%s/miner/workers?coin=:coin&address=:miner", wallet.pool.getPoolApi());
        API_miner_workers =  API_miner_workers
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));


        libString.printdebug(bdebug, getClass().getSimpleName(), API_miner_workers);
        final Request request = new Request.Builder().url(API_miner_workers).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<minerWorkersV2>() {}.getType();
                    minerWorkersV2 workersV2 = gson.fromJson(response.body().string(), collectionType);
                    if(workersV2.isValid()){
                        parseWalletWorkerStats(wallet_, workersV2 );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(wallet_);
            }
        });
    }
    private void parseWalletWorkerStats(mWallet wallet_, minerWorkersV2 stats){
        // Each worker in the response counts as either active or died, so the two totals always
        // add up to numData.
        int numData = stats.getDataCount();
        int numActive = 0;
        int numDied = 0;

        for(int i=0; i<numData; i++){
            minerWorkersV2.mWorker worker_ =  stats.getData(i);
            if(worker_.getOnline()){
                numActive++;
            }else{
                numDied ++;
            }
        }

        // Assigned after the loop, so an empty worker list sets both counts to 0.
        wallet_.minerWorker = numActive;
        wallet_.minerWorkerDied = numDied;
    }

    //------------------------------------- global miner stats (balance)--------------------------
    private void getWalletMinerBalance(mWallet wallet_){
        String API_mining_balance = String.format("%s/miner/balance?coin=:coin&address=:miner", wallet.pool.getPoolApi());
        API_mining_balance =  API_mining_balance
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));


        libString.printdebug(bdebug, getClass().getSimpleName(), API_mining_balance);
        final Request request = new Request.Builder().url(API_mining_balance).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<minerBalanceV2>() {}.getType();
                    minerBalanceV2 balanceV2 = gson.fromJson(response.body().string(), collectionType);
                    if(balanceV2.isValid()){
                        parseWalletMinerBalance(wallet_, balanceV2);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(wallet_);
            }
        });

    }
    private void parseWalletMinerBalance(mWallet wallet_, minerBalanceV2 balance){
        // The raw balance is converted to coins with the pool's divisor. It uses wallet.pool, the
        // provider's own wallet, rather than the wallet_ passed in.
        wallet_.minerBalance =  cryptoConvert.valueToCoin( balance.getMinerBalance() , wallet.pool.getCryptoDiv());
    }

    //---------------------- get stats (hashrate etc ) ------------------------
    private void getStatsMiner(){
        String API_miner_stat = String.format("%s/miner/stats?coin=:coin&address=:miner", wallet.pool.getPoolApi());
        API_miner_stat =  API_miner_stat
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));


        libString.printdebug(bdebug, getClass().getSimpleName(), API_miner_stat);
        final Request request = new Request.Builder().url(API_miner_stat).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Unlike the wallet requests, a failure here still calls updateActivity, so the
                // pending view update also runs when the network fails.
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<minerStatsV2>() {}.getType();
                    minerStatsV2 statsV2 = gson.fromJson(response.body().string(), collectionType);
                    if(statsV2.isValid()){
                        parseStatsMiner(statsV2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private void parseStatsMiner(minerStatsV2 stats){
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        // statisticTime is taken from requestTime, so both hold the same moment.
        curProvider.statisticTime = curProvider.requestTime;

        // curWorker is re-initialised for the pool's coin before the setters run, so all its
        // fields below come from this one response.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate( computeHashRate( stats.getCurrentHashrate() ) );
        // The reported hashrate is set only when the pool reports one; otherwise it keeps whatever
        // init left.
        if(wallet.pool.getPoolReported()){
            curProvider.curWorker.setReportedHashrate( computeHashRate( stats.getReportedHashrate()  ) );
        }
        curProvider.curWorker.setAverageHashrate( computeHashRate( stats.getAverageHashrate()  ) );
        curProvider.curWorker.setValidShares( stats.getValidShares() );
        curProvider.curWorker.setStaleShares( stats.getStaleShares() );
        curProvider.curWorker.setInvalidShares( stats.getInvalidShares() );

        // The share timestamp is the parse time, not a time read from the response.
        curProvider.curWorker.setLastSeenShares(curProvider.statisticTime);
        // The reward reference is taken only after all hashrates above are stored.
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // Chained here instead of started from threadMinerInfo because parseMinerEstimateDaily
        // reads curWorker.averageHashrate, which is set just above; started in parallel, it could
        // read an old value.
        total_api_for_update++;
        getMinerEstimateDaily();
    }

    //---------------------- get balance ------------------------
    private void getMinerBalance(){
        String API_miner_balance = String.format("%s/miner/balance?coin=:coin&address=:miner", wallet.pool.getPoolApi());
        API_miner_balance =  API_miner_balance
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));


        libString.printdebug(bdebug, getClass().getSimpleName(), API_miner_balance);
        final Request request = new Request.Builder().url(API_miner_balance).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<minerBalanceV2>() {}.getType();
                    minerBalanceV2 balance = gson.fromJson(response.body().string(), collectionType);
                    if(balance.isValid()){
                        parseMinerBalance(balance);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private void parseMinerBalance(minerBalanceV2 balance){
        // The raw balance is converted with the pool's divisor before it is stored as the unpaid
        // balance.
        curProvider.setUnpaidBalance( cryptoConvert.valueToCoin( balance.getMinerBalance() , wallet.pool.getCryptoDiv()) );
    }

    //---------------------- worker count ------------------------
    private void getWorkerCount(){
        // Uses a separate endpoint that returns online and offline counts directly, without the
        // per-worker list.
        String API_miner_worker_count = String.format("%s/miner/workerCount?coin=:coin&address=:miner", wallet.pool.getPoolApi());
        API_miner_worker_count =  API_miner_worker_count
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));

        libString.printdebug(bdebug, getClass().getSimpleName(), API_miner_worker_count);
        final Request request = new Request.Builder().url(API_miner_worker_count).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<workerCountV2>() {}.getType();
                    workerCountV2 count = gson.fromJson(response.body().string(), collectionType);
                    if(count.isValid()){
                        parseWorkerCount(count);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private  void parseWorkerCount(workerCountV2 count){
        // For example, 3 online and 1 offline give active 3, died 1 and a total of 4.
        curProvider.setWorkersActiveCount( count.getWorkerOnline() );
        curProvider.setWorkersDiedCount( count.getWorkeroffline() );
        curProvider.setWorkersCount(  count.getWorkerOnline()+count.getWorkeroffline() );
    }

    //---------------------- miner details (minimum payout) ------------------------
    private void getMinerDetail(){
        String API_details = String.format("%s/miner/details?coin=:coin&address=:miner", wallet.pool.getPoolApi());
        API_details =  API_details
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));

        libString.printdebug(bdebug, getClass().getSimpleName(), API_details);
        final Request request = new Request.Builder().url(API_details).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<minerDetailsV2>() {}.getType();
                    minerDetailsV2 detailsV2 = gson.fromJson(response.body().string(), collectionType);
                    if(detailsV2.isValid()){
                        parseMinerDetail( detailsV2 );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private void parseMinerDetail(minerDetailsV2 details){
        // The minimum payout is converted to coins with the same divisor as the balances, so the
        // two can be compared directly.
        curProvider.setMinPayout( cryptoConvert.valueToCoin( details.getMinimumPayout() , wallet.pool.getCryptoDiv()) );
    }

    //---------------------- daily reward estimate ------------------------
    private void getMinerEstimateDaily(){
        // This is a pool-wide value for the coin alone; no miner address is sent.
        String API_miner_reward = String.format("%s/pool/dailyRewardPerGigahashSec?coin=:coin", wallet.pool.getPoolApi());
        API_miner_reward =  API_miner_reward
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase());

        libString.printdebug(bdebug, getClass().getSimpleName(), API_miner_reward);
        final Request request = new Request.Builder().url(API_miner_reward).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<simpleFlexpool>() {}.getType();
                    simpleFlexpool simpleFlexpool = gson.fromJson(response.body().string(), collectionType);
                    if(simpleFlexpool.isValid()){
                        parseMinerEstimateDaily(simpleFlexpool);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private void parseMinerEstimateDaily(simpleFlexpool pool){
        // Converts the average hashrate from H/s to GH/s, because the pool's figure is a daily
        // reward per gigahash per second.
        double G_hashrate = curProvider.curWorker.averageHashrate/1E09;
        double minerReward = cryptoConvert.valueToCoin( pool.getResult(), wallet.pool.getCryptoDiv());
        // Per-minute amount is the daily reward divided by 1440 minutes, times the miner's
        // gigahashes. Example: 500 MH/s average gives 0.5 GH, and a reward of 0.004 per day gives
        // 0.004/1440*0.5, about 1.39e-6 coin per minute.
        curProvider.setCoinPerMin(  ( minerReward/24/60 )*G_hashrate);
    }

    //---------------------- pool hashrate ------------------------
    private void getPoolHashrate(){
        String API_pool_hr = String.format("%s/pool/hashrate?coin=:coin", wallet.pool.getPoolApi());
        API_pool_hr =  API_pool_hr
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase());

        libString.printdebug(bdebug, getClass().getSimpleName(), API_pool_hr);
        final Request request = new Request.Builder().url(API_pool_hr).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<poolHashrate>() {}.getType();
                    poolHashrate poolHashrate = gson.fromJson(response.body().string(), collectionType);
                    if(poolHashrate.isValid()){
                        parsePoolHashrate(poolHashrate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private  void parsePoolHashrate(poolHashrate poolHashrate){
        // The pool total is stored as returned, without computeHashRate scaling.
        curProvider.pools.poolHashRate = poolHashrate.getTotal();
    }

    //---------------------- pool miners online ------------------------
    private void getPoolMinerOnline(){
        String API_pool_miner_online = String.format("%s/pool/minerCount?coin=:coin", wallet.pool.getPoolApi());
        API_pool_miner_online =  API_pool_miner_online
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase());

        libString.printdebug(bdebug, getClass().getSimpleName(), API_pool_miner_online);
        final Request request = new Request.Builder().url(API_pool_miner_online).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<simpleFlexpool>() {}.getType();
                    simpleFlexpool simpleFlexpool = gson.fromJson(response.body().string(), collectionType);
                    if(simpleFlexpool.isValid()){
                        parsePoolMinerOnline(simpleFlexpool);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private void parsePoolMinerOnline(simpleFlexpool pool){
        // The double result is cast to int, which drops any fraction, for example 1234.0 becomes
        // 1234.
        curProvider.pools.poolActiveMiners = (int)pool.getResult();
    }

    //---------------------- pool workers online ------------------------
    private void getPoolWorkerOnline(){
        String API_pool_worker_online = String.format("%s/pool/workerCount?coin=:coin", wallet.pool.getPoolApi());
        API_pool_worker_online =  API_pool_worker_online
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase());

        libString.printdebug(bdebug, getClass().getSimpleName(), API_pool_worker_online);
        final Request request = new Request.Builder().url(API_pool_worker_online).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<simpleFlexpool>() {}.getType();
                    simpleFlexpool simpleFlexpool = gson.fromJson(response.body().string(), collectionType);
                    if(simpleFlexpool.isValid()){
                        parsePoolWorkerOnline(simpleFlexpool);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private void parsePoolWorkerOnline(simpleFlexpool pool){
        // Same truncating cast as the miner count; the value goes to the active workers field
        // instead.
        curProvider.pools.poolActiveWorkers = (int)pool.getResult();
    }


    //---------------------- pool blocks ------------------------
    private void getPoolBlocks(){
        // page=0 asks only for the first page of blocks.
        String API_pool_blocks = String.format("%s/pool/blocks?coin=:coin&page=0", wallet.pool.getPoolApi());
        API_pool_blocks =  API_pool_blocks
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase());

        libString.printdebug(bdebug, getClass().getSimpleName(), API_pool_blocks);
        final Request request = new Request.Builder().url(API_pool_blocks).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<poolBlocksV2>() {}.getType();
                    poolBlocksV2 blocks = gson.fromJson(response.body().string(), collectionType);
                    if(blocks.isValid()){
                        parsePoolBlocks( blocks );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private void parsePoolBlocks(poolBlocksV2 blocks){
        // Only entry 0 of the page is read; its converted total rewards are stored in
        // blocksPerHour. The block number and time below come from the same entry.
        curProvider.pools.blocksPerHour = cryptoConvert.valueToCoin( blocks.getBlockData(0).getTotalRewards()  ,wallet.pool.getCryptoDiv() );
        curProvider.pools.lastBlockMinedNumber = blocks.getBlockData(0).getNumber();
        curProvider.pools.lastBlockMinedTime = blocks.getBlockData(0).getTimestamp();
    }

    //---------------------- miner payouts ------------------------
    private  void getMinerPayouts(){
        // Asks for the first page of payments, with countervalue fixed to usd.
        String API_miner_payouts = String.format("%s/miner/payments?coin=:coin&address=:miner&countervalue=usd&page=0", wallet.pool.getPoolApi());
        API_miner_payouts =  API_miner_payouts
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));

        libString.printdebug(bdebug, getClass().getSimpleName(), API_miner_payouts);
        final Request request = new Request.Builder().url(API_miner_payouts).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<minerPayoutsV2>() {}.getType();
                    minerPayoutsV2 payouts = gson.fromJson(response.body().string(), collectionType);
                    if(payouts.isValid()){
                        parseMinerPayouts( payouts );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private  void parseMinerPayouts(minerPayoutsV2 payouts){
        // Cleared first so the list holds only this response's payouts, in the order the API
        // returned them.
        curProvider.dataPayouts.clear();
        int  numPayouts =  payouts.getDataCount();
        long totalDuration = 0;
        double totalAmount = 0;

        for(int i=0; i<numPayouts; i++){
            minerPayoutsV2.mData data = payouts.getData(i);
            mPayout payout = new mPayout();

            // The amount is converted with the pool's divisor; the totals below add the converted
            // amount, but the raw duration.
            payout.amount = cryptoConvert.valueToCoin(data.getAmount(),  wallet.pool.getCryptoDiv());
            payout.txHash = data.getTxid();
            payout.paidOn = data.getTimestamp();
            payout.setDuration( data.getDuration() );

            totalDuration+=data.getDuration();
            // Example: payouts of 0.05 and 0.07 with durations 100 and 140 give a total amount of
            // 0.12 and a total duration of 240.
            totalAmount+=payout.amount;

            curProvider.dataPayouts.add(payout);
        }

        curProvider.setPayoutTotalDuration(totalDuration);
        curProvider.setPayoutTotalAmount(totalAmount);
    }

    //---------------------- workers list ------------------------
    private void getWorkersList(){
        String API_miner_workers = String.format("%s/miner/workers?coin=:coin&address=:miner", wallet.pool.getPoolApi());
        API_miner_workers =  API_miner_workers
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));

        libString.printdebug(bdebug, getClass().getSimpleName(), API_miner_workers);
        final Request request = new Request.Builder().url(API_miner_workers).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<minerWorkersV2>() {}.getType();
                    minerWorkersV2 workersV2 = gson.fromJson(response.body().string(), collectionType);
                    if(workersV2.isValid()){
                        parseWorkersList(workersV2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private void parseWorkersList(minerWorkersV2 workers){
        // Cleared before the loop so workers missing from this response disappear from the list.
        curProvider.dataWorkers.clear();
        int cOnline, cOffline;
        cOnline = cOffline = 0;

        int numData = workers.getDataCount();
        for(int i=0; i<numData; i++){
            minerWorkersV2.mWorker worker_ =  workers.getData(i);
            mWorker worker = new mWorker( wallet.pool.getCryptoKey() );

            // The worker's last-seen time fills both statisticTime and lastSeenShares.
            worker.statisticTime = worker_.getLastSeen();
            worker.lastSeenShares = worker_.getLastSeen();
            worker.workerName = worker_.getName();

            worker.reportedHashrate = worker_.getReportedHashrate();
            // currentHashrate takes the API's effective hashrate; all three hashrates are copied
            // without computeHashRate scaling.
            worker.currentHashrate = worker_.getEffectiveHashrate( );
            worker.averageHashrate = worker_.getAverageHashrate( );

            worker.validShares = worker_.getValidShares();
            worker.staleShares = worker_.getStaleShares();
            worker.invalidShares = worker_.getInvalidShares();

            // Marks the worker as carrying live online state; the online flag itself comes
            // straight from the response.
            worker.setHaveOnlineWorkerInfo(true);
            worker.isOnline = worker_.getOnline();

            curProvider.addWorker(worker);

            if(worker_.getOnline()){
                cOnline++;
            }else{
                cOffline++;
            }
        }

        // sort workers
        Collections.sort(curProvider.dataWorkers);
        // Counts are derived from this loop, for example 5 online and 2 offline give a total of 7,
        // active 5 and died 2; an empty response sets all three to 0.
        curProvider.workersCount = cOnline+cOffline;
        curProvider.workersActive = cOnline;
        curProvider.workersDied = cOffline;
    }

    //---------------------- miner hashrate chart ------------------------
    private void getMinerChart(){
        String API_miner_hrHistory = String.format("%s/miner/chart?coin=:coin&address=:miner", wallet.pool.getPoolApi());
        API_miner_hrHistory =  API_miner_hrHistory
                .replace(":coin", wallet.pool.getCryptoKey().toLowerCase())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));

        libString.printdebug(bdebug, getClass().getSimpleName(), API_miner_hrHistory);
        final Request request = new Request.Builder().url(API_miner_hrHistory).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<workerDetails>() {}.getType();
                    workerDetails charts = gson.fromJson(response.body().string(), collectionType);
                    if(charts.isValid()){
                        parseMinerChart(charts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private void parseMinerChart(workerDetails chart){
        // All eight history lists are cleared together and filled in the same loop, so index i in
        // each list refers to the same chart sample.
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();

        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();

        // Sorted before copying, so the lists follow whatever order sortData puts the samples in.
        chart.sortData();

        int numData = chart.getDataCount();
        for(int i=0; i < numData; i++){
            mMinerChartV2 data =  chart.getData(i);
            // The same timestamp goes into both historyTime and historyTimeShare, so the hashrate
            // series and the share series share one time axis.
            curProvider.historyTime.add( (long)data.getTimestamp() );

            // Hashrates are narrowed to float without computeHashRate scaling.
            curProvider.historyReported.add( (float)(data.getReportedHashrate()) );
            curProvider.historyCurrent.add( (float)(data.getEffectiveHashrate()) );
            curProvider.historyAverage.add( (float)(data.getAverageHashrate()) );

            curProvider.historyTimeShare.add( (long)data.getTimestamp() );
            curProvider.historyValid.add(data.getValidShares());
            curProvider.historyInvalid.add(data.getInvalidShares());
            curProvider.historyStale.add(data.getStaleShares());
        }
    }

    //---------------------- worker hashrate chart ------------------------
    private void getWorkerDetails(String nameWorker){
        // Same chart endpoint as getMinerChart, filtered by worker; here the coin key is also
        // passed through Uri.encode.
        String API_MWC_worker_detail = String.format("%s/miner/chart?address=:miner&coin=:coin&worker=:worker", wallet.pool.getPoolApi());
        API_MWC_worker_detail =  API_MWC_worker_detail
                .replace(":coin", Uri.encode( wallet.pool.getCryptoKey().toLowerCase() ))
                .replace(":miner", Uri.encode(wallet.getWalletAddress()))
                .replace(":worker", Uri.encode(nameWorker));


        libString.printdebug(bdebug, getClass().getSimpleName(), API_MWC_worker_detail);
        final Request request = new Request.Builder().url(API_MWC_worker_detail).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson gson = new Gson();
                    Type collectionType = new TypeToken<workerDetails>() {}.getType();
                    workerDetails details = gson.fromJson(response.body().string(), collectionType);
                    if(details.isValid()){
                        parseWorkerDetails(details);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private void parseWorkerDetails(workerDetails details){
        // Writes the same history lists as parseMinerChart, so when both requests are pending,
        // whichever response is parsed last decides what the lists hold.
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();

        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();

        // The same sorting and parallel filling as the miner chart keep index i aligned across all
        // eight lists.
        details.sortData();
        int numData = details.getDataCount();
        for(int i=0; i < numData; i++){
            mMinerChartV2 data =  details.getData(i);
            curProvider.historyTime.add( (long)data.getTimestamp() );

            curProvider.historyReported.add( (float)(data.getReportedHashrate()) );
            curProvider.historyCurrent.add( (float)(data.getEffectiveHashrate()) );
            curProvider.historyAverage.add( (float)(data.getAverageHashrate()) );

            curProvider.historyTimeShare.add( (long)data.getTimestamp() );
            curProvider.historyValid.add(data.getValidShares());
            curProvider.historyInvalid.add(data.getInvalidShares());
            curProvider.historyStale.add(data.getStaleShares());
        }
    }
}
