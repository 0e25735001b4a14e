/*
 * Fetches a miner's data from a pool's HTTP API and copies it into the shared provider and wallet
 * models. Each thread entry point resets per-thread state, raises total_api_for_update once per
 * request it starts and enqueues asynchronous OkHttp calls. Each response is decoded with Gson
 * into a local model and handed to a parse method that writes curProvider or a wallet, then the
 * activity is refreshed whether parsing worked or not. Some parse steps start further requests: a
 * non-empty worker list starts the pool stats request, and a valid coin history after pool stats
 * starts a reward history request, each counted when started.
 */
package daldenex.poolmonitor.provider.minexmr;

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

public class apiMineXmr extends baseProvider
{
    /**
     * Estimates seconds until the payout threshold is reached by dividing the missing amount by
     * the per-second rate (earnPerMinute / 60). Example: threshold 0.3, unpaid 0.1 and 0.001 per
     * minute give 0.2 / (0.001 / 60) = 12000. A rate of zero or below returns the fixed 10368000.
     */
    public static long computeNextPayment(double amountThreshold, double unpaid, double earnPerMinute)
    {
        long result;

        if (earnPerMinute <= 0)
            return 10368000L; // 4 months

        // The long cast truncates the fraction before the multiply and divide, which then cancel
        // out.
        result = (long) ((amountThreshold - unpaid) / (earnPerMinute / 60)) * 1000 / 1000;
        // An unpaid amount already above the threshold gives a negative value, which is clamped to
        // 0.
        if (result < 0)
            result = 0;
        return result;
    }

    public apiMineXmr(baseCrypto crypt, mWallet config)
    {
        super(crypt, config);
        // Both constructors end with initPoolVariable, which has nothing to set up for this pool.
        initPoolVariable(config);
    }

    // constructor for processLoop
    public apiMineXmr(processLoop loop, mWallet config)
    {
        super(loop, config);
        initPoolVariable(config);
    }

    public void initPoolVariable(mWallet config)
    {
        // pool api dependent init
    }

    @Override
    public void threadWalletStat(final mWallet wallet)
    {
        initThreadVariable();
        // The wallet's old figures are cleared first; the worker and balance requests then finish
        // in either order, and each calls updateActivityAdapter after a response.
        wallet.clearData();
        total_api_for_update++; // 1
        getWalletStat(wallet);
        total_api_for_update++; // 2
        getWalletBalance(wallet);
    }

    @Override
    public void threadMinerInfo()
    {
        initThreadVariable();
        // Must happen before the requests below: parseNetworkAndPoolStats, reached through
        // getStatsMiner, checks this object to decide whether to start the history request.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(
            curProvider.curExchangePrimary.getExchangerSymbolTo(true),
            curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
            mCrypto.getCoinExchangerKey(baseCrypto),
            mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        total_api_for_update++; // 1
        getStatsMiner();
        total_api_for_update++; // 2
        getMinerBalance();
        // The pool-stats request that parseStatsMiner chains after a non-empty worker list is
        // counted there. Step 3 is the chart request.
        total_api_for_update++; // 3
        getMinerHashrateChart();
    }

    @Override
    public void threadNetworkAndPoolInfo()
    {
        initThreadVariable();
        total_api_for_update++; // 1
        // Only the pool stats request; it may chain the history request if the coin history is
        // valid.
        getNetworkAndPoolStats();
    }

    @Override
    public void threadWorkerDetails(String workerID)
    {

    }

    @Override
    public void threadWorkersList()
    {
        initThreadVariable();
        total_api_for_update++; // 1
        // Reuses the worker request; a non-empty list also starts the pool stats request, which
        // parseStatsMiner counts.
        getStatsMiner();
    }

    @Override
    public void threadPayouts()
    {
        initThreadVariable();
        total_api_for_update++; // 1
        getMinerPayouts();
    }

