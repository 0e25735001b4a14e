/*
 * Holds the Gson-parsed current-stats response: a status string plus a nested block of hashrates,
 * share counts, balances and per-minute earnings.
 */
package daldenex.poolmonitor.provider.bitfly;

public class minerCurrentStats {
    public String status;
    public mData data;

    /**
     * Gives every field a default, so a freshly constructed object has a non-null status and data.
     */
    private void init() {
        status = "";
        data = new mData();
    }

    public minerCurrentStats() {
        init();
    }

    /**
     * A response counts as valid only when status contains non-blank text.
     */
    public boolean isValid() {
        return !status.trim().isEmpty();
    }

    class mData {
        long time;
        long lastSeen;
        double reportedHashrate;
        double currentHashrate;
        double averageHashrate;
        int validShares;
        int invalidShares;
        int staleShares;
        int activeWorkers;
        double unpaid;
        double unconfirmed;
        double coinsPerMin;
        double usdPerMin;
        double btcPerMin;

        private void init() {
            time = 1L;
            lastSeen = 1L;
            reportedHashrate = 0d;
            currentHashrate = 0d;
            averageHashrate = 0d;
            validShares = 0;
            invalidShares = 0;
            staleShares = 0;
            activeWorkers = 0;
            unpaid = 0d;
            unconfirmed = 0d;
            coinsPerMin = 0d;
            usdPerMin = 0d;
            btcPerMin = 0d;
        }

        public mData() {
            init();
        }
    }
}
