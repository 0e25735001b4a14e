/*
 * Holds a list of a miner's workers, each with a name, online flag, reported and effective
 * hashrate, share counts and a last-seen time. The list starts empty, and getDataCount returns 0
 * if it is null. getData indexes the list directly, so the index must stay below getDataCount().
 * isValid reports true without any check.
 */
package daldenex.poolmonitor.provider.flexpool;

import java.util.ArrayList;

public class minerWorkers {

    ArrayList<mWorker> result;

    private void init() {
        this.result = new ArrayList<>();
    }

    public minerWorkers() {
        this.init();
    }

    public int getDataCount() {
        if (this.result == null) {
            return 0;
        }
        return this.result.size();
    }

    public mWorker getData(int idx) {
        return this.result.get(idx);
    }

    public boolean isValid() {
        return true;
    }

    /**
     * Every field starts at zero, false or an empty name, so a worker with no data reads as
     * offline and idle.
     */
    class mWorker {
        double effective_hashrate;
        double reported_hashrate;
        int invalid_shares;
        long last_seen;
        String name;
        boolean online;
        int stale_shares;
        int valid_shares;

        private void init() {
            this.name = "";
            this.online = false;
            this.reported_hashrate = 0;
            this.effective_hashrate = 0;
            this.valid_shares = 0;
            this.stale_shares = 0;
            this.invalid_shares = 0;
            this.last_seen = 0;
        }

        public mWorker() {
            this.init();
        }

        public String getName() {
            return this.name;
        }

        public boolean getOnline() {
            return this.online;
        }

        public double getReportedHashrate() {
            return this.reported_hashrate;
        }

        public double getEffectiveHashrate() {
            return this.effective_hashrate;
        }

        public int getValidShares() {
            return this.valid_shares;
        }

        public int getStaleShares() {
            return this.stale_shares;
        }

        public int getInvalidShares() {
            return this.invalid_shares;
        }

        /**
         * A last_seen of 1600000000 seconds returns 1600000000000; the product is computed in
         * long.
         */
        public long getLastSeen() {
            return this.last_seen * 1000;   // Return in milliseconds
        }
    }

}
