/*
 * Gson target for the worker_stats3 response: balances, total hash, payout values, an averages
 * block, a workers map and per-worker hashrate histories. Each map is keyed by the strings that
 * apiFluxpool splits at their first dot. init sets defaults, so fields missing from the JSON keep
 * zeros or empty maps.
 */
package daldenex.poolmonitor.provider.fluxpools;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.HashMap;

public class minerStats extends baseData {
    double immature;
    double balance;
    double totalHash;
    double custompayout;
    double paid;
    mAverages averages;
    HashMap<String, mWorker> workers;
    HashMap<String, ArrayList<mHashrateHistory>> history;

    private void init()
    {
        this.immature = 0;
        this.balance = 0;
        this.totalHash = 0;
        this.paid = 0;
        this.averages = new mAverages();
        this.workers = new HashMap<String, mWorker>();
        this.history = new HashMap<String, ArrayList<mHashrateHistory>>();
    }

    public minerStats()
    {
        init();
    }

    public double getImmature()
    {
        return immature;
    }

    public double getBalance()
    {
        return balance;
    }

    public double getTotalHash()
    {
        // The total hash is divided by 500000 here, the same scaling that
        // mHashrateHistory.getHashrate applies.
        return totalHash / 500000;
    }

    public double getMinimumPayout() {return custompayout;}

    public double getTotalPaid() { return paid; }

    public HashMap<String, mWorker> getWorkers()
    {
        // A null map, which Gson writes when the JSON value is null, is replaced by an empty one
        // so callers can iterate without a check.
        return workers != null ? workers : new HashMap<String, mWorker>();
    }

    public HashMap<String, ArrayList<mHashrateHistory>> getHashrateHistory() {return history != null ? history : new HashMap<String, ArrayList<mHashrateHistory>>(); }

    class mAverages {
        double avg5m;
        double avg1h;
        double avg3h;
        double avg24h;

        private void init() {
            this.avg5m = 0;
            this.avg1h = 0;
            this.avg3h = 0;
            this.avg24h = 0;
        }

        public mAverages() {
            init();
        }

        /**
         * The current hashrate reads avg5m and the average hashrate reads avg3h.
         */
        public double getCurrentHashrate() {return avg5m;}
        public double getAverageHashrate() {return avg3h;}
    }

    class mWorker {
        double diff;
        double shares;
        double invalidshares;
        double currRoundShares;
        String hashrateString;

        private void init() {
            shares = 0;
            diff = 0;
            invalidshares = 0;
            currRoundShares = 0;
            hashrateString = "0";
        }

        public mWorker() {
            init();
        }

        public double getInvalidShares() {return invalidshares;}
        /**
         * Valid shares come from currRoundShares, not from the shares field.
         */
        public double getValidShares() { return currRoundShares; }
        /**
         * The hashrate string is parsed together with its unit suffix, and a null string counts as
         * "0".
         */
        public double getCurrentHashrate() { return libFluxpool.getCurrentHashrate(hashrateString != null ? hashrateString : "0"); }
    }


}
