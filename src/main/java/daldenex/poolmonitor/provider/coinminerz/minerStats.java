/*
 * Holds one miner's statistics as parsed from a pool response. It keeps totals, a map of workers
 * and a map of hashrate histories keyed by worker entry name. The constructor sets every number to
 * zero and both maps to empty, and the getters return a fresh empty map when a map field is null.
 * getWorkerDetailsData finds one worker's history by the name part after the first '.', sorts that
 * stored list in place by time and returns it.
 */
package daldenex.poolmonitor.provider.coinminerz;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class minerStats extends baseData{
    HashMap<String, mWorker> workers;
    HashMap<String, ArrayList<mHashrateHistory>> history;

    /**
     * Sets every field to a zero or empty default, so getters on a new object return 0 or empty
     * maps instead of throwing.
     */
    private void init()
    {
        this.totalHash = 0;
        this.totalShares = 0;
        this.immature = 0;
        this.balance = 0;
        this.paid = 0;
        this.custompayout = 0;
        this.workers = new HashMap<>();
        this.history = new HashMap<>();
    }

    public minerStats()
    {
        init();
    }

    double totalHash;
    double totalShares;
    double immature;
    double balance;
    double paid;
    double custompayout;

    public double getCurrentHashrate() { return totalHash; }
    public double getTotalShares() { return totalShares; }
    public double getBalance() { return balance; }
    public double getImmature() { return immature; }
    public double getPaid() { return paid; }
    public double getCustompayout() { return custompayout; }

    public int getWorkerCount() {
        return workers == null ? 0 : workers.size();
    }

    /**
     * Returns the stored map itself, so caller changes affect this object; the empty map made for
     * a null field is not stored.
     */
    public HashMap<String, mWorker> getWorkers()
    {
        if(workers == null)
            return new HashMap<>();

        return workers;
    }

    public HashMap<String, ArrayList<mHashrateHistory>> getHashrateHistory() {

        if(history == null)
            return new HashMap<>();

        return history;
    }

    // Returns the part after the first '.', or "" if there is none
    private String getNameFromString(String worker_name)
    {
        // The limit of 2 keeps later dots in the name: "addr.rig.1" splits into "addr" and
        // "rig.1", while "addr" alone gives one part and so "".
        String[] worker_name_parts = worker_name.split("\\.", 2);

        return worker_name_parts.length < 2 ? "" : worker_name_parts[1];
    }

    public ArrayList<mHashrateHistory> getWorkerDetailsData(String target_worker_name)
    {
        if(history == null)
            return new ArrayList<>();

        // Returns on the first key whose name part matches; HashMap order is not fixed, so if two
        // keys share a name part, which one is returned is not fixed either.
        for(Map.Entry<String, ArrayList<mHashrateHistory>> item : history.entrySet()) {
            String worker_name = getNameFromString(item.getKey());

            if (worker_name.equalsIgnoreCase(target_worker_name)) {
                ArrayList<mHashrateHistory> h = item.getValue();

                if(h.size() > 0)
                {
                    // Collections.sort changes the list held in history, so later readers of
                    // getHashrateHistory also see it in this order.
                    Collections.sort(h);
                }

                return h;
            }
        }

        // An unknown worker name gives a new empty list, never null.
        return new ArrayList<>();
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing minerStats object.
     */
    class mWorker
    {
        double diff;
        double shares;
        double invalidshares;
        double currRoundShares;
        double hashrate;

        private void init()
        {
            this.diff = 0;
            this.shares = 0;
            this.invalidshares = 0;
            this.currRoundShares = 0;
            this.hashrate = 0;
        }

        public mWorker()
        {
            init();
        }

        public double getInvalidShares() { return invalidshares; }
        public double getValidShares() { return currRoundShares; }
        public double getCurrentHashrate() { return hashrate; }
    }

    /**
     * Uses the raw Comparable, so compareTo takes Object and casts it; comparing with any other
     * type throws ClassCastException.
     */
    class mHashrateHistory implements Comparable {
        long time;
        double hashrate;

        private void init()
        {
            this.time = 0;
            this.hashrate = 0;
        }

        public mHashrateHistory()
        {
            init();
        }

        public double getCurrentHashrate() { return hashrate; }
        public long getTimestamp() { return time; }

        @Override
        public int compareTo(Object o) {
            // Orders entries by their time field; this is the ordering that Collections.sort in
            // getWorkerDetailsData depends on.
            return (int)(this.time - (int)((mHashrateHistory)o).time);
        }
    }
}
