/*
 * Gson model for the members lookup response of the xchpool API. Money fields arrive as text and
 * are stripped to digits and dots before being parsed, with 0.0 as the fallback. The size getters
 * sort their lists as a side effect: charts and partials go ascending by timestamp, earnings
 * newest first. Callers therefore call a size getter before indexing with the matching position
 * getter. The nested mPayout, mPartials, mEarning and mCapacityChart classes mirror the nested
 * JSON rows.
 */
package daldenex.poolmonitor.provider.xchpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.Collections;

public class minerStats extends baseData {
    double netspace;

    mPayout payouts;
    String totalPayout;
    String unpaidBalance;
    int member;
    double expectedEarningsToday;

    ArrayList<mCapacityChart> capacityChart;
    ArrayList<mPartials> partials;

    private void init() {
        netspace = 0;

        totalPayout = "0.0";
        unpaidBalance = "0.0";

        member = 0;
        expectedEarningsToday = 0;

        capacityChart = new ArrayList<>();
        partials = new ArrayList<>();

        payouts = new mPayout();
    }

    public minerStats() {
        init();
    }

    /**
     * Removes every character except digits and dots, so "1.25 XCH" becomes "1.25". A leading
     * minus sign is removed as well.
     */
    public String removeNonNumber(String original) {
        return original.replaceAll ("[^\\d.]", "");
    }

    /**
     * The netspace value stands in for the miner's current hashrate.
     */
    public double getCurrentHashrate() {
        return netspace;
    }

    public double getTotalPayout() {
        return libConvert.stringToDouble(removeNonNumber(totalPayout), 0.0);
    }

    public double getUnpaidBalance() {
        return libConvert.stringToDouble(removeNonNumber(unpaidBalance), 0.0);
    }

    public double getExpectedEarningsToday() {
        return expectedEarningsToday;
    }

    /**
     * Example: 1.44 coins expected per day gives 0.06 per hour and 0.001 per minute.
     */
    public double getRewardCoinPerMinute() {
        // avg earning per 24 hours
        double per_hour = expectedEarningsToday / 24.0;
        return (per_hour / 60.0);
    }

    public int getMember () {
        return member;
    }

    /**
     * Sorts the chart ascending by timestamp when it has more than one entry; getHashrateChart
     * indexes into that sorted order.
     */
    public int getChartHashrateSize () {
        if (capacityChart == null) return 0;

        int size = capacityChart.size();
        if (size > 1) Collections.sort(capacityChart);

        return size;
    }

    public mCapacityChart getHashrateChart (int position) {
        return capacityChart.get(position);
    }

    public int getPartialsSize() {
        if (partials == null) return 0;

        int size = partials.size();
        if (size > 1) Collections.sort(partials);

        return (partials == null ? 0 : partials.size());
    }

    public mPartials getPartial (int position) {
        return partials.get(position);
    }

    /**
     * Returns 0 when the payouts object or its earnings list is missing. Otherwise the earnings
     * are sorted newest first before the count is returned.
     */
    public int getPayoutsSize () {
        if (payouts == null || payouts.earnings == null) return 0;

        int size = payouts.earnings.size();
        if (size > 1) Collections.sort(payouts.earnings);

        return(payouts.earnings == null ? 0 : payouts.earnings.size());
    }

    public mEarning getEarning (int position) {
        return(payouts.earnings.get(position));
    }

    // region ### mPayout ###
    class mPayout {
        long date;
        double totalRewardAmount;
        ArrayList<mEarning> earnings;

        private void init () {
            date = 0;
            totalRewardAmount = 0;
            earnings = new ArrayList<>();
        }

        public mPayout () {
            init();
        }
    }
    // endregion

    class mPartials implements Comparable {
        long timestamp;
        double points;
        double partials;
        double failedPartials;

        private void init() {
            timestamp = 0;
            points = 0;
            partials = 0;
            failedPartials = 0;
        }

        public mPartials () {
            init();
        }

        public long getTimestamp() {
            return (timestamp);
        }
        /**
         * The getters map fields onto share kinds: points become valid shares, partials become
         * stale shares and failedPartials become invalid shares.
         */
        public double getValid () {
            return(points);
        }

        public double getStale () {
            return(partials);
        }

        public double getInvalid () {
            return (failedPartials);
        }

        @Override
        public int compareTo(Object o) {
            int compareage = (int) ((mPartials)o).timestamp;
            /* For Ascending order*/
            return (int) (this.timestamp - compareage);
        }
    }

    class mEarning implements Comparable {
        String transaction_id;
        double amount;
        String date_earned;

        private void init() {
            transaction_id = "";
            amount = 0;
            date_earned = "0";
        }

        public mEarning () {
            init();
        }

        public String getTxid () {
            return(transaction_id);
        }

        public double getAmount () {
            return(amount);
        }

        public long getTimestamp() {
            // date_earned holds seconds as text and is scaled to milliseconds. An unparseable
            // value gives 0 through the fallback.
            return libConvert.stringToLong(date_earned,0) * 1000;
        }

        // date_earned is a string, compared as text (newest first)
        @Override
        public int compareTo(Object o) {
            return ((mEarning)o).date_earned.compareTo(date_earned);
        }
    }

    class mCapacityChart implements Comparable {
        String points;
        long timestamp;
        double netspace;

        private void init() {
            timestamp = 0;
            points = "0";
            netspace = 0;
        }

        public mCapacityChart() {
            init();
        }

        public long getTimestamp() {
            return (timestamp);
        }

        public double getCurrentHashrate() {
            return netspace;
        }

        /**
         * The points text is parsed with 0.0 as the fallback when it is not a number.
         */
        public double getPointShare() {
            return libConvert.stringToDouble(points, 0.0);
        }

        @Override
        public int compareTo(Object o) {
            int compareage = (int) ((mCapacityChart)o).timestamp;
            /* For Ascending order*/
            return (int) (this.timestamp - compareage);
        }
    }
}
