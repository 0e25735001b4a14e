/*
 * Polls a pool's JSON API for one wallet address and copies the reply either into an mWallet or
 * into the shared provider state held in curProvider. Every thread entry point calls
 * initThreadVariable, increments total_api_for_update and then queues one asynchronous OkHttp
 * request. threadWalletStat uses the short miner reply, while the other four entry points all
 * issue the same full statistics request. Replies are parsed with Gson into minerInfoShort or
 * minerStats and converted with the pool divisor and the hashrate multiplier. Response callbacks
 * end with updateActivityAdapter or updateActivity whether parsing succeeded or not.
 */
package daldenex.poolmonitor.provider.rplant;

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
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiRplant extends baseProvider {
    /**
     * Factor applied to every hashrate read from the API through computeHashRate; at 1 the value
     * passes through unchanged apart from the float narrowing.
     */
    double mult_hashrate = 1;

    public apiRplant(baseCrypto c, mWallet w) {
        super(c, w);
    }

    public apiRplant(processLoop p, mWallet w) {
        super(p, w);
    }


    /**
     * Narrowing to float keeps about 7 significant digits, so rates above 16,777,216 lose their
     * lowest integer digits.
     */
    private float computeHashRate(double hashrate){
        return (float)(hashrate * mult_hashrate);

    }
    /**
     * Returns the seconds until the balance is expected to reach minpay, or until MinupdateTime if
     * the estimate is not later than that time. The division by 60 and the *1000 treat AvgReward
     * as coins per minute and both times as milliseconds. Example: minpay 1, balance 0.4 and
     * AvgReward 0.01 give 0.6 / (0.01/60) = 3600 s, so the target is now + 3,600,000 ms and the
     * result is 3600 when that is after MinupdateTime. Negative results clamp to 0.
     */
    public static long computeNextPayment(double minpay, double current_balance, double AvgReward, long MinupdateTime) {

        // A zero or negative reward gives no finite estimate, so a fixed 120 days (10,368,000 s)
        // is returned.
        if(AvgReward<=0) return 86400L * 120L;

        long current_time = libDate.getCurrentTimeInLong();

        // The cast to long truncates to whole seconds before scaling to milliseconds. A balance
        // already above minpay gives a target in the past.
        long TargetUnxitTime = current_time + (long)((minpay - current_balance) / (AvgReward / 60)) * 1000;

        long nextpay = 0;

        long current = libDate.getCurrentTimeInLong();

        // If both the target and MinupdateTime have already passed, nextpay stays 0.
        if(TargetUnxitTime > MinupdateTime) nextpay = (TargetUnxitTime - current) / 1000;
        else
        if(current < MinupdateTime) nextpay = (MinupdateTime - current) / 1000;


        return nextpay >=0 ? nextpay : 0;
    }

    @Override
    public void threadWalletStat(mWallet wallet) {
        initThreadVariable();
        // Clearing first means fields the reply does not set stay reset, and a failed request
        // leaves the wallet cleared.
        wallet.clearData();

        // Counts the request before queueing it; each thread method adds one per request it
        // starts.
        total_api_for_update++;

        getWalletStat(wallet);
     }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // A fresh coin history for the pool's first crypto key is set here. parseStatsMiner checks
        // its isValid to decide on the history fetch, so it must exist before getStatsMiner's
        // reply arrives.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.getCryptoUnit())
        );

        total_api_for_update++;

        getStatsMiner();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        // The network/pool, worker and payout threads share the single full-statistics request,
        // because one reply fills every section of curProvider.
        initThreadVariable();
        total_api_for_update++;
        getStatsMiner();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update++;
        getStatsMiner();
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        getStatsMiner();
    }



    /**
     * Fetches the short miner reply for the wallet summary. The URL is the pool API base plus the
     * URL-encoded address, substituted into the :miner placeholder.
     */
    private  void getWalletStat(final mWallet w){
        // <pool api>/<wallet address>

        String ApiURL = String.format("%s/:miner",wallet.pool.getPoolApi())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));

        final String tag = getClass().getSimpleName();
        libString.printdebug(bdebug,tag, ApiURL);

        Request request = new Request.Builder()
                .url(ApiURL)
                .build();
        http_client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(final Call call, IOException e) {
                        // On network failure the call is only cancelled; no adapter refresh runs
                        // on this path.
                        call.cancel();
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) {
                        try {
                            Gson gson = new Gson();

                            Type dataListType = new TypeToken<minerInfoShort>() {}.getType();
                            // A missing body, or a null Gson result for an empty body, throws at
                            // this line or on isValid; the catch absorbs it so the refresh below
                            // still runs.
                            minerInfoShort minerInfo = gson.fromJson(response.body().string(), dataListType);

                            if(minerInfo.isValid()){
                                parseWalletStat(w, minerInfo);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after success and after any parse exception alike.
                        updateActivityAdapter(w);

                    }
                });

    }

    /**
     * Both time stamps get the same instant. The short reply carries no dead-worker count, so
     * minerWorkerDied is written as 0.
     */
    private void parseWalletStat(final mWallet w, minerInfoShort m){
        w.requestTime = libDate.getCurrentTimeInLong();
        w.lastUpdated = w.requestTime;
        w.minerHashRate = computeHashRate(m.miner.getHr());
        w.minerBalance = cryptoConvert.valueToCoin(m.miner.getBalance(), wallet.pool.getCryptoDiv());
        w.minerWorker = m.miner.getWc();
        w.minerWorkerDied = 0;

    }

    /**
     * Uses the same URL as getWalletStat but parses into the full minerStats shape.
     */
    private void getStatsMiner(){

        // <pool api>/<wallet address>

        String ApiURL = String.format("%s/:miner",wallet.pool.getPoolApi())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));


        final String tag = getClass().getSimpleName();
        libString.printdebug(bdebug, tag, ApiURL);

        Request request = new Request.Builder()
                .url(ApiURL)
                .build();
        http_client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(final Call call, IOException e) {
                         call.cancel();
                         // The failure path also calls updateActivity, so the activity refresh
                         // happens on both paths.
                         updateActivity();
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) {
                        try {
                            Gson gson = new Gson();

                            Type dataListType = new TypeToken<minerStats>() {}.getType();
                            minerStats stats = gson.fromJson(response.body().string(), dataListType);

                            // isValid accepts every object, so every non-null parse reaches
                            // parseStatsMiner. An exception midway skips the rest of the parse but
                            // not updateActivity.
                            if (stats.isValid()) parseStatsMiner(stats);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        updateActivity();
                    }
                });

    }

    /**
     * Fills curProvider from one reply in this order: current worker, balances, network and pool
     * figures, last block, workers, payouts, hashrate history, daily payment history, then the
     * coin-per-minute estimate. An exception partway leaves the earlier sections updated and the
     * later ones holding old data.
     */
    private void parseStatsMiner(minerStats m){
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.statisticTime = curProvider.requestTime;
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(m.miner.getHr()));
        // Set to 0 here and replaced after the history loop with the last moving-average value.
        curProvider.curWorker.setAverageHashrate(0);
        curProvider.curWorker.setValidShares((int) m.miner.getTotalShares());

        // -1 is written for the stale and invalid share counts, which this reply does not provide.
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);

        curProvider.curWorker.setLastSeenShares(curProvider.requestTime);


        curProvider.unpaidBalance = cryptoConvert.valueToCoin(m.miner.getBalance(),
                wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(m.miner.getImmature(),
                wallet.pool.getCryptoDiv());

        curProvider.pools.networkBlockTime = m.info.links.getBtime();
        curProvider.pools.networkDifficulty = m.net.getD();
        curProvider.pools.networkHashrate = m.net.getHr();

        curProvider.pools.poolHashRate = m.pool.getHr();
        curProvider.pools.poolActiveMiners= m.pool.getMc();
        curProvider.pools.poolActiveWorkers = m.pool.getWc();
        curProvider.nextPayoutDateFromPool = m.pool.getNextPayment();


        // Builds lastBlockFound from the blocks list. It must run before the reads below, which
        // would otherwise see whatever Gson left in that field.
        m.getLastBlockFound();

        // The block reward is scaled by 1e-9 only when the crypto unit equals LOZZ ignoring case;
        // otherwise it is used as is.
        double rewardDev = wallet.pool.getCryptoUnit().equalsIgnoreCase("LOZZ") ? 0.000000001 : 1;

        curProvider.pools.blocksPerHour = (m.lastBlockFound.reward * rewardDev);

        curProvider.pools.lastBlockMinedNumber = m.lastBlockFound.block_height;
        curProvider.pools.lastBlockMinedTime = m.lastBlockFound.time_found;

        // The worker list is rebuilt on each reply. The loop bound is workers.size(), not the
        // reported wc, so there is one row per string received.
        curProvider.dataWorkers.clear();
        int wc = m.miner.workers.size();
        long time = libDate.getCurrentTimeInLong();

        for(int i=0; i<wc; i++){
            minerStats.mWorker w = m.miner.getWorker(i);
            mWorker worker = new mWorker(wallet.pool.getCryptoKey());
            worker.workerName = w.getWorkerName();
            worker.setValidShares(-1);
            worker.setStaleShares(-1);
            worker.setInvalidShares(-1);

            worker.setCurrentHashrate(computeHashRate(w.getCurrentHashrate()));
            worker.setAverageHashrate(computeHashRate(w.getAvgHashrate()));
            // Every worker gets the same request time as its last-seen time, since the reply has
            // no per-worker time.
            worker.setLastSeenShares(time);

            curProvider.dataWorkers.add(worker);


        }
        // Ordering follows mWorker's natural order.
        Collections.sort(curProvider.dataWorkers);

        // Active and total counts both take the miner's worker count, and no workers are reported
        // dead.
        curProvider.workersActive = m.miner.getWc();
        curProvider.workersCount = m.miner.getWc();
        curProvider.workersDied = 0;




        curProvider.setMinPayout(m.info.getMinimumPayment());
        int pc = 0;
        curProvider.dataPayouts.clear();
        // duration ends as -1 with no payments or with one payment; otherwise it is the sum of the
        // gaps between consecutive entries.
        long duration = -1;
        double amount = 0;
        if(m.payments!=null){
            pc = m.payments.size();

        }

        if(pc > 0){
            duration = pc > 1 ? 0 : -1;
            amount = 0;
            for (int i=0; i< pc; i++){

                minerStats.mPayments pay = m.getPayment(i);
                long lastDuration = -1;
                // Gap in seconds to the next entry; the last entry has no next entry and keeps -1.
                // Example: paid_on values of 1000, 400 and 100 s give durations 600, 300 and -1,
                // for a total of 900.
                if(i < pc - 1){
                    minerStats.mPayments nextPay = m.getPayment(i+1);
                    lastDuration = (pay.getPaidOn() - nextPay.getPaidOn()) / 1000;
                    duration = duration + lastDuration;

                }

                mPayout p = new mPayout();
                p.amount = cryptoConvert.valueToCoin(pay.getAmount(), wallet.pool.getCryptoDiv());
                p.txHash = pay.getTxHash();
                p.paidOn = pay.getPaidOn();
                p.setDuration(lastDuration);
                amount += p.amount;


                curProvider.dataPayouts.add(p);
            }

        }
        curProvider.setPayoutTotalDuration(duration);
        curProvider.setPayoutTotalAmount(amount);
        // The miner's paid total, when positive, replaces the sum of the listed payments.
        if(m.miner.getPaid() > 0)curProvider.setPayoutTotalAmount(m.miner.getPaid());

        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        // moving average over the last 12 samples
        double sum = 0;
        int avgcount = 0;
        double asum = 0;
        // sum keeps the last 12 hashrates. Each sample is added, and from index 12 on the sample
        // 12 places back is dropped, while avgcount grows to 12 and then stays there. Example:
        // samples 1..13 give 78/12 = 6.5 at index 11 and (91 - 1) / 12 = 7.5 at index 12.
        for(int i=0; i<m.history.size();i++){
            minerStats.mHistory h = m.getHistoryHashrate(i);
            sum+=h.getHashrate();
            if(i>=12){
                avgcount = 12;
                sum-=m.getHistoryHashrate(i-12).getHashrate();
            }else avgcount++;
            asum = sum/avgcount;

            curProvider.historyTime.add(h.getHist_time());
            curProvider.historyCurrent.add((float)h.getHashrate());
            curProvider.historyAverage.add((float)asum);

            h.getHashrate();
        }
        // The last window average becomes the current worker's average; an empty history leaves it
        // 0.
        curProvider.curWorker.setAverageHashrate(asum);


        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();
        // Daily payment entries become chart points: the date in seconds and the value converted
        // with the pool divisor.
        int pt= m.paymentsD.size();

        for(int i=0; i<pt; i++){
            minerStats.mPaymentD p = m.getPaymentD(i);
            curProvider.historyTimeShare.add(p.getPaymentDate());
            curProvider.historyShare.add( ((float)cryptoConvert.valueToCoin(p.getValue(),wallet.pool.getCryptoDiv())) );

        }

        // PLSR uses the pool-share formula; every other key uses the network-share formula.
        switch (wallet.pool.getCryptoKey()){
            case "PLSR":
                curProvider.setCoinPerMin(m.computeCoinPerMinV1(getHashrateByUserPref()));

                break;
            default:
                curProvider.setCoinPerMin(m.computeCoinPerMin(getHashrateByUserPref()));
        }

        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        // History is fetched only when the coin history is valid. The extra request is counted
        // before it is started, like the others.
        if(curProvider.coinHistory.isValid()){
            total_api_for_update++;

            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());

        }



    }


}
