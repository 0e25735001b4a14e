/*
 * Gson target for the account fields that both parsers share: current and average hashrate, worker
 * counts and a nested stats block with balances and the last share time. getWalletStat reads only
 * these fields, and minerInfo extends them. isValid always returns true, so callers' validity
 * checks never skip parsing. The last share getter turns seconds into milliseconds.
 */
package daldenex.poolmonitor.provider.pool_moscow;

public class minerInfoBase {
    double currentHashrate;
    double hashrate;
    int workersOffline;
    int workersOnline;
    int workersTotal;
    public mStats stats;

    void init() {
        currentHashrate = 0.0;
        hashrate = 0.0;
        workersOffline = 0;
        workersOnline = 0;
        workersTotal = 0;
        stats = new mStats();
    }

    /**
     * For a minerInfo, this call runs minerInfo.init, which reaches this class's init through
     * super.init.
     */
    public minerInfoBase(){
        init();
    }

    public double getCurrentHashrate() {
        return (currentHashrate);
    }

    public double getHashrate(){
        return  (hashrate);
    }

    public int getWorkersOffline(){
        return  (workersOffline);
    }

    public int getWorkersOnline() {
        return  (workersOnline);
    }

    public int getWorkersTotal() {
        return(workersTotal);
    }

    /**
     * Always true, so a parsed response is never rejected here.
     */
    public boolean isValid() {
        return true;
    }

    class mStats {
        double balance;
        double immature;
        double paid;
        double pending;
        long lastShare;

        public void init(){
            balance = 0.0;
            immature = 0.0;
            paid = 0.0;
            pending = 0.0;
            lastShare = 0;
        }

        public double getBalance() {
            return balance;
        }

        public double getImmature() {
            return immature;
        }

        public double getPaid() {
            return paid;
        }

        public double getPending() {
            return pending;
        }

        public long getLastShare() {
            // Stored in seconds, returned in milliseconds.
            return lastShare * 1000;
        }
    }
}
