/*
 * Holds one miner's summary as a pool API reports it: current and average hashrate, online,
 * offline and total worker counts, a nested stats block with balances, and a map of per-worker
 * entries. init sets every number to zero and creates a new stats object and an empty worker map,
 * and the constructor runs it. Both inner classes are non-static, so each instance belongs to an
 * enclosing minerInfoBase. Their timestamp getters multiply by 1000, turning Unix seconds into
 * milliseconds.
 */
package daldenex.poolmonitor.provider.zettech;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.HashMap;

public class minerInfoBase extends baseData {
    /*
    {
        "currentHashrate": 98.789436,
        "hashrate": 50.294119,
        "workersOffline": 0,
        "workersOnline": 1,
        "workersTotal": 1,
        "stats": { stats },
        "workers": { worker: { data } }
    }
    */
    double currentHashrate,hashrate;
    int workersOffline,workersOnline,workersTotal;
    public mStats stats;
    /**
     * Keyed by worker id string, as in the sample above; init leaves it empty.
     */
    HashMap<String, mWorkers> workers;

    public void init() {
        currentHashrate = hashrate = 0;
        workersOffline = workersOnline = workersTotal = 0;
        stats = new mStats();
        workers = new HashMap<>();
    }
    public minerInfoBase() { init(); }

    public double getCurrentHashrate() { return this.currentHashrate; }
    public double getHashrate() { return this.hashrate; }
    public int getWorkersOffline() { return this.workersOffline; }
    public int getWorkersOnline() { return this.workersOnline; }
    public int getWorkersTotal() { return this.workersTotal; }
    /**
     * Always reports true; no field is checked.
     */
    public boolean isValid() { return true; }

    class mStats {
        /*
            "stats":
            {
                "balance":0,
                "immature":17.93090754,
                "paid":1800471.581

            }
         */
        double balance,immature,paid;
        long lastShare;
        /**
         * mStats has no constructor that calls init, but its fields still start at zero by Java
         * defaults.
         */
        public void init() {
            balance =  immature = paid = 0;
            lastShare = 0;
        }

        public double getBalance() { return this.balance; }
        public double getImmature() { return this.immature; }
        public double getPaid() { return this.paid; }
        /**
         * Example: a stored 1658365645 seconds comes back as 1658365645000 milliseconds.
         */
        public long getLastShare() { return (lastShare * 1000); }
    }
    class mWorkers {
        /*
        "workers":
            {
           "1": {"lastBeat": 1658365645,"hr": 100.947335,"hr2": 100.04115113333334,"offline": false,"name": "192.168.112.29"},
         */
        long lastBeat;
        double hr,hr2;
        boolean offline;
        ArrayList<Double> reportedHr;

        private void init() {
            lastBeat = 0;
            hr = hr2 = 0;
            offline = false;
            reportedHr = new ArrayList<>();
        }

        public mWorkers() { init(); }

        /**
         * Returns -1 when the list is null or empty; otherwise it returns only the first element
         * and ignores any later ones.
         */
        public double getReportedHashrate() {
            if(reportedHr == null) return -1;
            if(reportedHr.size() < 1 ) { return -1; }
            return reportedHr.get(0);
        }
        public double getCurrentHashrate() { return hr; }
        public double getAverageHashrate() { return hr2; }
        public boolean getOffline() { return offline; }
        public long getLastShare() { return (lastBeat * 1000); }
    }
}
