/*
 * Holds one miner's account summary from the cruxpool provider: a status flag, totals in a nested
 * mData, and a map of per-worker mWorkers keyed by string. The constructor builds an empty mData,
 * so counts and rates read as zero and the worker map is empty rather than null until fields are
 * filled. getTotalValid and getLastSeenShare both walk that same map, one to add up shares and one
 * to find the newest worker beat.
 */
package daldenex.poolmonitor.provider.cruxpool;

import daldenex.poolmonitor.lib.libDate;

import java.util.HashMap;
import java.util.Map;

public class minerInfo {
    public boolean status;
    public mData data;
    class mWorkers {
        int shares;
        int staleShares;
        int invalidShares;
        long lastBeat;
        boolean offline;
        double reported;
        double realtimehr;
        double hr2;

        public int getShares() { return shares; }

        public int getStaleShares() { return staleShares; }

        public int getInvalidShares() { return invalidShares; }

        public boolean getOnlineStatus() { return !offline; }

        /**
         * Scales the stored beat by 1000, so a stored 250 reads as 250000; getLastSeenShare
         * compares these scaled values, not the raw field.
         */
        public long getLastBeat() { return lastBeat * 1000; }

        public double getReported() { return reported; }

        public double getRealtimehr() { return realtimehr; }

        public double getHr2() { return hr2; }

        private void init() {
        }
    }
    class mData {
        double avgHashrate;
        double coinPerMins;
        double hashrate;
        double realtimeHashrate;
        double reportedHashrate;
        int totalInvalid;
        int totalStale;
        int workersOffline;
        int workersOnline;
        int workersTotal;
        HashMap<String, mWorkers> workers;

        public double getCoinPerMins() { return coinPerMins; }

        public double getRealtimeHashrate() { return realtimeHashrate; }

        public double getReportedHashrate() { return reportedHashrate; }

        public double getAvgHashrate() { return avgHashrate; }

        public double getHashrate() { return hashrate; }

        public int getWorkersTotal() { return workersTotal; }

        public int getWorkersOnline() { return workersOnline; }

        public int getWorkersOffline() { return workersOffline; }

        public int getTotalInvalid() { return totalInvalid; }

        public int getTotalStale() { return totalStale; }

        /**
         * Adds getShares over every worker in the map, for example workers with 10 and 15 shares
         * give 25; a null map and an empty map both give 0.
         */
        public int getTotalValid() {
            if(workers == null)
                return 0;
            int v = 0;
            for (Map.Entry<String, mWorkers> entry : workers.entrySet()) {
                mWorkers wk = entry.getValue();
                v+=wk.getShares();
            }
            return v;
        }

        private void init() {
            coinPerMins = 0;
            avgHashrate = 0;
            hashrate = 0;
            realtimeHashrate = 0;
            reportedHashrate = 0;
            totalInvalid = 0;
            totalStale = 0;
            workersOffline = 0;
            workersOnline = 0;
            workersTotal = 0;
            workers = new HashMap<>();
        }

        public mData() { init(); }
    }
    private void init() {
        // status starts false, so isValid reports false until status is set to true; data is never
        // null after construction.
        status = false;
        data = new mData();
    }
    public boolean isValid() { return status; }
    /**
     * Returns the map held by data itself, so entries added or removed through it are seen by
     * getTotalValid and getLastSeenShare.
     */
    public HashMap<String, mWorkers> getWorkers() { return data.workers; }

    /**
     * Returns the largest scaled lastBeat among the workers. Null data or a null map returns
     * libDate.getCurrentTimeInLong() instead, but an empty map leaves the result at its starting
     * value 0. Example: beats 100 and 250 give 250000.
     */
    public long getLastSeenShare() {
       if(data == null)
           return libDate.getCurrentTimeInLong();

       if(data.workers == null)
           return libDate.getCurrentTimeInLong();

        long lPoolLastShare = 0;
        for (Map.Entry<String, mWorkers> entry : data.workers.entrySet()) {
            mWorkers wk = entry.getValue();
            if(lPoolLastShare < wk.getLastBeat())
                lPoolLastShare = wk.getLastBeat();
        }
        return lPoolLastShare;
    }

    public minerInfo(){ init(); }
}
