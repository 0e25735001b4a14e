/*
 * Holds a miner's account payload: current and average hashrate, worker counts, and an mStats
 * record with balance, immature amount, paid total and last share time. The provider reads it on
 * its own for the wallet summary, and minerStats extends it with workers and payments.
 */
package daldenex.poolmonitor.provider.poolsero;

import daldenex.poolmonitor.base.baseData;

public class minerStatsBase extends baseData
{
    double currentHashrate;
    double hashrate;
    int workersOffline;
    int workersOnline;
    int workersTotal;
    mStats stats;

    /**
     * Public so that minerStats can override it. Because the constructor calls it, the subclass
     * version runs during base construction.
     */
    public void init() {
        currentHashrate = 0;
        hashrate = 0;
        workersOffline = 0;
        workersOnline = 0;
        workersTotal = 0;
        stats = new mStats();
    }

    public minerStatsBase() {
        init();
    }

    public double getCurrentHashrate() {
        return currentHashrate;
    }

    public double getAverageHashrate() {
        return hashrate;
    }

    public int getWorkersTotal() {
        return workersTotal;
    }

    public int getWorkersOnline() {
        return workersOnline;
    }

    public int getWorkersOffline() {
        return workersOffline;
    }

    public double getBalance() {
        return stats.balance;
    }

    public double getImmature() {
        return stats.immature;
    }

    public double getPaid() {
        return stats.paid;
    }

    /**
     * Multiplies by 1000, so a stored lastShare of 50 is returned as 50000.
     */
    public long getLastShare() {
        return stats.lastShare * 1000;
    }

    class mStats {
        long lastShare;
        double balance;
        double immature;
        double paid;

        private void init() {
            balance = 0;
            immature = 0;
            lastShare = 0;
            paid = 0;
        }

        public mStats() {
            init();
        }
    }
}
