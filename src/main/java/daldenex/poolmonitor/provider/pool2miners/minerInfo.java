/*
 * Holds one miner's account snapshot: hashrates, worker and share counts, balance stats, payments,
 * per-worker entries, reward lists and chart points, each in its own nested type. The constructor
 * runs init, so every list and map starts empty rather than null and updatedAt starts at zero,
 * which keeps isValid false until updatedAt is set above zero. The hashrate readers prefer a keyed
 * map and use a plain field when the map is null or empty. The size and chart getters turn a null
 * collection into zero or an empty list. The nested types are inner classes, so each instance
 * belongs to an enclosing minerInfo.
 */
package daldenex.poolmonitor.provider.pool2miners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class minerInfo {
    public double currentHashrate = 0.0;
    public double hashrate = 0.0;
    public int workersOffline = 0;
    public int workersOnline = 0;
    public int workersTotal = 0;
    public int roundShares = 0;
    public mStats stats = null;
    public ArrayList<mPayments> payments = null;
    public HashMap<String, mWorkers> workers = null;
    public ArrayList<mSumRewards> sumrewards = null;
    public ArrayList<mRewards> rewards = null;
    public long updatedAt = 0;

    /**
     * Package-private with no setter in this class; read through getChartsData, which guards
     * against it being null.
     */
    ArrayList<mMinerCharts> minerCharts;
    /**
     * The three share counters are package-private and read only through the getters below.
     */
    int sharesValid = 0;
    int sharesStale = 0;
    int sharesInvalid = 0;


    public HashMap<String, Double> currentHashrates = null;

    // first entry of the map wins, otherwise falls back to the plain field
    public double getAvailableCurrentHashrate () {
        // A null map and an empty map give the same result, so with an empty map and
        // currentHashrate 12.5 the method returns 12.5.
        if (this.currentHashrates == null) {
            return this.currentHashrate;
        }
        if (this.currentHashrates.size() < 1) {
            return this.currentHashrate;
        }
        // HashMap iteration order does not follow insertion order, so when several keys are
        // present, which value comes back does not depend on the order they were added.
        for (Map.Entry<String, Double> entry : this.currentHashrates.entrySet()) {
            return entry.getValue();
        }
        // Needed only so every path returns a value; the size check above makes the loop return
        // first.
        return this.currentHashrate;
    }






    public HashMap<String, Double> hashrates = null;

    /**
     * Selects the same way as getAvailableCurrentHashrate, but over hashrates and hashrate.
     */
    public double getAvailableHashrate () {
        if (this.hashrates == null) {
            return this.hashrate;
        }
        if (this.hashrates.size() < 1) {
            return this.hashrate;
        }
        for (Map.Entry<String, Double> entry : this.hashrates.entrySet()) {
            return entry.getValue();
        }
        return this.hashrate;
    }



    /**
     * Replaces every collection with a new empty one and zeroes every number; only the constructor
     * calls it.
     */
    private void init () {
        this.minerCharts = new ArrayList<>();
        updatedAt = 0;
        currentHashrate = 0.0;
        hashrate = 0.0;
        workersOffline = 0;
        workersOnline = 0;
        workersTotal = 0;
        roundShares = 0;
        sharesValid = 0;
        sharesStale = 0;
        sharesInvalid = 0;
        stats = new mStats();
        payments = new ArrayList<>();
        workers = new HashMap<>();
        sumrewards = new ArrayList<>();
        rewards = new ArrayList<>();
        currentHashrates = new HashMap<>();
        hashrates = new HashMap<>();
    }

    public minerInfo () {
        this.init();
    }


    /**
     * Zero, including the value init sets, and any negative updatedAt count as invalid.
     */
    public boolean isValid () {
        return updatedAt > 0;
    }





    public int getSharesValid () {
        return sharesValid;
    }
    public int getSharesStale () {
        return sharesStale;
    }
    public int getSharesInvalid () {
        return sharesInvalid;
    }

    /**
     * A null list gives 0 instead of throwing, and a list of 3 payments gives 3.
     */
    public int getPaymentsSize () {
        if (payments == null) {
            return 0;
        }
        return payments.size();
    }
    public int getRewardsSize () {
        if (rewards == null) {
            return 0;
        }
        return rewards.size();
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object; only a
     * null field yields a new empty list.
     */
    public ArrayList<mMinerCharts> getChartsData () {
        if (this.minerCharts == null) {
            return new ArrayList<>();
        }
        return this.minerCharts;
    }






    class mStats {
        public double balance = 0.0;
        public double immature = 0;
        public long lastShare = 0;

        public mStats () {
            this.init();
        }
        private void init () {
            this.balance = 0.0; this.immature = 0.0;
            this.lastShare = 0;
        }

    }





    class mPayments {
        public double amount = 0.0;
        public long timestamp = 0;
        public String tx = "";
        public String txKernelExcess = "";
        public mPayments () {
            this.init();
        }
        private void init () {
            amount = 0.0;
            timestamp = 0;
            tx = "";
            txKernelExcess = "";
        }
        /**
         * Prefers txKernelExcess when it is non-null and non-empty; for example, txKernelExcess ""
         * with tx "abc" returns "abc".
         */
        public String getTransaction () {
            if (txKernelExcess == null) {
                return tx;
            }
            if (txKernelExcess.isEmpty()) {
                return tx;
            }
            return txKernelExcess;
        }
    }



    class mWorkers {
        public long lastBeat = 0;
        public double hr = 0.0;
        public double hr2 = 0.0;
        public double rhr = 0.0;
        public boolean offline = false;

        /**
         * These per-worker share values are doubles, unlike the int counters on minerInfo, and
         * init leaves them at Java's default 0.0.
         */
        double sharesStale;
        double sharesInvalid;
        double sharesValid;


        public mWorkers () {
            this.init();
        }
        private void init () {
            this.lastBeat = 0;
            this.hr = 0.0; this.hr2 = 0.0;
            this.rhr = 0.0; this.offline = false;
        }



        public double getSharesValid () {
            return sharesValid;
        }
        public double getSharesStale () {
            return sharesStale;
        }
        public double getSharesInvalid () {
            return sharesInvalid;
        }

    }





    class mSumRewards {
        public int interval = 0;
        public double reward = 0.0;
        public int numreward = 0;
        public mSumRewards () {
            this.init();
        }
        private void init () {
            this.interval = 0;
            this.reward = 0.0;
            this.numreward = 0;
        }
    }

    /**
     * Raw Comparable, so compareTo casts its argument, and comparing with anything other than
     * mRewards throws ClassCastException.
     */
    class mRewards implements Comparable {
        public long blockheight = 0;
        public long timestamp = 0;
        public double reward = 0.0;
        public double percent = 0.0;
        public boolean uncle = false;
        public mRewards () {
            this.init();
        }
        private void init () {
            this.blockheight = 0;
            this.timestamp = 0;
            this.reward = 0.0;
            this.percent = 0.0;
            this.uncle = false;
        }
        @Override
        public int compareTo(Object o) {
            long compareTimeStamp = ((mRewards)o).timestamp;
            // Sorts ascending by timestamp; Long.compare cannot overflow, as subtracting two large
            // longs could.
            return Long.compare(this.timestamp, compareTimeStamp);
        }
    }


    class mMinerCharts implements Comparable {
        public double minerHash = 0.0;
        public int workerOnline = 0;
        public long x = 0;
        public double minerLargeHash = 0.0;
        public mMinerCharts () {
            this.init();
        }
        private void init () {
            minerHash = 0.0;
            minerLargeHash = 0.0;
            workerOnline = 0;
            x = 0;
        }
        @Override
        public int compareTo(Object o) {

            // Orders chart points ascending by x; an argument of another type throws
            // ClassCastException on this cast.
            long compareTimeStamp = ((mMinerCharts)o).x;

            return Long.compare(this.x, compareTimeStamp);
        }
    }
}
