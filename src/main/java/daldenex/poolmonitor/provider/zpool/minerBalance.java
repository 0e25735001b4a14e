/*
 * Holds one balance-chart row: a time in Unix seconds, the balance and the immature amount.
 * compareTo orders rows by ascending time, which the delta loop in parseMinerBalanceData depends
 * on, and getTotalUnpaid adds the two amounts.
 */
package daldenex.poolmonitor.provider.zpool;

public class minerBalance implements Comparable{
    long time; double balance, immature;

    @Override public int compareTo(Object o) {
        minerBalance obj = (minerBalance) o;
        int timeObj = (int) obj.time;
        return (int) (this.time - timeObj);
    }

    private void init() {
        time = 0;
        balance = immature = 0.00f;
    }

    public minerBalance() { init(); }

    public long getTime() { return time; }
    public double getBalance() { return balance; }
    public double getImmature() { return immature; }

    public double getTotalUnpaid() { return ((double) balance + immature); }
}
