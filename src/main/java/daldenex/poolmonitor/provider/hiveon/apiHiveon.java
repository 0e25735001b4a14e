/*
 * Fetches a miner's statistics, balance, workers, payouts and one-day charts from a pool REST API
 * with OkHttp, parses each JSON reply with Gson and writes the results into the shared curProvider
 * model or into a given mWallet. Each thread entry point resets thread state, raises
 * total_api_for_update for the pool requests it starts and for those chained after them, then
 * queues asynchronous calls. On success each callback parses the reply, and then signals the
 * activity or the wallet adapter. Some parse methods start the next request, so miner stats lead
 * to pool stats, and the hashrate chart leads to the worker-count and shares charts.
 * computeNextPayment is a static helper that turns the unpaid balance and earning rate into
 * seconds until the next daily payout.
 */
package daldenex.poolmonitor.provider.hiveon;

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
import daldenex.poolmonitor.provider.bitfly.networkStats;
import daldenex.poolmonitor.provider.mPayout;
import daldenex.poolmonitor.provider.mWorker;
import daldenex.poolmonitor.service.processLoop;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Provider for one wallet on this pool; the HTTP client, debug flag, request counter and
 * curProvider model it uses come from its base classes.
 */
public class apiHiveon extends baseProvider {

    /**
     * Both constructors pass their arguments to baseProvider and then call initPoolVariable, which
     * has nothing to set for this pool.
     */
    public apiHiveon(baseCrypto crypted, mWallet itemWallet) {
        super(crypted, itemWallet);
        initPoolVariable(itemWallet);
    }

    public apiHiveon(processLoop service, mWallet itemWallet) {
        super(service, itemWallet);
        initPoolVariable(itemWallet);
    }

    /*
        Function
     */
    public double computeHashRate(double apiHashrate) {
        // API values are used unchanged; miner and worker hashrates in this class all pass through
        // here, so one change here would affect every one of them.
        return apiHashrate;
    }

    public void initPoolVariable(mWallet itemWallet) {

    }

