/*
 * Maps string keys to per-worker stats; each worker keeps its hashrates as strings and parses them
 * on read.
 */
package daldenex.poolmonitor.provider.hiveon;

import daldenex.poolmonitor.lib.libConvert;

import java.util.HashMap;

public class minerWorkers {
    private HashMap<String, mWorker> workers;

    private void init() {
        workers = new HashMap<>();
    }

    public minerWorkers() {
        init();
    }

    public boolean isValid() {
        return true;
    }

    public HashMap<String, mWorker> getWorkers() {
        // Returns the map itself, so any change a caller makes to it also changes this object.
        return workers;
    }

    /**
     * Every worker starts with its own mSharesStatusStats, so getSharesStatusStats() is not null
     * unless it is replaced from outside.
     */
    class mWorker {
        private String hashrate;
        private String hashrate24h;
        private String reportedHashrate;
        private boolean online;
        private mSharesStatusStats sharesStatusStats;

        public mWorker() {
            init();
        }

        private void init() {
            hashrate = "0";
            hashrate24h = "0";
            reportedHashrate = "0";
            // A worker counts as offline until the online flag is set from outside.
            online = false;
            sharesStatusStats = new mSharesStatusStats();
        }

        public double getCurrentHashrate() {
            return libConvert.stringToDouble(hashrate, 0);
        }

        public double getReportedHashrate() {
            return libConvert.stringToDouble(reportedHashrate, 0);
        }

        public double getAverageHashrate() {
            return libConvert.stringToDouble(hashrate24h, 0);
        }

        public boolean getOnlineStatus() {
            return online;
        }

        public mSharesStatusStats getSharesStatusStats() {
            return sharesStatusStats;
        }
    }

}
