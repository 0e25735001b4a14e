/*
 * Holds pool-wide figures from a pool API: total hashrate, miner and worker counts, expected
 * blocks per day and, in a nested stats block, the time of the last block found. The constructor
 * zeroes every field and creates that block, and getLastBlockFoundTime converts its seconds to
 * milliseconds.
 */
package daldenex.poolmonitor.provider.zettech;

import daldenex.poolmonitor.base.baseData;

public class poolStats extends baseData {
    /*
    {   "hashrate": 81422428627560,
        "minersTotal": 1153,
        "workersTotal": 3242,
        "blocksPerDay": 0.180,
        "stats": {
            "lastBlockFound": 1673354416
        }
    }
    */

    double hashrate, blocksPerDay;
    int minersTotal, workersTotal;
    mStats stats;

    private void init() {
        hashrate = blocksPerDay = 0;
        minersTotal = workersTotal = 0;
        stats = new mStats();
    }
    public poolStats() { init(); }

    public double getPoolHashrate() { return this.hashrate; }
    public int getMinerCount() { return this.minersTotal; }
    public int getWorkerCount() { return this.workersTotal; }
    public double getBlocksPerDay() { return this.blocksPerDay; }
    public long getLastBlockFoundTime() { return stats.lastBlockFound * 1000; }

    class mStats {
        long lastBlockFound;
        private void init() { lastBlockFound = 0; }
        public mStats() { init(); }
    }
}
