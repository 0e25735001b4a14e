/*
 * Wraps one mPoolStatistics, which init creates so pool_statistics is never null after
 * construction. Its fields are exposed through flat getters on the outer class.
 */
package daldenex.poolmonitor.provider.moneroocean;

import daldenex.poolmonitor.base.baseData;

public class poolStats extends baseData {
    class mPoolStatistics {
        double hashRate;
        int miners;
        /**
         * Read back by getLastBlockHeight; it is kept apart from lastBlockFoundTime.
         */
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

    mPoolStatistics pool_statistics;

    private void init() {
        pool_statistics = new mPoolStatistics();
    }

    public poolStats() {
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
        // Scaled by 1000, so 60 gives 60000.
        return pool_statistics.lastBlockFoundTime * 1000;
    }

    public double getPplnsWindowTime() {
        return pool_statistics.pplnsWindowTime;
    }

    public int getWorkerCount() {
        // Always -1; no worker count is stored.
        return -1;
    }
}
