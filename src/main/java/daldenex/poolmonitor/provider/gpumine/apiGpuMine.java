/*
 * Polls a mining pool's HTTP API for one wallet and copies the results into shared provider and
 * wallet state. Each thread entry point resets per-thread state, adds one to total_api_for_update
 * per request it issues, then enqueues asynchronous OkHttp calls. Each callback parses the body
 * with Gson into minerStats, minerBill or minerStatsWorker and, if the payload reports itself
 * valid, overwrites the matching fields and history lists of curProvider or the given wallet.
 * Every onResponse then refreshes the view, even when parsing throws. computeNextPayment is a
 * standalone helper that estimates the seconds until the next daily payout slot.
 */
package daldenex.poolmonitor.provider.gpumine;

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
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Subclasses can change hashrate scaling, the minimum payout and pool setup by overriding the
 * three public hooks at the end of the class.
 */
public class apiGpuMine extends baseProvider {

    /**
     * The quoted 'T' and 'Z' are literals, so this pattern reads timestamps that end in Z; it
     * parses the fixed payout reference in computeNextPayment.
     */
    public static final String GPUMINE_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    // Seconds until the first daily payout slot after the payout threshold is expected to be reached
    public static long computeNextPayment(double cMaxPayout, double cPayout, double cCoinPerMinute) {

        // With no positive earning rate the threshold is never reached, so a fixed large constant
        // is returned instead of dividing by zero or by a negative rate.
        if (cCoinPerMinute <= 0)
            return (10800 * 960);

        // The per-minute rate is divided by 60 to get a per-second rate, and the gap to the
        // threshold is divided by it. Example: max 0.1, current 0.04 and 0.0006 coin per minute
        // give 0.06 / 0.00001 = 6000 seconds.
        long n = (long) ((cMaxPayout - cPayout) / (cCoinPerMinute / 60));
        long _next_payout = (n * 1000) / 1000;

        // A balance already at or above the threshold gives a negative gap, which is clamped so
        // the slot search starts from now.
        if (_next_payout < 0)
            _next_payout = 0;

        long cReq = libDate.getCurrentTimeInLong();
        long cNext = cReq + (_next_payout * 1000);


        // Calendar.getInstance uses the default time zone, so the estimated moment is split into
        // local hour and minute.
        Date d = new Date(cNext);
        Calendar c = Calendar.getInstance();
        c.setTime(d);

        int _cHour = c.get(Calendar.HOUR_OF_DAY);
        int _cMinute = c.get(Calendar.MINUTE);

        // Only the hour and minute of this fixed UTC reference are used, read through a local
        // calendar, so the daily slot is expressed in the device's time zone.
        long cPayoutSchedule = libDate.fromISO8601UTC("2021-05-13T07:35:00Z", GPUMINE_UTC_DATE_FORMAT);
        Date dPayout = new Date(cPayoutSchedule);
        Calendar cPayout_s = Calendar.getInstance();
        cPayout_s.setTime(dPayout);

        int _cPayoutHour = cPayout_s.get(Calendar.HOUR_OF_DAY);
        int _cPayoutMinute = cPayout_s.get(Calendar.MINUTE);

        // An estimate before the slot's hour and minute moves to that slot on the same day; any
        // later estimate, including one on the slot's exact minute, moves to the slot on the next
        // day. Seconds and milliseconds of the estimate are not reset, so they carry into the
        // result.
        if (_cHour < _cPayoutHour) {
            c.set(Calendar.HOUR_OF_DAY, _cPayoutHour);
            c.set(Calendar.MINUTE, _cPayoutMinute);
        } else if (_cHour == _cPayoutHour) {
            if (_cMinute < _cPayoutMinute) {
                c.set(Calendar.HOUR_OF_DAY, _cPayoutHour);
                c.set(Calendar.MINUTE, _cPayoutMinute);
            } else {
                c.add(Calendar.DATE, 1);
                c.set(Calendar.HOUR_OF_DAY, _cPayoutHour);
                c.set(Calendar.MINUTE, _cPayoutMinute);
            }
        } else {
            c.add(Calendar.DATE, 1);
            c.set(Calendar.HOUR_OF_DAY, _cPayoutHour);
            c.set(Calendar.MINUTE, _cPayoutMinute);
        }

        Date _n = c.getTime();
        // Measured against a fresh clock reading rather than cReq, so the result counts seconds
        // from the moment of return.
        long _r = (_n.getTime() - libDate.getCurrentTimeInLong()) / 1000;

        return _r;
    }

