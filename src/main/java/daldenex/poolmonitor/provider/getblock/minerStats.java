/*
 * Gson model of the miner endpoint response: share counts and balances as plain fields, the latest
 * performance snapshot with per-worker stats, and a list of past snapshots. Worker counts, total
 * hashrate and last share time are recomputed from the latest snapshot on each getter call,
 * overwriting the stored fields. These getters return 0 or an empty map when performance is null.
 */
package daldenex.poolmonitor.provider.getblock;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.HashMap;

public class minerStats extends baseData {

    double shares;
    double pendingShares;
    double invalidShares;
    double pendingBalance;
    double todayPaid;
    double minimumPayment;
    double totalPaid;

    mPerformance performance;
    ArrayList<mPerformance> performanceSamples;

    double totalHashrate;
    int workerTotal;
    int workerOnline;
    int workerOffline;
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
        performanceSamples = new ArrayList<mPerformance>();

        totalHashrate = 0;
        workerTotal = 0;
        workerOnline = 0;
        workerOffline = 0;
        lastShare = 0;
    }

    public minerStats() {
        init();
    }

    public int getWorkerTotal() {
        if (performance == null) return 0;
        workerTotal = performance.workers.size();
        return workerTotal;
    }

    /**
     * Returns the same count as getWorkerTotal, so every worker in the snapshot counts as online.
     */
    public int getWorkerOnline() {
        if (performance == null) return 0;
        workerOnline = performance.workers.size();
        return workerOnline;
    }

    public int getWorkerOffline() {
        // Not recomputed: it returns the parsed field, or 0 when the JSON lacks it.
        return workerOffline;
    }

    /**
     * Resets the sum and adds up every worker in the latest snapshot on each call. For example,
     * workers at 50 and 70 return 120.
     */
    public double getTotalHashrate() {
        if (performance == null) return 0;
        totalHashrate = 0;
        for (HashMap.Entry<String, mWorker> entry : performance.workers.entrySet()) {
            mWorker worker = entry.getValue();
            totalHashrate += worker.getHashrate();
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
     * The last share time is the latest snapshot's parsed created time.
     */
    public long getLastShare() {
        if (performance == null) return 0;
        lastShare = performance.getCreated();
        return lastShare;
    }

    public HashMap<String, mWorker> getWorkers() {
        if (performance == null) return new HashMap<String, mWorker>();
        return performance.workers;
    }

    public ArrayList<mPerformance> getPerformanceSamples() {
        return performanceSamples;
    }

    /**
     * One timestamped snapshot that maps worker names to their stats. compareTo orders snapshots
     * ascending by the raw created string.
     */
    class mPerformance implements Comparable {
        String created;

        HashMap<String, mWorker> workers;

        @Override
        public int compareTo(Object o) {
            String otherCreated = ((minerStats.mPerformance) o).created;
            String ownCreated = this.created;

            return ownCreated.compareTo(otherCreated);
        }

        private void init() {
            created = "";
            workers = new HashMap<String, mWorker>();
        }

        public mPerformance() {
            init();
        }

        public long getCreated() {
            return libDate.fromISO8601UTC(created, apiGetblock.GETBLOCK_WORKER_UTC_DATE_FORMAT);
        }
    }

    /**
     * Per-worker stats inside a snapshot. They are summed into totals and history points by
     * apiGetblock.
     */
    class mWorker {
        double hashrate;
        double sharesPerSecond;

        private void init() {
            hashrate = 0;
            sharesPerSecond = 0;
        }

        public mWorker() {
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
