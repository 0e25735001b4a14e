/*
 * Polls the pool's HTTP API for one wallet using asynchronous OkHttp requests and parses each JSON
 * body with Gson. Each thread* entry point first resets per-thread state, then adds one to
 * total_api_for_update for every request it starts. Each callback applies a valid parsed body to
 * the wallet or to the shared curProvider fields, then refreshes the activity or adapter.
 * getStatsMiner chains a further hashrate-history request after its parse. The static
 * computeNextPayment overloads estimate the seconds remaining until the next payout from the
 * threshold, the balance and the earning rate.
 */
package daldenex.poolmonitor.provider.metapool;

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
import daldenex.poolmonitor.service.processLoop;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiMetapool extends baseProvider {
    /**
     * Length of one chart bucket in minutes, matching timebucket=15m in the hashrate-history URLs;
     * computeHashRateChart divides by this value times 60.
     */
    double chart_timestamp = 15;

    public apiMetapool(baseCrypto crypto, mWallet wallet) {
        super(crypto, wallet);

        initPoolVariable(wallet);
    }

    public apiMetapool(processLoop label, mWallet wallet) {
        super(label, wallet);

        initPoolVariable(wallet);
    }

    /**
     * Left empty, so construction does no pool-specific setup.
     */
    public void initPoolVariable(mWallet wallet) { }

    /**
     * Returns seconds until the next payout, with coinRate passed in coins per minute. E.g.
     * threshold 1.0, balance 0.4 and coinRate 0.006 give 0.0001 per second and 6000 s. A
     * non-positive rate returns 10,368,000 s.
     */
    public static long computeNextPayment(double poolPerWalletPaymentThreshold, double curBalance, double coinRate, ArrayList<mPayout> listPayouts)
    {
        coinRate = coinRate / 60.0; //coins per minute in, coins per second from here on
        if(coinRate <= 0) return 6 * 1728000; //assume 120 days

        // Current time in seconds, to compare with payout paidOn / 1000.
        long curTimestamp = libDate.getCurrentTimeInLong() / 1000;
        // Negative when the balance already exceeds the threshold; it is clamped to 0 below, so
        // the estimate becomes 0 s.
        double needOn = poolPerWalletPaymentThreshold - curBalance;
        long estimatedInSecs = ((long) ((needOn < 0 ? 0 : needOn) / coinRate)) * 1000 / 1000;

        // Treats entry 0 as the latest payout. For example, last paid at 1,000,000 s, now
        // 1,001,000 s and an estimate of 600 s give 1,600 s after the payout, which is under 3600,
        // so the estimate becomes 1,003,600 - 1,001,000 = 2,600 s.
        if(listPayouts.size() > 0)
        {
            long lastPaymentTime = listPayouts.get(0).paidOn / 1000;
            if(curTimestamp + estimatedInSecs - lastPaymentTime < 3600)
                //if the calculated next payment is less than 1 hour after the last payout,
                //then schedule it one hour after the last payout
                estimatedInSecs = (lastPaymentTime + 3600) - curTimestamp;
        }

        if(estimatedInSecs < 0)
            estimatedInSecs = 0;

        return estimatedInSecs;
    }

    public static long computeNextPayment(double poolPerWalletPaymentThreshold, double curBalance, double coinRate)
    {
        coinRate = coinRate / 60.0; //coins per minute in, coins per second from here on
        if(coinRate <= 0) return 6 * 1728000; //assume 120 days

        // Unlike the overload above, needOn is not clamped and no one-hour spacing after the last
        // payout is applied.
        double needOn = poolPerWalletPaymentThreshold - curBalance;
        long estimatedInSecs = ((long) (needOn / coinRate)) * 1000 / 1000;

        // A balance above the threshold gives a negative estimate here, for example threshold 1.0
        // and balance 1.2, which becomes 0.
        if(estimatedInSecs < 0)
            estimatedInSecs = 0;

        return estimatedInSecs;
    }

    @Override
    public void threadWalletStat(mWallet wallet) {
        initThreadVariable();

        // Wallet data is cleared before the two requests start, so fields stay cleared until their
        // callbacks fill them.
        wallet.clearData();

        // The counter goes up once for each request started, just before that request is made.
        total_api_for_update++;
        getWalletStats(wallet);

        total_api_for_update++;
        getWalletHashrate(wallet);
    }

    @Override
    public void threadWorkersList() {
        // No request is made here, so the activity is refreshed right after the reset.
        initThreadVariable();

        //this is not used in metapool
        updateActivity();
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();

        // A new coin history is created on each run for the pool's first crypto key.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));

        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        // These four requests run concurrently and their callbacks can finish in any order;
        // getStatsMiner starts a fifth request after a valid parse.
        total_api_for_update++;
        getStatsMiner();

        total_api_for_update++;
        getPoolInfo();

        total_api_for_update++;
        getMinerPayouts();

        total_api_for_update++;
        getMinerRewardHistory();
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();

        total_api_for_update++;
        getMinerPayouts();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();

        total_api_for_update++;
        getPoolInfo();
    }

    @Override
    public void threadWorkerDetails(String worker) {
        //metapool does not have such feature
    }

    private void getWalletStats(final mWallet w)
    {
        // The ":miner" placeholder is replaced by the wallet address after formatting. The URL
        // comes from the provider's wallet field, while results go to w.
        String get_url = String.format("%s/address/:miner/stats", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), get_url);

        Request request = new Request.Builder().url(get_url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the call is only cancelled; the adapter refresh in onResponse runs
                // only once a response arrives.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type typeOfT = new TypeToken<minerStats>() {}.getType();

                    // Gson returns null for an empty body. The NullPointerException from isValid,
                    // like any other parse error, is caught below, so the refresh still runs.
                    minerStats myData = gson.fromJson(response.body().string(), typeOfT);

                    if(myData.isValid())
                        parseWalletStats(w, myData);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                updateActivityAdapter(w);
            }
        });
    }

    private void parseWalletStats(mWallet wallet, minerStats content)
    {
        // lastUpdated is set to the same instant as requestTime.
        wallet.requestTime = libDate.getCurrentTimeInLong();
        wallet.lastUpdated = wallet.requestTime;

        wallet.minerWorker = content.getWorkerCount();
        wallet.minerWorkerDied = content.getWorkerDiedCount();

        // Math.abs makes a negative balance show as positive before it is scaled by the pool's
        // crypto divisor.
        wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(content.getBalance()), this.wallet.pool.getCryptoDiv());
    }

    private void getWalletHashrate(final mWallet w)
    {
        String get_url = String.format("%s/address/:miner/history/hashrate?timebucket=15m", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), get_url);

        Request request = new Request.Builder().url(get_url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type typeOfT = new TypeToken<minerHashrateHistory>() {}.getType();

                    minerHashrateHistory myData = gson.fromJson(response.body().string(), typeOfT);

                    if(myData.isValid())
                        parseWalletHashrate(w, myData);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                updateActivityAdapter(w);
            }
        });
    }

    private void parseWalletHashrate(mWallet wallet, minerHashrateHistory content)
    {
        int hashratesCount = content.getHashratesHistoryCount();

        // An empty history leaves minerHashRate unchanged.
        if(hashratesCount <= 0) return;

        // getHashratesHistoryCount has just sorted the samples oldest first, so the last index
        // holds the newest sample.
        minerHashrateHistory.mHashrateHistory hash0 = content.getChartHashrate(hashratesCount - 1);

        double current = computeHashRateChart(chart_timestamp, hash0.getCurrentHashrate());

        wallet.minerHashRate = current;
    }

    private void getStatsMiner()
    {
        String get_url = String.format("%s/address/:miner/stats", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), get_url);

        Request request = new Request.Builder().url(get_url).build();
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
                    Type typeOfT = new TypeToken<minerStats>() {}.getType();

                    minerStats myData = gson.fromJson(response.body().string(), typeOfT);

                    if(myData.isValid())
                        parseStatsMiner(myData);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseStatsMiner(minerStats content)
    {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        // The worker is reset for the pool's crypto key before any of its values are set.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());

        // computeHashRate(-1) gives -1 × 10,000,000 = -10,000,000, a value that does not depend on
        // the response.
        double current = computeHashRate(-1);

        curProvider.curWorker.setReportedHashrate(current);

        curProvider.unpaidBalance = cryptoConvert.valueToCoin(content.getBalance(), this.wallet.pool.getCryptoDiv());
        curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(content.getTotalPaid(), this.wallet.pool.getCryptoDiv()));

        curProvider.workersActive = content.getWorkerCount();
        curProvider.workersDied = content.getWorkerDiedCount();
        curProvider.workersCount = content.getWorkerTotalCount();

        // The rate from the response is used only when no positive coinPerMin is already set.
        if(curProvider.coinPerMin <= 0) {
            curProvider.setCoinPerMin(cryptoConvert.valueToCoin(content.getRewardPerMinute(), this.wallet.pool.getCryptoDiv()));
        }

        // This chained request is counted here because threadMinerInfo did not count it.
        total_api_for_update++;
        getMinerHashrateHistory();
    }

    public double computeHashRate(double rate)
    {
        // Scales by 10,000,000; for example, 2 becomes 20,000,000.
        return rate * 10000000.0d;
    }

    public double computeHashRateChart(double timestamp_mins, double rate)
    {
        // Multiplies the sample by the constant and divides by the bucket length in seconds; for
        // example, rate 1 with a 15-minute bucket gives 17,179,869,184 / 900 ≈ 19,088,743.5.
        return (rate * 17179869184.0d) / (timestamp_mins * 60.0d);
    }

    private void getMinerHashrateHistory()
    {
        String get_url = String.format("%s/address/:miner/history/hashrate?timebucket=15m", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), get_url);

        Request request = new Request.Builder().url(get_url).build();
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
                    Type typeOfT = new TypeToken<minerHashrateHistory>() {}.getType();

                    minerHashrateHistory myData = gson.fromJson(response.body().string(), typeOfT);

                    if(myData.isValid())
                        parseMinerHashrateHistory(myData);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerHashrateHistory(minerHashrateHistory content)
    {
        // The lists are cleared before the count check, so an empty response leaves the charts
        // empty.
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();

        int count = content.getHashratesHistoryCount();

        if(count <= 0) return;

        int actCount = 0;
        // getTimestamp returns whole seconds, so multiplying by 1000 gives milliseconds without
        // the sub-second part; for example, 1,234,567 ms comes back as 1,234,000.
        long lastTime = content.getChartHashrate(count - 1).getTimestamp() * 1000;
        double current = 0;
        double totalHashes = 0;
        double average = 0;

        //moving average over the last 12 samples; the newest sample is left out
        for(int i = 0; i < count - 1; i++)
        {
            minerHashrateHistory.mHashrateHistory hash = content.getChartHashrate(i);
            current = computeHashRateChart(chart_timestamp, hash.getCurrentHashrate());

            totalHashes += current;

            // From the thirteenth sample on, the sample twelve places back is subtracted, so the
            // sum always covers the last 12; at i = 12 it holds samples 1 to 12.
            if(i >= 12)
            {
                totalHashes -= computeHashRateChart(chart_timestamp, content.getChartHashrate(i - 12).getCurrentHashrate());
                actCount = 12;
            }
            else
                actCount++;

            // Before the window fills, the sum is divided by i + 1; for example, at i = 2 it is
            // divided by 3.
            average = totalHashes / (double) actCount;

            // historyTime stores seconds, while statisticTime below stores milliseconds.
            curProvider.historyTime.add(hash.getTimestamp());
            curProvider.historyCurrent.add((float) current);
            curProvider.historyAverage.add((float) average);
        }

        // current and average come from sample count - 2; with a single sample the loop does not
        // run and both stay 0.
        curProvider.statisticTime = lastTime;

        curProvider.curWorker.setLastSeenShares(lastTime);
        curProvider.curWorker.setAverageHashrate(average);
        curProvider.curWorker.setCurrentHashrate(current);
        // All three share counts are set to -1.
        curProvider.curWorker.setValidShares(-1);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);
        curProvider.setRewardHashrateReference(this.getHashrateByUserPref());
    }

    private void getMinerRewardHistory()
    {
        String get_url = String.format("%s/address/:miner/history/payout?timebucket=60m", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug,getClass().getSimpleName(), get_url);

        Request request = new Request.Builder().url(get_url).build();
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
                    Type typeOfT = new TypeToken<minerRewardHistory>() {}.getType();

                    minerRewardHistory myData = gson.fromJson(response.body().string(), typeOfT);

                    if(myData.isValid())
                        parseMinerRewardHistory(myData);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerRewardHistory(minerRewardHistory content)
    {
        // Both lists are cleared before the count check, so an empty response leaves the share
        // chart empty.
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();

        int count = content.getRewardHistoryCount();

        if(count <= 0) return;

        for(int i = 0; i < count; i++)
        {
            minerRewardHistory.mReward reward = content.getReward(i);

            curProvider.historyTimeShare.add(reward.getTimestamp());
            curProvider.historyShare.add((float) reward.getValue());
        }
    }

    private void getMinerPayouts()
    {
        String get_url = String.format("%s/address/:miner/tx/page/0", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), get_url);

        Request request = new Request.Builder().url(get_url).build();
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
                    Type typeOfT = new TypeToken<minerPayouts>() {}.getType();

                    minerPayouts myData = gson.fromJson(response.body().string(), typeOfT);

                    if(myData.isValid())
                        parseMinerPayouts(myData);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerPayouts(minerPayouts content)
    {
        curProvider.dataPayouts.clear();
        long correlationTimestamp = -1;

        int count = content.getMinerTotalTransactions();

        // The payout list is already cleared; returning here leaves the total duration and total
        // amount untouched.
        if(count <= 0) return;

        //duration of each payout is the time since the following (older) payout
        ArrayList<minerPayouts.mPayments> payments = content.getPaymentsData();
        double totalPaidCoin = 0.0;

        for(int i = 0; i < count; i++)
        {
            long timestamp = -1;
            minerPayouts.mPayments payment = payments.get(i);

            // The last, oldest payment has no older neighbour, so its duration stays -1.
            if(i < (count - 1))
            {
                minerPayouts.mPayments nextPayment = payments.get(i + 1);

                // Payment times are in milliseconds here; 1,700,000,000,000 minus
                // 1,699,913,600,000 gives 86,400 s.
                timestamp = (payment.getTimestamp() - nextPayment.getTimestamp()) / 1000;

                // The sum restarts at 0 on the first payment, so it ends as the newest timestamp
                // minus the oldest, in seconds.
                correlationTimestamp = (i == 0 ? 0 : correlationTimestamp) + timestamp;
            }

            mPayout nPayout = new mPayout();
            nPayout.amount = cryptoConvert.valueToCoin(payment.getAmount(), this.wallet.pool.getCryptoDiv());
            nPayout.txHash = payment.getHash();
            nPayout.paidOn = payment.getTimestamp();
            nPayout.setDuration(timestamp);

            totalPaidCoin += nPayout.amount;

            curProvider.dataPayouts.add(nPayout);
        }

        // With only one payment, the total duration stays -1.
        curProvider.setPayoutTotalDuration(correlationTimestamp);

        // The summed amount is used only when parseStatsMiner has not already set a positive
        // total; the two callbacks can run in either order.
        if(curProvider.payoutTotalAmount <= 0)
            curProvider.setPayoutTotalAmount(totalPaidCoin);
    }

    private void getPoolInfo()
    {
        // This is a pool-wide request, so no wallet address is inserted.
        String get_url = String.format("%s/pool/stats", wallet.pool.getPoolApi());

        libString.printdebug(bdebug, getClass().getSimpleName(),get_url);

        Request request = new Request.Builder().url(get_url).build();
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
                    Type typeOfT = new TypeToken<poolStats>() {}.getType();

                    poolStats myData = gson.fromJson(response.body().string(), typeOfT);

                    if(myData.isValid())
                        parsePoolInfo(myData);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parsePoolInfo(poolStats content)
    {
        curProvider.pools.networkHashrate = content.getNetworkHashrate();
        curProvider.pools.networkDifficulty = content.getNetworkDifficulty();
        curProvider.pools.networkBlockTime = content.getBlockTime();

        curProvider.pools.poolHashRate = content.getPoolHashrate();
        curProvider.pools.poolActiveMiners = content.getMinerCount();
        curProvider.pools.poolActiveWorkers = content.getWorkerCount();
        curProvider.pools.blocksPerHour = content.getBlocksReward();
        curProvider.pools.lastBlockMinedNumber = content.getBlocksLast24H();
        curProvider.pools.lastBlockMinedTime = content.getLastBlockFoundTime();

        // The minimum payout is taken from the response only while none is set, so the first
        // positive value is kept.
        if(curProvider.minPayout <= 0) {
            double minPayout = cryptoConvert.valueToCoin(content.getMinimumPayment(), this.wallet.pool.getCryptoDiv());
            curProvider.setMinPayout(minPayout);
        }
    }
}
