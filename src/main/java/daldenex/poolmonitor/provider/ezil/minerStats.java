/*
 * Holds one miner's reported, current and average hashrate plus the time of its last share, all
 * zero by default. getLastShared scales last_share_timestamp by 1000, so 1700000000 becomes
 * 1700000000000, and returns 0 while the field is unset.
 */
package daldenex.poolmonitor.provider.ezil;

import daldenex.poolmonitor.base.baseData;

public class minerStats extends baseData
{
    double reported_hashrate;
    double current_hashrate;
    double average_hashrate;
    long last_share_timestamp;

    private void init()
    {
        this.reported_hashrate = 0;
        this.current_hashrate = 0;
        this.average_hashrate = 0;
        this.last_share_timestamp = 0;
    }

    public minerStats()
    {
        init();
    }

    /**
     * get Reported Hashrate
     *
     * @return
     */
    public double getReportedHashrate()
    {
        return this.reported_hashrate;
    }

    /**
     * get Current Hashrate
     *
     * @return
     */
    public double getCurrentHashrate()
    {
        return this.current_hashrate;
    }

    /**
     * get Average Hashrate
     *
     * @return
     */
    public double getAverageHashrate()
    {
        return this.average_hashrate;
    }

    /**
     * get last share in time stamp.
     *
     * @return
     */
    public long getLastShared()
    {
        // Long multiplication, which overflows only for stored values above about 9.2e15.
        return (this.last_share_timestamp * 1000);
    }
}
