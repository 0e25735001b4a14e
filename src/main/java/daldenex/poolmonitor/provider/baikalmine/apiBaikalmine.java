/*
 * Fetches miner and pool statistics from the Baikalmine API and copies them into the shared
 * provider state (curProvider) or into a wallet record. Each thread* entry point calls
 * initThreadVariable, increments total_api_for_update once for each request it issues, and starts
 * an asynchronous OkHttp POST with a small JSON body. The callback parses the response with Gson
 * into minerStats or poolStats and, if isValid passes, hands it to a parse method before calling
 * updateActivity or updateActivityAdapter. The miner, worker and payout views all reuse the same
 * getMiner request, while pool info uses getStats.
 */
package daldenex.poolmonitor.provider.baikalmine;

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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class apiBaikalmine extends baseProvider {

    /**
     * Returns the estimated seconds until the balance reaches the minimum payout, using the
     * per-minute rate divided by 60 as a per-second rate. For example, min 1.0, balance 0.4 and
     * 0.006 coin/min give 0.6 / 0.0001 = 6000 seconds.
     */
    public static long computeNextPayment(double nMinPayment, double nBalance, double nCoinPerMin) {
        double dMoreCoinNeeded;
        long ret;

        // A zero or negative earning rate would divide by zero or give a negative time, so a fixed
        // 120 days in seconds (10,368,000) is returned instead.
        if(nCoinPerMin <= 0) return  120 * 24 * 60 * 60;

        dMoreCoinNeeded = nMinPayment - nBalance;
        ret = (long) (dMoreCoinNeeded / (nCoinPerMin / 60));
        ret = ret * 1000 / 1000;

        // A balance already above the threshold gives a negative estimate, which is clamped to 0.
        if(ret < 0) ret = 0;

        return ret;
    }

    public apiBaikalmine(baseCrypto baseCoin, mWallet walletToChild) {
        super(baseCoin, walletToChild);

        initPoolVariable(walletToChild);
    }

    public apiBaikalmine(processLoop loopToChild, mWallet walletToChild) {
        super(loopToChild, walletToChild);

        initPoolVariable(walletToChild);
    }

    /**
     * This provider has no pool-specific setup, so the method is left empty even though both
     * constructors call it.
     */
    public void initPoolVariable(mWallet walletToChild) {
    }

    @Override
    public void threadWalletStat(mWallet targetWallet) {
        initThreadVariable();
        // The wallet's old figures are cleared before the request, so a failed or invalid response
        // leaves the wallet empty rather than stale.
        targetWallet.clearData();

        total_api_for_update ++;
        getWalletStat(targetWallet);
    }

    @Override
    public void threadMinerInfo() {
        initThreadVariable();

        // A fresh coin history is created here. threadNetworkAndPoolInfo only fetches Whattomine
        // history when this object reports itself valid.
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
                curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                mCrypto.getCoinExchangerKey(baseCrypto),
                mCrypto.getCoinExchangerKey(wallet.pool.getCryptoUnit()));

        total_api_for_update ++;
        getStatsMiner();
    }

    @Override
    public void threadWorkersList() {
        initThreadVariable();

        total_api_for_update ++;
        getStatsMiner();
    }

    @Override
    public void threadWorkerDetails(String workerName) {
        initThreadVariable();
        updateActivity();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();

        total_api_for_update ++;
        getPoolInfo();

        // The second request is counted only when it is really issued, so total_api_for_update
        // matches the number of calls in flight.
        if(curProvider.coinHistory.isValid()) {
            total_api_for_update ++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadPayouts() {
        initThreadVariable();

        total_api_for_update ++;
        getStatsMiner();
    }

    /**
     * Maps the pool's crypto name to the API "type" field. The checks run in order (PPS, then
     * PPLNS, then SOLO), and a name matching none of them gives an empty type.
     */
    private String getPoolCoinKey() {
        String cryptoName = wallet.pool.getCryptoName().toUpperCase();

        if (cryptoName.contains("PPS"))
            return "pps_plus";
        if (cryptoName.contains("PPLNS"))
            return "pplns";
        if (cryptoName.contains("SOLO"))
            return "solo";

        return "";
    }

    private void getWalletStat(final mWallet targetWallet) {
        final String myURL = String.format("%s/pool/miner/getMiner", wallet.pool.getPoolApi());
        String bodyText;

        libString.printdebug(bdebug, getClass().getSimpleName(), myURL);

        // The coin key is lowercased for the API, and the miner field carries the wallet address
        // as it is stored.
        bodyText = String.format("{\"type\":\"%s\", \"coin\":\"%s\", \"miner\":\"%s\"}",
                getPoolCoinKey(),
                wallet.pool.getCryptoKey().toLowerCase(),
                wallet.getWalletAddress());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyText);
        Request request = new Request.Builder().url(myURL).post(body).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }
            @Override
            public void onResponse(Call call, Response response)  {
                minerStats ob;

                try
                {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>(){}.getType();
                    ob = gson.fromJson(response.body().string(), type);

                    // Parsing runs only for a response that passes isValid. A parse exception is
                    // printed and swallowed, so the adapter below is still updated.
                    if(ob.isValid())
                        parseWalletStat(targetWallet, ob);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Runs after both valid and invalid responses, so the wallet list refreshes even
                // when the data stayed cleared.
                updateActivityAdapter(targetWallet);
            }
        });
    }

    private void parseWalletStat(mWallet targetWallet, minerStats ob) {
        targetWallet.requestTime = libDate.getCurrentTimeInLong();
        targetWallet.lastUpdated = ob.getLastShare();

        // Reported hashrate is used only when the user prefers it and the pool supports it. In
        // every other case the current hashrate is used.
        if(reportedHashrateAsReference) {
            if(targetWallet.pool.getPoolReported())
                targetWallet.minerHashRate = ob.getReportedHashrate();
            else
                targetWallet.minerHashRate = ob.getCurrentHashrate();
        } else {
            targetWallet.minerHashRate = ob.getCurrentHashrate();
        }

        targetWallet.minerWorker = ob.getWorkersOnline();
        targetWallet.minerWorkerDied = ob.getWorkersDied();
        // The absolute balance is converted from the pool's smallest unit using the pool's crypto
        // divisor.
        targetWallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(ob.getBalance()), wallet.pool.getCryptoDiv());
    }

    private void getStatsMiner() {
        String myURL = String.format("%s/pool/miner/getMiner", wallet.pool.getPoolApi());
        String bodyText;

        libString.printdebug(bdebug, getClass().getSimpleName(), myURL);

        bodyText = String.format("{\"type\":\"%s\", \"coin\":\"%s\", \"miner\":\"%s\"}",
                getPoolCoinKey(),
                wallet.pool.getCryptoKey().toLowerCase(),
                wallet.getWalletAddress());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyText);
        Request request = new Request.Builder().url(myURL).post(body).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                // Both the failure and response paths call updateActivity, so each issued request
                // is followed by exactly one activity update.
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response)  {
                minerStats ob;

                try
                {
                    Gson gson = new Gson();
                    Type type = new TypeToken<minerStats>(){}.getType();
                    ob = gson.fromJson(response.body().string(), type);

                    if(ob.isValid())
                        parseStatsMiner(ob);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parseStatsMiner(minerStats ob) {
        curProvider.requestTime = libDate.getCurrentTimeInLong();
        curProvider.curWorker.setReportedHashrate(ob.getReportedHashrate());
        curProvider.curWorker.setCurrentHashrate(ob.getCurrentHashrate());
        curProvider.curWorker.setAverageHashrate(ob.getAverageHashrate());
        // The reward reference hashrate comes from the user preference, not from the values just
        // parsed.
        curProvider.setRewardHashrateReference(getHashrateByUserPref());

        curProvider.setStatisticTime(ob.getLastShare());

        curProvider.curWorker.setValidShares(ob.getValid());
        curProvider.curWorker.setStaleShares(ob.getStale());
        curProvider.curWorker.setInvalidShares(ob.getInvalid());
        curProvider.curWorker.setLastSeenShares(ob.getLastShare());

        curProvider.setUnpaidBalance(cryptoConvert.valueToCoin(ob.getBalance(), wallet.pool.getCryptoDiv()));
        curProvider.setImmatureBalance(cryptoConvert.valueToCoin(ob.getImmature(), wallet.pool.getCryptoDiv()));
        curProvider.setCoinPerMin(ob.getCoinPerMinute());
        curProvider.setMinPayout(cryptoConvert.valueToCoin(ob.getMinimumPayment(), wallet.pool.getCryptoDiv()));

        //Parsing Workers
        curProvider.dataWorkers.clear();
        // Reading the count before indexing matters, because getWorkerListCount returns 0 when the
        // list is absent, and getWorker has no null check of its own.
        final int max_worker = ob.getWorkerListCount();

        for (int i = 0; i < max_worker; i++) {
            minerStats.mWorker curWorker = ob.getWorker(i);
            mWorker newWorker = new mWorker(wallet.pool.getCryptoKey());

            newWorker.workerName = curWorker.getName();

            // Each worker's hashrates pass through computeHashRate, which returns its input
            // unchanged here.
            newWorker.setReportedHashrate(computeHashRate(curWorker.getReportedHashrate()));
            newWorker.setCurrentHashrate(computeHashRate(curWorker.getCurrentHashrate()));
            newWorker.setAverageHashrate(computeHashRate(curWorker.getAverageHashrate()));

            newWorker.setValidShares(curWorker.getValid());
            newWorker.setStaleShares(curWorker.getStale());
            newWorker.setInvalidShares(curWorker.getInvalid());
            newWorker.setLastSeenShares(curWorker.getLastShare());

            newWorker.setHaveOnlineWorkerInfo(true);
            newWorker.setIsOnline(curWorker.isOnline());

            curProvider.addWorker(newWorker);
        }

        // Workers are sorted only after all of them are added, using mWorker's own ordering.
        Collections.sort(curProvider.dataWorkers);
        curProvider.setWorkersCount(ob.getWorkersTotal());
        curProvider.setWorkersActiveCount(ob.getWorkersOnline());
        curProvider.setWorkersDiedCount(ob.getWorkersDied());

        //Parsing Payouts
        curProvider.dataPayouts.clear();
        // getPaymentCount also sorts the payments newest-first. The duration computation below
        // relies on that order, so this call must come before any getPayment.
        final int max_payout = ob.getPaymentCount();

        mPayout curPayout;
        long totalPayoutDuration = 0;

        for (int i = 0; i < max_payout; i++) {
            long curDuration = -1;

            minerStats.mPayment curPayment = ob.getPayment(i);

            // The duration is the gap in seconds to the next, older payment. For example, payouts
            // at 2,000,000 ms and 1,000,000 ms give 1000 s. The oldest payout has no predecessor
            // and keeps -1.
            if(i < (max_payout - 1)) {
                minerStats.mPayment nextPayment = ob.getPayment(i+1);
                curDuration = (curPayment.getTimestamp() - nextPayment.getTimestamp()) / 1000;
                totalPayoutDuration += curDuration;
            }

            curPayout = new mPayout();
            curPayout.amount = cryptoConvert.valueToCoin(curPayment.getAmount(), wallet.pool.getCryptoDiv());
            curPayout.txHash = curPayment.getTx();
            curPayout.paidOn = curPayment.getTimestamp();
            curPayout.setDuration(curDuration);

            curProvider.dataPayouts.add(curPayout);
        }

        // The total covers only the gaps between consecutive payouts, so n payouts contribute n-1
        // durations.
        curProvider.setPayoutTotalDuration(totalPayoutDuration);
        curProvider.setPayoutTotalAmount(ob.getTotalPayment());

        //Parsing Hashrate data History
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();

        // getHashratesChartCount sorts the chart points oldest-first by x, and is re-evaluated on
        // each pass.
        for (int i = 0; i < ob.getHashratesChartCount(); i++) {
            minerStats.mMain curHashrate = ob.getHashrateData(i);

            curProvider.historyTime.add(curHashrate.getX());
            curProvider.historyReported.add((float) computeHashRate(curHashrate.getReportedHashrate()));
            curProvider.historyCurrent.add((float) computeHashRate(curHashrate.getCurrentHashrate()));
            curProvider.historyAverage.add((float) computeHashRate(curHashrate.getAverageHashrate()));
            curProvider.historyWorker.add(curHashrate.getWorkers());
        }

        //Parsing Share data History
        curProvider.historyTimeShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyStale.clear();

        for (int i = 0; i < ob.getSharesChartCount(); i++) {
            minerStats.mShares curShare = ob.getSharesData(i);

            curProvider.historyTimeShare.add(curShare.getX());
            // Share counts arrive as doubles and are truncated to int for the chart.
            curProvider.historyValid.add((int) curShare.getAccepted());
            curProvider.historyStale.add((int) curShare.getStale());
        }
    }

    /**
     * Identity conversion: the API hashrates are stored without scaling.
     */
    public double computeHashRate(double dHashrate) {
        return dHashrate;
    }

    private void getPoolInfo() {
        String myURL = String.format("%s/pool/stats/getStats", wallet.pool.getPoolApi());
        String bodyText;

        libString.printdebug(bdebug, getClass().getSimpleName(), myURL);

        // The pool-stats body carries only type and coin, with no miner address.
        bodyText = String.format("{\"type\":\"%s\", \"coin\":\"%s\"}",
                getPoolCoinKey(),
                wallet.pool.getCryptoKey().toLowerCase());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyText);
        Request request = new Request.Builder().url(myURL).post(body).build();
        http_client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
                updateActivity();
            }
            @Override
            public void onResponse(Call call, Response response)  {
                poolStats ob;

                try
                {
                    Gson gson = new Gson();
                    Type type = new TypeToken<poolStats>(){}.getType();
                    ob = gson.fromJson(response.body().string(), type);

                    if(ob.isValid())
                        parsePoolInfo(ob);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                updateActivity();
            }
        });
    }

    private void parsePoolInfo(poolStats ob) {
        // getNetworkHashrate derives this value from difficulty / blocktime, or gives -1 when
        // blocktime is 0.
        curProvider.pools.networkHashrate = ob.getNetworkHashrate();
        curProvider.pools.networkDifficulty = ob.getNetworkDifficulty();
        curProvider.pools.networkBlockTime = ob.getBlockTime();

        curProvider.pools.poolHashRate = ob.getPoolHashrate();
        curProvider.pools.poolActiveMiners = ob.getMiners();
        // The stats response carries no worker count, so -1 marks it as unknown.
        curProvider.pools.poolActiveWorkers = -1;
        // getBlockReward always returns -1, so blocksPerHour is always -1 for this pool.
        curProvider.pools.blocksPerHour = ob.getBlockReward();
        curProvider.pools.lastBlockMinedNumber = ob.getBlockHeight();
    }

}
