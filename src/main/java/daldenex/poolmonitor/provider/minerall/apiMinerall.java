/*
 * Fetches a minerall miner's stats, hashrate chart, rewards and payouts, plus pool data, over HTTP
 * and copies them into the shared curProvider state or into a wallet. Each thread entry point
 * resets thread state, raises the pending-request count and starts one or more requests. Some
 * parsers chain further requests: the coin history after miner stats, and the last block after
 * pool info. Responses are read through Gson into the package's data classes, raw amounts are
 * turned into coins with the pool's divisor, and each history list is cleared before it is
 * refilled.
 */
package daldenex.poolmonitor.provider.minerall;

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
 * Provider for the minerall pool. Every request is asynchronous through okhttp. Each call site
 * raises total_api_for_update once per request it issues. Every response handler ends with an
 * update call, whether or not parsing succeeded. Network failures cancel the call; on the miner
 * screen's requests they also call updateActivity, so the round still completes.
 */
public class apiMinerall extends baseProvider
{
    /**
     * Seven hours in milliseconds (25,200,000); minerPayout.getCreated subtracts it from parsed
     * payout times.
     */
    public static final long MINERALL_TIME_DELTA = 3600 * 7 * 1000;
    /**
     * Text pattern for the time strings read by itemHashrate and minerPayout.
     */
    public static final String MINERALL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Pattern used to parse the reference payout time in computeNextPayment.
     */
    public static final String MINERALL_UTC_PAYOUT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public apiMinerall (baseCrypto coin, mWallet wallet) {
        super (coin, wallet);
        initPoolVariable (wallet);
    }
    public apiMinerall (processLoop proc, mWallet wallet) {
        super (proc, wallet);
        initPoolVariable (wallet);
    }
    /**
     * Does nothing here; both constructors call it after the base constructor has run.
     */
    public void initPoolVariable (mWallet wallet) {
    }

    public double computeHashRate (double hashrate) {
        return hashrate;
    }
    /**
     * Returns the seconds from now until the daily payout that follows the moment the balance
     * reaches minimum_payment, treating average as an amount per minute. The time to reach the
     * minimum is (minimum_payment - balance) / (average / 60) seconds, and that projected moment
     * is then moved to the payout time of day: the same day if that time is still ahead, otherwise
     * the next day.
     */
    public static long computeNextPayment (double minimum_payment, double balance, double average) {
        // A zero or negative rate would never reach the minimum and would divide by zero, so a
        // fixed constant is returned instead.
        if (average <= 0) return 10368000L;

        long timeCalculated;
        double mineSecond = average / 60;
        timeCalculated = (long) ((minimum_payment - balance) / mineSecond);
        timeCalculated *= 1000;
        timeCalculated /= 1000;
        // A balance already above the minimum gives a negative time; clamping it to 0 makes the
        // projection start at the current time.
        if (timeCalculated < 0) timeCalculated = 0;
        long ct = libDate.getCurrentTimeInLong();
        ct += (timeCalculated * 1000);
        Date nct = new Date(ct);
        Calendar cnct = Calendar.getInstance();
        cnct.setTime (nct);

        // Example: minimum 1, balance 0.4 and average 0.01 per minute give 0.6 / 0.000167 = 3600
        // s. If now plus one hour falls at 15:30 and the reference is 17:00 local time, the result
        // points to 17:00 the same day; a projection of 18:10 moves to 17:00 the next day.
        int chour = cnct.get(Calendar.HOUR_OF_DAY);
        int cminute = cnct.get(Calendar.MINUTE);

        // payouts are made once a day at the time of day of this reference date
        ct = libDate.fromISO8601UTC("2021-05-13T17:00:00Z", MINERALL_UTC_PAYOUT_DATE_FORMAT);
        Date preferedPayoutDate = new Date (ct);
        Calendar preferedPayoutCalendar = Calendar.getInstance();
        preferedPayoutCalendar.setTime(preferedPayoutDate);

        // Calendar.getInstance uses the default time zone, so the payout hour and minute are the
        // reference instant seen in the local zone.
        int phours = preferedPayoutCalendar.get(Calendar.HOUR_OF_DAY);
        int pminutes = preferedPayoutCalendar.get(Calendar.MINUTE);

        if (chour < phours) {
            cnct.set(Calendar.HOUR_OF_DAY, phours);
            cnct.set(Calendar.MINUTE, pminutes);
        }
        else if (chour == phours) {
            if (cminute < pminutes) {
                cnct.set(Calendar.HOUR_OF_DAY, phours);
                cnct.set(Calendar.MINUTE, pminutes);
            }
            else {
                cnct.add(Calendar.DAY_OF_MONTH, 1);
                cnct.set(Calendar.HOUR_OF_DAY, phours);
                cnct.set(Calendar.MINUTE, pminutes);

            }
        }
        else {
            cnct.add(Calendar.DAY_OF_MONTH, 1);
            cnct.set(Calendar.HOUR_OF_DAY, phours);
            cnct.set(Calendar.MINUTE, pminutes);
        }
        // Only the hour and minute were set, so the seconds of the projected moment remain; the
        // difference from now is returned in whole seconds.
        ct = cnct.getTime().getTime() - libDate.getCurrentTimeInLong ();
        ct /= 1000;
        return ct;
    }



