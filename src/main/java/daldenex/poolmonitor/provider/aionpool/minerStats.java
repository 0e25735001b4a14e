/*
 * Gson target for the miners endpoint. performance holds the latest snapshot of per-worker
 * hashrate and share rate, and performanceSamples holds the history of such snapshots. Worker
 * counts, total hashrate and last-share time are derived from the latest snapshot on each call,
 * and are also written back into their fields. Each derived getter returns 0, or an empty map,
 * when performance is null. The remaining getters return the parsed balance, payment and share
 * fields as they are, in raw units, for apiAionpool to convert.
 */
package daldenex.poolmonitor.provider.aionpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class minerStats extends baseData {

    double shares;
    double pendingShares;
    double invalidShares;

    double pendingBalance;
    double todayPaid;
    double minimumPayment;
    double totalPaid;

    mPerformance performance;
    ArrayList<mPerformance>
            performanceSamples;

    double totalHashrate;
    int workerTotal, workerOnline, workerOffline;
    long lastShare;

    private void init() {

        shares = 0;
        pendingShares = 0;
        invalidShares = 0;

        pendingBalance = 0;
        todayPaid = 0;
        minimumPayment = 0;
        totalPaid = 0;

        performance = new mPerformance();
        performanceSamples = new ArrayList<>();

        totalHashrate = 0;
        workerTotal = 0;
        workerOnline = 0;
        workerOffline = 0;

        lastShare = 0;
    }

    public minerStats() {
        super();
        init();
    }

    /**
     * Total and online both equal the number of workers in the latest snapshot.
     */
    public int getWorkerTotal() {

        if (performance == null) return 0;

        workerTotal = performance.workers.size();
        return workerTotal;
    }

    public int getWorkerOnline() {
        if (performance == null) return 0;

        workerOnline = performance.workers.size();
        return workerOnline;
    }

    public int getWorkerOffline() {
        // Not derived: returns the JSON field, 0 when the response lacks it.
        return workerOffline;
    }

    /**
     * Recomputed on every call by summing the snapshot workers. Example: hashrates 100 and 50 give
     * 150.
     */
    public double getTotalHashrate() {

        if (performance == null) return 0;

        totalHashrate = 0;
        for (Map.Entry<String, mWorker> worker : performance.workers.entrySet()) {
            mWorker value = worker.getValue();
            totalHashrate = totalHashrate + value.getHashrate();
        }

        return totalHashrate;
    }

    public double getBalance() {
        return pendingBalance;
    }

    public double getTodayPaid() {
        return todayPaid;
    }

    public double getTotalPaid() {
        return totalPaid;
    }

    public double getMinimumPayment() {
        return minimumPayment;
    }

    public double getShares() {
        return shares;
    }

    public double getPendingShares() {
        return pendingShares;
    }

    public double getInvalidShares() {
        return invalidShares;
    }

    /**
     * Time of the latest snapshot in milliseconds, used as the last-share time for the miner and
     * all its workers.
     */
    public long getLastShare() {
        if (performance == null) return 0;

        lastShare = performance.getCreated();
        return lastShare;
    }

    /**
     * Returns the snapshot's own map rather than a copy.
     */
    public HashMap<String, mWorker> getWorkers() {
        if (performance == null) return new HashMap<>();

        return performance.workers;
    }

    /**
     * Returns the list itself; parseStatsMiner sorts it in place.
     */
    public ArrayList<mPerformance> getPerformanceSamples() {
        return performanceSamples;
    }


    class mPerformance
            implements Comparable {

        String created;
        HashMap<String, mWorker> workers;

        private void init() {

            created = "";
            workers = new HashMap<>();
        }

        public mPerformance() {
            super();
            init();
        }

        public long getCreated() {
            return libDate.fromISO8601UTC(created, apiAionpool.AIONPOOL_WORKER_UTC_DATE_FORMAT);
        }

        // oldest sample first
        @Override
        public int compareTo(Object o) {
            mPerformance t = (mPerformance) o;

            // Ascending string order, so the oldest sample comes first when all stamps share the
            // same format.
            return created.compareTo(t.created);
        }
    }


    /**
     * Per-worker values inside a snapshot; apiAionpool sums them per sample for its history.
     */
    class mWorker {
        double hashrate;
        double sharesPerSecond;

        private void init() {
            hashrate = 0;
            sharesPerSecond = 0;
        }

        public mWorker() {
            super();
            init();
        }

        public double getHashrate() {
            return hashrate;
        }

        public double getSharesPerSecond() {
            return sharesPerSecond;
        }
    }

}
