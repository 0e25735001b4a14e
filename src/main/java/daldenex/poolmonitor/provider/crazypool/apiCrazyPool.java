/*
 * Fetches miner, payout and pool data from the pool's HTTP API and copies it into the wallet or
 * the shared curProvider model. Each thread* entry first calls initThreadVariable, adds one to
 * total_api_for_update for each request it starts, then enqueues an asynchronous OkHttp call. The
 * callbacks parse the JSON with Gson, copy the fields only when the parsed object reports isValid,
 * and then call updateActivity or updateActivityAdapter. Worker list, payouts and miner info all
 * use the same charts request, and every hashrate goes through computeHashRate.
 */
package daldenex.poolmonitor.provider.crazypool;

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
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiCrazyPool extends baseProvider {

    /**
     * Factor applied to every hashrate by computeHashRate; nothing in this class changes it, so
     * hashrates pass through as given.
     */
    private double mult_hashrate = 1;
    public apiCrazyPool(baseCrypto bCrypto, mWallet _wallet)
    {
        super(bCrypto, _wallet);
        initPoolVariable(_wallet);
    }

    public apiCrazyPool(processLoop pLoop, mWallet _wallet)
    {
        super(pLoop, _wallet);
        initPoolVariable(_wallet);
    }

    /**
     * Returns the seconds until the balance reaches minPayout. Example: minPayout 0.1, balance
     * 0.04 and 0.001 per minute give 0.06 / (0.001/60) = 3600 seconds; a balance already above
     * minPayout gives a negative time, which is returned as 0.
     */
    public static long computeNextPayment(double minPayout, double threadWalletBalance, double threadRewardPerMinutes) {
        // No reward income: report 120 days
        if(threadRewardPerMinutes <= 0)
            return 10368000L;

        // The cast to long drops the fractional seconds before the multiply, so the multiply and
        // the divide by 1000 on the next line cancel each other out.
        long completion_time = (long)((minPayout - threadWalletBalance) / (threadRewardPerMinutes / 60.0d)) * 1000l;
        completion_time /= 1000l;

        return completion_time < 0 ? 0 : completion_time;
    }

    public void initPoolVariable(mWallet _wallet)
    {
    }

    @Override
    public void threadWalletStat(mWallet _input_wallet)
    {
        initThreadVariable();
        // The wallet is emptied before the request, so if the call fails it keeps no values from
        // an earlier update.
        _input_wallet.clearData();

        // One increment for each request this method enqueues; the other entries do the same.
        total_api_for_update++;
        getWalletStat(_input_wallet);
    }

    @Override
    public void threadWorkersList()
    {
        initThreadVariable();

        total_api_for_update++;
        getStatsMiner();
    }

    @Override
    public void threadWorkerDetails(String associated_worker_name)
    {
        //not implemented
    }

    @Override
    public void threadPayouts()
    {
        initThreadVariable();

        total_api_for_update++;
        getStatsMiner();
    }

    @Override
    public void threadMinerInfo()
    {
        initThreadVariable();
        // Replaces coinHistory with one for the pool's first crypto key; threadNetworkAndPoolInfo
        // later requests history only if this object reports isValid.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));

        // Requests prices for the primary and secondary exchange symbols, and for both the base
        // crypto's and the pool coin's exchanger keys.
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        total_api_for_update++;
        getStatsMiner();
    }

    @Override
    public void threadNetworkAndPoolInfo()
    {
        initThreadVariable();

        /**
         * 1st call: network stats of the current coin.
         */

        total_api_for_update++;
        // ETC uses getNetworkEtcInfo for its network figures; every other coin key uses
        // getEtherChainStats.
        if(wallet.pool.getCryptoKey().equals("ETC"))
        {
            getNetworkEtcInfo();
        }
        else
        {
            getEtherChainStats();
        }

        /**
         * 2nd call: pool stats such as pool hashrate and miners.
         */

        total_api_for_update++;
        getNetworkAndPoolInfo();

        // The history request, and its counter increment, happen only when coinHistory is valid,
        // so the count stays equal to the requests actually sent.
        if(curProvider.coinHistory.isValid())
        {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    private double computeHashRate(double arg)
    {
        return arg * mult_hashrate;
    }

    private void getWalletStat(mWallet _input_wallet)
    {
        // The format adds the path with a ":miner" placeholder, and replace then puts the wallet
        // address in its place.
        final String constructed_url = String.format("%s/accounts/:miner", wallet.pool.getPoolApi())
                .replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), constructed_url);
        // A final copy so the anonymous callback can use the wallet after this method has
        // returned.
        final mWallet target_wallet = _input_wallet;

        Request request = new Request.Builder().url(constructed_url).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure path only cancels the call; updateActivityAdapter is not called on
                // this path.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson g = new Gson();
                    Type t = new TypeToken<minerInfoBase>() {}.getType();
                    // Reads the body once as a string; a null body or malformed JSON throws, the
                    // catch below logs it, and updateActivityAdapter still runs afterwards.
                    minerInfoBase nanopool_data = g.fromJson(response.body().string(), t);

                    if(nanopool_data.isValid())
                    {
                        parseWalletStat(target_wallet, nanopool_data);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                updateActivityAdapter(target_wallet);
            }
        });
    }

    private void parseWalletStat(mWallet _input_wallet, minerInfoBase _data)
    {
        _input_wallet.requestTime = libDate.getCurrentTimeInLong();
        _input_wallet.lastUpdated = _data.stats.getLastShare();
        // This value is overwritten by the branch below, which makes the final choice of hashrate.
        _input_wallet.minerHashRate = computeHashRate(_data.getCurrentHashrate());
        _input_wallet.minerWorker = _data.getWorkersOnline();
        _input_wallet.minerWorkerDied = _data.getWorkersOffline();
        // The balance is made non-negative with Math.abs before valueToCoin scales it by the
        // pool's crypto divisor.
        _input_wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(_data.stats.getBalance()), wallet.pool.getCryptoDiv());

        // The reported hashrate is used only when the class flag is set and the pool also reports
        // hashrate; every other case uses the current hashrate.
        if(reportedHashrateAsReference)
        {
            if(_input_wallet.pool.getPoolReported() == true)
                _input_wallet.minerHashRate = computeHashRate(_data.getReportedHashrate());
            else
                _input_wallet.minerHashRate = computeHashRate(_data.getCurrentHashrate());
        }
        else
        {
            _input_wallet.minerHashRate = computeHashRate(_data.getCurrentHashrate());
        }
    }

    private void getStatsMiner()
    {
        final String constructed_url = String.format("%s/accounts/:miner/charts", wallet.pool.getPoolApi())
                .replace(":miner", wallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), constructed_url);

        Request request = new Request.Builder().url(constructed_url).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Unlike getWalletStat, a failure here still calls updateActivity.
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson g = new Gson();
                    Type t = new TypeToken<minerInfo>() {}.getType();
                    minerInfo crazypool = g.fromJson(response.body().string(), t);

                    if(crazypool.isValid())
                    {
                        parseStatsMiner(crazypool);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseStatsMiner(minerInfo minerInfo)
    {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.statisticTime = minerInfo.stats.getLastShare();

        // Re-initialising curWorker clears any values from the previous parse before the new ones
        // are set.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setReportedHashrate(computeHashRate(minerInfo.getReportedHashrate()));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(minerInfo.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(minerInfo.getAverageHashrate()));
        curProvider.curWorker.setValidShares(minerInfo.stats.getValid());
        curProvider.curWorker.setStaleShares(minerInfo.stats.getStale());
        curProvider.curWorker.setInvalidShares(minerInfo.stats.getInvalid());
        curProvider.curWorker.setLastSeenShares(minerInfo.stats.getLastShare());

        curProvider.unpaidBalance = cryptoConvert.valueToCoin(minerInfo.stats.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(minerInfo.stats.getImmature(), wallet.pool.getCryptoDiv());

        // workers
        curProvider.dataWorkers.clear();
        // The raw iterator needs the casts below, so every value in the workers map must be a
        // minerInfo.mWorkers or a ClassCastException is thrown.
        Iterator mapWorkers = minerInfo.workers.entrySet().iterator();
        while(mapWorkers.hasNext())
        {
            Map.Entry pair = (Map.Entry)mapWorkers.next();
            String worker_name = pair.getKey().toString();
            minerInfo.mWorkers nanopool_worker = (minerInfo.mWorkers) pair.getValue();

            mWorker worker = new mWorker(wallet.pool.getCryptoKey());
            worker.workerName = worker_name;
            worker.setValidShares(nanopool_worker.getValid());
            worker.setStaleShares(nanopool_worker.getStale());
            worker.setInvalidShares(nanopool_worker.getInvalid());
            worker.setReportedHashrate(computeHashRate(nanopool_worker.getReportedHashrate()));
            worker.setCurrentHashrate(computeHashRate(nanopool_worker.getCurrentHashrate()));
            worker.setAverageHashrate(computeHashRate(nanopool_worker.getAverageHashrate()));
            worker.setLastSeenShares(nanopool_worker.getLastShare());
            worker.setHaveOnlineWorkerInfo(true);
            // Online state is the inverse of the offline flag in the response.
            worker.setIsOnline(!nanopool_worker.getOffline());

            curProvider.dataWorkers.add(worker);
        }
        // Sorts by mWorker's own natural ordering.
        Collections.sort(curProvider.dataWorkers);
        // end workers

        curProvider.workersActive = minerInfo.getWorkersOnline();
        curProvider.workersCount = minerInfo.getWorkersTotal();
        curProvider.workersDied = minerInfo.getWorkersOffline();
        curProvider.setMinPayout(minerInfo.stats.getMinimumPayout());

        // start user payout history
        curProvider.dataPayouts.clear();
        // Starts at -1 and stays -1 with fewer than two payments. Otherwise the result is the sum
        // of the gaps.
        long totalPayoutDuration = -1;
        double totalPayout = 0;

        // A null payments list gives a size of 0, so no payouts are added and the total duration
        // stays -1.
        int size = minerInfo.payments != null ? minerInfo.payments.size() : 0;
        for(int a = 0; a < size; a++)
        {
            long duration = -1;
            minerInfo.mPayments crazypool_payout = minerInfo.payments.get(a);

            // Each gap is the current timestamp minus the next entry's, divided by 1000, so the
            // list is read newest first. Example: timestamps 3000000, 2000000, 500000 give
            // durations 1000, 1500 and -1, and a total duration of 2500.
            if(a < (size - 1))
            {
                minerInfo.mPayments prev_crazypool_payout = minerInfo.payments.get(a + 1);
                duration = (crazypool_payout.getTimestamp() - prev_crazypool_payout.getTimestamp()) / 1000l;
                totalPayoutDuration = (a == 0 ? 0 : totalPayoutDuration) + duration;
            }

            mPayout payout = new mPayout();
            payout.amount = cryptoConvert.valueToCoin(crazypool_payout.getAmountPay(), wallet.pool.getCryptoDiv());
            payout.txHash = crazypool_payout.getTx();
            payout.paidOn = crazypool_payout.getTimestamp();
            payout.setDuration(duration);
            totalPayout += payout.amount;

            curProvider.dataPayouts.add(payout);
        }
        curProvider.setPayoutTotalDuration(totalPayoutDuration);
        // The pool's own total-paid figure wins when it is positive; otherwise the sum of the
        // listed payouts is used.
        if(minerInfo.stats.getTotalPaid() > 0)
            curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(minerInfo.stats.getTotalPaid(), wallet.pool.getCryptoDiv()));
        else
            curProvider.setPayoutTotalAmount(totalPayout);
        // end user payout history

        // start user stat history
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();

        // The five history lists are cleared together and filled at the same index for each chart
        // point, so index i in each list refers to the same point in time.
        for(int a = 0; a < minerInfo.getMinerChartsSize(); a++)
        {
            minerInfo.mMinerCharts crazypool_miner_charts = minerInfo.getMinerChart(a);
            curProvider.historyTime.add(crazypool_miner_charts.getTimeStamp());
            curProvider.historyReported.add((float) crazypool_miner_charts.getReported());
            curProvider.historyCurrent.add((float) crazypool_miner_charts.getMinerHash());
            curProvider.historyAverage.add((float) crazypool_miner_charts.getMinerLargeHash());
            curProvider.historyWorker.add(crazypool_miner_charts.getWorkerOnline());
        }

        // start user share history
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();

        // The time and share lists are filled in step, one reward per index, with each reward
        // converted to coin units.
        for(int a = 0; a < minerInfo.getMinerRewardsSize(); a++)
        {
            minerInfo.mRewards crazypool_rewards = minerInfo.getMinerReward(a);
            curProvider.historyTimeShare.add(crazypool_rewards.getTimestamp());
            curProvider.historyShare.add((float) cryptoConvert.valueToCoin(crazypool_rewards.getReward(), wallet.pool.getCryptoDiv()));
        }

        // The per-minute reward is stored together with the user's preferred hashrate, which is
        // the hashrate that reward refers to.
        curProvider.setCoinPerMin(cryptoConvert.valueToCoin(minerInfo.getRewardPerMinute(), wallet.pool.getCryptoDiv()));
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
    }

    private void getNetworkAndPoolInfo()
    {
        final String constructed_url = String.format("%s/stats", wallet.pool.getPoolApi());

        libString.printdebug(bdebug, getClass().getSimpleName(), constructed_url);

        Request request = new Request.Builder().url(constructed_url).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response){
                try {
                    Gson g = new Gson();
                    Type t = new TypeToken<poolStat>() {}.getType();
                    poolStat crazypool = g.fromJson(response.body().string(), t);

                    if(crazypool.isValid())
                    {
                        // The overload that takes a poolStat copies the parsed pool figures into
                        // curProvider.pools.
                        getNetworkAndPoolInfo(crazypool);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void getNetworkAndPoolInfo(poolStat _input_zpool)
    {
        curProvider.pools.poolHashRate = _input_zpool.getHashrate();
        curProvider.pools.poolActiveMiners = _input_zpool.getMinersTotal();
        // -1 marks fields that this response does not provide.
        curProvider.pools.poolActiveWorkers = -1;
        curProvider.pools.blocksPerHour = _input_zpool.stats.getLuck();
        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = _input_zpool.stats.getLastBlockFound();
    }
}
