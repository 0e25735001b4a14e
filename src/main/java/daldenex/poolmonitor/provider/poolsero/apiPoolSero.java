/*
 * Fetches a miner's account data and pool statistics over HTTP and copies them into the shared
 * curProvider state or into a wallet. Each thread entry point calls initThreadVariable, increments
 * total_api_for_update once per request it starts, and enqueues an asynchronous OkHttp call. The
 * callback parses the body with Gson into minerStatsBase, minerStats or poolStats, passes it on to
 * a parse method when isValid holds, and then calls updateActivity, or updateActivityAdapter on
 * the wallet path. threadMinerInfo creates curProvider.coinHistory, which threadNetworkAndPoolInfo
 * and parseMinerStats check before requesting history.
 */
package daldenex.poolmonitor.provider.poolsero;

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
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiPoolSero extends baseProvider
{
    /**
     * Estimates the seconds until the balance reaches minPayout, using coinPerMin divided by 60 as
     * a per-second rate. For example, minPayout 0.5, balance 0.2 and coinPerMin 0.06 give 0.001
     * per second and a result of 300 seconds.
     */
    public static long computeNextPayment(double minPayout, double currentBalance, double coinPerMin) {
        // A rate of zero or less would divide by zero or give a negative time, so a fixed 120 days
        // (10,368,000 seconds) is returned instead.
        if (coinPerMin <= 0) {
            return 120 * 24 * 60 * 60;
        }

        double coinPerSecond = coinPerMin / 60;

        // The cast truncates toward zero, so 299.9 seconds becomes 299.
        long timeToGetMinPayout = (long) ((minPayout - currentBalance) / coinPerSecond);

        long seconds = (timeToGetMinPayout * 1000) / 1000;

        // A balance already at or past minPayout gives a negative count, which is clamped to 0.
        // For example, minPayout 0.5, balance 0.7 and coinPerMin 0.06 give minus 200, which is
        // returned as 0.
        if (seconds < 0) {
            seconds = 0;
        }

        return seconds;
    }

    public void initPoolVariable(mWallet wallet) 
	{
    }

    public apiPoolSero(baseCrypto crypto, mWallet wallet) {
        super(crypto, wallet);
        initPoolVariable(wallet);
    }

    public apiPoolSero(processLoop loop, mWallet wallet) {
        super(loop, wallet);
        initPoolVariable(wallet);
    }

    @Override
    public void threadWalletStat(final mWallet wallet) {
        // clearData runs before the request is sent, so a failed or invalid response leaves the
        // wallet without refilled figures.
        initThreadVariable();
        wallet.clearData();
        total_api_for_update++;
        getWalletMinerStats(wallet);
    }

    @Override
    public void threadMinerInfo() {
        // After initThreadVariable, a new coinHistory keyed by the pool's first crypto key
        // replaces the shared one. threadNetworkAndPoolInfo and parseMinerStats check this object
        // before they request history.
        initThreadVariable();
        // miner info
		curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
		
		// coin and currency price
		String coinKey = curProvider.curExchangePrimary.getExchangerSymbolTo(true);
		String currencyKey = curProvider.curExchangeSecondary.getExchangerSymbolTo(true);
		
		// Prices are requested with the exchanger symbols of the primary and secondary exchangers
		// and with the exchanger keys of the base crypto and the pool's crypto. The miner stats
		// request is issued after that call returns.
		threadCoinAndCurrencyPriceFromOurServer(coinKey, currencyKey, 
			mCrypto.getCoinExchangerKey(baseCrypto),
				mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));
		
		total_api_for_update++;
        getMinerStats();
    }

    @Override
    public void threadWorkerDetails(String workername) {
        initThreadVariable();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        //pool info
        total_api_for_update++;
        getPoolInfo();
		
		// History is requested only when coinHistory reports valid. parseMinerStats makes the same
		// check, so both paths can each add a request.
		if(curProvider.coinHistory.isValid())
        {
			total_api_for_update++;
			getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        // Uses the same accounts request as miner info and payouts, because one minerStats
        // response carries the totals, the workers and the payments.
        total_api_for_update++;
        getMinerStats();
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        getMinerStats();
    }

    private void getWalletMinerStats(final mWallet wallet) {
        // the request uses the provider's own wallet; the given wallet only receives the result
        final String url = String.format("%s/accounts/:miner", this.wallet.pool.getPoolApi()).replace(":miner", this.wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the call is only cancelled, so updateActivityAdapter is reached only
                // from onResponse.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response respon) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStatsBase>() { }.getType();

                    // Any exception here is printed, including a null body or malformed JSON, and
                    // the adapter update below still runs.
                    minerStatsBase json = gson.fromJson(respon.body().string(), type);

                    if(json.isValid()) {
                        parseWalletMinerStats(wallet, json);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivityAdapter(wallet);
            }
        });
    }

    private void parseWalletMinerStats(final mWallet wallet, final minerStatsBase json) {
        wallet.requestTime = libDate.getCurrentTimeInLong();
        // lastUpdated takes the miner's last share time in the scaled form from getLastShare, not
        // requestTime.
        wallet.lastUpdated = json.getLastShare();

        wallet.minerHashRate = computeHashRate(json.getCurrentHashrate());

        // Math.abs turns a negative balance positive before conversion. The crypto divisor comes
        // from the provider's own wallet, not from the one passed in.
        wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(json.getBalance()), this.wallet.pool.getCryptoDiv());

        wallet.minerWorker = json.getWorkersOnline();
        wallet.minerWorkerDied = json.getWorkersOffline();
    }

    private void getMinerStats() {
        final String url = String.format("%s/accounts/:miner", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure also calls updateActivity, so each request from this method reaches
                // updateActivity on either path.
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response respon) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>() { }.getType();

                    minerStats json = gson.fromJson(respon.body().string(), type);

                    if(json.isValid()) {
                        parseMinerStats(json);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerStats(final minerStats json) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        // statisticTime is the miner's last share time rather than requestTime.
        curProvider.statisticTime = json.getLastShare();
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(json.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(json.getAverageHashrate()));
        // The response carries no share counts, so all three are set to -1, and each worker built
        // below gets the same values.
        curProvider.curWorker.setValidShares(-1);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);
        curProvider.curWorker.setLastSeenShares(json.getLastShare());

        // balance
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(json.getBalance(), wallet.pool.getCryptoDiv());
        // The balance and immature amounts both go through valueToCoin with the pool's crypto
        // divisor. minPayout takes the fixed value from getMinimumPayout.
        curProvider.immatureBalance = cryptoConvert.valueToCoin(json.getImmature(), wallet.pool.getCryptoDiv());
        curProvider.minPayout = getMinimumPayout();
        curProvider.workersCount = json.getWorkersTotal();
        curProvider.workersActive = json.getWorkersOnline();
        curProvider.workersDied = json.getWorkersOffline();

        // history
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();

        // The cleared history lists are refilled with a single point, since datas is 1. That point
        // is requestTime divided by 1000 plus the raw current and average hashrates cast to float,
        // which do not pass through computeHashRate.
        int datas = 1;
        for(int loop=0; loop<datas; loop++) {
            curProvider.historyTime.add(curProvider.requestTime/1000);
            curProvider.historyCurrent.add((float) json.getCurrentHashrate());
            curProvider.historyAverage.add((float) json.getAverageHashrate());
        }

        // worker stats
        curProvider.dataWorkers.clear();
        // Each map entry becomes an mWorker named by its key. The offline flag is negated into
        // isOnline, and lastBeat arrives already multiplied by 1000.
        Iterator iterWorkerStats = json.workers.entrySet().iterator();
        while(iterWorkerStats.hasNext()) {
            Map.Entry pair = (Map.Entry)iterWorkerStats.next();
            String workerName = pair.getKey().toString();
            minerStats.mWorkers workerDetail = (minerStats.mWorkers)pair.getValue();

            mWorker worker = new mWorker(wallet.pool.getCryptoKey());
            worker.workerName = workerName;
            worker.setValidShares(-1);
            worker.setStaleShares(-1);
            worker.setInvalidShares(-1);
            worker.setCurrentHashrate(computeHashRate(workerDetail.getCurrentHashrate()));
            worker.setAverageHashrate(computeHashRate(workerDetail.getAverageHashrate()));
            worker.setLastSeenShares(workerDetail.getLastBeat());
            worker.setHaveOnlineWorkerInfo(true);
            worker.setIsOnline(!workerDetail.isOffline());
            curProvider.dataWorkers.add(worker);
        }
        // Sorts by mWorker's natural ordering, which Collections.sort requires it to define
        // through Comparable.
        Collections.sort(curProvider.dataWorkers);

        // payouts
        curProvider.dataPayouts.clear();
        double totalAmount = 0;
        int payoutsCount = (json.payments!=null) ? json.payments.size() : 0;
        // totalDuration starts at -1 and is reset to 0 on the first pair, so it stays -1 when
        // there are fewer than two payments.
        long totalDuration = -1;

        for(int loop=0; loop<payoutsCount; loop++) {
            minerStats.mPayments payoutDet = json.payments.get(loop);

            long duration = -1;

            // Each payout's duration is the gap in seconds to the next entry, and the division is
            // needed because getTimestamp returns milliseconds. For stored times 2000 and 1400,
            // the getters give 2,000,000 and 1,400,000, so the duration is 600. The last entry has
            // no successor, keeps -1, and adds nothing to the total.
            if (loop < payoutsCount - 1) {
                // get next data to calculate duration
                minerStats.mPayments nextPayoutDet = json.payments.get(loop + 1);
                duration = (payoutDet.getTimestamp() - nextPayoutDet.getTimestamp()) / 1000;
                // At loop 0 the -1 start is discarded. Three payments spaced 600 and 400 seconds
                // apart therefore give a total of 1000.
                totalDuration = (loop == 0 ? 0 : totalDuration) + duration;
            }

            mPayout payout = new mPayout();
            payout.amount = cryptoConvert.valueToCoin(payoutDet.getAmount(), wallet.pool.getCryptoDiv());
            payout.txHash = payoutDet.getTx();
            payout.paidOn = payoutDet.getTimestamp();
            payout.setDuration(duration);

            totalAmount += payout.amount;
            curProvider.dataPayouts.add(payout);
        }

        curProvider.setPayoutTotalDuration(totalDuration);
        curProvider.setPayoutTotalAmount(totalAmount);

        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        if(curProvider.coinHistory.isValid())
        {
			total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    private void getPoolInfo() {
        final String url = String.format("%s/stats", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response respon) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<poolStats>() { }.getType();

                    poolStats json = gson.fromJson(respon.body().string(), type);

                    if(json.isValid()) {
                        getNetworkAndPoolInfo(json);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void getNetworkAndPoolInfo(final poolStats json) {

        // poolStats has no block time, network hashrate, active workers, block rate or last block
        // number, so those fields get -1. Only difficulty, pool hashrate, miner count and last
        // block time are copied.
        curProvider.pools.networkBlockTime = -1;
        curProvider.pools.networkDifficulty = json.getNetworkDifficulty();
        curProvider.pools.networkHashrate = -1;
        curProvider.pools.poolHashRate = json.getPoolHashrate();
        curProvider.pools.poolActiveMiners = json.getMinerCount();
        curProvider.pools.poolActiveWorkers = -1;
        curProvider.pools.blocksPerHour = -1;
        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = json.getLastBlockFoundTime();
    }

    /**
     * Returns the raw value unchanged. Miner and worker hashrates pass through it, but the history
     * points and the pool hashrate do not.
     */
    private double computeHashRate(double rawhashrate) {
		return rawhashrate;
    }

    /**
     * Fixed at 0.5 for every wallet, and copied into curProvider.minPayout on each miner parse.
     */
    public double getMinimumPayout() {
            return 0.5;
    }
}
