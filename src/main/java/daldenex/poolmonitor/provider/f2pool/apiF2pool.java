/*
 * Reads one wallet's miner stats, a worker's details and coin-wide pool data from the F2Pool REST
 * API, and fills the shared curProvider and mWallet models the rest of the app displays. Each
 * thread* entry point calls initThreadVariable, counts each request it is about to queue in
 * total_api_for_update, and then starts an asynchronous OkHttp call. That call's callback parses
 * the body with Gson into minerStats, workerDetails or poolCoin. A parse* method then copies the
 * values into curProvider, and updateActivity or updateActivityAdapter is called afterwards.
 * Hashrates pass through computeHashRate, and amounts pass through cryptoConvert.valueToCoin with
 * the pool's crypto divisor.
 */
package daldenex.poolmonitor.provider.f2pool;

import android.net.Uri;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * f2pool api.
 * */
public class apiF2pool extends baseProvider {

    /**
     * Factor that computeHashRate applies to every hashrate read from a response; at 1 the values
     * pass through unchanged.
     */
    double mult_hashrate = 1;
    public apiF2pool(baseCrypto curCrypto, mWallet curWallet) {
        super(curCrypto, curWallet);
    }

    public apiF2pool(processLoop pLoop, mWallet curWallet) {
        super(pLoop, curWallet);
    }

    private float computeHashRate(double hashrate_value)
    {
        return (float) (hashrate_value * mult_hashrate);
    }

    /**
     * The switch has only a default branch, so every key returns 0.1, which parseStatsMiner passes
     * through valueToCoin before setting it as the minimum payout.
     */
    public double getPoolMinPayout(String CryptoKey) {
        switch (CryptoKey) {
            default:
                break;
        }
        return 0.1;
    }

    /**
     * Estimates the seconds until the balance reaches payout_min, then moves that moment forward
     * to the next daily payout slot and returns the seconds from now to that slot.
     */
    public static long computeNextPaymentV1(double payout_min, double unpaid_balance, double coin_per_min)
    {
        // A zero or negative rate gives no finite estimate, so it returns 10,368,000 seconds (120
        // days) instead of dividing by zero.
        if (coin_per_min <= 0)
            return (120 * 24 * 60 * 60);

        // coin_per_min/60 is the rate per second, so the missing amount over that rate is seconds.
        // Example: payout_min 0.1, unpaid 0.07 and 0.006 per minute give 0.03 / 0.0001 = 300
        // seconds.
        long seconds = (long) ((payout_min - unpaid_balance) / (coin_per_min/60.0)) * 1000L / 1000L;
        // A balance already at or above the minimum makes the difference negative, so it is
        // clamped to 0 and the estimate becomes the current moment.
        if (seconds < 0) seconds = 0;

        long dateTarget_Other = libDate.getCurrentTimeInLong();
        dateTarget_Other = dateTarget_Other + (seconds * 1000);
        Date target_Other = new Date(dateTarget_Other);

        Calendar time_Other = Calendar.getInstance();
        time_Other.setTime(target_Other);

        int hour_Other = time_Other.get(Calendar.HOUR_OF_DAY);
        int minute_Other = time_Other.get(Calendar.MINUTE);

        // Reference time of the daily payout
        String str = "2021-05-13T00:00:00Z";
        // Only the hour and minute of this parsed reference are used, read in the device's default
        // time zone at the lines below, and they define the daily payout slot.
        long dateTarget_Fixed = libDate.fromISO8601UTC(str, F2POOL_UTC_DATE_FORMAT);
        Date target_Fixed = new Date(dateTarget_Fixed);

        Calendar time_Fixed = Calendar.getInstance();
        time_Fixed.setTime(target_Fixed);

        int hour_Fixed = time_Fixed.get(Calendar.HOUR_OF_DAY);
        int minute_Fixed = time_Fixed.get(Calendar.MINUTE);

        // An estimate earlier in the day than the slot moves to the slot on the same day. An
        // estimate at or after the slot moves to the slot on the next day. Example: with a 02:00
        // slot, 01:30 becomes 02:00 that day and 05:10 becomes 02:00 the following day.
        if (hour_Other <hour_Fixed)
        {
            time_Other.set(Calendar.HOUR_OF_DAY, hour_Fixed);
            time_Other.set(Calendar.MINUTE, minute_Fixed);
        }else if (hour_Other == hour_Fixed)
        {
            if (minute_Other < minute_Fixed)
            {
                time_Other.set(Calendar.HOUR_OF_DAY, hour_Fixed);
                time_Other.set(Calendar.MINUTE, minute_Fixed);
            }else{
                time_Other.add(Calendar.DAY_OF_MONTH, 1);
                time_Other.set(Calendar.HOUR_OF_DAY, hour_Fixed);
                time_Other.set(Calendar.MINUTE, minute_Fixed);
            }
        }else{
            time_Other.add(Calendar.DAY_OF_MONTH, 1);
            time_Other.set(Calendar.HOUR_OF_DAY, hour_Fixed);
            time_Other.set(Calendar.MINUTE, minute_Fixed);
        }

        // The snapped time minus now, in milliseconds, is divided by 1000 to give seconds.
        return (time_Other.getTime().getTime()-libDate.getCurrentTimeInLong())/1000; //Here it returns the time in seconds.
    }

