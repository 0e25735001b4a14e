/*
 * Holds one miner's statistics from a pool and turns raw strings and nested lists into numbers and
 * chart points. Each nested type's constructor sets defaults through init(), so an object that was
 * never filled reports zeros, and isValid() returns false for it. The payments and unlocked lists
 * are flat and use two entries per item: a colon-separated record, then a time value. mPayments
 * and mUnLocked each read one such pair by item index. getHashrateChart and getBlockShareChart
 * build sorted lists of mHashrateChart points from charts, unlocked and unconfirmed.
 */
package daldenex.poolmonitor.provider.herominers;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.Collections;

public class minerStats {
    /**
     * Read in pairs by mPayments: the even entry is a colon record whose first field is the tx
     * hash and whose second is the amount, and the next entry is the paid time. init() leaves it
     * null until it is filled from outside.
     */
    public ArrayList<String> payments;
    public mStats stats;
    public ArrayList<mUnConfirmed> unconfirmed;
    /**
     * Read in pairs by mUnLocked: the even entry is a colon record whose fifth field is the
     * reward, and the next entry is the time found.
     */
    public ArrayList<String> unlocked;
    public ArrayList<mWorkers> workers;
    public mCharts charts;

    /**
     * Creates every container except payments, which keeps its null default.
     */
    private void init() {
        stats = new mStats();
        workers = new ArrayList<>();
        unconfirmed = new ArrayList<>();
        charts = new mCharts();
        unlocked = new ArrayList<>();
    }

    public minerStats() {
        init();
    }

    /**
     * The default lastShare string "0" parses to 0, so an object that was never filled counts as
     * invalid.
     */
    public boolean isValid() {
        return stats.getLastShare() > 0;
    }

    /**
     * Adds each pending block's parsed reward. A reward string that libConvert cannot turn into a
     * number adds the fallback 0 passed to it.
     */
    public double getTotalUnconfirmed() {
        if (unconfirmed == null) {
            return 0;
        }

        double result = 0;
        for (int i = 0; i < unconfirmed.size(); i++) {
            result += unconfirmed.get(i).getReward();
        }
        return result;
    }

    /**
     * The index counts pairs, not entries: index 1 reads payments entries 2 and 3. A new object is
     * built on every call.
     */
    public mPayments getPayment(int index) {
        return new mPayments(payments, index);
    }

    public mUnLocked getUnlocked(int index) {
        return new mUnLocked(unlocked, index);
    }

    /**
     * Each chart row is a list whose first value is cut to a long and used as the date, and whose
     * second value is the hashrate. For example, [1500.9, 42.0] becomes date 1500 with value 42.0.
     */
    public ArrayList<mHashrateChart> getHashrateChart() {
        ArrayList<mHashrateChart> result = new ArrayList<>();
        for (int i = 0; i < charts.getHasrateSize(); i++) {
            ArrayList<Double> temp = charts.getHashrate(i);
            // Rows with fewer than two values are skipped, so get(1) cannot go out of range.
            if (temp.size() < 2) {
                continue;
            }
            result.add(new mHashrateChart(temp.get(0).longValue(), temp.get(1)));
        }
        // Ordered by mHashrateChart.compareTo, which compares the date fields.
        Collections.sort(result);
        return result;
    }

    /**
     * Merges found blocks from unlocked and unconfirmed into one list of (time, reward) points.
     * The reward goes into the hashrate field of mHashrateChart.
     */
    public ArrayList<mHashrateChart> getBlockShareChart() {
        ArrayList<mHashrateChart> result = new ArrayList<>();
        if (unlocked != null) {
            // There are size/2 pairs, and a leftover odd entry is ignored. For example, 5 entries
            // give pairs 0 and 1.
            for (int i = 0; i < unlocked.size() / 2; i++) {
                mUnLocked item = getUnlocked(i);
                result.add(new mHashrateChart(item.time_found, item.reward));
            }
        }

        if (unconfirmed != null) {
            for (int i = 0; i < unconfirmed.size(); i++) {
                mUnConfirmed item = unconfirmed.get(i);
                result.add(new mHashrateChart(item.getTimestamp(), item.getReward()));
            }
        }

        // Sorting runs only when there is at least one point.
        if (result.size() > 0) {
            Collections.sort(result);
        }
        return result;
    }

    /**
     * A (date, value) point used by both chart builders. Its compareTo subtracts the other point's
     * date from this one, and the sign of the result gives the order.
     */
    class mHashrateChart implements Comparable {
        long date;
        double hashrate;

        //////////////////////////////////////////////////////////////////////////////////////////////
        public mHashrateChart(long _date, double _hashrate) {
            init();

            date = _date;
            hashrate = _hashrate;
        }

        private void init() {
            date = 0;
            hashrate = 0;
        }

        //////////////////////////////////////////////////////////////////////////////////////////////
        @Override
        public int compareTo(Object o) {
            int d = (int) ((mHashrateChart) o).date;
            return (int) (this.date - d);
        }
    }

    /**
     * A pending block whose reward and time stay as strings and are parsed on each read. Both
     * default to "0".
     */
    class mUnConfirmed {
        int height;
        String reward;
        String time;

        //////////////////////////////////////////////////////////////////////////////////////////////
        public mUnConfirmed() {
            init();
        }

        private void init() {
            height = -1;
            time = "0";
            reward = "0";
        }

