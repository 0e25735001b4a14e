/*
 * Gson model of the pool performance response, a list of stat snapshots of which only the last one
 * is read.
 */
package daldenex.poolmonitor.provider.getblock;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class poolStats extends baseData {

    ArrayList<mPoolStats> stats;

    private void init() {
        stats = new ArrayList<>();
    }

    public poolStats() {
        init();
    }

    /**
     * Returns the last entry of the list. A null or empty list yields a fresh mPoolStats with zero
     * values, so callers never receive null.
     */
    public mPoolStats getStats() {
        if (stats == null) return new mPoolStats();
        if (stats.size() < 1) return new mPoolStats();
        return stats.get(stats.size() - 1);
    }

    class mPoolStats {
        int connectedMiners;
        double poolHashrate;
        double networkDifficulty;
        double networkHashrate;

        private void init() {
            connectedMiners = 0;
            poolHashrate = 0;
            networkDifficulty = 0;
            networkHashrate = 0;
        }

        public mPoolStats() {
            init();
        }

        public double getPoolHashrate() {
            return poolHashrate;
        }

        public int getMinerCount() {
            return connectedMiners;
        }

        public double getNetworkHashrate() {
            return networkHashrate;
        }

        public double getNetworkDifficulty() {
            return networkDifficulty;
        }

        /**
         * Always returns -1, because the snapshot has connectedMiners but no worker count.
         */
        public int getWorkerCount() {
            return -1;
        }
    }

}