    /**
     * Same estimate as computeNextPaymentV1, without snapping to a payout slot. Example:
     * payout_min 0.1, unpaid_balance 0.04 and coin_per_min 0.012 give 0.06 / 0.0002 = 300 seconds.
     */
    public static long computeNextPayment(double payout_min, double unpaid_balance, double coin_per_min)
    {
        if (coin_per_min <= 0)
            return (120 * 24 * 60 * 60);

        long seconds = (long) ((payout_min - unpaid_balance) / (coin_per_min/60.0)) * 1000L / 1000L;
        if (seconds < 0) seconds = 0;

        return seconds; //Here it returns the time in seconds.
    }

    @Override
    public void threadWalletStat(mWallet curWallet) {
        // The wallet's old data is cleared before one stats request is counted and queued. The
        // result arrives through parseWalletStat.
        initThreadVariable();
        curWallet.clearData();
        total_api_for_update++;
        getWalletStat(curWallet);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // Replaces the coin history before the price and stats requests. parseStatsMiner later
        // checks it with isValid before requesting reward history.
        curProvider.coinHistory = new mCoinHistory(this.wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(this.curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                this.curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey( this.baseCrypto ),
                mCrypto.getCoinExchangerKey( this.wallet.pool.cryptoKey ));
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
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        total_api_for_update++;
        getPoolCoinInfo();
        // Reward history is requested only when the coin history is valid, and that request adds
        // its own count to total_api_for_update.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        getStatsMiner();
    }

    @Override
    public void threadWorkerDetails(String workerName) {
        initThreadVariable();
        total_api_for_update++;
        getWorkerDetails(workerName);
    }

    /**
     * Chart and payout times carry whole seconds, while worker last-share times use the second
     * pattern with five fractional digits.
     */
    public static final String F2POOL_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String F2POOL_WORKER_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSS'Z'";

    private String getUrlCryptoCode()
    {
        // Maps the pool's crypto key to the coin path segment of the miner endpoints: BTC and FIRO
        // have fixed names, and any other key is used lowercased.
        switch (wallet.pool.getCryptoKey())
        {
            case "BTC":
                return "bitcoin";
            case "FIRO":
                return "zcoin";
            default:
                return wallet.pool.getCryptoKey().toLowerCase();
        }
    }

    private String getUrlCryptoPoolCode()
    {
        // Gives the currency code for the coins-chart endpoint, which differs from
        // getUrlCryptoCode for BTC and FIRO.
        switch (wallet.pool.getCryptoKey())
        {
            case "BTC":
                return "btc";
            case "FIRO":
                return "xzc";
            default:
                return wallet.pool.getCryptoKey().toLowerCase();
        }
    }

// REST For Fast Update Wallet *********************************************************************
    private void getWalletStat(mWallet curWallet)
    {
        // Builds the URL from the pool API base, the coin segment and the URL-encoded wallet
        // address, which is the same URL getStatsMiner builds.
        String apiCall        = "%s/:coin/:miner";
        String apiUrl         = String.format(apiCall, wallet.pool.getPoolApi())
                                    .replace(":coin", getUrlCryptoCode())
                                    .replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), apiUrl);
        // Execute request
        Request request = new Request.Builder().url(apiUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancel request in case of error
                call.cancel();
            }
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type typeClass = new TypeToken<minerStats>() {}.getType();

