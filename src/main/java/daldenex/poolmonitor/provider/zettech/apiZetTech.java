/*
 * Provides a pool that fetches account and pool statistics with asynchronous OkHttp requests and
 * decodes the JSON with Gson. Results go into the shared curProvider state or, for wallet stats,
 * into a given mWallet. Each thread entry point calls initThreadVariable first and increments
 * total_api_for_update before each request it starts. threadMinerInfo, threadWorkersList and
 * threadPayouts all use the same accounts request and parseStatsMiner. The account and pool
 * callbacks call updateActivity after any parse outcome. computeNextPayment projects when the
 * unpaid balance reaches the minimum payout, then rounds up to a daily payout hour and minute.
 */
package daldenex.poolmonitor.provider.zettech;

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
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("ALL")
public class apiZetTech extends baseProvider{
  /**
   * Pattern for parsing the UTC reference time in computeNextPayment.
   */
  public static final String ZETTECH_UTC_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

  public apiZetTech(baseCrypto crypto, mWallet wallet){
    super(crypto,wallet);
    initPoolVariable(wallet);
  }

  public apiZetTech(processLoop loop, mWallet wallet){
    super(loop,wallet);
    initPoolVariable(wallet);
  }

  /**
   * No pool-specific setup; both constructors call it.
   */
  public void initPoolVariable(mWallet data){
    
  }

  public double getMinimumPayout() {
    // Minimum payout in coin units: 0.1 for the ETH key and 1.0 for any other. parseStatsMiner
    // stores it through setMinPayout.
    switch (wallet.pool.getCryptoKey()){
      case "ETH":
        return 0.1 * 1.0;
      default:
        return 1.0 * 1.0;
    }
  }

  // seconds until the next daily payout slot (same hour/minute as the reference time)
  public static long computeNextPayment(double minPayout, double unpaidBalance, double coinPerMin) {
    // A non-positive rate would never reach the threshold and, at zero, would divide by zero. It
    // returns a fixed 10368000 seconds (120 days) instead.
    if (coinPerMin <= 0.0) {
      return 10368000L;
    }
    // The long cast truncates toward zero, and the *1000L/1000L that follows leaves the value
    // unchanged. For example, minPayout 1.0, unpaidBalance 0.4 and coinPerMin 0.6 give 60. An
    // unpaid balance at or above minPayout gives 0 or less, which is clamped next.
    long secondsToThreshold = (long) ((minPayout - unpaidBalance) / (coinPerMin / 60.0)) * 1000L / 1000L;
    long waitSeconds = secondsToThreshold < 0L ? 0L : secondsToThreshold;
    // Millisecond time at which the balance is projected to reach minPayout.
    long reachedAt = libDate.getCurrentTimeInLong() + waitSeconds * 1000L;
    Date reachedDate = new Date(reachedAt);
    Calendar payTime = Calendar.getInstance();
    payTime.setTime(reachedDate);
    int hour = payTime.get(Calendar.HOUR_OF_DAY);
    int minute = payTime.get(Calendar.MINUTE);
    // Only the hour and minute of this reference are used, read through Calendar.getInstance in
    // the default time zone; its date is ignored.
    long reference = libDate.fromISO8601UTC("2021-05-13T13:00:00Z", ZETTECH_UTC_DATE_FORMAT);
    Date referenceDate = new Date(reference);
    Calendar referenceTime = Calendar.getInstance();
    referenceTime.setTime(referenceDate);
    int payHour = referenceTime.get(Calendar.HOUR_OF_DAY);
    int payMinute = referenceTime.get(Calendar.MINUTE);
    // A projected time before the slot's hour and minute on its own day pays that day. Otherwise
    // the payment moves to the next day. With a 13:00 slot, 09:30 gives 13:00 the same day, and
    // 13:00 or 14:10 gives 13:00 the next day. Seconds and milliseconds are carried over from
    // reachedDate, not cleared.
    if (hour < payHour) {
      payTime.set(Calendar.HOUR_OF_DAY, payHour);
      payTime.set(Calendar.MINUTE, payMinute);
    } else if (hour == payHour) {
      if (minute < payMinute) {
        payTime.set(Calendar.HOUR_OF_DAY, payHour);
        payTime.set(Calendar.MINUTE, payMinute);
      } else {
        payTime.add(Calendar.DAY_OF_MONTH, 1);
        payTime.set(Calendar.HOUR_OF_DAY, payHour);
        payTime.set(Calendar.MINUTE, payMinute);
      }
    } else {
      payTime.add(Calendar.DAY_OF_MONTH, 1);
      payTime.set(Calendar.HOUR_OF_DAY, payHour);
      payTime.set(Calendar.MINUTE, payMinute);
    }
    // Seconds from now to the chosen slot: now 10:00 with a 13:00 slot the same day gives 10800,
    // plus any leftover seconds.
    return (payTime.getTime().getTime() - libDate.getCurrentTimeInLong()) / 1000L;
  }

