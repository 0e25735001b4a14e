/*
 * Chart sample with camelCase fields, holding reported, effective and average effective hashrate,
 * share counts and a timestamp, all zero by default. workerDetails keeps a list of these and sorts
 * it with the ordering below.
 */
package daldenex.poolmonitor.provider.flexpool;

public class mMinerChartV2 implements Comparable {

    double reportedHashrate;
    double effectiveHashrate;
    double averageEffectiveHashrate;
    int validShares;
    int staleShares;
    int invalidShares;
    long timestamp;

    /**
     * The argument must be an mMinerChartV2, or the cast throws. The sign of the timestamp
     * difference sets the order. For example, 500 against 200 gives 300, so the sample at 200
     * sorts earlier.
     */
    @Override
    public int compareTo(Object o) {
        mMinerChartV2 dataObj = (mMinerChartV2) o;
        int time = (int) dataObj.timestamp;
        return (int) (this.timestamp - time);
    }

    private void init() {
        this.reportedHashrate = 0;
        this.effectiveHashrate = 0;
        this.averageEffectiveHashrate = 0;
        this.validShares = 0;
        this.staleShares = 0;
        this.invalidShares = 0;
        this.timestamp = 0;
    }

    public mMinerChartV2() {
        this.init();
    }

    public double getReportedHashrate() {
        return this.reportedHashrate;
    }

    public double getEffectiveHashrate() {
        return this.effectiveHashrate;
    }

    public double getAverageHashrate() {
        return this.averageEffectiveHashrate;
    }

    public int getValidShares() {
        return this.validShares;
    }

    public int getStaleShares() {
        return this.staleShares;
    }

    public int getInvalidShares() {
        return this.invalidShares;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
