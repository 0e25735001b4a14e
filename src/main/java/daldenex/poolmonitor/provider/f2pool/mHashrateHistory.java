/*
 * Holds one hashrate sample whose ISO-8601 UTC time key is parsed to milliseconds, and orders
 * samples by time so that sorting puts the oldest first.
 */
package daldenex.poolmonitor.provider.f2pool;

import daldenex.poolmonitor.lib.libDate;

public class mHashrateHistory implements Comparable {
    double hashrate;
    long timestamp;

    @Override
    public int compareTo(Object a) {
        long num2 = ((mHashrateHistory) a).timestamp;
        /* For ascending order */
        return Long.compare(timestamp, num2);
    }

    private void init()
    {
        this.hashrate = 0;
        this.timestamp = 0;
    }
    public mHashrateHistory(String t, double h)
    {
        this.hashrate = h;
        this.timestamp = libDate.fromISO8601UTC(t, apiF2pool.F2POOL_UTC_DATE_FORMAT);
    }
    public double getHashrate() {
        return this.hashrate;
    }

    /**
     * The time is stored in milliseconds and returned in seconds; for example, 1,000,000 ms gives
     * 1000.
     */
    public long getTimestamp() {
        return this.timestamp/1000;
    }
}
