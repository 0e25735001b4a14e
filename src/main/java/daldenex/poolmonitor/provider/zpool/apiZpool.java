/*
 * Fetches a wallet's mining data from a multi-algorithm pool's HTTP API and copies it into the
 * shared provider model (curProvider) and the wallet objects. Each thread entry point increments
 * total_api_for_update and enqueues one or more asynchronous OkHttp calls. Each response callback
 * parses the JSON with Gson, passes it to a parse method, and then calls updateActivity, or
 * updateActivityAdapter for the wallet list. Miner records are grouped by algorithm, and the group
 * with the highest count becomes the primary one. Its index, primaryWorkerId, drives the hashrate,
 * page title, chart selection and pool-status lookup. Pool status is requested only after the
 * miner stats are parsed, so it reads the primary algorithm from that response.
 */
package daldenex.poolmonitor.provider.zpool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.cryptolib.cryptoConvert;
import daldenex.poolmonitor.cryptolib.mCoinHistory;
import daldenex.poolmonitor.cryptolib.mCrypto;
import daldenex.poolmonitor.lib.libConvert;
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class apiZpool extends baseProvider {
    /**
     * One entry per distinct algorithm among the wallet's miner records, rebuilt by
     * createWorkerGroup on each stats parse.
     */
    ArrayList<workerGroup> group_workers;
    /**
     * The last status map from the pool, keyed by algorithm name; parsePoolInfo replaces it as a
     * whole.
     */
    HashMap<String, algoInfo> pool_algos;
    /**
     * Index into group_workers of the group with the highest count, or -1 when there are no
     * groups; the getters below return 0 or an empty string for -1.
     */
    int primaryWorkerId;

    public void initPoolVariable(mWallet setWallet) {
        primaryWorkerId = -1;
        group_workers = new ArrayList<>();
        pool_algos = new HashMap<>();
    }

    public apiZpool(baseCrypto setCrypto, mWallet setWallet) { super(setCrypto,setWallet); initPoolVariable(setWallet); }
    public apiZpool(processLoop setProcessLoop, mWallet setWallet) { super(setProcessLoop,setWallet); initPoolVariable(setWallet); }

    /**
     * Clearing the wallet first means a failed or invalid response leaves it without the old
     * figures.
     */
    @Override public void threadWalletStat(mWallet targetWallet) {
        initThreadVariable();
        targetWallet.clearData();
        total_api_for_update++;
        getWalletStats(targetWallet);
    }

    /**
     * Starts three separate requests, which may finish in any order, and counts each one before it
     * is enqueued; the stats response also chains a fourth request for pool status. The coin
     * history is reset beforehand for the pool's first crypto key.
     */
    @Override public void threadMinerInfo() {
        initThreadVariable();
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        total_api_for_update++;
        getStatsMiner();
        total_api_for_update++;
        getMinerBalanceData();
        total_api_for_update++;
        getMinerHashrateData();
    }

    /**
     * Sends no request of its own, because pool data arrives through the chain started by
     * getStatsMiner; this only refreshes the view.
     */
    @Override public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        updateActivity();
    }

    @Override public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update++;
        getStatsMiner();
    }

    @Override public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        getMinerPayouts();
    }
    @Override public void threadWorkerDetails(String workerName) {
    }
    //===
    private void createWorkerGroup(ArrayList<minerStats.mWorker> workers, int total) {
        // Groups the first total miner records by algorithm, using a linear search over the groups
        // built so far. A record whose algorithm matches a group passes its accepted rate to
        // setHashrate and calls setCount(1) on that group; a record with no match starts a new
        // group.
        boolean bfound;
        minerStats.mWorker curWorker;
        workerGroup curGroup;

        // Groups from the previous response are dropped, so group indices refer only to the latest
        // data.
        group_workers.clear();

        for(int id=0;id<total;id++) {
            curWorker = workers.get(id);
            bfound = false;
            for(int wid=0; wid<group_workers.size(); wid++) {
                curGroup = group_workers.get(wid);
                bfound = curGroup.isSameAlgo(curWorker.algo);
                if(bfound) {
                    curGroup.setHashrate(curWorker.getAccepted());
                    curGroup.setCount(1);
                    break;
                }
            }
            if(!bfound) {
                curGroup = new workerGroup();
                curGroup.setAlgo(curWorker.algo);
                curGroup.setHashrate(curWorker.getAccepted());
                curGroup.setCount(1);
                group_workers.add(curGroup);
            }
        }
        // Reset before the search so that an empty miner list leaves -1.
        primaryWorkerId = -1;
        if(group_workers.size() > 0) {
            primaryWorkerId = 0;
        }
        // Strict greater-than keeps the earliest group on a tie; for example, with counts 2, 3 and
        // 3 the primary index is 1.
        for(int i=1; i<group_workers.size();i++) {
            if(group_workers.get(i).count  > group_workers.get(primaryWorkerId).count) {
                primaryWorkerId = i;
            }
        }
    }


    /**
     * Any index outside the list, including the -1 primary id, yields 0 instead of throwing.
     */
    public double getHashrateFromGroupWorkerById(int id) {
        if(group_workers == null) return 0.00f;
        if(id < 0) return 0.00f;
        if(id >= group_workers.size()) return 0.00f;
        return group_workers.get(id).getHashrate();
    }
    /**
     * Out-of-range ids yield an empty string, which matches no algorithm in parsePoolInfo and
     * leaves the algorithm blank in the page title.
     */
    public String getAlgoFromGroupWorkerById(int id) {
        if(group_workers == null) return "";
        if(id < 0) return "";
        if(id >= group_workers.size()) return "";
        return group_workers.get(id).getAlgo();
    }

    //===========
    private void getWalletStats(final mWallet targetWallet) {
        // The :miner placeholder is replaced with the wallet address after formatting, giving
        // <api>/api/get_wallet_ex/<address>.
        String url = String.format("%s/api/get_wallet_ex/:miner",wallet.pool.getPoolApi());
        url = url.replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); }
            @Override public void onResponse(Call call, Response response)  {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>() {}.getType();
                    minerStats curStats = gson.fromJson( response.body().string(), type);
                    if (curStats.isValid()) {
                        parseWalletStats(targetWallet,curStats);
                    }
                } catch(Exception e) { e.printStackTrace(); }
                // Runs even when parsing throws or the stats are invalid, so the list is refreshed
                // in every response case.
                updateActivityAdapter(targetWallet);
            }
        });
    }

    /**
     * The parameter wallet shadows the provider field: only the crypto divisor is read from
     * this.wallet, and everything else is written to the parameter.
     */
    private void parseWalletStats(mWallet wallet,minerStats curStats) {
        wallet.requestTime = libDate.getCurrentTimeInLong();
        wallet.lastUpdated = wallet.requestTime;
        wallet.minerWorker = curStats.getWorkerOnline();
        wallet.minerWorkerDied = curStats.getWorkerDied();
        // Math.abs turns a negative reported balance into a positive one before it is converted
        // with the divisor.
        wallet.minerBalance = cryptoConvert.valueToCoin(
                     Math.abs(curStats.getBalance()),this.wallet.pool.getCryptoDiv()
        );
        wallet.pool.cryptoUnit = curStats.getCurrency();
        wallet.pool.cryptoKey = curStats.getCurrency();
        // Must run before the hashrate line below, since it rebuilds the groups and picks
        // primaryWorkerId. Both are provider fields, so this also changes what the miner-info path
        // reads.
        createWorkerGroup(curStats.miners, curStats.getWorkersSize());
        wallet.minerHashRate = computeHashRate(getHashrateFromGroupWorkerById(primaryWorkerId));
    }
    //===========
    private void getStatsMiner() {
        String url = String.format("%s/api/get_wallet_ex/:miner", wallet.pool.getPoolApi());
                 url = url.replace(":miner",wallet.getWalletAddress());
        libString.printdebug(bdebug,getClass().getSimpleName(),url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>() {}.getType();
                    minerStats curStats = gson.fromJson( response.body().string(), type);
                    if (curStats.isValid()) {
                        parseStatsMiner(curStats);
                    }
                } catch(Exception e) { e.printStackTrace(); }
                // Runs after success, after an invalid response and after exceptions caught above.
                updateActivity();
            }
        });
    }
    //===
    private String createPageTitle() {
        return  String.format("%s - Algo: %s", wallet.pool.getCryptoUnit(), getAlgoFromGroupWorkerById(primaryWorkerId));
    }
    /**
     * Order matters here. The groups are built before createPageTitle and the hashrate lookup read
     * primaryWorkerId, and cryptoUnit is set before the title reads it. The current worker is
     * re-initialised with the new crypto key before its setters run, and its average is copied
     * from its current rate.
     */
    private void parseStatsMiner(minerStats curStats) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        createWorkerGroup(curStats.miners, curStats.getWorkersSize());
        wallet.pool.cryptoUnit = curStats.getCurrency();
        wallet.pool.cryptoKey = curStats.getCurrency();
        wallet.pool.cryptoName = createPageTitle();
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(getHashrateFromGroupWorkerById(primaryWorkerId)));
        curProvider.curWorker.setAverageHashrate(curProvider.curWorker.currentHashrate);
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        long curTime = libDate.getCurrentTimeInLong();
        // Share counters are set to -1 rather than 0; nothing in this response is used for them.
        curProvider.curWorker.setValidShares(-1);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);
        curProvider.curWorker.setLastSeenShares(curTime);
        curProvider.statisticTime = curTime;

        // Balance and pending amounts are scaled to coins with the pool's crypto divisor.
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(curStats.getBalance(),wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(curStats.getPending(),wallet.pool.getCryptoDiv());
        curProvider.workersCount = curStats.getWorkerTotal();
        curProvider.workersActive = curStats.getWorkerOnline();
        curProvider.workersDied = curStats.getWorkerDied();
        //-- update worker list
        curProvider.dataWorkers.clear();
        minerStats.mWorker curWorker;
        // Each miner record becomes one worker row. Current and average both take the accepted
        // rate, and reported takes -1, which computeHashRate passes through unchanged.
        for(int id=0; id<curStats.getWorkersSize(); id++) {
            curWorker = curStats.miners.get(id);
            mWorker newWorker = new mWorker(wallet.pool.getCryptoKey());
            newWorker.workerName = curWorker.getName();
            newWorker.setValidShares(-1);
            newWorker.setStaleShares(-1);
            newWorker.setInvalidShares(-1);
            newWorker.setReportedHashrate(computeHashRate(-1));
            newWorker.setCurrentHashrate(computeHashRate(curWorker.getAccepted()));
            newWorker.setAverageHashrate(computeHashRate(curWorker.getAccepted()));
            newWorker.setLastSeenShares(curTime);
            curProvider.dataWorkers.add(newWorker);
        }
        // Sorted by mWorker's natural order.
        Collections.sort(curProvider.dataWorkers);
        // Requests exchange prices for the base crypto and for the unit just taken from this
        // response.
        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.getCryptoUnit())
        );
        // Pool status is chained here, after primaryWorkerId is set, because parsePoolInfo looks
        // up the primary algorithm. The counter is incremented before enqueueing, as in the thread
        // entry points.
        total_api_for_update++;
        getPoolInfo();
    }
    //===
    private void getMinerPayouts() {
        String url = String.format("%s/ajax/payout_list", wallet.pool.getPoolApi());
        libString.printdebug(bdebug,getClass().getSimpleName(),url);
        // The payout, hashrate and balance endpoints take the wallet as a POST form field with the
        // x-requested-with header, while the /api endpoints are plain GET requests.
        FormBody formBody = new FormBody.Builder().add("wallet",wallet.getWalletAddress()).build();
        Request request = new Request.Builder()
                .addHeader("x-requested-with","XMLHttpRequest")
                .url(url).post(formBody).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerPayouts>() {}.getType();
                    minerPayouts curPayouts = gson.fromJson( response.body().string(), type);
                    if (curPayouts.isValid()) {
                        parseMinerPayouts(curPayouts);
                    }
                } catch(Exception e) { e.printStackTrace();  }
                updateActivity();
            }
        });
    }
    //===
    private void parseMinerPayouts(minerPayouts curPayouts) {
        // Payouts are filtered by whatever cryptoUnit the last stats parse stored.
        curProvider.dataPayouts.clear();
        ArrayList<minerPayouts.mPayments> payouts = curPayouts.getPayments(wallet.pool.getCryptoUnit());
        int paymentCount = payouts.size();
        minerPayouts.mPayments curTxReward,nextTxReward;
        // The total starts at 0 when there are at least two payouts, so the gaps add up exactly,
        // and at -1 otherwise, meaning no interval is known.
        long timeLimit = (paymentCount > 1) ? 0 : -1;
        long curTxTime;
        mPayout addedPayout;

        for(int rewardId=0; rewardId<paymentCount; rewardId++) {
            curTxReward = payouts.get(rewardId);
            curTxTime = -1;
            // Each payout's duration is the gap to the next entry's timestamp divided by 1000, and
            // the last entry keeps -1. Example: timestamps 9000, 6000 and 2000 give durations 3, 4
            // and -1 and a total of 7. Gaps are positive only when the list runs newest first.
            if(rewardId < paymentCount - 1) {
                nextTxReward = payouts.get(rewardId + 1);
                curTxTime = (curTxReward.getTimestamp() - nextTxReward.getTimestamp()) / 1000;
                timeLimit += curTxTime;
            }
            addedPayout = new mPayout();
            addedPayout.amount = cryptoConvert.valueToCoin(curTxReward.getAmount(),wallet.pool.getCryptoDiv());
            addedPayout.txHash = curTxReward.getTx();
            addedPayout.paidOn = curTxReward.getTimestamp();
            addedPayout.setDuration(curTxTime);
            curProvider.dataPayouts.add(addedPayout);

        }
        // The total paid comes from the response's own total, not from summing the listed entries.
        curProvider.setPayoutTotalDuration(timeLimit);
        curProvider.setPayoutTotalAmount(curPayouts.getTotalPaid());
    }

    //===========
    private void getMinerHashrateData() {
        String url = String.format("%s/ajax/wallet_hashrate", wallet.pool.getPoolApi());
        libString.printdebug(bdebug,getClass().getSimpleName(),url);
        FormBody formBody = new FormBody.Builder().add("wallet",wallet.getWalletAddress()).build();
        Request request = new Request.Builder()
                            .addHeader("x-requested-with","XMLHttpRequest")
                            .url(url).post(formBody).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<HashMap<String,minerHashrates>>() {}.getType();
                    HashMap<String, minerHashrates> curHR = gson.fromJson( response.body().string(), type);
                    if (curHR != null) {
                        parseMinerHashrateData(curHR);
                    }
                } catch(Exception e) { e.printStackTrace(); }
                updateActivity();
            }
        });
    }
    //===

    private void parseMinerHashrateData(HashMap<String,minerHashrates> dataHashrate) {
        // The chart map is rebuilt from scratch, and 900 is stored as MultiAlgoDeltaTime alongside
        // it.
        curProvider.multiHashrateData.clear();
        curProvider.MultiAlgoDeltaTime = 900;
        // Builds one series per algorithm key and drops points whose time is zero or less.
        for (Map.Entry<String, minerHashrates> entry : dataHashrate.entrySet()) {
            String key = entry.getKey().toString();
            minerHashrates curHR = entry.getValue();
            ArrayList<mSimpleHash> algoData = new ArrayList<>();
            mSimpleHash newEntry;
            long dataTime;
            for(int id = 0; id < curHR.getTotalData(); id++) {
                dataTime = curHR.getTime(id);
                if(dataTime > 0) {
                    newEntry = new mSimpleHash();
                    newEntry.setTime(dataTime);
                    newEntry.setHashrate(curHR.getHashrate(id));
                    algoData.add(newEntry);
                }
            }
            // After all series are stored, only the primary algorithm's series is turned into
            // chart data; when there is no primary group, an empty key is passed.
            Collections.sort(algoData);
            curProvider.multiHashrateData.put(key,algoData);
        }
        // process hr data
        curProvider.fillMultiHashrateChartData(getAlgoFromGroupWorkerById(primaryWorkerId));
    }
    //===========
    private void getMinerBalanceData() {
        String url = String.format("%s/ajax/balance_chart", wallet.pool.getPoolApi());
        libString.printdebug(bdebug,getClass().getSimpleName(),url);
        FormBody formBody = new FormBody.Builder().add("wallet",wallet.getWalletAddress()).build();
        Request request = new Request.Builder()
                                    .addHeader("x-requested-with","XMLHttpRequest")
                                    .url(url).post(formBody).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { call.cancel(); updateActivity(); }
            @Override public void onResponse(Call call, Response response)  {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ArrayList<String>>>() {}.getType();
                    ArrayList<ArrayList<String>> curStats = gson.fromJson( response.body().string(), type);
                    if (curStats != null) { parseMinerBalanceData(curStats); }
                } catch(Exception e) { e.printStackTrace(); }
                updateActivity();
            }
        });
    }
    //===
    private void parseMinerBalanceData(ArrayList<ArrayList<String>> arrayAndString) {
        // let convert to minerBalance
        ArrayList<minerBalance> data_balance = new ArrayList<>();
        ArrayList<String> curArray;
        minerBalance newBalance;
        // Keeps only rows from the last 24 hours. Rows hold Unix seconds, so each is multiplied by
        // 1000 before it is compared with the millisecond limit. Example: a current time of
        // 1677500000000 gives a limit of 1677413600000, so a row at 1677423393 (1677423393000 ms)
        // is kept.
        long curTimeInMiliS = libDate.getCurrentTimeInLong();
        long maxTimeLimitInMiliS = curTimeInMiliS - (24 * 60 * 60 * 1000);
        long curTime = 0;
        for(int id=0; id<arrayAndString.size(); id++) {
            curArray = arrayAndString.get(id);
            // Rows without exactly three entries are skipped; index 1 is read as the balance and
            // index 2 as the immature amount.
            if(curArray.size() == 3) {  // [ 1677423393,0,91.49991296 ]
                curTime = libConvert.stringToLong(curArray.get(0),0);
                if(curTime > 0 && maxTimeLimitInMiliS <= (curTime * 1000)) {
                    newBalance = new minerBalance();
                    newBalance.time = curTime;
                    newBalance.balance = libConvert.stringToDouble(curArray.get(1),0.0f);
                    newBalance.immature = libConvert.stringToDouble(curArray.get(2),0.0f);
                    data_balance.add(newBalance);
                }
            }
        }
        // Sorted by ascending time so that consecutive rows give balance changes in order.
        if(data_balance.size() > 1) { Collections.sort(data_balance); }

        // let do the processing
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();
        minerBalance curBalance, lastBalance;
        // The day total is spread over 24 × 60 minutes for the coin-per-minute rate. For example,
        // a total gain of 1.44 gives 0.001 before the divisor is applied. With fewer than two rows
        // the loop never runs, so the histories stay empty and the rate is 0.
        double balanceDeltaF, realTotalBalance = 0.0f;
        long balanceTimestamp;
        // Each row is compared with the one before it. A rise or no change is stored in the share
        // history and added to the day total, and a drop is left out.
        for(int i=1;i<data_balance.size();i++) {
            lastBalance = data_balance.get(i - 1);
            curBalance = data_balance.get(i);
            balanceDeltaF = curBalance.getBalance() - lastBalance.getBalance();
            balanceTimestamp = curBalance.getTime();
            // real reward
            if(balanceDeltaF >= 0) {
                curProvider.historyTimeShare.add(balanceTimestamp);
                curProvider.historyShare.add((float) balanceDeltaF);
            }
            //sum up coins per day
            if(balanceDeltaF >= 0) { realTotalBalance += balanceDeltaF; }
        }
        // calculate coins/min
        curProvider.setCoinPerMin(cryptoConvert.valueToCoin(((realTotalBalance/24)/60),wallet.pool.getCryptoDiv()));
    }
    //===========
    private void getPoolInfo() {
        String url = String.format("%s/api/status", wallet.pool.getPoolApi());
        libString.printdebug(bdebug,getClass().getSimpleName(),url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<HashMap<String,algoInfo>>() {}.getType();
                    HashMap<String, algoInfo> curStats = gson.fromJson( response.body().string(), type);
                    if (curStats != null ) {
                        parsePoolInfo(curStats);
                    }
                } catch(Exception e) { e.printStackTrace(); }
                updateActivity();
            }
        });
    }
    //===
    private void parsePoolInfo(HashMap<String, algoInfo> curStats) {
        // The whole map is kept, but only the primary algorithm's entry feeds the pool figures. A
        // missing entry, including the empty key used when there is no primary group, sets all
        // four figures to -1.
        pool_algos = curStats;
        algoInfo curInfo = pool_algos.get(getAlgoFromGroupWorkerById(primaryWorkerId));
        if(curInfo == null) {
            curProvider.pools.poolHashRate = -1;
            curProvider.pools.poolActiveMiners = -1;
            curProvider.pools.poolActiveWorkers = -1;
            curProvider.pools.blocksPerHour = -1;
        } else {
            // Fields map across as follows: workers to active miners, coins to active workers, and
            // fees to blocksPerHour.
            curProvider.pools.poolHashRate = curInfo.getHashrate();
            curProvider.pools.poolActiveMiners = curInfo.getWorkers();
            curProvider.pools.poolActiveWorkers = curInfo.getCoins();
            curProvider.pools.blocksPerHour = curInfo.getFees();
        }
    }

    /**
     * Returns its argument unchanged, so -1 and raw accepted rates pass straight through.
     */
    private double computeHashRate(double reportedHashrate) {
        return reportedHashrate;
    }

    /**
     * Ignores its arguments and always returns -100.
     */
    public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin) {
        return -100;
    }

}