    @Override
    public void threadWalletStat(mWallet minerStats) {
        initThreadVariable();
        // The wallet is cleared before the request, so a failed call leaves it empty rather than
        // holding old figures, because the failure path does not refill it.
        minerStats.clearData ();
        total_api_for_update ++;
        getWalletStat (minerStats);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // A fresh coin history for the pool's first crypto key; parseStatsMiner and
        // threadNetworkAndPoolInfo request history only when it reports valid.
        curProvider.coinHistory = new mCoinHistory (wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true), curProvider.curExchangeSecondary.getExchangerSymbolTo(true), mCrypto.getCoinExchangerKey(baseCrypto),  mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        // Each increment comes before its request is sent, so the count already includes that
        // request before any response handler calls updateActivity.
        total_api_for_update ++;
        getStatsMiner ();
        total_api_for_update ++;
        getChartHistory ();

        total_api_for_update ++;
        getMinerRewards();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        // No worker-list request is made; updateActivity is called straight away so the round
        // still completes.
        updateActivity();
    }
    @Override
    public void threadWorkerDetails(final String worker_id) {
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        total_api_for_update ++;
        getMinerPayouts();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        total_api_for_update ++;
        getPoolInfo ();
        // The history request is counted and sent only when coinHistory is valid, so the count
        // matches the requests actually issued.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update ++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }

    }


