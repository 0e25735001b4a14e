/*
 * Provider for an xchpool-style REST API that queues asynchronous OkHttp requests and copies the
 * Gson-parsed results into the shared curProvider state or into a given wallet. The thread*
 * overrides are the entry points: each first calls initThreadVariable, then raises
 * total_api_for_update once per request it queues. Most response and failure callbacks end in
 * updateActivity. The members endpoint feeds both the single-wallet summary and the full miner
 * view, including hashrate history, share history and payouts. The poolstats endpoint feeds
 * network and pool figures.
 */
package daldenex.poolmonitor.provider.xchpool;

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
import daldenex.poolmonitor.service.processLoop;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiXchpool extends baseProvider {

    public apiXchpool(baseCrypto baseCrypto, mWallet wallet) {
        super(baseCrypto, wallet);
        initPoolVariable(wallet);
    }

    public apiXchpool(processLoop worker, mWallet wallet) {
        super(worker, wallet);
        initPoolVariable(wallet);
    }

    public void initPoolVariable(mWallet wallet) {

    }

    // region ## AUTOMATIC FLOW ##
    /////////////////////////////////////
    @Override
    public void threadWalletStat(mWallet wallet) {
        // Clears the wallet's previous values before the request, so a failed or invalid response
        // leaves it empty rather than stale.
        initThreadVariable(); // init current variable
        wallet.clearData();

        total_api_for_update ++;
        getWalletStat(wallet);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable(); // init current variable
        // A fresh coin history is created here, keyed on the pool's first crypto key.
        // parseStatsMiner and threadNetworkAndPoolInfo later check it with isValid to decide
        // whether to queue the history request, so it must exist before those run.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));

        // Requests coin and currency prices using the symbols of the primary and secondary
        // exchangers and the exchanger keys of both the base crypto and the pool's crypto.
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        total_api_for_update ++;
        getStatsMiner();

        total_api_for_update ++;
        getNetworkAndPoolStats();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable(); // init current variable

        total_api_for_update ++;
        getNetworkAndPoolStats();

        // Unlike threadMinerInfo, this does not create a new coinHistory; it reuses the one left
        // in curProvider by an earlier pass.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable(); // init current variable
        // Queues no request; it only refreshes the displayed status from data already held.
        updateActivity();       // refresh status
    }

    @Override
    public void threadWorkerDetails(String workerName) {
    }

    /**
     * Returns the seconds until the unpaid balance reaches min_payout at the given rate. Example:
     * min_payout 0.1, unpaid 0.04 and coinPerMin 0.0001 give 0.06 / (0.0001 / 60) = 36000 seconds,
     * which is 10 hours.
     */
    public static long computeNextPayment(double min_payout, double unpaid, double coinPerMin) {
        if (coinPerMin <= 0) {
            // A zero or negative rate would divide by zero or give a negative time, so a fixed
            // 10,368,000 seconds (120 days) is returned instead.
            return 3600L * 24 * 120; // default to 120 days in seconds
        }

        // Number of seconds needed to reach the payout threshold
        double seconds = (min_payout - unpaid) / (coinPerMin / 60.0);
        long startTime = 0;
        // The cast applies to startTime + seconds, so the fraction is truncated before the integer
        // multiply and divide by 1000, which leave the value unchanged. With startTime 0, endTime
        // is just the whole number of seconds.
        long endTime = (long) (startTime + seconds) * 1000 / 1000;

        // An unpaid balance already above the threshold gives a negative time, which is clamped to
        // 0.
        return (endTime - startTime < 0 ? 0 : endTime - startTime);
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        // Payout data comes from the same members response, so the full miner request is reused
        // here.
        getStatsMiner();
    }
    ////////////////////////////////////


    // region ## GET COIN STATISTICS DATA FROM PROVIDER ##
    ///////////////////////////////

    // Get coin network and pool statistics
    private void getNetworkAndPoolStats() {
        String netUrl = String.format("%s/poolstats", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), netUrl);

        Request requestPool = new Request.Builder()
                .url(netUrl)
                .build();

        // The callbacks run on an OkHttp worker thread, not the caller's, so results reach
        // curProvider asynchronously after this method returns.
        this.http_client.newCall(requestPool).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the call is cancelled and still counted through updateActivity.
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type apiType = new TypeToken<poolStats>() {
                    }.getType();
                    // Any exception while reading or parsing the body is caught and printed. This
                    // includes a null result from an empty body, which makes isValid throw.
                    // updateActivity still runs afterwards, so a bad response is counted like a
                    // good one.
                    poolStats data = gson.fromJson(response.body().string(), apiType);

                    if (data.isValid()) {
                        parseNetworkAndPoolStats(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    } // endregion ### getNetworkAndPoolStats ###

    private void parseNetworkAndPoolStats(poolStats data) {
        // A minimum payout that is already positive is kept. Only a zero or negative value is
        // replaced by the pool's figure, converted to coin units with the crypto divisor.
        if (curProvider.minPayout <= 0)
            curProvider.setMinPayout(cryptoConvert.valueToCoin(data.getMinPay(), wallet.pool.getCryptoDiv()));

        curProvider.pools.networkHashrate = data.getNetworkHashrate();
        curProvider.pools.poolHashRate = data.getPoolHashrate();
        curProvider.pools.poolActiveMiners = data.getMinerCount();

        // Both values come from the first entry of the farmed-blocks list and are -1 when that
        // entry is missing or too short; the time is in milliseconds.
        curProvider.pools.lastBlockMinedNumber = data.getLastMinedBlocks();
        curProvider.pools.lastBlockMinedTime = data.getLastMinedBlocksTime();
    }
    ///////////////////////////////////////////////


    // region ## GET MINER/WORKER DATA FROM PROVIDER ##
    ///////////////////////////////
    // Wallet stat (lighter)
    private void getWalletStat(mWallet targetWallet) {
        // Prepare URL using String format
        String walletUrl = String.format("%s/members/get?search=:miner", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), walletUrl);

        Request requestWallet = new Request.Builder()
                .url(walletUrl)
                .build();

        this.http_client.newCall(requestWallet).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the other requests, a failure here only cancels the call, and the wallet
                // adapter is not refreshed.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type apiType = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats data = gson.fromJson(response.body().string(), apiType);

                    if (data.isValid()) {
                        parseWalletStat(targetWallet, data);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // this is just a wallet so we can go right away to update activity
                updateActivityAdapter(targetWallet);
        }});

    } // endregion ### getWalletStat ###

    /**
     * Both timestamps are the same instant, and the member count from the response is stored as
     * the wallet's worker count with no dead workers.
     */
    private void parseWalletStat(mWallet targetWallet, minerStats data) {
        targetWallet.requestTime = libDate.getCurrentTimeInLong();
        targetWallet.minerHashRate = computeHashRate(data.getCurrentHashrate());
        targetWallet.minerBalance = cryptoConvert.valueToCoin(data.getUnpaidBalance(), this.wallet.pool.getCryptoDiv());
        targetWallet.minerWorker = data.getMember();
        targetWallet.minerWorkerDied = 0;
        targetWallet.lastUpdated = targetWallet.requestTime;
    }

    /**
     * Hits the same members endpoint as getWalletStat, but fills the shared curProvider state
     * instead of a single wallet.
     */
    private void getStatsMiner() {
        // Prepare URL using String format
        String minerUrl = String.format("%s/members/get?search=:miner", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), minerUrl);

        Request requestPool = new Request.Builder()
                .url(minerUrl)
                .build();

        this.http_client.newCall(requestPool).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type apiType = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats data = gson.fromJson(response.body().string(), apiType);

                    if (data.isValid()) {
                        parseStatsMiner(data);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // this is a wallet/worker miner + payout, so we can refresh activity
                updateActivity();
        }});
    }

    private void parseStatsMiner(minerStats data) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.statisticTime = curProvider.requestTime;

        // region Parse for Worker
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(data.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(data.getCurrentHashrate()));
        // endregion

        curProvider.unpaidBalance = cryptoConvert.valueToCoin(data.getUnpaidBalance(), wallet.pool.getCryptoDiv());
        // The immature balance is filled from today's expected earnings, converted with the crypto
        // divisor. The coin-per-minute rate is that same daily figure divided by 1440.
        curProvider.immatureBalance = cryptoConvert.valueToCoin(data.getExpectedEarningsToday(), wallet.pool.getCryptoDiv());
        curProvider.setCoinPerMin (data.getRewardCoinPerMinute());
        // The member count serves as both the active and the total worker count, so no workers are
        // ever reported dead.
        curProvider.workersActive = data.getMember();
        curProvider.workersCount = data.getMember();
        curProvider.workersDied = 0;

        // region parse historyCapacity
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();

        // getChartHashrateSize sorts the chart ascending by timestamp as a side effect, so it must
        // be called before getHashrateChart is indexed.
        int size = data.getChartHashrateSize();
        for (int i = 0; i < size; i++) {
            minerStats.mCapacityChart march = data.getHashrateChart(i);

            curProvider.historyTime.add(march.getTimestamp());
            curProvider.historyCurrent.add((float)march.getCurrentHashrate());
        }
        // endregion

        // region parse historyShare
        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyStale.clear();
        curProvider.historyInvalid.clear();

        double dShareValid = 0;
        double dShareStale = 0;
        double dShareInvalid = 0;

        // getPartialsSize also sorts the partials ascending by timestamp before the loop indexes
        // them.
        size = data.getPartialsSize();
        for (int i = 0; i < size; i++) {
            minerStats.mPartials march = data.getPartial(i);

            curProvider.historyTimeShare.add(march.getTimestamp());
            // The per-entry lists hold int casts that truncate fractions, while the totals below
            // are summed from the unrounded doubles.
            curProvider.historyValid.add((int) march.getValid());
            curProvider.historyStale.add((int) march.getStale());
            curProvider.historyInvalid.add((int) march.getInvalid());

            dShareValid += march.getValid();
            dShareStale += march.getStale();
            dShareInvalid += march.getInvalid();
        }

        curProvider.curWorker.setValidShares(dShareValid);
        curProvider.curWorker.setStaleShares(dShareStale);
        curProvider.curWorker.setInvalidShares(dShareInvalid);
        curProvider.curWorker.setLastSeenShares(curProvider.requestTime);

        // region parse
        curProvider.dataPayouts.clear();

        // getPayoutsSize sorts earnings newest first, so entry i + 1 is the next older payout and
        // each gap comes out positive.
        size = data.getPayoutsSize();

        // allDuration starts at -1; the first gap replaces it and later gaps are added, so with
        // zero or one payout it stays -1.
        long allDuration = -1;
        double allAmount = 0;

        for (int i = 0; i < size; i++) {
            long duration = -1;

            minerStats.mEarning march = data.getEarning(i);

            // The last, oldest payout has no older neighbour, so its duration stays -1.
            if (i < size - 1) {
                minerStats.mEarning marchLastDate = data.getEarning(i + 1);
                long curDate = march.getTimestamp();
                long prevDate = marchLastDate.getTimestamp();
                duration = (long) ((curDate - prevDate) / 1000);
                // Example: payouts at 3,000,000, 2,000,000 and 500,000 ms give gaps of 1000 and
                // 1500 seconds. allDuration becomes 1000, then 2500, and the last payout adds
                // nothing.
                allDuration = (i == 0 ? 0 : allDuration) + duration;
            }

            mPayout thisDate = new mPayout();
            thisDate.amount = cryptoConvert.valueToCoin(march.getAmount(), wallet.pool.getCryptoDiv());
            thisDate.txHash = march.getTxid();
            thisDate.paidOn = march.getTimestamp();
            thisDate.setDuration(duration);
            allAmount += thisDate.amount;

            curProvider.dataPayouts.add(thisDate);

        }

        // set allAmount for payout
        curProvider.setPayoutTotalDuration(allDuration);
        curProvider.setPayoutTotalAmount(allAmount);

        // A positive total reported by the server replaces the sum built from the listed payouts.
        if (data.getTotalPayout() > 0) {
            curProvider.setPayoutTotalAmount(data.getTotalPayout());
        }

        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // A history request is queued only when a valid coin history exists; the counter is raised
        // before the request is queued.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    /**
     * Returns the value unchanged because the API already reports hashrate in the unit used here.
     */
    private double computeHashRate(double oriValue) {
        // no conversion needed
        return oriValue;
    }
    ///////////////////////////////////
    // endregion
}
