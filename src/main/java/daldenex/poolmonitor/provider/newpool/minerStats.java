/*
 * Gson models for the stats_address response of a single miner. The address stats, the per-worker
 * stats and the hashrate chart map straight onto fields. Payments and unlocked blocks arrive as
 * colon-separated strings, and getPayment and getUnlocked split them on demand. Timestamps are
 * stored in seconds, and getters such as getLastShare and getPaidOn multiply by 1000 to return
 * milliseconds. Gson uses the no-argument constructor of minerStats, so its top-level lists and
 * objects start from init and keep those defaults when the JSON leaves them out.
 */
package daldenex.poolmonitor.provider.newpool;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.Collections;

public class minerStats {

    /**
     * Each string is one payment record. Its first field is the transaction hash, the second the
     * amount and the fifth the paid time in seconds.
     */
    public ArrayList<String> payments;
    public mCharts charts;
    public mStats stats;
    public ArrayList<mWorkers> workers;
    public ArrayList<mUnConfirmed> unconfirmed;
    /**
     * The strings are read in pairs: the even entry is a colon-separated record whose fifth field
     * is the reward, and the following odd entry is the time found.
     */
    public ArrayList<String> unlocked;

    /**
     * payments is not set here, so it is null when the JSON has no payments, and callers must
     * check for that.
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
     * A last share time that is missing or unparsable becomes 0, which makes the whole response
     * invalid.
     */
    public boolean isValid() {
        return stats.getLastShare() > 0;
    }

    /**
     * Sums the rewards of all unconfirmed blocks. An unparsable reward adds 0, and a null list
     * gives 0.
     */
    public double getTotalUnconfirmed() {
        if (unconfirmed == null) return 0;

        double total = 0;
        for (int c = 0; c < unconfirmed.size(); c++)
            total +=  unconfirmed.get(c).getReward();

        return total;
    }

    /**
     * A new mPayments is built and split on each call, so callers that read a payment twice parse
     * it twice.
     */
    public mPayments getPayment(int index) {
        return new mPayments(payments, index);
    }

    public mUnLocked getUnlocked(int index) {
        return new mUnLocked(unlocked, index);
    }

    /**
     * Each chart entry is a [time, hashrate] list. The time is truncated to a long, and entries
     * with fewer than two values are skipped.
     */
    public ArrayList<mHashrateChart> getHashrateChart() {
        ArrayList<mHashrateChart> result = new ArrayList<>();
        int len = charts.getHasrateSize();
        for (int c = 0; c < len; c++) {
            ArrayList<Double> chart = charts.getHashrate(c);
            if (chart.size() < 2) continue;
            mHashrateChart hashrate = new mHashrateChart(chart.get(0).longValue(), chart.get(1));
            result.add(hashrate);
        }
        Collections.sort(result);
        return result;

    }

    /**
     * Merges unlocked and unconfirmed blocks into one date-sorted list of (time, reward) points.
     * Both kinds of time are kept in their raw form, not multiplied by 1000.
     */
    public ArrayList<mHashrateChart> getBlockShareChart() {

        ArrayList<mHashrateChart> result = new ArrayList<>();

        // The loop runs over unlocked.size() / 2 pairs, so a trailing unpaired string is ignored.
        if (unlocked != null)
            for (int c = 0; c < unlocked.size() / 2; c++) {

                minerStats.mUnLocked unlock = getUnlocked(c);
                result.add(new minerStats.mHashrateChart(unlock.time_found, unlock.reward));

            }

        if (unconfirmed != null)
            for (int c = 0; c < unconfirmed.size(); c++) {

                minerStats.mUnConfirmed  unConf = unconfirmed.get(c);
                result.add(new minerStats.mHashrateChart(unConf.getTimestamp(), unConf.getReward()));

            }

        if (result.size() > 0)
            Collections.sort(result);

        return result;

    }

    class mUnLocked {
        long time_found;
        double reward;

        private void init() {
            time_found = 0;
            reward = 0;
        }