                    // An empty body makes Gson return null, so C.isValid() then throws. That case
                    // and malformed JSON both end in the catch and are only logged.
                    minerStats C = gson.fromJson(response.body().string(), typeClass);
                    if (C.isValid()) {
                        parseWalletStat(curWallet, C);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after a successful parse and after a caught failure, so the wallet's
                // display is refreshed in both cases.
                updateActivityAdapter(curWallet);
            }
        });
    }

    private void parseWalletStat(mWallet curWallet, minerStats C)
    {
        curWallet.requestTime = libDate.getCurrentTimeInLong();

        curWallet.minerHashRate = computeHashRate( C.getCurrentHashrate() );
        curWallet.minerBalance = cryptoConvert.valueToCoin( C.getMinerBalance(), wallet.pool.getCryptoDiv() );

        curWallet.minerWorker = C.getWorkerOnline();
        curWallet.minerWorkerDied = C.getWorkeroffline();

        // fillHashrateChart must run first because getLastHashrateHistory reads the list it
        // builds. The newest chart timestamp is in seconds and is multiplied to milliseconds.
        C.fillHashrateChart();
        curWallet.lastUpdated = C.getLastHashrateHistory().getTimestamp() * 1000;
    }

// REST For Fast Update Miner ***********************************************************************
    private void getStatsMiner()
    {
        String apiCall        = "%s/:coin/:miner";
        String apiUrl         = String.format(apiCall, wallet.pool.getPoolApi())
                                    .replace(":coin", getUrlCryptoCode())
                                    .replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), apiUrl);
        // Execute request
        Request request = new Request.Builder().url(apiUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancel request in case of error
                call.cancel();
                // updateActivity is also called on network failure, so a failed request still
                // reaches the same completion step as a successful one.
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type typeClass = new TypeToken<minerStats>() {}.getType();

                    minerStats C = gson.fromJson(response.body().string(), typeClass);
                    if (C.isValid()) {
                        parseStatsMiner(C);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseStatsMiner(minerStats C)
    {
        curProvider.requestTime = libDate.getCurrentTimeInLong();

        // per wallet data
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        // minerStats exposes no reported hashrate or share counts, so these fields are set to -1,
        // with the hashrate going through computeHashRate.
        curProvider.curWorker.setReportedHashrate(computeHashRate( -1 ));
        curProvider.curWorker.setCurrentHashrate(computeHashRate( C.getCurrentHashrate() ));
        curProvider.curWorker.setAverageHashrate(computeHashRate( C.getAverageHashrate() ));
        curProvider.curWorker.setValidShares(-1);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);

        curProvider.unpaidBalance = cryptoConvert.valueToCoin( C.getMinerBalance(), wallet.pool.getCryptoDiv() );
        curProvider.immatureBalance = cryptoConvert.valueToCoin( C.getImmatureBalance(), wallet.pool.getCryptoDiv() );
        curProvider.setMinPayout( cryptoConvert.valueToCoin( getPoolMinPayout( wallet.pool.getCryptoKey() ), wallet.pool.getCryptoDiv() ) );

        // Summary Of All workers
        curProvider.workersCount = C.getTotalWorkers();
        // These summary counts are overwritten further down by counts derived from each worker's
        // last-share time.
        curProvider.workersActive = C.getWorkerOnline();
        curProvider.workersDied = C.getWorkeroffline();

        // Hashrate History
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();

        // Computes a trailing average over at most the last 24 samples of the time-sorted chart.
        // Example: samples 10, 20 and 30 give averages 10, 15 and 20. From index 24 onward, the
        // sample 24 places back is subtracted and the divisor stays at 24.
        ArrayList<mHashrateHistory> history =  C.fillHashrateChart();
        double value01 = 0, value24 = 0;
        int hour = 0;
        for(int i = 0, size=history.size(); i<size; i++){
            mHashrateHistory h = history.get(i);
            value24 += h.getHashrate();
            if (i >= 24) {
                value24 -= history.get(i-24).getHashrate();
                hour = 24;
            }else{
                hour++;
            }
            value01 = value24 / hour;

            curProvider.historyTime.add( h.getTimestamp() );
            // The current series stores the raw sample cast to float, while the average goes
            // through computeHashRate.
            curProvider.historyCurrent.add( (float) h.getHashrate() );
            curProvider.historyAverage.add( computeHashRate(value01) );
        }

        int online = 0, died = 0;
        curProvider.dataWorkers.clear();
        // Each worker row is a positional list of strings: index 0 is the name, 1 the average
        // hashrate, 6 the last-share time and 8 the current hashrate.
        ArrayList<ArrayList<String>> mWList = C.getWorkersList();
        long timeNow = libDate.getCurrentTimeInLong();
        long lastShare = 0, wLastShare = 0;
        for (int i=0;i<mWList.size();i++) {
            ArrayList<String> mData = mWList.get(i);
            wLastShare = libDate.fromISO8601UTC(mData.get(6), F2POOL_WORKER_UTC_DATE_FORMAT);
            // lastShare keeps the newest last-share time across all workers and becomes the
            // statistic time below.
            lastShare = lastShare > wLastShare ? lastShare : wLastShare;
            mWorker w = new mWorker(wallet.pool.getCryptoKey());
            w.workerName = mData.get(0);
            w.setValidShares(-1);
            w.setStaleShares(-1);
            w.setInvalidShares(-1);
            w.setReportedHashrate(computeHashRate(-1));
            w.setCurrentHashrate(computeHashRate( libConvert.stringToDouble(mData.get(8), 0) ));
            w.setAverageHashrate(computeHashRate( libConvert.stringToDouble(mData.get(1), 0) ));
            w.setLastSeenShares(wLastShare);
            w.setHaveOnlineWorkerInfo(true);
            // A worker counts as offline when its last share is more than 10 minutes (600,000 ms)
            // old. Exactly 10 minutes still counts as online.
            if (timeNow - wLastShare > 10*(60*1000)){
                died++;
                w.setIsOnline(false);
            }else{
                online++;
                w.setIsOnline(true);
            }
            curProvider.dataWorkers.add(w);
        }
        curProvider.workersActive = online;
        curProvider.workersDied = died;
        // The workers are sorted with mWorker's natural ordering.
        Collections.sort(curProvider.dataWorkers);

        curProvider.statisticTime = lastShare;
        curProvider.curWorker.setLastSeenShares(lastShare);

        /*********** Payout History ***************************/
        int tIdx = 0;
        long tSec = 0, tDuration = 0;
        double tAmount = 0;

        curProvider.dataPayouts.clear();
        ArrayList<ArrayList<String>> pList = C.getPayoutHistory();
        // Iterating from the last row to the first puts the last row of payout_history at
        // dataPayouts index 0.
        for (int i=pList.size()-1; i>=0; i--) {
            // Row 0 has no earlier row to measure against, so it keeps -1 as its duration and adds
            // nothing to tDuration.
            tSec = -1;
            ArrayList<String> mData = pList.get(i);
            if (i > 0)
            {
                ArrayList<String> mData2 = pList.get(i-1);
                // The duration is row i's time minus row i-1's time, in seconds; rows one day
                // apart give 86400. The sum of these durations becomes the total payout duration.
                tSec = (libDate.fromISO8601UTC(mData.get(0), F2POOL_UTC_DATE_FORMAT) - libDate.fromISO8601UTC(mData2.get(0), F2POOL_UTC_DATE_FORMAT)) / 1000;
                tDuration += tSec;
            }
            mPayout p = new mPayout();
            // Payout row columns are 0 for the time, 1 for the transaction hash and 2 for the
            // amount.
            p.amount = cryptoConvert.valueToCoin(libConvert.stringToDouble(mData.get(2), 0), this.wallet.pool.getCryptoDiv());
            p.txHash = mData.get(1);
            p.paidOn = libDate.fromISO8601UTC(mData.get(0), F2POOL_UTC_DATE_FORMAT);
            p.setDuration(tSec);
            curProvider.dataPayouts.add(p);
            tAmount += p.amount;
        }
        curProvider.setPayoutTotalDuration(tDuration);
        curProvider.setPayoutTotalAmount(tAmount);

        // ETH payouts get their fee entries added to the newest payouts
        if (this.wallet.pool.getCryptoKey().equals("ETH")) {
            pList = C.getPayoutHistoryFee();
            tIdx = pList.size();
            if (tIdx > 0) {
                // Fee rows are matched from their end: fee row tIdx-1 is added to dataPayouts[0],
                // the next to [1], and so on, for the smaller of the two counts. For example, 5
                // payouts and 3 fee rows change only the first 3 payouts.
                int tMin = Math.min(curProvider.dataPayouts.size(), tIdx);
                int cIdx = 0;
                for (int i=tIdx-1; i>=tIdx-tMin; i--) {
                    ArrayList<String> mData = pList.get(i);
                    double t = cryptoConvert.valueToCoin( libConvert.stringToDouble(mData.get(2), 0), this.wallet.pool.getCryptoDiv());
                    curProvider.dataPayouts.get(cIdx).amount += t;
                    cIdx++;
                }
            }
        }

        // History Rewards
        curProvider.setRewardHashrateReference( getHashrateByUserPref() );
        if (curProvider.coinHistory.isValid()){
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

// REST For Worker Details **************************************************************************
    private void getWorkerDetails(String workerName)
    {
        String apiCall        = "%s/:coin/:miner/:worker";
        String apiUrl         = String.format(apiCall, wallet.pool.getPoolApi())
                            .replace(":coin", getUrlCryptoCode())
                            .replace(":miner", Uri.encode(wallet.getWalletAddress()))
                            .replace(":worker", workerName);
        libString.printdebug(bdebug, getClass().getSimpleName(), apiUrl);
        // Execute request
        Request request = new Request.Builder().url(apiUrl).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancel request in case of error
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type typeClass = new TypeToken<workerDetails>() {}.getType();

                    workerDetails C = gson.fromJson(response.body().string(), typeClass);
                    if (C.isValid()) {
                        parseWorkerDetails(C);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Refills the chart series for one worker with the same 24-sample trailing average as
     * parseStatsMiner; historyWorker is left as it was.
     */
    private void parseWorkerDetails(workerDetails C)
    {
        // Hashrate History
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();

        ArrayList<mHashrateHistory> history =  C.fillHashrateChart();
        double value01 = 0, value24 = 0;
        int hour = 0;
        for(int i = 0, size=history.size(); i<size; i++){
            mHashrateHistory h = history.get(i);
            value24 += h.getHashrate();
            if (i >= 24) {
                value24 -= history.get(i-24).getHashrate();
                hour = 24;
            }else{
                hour++;
            }
            value01 = value24 / hour;

            curProvider.historyTime.add( h.getTimestamp() );
            curProvider.historyCurrent.add( (float) h.getHashrate() );
            curProvider.historyAverage.add( computeHashRate(value01) );
        }
    }

// REST For Fast Update Pool ***********************************************************************
    private void getPoolCoinInfo()
    {
        String apiCall        = "%s/coins-chart?currency_code=:coin";
        String apiUrl         = String.format(apiCall, wallet.pool.getPoolApi())
                .replace(":coin", getUrlCryptoPoolCode())
                .replace("api.", "www.");
        libString.printdebug(bdebug, getClass().getSimpleName(), apiUrl);
        // Execute request
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The endpoint is called with POST and an empty body typed as JSON.
        RequestBody body = RequestBody.create(mediaType, "");
        Request request = new Request.Builder().url(apiUrl).post(body).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancel request in case of error
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type typeClass = new TypeToken<poolCoin>() {}.getType();

                    poolCoin C = gson.fromJson(response.body().string(), typeClass);
                    if (C.isValid()) {
                        parsePoolCoinInfo(C);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parsePoolCoinInfo(poolCoin C)
    {
        curProvider.pools.networkBlockTime = C.getBlockTime();
        curProvider.pools.networkDifficulty = C.getNetworkDifficulty();
        curProvider.pools.networkHashrate = C.getNetworkHashrate();
        curProvider.pools.poolHashRate = C.getPoolHashrate();
        curProvider.pools.poolActiveMiners = C.getMinersTotal();
        // poolCoin exposes no worker count or last-block data, so these fields are set to -1.
        curProvider.pools.poolActiveWorkers = -1;
        curProvider.pools.blocksPerHour = cryptoConvert.valueToCoin( C.getBlockReward(), wallet.pool.getCryptoDiv() );
        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = -1;
    }
}
