/*
 * Holds a miner's pool statistics (totals, per-worker figures, and hashrate and share history) as
 * plain fields with getters. minerStats owns one mData, which owns an mWorkers list and two charts
 * whose day lists hold mHashrate and mShare points. The chart size getters sort their list in
 * place, so call them before reading points by position. Time getters scale stored times by 1000,
 * and isValid reports the ok flag, which starts false.
 */
package daldenex.poolmonitor.provider.gpumine;

import com.google.gson.annotations.SerializedName;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

public class minerStats extends baseData {
    /**
     * Root of the nested stats; init gives a fresh object an empty mData, with empty charts and an
     * empty worker list.
     */
    mData data;
    /**
     * Read by isValid; init sets it false.
     */
    boolean ok;

    private void init() {
        ok = false;
        data = new mData();
    }

    /**
     * Wraps the hashrate history; only the day list is held.
     */
    class mhashChart {
        ArrayList<mHashrate> day;

        private void init() {
            day = new ArrayList<>();
        }

        public mhashChart() {
            init();
        }
    }

    class mHashrate implements Comparable<mHashrate> {

        long time;
        double submitHashrate;//reported
        double hashrate;
        double hashrate24h;

        private void init() {
            time = 0;
            submitHashrate = 0;
            hashrate = 0;
            hashrate24h = 0;
        }

        public mHashrate() {
            init();
        }

        /**
         * Scales the stored time by 1000, so a stored 1700 comes back as 1700000.
         */
        public long getTime() {
            return time * 1000;
        }

        public double getReportedHashrate() {
            return submitHashrate;
        }

        public double getCurrentHashrate() {
            return hashrate;
        }

        public double getAverageHashrate() {
            return hashrate24h;
        }

        @Override
        public int compareTo(mHashrate mHashrate) {
            return (int) (time - (int) mHashrate.time);
        }
    }

    class mShareChart {
        ArrayList<mShare> day;

        private void init() {
            day = new ArrayList<>();
        }

        public mShareChart() {
            init();
        }
    }

    class mShare implements Comparable<mShare> {
        long time;
        int validShares;
        int staleShares;
        int invalidShares;

        private void init() {
            time = 0;
            validShares = 0;
            staleShares = 0;
            invalidShares = 0;
        }

        public mShare() {
            init();
        }

        /**
         * Same scaling as mHashrate.getTime, so times from both charts line up.
         */
        public long getTime() {
            return time * 1000;
        }

        public int getValidShares() {
            return validShares;
        }

        public int getStaleShares() {
            return staleShares;
        }

        public int getInvalidShares() {
            return invalidShares;
        }

        @Override
        public int compareTo(mShare mShare) {
            return (int) (time - (int) mShare.time);
        }
    }

    class mData {
        double hashrate;
        double submitHashrate24h;
        double hashrate24h;

        mWorkers workers;
        int validShares24h;
        int staleShares24h;
        int invalidShares24h;
        mhashChart hashChart;
        mShareChart shareChart;

        private void init() {
            hashrate = 0.0;
            submitHashrate24h = 0.0;
            hashrate24h = 0.0;
            validShares24h = 0;
            staleShares24h = 0;
            invalidShares24h = 0;
            workers = new mWorkers();
            hashChart = new mhashChart();
            shareChart = new mShareChart();
        }

        public mData() {
            init();
        }

        /**
         * The reported figure comes from submitHashrate24h, while current and average read
         * hashrate and hashrate24h.
         */
        public double getReportedHashrate() {
            return submitHashrate24h;
        }

        public double getCurrentHashrate() {
            return hashrate;
        }

        public double getAverageHashrate() {
            return hashrate24h;
        }

        public int getValidShares24h() {
            return validShares24h;
        }

        public int getStaleShares24h() {
            return staleShares24h;
        }

        public int getInvalidShares24h() {
            return invalidShares24h;
        }

        /**
         * Returns 0 if the chart or its list is null. Otherwise it sorts the list in place with
         * mHashrate.compareTo and returns its size. Call this before getHashrateData, since index
         * i only follows that order after the sort.
         */
        public int getHashrateChartSize() {
            if (hashChart == null) return 0;
            if (hashChart.day == null) return 0;

            if (hashChart.day.size() > 0) {
                Collections.sort(hashChart.day);
            }

            return hashChart.day.size();
        }

        /**
         * No bounds or null check: i must lie in 0 to size-1, using the size from
         * getHashrateChartSize.
         */
        public mHashrate getHashrateData(int i) {
            return hashChart.day.get(i);
        }

        /**
         * Same null handling and in-place sort as getHashrateChartSize, using mShare.compareTo.
         */
        public int getShareChartSize() {
            if (shareChart == null) return 0;
            if (shareChart.day == null) return 0;

            if (shareChart.day.size() > 0) {
                Collections.sort(shareChart.day);
            }

            return shareChart.day.size();
        }

        public mShare getShareChartData(int i) {
            return shareChart.day.get(i);
        }
    }

    //workers
    class mWorkers {
        int online;
        int offline;
        /**
         * Gson reads the JSON key "list" into this field rather than a key named workers.
         */
        @SerializedName("list")
        ArrayList<mWorker> workers;

        private void init() {
            online = 0;
            offline = 0;
            workers = new ArrayList<>();
        }

        public mWorkers() {
            init();
        }

        /**
         * Sums the online and offline counters, so it need not match getWorkersDataCount, which
         * counts entries in the list.
         */
        public int getWorkerCount() {
            return online + offline;
        }

        public int getOnlineCount() {
            return online;
        }

        public int getOfflineCount() {
            return offline;
        }

        public int getWorkersDataCount() {
            if (workers == null) return 0;
            return workers.size();
        }

        public mWorker getWorker(int i) {
            return workers.get(i);
        }

        /**
         * Scans every worker for the largest getLastTime, starting from worker 0; with stored last
         * times 10, 30 and 20 it returns 30000. An empty or null list gives 0.
         */
        public long getLastShareFromWorkers() {
            int count = getWorkersDataCount();
            if (count <= 0) return 0;
            long lt = getWorker(0).getLastTime();
            for (int i = 1; i < count; i++) {
                if (lt < getWorker(i).getLastTime()) {
                    lt = getWorker(i).getLastTime();
                }
            }
            return lt;
        }
    }

    class mWorker {
        String rig;
        double submitHashrate24h;
        double hashrate;
        double hashrate24h;
        int validShares24h;
        int staleShares24h;
        int invalidShares24h;
        long lastTime;
        boolean online;

        private void init() {
            rig = "";
            submitHashrate24h = 0.0;
            hashrate = 0.0;
            hashrate24h = 0.0;
            validShares24h = 0;
            staleShares24h = 0;
            invalidShares24h = 0;
            lastTime = 0;
            online = false;
        }

        public mWorker() {
            init();
        }

        public String getRig() {
            return rig;
        }

        public double getReportedHashrate() {
            return submitHashrate24h;
        }

        public double getCurrentHashrate() {
            return hashrate;
        }

        public double getAverageHashrate() {
            return hashrate24h;
        }

        public int getValidShares24h() {
            return validShares24h;
        }

        public int getStaleShares24h() {
            return staleShares24h;
        }

        public int getInvalidShares24h() {
            return invalidShares24h;
        }

        /**
         * Scaled by 1000 like the chart times, so it compares directly with them.
         */
        public long getLastTime() {
            return lastTime * 1000;
        }

        public boolean isOnline() {
            return online;
        }

    }

    public minerStats() {
        init();
    }

    /**
     * True only once ok holds true, since init leaves it false.
     */
    @Override
    public boolean isValid() {
        return ok;
    }
}
