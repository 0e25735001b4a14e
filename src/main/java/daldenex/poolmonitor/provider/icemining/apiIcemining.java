/*
 * Polls a mining pool's HTTP API for one wallet and fills the shared curProvider model, or the
 * given wallet for the wallet list, with balances, workers, payouts, hashrate and earnings
 * history, last mined block and pool figures. Each thread* entry point starts one or more
 * asynchronous OkHttp calls. Each callback parses JSON with Gson into the pool-specific types and
 * refreshes the UI through updateActivity or updateActivityAdapter. Some parsers chain further
 * requests, so one refresh fans out into several calls, and total_api_for_update is raised by one
 * before most of them. The cryptoKey switches choose the coin-specific constants and which chart
 * series applies.
 */
package daldenex.poolmonitor.provider.icemining;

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
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiIcemining extends baseProvider {
    /**
     * Estimates the seconds left until the unpaid balance reaches the minimum payout, given the
     * earning rate coinPerMin in coins per minute. Example: minPayout 75, unpaidBalance 25,
     * coinPerMin 120 gives 50 / (120 / 60) = 25.
     */
    public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin){
        // Fallback result when the earning rate is zero or negative, so no division by zero or by
        // a negative rate happens.
        long nextPayoutTime = 10368000;
        if (coinPerMin > 0) {
            double seconds = (minPayout - unpaidBalance) / (coinPerMin / 60);
            // The cast to long drops the fractional seconds, so 25.9 becomes 25.
            nextPayoutTime = ((long) seconds) * 1000 / 1000;
            // An unpaid balance already above the minimum gives a negative gap, which is clamped
            // to 0.
            if (nextPayoutTime < 0) nextPayoutTime = 0;
        }
        return nextPayoutTime;
    }

    /**
     * Fallback minimum payout, used by parseMinerStats only while curProvider.minPayout is not
     * positive. Coins other than NIM and TON get 1, and parsePoolCurrency can later replace it
     * with the pool's own value.
     */
    private double getMinimumPayout(){
        double coinMinPayout = 1f;
        switch (wallet.pool.cryptoKey){
            case "NIM":
                coinMinPayout = 75f;
                break;
            case "TON":
                coinMinPayout = 0.1;
                break;
        }
        return coinMinPayout;
    }

    /**
     * Coins outside the four listed get -1. The value is stored as networkBlockTime at the end of
     * parseMinerHashrateChart.
     */
    private double getBlockTime(){
        double blockTime = -1f;
        switch (wallet.pool.cryptoKey){
            case "NIM":
            case "EPIC-CUCKOO":
            case "EPIC-PROGPOW":
            case "EPIC-RANDOMX":
                blockTime = 60f;
                break;
        }
        return blockTime;
    }

    /**
     * The id replaces the :id_api_coin placeholder in both chart URLs. The three EPIC keys share
     * one id, and the parsers then pick that coin's series from the response by index. Unknown
     * keys get "0000".
     */
    public String getCoinChartId(){
        String coinChartId = "0000";
        switch (wallet.pool.cryptoKey){
            case "EPIC-CUCKOO":
            case "EPIC-RANDOMX":
            case "EPIC-PROGPOW":
                coinChartId = "2418";
                break;
            case "NIM":
                coinChartId = "2408";
                break;
            case "TON":
                coinChartId = "2431";
                break;
        }
        return coinChartId;
    }

    /**
     * Both constructors hand their arguments to baseProvider and then run initPoolVariable with
     * the same wallet.
     */
    public apiIcemining(baseCrypto cCrypto, mWallet w){
        super(cCrypto,w);
        initPoolVariable(w);
    }

    public apiIcemining(processLoop pLoop, mWallet w){
        super(pLoop,w);
        initPoolVariable(w);
    }

    /**
     * Used for the wallet list rather than the detail screen. The wallet's old data is cleared
     * first, and the new figures are written into w later, from the callback of getWalletStat.
     */
    @Override
    public void threadWalletStat(mWallet w){
        initThreadVariable();
        w.clearData();
        total_api_for_update += 1;
        final mWallet selWallet = w;
        getWalletStat(selWallet);
    }

    @Override
    public void threadMinerInfo(){
        initThreadVariable();
        // A fresh coin history for the primary crypto key on every miner-info refresh.
        // threadNetworkAndPoolInfo, parseMinerHashrateChart and parseMinerEarningsChart read this
        // object later.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true), curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(wallet.pool.getCryptoUnit()));
        total_api_for_update += 1;
        getMinerStats();
    }

    /**
     * No per-worker request is made; worker entries come from the worker list built in
     * parseMinerStats.
     */
    @Override
    public void threadWorkerDetails(String worker){
        initThreadVariable();
    }

    @Override
    public void threadNetworkAndPoolInfo(){
        initThreadVariable();
        total_api_for_update += 1;
        getPoolLastBlocks();
        total_api_for_update += 1;
        getPoolCurrency(true);
        // Only these three keys request coin info here; the EPIC-CUCKOO and EPIC-PROGPOW keys skip
        // it.
        switch (wallet.pool.getCryptoKey()){
            case "EPIC-RANDOMX":
            case "NIM":
            case "TON":
                total_api_for_update += 1;
                getMinerStatCoinInfo(true,false,getHashrateByUserPref(),wallet.pool.getCryptoUnit());
                break;
        }

        // The history request runs only when threadMinerInfo has produced a valid coin history.
        if (curProvider.coinHistory.isValid()){
            total_api_for_update += 1;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    /**
     * The worker list and the payouts both come from the same wallet response, so both entry
     * points run getMinerStats, which fills workers and payouts together.
     */
    @Override
    public void threadWorkersList(){
        initThreadVariable();
        total_api_for_update += 1;
        getMinerStats();
    }

    @Override
    public void threadPayouts(){
        initThreadVariable();
        total_api_for_update += 1;
        getMinerStats();
    }

    private void getWalletStat(final mWallet w){
        // The wallet address is URL-encoded before it replaces :miner. This is the same endpoint
        // getMinerStats uses, but the result goes to the given wallet instead of curProvider.
        String url = String.format("%s/api/wallet/:miner",wallet.pool.getPoolApi()).replace(":miner",Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug,getClass().getSimpleName(),url);

        Request request = new Request.Builder()
                .url(url)
                .build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type ptype = new TypeToken<minerStats>(){}.getType();
                    minerStats parsed = gson.fromJson(response.body().string(),ptype);
                    // A payload that fails isValid is ignored. A parse error or a failing body
                    // read is caught below and logged, and the wallet keeps the state left by
                    // clearData.
                    if (parsed.isValid()) {
                        parseWalletStat(w, parsed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether parsing succeeded or not, so the list row is redrawn after every
                // response.
                updateActivityAdapter(w);
            }
        });
    }

    /**
     * Converts the raw balance with the pool's crypto divisor. Workers are counted as active or
     * dead from the age of their last share, and their hashrates are summed. lastUpdated becomes
     * the newest share time among the workers, or 0 with no workers. The chart request chained at
     * the end can overwrite minerHashRate with the chart's latest sample.
     */
    private void parseWalletStat(mWallet w, minerStats data){
        w.requestTime = libDate.getCurrentTimeInLong();
        w.minerBalance = cryptoConvert.valueToCoin(data.getBalance(),wallet.pool.getCryptoDiv());

        long largestDtm = 0;
        int workerActive = 0, workerDead = 0;
        double hashReportedRate = 0;
        ArrayList<minerStats.mWorker> dtWorker = data.getWorkers();
        int wkSize = dtWorker.size();
        for (int i = 0; i < wkSize; i++){
            minerStats.mWorker dw = dtWorker.get(i);
            // A temporary worker used only for its isOffline check on the last share time; it is
            // not stored.
            mWorker wt = new mWorker();
            wt.setLastSeenShares(dw.getLastShareTime());
            if (wt.isOffline()){
                workerDead++;
            }else {
                workerActive++;
            }

            hashReportedRate += dw.getHashrate();

            largestDtm = Math.max(largestDtm,dw.getLastShareTime());
        }

        w.minerWorker = workerActive;
        w.minerWorkerDied = workerDead;
        w.minerHashRate = computeHashRate(hashReportedRate);
        w.lastUpdated = largestDtm;

        total_api_for_update += 1;
        getWalletMinerHashrateChart(w);
    }

    /**
     * Same chart URL as getMinerHashrateChart, but the result is written into the given wallet.
     */
    private void getWalletMinerHashrateChart(final mWallet w){
        String url = String.format("%s/site/graph_user_results?address=:miner&id=:id_api_coin",wallet.pool.getPoolApi()).
                replace(":miner",Uri.encode(wallet.getWalletAddress())).
                replace(":id_api_coin",Uri.encode(getCoinChartId()));
        libString.printdebug(bdebug,getClass().getSimpleName(),url);

        Request request = new Request.Builder()
                .url(url)
                .build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type ptype = new TypeToken<ArrayList<ArrayList<minerHashrateChart>>>(){}.getType();
                    ArrayList<ArrayList<minerHashrateChart>> parsed = gson.fromJson(response.body().string(),ptype);
                    if (parsed != null) {
                        parseWalletMinerHashrateChart(w, parsed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(w);
            }
        });
    }

    /**
     * Chooses the series by coin: EPIC-CUCKOO takes the third list, EPIC-PROGPOW the second, and
     * EPIC-RANDOMX, NIM and TON the first. For example, an EPIC-CUCKOO response with only two
     * series gives an empty list and a hashrate of 0. Unknown keys also give an empty list.
     */
    private void parseWalletMinerHashrateChart(mWallet w, ArrayList<ArrayList<minerHashrateChart>> data){
        if (data.size() < 1) return;
        final ArrayList<minerHashrateChart> mhist;
        switch (wallet.pool.getCryptoKey()) {
            case "EPIC-CUCKOO":
                if (data.size()>=3) {
                    mhist = data.get(2);
                }else{
                    mhist = new ArrayList<>();
                }
                break;
            case "EPIC-RANDOMX":
            case "NIM":
            case "TON":
                mhist = data.get(0);
                break;
            case "EPIC-PROGPOW":
                if (data.size()>=2) {
                    mhist = data.get(1);
                }else{
                    mhist = new ArrayList<>();
                }
                break;
            default:
                mhist = new ArrayList<>();
                break;
        }

        double hashRate;
        int wkSize = mhist.size();
        // An empty series yields 0.
        if (wkSize > 0){
            // After sorting with the chart entry's own ordering, the last element supplies the
            // wallet's hashrate.
            Collections.sort(mhist);
            hashRate = mhist.get(wkSize-1).getHashrate();
            hashRate = computeHashRate(hashRate);
        }else{
            hashRate = computeHashRate(0);
        }

        w.minerHashRate = hashRate;
    }

    /**
     * Same wallet endpoint as getWalletStat, but it feeds the detail screen. Both callbacks end in
     * updateActivity, so the screen is refreshed even when the call fails.
     */
    private void getMinerStats(){
        String url = String.format("%s/api/wallet/:miner",wallet.pool.getPoolApi()).replace(":miner",Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug,getClass().getSimpleName(),url);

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
                    Type ptype = new TypeToken<minerStats>(){}.getType();
                    final minerStats parsed = gson.fromJson(response.body().string(),ptype);
                    if (parsed.isValid()) {
                        parseMinerStats(parsed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerStats(minerStats data){
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        // The summary worker is reset for the current coin before it is refilled. -1 is written
        // for the values this method does not take from the response, here and for each worker's
        // stale, invalid, reported and average rates.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setReportedHashrate(computeHashRate(-1));

        curProvider.unpaidBalance = cryptoConvert.valueToCoin(data.getBalance(),wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(data.getImmature(),wallet.pool.getCryptoDiv());
        curProvider.setPayoutTotalAmount(data.getTotalPaid());
        // The fallback minimum is applied only when no positive minimum is set yet, so a value
        // already taken from parsePoolCurrency is kept.
        if (curProvider.minPayout <= 0) {
            curProvider.setMinPayout(getMinimumPayout());
        }

        // Cleared first so that repeated refreshes do not append duplicate workers.
        curProvider.dataWorkers.clear();
        long largestDtm = 0;
        double hashRate = 0, averageHashRate = -1,
                sharePerMinute = 0;
        int workerActive = 0, workerDead = 0;

        ArrayList<minerStats.mWorker> w = data.getWorkers();
        int wkSize = w.size();
        for (int i = 0; i < wkSize; i++){
            minerStats.mWorker dw = w.get(i);

            largestDtm = Math.max(largestDtm,dw.getLastShareTime());

            mWorker wt = new mWorker(wallet.pool.getCryptoKey());
            wt.workerName = dw.getWorker();
            // The worker's shares-per-minute figure is stored as its valid shares; the summed
            // figure becomes the summary worker's valid shares below.
            wt.setValidShares(dw.getSharePerMinute());
            wt.setStaleShares(-1);
            wt.setInvalidShares(-1);
            wt.setReportedHashrate(computeHashRate((double)-1));
            wt.setCurrentHashrate(computeHashRate(dw.getHashrate()));
            wt.setAverageHashrate(computeHashRate((double)-1));
            wt.setLastSeenShares(dw.getLastShareTime());
            if (wt.isOffline()){
                workerDead++;
            }else {
                workerActive++;
            }

            hashRate += dw.getHashrate();
            sharePerMinute += dw.getSharePerMinute();

            curProvider.dataWorkers.add(wt);
        }

        Collections.sort(curProvider.dataWorkers);
        // Until the hashrate chart arrives, the average is just the summed current rate.
        // parseMinerHashrateChart later replaces both values if its response has any series.
        averageHashRate = hashRate;
        curProvider.curWorker.setCurrentHashrate(computeHashRate(hashRate));
        curProvider.curWorker.setAverageHashrate(computeHashRate(averageHashRate));
        curProvider.curWorker.setValidShares(sharePerMinute);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);

        curProvider.workersActive = workerActive;
        curProvider.workersDied = workerDead;
        // The worker count is active plus dead, so it always equals the number of entries in the
        // response.
        curProvider.workersCount = workerActive + workerDead;

        curProvider.statisticTime = largestDtm;
        curProvider.curWorker.setLastSeenShares(largestDtm);

        // The payout list is rebuilt from scratch on every refresh, in the order the payment
        // entries sort into.
        curProvider.dataPayouts.clear();
        long totalDrift = 0;
        ArrayList<minerStats.mPayment> payouts = data.getUserPayments();
        Collections.sort(payouts);
        int payoutSize = payouts.size();
        for (int i = 0; i < payoutSize; i++){
            minerStats.mPayment payment = payouts.get(i);
            long drift = -1;
            // Each payout's duration is the gap to the next payout in the sorted list, divided by
            // 1000. For example, times 7,200,000 and 3,600,000 give 3600. The last payout has no
            // successor, so it keeps -1 and adds nothing to totalDrift.
            if (i<(payoutSize - 1)){
                minerStats.mPayment paymentNext = payouts.get(i+1);
                drift = (payment.getTime() - paymentNext.getTime()) / 1000;
                totalDrift += drift;
            }

            mPayout p = new mPayout();
            p.amount = cryptoConvert.valueToCoin(payment.getAmount(), wallet.pool.getCryptoDiv());
            double totalAmount = p.amount;
            p.txHash = payment.getTx();
            p.paidOn = payment.getTime();
            p.setDuration(drift);

            curProvider.dataPayouts.add(p);
        }
        // The sum of all gaps between consecutive payouts, excluding the -1 of the last entry.
        curProvider.setPayoutTotalDuration(totalDrift);

        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // Three follow-up requests are chained, each counted before it starts. getPoolCurrency
        // gets false, so it updates only the minimum payout, not the pool figures.
        total_api_for_update += 1;
        getMinerHashrateChart();
        total_api_for_update += 1;
        getPoolCurrency(false);
        total_api_for_update += 1;
        getMinerEarningsChart();
    }

    private void getMinerHashrateChart(){
        String url = String.format("%s/site/graph_user_results?address=:miner&id=:id_api_coin",wallet.pool.getPoolApi()).
                replace(":miner",Uri.encode(wallet.getWalletAddress())).
                replace(":id_api_coin",Uri.encode(getCoinChartId()));
        libString.printdebug(bdebug,getClass().getSimpleName(),url);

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
                    Type ptype = new TypeToken<ArrayList<ArrayList<minerHashrateChart>>>(){}.getType();
                    ArrayList<ArrayList<minerHashrateChart>> parsed = gson.fromJson(response.body().string(),ptype);
                    if (parsed != null) {
                        parseMinerHashrateChart(parsed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Fills the current and average hashrate and their history lists from the pool chart. With no
     * series at all, it starts a history fetch when the coin history is valid and sets the average
     * equal to the current rate from parseMinerStats.
     */
    private void parseMinerHashrateChart(ArrayList<ArrayList<minerHashrateChart>> data){
        if (data.size() < 1) {
            if (curProvider.coinHistory.isValid()) {
                total_api_for_update += 1;
                getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
            }
            curProvider.curWorker.setAverageHashrate(computeHashRate(curProvider.curWorker.currentHashrate));
            return;
        }
        final ArrayList<minerHashrateChart> mhist;
        // Same series choice by coin as parseWalletMinerHashrateChart.
        switch (wallet.pool.getCryptoKey()) {
            case "EPIC-CUCKOO":
                if (data.size()>=3) {
                    mhist = data.get(2);
                }else{
                    mhist = new ArrayList<>();
                }
                break;
            case "EPIC-RANDOMX":
            case "NIM":
            case "TON":
                mhist = data.get(0);
                break;
            case "EPIC-PROGPOW":
                if (data.size()>=2) {
                    mhist = data.get(1);
                }else{
                    mhist = new ArrayList<>();
                }

                break;
            default:
                mhist = new ArrayList<>();
                break;
        }

        double hashRate = 0, averageHashRate = 0, hashrateTotal = 0, hashCounter = 0;
        int wkSize = mhist.size();
        // Sorting is only needed when there are at least two samples.
        if (wkSize > 1){
            Collections.sort(mhist);
        }

        // refresh history data
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();

        // average over a sliding window of the last 6 samples
        for (int i = 0; i < wkSize; i++){
            minerHashrateChart mh = mhist.get(i);

            // The window keeps a running sum and removes the sample six places back. For samples 1
            // to 8, at i=6 the sum is 21+7=28, minus sample 0 (1) gives 27, and 27/6 = 4.5, the
            // mean of the six samples ending at i. Before index 6 the divisor is i+1.
            hashRate = mh.getHashrate();
            hashrateTotal += mh.getHashrate();
            if (i >= 6) {
                hashrateTotal -= mhist.get(i - 6).getHashrate();
                hashCounter = 6;
            }else {
                hashCounter+=1;
            }

            averageHashRate = hashrateTotal / hashCounter;

            curProvider.historyTime.add(mh.getTime());
            curProvider.historyCurrent.add((float) computeHashRate(hashRate));
            curProvider.historyAverage.add((float)computeHashRate(averageHashRate));
        }

        // After the loop, the current rate is the last sample and the average is its window. An
        // empty series leaves both at 0, with empty history lists.
        curProvider.curWorker.setCurrentHashrate(computeHashRate(hashRate));
        curProvider.curWorker.setAverageHashrate(computeHashRate(averageHashRate));

        // Set only when the response had at least one series; an empty response returns early and
        // leaves it unchanged.
        curProvider.pools.networkBlockTime = getBlockTime();
    }

    /**
     * The earnings endpoint is parsed into the same chart type, and each entry's hashrate field
     * then carries an earned amount.
     */
    private void getMinerEarningsChart(){
        String url = String.format("%s/site/graph_earnings_results?address=:miner&id=:id_api_coin",wallet.pool.getPoolApi()).
                replace(":miner",Uri.encode(wallet.getWalletAddress())).
                replace(":id_api_coin",Uri.encode(getCoinChartId()));
        libString.printdebug(bdebug,getClass().getSimpleName(),url);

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
                    Type ptype = new TypeToken<ArrayList<ArrayList<minerHashrateChart>>>(){}.getType();
                    ArrayList<ArrayList<minerHashrateChart>> parsed = gson.fromJson(response.body().string(),ptype);
                    if (parsed != null) {
                        parseMinerEarningsChart(parsed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * The earnings history is cleared before the empty check, so a response with no series leaves
     * it empty. Only the first series is read. Each amount is converted with the crypto divisor,
     * and only positive amounts count toward the rate.
     */
    private void parseMinerEarningsChart(ArrayList<ArrayList<minerHashrateChart>> data){
        double paymentTotal = 0, paymentCount = 0;
        final ArrayList<minerHashrateChart> mhist;

        int wkSize;

        // refresh history data
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();

        if (data.size() < 1) return;
        mhist = data.get(0);

        wkSize = mhist.size();
        if (wkSize > 1){
            Collections.sort(mhist);
        }

        for (int i = 0; i < wkSize; i++){
            minerHashrateChart mh = mhist.get(i);

            double paymentAmnt = 0;

            paymentAmnt = mh.getHashrate();
            paymentAmnt = cryptoConvert.valueToCoin(paymentAmnt, wallet.pool.getCryptoDiv());
            if (paymentAmnt > 0) {
                paymentTotal += paymentAmnt;
                paymentCount += 1;
            }

            curProvider.historyTimeShare.add(mh.getTime());
            // computeHashRate returns its argument unchanged, so the stored value is the converted
            // coin amount.
            curProvider.historyShare.add((float) computeHashRate(paymentAmnt));
        }

        // The rate is the mean positive amount divided by 60. For example, three positive samples
        // totalling 360 give 360 / (3 * 60) = 2. With no positive earnings, EPIC-RANDOMX and TON
        // request coin info, NIM requests the history, and the other keys leave the rate unset.
        if (paymentTotal > 0){
            double CoinPerBlockMin = paymentTotal / (paymentCount * 60);
            curProvider.setCoinPerMin(CoinPerBlockMin);
        }else{
            switch (wallet.pool.getCryptoKey()){
                case "EPIC-RANDOMX":
                case "TON":
                    total_api_for_update += 1;
                    getMinerStatCoinInfo(true, true, getHashrateByUserPref(), wallet.pool.getCryptoUnit());
                    break;
                case "NIM":
                    total_api_for_update += 1;
                    getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
                    break;
            }
        }
    }

    /**
     * Reads the pool's recent block list, shared by all coins, and keeps the entry that matches
     * this coin.
     */
    private void getPoolLastBlocks(){
        String url = String.format("%s/api/blocks",wallet.pool.getPoolApi());
        libString.printdebug(bdebug,getClass().getSimpleName(),url);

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
                    Type ptype = new TypeToken<ArrayList<coinBlock>>(){}.getType();
                    ArrayList<coinBlock> parsed = gson.fromJson(response.body().string(),ptype);
                    if (parsed != null) {
                        parsePoolLastBlocks(parsed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Takes the first block, in response order, whose algorithm and symbol match this pool's coin.
     * If no block matches, the last-block fields keep their previous values.
     */
    private void parsePoolLastBlocks(ArrayList<coinBlock> blocks){
        int blockSize = blocks.size();
        for (int i = 0; i < blockSize; i++){
            coinBlock block = blocks.get(i);
            if (block.isBlockWithSymbol(wallet.pool.getCryptoKey(),wallet.pool.getCryptoUnit())){
                curProvider.pools.lastBlockMinedNumber = block.getHeight();
                curProvider.pools.lastBlockMinedTime = block.getLastBlockTime();

                break;
            }
        }
    }

    /**
     * read_pool_info is true on the network path and false on the miner-stats path. With false,
     * only the minimum payout is updated.
     */
    private void getPoolCurrency(boolean read_pool_info){
        String url = String.format("%s/api/currencies",wallet.pool.getPoolApi());
        libString.printdebug(bdebug,getClass().getSimpleName(),url);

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
                    Type ptype = new TypeToken<HashMap<String, poolCurrency>>(){}.getType();
                    HashMap<String, poolCurrency> parsed = gson.fromJson(response.body().string(),ptype);
                    if (parsed != null) {
                        parsePoolCurrency(read_pool_info, parsed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Currency keys are matched to the crypto unit ignoring case, and the loop stops at the first
     * match. A non-negative minimum payout is always applied. Miner count is read only when
     * read_pool_info is true, and pool hashrate only for NIM and TON.
     */
    private void parsePoolCurrency(boolean read_pool_info, HashMap<String, poolCurrency> pools){
        for (Map.Entry<String, poolCurrency> entry : pools.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(wallet.pool.getCryptoUnit())) {
                poolCurrency cInfo = entry.getValue();

                if (cInfo.getMinimumPayout() >= 0) curProvider.setMinPayout(cInfo.getMinimumPayout());

                if (read_pool_info) {
                    curProvider.pools.poolActiveMiners = cInfo.getMinerCount();

                    switch (wallet.pool.getCryptoKey()) {
                        case "NIM":
                        case "TON":
                            curProvider.pools.poolHashRate = cInfo.getPoolhashrate();
                            break;
                    }
                }

                break;
            }
        }
    }

    public void initPoolVariable(mWallet w){

    }

    /**
     * Returns its argument unchanged, so chart values, summed rates and the -1 values are all
     * stored exactly as received or computed.
     */
    private double computeHashRate(double reportedHashRate){
        return reportedHashRate;
    }
}