    public apiGpuMine(baseCrypto curCrypto, mWallet nw) {
        super(curCrypto, nw);
        initPoolVariable(nw);
    }

    public apiGpuMine(processLoop curProcessLoop, mWallet nw) {
        super(curProcessLoop, nw);
        initPoolVariable(nw);
    }

    @Override
    public void threadWalletStat(mWallet mCurWallet) {
        // Clearing the wallet first means any value a failed request does not refill stays
        // cleared. The two requests run concurrently and each refreshes the adapter on its own
        // completion.
        initThreadVariable();
        mCurWallet.clearData();
        total_api_for_update++;
        getWalletStat(mCurWallet);
        total_api_for_update++;
        getWalletStatBalance(mCurWallet);
    }

    @Override
    public void threadMinerInfo() {

        initThreadVariable();
        // A fresh history keyed on the pool's first crypto key replaces the previous one;
        // threadNetworkAndPoolInfo checks the validity of the history set here before querying it.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey)
        );
        // Each increment precedes the request it counts; both requests are asynchronous, so miner
        // stats and billing may complete in either order.
        total_api_for_update++;
        getStatsMiner();
        total_api_for_update++;
        getStatsMinerBilling();

    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update++;
        // Reuses the full miner request, which rebuilds the worker list along with the totals and
        // charts.
        getStatsMiner();
    }

    @Override
    public void threadWorkerDetails(String cValue) {
        initThreadVariable();
        total_api_for_update++;
        getWorkerDetails(cValue);
    }

    @Override
    public void threadNetworkAndPoolInfo() {

        initThreadVariable();

        total_api_for_update++;
        getEtherChainStats();
        // The history lookup is only issued, and only counted, when coinHistory is valid.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }

        // No request in this provider fills the pool-wide figures, so they are set to -1 right
        // after the requests are queued.
        curProvider.pools.poolHashRate = -1.0;
        curProvider.pools.poolActiveMiners = -1;
        curProvider.pools.poolActiveWorkers = -1;
        curProvider.pools.blocksPerHour = -1.0;
        curProvider.pools.lastBlockMinedNumber = -1L;
        curProvider.pools.lastBlockMinedTime = -1L;
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        getStatsMinerBilling();
    }

    private void getWalletStat(final mWallet mCurWallet) {

        // The placeholders are substituted with String.replace, which swaps every occurrence of
        // each token.
        String cKey = wallet.pool.getCryptoKey();
        String cApi = String.format("%s/miner?currency=:coin&address=:miner", wallet.pool.getPoolApi());
        cApi = cApi.replace(":miner", wallet.getWalletAddress());
        cApi = cApi.replace(":coin", cKey);
        libString.printdebug(bdebug, getClass().getSimpleName(), cApi);

        Request mRequest = new Request.Builder().url(cApi).build();
        http_client.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the wallet adapter is not refreshed; only a completed
                // response reaches updateActivityAdapter.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A missing body, an empty body (for which Gson returns null) or malformed JSON
                // raises an exception that is printed and swallowed, leaving the wallet as
                // threadWalletStat cleared it.
                try {
                    Gson g = new Gson();
                    Type type = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats q = g.fromJson(response.body().string(), type);
                    if (q.isValid())
                        parseWalletStat(mCurWallet, q);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether parsing succeeded or not, so the list always shows the wallet's
                // current state after a response.
                updateActivityAdapter(mCurWallet);
            }
        });
    }

    private void parseWalletStat(mWallet w, minerStats m) {
        // requestTime records when the response was parsed, while lastUpdated comes from the
        // workers' latest share time reported by the pool.
        w.requestTime = libDate.getCurrentTimeInLong();
        w.lastUpdated = m.data.workers.getLastShareFromWorkers();

        // The reported hashrate is used only when the user prefers it and the pool supplies it;
        // every other combination falls back to the current hashrate.
        if (reportedHashrateAsReference) {
            if (w.pool.getPoolReported()) {
                w.minerHashRate = computeHashRate(m.data.getReportedHashrate());
            } else {
                w.minerHashRate = computeHashRate(m.data.getCurrentHashrate());
            }
        } else {
            w.minerHashRate = computeHashRate(m.data.getCurrentHashrate());
        }
        w.minerWorker = m.data.workers.getOnlineCount();
        w.minerWorkerDied = m.data.workers.getOfflineCount();
    }

    /**
     * Same bill request as getStatsMinerBilling, but the balance goes into the given wallet
     * instead of curProvider.
     */
    private void getWalletStatBalance(final mWallet mCurWallet) {

        String cKey = wallet.pool.getCryptoKey();
        String cApi = String.format("%s/bill?currency=:coin&address=:miner", wallet.pool.getPoolApi());
        cApi = cApi.replace(":miner", wallet.getWalletAddress());
        cApi = cApi.replace(":coin", cKey);
        libString.printdebug(bdebug, getClass().getSimpleName(), cApi);

        Request mRequest = new Request.Builder().url(cApi).build();
        http_client.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson g = new Gson();
                    Type type = new TypeToken<minerBill>() {
                    }.getType();
                    minerBill q = g.fromJson(response.body().string(), type);
                    if (q.isValid())
                        parseWalletStatBalance(mCurWallet, q);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(mCurWallet);
            }
        });
    }

    private void parseWalletStatBalance(mWallet w, minerBill m) {
        // The raw balance is turned into coin units with the pool's crypto divisor.
        w.minerBalance = cryptoConvert.valueToCoin(m.data.getBalance(), wallet.pool.getCryptoDiv());
    }

    /**
     * Same miner endpoint as getWalletStat, but it feeds curProvider's totals, worker list and
     * charts; both failure and response refresh the activity.
     */
    private void getStatsMiner() {

        String cKey = wallet.pool.getCryptoKey();
        String cApi = String.format("%s/miner?currency=:coin&address=:miner", wallet.pool.getPoolApi());
        cApi = cApi.replace(":miner", wallet.getWalletAddress());
        cApi = cApi.replace(":coin", cKey);
        libString.printdebug(bdebug, getClass().getSimpleName(), cApi);

        Request mRequest = new Request.Builder().url(cApi).build();
        http_client.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson g = new Gson();
                    Type type = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats q = g.fromJson(response.body().string(), type);
                    if (q.isValid()) {
                        parseStatsMiner(q);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseStatsMiner(minerStats m) {

        curProvider.requestTime = libDate.getCurrentTimeInLong();
        // curWorker is re-initialised with the pool key before the aggregate totals are written
        // into it.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());

        curProvider.curWorker.setReportedHashrate(computeHashRate(m.data.getReportedHashrate()));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(m.data.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(m.data.getAverageHashrate()));

        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        curProvider.curWorker.setValidShares(m.data.getValidShares24h());
        curProvider.curWorker.setStaleShares(m.data.getStaleShares24h());
        curProvider.curWorker.setInvalidShares(m.data.getInvalidShares24h());

        // The worker list is rebuilt from scratch on each response, so workers absent from the
        // payload drop out.
        curProvider.dataWorkers.clear();

        mWorker curWorker;
        // _last ends as the largest last-share time across workers, or 0 when there are none;
        // times 100, 300 and 200 give 300.
        long _last = 0;
        int _count = m.data.workers.getWorkersDataCount();
        for (int i = 0; i < _count; i++) {
            minerStats.mWorker curWorkerSrc = m.data.workers.getWorker(i);
            if (_last <= curWorkerSrc.getLastTime())
                _last = curWorkerSrc.getLastTime();

            curWorker = new mWorker(wallet.pool.getCryptoKey());
            curWorker.workerName = curWorkerSrc.getRig();
            curWorker.setValidShares(curWorkerSrc.getValidShares24h());
            curWorker.setStaleShares(curWorkerSrc.getStaleShares24h());
            curWorker.setInvalidShares(curWorkerSrc.getInvalidShares24h());
            curWorker.setReportedHashrate(computeHashRate(curWorkerSrc.getReportedHashrate()));
            curWorker.setCurrentHashrate(computeHashRate(curWorkerSrc.getCurrentHashrate()));
            curWorker.setAverageHashrate(computeHashRate(curWorkerSrc.getAverageHashrate()));
            curWorker.setLastSeenShares(curWorkerSrc.getLastTime());
            curWorker.setHaveOnlineWorkerInfo(true);

            curWorker.isOnline = curWorkerSrc.isOnline();
            curProvider.dataWorkers.add(curWorker);
        }

        // Sorting relies on mWorker's natural ordering, and runs after every worker has been
        // added.
        Collections.sort(curProvider.dataWorkers);
        curProvider.workersActive = m.data.workers.getOnlineCount();
        curProvider.workersCount = m.data.workers.getWorkerCount();
        curProvider.workersDied = m.data.workers.getOfflineCount();
        curProvider.curWorker.setLastSeenShares(_last);


        // Clear
        curProvider.historyTime.clear();
        // All hashrate history lists are emptied before refilling, so the chart holds only this
        // response; historyWorker is cleared but nothing here refills it.
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();

        int _chart_count = m.data.getHashrateChartSize();
        for (int i = 0; i < _chart_count; i++) {
            minerStats.mHashrate curHashrate = m.data.getHashrateData(i);
            // Chart times are divided by 1000, while statisticTime below keeps the undivided time
            // of the last point. Hashrates go into the chart raw, without computeHashRate.
            curProvider.historyTime.add(curHashrate.getTime() / 1000);
            curProvider.historyReported.add((float) curHashrate.getReportedHashrate());
            curProvider.historyCurrent.add((float) curHashrate.getCurrentHashrate());
            curProvider.historyAverage.add((float) curHashrate.getAverageHashrate());
        }


        // The guard leaves statisticTime at its previous value for an empty chart instead of
        // reading index -1.
        if (_chart_count > 0) {
            _chart_count--;
            curProvider.statisticTime = m.data.getHashrateData(_chart_count).getTime();
        }

        // Clear
        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();

        // Each share point adds to all four lists, so their indexes stay aligned for the chart.
        _chart_count = m.data.getShareChartSize();
        for (int i = 0; i < _chart_count; i++) {
            minerStats.mShare curShare = m.data.getShareChartData(i);
            curProvider.historyTimeShare.add(curShare.getTime() / 1000);
            curProvider.historyValid.add(curShare.getValidShares());
            curProvider.historyStale.add(curShare.getStaleShares());
            curProvider.historyInvalid.add(curShare.getInvalidShares());
        }

    }


    /**
     * Billing request for curProvider; like getStatsMiner it refreshes the activity on both
     * failure and response.
     */
    private void getStatsMinerBilling() {

        String cKey = wallet.pool.getCryptoKey();
        String cApi = String.format("%s/bill?currency=:coin&address=:miner", wallet.pool.getPoolApi());
        cApi = cApi.replace(":miner", wallet.getWalletAddress());
        cApi = cApi.replace(":coin", cKey);
        libString.printdebug(bdebug, getClass().getSimpleName(), cApi);

        Request mRequest = new Request.Builder().url(cApi).build();
        http_client.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson g = new Gson();
                    Type type = new TypeToken<minerBill>() {
                    }.getType();
                    minerBill q = g.fromJson(response.body().string(), type);
                    if (q.isValid())
                        parseStatsMinerBilling(q);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseStatsMinerBilling(minerBill m) {

        // unpaidBalance takes balance and immatureBalance takes matureBalance, both converted with
        // the same divisor as the minimum payout.
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(m.data.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(m.data.getMatureBalance(), wallet.pool.getCryptoDiv());
        curProvider.setMinPayout(cryptoConvert.valueToCoin(getMinPayout(), wallet.pool.getCryptoDiv()));
        // The pool's 24-hour estimate is spread over 1440 minutes inside getCoinPerMinute.
        curProvider.setCoinPerMin(m.data.calcReward24h.getCoinPerMinute());

        // Clear all payout
        curProvider.dataPayouts.clear();

        // cPayoutRange sums the gaps between consecutive payouts in seconds; cPayoutTotal sums the
        // converted amounts of all payouts.
        long cPayoutRange = 0;
        double cPayoutTotal = 0L;
        mPayout curPayout;
        int _chartSize = m.getPaymentSize();

        for (int i = 0; i < _chartSize; i++) {
            long _diff = -1;
            minerBill.mPayout cSrc = m.getPayout(i);
            // Each payout's duration is its paidOn minus the following entry's, in seconds; the
            // last entry has no successor, keeps -1 and adds nothing to the range. Example: paidOn
            // 10,000,000, 7,000,000 and 1,000,000 ms give durations 3000, 6000 and -1 and a range
            // of 9000.
            if (i < _chartSize - 1) {
                minerBill.mPayout cSrcPrev = m.getPayout(i + 1);
                _diff = cSrc.getPaidOn() - cSrcPrev.getPaidOn();
                _diff = _diff / 1000;
                cPayoutRange += _diff;
            }

            curPayout = new mPayout();
            curPayout.amount = cryptoConvert.valueToCoin(cSrc.getAmount(), wallet.pool.getCryptoDiv());
            curPayout.txHash = cSrc.getTxHash();
            curPayout.paidOn = cSrc.getPaidOn();
            curPayout.setDuration(_diff);
            cPayoutTotal += curPayout.amount;

            curProvider.dataPayouts.add(curPayout);
        }

        // The totals are set once, after the loop, from the rebuilt list.
        curProvider.setPayoutTotalDuration(cPayoutRange);
        curProvider.setPayoutTotalAmount(cPayoutTotal);

    }

    /**
     * Fetches one rig's stats; cName fills the :worker placeholder as given.
     */
    private void getWorkerDetails(String cName) {

        String cKey = wallet.pool.getCryptoKey();
        String cApi = String.format("%s/worker?currency=:coin&address=:miner&rig=:worker", wallet.pool.getPoolApi());
        cApi = cApi.replace(":miner", wallet.getWalletAddress());
        cApi = cApi.replace(":coin", cKey);
        cApi = cApi.replace(":worker", cName);
        libString.printdebug(bdebug, getClass().getSimpleName(), cApi);

        Request mRequest = new Request.Builder().url(cApi).build();
        http_client.newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson g = new Gson();
                    Type type = new TypeToken<minerStatsWorker>() {
                    }.getType();
                    minerStatsWorker q = g.fromJson(response.body().string(), type);
                    if (q.isValid()) {
                        parseWorkerDetails(q);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Mirrors the aggregate and chart part of parseStatsMiner for a single rig: curWorker and the
     * charts are overwritten, while dataWorkers, worker counts and the reward reference are left
     * as they were.
     */
    private void parseWorkerDetails(minerStatsWorker m) {

        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.curWorker.init(wallet.pool.getCryptoKey());

        curProvider.curWorker.setReportedHashrate(computeHashRate(m.data.getReportedHashrate()));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(m.data.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(m.data.getAverageHashrate()));

        curProvider.curWorker.setValidShares(m.data.getValidShares24h());
        curProvider.curWorker.setStaleShares(m.data.getStaleShares24h());
        curProvider.curWorker.setInvalidShares(m.data.getInvalidShares24h());

        // Clear
        curProvider.historyTime.clear();
        // Emptied so the chart shows only this rig's points; historyWorker is cleared and not
        // refilled.
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();

        int _chart_count = m.data.getHashrateChartSize();
        for (int i = 0; i < _chart_count; i++) {
            minerStatsWorker.mHashrate curHashrate = m.data.getHashrateData(i);
            curProvider.historyTime.add(curHashrate.getTime() / 1000);
            curProvider.historyReported.add((float) curHashrate.getReportedHashrate());
            curProvider.historyCurrent.add((float) curHashrate.getCurrentHashrate());
            curProvider.historyAverage.add((float) curHashrate.getAverageHashrate());
        }


        // Same guard as in parseStatsMiner: an empty chart keeps the previous statisticTime.
        if (_chart_count > 0) {
            _chart_count--;
            curProvider.statisticTime = m.data.getHashrateData(_chart_count).getTime();
        }

        // Clear
        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();

        _chart_count = m.data.getShareChartSize();
        for (int i = 0; i < _chart_count; i++) {
            minerStatsWorker.mShare curShare = m.data.getShareChartData(i);
            curProvider.historyTimeShare.add(curShare.getTime() / 1000);
            curProvider.historyValid.add(curShare.getValidShares());
            curProvider.historyStale.add(curShare.getStaleShares());
            curProvider.historyInvalid.add(curShare.getInvalidShares());
        }
    }

    /**
     * Empty hook called from both constructors after the base constructor, where subclasses can
     * set pool-specific fields.
     */
    public void initPoolVariable(mWallet w) {

    }

    /**
     * Returns its input unchanged; subclasses may override it to scale the pool's hashrates.
     * Totals and per-worker values pass through it, chart points do not.
     */
    public double computeHashRate(double cValue) {
        return cValue;
    }

    /**
     * Passed through valueToCoin with the crypto divisor before it is stored as the provider's
     * minimum payout.
     */
    public double getMinPayout() {
        return 0.1;
    }

}
