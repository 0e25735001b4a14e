/*
 * Represents one reward value at a time ts and sorts rewards oldest first; getTime returns ts
 * without scaling.
 */
package daldenex.poolmonitor.provider.supportxmr;

/* supportxmr.com */
public class minerReward implements Comparable {

    long ts;
    double value;

    @Override
    public int compareTo(Object o) {
        long v1 = ((minerReward)o).ts;
        long v2 = ts;
        // Compares this ts to the other's, so a smaller ts sorts earlier.
        return Long.compare(v2, v1);
    }

    private void init() {
        ts = 0;
        value = 0.0;
    }

    public minerReward() {
        super();
        init();
    }

    public long getTime() {
        return ts;
    }
    public double getValue() {
        return value;
    }
}
