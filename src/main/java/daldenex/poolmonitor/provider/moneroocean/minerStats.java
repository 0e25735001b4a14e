/*
 * Account-wide figures on top of baseData, each read through a getter that returns its field.
 * getLastShare scales its value and getStaleShares returns a constant.
 */
package daldenex.poolmonitor.provider.moneroocean;

import daldenex.poolmonitor.base.baseData;

public class minerStats extends baseData {
    long lastHash;
    double hash;
    double hash2;
    double validShares;
    double invalidShares;
    double amtPaid;
    double amtDue;
    String identifier;

    private void init() {
        hash = 0;
        hash2 = 0;
        // identifier starts as "global", whereas workerStats in this package starts it empty.
        identifier = "global";
        lastHash = 0;
        validShares = 0;
        invalidShares = 0;
        amtPaid = 0;
        amtDue = 0;
    }

    public minerStats() {
        init();
    }

    public double getCurrentHashrate() {
        return hash;
    }

    public double getAverageHashrate() {
        return hash2;
    }

    public long getLastShare() {
        // Scaled by 1000, so lastHash 7 gives 7000.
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

    public String getIdentifier() {
        return identifier;
    }

    public double getStaleShares() {
        // Always -1, since the class stores no stale-share count.
        return -1;
    }
}
