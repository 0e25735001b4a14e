/*
 * Represents a worker's hashrate at time ts, current and paying, and sorts samples oldest first.
 */
package daldenex.poolmonitor.provider.supportxmr;

/* supportxmr.com */
public class minerWorker implements Comparable {

    long ts;
    double hs;
    double hs2;

    @Override
    public int compareTo(Object o) {
        long v1 = ((minerWorker)o).ts;
        long v2 = ts;
        // Ascending by ts: a sample at 100 sorts before one at 200.
        return Long.compare(v2, v1);
    }

    private void init() {
        ts = 0;
        hs = 0;
        hs2 = 0;
    }

    public minerWorker() {
        super();
        init();
    }

    public long getTime() {
        return ts;
    }
    public double getCurrentHashrate() {
        return hs;
    }
    public double getPayingHashrate() {
        return hs2;
    }
}
