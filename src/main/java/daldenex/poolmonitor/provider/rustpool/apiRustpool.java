/*
 * Polls a pool's HTTP API for one wallet and fills the shared curProvider, or a passed mWallet,
 * with account, worker, payout, pool and network figures. Each thread entry point calls
 * initThreadVariable and increments total_api_for_update once per request it queues. The queued
 * asynchronous OkHttp callbacks parse JSON with Gson and then call updateActivity, or
 * updateActivityAdapter for a single wallet. The accounts response drives most state, and
 * parseMinerStats queues further coin requests itself. Responses arrive in no fixed order, which
 * matters where two parsers write the same field, such as minPayout.
 */
package daldenex.poolmonitor.provider.rustpool;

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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiRustpool extends baseProvider {

    public apiRustpool(baseCrypto baseCrypto, mWallet dataFrom) {
        super(baseCrypto, dataFrom);
        initPoolVariable(dataFrom);
    }

    public apiRustpool(processLoop sProcess, mWallet dataFrom) {
        super(sProcess, dataFrom);
        initPoolVariable(dataFrom);
    }

    public void initPoolVariable(mWallet dataFrom) {

    }

    /**
     * Fallback minimum payout in coins, used by parseMinerStats only while curProvider.minPayout
     * is still zero or negative.
     */
    public double getMinimumPayout(){
        return 50.0;
    }

    public void threadWalletStat(mWallet walletInfo) {
        initThreadVariable();
        // walletInfo is reset before the request, and only a valid response refills it.
        walletInfo.clearData();
        total_api_for_update ++;
        getWalletMinerStats(walletInfo);
    }

    public void threadMinerInfo() {
        initThreadVariable();
        // A new coin history for the pool's first crypto key is created here;
        // threadNetworkAndPoolInfo and parseMinerStats later request history data only when it
        // reports itself valid.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey)
        );

        // Two requests are queued and counted here, and their callbacks may complete in either
        // order.
        total_api_for_update ++;
        getMinerStats();
        total_api_for_update ++;
        getNetworkStats();
    }

    public void threadWorkerDetails(String workerName) {
        // Only resets thread state; no per-worker request is made for this pool.
        initThreadVariable();
    }

    public void threadNetworkAndPoolInfo() {
        initThreadVariable();

        total_api_for_update ++;
        getPoolInfo();
        total_api_for_update ++;
        getNetworkStats();
        // Reads the coinHistory object that threadMinerInfo creates. The history request is queued
        // and counted only when that object reports itself valid.
        if(curProvider.coinHistory.isValid()) {
            total_api_for_update ++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update ++;
        getMinerStats();
    }

    /**
     * Payouts come from the same accounts response as worker data, so this repeats getMinerStats
     * and parseMinerStats refreshes all of it.
     */
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update ++;
        getMinerStats();
    }

    private void getWalletMinerStats(mWallet walletInfo) {
        // The :miner placeholder is replaced with this provider's wallet address, not
        // walletInfo's; walletInfo only receives the parsed results.
        String url = String.format("%s/accounts/:miner", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Error
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type poolType = new TypeToken<minerStats>(){}.getType();
                    minerStats stats = gson.fromJson(response.body().string(), poolType);
                    // An empty body parses to null, so this call throws. The catch prints the
                    // exception and updateActivityAdapter still runs.
                    if(stats.isValid()) {
                        parseWalletMinerStats(walletInfo, stats);
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }

                updateActivityAdapter(walletInfo);
            }
        });
    }

    private void parseWalletMinerStats(mWallet walletInfo, minerStats stats){
        walletInfo.requestTime = libDate.getCurrentTimeInLong();
        walletInfo.lastUpdated = stats.getLastShare();
        walletInfo.minerHashRate = computeHashRate(stats.getCurrentHashrate());
        // Math.abs turns a negative reported balance into a positive one; the raw value is scaled
        // to coins by the pool's crypto divisor.
        walletInfo.minerBalance = cryptoConvert.valueToCoin(Math.abs(stats.getBalance()), wallet.pool.getCryptoDiv());
        walletInfo.minerWorker = stats.getTotalWorker();
        // The accounts data carries no dead-worker count here, so 0 is stored.
        walletInfo.minerWorkerDied = 0;
    }

    private void getMinerStats() {
        String url = String.format("%s/accounts/:miner", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Error
                call.cancel();
                // updateActivity runs on failure as well as after parsing, including when parsing
                // throws.
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type poolType = new TypeToken<minerStats>(){}.getType();
                    minerStats stats = gson.fromJson(response.body().string(), poolType);
                    if(stats.isValid()) {
                        parseMinerStats(stats);
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Returns the seconds until unpaidBalance reaches minPayout at coinPerMin coins per minute. A
     * non-positive coinPerMin returns 86400 * 60 * 2 = 10,368,000. For example, minPayout 50,
     * unpaidBalance 20 and coinPerMin 120 give (50-20)/(120/60) = 15 seconds. Multiplying by 1000
     * and dividing by 1000 leaves 15. Results below 0 are clamped to 0.
     */
    public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin){
        if(coinPerMin <= 0){
            return 86400 * 60 * 2;
        }

        double secondsToPay = (minPayout - unpaidBalance) / (coinPerMin / (double)60);
        long wholeSeconds = (long) secondsToPay;
        long millisToPay = wholeSeconds * 1000;
        long nextPaymentSeconds = millisToPay / 1000;

        if(nextPaymentSeconds < 0) nextPaymentSeconds = 0;

        return nextPaymentSeconds;
    }

    private void parseMinerStats(minerStats stats){
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        // Last share time in milliseconds, converted from seconds by getLastShare.
        curProvider.statisticTime = stats.getLastShare();

        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(stats.getCurrentHashrate()));
        // The API gives one hashrate, so both current and average are set from it.
        curProvider.curWorker.setAverageHashrate(computeHashRate(stats.getCurrentHashrate()));
        curProvider.curWorker.setValidShares(stats.getValid());
        curProvider.curWorker.setStaleShares(stats.getStale());
        curProvider.curWorker.setInvalidShares(stats.getInvalid());
        curProvider.curWorker.setLastSeenShares(stats.getLastWork());

        curProvider.unpaidBalance = cryptoConvert.valueToCoin(stats.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(stats.getImmature(), wallet.pool.getCryptoDiv());
        // Keeps a minPayout already set by parseNetworkStats; only a value of zero or below is
        // replaced by the 50.0 fallback.
        if(curProvider.minPayout <= 0.0) curProvider.minPayout = getMinimumPayout();
        curProvider.workersCount = stats.getTotalWorker();
        // All listed workers are counted as active and none as dead.
        curProvider.workersActive = stats.getTotalWorker();
        curProvider.workersDied = 0;

        // parse historytimes
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        // Runs exactly once, adding a single history point: requestTime in seconds paired with the
        // raw current hashrate.
        for(int index = 1; index > 0; index--){
            curProvider.historyTime.add(curProvider.requestTime / 1000);
            curProvider.historyCurrent.add((float) stats.getCurrentHashrate());
        }

        // parse miners stats
        curProvider.dataWorkers.clear();
        ArrayList<minerStats.mWorker> workerList = stats.getListWorkers();
        for(int index = 0; index < workerList.size(); index++){
            minerStats.mWorker worker = workerList.get(index);
            mWorker pWorker = new mWorker(wallet.pool.getCryptoKey());
            pWorker.workerName = worker.id;
            pWorker.setValidShares(worker.valid);
            pWorker.setStaleShares(worker.stale);
            pWorker.setInvalidShares(worker.invalid);
            // Per-worker hashrate is absent from this response, so -1.0 is stored, and every
            // listed worker is marked online.
            pWorker.setCurrentHashrate(-1.0);
            pWorker.setAverageHashrate(-1.0);
            pWorker.setLastSeenShares(worker.getLastBeat());
            pWorker.setHaveOnlineWorkerInfo(true);
            pWorker.setIsOnline(true);

            curProvider.dataWorkers.add(pWorker);
        }
        // Sorting uses mWorker's own ordering and is skipped for zero or one worker.
        if(workerList.size() > 1)
            Collections.sort(curProvider.dataWorkers);

        // parse payout data
        curProvider.dataPayouts.clear();
        // getPaymentSize sorts payments newest first and must run before getPayment, which relies
        // on that order.
        int payoutsCount = stats.getPaymentSize();
        double payoutTotalAmount = 0.0;
        // Stays -1 when there are fewer than two payouts, since no gap can be measured; otherwise
        // it becomes the sum of the gaps in seconds.
        long payoutTotalDuration = -1;
        for(int index = 0; index < payoutsCount; index++){
            minerStats.mPayout payout = stats.getPayment(index);

            // get paid time
            long paidTime = -1;
            if(index < payoutsCount - 1) {
                minerStats.mPayout nextPayout = stats.getPayment(index + 1);
                // Gap in seconds between this payout and the older one after it. For stored
                // timestamps 1,000,600 and 1,000,000, getTimestamp gives 1,000,600,000 and
                // 1,000,000,000, so paidTime is 600,000 / 1000 = 600. The oldest payout keeps -1.
                paidTime = (payout.getTimestamp() - nextPayout.getTimestamp()) / 1000;
                if(payoutTotalDuration < 0) payoutTotalDuration = 0;
                payoutTotalDuration += paidTime;
            }

            mPayout pPayout = new mPayout();
            pPayout.amount = cryptoConvert.valueToCoin(payout.getAmount(), wallet.pool.getCryptoDiv());
            pPayout.txHash = payout.getTx();
            pPayout.paidOn = payout.getTimestamp();
            pPayout.setDuration(paidTime);

            payoutTotalAmount += pPayout.amount;
            curProvider.dataPayouts.add(pPayout);
        }
        curProvider.setPayoutTotalDuration(payoutTotalDuration);
        curProvider.setPayoutTotalAmount(payoutTotalAmount);

        // The reward reference and the coin-info request below use the same user-preferred
        // hashrate.
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // get coin info
        total_api_for_update ++;
        // This request is queued from inside a callback, so it is counted here rather than by the
        // thread entry point.
        getMinerStatCoinInfo(true, true, getHashrateByUserPref(), wallet.pool.getCryptoKey());

        if(curProvider.coinHistory.isValid()) {
            total_api_for_update ++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    private void getPoolInfo() {
        String url = String.format("%s/miners", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Error
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type poolType = new TypeToken<poolStats>(){}.getType();
                    poolStats stats = gson.fromJson(response.body().string(), poolType);
                    // A null parse result throws here and is caught, which leaves the pool fields
                    // unchanged.
                    if(stats.isValid()) {
                        parsePoolInfo(stats);
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parsePoolInfo(poolStats stats){
        // Block time and blocks per hour are not supplied by this API and are set to -1. The
        // response's currentMiners becomes active miners and minersTotal becomes active workers.
        curProvider.pools.networkBlockTime = -1;
        curProvider.pools.poolHashRate = stats.getPoolHashrate();
        curProvider.pools.poolActiveMiners = stats.getMinerCount();
        curProvider.pools.poolActiveWorkers = stats.getWorkerCount();
        curProvider.pools.blocksPerHour = -1;
    }

    private void getNetworkStats() {
        String url = String.format("%s/stats", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Error
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type poolType = new TypeToken<networkStats>(){}.getType();
                    networkStats stats = gson.fromJson(response.body().string(), poolType);
                    if(stats.isValid()) {
                        parseNetworkStats(stats);
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseNetworkStats(networkStats stats){
        // Stores timeLeft / 60 from the response, not a block number. For example, 150 becomes 2
        // because integer division drops the remainder.
        curProvider.pools.lastBlockMinedNumber = stats.getNextEpoch(); // next epoch
        // minPayout is set unconditionally here, so once network stats arrive they override the
        // 50.0 fallback that parseMinerStats may have stored.
        curProvider.minPayout = cryptoConvert.valueToCoin(stats.getMinimumPayment(), wallet.pool.getCryptoDiv());
    }

    private double computeHashRate(double originHashRate){
        // Returns its input unchanged. History points bypass this method and use the raw value
        // directly.
        return originHashRate ; // no conversion
    }
}
