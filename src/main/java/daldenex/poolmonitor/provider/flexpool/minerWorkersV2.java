/*
 * V2 worker list with camelCase fields and an extra average effective hashrate per worker. The
 * getter names match minerWorkers, so getOnline reads isOnline and getEffectiveHashrate reads
 * currentEffectiveHashrate. getAverageHashrate exists only in this version. getDataCount is
 * null-safe, while getData needs an index below getDataCount().
 */
package daldenex.poolmonitor.provider.flexpool;

import java.util.ArrayList;

public class minerWorkersV2 {

    ArrayList<mWorker> result;

    private void init() {
        this.result = new ArrayList<>();
    }

    public minerWorkersV2() {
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
     * Defaults are an empty name, offline, and zero for every number, including lastSeen.
     */
    class mWorker {
        double averageEffectiveHashrate;
        double currentEffectiveHashrate;
        int invalidShares;
        boolean isOnline;
        long lastSeen;
        String name;
        double reportedHashrate;
        int staleShares;
        int validShares;

        private void init() {
            this.name = "";
            this.isOnline = false;
            this.reportedHashrate = 0;
            this.currentEffectiveHashrate = 0;
            this.averageEffectiveHashrate = 0;
            this.validShares = 0;
            this.staleShares = 0;
            this.invalidShares = 0;
            this.lastSeen = 0;
        }

        public mWorker() {
            this.init();
        }

        public String getName() {
            return this.name;
        }

        public boolean getOnline() {
            return this.isOnline;
        }

        public double getReportedHashrate() {
            return this.reportedHashrate;
        }

        public double getEffectiveHashrate() {
            return this.currentEffectiveHashrate;
        }

        /**
         * averageEffectiveHashrate is kept apart from the current value that getEffectiveHashrate
         * reads.
         */
        public double getAverageHashrate() {
            return this.averageEffectiveHashrate;
        }

        public int getValidShares() {
            return this.validShares;
        }

        public int getStaleShares() {
            return this.staleShares;
        }

        public int getInvalidShares() {
            return this.invalidShares;
        }

        /**
         * For example, a lastSeen of 1600000000 returns 1600000000000, computed in long.
         */
        public long getLastSeen() {
            return this.lastSeen * 1000;   // Convert to miliseconds
        }
    }

}
