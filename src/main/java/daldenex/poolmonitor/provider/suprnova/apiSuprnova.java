/*
 * Reads account, worker and balance data from a pool's page=api endpoints over HTTP and writes the
 * results into either a given mWallet or the shared curProvider. Each thread entry point calls
 * initThreadVariable and increments total_api_for_update before each request method it calls here.
 * Requests are enqueued with OkHttp and finish asynchronously: each callback parses the JSON with
 * Gson, applies it only when isValid holds, then calls updateActivity or updateActivityAdapter.
 * Requests chain, as dashboard stats start the worker request, and the worker result starts either
 * a coin-info request or, for RTM, the rplant request.
 */
package daldenex.poolmonitor.provider.suprnova;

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
import daldenex.poolmonitor.provider.base.rplantMinerStats;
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

/* https://suprnova.cc/index.php?page=api&action=getuserbalance&api_key=<API key> */
public class apiSuprnova extends baseProvider {

    /**
     * Estimate, in seconds, until the unpaid balance reaches minPayout. With minPayout 0.1,
     * unpaidBalance 0.04 and coinPerMin 0.006, the rate is 0.0001 per second and the result is
     * 600.
     */
    public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin) {
        // A rate of zero or below would mean dividing by zero, so a fixed 120 days is returned
        // instead: 60*60*24*120 is 10368000 seconds.
        if (coinPerMin <= 0) return 60 * 60 * 24 * 120;
        // This is negative when the unpaid balance already passes minPayout, and it is clamped to
        // 0 below.
        double diffBalance = minPayout - unpaidBalance;
        double coinPerSecond = coinPerMin / 60;
        // The cast truncates toward zero, so 599.9 seconds becomes 599.
        long secondsToPay = (long)(diffBalance / coinPerSecond);
        long estibalssec = secondsToPay * 1000 / 1000;
        // never negative
        return estibalssec < 0 ? 0 : estibalssec;
    }

    /**
     * Fixed per-coin thresholds: 0.1 for OBTC, 10 for RTM and -1 for every other key;
     * parseMinerBalance stores the result in curProvider.minPayout.
     */
    private double getMinimumPayout() {
        switch (wallet.pool.cryptoKey) {
            case "OBTC":
                return 0.1;
            case "RTM":
                return 10;
        }
        return -1;
    }

    /**
     * Has no body here; both constructors call it after super.
     */
    public void initPoolVariable(mWallet w) {
    }

    public apiSuprnova(baseCrypto s, mWallet w) {
        super(s, w);
        initPoolVariable(w);
    }
    public apiSuprnova(processLoop s, mWallet w) {
        super(s, w);
        initPoolVariable(w);
    }

    @Override
    public void threadWalletStat(mWallet w) {
        initThreadVariable();
        // Runs before either request is enqueued, so both callbacks write into an already cleared
        // wallet.
        w.clearData();

        total_api_for_update++;
        // Balance and worker requests run in parallel, and each calls updateActivityAdapter(w)
        // when its response is handled.
        getWalletMinerBalance(w);

        total_api_for_update++;
        getWalletMinerWorkers(w);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();
        // The new history is keyed on the first crypto key; threadNetworkAndPoolInfo and
        // parseMinerStats later check isValid on it, so they expect this field to be set.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));

        // Price lookup uses the primary and secondary exchange target symbols and the exchanger
        // keys of baseCrypto and the pool coin.
        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey)
        );

        total_api_for_update++;
        // parseMinerStats goes on to start getMinerWorkers, so this one call can lead to workers,
        // coin-info or rplant, and whattomine requests.
        getMinerStats();

        total_api_for_update++;
        getMinerBalance();
    }

    @Override
    public void threadWorkerDetails(String s) {
        // Only resets thread variables; no request is started.
        initThreadVariable();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();

        // stat
        total_api_for_update++;
        // Reads curProvider.coinHistory below, which must already exist, as set by
        // threadMinerInfo.
        getMinerStats();

        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update++;
        getMinerWorkers();
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();
        // not yet ready
        updateActivity();
    }



    private String getNameFromString(String s) {
        // Splits at the first dot only: "user.rig1" gives "rig1", "user.a.b" gives "a.b", and a
        // name with no dot gives "".
        String matches[] = s.split("\\.", 2);
        if (matches.length>=2) return matches[1];
        return "";
    }
    private String getUserUrlKey() {
        // Exactly one dot selects the id plus key form: "12.key" gives "id=12&api_key=key"; no dot
        // or two or more dots sends the whole address as api_key.
        String matches[] = wallet.getWalletAddress().split("\\.");
        if (matches.length ==2) return String.format("id=%s&api_key=%s", matches[0], matches[1]);
        return String.format("api_key=%s", wallet.getWalletAddress());
    }

    private void getWalletMinerStats(mWallet w) {
        // The key is put in with replace after String.format, so a percent sign in the address is
        // not read as a format directive.
        final String apiUrl = String.format(
                "%s/index.php?page=api&action=getdashboarddata&:url_key",
                wallet.pool.getPoolApi()
        ).replace(":url_key", getUserUrlKey());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), apiUrl);
        Request r = new Request.Builder().url(apiUrl).build();
        // enqueue returns at once; the callback runs later on an OkHttp thread.
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the curProvider requests, the wallet requests do not call
                // updateActivityAdapter on failure.
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson g = new Gson();
                    Type mType = new TypeToken<minerStats>() {}.getType();
                    // Reads the whole body as text; a null body, bad JSON or a parse failure
                    // throws into the catch below.
                    minerStats data = g.fromJson(response.body().string(), mType);
                    if (data.isValid()) {
                        parseWalletMinerStats(w, data);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Runs after the try whether the data was valid, invalid or threw.
                updateActivityAdapter(w);
            }
        });
    }
    private void parseWalletMinerStats(mWallet w, minerStats v) {
        // Both timestamps take the same value.
        w.requestTime = libDate.getCurrentTimeInLong();
        w.lastUpdated = w.requestTime;
        w.minerHashRate = computeHashRate(v.getCurrentHashrate());
    }

    private void getWalletMinerBalance(mWallet w) {
        final String apiUrl = String.format(
                "%s/index.php?page=api&action=getuserbalance&:url_key",
                wallet.pool.getPoolApi()
        ).replace(":url_key", getUserUrlKey());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), apiUrl);
        Request r = new Request.Builder().url(apiUrl).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson g = new Gson();
                    Type mType = new TypeToken<minerBalance>() {}.getType();
                    minerBalance data = g.fromJson(response.body().string(), mType);
                    if (data.isValid()) {
                        parseWalletMinerBalance(w, data);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivityAdapter(w);
            }
        });
    }
    private void parseWalletMinerBalance(mWallet w, minerBalance v) {
        // Math.abs makes the stored balance non-negative; parseMinerBalance converts the raw value
        // without it.
        w.minerBalance = cryptoConvert.valueToCoin(Math.abs(v.getUnpaid()), wallet.pool.getCryptoDiv());
    }

    private void getWalletMinerWorkers(mWallet w) {
        final String apiUrl = String.format(
                "%s/index.php?page=api&action=getuserworkers&:url_key",
                wallet.pool.getPoolApi()
        ).replace(":url_key", getUserUrlKey());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), apiUrl);
        Request r = new Request.Builder().url(apiUrl).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson g = new Gson();
                    Type mType = new TypeToken<minerWorkers>() {}.getType();
                    minerWorkers data = g.fromJson(response.body().string(), mType);
                    if (data.isValid()) {
                        parseWalletMinerWorkers(w, data);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivityAdapter(w);
            }
        });
    }
    private void parseWalletMinerWorkers(mWallet w, minerWorkers v) {
        // Hashrate and worker count come from the workers response, and the dead count is always 0
        // here.
        w.minerHashRate = computeHashRate(v.getTotalWorkerHashrate());
        w.minerWorker = v.getTotalWorkers();
        w.minerWorkerDied = 0;
    }

    private void getMinerStats() {
        final String apiUrl = String.format(
                "%s/index.php?page=api&action=getdashboarddata&:url_key",
                wallet.pool.getPoolApi()
        ).replace(":url_key", getUserUrlKey());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), apiUrl);
        Request r = new Request.Builder().url(apiUrl).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Both the failure and response paths call updateActivity once, so each
                // curProvider request ends with one such call.
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson g = new Gson();
                    Type mType = new TypeToken<minerStats>() {}.getType();
                    minerStats data = g.fromJson(response.body().string(), mType);
                    if (data.isValid()) {
                        // The parse runs before updateActivity below, so the follow-up requests it
                        // counts are added to total_api_for_update before this request reports
                        // done.
                        parseMinerStats(data);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }
    private void parseMinerStats(minerStats v) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.statisticTime = curProvider.requestTime;
        // curWorker is reset for the pool coin before the share totals are set on it.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setValidShares(v.getValid());
        curProvider.curWorker.setStaleShares(0);
        curProvider.curWorker.setInvalidShares(v.getinvalid());
        // Last seen is the local request time, not a time from the response.
        curProvider.curWorker.setLastSeenShares(curProvider.requestTime);

        // share history holds only the current totals
        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyStale.clear();
        curProvider.historyInvalid.clear();
        // The body runs exactly once, so each of the four lists holds one entry at the same index,
        // with the time stored as requestTime/1000 and the share counts truncated to int.
        for (int i=0; i<1; ++i) {
            curProvider.historyTimeShare.add(curProvider.requestTime/1000);
            curProvider.historyValid.add((int)v.getValid());
            curProvider.historyStale.add(0);
            curProvider.historyInvalid.add((int)v.getinvalid());
        }

        // OBTC reports hashrate in a different unit
        double mult = 1.0f;
        switch (wallet.pool.getCryptoKey()) {
            case "OBTC":
                // With OBTC a reported 2.5 becomes 2500; only the pool and network hashrates below
                // are scaled, not the worker hashrates.
                mult = 1000.0f;
                break;
        }

        // If any nested object on this path is null, the exception lands in the callback's catch,
        // and none of the pool fields below are set.
        minerStats.mBlocks lb = v.getdashboarddata.data.pool.getLastBlocks();
        curProvider.pools.poolHashRate = v.getPoolHashrate() * mult;
        curProvider.pools.poolActiveMiners = v.getMinersCount();
        curProvider.pools.poolActiveWorkers = v.getWorkerCount();
        curProvider.pools.blocksPerHour = lb.getAmount();
        curProvider.pools.lastBlockMinedNumber = lb.getHeight();
        curProvider.pools.lastBlockMinedTime = lb.getTime();
        curProvider.pools.networkBlockTime = v.getNetworkBlockTime();
        curProvider.pools.networkDifficulty = v.getNetworkDifficulty();
        curProvider.pools.networkHashrate = v.getNetworkHashrate() * mult;

        // next api to call
        total_api_for_update++;
        // Started only after the pool fields are filled, and only when the stats response was
        // valid.
        getMinerWorkers();

        // Set what-to-mine hashrate
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        // Whattomine history is requested only when the history built in threadMinerInfo is valid.
        if (curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    private void getMinerBalance() {
        final String apiUrl = String.format(
                "%s/index.php?page=api&action=getuserbalance&:url_key",
                wallet.pool.getPoolApi()
        ).replace(":url_key", getUserUrlKey());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), apiUrl);
        Request r = new Request.Builder().url(apiUrl).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson g = new Gson();
                    Type mType = new TypeToken<minerBalance>() {}.getType();
                    minerBalance data = g.fromJson(response.body().string(), mType);
                    if (data.isValid()) {
                        parseMinerBalance(data);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }
    private void parseMinerBalance(minerBalance v) {
        // For coins other than OBTC and RTM this stores -1.
        curProvider.minPayout = getMinimumPayout();
        // Converted with the pool's divisor; unlike the wallet path, the sign is kept.
        curProvider.unpaidBalance = cryptoConvert.valueToCoin(v.getUnpaid(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(v.getImmature(), wallet.pool.getCryptoDiv());
    }

    private void getMinerWorkers() {
        final String apiUrl = String.format(
                "%s/index.php?page=api&action=getuserworkers&:url_key",
                wallet.pool.getPoolApi()
        ).replace(":url_key", getUserUrlKey());
        libString.printdebug(bdebug, this.getClass().getSimpleName(), apiUrl);
        Request r = new Request.Builder().url(apiUrl).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson g = new Gson();
                    Type mType = new TypeToken<minerWorkers>() {}.getType();
                    minerWorkers data = g.fromJson(response.body().string(), mType);
                    if (data.isValid()) {
                        parseMinerWorkers(data);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }
    private void parseMinerWorkers(minerWorkers v) {
        // count total and total hashing
        // reset provider data
        int workersCount = v.getTotalWorkers();
        // Active and total count are both the reported total, so workers with zero hashrate still
        // count as active here.
        curProvider.workersActive = workersCount;
        curProvider.workersCount = workersCount;
        curProvider.workersDied = 0;
        // Cleared before the refill, so a response with no workers leaves the list empty.
        curProvider.dataWorkers.clear();

        // data shares
        ArrayList<minerWorkers.mData> vdata = v.getWorkers();

        // current time is used as last seen for every worker
        long ltime = libDate.getCurrentTimeInLong();

        double totalHash = 0;
        for (int i=0; i<vdata.size(); ++i) {
            minerWorkers.mData vi = vdata.get(i);

            // suspended worker
            if (vi.getHashrate() <= 0) continue;

            mWorker k = new mWorker(wallet.pool.getCryptoKey());
            // Keeps the part of the username after its first dot.
            k.workerName = getNameFromString(vi.username);
            k.setValidShares(vi.shares);
            k.setStaleShares(0);
            k.setInvalidShares(0);
            k.setCurrentHashrate(computeHashRate(vi.getHashrate()));
            // The response gives one hashrate, so current and average are the same value, and
            // stale and invalid shares are 0.
            k.setAverageHashrate(computeHashRate(vi.getHashrate()));
            k.setLastSeenShares(ltime);
            curProvider.dataWorkers.add(k);
            // Only workers with a positive hashrate are summed: rates 120, 0 and 80 give 200 and
            // two list entries.
            totalHash += vi.getHashrate();
        }
        // Uses mWorker's natural order.
        Collections.sort(curProvider.dataWorkers);

        // sync total_hash with worker
        curProvider.curWorker.setCurrentHashrate(computeHashRate(totalHash));
        curProvider.curWorker.setAverageHashrate(computeHashRate(totalHash));

        // hashrate history holds only the current total
        curProvider.historyTime.clear();
        curProvider.historyCurrent.clear();
        for (int i=0; i<1; ++i) {
            // Reuses the requestTime set in parseMinerStats instead of taking a new time.
            curProvider.historyTime.add(curProvider.requestTime/1000);
            curProvider.historyCurrent.add((float)totalHash);
        }

        // RTM profitability comes from the rplant pool
        final String k = wallet.pool.getCryptoKey();
        // Every key except RTM takes the default branch and requests coin info with the summed
        // hashrate.
        switch (k) {
            default:
                total_api_for_update++;
                getMinerStatCoinInfo(false, true, totalHash, wallet.pool.getCryptoKey());
                break;

            case "RTM":
                total_api_for_update++;
                getInfoFromRplantPool();
                break;
        }
    }

    private void getInfoFromRplantPool() {
        final String walletAddress = "a";
        final String apiUrl = String.format("https://pool.rplant.xyz/api/poolminer2/raptoreum/%s", walletAddress);
        libString.printdebug(bdebug, this.getClass().getSimpleName(), apiUrl);

        Request r = new Request.Builder().url(apiUrl).build();
        http_client.newCall(r).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Gson g = new Gson();
                    Type mType = new TypeToken<rplantMinerStats>() {}.getType();
                    rplantMinerStats data = g.fromJson(response.body().string(), mType);
                    if (data.isValid()) {
                        parseInfoFromRplantPool(data);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                updateActivity();
            }
        });
    }
    private void parseInfoFromRplantPool(rplantMinerStats data) {
        // Stores the coin rate that rplantMinerStats computes for the user's preferred hashrate.
        curProvider.setCoinPerMin(data.computeCoinPerMin(getHashrateByUserPref()));
    }

    /**
     * Returns its input unchanged, so 150.0 stays 150.0; every hashrate written by this class
     * passes through here.
     */
    private double computeHashRate(double kh) {
        return kh;
    }

}
