/*
 * Polls a mining pool's HTTP API for one wallet and copies the answers into the shared provider
 * state (curProvider) or into the wallet itself. Each thread* entry point calls initThreadVariable
 * and adds one to total_api_for_update for every request it starts. Requests run asynchronously
 * through OkHttp. Callbacks parse the JSON with Gson into minerInfoShort, minerStats or poolStats,
 * copy fields only when isValid() passes, and then refresh the UI through updateActivity or
 * updateActivityAdapter. The wallet endpoint feeds both the short wallet summary and the full
 * stats, and the dashboard endpoint feeds network and pool figures.
 */
package daldenex.poolmonitor.provider.ravenminer;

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

public class apiRavenMiner extends baseProvider
{
    /**
     * Pattern used by minerInfoShort.mChartHashrate to parse chart timestamps.
     */
    public static final String RAVENMINER_UTC_DATE_FORMAT  = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Returns the seconds until the next automatic payout, never negative. The unpaid gap is
     * divided by dCoinPerMin/60 (coins per second) to get seconds. For example, payout 10, unpaid 4
     * and dCoinPerMin 120 give 6 / 2 = 3 s, which is added to now as 3000 ms.
     * dPoolNextPayoutTime is the pool's own next payout time in milliseconds.
     */
    public static long computeNextPayment(double dAutoPayout, double dUnpaid, double dCoinPerMin, long dPoolNextPayoutTime)
    {
        long nextPayoutTime = libDate.getCurrentTimeInLong();
        long lPayoutRemaining;
        // no coin rate: report 120 days
        if(dCoinPerMin<=0) return 60*60*24*120;
        // The cast to long drops fractional seconds before scaling to milliseconds. If unpaid
        // already exceeds the payout threshold, the offset is negative and the projection lands in
        // the past.
        nextPayoutTime += (long)((dAutoPayout-dUnpaid)/(dCoinPerMin/60))*1000;
        long curTime = libDate.getCurrentTimeInLong();
        lPayoutRemaining = 0;
        // If the projection lies after dPoolNextPayoutTime, count down to the projection.
        // Otherwise use dPoolNextPayoutTime if it is still ahead of now. Otherwise the result is
        // 0.
        if(nextPayoutTime > dPoolNextPayoutTime) {
            lPayoutRemaining = (nextPayoutTime - curTime) / 1000;
        }
        else if(curTime < dPoolNextPayoutTime) {
            lPayoutRemaining = (dPoolNextPayoutTime - curTime) / 1000;
        }
        if(lPayoutRemaining<0)lPayoutRemaining=0L;
        return lPayoutRemaining;
    }
    boolean is_solo;
    /**
     * Called from both constructors after super, so the flag is always reset to false whatever
     * wallet is passed.
     */
    public void initPoolVariable(mWallet pWallet)
    {
        is_solo = false;
    }
    public apiRavenMiner(baseCrypto pCrypto, mWallet pWallet){super(pCrypto, pWallet);initPoolVariable(pWallet);}
    public apiRavenMiner(processLoop parent, mWallet curWallet){super(parent, curWallet);initPoolVariable(curWallet);}
    @Override
    public void threadWalletStat(mWallet curWallet) {
        initThreadVariable();
        curWallet.clearData();
        total_api_for_update++;
        getWalletStat(curWallet);
    }
    @Override
    public void threadMinerInfo() {
        // Replaces coinHistory with a fresh one keyed by the pool's first crypto key.
        // getStatsMiner's parsing checks this object before chaining a history request.
        initThreadVariable();
        curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
        threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true), curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
                                                mCrypto.getCoinExchangerKey(baseCrypto), mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));
        total_api_for_update ++;
        getStatsMiner();
        total_api_for_update ++;
        getNetworkAndPoolStats();
    }

    @Override
    public void threadNetworkAndPoolInfo() {
        initThreadVariable();
        total_api_for_update ++;
        getNetworkAndPoolStats();
        if(curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }

    @Override
    public void threadWorkerDetails(String name) {

    }
    @Override
    public void threadWorkersList() {
        initThreadVariable();
        total_api_for_update ++;
        getStatsMiner();
    }
    @Override
    public void threadPayouts()
    {
        initThreadVariable();
        total_api_for_update ++;
        getStatsMiner();
    }
    private void getWalletStat(mWallet curWallet)
    {
        // The ":miner" placeholder is replaced by the URI-encoded wallet address, so characters in
        // the address cannot break the path.
        String url = String.format("%s/wallet/:miner", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        this.http_client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e) {call.cancel();}
            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    final Gson gson     = new Gson();
                    final Type resType  = new TypeToken<minerInfoShort>(){}.getType();
                    // Any parse problem, including a missing body, is caught below and only
                    // printed, leaving the wallet unchanged.
                    final minerInfoShort mis  = gson.fromJson(response.body().string(), resType);
                    if(mis.isValid())
                    {
                        parseWalletStat(curWallet, mis);
                    }
                } catch (Exception e){e.printStackTrace();}
                // Runs whether or not parsing succeeded, so the adapter refreshes even with
                // cleared data.
                updateActivityAdapter(curWallet);
            }
        });

    }
    /**
     * lastUpdated is the newest worker share time in milliseconds, or the current time when the
     * worker list is empty, as getWorkerLatestShare decides.
     */
    private void parseWalletStat(mWallet curWallet, minerInfoShort mis)
    {
        curWallet.requestTime       = libDate.getCurrentTimeInLong();
        curWallet.minerHashRate     = computeHashRate(mis.hashrate.getCurrentHashrate());
        curWallet.minerBalance      = cryptoConvert.valueToCoin(mis.balance.getBalance(), wallet.pool.getCryptoDiv());
        curWallet.minerWorker       = mis.workers.getOnlineCount();
        curWallet.minerWorkerDied   = mis.workers.getOfflineCount();
        curWallet.lastUpdated       = mis.workers.getWorkerLatestShare();
    }
    private void getStatsMiner()
    {
        String url = String.format("%s/wallet/:miner", wallet.pool.getPoolApi()).replace(":miner", Uri.encode(wallet.getWalletAddress()));
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Both failure and response paths end in updateActivity, so the UI is notified exactly
        // once per request either way.
        this.http_client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e) {call.cancel(); updateActivity();}
            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    final Gson gson     = new Gson();
                    final Type resType  = new TypeToken<minerStats>(){}.getType();
                    final minerStats ms = gson.fromJson(response.body().string(), resType);
                    if(ms.isValid())parseStatsMiner(ms);
                } catch (Exception e){e.printStackTrace();}
                updateActivity();
            }
        });
    }

    private void parseStatsMiner(minerStats ms)
    {
        curProvider.requestTime     = libDate.getCurrentTimeInLong();
        // Resets the aggregate worker before its fields are set again from this response.
        curProvider.curWorker.init(wallet.pool.getCryptoKey());
        curProvider.curWorker.setReportedHashrate(computeHashRate(-1)); //reported not supported
        curProvider.curWorker.setCurrentHashrate(computeHashRate(ms.hashrate.getCurrentHashrate()));
        curProvider.curWorker.setAverageHashrate(computeHashRate(ms.hashrate.getAverage1hHashrate()));
        curProvider.unpaidBalance   = cryptoConvert.valueToCoin(ms.balance.getBalance(), wallet.pool.getCryptoDiv());
        curProvider.immatureBalance = cryptoConvert.valueToCoin(ms.balance.getImmature(), wallet.pool.getCryptoDiv());
        curProvider.setMinPayout(cryptoConvert.valueToCoin(ms.getMinPayout(), wallet.pool.getCryptoDiv()));
        // The list is cleared before rebuilding, so repeated polls do not accumulate duplicate
        // workers.
        curProvider.dataWorkers.clear();

        int workersSize = ms.workers.getWorkersCount();
        int totalValidShareOneMinute = 0;
        long lastShareDate = 0;
        for(int index = 0; index<workersSize; ++index)
        {
            minerInfoShort.mWorker worker = ms.workers.getWorker(index);
            // Tracks the newest share time in milliseconds across workers. It stays 0 when there
            // are no workers.
            if(lastShareDate<=worker.getLastShareTime())lastShareDate = worker.getLastShareTime();
            mWorker dw = new mWorker(wallet.pool.getCryptoKey());
            dw.workerName  = worker.getName();
            dw.setValidShares(worker.getSharesperminute());
            // A value of -1 marks figures the API does not provide: stale and invalid shares, and
            // reported and average hashrate.
            dw.setStaleShares(-1);
            dw.setInvalidShares(-1);
            dw.setReportedHashrate(computeHashRate(-1.0));
            dw.setCurrentHashrate(computeHashRate(worker.getCurrentHashrate()));
            dw.setAverageHashrate(computeHashRate(-1.0));
            dw.setLastSeenShares(worker.getLastShareTime());
            dw.setHaveOnlineWorkerInfo(true);
            dw.isOnline = worker.getOnline();

            // Per-minute shares are summed for the aggregate worker. For example, workers with 3
            // and 5 give 8.
            totalValidShareOneMinute += worker.getSharesperminute();
            curProvider.dataWorkers.add(dw);
        }
        // Sorted with mWorker's own ordering after all workers are added.
        Collections.sort(curProvider.dataWorkers);
        //set current worker like a worker.....
        curProvider.curWorker.setValidShares(totalValidShareOneMinute);
        curProvider.curWorker.setStaleShares(-1);
        curProvider.curWorker.setInvalidShares(-1);
        // These counts come straight from API fields and are not recomputed from the parsed list.
        curProvider.workersActive   = ms.workers.getOnlineCount();
        curProvider.workersCount    = ms.workers.getWorkerCount();
        curProvider.workersDied     = ms.workers.getOfflineCount();

        curProvider.statisticTime   = lastShareDate;
        curProvider.curWorker.setLastSeenShares(lastShareDate);

        int paymentSize = ms.getPaymentSize();
        double payoutTotal = 0;
        long curPayoutDuration;
        long totalPayoutDuration = 0;
        curProvider.dataPayouts.clear();
        // Each payout's duration is the gap in seconds to the next entry in the list. The last
        // entry gets -1. For example, paidOn 200000 ms followed by 140000 ms gives 60 s. Gaps are
        // positive only when the list runs newest first.
        for(int index = 0; index<paymentSize; ++index)
        {
            minerStats.mPayout payout = ms.getPayout(index);
            curPayoutDuration =  -1;
            if(index<paymentSize-1)
            {
                minerStats.mPayout nextPayout = ms.getPayout(index+1);
                curPayoutDuration = (payout.getPaidOn() - nextPayout.getPaidOn())/1000;
                // The sum of the gaps equals the first entry's time minus the last one's, in
                // seconds.
                totalPayoutDuration += curPayoutDuration;
            }
            mPayout curPayout    = new mPayout();
            curPayout.amount     = cryptoConvert.valueToCoin(payout.getAmount(), wallet.pool.getCryptoDiv());
            curPayout.txHash     = payout.getTxHash();
            curPayout.paidOn     = payout.getPaidOn();
            curPayout.setDuration(curPayoutDuration);
            payoutTotal += curPayout.amount;
            curProvider.dataPayouts.add(curPayout);
        }
        curProvider.setPayoutTotalDuration(totalPayoutDuration);
        curProvider.setPayoutTotalAmount(payoutTotal);

        // All history series are cleared, but only time and current are refilled below. Reported,
        // average and worker stay empty for this pool.
        curProvider.historyTime.clear();
        curProvider.historyReported.clear();
        curProvider.historyCurrent.clear();
        curProvider.historyAverage.clear();
        curProvider.historyWorker.clear();
        // getChartHashrate sorts the list in place by its timestamp string before returning it.
        ArrayList<minerInfoShort.mChartHashrate> chartHashrate = ms.getChartHashrate();
        int chartHashrateSize = chartHashrate.size();
        for(int index = 0; index<chartHashrateSize; ++index)
        {
            minerInfoShort.mChartHashrate hr = chartHashrate.get(index);
            // Timestamps are stored in seconds, as getTimestamp divides the parsed milliseconds by
            // 1000.
            curProvider.historyTime.add(hr.getTimestamp());
            curProvider.historyCurrent.add((float)hr.getHashrate());
        }
        curProvider.historyTimeShare.clear();
        curProvider.historyShare.clear();
        curProvider.historyValid.clear();
        curProvider.historyInvalid.clear();
        curProvider.historyStale.clear();
        // Earnings entries are sorted by their time field before being copied.
        ArrayList<minerStats.mEarningsPPLNS> chartShare = ms.getEarningShares();
        int chartShareSize = chartShare.size();
        for(int index = 0; index<chartShareSize; ++index)
        {
            minerStats.mEarningsPPLNS hr = chartShare.get(index);
            curProvider.historyTimeShare.add(hr.getTimestamp());
            curProvider.historyShare.add((float)hr.getAmount());
        }
        curProvider.setRewardHashrateReference(getHashrateByUserPref());
        // Chains a history request from inside the callback, so the counter grows after the thread
        // method has already returned.
        if(curProvider.coinHistory.isValid()) {
            total_api_for_update++;
            getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
        }
    }
    private void getNetworkAndPoolStats()
    {
        // The dashboard endpoint does not depend on the wallet address.
        String url = String.format("%s/dashboard",
                wallet.pool.getPoolApi());
        libString.printdebug(bdebug, getClass().getSimpleName(), url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        this.http_client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e) {call.cancel(); updateActivity();}
            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    final Gson gson     = new Gson();
                    final Type resType  = new TypeToken<poolStats>(){}.getType();
                    final poolStats ns = gson.fromJson(response.body().string(), resType);
                    if(ns.isValid())parseNetworkAndPoolStats(ns);
                } catch (Exception e){e.printStackTrace();}
                updateActivity();
            }
        });
    }
    private void parseNetworkAndPoolStats(poolStats ns)
    {
        // poolStats always returns 60 here, not a value from the response.
        curProvider.pools.networkBlockTime      = ns.getBlockTime();
        curProvider.pools.networkDifficulty     = ns.getNetworkDifficulty();
        curProvider.pools.networkHashrate       = ns.getNetworkHashrate();
        // Converted to milliseconds by poolStats, ready for comparison in computeNextPayment.
        curProvider.nextPayoutDateFromPool      = ns.getNextPayout();
        curProvider.pools.poolHashRate          = ns.getPoolHashrate();
        curProvider.pools.poolActiveMiners      = ns.getMinersTotal();
        curProvider.pools.poolActiveWorkers     = ns.getWorkersTotal();
        curProvider.pools.blocksPerHour         = cryptoConvert.valueToCoin(ns.getBlockReward(), wallet.pool.getCryptoDiv());
        curProvider.pools.lastBlockMinedNumber  = ns.getBlockHeight();
        // -1 marks the last block time as unknown, because the dashboard response does not carry
        // it.
        curProvider.pools.lastBlockMinedTime    = -1;
    }
    /**
     * Returns its input unchanged, so -1 markers pass through as is. Every hashrate in this class
     * flows through here, so a scaling change applies to all of them.
     */
    private double computeHashRate(double fBaseHashRate)
    {
        return fBaseHashRate;
    }
}
