/*
 * Gson target for the worker_stats response. The miner and historyminer maps are read only through
 * their first entry in HashMap iteration order. Each getter falls back to zero, the current time
 * or an empty collection when data is missing, so callers need no null checks.
 */
package daldenex.poolmonitor.provider.ravenpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class minerStats extends baseData {

    /**
     * Field names match the JSON keys that Gson fills. The constructor's defaults remain for keys
     * the response omits, and historyminer, which init leaves unset, then stays null.
     */
    double immature;
    double balance;
    double paid;
    HashMap<String, ArrayList<mHashrate>> historyminer;
    HashMap<String, mMiner> miner;
    HashMap<String, mWorker> workers;

    private void init() {
        this.immature = 0;
        this.balance = 0;
        this.paid = 0;
        //
        this.miner = new HashMap<>();
        this.workers = new HashMap<>();
    }

    public minerStats() {
        this.init();
    }

    public double getImmature() {
        return this.immature;
    }

    public double getBalance() {
        return this.balance;
    }

    public double getPaid() {
        return this.paid;
    }

    /**
     * Returns the hashrate of whichever miner entry iteration reaches first, or 0 when the map is
     * missing or empty.
     */
    public double getCurrentHashrate() {
        if (this.miner==null) return 0;
        for (Map.Entry<String, mMiner> entry : this.miner.entrySet()) {
            return entry.getValue().hashrate;
        }
        return 0;
    }

    /**
     * Falls back to the current time, not 0, when no miner entry exists.
     */
    public long getLastShare() {
        if (this.miner==null) return libDate.getCurrentTimeInLong();
        for (Map.Entry<String, mMiner> entry : this.miner.entrySet()) {
            return entry.getValue().lastShare;
        }
        return libDate.getCurrentTimeInLong();
    }

    public HashMap<String, mWorker> getWorkers() {
        if (this.workers==null) return new HashMap<>();
        return this.workers;
    }

    /**
     * Sorts the first history list in place by ascending time, so the stored list itself is
     * reordered.
     */
    public ArrayList<mHashrate> getMinerHashrateChart() {
        if (this.historyminer == null) return new ArrayList<>();
        for (Map.Entry<String, ArrayList<mHashrate>> entry : this.historyminer.entrySet()) {
            ArrayList<mHashrate> data = entry.getValue();
            if (data.size()>0) Collections.sort(data);
            return data;
        }
        return new ArrayList<>();
    }

    class mMiner {

        long lastShare;
        double shares;
        double invalidShares;
        double hashrate;

        private void init() {
            this.lastShare = 0;
            this.shares = 0;
            this.invalidShares = 0;
            this.hashrate = 0;
        }

        public mMiner() {
            this.init();
        }

    }

    class mWorker {

        double diff;
        double shares;
        double invalidshares;
        double currRoundShares;
        double hashrate;
        long lastShare;

        private void init() {
            this.diff = 0;
            this.shares = 0;
            this.invalidshares = 0;
            this.currRoundShares = 0;
            this.hashrate = 0;
        }

        public mWorker() {
            this.init();
        }

        public long getLastShare() {
            return this.lastShare;
        }

        public double getInvalidShares() {
            return this.invalidshares;
        }

        /**
         * Valid shares are the current-round count, not the shares field.
         */
        public double getValidShares() {
            return this.currRoundShares;
        }

        public double getCurrentHashrate() {
            return this.hashrate;
        }

    }

    /**
     * Ordered by ascending time. compareTo casts its argument, so comparing with any other type
     * throws ClassCastException.
     */
    class mHashrate implements Comparable {

        long time;
        double hashrate;

        private void init() {
            this.time = 0;
            this.hashrate = 0;
        }

        public long getTime() {
            return this.time;
        }

        public double getHashrate() {
            return this.hashrate;
        }

        public mHashrate() {
            this.init();
        }

        @Override
        public int compareTo(Object o) {
            long compareItem = ((mHashrate)o).time;
            return Long.compare(this.time, compareItem);
        }

    }

}
