/*
 * Parses this pool's JSON statistics into curProvider: pool and network figures, miner hashrate
 * and shares, workers, payouts, a hashrate history, and an estimated coin income. threadMinerInfo
 * enqueues the pool /stats request and the address /stats request side by side. Only after the
 * pool stats are parsed does it chain the stats_address request, so that the income estimate reads
 * fresh difficulty and reward values. The workers and payouts threads call stats_address directly
 * and reuse whatever pool values are already stored. Each request first raises
 * total_api_for_update, and every path of its callback ends in one updateActivity call.
 */
package daldenex.poolmonitor.provider.newpool;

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
import daldenex.poolmonitor.provider.herominers.apiHeroMiners;
import daldenex.poolmonitor.provider.herominers.minerLiveStats;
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

public class apiNewpool extends apiHeroMiners {

    /**
     * Factor that computeHashRate applies to every miner and worker hashrate. At 1 the values pass
     * through unchanged apart from being narrowed to float.
     */
    double mult_hashrate = 1d;

    public apiNewpool(baseCrypto _baseCrypto, mWallet _wallet) {
        super(_baseCrypto, _wallet);
    }

    public apiNewpool(processLoop _processLoop, mWallet wallet) {
        super(_processLoop, wallet);
    }


    private float computeHashRate(double rawHashrate) {
        return (float) (rawHashrate * mult_hashrate);
    }

    /**
     * Returns the seconds until unpaid reaches min_pay at coin_per_min coins per minute: 10368000
     * when there is no positive coin_per_min, and 0 once unpaid reaches min_pay. Example: (1 -
     * 0.4) / (0.3 / 60) = 120. The multiply and divide by 1000 leave the truncated long unchanged.
     */
    public static long computeNextPayment(double min_pay, double unpaid, double coin_per_min) {
        if (coin_per_min <= 0)
            return 10368000L;

        long seconds_to_pay = (long) ((min_pay - unpaid) / (coin_per_min / 60)) * 1000L / 1000L;

        if (seconds_to_pay < 0) seconds_to_pay = 0;

        return seconds_to_pay;
    }

    @Override
    public void threadMinerInfo() {

        initThreadVariable();
        // The coin history is rebuilt on each run. parseStatsMiner later asks for the whattomine
        // history only when this object reports itself valid.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));

        // Prices come from the app's own server, keyed by the primary and secondary exchange
        // symbols and by the exchanger keys of baseCrypto and the wallet's pool coin.
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        // The counter is raised before each enqueue. Every callback path calls updateActivity
        // exactly once, so each increment is matched by one call.
        total_api_for_update++;
        // Both requests run asynchronously and their callbacks may finish in either order. The
        // stats_address request is not started here but from parsePoolLiveStats.
        getPoolLiveStats();

        total_api_for_update++;
        getMinerLiveStats();

    }

    @Override
    public void threadNetworkAndPoolInfo() {
        // The network and pool refresh reuses the miner path, because the pool /stats response
        // already carries network, pool and last-block data.
        threadMinerInfo();
    }

    @Override
    public void threadWorkersList() {

        initThreadVariable();
        total_api_for_update++;
        // Workers and payouts both come from the single stats_address response. The coinPerMin
        // estimate in parseStatsMiner then uses the networkDifficulty and blocksPerHour left by
        // the last parsePoolLiveStats.
        getStatsMiner();

    }

    @Override
    public void threadPayouts() {

        initThreadVariable();
        total_api_for_update++;
        getStatsMiner();

    }