  public double computeHashRate(double val) {
    // Returns its input unchanged; the account hashrates in this class pass through it, but the
    // pool hashrate in getNetworkAndPoolInfo does not.
    return val;
  }

  @Override
  public void threadWorkerDetails(String workerName) {

  }

  @Override
  public void threadWalletStat(mWallet data) {
    initThreadVariable();
    // Clears the wallet before the asynchronous request refills it in parseWalletStats.
    data.clearData();
    total_api_for_update++;
    getWalletStats(data);
  }

  @Override
  public void threadMinerInfo() {
    initThreadVariable();
    // A fresh coin history per run, keyed by the first crypto key. threadNetworkAndPoolInfo and
    // parseStatsMiner check isValid on this object.
    curProvider.coinHistory =new mCoinHistory(wallet.pool.getCryptoKey(0));
    threadCoinAndCurrencyPriceFromOurServer(curProvider.curExchangePrimary.getExchangerSymbolTo(true),
            curProvider.curExchangeSecondary.getExchangerSymbolTo(true),
            mCrypto.getCoinExchangerKey(baseCrypto),
            mCrypto.getCoinExchangerKey(wallet.pool.cryptoKey));
    total_api_for_update++;
    getStatsMiner();
  }

  @Override
  public void threadWorkersList() {
    initThreadVariable();
    total_api_for_update++;
    getStatsMiner();
  }

  @Override
  public void threadNetworkAndPoolInfo() {
    initThreadVariable();
    total_api_for_update++;
    getPoolInfo();
    total_api_for_update++;
    // ETC uses getNetworkEtcInfo, and any other key uses getEtherChainStats. Only one of them
    // runs, so the counter is raised once before the branch.
    if (wallet.pool.getCryptoKey().equals("ETC"))
      getNetworkEtcInfo();
    else
      getEtherChainStats();
    // The history request runs, and is counted, only when the coin history is valid.
    if (curProvider.coinHistory.isValid()) {
      total_api_for_update++;
      getWhattomineHistory(curProvider.coinHistory,getHashrateByUserPref());
    }
  }

  @Override
  public void threadPayouts() {
    initThreadVariable();
    total_api_for_update++;
    getStatsMiner();
  }

  private void getWalletStats(mWallet data){
    // The ":miner" placeholder is replaced with this provider's wallet address, while the results
    // are written into data.
    String url = String.format("%s/accounts/:miner",wallet.pool.getPoolApi()).replace(":miner",wallet.getWalletAddress());
    libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
    Request request = new Request.Builder().url(url).build();
    http_client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // Only cancels the call; no adapter update is made on failure.
        call.cancel();
      }

