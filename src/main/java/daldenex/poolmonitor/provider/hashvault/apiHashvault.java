/*
 * Fetches one wallet's HashVault pool statistics over HTTP and copies them into the shared
 * curProvider and mWallet models for display. Each thread entry point first calls
 * initThreadVariable, then increments total_api_for_update once for each request it starts. Each
 * get method builds a URL from the pool API base and the URI-encoded wallet address, enqueues it
 * on http_client, and in the OkHttp callback decodes the JSON with Gson into minerInfoShort,
 * minerStats, minerPayout, minerReward or poolStats. The matching parse method fills curProvider,
 * and updateActivity or updateActivityAdapter then refreshes the screen. parseStatsMiner chains up
 * to two more coin requests, so one stats response can start further calls.
 */
package daldenex.poolmonitor.provider.hashvault;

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

/**
 * Provider for the HashVault pool.
 *
 * Notes:
 * - hashrate provided in API is used as is, so there is no need to convert
 * - worker info only has the time of the last share
 */


public class apiHashvault extends baseProvider {


    //
    // CONSTRUCTOR
    //
    public apiHashvault(baseCrypto _cur_crypto, mWallet _curWallet) {
        super(_cur_crypto, _curWallet);
        initPoolVariable(_curWallet);
    } //constructor
    public apiHashvault(processLoop _curProcLoop, mWallet _curWallet) {
        super(_curProcLoop, _curWallet);
        initPoolVariable(_curWallet);
    } //constructor


    /**
     * Returns the default of 120 days in seconds when there is no hashrate. Otherwise it divides
     * the missing balance by current_hashrate / 60 and never returns below 0. For example, minimum
     * 0.5, balance 0.2 and hashrate 0.6 give 0.01 per step, a gap of 0.3 and 30. A balance already
     * above the minimum gives a negative quotient, which is clamped to 0.
     */
    public static long computeNextPayment (double minimum_payout, double current_balance, double current_hashrate) {

        // default when there is no hashrate: 120 days
        long nextDuration = 86400L * 120L;

        //
        if (current_hashrate>0) {
            double coinPer1Hour = current_hashrate / 60.0;
            double difBalance = minimum_payout - current_balance;
            double hoursBalanceMin = difBalance /  coinPer1Hour;
            // The cast applies to hoursBalanceMin before the multiplication, so the value is
            // truncated toward zero first. The following multiply and divide by 1000 then leave
            // that whole number unchanged: 30.9 becomes 30.
            nextDuration = (long) hoursBalanceMin * 1000L;
            nextDuration = nextDuration / 1000L;
            if (nextDuration < 0) {
                nextDuration = 0;
            }
        }
        return nextDuration;

    } //computeNextPayment



    //
    // THREAD
    //
    @Override
    public void threadWalletStat(mWallet _wallet) {

        // Each thread entry point runs initThreadVariable before touching the request counter or
        // starting any call.
        initThreadVariable();
        // The wallet is emptied up front. If the request below fails, the wallet keeps no values
        // from an earlier run.
        _wallet.clearData();

        // stat page
        total_api_for_update++;
        getWalletStat(_wallet);

    }  //threadWalletStat
    @Override
    public void threadMinerInfo() {

        initThreadVariable();
        // A fresh coin history, keyed to the pool's first crypto key, is set before the stats
        // request. parseStatsMiner checks isValid on this object and passes it to
        // getWhattomineHistory when the response arrives.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));

        // get currencies, and coins
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true), curProvider.curExchangeSecondary.getExchangerSymbolTo(true), mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        total_api_for_update++;
        // The stats response itself may start up to two more counted requests from
        // parseStatsMiner, for coin info and history.
        getStatsMiner();