    private void getPoolLiveStats() {

        String url = String.format("%s/stats", wallet.pool.getPoolApi());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        // On failure the call is cancelled and updateActivity runs. On any response,
        // updateActivity runs even if parsing throws or the data is invalid.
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
                    Type type = new TypeToken<poolLiveStats>() {
                    }.getType();
                    // An empty body makes Gson return null, so the isValid call throws. That
                    // exception is caught below and updateActivity still runs.
                    poolLiveStats pool_live_stats = gson.fromJson(response.body().string(), type);

                    if (pool_live_stats.isValid())
                        parsePoolLiveStats(pool_live_stats);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();

            }
        });

    }

    private void parsePoolLiveStats(poolLiveStats poolLiveStats) {

        // If the network section gives no positive block target, the coin difficulty target from
        // the config section is used instead.
        curProvider.pools.networkBlockTime = poolLiveStats.network.getDifficultyTarget();
        if (curProvider.pools.networkBlockTime <= 0)
            curProvider.pools.networkBlockTime = poolLiveStats.config.getCoinDifficultyTarget();

        curProvider.pools.networkDifficulty = poolLiveStats.network.getDifficulty();
        // The network hashrate is computed only after the difficulty and block time above have
        // been stored.
        curProvider.pools.networkHashrate = curProvider.pools.computeNetworkHashrate();

        curProvider.pools.poolHashRate = poolLiveStats.pool.getHashrate();
        curProvider.pools.poolActiveMiners = poolLiveStats.pool.getMiners();
        curProvider.pools.poolActiveWorkers = poolLiveStats.pool.getWorkers();
        // blocksPerHour receives the last block's reward converted to coins with the pool's
        // divisor, and parseStatsMiner multiplies coinPerMin by this value.
        curProvider.pools.blocksPerHour = cryptoConvert.valueToCoin(
                poolLiveStats.lastblock.getReward(),
                wallet.pool.getCryptoDiv());

        curProvider.pools.lastBlockMinedNumber = poolLiveStats.lastblock.getHeight();
        curProvider.pools.lastBlockMinedTime = poolLiveStats.lastblock.getTimestamp();

        // Converted to milliseconds by getNextPaymentAt.
        curProvider.nextPayoutDateFromPool = poolLiveStats.payments.getNextPaymentAt();

        // The price is filled only when no BTC rate is set yet. Example: btc 0.00001 and usd 0.5
        // give convBtcPerCur1 = 0.5 / 0.00001 = 50000.
        if (curProvider.convCoinPerBtc <= 0 && poolLiveStats.pool.price != null) {
            curProvider.convCoinPerBtc = poolLiveStats.pool.price.getBtc();
            curProvider.convCoinPerCur1 = poolLiveStats.pool.price.getUsd();
            curProvider.convBtcPerCur1 = curProvider.convCoinPerCur1 / curProvider.convCoinPerBtc;
        }

        total_api_for_update++;
        // Chained here so that the income estimate in parseStatsMiner sees the difficulty and
        // reward just parsed.
        getStatsMiner();

    }

    private void getStatsMiner() {

        String url = String.format("%s/stats_address?address=:miner", wallet.pool.getPoolApi());
        // The address is URL-encoded so that characters such as '&' or '+' cannot split or alter
        // the query string.
        url = url.replace(":miner", Uri.encode(wallet.getWalletAddress()));

        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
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
                    Type type = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats stats = gson.fromJson(response.body().string(), type);

                    if (stats.isValid())
                        parseStatsMiner(stats);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();

            }
        });

    }

    private void parseStatsMiner(minerStats data) {

        curProvider.requestTime = libDate.getCurrentTimeInLong();
        // The last share time is in milliseconds, because getLastShare multiplies the raw seconds
        // by 1000.
        curProvider.statisticTime = data.stats.getLastShare();

        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(data.stats.getHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(data.stats.getAverageHashrate()));
        curProvider.curWorker.setValidShares(data.stats.getSharesGood());
        curProvider.curWorker.setStaleShares(data.stats.getSharesStale());
        curProvider.curWorker.setInvalidShares(data.stats.getSharesInvalid());
        curProvider.curWorker.setLastSeenShares(data.stats.getLastShare());

        // unpaid and balance
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(
                Math.abs(data.stats.getBalance()),
                wallet.pool.getCryptoDiv());

        // The immature balance is the sum of all unconfirmed block rewards, converted with the
        // same divisor.
        curProvider.immatureBalance = cryptoConvert.valueToCoin(
                Math.abs(data.getTotalUnconfirmed()),
                wallet.pool.getCryptoDiv());

        // A positive level here overrides minPayout, whereas parseMinerLiveStats only fills it
        // while it is not yet positive. Either way, a positive stats_address level ends up in
        // effect regardless of which response arrives first.
        if (data.stats.getMinPayoutLevel() > 0)
            curProvider.setMinPayout(cryptoConvert.valueToCoin(data.stats.getMinPayoutLevel(), wallet.pool.getCryptoDiv()));

        // parse workers
        curProvider.dataWorkers.clear();

        int workers_len = data.workers.size(), workers_alive = 0, workers_died = 0;
        for (int c = 0; c < workers_len; c++) {

            minerStats.mWorkers pool_worker = data.workers.get(c);
            // Workers whose raw lastShare is not positive are neither listed nor counted.
            if (pool_worker.lastShare > 0) {

                mWorker worker = new mWorker(wallet.pool.getCryptoKey());
                worker.workerName = pool_worker.getName();
                worker.setValidShares(pool_worker.getSharesGood());
                worker.setStaleShares(pool_worker.getSharesStale());
                worker.setInvalidShares(pool_worker.getSharesInvalid());
                worker.setCurrentHashrate(computeHashRate(pool_worker.getHashrate()));
                worker.setAverageHashrate(computeHashRate(pool_worker.getAverageHashrate()));
                worker.setLastSeenShares(pool_worker.getLastShare());

                // A positive result counts the worker as alive and zero counts it as died, both of
                // them listed. A negative result drops the worker from both the list and the
                // counts.
                int is_alive = worker.isOffline(SHOW_WORKER_DIED_LIMIT_IN_DAYS);

                if (is_alive > 0) {

                    workers_alive++;
                    curProvider.dataWorkers.add(worker);

                } else if (is_alive == 0) {

                    workers_died++;
                    curProvider.dataWorkers.add(worker);

                }

            }
        }
        Collections.sort(curProvider.dataWorkers);
        curProvider.workersActive = workers_alive;
        curProvider.workersCount = workers_alive + workers_died;
        curProvider.workersDied = workers_died;

        // parse payouts
        curProvider.dataPayouts.clear();

        double totalEarned = 0f;
        // totalDuration stays -1 unless there are at least two payments, because only then does
        // the c == 0 step reset it to 0.
        long totalDuration = -1;

        // One payment per string: each string carries its own time (see minerStats.getPayment).
        int total_payment = data.payments != null ? data.payments.size() : 0;
        if (total_payment > 0) {

            // Each payment's duration is the gap in seconds to the next entry, and the last entry
            // gets -1. Example: paidOn 3000, 1800 and 600 seconds give 1200, 1200 and -1, so the
            // total is 2400. Durations are positive when the list runs newest first.
            for (int c = 0; c < total_payment; c++) {

                minerStats.mPayments pay = data.getPayment(c);

                mPayout mp = new mPayout();
                mp.amount = cryptoConvert.valueToCoin(pay.getAmount(), wallet.pool.getCryptoDiv());
                mp.txHash = pay.getTxHash();
                mp.paidOn = pay.getPaidOn();
                long duration = -1;
                if (c < total_payment - 1) {

                    minerStats.mPayments prevPay = data.getPayment(c + 1);
                    duration = (pay.getPaidOn() - prevPay.getPaidOn()) / 1000L;
                    if (c == 0) totalDuration = 0;
                    totalDuration += duration;

                }
                mp.setDuration(duration);

                totalEarned += mp.amount;
                curProvider.dataPayouts.add(mp);

            }

        }
        curProvider.setPayoutTotalDuration(totalDuration);
        curProvider.setPayoutTotalAmount(totalEarned);

        // parse history
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();

        // Points arrive sorted by date, with entries shorter than two values already skipped.
        ArrayList<minerStats.mHashrateChart> charts = data.getHashrateChart();
        int len_charts = charts.size(), average_counter = 0;
        double average = 0, sum_hashrate = 0d;
        for (int c = 0; c < len_charts; c++) {

            minerStats.mHashrateChart chart = charts.get(c);

            // moving average over the last 15 chart points
            sum_hashrate += chart.hashrate;

            // This is a sliding window: from the 16th point on, the point 15 places back is
            // subtracted. Example: hashrates 10, 20 and 30 give averages 10, 15 and 20 while the
            // window is still filling.
            if (c >= 15) {
                sum_hashrate -= charts.get(c - 15).hashrate;
                average_counter = 15;
            } else {
                average_counter++;
            }

            // average_counter is at least 1 inside the loop, so the division never uses zero.
            average = (double) (sum_hashrate / average_counter);

            curProvider.historyTime.add(chart.date);
            curProvider.historyCurrent.add((float) chart.hashrate);
            curProvider.historyAverage.add((float) average);

        }

        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();

        // Payments are read back to front, so with a newest-first list the share history runs
        // oldest first. getPaidOn returns milliseconds, so dividing by 1000 turns the time back
        // into seconds.
        for (int c = total_payment - 1; c >= 0; c--) {

            minerStats.mPayments pay = data.getPayment(c);
            curProvider.historyTimeShare.add(pay.getPaidOn() / 1000L);
            curProvider.historyShare.add((float) cryptoConvert.valueToCoin(pay.getAmount(), wallet.pool.getCryptoDiv()));

        }

        // Example: a hashrate of 4294967296, networkDifficulty 60 and blocksPerHour 2 give
        // 4294967296 * 60 / 4294967296 / 60 * 2 = 2 coins per minute.
        double coinPerMin = getHashrateByUserPref() * 60D / 4294967296D / curProvider.pools.networkDifficulty
                * curProvider.pools.blocksPerHour;
        curProvider.setCoinPerMin(coinPerMin);
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // The history request raises the pending counter just like the other requests.
        if (curProvider.coinHistory.isValid()) {

            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());

        }

    }

    private void getMinerLiveStats() {

        String url = String.format("%s/stats?address=:miner", wallet.pool.getPoolApi());
        url = url.replace(":miner", Uri.encode(wallet.getWalletAddress()));

        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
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
                    Type type = new TypeToken<minerLiveStats>() {
                    }.getType();
                    minerLiveStats stats = gson.fromJson(response.body().string(), type);

                    if (stats.isValid())
                        parseMinerLiveStats(stats);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();

            }
        });

    }

    private void parseMinerLiveStats(minerLiveStats data) {

        // This value applies only while no positive minPayout is set, so a level already taken
        // from stats_address is kept.
        if (curProvider.minPayout <= 0)
            curProvider.setMinPayout(cryptoConvert.valueToCoin(data.getMinPaymentThreshold(), wallet.pool.getCryptoDiv()));

    }

}
