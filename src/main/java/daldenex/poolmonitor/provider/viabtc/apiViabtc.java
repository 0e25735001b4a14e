/*
 * Polls a mining pool's HTTP API for one wallet and copies the answers either into the wallet
 * itself or into the shared provider state held in curProvider. Each thread* entry point resets
 * the thread variables, raises total_api_for_update once for each request it queues, and fires
 * asynchronous OkHttp calls. Each response is parsed by Gson into one of the miner* classes, and
 * the matching parse method runs only when isValid() holds. Every response callback ends with
 * updateActivity, or updateActivityAdapter for wallet stats. threadMinerInfo must create
 * coinHistory before getMinerStats, because parseMinerStats reads it to decide whether to queue
 * one more request.
 */
package daldenex.poolmonitor.provider.viabtc;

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

public class apiViabtc extends baseProvider {
    /**
     * Pattern for the fixed payout instant in computeNextPayment; the quoted Z is matched as
     * literal text, not parsed as a zone.
     */
    public final static String VIABTC_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    public apiViabtc(processLoop _update, mWallet this_wallet) {
        super(_update, this_wallet);
        initPoolVariable(this_wallet);
    }

    public apiViabtc(baseCrypto _global, mWallet this_wallet) {
        super(_global, this_wallet);
        initPoolVariable(this_wallet);
    }

    /**
     * Both constructors call this right after the base constructor, so an override sees the wallet
     * but runs before the subclass's own field initialisers.
     */
    public void initPoolVariable(mWallet this_wallet) {
        //override to change default variable
    }

    @Override
    public void threadWalletStat(mWallet this_wallet) {
        initThreadVariable();
        // The wallet is cleared before the request, so a failed or invalid response leaves it
        // empty rather than showing old figures.
        this_wallet.clearData();
        // The counter is raised before the call is queued, one step per request sent.
        total_api_for_update++;
        getWalletMinerStats(this_wallet);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // A fresh history object must exist before getMinerStats, since parseMinerStats checks
        // coinHistory.isValid() to decide whether to queue the history request.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true), curProvider.curExchangeSecondary.getExchangerSymbolTo(true), mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));
        total_api_for_update++;
        getMinerStats();
        total_api_for_update++;
        // An empty id selects the account-wide hashrate chart; threadWorkerDetails passes a real
        // id for one worker's chart.
        getMinerChart("");
        total_api_for_update++;
        getMinerProfitChart();
        total_api_for_update++;
        getMinerWorkers();
    }

    @Override
    public void threadWorkerDetails(String worker_id) {
        initThreadVariable();
        total_api_for_update++;
        getMinerChart(worker_id);
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();

        total_api_for_update++;
        getMinerStatCoinInfo(true, false, getHashrateByUserPref(), wallet.pool.getCryptoKey());
        // The history request and its counter step happen only when coin history is valid, so the
        // counter matches the requests actually sent.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update++;
        getMinerWorkers();
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        getMinerPayout();
    }

