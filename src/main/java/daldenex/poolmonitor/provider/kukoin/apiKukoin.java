/*
 * Polls a mining pool's HTTP API for one wallet address and copies the results either into the
 * wallet object (threadWalletStat) or into curProvider (threadMinerInfo, threadWorkersList). Each
 * request is built from the pool API base with the address put in for the :miner placeholder and
 * sent asynchronously through http_client; its callback parses the JSON with Gson and, when valid,
 * hands it to a matching parse method. Every call but the auth one needs UserId and AlgoId, so the
 * first cycle sends only auth and its parse method chains the rest. total_api_for_update is raised
 * before each request is sent.
 */
package daldenex.poolmonitor.provider.kukoin;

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
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class apiKukoin extends baseProvider {

    /**
     * Pattern used only to parse the reference payout date in computeNextPayment.
     */
    public static final String KUKOIN_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Returns seconds from now until the first daily payout slot at or after the estimated time
     * the balance reaches balanceMin. coinPerMin is the coin earned per minute.
     */
    public static long computeNextPayment(double balanceMin, double currentBalance, double coinPerMin) {
        // A zero or negative rate would never reach the target and would divide by zero below, so
        // a fixed 120 days, 10,368,000 seconds, is returned instead.
        if (coinPerMin <= 0) {
            return 60 * 60 * 24 * 120; //120 days
        }

        double coinNeeded = balanceMin - currentBalance;
        double coinPerSecond = coinPerMin / 60.0;

        // The cast truncates the quotient toward zero before the multiply and divide, so those two
        // steps leave it unchanged. Example: balanceMin 0.01, balance 0.004, coinPerMin 0.012
        // gives 0.006 / 0.0002 = 30 seconds.
        long nextPayTime = (long) (coinNeeded / coinPerSecond) * 1000L / 1000L;
        // A balance already past balanceMin gives a negative estimate; clamping it to 0 makes the
        // next payout slot after now the answer.
        if (nextPayTime < 0) {
            nextPayTime = 0;
        }

        // getCurrentTimeInLong is in milliseconds, so the estimate in seconds is scaled by 1000 to
        // get the moment the target is reached.
        Date date = new Date(libDate.getCurrentTimeInLong() + nextPayTime * 1000L);
        // Calendar.getInstance uses the default time zone, so the hours and minutes read below are
        // local ones.
        Calendar payCal = Calendar.getInstance();
        payCal.setTime(date);
        int currHour = payCal.get(Calendar.HOUR_OF_DAY);
        int currMinute = payCal.get(Calendar.MINUTE);

        // daily payout time of the pool, taken from a reference date
        date = new Date(libDate.fromISO8601UTC("2021-05-13T02:00:00Z", KUKOIN_UTC_DATE_FORMAT));
        Calendar resetCal = Calendar.getInstance();
        resetCal.setTime(date);
        // Only the hour and minute of the reference instant are kept, read in the same local zone
        // as payCal, so both calendars are compared on one clock.
        int mHour = resetCal.get(Calendar.HOUR_OF_DAY);
        int mMinute = resetCal.get(Calendar.MINUTE);

        // Worked case with a local slot of 02:00: an estimate of 01:30 stays on the same day at
        // 02:00, while 02:00 exactly or 14:10 moves to 02:00 the next day. Only hour and minute
        // are overwritten, so the estimate's seconds and milliseconds carry over into the slot.
        if (currHour < mHour) {
            // before payout time, same day
            payCal.set(Calendar.HOUR_OF_DAY, mHour);
            payCal.set(Calendar.MINUTE, mMinute);
        } else if (currHour == mHour) {
            if (currMinute < mMinute) {
                // before payout minute
                payCal.set(Calendar.HOUR_OF_DAY, mHour);
                payCal.set(Calendar.MINUTE, mMinute);
            } else {
                // after payout minute, next day
                payCal.add(Calendar.DATE, 1);
                payCal.set(Calendar.HOUR_OF_DAY, mHour);
                payCal.set(Calendar.MINUTE, mMinute);
            }
        } else {
            // after payout time, next day
            payCal.add(Calendar.DATE, 1);
            payCal.set(Calendar.HOUR_OF_DAY, mHour);
            payCal.set(Calendar.MINUTE, mMinute);
        }
        // Turns the gap into whole seconds by integer division, measured against a second read of
        // the clock.
        nextPayTime = (payCal.getTime().getTime() - libDate.getCurrentTimeInLong()) / 1000;
        return nextPayTime;
    }

    /**
     * UserId stays -1 until an auth response is parsed, and the thread methods test it to decide
     * whether ids must be resolved first. AlgoId starts at 2 and is replaced by the value from
     * that same response.
     */
    public int UserId, AlgoId;

    /**
     * Called from both constructors so every new instance starts with the id unresolved; _wallet
     * is not used.
     */
    public void initPoolVariable(mWallet _wallet) {
        // reset any variable from previous instance
        UserId = -1;
        AlgoId = 2;
    }

    public double getMinimumPayout() {
        // Fixed threshold in coin units, handed to curProvider in parseMinerBalance.
        double minPayout = 0.01;
        return minPayout;
    }

    /**
     * Identity conversion: pool hashrates are used as they come, so the -1 placeholders passed in
     * elsewhere come back as -1.
     */
    public double computeHashRate(double hr) {
        return hr;
    }

    public apiKukoin(baseCrypto _provider, mWallet _wallet) {
        super(_provider, _wallet);
        initPoolVariable(_wallet);
    }

    public apiKukoin(processLoop _loop, mWallet _wallet) {
        super(_loop, _wallet);
        initPoolVariable(_wallet);
    }

    @Override
    public void threadWalletStat(mWallet _wallet) {
        // reset thread variables
        initThreadVariable();
        _wallet.clearData();

        // user id must be resolved before the other api calls
        if (UserId < 0) {
            // First cycle: only the auth request goes out here, and parseWalletUserId sends the
            // other three once ids are known, raising the counter for each.
            total_api_for_update++;
            getWalletUserId(_wallet);
        } else {
            total_api_for_update++;
            getWalletStat(_wallet);

            total_api_for_update++;
            getWalletBalance(_wallet);

            total_api_for_update++;
            getWalletWorkers(_wallet);
        }
    }

    @Override
    public void threadMinerInfo() {
        // reset thread variables
        initThreadVariable();

        // Created before any request so that parseMinerStat and threadNetworkAndPoolInfo can test
        // coinHistory.isValid().
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));

        // configure request so we can refresh any coin and currency value.
        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));

        // user id must be resolved before the other api calls
        if (UserId < 0) {
            total_api_for_update++;
            // parseMinerUserId chains stat, balance and workers plus both chart requests; the
            // chart requests are sent only from there, so only on the cycle that resolves the id.
            getMinerUserId();
        } else {
            // curWorker is reset on this branch only, before parseMinerStat fills it.
            curProvider.curWorker.init(wallet.pool.getCryptoKey());

            total_api_for_update++;
            getMinerStat();

            total_api_for_update++;
            getMinerBalance();

            total_api_for_update++;
            getMinerWorkers();
        }
    }

    @Override
    public void threadWorkersList() {
        // reset thread variables
        initThreadVariable();

        total_api_for_update++;
        getMinerWorkers();
    }

    @Override
    public void threadWorkerDetails(String _workerId) {
        // reset thread variables
        initThreadVariable();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        // reset thread variables
        initThreadVariable();

        total_api_for_update++;
        getEtherChainStats();

        // The same history request is also sent from parseMinerStat after a valid speed response.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadPayouts() {
        // reset thread variables
        initThreadVariable();

        // No request is sent and the counter is not raised; only the activity is refreshed.
        updateActivity();
    }

    private void getWalletUserId(final mWallet _wallet) {
        String uri = String.format("%s/pool/observer/auth?sign=:miner&lang=en_US", wallet.pool.getPoolApi());
        // The address goes in after String.format, so a percent sign in it can't be read as a
        // format specifier.
        uri = uri.replace(":miner", _wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), uri);

        Request request = new Request.Builder().url(uri).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure skips updateActivityAdapter; only a received response, valid
                // or not, reaches it below.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    final Gson gson = new Gson();
                    Type apiType = new TypeToken<minerUserId>() {
                    }.getType();
                    // An empty body makes Gson return null, and the NullPointerException from
                    // isValid is then caught below like any parse error.
                    minerUserId data = gson.fromJson(response.body().string(), apiType);

                    if (data.isValid()) {
                        parseWalletUserId(_wallet, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivityAdapter(_wallet);
            }
        });
    }

    /**
     * Stores the ids, then sends the wallet calls that need them.
     */
    private void parseWalletUserId(mWallet _wallet, minerUserId _data) {
        // The ids are stored before the chained calls because each of them formats UserId and
        // AlgoId into its request.
        UserId = _data.getUserId();
        AlgoId = _data.getAlgoId();

        total_api_for_update++;
        getWalletStat(_wallet);

        total_api_for_update++;
        getWalletBalance(_wallet);

        total_api_for_update++;
        getWalletWorkers(_wallet);
    }

    private long getCurrentDateTime() {
        // Milliseconds, so the time parameter sent to the pool is five seconds behind the local
        // clock.
        return libDate.getCurrentTimeInLong() - 5000; //5 seconds offset
    }

    private void getWalletStat(final mWallet _wallet) {
        String uri = String.format("%s/pow/user-speed?sign=:miner&lang=en_US&puid=%d&algoId=%d&time=%d",
                wallet.pool.getPoolApi(), UserId, AlgoId,
                getCurrentDateTime()
        );
        uri = uri.replace(":miner", _wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), uri);

        Request request = new Request.Builder().url(uri).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    final Gson gson = new Gson();
                    Type apiType = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats data = gson.fromJson(response.body().string(), apiType);

                    if (data.isValid()) {
                        parseWalletStat(_wallet, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivityAdapter(_wallet);
            }
        });
    }

    private void parseWalletStat(mWallet _wallet, minerStats _data) {
        // requestTime is stamped only when a valid speed response arrives.
        _wallet.requestTime = libDate.getCurrentTimeInLong();

        _wallet.minerHashRate = computeHashRate(_data.getCurrentHashrate());
    }

    private void getWalletBalance(final mWallet _wallet) {
        String uri = String.format("%s/earning/user-coin-earn-by-algo?sign=:miner&lang=en_US&puid=%d&algoId=%d",
                wallet.pool.getPoolApi(), UserId, AlgoId);
        uri = uri.replace(":miner", _wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), uri);

        Request request = new Request.Builder().url(uri).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    final Gson gson = new Gson();
                    Type apiType = new TypeToken<minerBalance>() {
                    }.getType();
                    minerBalance data = gson.fromJson(response.body().string(), apiType);

                    if (data.isValid()) {
                        parseWalletBalance(_wallet, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivityAdapter(_wallet);
            }
        });
    }

    private void parseWalletBalance(mWallet _wallet, minerBalance _data) {
        // Must run before getTodayEarning: it selects the entry whose coin name matches the pool's
        // unit, and with no match the getter returns 0.
        _data.setBalanceIndex(wallet.pool.getCryptoUnit());

        // The wallet shows today's earning rather than the total, with its sign dropped by
        // Math.abs and scaled by the pool's crypto divisor.
        _wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(_data.getTodayEarning()), wallet.pool.getCryptoDiv());
    }

    private void getWalletWorkers(final mWallet _wallet) {
        // Asks for one page of up to 1000 workers with status TOTAL; workers beyond that page are
        // not fetched.
        String uri = String.format("%s/pow/worker-list?sign=:miner&lang=en_US&puid=%d&algoId=%d&currentPage=%d&pageSize=%d&status=%s&time=%d",
                wallet.pool.getPoolApi(), UserId, AlgoId,
                1, 1000,
                "TOTAL", getCurrentDateTime()
        );
        uri = uri.replace(":miner", _wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), uri);

        Request request = new Request.Builder().url(uri).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    final Gson gson = new Gson();
                    Type apiType = new TypeToken<workerStats>() {
                    }.getType();
                    workerStats data = gson.fromJson(response.body().string(), apiType);

                    if (data.isValid()) {
                        parseWalletWorkers(_wallet, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivityAdapter(_wallet);
            }
        });
    }

    private void parseWalletWorkers(mWallet _wallet, workerStats _data) {
        _wallet.minerWorker = _data.getTotalOnline();
        _wallet.minerWorkerDied = _data.getTotalDied();
        ArrayList<workerStats.mItems> workers = _data.getWorkerList();
        // Newest last-share value among the workers; an empty list leaves 0.
        long _lastUpdated = 0;
        for (int i = 0; i < workers.size(); i++) {
            _lastUpdated = Math.max(_lastUpdated, workers.get(i).getLastShare());
        }
        _wallet.lastUpdated = _lastUpdated;
    }

    private void getMinerUserId() {
        String uri = String.format("%s/pool/observer/auth?sign=:miner&lang=en_US", wallet.pool.getPoolApi());
        uri = uri.replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), uri);

        Request request = new Request.Builder().url(uri).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Unlike the wallet path, a failure here still calls updateActivity.
                updateActivity();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    final Gson gson = new Gson();
                    Type apiType = new TypeToken<minerUserId>() {
                    }.getType();
                    minerUserId data = gson.fromJson(response.body().string(), apiType);

                    if (data.isValid()) {
                        parseMinerUserId(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    /**
     * Same chain as parseWalletUserId plus both chart calls, but results go to curProvider.
     */
    private void parseMinerUserId(minerUserId _data) {
        UserId = _data.getUserId();
        AlgoId = _data.getAlgoId();

        total_api_for_update++;
        getMinerStat();

        total_api_for_update++;
        getMinerBalance();

        total_api_for_update++;
        getMinerWorkers();

        total_api_for_update++;
        getMinerCharts();

        total_api_for_update++;
        getMinerRewardsChart();
    }

    private void getMinerStat() {
        String uri = String.format("%s/pow/user-speed?sign=:miner&lang=en_US&puid=%d&algoId=%d&time=%d",
                wallet.pool.getPoolApi(), UserId, AlgoId,
                getCurrentDateTime()
        );
        uri = uri.replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), uri);

        Request request = new Request.Builder().url(uri).build();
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
                    Type apiType = new TypeToken<minerStats>() {
                    }.getType();
                    minerStats data = gson.fromJson(response.body().string(), apiType);

                    if (data.isValid()) {
                        parseMinerStat(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerStat(minerStats _data) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();

        // Reported hashrate and share counts are not read from the response; they are set to -1.
        curProvider.curWorker.setReportedHashrate(computeHashRate(-1));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(_data.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(_data.getAverageHashrate()));
        curProvider.curWorker.setValidShares(-1);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);

        // The reward reference uses the hashrate picked by the user's preference, the same value
        // the history request receives.
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    private void getMinerBalance() {
        String uri = String.format("%s/earning/user-coin-earn-by-algo?sign=:miner&lang=en_US&puid=%d&algoId=%d",
                wallet.pool.getPoolApi(), UserId, AlgoId);
        uri = uri.replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), uri);

        Request request = new Request.Builder().url(uri).build();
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
                    Type apiType = new TypeToken<minerBalance>() {
                    }.getType();
                    minerBalance data = gson.fromJson(response.body().string(), apiType);

                    if (data.isValid()) {
                        parseMinerBalance(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerBalance(minerBalance _data) {
        _data.setBalanceIndex(wallet.pool.getCryptoUnit());

        // Today's earning becomes the unpaid balance, yesterday's the immature one and the total
        // earning the payout total; unlike the wallet path no Math.abs is applied.
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(_data.getTodayEarning(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(_data.getYesterdayEarning(), wallet.pool.getCryptoDiv());
        curProvider.setPayoutTotalAmount(cryptoConvert.valueToCoin(_data.getTotalEarning(), wallet.pool.getCryptoDiv()));
        curProvider.setMinPayout(getMinimumPayout());
    }

    private void getMinerWorkers() {
        String uri = String.format("%s/pow/worker-list?sign=:miner&lang=en_US&puid=%d&algoId=%d&currentPage=%d&pageSize=%d&status=%s&time=%d",
                wallet.pool.getPoolApi(), UserId, AlgoId,
                1, 1000,
                "TOTAL", getCurrentDateTime()
        );
        uri = uri.replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), uri);

        Request request = new Request.Builder().url(uri).build();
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
                    Type apiType = new TypeToken<workerStats>() {
                    }.getType();
                    workerStats data = gson.fromJson(response.body().string(), apiType);

                    if (data.isValid()) {
                        parseMinerWorkers(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerWorkers(workerStats _data) {
        // Cleared first so the list holds only this response's workers, even when it has fewer
        // entries than before.
        curProvider.dataWorkers.clear();
        ArrayList<workerStats.mItems> workers = _data.getWorkerList();
        long lastUpdated = 0;
        for (int i = 0; i < workers.size(); i++) {
            workerStats.mItems worker = workers.get(i);

            mWorker data = new mWorker(wallet.pool.getCryptoKey());

            data.workerName = worker.getWorkerName();
            data.workerId = worker.getWorkerId();

            data.setValidShares(-1);
            data.setStaleShares(-1);
            data.setInvalidShares(-1);
            data.setReportedHashrate(computeHashRate(-1));
            data.setCurrentHashrate(computeHashRate(worker.getHashRate()));
            data.setAverageHashrate(computeHashRate(worker.getHashRateDay()));

            data.setLastSeenShares(worker.getLastShare());
            // Keeps the newest last share across all workers; it becomes statisticTime and the
            // summary worker's last-seen time, or 0 when the list is empty.
            lastUpdated = Math.max(lastUpdated, workers.get(i).getLastShare());

            curProvider.dataWorkers.add(data);
        }
        // Collections.sort uses mWorker's natural order, so mWorker must stay Comparable.
        Collections.sort(curProvider.dataWorkers);

        curProvider.workersActive = _data.getTotalOnline();
        curProvider.workersCount = _data.getTotalWorkers();
        curProvider.workersDied = _data.getTotalDied();
        curProvider.statisticTime = lastUpdated;
        curProvider.curWorker.setLastSeenShares(lastUpdated);
    }

    private void getMinerCharts() {
        // Hourly speed history, requested only on the cycle that resolves the ids.
        String uri = String.format("%s/pow/user-speed-history?sign=:miner&lang=en_US&puid=%d&algoId=%d&time=%d&type=HOURLY",
                wallet.pool.getPoolApi(), UserId, AlgoId,
                getCurrentDateTime()
        );
        uri = uri.replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), uri);

        Request request = new Request.Builder().url(uri).build();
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
                    Type apiType = new TypeToken<minerHashrate>() {
                    }.getType();
                    minerHashrate data = gson.fromJson(response.body().string(), apiType);

                    if (data.isValid()) {
                        parseMinerCharts(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerCharts(minerHashrate _data) {
        // Both lists are cleared and filled together so index i of historyTime matches index i of
        // historyCurrent.
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();

        ArrayList<minerHashrate.mItems> minerHashrates = _data.getMinerHashrates();
        for (int i = 0; i < minerHashrates.size(); i++) {
            minerHashrate.mItems data = minerHashrates.get(i);
            curProvider.historyTime.add(data.getTime());
            curProvider.historyCurrent.add((float) data.getCurrentHashrate());
        }
    }

    private void getMinerRewardsChart() {
        String uri = String.format("%s/earning/earn-list?sign=:miner&lang=en_US",
                wallet.pool.getPoolApi()
        );
        uri = uri.replace(":miner", wallet.getWalletAddress());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), uri);

        // format String json request
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
        // This endpoint takes paging and ids in a JSON POST body, first page of 30 entries, not as
        // query parameters.
        String json = String.format("{\"currentPage\":%d,\"pageSize\":%d,\"algoId\":%d,\"puid\":%d}",
                1, 30, AlgoId, UserId);

        RequestBody rb = RequestBody.create(MEDIA_TYPE, json);
        Request request = new Request.Builder().url(uri).post(rb).build();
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
                    Type apiType = new TypeToken<minerEarning>() {
                    }.getType();
                    minerEarning data = gson.fromJson(response.body().string(), apiType);

                    if (data.isValid()) {
                        parseMinerRewardsChart(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseMinerRewardsChart(minerEarning _data) {
        ArrayList<minerEarning.mItems> minerEarnings = _data.getMinerEarnings();

        // Cleared together and filled together so times and amounts stay paired by index.
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();
        for (int i = 0; i < minerEarnings.size(); i++) {
            minerEarning.mItems item = minerEarnings.get(i);
            // Entries for other coins are skipped, so the chart can hold fewer than 30 points;
            // kept amounts are scaled by the crypto divisor like the balances.
            if (item.isValidCoin(wallet.pool.getCryptoUnit())) {
                curProvider.historyTimeShare.add(item.getTime());
                curProvider.historyShare.add((float) cryptoConvert.valueToCoin(item.getAmount(), wallet.pool.getCryptoDiv()));
            }
        }
    }
}