      @Override
      public void onResponse(Call call, Response response) {
        try {
          Gson gson = new Gson();
          java.lang.reflect.Type t = new TypeToken<minerInfoBase>(){}.getType();
          String strData = response.body().string();
          final minerInfoBase minerData = gson.fromJson(strData, t);
          // Parsing runs only for a valid response. Any exception is printed, such as from a null
          // body, bad JSON or a null result. updateActivityAdapter still runs afterwards.
          if (minerData.isValid()) parseWalletStats(data,minerData);
        } catch (Exception e) {
          e.printStackTrace();
        }
        updateActivityAdapter(data);
      }
    });
  }

  private void parseWalletStats(mWallet data, minerInfoBase minerData){
    data.requestTime = libDate.getCurrentTimeInLong();
    // The last share time serves as the wallet's last-updated time.
    data.lastUpdated = minerData.stats.getLastShare();
    data.minerWorker = minerData.getWorkersOnline();
    data.minerWorkerDied = minerData.getWorkersOffline();
    // The absolute value of the raw balance is converted to coins with the pool's divisor.
    data.minerBalance = cryptoConvert.valueToCoin(Math.abs(minerData.stats.getBalance()),this.wallet.pool.getCryptoDiv());
    double totalHashrate = 0.0;
    for (Map.Entry<String, minerInfoBase.mWorkers> miner : minerData.workers.entrySet()){
      minerInfoBase.mWorkers worker = miner.getValue();
      totalHashrate+=computeHashRate(worker.getReportedHashrate());
    }
    // The summed reported hashrate is used only when reportedHashrateAsReference is set and the
    // pool reports hashrates. Every other case uses the account's current hashrate.
    if (reportedHashrateAsReference){
      if (data.pool.getPoolReported()) {
        data.minerHashRate = totalHashrate;
      } else {
        data.minerHashRate = computeHashRate(minerData.getCurrentHashrate());
      }
    } else {
      data.minerHashRate = computeHashRate(minerData.getCurrentHashrate());
    }
  }

  private void getStatsMiner(){
    String url = String.format("%s/accounts/:miner",wallet.pool.getPoolApi()).replace(":miner",wallet.getWalletAddress());
    libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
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
          java.lang.reflect.Type t = new TypeToken<minerInfo>(){}.getType();
          String strData = response.body().string();
          final minerInfo minerData = gson.fromJson(strData, t);
          if (minerData.isValid()) parseStatsMiner(minerData);
        } catch (Exception e) {
          e.printStackTrace();
        }
        updateActivity();
      }
    });
  }

  private void parseStatsMiner(minerInfo minerData){
    // base
    curProvider.requestTime = libDate.getCurrentTimeInLong();
    curProvider.statisticTime = minerData.stats.getLastShare();
    // current worker
    curProvider.curWorker.init(wallet.pool.getCryptoKey());
    curProvider.curWorker.setCurrentHashrate(computeHashRate(minerData.getCurrentHashrate()));
    curProvider.curWorker.setAverageHashrate(computeHashRate(minerData.getHashrate()));
    // -1 marks share counts that this provider does not fill.
    curProvider.curWorker.setValidShares(-1);
    curProvider.curWorker.setStaleShares(-1);
    curProvider.curWorker.setInvalidShares(-1);
    curProvider.curWorker.setLastSeenShares(minerData.stats.getLastShare());
    // payout
    curProvider.unpaidBalance = cryptoConvert.valueToCoin(minerData.stats.getBalance(), wallet.pool.getCryptoDiv());
    curProvider.immatureBalance = cryptoConvert.valueToCoin(minerData.stats.getImmature(), wallet.pool.getCryptoDiv());
    // data.dataWorkers
    curProvider.dataWorkers.clear();
    double totalHashrate = 0.0;
    for (Map.Entry<String, minerInfoBase.mWorkers> miner : minerData.workers.entrySet()){
      String key = miner.getKey();
      minerInfoBase.mWorkers worker = miner.getValue();
      final mWorker wrk = new mWorker(wallet.pool.getCryptoKey());
      wrk.workerName = key;
      wrk.setValidShares(-1);
      wrk.setStaleShares(-1);
      wrk.setInvalidShares(-1);
      wrk.setReportedHashrate(computeHashRate(worker.getReportedHashrate()));
      wrk.setCurrentHashrate(computeHashRate(worker.getCurrentHashrate()));
      wrk.setAverageHashrate(computeHashRate(worker.getAverageHashrate()));
      wrk.setLastSeenShares(worker.getLastShare());
      wrk.setHaveOnlineWorkerInfo(true);
      wrk.setIsOnline(!worker.getOffline());
      totalHashrate+=computeHashRate(worker.getReportedHashrate());
      curProvider.dataWorkers.add(wrk);
    }
    // Workers are sorted by mWorker's own Comparable order.
    Collections.sort(curProvider.dataWorkers);
    // The summed reported hashrate of all workers is set once the loop has built the total.
    curProvider.curWorker.setReportedHashrate(computeHashRate(totalHashrate));
    curProvider.workersActive=minerData.getWorkersOnline();
    curProvider.workersCount=minerData.getWorkersTotal();
    curProvider.workersDied=minerData.getWorkersOffline();
    curProvider.setMinPayout(getMinimumPayout());
    // dataPayouts
    curProvider.dataPayouts.clear();
    int paymentsSize = minerData.payments != null ? minerData.payments.size() : 0;
    // Each payout's duration is the gap in seconds to the next entry, and the last entry gets -1.
    // totalDuration starts at -1; the first gap replaces it. Timestamps 3000, 2000 and 1000 s give
    // durations 1000, 1000 and -1, and a total of 2000. Gaps are positive only when the list is
    // newest first.
    long totalDuration=-1;
    double totalAmount = 0;
    for (int i=0;i<paymentsSize;i++) {
      minerInfo.mPayments payments = minerData.payments.get(i);
      long duration=-1;
      if (i<paymentsSize-1){
        minerInfo.mPayments payments2 = minerData.payments.get(i + 1);
        // getTimestamp returns milliseconds, so dividing by 1000 gives the gap in seconds.
        duration = (payments.getTimestamp() - payments2.getTimestamp()) / 1000;
        totalDuration=(i==0?0:totalDuration)+duration;
      }
      mPayout payout = new mPayout();
      payout.amount = cryptoConvert.valueToCoin(payments.getAmount(), wallet.pool.getCryptoDiv());
      payout.txHash = payments.getTx();
      payout.paidOn = payments.getTimestamp();
      payout.setDuration(duration);
      totalAmount+=payout.amount;
      curProvider.dataPayouts.add(payout);
    }
    curProvider.setPayoutTotalDuration(totalDuration);
    curProvider.setPayoutTotalAmount(totalAmount);
    // A positive paid total from the stats replaces the sum of the listed payouts.
    if (minerData.stats.getPaid()>0.0){
      double coinPaid = cryptoConvert.valueToCoin(minerData.stats.getPaid(), wallet.pool.getCryptoDiv());
      curProvider.setPayoutTotalAmount(coinPaid);
    }
    curProvider.historyTime.clear();
    curProvider.historyCurrent.clear();
    curProvider.historyAverage.clear();
    // rolling average window, in samples
    int minerIntervalMin = 30;
    double rollingHr = 0.0;
    int totalRetrived = 0;
    // getHashrateHistorySize sorts the history ascending by time on every call, so indices in this
    // loop follow time order.
    for (int i=0;i<minerData.getHashrateHistorySize();i++){
      minerInfo.mHashrateHistory hr = minerData.getMinerChart(i);
      double hr1 = hr.getMinerHash();
      // compute rolling
      rollingHr+=hr1;
      // Before the window fills, the average covers the i+1 samples seen so far: 10 and then 20
      // give averages 10 and 15. From i = 30 on, the sample 30 positions back is removed, so each
      // average covers exactly 30 samples.
      if (i>=minerIntervalMin){
        minerInfo.mHashrateHistory hr2 = minerData.getMinerChart(i-minerIntervalMin);
        double hr_cur = hr2.getMinerHash();
        rollingHr-=hr_cur;
        totalRetrived=minerIntervalMin;
      } else {
        totalRetrived++;
      }
      double hr_rolling = rollingHr/(double)totalRetrived;
      curProvider.historyTime.add(hr.getTime());
      curProvider.historyCurrent.add((float)hr1);
      curProvider.historyAverage.add((float) hr_rolling);
    }
    // historyValid, historyInvalid and historyStale are cleared but not refilled here; only the
    // share time and reward series get data.
    curProvider.historyTimeShare.clear();
    curProvider.historyShare.clear();
    curProvider.historyValid.clear();
    curProvider.historyInvalid.clear();
    curProvider.historyStale.clear();
    for (int i=0;i<minerData.getMinerShareSize();i++){
      minerInfo.mRewards share = minerData.getMinerShare(i);
      double rw = cryptoConvert.valueToCoin(share.getReward(), wallet.pool.getCryptoDiv());
      curProvider.historyTimeShare.add(share.getTimestamp());
      curProvider.historyShare.add((float) rw);
    }
    // Reward per minute comes from the first reward summary covering at least a day, converted to
    // coins.
    curProvider.setCoinPerMin(cryptoConvert.valueToCoin(minerData.getRewardPerMinute(), wallet.pool.getCryptoDiv()));
    curProvider.setRewardHashrateReference(getHashrateByUserPref());
    // When the pool gives no positive reward rate, an estimate is requested from the coin history
    // using the user-preferred hashrate.
    if (curProvider.coinHistory.isValid() && curProvider.coinPerMin<=0.0){
      total_api_for_update++;
      getWhattomineHistory(curProvider.coinHistory,getHashrateByUserPref());
    }
  }

  private void getPoolInfo(){
    // Pool-wide stats endpoint, read by getNetworkAndPoolInfo.
    String url = String.format("%s/stats",wallet.pool.getPoolApi());
    libString.printdebug(bdebug, this.getClass().getSimpleName(), url);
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
          java.lang.reflect.Type t = new TypeToken<poolStats>(){}.getType();
          String strData = response.body().string();
          final poolStats poolInfo = gson.fromJson(strData, t);
          if (poolInfo.isValid()) getNetworkAndPoolInfo(poolInfo);
        } catch (Exception e) {
          e.printStackTrace();
        }
        updateActivity();
      }
    });
  }

  private void getNetworkAndPoolInfo(poolStats poolInfo){
    curProvider.pools.poolHashRate = poolInfo.getPoolHashrate();
    curProvider.pools.poolActiveMiners = poolInfo.getMinerCount();
    curProvider.pools.poolActiveWorkers = poolInfo.getWorkerCount();
    curProvider.pools.blocksPerHour = poolInfo.getBlocksPerDay();
    // -1 marks a block number this response does not supply.
    curProvider.pools.lastBlockMinedNumber = -1;
    curProvider.pools.lastBlockMinedTime = poolInfo.getLastBlockFoundTime();
  }

}
