/*
 * Carries one miner's hashrates, last share time, share counts and paid and due amounts; the
 * getters expose them, and the share time is converted from seconds to milliseconds.
 */
package daldenex.poolmonitor.provider.supportxmr;

import daldenex.poolmonitor.base.baseData;

/* supportxmr.com */
public class minerStats extends baseData {

    double hash;
    double hash2;
    String identifier;
    long lastHash;
    double validShares;
    double invalidShares;
    double amtPaid;
    double amtDue;

    private void init() {
        hash = 0.0;
        hash2 = 0.0;
        // Defaults to "global" rather than empty, so an instance whose identifier is never set
        // still reports that name.
        identifier = "global";
        lastHash = 0;

        validShares = 0;
        invalidShares = 0;

        amtPaid = 0.0;
        amtDue = 0.0;
    }

    public minerStats() {
        super();
        init();
    }

    public double getCurrentHashrate() {
        return hash;
    }

    public double getAverageHashrate() {
        return hash2;
    }
    public long getLastShare() {
        // Seconds to milliseconds: lastHash 60 gives 60000.
        return lastHash * 1000;
    }

    public double getBalance() {
        return amtDue;
    }
    public double getTotalPaid() {
        return amtPaid;
    }

    public double getValidShares() {
        return validShares;
    }
    public double getInvalidShares() {
        return invalidShares;
    }
    public double getStaleShares() {
        // No field holds stale shares, so -1 is returned for every instance.
        return -1;
    }

    public String getIdentifier() {
        return identifier;
    }

}
