/*
 * Gson target for the per-address stats reply when only the wallet summary is needed; the no-arg
 * constructor gives stats and workers non-null defaults before Gson overwrites them, and isValid
 * accepts the reply only when a share time is present.
 */
package daldenex.poolmonitor.provider.herominers;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerInfoShort {
    public mStats stats;
    public ArrayList<mWorkers> workers;

    private void init() {
        this.stats = new mStats();
        this.workers = new ArrayList<>();
    }

    public minerInfoShort() {
        init();
    }

    public boolean isValid() {
        // A last-share time of 0, whether missing or unparsable, marks the reply as unusable.
        return stats.getLastShare() > 0;
    }

    class mStats {
        double hashrate;
        String lastShare;
        String balance;

        private void init() {
            this.hashrate = 0f;
            this.lastShare = "0";
            this.balance = "0";
        }

        public mStats() {
            init();
        }

        public long getLastShare() {
            // Parses the string timestamp in seconds, with 0 on failure, and converts it to ms.
            return libConvert.stringToLong(this.lastShare, 0) * 1000l;
        }

        public double getBalance() {
            return libConvert.stringToDouble(this.balance, 0f);
        }

        public double getHashrate() {
            return this.hashrate;
        }
    }

    class mWorkers {
        long lastShare;

        private void init() {
            this.lastShare = 0;
        }

        public mWorkers() {
            init();
        }

        public long getLastShare() {
            // Converts the numeric seconds timestamp to ms, the unit that mWorker's last-seen
            // field receives.
            return this.lastShare * 1000L;
        }
    }
}