    /*
        Return the number of seconds until the next daily payout, once the
        missing reward is expected to be mined
     */
    public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin) {
        // -- no reward rate, fallback value
        if (coinPerMin <= 0) {
            // With no positive earning rate the threshold is never reached by mining, so a fixed
            // count of seconds is returned instead of dividing by zero or by a negative rate.
            return 10368000L;
        }
        // Amount still missing before the payout threshold; it is negative when the unpaid balance
        // already exceeds the threshold.
        double reward = minPayout - unpaidBalance;
        // coinPerMin / 60 is a per-second rate, so this quotient is in seconds. For example, 0.05
        // missing at 0.001 per minute gives 0.05 / (0.001 / 60) = 3000 seconds.
        double seconds = reward / (coinPerMin / 60);
        // The cast truncates to whole seconds, so 3000.7 becomes 3000; the multiply and divide by
        // 1000 then give back the same count.
        long miningSecond = ((long) seconds * 1000L) / 1000L;
        // A balance already over the threshold yields a negative count, which is clamped so the
        // payout search starts from now.
        if (miningSecond < 0) {
            miningSecond = 0;
        }

        // Moment in milliseconds when the threshold should be reached; its hour and minute in the
        // default time zone decide the payout day below.
        long secondesForward = libDate.getCurrentTimeInLong() + (miningSecond * 1000);
        Date secondForwardDate = new Date(secondesForward);
        Calendar secondForward = Calendar.getInstance();
        secondForward.setTime(secondForwardDate);
        int hourSecondForward = secondForward.get(Calendar.HOUR_OF_DAY);
        int minuteSecondForward = secondForward.get(Calendar.MINUTE);

        final String PATTERN_DB = "2021-05-13T07:33:00Z";
        // A fixed reference timestamp, parsed with HIVEON_UTC_DATE_FORMAT, supplies only the daily
        // payout hour and minute, which Calendar reads in the device's default time zone.
        final long nextPayoutPrevious = libDate.fromISO8601UTC(PATTERN_DB, HIVEON_UTC_DATE_FORMAT);
        Date nextPayoutPreviousDate = new Date(nextPayoutPrevious);
        Calendar nextPayoutPreviousCal = Calendar.getInstance();
        nextPayoutPreviousCal.setTime(nextPayoutPreviousDate);
        // Only hourly & minute is needed
        int hourNextPayout = nextPayoutPreviousCal.get(Calendar.HOUR_OF_DAY);
        int minuteNextPayout = nextPayoutPreviousCal.get(Calendar.MINUTE);

        // A forward time earlier in the day than the payout time pays that same day; the same hour
        // and minute, or anything later, moves to the next day. With payout at 02:00, a forward
        // time of 01:10 gives 02:00 that day, while 02:00 or 05:00 gives 02:00 the day after.
        if (hourSecondForward < hourNextPayout) {
            secondForward.set(Calendar.HOUR_OF_DAY, hourNextPayout);
            secondForward.set(Calendar.MINUTE, minuteNextPayout);
        } else if (hourSecondForward == hourNextPayout) {
            // compare minutes
            if (minuteSecondForward < minuteNextPayout) {
                secondForward.set(Calendar.HOUR_OF_DAY, hourNextPayout);
                secondForward.set(Calendar.MINUTE, minuteNextPayout);
            } else {
                secondForward.add(Calendar.DATE, 1);
                secondForward.set(Calendar.HOUR_OF_DAY, hourNextPayout);
                secondForward.set(Calendar.MINUTE, minuteNextPayout);
            }
        } else {
            secondForward.add(Calendar.DATE, 1);
            secondForward.set(Calendar.HOUR_OF_DAY, hourNextPayout);
            secondForward.set(Calendar.MINUTE, minuteNextPayout);
        }

        Date paymentTime = secondForward.getTime();
        // Seconds from now to the chosen payout; only hour and minute were overwritten, so the
        // forward time's seconds and milliseconds are kept.
        long secondsToPayout = (paymentTime.getTime() - libDate.getCurrentTimeInLong()) / 1000;

        return secondsToPayout;
    }

    /*
        Thread
     */
    @Override
    public void threadWalletStat(mWallet itemWallet) {
        initThreadVariable();
        itemWallet.clearData();

        // One increment per request; on success both callbacks refresh this wallet through
        // updateActivityAdapter rather than updateActivity.
        total_api_for_update++;
        getWalletStat(itemWallet);
        total_api_for_update++;
        getWalletStatBalance(itemWallet);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();

        // A fresh coin history keyed on the pool's first crypto key; threadNetworkAndPoolInfo
        // requests history only when curProvider.coinHistory reports itself valid.
        curProvider.coinHistory = new mCoinHistory(this.wallet.pool.getCryptoKey(0));

        // Price request for the primary and secondary exchange currencies and the coin; nothing is
        // added to total_api_for_update for it here.
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true), curProvider.curExchangeSecondary.getExchangerSymbolTo(true), mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(this.wallet.pool.cryptoKey));

        // GET MAIN STATS --
        total_api_for_update++;
        // parseStatsMiner starts getStatsPool only after a valid miner reply, and the second
        // increment below stands for that chained request.
        getStatsMiner();
        // -- pool stats requested after miner stats
        total_api_for_update++;

        total_api_for_update++;
        getStatsMinerBilling();

        // GET HISTORICALS STATS
        total_api_for_update++;
        // An empty worker name asks for the whole miner, which chains the workers-count and shares
        // charts, hence three increments for this branch.
        getMinerHashrateChart("");
        // -- worker and shares charts requested after hashrate chart
        total_api_for_update++;
        total_api_for_update++;
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update++;
        // One request; on success parseMinerWorkers replaces curProvider.dataWorkers and the
        // worker counts.
        getMinerWorkers();
    }

    @Override
    public void threadWorkerDetails(String realWorkerName) {
        initThreadVariable();
        total_api_for_update++;
        // With a worker name, parseMinerHashrateChart skips the worker-count chart and goes
        // straight to the shares chart, so two requests are counted.
        getMinerHashrateChart(realWorkerName);
        // -- shares chart requested after hashrate chart
        total_api_for_update++;
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        total_api_for_update++;
        // ETC uses the network-stats request in getNetworkInfo; every other coin uses the
        // inherited getEtherChainStats, and one increment covers either.
        if (this.wallet.pool.getCryptoKey().equals("ETC")) {
            getNetworkInfo();
        } else {
            getEtherChainStats();
        }
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            // The extra history request is counted only when it is sent; it uses the hashrate
            // chosen by user preference.
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        getMinerPayouts();
    }

    /*
        API POOL AND REQUEST
    */
    private String getWalletAddress() {
        String walletAddress = this.wallet.getWalletAddress();
        // Only a lowercase 0x prefix is stripped before lowercasing, so 0xAbC1 becomes abc1 while
        // 0XAbC1 becomes 0xabc1.
        if (walletAddress.startsWith("0x")) {
            return walletAddress.substring(2).toLowerCase();
        } else {
            return walletAddress.toLowerCase();
        }
    }

    private void getWalletStat(final mWallet itemWallet) {
        // Placeholders are filled by plain string replacement after the pool base URL is formatted
        // in; this is the same miner-stats endpoint as getStatsMiner, but results go into the
        // given wallet instead of curProvider.
        String url = String.format("%s/stats/miner/:miner/:coin", this.wallet.pool.getPoolApi()).replace(":miner", getWalletAddress()).replace(":coin", this.wallet.pool.getCryptoKey());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();

        // enqueue runs the callback on an OkHttp background thread, so parsing and the adapter
        // update happen off the caller's thread.
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<statsMiner>() {
                    }.getType();
                    // A missing body, a read error or malformed JSON ends in the catch below; an
                    // invalid reply is simply not parsed, and the adapter is refreshed in both
                    // cases.
                    statsMiner objResp = gson.fromJson(response.body().string(), type);

                    if (objResp.isValid()) {
                        parseWalletStat(itemWallet, objResp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivityAdapter(itemWallet);
            }
        });
    }

    private void parseWalletStat(mWallet itemWallet, statsMiner objResp) {
        itemWallet.requestTime = libDate.getCurrentTimeInLong();
        // The last share time becomes the wallet's last-update mark, while the request time comes
        // from the local clock.
        itemWallet.lastUpdated = objResp.sharesStatusStats.getLastShareDt();

        // Reported hashrate is used only when the provider flag and the pool setting both ask for
        // it; otherwise the current hashrate is shown.
        if (reportedHashrateAsReference) {
            if (this.wallet.pool.getPoolReported()) {
                itemWallet.minerHashRate = computeHashRate(objResp.getReportedHashrate());
            } else {
                itemWallet.minerHashRate = computeHashRate(objResp.getCurrentHashrate());
            }
        } else {
            itemWallet.minerHashRate = computeHashRate(objResp.getCurrentHashrate());
        }

        itemWallet.minerWorker = objResp.getWorkerCount();
        itemWallet.minerWorkerDied = objResp.getWorkerOfflineCount();
    }

    private void getWalletStatBalance(final mWallet itemWallet) {
        String url = String.format("%s/stats/miner/:miner/:coin/billing-acc", this.wallet.pool.getPoolApi()).replace(":miner", getWalletAddress()).replace(":coin", this.wallet.pool.getCryptoKey());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();

        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<statsMinerBillingAcc>() {
                    }.getType();
                    statsMinerBillingAcc objResp = gson.fromJson(response.body().string(), type);

                    if (objResp.isValid()) {
                        parseWalletStatBalance(itemWallet, objResp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivityAdapter(itemWallet);
            }
        });
    }

    private void parseWalletStatBalance(mWallet itemWallet, statsMinerBillingAcc objResp) {
        // Math.abs makes the unpaid total positive before cryptoConvert turns it into coin units
        // with the pool's crypto divisor.
        itemWallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(objResp.getTotalUnPaid()), this.wallet.pool.getCryptoDiv());
    }

    private void getStatsMiner() {
        // Same endpoint as getWalletStat; here failure and success both end in updateActivity, one
        // call per request.
        String url = String.format("%s/stats/miner/:miner/:coin", this.wallet.pool.getPoolApi()).replace(":miner", getWalletAddress()).replace(":coin", this.wallet.pool.getCryptoKey());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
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
                    Type type = new TypeToken<statsMiner>() {
                    }.getType();
                    statsMiner objResp = gson.fromJson(response.body().string(), type);

                    if (objResp.isValid()) {
                        parseStatsMiner(objResp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseStatsMiner(statsMiner objResp) {
        // Fills the current worker summary from the miner reply: last share time, the three
        // hashrates and the valid, invalid and stale share counts.
        curProvider.requestTime = libDate.getCurrentTimeInLong();

        curProvider.setStatisticTime(objResp.sharesStatusStats.getLastShareDt());
        curProvider.curWorker.setLastSeenShares(objResp.sharesStatusStats.getLastShareDt());

        curProvider.curWorker.setReportedHashrate(computeHashRate(objResp.getReportedHashrate()));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(objResp.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(objResp.getAverageHashrate()));

        curProvider.curWorker.setValidShares(objResp.sharesStatusStats.getValid());
        curProvider.curWorker.setInvalidShares(objResp.sharesStatusStats.getInvalid());
        curProvider.curWorker.setStaleShares(objResp.sharesStatusStats.getStale());

        curProvider.setWorkersCount(objResp.getWorkerCount());
        // Active count is set to the full worker count here; parseMinerWorkers sets it from each
        // worker's online flag instead.
        curProvider.setWorkersActiveCount(objResp.getWorkerCount());
        curProvider.setWorkersDiedCount(objResp.getWorkerOfflineCount());

        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // Pool stats are requested only from here, after a valid miner reply; threadMinerInfo
        // counted this request in advance.
        getStatsPool();
    }

    private void getStatsPool() {
        String url = String.format("%s/stats/pool", this.wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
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
                    Type type = new TypeToken<statsPool>() {
                    }.getType();
                    statsPool objResp = gson.fromJson(response.body().string(), type);

                    if (objResp.isValid()) {
                        parseStatsPool(objResp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseStatsPool(statsPool objResp) {
        // Picks the pool entry for this coin; with no entry nothing is updated and earlier values
        // remain.
        statsPool.mStats item = objResp.getCoinStats(this.wallet.pool.cryptoKey);
        if (item == null) {
            return;
        }

        double curHash = getHashrateByUserPref();
        // Per-minute earnings scale the pool's expected 24-hour reward by dividing by 1440 minutes
        // and multiplying by curHash / 100000000. With a reward of 2.0 and curHash of 500000000
        // the factor is 5, so coinPerMin is 2.0 / 1440 * 5, about 0.00694.
        double multMhsToKhs = curHash / 100000000;
        double totalRewardPerDay = item.getExpectedReward24H();

        //-- Minute
        curProvider.setCoinPerMin((totalRewardPerDay / (24 * 60)) * multMhsToKhs);

        // Same per-minute figure times the pool's exchange rate; this reply gives no BTC rate, so
        // that one is set to zero.
        curProvider.setUsdPerMin((totalRewardPerDay / (24 * 60)) * multMhsToKhs * item.getExchangeRates());
        curProvider.setBtcPerMin(0.0);

        curProvider.setMinPayout(item.getThreshold());

        //-- pool
        curProvider.pools.poolHashRate = item.getHashrate();
        // The blocks-found count divided by 24.0 gives a per-hour figure in floating point; the
        // same count is also stored as lastBlockMinedNumber, and fields this reply lacks are set
        // to -1.
        curProvider.pools.blocksPerHour = (item.getBlocksFound() / 24.0);
        curProvider.pools.poolActiveWorkers = -1;
        curProvider.pools.poolActiveMiners = -1;
        curProvider.pools.lastBlockMinedNumber = item.getBlocksFound();
        curProvider.pools.lastBlockMinedTime = -1;

        // The coin, USD and BTC conversion is computed only while convCoinPerBtc is not yet
        // positive.
        if (curProvider.convCoinPerBtc <= 0) {
            curProvider.setComputeCoinUsdBtcConvertion();
        }
    }

    private void getStatsMinerBilling() {
        // Same billing endpoint as getWalletStatBalance, but the unpaid amount goes into
        // curProvider.
        String url = String.format("%s/stats/miner/:miner/:coin/billing-acc", this.wallet.pool.getPoolApi()).replace(":miner", getWalletAddress()).replace(":coin", this.wallet.pool.getCryptoKey());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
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
                    Type type = new TypeToken<statsMinerBillingAcc>() {
                    }.getType();
                    statsMinerBillingAcc objResp = gson.fromJson(response.body().string(), type);

                    if (objResp.isValid()) {
                        parseStatsMinerBilling(objResp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseStatsMinerBilling(statsMinerBillingAcc objResp) {
        // Same absolute-value and divisor conversion as parseWalletStatBalance.
        curProvider.setUnpaidBalance(cryptoConvert.valueToCoin(Math.abs(objResp.getTotalUnPaid()), this.wallet.pool.getCryptoDiv()));
    }

    private void getMinerWorkers() {
        // Per-worker stats come back as a map keyed by worker name.
        String url = String.format("%s/stats/miner/:miner/:coin/workers", this.wallet.pool.getPoolApi()).replace(":miner", getWalletAddress()).replace(":coin", this.wallet.pool.getCryptoKey());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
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
                    Type type = new TypeToken<minerWorkers>() {
                    }.getType();
                    minerWorkers objResp = gson.fromJson(response.body().string(), type);

                    if (objResp.isValid()) {
                        parseMinerWorkers(objResp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerWorkers(minerWorkers objResp) {
        // The list is rebuilt from scratch on each reply, so workers absent from the reply
        // disappear.
        curProvider.dataWorkers.clear();

        int countActive = 0;
        int callOffline = 0;
        // Each map key becomes the worker name, and each online flag puts the worker in either the
        // active or the offline tally.
        for (Map.Entry<String, minerWorkers.mWorker> entry : objResp.getWorkers().entrySet()) {
            final String workerName = entry.getKey();
            minerWorkers.mWorker obj = entry.getValue();

            mWorker itemWorker = new mWorker(this.wallet.pool.getCryptoKey());
            itemWorker.workerName = workerName;
            itemWorker.setHaveOnlineWorkerInfo(true);

            //-- online | offline
            itemWorker.setIsOnline(obj.getOnlineStatus());
            if (obj.getOnlineStatus()) {
                countActive++;
            } else {
                callOffline++;
            }

            //-- -- share
            itemWorker.setLastSeenShares(obj.getSharesStatusStats().getLastShareDt());
            itemWorker.setValidShares(obj.getSharesStatusStats().getValid());
            itemWorker.setStaleShares(obj.getSharesStatusStats().getStale());
            itemWorker.setInvalidShares(obj.getSharesStatusStats().getInvalid());

            itemWorker.setReportedHashrate(computeHashRate(obj.getReportedHashrate()));
            itemWorker.setCurrentHashrate(computeHashRate(obj.getCurrentHashrate()));
            itemWorker.setAverageHashrate(computeHashRate(obj.getAverageHashrate()));

            curProvider.dataWorkers.add(itemWorker);
        }

        // Sorted by mWorker's natural ordering; the counts then replace those set from miner
        // stats, with the total being active plus offline, so 3 online and 1 offline give 4.
        Collections.sort(curProvider.dataWorkers);
        curProvider.setWorkersCount(countActive + callOffline);
        curProvider.setWorkersActiveCount(countActive);
        curProvider.setWorkersDiedCount(callOffline);
    }

    private void getMinerPayouts() {
        // Up to 100 miner-reward payouts, newest first because of sortBy=-createdAt;
        // parseMinerPayouts relies on that order.
        String url = String.format("%s/payouts/find?limit=100&offset=0&userAddress=:miner&coin=:coin&sortBy=-createdAt&type=miner_reward", this.wallet.pool.getPoolApi()).replace(":miner", getWalletAddress()).replace(":coin", this.wallet.pool.getCryptoKey());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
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
                    Type type = new TypeToken<minerPayouts>() {
                    }.getType();
                    minerPayouts objResp = gson.fromJson(response.body().string(), type);

                    if (objResp.isValid()) {
                        parseMinerPayouts(objResp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Format for second-precision UTC timestamps, used by computeNextPayment; the next constant
     * adds milliseconds.
     */
    public final static String HIVEON_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public final static String HIVEON_UTC_PAYOUT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private void parseMinerPayouts(minerPayouts objResp) {
        // Payouts are rebuilt from scratch each reply, and amounts are summed in coin units after
        // conversion.
        curProvider.dataPayouts.clear();
        int totalPayout = objResp.getDataCount();

        //-- -- Prepare duration
        double payTotalAmount = 0;
        // Both durations start at -1. The total therefore stays -1 with fewer than two payouts.
        // With more, it is the sum of the gaps, for example 86400 + 86400 = 172800.
        long payDuration = -1;
        long payTotalDuration = -1;

        for (int i = 0; i < totalPayout; i++) {
            minerPayouts.mItems obj = objResp.getData(i);

            mPayout itemPayout = new mPayout();

            itemPayout.amount = cryptoConvert.valueToCoin(obj.getAmount(), this.wallet.pool.getCryptoDiv());
            itemPayout.txHash = obj.getTxHash();
            itemPayout.paidOn = obj.getCreateAt();

            //-- compute duration
            if (i < (totalPayout - 1)) {
                // Entries run newest first, so the next index is the older payout; createdAt is
                // divided by 1000 into seconds, so 172800000 minus 86400000 gives 86400.
                minerPayouts.mItems prevPayout = objResp.getData(i + 1);
                payDuration = (obj.getCreateAt() - prevPayout.getCreateAt()) / 1000;
                payTotalDuration = Math.max(payTotalDuration, 0) + payDuration;
            } else {
                // The oldest entry has no earlier payout to compare with, so its duration is -1.
                payDuration = -1;
            }

            itemPayout.setDuration(payDuration);
            payTotalAmount += itemPayout.amount;

            curProvider.dataPayouts.add(itemPayout);
        }

        // With an empty list the total amount stays 0 and the total duration stays -1.
        curProvider.setPayoutTotalDuration(payTotalDuration);
        curProvider.setPayoutTotalAmount(payTotalAmount);
    }

    /*
        This is only supported for ethermine interface (ONLY ethereum classic)
     */
    private void getNetworkInfo() {
        // Fixed network-stats endpoint, not built from the pool's base URL; the reply type is
        // shared with the bitfly provider package.
        String url = String.format("https://api-etc.ethermine.org/networkStats");
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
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
                    Type type = new TypeToken<networkStats>() {
                    }.getType();
                    networkStats objResp = gson.fromJson(response.body().string(), type);

                    if (objResp.isValid()) {
                        parseNetworkInfo(objResp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseNetworkInfo(networkStats objResp) {
        // Takes the larger of the two block-time values the reply offers.
        curProvider.pools.networkBlockTime = Math.max(objResp.data.getBlockTime(), objResp.data.getBlocktime());
        curProvider.pools.networkDifficulty = objResp.data.getDifficulty();
        curProvider.pools.networkHashrate = objResp.data.getHashrate();
    }

    private void getMinerHashrateChart(final String targetWorkerName) {
        // window=10m with limit=144 covers 1440 minutes, one day of ten-minute points; an empty
        // worker name leaves worker= blank and asks for the whole miner.
        String url = String.format("%s/stats/hashrates?minerAddress=:miner&coin=:coin&window=10m&limit=144&offset=0&worker=:worker", this.wallet.pool.getPoolApi()).replace(":miner", getWalletAddress()).replace(":coin", this.wallet.pool.getCryptoKey()).replace(":worker", targetWorkerName);
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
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
                    Type type = new TypeToken<minerHashrates>() {
                    }.getType();
                    minerHashrates objResp = gson.fromJson(response.body().string(), type);

                    if (objResp.isValid()) {
                        parseMinerHashrateChart(targetWorkerName, objResp);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerHashrateChart(String targetWorkerName, minerHashrates objResp) {
        // The four hashrate series are cleared together and refilled in step, so index i refers to
        // the same sample in each.
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();

        // -- sort data
        objResp.sortData();

        for (int i = 0; i < objResp.getItemSize(); i++) {
            minerHashrates.mItem obj = objResp.getItem(i);

            // Timestamps go from milliseconds to seconds, and hashrates are narrowed to float for
            // the chart lists.
            curProvider.historyTime.add((obj.getTimestamp() / 1000));
            curProvider.historyReported.add((float) computeHashRate(obj.getReportedHashrate()));
            curProvider.historyCurrent.add((float) computeHashRate(obj.getCurrentHashrate()));
            curProvider.historyAverage.add((float) computeHashRate(obj.getAverageHashrate()));
        }
        // -- worker count chart only for the whole miner
        if (targetWorkerName.trim().isEmpty() == true) {
            getMinerWorkerChart(targetWorkerName);
        } else {
            getMinerSharesChart(targetWorkerName);
        }
    }

    private void getMinerWorkerChart(final String targetWorkerName) {
        String url = String.format("%s/stats/workers-count?minerAddress=:miner&coin=:coin&window=10m&limit=144&offset=0&worker=:worker", this.wallet.pool.getPoolApi()).replace(":miner", getWalletAddress()).replace(":coin", this.wallet.pool.getCryptoKey()).replace(":worker", targetWorkerName);
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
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
                    Type type = new TypeToken<minerWorkersCount>() {
                    }.getType();
                    minerWorkersCount objResp = gson.fromJson(response.body().string(), type);

                    if (objResp.isValid()) {
                        parseMinerWorkerChart(targetWorkerName, objResp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerWorkerChart(String targetWorkerName, minerWorkersCount objResp) {
        // -- only keep worker history when it lines up with the hashrate history
        if (curProvider.historyTime.size() == objResp.getItemSize()) {

            // -- sort data
            objResp.sortData();

            for (int i = 0; i < objResp.getItemSize(); i++) {
                minerWorkersCount.mItem obj = objResp.getItem(i);

                curProvider.historyWorker.add(obj.getWorkerCount());
            }
        }
        // The shares chart is requested whether or not the worker history was kept, so this chain
        // always ends with shares.
        getMinerSharesChart(targetWorkerName);
    }

    private void getMinerSharesChart(final String targetWorkerName) {
        String url = String.format("%s/stats/shares?minerAddress=:miner&coin=:coin&window=10m&limit=144&offset=0&worker=:worker", this.wallet.pool.getPoolApi()).replace(":miner", getWalletAddress()).replace(":coin", this.wallet.pool.getCryptoKey()).replace(":worker", targetWorkerName);
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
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
                    Type type = new TypeToken<minerShares>() {
                    }.getType();
                    minerShares objResp = gson.fromJson(response.body().string(), type);

                    if (objResp.isValid()) {
                        parseMinerShareChart(targetWorkerName, objResp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerShareChart(String targetWorkerName, minerShares objResp) {
        // Shares keep their own time series, filled after sorting from each item's last-share time
        // in seconds.
        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();

        objResp.sortData();

        for (int i = 0; i < objResp.getItemSize(); i++) {
            mSharesStatusStats obj = objResp.getItem(i);

            curProvider.historyTimeShare.add((obj.getLastShareDt() / 1000));
            curProvider.historyValid.add(obj.getValid());
            curProvider.historyInvalid.add(obj.getInvalid());
            curProvider.historyStale.add(obj.getStale());
        }
    }
}
