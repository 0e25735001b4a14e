/*
 * Polls a mining pool's web API for one wallet and turns the JSON answers into the figures the app
 * shows: hashrates, balances, worker counts, payouts, hashrate history, pool and block data, and
 * earning rates. Each thread* entry point calls initThreadVariable, adds one to
 * total_api_for_update for every request it queues, and queues the requests on the OkHttp client,
 * so they run concurrently and finish in any order. Each response callback decodes the body with
 * Gson and hands the result to a matching parse method, most of them after a null or isValid
 * check, then reports back through updateActivity or updateActivityAdapter. The parse methods
 * write into the shared curProvider, or into a wallet passed in, and pick which coin's values to
 * read from the pool's crypto key: ZIL- keys, plain ETH or ETC, and any other key, for which a
 * second ZIL figure is also read. A static helper estimates the seconds left until the next payout
 * round.
 */
package daldenex.poolmonitor.provider.ezil;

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

/**
 * Works on the inherited wallet, curProvider, http_client, bdebug and total_api_for_update; no
 * request here is blocking, so each method only queues work and the parse methods run later on
 * OkHttp's callback threads.
 */
public class apiEzil extends baseProvider {
    /**
     * Factor applied by computeHashRate to every hashrate read from the pool; at 1 the values pass
     * through unchanged.
     */
    private double mult_hashrate = 1;
    /**
     * Whole-second UTC pattern used both for the time_from and time_to query values of the history
     * request and for parsing the reference instant in computeNextPayment.
     */
    public static final String EZIL_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * Same UTC pattern with a milliseconds field added.
     */
    public static final String EZIL_NEXT_ROUND_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String HTTP_TYPE = "https://";

    /**
     * Empty hook that both constructors call after the base constructor has run.
     */
    public void initPoolVariable(mWallet wallet) {}

    public apiEzil(baseCrypto currency, mWallet live_wallet) { super(currency,live_wallet); initPoolVariable(live_wallet); }

    public apiEzil(processLoop currentActivity, mWallet live_wallet) { super(currentActivity, live_wallet); initPoolVariable(live_wallet); }

    /**
     * Fills the wallet passed in, rather than curProvider, from three independent requests:
     * reported stats, balances and the worker list.
     */
    @Override
    public void threadWalletStat(mWallet p_wallet) {
        initThreadVariable();
        // Cleared before any request is queued; since responses arrive asynchronously, clearing
        // afterwards could wipe values a fast response had already written.
        p_wallet.clearData();
        // The counter is raised before each request is queued, so the count of expected answers is
        // in place before any callback can report one.
        total_api_for_update++; getWalletStat(p_wallet);
        total_api_for_update++; getWalletStatBalance(p_wallet);
        total_api_for_update++; getWalletWorkerCount(p_wallet);
    }

