/*
 * Polls a pool's HTTP API for one wallet and copies the results into the shared curProvider model
 * or into a given wallet. Each thread entry point calls initThreadVariable, adds one to
 * total_api_for_update for every request it starts, and then starts that request. The OkHttp calls
 * run asynchronously, and their callbacks parse the JSON with Gson before calling updateActivity
 * or updateActivityAdapter. The account endpoint is parsed into minerInfoBase for wallet summaries
 * and into minerInfo for the miner, worker and payout views, while the stats endpoint is parsed
 * into poolStat. threadMinerInfo creates curProvider.coinHistory, which the network and parse
 * steps later check before asking for whattomine history.
 */
package daldenex.poolmonitor.provider.pool_moscow;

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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiPoolMoscow extends baseProvider {
    /**
     * Estimates the time until the unpaid balance reaches the minimum payout: the remaining amount
     * divided by the earning rate per second; the result is in seconds. The caller passes coin per
     * minute, so minimum 0.2, current 0.05 and 0.6 per minute give 0.01 per second and 0.15 / 0.01
     * = 15. A zero or negative rate returns the fixed fallback instead of dividing by it.
     */
    public static long computeNextPayment(double minpayout, double curpayout, double coinPerMin) {
        if (coinPerMin <= 0) {
            // 120 days in seconds
            return 10368000L;
        }
        double coinPerSecond = coinPerMin / 60.0;
        double remaining = minpayout - curpayout;
        long seconds = (long) (remaining / coinPerSecond);
        seconds *= 1000;
        seconds /= 1000;
        // When the current balance already exceeds the minimum, remaining is negative, so the
        // estimate is clamped to zero; for example, 0.25 against 0.2 gives 0.
        if (seconds < 0) seconds = 0;
        return seconds;
    }

    /**
     * Hard-coded minimum payout per coin key: 0.02 for ETH, 0.5 for ETC when the pool's crypto
     * name contains SOLO and 0.2 otherwise, and 0.0 for any other key.
     */
    public double getMinimumPayout() {
        double result = 0.0;
        switch (wallet.pool.getCryptoKey()) {
            case "ETH":
                result = 0.02;
                break;
            case "ETC":
                if (wallet.pool.getCryptoName().contains("SOLO")) result = 0.5;
                else result = 0.2;
                break;
        }
        return result;
    }

    /**
     * Both constructors pass their host (a baseCrypto or a processLoop) and the wallet to the base
     * provider, then run initPoolVariable.
     */
    public apiPoolMoscow(baseCrypto _behappy, mWallet _wallet) {
        super(_behappy, _wallet);
        initPoolVariable(_wallet);
    }

    public apiPoolMoscow(processLoop _behappy, mWallet _wallet) {
        super(_behappy, _wallet);
        initPoolVariable(_wallet);
    }

    @Override
    public void threadWalletStat(mWallet w) {
        initThreadVariable();
        // The wallet is cleared before the request, so a response that fails to parse leaves it
        // empty instead of showing the old figures again.
        w.clearData();
        total_api_for_update++;
        getWalletStat(w);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // The coin history is created fresh, keyed by the pool's coin; parseStatsMiner and
        // threadNetworkAndPoolInfo request whattomine data only when it reports valid.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        // Requests prices with the primary and secondary exchange target symbols and the exchanger
        // keys of the base crypto and the pool's coin.
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.getCryptoKey()));
        total_api_for_update++;
        getStatsMiner();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update++;
        // Workers come from the same account request as miner info and payouts, because
        // parseStatsMiner fills all three from one response.
        getStatsMiner();
    }

    /**
     * Left empty because the per-worker figures are already filled from the account response in
     * parseStatsMiner.
     */
    @Override
    public void threadWorkerDetails(String _workerName) {
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        // ETH and ETC each start a chain-specific network request plus the pool stats request, so
        // each adds two to the counter; any other key starts neither.
        switch (wallet.pool.getCryptoKey()) {
            case "ETH":
                total_api_for_update++;
                getEtherChainStats();
                total_api_for_update++;
                getNetworkAndPoolInfo();
                break;
            case "ETC":
                total_api_for_update++;
                getNetworkEtcInfo();
                total_api_for_update++;
                getNetworkAndPoolInfo();
                break;
        }
        // Only a valid coin history leads to a whattomine request, and that request is counted
        // like the others.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        getStatsMiner();
    }

    public void initPoolVariable(mWallet w) {

    }

    private void getWalletStat(final mWallet __wallet) {
        // The URL is the pool API base followed by /accounts/ and the wallet address: base B and
        // address A give B/accounts/A.
        String theUrl = String.format("%s/accounts/:miner",
                wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), theUrl);
        Request request = new Request.Builder().url(theUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerInfoBase>() {
                    }.getType();
                    // A missing body, malformed JSON or a parse error is caught and printed, and
                    // the wallet stays as it was cleared.
                    minerInfoBase dt = gson.fromJson(response.body().string(), type);
                    boolean isValid = dt.isValid();
                    if (isValid) parseWalletStat(__wallet, dt);
                } catch (Exception x) {
                    x.printStackTrace();
                }
                // Runs after a successful parse and after a caught exception alike, so this
                // wallet's adapter entry refreshes either way.
                updateActivityAdapter(__wallet);
            }
        });
    }

    private void parseWalletStat(mWallet _wallet, minerInfoBase _dt) {
        _wallet.requestTime = libDate.getCurrentTimeInLong();
        // The getter returns the last share time in milliseconds.
        _wallet.lastUpdated = _dt.stats.getLastShare();
        _wallet.minerHashRate = computeHashRate(_dt.getCurrentHashrate());
        _wallet.minerWorker = _dt.getWorkersOnline();
        _wallet.minerWorkerDied = _dt.getWorkersOffline();
        // The absolute value is taken before dividing by the coin's divisor, so a negative raw
        // balance is shown as positive.
        double balance = Math.abs(_dt.stats.getBalance());
        _wallet.minerBalance = cryptoConvert.valueToCoin(balance, wallet.pool.getCryptoDiv());
    }

    /**
     * Uses the same account URL as getWalletStat, but parses the fuller minerInfo and writes the
     * result to curProvider instead of a wallet.
     */
    private void getStatsMiner() {
        String theUrl = String.format("%s/accounts/:miner",
                wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), theUrl);
        Request request = new Request.Builder().url(theUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // The failure path and the success path both end in updateActivity.
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerInfo>() {
                    }.getType();
                    minerInfo dt = gson.fromJson(response.body().string(), type);
                    boolean isValid = dt.isValid();
                    if (isValid) parseStatsMiner(dt);
                } catch (Exception x) {
                    x.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseStatsMiner(minerInfo _dt) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.statisticTime = _dt.stats.getLastShare();
        //current stat
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(_dt.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(_dt.getHashrate()));
        curProvider.curWorker.setLastSeenShares(_dt.stats.getLastShare());
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(_dt.stats.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(_dt.stats.getImmature(), wallet.pool.getCryptoDiv());
        //worker
        curProvider.dataWorkers.clear();
        // The worker list is rebuilt from the map keyed by worker name; HashMap order is
        // arbitrary, so the list is sorted afterward with mWorker's natural order.
        for(Map.Entry<String, minerInfo.mWorkers> entry : _dt.workers.entrySet()) {
            String key = entry.getKey().toString();
            minerInfo.mWorkers value = entry.getValue();
            mWorker tmp = new mWorker(wallet.pool.getCryptoKey());
            tmp.workerName = key;
            // -1 marks share counts that the pool's worker entries do not carry.
            tmp.setValidShares(-1);
            tmp.setStaleShares(-1);
            tmp.setInvalidShares(-1);
            tmp.setCurrentHashrate(computeHashRate(value.getCurrentHashrate()));
            tmp.setAverageHashrate(computeHashRate(value.getAverageHashrate()));
            tmp.setLastSeenShares(value.getLastShare());
            tmp.setHaveOnlineWorkerInfo(true);
            // The pool reports an offline flag, so online is its negation.
            tmp.setIsOnline(!value.getOffline());
            curProvider.dataWorkers.add(tmp);
        }
        Collections.sort(curProvider.dataWorkers);
        curProvider.workersActive = _dt.getWorkersOnline();
        curProvider.workersCount = _dt.getWorkersTotal();
        curProvider.workersDied = _dt.getWorkersOffline();
        //payouts
        long lastPayout = -1;
        double minpayout = getMinimumPayout();
        curProvider.setMinPayout(minpayout);
        curProvider.dataPayouts.clear();
        Double payoutTotalAmount = 0.0;
        // Gson sets the list to null when the JSON holds an explicit null, so a null list counts
        // as zero payments.
        int spayment = (_dt.payments != null ? _dt.payments.size() : 0);
        for (int i = 0; i < spayment; i++) {
            long timeburn = -1;
            minerInfo.mPayments curp = _dt.payments.get(i);
            // Payments are read as newest first: each duration is its timestamp minus the next
            // one, in seconds, and the oldest keeps -1. lastPayout starts at -1, becomes 0 plus
            // the first gap and then adds the rest, giving the span from the oldest payment to the
            // newest. With raw times 3000, 2000 and 500 the gaps are 1000 and 1500, for a total of
            // 2500. With fewer than two payments it stays -1.
            if (i < spayment - 1) {
                minerInfo.mPayments prp = _dt.payments.get(i + 1);
                timeburn = (curp.getTimestamp() - prp.getTimestamp()) / 1000;
                lastPayout = (i == 0 ? 0 : lastPayout) + timeburn;
            }
            mPayout pyt = new mPayout();
            pyt.amount = cryptoConvert.valueToCoin(curp.getAmount(), wallet.pool.getCryptoDiv());
            pyt.txHash = curp.getTx();
            pyt.paidOn = curp.getTimestamp();
            pyt.setDuration(timeburn);
            // The total is the sum of every payout, already converted to coin units.
            payoutTotalAmount += pyt.amount;
            curProvider.dataPayouts.add(pyt);
        }
        curProvider.setPayoutTotalDuration(lastPayout);
        curProvider.setPayoutTotalAmount(payoutTotalAmount);
        //charts hashrate
        curProvider.historyTime.clear();
        // historyReported is cleared but not refilled by this parser.
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();
        // getMinerChartsSize sorts the points by time ascending, so they are added oldest first,
        // and getMinerChart indexes the sorted list.
        for( int i = 0; i < _dt.getMinerChartsSize(); i++){
            minerInfo.mMinerCharts chart = _dt.getMinerChart(i);
            curProvider.historyTime.add(chart.getTimeStamp());
            curProvider.historyCurrent.add((float) chart.getMinerHash());
            // The pool's large hash value feeds the average hashrate series.
            curProvider.historyAverage.add((float)chart.getMinerLargeHash());
            curProvider.historyWorker.add(chart.getWorkerOnline());
        }
        //chart reward
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();
        // getRewardsSize sorts the rewards by timestamp ascending before they are read by index.
        int rewardsSize = _dt.getRewardsSize();
        for( int i = 0; i < rewardsSize; i++){
            minerInfo.mRewards chart = _dt.getReward(i);
            curProvider.historyTimeShare.add(chart.getTimestamp());
            // Each raw reward is divided by the coin's divisor before being stored as a float.
            curProvider.historyShare.add((float) cryptoConvert.valueToCoin(chart.getReward(), wallet.pool.getCryptoDiv()));
        }
        //refresh reward chart hashrate reference
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        //refresh whattomine history
        if (curProvider.coinHistory.isValid()) {
            // Counted so that this extra request is tracked like the thread entry requests.
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    /**
     * Returns the pool's value unchanged; every hashrate in this class passes through here, so one
     * change here rescales them all.
     */
    private double computeHashRate(double hashrate) {
        return hashrate;
    }

    private void getNetworkAndPoolInfo() {
        // The pool-wide stats endpoint: base B gives B/stats.
        String theUrl = String.format("%s/stats", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), theUrl);
        Request request = new Request.Builder().url(theUrl).build();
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
                    Type type = new TypeToken<poolStat>() {
                    }.getType();
                    poolStat dt = gson.fromJson(response.body().string(), type);
                    boolean isValid = dt.isValid();
                    if (isValid) {
                        getNetworkAndPoolInfo(dt);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * -1 fills the pool fields poolStat has no value for; the last block time arrives in
     * milliseconds from the getter.
     */
    private void getNetworkAndPoolInfo(poolStat dt) {
        curProvider.pools.poolHashRate = dt.getHashrate();
        curProvider.pools.poolActiveMiners = dt.getMinersTotal();
        curProvider.pools.poolActiveWorkers = -1;
        curProvider.pools.blocksPerHour = -1;
        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = dt.stats.getLastBlockFound();
    }

}
