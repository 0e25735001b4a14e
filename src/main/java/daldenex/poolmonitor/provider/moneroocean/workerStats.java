/*
 * Per-worker counterpart of minerStats, with the same hashrate and share getters. lts feeds
 * getLastShare, and identifier starts empty.
 */
package daldenex.poolmonitor.provider.moneroocean;

import daldenex.poolmonitor.base.baseData;

public class workerStats extends baseData {
    long lts;
    String identifier;
    double hash;
    double hash2;
    double validShares;
    double invalidShares;

    private void init() {
        lts = 0;
        identifier = "";
        hash = 0;
        hash2 = 0;
        validShares = 0;
        invalidShares = 0;
    }

    public workerStats() {
        init();
    }

    public double getCurrentHashrate() {
        return hash;
    }

    public double getAverageHashrate() {
        return hash2;
    }

    public long getLastShare() {
        // Scaled by 1000, so lts 3 gives 3000.
        return lts * 1000;
    }

    public double getValidShares() {
        return validShares;
    }

    public double getInvalidShares() {
        return invalidShares;
    }

    public String getIdentifier() {
        return identifier;
    }

    public double getStaleShares() {
        // Always -1, as no stale-share count is stored.
        return -1;
    }
}
