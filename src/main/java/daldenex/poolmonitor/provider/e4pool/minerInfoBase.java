/*
 * Base for e4pool miner data: hashrate figures, worker counts and an mStats block of balance,
 * immature, paid and pending amounts with a last share time. init resets all of these and builds a
 * new mStats. The constructor calls init, and because init can be overridden, a subclass override
 * runs from this constructor before the subclass's own constructor body.
 */
package daldenex.poolmonitor.provider.e4pool;

public class minerInfoBase {
    class mStats {
        double balance;
        double immature;
        double paid;
        double pending;
        long lastShare;

        public double getBalance() { return balance; }

        public double getImmature() { return immature; }

        public double getPaid() { return paid; }

        public double getPending() { return pending; }

        /**
         * Scaled by 1000 on read, so a stored 42 reads as 42000.
         */
        public long getLastShare() {
            return lastShare * 1000;
        }

        public void init() {
            balance = 0;
            immature = 0;
            paid = 0;
            pending = 0;
            lastShare = 0;
        }
    }

    double currentHashrate;
    double hashrate;
    int workersOffline;
    int workersOnline;
    int workersTotal;
    public mStats stats;

    void init() {
        currentHashrate = 0;
        hashrate = 0;
        workersOffline = 0;
        workersOnline = 0;
        workersTotal = 0;
        stats = new mStats();
    }

    public minerInfoBase() { init(); }

    public double getCurrentHashrate() { return currentHashrate; }

    public double getHashrate() { return hashrate; }

    public int getWorkersOffline() { return workersOffline; }

    public int getWorkersOnline() { return workersOnline; }

    public int getWorkersTotal() { return workersTotal; }

    /**
     * Returns true for any field values.
     */
    public boolean isValid() { return true; }
}