        //////////////////////////////////////////////////////////////////////////////////////////////
        public int getHeight() {
            return height;
        }

        /**
         * Parses the stored time string. The fallback 0 is passed to libConvert.
         */
        public long getTimestamp() {
            return libConvert.stringToLong(time, 0);
        }

        public double getReward() {
            return libConvert.stringToDouble(reward, 0);
        }
    }

    class mUnLocked {
        double reward;
        long time_found;

        //////////////////////////////////////////////////////////////////////////////////////////////
        public mUnLocked(ArrayList<String> unlocked, int index) {
            init();

            int ndx = index * 2;
            if (ndx >= unlocked.size()) return;

            String ln = unlocked.get(ndx++);
            time_found = libConvert.stringToLong(unlocked.get(ndx), 0);

            // time_found is already set at this point. A record with fewer than five colon fields
            // still leaves reward at 0.
            String[] temp = ln.split(":");
            if (temp.length < 5) return;

            reward = libConvert.stringToDouble(temp[4], 0);
        }

        private void init() {
            time_found = 0;
            reward = 0;
        }
    }

    /**
     * Wraps the hashrate chart rows. Each row is a list of doubles read by getHashrateChart.
     */
    class mCharts {
        ArrayList<ArrayList<Double>> hashrate;

        //////////////////////////////////////////////////////////////////////////////////////////////
        public mCharts() {
            init();
        }

        private void init() {
            hashrate = new ArrayList<>();
        }

        //////////////////////////////////////////////////////////////////////////////////////////////
        public ArrayList<Double> getHashrate(int index) {
            return hashrate.get(index);
        }

        /**
         * Returns 0 for a null row list, so getHashrateChart loops zero times instead of failing.
         */
        public int getHasrateSize() {
            if (hashrate == null) return 0;
            return hashrate.size();
        }
    }

    class mPayments {
        double amount;
        long paid_on;
        String tx_hash;

        //////////////////////////////////////////////////////////////////////////////////////////////
        public mPayments(ArrayList<String> payments, int index) {
            init();

            int ndx = index * 2;
            if (ndx >= payments.size()) return;
            String ln = payments.get(ndx++);

            paid_on = libConvert.stringToLong(payments.get(ndx), 0);
            String[] temp = ln.split(":");
            if (temp.length < 3) return;

            tx_hash = temp[0];
            amount = libConvert.stringToDouble(temp[1], 0);
        }

        private void init() {
            paid_on = 0;
            tx_hash = "";
            amount = 0;
        }

        public double getAmount() {
            return amount;
        }

        public String getTxHash() {
            return tx_hash;
        }

        /**
         * Multiplies by 1000, so a stored 1700 returns 1700000, the same scaling as the last-share
         * getters.
         */
        public long getPaidOn() {
            return paid_on * 1000;
        }
    }

    /**
     * Per-worker hashrates and share counters with zero defaults. solo defaults to the string
     * "false".
     */
    class mWorkers {
        double hashrate;
        double hashrate_6h;
        String name;
        int shares_good;
        int shares_invalid;
        int shares_stale;
        String solo;
        long lastShare;

        //////////////////////////////////////////////////////////////////////////////////////////////
        public mWorkers() {
            init();
        }

        private void init() {
            name = "";
            hashrate = 0;
            hashrate_6h = 0;
            solo = "false";
            shares_good = 0;
            shares_stale = 0;
            shares_invalid = 0;
            lastShare = 0;
        }

        //////////////////////////////////////////////////////////////////////////////////////////////
        public String getName() {
            return name;
        }

        public double getHashrate() {
            return hashrate;
        }

        public double getAverageHashrate() {
            return hashrate_6h;
        }

        public int getSharesGood() {
            return shares_good;
        }

        public int getSharesStale() {
            return shares_stale;
        }

        public int getSharesInvalid() {
            return shares_invalid;
        }

        public long getLastShare() {
            return lastShare * 1000;
        }
    }

    /**
     * Miner totals: balance, lastShare and minPayoutLevel are kept as strings and parsed on read,
     * and the other fields are plain numbers.
     */
    class mStats {
        String balance;
        double hashrate;
        double hashrate_6h;
        int shares_good;
        int shares_invalid;
        int shares_stale;
        String lastShare;
        String minPayoutLevel;

        //////////////////////////////////////////////////////////////////////////////////////////////
        public mStats() {
            init();
        }

        private void init() {
            hashrate = 0;
            hashrate_6h = 0;
            lastShare = "0";
            balance = "0";
            shares_good = 0;
            shares_stale = 0;
            shares_invalid = 0;
            minPayoutLevel = "0.0";
        }

        //////////////////////////////////////////////////////////////////////////////////////////////
        public long getLastShare() {
            // Parses the string, then multiplies by 1000, so "1700" gives 1700000 and the default
            // "0" gives 0.
            return libConvert.stringToLong(lastShare, 0) * 1000;
        }

        public double getBalance() {
            return libConvert.stringToDouble(balance, 0);
        }

        public double getHashrate() {
            return hashrate;
        }

        public double getAverageHashrate() {
            return hashrate_6h;
        }

        public int getSharesGood() {
            return shares_good;
        }

        public int getSharesStale() {
            return shares_stale;
        }

        public int getSharesInvalid() {
            return shares_invalid;
        }

        public double getMinPayoutLevel() {
            return libConvert.stringToDouble(minPayoutLevel, 0);
        }
    }
}
