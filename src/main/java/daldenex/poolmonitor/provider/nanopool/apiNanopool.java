/*
 * Fetches miner, worker, payout, network and pool statistics from the pool's HTTP JSON API and
 * writes them into the shared curProvider or into a given mWallet. Each thread entry point resets
 * thread state, raises total_api_for_update for each response it expects, and queues asynchronous
 * OkHttp calls that return at once. Responses are parsed with Gson on OkHttp's callback threads
 * and checked with isValid before a parse method runs; each onResponse then calls updateActivity,
 * or updateActivityAdapter for wallet requests. Several parsers queue a follow-up request that
 * reads state they have just written: load account leads to approximated earnings, worker list to
 * per-worker averages, and hashrate chart to current chart. Raw hashrates are multiplied by a
 * per-coin factor chosen in initPoolVariable, which also sets the difficulty and share
 * coefficients used for network hashrate and the share-based average.
 */
package daldenex.poolmonitor.provider.nanopool;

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
import daldenex.poolmonitor.provider.mWorker;
import daldenex.poolmonitor.service.processLoop;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiNanopool extends baseProvider
{
    /**
     * Multiplier that computeHashRate applies to every hashrate read from the API. It is 1e6 for
     * ETH, ETC, CFX, ERG and RVN, and 1 for ZEC, XMR and any other key, because initPoolVariable
     * has no default branch.
     */
    private double mult_hashrate = 1.0F;
    /**
     * Scales the 12-sample rolling share average in parseMinerHashrateChart. It is set per coin in
     * initPoolVariable and overwritten by parsePoolConfig whenever a pool config is parsed.
     */
    private float shareCoeff = 1.0F;
    /**
     * Multiplies the network difficulty before parseNetworkInfo divides it by block time.
     */
    private double diffCoeff = 1.0D;

    /**
     * Returns (target - current) divided by (rate / 60), truncated toward zero to a long.
     * Multiplying by 1000 and then dividing by 1000 gives back the same whole number as long as
     * the product does not overflow. Example: target 100, current 40 and rate 120 give 60 / 2.0 =
     * 30. A rate of zero or below returns the fixed fallback instead of dividing. A current value
     * already past the target gives a negative quotient, which is clamped to 0.
     */
    public static long computeNextPayment(double target, double current, double rate) {
        if (rate <= 0.0D) {
            return 10368000L;
        }
        long l = 1000L * (long)((target - current) / (rate / 60.0D)) / 1000L;
        if (l < 0L)
            l = 0L;
        return l;
    }

    /**
     * Both constructors call initPoolVariable right after super, so the three coefficients are in
     * place before any thread method queues a request. Only the wallet's pool crypto key is read
     * here.
     */
    public apiNanopool(baseCrypto crypto, mWallet wallet) {
        super(crypto, wallet);
        this.initPoolVariable(wallet);
    }

    /**
     * Same setup as the crypto-based constructor, starting from a processLoop instead.
     */
    public apiNanopool(processLoop loop, mWallet wallet) {
        super(loop, wallet);
        this.initPoolVariable(wallet);
    }

    /**
     * Chooses the three coefficients from wallet.pool.cryptoKey. A key outside the six cases
     * leaves the fields as they are, which is 1 for all of them on a new object. A null key makes
     * the string switch throw NullPointerException.
     */
    public void initPoolVariable(mWallet wallet)
    {
        String str = wallet.pool.cryptoKey;
        switch (str) {
            case "ETH":
            case "ETC":
                this.mult_hashrate = 1000000.0D;
                this.diffCoeff = 1.0D;
                this.shareCoeff = 8.5F;
                break;
            case "CFX":
                this.mult_hashrate = 1000000.0D;
                this.diffCoeff = 1.0D;
                this.shareCoeff = 0.9F;
                break;
            case "ERG":
                this.mult_hashrate = 1000000.0D;
                this.diffCoeff = 1.0D;
                this.shareCoeff = 0.18F;
                break;
            case "RVN":
                this.mult_hashrate = 1000000.0D;
                this.diffCoeff = 1000000000.0D;
                this.shareCoeff = 0.168F;
                break;
            case "ZEC":
                this.mult_hashrate = 1.0D;
                this.diffCoeff = 10000.0D;
                this.shareCoeff = 5.64F;
                break;
            case "XMR":
                this.mult_hashrate = 1.0D;
                this.diffCoeff = 1.0D;
                this.shareCoeff = 52.5F;
                break;
        }
    }

    /**
     * Clears the wallet's previous figures and then queues two independent requests, one for
     * balance and hashrate and one for worker counts. Both write into the given wallet, not into
     * curProvider. The counter is raised before each request is queued, so it already covers the
     * response when that callback arrives.
     */
    @Override
    public void threadWalletStat(mWallet wallet) {
        this.initThreadVariable();
        wallet.clearData();

        this.total_api_for_update += 1;
        this.getWalletStat(wallet);

        this.total_api_for_update += 1;
        this.getWorkerDied(wallet);
    }

    /**
     * Replaces curProvider.coinHistory with a new object for the pool's first crypto key;
     * threadNetworkAndPoolInfo later tests that object with isValid. The method then asks for coin
     * prices and starts three request chains.
     */
    @Override
    public void threadMinerInfo() {
        this.initThreadVariable();
        this.curProvider.coinHistory = new mCoinHistory(this.wallet.pool.getCryptoKey(0));
        this.threadCoinAndCurrencyPriceFromOurServer(this.curProvider.curExchangePrimary.getExchangerSymbolTo(true), this.curProvider.curExchangeSecondary.getExchangerSymbolTo(true), mCrypto.getCoinExchangerKey(this.baseCrypto), mCrypto.getCoinExchangerKey(this.wallet.pool.cryptoKey));
        this.total_api_for_update += 1;
        this.getMinerLoadAccount();

        // There are two increments for one call because parseMinerWorkers queues the per-worker
        // average request from inside the first response.
        this.total_api_for_update += 1;
        this.total_api_for_update += 1;
        this.getMinerWorkers();

        // Again two increments, because the chart parser always queues the current-hashrate chart
        // as a second request. An empty worker name leaves the URL ending in the miner address
        // followed by a slash.
        this.total_api_for_update += 1;
        this.total_api_for_update += 1;
        this.getMinerHashrateChart("");
    }

    /**
     * The increment before the call and the one after it cover the worker list and the averages
     * request that the list response chains.
     */
    @Override
    public void threadWorkersList() {
        this.initThreadVariable();
        this.total_api_for_update += 1;
        this.getMinerWorkers();

        this.total_api_for_update += 1;
    }

    /**
     * Runs the same chart chain as threadMinerInfo, but for one named worker. The two increments
     * cover the chart and its current-chart follow-up.
     */
    @Override
    public void threadWorkerDetails(String workerName) {
        this.initThreadVariable();
        this.total_api_for_update += 1;
        this.total_api_for_update += 1;
        this.getMinerHashrateChart(workerName);
    }

    /**
     * Queues six independent pool and network requests, each counted before it is queued. They may
     * finish in any order, since each parser writes its own fields of curProvider.pools.
     */
    @Override
    public void threadNetworkAndPoolInfo() {
        this.initThreadVariable();
        this.total_api_for_update += 1;
        this.getNetworkInfo();
        this.total_api_for_update += 1;
        this.getPoolHashrate();
        this.total_api_for_update += 1;
        this.getPoolActiveMinersOrWorkers(0);
        this.total_api_for_update += 1;
        this.getPoolActiveMinersOrWorkers(1);
        this.total_api_for_update += 1;
        this.getPoolRecentBlocks();
        this.total_api_for_update += 1;
        this.getPoolBlockCount24Hour();
        // The history request is counted only when it is actually sent, so the counter matches the
        // queued calls. Among the methods here, threadMinerInfo is the one that replaces
        // coinHistory.
        if (this.curProvider.coinHistory.isValid()) {
            this.total_api_for_update += 1;
            this.getWhattomineHistory(this.curProvider.coinHistory, this.getHashrateByUserPref());
        }
    }

    /**
     * Sends one request; parseMinerPayouts rebuilds the payout list from scratch.
     */
    @Override
    public void threadPayouts() {
        this.initThreadVariable();
        this.total_api_for_update += 1;
        this.getMinerPayouts();
    }

    /**
     * Scales a raw API hashrate by mult_hashrate. For example, an ETH value of 45.5 becomes
     * 45,500,000, while an XMR value stays unchanged.
     */
    private double computeHashRate(double hashrate) {
        return hashrate * this.mult_hashrate;
    }

    /**
     * Fetches app.config.json from the pool API root. When Gson returns a non-null object, it goes
     * to parsePoolConfig; an exception while reading or parsing is printed, and the activity
     * update still runs.
     */
    private void getPoolConfig() {
        String str = String.format("%s/app.config.json", new Object[]{this.wallet.pool.getPoolApi()});
        libString.printdebug(this.bdebug, getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            // A transport failure cancels the call and is counted like a response.
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<nanoConfig>() {}.getType();
                    nanoConfig configLoaded = (nanoConfig)gson.fromJson(response.body().string(), type);
                    if (configLoaded != null) {
                        parsePoolConfig(configLoaded);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Copies only shareCoeff, so the hashrate multiplier and the difficulty coefficient keep their
     * initPoolVariable values. Share averages built after this point use the pool's figure.
     */
    private void parsePoolConfig(nanoConfig config) {
        try {
            this.shareCoeff = config.shareCoeff;
        } catch (Exception e) {
        }
    }

    private void getWalletStat(mWallet targetWallet) {
        // The ":miner" placeholder is replaced after formatting, using this provider's wallet
        // address; the results go into targetWallet.
        String str = String.format("%s/load_account/:miner", new Object[] { this.wallet.pool.getPoolApi() }).replace(":miner", this.wallet.getWalletAddress());
        libString.printdebug(this.bdebug, getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerLoadAccount>() {
                    }.getType();
                    minerLoadAccount account = (minerLoadAccount)gson.fromJson(response.body().string(), type);
                    // Gson returns null for an empty body. The NullPointerException that isValid
                    // then throws is caught below, so updateActivityAdapter still runs.
                    if (account.isValid()) {
                        parseWalletStat(targetWallet, account);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(targetWallet);
            }
        });
    }

    /**
     * requestTime and lastUpdated get the same instant. The reported hashrate is used only when
     * both the provider flag and the pool setting are true; every other combination uses the
     * current hashrate. The balance goes through Math.abs before conversion, so a negative raw
     * balance is stored as a positive amount.
     */
    private void parseWalletStat(mWallet targetWallet, minerLoadAccount account) {
        targetWallet.requestTime = libDate.getCurrentTimeInLong();
        targetWallet.lastUpdated = targetWallet.requestTime;
        if (this.reportedHashrateAsReference) {
            if (targetWallet.pool.getPoolReported()) {
                targetWallet.minerHashRate = computeHashRate(account.data.userParams.reported);
            } else {
                targetWallet.minerHashRate = computeHashRate(account.data.userParams.hashrate);
            }
        } else {
            targetWallet.minerHashRate = computeHashRate(account.data.userParams.hashrate);
        }
        targetWallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(account.data.userParams.balance), this.wallet.pool.getCryptoDiv());
    }

    private void getWorkerDied(mWallet targetWallet) {
        String str = String.format("%s/workers/:miner/0/10000/id_ASC_all", new Object[] { this.wallet.pool.getPoolApi() }).replace(":miner", this.wallet.getWalletAddress());
        libString.printdebug(this.bdebug, getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerWorkers>() {
                    }.getType();
                    minerWorkers workers = (minerWorkers)gson.fromJson(response.body().string(), type);
                    if (workers.isValid()) {
                        parseWorkerDied(targetWallet, workers);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(targetWallet);
            }
        });
    }

    /**
     * Online workers are the total minus the offline ones; for example, count 7 with 2 offline
     * gives 5 online and 2 died.
     */
    private void parseWorkerDied(mWallet targetWallet, minerWorkers workers) {
        targetWallet.minerWorker = (workers.data.count - workers.data.offline);
        targetWallet.minerWorkerDied = workers.data.offline;
    }

    /**
     * Hits the same endpoint as getWalletStat, but the parsed account goes into curProvider
     * instead of a wallet.
     */
    private void getMinerLoadAccount() {
        String str = String.format("%s/load_account/:miner", new Object[] { this.wallet.pool.getPoolApi() }).replace(":miner", this.wallet.getWalletAddress());
        libString.printdebug(this.bdebug, getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerLoadAccount>() {
                    }.getType();
                    minerLoadAccount account = (minerLoadAccount)gson.fromJson(response.body().string(), type);
                    if (account.isValid()) {
                        parseMinerLoadAccount(account);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * All three curWorker hashrates go through computeHashRate; the average comes from the h6
     * entry of avgHashRate. Invalid and stale shares are reset to 0 on every load.
     */
    private void parseMinerLoadAccount(minerLoadAccount account) {
        this.curProvider.requestTime = libDate.getCurrentTimeInLong();
        this.curProvider.curWorker.setReportedHashrate(computeHashRate(account.data.userParams.reported));
        this.curProvider.curWorker.setCurrentHashrate(computeHashRate(account.data.userParams.hashrate));
        this.curProvider.curWorker.setAverageHashrate(computeHashRate(account.data.avgHashRate.h6));
        this.curProvider.curWorker.setInvalidShares(0);
        this.curProvider.curWorker.setStaleShares(0);
        this.curProvider.setWorkersCount(account.data.userParams.w_count);
        this.curProvider.setUnpaidBalance(cryptoConvert.valueToCoin(account.data.userParams.balance, this.wallet.pool.getCryptoDiv()));
        this.curProvider.setImmatureBalance(cryptoConvert.valueToCoin(account.data.userParams.balance_unconfirmed, this.wallet.pool.getCryptoDiv()));
        this.curProvider.setMinPayout(account.data.userParams.min_payout);
        this.curProvider.setRewardHashrateReference(getHashrateByUserPref());
        // This call must stay last, because the earnings URL reads curWorker.averageHashrate,
        // which is set a few lines above.
        getMinerApproximatedEarning();
    }

    private void getMinerApproximatedEarning() {
        // The average is divided by mult_hashrate to undo computeHashRate, then formatted with
        // Locale.US so the decimal separator in the path is always a dot. For example, an ETH
        // average of 12,500,000 becomes "12.500".
        String str = String.format("%s/approximated_earnings/:hashrate", new Object[] { this.wallet.pool.getPoolApi() }).replace(":hashrate", String.format(Locale.US, "%.3f", new Object[] { Double.valueOf(this.curProvider.curWorker.averageHashrate / this.mult_hashrate) }));
        libString.printdebug(this.bdebug, getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerApproximatedEarning>() {
                    }.getType();
                    minerApproximatedEarning earning = (minerApproximatedEarning)gson.fromJson(response.body().string(), type);
                    if (earning.isValid()) {
                        parseMinerApproximatedEarning(earning);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Stores the per-minute coin, dollar and bitcoin figures. setComputeCoinUsdBtcConvertion is
     * called only while convCoinPerBtc is zero or negative, so a rate that is already set is kept.
     */
    private void parseMinerApproximatedEarning(minerApproximatedEarning earning) {
        this.curProvider.setCoinPerMin(earning.data.minute.coins);
        this.curProvider.setUsdPerMin(earning.data.minute.dollars);
        this.curProvider.setBtcPerMin(earning.data.minute.bitcoins);
        if (this.curProvider.convCoinPerBtc <= 0.0D) {
            this.curProvider.setComputeCoinUsdBtcConvertion();
        }
    }

    /**
     * Uses the same URL as getWorkerDied, but the full worker list goes into curProvider.
     */
    private void getMinerWorkers() {
        String str = String.format("%s/workers/:miner/0/10000/id_ASC_all", new Object[] { this.wallet.pool.getPoolApi() }).replace(":miner", this.wallet.getWalletAddress());
        libString.printdebug(this.bdebug, getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerWorkers>() {
                    }.getType();
                    minerWorkers workers = (minerWorkers)gson.fromJson(response.body().string(), type);
                    if (workers.isValid()) {
                        parseMinerWorkers(workers);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Rebuilds curProvider.dataWorkers from scratch on every response, so workers missing from the
     * latest response disappear.
     */
    private void parseMinerWorkers(minerWorkers workers) {
        this.curProvider.dataWorkers.clear();
        int size = workers.data.workers.size();
        for (int i = 0; i < size; i++) {
            minerWorkers.mWorkers item = (minerWorkers.mWorkers)workers.data.workers.get(i);
            mWorker worker = new mWorker(this.wallet.pool.getCryptoKey());
            worker.statisticTime = libDate.getCurrentTimeInLong();
            // lastshare is multiplied by 1000, the same scaling this class applies to every API
            // date.
            worker.lastSeenShares = (1000L * item.lastshare);
            worker.workerName = item.id;
            worker.reportedHashrate = computeHashRate(item.reported);
            // The hashrate arrives as text and is parsed by stringToDouble with 0.0 passed as the
            // fallback. The reported value is used as it arrives.
            worker.currentHashrate = computeHashRate(libConvert.stringToDouble(item.hashrate, 0.0D));
            // validShares is filled from the rating field; stale and invalid shares are set to 0.
            worker.validShares = item.rating;
            worker.staleShares = 0.0D;
            worker.invalidShares = 0.0D;
            this.curProvider.addWorker(worker);
        }
        // The order comes from mWorker's own comparison. parseMinerWorkersAverage matches averages
        // by index into this sorted list.
        Collections.sort(this.curProvider.dataWorkers);
        // The counts come from the number of entries; for example, 4 entries with 1 offline give 4
        // total, 3 active and 1 died.
        this.curProvider.setWorkersCount(size);
        this.curProvider.setWorkersActiveCount(size - workers.data.offline);
        this.curProvider.setWorkersDiedCount(workers.data.offline);
        // The average request is queued after sorting and counting, because its parser indexes
        // dataWorkers and reads getWorkersCount.
        getMinerWorkersAverage();
    }

    private void getMinerWorkersAverage() {
        String str = String.format("%s/avghashrateworkers/:miner/6", new Object[] { this.wallet.pool.getPoolApi() }).replace(":miner", this.wallet.getWalletAddress());
        libString.printdebug(this.bdebug, getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerAvgHashrateWorkers>() {
                    }.getType();
                    minerAvgHashrateWorkers workers = (minerAvgHashrateWorkers)gson.fromJson(response.body().string(), type);
                    if (workers.isValid()) {
                        parseMinerWorkersAverage(workers);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Pairs averages with workers by position, not by name. Taking the minimum keeps the index
     * inside both lists: with 5 workers and 3 averages, the first 3 sorted workers are updated and
     * the other 2 keep their averageHashrate.
     */
    private void parseMinerWorkersAverage(minerAvgHashrateWorkers workers) {
        int count = Math.min(this.curProvider.getWorkersCount(), workers.data.size());
        for (int i = 0; i < count; i++)
            this.curProvider.dataWorkers.get(i).averageHashrate = computeHashRate(workers.data.get(i).hashrate);
    }

    private void getMinerPayouts() {
        String str = String.format("%s/payments/:miner/0/100", new Object[] { this.wallet.pool.getPoolApi() }).replace(":miner", this.wallet.getWalletAddress());
        libString.printdebug(this.bdebug, getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerPayouts>() {
                    }.getType();
                    minerPayouts payouts = (minerPayouts)gson.fromJson(response.body().string(), type);
                    if (payouts.isValid()) {
                        parseMinerPayouts(payouts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerPayouts(minerPayouts payouts) {
        // Rebuilds the payout list on every response. Amounts go through the pool's crypto
        // divisor, and dates are scaled by 1000 into paidOn.
        this.curProvider.dataPayouts.clear();
        int size = payouts.data.size();
        // The total starts at -1 and stays -1 with fewer than two payouts. Example: dates 3000,
        // 2000 and 500 give durations 1000, 1500 and -1, and a total of 2500.
        long totalDuration = -1L;
        double totalAmount = 0.0D;
        for (int i = 0; i < size; i++) {
            minerPayouts.mPayout item = (minerPayouts.mPayout)payouts.data.get(i);
            mPayout payout = new mPayout();
            payout.amount = cryptoConvert.valueToCoin(item.amount, this.wallet.pool.getCryptoDiv());
            payout.txHash = item.txHash;
            payout.paidOn = item.date * 1000L;
            long duration = -1L;
            if (i < size - 1) {
                minerPayouts.mPayout next = (minerPayouts.mPayout)payouts.data.get(i + 1);
                // Each duration is the gap to the following entry, so it is positive only when
                // entries run newest first.
                duration = item.date - next.date;
                // On the first pair, the -1 starting value is replaced by 0 before adding, so it
                // never enters the sum.
                totalDuration = (i == 0 ? 0L : totalDuration) + duration;
            }
            payout.setDuration(duration);
            // The total amount includes every payout, even the last one, which has no duration.
            totalAmount += payout.amount;
            this.curProvider.dataPayouts.add(payout);
        }
        this.curProvider.setPayoutTotalDuration(totalDuration);
        this.curProvider.setPayoutTotalAmount(totalAmount);
    }

    private void getNetworkInfo() {
        // Requests block statistics; the parser reads only the first entry of the list that comes
        // back.
        String str = String.format("%s/block_stats/0/1", new Object[] { this.wallet.pool.getPoolApi() });
        libString.printdebug(this.bdebug, getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<networkBlockStats>() {
                    }.getType();
                    networkBlockStats stats = (networkBlockStats)gson.fromJson(response.body().string(), type);
                    if (stats.isValid()) {
                        parseNetworkInfo(stats);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * An empty list returns early and leaves the previous network values in place. The hashrate is
     * difficulty × diffCoeff / block time, truncated to a long. Difficulty 1.2e16 with block time
     * 12 gives 1e15 for ETH. For RVN, difficulty 100000 × 1e9 over 60 gives 1666666666666. A block
     * time of 0 makes the double division give Infinity, which casts to Long.MAX_VALUE, or NaN
     * when the difficulty is also 0, which casts to 0.
     */
    private void parseNetworkInfo(networkBlockStats stats) {
        if (stats.data.size() <= 0)
            return;
        networkBlockStats.mBlockStats blockStats = (networkBlockStats.mBlockStats)stats.data.get(0);
        this.curProvider.pools.networkBlockTime = blockStats.block_time;
        this.curProvider.pools.networkDifficulty = blockStats.difficulty;
        this.curProvider.pools.networkHashrate = ((long)(this.curProvider.pools.networkDifficulty * this.diffCoeff / (double)blockStats.block_time));
    }

    private void getPoolHashrate() {
        String str = String.format("%s/pool/hashrate", new Object[] { this.wallet.pool.getPoolApi() });
        libString.printdebug(this.bdebug, getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<simpleDouble>() {
                    }.getType();
                    simpleDouble value = (simpleDouble)gson.fromJson(response.body().string(), type);
                    if (value.isValid()) {
                        parsePoolHashrate(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * The pool hashrate is scaled with the same multiplier as the miner hashrates.
     */
    private void parsePoolHashrate(simpleDouble value) {
        this.curProvider.pools.poolHashRate = computeHashRate(value.data);
    }

    /**
     * Type 1 selects the active-workers URL. The type is captured by the callback and handed to
     * the parser, so each result reaches its own field even when both requests are in flight.
     */
    private void getPoolActiveMinersOrWorkers(int type) {
        String str = String.format("%s/pool/activeminers", new Object[] { this.wallet.pool.getPoolApi() });
        if (type == 1) {
            str = String.format("%s/pool/activeworkers", new Object[] { this.wallet.pool.getPoolApi() });
        }
        libString.printdebug(this.bdebug, getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type resultType = new TypeToken<simpleInt>() {
                    }.getType();
                    simpleInt value = (simpleInt)gson.fromJson(response.body().string(), resultType);
                    if (value.isValid()) {
                        parsePoolActiveMinersOrWorkers(type, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * 0 writes active miners; any other value writes active workers.
     */
    private void parsePoolActiveMinersOrWorkers(int type, simpleInt value) {
        if (type == 0) {
            this.curProvider.pools.poolActiveMiners = value.data;
        } else {
            this.curProvider.pools.poolActiveWorkers = value.data;
        }
    }

    private void getPoolRecentBlocks() {
        String str = String.format("%s/pool/recentblocks/1", new Object[] { this.wallet.pool.getPoolApi() });
        libString.printdebug(this.bdebug, getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<poolRecentBlocks>() {
                    }.getType();
                    poolRecentBlocks blocks = (poolRecentBlocks)gson.fromJson(response.body().string(), type);
                    if (blocks.isValid()) {
                        parsePoolRecentBlocks(blocks);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Only the first entry is used, and an empty list leaves the previous values in place. The
     * block date is scaled by 1000 like the other dates.
     */
    private void parsePoolRecentBlocks(poolRecentBlocks blocks) {
        if (blocks.data.size() <= 0)
            return;
        poolRecentBlocks.mRecentBlock block = (poolRecentBlocks.mRecentBlock)blocks.data.get(0);
        this.curProvider.pools.lastBlockMinedNumber = block.block_number;
        this.curProvider.pools.lastBlockMinedTime = (block.date * 1000L);
    }

    private void getPoolBlockCount24Hour() {
        String str = String.format("%s/pool/count_blocks/24", new Object[] { this.wallet.pool.getPoolApi() });
        libString.printdebug(this.bdebug, getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<poolCountBlocks>() {
                    }.getType();
                    poolCountBlocks blocks = (poolCountBlocks)gson.fromJson(response.body().string(), type);
                    if (blocks.isValid()) {
                        parsePoolBlockCount24Hour(blocks);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Uncles count alongside regular blocks over the 24-hour span; for example, 30 blocks and 6
     * uncles give 1.5 per hour.
     */
    private void parsePoolBlockCount24Hour(poolCountBlocks blocks) {
        double d = 24.0D;
        this.curProvider.pools.blocksPerHour = ((blocks.data.count + blocks.data.uncle_count) / d);
    }

    private void getMinerHashrateChart(final String worker) {
        // ":worker" is replaced after ":miner". The final worker string is captured and passed
        // both to the parser and on to getMinerCurrentChart.
        String str = String.format("%s/hashratechart/:miner/:worker", new Object[] { this.wallet.pool.getPoolApi() }).replace(":miner", this.wallet.getWalletAddress()).replace(":worker", worker);
        libString.printdebug(this.bdebug, getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerHashrateChart>() {
                    }.getType();
                    minerHashrateChart chart = (minerHashrateChart)gson.fromJson(response.body().string(), type);
                    if (chart.isValid()) {
                        parseMinerHashrateChart(worker, chart);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Clears all eight history lists first. That includes historyCurrent, which
     * getMinerCurrentChart fills afterwards, and the invalid and stale lists, which nothing in
     * this class refills.
     */
    private void parseMinerHashrateChart(String worker, minerHashrateChart chart) {
        this.curProvider.historyTime.clear();
        this.curProvider.historyReported.clear();
        this.curProvider.historyCurrent.clear();
        this.curProvider.historyAverage.clear();
        this.curProvider.historyTimeShare.clear();
        this.curProvider.historyValid.clear();
        this.curProvider.historyInvalid.clear();
        this.curProvider.historyStale.clear();

        // number of samples in the rolling share average
        int shareavghour = 12;

        // The data is sorted and filled before the window is chosen, so the window and the rolling
        // sum work on the sorted, filled series.
        Collections.sort(chart.data);
        chart.fillEmptyData(600L);

        int total = chart.data.size();
        int startIdx = 0;

        // Only the last 144 points (12 × 12) in sorted order are published; with 200 points,
        // startIdx is 56.
        if (total > 12 * 12)
            startIdx = total - 12 * 12;

        float sum = 0;

        // Init sum
        for (int i = 0; i < startIdx; i++) {
            // Running the window over the skipped points means the first published average already
            // covers the 12 samples before it, instead of starting from zero.
            sum += chart.data.get(i).shares;
            if (i >= shareavghour) {
                sum -= chart.data.get(i - shareavghour).shares;
            }
        }


        for (int idx = startIdx; idx < total; idx++) {
            minerHashrateChart.mHashrateChart point = chart.data.get(idx);

            sum += point.shares;
            // The sum holds the shares of at most 12 points ending at idx; at idx 20, it covers
            // points 9 through 20.
            if (idx >= shareavghour) {
                sum -= chart.data.get(idx - shareavghour).shares;
            }
            // The divisor is always 12, even before 12 samples exist, so the first averages of a
            // short chart come out lower. Example: 12 points of 2 shares with the ETH coefficient
            // 8.5 give 24 / 12 × 8.5 = 17, which computeHashRate turns into 17,000,000.
            float avg = sum / shareavghour * this.shareCoeff;

            this.curProvider.historyTime.add(point.date);
            this.curProvider.historyTimeShare.add(point.date);
            // historyReported gets the chart's hashrate scaled and then divided by 1000, while
            // historyAverage is scaled only.
            this.curProvider.historyReported.add(((float)computeHashRate(point.hashrate)) / 1000.0F);
            this.curProvider.historyValid.add(point.shares);
            this.curProvider.historyAverage.add((float) computeHashRate(avg));
        }
        // This guard means an empty chart leaves the statistic time and the curWorker share fields
        // as they were; the current-chart request below is still queued.
        if (total > 0) {
            minerHashrateChart.mHashrateChart last = (minerHashrateChart.mHashrateChart)chart.data.get(total - 1);
            this.curProvider.setStatisticTime(libDate.getCurrentTimeInLong());
            this.curProvider.curWorker.setLastSeenShares(1000L * last.date);
            this.curProvider.curWorker.setValidShares(last.shares);
        }
        // Queued after the history lists are rebuilt, because parseMinerCurrentChart sizes its
        // output from historyTime.
        getMinerCurrentChart(worker);
    }


    private void getMinerCurrentChart(String worker) {
        String str = String.format("%s/history/:miner/:worker", new Object[]{this.wallet.pool.getPoolApi()}).replace(":miner", this.wallet.getWalletAddress()).replace(":worker", worker);
        libString.printdebug(this.bdebug, this.getClass().getSimpleName(), str);
        Request request = new Request.Builder().url(str).build();
        this.http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerHashrateChart>() {
                    }.getType();
                    minerHashrateChart chart = gson.fromJson(response.body().string(), type);
                    if (chart.isValid()) {
                        apiNanopool.this.parseMinerCurrentChart(chart);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                apiNanopool.this.updateActivity();
            }
        });
    }

    /**
     * Appends only the last historyTime.size() points, so historyCurrent lines up with the tail of
     * the series built in parseMinerHashrateChart. A 300-point chart against 144 history entries
     * starts at 156 and adds 144, while a 100-point chart adds all 100 and leaves historyCurrent
     * shorter. Because parseMinerHashrateChart cleared historyCurrent first, repeated refreshes do
     * not stack.
     */
    private void parseMinerCurrentChart(minerHashrateChart chart) {
        int start;
        Collections.sort(chart.data);
        chart.fillEmptyData(600);
        int size = chart.data.size();
        int historySize = this.curProvider.historyTime.size();
        if (size > historySize) {
            start = size - historySize;
        } else {
            start = 0;
        }
        for (int i = start; i < size; ++i) {
            minerHashrateChart.mHashrateChart point = (minerHashrateChart.mHashrateChart) chart.data.get(i);
            this.curProvider.historyCurrent.add((float) computeHashRate(point.hashrate));
        }
    }
}
