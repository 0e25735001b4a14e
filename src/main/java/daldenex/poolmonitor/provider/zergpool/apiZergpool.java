/*
 * Polls a mining pool's HTTP API for one wallet address and copies the results into the shared
 * curProvider model and the wallet. Each thread entry point resets per-thread state, counts a
 * request in total_api_for_update and enqueues an asynchronous OkHttp call. Each callback parses
 * the body with Gson or the chart helper classes, and most callbacks end in updateActivity. The
 * miner-info path is chained: the algorithm list from /api/status arrives first, then walletEx is
 * fetched, and each summary algorithm in that reply triggers one hashrate-chart request scaled by
 * the factors from that list. primaryWorkerId and selectedAlgoName carry the chosen algorithm from
 * the walletEx parse into the chart callbacks.
 */
package daldenex.poolmonitor.provider.zergpool;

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
import daldenex.poolmonitor.provider.mSimpleHash;
import daldenex.poolmonitor.provider.mWorker;
import daldenex.poolmonitor.service.processLoop;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiZergpool extends baseProvider
{

    /**
     * Returns seconds left until (minPayout - unpaidBalance) is covered at coinPerMin coins per
     * minute. For example, minPayout = 10, unpaidBalance = 4 and coinPerMin = 120 give
     * 6 / (120 / 60) = 3.
     */
    public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin)
    {
        // A zero or negative rate means the balance never grows, so a fixed large wait is returned
        // instead of dividing by zero or producing a negative time.
        if (coinPerMin <= 0)
        {
            return 10368000L;
        }

        // coinPerMin/60 is the rate per second; for example, 0.3 coins per minute gives 0.005 per
        // second.
        double seconds = (minPayout - unpaidBalance)/(coinPerMin/60);

        // The cast to long happens first, so the fraction is dropped toward zero and the *1000 and
        // /1000 cancel out; 3.7 seconds becomes 3, and -2.5 becomes -2 before the clamp below.
        long secondsToPay = ((long)(seconds)*1000)/1000L;

        // This is negative when unpaidBalance already exceeds minPayout. It is clamped so callers
        // never get a negative wait.
        if (secondsToPay < 0)
        {
            secondsToPay = 0;
        }

        return secondsToPay;
    }


    /**
     * Per-algorithm pool data keyed by algorithm name, replaced wholesale by each /api/status
     * response; it starts empty, so until that call succeeds getPoolAlgo hands out default
     * entries.
     */
    HashMap<String,poolAlgo> algoList;

    /**
     * Index of the primary algorithm in the walletEx summary list; -1 until a walletEx response is
     * parsed, which createPageTitle reads as no algorithm known.
     */
    int primaryWorkerId;
    /**
     * Name of the primary algorithm from the latest walletEx parse; chart callbacks compare
     * against it to decide which series fills the main chart.
     */
    String selectedAlgoName;

    public poolAlgo getPoolAlgo(String algoName)
    {
        poolAlgo thisAlgo = algoList.get(algoName);
        // A missing name yields a fresh default poolAlgo rather than null, so callers can read its
        // hashrate factor without a null check; the default is not stored in algoList.
        if (thisAlgo == null)
        {
            thisAlgo = new poolAlgo();
        }

        return thisAlgo;
    }

    /**
     * Puts the pool-specific state into its empty form; both constructors call it right after the
     * base constructor.
     */
    public void initPoolVariable(mWallet localData)
    {
        primaryWorkerId = -1;
        selectedAlgoName = "";

        algoList = new HashMap<>();
    }


    public apiZergpool(baseCrypto source, mWallet localData)
    {
        super(source, localData);

        initPoolVariable(localData);

    }

    public apiZergpool(processLoop background, mWallet localData)
    {
        super(background, localData);

        initPoolVariable(localData);

    }

    @Override
    public void threadWalletStat(final mWallet targetData)
    {
        initThreadVariable();

        // The wallet is cleared before the request, so a failed or invalid response leaves it
        // empty rather than holding the previous figures.
        targetData.clearData();

        total_api_for_update++;

        getWalletStats(targetData);
    }

    @Override
    public void threadMinerInfo()
    {
        initThreadVariable();

        // A fresh coin history for the pool's first crypto key is set up before the earnings and
        // status requests are sent.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));

        total_api_for_update++;
        getEarningStats();

        total_api_for_update++;
        // The earnings and status requests run concurrently; the status response then triggers the
        // walletEx request, so miner stats are parsed only after the algorithm factors are in
        // place.
        getPoolAlgoList();

    }

    @Override
    public void threadNetworkAndPoolInfo()
    {
        initThreadVariable();

        total_api_for_update++;
        getPoolInfo();
    }

    @Override
    public void threadWorkersList()
    {
        initThreadVariable();

        total_api_for_update++;
        // walletEx is fetched directly here, so chart scaling uses whatever algoList the last
        // status response left, or default factors if none has arrived.
        getStatsMiner();
    }

    @Override
    public void threadPayouts()
    {
        initThreadVariable();

        total_api_for_update++;
        // Payouts come from the same walletEx response as workers, so this path runs the same
        // fetch and full parse.
        getStatsMiner();
    }

    @Override
    public void threadWorkerDetails(String worker)
    {

    }

    // ================ GET WALLET STATS ================

    private void getWalletStats(final mWallet targetWallet)
    {
        // The pool base URL is formatted in first, then :miner is replaced with the wallet
        // address.
        String urlAddr = "%s/api/walletEx?address=:miner";
        urlAddr = String.format(urlAddr,wallet.pool.getPoolApi())
                .replace(":miner",wallet.getWalletAddress())
                ;

        libString.printdebug(bdebug, getClass().getSimpleName(),urlAddr);

        Request request = new Request.Builder()
                .url(urlAddr)
                .build();


        Call call = http_client.newCall(request);

        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // This path only cancels: the wallet stays as cleared by threadWalletStat and no
                // adapter update is sent.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<minerStats>() {}.getType();

                    // An empty body makes Gson return null, which throws at isValid and lands in
                    // the catch; the adapter is still updated below.
                    minerStats dataStats = gson.fromJson(response.body().string(), listType);

                    if (dataStats.isValid())
                    {
                        parseWalletStats(targetWallet, dataStats);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Runs after a valid response, an invalid response and any caught exception alike.
                updateActivityAdapter(targetWallet);
            }
        });
    }

    private void parseWalletStats(mWallet oMiner, minerStats dataStat)
    {
        oMiner.requestTime = libDate.getCurrentTimeInLong();
        oMiner.lastUpdated = oMiner.requestTime;

        oMiner.minerWorker = dataStat.getWorkerOnline();
        oMiner.minerWorkerDied = dataStat.getWorkerDied();
        // The absolute value is taken before conversion with the pool's divisor, so a negative
        // reported balance is shown as positive.
        oMiner.minerBalance = cryptoConvert.valueToCoin(Math.abs(dataStat.getBalance()),wallet.pool.getCryptoDiv());
        oMiner.pool.cryptoUnit = dataStat.getCurrency();
        oMiner.pool.cryptoKey = dataStat.getCurrency();

        // The primary index is stored for later parses and the page title; the hashrate is then
        // looked up by that algorithm's name.
        primaryWorkerId = dataStat.getPrimaryAlgorithm();
        oMiner.minerHashRate = computeHashRate(dataStat.getCurrentHashrate(dataStat.getSummaryAlgo(primaryWorkerId)));

    }

    // ================ GET EARNINGS STATS ================

    private void getEarningStats()
    {
        // The reply is expected as a JSON array whose first element lists [time, value] earning
        // points, as read by minerEarnings.
        String urlAddr = "%s/site/graph_earnings_results_24h?address=:miner";
        urlAddr = String.format(urlAddr,wallet.pool.getPoolApi())
                .replace(":miner",wallet.getWalletAddress())
                ;

        libString.printdebug(bdebug, getClass().getSimpleName(),urlAddr);

        Request request = new Request.Builder()
                .url(urlAddr)
                .build();

        Call call = http_client.newCall(request);

        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {

                    parseEarningStats(response.body().string());

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseEarningStats(String dataStats)
    {
        int idx = 0, size = 0;
        // Both history lists are cleared and refilled together, so index i in one matches index i
        // in the other.
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();

        minerEarnings poolStats = new minerEarnings(dataStats);
        // getTotalData also sorts the points by time, so it must run before getData for the
        // history to come out in chronological order.
        size = poolStats.getTotalData();

        int counting = 0;
        double sumCoins = 0.0;
        for (idx = 0; idx < size; idx++)
        {
            minerChartData dStats = poolStats.getData(idx);

            curProvider.historyTimeShare.add(dStats.getTime());
            curProvider.historyShare.add((float) dStats.getY());

            // Only positive points count toward the rate; zero and negative values are still added
            // to the history.
            if (dStats.getY() > 0)
            {
                counting++;
                sumCoins += dStats.getY();
            }


        }

        if (counting > 0)
        {
            // The sum is divided by 24 and then by 60 however many points were positive; a sum of
            // 2.88 gives 0.12 per hour and 0.002 per minute. With no positive point the previous
            // rate is kept.
            curProvider.setCoinPerMin((sumCoins / 24.0) / 60.0);
        }
    }


    // ================ GET ALGO LIST ================

    private void getPoolAlgoList()
    {
        String urlAddr = "%s/api/status";
        urlAddr = String.format(urlAddr,wallet.pool.getPoolApi())
                ;

        libString.printdebug(bdebug, getClass().getSimpleName(),urlAddr);

        Request request = new Request.Builder()
                .url(urlAddr)
                .build();

        Call call = http_client.newCall(request);

        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<HashMap<String,poolAlgo>>() {}.getType();

                    // The reply is an object keyed by algorithm name, decoded straight into a map
                    // of poolAlgo.
                    HashMap<String,poolAlgo> str = gson.fromJson(response.body().string(), listType);

                    if (str != null)
                    {
                        parsePoolAlgoList(str);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parsePoolAlgoList(HashMap<String,poolAlgo> algoList)
    {
        // The whole map is replaced, so any algorithm absent from this response falls back to a
        // default entry in getPoolAlgo.
        this.algoList = algoList;

        total_api_for_update++;
        // walletEx is requested only after the map is stored, so the chart requests issued from
        // its parse see these factors.
        getStatsMiner();
    }


    // ================ GET MINER STATS ================

    private void getStatsMiner()
    {
        String urlAddr = "%s/api/walletEx?address=:miner";
        urlAddr = String.format(urlAddr,wallet.pool.getPoolApi())
                .replace(":miner",wallet.getWalletAddress())
                ;

        libString.printdebug(bdebug, getClass().getSimpleName(),urlAddr);

        Request request = new Request.Builder()
                .url(urlAddr)
                .build();

        Call call = http_client.newCall(request);

        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<minerStats>() {}.getType();

                    minerStats dataStats = gson.fromJson(response.body().string(), listType);

                    if (dataStats.isValid())
                    {
                        parseStatsMiner(dataStats);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private String createPageTitle(minerStats dataStats)
    {
        String algoName = "unknown";
        // With no primary algorithm yet, the title reads "<unit> - Algo: unknown".
        if (primaryWorkerId >= 0)
        {
            algoName = dataStats.getSummaryAlgo(primaryWorkerId);
        }


        String res = String.format("%s - Algo: %s",
                wallet.pool.getCryptoUnit(),
                algoName
                );
        return res;
    }

    private void parseStatsMiner(minerStats dataStats)
    {
        int idx = 0, size = 0;
        mWorker newWorker;

        curProvider.requestTime = libDate.getCurrentTimeInLong();

        // Both fields are set before the chart requests below are enqueued, so those callbacks
        // compare against this algorithm.
        primaryWorkerId = dataStats.getPrimaryAlgorithm();
        selectedAlgoName = dataStats.getSummaryAlgo(primaryWorkerId);

        wallet.pool.cryptoUnit = dataStats.getCurrency();
        wallet.pool.cryptoKey = dataStats.getCurrency();
        wallet.pool.cryptoName = createPageTitle(dataStats);

        // The current worker is reinitialised for the crypto key just taken from the response
        // before its hashrates are set.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());

        curProvider.curWorker.setCurrentHashrate(computeHashRate(dataStats.getCurrentHashrate(selectedAlgoName)));
        // The response gives no separate average here, so the current value is reused.
        curProvider.curWorker.setAverageHashrate(curProvider.curWorker.currentHashrate);
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        long curTime = libDate.getCurrentTimeInLong();
        // -1 marks share counts that the response does not provide.
        curProvider.curWorker.setValidShares(-1);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);
        curProvider.curWorker.setLastSeenShares(curTime);

        curProvider.statisticTime = curTime;
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(dataStats.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(dataStats.getPending(), wallet.pool.getCryptoDiv());

        curProvider.setMinPayout(cryptoConvert.valueToCoin(dataStats.getMinpay(),wallet.pool.getCryptoDiv()));

        curProvider.workersCount = dataStats.getWorkerTotal();
        curProvider.workersActive = dataStats.getWorkerOnline();
        curProvider.workersDied = dataStats.getWorkerDied();

        // The worker list is rebuilt from scratch on every parse; each worker's current and
        // average hashrate both come from its accepted value.
        curProvider.dataWorkers.clear();
        size = dataStats.getWorkersSize();
        for (idx = 0; idx < size; idx++)
        {
            minerStats.mWorker oWorker = dataStats.miners.get(idx);

            newWorker = new mWorker(wallet.pool.getCryptoKey());

            newWorker.workerName = oWorker.getName();

            newWorker.setValidShares(-1);
            newWorker.setStaleShares(-1);
            newWorker.setInvalidShares(-1);
            // computeHashRate passes values through unchanged, so the reported hashrate is stored
            // as -1.
            newWorker.setReportedHashrate(computeHashRate(-1));
            newWorker.setCurrentHashrate(computeHashRate(oWorker.getAccepted()));
            newWorker.setAverageHashrate(computeHashRate(oWorker.getAccepted()));
            newWorker.setLastSeenShares(curTime);

            curProvider.dataWorkers.add(newWorker);
        }

        Collections.sort(curProvider.dataWorkers);

        // Starts at -1, the first gap between neighbouring payouts replaces it and each later gap
        // is added to it. With one payout or none, the total stays -1.
        long ms = -1;

        curProvider.dataPayouts.clear();
        size = dataStats.getPayoutsSize();
        for (idx = 0; idx < size; idx++)
        {
            minerStats.mPayments oPayout = dataStats.payouts.get(idx);

            mPayout newPayment;

            long payoutMs = -1;

            // The last payout has no following entry, so its duration stays -1.
            if (idx < size - 1)
            {
                minerStats.mPayments oNextPayout = dataStats.payouts.get(idx+1);

                // Gap to the next entry, positive when the list runs newest first; timestamps
                // 5000000, 3000000 and 1000000 give gaps of 2000 and 2000 and a total of 4000.
                payoutMs = (oPayout.getTimestamp() - oNextPayout.getTimestamp()) / 1000; // miliseconds to seconds
                ms = (idx == 0 ? 0 : ms) + payoutMs;
            }

            newPayment = new mPayout();

            newPayment.amount = cryptoConvert.valueToCoin(oPayout.getAmount(),wallet.pool.getCryptoDiv());
            newPayment.txHash = oPayout.getTx();
            newPayment.paidOn = oPayout.getTimestamp();
            newPayment.setDuration(payoutMs);

            curProvider.dataPayouts.add(newPayment);
        }

        curProvider.setPayoutTotalDuration(ms);
        curProvider.setPayoutTotalAmount(dataStats.getPaidtotal());

        // The map is cleared here and refilled asynchronously, one entry per summary algorithm as
        // each chart response arrives.
        curProvider.multiHashrateData.clear();

        size = dataStats.getSummarySize();
        for(idx = 0; idx < size; idx++)
        {
            // One request per summary algorithm, each counted before it is enqueued.
            total_api_for_update++;
            getHashratesChart(dataStats.getSummaryAlgo(idx));
        }


        // koin wallet
        threadCoinAndCurrencyPriceFromOurServer(
                // primary exchanger
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                // secondary exchanger
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                // mining koin
                mCrypto.getCoinExchangerKey(baseCrypto),
                // pool koin
                mCrypto.getCoinExchangerKey(wallet.pool.getCryptoUnit()));

    }


    // ================ GET HASHRATES CHARTS ================

    private void getHashratesChart(final String algoName)
    {
        // The reply is expected as an array of two series, current points then averages, as read
        // by minerHashrates.
        String urlAddr = "%s/site/graph_user_results?address=:miner&algo=:algo";
        urlAddr = String.format(urlAddr,wallet.pool.getPoolApi())
                .replace(":miner",wallet.getWalletAddress())
                .replace(":algo",algoName)
                ;

        libString.printdebug(bdebug, getClass().getSimpleName(),urlAddr);

        Request request = new Request.Builder()
                .url(urlAddr)
                .build();

        Call call = http_client.newCall(request);

        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {

                    // algoName is captured by the callback, so the data is filed under the
                    // algorithm that was requested even though the responses can arrive in any
                    // order.
                    parseHashratesChart(algoName, response.body().string());

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseHashratesChart(String algorithmName, String dataStats)
    {
        int idx, size;
        mSimpleHash newChart;

        ArrayList<mSimpleHash> curChartsData = new ArrayList<>();
        minerHashrates minerData = new minerHashrates(dataStats);
        // getTotalCurrentData sorts the current series and getTotalAveragesData below sorts the
        // averages, so both are in time order before they are indexed.
        size = minerData.getTotalCurrentData();

        // Averages are read with the same index as current points, so differing counts switch
        // averages off; this method only ever clears the flag.
        if (size != minerData.getTotalAveragesData())
        {

            curProvider.showMultiAverageChart = false;

        }

        poolAlgo thisAlgo = getPoolAlgo(algorithmName);

        // The factor comes from the status response for this algorithm, or from a default entry if
        // the algorithm is not listed.
        double multiplication = thisAlgo.getHashrateFactor();
        minerChartData dtCurHash;
        minerChartData dtAvgHash;
        long msec;

        for (idx = 0; idx < size; idx++)
        {
            dtCurHash = minerData.getActualData(idx);

            msec = dtCurHash.getTime();
            // Points with a zero or negative time are skipped, so the chart list can be shorter
            // than size.
            if (msec <= 0)
            {
                continue;
            }

            newChart = new mSimpleHash();

            newChart.setTime(msec);
            newChart.setHashrate(computeHashrate(multiplication,dtCurHash.getY()));

            if (curProvider.showMultiAverageChart )
            {
                dtAvgHash = minerData.getAverageData(idx);
                newChart.setAvg(computeHashrate(multiplication,dtAvgHash.getY()));
            }

            curChartsData.add(newChart);
        }

        if (curChartsData.size() > 1)
        {
            Collections.sort(curChartsData);
        }

        // Every algorithm's series is stored; only the one matching selectedAlgoName, compared
        // ignoring case, is pushed into the main chart.
        curProvider.multiHashrateData.put(algorithmName,curChartsData);

        if (algorithmName.equalsIgnoreCase(selectedAlgoName))
        {
            curProvider.fillMultiHashrateChartData(selectedAlgoName);

        }

    }


    // ================ GET POOL INFO ================

    private void getPoolInfo()
    {
        String urlAddr = "%s/api/currencies";
        urlAddr = String.format(urlAddr,wallet.pool.getPoolApi())
                ;

        libString.printdebug(bdebug, getClass().getSimpleName(),urlAddr);

        Request request = new Request.Builder()
                .url(urlAddr)
                .build();

        Call call = http_client.newCall(request);

        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<HashMap<String,poolCoin>>() {}.getType();

                    HashMap<String,poolCoin> str = gson.fromJson(response.body().string(), listType);

                    if (str != null)
                    {
                        parsePoolInfo(str);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parsePoolInfo(HashMap<String,poolCoin> coinList)
    {
        poolCoin currentCoin;
        // The coin is looked up by the wallet's crypto key, which a walletEx parse sets from the
        // response currency; if the key is absent, the pool figures are left untouched.
        currentCoin = coinList.get(wallet.pool.getCryptoKey());
        if (currentCoin == null)
        {
            return;
        }

        curProvider.pools.networkDifficulty = currentCoin.getNetworkDifficulty();
        curProvider.pools.networkHashrate = currentCoin.getNetworkHashrate();
        curProvider.pools.networkBlockTime = currentCoin.getCoinBlockTime();

        curProvider.pools.poolHashRate = currentCoin.getPoolHashrate();
        curProvider.pools.poolActiveMiners = currentCoin.getMiners();
        curProvider.pools.poolActiveWorkers = currentCoin.getWorkers();

        curProvider.pools.blocksPerHour = currentCoin.getBlockReward();

        curProvider.pools.lastBlockMinedNumber = currentCoin.getLastBlock();
    }


    private double computeHashRate(double val)
    {
       // Pass-through that returns its input unchanged.
       return val;
    }

    public double computeHashrate(double multiply,double val)
    {
        double hashRate = 0;

        // Factors of 1 or more multiply and smaller factors divide; factor 1000 turns 2 into 2000,
        // while factor 0.5 turns 2 into 4.
        if (multiply >= 1)
        {
            hashRate = val * multiply;
        }
        else
        {
            hashRate = val / multiply;
        }

        return hashRate;
    }


}