    private void getWalletMinerStats(final mWallet this_wallet) {
        // The base API URL is formatted in first, then the :miner and :coin placeholders are
        // filled by plain String.replace; getMinerStats builds the same URL but writes to
        // curProvider instead of the wallet.
        String url = String.format("%s/home?access_key=:miner&coin=:coin", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress()).replace(":coin", wallet.pool.getCryptoKey());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure the call is only cancelled; unlike the other requests, no
                // adapter update follows.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type typeOfT = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats stats = gson.fromJson(response.body().string(), typeOfT);
                    // Parsing runs only for a valid response; any exception while reading the body
                    // or parsing is printed and swallowed.
                    if (stats.isValid()) {
                        parseWalletMinerStats(this_wallet, stats);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded, so the adapter is refreshed even when the
                // wallet was left cleared.
                updateActivityAdapter(this_wallet);
            }
        });
    }

    private void parseWalletMinerStats(mWallet this_wallet, minerStats stats) {
        this_wallet.requestTime = libDate.getCurrentTimeInLong();
        this_wallet.lastUpdated = this_wallet.requestTime;
        this_wallet.minerHashRate = computeHashRate(stats.getCurrentHashrate());
        // Math.abs makes a negative reported balance show as positive here, while parseMinerStats
        // keeps the sign.
        this_wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(stats.getBalance()), wallet.pool.getCryptoDiv());
        this_wallet.minerWorker = stats.getWorkerActive();
        this_wallet.minerWorkerDied = stats.getWorkerDied();
    }

    private void getMinerStats() {
        String url = String.format("%s/home?access_key=:miner&coin=:coin", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress()).replace(":coin", wallet.pool.getCryptoKey());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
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
                    Type typeOfT = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats stats = gson.fromJson(response.body().string(), typeOfT);
                    if (stats.isValid()) {
                        parseMinerStats(stats);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerStats(minerStats stats) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();

        // The worker summary is reset for the pool's coin before its hashrates are filled.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(stats.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(stats.getAverageHashrate()));
        // Share counts are set to -1 because this response carries none; parseMinerWorkers does
        // the same for each worker.
        curProvider.curWorker.setValidShares(-1);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);

        curProvider.unpaidBalance = cryptoConvert.valueToCoin(stats.getBalance(), wallet.pool.getCryptoDiv());
        // immatureBalance is filled with the last 24-hour profit from the same response.
        curProvider.immatureBalance = cryptoConvert.valueToCoin(stats.getLast24hEarning(), wallet.pool.getCryptoDiv());
        // Total profit becomes the payout total; parseMinerPayout replaces it with the summed
        // payouts only while it is still zero or less.
        curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(stats.getTotalProfit(), wallet.pool.getCryptoDiv()));
        // A minimum payout already above zero is kept; otherwise the fixed value from
        // getMinimumPayout is used.
        if (curProvider.minPayout <= 0) {
            curProvider.minPayout = getMinimumPayout();
        }
        // The worker total is active plus unactive, as computed in minerStats.getWorkerTotal.
        curProvider.workersCount = stats.getWorkerTotal();
        curProvider.workersActive = stats.getWorkerActive();
        curProvider.workersDied = stats.getWorkerDied();

        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        // This nested request raises the counter itself because it is queued from inside a
        // callback, after the thread method has finished counting.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    private void getMinerPayout() {
        // Asks for one page of up to 1000 withdrawals.
        String url = String.format("%s/wallet/withdraw/history?page=1&limit=1000&access_key=:miner&coin=:coin", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress()).replace(":coin", wallet.pool.getCryptoKey());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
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
                    Type typeOfT = new TypeToken<minerPayout>() {
                    }.getType();
                    minerPayout stats = gson.fromJson(response.body().string(), typeOfT);
                    if (stats.isValid()) {
                        parseMinerPayout(stats);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerPayout(minerPayout stats) {
        // The list is rebuilt from scratch on each valid response.
        curProvider.dataPayouts.clear();
        long payoutSum = 0;
        double payoutAmount = 0;
        // getPaymentSize also sorts the payments newest first, so it must run before getPayment
        // for the indexes below to follow time order.
        int size = stats.getPaymentSize();
        for (int i = 0; i<size; i++){
            long duration = -1;
            minerPayout.mPayout curPayout = stats.getPayment(i);
            // The duration is the gap in seconds to the next older payout, and the timestamps are
            // in milliseconds. For example, payouts at 2000 s and 1400 s give (2000000 -
            // 1400000)/1000 = 600. The oldest payout has no older neighbour, so it keeps -1, and
            // that is never added to payoutSum.
            if (i < size - 1){
                minerPayout.mPayout nextPayout = stats.getPayment(i+1);
                duration = (curPayout.getTimestamp() - nextPayout.getTimestamp())/1000L;
                payoutSum += duration;
            }
            mPayout payout = new mPayout();
            payout.amount = cryptoConvert.valueToCoin(curPayout.getAmount(), wallet.pool.getCryptoDiv());
            payout.txHash = curPayout.getTx();
            payout.paidOn = curPayout.getTimestamp();
            payout.setDuration(duration);
            // Sums the converted amounts, so this fallback total is in coin units.
            payoutAmount += payout.amount;
            curProvider.dataPayouts.add(payout);
        }
        curProvider.setPayoutTotalDuration(payoutSum);
        // The summed payouts are used only when parseMinerStats has not already set a positive
        // total profit.
        if (curProvider.payoutTotalAmount <= 0) {
            curProvider.setPayoutTotalAmount(payoutAmount);
        }
    }

    private void getMinerWorkers() {
        // Fetches a single page of up to 1000 workers.
        String url = String.format("%s/worker?group_id=-1&page=1&limit=1000&access_key=:miner&coin=:coin", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress()).replace(":coin", wallet.pool.getCryptoKey());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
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
                    Type typeOfT = new TypeToken<minerWorkers>() {
                    }.getType();
                    minerWorkers stats = gson.fromJson(response.body().string(), typeOfT);
                    if (stats.isValid()) {
                        parseMinerWorkers(stats);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerWorkers(minerWorkers stats) {
        curProvider.dataWorkers.clear();
        // Tracks the newest last-share time across all workers; it stays -1 when the list is
        // empty.
        long lastShareTime = -1;
        for(int i = 0; i<stats.getWorkerSize(); i++){
            minerWorkers.mWorker curWorker = stats.getWorker(i);
            mWorker worker = new mWorker(wallet.pool.getCryptoKey());
            worker.workerName = curWorker.getName();
            worker.workerId = curWorker.getId();
            worker.setHaveOnlineWorkerInfo(true);
            worker.setIsOnline(curWorker.isOnline());
            worker.setLastSeenShares(curWorker.getLastShare());
            worker.setValidShares(-1);
            worker.setStaleShares(-1);
            worker.setInvalidShares(-1);
            // Keeps the maximum, e.g. last shares 500, 900 and 700 leave 900.
            if (lastShareTime < curWorker.getLastShare()){
                lastShareTime = curWorker.getLastShare();
            }
            // This response gives no reported hashrate, so -1 passes through computeHashRate
            // unchanged.
            worker.setReportedHashrate(computeHashRate(-1));
            worker.setCurrentHashrate(computeHashRate(curWorker.getCurrentHashrate()));
            worker.setAverageHashrate(computeHashRate(curWorker.getAverageHashrate()));
            curProvider.dataWorkers.add(worker);
        }
        // Sorted by mWorker's own ordering before the list is used elsewhere.
        Collections.sort(curProvider.dataWorkers);
        // The newest share time becomes both the statistic time and the summary worker's last-seen
        // value.
        curProvider.statisticTime = lastShareTime;
        curProvider.curWorker.setLastSeenShares(lastShareTime);
    }

    private void getMinerChart(final String worker_id){
        String url = String.format("%s/hashrate/chart?interval=min&access_key=:miner&coin=:coin", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress()).replace(":coin", wallet.pool.getCryptoKey());
        // A blank or whitespace-only id keeps the account chart URL; any other id switches to the
        // worker chart URL, with :worker filled last.
        if (!worker_id.trim().isEmpty()){
            url = String.format("%s/worker/hashrate/chart?interval=min&worker_id=:worker&access_key=:miner&coin=:coin", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress()).replace(":coin", wallet.pool.getCryptoKey()).replace(":worker", worker_id);
        }
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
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
                    Type typeOfT = new TypeToken<minerHashrates>() {
                    }.getType();
                    minerHashrates stats = gson.fromJson(response.body().string(), typeOfT);
                    if (stats.isValid()) {
                        parseMinerChart(stats);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerChart(minerHashrates stats){
        // All three history lists are cleared together and appended in the same loop, so they stay
        // the same length with matching indexes.
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();

        // Window size for the moving average; since getTimeAt spaces samples 600 s apart, 18
        // samples cover three hours.
        int maxHourSamples = 18;
        // The unit text is passed as is, without lowercasing, so only lowercase t, g, m or k
        // letters select a factor; any other text gives 1.
        double multi = libUnitViabtc.getMultiplicationFromString(stats.getUnit());
        double inRangeSum = 0;
        int activeRange = 0;

        // A running-sum moving average: each sample is added, and once 18 are in, the sample 18
        // places back is subtracted. Samples 10 and 20 give averages 10 and 15; from index 18 on,
        // the divisor stays 18.
        for(int i = 0; i<stats.getHashrateSize(); i++){
            double actualValue = stats.getHashrate(multi, i);
            inRangeSum += actualValue;
            if (i >= maxHourSamples){
                inRangeSum -= stats.getHashrate(multi, i - maxHourSamples);
                activeRange = maxHourSamples;
            }else{
                activeRange++;
            }
            // activeRange is at least 1 here, so the division never divides by zero.
            double averageValue = inRangeSum/activeRange;
            curProvider.historyTime.add(stats.getTimeAt(i));
            curProvider.historyCurrent.add((float)actualValue);
            curProvider.historyAverage.add((float)averageValue);
        }
    }

    private void getMinerProfitChart(){
        // Asks for up to 31 daily profit entries on one page.
        String url = String.format("%s/profit/detail?page=1&limit=31&access_key=:miner&coin=:coin", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress()).replace(":coin", wallet.pool.getCryptoKey());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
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
                    Type typeOfT = new TypeToken<minerProfit>() {
                    }.getType();
                    minerProfit stats = gson.fromJson(response.body().string(), typeOfT);
                    if (stats.isValid()) {
                        parseMinerProfitChart(stats);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerProfitChart(minerProfit stats){
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();

        // getProfitCount, evaluated on each pass, sorts the entries by date ascending before
        // getProfit reads them by index.
        for (int i = 0; i<stats.getProfitCount(); i++){
            minerProfit.mProfit profit = stats.getProfit(i);
            curProvider.historyTimeShare.add(profit.getDate());
            // The profit is narrowed to float for the chart list, as with the hashrate history.
            curProvider.historyShare.add((float)profit.getProfit());
        }
    }

    /**
     * A fixed value in coin units that parseMinerStats uses only when minPayout is not already
     * above zero.
     */
    public double getMinimumPayout(){
        //assume that the min payout is the same for all coins
        return 0.001;
    }

    /**
     * Every hashrate in this class passes through here; the values are already scaled by
     * libUnitViabtc, so they come back unchanged.
     */
    private double computeHashRate(double value){
        //no conversion needed
        return value;
    }

    /**
     * Returns seconds from now until the expected payout. minPayout, unpaidBalance and coinPerMin
     * (coins per minute) must be in the same coin unit.
     */
    public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin){
        //once the minimum payout is reached, the pending balance is paid at the next 03:00 UTC
        if (coinPerMin <= 0){
            //no earning rate, return 120 days
            return 60 * 60 * 24 * 120;
        }

        //0. handling min Payment and unpaid balance
        long secondNeeded = (long)((minPayout-unpaidBalance)/(coinPerMin/60)); //60 is minute to second
        secondNeeded = 1000 * secondNeeded / 1000;
        if (secondNeeded < 0){ //in case the minimum payout already reached
            secondNeeded = 0;
        }
        // secondNeeded is added as milliseconds. With minPayout 0.001, unpaidBalance 0.0004 and
        // coinPerMin 0.0006 it is 60, so the start point is 60000 ms from now.
        long inMs = libDate.getCurrentTimeInLong() + (secondNeeded*1000);

        // The hour and minute of the start point are read in the default time zone of
        // Calendar.getInstance.
        Date convertedDate = new Date(inMs);
        Calendar cal = Calendar.getInstance();
        cal.setTime(convertedDate);
        int cur_hour = cal.get(Calendar.HOUR_OF_DAY);
        int cur_min = cal.get(Calendar.MINUTE);

        //1. converting payout time from iso8601 into millis
        long iso8616 = libDate.fromISO8601UTC("2021-05-13T03:00:00Z", VIABTC_UTC_DATE_FORMAT);
        // Only the hour and minute of this fixed instant are used, read in the same default time
        // zone as the start point, so both are compared on the same clock.
        Date convertedPaymentDate = new Date(iso8616);
        Calendar cal_pay = Calendar.getInstance();
        cal_pay.setTime(convertedPaymentDate);

        int cur_pay_hour = cal_pay.get(Calendar.HOUR_OF_DAY);
        int cur_pay_min = cal_pay.get(Calendar.MINUTE);

        //2. comparing the hour
        if (cur_hour < cur_pay_hour){
            // A start point before the slot hour pays the same day at the slot time.
            cal.set(Calendar.HOUR_OF_DAY, cur_pay_hour);
            cal.set(Calendar.MINUTE, cur_pay_min);
        }else if(cur_hour == cur_pay_hour){
            if (cur_min < cur_pay_min){
                cal.set(Calendar.HOUR_OF_DAY, cur_pay_hour);
                cal.set(Calendar.MINUTE, cur_pay_min);
            }else{
                cal.add(Calendar.DATE, 1);
                cal.set(Calendar.HOUR_OF_DAY, cur_pay_hour);
                cal.set(Calendar.MINUTE, cur_pay_min);
            }
        } else{
            // A later hour moves one day ahead and then sets the slot time; cal.add rolls over
            // month and year as needed.
            cal.add(Calendar.DATE, 1);
            cal.set(Calendar.HOUR_OF_DAY, cur_pay_hour);
            cal.set(Calendar.MINUTE, cur_pay_min);
        }

        // The result is converted to seconds from now. For example, with the minimum already
        // reached, a current time of 05:10 and a slot at 03:00, the target is 03:00 the next day,
        // about 21 h 50 min or roughly 78600 s ahead.
        return (cal.getTime().getTime() - libDate.getCurrentTimeInLong())/1000;
    }
}
