/*
 * Models the worker_stats JSON that Gson fills: totals for hashrate, balances and payments, a map
 * of workers, and a map of hashrate history lists. Worker keys carry a prefix before the first
 * dot, and getWorkerDetailsData matches only the part after it. The getters return empty maps or
 * lists when Gson left a map null, so callers can iterate without checks.
 */
package daldenex.poolmonitor.provider.neoxa;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class minerStats extends baseData {
    double totalHash;
    double totalShares;
    double immature;
    double balance;
    double paid;
    HashMap<String, mWorker> workers;
    /**
     * Each key names a worker in the same dotted form and maps to that worker's time and hashrate
     * samples.
     */
    HashMap<String, ArrayList<mHashrateHistory>> history;

    private void init() {
        totalHash = 0;
        totalShares = 0;
        immature = 0;
        balance = 0;
        paid = 0;

        workers = new HashMap<>();
        history = new HashMap<>();
    }

    public minerStats() {
        init();
    }

    public double getCurrentHashrate() {
        return totalHash;
    }

    public double getTotalShares() {
        return totalShares;
    }

    public double getBalance() {
        return balance;
    }

    public double getImmature() {
        return immature;
    }

    public double getPaid() {
        return paid;
    }

    public int getWorkerCount() {
        if (workers == null) return 0;
        return workers.size();
    }

    public HashMap<String, mWorker> getWorkers() {
        if (workers == null) return new HashMap<>();

        return workers;
    }

    public HashMap<String, ArrayList<mHashrateHistory>> getHashrateHistory() {
        if (history == null) return new HashMap<>();

        return history;
    }

    private String getNameFromString(String str) {
        String[] splitStr = str.split("\\.", 2);
        return (splitStr.length >= 2)? splitStr[1]: "";
    }

    /**
     * Returns the history list whose key suffix equals workername ignoring case, sorted in place
     * by time; for the key "addr.rig1" the suffix is "rig1". A key without a dot gives "", so it
     * matches only an empty name, and no match returns a new empty list.
     */
    public ArrayList<mHashrateHistory> getWorkerDetailsData(String workername) {
        if (history == null) return new ArrayList<>();

        for (HashMap.Entry<String, ArrayList<minerStats.mHashrateHistory>> entry : history.entrySet()) {
            if (getNameFromString(entry.getKey()).equalsIgnoreCase(workername)) {
                ArrayList<mHashrateHistory> data = entry.getValue();
                if (data.size() > 0) Collections.sort(data);

                return data;
            }
        }

        return new ArrayList<>();
    }

    class mWorker {
        double diff;
        double shares;
        double invalidshares;
        double currRoundShares;
        double hashrate;

        private void init() {
            diff = 0;
            shares = 0;
            invalidshares = 0;
            currRoundShares = 0;
            hashrate = 0;
        }

        public mWorker() {
            init();
        }

        public double getInvalidShares() {
            return invalidshares;
        }

        /**
         * Valid shares come from currRoundShares, not from the shares field.
         */
        public double getValidShares() {
            return currRoundShares;
        }

        public double getCurrentHashrate() {
            return hashrate;
        }
    }

    /**
     * Samples sort by time so that the running averages walk them in order.
     */
    class mHashrateHistory implements Comparable {
        long time;
        double hashrate;

        @Override
        public int compareTo(Object o) {
            // Orders ascending by time, using the difference of the two times cast to int.
            return (int) (time - (int) ((mHashrateHistory) o).time);
        }

        private void init() {
            time = 0;
            hashrate = 0;
        }

        public mHashrateHistory() {
            init();
        }

        public double getCurrentHashrate() {
            return hashrate;
        }

        public long getTimestamp() {
            return time;
        }
    }
}
