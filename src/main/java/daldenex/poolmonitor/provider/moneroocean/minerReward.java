/*
 * One timestamped value whose natural order is ascending ts, decided by Long.compare; getTime
 * returns ts unscaled.
 */
package daldenex.poolmonitor.provider.moneroocean;

public class minerReward implements Comparable {
    long ts;
    double value;

    @Override
    public int compareTo(Object arg0) {
        minerReward reward = (minerReward) arg0;
        long d1 = reward.ts;
        long d0 = ts;
        return Long.compare(d0, d1);
    }

    private void init() {
        ts = 0;
        value = 0;
    }

    public minerReward() {
        init();
    }

    public long getTime() {
        return ts;
    }

    public double getValue() {
        return value;
    }
}
