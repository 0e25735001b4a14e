/*
 * Polls a mining pool's JSON API with asynchronous OkHttp calls, parses each reply with Gson and
 * copies the figures into the inherited wallet and curProvider state. Each thread entry point
 * resets thread state, bumps total_api_for_update before each get call it starts, and launches one
 * or more requests. Each onResponse parses only when the reply passes isValid, and it dispatches
 * an update even after a parse exception. Pool stats must be parsed before the per-address stats,
 * because the reward-per-minute figures use the network difficulty and block reward stored there,
 * so parsePoolLiveStats starts getStatsMiner itself.
 */
package daldenex.poolmonitor.provider.herominers;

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
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiHeroMiners extends baseProvider {
    /**
     * Age limit in days passed to mWorker.isOffline, which decides whether a worker counts as
     * online, died or neither.
     */
    public static int SHOW_WORKER_DIED_LIMIT_IN_DAYS = 20;
    /*vars*/
    public boolean isSolo = false;

    /**
     * Scale factor applied to every hashrate by computeHashRate; both constructors set it to 1.
     */
    double mult_hashrate;

    public apiHeroMiners(processLoop processLoop, mWallet wallet) {
        super(processLoop, wallet);
        mult_hashrate = 1f;
    }

    public apiHeroMiners(baseCrypto baseCrypto, mWallet wallet) {
        super(baseCrypto, wallet);
        mult_hashrate = 1f;
    }

    /**
     * Scales a hashrate by mult_hashrate and narrows it to float for the worker and wallet
     * setters.
     */
    private float computeHashRate(double value) {
        return (float) (value * mult_hashrate);
    }

    public void setSoloMode(boolean isSolo) {
        this.isSolo = isSolo;
    }

    /**
     * Returns seconds until the next payout, as the later of the projected time to reach minpayout
     * and the pool's payouttime (in ms), clamped at 0. For example, with minpayout 1.0, balance
     * 0.4 and estimate 0.06, the wait is 0.6 / (0.06 / 60) = 600 s; if payouttime is earlier, the
     * result is 600, otherwise it is the time left until payouttime.
     */
    public static long computeNextPayment(double minpayout, double payoutbalance, double payoutestimate, long payouttime) {
        // With no positive earning rate, the division below cannot be done, so a fixed 10368000
        // seconds is returned instead.
        if (payoutestimate <= 0f) return 10368000L;
        long durationforminpayout_inSec = (long) ((minpayout - payoutbalance) / (payoutestimate / 60f));
        long next = libDate.getCurrentTimeInLong() + (durationforminpayout_inSec * 1000l);
        long current = libDate.getCurrentTimeInLong();
        long result = 0;
        if (next > payouttime) {
            result = (next - current) / 1000l;
        } else if (current < payouttime) {
            result = (payouttime - current) / 1000l;
        }
        // A balance already above minpayout gives a negative duration, and a past payouttime gives
        // a negative remainder, so both end up as 0 here.
        if (result < 0) result = 0;
        return result;
    }

    @Override
    public void threadWalletStat(mWallet wallet) {
        initThreadVariable();
        // Clears the wallet before the request so that stale figures are not shown if the reply
        // fails to parse.
        wallet.clearData();
        total_api_for_update++;
        getWalletStat(wallet);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // Starts a fresh coin history for the pool's first crypto key; parseStatsMiner later
        // checks it to decide on the extra history request.
        curProvider.coinHistory = new mCoinHistory(this.wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(super.baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey)
        );
        total_api_for_update++;
        // Pool stats go first in this pair, and their parser chains into getStatsMiner once
        // network values are stored.
        getPoolLiveStats();
        total_api_for_update++;
        getMinerLiveStats();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        // Runs the same full refresh as threadMinerInfo.
        threadMinerInfo();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update++;
        // The stats_address reply carries both workers and payouts, so this method and
        // threadPayouts issue the same request.
        getStatsMiner();
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        getStatsMiner();
    }

    /*wallet stats*/
    private void getWalletStat(final mWallet wallet) {
        // Fills the :miner placeholder with the URI-encoded wallet address after formatting, so
        // characters in the address cannot break the query string.
        String url = String.format("%s/stats_address?address=:miner", this.wallet.pool.getPoolApi()).replace(":miner", Uri.encode(this.wallet.getWalletAddress()));
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure this callback only cancels; updateActivityAdapter runs only after a
                // response has arrived.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerInfoShort>() {
                    }.getType();
                    // An empty body makes Gson return null, and a missing body or malformed JSON
                    // throws; the catch below absorbs all of these, so nothing is parsed.
                    minerInfoShort data = gson.fromJson(response.body().string(), type);
                    if (data.isValid()) {
                        parseWalletStat(wallet, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //data dispatch
                updateActivityAdapter(wallet);
            }
        });
    }

    private void parseWalletStat(mWallet wallet, minerInfoShort data) {
        /*time*/
        wallet.requestTime = libDate.getCurrentTimeInLong();
        /*stats*/
        wallet.lastUpdated = data.stats.getLastShare();
        wallet.minerHashRate = computeHashRate(data.stats.getHashrate());
        // Math.abs drops any sign on the balance before it is divided into coin units by the
        // pool's divisor.
        wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(data.stats.getBalance()), this.wallet.pool.getCryptoDiv());
        /*workers*/
        int cOnline = 0;
        int cOffline = 0;
        for (int i = 0, j = data.workers.size(); i < j; i++) {
            minerInfoShort.mWorkers pdata = data.workers.get(i);
            // Workers that have never sent a share are skipped entirely.
            if (pdata.lastShare > 0) {
                mWorker worker = new mWorker(wallet.pool.getCryptoKey());
                worker.lastSeenShares = pdata.getLastShare();
                int tStatus = worker.isOffline(SHOW_WORKER_DIED_LIMIT_IN_DAYS);
                // A positive status counts as online and zero counts as died; any other status is
                // left out of both counts.
                if (tStatus > 0)//online
                    cOnline++;
                else if (tStatus == 0)//died
                    cOffline++;
            }
        }
        wallet.minerWorker = cOnline;
        wallet.minerWorkerDied = cOffline;
    }

    /*stats miner - all*/
    private void getStatsMiner() {
        String url = String.format("%s/stats_address?address=:miner", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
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
                    Type type = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats data = gson.fromJson(response.body().string(), type);
                    if (data.isValid()) {
                        parseStatsMiner(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //data dispatch
                updateActivity();
            }
        });
    }

    /**
     * Rebuilds curProvider's worker list, payouts, hashrate history and reward estimates from one
     * per-address reply; it expects pool stats to be in place already for the reward math.
     */
    private void parseStatsMiner(minerStats data) {
        /*time*/
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.statisticTime = data.stats.getLastShare();
        /*base data*/
        curProvider.curWorker.init(this.wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(data.stats.getHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(data.stats.getAverageHashrate()));
        curProvider.curWorker.setValidShares(data.stats.getSharesGood());
        curProvider.curWorker.setStaleShares(data.stats.getSharesStale());
        curProvider.curWorker.setInvalidShares(data.stats.getSharesInvalid());
        curProvider.curWorker.setLastSeenShares(data.stats.getLastShare());
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(Math.abs(data.stats.getBalance()), this.wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(Math.abs(data.getTotalUnconfirmed()), this.wallet.pool.getCryptoDiv());
        // A positive pool-side level overrides any threshold set by parseMinerLiveStats, which
        // only fills minPayout while it is still unset.
        if (data.stats.getMinPayoutLevel() > 0)
            curProvider.setMinPayout(cryptoConvert.valueToCoin(data.stats.getMinPayoutLevel(), this.wallet.pool.getCryptoDiv()));

        /*workers*/
        curProvider.dataWorkers.clear();
        int cOnline = 0;
        int cOffline = 0;
        for (int i = 0, j = data.workers.size(); i < j; i++) {
            minerStats.mWorkers pdata = data.workers.get(i);
            if (pdata.lastShare > 0) {
                mWorker worker = new mWorker(this.wallet.pool.getCryptoKey());
                worker.workerName = pdata.getName();
                worker.setValidShares(pdata.getSharesGood());
                worker.setStaleShares(pdata.getSharesStale());
                worker.setInvalidShares(pdata.getSharesInvalid());
                worker.setCurrentHashrate(computeHashRate(pdata.getHashrate()));
                worker.setAverageHashrate(computeHashRate(pdata.getAverageHashrate()));
                worker.setLastSeenShares(pdata.getLastShare());
                int tStatus = worker.isOffline(SHOW_WORKER_DIED_LIMIT_IN_DAYS);
                if (tStatus > 0) {//online
                    cOnline++;
                    curProvider.dataWorkers.add(worker);
                } else if (tStatus == 0) {//died
                    cOffline++;
                    curProvider.dataWorkers.add(worker);
                }
            }
        }
        // Sorts with mWorker's natural ordering, after online and died workers have been added
        // together.
        Collections.sort(curProvider.dataWorkers);
        curProvider.workersActive = cOnline;
        curProvider.workersCount = cOnline + cOffline;
        curProvider.workersDied = cOffline;

        /*payouts*/
        curProvider.dataPayouts.clear();
        int cPayout = 0;
        // Counts one payout per two list entries; for example, 7 entries give 3 payouts and the
        // odd entry is ignored.
        if (data.payments != null && data.payments.size() >= 2) {
            cPayout = data.payments.size() / 2;
        }
        double amount = 0f;
        // This stays at -1 when there are fewer than two payouts, since no gap can be measured.
        long totalduration = -1L;
        if (cPayout > 0) {
            for (int i = 0; i < cPayout; i++) {
                minerStats.mPayments pdata = data.getPayment(i);
                mPayout payout = new mPayout();
                payout.amount = cryptoConvert.valueToCoin(pdata.getAmount(), this.wallet.pool.getCryptoDiv());
                payout.txHash = pdata.getTxHash();
                payout.paidOn = pdata.getPaidOn();
                long duration = -1L;
                // Each payout except the last gets the gap in seconds to the following one. For
                // example, paidOn values of 10,000,000, 6,400,000 and 4,000,000 ms give durations
                // of 3600, 2400 and -1, and a total of 6000.
                if (i < (cPayout - 1)) {
                    minerStats.mPayments next = data.getPayment(i + 1);
                    duration = (pdata.getPaidOn() - next.getPaidOn()) / 1000l;
                    // The first gap replaces the -1 starting value instead of being added to it.
                    totalduration = (i == 0 ? 0L : totalduration) + duration;
                }
                payout.setDuration(duration);
                amount += payout.amount;
                curProvider.dataPayouts.add(payout);
            }
        }
        curProvider.setPayoutTotalDuration(totalduration);
        curProvider.setPayoutTotalAmount(amount);

        /*15 interval for average*/
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();

        int i = 0;
        double cTotalHashrate = 0f;
        double cAverageHashrate = 0f;
        int divider = 0;
        // Keeps a running sum over at most the last 15 chart points. For example, hashrates 10, 20
        // and 30 give averages of 10, 15 and 20; from the 16th point on, the point 15 places back
        // is subtracted and the divider stays 15.
        for (i = 0; i < data.getHashrateChart().size(); i++) {
            minerStats.mHashrateChart chart = data.getHashrateChart().get(i);
            cTotalHashrate += chart.hashrate;
            if (i >= 15) {
                minerStats.mHashrateChart subtractchart = data.getHashrateChart().get(i - 15);
                cTotalHashrate -= subtractchart.hashrate;
                divider = 15;
            } else {
                divider++;
            }
            cAverageHashrate = cTotalHashrate / divider;
            //------------------------------------
            curProvider.historyTime.add(chart.date);
            curProvider.historyCurrent.add((float) chart.hashrate);
            curProvider.historyAverage.add((float) cAverageHashrate);
        }

        /*payout history graph*/
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();
        // Walks the payouts backwards so the graph gets them in the reverse of the reply's order,
        // with times converted from ms to seconds.
        for (i = cPayout - 1; i >= 0; i--) {
            minerStats.mPayments pdata = data.getPayment(i);
            curProvider.historyTimeShare.add(pdata.getPaidOn() / 1000l);
            curProvider.historyShare.add((float) cryptoConvert.valueToCoin(pdata.getAmount(), this.wallet.pool.getCryptoDiv()));
        }

        /*h. per user pref*/
        double conv = 0;
        // Estimates coins per minute as the user-preferred hashrate × 60 / network difficulty ×
        // the stored block reward; for example, 1000 × 60 / 1,200,000 × 2 = 0.1. CTXC and RVN
        // divide by an extra constant, and FLUX is fixed at 0. A difficulty of 0 yields infinity
        // or NaN in double math rather than an exception.
        switch (this.wallet.pool.cryptoKey) {
            case "CTXC":
                conv = getHashrateByUserPref() * 60.0 / 42.0 / curProvider.pools.networkDifficulty * curProvider.pools.blocksPerHour;
                break;
            case "RVN":
                conv = getHashrateByUserPref() * 60.0 / 4.294967296E09 / curProvider.pools.networkDifficulty * curProvider.pools.blocksPerHour;
                break;
            case "ALPH":
                conv = getHashrateByUserPref() * 60.0 / curProvider.pools.networkDifficulty * curProvider.pools.blocksPerHour;
                break;
            case "FLUX":
                conv = 0.0;
                break;
            default:
                conv = getHashrateByUserPref() * 60.0 / curProvider.pools.networkDifficulty * curProvider.pools.blocksPerHour;
                break;
        }
        curProvider.setCoinPerMin(conv);
        // Fiat and BTC rates come from the conversion factors that parsePoolLiveStats may have
        // filled.
        curProvider.setUsdPerMin(conv * curProvider.convCoinPerCur1);
        curProvider.setBtcPerMin(conv * curProvider.convCoinPerBtc);
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // Only a valid coin history triggers the extra history request, which is counted like the
        // others.
        if (curProvider.coinHistory.isValid()) {
            //try to get analytics info from api
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    /*pool stats and network stats*/
    private void getPoolLiveStats() {
        String url = String.format("%s/stats", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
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
                    Type type = new TypeToken<poolLiveStats>() {
                    }.getType();
                    poolLiveStats data = gson.fromJson(response.body().string(), type);
                    if (data.isValid()) {
                        parsePoolLiveStats(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //data dispatch
                updateActivity();
            }
        });
    }

    /**
     * Stores network and pool figures in curProvider.pools and then chains into the per-address
     * stats that depend on them.
     */
    private void parsePoolLiveStats(poolLiveStats data) {
        /*Network data*/
        curProvider.pools.networkBlockTime = data.network.getDifficultyTarget();
        // Falls back to the coin config target when the network reports no positive block time.
        if (curProvider.pools.networkBlockTime <= 0)
            curProvider.pools.networkBlockTime = data.config.getCoinDifficultyTarget();
        curProvider.pools.networkDifficulty = data.network.getDifficulty();
        // Computed only after block time and difficulty are set, since computeNetworkHashrate
        // reads the pools object.
        curProvider.pools.networkHashrate = curProvider.pools.computeNetworkHashrate();
        /*Pool data*/
        curProvider.pools.poolHashRate = data.pool.getHashrate();
        curProvider.pools.poolActiveMiners = data.pool.getMiners();
        curProvider.pools.poolActiveWorkers = data.pool.getWorkers();
        // Holds the last block's reward in coin units; the reward-per-minute formula in
        // parseStatsMiner multiplies by this value.
        curProvider.pools.blocksPerHour = cryptoConvert.valueToCoin(data.lastblock.getReward(), this.wallet.pool.getCryptoDiv());
        curProvider.pools.lastBlockMinedNumber = data.lastblock.getHeight();
        curProvider.pools.lastBlockMinedTime = data.lastblock.getTimestamp();
        //next payout date from pool
        curProvider.nextPayoutDateFromPool = data.payments.getNextPaymentAt();
        /*convert faster*/
        if (curProvider.convCoinPerBtc <= 0 && data.pool.price != null) {
            curProvider.convCoinPerBtc = data.pool.price.getBtc();
            curProvider.convCoinPerCur1 = data.pool.price.getUsd();
            curProvider.convBtcPerCur1 = curProvider.convCoinPerCur1 / curProvider.convCoinPerBtc;
        }

        //final step
        total_api_for_update++;
        // Started here rather than in parallel, so that difficulty and reward are set before
        // parseStatsMiner reads them.
        getStatsMiner();
    }

    /*miner stats*/
    private void getMinerLiveStats() {
        // Same placeholder substitution as the other address URLs, but against the /stats
        // endpoint.
        String url = String.format("%s/stats?address=:miner", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(this.wallet.getWalletAddress()));
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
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
                    Type type = new TypeToken<minerLiveStats>() {
                    }.getType();
                    minerLiveStats data = gson.fromJson(response.body().string(), type);
                    if (data.isValid()) {
                        parseMinerLiveStats(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //data dispatch
                updateActivity();
            }
        });
    }

    /**
     * Fills the minimum payout only while it is unset or non-positive, and leaves a positive level
     * from stats_address in place.
     */
    private void parseMinerLiveStats(minerLiveStats data) {
        /*min payout, only when not yet known*/
        if (curProvider.minPayout <= 0)
            curProvider.setMinPayout(cryptoConvert.valueToCoin(data.getMinPaymentThreshold(), this.wallet.pool.getCryptoDiv()));
    }

}