    /**
     * Chooses the coin whose price history is tracked and asks for exchange prices, then queues
     * the miner stats, balance, worker list, miner-wide hashrate chart and next-round requests.
     */
    @Override
    public void threadMinerInfo() {
        initThreadVariable();

        // ZIL- keys are split on the minus sign and pass both parts to the price lookup; ETH and
        // ETC pass the whole key; any other key tracks part 0 of the key.
        switch(wallet.pool.getCryptoKey())
        {
            case "ZIL-ETH":
            case "ZIL-ETC": {
                curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKeyWithMinusSeparator(0));
                // The first three arguments are the same in every branch: the primary and
                // secondary exchange target symbols and the exchanger key of baseCrypto.
                threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                        curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                        mCrypto.getCoinExchangerKey(baseCrypto),
                        wallet.pool.getCryptoKeyWithMinusSeparator(0),
                        wallet.pool.getCryptoKeyWithMinusSeparator(1));
                break;
            }
            case "ETH":
            case "ETC": {
                curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey());
                threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                        curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                        mCrypto.getCoinExchangerKey(baseCrypto),
                        mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));
                break;
            }
            default: {
                curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
                threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                        curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                        mCrypto.getCoinExchangerKey(baseCrypto),
                        mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));
                break;
            }
        }
        // getStatsMiner also triggers the calculator request from its parse step, so one more
        // request than the five counted here is issued.
        total_api_for_update++; getStatsMiner();
        total_api_for_update++; getBalanceMiner();
        total_api_for_update++; getWorkerMiner();
        // An empty worker name asks for the chart of the whole miner rather than one worker.
        total_api_for_update++; getWorkerHashrateChart("");
        total_api_for_update++; getCoin2NextRound();
    }

    /**
     * Refreshes only the miner stats and the worker list used by the worker overview.
     */
    @Override
    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update++; getStatsMiner();
        total_api_for_update++; getWorkerMiner();
    }

    /**
     * The worker name is passed straight into the history URL path, so a non-empty name limits the
     * chart to that worker.
     */
    @Override
    public void threadWorkerDetails(String p_worker_name) {
        initThreadVariable();
        total_api_for_update++; getWorkerHashrateChart(p_worker_name);
    }

    /**
     * Network statistics and block reward are only requested for the ETH, ETC and their +ZIL keys;
     * ZIL- keys and other keys match no case and only get pool info and history.
     */
    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();

        switch(wallet.pool.getCryptoKey()) {
            case "ETH+ZIL":
            case "ETH":
            {
                total_api_for_update++; getEtherChainStats();
                total_api_for_update++; getBlockReward();
                break;
            }
            case "ETC+ZIL":
            case "ETC":
            {
                total_api_for_update++; getNetworkEtcInfo();
                total_api_for_update++; getBlockReward();
                break;
            }
        }
        total_api_for_update++; getPoolInfo();
        // Reads the coinHistory that threadMinerInfo assigns; the history request is counted and
        // queued only when that object reports itself valid.
        if(curProvider.coinHistory.isValid())
            {total_api_for_update++;getWhattomineHistory(curProvider.coinHistory,getHashrateByUserPref());}
    }

    /**
     * Queues one payout request per coin: index 0 only for the ZIL-, ETH and ETC keys, and indices
     * 0 and 1 for any other key, filling dataPayouts and dataPayouts2 respectively.
     */
    @Override
    public void threadPayouts() {
        initThreadVariable();

        switch(wallet.pool.getCryptoKey()) {
            case "ZIL-ETC":
            case "ZIL-ETH":
            case "ETH":
            case "ETC": {
                total_api_for_update++; getMinerPayoutsV1(0);
                break;
            }
            default: {
                total_api_for_update++; getMinerPayoutsV1(0);
                total_api_for_update++; getMinerPayoutsV1(1);
                break;
            }
        }
    }

    /**
     * Scales a raw pool hashrate by mult_hashrate; for example 250000000 with a factor of 1 stays
     * 250000000.
     */
    private double computeHashRate(double p_value) { return (p_value * mult_hashrate); }

    /**
     * Reported stats for the passed wallet; the wallet address replaces the :miner placeholder
     * after formatting, so the address never goes through String.format.
     */
    private void getWalletStat(mWallet p_live_wallet)
    {
        String url = String.format("%sstats.%s/current_stats/:miner/reported", HTTP_TYPE, wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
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
                    final Type type = new TypeToken<minerStatsV1>() {
                    }.getType();
                    minerStatsV1 statsMinerV1 = gson.fromJson(response.body().string(), type);
                    // Only a response that passes isValid is parsed; a body that fails to decode
                    // throws and is caught below, leaving the wallet as cleared.
                    if (statsMinerV1.isValid()) {
                        parseWalletStat(p_live_wallet, statsMinerV1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs after any response, parsed or not, so the adapter is refreshed once per
                // answered request.
                updateActivityAdapter(p_live_wallet);
            }
        });
    }

    /**
     * Picks the per-coin entry that matches the key (the second minus-separated part for ZIL-
     * keys, part 0 otherwise) and copies its last share time and one hashrate into the wallet.
     */
    private void parseWalletStat(mWallet p_live_wallet, minerStatsV1 p_wallet_stats)
    {
        final minerStatsV1.mData miningCoin;
        switch(p_live_wallet.pool.getCryptoKey()) {
            case "ZIL-ETC":
            case "ZIL-ETH":
                miningCoin = p_wallet_stats.getMiningCoin(wallet.pool.getCryptoKeyWithMinusSeparator(1));
                break;
            default:
                miningCoin = p_wallet_stats.getMiningCoin(wallet.pool.getCryptoKey(0));
                break;
        }
        // Request time is stamped when the answer is parsed, not when the request was sent.
        p_live_wallet.requestTime = libDate.getCurrentTimeInLong();
        p_live_wallet.lastUpdated = miningCoin.getLastShared();
        // The user setting decides whether the reported or the current hashrate becomes the
        // wallet's hashrate; both are scaled by computeHashRate.
        if(reportedHashrateAsReference)
            {p_live_wallet.minerHashRate = computeHashRate(miningCoin.getReportedHashrate());}
        else
            {p_live_wallet.minerHashRate = computeHashRate(miningCoin.getCurrentHashrate());}
    }

    /**
     * Balance request for the passed wallet; it shares the billing endpoint with getBalanceMiner
     * but writes into the wallet instead of curProvider.
     */
    private void getWalletStatBalance(mWallet p_live_wallet)
    {
        String url = String.format("%sbilling.%s/balances/:miner", HTTP_TYPE, wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        final Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                call.cancel();
            }
            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<minerBalance>() {}.getType();
                    minerBalance statsMinerBalance = gson.fromJson(response.body().string(), type);
                    if (statsMinerBalance.isValid()) { parseWalletStatBalance(p_live_wallet, statsMinerBalance); }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivityAdapter(p_live_wallet);
            }
        });
    }

    /**
     * ZIL- keys store only the ZIL balance, ETH and ETC only the main-coin balance, and any other
     * key both, the ZIL part going to minerBalance2.
     */
    private void parseWalletStatBalance(mWallet p_live_wallet, minerBalance p_wallet_stats)
    {
        switch(wallet.pool.getCryptoKey()) {
            case "ZIL-ETC":
            case "ZIL-ETH":
                // Math.abs turns a negative balance into a positive amount before it is converted
                // with the pool's divisor.
                p_live_wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(p_wallet_stats.getZilBalance()), wallet.pool.getCryptoDiv());
                break;
            case "ETC":
            case "ETH":
                p_live_wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(p_wallet_stats.getMainBalance(p_live_wallet.pool.getCryptoKey(0))), wallet.pool.getCryptoDiv());
                break;
            default: {
                p_live_wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(p_wallet_stats.getMainBalance(p_live_wallet.pool.getCryptoKey(0))), wallet.pool.getCryptoDiv());
                p_live_wallet.minerBalance2 = cryptoConvert.valueToCoin(Math.abs(p_wallet_stats.getZilBalance()), wallet.pool.getCryptoDiv());
                break;
            }
        }
    }

    /**
     * Worker list for the passed wallet; only the counts of live and dead workers are kept.
     */
    private void getWalletWorkerCount(mWallet p_live_wallet)
    {
        String url = String.format("%sstats.%s/current_stats/:miner/workers", HTTP_TYPE, wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<ArrayList<minerWorker>>() {}.getType();
                    ArrayList<minerWorker> dataWorkers = gson.fromJson(response.body().string(), type);
                    // A null list, as Gson gives for an empty body, is skipped and the counts stay
                    // as cleared.
                    if (dataWorkers != null) { parseWalletWorkerCount(p_live_wallet, dataWorkers); }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivityAdapter(p_live_wallet);
            }
        });
    }

    /**
     * Counts workers as offline or active by their last share time; an empty list gives zero for
     * both counts.
     */
    private void parseWalletWorkerCount(mWallet p_live_wallet, ArrayList<minerWorker> p_miner_worker) {
        int workerMax = p_miner_worker.size();
        int rigCount = 0;
        int rigCountDead = 0;
        for (int i = 0; i < workerMax; i++) {
            minerWorker data = p_miner_worker.get(i);
            // A throwaway mWorker is built only so its isOffline rule can classify the last share
            // time; it is not stored.
            mWorker tempWorker = new mWorker(p_live_wallet.pool.getCryptoKey());
            tempWorker.lastSeenShares = data.getLastShareTime();
            if (tempWorker.isOffline()) { rigCountDead++; } else { rigCount++; }
        }
        p_live_wallet.minerWorker = rigCount;
        p_live_wallet.minerWorkerDied = rigCountDead;
    }

    /**
     * Reported stats for the miner shown in the app, parsed into curProvider.curWorker.
     */
    private void getStatsMiner()
    {
        String url = String.format("%sstats.%s/current_stats/:miner/reported", HTTP_TYPE, wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // The failure path also reports back, so a failed request is still accounted for.
                updateActivity();
            }
            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<minerStatsV1>() {}.getType();
                    minerStatsV1 statsMiner = gson.fromJson(response.body().string(), type);
                    // A valid answer leads to parseStatsMiner, which itself queues the calculator
                    // request.
                    if (statsMiner.isValid()) { parseStatsMiner(statsMiner); }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Copies the last share time and the reported, current and average hashrates of the matching
     * coin into curProvider, then uses the result to request earning estimates.
     */
    private void parseStatsMiner(minerStatsV1 p_miner_stats)
    {
        final minerStatsV1.mData miningCoin;
        // ZIL- keys read the coin entry named by the second minus-separated part, any other key
        // the one named by part 0.
        switch(wallet.pool.getCryptoKey()) {
            case "ZIL-ETC":
            case "ZIL-ETH":
                miningCoin = p_miner_stats.getMiningCoin(wallet.pool.getCryptoKeyWithMinusSeparator(1));
                break;
            default:
                miningCoin = p_miner_stats.getMiningCoin(wallet.pool.getCryptoKey(0));
                break;
        }

        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.setStatisticTime(miningCoin.getLastShared());
        curProvider.curWorker.setLastSeenShares(miningCoin.getLastShared());
        curProvider.curWorker.setReportedHashrate(computeHashRate(miningCoin.getReportedHashrate()));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(miningCoin.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(miningCoin.getAverageHashrate()));
        // Must run before getCoinCalcultor below, which sends getHashrateByUserPref as its
        // hashrate parameter.
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        // The counter is raised here, inside the callback and before its own updateActivity call,
        // so the number of outstanding requests never drops to zero while this chained request is
        // still to come.
        total_api_for_update++; getCoinCalcultor();
    }

    /**
     * Balance for the miner shown in the app, parsed into curProvider.
     */
    private void getBalanceMiner()
    {
        String url = String.format("%sbilling.%s/balances/:miner", HTTP_TYPE, wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<minerBalance>() {}.getType();
                    minerBalance statsMinerBalance = gson.fromJson(response.body().string(), type);
                    if (statsMinerBalance.isValid()) { parseBalanceMiner(statsMinerBalance); }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * ETH and ETC keep the main-coin balance and minimum payout, ZIL- keys the ZIL ones, and any
     * other key keeps both, the ZIL values in the second slots.
     */
    private void parseBalanceMiner(minerBalance p_miner_balance)
    {
        switch(wallet.pool.getCryptoKey()) {
            case "ETC":
            case "ETH":
                curProvider.setUnpaidBalance(cryptoConvert.valueToCoin(Math.abs(p_miner_balance.getMainBalance(wallet.pool.getCryptoKey(0))), wallet.pool.getCryptoDiv()));
                curProvider.setMinPayout(p_miner_balance.getMainMinPayout(wallet.pool.getCryptoKey(0)));
                break;
            case "ZIL-ETC":
            case "ZIL-ETH":
                curProvider.setUnpaidBalance(cryptoConvert.valueToCoin(Math.abs(p_miner_balance.getZilBalance()), wallet.pool.getCryptoDiv()));
                curProvider.setMinPayout(p_miner_balance.getZilMinPayout());
                break;
            default:
                curProvider.setUnpaidBalance(cryptoConvert.valueToCoin(Math.abs(p_miner_balance.getMainBalance(wallet.pool.getCryptoKey(0))), wallet.pool.getCryptoDiv()));
                // Both balances are converted with the same divisor, wallet.pool.getCryptoDiv().
                curProvider.setUnpaidBalance2(cryptoConvert.valueToCoin(Math.abs(p_miner_balance.getZilBalance()), wallet.pool.getCryptoDiv()));
                curProvider.setMinPayout(p_miner_balance.getMainMinPayout(wallet.pool.getCryptoKey(0)));
                curProvider.setMinPayout2(p_miner_balance.getZilMinPayout());
                break;
        }
    }

    private void getEarningMiner()
    {
        String url = String.format("%sbilling.%s/forecasts_with_hashrate/:miner", HTTP_TYPE, wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<minerEarning>() {}.getType();
                    minerEarning statsMinerEarning = gson.fromJson(response.body().string(), type);
                    if (statsMinerEarning.isValid()) { parseEarningMiner(statsMinerEarning); }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseEarningMiner(minerEarning p_miner_earning)
    {
        curProvider.setCoinPerMin(p_miner_earning.getMainEarningPerMinute(wallet.pool.getCryptoKey(0)));
    }

    /**
     * Worker list for the miner shown in the app; each worker becomes an mWorker in
     * curProvider.dataWorkers.
     */
    private void getWorkerMiner()
    {
        String url = String.format("%sstats.%s/current_stats/:miner/workers", HTTP_TYPE, wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<ArrayList<minerWorker>>() {}.getType();
                    ArrayList<minerWorker> minerWorkerDetails = gson.fromJson(response.body().string(), type);
                    if (minerWorkerDetails != null) { parseWorkerMiner(minerWorkerDetails); }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Rebuilds curProvider.dataWorkers from scratch and sets the total, active and offline worker
     * counts.
     */
    private void parseWorkerMiner(ArrayList<minerWorker> p_miner_worker)
    {
        // Cleared first so workers that vanished from the pool's list do not linger; an empty list
        // leaves no workers and all counts at zero.
        curProvider.dataWorkers.clear();
        int workerMax = p_miner_worker.size();
        int rigCount = 0;
        int rigCountDead = 0;
        for (int i = 0; i < workerMax; i++) {
            final minerWorker data = p_miner_worker.get(i);
            mWorker tempWorker = new mWorker(wallet.pool.getCryptoKey());
            tempWorker.setLastSeenShares(data.getLastShareTime());
            if (tempWorker.isOffline()) { rigCountDead++; } else { rigCount++; }
            // Share counts are not taken from this response; each is stored as -1.
            tempWorker.setValidShares(-1);
            tempWorker.setStaleShares(-1);
            tempWorker.setInvalidShares(-1);
            tempWorker.workerName = data.getWorker();
            tempWorker.setReportedHashrate(computeHashRate(data.getReportedHashrate()));
            tempWorker.setCurrentHashrate(computeHashRate(data.getCurrentHashrate()));
            tempWorker.setAverageHashrate(computeHashRate(data.getAverageHashrate()));
            curProvider.dataWorkers.add(tempWorker);
        }
        // Ordered by mWorker's own compareTo before the counts are published.
        Collections.sort(curProvider.dataWorkers);
        // The total is the sum of both counts, so it always equals the number of entries in the
        // list.
        curProvider.setWorkersCount(rigCount + rigCountDead);
        curProvider.setWorkersActiveCount(rigCount);
        curProvider.setWorkersDiedCount(rigCountDead);
    }

    private void getMinerPayouts() {
        String url = String.format("%sbilling.%s/withdrawals/:miner", HTTP_TYPE, wallet.pool.getPoolApi()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<minerPayouts>() {}.getType();
                    minerPayouts minerPayoutDetails = gson.fromJson(response.body().string(), type);
                    if (minerPayoutDetails != null) { parseMinerPayouts(minerPayoutDetails); }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseMinerPayouts(minerPayouts p_miner_payouts) {
        curProvider.dataPayouts.clear();
        double total = 0;
        long durationLast;
        long durationTotal = -1;
        int dataSize1 = p_miner_payouts.getCoinSize1(wallet.pool.getCryptoKey(0));
        ArrayList<minerPayouts.mPayout> tmpData1 = p_miner_payouts.getDataPayouts1(wallet.pool.getCryptoKey(0));
        durationLast = -1;
        for (int i = 0; i < dataSize1; i++) {
            minerPayouts.mPayout tmpPayout1 = tmpData1.get(i);
            if ((i + 1) < dataSize1) {
                minerPayouts.mPayout tmpPayout1next = tmpData1.get(i + 1);
                durationLast = (tmpPayout1.getCreateAt() - tmpPayout1next.getCreateAt()) / 1000;
                durationTotal = (i == 0 ? 0 : durationTotal) + durationLast;
            }
            mPayout data = new mPayout();
            data.amount = cryptoConvert.valueToCoin(tmpPayout1.getAmount(), wallet.pool.getCryptoDiv());
            data.txHash = tmpPayout1.getTxHash();
            data.paidOn = tmpPayout1.getCreateAt();
            data.setDuration(durationLast);
            total += data.amount;
            curProvider.dataPayouts.add(data);
        }
        curProvider.setPayoutTotalDuration(durationTotal);
        curProvider.setPayoutTotalAmount(total);

        curProvider.dataPayouts2.clear();
        total = 0;
        int dataSize2 = p_miner_payouts.getCoinSize2();
        durationLast = -1;
        durationTotal = -1;
        for (int i = 0; i < dataSize2; i++) {
            final minerPayouts.mPayout tmpPayout2 = p_miner_payouts.getDataPayouts2(i);
            if ((i + 1) < dataSize2) {
                final minerPayouts.mPayout tmpPayout1next = p_miner_payouts.getDataPayouts2(i + 1);
                durationLast =  (tmpPayout2.getCreateAt() - tmpPayout1next.getCreateAt()) / 1000;
                durationTotal = (i == 0 ? 0 : durationTotal) + durationLast;
            }
            mPayout data = new mPayout();
            data.amount = cryptoConvert.valueToCoin(tmpPayout2.getAmount(), wallet.pool.getCryptoDiv());
            data.txHash = tmpPayout2.getTxHash();
            data.paidOn = tmpPayout2.getCreateAt();
            data.setDuration(durationLast);
            total += data.amount;
            curProvider.dataPayouts2.add(data);
        }
        curProvider.setPayoutTotalDuration2(durationTotal);
        curProvider.setPayoutTotalAmount2(total);
    }

    /**
     * Requests the first page of up to 20 payouts for one coin; p_coin_index selects the coin and,
     * later, whether dataPayouts or dataPayouts2 is filled.
     */
    private void getMinerPayoutsV1(final int p_coin_index) {
        String tmpCoinName;
        // ZIL- keys take the coin from the minus-separated parts, any other key from the indexed
        // part of the key.
        switch(wallet.pool.getCryptoKey())
        {
            case "ZIL-ETH":
            case "ZIL-ETC":
                tmpCoinName = wallet.pool.getCryptoKeyWithMinusSeparator(p_coin_index);
                break;
            default:
                tmpCoinName = wallet.pool.getCryptoKey(p_coin_index);
                break;
        }
        // The coin is lowercased and placed in the query before the wallet address replaces
        // :miner.
        String url = String.format("%sbilling.%s/v2/accounts/:miner/payouts?page=1&coin=:coin&per_page=20", HTTP_TYPE, wallet.pool.getPoolApi())
                .replace(":coin", tmpCoinName.toLowerCase()).replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<minerPayoutsV1>() {}.getType();
                    minerPayoutsV1 minerPayoutsV1 = gson.fromJson(response.body().string(), type);
                    // The coin index is passed through so the parse step fills the list that
                    // matches this request.
                    if (minerPayoutsV1 != null) { parseMinerPayoutsV1(p_coin_index, minerPayoutsV1); }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Fills one payout list and its totals; each payout's duration is the gap in seconds to the
     * next entry in the list.
     */
    private void parseMinerPayoutsV1(final int p_coin_index, final minerPayoutsV1 p_miner_payouts) {
        // Only the list for this coin index is cleared, so the two per-coin requests do not wipe
        // each other's results.
        if (p_coin_index == 0) { curProvider.dataPayouts.clear(); } else { curProvider.dataPayouts2.clear(); }
        double total = 0;
        long durationLast;
        long durationTotal = -1;
        int dataSize = p_miner_payouts.getDataCount();
        // With no entries the duration total stays -1 and the amount total 0; with one entry both
        // durations stay -1.
        durationLast = -1;
        for (int i = 0; i < dataSize; i++) {
            final minerPayoutsV1.mPayoutV1 tmpPayout = p_miner_payouts.getPayout(i);
            if ((i + 1) < dataSize) {
                minerPayoutsV1.mPayoutV1 tmpPayout1next = p_miner_payouts.getPayout(i + 1);
                // Trace with creation times 3000000, 2000000 and 500000 ms: i=0 gives 1000 s, i=1
                // gives 1500 s, and the last entry has no successor so it keeps the previous 1500
                // s.
                durationLast =  (tmpPayout.getCreateAt() - tmpPayout1next.getCreateAt()) / 1000;
                // The first gap starts the total from 0 instead of -1, so the trace above ends
                // with a total of 2500 s.
                durationTotal = (i == 0 ? 0 : durationTotal) + durationLast;
            }
            mPayout data = new mPayout();
            data.amount = cryptoConvert.valueToCoin(tmpPayout.getAmount(), wallet.pool.getCryptoDiv());
            data.txHash = tmpPayout.getTxHash();
            data.paidOn = tmpPayout.getCreateAt();
            data.setDuration(durationLast);
            total += data.amount;
            if (p_coin_index == 0) { curProvider.dataPayouts.add(data); } else { curProvider.dataPayouts2.add(data); }
        }
        // The summed amount is replaced by the response's own total whenever that total is above
        // zero.
        if (p_coin_index == 0) {
            curProvider.setPayoutTotalDuration(durationTotal);
            curProvider.setPayoutTotalAmount(total);
            if(p_miner_payouts.getTotalAmount() > 0) { curProvider.setPayoutTotalAmount(p_miner_payouts.getTotalAmount()); }
        } else {
            curProvider.setPayoutTotalDuration2(durationTotal);
            curProvider.setPayoutTotalAmount2(total);
            if(p_miner_payouts.getTotalAmount() > 0) { curProvider.setPayoutTotalAmount2(p_miner_payouts.getTotalAmount()); }
        }
    }

    /**
     * Asks for the last 24 hours (86400000 ms) of history, for the whole miner or, when a worker
     * name is given, for that worker.
     */
    private void getWorkerHashrateChart(String pWorkerName) {
        long toDate = libDate.getCurrentTimeInLong();
        long fromDate = libDate.getCurrentTimeInLong() - (1000 * 60 * 60 * 24);
        String url = String.format("%sstats.%s/historical_stats/:miner?time_from=%s&time_to=%s", HTTP_TYPE, wallet.pool.getPoolApi(),
                libDate.toDateString(fromDate, EZIL_UTC_DATE_FORMAT), libDate.toDateString(toDate, EZIL_UTC_DATE_FORMAT)).replace(":miner", wallet.getWalletAddress());
        // A non-empty name switches to the per-worker path; both URLs use the same time window
        // computed above.
        if (!pWorkerName.isEmpty()) {
            url = String.format("%sstats.%s/historical_stats/:miner/%s?time_from=%s&time_to=%s", HTTP_TYPE, wallet.pool.getPoolApi(), pWorkerName,
                    libDate.toDateString(fromDate, EZIL_UTC_DATE_FORMAT), libDate.toDateString(toDate, EZIL_UTC_DATE_FORMAT)).replace(":miner", wallet.getWalletAddress());
        }
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<ArrayList<mMinerChart>>() {}.getType();
                    ArrayList<mMinerChart> workerHashrate = gson.fromJson(response.body().string(), type);
                    // A null list is skipped and the chart lists keep their earlier contents.
                    if (workerHashrate != null) { parseWorkerHashrateChart(pWorkerName, workerHashrate); }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Replaces every history list in curProvider with the sorted chart points and copies the share
     * counts of the last point into curWorker.
     */
    private void parseWorkerHashrateChart(String pWorkerName, ArrayList<mMinerChart> pMinerChart) {
        // An empty name means the miner-wide chart, the only case in which worker counts are
        // recorded.
        boolean isCurrentWorker = pWorkerName.isEmpty();
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();

        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();
        // Sorted with mMinerChart's compareTo before the lists are filled, so all lists share the
        // same index order.
        Collections.sort(pMinerChart);
        int tMax = pMinerChart.size();
        for (int i = 0; i < tMax; i++) {
            mMinerChart item = pMinerChart.get(i);
            curProvider.historyTime.add(item.getTimestamp());
            curProvider.historyReported.add((float) item.getReportedHashrate());
            curProvider.historyCurrent.add((float) item.getEffectiveHashrate());
            curProvider.historyAverage.add((float) item.getAverageHashrate());
            // For a single worker historyWorker stays empty, so it can be shorter than the other
            // lists.
            if (isCurrentWorker) { curProvider.historyWorker.add(item.getWorkerCount()); }
            curProvider.historyTimeShare.add(item.getTimestamp());
            curProvider.historyValid.add(item.getValidShares());
            curProvider.historyInvalid.add(item.getInvalidShares());
            curProvider.historyStale.add(item.getStaleShares());
        }
        // An empty chart leaves curWorker's share counts unchanged.
        if (tMax > 0) {
            curProvider.curWorker.setValidShares(pMinerChart.get(tMax - 1).getValidShares());
            curProvider.curWorker.setStaleShares(pMinerChart.get(tMax - 1).getStaleShares());
            curProvider.curWorker.setInvalidShares(pMinerChart.get(tMax - 1).getInvalidShares());
        }
    }

    /**
     * Pool-wide statistics; the answer is parsed without a null check, and a null result throws
     * inside the try and is only logged.
     */
    private void getPoolInfo() {
        String url = String.format("%sstats.%s/current_stats", HTTP_TYPE, wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<poolStats>() {}.getType();
                    poolStats pInfo = gson.fromJson(response.body().string(), type);
                    parsePoolInfo(pInfo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Pool hashrate and active miner and worker counts are read for the coin named by the second
     * minus-separated part for ZIL- keys, or by part 0 otherwise.
     */
    private void parsePoolInfo(final poolStats pInfo) {
        switch(wallet.pool.getCryptoKey())
        {
            case "ZIL-ETH":
            case "ZIL-ETC":
            {
                curProvider.pools.poolHashRate = pInfo.getCurrentHashrate(wallet.pool.getCryptoKeyWithMinusSeparator(1));
                curProvider.pools.poolActiveMiners = pInfo.getTotalMiners(wallet.pool.getCryptoKeyWithMinusSeparator(1));
                curProvider.pools.poolActiveWorkers = pInfo.getTotalWorkers(wallet.pool.getCryptoKeyWithMinusSeparator(1));
                break;
            }
            default:
            {
                curProvider.pools.poolHashRate = pInfo.getCurrentHashrate(wallet.pool.getCryptoKey(0));
                curProvider.pools.poolActiveMiners = pInfo.getTotalMiners(wallet.pool.getCryptoKey(0));
                curProvider.pools.poolActiveWorkers = pInfo.getTotalWorkers(wallet.pool.getCryptoKey(0));
                break;
            }
        }
    }

    /**
     * Block list of the first coin in the key, lowercased for the query.
     */
    private void getBlockReward() {
        String tmpCoinName = wallet.pool.getCryptoKey(0);
        String url = String.format("%sbilling.%s/blocks?coin=%s", HTTP_TYPE, wallet.pool.getPoolApi(), tmpCoinName.toLowerCase());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<ArrayList<cryptoBlocks>>() {}.getType();
                    ArrayList<cryptoBlocks> pInfo = gson.fromJson(response.body().string(), type);
                    parseBlockReward(pInfo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    private void parseBlockReward(final ArrayList<cryptoBlocks> pBlocks) {
        // Returns early on a null or empty list, leaving the previous block data in place.
        if (pBlocks == null) { return; }
        if (pBlocks.size() < 1) { return; }
        // Only the first entry of the list is used, for the reward, the block number and the
        // timestamp.
        curProvider.pools.blocksPerHour = pBlocks.get(0).getReward();
        curProvider.pools.lastBlockMinedNumber = pBlocks.get(0).getBlockNumber();
        curProvider.pools.lastBlockMinedTime = pBlocks.get(0).getTimestamp();
    }

    /**
     * Blockchain statistics used only to read the next round value.
     */
    private void getCoin2NextRound() {
        String url = String.format("%sxxx.%s/blockchain_stats", HTTP_TYPE, wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<cyptoZil>() {}.getType();
                    cyptoZil pInfo = gson.fromJson(response.body().string(), type);
                    if (pInfo != null) { parseCoin2NextRound(pInfo); }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * Stores the next round value from the answer as curProvider.nextCoinRound2.
     */
    private void parseCoin2NextRound(final cyptoZil pInfo) {
        curProvider.nextCoinRound2 = pInfo.getNextRound();
    }

    /**
     * Earning estimate for the hashrate chosen by the user's preference.
     */
    private void getCoinCalcultor() {
        // %.0f rounds the hashrate to a whole number with no decimals, so 123456789.6 is sent as
        // 123456790.
        String url = String.format("%scalculator.%s/api/ezil_calculator?hashrate=%.0f&scale=1", HTTP_TYPE, wallet.pool.getPoolApi(), getHashrateByUserPref());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder().url(url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    Gson gson = new Gson();
                    final Type type = new TypeToken<cryptoCalc>() {}.getType();
                    cryptoCalc minerCalcultor = gson.fromJson(response.body().string(), type);
                    if (minerCalcultor != null) { parseCoinCalcultor(minerCalcultor); }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                updateActivity();
            }
        });
    }

    /**
     * ETH and ETC keep one rate, ZIL- keys only the ZIL rate, and any other key both the main-coin
     * rate and the ZIL rate.
     */
    private void parseCoinCalcultor(final cryptoCalc pCalc) {
        switch(wallet.pool.getCryptoKey()) {
            case "ZIL-ETC":
            case "ZIL-ETH":
                // The ZIL rate is read under the coin mined for it: the second part of a ZIL-
                // key, and index 0 (the main coin) in the default case.
                curProvider.setCoinPerMin(pCalc.getZilCoinPerMinute(wallet.pool.getCryptoKeyWithMinusSeparator(1)));
                break;
            case "ETC":
            case "ETH":
                curProvider.setCoinPerMin(pCalc.getMainCoinPerMinute(wallet.pool.getCryptoKey(0)));
                break;
            default:
                curProvider.setCoinPerMin(pCalc.getMainCoinPerMinute(wallet.pool.getCryptoKey(0)));
                curProvider.setCoinPerMin2(pCalc.getZilCoinPerMinute(wallet.pool.getCryptoKey(0)));
                break;
        }
    }

    /**
     * Estimates the seconds from now until the first payout round at or after the time the unpaid
     * balance reaches the minimum payment, given an earning rate per minute.
     */
    public static long computeNextPayment(final double pMinimumPayment, final double pTotalEarned, double pEarningPerMin) {
        // No earnings: return a fixed far-off duration in seconds
        if (pEarningPerMin <= 0) { return 6400 * 180 * 9; }

        // The rate per minute is divided by 60 to get coins per second; for example a minimum of
        // 0.1, earned 0.04 and 0.001 per minute give 0.06 / (0.001 / 60) = 3600 s.
        long leftToEarn = (long) ((pMinimumPayment - pTotalEarned) / (pEarningPerMin / 60) ) * 1000;
        leftToEarn /= 1000;
        // A balance already above the minimum gives a negative wait, which is raised to 0 so the
        // target time is now.
        if (leftToEarn < 0) { leftToEarn = 0; }
        // The wait in seconds is turned back into milliseconds and added to the current time to
        // get the moment the minimum is reached.
        leftToEarn = libDate.getCurrentTimeInLong() + (leftToEarn * 1000);

        Date expiry = new Date(leftToEarn);

        Calendar cal = Calendar.getInstance();
        cal.setTime(expiry);

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // Only the hour and minute of this fixed UTC instant are used, as the daily time of the
        // payout round.
        String strDate = "2021-05-13T06:00:00Z"; //Date 6:00 UTC

        // Parsed with the UTC pattern, then read through Calendar in the default time zone, so the
        // round time is expressed in local hours and minutes.
        long nextDate = libDate.fromISO8601UTC(strDate, EZIL_UTC_DATE_FORMAT);
        Date nextRound = new Date(nextDate);
        Calendar calRound = Calendar.getInstance();
        calRound.setTime(nextRound);
        int hourR = calRound.get(Calendar.HOUR_OF_DAY);
        int minuteR = calRound.get(Calendar.MINUTE);
        // Move the expected date to the next daily payout round time
        if (hour < hourR) {
            // Before the round hour the same day's round is used, with the expected time's seconds
            // and milliseconds left as they were.
            cal.set(Calendar.HOUR_OF_DAY, hourR); cal.set(Calendar.MINUTE, minuteR);
        } else if (hour == hourR) {
            // Within the round hour, a time before the round minute still makes today's round; at
            // or after it the next day's round is used.
            if (minute < minuteR) {
                cal.set(Calendar.HOUR_OF_DAY, hourR); cal.set(Calendar.MINUTE, minuteR);
            } else {
                cal.add(Calendar.DATE, 1); cal.set(Calendar.HOUR_OF_DAY, hourR); cal.set(Calendar.MINUTE, minuteR);
            }
        } else {
            // After the round hour, the round of the next day is used; for example, with the
            // default zone set to UTC and a round at 06:00, an expected 15:20 becomes 06:00 the
            // following day.
            cal.add(Calendar.DATE, 1); cal.set(Calendar.HOUR_OF_DAY, hourR); cal.set(Calendar.MINUTE, minuteR);
        }
        // The difference from now is returned in seconds, not milliseconds.
        return (cal.getTime().getTime() - libDate.getCurrentTimeInLong()) / 1000;
    }
}
