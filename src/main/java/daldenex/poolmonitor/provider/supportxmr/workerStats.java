/*
 * Holds one worker's hashrate, last share time, identifier and share counts, converting the share
 * time from seconds to milliseconds.
 */
package daldenex.poolmonitor.provider.supportxmr;

import daldenex.poolmonitor.base.baseData;

/* supportxmr.com */
public class workerStats extends baseData {

    long lts;
    String identifier;
    double hash;
    double totalHash;
    double invalidShares;

    private void init() {
        lts = 0;
        identifier = "";
        hash = 0;
        totalHash = 0;
        invalidShares = 0;
    }

    public workerStats() {
        super();
        init();
    }

    public double getCurrentHashrate() {
        return hash;
    }
    public long getLastShare() {
        // lts is in seconds; lts 90 gives 90000.
        return lts * 1000;
    }
    public double getValidShares() {
        // The valid share count is read from totalHash; there is no separate valid field.
        return totalHash;
    }
    public double getInvalidShares() {
        return invalidShares;
    }
    public double getStaleShares() {
        // No stale share field exists, so -1 is fixed.
        return -1;
    }
    public String getIdentifier() {
        return identifier;
    }

}
