/*
 * Holds one miner account snapshot: balances, worker list, payout list and per-algorithm
 * summaries. Every field gets a default in init, so the lists start out empty rather than null.
 * The getters turn this into worker counts, an upper-cased currency, the summary index with the
 * most workers, and a summed hashrate for one algorithm. getPrimaryAlgorithm feeds getSummaryAlgo,
 * whose result can be passed to getCurrentHashrate. getPayoutsSize also sorts the payouts, so read
 * payouts by index only after calling it.
 */
package daldenex.poolmonitor.provider.zergpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

@SuppressWarnings("unused")
public class minerStats extends baseData {
  double unsold;
  double balance;
  String currency;
  double total;
  double paidtotal;
  double minpay;
  ArrayList<mWorker> miners;
  ArrayList<mPayments> payouts;
  ArrayList<mSummary> summary;

  private void init(){
    unsold=0.0;
    balance=0.0;
    // getCurrency upper-cases this value, so currency must stay non-null.
    currency="AUTOMATIC";
    total=0.0;
    paidtotal=0.0;
    minpay=0.0;
    miners=new ArrayList<>();
    payouts=new ArrayList<>();
    summary=new ArrayList<>();
  }

  public minerStats(){
    init();
  }

  public int getWorkerOnline(){
    if (miners==null) return 0;
    return miners.size();
  }

  public int getWorkerDied() {
    // Always 0, so getWorkerTotal always equals getWorkerOnline.
    return 0;
  }

  public int getWorkerTotal(){ return getWorkerOnline() + getWorkerDied(); }

  public double getBalance(){ return balance; }

  public double getPending(){ return unsold; }

  public String getCurrency() { return currency.toUpperCase(); }

  public double getPaidtotal() { return paidtotal; }

  public double getMinpay() { return minpay; }

  public int getWorkersSize(){
    if (miners==null) return 0;
    return miners.size();
  }

  public int getPayoutsSize(){
    if (payouts==null) return 0;
    // Sorting happens as a side effect of asking for the size. After this call the payouts are
    // ordered newest first, by mPayments.compareTo.
    if (payouts.size()>1) Collections.sort(payouts);
    return payouts.size();
  }

  public int getSummarySize(){
    if (summary==null) return 0;
    return summary.size();
  }

  /**
   * Returns the index of the first entry with the strictly greatest worker count, so ties keep the
   * earlier entry: counts 2, 5, 5 give 1. A null or empty summary gives -1.
   */
  public int getPrimaryAlgorithm(){
    if (summary==null) return -1;
    if (summary.size()<=0) return -1;
    int max = summary.get(0).getWorkerCount();
    int index = 0;
    for (int i=1; i<summary.size(); i++){
      if (summary.get(i).getWorkerCount()>max){
        max=summary.get(i).getWorkerCount();
        index=i;
      }
    }
    return index;
  }

  public String getSummaryAlgo(int idx){
    // -1 from getPrimaryAlgorithm maps to "", which getCurrentHashrate turns into 0.0. An index at
    // or past the summary size throws IndexOutOfBoundsException.
    if (idx<0) return "";
    return summary.get(idx).getAlgo();
  }

  public double getCurrentHashrate(String algo){
    // The accepted figure of each miner whose algorithm matches, ignoring case, is summed and used
    // as the hashrate. An empty algo returns 0.0 without scanning.
    if (algo.isEmpty()) return 0.0;
    double total=0;
    for (int i=0;i<getWorkersSize();i++){
      mWorker miner = miners.get(i);
      if (miner.isMinerAlgo(algo)) total+=miner.getAccepted();
    }
    return total;
  }

  class mSummary {
    String algo;
    String name;
    double blockshare;
    int worker_count;
    double reward;

    private void init(){
      name="";
      algo="";
      worker_count=0;
      blockshare=0.0;
      reward=0.0;
    }

    public mSummary(){
      init();
    }

    public String getAlgo(){return algo;}
    public int getWorkerCount(){ return worker_count; }
  }

  class mPayments implements Comparable {
    double amount;
    long time;
    String tx;

    // newest payout first
    @Override
    public int compareTo(Object o) {
      // Subtracting this time from the other's time gives descending order: times 200 and 100 sort
      // as 200, then 100.
      int comparestings = (int) ((mPayments) o).time;
      return ((int) (comparestings - this.time));
    }

    private void init(){
      amount=0.0;
      time=0;
      tx="";
    }

    public mPayments(){ init(); }

    public String getTx(){ return tx; }

    public double getAmount(){ return  amount; }

    /**
     * time holds seconds and is returned as milliseconds, so 1600 becomes 1600000.
     */
    public long getTimestamp(){ return time*1000; }
  }
  class mWorker{
    String version;
    String password;
    String ID;
    String algo;
    double difficulty;
    double accepted;
    double rejected;

    private void init(){
      version="";
      password="";
      ID="";
      algo="";
      difficulty=0.0;
      accepted=0.0;
      rejected=0.0;
    }

    public mWorker(){
      init();
    }

    /**
     * Formats as "ID algo:password:version", e.g. "rig1 x16r:c=BTC:1.0".
     */
    public String getName() { return String.format("%s %s:%s:%s",ID,algo,password,version); }

    public double getDifficulty() { return difficulty; }

    public double getAccepted() { return accepted; }

    public double getRejected() { return rejected; }

    /**
     * Compared ignoring case; algo2 must be non-null.
     */
    public boolean isMinerAlgo(String algo2){ return algo2.equalsIgnoreCase(algo); }

  }
}