    // Workers summary for a wallet
    private void getWalletStat(final mWallet statWallet)
    {
        // Same workers endpoint as getStatsMiner, but results go to statWallet instead of
        // curProvider. The address is taken from the inherited wallet field and URL-encoded before
        // it replaces the :miner placeholder.
        String url = String.format("%s/main/user/workers?address=:miner", wallet.pool.getPoolApi());
        url = url.replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // A failed call is only cancelled; no adapter update follows, unlike the
                // curProvider requests.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<minerWorker>>()
                    {
                    }.getType();
                    // Decodes a JSON array of workers; a missing body or malformed JSON throws, is
                    // printed below, and leaves statWallet as cleared.
                    ArrayList<minerWorker> wstats = gson.fromJson(response.body().string(), listType);
                    if (wstats != null)
                    {
                        parseWalletStat(statWallet, wstats);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Runs after success and after a caught error alike, so the wallet row is redrawn
                // either way.
                updateActivityAdapter(statWallet);
            }
        });
    }

    /**
     * Folds the worker list into wallet totals: summed hashrate, newest last-share time, and
     * counts of live and offline workers. Example: workers with last shares 100 and 250 set
     * lastUpdated to 250. An empty list returns early and leaves the wallet's fields untouched.
     */
    private void parseWalletStat(mWallet wallet, ArrayList<minerWorker> data)
    {
        // if invalid pool key. miner not found
        if (data.size() <= 0) return;

        long ls = 0;
        int wActive = 0;
        int wOff = 0;
        double hRate = 0.0f;

        for (int i = 0; i < data.size(); i++)
        {
            minerWorker m = data.get(i);

            // This mWorker is built only so isOffline can judge the worker from lastSeenShares,
            // which must be set before that check.
            mWorker ws = new mWorker(wallet.pool.getCryptoKey());

            // Individual worker last share.
            // Added to check if worker is Offline or not.
            ws.lastSeenShares = m.getLastShare();

            // Sum hashrate of all workers
            hRate += m.getHashrate();

            if (ls < m.getLastShare())
            {
                ls = m.getLastShare();
            }

            // Calculate minerActive or Not
            if (ws.isOffline()) wOff += 1;
            else wActive += 1;
        }
        // requestTime comes from the device clock, not from the server.
        wallet.requestTime = libDate.getCurrentTimeInLong();
        wallet.lastUpdated = ls;
        wallet.minerHashRate = computeHashRate(hRate);
        wallet.minerWorker = wActive;
        wallet.minerWorkerDied = wOff;
    }

    // Balance for a wallet
    private void getWalletBalance(final mWallet statWallet)
    {
        String url = String.format("%s/main/user/stats?address=:miner", wallet.pool.getPoolApi());
        url = url.replace(":miner", Uri.encode(wallet.getWalletAddress()));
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
                    Type listType = new TypeToken<minerBalance>()
                    {
                    }.getType();
                    minerBalance mbalance = gson.fromJson(response.body().string(), listType);
                    if (mbalance != null)
                    {
                        parseWalletBalance(statWallet, mbalance);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                updateActivityAdapter(statWallet);
            }
        });
    }

    private void parseWalletBalance(mWallet wallet, minerBalance data)
    {
        // The parameter hides the inherited wallet field, so the divisor is read through
        // this.wallet while the result goes to the passed wallet; valueToCoin scales the raw
        // balance by that divisor.
        wallet.minerBalance = cryptoConvert.valueToCoin(data.getBalance(), this.wallet.pool.getCryptoDiv());
    }

    // Get list of workers
    private void getStatsMiner()
    {
        // Lists the miner's workers for curProvider, feeding parseStatsMiner.
        String url = String.format("%s/main/user/workers?address=:miner", wallet.pool.getPoolApi());
        url = url.replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                call.cancel();
                // Every curProvider request in this class calls updateActivity once, after a
                // failure or after a response is handled.
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<minerWorker>>()
                    {
                    }.getType();
                    ArrayList<minerWorker> mstats = gson.fromJson(response.body().string(), listType);
                    if (mstats != null)
                    {
                        parseStatsMiner(mstats);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Rebuilds curProvider's worker list and overall totals from the worker array, then starts the
     * pool stats request. An empty array returns before anything is cleared, so the previous
     * workers and totals stay and no pool request is made.
     */
    private void parseStatsMiner(ArrayList<minerWorker> data)
    {
        // if invalid pool key. miner not found
        if (data.size() <= 0) return;

        curProvider.dataWorkers.clear();
        long ls = 0;

        int wActive = 0;
        int wOff = 0;
        double hRate = 0, sValid = 0, sStale = 0, sInvalid = 0;

        for (int i = 0; i < data.size(); i++)
        {
            minerWorker m = data.get(i);

            // The worker the pool flags as main is renamed "*" before it is copied.
            if (m.isMainWorker()) m.name = "*";

            mWorker ws = new mWorker(wallet.pool.getCryptoKey());
            ws.workerName = m.getName();
            ws.setValidShares(m.getValid());
            ws.setStaleShares(m.getStale());
            ws.setInvalidShares(m.getInvalid());
            ws.setCurrentHashrate(computeHashRate(m.getHashrate())); // API don't give hashrate-30m or anything so just get what available
            // computeHashRate returns its argument unchanged, so each worker's average hashrate is
            // stored as -1.
            ws.setAverageHashrate(computeHashRate(-1.0));

            // Individual worker last share.
            ws.lastSeenShares = m.getLastShare();
            curProvider.dataWorkers.add(ws);

            hRate += m.getHashrate();
            sValid += m.getValid();
            sStale += m.getStale();
            sInvalid += m.getInvalid();

            // ls ends as the newest last-share time of any worker and becomes statisticTime.
            if (ls < m.getLastShare())
            {
                ls = m.getLastShare();
            }

            // Calculate activity
            if (ws.isOffline()) wOff += 1;
            else wActive += 1;
        }
        // Sorted with mWorker's own ordering once the list is complete.
        Collections.sort(curProvider.dataWorkers);
        curProvider.requestTime = libDate.getCurrentTimeInLong(); // fixed requestTime with device time
        curProvider.statisticTime = ls;

        // Take total stats from workers
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate(computeHashRate(hRate));

        curProvider.curWorker.setValidShares(sValid);
        curProvider.curWorker.setStaleShares(sStale);
        curProvider.curWorker.setInvalidShares(sInvalid);

        curProvider.curWorker.setLastSeenShares(ls);

        curProvider.workersActive = wActive;
        curProvider.workersDied = wOff;
        // Active plus offline always equals the number of workers in the array.
        curProvider.workersCount = wActive + wOff;

        // Counted here because this request starts only when the worker list was non-empty.
        total_api_for_update++;
        getNetworkAndPoolStats();
    }

    // Balance of the miner
    private void getMinerBalance()
    {
        String url = String.format("%s/main/user/stats?address=:miner", wallet.pool.getPoolApi());
        url = url.replace(":miner", Uri.encode(wallet.getWalletAddress()));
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
                    Type listType = new TypeToken<minerBalance>()
                    {
                    }.getType();
                    minerBalance mbalance = gson.fromJson(response.body().string(), listType);
                    if (mbalance != null)
                    {
                        parseMinerBalance(mbalance);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerBalance(minerBalance data)
    {
        // Both the unpaid balance and the threshold (thold) are raw pool values scaled to coins by
        // the coin divisor.
        curProvider.setUnpaidBalance(cryptoConvert.valueToCoin(data.getBalance(), wallet.pool.getCryptoDiv()));
        curProvider.setMinPayout(cryptoConvert.valueToCoin(data.getMinimumPayout(), wallet.pool.getCryptoDiv()));
    }

    // Payouts of the miner
    private void getMinerPayouts()
    {
        String url = String.format("%s/main/user/payments?address=:miner", wallet.pool.getPoolApi());
        url = url.replace(":miner", Uri.encode(wallet.getWalletAddress()));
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
                    Type listType = new TypeToken<minerPayouts>()
                    {
                    }.getType();
                    minerPayouts datas = gson.fromJson(response.body().string(), listType);
                    if (datas != null)
                    {
                        parseMinerPayouts(datas);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Rebuilds curProvider.dataPayouts from the payment list in the order received, giving each
     * entry its gap to the next one, and sets the total amount and total gap.
     */
    private void parseMinerPayouts(minerPayouts data)
    {
        curProvider.dataPayouts.clear();

        // Add total payout amount and duration between payouts

        int length = 0;

        // Check for the null msg
        if (data.payments != null)
            length = data.payments.size();

        // dTotalAmount sums amounts in coins; dTotalDuration stays -1 unless at least two payments
        // exist, so -1 means no gap could be measured.
        double dTotalAmount = 0;
        long dTotalDuration = -1;

        if (length > 0)
        {
            for (int i = 0; i < length; i++)
            {
                minerPayouts.mPayments pay = data.getPayment(i);
                long tDuration = -1;

                // The last payment has no next entry, so its duration stays -1. Example: paidOn
                // 7200000 then 3600000 gives 3600 for the first, -1 for the second and a total of
                // 3600.
                if (i < (length - 1))
                {
                    minerPayouts.mPayments pay2 = data.getPayment((i + 1));
                    // duration in seconds
                    tDuration = (pay.getPaidOn() - pay2.getPaidOn()) / 1000;
                    if (dTotalDuration == -1)
                        dTotalDuration = 0;
                    dTotalDuration += tDuration;
                }

                mPayout mp = new mPayout();
                mp.amount = cryptoConvert.valueToCoin(pay.getAmount(), wallet.pool.getCryptoDiv());
                mp.txHash = pay.getTxHash();
                mp.paidOn = pay.getPaidOn();
                mp.setDuration(tDuration);

                dTotalAmount += mp.amount;

                curProvider.dataPayouts.add(mp);
            }
        }

        curProvider.setPayoutTotalDuration(dTotalDuration);
        curProvider.setPayoutTotalAmount(dTotalAmount);
    }

    // Get Miner HR Chart
    private void getMinerHashrateChart()
    {
        // Asks for one day of summary history for the chart.
        String url = String.format("%s/history/user/summary?days=1&address=:miner", wallet.pool.getPoolApi());
        url = url.replace(":miner", Uri.encode(wallet.getWalletAddress()));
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
                    Type listType = new TypeToken<minerHashrate>()
                    {
                    }.getType();
                    minerHashrate datas = gson.fromJson(response.body().string(), listType);
                    if (datas != null)
                    {
                        parseMinerHashrateChart(datas);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerHashrateChart(minerHashrate datas)
    {
        // Copies the summary's parallel arrays into curProvider's chart lists by position. The
        // length comes from time alone, so every other array must be at least as long; a shorter
        // one throws IndexOutOfBoundsException, which the caller's catch prints, leaving the lists
        // partly filled.
        curProvider.historyTime.clear();
        // historyReported and historyValid are cleared but not refilled here, so they end empty.
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();
        curProvider.historyWorker.clear();
        int len = datas.time.size();
        for (int i = 0; i < len; i++)
        {
            curProvider.historyTime.add(datas.time.get(i));
            curProvider.historyCurrent.add(datas.hashrate.get(i).floatValue());
            curProvider.historyAverage.add(datas.hashrateHourAverage.get(i).floatValue());

            curProvider.historyWorker.add(datas.workerCount.get(i));

            curProvider.historyTimeShare.add(datas.time.get(i));
            // Invalid and expired values are truncated by intValue, so 12.9 becomes 12.
            curProvider.historyInvalid.add(datas.hashrateInvalid.get(i).intValue());
            curProvider.historyStale.add(datas.hashrateExpired.get(i).intValue());
        }
        // With an empty series, curWorker's average keeps whatever value it already had.
        if (len > 0)
        {
            // Latest hour average is used as the average hashrate
            curProvider.curWorker.setAverageHashrate(datas.hashrateHourAverage.get(len - 1));
        }
    }

    // Network and pool stats
    private void getNetworkAndPoolStats()
    {
        // Pool-wide endpoint, so no miner address is substituted.
        String url = String.format("%s/main/pool/stats", wallet.pool.getPoolApi());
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
                    Type listType = new TypeToken<poolStats>()
                    {
                    }.getType();
                    poolStats datas = gson.fromJson(response.body().string(), listType);
                    if (datas != null)
                    {
                        parseNetworkAndPoolStats(datas);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Copies network and pool figures into curProvider.pools and derives an earning estimate for
     * the user's reference hashrate; values the server does not provide are set to -1.
     */
    private void parseNetworkAndPoolStats(poolStats data)
    {
        // Network stats
        curProvider.pools.networkBlockTime = cryptoConvert.valueToCoin(data.network.getReward(), wallet.pool.getCryptoDiv());
        // Diff => hashrate
        curProvider.pools.networkDifficulty = data.network.getDifficulty();
        // Example: a difficulty of 240000000000 gives a network hashrate of 2000000000.
        curProvider.pools.networkHashrate = data.network.getDifficulty()
            / 120.0;

        // Pool stats
        curProvider.pools.poolHashRate = data.pool.getHashrate();
        curProvider.pools.poolActiveMiners = data.pool.getActiveMiners();
        curProvider.pools.poolActiveWorkers = -1; // no worker value from server
        // Example: 48 blocks a day gives 2.0 blocks per hour.
        curProvider.pools.blocksPerHour = (double) data.pool.getBlocksDay() / 24.0;
        curProvider.pools.lastBlockMinedNumber = -1; // no value by server
        curProvider.pools.lastBlockMinedTime = data.pool.getLastBlockFoundTime();

        // Estimated coin earning for the user's reference hashrate
        double coinPerMin = ((getHashrateByUserPref() * 5 / curProvider.pools.networkDifficulty)
            * curProvider.pools.blocksPerHour);
        // coinPerMin is the reference hashrate times 5, divided by network difficulty, times
        // blocksPerHour; 1000, 200000000000 and 2 give 0.00000005. A zero difficulty gives
        // Infinity or NaN, not an exception.
        curProvider.setCoinPerMin(coinPerMin);
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // Built in threadMinerInfo; when valid, one more request is counted and started for reward
        // history at the same reference hashrate.
        if (curProvider.coinHistory.isValid())
        {
            total_api_for_update++; // 1
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    // ### INTERNAL USING FUNCTIONS ###

    private double computeHashRate(double rate)
    {
        // Identity conversion: pool hashrates are stored as received, and -1 passes through
        // unchanged.
        return rate;
    }
}
