/*
 * Holds the statistics of one worker in the same shape as minerStats, but without a worker list.
 * Its mData carries 24h share totals, current, average and reported hashrate, and hashrate and
 * share charts. The chart size getters sort each day list in place, so call them before reading
 * points by index. Times are scaled by 1000 on read, and isValid reports the ok flag, which init
 * sets false.
 */
package daldenex.poolmonitor.provider.gpumine;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

public class minerStatsWorker extends baseData {
    mData data;
    boolean ok;

    /**
     * Starts invalid, with an empty mData and empty charts.
     */
    private void init() {
        ok = false;
        data = new mData();
    }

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
         * Returns time times 1000; a stored 60 gives 60000.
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
         * Same scaling as mHashrate.getTime.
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

    /**
     * Unlike minerStats.mData, this has no workers field; the other fields match one for one.
     */
    class mData {
        double hashrate;
        double submitHashrate24h;
        double hashrate24h;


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
            hashChart = new mhashChart();
            shareChart = new mShareChart();
        }

        public mData() {
            init();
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
         * A null chart or list yields 0. Otherwise the list is sorted in place by compareTo before
         * its size is returned, which fixes the order that getHashrateData indexes into.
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
         * Unchecked index: valid only for 0 to size-1 after getHashrateChartSize.
         */
        public mHashrate getHashrateData(int i) {
            return hashChart.day.get(i);
        }

        /**
         * Mirrors getHashrateChartSize for the share chart, sorting by mShare.compareTo.
         */
        public int getShareChartSize() {
            if (shareChart == null) return 0;
            if (shareChart.day == null) return 0;

            if (shareChart.day.size() > 0) {
                Collections.sort(shareChart.day);
            }

            return shareChart.day.size();
        }

        /**
         * Index is unchecked, as in getHashrateData; call getShareChartSize first for the sorted
         * order.
         */
        public mShare getShareChartData(int i) {
            return shareChart.day.get(i);
        }
    }

    public minerStatsWorker() {
        init();
    }

    /**
     * Reports ok, which stays false unless set after construction.
     */
    @Override
    public boolean isValid() {
        return ok;
    }
}
