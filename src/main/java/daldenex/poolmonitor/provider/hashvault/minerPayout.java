/*
 * Gson model of one payment entry, holding the amount, the timestamp in seconds and the
 * transaction hash. getTimestamp converts to milliseconds, and compareTo sorts newest first for
 * parseMinerPayouts.
 */
package daldenex.poolmonitor.provider.hashvault;

public class minerPayout implements Comparable {

    double amount;
    long ts;
    String txnHash;
    private void init() {
        amount = 0.0;
        ts = 0;
        txnHash = "";
    }
    public minerPayout() {
        init();
    } // constructor

    public double getAmount () { return amount; }
    public long getTimestamp () { return ts *1000;  }    // API return timestamp in second
    public String getTx () { return txnHash; }

    @Override
    public int compareTo(Object other) {
        // This subtracts this.ts from other.ts, so a larger ts sorts earlier, giving descending
        // order by time.
        int curOtherTime = (int) ((minerPayout) other).ts;
        int thisTime = (int) this.ts;
        return curOtherTime - thisTime;
    }
}
