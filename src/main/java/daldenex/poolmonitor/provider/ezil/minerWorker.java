/*
 * Holds one worker's name, coin, three hashrate figures and last-share time. getLastShareTime
 * returns last_share_timestamp multiplied by 1000, so 1700000000 becomes 1700000000000. The other
 * getters return their fields unchanged, and coin has no getter.
 */
package daldenex.poolmonitor.provider.ezil;

import daldenex.poolmonitor.base.baseData;

public class minerWorker extends baseData
{
    String worker;
    String coin;
    double current_hashrate;
    double average_hashrate;
    double reported_hashrate;
    long last_share_timestamp;

    private void init()
    {
        this.worker = "";
        this.coin = "";
        this.current_hashrate = 0;
        this.average_hashrate = 0;
        this.reported_hashrate = 0;
        this.last_share_timestamp = 0;
    }

    public String getWorker()
    {
        return this.worker;
    }

    public double getCurrentHashrate()
    {
        return this.current_hashrate;
    }

    public double getAverageHashrate()
    {
        return this.average_hashrate;
    }

    public double getReportedHashrate()
    {
        return this.reported_hashrate;
    }

    public long getLastShareTime()
    {
        return (this.last_share_timestamp * 1000);
    }
}