        public mUnLocked(ArrayList<String> data, int index) {

            init();

            // The pair index is turned into a list index. Example: pair 2 reads strings 4 and 5.
            index *= 2;

            // A pair beyond the list leaves both the time and the reward at 0.
            if (index >= data.size())
                return;

            String other = data.get(index);
            time_found = libConvert.stringToLong(data.get(index + 1), 0);

            String parts[] = other.split(":");
            // The time is already set before this check, so a short record keeps its time but gets
            // a reward of 0.
            if (parts.length < 5) return;

            reward = libConvert.stringToDouble(parts[4], 0);

        }

    }

    class mPayments {
        long paid_on;
        String tx_hash;
        double amount;

        private void init() {
            paid_on = 0;
            tx_hash = "";
            amount = 0;
        }

        public mPayments(ArrayList<String> data, int index) {
            init();
            // The index must lie inside data. A record with fewer than five fields leaves the time
            // at 0, the hash empty and the amount at 0.
            String parts[] = data.get(index).split(":");
            if (parts.length < 5) return;
            paid_on = libConvert.stringToLong(parts[4], 0);
            tx_hash = parts[0];
            amount = libConvert.stringToDouble(parts[1], 0);
        }

        public double getAmount() {
            return amount;
        }

        public String getTxHash() {
            return tx_hash;
        }

        /**
         * Seconds times 1000. Example: 1800 gives 1800000.
         */
        public long getPaidOn() {
            return paid_on * 1000L;
        }

    }

    class mStats {
        double hashrate, hashrate_6h;
        String lastShare, balance, minPayoutLevel;
        int shares_good, shares_stale, shares_invalid;

        private void init() {
            hashrate = hashrate_6h = 0;
            lastShare = balance = "0";
            shares_good = shares_stale = shares_invalid = 0;
            minPayoutLevel = "0.0";
        }

        public mStats() {
            init();
        }

        /**
         * A value of "1700" becomes 1700000, and an unparsable value becomes 0.
         */
        public long getLastShare() {
            return libConvert.stringToLong(lastShare, 0) * 1000L;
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

    class mWorkers {
        String name;
        double hashrate, hashrate_6h;
        int shares_good, shares_stale, shares_invalid;
        long lastShare;
        String solo;

        private void init() {
            name = "";
            hashrate = hashrate_6h = 0;
            solo = "false";
            shares_good = shares_stale = shares_invalid = 0;
            lastShare = 0;
        }

        public mWorkers() {
            init();
        }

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

        /**
         * The raw field holds seconds, which is why apiNewpool tests it directly for a positive
         * value.
         */
        public long getLastShare() {
            return lastShare * 1000L;
        }

    }

    class mHashrateChart implements Comparable {
        long date;
        double hashrate;

        private void init() {
            date = 0;
            hashrate = 0;
        }

        public mHashrateChart(long _date, double _hashrate) {
            init();
            date = _date;
            hashrate = _hashrate;
        }

        @Override
        public int compareTo(Object obj) {
            int other = (int)((mHashrateChart)obj).date;
            return (int) (this.date - other);
        }

    }

    class mCharts {
        ArrayList<ArrayList<Double>> hashrate;

        private void init() {
            hashrate = new ArrayList<>();
        }

        public mCharts() {
            init();
        }

        public ArrayList<Double> getHashrate(int index) {
            return hashrate.get(index);
        }

        /**
         * A null list reports size 0, so getHashrateChart returns an empty result.
         */
        public int getHasrateSize() {
            if (hashrate == null) return 0;
            return hashrate.size();
        }

    }

    class mUnConfirmed {
        int height;
        String time, reward;

        private void init() {
            height = -1;
            time = "0";
            reward = "0";
        }

        public mUnConfirmed() {
            init();
        }

        public int getHeight() {
            return height;
        }

        /**
         * Raw seconds, with 0 when the string does not parse.
         */
        public long getTimestamp() {
            return libConvert.stringToLong(time, 0);
        }

        public double getReward() {
            return libConvert.stringToDouble(reward, 0);
        }

    }

}
