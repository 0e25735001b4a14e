/*
 * Extends minerInfoBase with the payout list, reward summaries, hashrate history and per-share
 * rewards. init runs super.init first, then replaces each list with an empty one. The two size
 * getters sort their list ascending by time as a side effect. getMinerChart and getMinerShare
 * therefore index a sorted list only after the matching size getter has run. getRewardPerMinute
 * reads the first summary whose interval is at least one day.
 */
package daldenex.poolmonitor.provider.zettech;

import java.util.ArrayList;
import java.util.Collections;

@SuppressWarnings("unused")
public class minerInfo extends minerInfoBase {
  ArrayList<mPayments> payments;
  ArrayList<mSumRewards> sumrewards;
  ArrayList<mHashrateHistory> hashrateHistory;
  ArrayList<mRewards> rewards;
  
  @Override
  public void init(){
    super.init();
    payments = new ArrayList<>();
    sumrewards = new ArrayList<>();
    hashrateHistory = new ArrayList<>();
    rewards = new ArrayList<>();
  }
  
  public minerInfo(){
    init();
  }

  // reward per minute from the first summary covering at least one day
  public double getRewardPerMinute(){
    if (sumrewards==null) return 0.0;
    double val = 0.0;
    for (int i=0;i<sumrewards.size();i++){
      mSumRewards data = sumrewards.get(i);
      if (data.getInterval()>=86400){
        // Reward over the interval in seconds, times 60: reward 1.44 over 86400 gives 0.001 per
        // minute. With no summary of at least 86400, the result is 0.0.
        val = data.getReward()/data.getInterval()*60;
        break;
      }
    }
    return val;
  }

  public int getHashrateHistorySize(){
    if (hashrateHistory==null) return 0;
    Collections.sort(hashrateHistory);
    return hashrateHistory.size();
  }

  public int getMinerShareSize(){
    if (rewards==null) return 0;
    Collections.sort(rewards);
    return rewards.size();
  }

  public mHashrateHistory getMinerChart(int index){
    return hashrateHistory.get(index);
  }

  public mRewards getMinerShare(int index){
    return rewards.get(index);
  }

  class mRewards implements Comparable {
    long timestamp;
    double reward;

    @Override
    public int compareTo(Object o) {
      int comparestings = (int) ((mRewards) o).timestamp;
      // this minus other gives ascending order: 100 sorts before 200.
      return ((int) (this.timestamp - comparestings));
    }

    private void init(){
      timestamp=0;
      reward=0.0;
    }
    public mRewards(){
      init();
    }
    public long getTimestamp(){ return timestamp; }
    public double getReward(){ return reward; }
  }

  class mHashrateHistory implements Comparable {
    long time;
    double hr;

    @Override
    public int compareTo(Object o) {
      int comparestings = (int) ((mHashrateHistory)o).time;
      // Ascending by time, oldest first, which the rolling average in apiZetTech relies on.
      return ((int) (this.time - comparestings));
    }

    private void init(){
      time=0;
      hr=0.0;
    }

    public mHashrateHistory(){
      init();
    }

    public long getTime(){ return time; }
    public double getMinerHash(){ return hr; }
  }
  
  class mSumRewards {
    double inverval;
    double reward;
    
    private void init(){
      inverval=0.0;
      reward=0.0;
    }

    public mSumRewards(){
      init();
    }
    
    public double getInterval(){ return inverval; }
    
    public double getReward(){ return reward; }
  }
  
  class mPayments{
    double amount;
    long timestamp;
    String tx;
    
    private void init(){
      amount=0.0;
      timestamp=0;
      tx="";
    }
    
    public mPayments(){
      init();
    }
    
    public String getTx(){ return tx; }
    
    public double getAmount(){ return amount; }
    
    /**
     * timestamp holds seconds and is returned as milliseconds.
     */
    public long getTimestamp(){ return timestamp*1000; }
  }
}
