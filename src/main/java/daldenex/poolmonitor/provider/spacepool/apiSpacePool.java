/*
 * Polls the pool's REST endpoints with OkHttp and turns the JSON into this app's wallet, worker,
 * payout and pool figures. Each thread entry point resets per-run state and counts each request in
 * total_api_for_update before enqueuing an asynchronous call. Each callback decodes the body with
 * Gson into a response model and, if isValid passes, a parse method writes either into the given
 * mWallet or into the shared curProvider. Miner-side callbacks end in updateActivity, and
 * wallet-side responses end in updateActivityAdapter. parseStatsMiner starts further requests, so
 * one miner refresh can grow to five calls. Farm size in bytes serves as the hashrate and passes
 * through computeHashRate unchanged.
 */
package daldenex.poolmonitor.provider.spacepool;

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

public class apiSpacePool extends baseProvider {


    public apiSpacePool(baseCrypto base, mWallet provider) {
        super(base, provider);
        initPoolVariable(provider);
    }

    public apiSpacePool(processLoop base, mWallet provider) {
        super(base, provider);
        initPoolVariable(provider);
    }

    /**
     * Has an empty body; both constructors call it after the base constructor, so pool-specific
     * setup placed here runs whichever constructor is used.
     */
    public void initPoolVariable(mWallet provider) {

    }

    @Override
    public void threadWalletStat(mWallet provider) {
        // Clears the wallet's previous data first; the two requests then run concurrently, may
        // finish in either order and write separate fields (balance, hashrate and times versus
        // worker counts).
        initThreadVariable();
        provider.clearData();

        total_api_for_update++;
        getWalletStat(provider);

        total_api_for_update++;
        getWalletWorkerCount(provider);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();

        // coinHistory is created before any request, keyed on the pool's first crypto key;
        // parseStatsMiner reads it through isValid when the farm response arrives.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        // Three requests start together; when the farm response arrives, parseStatsMiner counts
        // and sends up to two more.
        total_api_for_update++;
        getStatsMiner();
        total_api_for_update++;
        getWorkerCount();
        total_api_for_update++;
        getMinerRounds();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();

        total_api_for_update++;
        getNetworkAndPoolStats();
        total_api_for_update++;
        getPoolRounds();

        // Expects curProvider.coinHistory to be set already, as threadMinerInfo does.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        // Reuses the partials request, which also refreshes the share totals and worker counts on
        // curWorker.
        total_api_for_update++;
        getWorkerCount();
    }

    @Override
    public void threadWorkerDetails(String worker_name) {

    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update++;
        getMinerPayouts();
    }


    private void getWalletStat(final mWallet provider) {
        // Formats the pool base, then replaces the :miner placeholder with the URI-encoded wallet
        // address, so characters in the address cannot break the path.
        String url = String.format("%s/farms/:miner",
                wallet.pool.getPoolApi())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException ignored) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson json = new Gson();
                    Type _type = new TypeToken<minerFarms>() {
                    }.getType();

