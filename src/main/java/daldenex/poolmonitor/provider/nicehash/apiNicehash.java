/*
 * Fetches a mining account's data from the pool's REST API over OkHttp and writes it either into
 * the shared provider state (curProvider) or into one wallet record. Most paths first download the
 * algorithm list into the poolAlgo field, because rig hashrates are scaled by each algorithm's
 * mining factor. Only when that list parses as valid does the chain go on to the rig status
 * request and, on the provider path, the unpaid history request. Every request is asynchronous:
 * total_api_for_update is incremented before each request is issued, and response callbacks end
 * with updateActivity or updateActivityAdapter. Payouts are fetched on a separate path, and
 * computeNextPayment estimates the time left until the next payout.
 */
package daldenex.poolmonitor.provider.nicehash;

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

public class apiNicehash extends baseProvider
{
    /**
     * Shared across callbacks: each algorithms response replaces it before its validity is
     * checked, and parseWalletStat and parseMinerStat read it later to scale hashrates. It starts
     * as an empty list, so every mining factor defaults to 1 until a response arrives.
     */
    poolAlgorithm poolAlgo = new poolAlgorithm();

    /**
     * Returns the seconds left until the next payout, never negative. The later of two estimates
     * wins: the one projected from coinPerMin (coins mined per minute), or the time the pool
     * reports.
     */
    public static long computeNextPayment(double poolThreshold, double curUnpaidBalance, double coinPerMin, long providedNextPaymentUnixTime) {
        // nothing mined: report 120 days
        if (coinPerMin <= 0) {
            // 120 days × 86,400 s = 10,368,000 s. Returning here also keeps the division below
            // from running with a zero or negative rate.
            return 10368000L;
        }

        // Projected payout time in ms: the amount still missing divided by the per-second rate
        // (coinPerMin / 60) gives seconds, times 1000. For example, 0.002 missing at 0.0012 per
        // minute gives 0.002 / 0.00002 = 100 s, so 100000 ms is added. The cast truncates toward
        // zero. The offset is negative once the unpaid balance is above the threshold.
        long nextPaySuggestionUnixTime = libDate.getCurrentTimeInLong() + (long) ((poolThreshold - curUnpaidBalance) / (coinPerMin / 60)) * 1000;
        // providedNextPaymentUnixTime is compared directly with these millisecond values, so it
        // must use the same unit.
        long curTime = libDate.getCurrentTimeInLong();
        long nextpayLeftTime;

        // Example: a projection 100 s ahead against a pool time 50 s ahead takes this branch and
        // returns 100. If the pool time is later, the next branch returns its distance instead. If
        // the pool time is not later than the projection and has already passed, the result is 0.
        if (nextPaySuggestionUnixTime > providedNextPaymentUnixTime) {
            nextpayLeftTime = (nextPaySuggestionUnixTime - curTime) / 1000 ;
        }
        else if (curTime < providedNextPaymentUnixTime) {
            nextpayLeftTime = (providedNextPaymentUnixTime - curTime) / 1000;
        }
        else nextpayLeftTime = 0;
        // Only the first branch can be negative here: the projection is in the past once the
        // unpaid balance already exceeds the threshold.
        nextpayLeftTime = (nextpayLeftTime >= 0)? nextpayLeftTime : 0;
        return nextpayLeftTime;
    }

    public apiNicehash(baseCrypto baseCrypto, mWallet wallet)
    {
        super(baseCrypto, wallet);
    }

    public apiNicehash(processLoop proccessLoop, mWallet currentWallet)
    {
        super(proccessLoop, currentWallet);
    }

