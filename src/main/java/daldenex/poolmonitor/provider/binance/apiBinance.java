/*
 * Fetches a miner's pool statistics, workers, worker charts, payouts and pool info from REST
 * endpoints under the pool API base, and writes the results into the shared curProvider state or
 * into a wallet. Each thread entry point first calls initThreadVariable, increments
 * total_api_for_update once for every request it starts, and enqueues OkHttp calls. Their
 * callbacks parse the body with Gson into the matching response class, apply it only when isValid
 * holds, and then refresh the activity or wallet adapter. parseStatsMiner chains further requests,
 * and fields with no response value are stored as -1.
 */
package daldenex.poolmonitor.provider.binance;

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
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiBinance extends baseProvider {

    /**
     * Pattern used to parse the model date in computeNextPayment.
     */
    public static final String BINANCE_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    // Seconds until the next daily payout, which happens at the hour/minute of the model date
    public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin) {
        // This fallback is returned unchanged when the earning rate is zero or negative, because
        // no time to reach the minimum can be derived.
        long result = 2592000L * 4L;
        if (coinPerMin <= 0) return result;

        // Example: minPayout 1.5, unpaidBalance 0.5 and coinPerMin 6 give coinPerSecond 0.1 and an
        // estimate of 10 s. An unpaidBalance already above minPayout clamps to 0.
        double coinPerSecond = coinPerMin / 60D;
        double remaining = minPayout - unpaidBalance;
        // Casting the estimate to long before scaling drops fractional seconds, and dividing back
        // by 1000 leaves whole seconds; a remaining amount of 0.25 at 0.1 coin per second gives 2
        // s.
        result = ((long) (remaining / coinPerSecond)) * 1000L;
        result = result / 1000L;
        if (result < 0) result = 0;

        // Projected moment, in milliseconds, at which the unpaid balance would reach minPayout.
        long nextTime = libDate.getCurrentTimeInLong() + result * 1000L;
        Date nextDate = new Date(nextTime);
        Calendar cal = Calendar.getInstance();
        cal.setTime(nextDate);

        // Hour and minute come from a Calendar in the default time zone, the same zone used for
        // the model date below, so the comparison is between local clock times.
        int nextH = cal.get(Calendar.HOUR_OF_DAY);
        int nextM = cal.get(Calendar.MINUTE);

        // Only the hour and minute of this parsed model date are used.
        long modelTime = libDate.fromISO8601UTC("2021-05-13T00:00:00Z", BINANCE_UTC_DATE_FORMAT);
        Date modelDate = new Date(modelTime);
        Calendar modelCal = Calendar.getInstance();
        modelCal.setTime(modelDate);

        int modelH = modelCal.get(Calendar.HOUR_OF_DAY);
        int modelM = modelCal.get(Calendar.MINUTE);

        // When the model hour and minute are still ahead on the projected day, the payout moment
        // moves to that time on the same day; otherwise it moves to the following day. A
        // projection landing exactly on the model minute also rolls to the next day. Example: with
        // a model time of 08:00, a projection of 14:30 gives 08:00 the next day, and a projection
        // of 06:10 gives 08:00 the same day.
        if(nextH < modelH) {
            cal.set(Calendar.HOUR_OF_DAY, modelH);
            cal.set(Calendar.MINUTE, modelM);
        }
        else if(nextH == modelH) {
            if(nextM < modelM) {
                cal.set(Calendar.HOUR_OF_DAY, modelH);
                cal.set(Calendar.MINUTE, modelM);
            }
            else {
                cal.add(Calendar.DATE, 1);
                cal.set(Calendar.HOUR_OF_DAY, modelH);
                cal.set(Calendar.MINUTE, modelM);
            }
        }
        else {
            cal.add(Calendar.DATE, 1);
            cal.set(Calendar.HOUR_OF_DAY, modelH);
            cal.set(Calendar.MINUTE, modelM);
        }

        // Only hour and minute were set, so the seconds and milliseconds of the projected moment
        // are kept: a projection of 14:30:20 becomes 08:00:20. The result is measured against a
        // fresh reading of the current time.
        Date setDate = cal.getTime();
        long setTime = setDate.getTime();
        long currentTime = libDate.getCurrentTimeInLong();
        result = (setTime - currentTime) / 1000L;
        return result;
    }

    /**
     * Identity conversion: the pool's hashrate values reach every worker, chart and wallet field
     * unchanged.
     */
    public double computeHashRate(double hashrate) {
        return hashrate;
    }

    /**
     * -1 is what parseStatsMiner passes to valueToCoin as the minimum payout.
     */
    public double getMinimumPayout() {
        return -1;
    }

    /**
     * Both constructors call this, and it sets nothing for this pool.
     */
    public void initPoolVariable(mWallet wallet) {
    }

    public apiBinance(baseCrypto tCrypto, mWallet currentWallet) {
        super(tCrypto, currentWallet);
        initPoolVariable(currentWallet);
    }

    public apiBinance(processLoop tThread, mWallet currentWallet) {
        super(tThread, currentWallet);
        initPoolVariable(currentWallet);
    }

    @Override
    public void threadWalletStat(final mWallet cWallet) {
        initThreadVariable();
        // The wallet's earlier data is cleared before the two requests are enqueued; their
        // callbacks fill it in independently and in either order.
        cWallet.clearData();
        total_api_for_update++;
        getWalletStats(cWallet);
        total_api_for_update++;
        getWalletWorkers(cWallet);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // A fresh coin history keyed on the first crypto key replaces the previous one;
        // parseStatsMiner and threadNetworkAndPoolInfo later check it with isValid before
        // requesting history.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey)
        );
        total_api_for_update++;
        getStatsMiner();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update++;
        getMinerWorkers();
    }

    @Override
    public void threadWorkerDetails(String workerId) {
        initThreadVariable();
        total_api_for_update++;
        getWorkerDetails(workerId);
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        total_api_for_update++;
        getPoolInfo();
        // coinHistory must already have been set, by threadMinerInfo or otherwise, because isValid
        // is called on it directly.
        if(curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        getMinerPayouts();
    }

    private void getWalletStats(mWallet cWallet) {
        // The format runs first, and the ':miner' placeholder is then replaced with the address of
        // the wallet passed in rather than the provider's own wallet.
        String url = String.format("%s/pool/stat?observerToken=:miner", wallet.pool.getPoolApi())
                .replace(":miner", cWallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type resultType = new TypeToken<minerStats>() {
                    }.getType();
                    // Any exception from reading the body, parsing or calling isValid is printed
                    // and swallowed, and updateActivityAdapter still runs afterwards.
                    minerStats result = gson.fromJson(response.body().string(), resultType);
                    if(result.isValid()) parseWalletStats(cWallet, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivityAdapter(cWallet);
            }
        });
    }

    private void parseWalletStats(mWallet cWallet, minerStats minerstats) {
        cWallet.requestTime = libDate.getCurrentTimeInLong();
        // The current hashrate becomes the wallet's hashrate, and today's profit, converted by the
        // pool's crypto divisor, becomes its balance.
        cWallet.minerHashRate = computeHashRate(minerstats.data.getCurrentHashrate());
        cWallet.minerBalance = cryptoConvert.valueToCoin(minerstats.data.profitToday.getProfitTody(), wallet.pool.getCryptoDiv());
    }

    private void getWalletWorkers(mWallet cWallet) {
        String url = String.format("%s/pool/miner/index?observerToken=:miner&pageSize=200", wallet.pool.getPoolApi())
                .replace(":miner", cWallet.getWalletAddress());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type resultType = new TypeToken<minerWorkers>() {
                    }.getType();
                    minerWorkers result = gson.fromJson(response.body().string(), resultType);
                    if(result.isValid()) parseWalletWorkers(cWallet, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivityAdapter(cWallet);
            }
        });
    }

    private void parseWalletWorkers(mWallet cWallet, minerWorkers result) {
        ArrayList<minerWorkers.mWorker> listWorker = result.getListWorkers();
        // An empty worker list stamps lastUpdated with the current time and zeroes both counts.
        if(listWorker.size() <= 0) {
            cWallet.lastUpdated = libDate.getCurrentTimeInLong();
            cWallet.minerWorker = 0;
            cWallet.minerWorkerDied = 0;
            return;
        }

        // lastUpdated is the latest last-share time across workers, found by a running maximum
        // seeded with the first entry; times 100, 300 and 200 give 300. Each worker counts as
        // active or dead by its online flag.
        long lastUpdatedWorker = listWorker.get(0).getLastShareTime();
        int workerActive = 0, workerDead = 0;
        for (int a = 0; a < listWorker.size(); a++) {
            minerWorkers.mWorker worker = listWorker.get(a);
            if (lastUpdatedWorker <= worker.getLastShareTime())
                lastUpdatedWorker = worker.getLastShareTime();

            if (worker.getOnlineStatus()) workerActive++;
            else workerDead++;
        }
        cWallet.lastUpdated = lastUpdatedWorker;
        cWallet.minerWorker = workerActive;
        cWallet.minerWorkerDied = workerDead;
    }

    private void getStatsMiner() {
        String url = String.format("%s/pool/stat?observerToken=:miner", wallet.pool.getPoolApi())
                .replace(":miner", wallet.getWalletAddress());
        
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type resultType = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats result = gson.fromJson(response.body().string(), resultType);
                    if(result.isValid()) parseStatsMiner(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs whether or not parsing succeeded, and onFailure also calls it, so each
                // enqueued stats request ends with exactly one refresh.
                updateActivity();
            }
        });
    }

    private void parseStatsMiner(minerStats minerstats) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        // curWorker is reinitialised for the crypto key before its fields are set, so values from
        // an earlier response do not carry over.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());

        // Reported hashrate, the three share counts and the immature balance are given -1 rather
        // than values from the response; the immature balance goes through valueToCoin first.
        curProvider.curWorker.setReportedHashrate(computeHashRate(-1));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(minerstats.data.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(minerstats.data.getAverageHashrate()));

        curProvider.curWorker.setValidShares(-1);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);

        curProvider.unpaidBalance = cryptoConvert.valueToCoin(minerstats.data.profitToday.getProfitTody(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(-1L, wallet.pool.getCryptoDiv());
        curProvider.setMinPayout(cryptoConvert.valueToCoin(getMinimumPayout(), wallet.pool.getCryptoDiv()));

        // All seven history lists are cleared, but only time, current, share time and share are
        // refilled, so the reported, average and worker histories stay empty.
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();

        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();

        ArrayList<minerStats.mMinerChart> listHashrate = minerstats.getMinerChartData();
        for (int a = 0; a < listHashrate.size(); a++) {
            minerStats.mMinerChart data = listHashrate.get(a);
            curProvider.historyTime.add(data.getTimestamp());
            // Each chart point adds the same timestamp to both time lists, its hashrate to the
            // current series and its reject-share value to the share series, both cast to float.
            curProvider.historyCurrent.add((float) computeHashRate(data.getHashrate()));
            curProvider.historyTimeShare.add(data.getTimestamp());
            curProvider.historyShare.add((float) computeHashRate(data.getRejectShare()));
        }

        // The workers request starts from inside this callback, after the stats are stored, and is
        // counted before it is enqueued.
        total_api_for_update++;
        getMinerWorkers();

        // The reward hashrate reference is set before the history request, which uses the same
        // user-preferred hashrate.
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        if(curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    private void getMinerWorkers() {
        String url = String.format("%s/pool/miner/index?observerToken=:miner&pageSize=200", wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type resultType = new TypeToken<minerWorkers>() {
                    }.getType();
                    minerWorkers result = gson.fromJson(response.body().string(), resultType);
                    if(result.isValid()) parseMinerWorkers(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerWorkers(minerWorkers result) {
        ArrayList<minerWorkers.mWorker> listWorkers = result.getListWorkers();
        // The list is cleared before the empty check, so an empty response leaves no workers,
        // while the counts, curWorker's last-seen time and statisticTime keep their earlier
        // values.
        curProvider.dataWorkers.clear();

        if(listWorkers.size() <= 0) return;
        int workerActive = 0, workerDead = 0;
        long lastUpdatedWorker = listWorkers.get(0).getLastShareTime();

        for (int a = 0; a < listWorkers.size(); a++) {
            minerWorkers.mWorker data = listWorkers.get(a);
            if(lastUpdatedWorker <= data.getLastShareTime()) lastUpdatedWorker = data.getLastShareTime();

            // Each pool worker becomes an mWorker carrying name, id, current and average hashrate
            // and last-share time, with reported hashrate and share counts set to -1.
            mWorker item = new mWorker(wallet.pool.getCryptoKey());
            item.workerName = data.getWorkerName();
            item.workerId = data.getWorkerId();

            item.setValidShares(-1);
            item.setStaleShares(-1);
            item.setInvalidShares(-1);

            item.setReportedHashrate(computeHashRate(-1));
            item.setCurrentHashrate(computeHashRate(data.getCurrentHashrate()));
            item.setAverageHashrate(computeHashRate(data.getAverageHashrate()));
            item.setLastSeenShares(data.getLastShareTime());

            if(data.getOnlineStatus()) workerActive++;
            else workerDead++;
            curProvider.dataWorkers.add(item);
        }
        curProvider.workersActive = workerActive;
        curProvider.workersDied = workerDead;
        // Every listed worker is either active or dead, so this total equals the number of workers
        // added.
        curProvider.workersCount = workerActive + workerDead;

        curProvider.curWorker.setValidShares(-1);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);
        // curWorker's last-seen time and statisticTime both take the newest last-share time found
        // in the loop.
        curProvider.curWorker.setLastSeenShares(lastUpdatedWorker);

        // Sorted by mWorker's own ordering once all items are added.
        Collections.sort(curProvider.dataWorkers);
        curProvider.statisticTime = lastUpdatedWorker;
    }

    private void getWorkerDetails(String workerId) {
        // Both placeholders are replaced after formatting, and dataType is fixed at 0.
        String url = String.format("%s/pool/worker-kline?dataType=0&observerToken=:miner&workerId=:worker", wallet.pool.getPoolApi())
                .replace(":miner", wallet.getWalletAddress())
                .replace(":worker", workerId);

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type resultType = new TypeToken<workerDetails>() {
                    }.getType();
                    workerDetails result = gson.fromJson(response.body().string(), resultType);
                    if(result.isValid()) parseWorkerDetails(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Clears the history lists and refills them with this worker's points.
     */
    private void parseWorkerDetails(workerDetails result) {
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();
        // These points fill the same time, current, share-time and share lists as parseStatsMiner,
        // so whichever response is parsed last decides what the history lists show.
        ArrayList<workerDetails.mMinerChart> listHashrate = result.getMinerChartData();
        for (int a = 0; a < listHashrate.size(); a++) {
            workerDetails.mMinerChart data = listHashrate.get(a);
            curProvider.historyTime.add(data.getTimestamp());
            curProvider.historyCurrent.add((float) computeHashRate(data.getHashrate()));
            curProvider.historyTimeShare.add(data.getTimestamp());
            curProvider.historyShare.add((float) computeHashRate(data.getRejectShare()));
        }
    }

    private void getMinerPayouts() {
        String url = String.format("%s/pool/profit/miner?pageSize=100&observerToken=:miner", wallet.pool.getPoolApi())
                .replace(":miner", wallet.getWalletAddress());
        
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type resultType = new TypeToken<minerPayout>() {
                    }.getType();
                    minerPayout result = gson.fromJson(response.body().string(), resultType);
                    if(result.isValid()) parseMinerPayouts(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerPayouts(minerPayout minerpayout) {
        int a;
        curProvider.dataPayouts.clear();
        // Records come back newest first and filtered to the pool's crypto key; the duration
        // pairing below relies on that order.
        ArrayList<minerPayout.mAccountProfits> listPayouts = minerpayout.getPayoutsData(wallet.pool.getCryptoKey());
        long totalDuration = 0;
        double totalAmount = 0;

        int size = listPayouts.size();
        // Each payout's duration is the gap in seconds to the next older payout at a + 1. The
        // oldest payout gets -1 and adds nothing to totalDuration, while every amount adds to
        // totalAmount. Example: times 3000000, 2000000 and 500000 give durations 1000, 1500 and
        // -1, for a total duration of 2500.
        for (a = 0; a < size; a++) {
            long duration = -1;
            minerPayout.mAccountProfits data = listPayouts.get(a);
            if (a < (size - 1)) {
                minerPayout.mAccountProfits prevData = listPayouts.get(a + 1);
                duration = (data.getTime() - prevData.getTime()) / 1000L;
                totalDuration += duration;
            }

            mPayout item = new mPayout();
            // The amount is converted by the crypto divisor; no hash comes from the record, so
            // txHash stays empty.
            item.amount = cryptoConvert.valueToCoin(data.getProfitAmount(), wallet.pool.getCryptoDiv());
            item.txHash = "";
            item.paidOn = data.getTime();
            item.setDuration(duration);

            totalAmount += item.amount;
            curProvider.dataPayouts.add(item);
        }
        curProvider.setPayoutTotalDuration(totalDuration);
        curProvider.setPayoutTotalAmount(totalAmount);
    }

    private void getPoolInfo() {
        // This endpoint covers the whole pool, so no wallet address is sent.
        String url = String.format("%s/pool/index", wallet.pool.getPoolApi());

        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    Type resultType = new TypeToken<poolStats>() {
                    }.getType();
                    poolStats result = gson.fromJson(response.body().string(), resultType);
                    if(result.isValid()) parsePoolInfo(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parsePoolInfo(poolStats poolinfo) {
        // The algorithm entry is selected by crypto key, then the symbol entry within it by the
        // same key. Network difficulty and hashrate come from the symbol, pool hashrate and miner
        // count from the algorithm, and the remaining pool fields are set to -1.
        poolStats.mAlgo algo = poolinfo.getAlgoData(wallet.pool.getCryptoKey());
        poolStats.mSymbolInfos info = poolinfo.getAlgoSymbol(wallet.pool.getCryptoKey(), algo.symbolInfos);
        curProvider.pools.networkBlockTime = -1;
        curProvider.pools.networkDifficulty = info.getNetworkDifficulty();
        curProvider.pools.networkHashrate = info.getNetworkHashrate();

        curProvider.pools.poolHashRate = algo.getPoolHashrate();
        curProvider.pools.poolActiveMiners = algo.getMinerCount();
        curProvider.pools.poolActiveWorkers = -1;
        curProvider.pools.blocksPerHour = -1;
        curProvider.pools.lastBlockMinedNumber = -1;
        curProvider.pools.lastBlockMinedTime = -1;
    }
}
