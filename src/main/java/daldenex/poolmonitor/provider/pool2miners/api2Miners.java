/*
 * Fetches account, pool, block, settings and hashrate data from a pool's REST API with
 * asynchronous OkHttp calls, decodes each JSON body with Gson and copies the values into
 * curProvider, or into a passed wallet for wallet stats. The four thread methods each call
 * initThreadVariable, raise total_api_for_update once per request they start, then enqueue the
 * requests. Every callback except those of getWalletStat calls updateActivity on both failure and
 * response. Responses can arrive in any order, so parseMinerInfo and parseHashrateFrom2MinersApiV1
 * are synchronized, yet each can still overwrite the history lists the other filled.
 * computeNextPayment is a static estimate, in seconds, of the time to the next payout.
 */
package daldenex.poolmonitor.provider.pool2miners;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import daldenex.poolmonitor.base.baseCrypto;
import daldenex.poolmonitor.cryptolib.cryptoConvert;
import daldenex.poolmonitor.cryptolib.mCoinHistory;
import daldenex.poolmonitor.cryptolib.mCrypto;
import daldenex.poolmonitor.cryptolib.mExchangeServer;
import daldenex.poolmonitor.lib.libConvert;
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class api2Miners extends baseProvider {
  /****************** global variable *****************************************/
  public boolean isSolo = false;
  
  /**
   * Factor that computeHashRate applies to every hashrate stored in chart histories and worker
   * entries; it is only read in this class, so values pass through unchanged while it is 1.0.
   */
  double mult_hashrate = 1.0d;

  
  /****************** initialization zone *************************************/
  public api2Miners(baseCrypto base, mWallet wallet) {
    super(base, wallet);
  }
  
  public api2Miners(processLoop loop, mWallet wallet) {
    super(loop, wallet);
  }
  
  /**
   * Scales by mult_hashrate and narrows to float for the history lists and worker setters; with
   * the factor 1.0 a value of 250.5 becomes 250.5f.
   */
  private float computeHashRate(double hashrate) {
    return ((float) (hashrate * this.mult_hashrate));
  }
  
  /****************** global class and function zone **************************/
  public static long computeNextPayment(double min_payout, double miner_balance,
                                        double network_hashrate,
                                        ArrayList<mPayout> payouts) {
    // Result is in seconds and never negative; payouts is read only for its first entry, whose
    // paidOn in milliseconds is taken as the latest payout.
    long nextPayment = 0;
    
    // Guards the divisions below against a zero or negative network rate by returning the fixed
    // value 10,368,000 instead.
    if (network_hashrate <= 0d) return (864 * 12000);
    
    // compute the next mining payout approximately
    double amountToReach = min_payout - miner_balance;
    final long periodResetTime = 7200000L; // 2 hours
    
    long lastPayoutTime = 0;    
    if (payouts.size() > 0) {
      mPayout mp = payouts.get(0);
      lastPayoutTime = mp.paidOn;
    }
        
    // Non-positive when the balance has reached the minimum payout. With a payout history the
    // result is the time left until 2 hours after the last payout; a payout 30 minutes ago gives
    // 5400.
    if (amountToReach <= 0d) {
      // Balance already reached and no payout history means the payout is due now.
      if (lastPayoutTime == 0) {
        nextPayment = 0;
      } else {
        long currentTime = libDate.getCurrentTimeInLong();
        long resetTime = lastPayoutTime + periodResetTime;
        nextPayment = ((resetTime - currentTime) / 1000);
      }
    } else {
      if (lastPayoutTime == 0) {
        // Without payout history the quotient is returned as is: amountToReach 0.5 and
        // network_hashrate 6 give 0.5 / (6 / 60) = 5.
        nextPayment = (long) (amountToReach / (network_hashrate / 60));
      } else {
        // Same quotient as above; it is then multiplied by 1000 so it can be added to millisecond
        // timestamps, turning 5 into 5000.
        long minutesToReach = (long) (amountToReach / (network_hashrate / 60));
        
        long milisToReach = (minutesToReach * 1000);
        
        long currentTime = libDate.getCurrentTimeInLong();
        long milisTargetPayout = (lastPayoutTime + periodResetTime);
        
        long nextPaymentWithinSuggestedPeriod = (currentTime + milisToReach);
        // An estimate that lands before two hours after the last payout is replaced by the wait
        // until that point: a payout 30 minutes ago gives (7,200,000 - 1,800,000) / 1000 = 5400;
        // otherwise 5000 / 1000 = 5 is returned.
        if (nextPaymentWithinSuggestedPeriod < milisTargetPayout) {
          nextPayment = ((milisTargetPayout - currentTime) / 1000);
        } else {
          nextPayment = (milisToReach / 1000);
        }
      }
    }
    
    // A reset time already in the past gives a negative difference, which is clamped to 0 here.
    if (nextPayment < 0) nextPayment = 0;
    
    return (nextPayment);
  }
  
  public void setSoloMode(boolean nwsolo) {
    this.isSolo = nwsolo;
  }

  
  /**************** for thread function zone **********************************/
  @Override
  public void threadWalletStat(mWallet wallet) {
    // wallet.clearData runs before the request is sent; parseWalletStat writes fields back only
    // for a valid response.
    initThreadVariable();
    wallet.clearData();
    total_api_for_update++;    
    getWalletStat(wallet);
  }

  @Override
  public void threadMinerInfo() {
    initThreadVariable();
    // A new coin history keyed on the first crypto key is made on every call; its data is
    // requested later only when isValid reports true.
    curProvider.coinHistory = new mCoinHistory(wallet.pool.getCryptoKey(0));
    
    String hrf_live = curProvider.curExchangePrimary.getExchangerSymbolTo(true);
    String hrf_hist = curProvider.curExchangeSecondary.getExchangerSymbolTo(true);
    mExchangeServer lbc_live = mCrypto.getCoinExchangerKey(this.baseCrypto);
    mExchangeServer lbc_hist = mCrypto.getCoinExchangerKey(this.wallet.pool.cryptoKey);
    // Price requests for the primary and secondary exchange symbols are started before any pool
    // request.
    threadCoinAndCurrencyPriceFromOurServer(hrf_live, hrf_hist, lbc_live, lbc_hist);
        
    // One increment per request started; each of these callbacks calls updateActivity once, on
    // success or failure.
    total_api_for_update++;    
    getMinerInfo();
    
    total_api_for_update++;    
    getHashrateFrom2MinersApiV1();
    
    // Only these five coin keys read the per-account minimum payout from the settings endpoint;
    // for any other key the value is set at once from var2Miners, with isSolo passed along.
    switch (wallet.pool.getCryptoKey(0)) {
      case "ERG": case "ETC": case "ETH": case "RVN": case "FIRO":
        total_api_for_update++;    
        getMinimumPayouts();
        break;
      default:
        curProvider.minPayout = var2Miners.getPoolMinPayout(wallet, isSolo);
        break;
    }
  }
  
  @Override
  public void threadWorkerDetails(String worker) {
    initThreadVariable();
    total_api_for_update++;    
    getWorkerDetails(worker);
  }

  @Override
  public void threadNetworkAndPoolInfo() {
    initThreadVariable();
    
    total_api_for_update++;    
    getPoolStats();
    
    total_api_for_update++;    
    getPoolBlocks();
    
    // The coin-history request is counted and sent only when the history made in threadMinerInfo
    // is valid; parseMinerInfo chains the same request.
    if (curProvider.coinHistory.isValid()) {
      total_api_for_update++;
      getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
    }
  }
  
  
  /******************** connection function zone ******************************/
  private void getWalletStat(final mWallet mine_wallet) {
    // pool:     https://erg.2miners.com/
    // find:     https://erg.2miners.com/api/accounts/:miner
    
    String full_address = String.format("%s/accounts/:miner", wallet.pool.getPoolApi())
                           .replace(":miner", wallet.getWalletAddress());
    libString.printdebug(bdebug, getClass().getSimpleName(), full_address);
        
    Request request = new Request.Builder().url(full_address).build();
    // The URL uses the address of the provider's own wallet field while results go to mine_wallet;
    // a failure only cancels the call, so updateActivityAdapter runs only when a response arrives.
    http_client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        call.cancel();
      }

      @Override
      public void onResponse(Call call, Response response) {
        try {
          Gson gson = new Gson();
          Type type = new TypeToken<minerInfoShort>(){}.getType();
          minerInfoShort mis = gson.fromJson(response.body().string(), type);
          // A body that fails to decode throws into the catch and an invalid one is skipped;
          // either way updateActivityAdapter still runs below.
          if (mis.isValid()) parseWalletStat(mine_wallet, mis);
        } catch(Exception e) {
          e.printStackTrace();
        }
        
        updateActivityAdapter(mine_wallet);
      }
    });
  }

  /**
   * The parameter wallet shadows the field, so this.wallet supplies pool settings while results
   * are written to the parameter.
   */
  private void parseWalletStat(mWallet wallet, minerInfoShort vStat) {
    wallet.requestTime = libDate.getCurrentTimeInLong();
    // lastShare is in seconds; times 1000 it becomes milliseconds, so 1,700 becomes 1,700,000.
    wallet.lastUpdated = vStat.stats.lastShare * 1000L;
    wallet.minerWorker = vStat.workersOnline;
    wallet.minerWorkerDied = vStat.workersOffline;
    // Math.abs drops any negative sign before valueToCoin scales by the pool's divisor.
    wallet.minerBalance = cryptoConvert.valueToCoin(Math.abs(vStat.stats.balance), this.wallet.pool.getCryptoDiv());
    
    double reportedHashrate = 0d;
    // Worker rhr values are summed only for pools that report them; otherwise the sum stays 0 and
    // goes unused.
    if (this.wallet.pool.getPoolReported()) {
      for (Map.Entry temp_worker : vStat.workers.entrySet()) {
        minerInfoShort.mWorkers mWork = (minerInfoShort.mWorkers) temp_worker.getValue();
        reportedHashrate = reportedHashrate + mWork.rhr;
      }
    }
    
    // A reporting pool with the reported rate as reference shows the summed rhr of all workers;
    // every other case uses the current hashrate.
    if (reportedHashrateAsReference) {
      // reference now is reported hashrate
      if (wallet.pool.getPoolReported()) {
        wallet.minerHashRate = reportedHashrate;  
      } else {
        wallet.minerHashRate = vStat.getAvailableCurrentHashrate();
      }
    } else {
      // reference now is current hashrate
      wallet.minerHashRate = vStat.getAvailableCurrentHashrate();
    }
  }
  
  /**
   * Same endpoint as getWalletStat, but decoded into the fuller minerInfo and stored in
   * curProvider.
   */
  private void getMinerInfo() {
    // pool:     https://erg.2miners.com/
    // find:     https://erg.2miners.com/api/accounts/:miner

    String full_address = String.format("%s/accounts/:miner", wallet.pool.getPoolApi())
                           .replace(":miner", this.wallet.getWalletAddress());
    libString.printdebug(bdebug, getClass().getSimpleName(), full_address);
    
    Request request = new Request.Builder().url(full_address).build();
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
          Type type = new TypeToken<minerInfo>(){}.getType();
          minerInfo vStat = gson.fromJson(response.body().string(), type);
          if (vStat.isValid()) parseMinerInfo(vStat);
        } catch(Exception e) {
          e.printStackTrace();
        }
        
        updateActivity();
      }
    });
  }

  /**
   * Synchronized because parseHashrateFrom2MinersApiV1 clears and refills the same curProvider
   * history lists from another callback thread.
   */
  private synchronized void parseMinerInfo(minerInfo vStat) {
    curProvider.requestTime = libDate.getCurrentTimeInLong();
    curProvider.statisticTime = vStat.updatedAt;
    curProvider.workersActive = vStat.workersOnline;
    curProvider.workersCount = vStat.workersTotal;
    curProvider.workersDied = vStat.workersOffline;
    // Both balances are taken as absolute values and scaled by the pool's divisor.
    curProvider.unpaidBalance = cryptoConvert.valueToCoin(Math.abs(vStat.stats.balance), wallet.pool.getCryptoDiv());
    curProvider.immatureBalance = cryptoConvert.valueToCoin(Math.abs(vStat.stats.immature), wallet.pool.getCryptoDiv());
        
    // curWorker is reinitialized and then filled with account-wide totals, not one worker's
    // values.
    curProvider.curWorker.init(wallet.pool.getCryptoKey());
    curProvider.curWorker.setCurrentHashrate(vStat.getAvailableCurrentHashrate());
    curProvider.curWorker.setAverageHashrate(vStat.getAvailableHashrate());
    curProvider.curWorker.validShares = vStat.getSharesValid();
    curProvider.curWorker.setStaleShares(vStat.getSharesStale());
    curProvider.curWorker.setInvalidShares(vStat.getSharesInvalid());
    curProvider.curWorker.setLastSeenShares(vStat.updatedAt);
    
    ArrayList<minerInfo.mMinerCharts> minerCharts = vStat.getChartsData();
    int minerChartSize = minerCharts.size();    
    // Chart history is replaced only when the response carries chart points; an empty chart keeps
    // the history already stored.
    if (minerChartSize > 0) {
      curProvider.historyTime.clear();
      curProvider.historyCurrent.clear();
      curProvider.historyAverage.clear();
      curProvider.historyWorker.clear();
      
      // Sorting first keeps the four parallel lists aligned in the charts' natural order, one
      // entry per index across time, current, average and worker count.
      Collections.sort(minerCharts);
      for(int mIdx = 0; mIdx < minerCharts.size(); mIdx++) {
        minerInfo.mMinerCharts mMinerChart = minerCharts.get(mIdx);
        curProvider.historyTime.add(mMinerChart.x);
        curProvider.historyCurrent.add(this.computeHashRate(mMinerChart.minerHash));
        curProvider.historyAverage.add(this.computeHashRate(mMinerChart.minerLargeHash));
        curProvider.historyWorker.add(mMinerChart.workerOnline);
      }
    }
    
    // Unlike charts, reward history is always cleared, so an account with no rewards ends with
    // empty lists.
    curProvider.historyTimeShare.clear();
    curProvider.historyShare.clear();
    
    int rewardSize = vStat.getRewardsSize();
    Collections.sort(vStat.rewards);
    
    // keep only the latest 100 rewards
    int shareIdx = (rewardSize > 100) ? (rewardSize - 100) : 0;
    // With 250 rewards the loop starts at 150 and copies indices 150 to 249; with 40 it starts at
    // 0 and copies all.
    for (;shareIdx < rewardSize; shareIdx++) {
      minerInfo.mRewards vRewards = vStat.rewards.get(shareIdx);
      curProvider.historyTimeShare.add((long) vRewards.timestamp);
      curProvider.historyShare.add((float) cryptoConvert.valueToCoin(Math.abs(vRewards.reward), wallet.pool.getCryptoDiv()));
    }

    
    curProvider.dataWorkers.clear();
    double reportedHashrate = 0d;
    // Each worker entry becomes an mWorker; raw rhr values are summed here and scaled once after
    // the loop, so mult_hashrate is applied only once.
    for (Map.Entry temp_worker : vStat.workers.entrySet()) {
      String wName = temp_worker.getKey().toString();
      minerInfo.mWorkers mWork = (minerInfo.mWorkers) temp_worker.getValue();
          
      mWorker worker = new mWorker(wallet.pool.getCryptoKey());
      worker.workerName = wName;
      worker.setValidShares(mWork.getSharesValid());
      worker.setStaleShares(mWork.getSharesStale());
      worker.setInvalidShares(mWork.getSharesInvalid());
      if (wallet.pool.getPoolReported()) {
        worker.setReportedHashrate(this.computeHashRate(mWork.rhr));
        reportedHashrate = reportedHashrate + mWork.rhr;
      }
      worker.setCurrentHashrate(this.computeHashRate(mWork.hr));
      worker.setAverageHashrate(this.computeHashRate(mWork.hr2));
      // lastBeat is in seconds and is stored in milliseconds like the other times here.
      worker.setLastSeenShares((long) mWork.lastBeat * 1000L);
      curProvider.dataWorkers.add(worker);
    }
    
    Collections.sort(curProvider.dataWorkers);
    
    // The account-level reported rate is the sum of every worker's rhr, set only for reporting
    // pools.
    if (wallet.pool.getPoolReported())
      curProvider.curWorker.setReportedHashrate(this.computeHashRate(reportedHashrate));
    
    curProvider.dataPayouts.clear();
    
    // Stays -1 with fewer than two payments; otherwise it is the sum of the gaps.
    long totalDuration = -1;
    double totalPayoutAmount = 0;
    
    int paymentSize = vStat.getPaymentsSize();
    for (int pIdx = 0; pIdx < paymentSize; pIdx++) {
      minerInfo.mPayments vPayment = vStat.payments.get(pIdx);
          
      mPayout payout = new mPayout();
      payout.amount = cryptoConvert.valueToCoin(vPayment.amount, wallet.pool.getCryptoDiv());
      payout.txHash = vPayment.getTransaction();
      // paidOn is stored in milliseconds, the unit computeNextPayment compares with the current
      // time.
      payout.paidOn = ((long) vPayment.timestamp) * 1000L;
      
      long nextDuration = -1;
      // Each payout's duration is its gap to the next entry in API order and the last entry gets
      // -1; timestamps 300, 200 and 50 give durations 100, 150 and -1 and a total of 250.
      if (pIdx < (paymentSize - 1)) {
        minerInfo.mPayments vPaymentNext = vStat.payments.get(pIdx+1);
        nextDuration = vPayment.timestamp - vPaymentNext.timestamp;
        // At index 0 the total restarts from 0 rather than adding to -1, so the first gap is
        // counted in full.
        totalDuration = (pIdx == 0 ? 0 : totalDuration) + nextDuration;
      }
      payout.setDuration(nextDuration);
          
      totalPayoutAmount = totalPayoutAmount + payout.amount;
      curProvider.dataPayouts.add(payout);
    }
    curProvider.setPayoutTotalDuration(totalDuration);
    curProvider.setPayoutTotalAmount(totalPayoutAmount);
    curProvider.setRewardHashrateReference(getHashrateByUserPref());
    
    // The coin-history request is chained after the miner data and counted like the other
    // requests.
    if (curProvider.coinHistory.isValid()) {
      total_api_for_update++;
      getWhattomineHistory(curProvider.coinHistory, getHashrateByUserPref());
    }
  }
  
  private void getMinimumPayouts() {
    // pool:     https://erg.2miners.com/
    // find:     https://erg.2miners.com/api/accounts/:miner/settings

    String full_address = String.format("%s/accounts/:miner/settings", wallet.pool.getPoolApi())
                           .replace(":miner", this.wallet.getWalletAddress());
    libString.printdebug(bdebug, getClass().getSimpleName(), full_address);
    
    Request request = new Request.Builder().url(full_address).build();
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
          Type type = new TypeToken<minerSettings>(){}.getType();
          minerSettings vStat = gson.fromJson(response.body().string(), type);
          if (vStat.isValid()) parseMinimumPayouts(vStat);
        } catch(Exception e) {
          e.printStackTrace();
        }
        
        updateActivity();
      }
    });
  }

  private void parseMinimumPayouts(minerSettings vStat) {    
    // Scaled like the balances; the value only changes when the settings response is valid.
    curProvider.minPayout = cryptoConvert.valueToCoin(Math.abs(vStat.getMinimumPayout()), wallet.pool.getCryptoDiv());    
  }
  
  private void getPoolStats() {
    // pool:     https://erg.2miners.com/
    // find:     https://erg.2miners.com/api/stats

    String full_address = String.format("%s/stats", wallet.pool.getPoolApi());
    libString.printdebug(bdebug, getClass().getSimpleName(), full_address);
    
    Request request = new Request.Builder().url(full_address).build();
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
          Type type = new TypeToken<poolStats>(){}.getType();
          poolStats vStat = gson.fromJson(response.body().string(), type);
          if (vStat.isValid()) parsePoolStats(vStat);
        } catch(Exception e) {
          e.printStackTrace();
        }
        
        updateActivity();
      }
    });
  }

  private void parsePoolStats(poolStats vStat) {
    // Only the first node's network values are used and they stay unchanged when the list is
    // empty; 0 is passed as the fallback for each string parse.
    if (vStat.nodes.size() > 0) {
      poolStats.mNodes curNodes = vStat.nodes.get(0);

      curProvider.pools.networkBlockTime = libConvert.stringToDouble(curNodes.avgBlockTime, 0d);
      curProvider.pools.networkDifficulty = libConvert.stringToDouble(curNodes.difficulty, 0d);
      curProvider.pools.networkHashrate = libConvert.stringToDouble(curNodes.networkhashps, 0d);
    }
    
    curProvider.pools.poolHashRate = vStat.getAvailableHashrate();
    curProvider.pools.poolActiveMiners = vStat.minersTotal;
    curProvider.pools.poolActiveWorkers = vStat.workersTotal;
    curProvider.pools.blocksPerHour = vStat.luck;
  }
  
  private void getPoolBlocks() {
    // pool:     https://erg.2miners.com/
    // find:     https://erg.2miners.com/api/blocks

    String full_address = String.format("%s/blocks", wallet.pool.getPoolApi());
    libString.printdebug(bdebug, getClass().getSimpleName(), full_address);
    
    Request request = new Request.Builder().url(full_address).build();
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
          Type type = new TypeToken<poolBlocks>(){}.getType();
          poolBlocks vStat = gson.fromJson(response.body().string(), type);
          if (vStat.isValid()) parsePoolBlocks(vStat);
        } catch(Exception e) {
          e.printStackTrace();
        }
        
        updateActivity();
      }
    });
  }

  private void parsePoolBlocks(poolBlocks vStat) {
    poolBlocks.mBlock blockFound = vStat.getLastBlock();
    
    curProvider.pools.lastBlockMinedNumber = blockFound.height;
    // The block timestamp is in seconds and is stored in milliseconds.
    curProvider.pools.lastBlockMinedTime = blockFound.timestamp * 1000L;    
  }
  
  /**
   * Requests the account's 5-minute hashrate series, from which parseHashrateFrom2MinersApiV1
   * rebuilds the chart history.
   */
  private void getHashrateFrom2MinersApiV1() {
    // pool:     https://erg.2miners.com/
    // find:     https://erg.2miners.com/api/accounts/:miner/hashrates/5m

    String full_address = String.format("%s/accounts/:miner/hashrates/5m", wallet.pool.getPoolApi())
                           .replace(":miner", wallet.getWalletAddress());
    libString.printdebug(bdebug, getClass().getSimpleName(), full_address);
    
    Request request = new Request.Builder().url(full_address).build();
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
          Type type = new TypeToken<minerHashratesV1>(){}.getType();
          minerHashratesV1 vStat = gson.fromJson(response.body().string(), type);
          if (vStat.isValid()) parseHashrateFrom2MinersApiV1(vStat);
        } catch(Exception e) {
          e.printStackTrace();
        }
        
        updateActivity();
      }
    });
  }
  
  /**
   * All four history lists are cleared but only time, current and average are refilled, so
   * historyWorker is empty after this parse.
   */
  private synchronized void parseHashrateFrom2MinersApiV1(minerHashratesV1 vHashrate) {
    curProvider.historyTime.clear();
    curProvider.historyCurrent.clear();
    curProvider.historyAverage.clear();
    curProvider.historyWorker.clear();

    final int historyAvgHour = 12; // 1 hour of 5-minute samples
    int actualHistorySize = 0;
    
    // getDataSize sorts the samples by time, so it must run before getData for the indices to be
    // chronological.
    int dataSize = vHashrate.getDataSize();
    double sumHashrate = 0d;
    
    for (int hIdx = 0; hIdx < dataSize; hIdx++) {
      minerHashratesV1.mMinerCharts mMinerChart = vHashrate.getData(hIdx);
      sumHashrate += mMinerChart.getY();
      
      // Sliding window: once 12 samples are in, the one 12 places back leaves the sum, so each
      // average covers at most the latest 12; samples 10, 20 and 30 give averages 10, 15 and 20.
      if (hIdx >= historyAvgHour) {
        sumHashrate -= vHashrate.getData(hIdx-historyAvgHour).getY();
        actualHistorySize = historyAvgHour;
      } else {
        actualHistorySize++;
      }
      
      // actualHistorySize is at least 1 here, since it is raised or set before the division.
      double average_current = sumHashrate / actualHistorySize;
      
      curProvider.historyTime.add(mMinerChart.getX());
      curProvider.historyCurrent.add(this.computeHashRate(mMinerChart.getY()));
      curProvider.historyAverage.add(this.computeHashRate(average_current));
    }
  }

  private void getWorkerDetails(String worker) {
    // pool:     https://etc.2miners.com/
    // find:     https://etc.2miners.com/api/workers/:miner/:worker/hashrates/5m
  
    String full_address = String.format("%s/workers/:miner/:worker/hashrates/5m", wallet.pool.getPoolApi())
                           .replace(":miner", wallet.getWalletAddress())
                           .replace(":worker", worker);
    libString.printdebug(bdebug, getClass().getSimpleName(), full_address);
    
    Request request = new Request.Builder().url(full_address).build();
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
          Type type = new TypeToken<workerDetails>(){}.getType();
          workerDetails vStat = gson.fromJson(response.body().string(), type);
          if (vStat.isValid()) parseWorkerDetails(vStat);
        } catch(Exception e) {
          e.printStackTrace();
        }
        
        updateActivity();
      }
    });    
  }
  
  /**
   * Each index takes its time from whichever series exists, the actual series winning when both
   * do; the time stays 0 when neither exists.
   */
  private void parseWorkerDetails(workerDetails vStat) {
    int dataSize = vStat.getDataCount();
    ArrayList<minerHashratesV1.mMinerCharts> dataV1 = vStat.reported;
    
    boolean recVer1 = (dataV1 != null);
    boolean recVer2 = (vStat.actual != null);
           
    curProvider.historyTime.clear();
    // Only time, reported and current lists are reset here; the average and worker lists keep
    // their earlier contents.
    curProvider.historyReported.clear();
    curProvider.historyCurrent.clear();
    
    long currentTime = 0;
    for (int hIdx = 0; hIdx < dataSize; hIdx++) {
      if (recVer1) {
        minerHashratesV1.mMinerCharts mReported = vStat.getReportedData(hIdx);
        currentTime = mReported.getX();
        curProvider.historyReported.add(this.computeHashRate(mReported.getY()));
      }
      
      if (recVer2) {
        minerHashratesV1.mMinerCharts mCurrent = vStat.getCurrentData(hIdx);
        currentTime = mCurrent.getX();
        curProvider.historyCurrent.add(this.computeHashRate(mCurrent.getY()));
      }
      
      curProvider.historyTime.add(currentTime);
    }
  }
}
