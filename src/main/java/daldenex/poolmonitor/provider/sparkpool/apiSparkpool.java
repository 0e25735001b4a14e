/*
 * Polls a mining pool's HTTP JSON API for one wallet and copies the results into the shared wallet
 * and provider models that the screens read. Each public thread method resets per-thread state,
 * bumps total_api_for_update once for each request it plans, and then starts asynchronous OkHttp
 * calls. Each callback decodes the body with Gson, checks the response code, and hands the data to
 * a matching parse method. It then asks the activity or adapter to refresh, whether parsing worked
 * or not. Some parses start further requests: the miner stats parse fetches currency stats, and
 * that parse may fetch coin history. computeNextPayment turns a balance shortfall and an income
 * rate into the seconds left until the pool's daily payout slot.
 */
package daldenex.poolmonitor.provider.sparkpool;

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
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The endpoint base URL, wallet address and coin key come from the inherited wallet field, and
 * most results are written into the inherited curProvider.
 */
public  class apiSparkpool extends baseProvider {
    /**
     * Pattern used to parse the fixed payout-slot timestamps returned by getPaymentDateTime.
     */
    public static final String SPARKPOOL_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String SPARKPOOL_UTC_PAYOUT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * Minimum payout in coin units: 1 for the one special-cased coin key, 0.1 for every other key.
     * parseStatsMiner passes it on to curProvider.
     */
    public double getPoolMinPayout() {
        switch (wallet.pool.cryptoKey) {
            case "BEAM":
                return 1;
            default:
                return 0.1;
        }
    }
    /**
     * Only the time of day in the returned UTC timestamp matters, because computeNextPayment reads
     * just its hour and minute and ignores the date.
     */
    public static String getPaymentDateTime(String coin) {
        switch (coin) {
            case "BEAM":
                return "2021-05-13T02:00:00Z";
            default:
                return "2021-05-13T07:30:00Z";
        }
    }
    /**
     * Works in two steps: find when the unpaid balance reaches the minimum at the current rate,
     * then move that moment forward to the next daily payout slot. Returns seconds from now.
     */
    public static long computeNextPayment(double _minPayout, double _unpaidBalance, double _coinPerMin, String coin)
    {
        // This guard keeps the division below from running with a zero or negative rate.
        if (_coinPerMin<=0)
        {
            return (60*60*24*30*4); // return 120 days in seconds
        }
        // The rate is turned from coin per minute into coin per second. Example: minimum 0.1,
        // unpaid 0.04, rate 0.001 per minute gives 0.06 / (0.001 / 60) = 3600 seconds. The long
        // cast drops any fraction of a second.
        long second = (long)((_minPayout - _unpaidBalance)/(_coinPerMin/60));
        second = (second * 1000)/1000;
        // A balance already at or above the minimum gives a negative shortfall; clamping to zero
        // makes the threshold moment "now".
        if (second < 0) second = 0;
        long nextPayTime = libDate.getCurrentTimeInLong() + (second*1000);
        Date nextDate = new Date(nextPayTime);
        // Calendar.getInstance uses the default time zone, so hour1 and minute1 are the local
        // clock time at which the threshold is reached.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(nextDate);
        int hour1 = calendar1.get(Calendar.HOUR_OF_DAY);
        int minute1 = calendar1.get(Calendar.MINUTE);
        // The slot is parsed as UTC but read through a default-zone Calendar, so hour2 and minute2
        // are also local time and both sides compare in the same zone.
        long _paymentTimeStart = libDate.fromISO8601UTC(getPaymentDateTime(coin), SPARKPOOL_UTC_DATE_FORMAT);
        Date payDate = new Date(_paymentTimeStart);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(payDate);
        int hour2 = calendar.get(Calendar.HOUR_OF_DAY);
        int minute2 = calendar.get(Calendar.MINUTE);

        // A threshold moment earlier in the day than the slot pays the same day at the slot time.
        // An equal or later moment pays the next day. Example with a local slot of 07:30: reached
        // at 06:40 gives 07:30 the same day, and reached at 09:15 gives 07:30 the next day. An
        // exact hour and minute tie also moves to the next day.
        if (hour1<hour2)
        {
            calendar1.set(Calendar.HOUR_OF_DAY, hour2);
            calendar1.set(Calendar.MINUTE, minute2);
        }
        else if (hour1 == hour2)
        {
            if (minute1<minute2)
            {
                calendar1.set(Calendar.HOUR_OF_DAY, hour2);
                calendar1.set(Calendar.MINUTE, minute2);
            }
            else
            {
                calendar1.add(Calendar.DAY_OF_MONTH, 1);
                calendar1.set(Calendar.HOUR_OF_DAY, hour2);
                calendar1.set(Calendar.MINUTE, minute2);
            }
        }
        else
        {
            // Calendar.add rolls over month and year ends, so a threshold reached on the last day
            // of a month lands on the first of the next.
            calendar1.add(Calendar.DAY_OF_MONTH, 1);
            calendar1.set(Calendar.HOUR_OF_DAY, hour2);
            calendar1.set(Calendar.MINUTE, minute2);
        }
        // calendar1 keeps the seconds and milliseconds of the threshold moment, because only hour
        // and minute were overwritten. The millisecond difference from now is divided down to
        // whole seconds.
        return (calendar1.getTime().getTime()- libDate.getCurrentTimeInLong()) / 1000;
    }
    /**
     * Both constructors pass the arguments to the base class and then call initPoolVariable, which
     * does nothing in this class.
     */
    public apiSparkpool(baseCrypto baseCrypto, mWallet mWallet) {
        super(baseCrypto,mWallet);
        initPoolVariable(mWallet);
    }

