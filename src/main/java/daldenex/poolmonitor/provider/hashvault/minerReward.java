/*
 * Gson model of one reward chart point, holding an amount and a millisecond timestamp. compareTo
 * orders by ascending ts.
 */
package daldenex.poolmonitor.provider.hashvault;

public class minerReward implements Comparable {

    double amt;
    long ts;
    private void init() {
        amt = 0.0;
        ts = 0;
    }
    public minerReward() {
        init();
    } // constructor

    public double getAmount () { return amt; }
    /**
     * Dividing by 1000 turns the API's millisecond timestamp into seconds, which is how
     * parseMinerRewards stores it.
     */
    public long getTimestamp () { return ts / 1000; }

    @Override
    public int compareTo(Object other) {
        // timestamps are in milliseconds, so compare them as long
        return Long.compare(this.ts, ((minerReward) other).ts);
    }
}
