/*
 * Gson model of one point of the pool hashrate-and-miners chart. parseNetworkInfo reads only its
 * pool hashrate, miner total and worker total through the getters.
 */
package daldenex.poolmonitor.provider.hashvault;

import daldenex.poolmonitor.base.baseData;

public class poolStats extends baseData {
    long ts;
    double ch;
    double sh;
    int m;
    int w;


    private void init() {

        ts = 0;
        ch = 0.0;
        sh = 0.0;
        m = 0;
        w = 0;
    }
    public poolStats() {
        init();
    } // constructor

    public double getPoolHashrate () { return ch; }
    public int getMinerTotal () { return m; }
    public int getWorkerTotal () { return w; }



} //poolStats