                    // A malformed body or a null decode result throws inside the try, is only
                    // printed and skips parsing; the adapter is still refreshed below.
                    minerFarms response_json = json.fromJson(response.body().string(), _type);
                    if (response_json.isValid())
                        parseWalletStat(provider, response_json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(provider);
            }
        });
    }

    private void parseWalletStat(mWallet provider, minerFarms response_json) {
        // Must run before getLatestSpace, which reads the space list decoded from the nested stats
        // text.
        response_json.parseExtraStatsJSON();
        provider.requestTime = libDate.getCurrentTimeInLong();

        // With no space entries this is a fresh mSpace of date 0 and size 0, so both the hashrate
        // and lastUpdated become 0.
        minerFarms.mSpace space = response_json.getLatestSpace();
        provider.minerHashRate = computeHashRate(space.getSizeInBytes());

        provider.minerBalance = cryptoConvert.valueToCoin(response_json.getBalance(), wallet.pool.getCryptoDiv());
        // The entry date is scaled by 1000 into lastUpdated, e.g. 1,700 becomes 1,700,000.
        provider.lastUpdated = space.getDate() * 1000L;
    }


    private void getWalletWorkerCount(final mWallet provider) {
        String url = String.format("%s/farms/:miner/partials",
                wallet.pool.getPoolApi())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException ignored) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson json = new Gson();
                    Type _type = new TypeToken<minerPartials>() {
                    }.getType();

                    minerPartials response_json = json.fromJson(response.body().string(), _type);
                    if (response_json.isValid())
                        parseWalletWorkerCount(provider, response_json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(provider);
            }
        });
    }

    private void parseWalletWorkerCount(mWallet provider, minerPartials response_json) {
        int count_worker_online = 0;
        ArrayList<minerPartials.mHarvest> entry = response_json.createWorkersData();
        int count_worker = entry.size();

        for (int a = 0; a < count_worker; a++) {
            minerPartials.mHarvest harvest = entry.get(a);
            // A throwaway worker is built only to reuse mWorker.isOffline on the last submission
            // time; it is not stored anywhere.
            mWorker worker = new mWorker(provider.pool.getCryptoKey());
            worker.lastSeenShares = harvest.getLastSubmission();
            if (!worker.isOffline()) {
                count_worker_online++;
            }
        }

        provider.minerWorker = count_worker_online;
        // Offline count is the remainder, e.g. 5 harvesters with 3 online gives 2.
        provider.minerWorkerDied = count_worker - count_worker_online;
    }


    private void getStatsMiner() {
        // Same farm request as getWalletStat, but the result fills the shared curProvider and its
        // charts; both callback paths call updateActivity.
        String url = String.format("%s/farms/:miner",
                wallet.pool.getPoolApi())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException ignored) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson json = new Gson();
                    Type _type = new TypeToken<minerFarms>() {
                    }.getType();

                    minerFarms response_json = json.fromJson(response.body().string(), _type);
                    if (response_json.isValid())
                        parseStatsMiner(response_json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseStatsMiner(minerFarms response_json) {
        response_json.parseExtraStatsJSON();
        curProvider.requestTime = libDate.getCurrentTimeInLong();

        // Re-initialises curWorker for the pool's crypto key before filling it; reported hashrate
        // gets -1 because the farm data carries none.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setReportedHashrate(computeHashRate(-1));

        curProvider.unpaidBalance = cryptoConvert.valueToCoin(response_json.getBalance(),
                wallet.pool.getCryptoDiv());
        curProvider.setMinPayout(cryptoConvert.valueToCoin(response_json.getMinPayout(),
                wallet.pool.getCryptoDiv()));

        // moving average window size in chart entries
        final int HISTORY_AVERAGE_HOUR = 12;
        // The five chart series are cleared together so their indices stay aligned; this method
        // never refills historyReported or historyWorker.
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();
        double avg = 0;
        {

            double sum = 0;
            int count = 0;

            // Each step adds the newest entry and, from the thirteenth on, subtracts the entry 12
            // back, so count stops at 12 and avg is a trailing mean over at most 12 entries. Sizes
            // 2, 4, 6 give averages 2, 3, 4. An empty list leaves avg at 0.
            ArrayList<minerFarms.mSpace> entry = response_json.getChartHashrate();
            for (int a = 0, loop_size = entry.size(); a < loop_size; a++) {
                minerFarms.mSpace current_space = entry.get(a);
                sum += (float) current_space.getSizeInBytes();

                if (a >= HISTORY_AVERAGE_HOUR) {
                    minerFarms.mSpace past_space = entry.get(a - HISTORY_AVERAGE_HOUR);
                    sum -= past_space.getSizeInBytes();
                } else {
                    count++;
                }
                // count is at least 1 here because the first pass increments it before dividing.
                avg = (sum / count);

                curProvider.historyTime.add(current_space.getDate());
                curProvider.historyCurrent.add((float) current_space.getSizeInBytes());
                curProvider.historyAverage.add((float) computeHashRate(avg));
            }

            curProvider.curWorker.setAverageHashrate(computeHashRate(avg));
        }

        {
            // The current hashrate and last-seen time come from the newest entry, since the list
            // is sorted ascending by date; the average is the final trailing mean from the loop.
            minerFarms.mSpace current_space = response_json.getLatestSpace();
            curProvider.curWorker.setCurrentHashrate(computeHashRate(current_space.getSizeInBytes()));
            curProvider.curWorker.setAverageHashrate(computeHashRate(avg));
            curProvider.curWorker.setLastSeenShares(current_space.getDate());
        }

        // Sets the user's preferred hashrate as the reference for reward estimates; the history
        // and pool-stats requests are chained from here, after the farm data has arrived.
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        if(curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }

        // threadNetworkAndPoolInfo also sends this request directly, so the pool figures can be
        // refreshed from either path.
        total_api_for_update++;
        getNetworkAndPoolStats();
    }

    private void getWorkerCount() {
        // The partials response replaces dataWorkers and the share totals on curWorker; both
        // callback paths call updateActivity.
        String url = String.format("%s/farms/:miner/partials",
                wallet.pool.getPoolApi())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException ignored) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson json = new Gson();
                    Type _type = new TypeToken<minerPartials>() {
                    }.getType();

                    minerPartials response_json = json.fromJson(response.body().string(), _type);
                    if (response_json.isValid())
                        parseWorkerCount(response_json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseWorkerCount(minerPartials response_json) {

        ArrayList<minerPartials.mHarvest> entry = response_json.createWorkersData();
        // Cleared before filling, so an empty entry list leaves no workers, zero totals and a
        // statisticTime of 0.
        curProvider.dataWorkers.clear();

        long latest_update = 0;
        int total_valid = 0;
        int total_invalid = 0;
        int count_worker = entry.size();
        int count_worker_online = 0;
        for (int a = 0; a < count_worker; a++) {
            minerPartials.mHarvest current_harvest = entry.get(a);

            // Tracks the newest submission across harvesters, starting from 0.
            if (latest_update <= current_harvest.getLastSubmission()) {
                latest_update = current_harvest.getLastSubmission();
            }

            mWorker current_worker = new mWorker(wallet.pool.getCryptoKey());
            current_worker.workerName = current_harvest.getName();
            current_worker.setValidShares(current_harvest.getValid());
            // Stale shares and all three hashrates are set to -1 here, so online status depends
            // only on the last submission time.
            current_worker.setStaleShares(-1);
            current_worker.setInvalidShares(current_harvest.getInvalid());
            current_worker.setReportedHashrate(computeHashRate(-1));
            current_worker.setCurrentHashrate(computeHashRate(-1));
            current_worker.setAverageHashrate(computeHashRate(-1));
            current_worker.setLastSeenShares(current_harvest.getLastSubmission());
            current_worker.setHaveOnlineWorkerInfo(false);
            if (!current_worker.isOffline()) {
                count_worker_online++;
            }
            total_valid += current_harvest.getValid();
            total_invalid += current_harvest.getInvalid();

            curProvider.dataWorkers.add(current_worker);
        }
        // Sorts by mWorker's own ordering after all entries are added.
        Collections.sort(curProvider.dataWorkers);


        {
            // Totals are sums across harvesters, e.g. valid counts of 40 and 60 give 100.
            curProvider.curWorker.setValidShares(total_valid);
            curProvider.curWorker.setStaleShares(-1);
            curProvider.curWorker.setInvalidShares(total_invalid);
            curProvider.workersActive = count_worker_online;
            curProvider.workersCount = count_worker;
            curProvider.workersDied = count_worker - count_worker_online;
            curProvider.statisticTime = latest_update;
            curProvider.curWorker.setLastSeenShares(latest_update);
        }
    }


    private void getMinerPayouts() {
        // The transactions endpoint feeds the payout list; both callback paths call
        // updateActivity.
        String url = String.format("%s/farms/:miner/transactions",
                wallet.pool.getPoolApi())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException ignored) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson json = new Gson();
                    Type _type = new TypeToken<minerTransactions>() {
                    }.getType();

                    minerTransactions response_json = json.fromJson(response.body().string(), _type);
                    if (response_json.isValid())
                        parseMinerPayouts(response_json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    public static final double TiByte = (double) (1024L * 1024L * 1024L * 1024L); // 1099511627776
    /**
     * Adds a 0x prefix unless one is present, e.g. "ab12" becomes "0xab12" and "0xab12" is kept.
     */
    private String getTxAddress(String txId) {
        return (txId.startsWith("0x")? txId : "0x" + txId);
    }

    private void parseMinerPayouts(minerTransactions response_json) {

        curProvider.dataPayouts.clear();
        final int count_tx = response_json.getPaymentSize();
        long payment_duration = 0;
        double payment_amount = 0;
        for (int a = 0; a < count_tx; a++) {
            minerTransactions.mPayout current_payout = response_json.getPayout(a);

            long duration = -1;
            // Duration is the gap to the following entry, e.g. paidOn 1,000,000 and 400,000 give
            // 600 seconds. The final entry has no successor, keeps -1 and adds nothing to the
            // total.
            if (a < (count_tx - 1)) {
                minerTransactions.mPayout next_payout = response_json.getPayout(a + 1);
                duration = (current_payout.getPaidOn() - next_payout.getPaidOn()) / 1000L; // ms to seconds
                payment_duration += duration;
            }

            mPayout data_payout = new mPayout();
            data_payout.amount = cryptoConvert.valueToCoin(current_payout.getAmount(), wallet.pool.getCryptoDiv());
            data_payout.txHash = getTxAddress(current_payout.getTxHash());
            data_payout.paidOn = current_payout.getPaidOn();
            data_payout.setDuration(duration);
            payment_amount += data_payout.amount;
            curProvider.dataPayouts.add(data_payout);
        }
        // payment_duration sums the n-1 gaps, while payment_amount sums all n amounts.
        curProvider.setPayoutTotalDuration(payment_duration);
        curProvider.setPayoutTotalAmount(payment_amount);
    }


    private void getMinerRounds() {
        String url = String.format("%s/farms/:miner/rounds",
                wallet.pool.getPoolApi())
                .replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException ignored) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson json = new Gson();
                    Type _type = new TypeToken<minerRounds>() {
                    }.getType();

                    minerRounds response_json = json.fromJson(response.body().string(), _type);
                    if (response_json.isValid())
                        parseMinerRounds(response_json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerRounds(minerRounds response_json) {
        // historyValid, historyInvalid and historyStale are cleared but not refilled here, so
        // their series stay empty for this pool.
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();

        final int count_round = response_json.getRoundSize();
        for (int a = 0; a < count_round; a++) {
            minerRounds.mMinerRound round = response_json.getRound(a);

            // One point per round: the credited date and the miner's share, cast to float for
            // charting.
            curProvider.historyTimeShare.add(round.getCreditedDate());
            curProvider.historyShare.add((float) round.getShare());
        }
    }


    private void getNetworkAndPoolStats() {
        // A pool-wide endpoint that takes no miner placeholder.
        String url = String.format("%s/pool", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException ignored) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson json = new Gson();
                    Type _type = new TypeToken<poolStats>() {
                    }.getType();

                    poolStats response_json = json.fromJson(response.body().string(), _type);
                    if (response_json.isValid())
                        parseNetworkAndPoolStats(response_json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseNetworkAndPoolStats(poolStats response_json) {

        curProvider.pools.networkBlockTime = response_json.getEstimatedTimeToWinSeconds();
        // Difficulty and the active worker count are set to -1, as this response does not provide
        // them.
        curProvider.pools.networkDifficulty = -1.0;
        curProvider.pools.networkHashrate = response_json.getNetworkHashrate();
        curProvider.pools.poolHashRate = response_json.getPoolHashrate();
        curProvider.pools.poolActiveMiners = response_json.getMinersTotal();
        curProvider.pools.poolActiveWorkers = -1;

        // blocksPerHour holds the block reward, converted with the pool's divisor; the estimate
        // below multiplies it by the 24-hour block count.
        curProvider.pools.blocksPerHour = cryptoConvert.valueToCoin(response_json.getBlockReward(), wallet.pool.getCryptoDiv());


        double hashrate_reference = getHashrateByUserPref();
        double blocks_found = (double) response_json.last24HourStats.getBlocksFound();
        // The day's pool reward is scaled by the user's share of pool hashrate and divided into
        // minutes. E.g. 48 blocks × 1.75 × (10 / 1000) = 0.84 per day, and 0.84 / 1440 ≈ 0.000583
        // per minute. A zero pool hashrate yields an infinite or NaN value in double arithmetic.
        double coin_per_min = blocks_found * curProvider.pools.blocksPerHour * (hashrate_reference / curProvider.pools.poolHashRate) / 24 / 60;
        curProvider.setCoinPerMin(coin_per_min);
    }

    private void getPoolRounds() {
        // A pool-wide rounds endpoint, used only to find the last mined block.
        String url = String.format("%s/rounds", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);

        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException ignored) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson json = new Gson();
                    Type _type = new TypeToken<poolRounds>() {
                    }.getType();

                    poolRounds response_json = json.fromJson(response.body().string(), _type);
                    if (response_json.isValid())
                        parsePoolRounds(response_json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parsePoolRounds(poolRounds response_json) {
        // An empty round list sets both last-block fields to -1; otherwise the first round in the
        // response is taken as the latest.
        if (response_json.getRoundSize() <= 0) {
            curProvider.pools.lastBlockMinedNumber = -1;
            curProvider.pools.lastBlockMinedTime = -1;
            return;
        }

        poolRounds.mRound round = response_json.getRound(0);
        curProvider.pools.lastBlockMinedNumber = round.getBlockNumber();
        curProvider.pools.lastBlockMinedTime = round.getBlockTime();
    }


    /**
     * Returns its input unchanged, so sizes in bytes are stored directly as hashrates and -1 stays
     * -1.
     */
    private double computeHashRate(double hashrate) {
        return hashrate;
    }

    /**
     * A SimpleDateFormat-style pattern with no zone field.
     */
    public static final String SPACEPOOL_HARVEST_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Returns the seconds until the unpaid balance reaches minimum_payout at the given per-minute
     * rate.
     */
    public static long computeNextPayment(double minimum_payout, double current_balance, double farm_size_per_min) {
        // A zero or negative rate cannot reach the threshold, so a fixed 120-day span of
        // 10,368,000 seconds is returned.
        if(farm_size_per_min <= 0) {
            // set to 120 days
            return (60L * 60L * 24L * 120L);
        }

        // Divides the remaining amount by the per-second rate, e.g. (0.01 − 0.004) / (0.0006 / 60)
        // = 600 seconds.
        double next_payment = (minimum_payout - current_balance) / (farm_size_per_min / 60D);
        // The cast applies to next_payment before the multiply, so the result is the value
        // truncated to whole seconds.
        long result = ((long) next_payment * 1000) / 1000;
        // A balance already above the minimum gives a negative time, which is clamped to 0.
        if(result < 0) {
            result = 0L;
        }

        return result;
    }
}
