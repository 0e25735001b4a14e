/*
 * Holds one point of a miner's chart: three hashrate figures, share counts, a worker count and a
 * time string. Points sort by their time string, and getTimestamp turns that string into a long
 * through libDate.
 */
package daldenex.poolmonitor.provider.ezil;

import daldenex.poolmonitor.lib.libDate;

public class mMinerChart implements Comparable
{
    double reported_hashrate;
    double short_average_hashrate;
    double long_average_hashrate;
    int accepted_shares_count;
    int stale_shares_count;
    int invalid_shares_count;
    int workers_count;
    String time;

    @Override
    public int compareTo(Object o)
    {
        // Compares the time strings lexicographically in ascending order, which matches
        // chronological order only while every string has the same fixed-width layout. An argument
        // that is not an mMinerChart throws ClassCastException, and a null time throws
        // NullPointerException.
        String timeThat = ((mMinerChart) o).time;
        return this.time.compareTo(timeThat);
    }

    private void init()
    {
        this.reported_hashrate = 0;
        this.short_average_hashrate = 0;
        this.long_average_hashrate = 0;
        this.accepted_shares_count = 0;
        this.stale_shares_count = 0;
        this.invalid_shares_count = 0;
        this.workers_count = 0;
        this.time = "";
    }

    public mMinerChart()
    {
        init();
    }

    /**
     * Reported Hashrate
     *
     * @return
     */
    public double getReportedHashrate()
    {
        return this.reported_hashrate;
    }

    /**
     * Effective Hashrate
     *
     * @return
     */
    public double getEffectiveHashrate()
    {
        return this.short_average_hashrate;
    }

    /**
     * Average Hashrate
     *
     * @return
     */
    public double getAverageHashrate()
    {
        return this.long_average_hashrate;
    }

    /**
     * valid shares
     *
     * @return
     */
    public int getValidShares()
    {
        return this.accepted_shares_count;
    }

    /**
     * stale shares
     *
     * @return
     */
    public int getStaleShares()
    {
        return this.stale_shares_count;
    }

    /**
     * invalid shares
     *
     * @return
     */
    public int getInvalidShares()
    {
        return this.invalid_shares_count;
    }

    /**
     * amount of workers
     *
     * @return
     */
    public int getWorkerCount()
    {
        return this.workers_count;
    }

    /**
     * get timestamp.
     * @return
     */
    public long getTimestamp()
    {
        long refValue = 0;
        refValue = libDate.fromISO8601UTC(this.time, apiEzil.EZIL_UTC_DATE_FORMAT);
        // Integer division by 1000 drops the remainder, so a parsed 1700000000999 becomes
        // 1700000000; the payout classes return the parsed value without this step.
        refValue = (refValue / 1000);
        return refValue;
    }
}