        // extension
        total_api_for_update++;
        // This request runs alongside the stats request, and the two callbacks can finish in
        // either order. The rewards callback writes only historyTimeShare and historyShare.
        getMinerRewards();
    }  //threadMinerInfo
    @Override
    public void threadNetworkAndPoolInfo() {

        initThreadVariable();

        // network and pool info
        total_api_for_update++;
        getNetworkInfo();

        total_api_for_update++;
        // No stats response is parsed in this thread, so the coin info request is started directly
        // here.
        getMinerStatCoinInfo(true, true, getHashrateByUserPref(), wallet.pool.getCryptoKey());
        // This uses whatever coinHistory curProvider holds at that moment. In this class it is
        // only assigned in threadMinerInfo.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }

    }  //threadNetworkAndPoolInfo
    @Override
    public void threadWorkersList() {

        initThreadVariable();

        // worker page
        total_api_for_update++;
        // This is the same request as in threadMinerInfo, so refreshing the worker list also
        // refreshes the miner totals, the hashrate chart and the coin requests.
        getStatsMiner();

    }  //threadWorkersList
    @Override
    public void threadWorkerDetails(String _workerName) {
    } //threadWorkerDetails
    @Override
    public void threadPayouts() {

        initThreadVariable();

        // payout page
        total_api_for_update++;
        getMinerPayouts();
    }


    //
    // get mHome page
    //
    private void getWalletStat(final mWallet _targetWallet) {

        // The ":miner" placeholder is replaced on the next line rather than passed to
        // String.format.
        String urlGet = String.format("%s/wallet/:miner/stats?chart=false&workers=true", wallet.pool.getPoolApi());
        // Uri.encode escapes the address, so it stays a single path segment in the URL.
        urlGet = urlGet.replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, this.getClass().getSimpleName(), urlGet);

        // generate request
        Request request = new Request.Builder()
                .url(urlGet)
                .build();

        // run the request
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the call is only cancelled and the wallet row is not
                // refreshed, so it stays as cleared by threadWalletStat.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerInfoShort>(){}.getType();
                    // The whole body is read as one string. An empty body makes Gson return null,
                    // and isValid then throws. The catch below absorbs that, as well as malformed
                    // JSON, so the adapter update still runs.
                    minerInfoShort curRespond = gson.fromJson(response.body().string(), type);
                    if (curRespond.isValid()) {
                        parseWalletStat(_targetWallet, curRespond);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // update UI
                updateActivityAdapter(_targetWallet);

            }
        });

    }  //getWalletStat

    /**
     * Fills the summary fields of one wallet row. The active and offline worker counts come from
     * each worker's offline flag, and lastUpdated comes from the collective last-share time.
     */
    private void parseWalletStat(mWallet _targetWallet, minerInfoShort _curResponse) {

        _targetWallet.requestTime = libDate.getCurrentTimeInLong();
        _targetWallet.minerHashRate = computeHashRate(_curResponse.getCurrentHashrate());
        _targetWallet.minerBalance = cryptoConvert.valueToCoin(_curResponse.getUnpaid(), wallet.pool.getCryptoDiv());

        // worker
        ArrayList<minerInfoShort.mWorker> listWorker = _curResponse.getListWorkers();
        int totalWorkerActive = 0;
        int totalWorkerDied = 0;
        long lastWorkerReport = 0;
        for (int i = 0; i < listWorker.size(); i++) {
            minerInfoShort.mWorker curWorker = listWorker.get(i);
            if (curWorker.getOffline()) {
                totalWorkerDied++;
            } else {
                totalWorkerActive++;
            }
            if (lastWorkerReport <= curWorker.getLastShare()) {
                lastWorkerReport = curWorker.getLastShare();
            }
        }
        _targetWallet.minerWorker = totalWorkerActive;
        _targetWallet.minerWorkerDied = totalWorkerDied;
        _targetWallet.lastUpdated = _curResponse.getLastShared();

    }  //parseWalletStat



    //
    // get basic information about miner
    //
    private void getStatsMiner() {

        // Unlike the wallet summary request, this one asks for the daily chart. The response is
        // therefore decoded as minerStats, which adds the chart array to the minerInfoShort
        // fields.
        String urlGet = String.format("%s/wallet/:miner/stats?chart=true&workers=true&period=daily&poolType=false", wallet.pool.getPoolApi());
        urlGet = urlGet.replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, this.getClass().getSimpleName(), urlGet);

        // generate request
        Request request = new Request.Builder()
                .url(urlGet)
                .build();

        // run the request
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Unlike getWalletStat, a failure here still calls updateActivity.
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>(){}.getType();
                    minerStats curRespond = gson.fromJson(response.body().string(), type);

                    // validate the data
                    if (curRespond.isValid()) {
                        parseStatsMiner(curRespond);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // update UI
                updateActivity();

            }
        });

    }  //getStatsMiner

    /**
     * Runs on the OkHttp callback thread and rebuilds the miner, worker and chart data in
     * curProvider from one response. It fills miner totals and balances first, then the sorted
     * worker list and counts, then the chart history. Only after all that does it start the coin
     * info and history requests, which read the hashrate chosen by getHashrateByUserPref.
     */
    private void parseStatsMiner(minerStats _curResponse) {

        // clear old data
        curProvider.dataWorkers.clear();

        // parsing the data
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        // primary data
        curProvider.statisticTime = _curResponse.getLastShared();

        // Miner info
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        // curWorker was reset by init just above, so any field not set here keeps its reset value.
        curProvider.curWorker.setCurrentHashrate(computeHashRate(_curResponse.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(_curResponse.getAverageHashrate()));
        curProvider.curWorker.setValidShares(_curResponse.getValid());
        curProvider.curWorker.setStaleShares(_curResponse.getStale());
        curProvider.curWorker.setInvalidShares(_curResponse.getInvalid());
        curProvider.curWorker.setLastSeenShares(_curResponse.getLastShared());

        // balance
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(_curResponse.getUnpaid(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(_curResponse.getImmature(), wallet.pool.getCryptoDiv());
        // Raw amounts from the API are passed through cryptoConvert.valueToCoin with the pool
        // divisor from getCryptoDiv. The same conversion is used for payouts and rewards.
        curProvider.minPayout = cryptoConvert.valueToCoin(_curResponse.getMinimumPayout(), wallet.pool.getCryptoDiv());


        //
        // WORKER
        //
        // worker
        curProvider.dataWorkers.clear();
        ArrayList<minerInfoShort.mWorker> listWorker = _curResponse.getListWorkers();
        int totalWorkerActive = 0;
        int totalWorkerDied = 0;
        long lastWorkerReport = 0;
        for (int i = 0; i < listWorker.size(); i++) {
            minerInfoShort.mWorker curWorker = listWorker.get(i);

            if (lastWorkerReport <= curWorker.getLastShare()) {
                lastWorkerReport = curWorker.getLastShare();
            }

            mWorker newWD = new mWorker(wallet.pool.getCryptoKey());
            newWD.workerName = curWorker.getName();
            newWD.setValidShares(curWorker.getValid());
            newWD.setStaleShares(curWorker.getStale());
            newWD.setInvalidShares(curWorker.getInvalid());
            // computeHashRate returns its argument, so each worker's reported hashrate is stored
            // as -1.
            newWD.setReportedHashrate(computeHashRate(-1));
            newWD.setCurrentHashrate(computeHashRate(curWorker.getHashrate()));
            newWD.setAverageHashrate(computeHashRate(curWorker.getAverageHashrate()));
            newWD.setLastSeenShares(curWorker.getLastShare());
            // The worker's online state comes from the inverse of the API's offline flag.
            newWD.setHaveOnlineWorkerInfo(true);

            // status online / offline
            newWD.isOnline = !curWorker.getOffline();
            if (curWorker.getOffline()) {
                totalWorkerDied++;
            } else {
                totalWorkerActive++;
            }

            // save the list
            curProvider.dataWorkers.add(newWD);
        }
        // sort it
        Collections.sort(curProvider.dataWorkers);


        //
        // final
        //
        // worker totals and last share time
        curProvider.workersActive = totalWorkerActive;
        // Every listed worker counts as either active or offline, so the total equals the list
        // size.
        curProvider.workersCount = totalWorkerActive + totalWorkerDied;
        curProvider.workersDied = totalWorkerDied;
        // This overwrites the collective last-share time set above, unless no worker reported one.
        if (lastWorkerReport > 0) {
            curProvider.statisticTime = lastWorkerReport;
        }

        //
        // CHART
        //
        // mHome page
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        // getChartHashrateCount sorts the chart by timestamp in ascending order, so it must be
        // called before getChartData. Otherwise the indexes below would not follow time.
        int valueChartHashrateCount = _curResponse.getChartHashrateCount();
        double curCurAvgHashrate = 0.0;
        int curHistoryAvg = 0;
        for (int i = 0; i < valueChartHashrateCount; i++) {
            minerStats.mChartHashrate curChart = _curResponse.getChartData(i);

            // moving average over the last 360 chart points
            curCurAvgHashrate += curChart.getHashrate();
            // The running sum keeps at most 360 points. At i = 0 the average is h0 / 1. At i = 359
            // it is (h0 + … + h359) / 360. At i = 360, h0 is subtracted, so the window becomes
            // h1..h360 and the divisor stays 360.
            if (i >= 360) {
                final int curI360 = i - 360;
                final minerStats.mChartHashrate curChart360 = _curResponse.getChartData(curI360);
                curCurAvgHashrate -= curChart360.getHashrate();
                curHistoryAvg = 360;
            } else {
                curHistoryAvg++;
            }

            // save data
            final double curAvgHashrateAll = curCurAvgHashrate / (double) curHistoryAvg;
            // getTime divides the millisecond chart timestamp by 1000, so historyTime holds
            // seconds.
            curProvider.historyTime.add(curChart.getTime());
            curProvider.historyCurrent.add((float) computeHashRate(curChart.getHashrate()));
            // Each point is stored with both its own hashrate and the window average computed up
            // to that point.
            curProvider.historyAverage.add((float) computeHashRate(curAvgHashrateAll));
        }


        // hashrate reference for the reward estimation
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // get coin information
        total_api_for_update++;
        // The counter is incremented before each chained request, the same way the thread entry
        // points do it.
        getMinerStatCoinInfo(true, true, getHashrateByUserPref(), wallet.pool.getCryptoKey());

        // get real coin earning
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }

    }   //parseStatsMiner



    //
    // get payout
    //
    private void getMinerPayouts() {

        // Only the first page of at most 100 payments is requested.
        String urlGet = String.format("%s/wallet/:miner/payments?limit=100&page=0", wallet.pool.getPoolApi());
        urlGet = urlGet.replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, this.getClass().getSimpleName(), urlGet);

        // generate request
        Request request = new Request.Builder()
                .url(urlGet)
                .build();

        // run the request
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
                    Type type = new TypeToken<ArrayList<minerPayout>>(){}.getType();
                    // The endpoint returns a top-level JSON array, hence the ArrayList type token.
                    ArrayList<minerPayout> curRespond = gson.fromJson(response.body().string(), type);

                    // Gson returns null for an empty body, and then nothing is parsed.
                    if (curRespond != null) {
                        parseMinerPayouts(curRespond);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // update UI
                updateActivity();

            }
        });

    }  //getMinerPayouts

    /**
     * Rebuilds curProvider.dataPayouts newest first. Each payout gets the gap in seconds to the
     * next older one. For example, payouts at 3000, 2000 and 500 seconds get gaps of 1000 and
     * 1500, while the oldest gets -1. The stored total duration is then 2500.
     */
    public void parseMinerPayouts(ArrayList<minerPayout> _curRespond) {

        // construct
        curProvider.dataPayouts.clear();

        // check
        int payoutCount = _curRespond.size();
        if (payoutCount > 1) {
            // minerPayout.compareTo orders by descending ts, so index 0 is the newest payout.
            Collections.sort(_curRespond);     //payout starting from positive infinity to 0
        }

        // variable
        long totalMiliSeconds = -1;
        double totalAmount = 0;

        // parse
        for (int i = 0; i < payoutCount; i++) {
            minerPayout curPayout = _curRespond.get(i);

            // new payout
            mPayout newPayout = new mPayout();
            newPayout.amount = cryptoConvert.valueToCoin(curPayout.getAmount(), wallet.pool.getCryptoDiv());
            newPayout.txHash = curPayout.getTx();
            newPayout.paidOn = curPayout.getTimestamp();

            // get duration
            long curDuration = -1;
            if (i < payoutCount - 1) {
                minerPayout curPayout2 = _curRespond.get(i+1);
                // getTimestamp returns milliseconds, so dividing the difference by 1000 gives
                // seconds.
                curDuration = (curPayout.getTimestamp() - curPayout2.getTimestamp()) / 1000;
                // The start value of -1 is reset before the first gap is added, so -1 remains only
                // when there are fewer than two payouts.
                if (i == 0) {
                    totalMiliSeconds = 0;
                }
                totalMiliSeconds += curDuration;
            }
            // The last and oldest payout has no older neighbour and keeps a duration of -1.
            newPayout.setDuration(curDuration);

            // sum
            totalAmount += newPayout.amount;
            curProvider.dataPayouts.add(newPayout);
        }

        // save total duration
        curProvider.setPayoutTotalDuration(totalMiliSeconds);
        // The total amount covers every listed payout, including the oldest, which has no
        // duration.
        curProvider.setPayoutTotalAmount(totalAmount);

    }  //parseMinerPayouts


    //
    // get miner reward history
    //
    private void getMinerRewards() {

        // Returns the wallet's reward history as a top-level JSON array.
        String urlGet = String.format("%s/wallet/:miner/chart/rewards", wallet.pool.getPoolApi());
        urlGet = urlGet.replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, this.getClass().getSimpleName(), urlGet);

        // generate request
        Request request = new Request.Builder()
                .url(urlGet)
                .build();

        // run the request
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
                    Type type = new TypeToken<ArrayList<minerReward>>(){}.getType();
                    ArrayList<minerReward> curRespond = gson.fromJson(response.body().string(), type);

                    if (curRespond != null) {
                        parseMinerRewards(curRespond);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // update UI
                updateActivity();

            }
        });

    }  //getMinerRewards

    /**
     * Rebuilds historyTimeShare and historyShare in ascending time order. getTimestamp divides the
     * millisecond timestamp by 1000, so the stored times are in seconds, matching historyTime from
     * the hashrate chart.
     */
    private void parseMinerRewards(ArrayList<minerReward> _curRespond) {

        // check
        int historyCount = _curRespond.size();
        if (historyCount > 1) {
            Collections.sort(_curRespond);         // make the listing from 0 to positive infinity
        }

        // parse
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();
        for (int i = 0; i < historyCount; i++) {
            minerReward curHistory = _curRespond.get(i);

            // save
            curProvider.historyTimeShare.add(curHistory.getTimestamp());      // HashVault: api provide time in millisecond
            // Reward amounts use the same divisor conversion as balances and payouts.
            curProvider.historyShare.add((float) cryptoConvert.valueToCoin(curHistory.getAmount(), wallet.pool.getCryptoDiv()));
        }

    }  //parseMinerRewards


    //
    // get network information
    //
    private void getNetworkInfo() {

        // This endpoint is pool-wide, so no wallet address goes into the URL.
        String urlGet = String.format("%s/pool/chart/hashrateAndMiners?period=daily", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), urlGet);

        // generate request
        Request request = new Request.Builder()
                .url(urlGet)
                .build();

        // run the request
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
                    Type type = new TypeToken<ArrayList<poolStats>>(){}.getType();
                    ArrayList<poolStats> curRespond = gson.fromJson(response.body().string(), type);

                    if (curRespond != null) {
                        parseNetworkInfo(curRespond);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // update UI
                updateActivity();

            }
        });

    }  //getNetworkInfo

    /**
     * Block time and last-block fields are set to -1, because this response carries none of them.
     * The pool fields are only updated when at least one chart point is present.
     */
    private void parseNetworkInfo(ArrayList<poolStats> _curRespond) {

        int curPoolCount = _curRespond.size();
        curProvider.pools.networkBlockTime = -1;
        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = -1;
        if (curPoolCount > 0) {
            // The first element is taken in the order the API returns it. The list is not sorted
            // here.
            poolStats curPoolStat = _curRespond.get(0);
            curProvider.pools.poolHashRate = curPoolStat.getPoolHashrate();
            curProvider.pools.poolActiveMiners = curPoolStat.getMinerTotal();
            curProvider.pools.poolActiveWorkers = curPoolStat.getWorkerTotal();
        }

    }  //parseNetworkInfo

    /**
     * Returns its argument unchanged. Miner, worker and chart hashrates in this class pass through
     * it, while the pool hashrate is stored without it.
     */
    private double computeHashRate(double _curHashRate) {
        return _curHashRate;
    } // computeHashRate


    public void initPoolVariable(mWallet _wallet) {
    } //initPoolVariable



} //apiHashvault
