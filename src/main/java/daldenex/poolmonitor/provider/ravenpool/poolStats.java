/*
 * Gson target for one pool_dashboard entry. Pool figures are returned as stored, while network
 * difficulty and hashrate arrive as strings and are passed, together with 0, to
 * libConvert.stringToDouble. A null stats object makes all three stats getters return 0.
 */
package daldenex.poolmonitor.provider.ravenpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

public class poolStats extends baseData {

    double poolhash;
    int miners;
    int workers;
    double effort;
    mStats stats;

    private void init() {
        this.poolhash = 0;
        this.effort = 0;
        this.miners = 0;
        this.workers = 0;
        this.stats = new mStats();
    }

    public poolStats() {
        this.init();
    }

    public double getPoolHashrate() {
        return this.poolhash;
    }

    public int getMinerCount() {
        return this.miners;
    }

    public int getWorkerCount() {
        return this.workers;
    }

    public double getEffort() {
        return this.effort;
    }

    public double getNetworkDifficulty() {
        if (this.stats == null) return 0;
        return libConvert.stringToDouble(this.stats.networkDiff, 0);
    }

    public double getNetworkHashrate() {
        if (this.stats == null) return 0;
        return libConvert.stringToDouble(this.stats.networkHash, 0);
    }

    public double getMinimumPayout() {
        if (this.stats == null) return 0;
        // minPay is returned as a number, unlike the string-valued fields above; apiRavenpool
        // converts it through valueToCoin.
        return this.stats.minPay;
    }

    class mStats {

        String networkDiff;
        String networkHash;
        double minPay;

        private void init() {
            this.networkDiff = "0";
            this.networkHash = "0";
            this.minPay = 5.0;
        }

        public mStats() {
            this.init();
        }

    }

}