    private void getWalletStat (final mWallet _walletToUpdate) {
        // Formats the base path first, then swaps the :miner placeholder for the wallet address.
        String walletstat_url = String.format("%s/statistics/last-activity/:miner", wallet.pool.getPoolApi());
        walletstat_url = walletstat_url.replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), walletstat_url);

        Request request = new Request.Builder ().url (walletstat_url).build();

        http_client.newCall (request).enqueue( new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<minerStats>> () {}.getType();
                    // The response is a JSON array, and only its first element is used.
                    ArrayList <minerStats> parse = gson.fromJson (response.body().string (), type);
                    if (parse != null) {
                        parseWalletStat (_walletToUpdate, parse );
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so the adapter is told about this wallet on every
                // response.
                updateActivityAdapter(_walletToUpdate);
            }
        });
    }
    /**
     * The parameter wallet shadows the field, and this.wallet supplies the pool divisor. An empty
     * array yields a fresh minerStats, so the wallet gets defaults instead of keeping earlier
     * values.
     */
    private void parseWalletStat (mWallet wallet, ArrayList <minerStats> arStats) {
        minerStats stats;
        if (arStats.size() <= 0) {
            stats = new minerStats ();
        } else {
            stats = arStats.get (0);
        }
        wallet.requestTime = libDate.getCurrentTimeInLong();
        wallet.lastUpdated = stats.getLastShare ();

        wallet.minerHashRate = computeHashRate( stats.getCurrentHashrate());
        wallet.minerWorker = stats.getWorkersOnline();
        wallet.minerWorkerDied = stats.getWorkersOffline();
        // Math.abs keeps the stored balance non-negative, whatever sign the response carries.
        wallet.minerBalance = cryptoConvert.valueToCoin (Math.abs(stats.getBalance()), this.wallet.pool.getCryptoDiv());
    }


    private void getStatsMiner() {
        String miner_url = String.format("%s/statistics/last-activity/:miner", wallet.pool.getPoolApi());
        miner_url = miner_url.replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), miner_url);

        Request request = new Request.Builder().url (miner_url).build();

        http_client.newCall (request).enqueue( new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<minerStats>> () {}.getType();
                    ArrayList <minerStats> parse = gson.fromJson (response.body().string(), type);

                    if (parse != null) {
                        parseStatsMiner (parse);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    /**
     * Writes the first stats entry into curProvider; an empty array gives a fresh minerStats with
     * default values.
     */
    private void parseStatsMiner (ArrayList <minerStats> arstats) {
        minerStats stats;
        if (arstats.size() <= 0) {
            stats = new minerStats ();
        } else {
            stats = arstats.get (0);
        }
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.statisticTime = stats.getLastShare ();

        // The worker is re-initialised before its figures are set, so no values from an earlier
        // round remain.
        curProvider.curWorker.init (wallet.pool.getCryptoKey());
        curProvider.curWorker.setCurrentHashrate( computeHashRate( stats.getCurrentHashrate() ));
        // The average is set to the current hashrate, because no separate average is read from
        // this response.
        curProvider.curWorker.setAverageHashrate( computeHashRate( stats.getCurrentHashrate() ));

        curProvider.curWorker.setValidShares (stats.getValidShares());
        // -1 is stored because stale shares are not read from this response.
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(stats.getInvalidShares());
        curProvider.curWorker.setLastSeenShares(stats.getLastShare());

        curProvider.unpaidBalance = cryptoConvert.valueToCoin(stats.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.setPayoutTotalAmount (cryptoConvert.valueToCoin(stats.getTotalMined(), wallet.pool.getCryptoDiv()));

        curProvider.workersActive = stats.getWorkersOnline();
        curProvider.workersCount = stats.getTotalWorker();
        curProvider.workersDied = stats.getWorkersOffline();

        curProvider.setMinPayout(stats.getMinimumPayment());
        curProvider.setRewardHashrateReference (getHashrateByUserPref());

        // Chains the coin history request after the stats have arrived, counting it before it is
        // sent and before this response's own updateActivity call.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update ++;
            getWhattomineHistory (curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    private void getChartHistory () {
        String chart_url = String.format("%s/statistics/hashrate-chart/:miner", wallet.pool.getPoolApi());
        chart_url = chart_url.replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), chart_url);

        final Request request = new Request.Builder().url (chart_url).build();
        http_client.newCall(request).enqueue( new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<itemHashrate>> () {}.getType();
                    ArrayList <itemHashrate> parse = gson.fromJson ( response.body().string(), type );

                    if (parse != null) {
                        parseChartHistory (parse);
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
                // Exceptions from reading or parsing are printed, and updateActivity still runs
                // once for this counted request.
                updateActivity();
            }
        });

    }
    /**
     * Sorting the raw time strings gives time order when they follow the year-to-second pattern
     * with fixed widths. historyTime and historyCurrent are cleared and filled together, so index
     * i in one matches index i in the other.
     */
    private void parseChartHistory (ArrayList <itemHashrate> _ar) {
        int i, a = _ar.size();
        if (a > 1) Collections.sort (_ar);
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();

        for (i = 0; i < a; i ++) {
            itemHashrate mhistory = _ar.get(i);
            curProvider.historyTime.add(mhistory.getTime());
            curProvider.historyCurrent.add ((float) mhistory.getCurrentHashrate());
        }

    }

    private void getMinerRewards () {
        String miner_reward_url = String.format("%s/statistics/last-block/anonymous/:miner", wallet.pool.getPoolApi());
        miner_reward_url = miner_reward_url.replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), miner_reward_url);

        final Request request = new Request.Builder().url (miner_reward_url).build();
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
                    Type type = new TypeToken<minerRewards> () {}.getType();
                    minerRewards mining = gson.fromJson (response.body().string(), type);
                    if (mining.isValid()) {
                        parseMinerRewards (mining);
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
                updateActivity();
            }
        });

    }
    /**
     * historyTimeShare and historyShare are parallel lists, cleared and refilled together;
     * getRewardsCount is read once and used as the loop bound.
     */
    private void parseMinerRewards (minerRewards minerdata) {
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();

        int i, a;
        a = minerdata.getRewardsCount();

        for (i = 0; i < a; i ++) {
            minerRewards.mReward mineReward = minerdata.getReward(i);
            curProvider.historyTimeShare.add( mineReward.getCreated() );
            curProvider.historyShare.add ((float) cryptoConvert.valueToCoin (mineReward.getAmount(), wallet.pool.getCryptoDiv()));
        }

    }

    private void getMinerPayouts () {
        String payouts_url = String.format("%s/statistics/last-payout/:miner", wallet.pool.getPoolApi());
        payouts_url = payouts_url.replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), payouts_url);

        final Request request = new Request.Builder().url (payouts_url).build();
        http_client.newCall (request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerPayout> () {}.getType();
                    minerPayout paypal = gson.fromJson ( response.body().string(), type);
                    if (paypal.isValid()) {
                        parseMinerPayouts (paypal);
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
                updateActivity();
            }
        });

    }
    /**
     * getPayoutsCount sorts the payouts newest first, so each duration is the gap in seconds to
     * the next older payout. For example, payouts at 12:00, 10:00 and 07:00 give 7200, 10800 and
     * -1, with a total of 18000. The oldest payout gets -1, and with one payout or none the total
     * stays -1.
     */
    private void parseMinerPayouts (minerPayout apayouts) {
        curProvider.dataPayouts.clear();
        int i, a = apayouts.getPayoutsCount();

        long duration, total_duration = -1;
        for (i = 0; i < a; i ++) {
            minerPayout.mPayout mpayouts = apayouts.getPayout(i);
            mPayout mPaypal = new mPayout();
            mPaypal.amount = cryptoConvert.valueToCoin(mpayouts.getAmount(), wallet.pool.getCryptoDiv());
            mPaypal.txHash = mpayouts.getTxHash();
            mPaypal.paidOn = mpayouts.getCreated();
            if (i < a - 1) {
                minerPayout.mPayout npayout = apayouts.getPayout(i + 1);
                // The seven-hour shift in getCreated applies to both times, so it cancels out in
                // this difference.
                duration = (mpayouts.getCreated() - npayout.getCreated()) / 1000;
                // The first gap replaces the -1 starting value with 0 plus that gap; later gaps
                // are added onto it.
                total_duration = (i == 0 ? 0 : total_duration) + duration;
            }
            else
            {
                duration = -1;
            }
            mPaypal.setDuration(duration);
            double pp = mPaypal.amount;
            curProvider.dataPayouts.add (mPaypal);
        }
        curProvider.setPayoutTotalDuration(total_duration);
    }

    private void getPoolInfo () {
        String poolstat_url = String.format("%s/coin/coins", wallet.pool.getPoolApi());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), poolstat_url);
        final Request request = new Request.Builder().url (poolstat_url).build();
        http_client.newCall (request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<poolStats> () {}.getType();
                    poolStats poolstats = gson.fromJson (response.body().string(), type);

                    if (poolstats.isValid()) {
                        parsePoolInfo (poolstats);
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
                updateActivity();
            }
        });
    }
    private void parsePoolInfo (poolStats poolstats) {
        // Picks the entry for the pool's crypto key out of the coins response.
        poolStats.mPoolInfo poolInfo = poolstats.getPool (wallet.pool.getCryptoKey()).getPoolinfo();
        curProvider.pools.networkHashrate = poolInfo.getNetworkHashrate();
        curProvider.pools.networkDifficulty = poolInfo.getNetworkDifficulty();
        curProvider.pools.poolHashRate = poolInfo.getPoolHashrate();
        curProvider.pools.poolActiveMiners = poolInfo.getMinerCount();
        curProvider.pools.poolActiveWorkers = poolInfo.getWorkerCount();

        curProvider.pools.blocksPerHour = poolInfo.getPoolLuck();

        // The last-block request is counted here, before the getPoolInfo handler makes its own
        // updateActivity call.
        total_api_for_update ++;
        getPoolLastBlock( poolInfo.getCoinId() );
    }

    private void getPoolLastBlock (String coinid) {
        // limit=1 and offset=0 ask the pool for a single block from the start of its list.
        String lastblock_url = String.format("%s/statistics/last-block/%s/?limit=1&offset=0", wallet.pool.getPoolApi(), coinid);
        libString.printdebug(bdebug, this.getClass().getSimpleName(), lastblock_url);
        final Request request = new Request.Builder().url (lastblock_url).build();
        http_client.newCall (request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<poolBlocks> () {}.getType();
                    poolBlocks block = gson.fromJson (response.body().string(), type);

                    if (block.isValid()) {
                        parsePoolLastBlock(block);
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
                updateActivity();
            }
        });
    }
    private void parsePoolLastBlock (poolBlocks block) {
        // The single returned block supplies the number and time stored in curProvider.pools.
        poolBlocks.mBlock mBlock = block.getLastBlock();
        curProvider.pools.lastBlockMinedNumber = mBlock.getLastBlock();
        curProvider.pools.lastBlockMinedTime = mBlock.getLastBlockTime();
    }

}
