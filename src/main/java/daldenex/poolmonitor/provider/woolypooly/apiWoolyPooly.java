/*
 * Fetches a miner's account, account actions and pool stats from the pool's HTTP API and copies
 * them into the shared wallet and curProvider state. Each thread entry point first calls
 * initThreadVariable, raises total_api_for_update once for each request it starts, then fires
 * asynchronous OkHttp calls. Each response handler parses the body with Gson into minerInfoShort,
 * minerStats, minerAccount or poolStats, copies fields only when isValid passes, and then calls
 * updateActivity or updateActivityAdapter. is_solo picks solo or pplns figures throughout, and
 * minPayoutLock keeps the two writers of the minimum payout from interleaving.
 */
package daldenex.poolmonitor.provider.woolypooly;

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
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiWoolyPooly extends baseProvider {

    /**
     * Passed to libDate.fromISO8601UTC by minerStats to parse the created strings of chart points
     * and balance movements; the pattern has no zone suffix.
     */
    public final static String WOOLYPOOLY_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * The result is the shortfall to min_pay divided by the reward per second (coin_per_min /
     * 60), truncated, so it is in seconds. For example, min 1.0, unpaid 0.4 and 0.1 per minute
     * give 0.6 / (0.1 / 60) = 360. A balance already above the minimum gives a negative value,
     * which is clamped to 0.
     */
    public static long computeNextPayment(double min_pay, double unpaid_balance, double coin_per_min) {
        // A rate of zero or less would divide by zero or flip the sign, so a fixed wait of 120
        // days (120 * 86400 seconds) is returned instead.
        if (coin_per_min <= 0) {
            return (120 * 86400L);
        }
        double dval, coin_per_second;
        long ret;

        coin_per_second = coin_per_min / 60.0;
        dval = (min_pay - unpaid_balance);
        ret = (long) (dval / coin_per_second);
        ret = (((ret * 1000L) / 1000L));
        return ret < 0 ? 0 : ret;
    }

    /**
     * True when the pool's crypto name contains "SOLO"; every getter that takes a boolean receives
     * it to choose solo data over pplns data.
     */
    boolean is_solo;

    /**
     * Guards curProvider's minimum payout so the check-then-set in parseNetworkAndPoolStats and
     * the plain write in parseMinerAccount cannot interleave.
     */
    private final Object minPayoutLock = new Object();

    public void initPoolVariable(mWallet wallet) {
        is_solo = false;
    }

    public apiWoolyPooly(baseCrypto act, mWallet wallet) {
        super(act, wallet);
        // initPoolVariable resets is_solo to false, so the name check must come after it or the
        // solo flag would be lost.
        initPoolVariable(wallet);

        is_solo = wallet.pool.getCryptoName().contains("SOLO");
    }

    public apiWoolyPooly(processLoop pLoop, mWallet wallet) {
        super(pLoop, wallet);
        initPoolVariable(wallet);

        is_solo = wallet.pool.getCryptoName().contains("SOLO");
    }

    @Override
    public void threadWalletStat(mWallet curWallet) {
        initThreadVariable();
        // The wallet is cleared before the request starts. If the request fails or isValid rejects
        // the reply, the wallet keeps whatever clearData leaves rather than its earlier figures.
        curWallet.clearData();
        total_api_for_update++;

        getWalletStat(curWallet);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // A fresh history keyed by the first crypto key; threadNetworkAndPoolInfo and
        // parseStatsMiner fetch coin history only when this object reports isValid.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(this.baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        // total api.. get miner stats..
        total_api_for_update++;
        // The three requests run at once and may answer in any order. parseMinerAccount always
        // writes the minimum payout, while parseNetworkAndPoolStats writes the pool default only
        // while minPayout is still 0 or less, so a positive account value is kept whichever answer
        // comes last.
        getStatsMiner();
        total_api_for_update++;
        getNetworkAndPoolStats();
        total_api_for_update++;
        getMinerAccount();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        total_api_for_update++;

        getNetworkAndPoolStats();
        // History is fetched only when the coinHistory created in threadMinerInfo is valid, and
        // the extra request is counted before it starts.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadWorkersList() {
        // get via miner stats..
        initThreadVariable();
        total_api_for_update++;
        // Workers and payouts both come from the same account reply that parseStatsMiner reads, so
        // this entry point and threadPayouts each issue the full request and refill all of
        // curProvider's lists.
        getStatsMiner();
    }

    @Override
    public void threadPayouts() {
        // get via miner stats..
        initThreadVariable();
        total_api_for_update++;
        getStatsMiner();
    }

    @Override
    public void threadWorkerDetails(String workerName) {
        // not available
    }


    private void getWalletStat(final mWallet _wallet) {
        // The ":miner" placeholder is replaced after formatting with the URL-encoded wallet
        // address, so a character such as "/" in the address is sent as "%2F" and cannot add a
        // path segment.
        final String url = String.format("%s/accounts/:miner", wallet.pool.getPoolApi())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));

        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue returns at once and OkHttp runs the callback on its own background thread, so
        // the parse methods write the shared wallet and curProvider state off the caller's thread.
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<minerInfoShort>() {
                    }.getType();
                    // Gson returns null for an empty body, so the isValid call then throws. That
                    // exception, like a parse error, is caught below, and the adapter is still
                    // updated.
                    minerInfoShort mis = gson.fromJson(response.body().string(), type);

                    if (mis.isValid()) {
                        parseWalletStat(_wallet, mis);
                    }
                } catch (Exception xe) {
                    xe.printStackTrace();
                }
                // Runs after a parsed reply and after a caught exception. onFailure only cancels
                // the call and does not reach this update.
                updateActivityAdapter(_wallet);
            }
        });
    }

    private void parseWalletStat(mWallet _wallet, minerInfoShort miner) {
        _wallet.requestTime = libDate.getCurrentTimeInLong();
        // reportedHashrateAsReference decides whether the wallet shows the hashrate the miner
        // reports or the pool's current estimate, each taken from the solo or pplns branch that
        // is_solo picks.
        if (reportedHashrateAsReference) {
            _wallet.minerHashRate = computeHashRate(miner.getReportedHashrate(is_solo));
        } else {
            _wallet.minerHashRate = computeHashRate(miner.getCurrentHashrate(is_solo));
        }
        // The raw balance is scaled by the pool's crypto divisor through cryptoConvert.valueToCoin
        // before it is stored as coins.
        _wallet.minerBalance = cryptoConvert.valueToCoin(miner.stats.getBalance(), wallet.pool.getCryptoDiv());

        int i, len;

        long last_beat = 0, last_active_worker;
        int active_worker = 0, died_worker;

        len = miner.workers.size();
        for (i = 0; i < len; i++) {
            minerInfoShort.mWorkers currWorker = miner.workers.get(i);

            last_active_worker = currWorker.getLastBeat();
            // Keeps the largest heartbeat seen. Beats of 5000, 9000 and 7000 ms leave 9000, and
            // with no workers last_beat stays 0.
            if (last_beat <= last_active_worker)
                last_beat = last_active_worker;

            if (currWorker.getOnlineStatus())
                active_worker++;
        }

        // Every worker that is not online counts as died; five workers with three online give two
        // died.
        died_worker = len - active_worker;
        _wallet.minerWorker = active_worker;
        _wallet.minerWorkerDied = died_worker;

        // lastUpdated holds the newest worker heartbeat in milliseconds, while requestTime above
        // holds the time this reply was parsed.
        _wallet.lastUpdated = last_beat;
    }

    private void getMinerAccount() {
        // The actions endpoint supplies only the account's minimum payout, read through
        // minerAccount.
        final String url = String.format("%s/accounts/:miner/actions", wallet.pool.getPoolApi())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder()
                .url(url)
                .build();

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
                    java.lang.reflect.Type type = new TypeToken<minerAccount>() {
                    }.getType();
                    minerAccount mis = gson.fromJson(response.body().string(), type);

                    if (mis.isValid()) {
                        parseMinerAccount(mis);
                    }
                } catch (Exception xe) {
                    xe.printStackTrace();
                }
                // Called on success, on a caught exception and in onFailure, so each counted
                // request ends with one activity update.
                updateActivity();
            }
        });
    }

    private void parseMinerAccount(minerAccount miner) {

        // Unlike parseNetworkAndPoolStats this writes unconditionally, so the account's own
        // minimum replaces any pool default already stored.
        synchronized (minPayoutLock) {
            curProvider.setMinPayout(cryptoConvert.valueToCoin(miner.getMinimumPayout(), wallet.pool.getCryptoDiv()));
        }
    }

    private void getStatsMiner() {
        final String url = String.format("%s/accounts/:miner", wallet.pool.getPoolApi())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder()
                .url(url)
                .build();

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
                    java.lang.reflect.Type type = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats mis = gson.fromJson(response.body().string(), type);

                    if (mis.isValid()) {
                        parseStatsMiner(mis);
                    }
                } catch (Exception xe) {
                    xe.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Rebuilds curWorker, the balances, the worker list, the payouts, the hashrate chart and the
     * share history from one reply. Each list is cleared before it is refilled, so repeated calls
     * replace data rather than append it.
     */
    private void parseStatsMiner(minerStats miner) {
        int i, len;
        long last_beat = 0, last_active_worker;
        mWorker currMWorker;
        int active_workers = 0, died_worker;

        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setReportedHashrate(computeHashRate(miner.getReportedHashrate(is_solo)));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(miner.getCurrentHashrate(is_solo)));
        curProvider.curWorker.setAverageHashrate(computeHashRate(miner.getAverageHashrate(is_solo)));
        // minerStats carries no share counts, so -1 is stored for valid, stale and invalid shares
        // on the summary and on each worker.
        curProvider.curWorker.setValidShares(-1);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);

        curProvider.unpaidBalance = cryptoConvert.valueToCoin(miner.stats.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(miner.stats.getImmatureBalance(), wallet.pool.getCryptoDiv());

        // WORKER DATA
        curProvider.dataWorkers.clear();
        len = miner.workers.size();
        for (i = 0; i < len; i++) {
            minerInfoShort.mWorkers currWorker = miner.workers.get(i);

            last_active_worker = currWorker.getLastBeat();
            if (last_beat <= last_active_worker)
                last_beat = last_active_worker;

            currMWorker = new mWorker(wallet.pool.getCryptoKey());
            currMWorker.workerName = currWorker.getWorker();
            currMWorker.setValidShares(-1);
            currMWorker.setStaleShares(-1);
            currMWorker.setInvalidShares(-1);
            // The worker's hr, hr2 and hr3 fill the reported, current and average hashrates, in
            // that order.
            currMWorker.setReportedHashrate(computeHashRate(currWorker.getHr()));
            currMWorker.setCurrentHashrate(computeHashRate(currWorker.getHr2()));
            currMWorker.setAverageHashrate(computeHashRate(currWorker.getHr3()));

            currMWorker.setLastSeenShares(currWorker.getLastBeat());
            currMWorker.setHaveOnlineWorkerInfo(true);
            currMWorker.isOnline = currWorker.getOnlineStatus();

            if (currWorker.getOnlineStatus()) {
                active_workers++;
            }

            curProvider.dataWorkers.add(currMWorker);
        }
        Collections.sort(curProvider.dataWorkers);
        died_worker = len - active_workers;
        curProvider.workersActive = active_workers;
        // Equal to len, the number of worker entries in the reply.
        curProvider.workersCount = active_workers + died_worker;
        curProvider.workersDied = died_worker;
        // The statistic time and the summary's last-seen time both take the newest worker
        // heartbeat in milliseconds.
        curProvider.statisticTime = last_beat;
        curProvider.curWorker.setLastSeenShares(last_beat);

        long time_diff, total_time_duration = 0;

        minerStats.mPayments payment0, payment1;
        double total_paid_amount = 0.0;
        mPayout payout;
        len = miner.getPaymentSize();
        //
        curProvider.dataPayouts.clear();
        for (i = 0; i < len; i++) {
            time_diff = -1;
            payment0 = miner.getPayment(i);

            // Each payout's duration is the gap in seconds to the next entry in the reply's order.
            // Entries paid at 9000000 ms and then 5400000 ms give 3600 for the first. The last
            // entry has no successor and keeps -1.
            if (i < (len - 1)) {
                payment1 = miner.getPayment(i + 1);
                time_diff = (payment0.getPaidOn() - payment1.getPaidOn()) / 1000;
                // The gaps add up to the span from the first payment to the last; with three
                // payments at 9000, 5400 and 1800 seconds that is 3600 + 3600 = 7200.
                total_time_duration += time_diff;
            }

            payout = new mPayout();
            payout.amount = cryptoConvert.valueToCoin(payment0.getAmount(), wallet.pool.getCryptoDiv());
            payout.txHash = payment0.getTxHash();
            payout.paidOn = payment0.getPaidOn();
            payout.setDuration(time_diff);

            // Sums the coin amounts after divisor scaling, not the raw API values.
            total_paid_amount += payout.amount;
            curProvider.dataPayouts.add(payout);
        }

        curProvider.setPayoutTotalDuration(total_time_duration);
        curProvider.setPayoutTotalAmount(total_paid_amount);


        // historyReported and historyWorker are cleared here but not refilled by this method, so
        // they stay empty after it.
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();

        int index, count = 0;

        // Window size for the moving average; once 18 samples are in the sum, count stays at 18.
        int usual_delta = 18;
        double average, reported = 0.0;
        minerStats.mChartHashrate time_reference;

        ArrayList<minerStats.mChartHashrate> dataChartHashrate = miner.getChartHashrate(is_solo);
        len = dataChartHashrate.size();

        // moving average over the last usual_delta samples
        for (index = 0; index < len; index++) {
            time_reference = dataChartHashrate.get(index);
            reported += dataChartHashrate.get(index).getHashrate();

            // Before index 18 the sum grows and count rises with it, so index 2 averages samples 0
            // to 2 over 3. From index 18 on, the sample 18 places back is subtracted, so the sum
            // always covers the last 18 samples.
            if (index >= usual_delta) {
                reported -= dataChartHashrate.get(index - usual_delta).getHashrate();
                count = usual_delta;
            } else {
                count++;
            }
            average = reported / count;
            //
            curProvider.historyTime.add(time_reference.getTimestamp());
            // The raw hashrate goes in as it is, while the average passes through computeHashRate,
            // which returns its input, so both series share one unit.
            curProvider.historyCurrent.add((float) time_reference.getHashrate());
            curProvider.historyAverage.add((float) computeHashRate(average));
        }
        //
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();
        minerStats.mBalanceMovements share_reference;
        // getMinerShareCount sorts the balance movements by their created string, so it must run
        // before getMinerShare reads them by position.
        int share_count = miner.getMinerShareCount();

        for (index = 0; index < share_count; index++) {
            share_reference = miner.getMinerShare(index);

            // getTimestamp yields seconds, matching historyTime above, while payout times are kept
            // in milliseconds.
            curProvider.historyTimeShare.add(share_reference.getTimestamp());
            curProvider.historyShare.add((float) share_reference.getAmount());
        }
        // set hashrate reference
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        //
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        } else if (wallet.pool.getCryptoUnit().equalsIgnoreCase("ALPH")) {
            // add exception for alephium
            total_api_for_update++;
            getMinerStatCoinInfo(false, true, getHashrateByUserPref(), "ALPH");
        }
    }

    private void getNetworkAndPoolStats() {
        final String url = String.format("%s/stats", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder()
                .url(url)
                .build();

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
                    java.lang.reflect.Type type = new TypeToken<poolStats>() {
                    }.getType();
                    poolStats mis = gson.fromJson(response.body().string(), type);

                    if (mis.isValid()) {
                        parseNetworkAndPoolStats(mis);
                    }
                } catch (Exception xe) {
                    xe.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseNetworkAndPoolStats(poolStats stats) {
        synchronized (minPayoutLock) {
            // The pool-wide min_pay is used only while no positive minimum is stored, and the lock
            // makes the check and the write one step against parseMinerAccount.
            if (curProvider.minPayout <= 0.0) {
                curProvider.setMinPayout(cryptoConvert.valueToCoin(stats.getMinPay(), wallet.pool.getCryptoDiv()));
            }
        }


        curProvider.pools.networkBlockTime = stats.getBlockTime();
        curProvider.pools.networkDifficulty = stats.getNetworkDifficulty();
        curProvider.pools.networkHashrate = stats.getNetworkHashrate();

        // Pool hashrate and miner count come from the solo or pplns mode that is_solo picks;
        // network figures do not depend on it.
        poolStats.mModes modes = stats.getPoolMode(is_solo);
        curProvider.pools.poolHashRate = modes.getPoolHashrate();
        curProvider.pools.poolActiveMiners = modes.getMinersTotal();
        // Set to -1 here rather than read from the reply.
        curProvider.pools.poolActiveWorkers = -1;

        // blocksPerHour receives the block reward after divisor scaling.
        curProvider.pools.blocksPerHour = cryptoConvert.valueToCoin(stats.getBlockReward(), wallet.pool.getCryptoDiv());

        curProvider.pools.lastBlockMinedNumber = stats.getBlockHeight();
        curProvider.pools.lastBlockMinedTime = -1;
    }


    /**
     * Returns its input unchanged, so every hashrate from the API is stored in the unit the API
     * sends.
     */
    private double computeHashRate(double value) {
        return value;
    }
}