    @Override
    public void threadWalletStat(final mWallet w) {
        initThreadVariable();
        w.clearData();

        // get pool algorithm
        total_api_for_update++;
        // Wallet-only chain: algorithms, then rigs2 into parseWalletStat. Results go to w and are
        // reported through updateActivityAdapter.
        getPoolAlgorithms(w);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        curProvider.coinHistory = new mCoinHistory("");
        // The price request is issued before the algorithm chain. It covers the primary and
        // secondary exchanger symbols and the keys of both the base coin and the pool's coin.
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                                                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                                                mCrypto.getCoinExchangerKey(baseCrypto),
                                                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        // get pool algorithm
        total_api_for_update++;
        // The no-argument overload continues into getMinerStat and getMinerUnpaid, which fill
        // curProvider.
        getPoolAlgorithms();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        // No request is made on this path; only the activity refresh runs.
        updateActivity();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();

        // get pool algorithm
        total_api_for_update++;
        // Worker rows come from the same rigs2 response as the miner stats, so this runs the full
        // provider chain again.
        getPoolAlgorithms();
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();

        total_api_for_update++;
        // Payouts need no algorithm data, so this request starts directly.
        getMinerPayouts();
    }

    private void getPoolAlgorithms(final mWallet w)
    {
        // Same endpoint as getPoolAlgorithms(). This variant carries w through the chain and
        // reports through updateActivityAdapter.
        String url = String.format("%s/algorithms", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();

        http_client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type type = new TypeToken<poolAlgorithm>() {}.getType();
                    String jsonResult = response.body().string();
                    // If the body fails to parse, Gson throws before this assignment and the
                    // previous poolAlgo stays. An invalid but parseable list still replaces it.
                    poolAlgo = gson.fromJson(jsonResult, type);

                    if (poolAlgo.isValid())
                    {
                        total_api_for_update++;
                        getWalletStat(w);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Runs after every response: valid, invalid or unparseable, and also after the
                // chained rig request has been queued.
                updateActivityAdapter(w);
            }
        });
    }

    private void getWalletStat(final mWallet w)
    {
        // The :miner placeholder is replaced by the URL-encoded wallet address. getMinerUnpaid and
        // getMinerPayouts insert the address without encoding.
        String url = String.format("%s/external/:miner/rigs2", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();

        http_client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerInfo>() {}.getType();
                    String jsonResult = response.body().string();
                    minerInfo minerStat = gson.fromJson(jsonResult, type);

                    if (minerStat.isValid())
                    {
                        parseWalletStat(w, minerStat);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                updateActivityAdapter(w);
            }
        });
    }

    /**
     * Copies rig totals into the wallet. The hashrate is scaled by poolAlgo, and the absolute
     * external balance is converted with the pool's divisor. Rigs with status MINING are counted
     * as active and all other rigs as died. lastUpdated takes the newest status time among mining
     * rigs. Example: mining rigs with times 500 and 800 give 800. With no mining rig, or only zero
     * times, lastUpdated falls back to requestTime.
     */
    private void parseWalletStat(final mWallet w, minerInfo minerStat)
    {
        w.requestTime = libDate.getCurrentTimeInLong();
        w.minerHashRate = minerStat.getTotalHashrate(poolAlgo);
        w.minerBalance = cryptoConvert.valueToCoin(Math.abs(minerStat.getExternalBalance()), wallet.pool.getCryptoDiv());

        ArrayList<minerInfo.mWorker> workerList = minerStat.getWorkerList();
        int workerCount = workerList.size();

        long curTimeShares = 0;

        int activeWorker = 0;
        int diedWorker = 0;

        for (int i = 0; i < workerCount; i++)
        {
            minerInfo.mWorker worker = workerList.get(i);

            if (worker.isOnline())
            {
                ++activeWorker;

                // Only online rigs can move this value. The <= comparison means a tie simply keeps
                // the same time.
                if (curTimeShares <= worker.getStatusTime())
                {
                    curTimeShares = worker.getStatusTime();
                }
            }
            else
            {
                ++diedWorker;
            }
        }

        //Overview
        w.minerWorker = activeWorker;
        w.minerWorkerDied = diedWorker;

        if (curTimeShares > 0)
        {
            w.lastUpdated = curTimeShares;
        }
        else w.lastUpdated = w.requestTime;
    }

    /**
     * Provider-path twin of getPoolAlgorithms(w). On a valid list it starts two requests at once,
     * rig status and unpaid history; the rig status parser reads the poolAlgo stored just before.
     */
    private void getPoolAlgorithms()
    {
        String url = String.format("%s/algorithms", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();

        http_client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                call.cancel();
                // Unlike the wallet path, failures here also call updateActivity.
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type type = new TypeToken<poolAlgorithm>() {}.getType();
                    String jsonResult = response.body().string();
                    poolAlgo = gson.fromJson(jsonResult, type);

                    if (poolAlgo.isValid())
                    {
                        // Each increment comes before its own request, so the two requests started
                        // here add two.
                        total_api_for_update++;
                        getMinerStat();

                        total_api_for_update++;
                        getMinerUnpaid();
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Reached after a valid, invalid or unparseable response alike.
                updateActivity();
            }
        });
    }

    private void getMinerStat()
    {
        String url = String.format("%s/external/:miner/rigs2", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();

        http_client.newCall(request).enqueue(new Callback()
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
                    Type type = new TypeToken<minerInfo>() {}.getType();
                    String jsonResult = response.body().string();
                    minerInfo minerStat = gson.fromJson(jsonResult, type);

                    if (minerStat.isValid())
                    {
                        parseMinerStat(minerStat);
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

    /**
     * Rebuilds curProvider from one rig snapshot. The summed hashrate is used as both the current
     * and the average rate. The external balance becomes the unpaid balance and unpaidAmount
     * becomes the immature balance, both as absolute values converted by the pool divisor.
     */
    private void parseMinerStat(minerInfo minerStat)
    {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        // Defaults to the request time. It is moved to the newest mining rig status time further
        // down when one is found.
        curProvider.statisticTime = curProvider.requestTime;

        curProvider.curWorker.setLastSeenShares(curProvider.requestTime);
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(minerStat.getTotalHashrate(poolAlgo));
        curProvider.curWorker.setAverageHashrate(curProvider.curWorker.currentHashrate);

        curProvider.unpaidBalance = cryptoConvert.valueToCoin(Math.abs(minerStat.getExternalBalance()), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(Math.abs(minerStat.getUnpaid()), wallet.pool.getCryptoDiv());

        // Cleared before the refill, so the list holds only rigs from this response.
        curProvider.dataWorkers.clear();
        ArrayList<minerInfo.mWorker> workerList = minerStat.getWorkerList();
        int workerCount = workerList.size();
        long curTimeShares = 0;

        int activeWorker = 0;
        int diedWorker = 0;

        for (int i = 0; i < workerCount; i++)
        {
            minerInfo.mWorker worker = workerList.get(i);
            mWorker dataWorker = new mWorker(wallet.pool.getCryptoKey());

            // Each rig's rate uses its first stats entry and that algorithm's factor, the same way
            // the total is computed.
            final double workerCurrentHashRate = worker.getCurrentHashrate(poolAlgo);

            dataWorker.workerName = worker.name;
            dataWorker.setCurrentHashrate(workerCurrentHashRate);
            dataWorker.setAverageHashrate(workerCurrentHashRate);
            dataWorker.setLastSeenShares(worker.getStatusTime());

            //Online Worker Info
            dataWorker.setHaveOnlineWorkerInfo(true);
            dataWorker.setIsOnline(worker.isOnline());

            //Overview
            if (dataWorker.isOnline)
            {
                ++activeWorker;

                if (curTimeShares <= worker.getStatusTime())
                {
                    curTimeShares = worker.getStatusTime();
                }
            }
            else
            {
                ++diedWorker;
            }

            curProvider.dataWorkers.add(dataWorker);
        }

        // The order comes from mWorker's compareTo, not from the response order.
        Collections.sort(curProvider.dataWorkers);

        curProvider.workersActive = activeWorker;
        curProvider.workersDied = diedWorker;
        // The total covers every rig, online or not.
        curProvider.workersCount = activeWorker + diedWorker;

        // With no mining rig, curTimeShares stays 0 and the request-time values set earlier
        // remain.
        if (curTimeShares > 0)
        {
            curProvider.statisticTime = curTimeShares;
            curProvider.curWorker.setLastSeenShares(curTimeShares);
        }

        // History is replaced by a single point on each call: the newest share time (0 when no rig
        // is mining) and the total hashrate.
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();

        curProvider.historyTime.add(curTimeShares);
        curProvider.historyCurrent.add((float)curProvider.curWorker.currentHashrate);

        // Stores the pool's payout time, parsed from its timestamp string, and the per-minute
        // reward derived from daily profitability.
        curProvider.nextPayoutDateFromPool = minerStat.getNextPaymentDateTime();
        curProvider.setCoinPerMin(minerStat.getRewardCoinPerMinute());
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
    }

    private void getMinerUnpaid()
    {
        String url = String.format("%s/external/:miner/rigs/stats/unpaid", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();

        http_client.newCall(request).enqueue(new Callback()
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
                    Type type = new TypeToken<minerUnpaid>() {}.getType();
                    String jsonResult = response.body().string();
                    minerUnpaid minerStat = gson.fromJson(jsonResult, type);

                    if (minerStat.isValid())
                    {
                        parseMinerUnpaid(minerStat);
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

    /**
     * Refills the share history from unpaid snapshots no older than 24 hours. The loop walks from
     * the last entry to the first, so the history ends up in reverse response order. Rows shorter
     * than three values yield time 0, which fails the window check. Rows with a null amount come
     * back as -1 and are skipped.
     */
    private void parseMinerUnpaid(minerUnpaid minerStat)
    {
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();

        // keep only entries from the last 24 hours
        long minUnverifiedTime = libDate.getCurrentTimeInLong() - 86400000L;

        for (int i = minerStat.getDataSize() - 1; i >= 0; i--)
        {
            long unverifyTime = minerStat.getTime(i);

            if (unverifyTime >= minUnverifiedTime)
            {
                double shareValue = minerStat.getUnpaid(i);

                if (shareValue < 0)
                {
                    continue;
                }

                // Converts milliseconds to whole seconds by integer division, e.g. 86,400,500 ms
                // becomes 86,400.
                curProvider.historyTimeShare.add(unverifyTime / 1000);
                curProvider.historyShare.add((float)cryptoConvert.valueToCoin(shareValue, wallet.pool.getCryptoDiv()));
            }
        }
    }

    private void getMinerPayouts()
    {
        String url = String.format("%s/external/:miner/rigs/withdrawals", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();

        http_client.newCall(request).enqueue(new Callback()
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
                    Type type = new TypeToken<minerPayouts>() {}.getType();
                    String jsonResult = response.body().string();
                    minerPayouts minerStat = gson.fromJson(jsonResult, type);

                    if (minerStat.isValid())
                    {
                        parseMinerPayouts(minerStat);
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

    /**
     * Builds payout rows and assumes the list arrives newest first; it is not sorted here. Each
     * row's duration is its created time minus the next entry's, in seconds, and the last row gets
     * -1. totDur sums those gaps and stays -1 when there are fewer than two payouts. Example:
     * created times of 10,000, 7,000 and 1,000 ms give durations of 3 s, 6 s and -1, with a total
     * of 9 s.
     */
    private void parseMinerPayouts(minerPayouts minerStat)
    {
        long dur, totDur = -1;
        double totAmount = 0f;
        curProvider.dataPayouts.clear();
        int payoutSize =  minerStat.getPayoutsSize();
        for (int i = 0; i < payoutSize; i++)
        {
            minerPayouts.mPayout payout = minerStat.getPayout(i);
            mPayout dataPayout = new mPayout();
            dataPayout.amount = cryptoConvert.valueToCoin(payout.getAmount(), wallet.pool.getCryptoDiv());
            // The withdrawal model carries no transaction hash, so the field is left empty.
            dataPayout.txHash = "";
            dataPayout.paidOn = payout.getCreated();
            if (i < payoutSize-1) {
                minerPayouts.mPayout prevPayout = minerStat.getPayout(i+1);
                dur =  (payout.getCreated() - prevPayout.getCreated()) / 1000;
                // The first gap turns the -1 sentinel into 0 before adding.
                totDur = ((totDur < 0) ? 0 : totDur) + dur;
            } else
            {
                dur = -1;
            }
            dataPayout.setDuration(dur);
            // Sums amounts already converted to coin units.
            totAmount+=dataPayout.amount;

            curProvider.dataPayouts.add(dataPayout);
        }
        curProvider.setPayoutTotalDuration(totDur);
        curProvider.setPayoutTotalAmount(totAmount);
    }

}