    public apiSparkpool(processLoop looper, mWallet mWallet) {
        super(looper,mWallet);
        initPoolVariable(mWallet);
    }

    @Override
    public void threadWalletStat(mWallet mwallet)
    {
        initThreadVariable();
        mwallet.clearData();
        this.total_api_for_update++;
        getWalletStat(mwallet);
        this.total_api_for_update++;
        getWalletStatBalance(mwallet);
    }
    @Override
    public void threadMinerInfo()
    {
        initThreadVariable();
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(
                curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey)
                );
        this.total_api_for_update++;
        this.getStatsMiner();
        this.total_api_for_update++;
        this.getStatsMinerBilling();
        this.total_api_for_update++;
        this.total_api_for_update++;
        this.getWorkerHashrateChart("");
    }
    @Override
    public void threadWorkersList()
    {
        initThreadVariable();
        this.total_api_for_update++;
        getMinerWorkers();
    }
    @Override
    public void threadWorkerDetails(String workername)
    {
        initThreadVariable();
        this.total_api_for_update++;
        getWorkerHashrateChart(workername);
    }
    @Override
    public void threadNetworkAndPoolInfo()
    {
        initThreadVariable();
        this.total_api_for_update++;
        getCurrencyStats();
    }
    @Override
    public void threadPayouts()
    {
        initThreadVariable();
        this.total_api_for_update++;
        getMinerPayouts();
    }
    /**
     * Writes into the wallet passed in rather than curProvider. On failure the call is cancelled
     * and no adapter refresh follows.
     */
    private void getWalletStat(mWallet mWallet) {
        String _api_url = String.format("%s/miner/stats?miner=:miner&currency=:coin", wallet.pool.getPoolApi());
        _api_url = _api_url.replace(":miner", wallet.getWalletAddress());
        _api_url = _api_url.replace(":coin", wallet.pool.getCryptoKey());
        libString.printdebug(bdebug,this.getClass().getSimpleName(),_api_url);

        final Request request = new Request.Builder().url(_api_url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
            }
            @Override
            public void onResponse(Call call, final Response response){
                try {
                    Gson gson = new Gson();
                    Type typeToken = new TypeToken<minerStats>(){}.getType();
                    minerStats dataResponse = gson.fromJson( response.body().string() ,typeToken);
                    // A code other than 200 skips parsing and leaves the cleared wallet data. Any
                    // exception, such as a null body or malformed JSON, is printed and swallowed,
                    // and the adapter refresh below still runs.
                    if (dataResponse.isValid()) {
                        parseWalletStat(mWallet,dataResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(mWallet);
            }
        });
    }
    /**
     * The same timestamp is stored as both request time and last-updated time, so the two always
     * match after a successful parse.
     */
    private void parseWalletStat(mWallet wallet, minerStats dataResponse) {
        long updateTime = libDate.getCurrentTimeInLong();
        wallet.requestTime = updateTime;
        wallet.lastUpdated = updateTime;

        // The reported hashrate is used only when the reportedHashrateAsReference preference and
        // the pool's reported flag are both true. Every other case falls back to the current
        // hashrate.
        if (reportedHashrateAsReference)
        {
            if (wallet.pool.getPoolReported())
            {
                wallet.minerHashRate =  computeHashRate(dataResponse.data.getReportedHashrate());
            }
            else {
                wallet.minerHashRate =  computeHashRate(dataResponse.data.getHashrate());
            }
        }
        else {
            wallet.minerHashRate =  computeHashRate(dataResponse.data.getHashrate());
        }

        wallet.minerWorker = dataResponse.data.getOnlineWorkerCount();
        wallet.minerWorkerDied = dataResponse.data.getOfflineWorkerCount();
    }

    /**
     * Same flow as getWalletStat, but against the bill stats endpoint, and it sets only the wallet
     * balance.
     */
    private void getWalletStatBalance(mWallet mWallet) {
        String _api_url = String.format("%s/bill/stats?miner=:miner&currency=:coin", wallet.pool.getPoolApi());
        _api_url = _api_url.replace(":miner", wallet.getWalletAddress());
        _api_url = _api_url.replace(":coin", wallet.pool.getCryptoKey());
        libString.printdebug(bdebug,this.getClass().getSimpleName(),_api_url);

        final Request request = new Request.Builder().url(_api_url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
            }
            @Override
            public void onResponse(Call call, final Response response){
                try {
                    Gson gson = new Gson();
                    Type typeToken = new TypeToken<minerBill>(){}.getType();
                    minerBill dataResponse = gson.fromJson( response.body().string() ,typeToken);
                    if (dataResponse.isValid()) {
                        parseWalletStatBalance(mWallet,dataResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivityAdapter(mWallet);
            }
        });
    }
    private void parseWalletStatBalance(mWallet wallet, minerBill dataResponse) {
        // Math.abs shows a negative balance from the pool as a positive amount. valueToCoin
        // converts it using the pool's crypto divisor.
        wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(dataResponse.data.getBalance()),this.wallet.pool.getCryptoDiv());
    }
    private void getStatsMiner() {
        String _api_url = String.format("%s/miner/stats?miner=:miner&currency=:coin", wallet.pool.getPoolApi());
        _api_url = _api_url.replace(":miner", wallet.getWalletAddress());
        _api_url = _api_url.replace(":coin", wallet.pool.getCryptoKey());
        libString.printdebug(bdebug,this.getClass().getSimpleName(),_api_url);

        final Request request = new Request.Builder().url(_api_url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, final Response response){
                try {
                    Gson gson = new Gson();
                    Type typeToken = new TypeToken<minerStats>(){}.getType();
                    minerStats dataResponse = gson.fromJson( response.body().string() ,typeToken);
                    if (dataResponse.isValid()) {
                        parseStatsMiner(dataResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    /**
     * Fills curWorker with miner-wide figures. The total worker count is online plus offline, so 3
     * online and 1 offline give 4. It then chains a currency stats request, so each successful
     * miner stats reply also refreshes network and income data.
     */
    private void parseStatsMiner(minerStats dataResponse) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.curWorker.setReportedHashrate(computeHashRate(dataResponse.data.getReportedHashrate()));
        curProvider.curWorker.setCurrentHashrate(computeHashRate(dataResponse.data.getHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(dataResponse.data.getAverageHashrate()));
        curProvider.curWorker.setValidShares(dataResponse.data.getValidShares24h());
        curProvider.curWorker.setInvalidShares(dataResponse.data.getInvalidShares24h());
        curProvider.curWorker.setStaleShares(dataResponse.data.getStaleShares24h());

        curProvider.setWorkersCount(dataResponse.data.getOnlineWorkerCount() + dataResponse.data.getOfflineWorkerCount());
        curProvider.setWorkersActiveCount(dataResponse.data.getOnlineWorkerCount());
        curProvider.setWorkersDiedCount(dataResponse.data.getOfflineWorkerCount());
        curProvider.setMinPayout(getPoolMinPayout());
        getCurrencyStats();
    }
    private void getStatsMinerBilling() {
        String _api_url = String.format("%s/bill/stats?miner=:miner&currency=:coin", wallet.pool.getPoolApi());
        _api_url = _api_url.replace(":miner", wallet.getWalletAddress());
        _api_url = _api_url.replace(":coin", wallet.pool.getCryptoKey());
        libString.printdebug(bdebug,this.getClass().getSimpleName(),_api_url);

        final Request request = new Request.Builder().url(_api_url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, final Response response){
                try {
                    Gson gson = new Gson();
                    Type typeToken = new TypeToken<minerBill>(){}.getType();
                    minerBill dataResponse = gson.fromJson( response.body().string() ,typeToken);
                    if (dataResponse.isValid()) {
                        parseStatsMinerBilling(dataResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    /**
     * Uses the same absolute-value and divisor conversion as the wallet balance, but stores the
     * result as curProvider's unpaid balance.
     */
    private void parseStatsMinerBilling(minerBill dataResponse) {
        curProvider.setUnpaidBalance(cryptoConvert.valueToCoin(Math.abs(dataResponse.data.getBalance()),wallet.pool.getCryptoDiv()));
    }
    /**
     * Reached both from threadNetworkAndPoolInfo and from parseStatsMiner, so one miner-info
     * refresh can issue it in addition to the direct network refresh.
     */
    private void getCurrencyStats() {
        String _api_url = String.format("%s/currency/stats?currency=:coin", wallet.pool.getPoolApi());
        _api_url = _api_url.replace(":coin", wallet.pool.getCryptoKey());
        libString.printdebug(bdebug,this.getClass().getSimpleName(),_api_url);

        final Request request = new Request.Builder().url(_api_url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, final Response response){
                try {
                    Gson gson = new Gson();
                    Type typeToken = new TypeToken<currencyStats>(){}.getType();
                    currencyStats dataResponse = gson.fromJson( response.body().string() ,typeToken);
                    if (dataResponse.isValid()) {
                        parseCurrencyStats(dataResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    private void parseCurrencyStats(currencyStats dataResponse) {
        curProvider.pools.networkDifficulty = dataResponse.data.getNetworkDifficulty();
        curProvider.pools.networkHashrate = dataResponse.data.getNetworkHashrate();
        // Block time is computed by curProvider.pools after the new difficulty and hashrate have
        // been stored there.
        curProvider.pools.networkBlockTime = curProvider.pools.computeCryptoBlockTime();
        curProvider.pools.poolHashRate = dataResponse.data.getPoolHashrate();
        curProvider.pools.poolActiveMiners = dataResponse.data.getMiners();
        curProvider.pools.poolActiveWorkers = dataResponse.data.getWorkers();
        curProvider.pools.blocksPerHour = dataResponse.data.getPoolBlockPerHour();
        curProvider.pools.lastBlockMinedNumber = dataResponse.data.getBlocks();
        // The response carries no last-block timestamp, so -1 is stored in its place.
        curProvider.pools.lastBlockMinedTime = -1;
        // The income rate and the reference hashrate both use the user's preferred hashrate,
        // keeping the coin-per-minute figure tied to the hashrate shown beside it.
        curProvider.setCoinPerMin(dataResponse.data.getIncomeCoinPerMin(getHashrateByUserPref()));
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        // The extra request is counted before it starts, matching how the thread methods count
        // their own requests.
        if (curProvider.coinHistory.isValid())
        {
            this.total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory,getHashrateByUserPref());
        }
    }
    private void getMinerPayouts() {
        String _api_url = String.format("%s/bill/list?miner=:miner&currency=:coin", wallet.pool.getPoolApi());
        _api_url = _api_url.replace(":miner", wallet.getWalletAddress());
        _api_url = _api_url.replace(":coin", wallet.pool.getCryptoKey());
        libString.printdebug(bdebug,this.getClass().getSimpleName(),_api_url);

        final Request request = new Request.Builder().url(_api_url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, final Response response){
                try {
                    Gson gson = new Gson();
                    Type typeToken = new TypeToken<minerPayouts>(){}.getType();
                    minerPayouts dataResponse = gson.fromJson( response.body().string() ,typeToken);
                    if (dataResponse.isValid()) {
                        parseMinerPayouts(dataResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    /**
     * Rebuilds the payout list from scratch. Each entry stores its amount in coin units, its
     * transaction hash, its paid time, and its gap to the following entry in seconds.
     */
    private void parseMinerPayouts(minerPayouts dataResponse) {
        curProvider.dataPayouts.clear();
        int count = dataResponse.getDataCount();
        mPayout obPayout;
        long _totalDuration = 0;
        double _totalAmount = 0;
        minerPayouts.mData _data;
        minerPayouts.mData _next_data;
        for (int i=0;i<count;i++)
        {
            long duration = -1;
            _data = dataResponse.getData(i);
            if (i<count-1)
            {
                _next_data = dataResponse.getData(i+1);
                // Transaction times are in milliseconds; the gap becomes seconds. Example:
                // 10,000,000 and 6,400,000 ms give 3600 seconds. Gaps are positive when the list
                // runs newest first. The last entry has no successor and keeps -1.
                duration = (_data.getTransactionTime()-_next_data.getTransactionTime())/1000;
                _totalDuration+=duration;
            }
            obPayout = new mPayout();
            obPayout.amount = cryptoConvert.valueToCoin(_data.getAmount(),wallet.pool.getCryptoDiv());
            obPayout.txHash = _data.getPayoutHash(wallet.pool.getCryptoKey());
            obPayout.paidOn = _data.getTransactionTime();
            obPayout.setDuration(duration);
            _totalAmount+=obPayout.amount;
            curProvider.dataPayouts.add(obPayout);
        }
        // Over n payouts the total duration adds n-1 gaps, while the total amount adds all n
        // amounts. An empty list stores zero for both.
        curProvider.setPayoutTotalDuration(_totalDuration);
        curProvider.setPayoutTotalAmount(_totalAmount);
    }

    private void getMinerWorkers() {
        String _api_url = String.format("%s/worker/list?miner=:miner&currency=:coin", wallet.pool.getPoolApi());
        _api_url = _api_url.replace(":miner", wallet.getWalletAddress());
        _api_url = _api_url.replace(":coin", wallet.pool.getCryptoKey());
        libString.printdebug(bdebug,this.getClass().getSimpleName(),_api_url);

        final Request request = new Request.Builder().url(_api_url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, final Response response){
                try {
                    Gson gson = new Gson();
                    Type typeToken = new TypeToken<minerWorkers>(){}.getType();
                    minerWorkers dataResponse = gson.fromJson( response.body().string() ,typeToken);
                    if (dataResponse.isValid()) {
                        parseMinerWorkers(dataResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    /**
     * Rebuilds the worker list. The online and offline counts come from the list itself, so they
     * replace any counts set earlier from miner stats.
     */
    private void parseMinerWorkers(minerWorkers dataResponse) {
        curProvider.dataWorkers.clear();
        int count = dataResponse.getDataCount();
        mWorker obWorker;
        minerWorkers.mData _data;
        int active = 0;
        int died = 0;
        for (int i=0;i<count;i++)
        {
            _data = dataResponse.getData(i);
            obWorker = new mWorker(wallet.pool.getCryptoKey());
            obWorker.statisticTime = _data.getLastReportTime();
            obWorker.lastSeenShares = _data.getLastReportTime();
            obWorker.workerName = _data.getWorker();
            obWorker.reportedHashrate = _data.getReportedHashrate();
            obWorker.currentHashrate = _data.getHashrate();
            obWorker.averageHashrate = _data.getAverageHashrate();
            obWorker.validShares = _data.getValidShares();
            obWorker.staleShares = _data.getStaleShares();
            obWorker.invalidShares = _data.getInvalidShares();
            obWorker.setHaveOnlineWorkerInfo(true);
            obWorker.isOnline = _data.getOnline();
            curProvider.addWorker(obWorker);
            if (_data.getOnline()) active++; else died++;
        }
        // Sorting uses mWorker's natural ordering and runs after every worker is added.
        Collections.sort(curProvider.dataWorkers);
        curProvider.workersCount = active + died;
        curProvider.workersActive = active;
        curProvider.workersDied = died;
    }

    /**
     * An empty name requests the miner-wide share history. Any other name builds the per-worker
     * URL, which replaces the miner URL and inserts the name as given.
     */
    private void getWorkerHashrateChart(String workerName) {
        String _api_url = String.format("%s/miner/sharesHistory?miner=:miner&currency=:coin", wallet.pool.getPoolApi());
        _api_url = _api_url.replace(":miner", wallet.getWalletAddress());
        _api_url = _api_url.replace(":coin", wallet.pool.getCryptoKey());

        if (!workerName.isEmpty()) {
            _api_url = String.format("%s/worker/sharesHistory?miner=:miner&currency=:coin&worker=:worker", wallet.pool.getPoolApi());
            _api_url = _api_url.replace(":miner", wallet.getWalletAddress());
            _api_url = _api_url.replace(":coin", wallet.pool.getCryptoKey());
            _api_url = _api_url.replace(":worker", workerName);
        }
        libString.printdebug(bdebug,this.getClass().getSimpleName(),_api_url);

        final Request request = new Request.Builder().url(_api_url).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, final Response response){
                try {
                    Gson gson = new Gson();
                    Type typeToken = new TypeToken<workerDetails>(){}.getType();
                    workerDetails dataResponse = gson.fromJson( response.body().string() ,typeToken);
                    if (dataResponse.isValid()) {
                        parseWorkerHashrateChart(dataResponse);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateActivity();
            }
        });
    }
    /**
     * All eight series are cleared first, so a shorter reply never mixes with older points.
     * historyReported is cleared here, but this parse adds nothing to it.
     */
    private void parseWorkerHashrateChart(workerDetails dataResponse) {
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();
        workerDetails.mData _data;
        int count = dataResponse.getDataCount();
        for (int i=0;i<count;i++)
        {
            _data = dataResponse.getData(i);
            curProvider.historyTime.add(_data.getTime());
            curProvider.historyCurrent.add((float)_data.getHashrate());
            curProvider.historyAverage.add((float)_data.getAverageHashrate());

            curProvider.historyTimeShare.add(_data.getTime());
            curProvider.historyValid.add(_data.getValidShares());
            curProvider.historyInvalid.add(_data.getInvalidShares());
            curProvider.historyStale.add(_data.getStaleShares());
        }
        long currentDate = libDate.getCurrentTimeInLong();
        // With more than one sample, the last sample's time is multiplied by 1000 to turn seconds
        // into milliseconds, so 3600 becomes 3,600,000. With zero or one sample, the current time
        // is used. The statistic time is set to now in both branches.
        if (count>1)
        {
            curProvider.setStatisticTime(currentDate);
            curProvider.curWorker.setLastSeenShares(dataResponse.getData(count-1).getTime()*1000);
        }
        else
        {
            curProvider.setStatisticTime(currentDate);
            curProvider.curWorker.setLastSeenShares(currentDate);
        }
    }
    /**
     * Returns its input unchanged. The miner and wallet stats parsers pass hashrates through it,
     * while the worker list and chart parsers store the raw values.
     */
    public double computeHashRate(double _orginal_hashrate)
    {
        return _orginal_hashrate;
    }
    public void initPoolVariable(mWallet _wallet)
    {

    }
}
