/*
 * One sample of a miner's chart, holding reported, effective and average effective hashrate, share
 * counts and a timestamp, all zero until assigned. Instances compare by timestamp, so a list of
 * them can be put in time order with Collections.sort.
 */
package daldenex.poolmonitor.provider.flexpool;

public class mMinerChart implements Comparable {

    double reported_hashrate;
    double effective_hashrate;
    double average_effective_hashrate;
    int valid_shares;
    int stale_shares;
    int invalid_shares;
    long timestamp;

    /**
     * Casts the argument to mMinerChart, so comparing with any other type throws
     * ClassCastException. The sign of this timestamp minus the other one decides the order. For
     * example, timestamps 100 and 160 give -60, so the sample at 100 sorts first.
     */
    @Override
    public int compareTo(Object o) {
        mMinerChart dataObj = (mMinerChart) o;
        int time = (int) dataObj.timestamp;
        return (int) (this.timestamp - time);
    }

    private void init() {
        this.reported_hashrate = 0;
        this.effective_hashrate = 0;
        this.average_effective_hashrate = 0;
        this.valid_shares = 0;
        this.stale_shares = 0;
        this.invalid_shares = 0;
        this.timestamp = 0;
    }

    public mMinerChart() {
        this.init();
    }

    public double getReportedHashrate() {
        return this.reported_hashrate;
    }

    public double getEffectiveHashrate() {
        return this.effective_hashrate;
    }

    public double getAverageHashrate() {
        return this.average_effective_hashrate;
    }

    public int getValidShares() {
        return this.valid_shares;
    }

    public int getStaleShares() {
        return this.stale_shares;
    }

    public int getInvalidShares() {
        return this.invalid_shares;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
