/*
 * Fetches one wallet's miner, worker, payout and pool statistics from a Leafpool HTTP API and
 * copies them into the wallet or the shared curProvider state. Each thread* entry method resets
 * thread variables, raises total_api_for_update and starts at least one asynchronous OkHttp call.
 * The callback decodes the body with Gson into a response class and, when isValid passes, copies
 * its values through a parse* method, then calls updateActivity, or updateActivityAdapter for
 * wallet stats. Pools keyed "ERG" are decoded with one set of response classes and every other key
 * with the V2 classes. Parsing miner stats can chain a further history request when the coin
 * history built in threadMinerInfo is valid.
 */
package daldenex.poolmonitor.provider.leafpool;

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
import java.util.ListIterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class apiLeafpool extends baseProvider {

    public apiLeafpool(baseCrypto curCrypto, mWallet curWallet) {
        super(curCrypto, curWallet);
        // initPoolVariable has an empty body in this class, so this call only has an effect if a
        // subclass overrides it.
        initPoolVariable(curWallet);
    }

    public apiLeafpool(processLoop pLoop, mWallet curWallet) {
        super(pLoop, curWallet);
        initPoolVariable(curWallet);
    }

    public void initPoolVariable(mWallet curWallet) {
    }

    @Override
    public void threadWalletStat(mWallet curWallet) {
        initThreadVariable();
        final mWallet target = curWallet;
        // clearData runs before the request is sent, so a failed, invalid or unparsable response
        // leaves the wallet in its cleared state instead of showing older numbers.
        target.clearData();

        // Raised just before each request this class starts, including the history request chained
        // from the miner-stats parsers.
        total_api_for_update++;
        getWalletStat(target);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // A new coin history for the pool's first crypto key is built on every miner-info refresh.
        // In this class this is the only place coinHistory is assigned; threadNetworkAndPoolInfo
        // and both miner-stats parsers read it.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));

        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey)
        );

        total_api_for_update++;
        // Miner info and the workers list use the same worker_stats request and the same parsers,
        // so threadWorkersList refreshes the same provider fields.
        getStatsMiner();
    }

    @Override
    public void threadWorkerDetails(String curWorkerName) {
        initThreadVariable();
        total_api_for_update++;
        getWorkerDetails(curWorkerName);
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();

        total_api_for_update++;
        getNetworkAndPoolStats();

        // This reads coinHistory without creating it, so it depends on the coin history that
        // threadMinerInfo assigned.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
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
        getMinerPayouts();
    }


    private void getWalletStat(final mWallet target) {
        // Builds <api>/worker_stats?<address>, with the wallet address percent-encoded by
        // Uri.encode. The address is the whole query string, not a key=value pair: base B and
        // address abc give B/worker_stats?abc.
        final String api = String.format("%s/worker_stats?:miner", wallet.pool.getPoolApi()).
                replace(":miner", Uri.encode(wallet.getWalletAddress()));

        libString.printdebug(bdebug, this.getClass().getSimpleName(), api);
        final Request request = new Request.Builder().url(api).build();

        http_client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only the call is cancelled and no adapter refresh runs;
                // updateActivityAdapter is called only on the response path.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    final Gson gson = new Gson();

                    // The layout is chosen by the target wallet's pool crypto key. "ERG" is
                    // decoded as minerInfoShort and its confirmed balance is read; every other key
                    // is decoded as minerInfoShortV2 and its balance is read.
                    switch (target.pool.getCryptoKey()) {
                        case "ERG": {
                            Type type = new TypeToken<minerInfoShort>() {
                            }.getType();
                            minerInfoShort mis = gson.fromJson(response.body().string(), type);

                            if (mis.isValid()) {
                                parseWalletStat(target, mis);
                            }
                            break;
                        }

                        default: {
                            Type type = new TypeToken<minerInfoShortV2>() {
                            }.getType();
                            minerInfoShortV2 mis = gson.fromJson(response.body().string(), type);

                            if (mis.isValid()) {
                                parseWalletStatV2(target, mis);
                            }
                            break;
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivityAdapter(target);
            }
        });
    }

    /**
     * Copies the totals into the wallet and derives worker counts from the workers map. Each
     * worker counts as active or dead by its active flag, and lastUpdated becomes the newest
     * lastSubmit in milliseconds. For example, workers (true, 5000) and (false, 9000) give 1
     * active, 1 dead and lastUpdated 9000. With no workers both counts and lastUpdated are 0.
     */
    private void parseWalletStat(mWallet target, minerInfoShort mis) {
        target.requestTime = libDate.getCurrentTimeInLong();
        target.minerHashRate = computeHashRate(mis.getTotalHash());
        target.minerBalance = cryptoConvert.valueToCoin(mis.getConfirmed(), wallet.pool.getCryptoDiv());

        long lastUpdated = 0;
        int activeCount = 0;
        int deadCount = 0;

        for (Map.Entry<String, minerInfoShort.mWorkers> entry : mis.workers.entrySet()) {
            minerInfoShort.mWorkers value = entry.getValue();

            if (value.getActive()) {
                activeCount++;
            } else {
                deadCount++;
            }

            if (lastUpdated <= value.getLastSubmit()) {
                lastUpdated = value.getLastSubmit();
            }
        }

        target.minerWorker = activeCount;
        target.minerWorkerDied = deadCount;
        target.lastUpdated = lastUpdated;
    }

    /**
     * Same steps as parseWalletStat for the V2 layout, except that the balance comes from
     * getBalance instead of getConfirmed.
     */
    private void parseWalletStatV2(mWallet target, minerInfoShortV2 mis) {
        target.requestTime = libDate.getCurrentTimeInLong();
        target.minerHashRate = computeHashRate(mis.getTotalHash());
        target.minerBalance = cryptoConvert.valueToCoin(mis.getBalance(), wallet.pool.getCryptoDiv());

        long lastUpdated = 0;
        int activeCount = 0;
        int deadCount = 0;

        for (Map.Entry<String, minerInfoShortV2.mWorkers> entry : mis.workers.entrySet()) {
            minerInfoShortV2.mWorkers value = entry.getValue();

            if (value.getActive()) {
                activeCount++;
            } else {
                deadCount++;
            }

            if (lastUpdated <= value.getLastSubmit()) {
                lastUpdated = value.getLastSubmit();
            }
        }

        target.minerWorker = activeCount;
        target.minerWorkerDied = deadCount;
        target.lastUpdated = lastUpdated;
    }

    private void getStatsMiner() {
        // Uses the same worker_stats URL as getWalletStat, but the parsed results go into
        // curProvider instead of a wallet.
        final String api = String.format("%s/worker_stats?:miner", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(wallet.getWalletAddress()));

        libString.printdebug(bdebug, this.getClass().getSimpleName(), api);
        final Request request = new Request.Builder().url(api).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // updateActivity runs on failure as well as after a response, so the refresh step
                // happens whether or not the request succeeded.
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {

                try {
                    final Gson gson = new Gson();

                    // The switch uses wallet.pool here, where getWalletStat uses target.pool.
                    // "ERG" selects minerStats and any other key selects minerStatsV2.
                    switch (wallet.pool.getCryptoKey()) {
                        case "ERG": {
                            Type type = new TypeToken<minerStats>() {
                            }.getType();
                            minerStats mhs = gson.fromJson(response.body().string(), type);

                            if (mhs.isValid()) {
                                parseStatsMiner(mhs);
                            }
                            break;
                        }

                        default: {
                            Type type = new TypeToken<minerStatsV2>() {
                            }.getType();
                            minerStatsV2 mhs = gson.fromJson(response.body().string(), type);

                            if (mhs.isValid()) {
                                parseStatsMinerV2(mhs);
                            }
                            break;
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Rebuilds the provider's miner view from one worker_stats response: totals, balances, the
     * sorted worker list, worker counts, the last share time, fallback market prices and the
     * hashrate history. It then may chain a history request.
     */
    private void parseStatsMiner(minerStats mhs) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();

        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        // The reported hashrate and the stale and invalid share counts are not read from the
        // response. -1 is stored for them here and for each worker below.
        curProvider.curWorker.setReportedHashrate(computeHashRate(-1));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(mhs.getTotalHash()));
        curProvider.curWorker.setValidShares(mhs.getTotalShares());
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);

        curProvider.unpaidBalance = cryptoConvert.valueToCoin(mhs.getConfirmed(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(mhs.getUnconfirmed(), wallet.pool.getCryptoDiv());
        curProvider.setMinPayout(cryptoConvert.valueToCoin(mhs.getMinPayout(), wallet.pool.getCryptoDiv()));

        // The list is cleared and refilled in full, so a worker missing from this response is
        // dropped from the list.
        curProvider.dataWorkers.clear();

        long totalLastSeenShares = 0L;
        int activeCount = 0;
        int deadCount = 0;

        // Iterates over a copied ArrayList of the map's entries rather than over the map itself.
        ListIterator<Map.Entry<String, minerInfoShort.mWorkers>> wIterator = new ArrayList<>(mhs.workers.entrySet()).listIterator();
        while (wIterator.hasNext()) {
            Map.Entry<String, minerInfoShort.mWorkers> wEntry = wIterator.next();
            minerInfoShort.mWorkers wValue = wEntry.getValue();

            // Tracks the newest lastSubmit across all workers. It becomes both statisticTime and
            // the total worker's last-seen time; with no workers it stays 0.
            if (totalLastSeenShares <= wValue.getLastSubmit()) {
                totalLastSeenShares = wValue.getLastSubmit();
            }

            mWorker workerItem = new mWorker(wallet.pool.getCryptoKey());
            workerItem.workerName = wValue.getName();
            workerItem.setValidShares(wValue.getShares());
            workerItem.setStaleShares(-1);
            workerItem.setInvalidShares(-1);

            workerItem.setReportedHashrate(computeHashRate(-1));
            workerItem.setCurrentHashrate(computeHashRate(wValue.getHashrate()));
            workerItem.setAverageHashrate(computeHashRate(wValue.getHashrateAverage()));
            workerItem.setLastSeenShares(wValue.getLastSubmit());

            workerItem.setHaveOnlineWorkerInfo(true);
            workerItem.isOnline = wValue.getActive();

            if (wValue.getActive()) {
                activeCount++;
            } else {
                deadCount++;
            }

            curProvider.dataWorkers.add(workerItem);
        }

        // Sorted in mWorker's natural order once every worker is added; workersCount is active
        // plus dead.
        Collections.sort(curProvider.dataWorkers);
        curProvider.workersActive = activeCount;
        curProvider.workersCount = (activeCount + deadCount);
        curProvider.workersDied = deadCount;

        curProvider.statisticTime = totalLastSeenShares;
        curProvider.curWorker.setLastSeenShares(totalLastSeenShares);

        // The pool's market prices fill the conversion fields only when convCoinPerBtc is 0 or
        // below, so a positive rate already present is kept. convBtcPerCur1 is usd over btc:
        // usd_price 2 and btc_price 0.00004 give 50000.
        if (curProvider.convCoinPerBtc <= 0) {
            curProvider.convCoinPerBtc = mhs.marketStats.getBtcPrice();
            curProvider.convCoinPerCur1 = mhs.marketStats.getUsdPrice();
            curProvider.convBtcPerCur1 = (mhs.marketStats.getUsdPrice() / mhs.marketStats.getBtcPrice());
        }

        // All five history lists are cleared, but only time, current and average are refilled, so
        // the reported and worker lists stay empty after this parse.
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();

        double avgHash = 0;
        double totalHashRate = 0;
        int counter = 0;

        // moving average over the last 30 chart points
        int curHashSize = mhs.getChartHashrateSize();
        // A running sum keeps a window of up to 30 points. While i is below 30, counter is i + 1
        // and the average covers every point so far; from i = 30 on, point i - 30 is subtracted
        // and the divisor stays 30. Hashrates 10, 20, 30 give averages 10, 15, 20. With no chart
        // points the loop does not run and avgHash stays 0.
        for (int i = 0; i < curHashSize; i++) {
            minerStats.mChartHashrate ch = mhs.getChartHashrate(i);

            totalHashRate += ch.getHashrate();
            if (i >= 30) {
                totalHashRate -= mhs.getChartHashrate(i - 30).getHashrate();
                counter = 30;
            } else {
                counter++;
            }

            avgHash = (totalHashRate / counter);

            curProvider.historyTime.add(ch.getTime());
            curProvider.historyCurrent.add((float) ch.getHashrate());
            curProvider.historyAverage.add((float) computeHashRate(avgHash));
        }

        // The total worker's average is the last window value: the mean of the newest 30 points,
        // or of all points when there are fewer.
        curProvider.curWorker.setAverageHashrate(computeHashRate(avgHash));

        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        // A history request is chained only when the coin history is valid, and the counter is
        // raised before that request starts.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    /**
     * The V2 counterpart of parseStatsMiner. It differs only in reading getBalance and getImmature
     * for the unpaid and immature balances, and in its chart and worker types.
     */
    private void parseStatsMinerV2(minerStatsV2 mhs) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();

        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setReportedHashrate(computeHashRate(-1));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(mhs.getTotalHash()));
        curProvider.curWorker.setValidShares(mhs.getTotalShares());
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);

        curProvider.unpaidBalance = cryptoConvert.valueToCoin(mhs.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(mhs.getImmature(), wallet.pool.getCryptoDiv());
        curProvider.setMinPayout(cryptoConvert.valueToCoin(mhs.getMinPayout(), wallet.pool.getCryptoDiv()));

        curProvider.dataWorkers.clear();

        long totalLastSeenShares = 0L;
        int activeCount = 0;
        int deadCount = 0;

        ListIterator<Map.Entry<String, minerInfoShortV2.mWorkers>> wIterator = new ArrayList<>(mhs.workers.entrySet()).listIterator();
        while (wIterator.hasNext()) {
            Map.Entry<String, minerInfoShortV2.mWorkers> wEntry = wIterator.next();
            minerInfoShortV2.mWorkers wValue = wEntry.getValue();

            if (totalLastSeenShares <= wValue.getLastSubmit()) {
                totalLastSeenShares = wValue.getLastSubmit();
            }

            mWorker workerItem = new mWorker(wallet.pool.getCryptoKey());
            workerItem.workerName = wValue.getName();
            workerItem.setValidShares(wValue.getShares());
            workerItem.setStaleShares(-1);
            workerItem.setInvalidShares(-1);

            workerItem.setReportedHashrate(computeHashRate(-1));
            workerItem.setCurrentHashrate(computeHashRate(wValue.getHashrate()));
            workerItem.setAverageHashrate(computeHashRate(wValue.getHashrateAverage()));
            workerItem.setLastSeenShares(wValue.getLastSubmit());

            workerItem.setHaveOnlineWorkerInfo(true);
            workerItem.isOnline = wValue.getActive();

            if (wValue.getActive()) {
                activeCount++;
            } else {
                deadCount++;
            }

            curProvider.dataWorkers.add(workerItem);
        }

        Collections.sort(curProvider.dataWorkers);
        curProvider.workersActive = activeCount;
        curProvider.workersCount = (activeCount + deadCount);
        curProvider.workersDied = deadCount;

        curProvider.statisticTime = totalLastSeenShares;
        curProvider.curWorker.setLastSeenShares(totalLastSeenShares);

        if (curProvider.convCoinPerBtc <= 0) {
            curProvider.convCoinPerBtc = mhs.marketStats.getBtcPrice();
            curProvider.convCoinPerCur1 = mhs.marketStats.getUsdPrice();
            curProvider.convBtcPerCur1 = (mhs.marketStats.getUsdPrice() / mhs.marketStats.getBtcPrice());
        }

        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();

        double avgHash = 0;
        double totalHashRate = 0;
        int counter = 0;

        // moving average over the last 30 chart points
        int curHashSize = mhs.getChartHashrateSize();
        for (int i = 0; i < curHashSize; i++) {
            minerStatsV2.mChartHashrate ch = mhs.getChartHashrate(i);

            totalHashRate += ch.getHashrate();
            if (i >= 30) {
                totalHashRate -= mhs.getChartHashrate(i - 30).getHashrate();
                counter = 30;
            } else {
                counter++;
            }

            avgHash = (totalHashRate / counter);

            curProvider.historyTime.add(ch.getTime());
            curProvider.historyCurrent.add((float) ch.getHashrate());
            curProvider.historyAverage.add((float) computeHashRate(avgHash));
        }

        curProvider.curWorker.setAverageHashrate(computeHashRate(avgHash));

        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }

    }

    private void getMinerPayouts() {
        // The payment history uses the same form as worker_stats, with the percent-encoded address
        // as the whole query string.
        final String api = String.format("%s/payment_history?:miner", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(wallet.getWalletAddress()));

        libString.printdebug(bdebug, this.getClass().getSimpleName(), api);
        final Request request = new Request.Builder().url(api).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {

                try {
                    final Gson gson = new Gson();
                    Type type = new TypeToken<minerPayments>() {
                    }.getType();
                    minerPayments mp = gson.fromJson(response.body().string(), type);

                    if (mp.isValid()) {
                        parseMinerPayouts(mp);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Rebuilds dataPayouts from the response, converting each amount to coins, and then gives each
     * payout the gap in seconds to the next payout in the list.
     */
    private void parseMinerPayouts(minerPayments mp) {
        curProvider.dataPayouts.clear();
        final int payoutSize = mp.getPaymentSize();

        for (int i = 0; i < payoutSize; i++) {
            minerPayments.mPayments p = mp.getPayment(payoutSize, i);

            mPayout new_pout = new mPayout();
            new_pout.amount = cryptoConvert.valueToCoin(p.getAmount(), wallet.pool.getCryptoDiv());
            new_pout.txHash = p.getTxHash();
            new_pout.paidOn = p.getPaidOn();

            curProvider.dataPayouts.add(new_pout);
        }

        Collections.sort(curProvider.dataWorkers);

        long totalDuration = -1;
        double amount = 0d;
        for (int i = 0; i < payoutSize; i++) {
            final mPayout pi = curProvider.dataPayouts.get(i);
            long duration = -1;

            // Payout i's duration is its paidOn minus the paidOn of payout i + 1, divided by 1000,
            // so paidOn is treated as milliseconds. The last payout has no next entry and keeps
            // -1. For example, paidOn 9,000,000 and 3,000,000 give 6000 seconds for the first
            // payout and -1 for the second.
            if (i < (payoutSize - 1)) {
                final mPayout pj = curProvider.dataPayouts.get(i + 1);
                duration = ((pi.paidOn - pj.paidOn) / 1000);
                // Math.max turns the starting -1 into 0 before the first gap is added, so gaps of
                // 6000 and 4000 total 10000, not 9999.
                totalDuration = Math.max(totalDuration, 0) + duration;
            }

            pi.setDuration(duration);
            amount += pi.amount;
        }

        // The total is the sum of the gaps, or -1 with fewer than two payouts. The amount sums
        // every payout, including the oldest.
        curProvider.setPayoutTotalDuration(totalDuration);
        curProvider.setPayoutTotalAmount(amount);
    }

    private void getNetworkAndPoolStats() {
        // Pool-wide stats take only the pool API base; no wallet address is added.
        final String api = String.format("%s/stats", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), api);
        final Request request = new Request.Builder().url(api).build();

        http_client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    final Gson gson = new Gson();
                    Type type = new TypeToken<poolStats>() {
                    }.getType();
                    poolStats ps = gson.fromJson(response.body().string(), type);

                    if (ps.isValid()) {
                        parseNetworkAndPoolStats(ps);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseNetworkAndPoolStats(poolStats ps) {
        // setSelectedCoin runs before any of the getters below are read.
        ps.setSelectedCoin();

        curProvider.pools.networkBlockTime = ps.getBlockTime();
        curProvider.pools.networkDifficulty = ps.getNetworkDifficulty();
        curProvider.pools.networkHashrate = ps.getNetworkHashrate();

        curProvider.pools.poolHashRate = ps.getPoolHashrate();
        curProvider.pools.poolActiveMiners = ps.getMinerCount();
        curProvider.pools.poolActiveWorkers = ps.getWorkerCount();
        // blocksPerHour receives the last block reward, converted to coins with the pool's
        // divisor.
        curProvider.pools.blocksPerHour = cryptoConvert.valueToCoin(ps.getLastBlockRewad(), wallet.pool.getCryptoDiv());
        curProvider.pools.lastBlockMinedNumber = ps.getLastBlockFound();
        curProvider.pools.lastBlockMinedTime = ps.getLastBlockFoundTime();
    }

    private void getWorkerDetails(String workerName) {
        // Builds <api>/worker_chart?<address>.<worker>, with the address and the worker name each
        // percent-encoded by Uri.encode before they are substituted.
        final String api = String.format("%s/worker_chart?:miner.:worker_name", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(wallet.getWalletAddress())).replace(":worker_name", Uri.encode(workerName));
        libString.printdebug(bdebug, this.getClass().getSimpleName(), api);

        final Request request = new Request.Builder().url(api).build();
        http_client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {

                try {
                    final Gson gson = new Gson();
                    Type type = new TypeToken<workerDetails>() {
                    }.getType();
                    workerDetails mwd = gson.fromJson(response.body().string(), type);

                    if (mwd.isValid()) {
                        parseWorkerDetails(mwd);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Replaces the provider's history with one worker's chart, using the same 30-point running
     * average as parseStatsMiner. Unlike that method, it changes no totals, worker counts or
     * balances, and it chains no history request.
     */
    private void parseWorkerDetails(workerDetails mwd) {
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();

        double totalHashRate = 0;
        double avgHash = 0;
        int counter = 0;

        int curHashSize = mwd.getChartHashrateSize();
        for (int i = 0; i < curHashSize; i++) {
            workerDetails.mChartHashrate ch = mwd.getChartHashrate(i);

            totalHashRate += ch.getHashrate();
            if (i >= 30) {
                totalHashRate -= mwd.getChartHashrate(i - 30).getHashrate();
                counter = 30;
            } else {
                counter++;
            }

            avgHash = (totalHashRate / counter);

            curProvider.historyTime.add(ch.getTime());
            curProvider.historyCurrent.add((float) ch.getHashrate());
            curProvider.historyAverage.add((float) computeHashRate(avgHash));
        }
    }

    /**
     * Returns its input unchanged, so every hashrate passed through it, -1 included, keeps the
     * value and unit the pool sent.
     */
    private double computeHashRate(double hashRate) {
        return hashRate;
    }

    /**
     * Returns the seconds until unpaidBalance reaches minPayout at coinPerMin coins per minute:
     * 0 once the unpaid balance exceeds minPayout, and a fixed 120-day value when coinPerMin is
     * 0 or below.
     */
    public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin) {
        // minPayout 2, unpaidBalance 1 and coinPerMin 6 give 1 / (6 / 60) = 1 / 0.1 = 10.
        double remBalance = (minPayout - unpaidBalance);
        double coinPerSecond = (coinPerMin / 60);
        double seconds = (remBalance / coinPerSecond);

        // The cast drops the fraction toward zero, so 10.9 seconds becomes 10 and -5.5 becomes -5.
        long truncatedSeconds = (long) seconds;
        long nextPaymentInSeconds = ((truncatedSeconds * 1000) / 1000);

        // This check runs after the division. A zero rate makes seconds infinite or NaN, and
        // its cast result is replaced here by 120 days in seconds (10,368,000).
        if (coinPerMin <= 0) {
            nextPaymentInSeconds = (120l * 24l * 60l * 60l);
        } else {
            // An unpaid balance already above minPayout gives a negative value, which is clamped
            // to 0. For example, minPayout 0.5, unpaidBalance 1 and coinPerMin 6 give
            // -0.5 / 0.1 = -5, so the result is 0.
            if (nextPaymentInSeconds < 0) {
                nextPaymentInSeconds = 0;
            }
        }

        return nextPaymentInSeconds;
    }
}
