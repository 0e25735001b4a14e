/*
 * Wraps pool-wide figures in the nested mPoolStatistics and exposes them through getters,
 * converting the last block time from seconds to milliseconds.
 */
package daldenex.poolmonitor.provider.supportxmr;

import daldenex.poolmonitor.base.baseData;

/* supportxmr.com */
public class poolStats extends baseData {

    /**
     * Created by the constructor, so the getters read zeros until the values are replaced.
     */
    mPoolStatistics pool_statistics;

    class mPoolStatistics {
        double hashRate;
        int miners;
        int lastBlockFound;
        long lastBlockFoundTime;
        double pplnsWindowTime;

        private void init() {
            hashRate = 0;
            miners = 0;
            lastBlockFound = 0;
            lastBlockFoundTime = 0;
            pplnsWindowTime = 0;
        }

        public mPoolStatistics() {
            init();
        }
    }

    private void init() {
        pool_statistics = new mPoolStatistics();
    }

    public poolStats() {
        super();
        init();
    }

    public double getPoolHashrate() {
        return pool_statistics.hashRate;
    }
    public int getMinerCount() {
        return pool_statistics.miners;
    }
    public int getLastBlockHeight() {
        return pool_statistics.lastBlockFound;
    }
    public long getLastBlockFoundTime() {
        // lastBlockFoundTime 1000 gives 1000000 milliseconds.
        return pool_statistics.lastBlockFoundTime * 1000;
    }
    public double getPplnsWindowTime() {
        return pool_statistics.pplnsWindowTime;
    }
    public int getWorkerCount() {
        // There is no worker count field; -1 is returned for every instance.
        return -1;
    }
}
