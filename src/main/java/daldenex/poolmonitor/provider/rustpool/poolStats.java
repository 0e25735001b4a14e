/*
 * Gson target for the miners endpoint. getMinerCount reads currentMiners and getWorkerCount reads
 * minersTotal. getLastBlockFoundTime always returns -1, since no block time is parsed.
 */
package daldenex.poolmonitor.provider.rustpool;

import daldenex.poolmonitor.base.baseData;

public class poolStats extends baseData {

    private void init(){
        currentMiners = 0;
        minersTotal = 0;
        totalHashReport = 0.0;
    }

    public poolStats(){
        init();
    }

    public double getPoolHashrate(){
        return totalHashReport;
    }

    public int getMinerCount(){
        return currentMiners;
    }

    public int getWorkerCount(){
        return minersTotal;
    }

    public long getLastBlockFoundTime(){
        return -1;
    }

    int currentMiners;
    int minersTotal;
    double totalHashReport;
}
