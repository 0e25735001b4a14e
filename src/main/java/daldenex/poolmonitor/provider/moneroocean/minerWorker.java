/*
 * One timestamped pair of hashrates, ordered by ascending ts through Long.compare so that earlier
 * entries sort first.
 */
package daldenex.poolmonitor.provider.moneroocean;

public class minerWorker implements Comparable {
    long ts;
    double hs;
    double hs2;

    @Override
    public int compareTo(Object arg0) {
        minerWorker hash0 = (minerWorker) arg0;
        long d1 = hash0.ts;
        long d0 = ts;
        return Long.compare(d0, d1);
    }

    private void init() {
        ts = 0;
        hs = 0;
        hs2 = 0;
    }

    public minerWorker() {
        init();
    }

    public long getTime() {
        // Returned unscaled, unlike the getLastShare getters here, which multiply by 1000.
        return ts;
    }

    public double getCurrentHashrate() {
        return hs;
    }

    public double getPayingHashrate() {
        return hs2;
    }
}
