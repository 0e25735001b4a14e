/*
 * Extends the summary class with charts, payments, unconfirmed and unlocked block lists, and turns
 * their raw shapes into sortable mHashrateChart points. payments and unlocked are flat string
 * lists read in pairs: an even slot holds a colon-separated record and the slot after it holds its
 * time, so index i maps to slots 2i and 2i+1. getHashrateChart and getBlockShareChart build fresh
 * lists from the stored data on each call and sort them ascending by date. Validity depends only
 * on the summary's last share.
 */
package daldenex.poolmonitor.provider.e4pool;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.Collections;

public class minerStatsLikeHeroMiners extends minerInfoShortLikeHeroMiners {
    class mHashrateChart implements Comparable {
        long date;
        double hashrate;

        @Override
        public int compareTo(Object o) {
            mHashrateChart a = (mHashrateChart)o;
            return Long.compare(date, a.date);
        }

        private void init() {
            date = 0;
            hashrate = 0;
        }

        public mHashrateChart(long date, double hashrate) {
            init();
            this.date = date;
            this.hashrate = hashrate;
        }
    }

    class mUnConfirmed {
        int height;
        String time;
        String reward;

        public int getHeight() { return height; }

        /**
         * Returned unscaled, unlike getLastShare, so these times and mUnLocked.time_found both
         * enter getBlockShareChart as raw values.
         */
        public long getTimestamp() { return libConvert.stringToLong(time, 0); }

        public double getReward() { return libConvert.stringToDouble(reward, 0.0); }

        private void init() {
            height = -1;
            time = "0";
            reward = "0";
        }

        public mUnConfirmed() {
            init();
        }
    }

    class mUnLocked {
        long time_found;
        double reward;

        /**
         * Reads pair idx: slot 2*idx holds the block record and slot 2*idx+1 its time. An idx past
         * the list leaves both values at 0, and a record with fewer than five colon-separated
         * fields keeps the time but leaves reward 0. Example: idx 1 reads slots 2 and 3, and the
         * record a:b:c:d:7.5 gives reward 7.5.
         */
        public mUnLocked(ArrayList<String> strings, int idx) {
            init();
            if(idx * 2 >= strings.size())
                return;
            String block = strings.get(idx * 2);
            time_found = libConvert.stringToLong(strings.get((idx * 2) + 1), 0);
            String []pblock = block.split(":");
            if(pblock.length < 5)
                return;
            reward = libConvert.stringToDouble(pblock[4], 0.0);
        }

        private void init() {
            time_found = 0;
            reward = 0;
        }
    }

    class mCharts {
        ArrayList<ArrayList<Double>> hashrate;

        public ArrayList<Double> getHashrate(int idx) { return hashrate.get(idx); }

        public int getHasrateSize() {
            if(hashrate == null)
                return 0;
            return hashrate.size();
        }

        private void init() {
            hashrate = new ArrayList<>();
        }

        public mCharts() { init(); }
    }

    class mPayments {
        long paid_on;
        String tx_hash;
        double amount;

        public double getAmount() { return amount; }

        public String getTxHash() { return tx_hash; }

        public long getPaidOn() { return paid_on * 1000; }

        /**
         * Uses the same pair layout as mUnLocked, with the record split as tx hash, amount and at
         * least one more field. A record with fewer than three fields leaves the hash empty and
         * the amount 0, while paid_on is still set from the next slot.
         */
        public mPayments(ArrayList<String> data, int idx) {
            init();
            if(idx * 2 >= data.size())
                return;
            String payment = data.get(idx * 2);
            paid_on = libConvert.stringToLong(data.get((idx * 2) + 1), 0);
            String []ppayment = payment.split(":");
            if(ppayment.length < 3)
                return;
            tx_hash = ppayment[0];
            amount = libConvert.stringToDouble(ppayment[1], 0.0);
        }

        private void init() {
            paid_on = 0;
            tx_hash = "";
            amount = 0;
        }
    }

    public mCharts charts;
    public ArrayList<String> payments;
    public ArrayList<mUnConfirmed> unconfirmed;
    public ArrayList<String> unlocked;

    /**
     * Runs after the parent constructor's own private init, so stats and workers are created a
     * second time here.
     */
    private void init() {
        stats = new mStats();
        workers = new ArrayList<>();
        unconfirmed = new ArrayList<>();
        charts = new mCharts();
        unlocked = new ArrayList<>();
    }

    public minerStatsLikeHeroMiners() { init(); }
    @Override
    public boolean isValid() { return stats.getLastShare() > 0; }
    public double getTotalUnconfirmed() {
        if(unconfirmed == null)
            return 0;
        double dbUnconf = 0;
        for(int i = 0; i < unconfirmed.size(); i++) {
            mUnConfirmed unconf = unconfirmed.get(i);
            dbUnconf += unconf.getReward();
        }
        return dbUnconf;
    }

    /**
     * Builds a new mPayments from the stored list on each call, so nothing is cached; an idx past
     * the stored pairs gives a zeroed payment.
     */
    public mPayments getPayment(int idx) { return new mPayments(payments, idx); }

    public mUnLocked getUnlocked(int idx) { return new mUnLocked(unlocked, idx); }

    /**
     * Each chart row is read as [time, hashrate]. Rows with fewer than two values are skipped, and
     * the time is truncated by longValue: for example [1700.9, 42.0] becomes date 1700 with
     * hashrate 42.0.
     */
    public ArrayList<mHashrateChart> getHashrateChart() {
        ArrayList<mHashrateChart> hrList = new ArrayList<>();
        for(int i = 0; i < charts.getHasrateSize(); i++) {
            ArrayList<Double> dx = charts.getHashrate(i);
            if(dx.size() < 2)
                continue;
            hrList.add(new mHashrateChart(dx.get(0).longValue(), dx.get(1)));
        }
        Collections.sort(hrList);
        return hrList;
    }

    public ArrayList<mHashrateChart> getBlockShareChart() {
        ArrayList<mHashrateChart> shareList = new ArrayList<>();
        if (unlocked != null) {
            // Integer division counts only whole pairs, so a list of 5 entries yields 2 points and
            // the last lone entry is ignored.
            for (int i = 0; i < unlocked.size() / 2; i++) {
                mUnLocked ul = getUnlocked(i);
                shareList.add(new mHashrateChart(ul.time_found, ul.reward));
            }
        }
        if(unconfirmed != null) {
            for (int i = 0; i < unconfirmed.size(); i++) {
                mUnConfirmed ul = unconfirmed.get(i);
                shareList.add(new mHashrateChart(ul.getTimestamp(), ul.getReward()));
            }
        }
        if(shareList.size() > 0)
            Collections.sort(shareList);
        return shareList;
    }
}
