/*
 * Gson model of the wallet stats response: collective totals for the miner, revenue with confirmed
 * and unconfirmed balances, and a per-worker list. Field names must match the JSON keys, since
 * Gson maps them by name. The public getters flatten the nested objects and return 0 or an empty
 * list when a sub-object is null, which Gson produces when the JSON holds null for it. minerStats
 * extends this class to add the chart, and apiHashvault reads only the getters.
 */
package daldenex.poolmonitor.provider.hashvault;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

/**
 * Gson builds this class through its no-arg constructor, so fields missing from the JSON keep the
 * defaults set by init.
 */
public class minerInfoShort extends baseData {

    class mUnconformedCollective {
        double total;
        private void init() {
            total = 0.0;
        }

        public mUnconformedCollective() {
            init();
        }
    } //mUnconformedCollective
    /**
     * Mirrors the nesting revenue.unconfirmedBalance.collective.total, which getImmature reads.
     */
    class mUnconfirmedBalance {
        mUnconformedCollective collective;
        private void init() {
            collective = new mUnconformedCollective();
        }

        public mUnconfirmedBalance() {
            init();
        }
    } //mUnconfirmedBalance
    class mRevenue {
        double payoutThreshold;
        double confirmedBalance;
        mUnconfirmedBalance unconfirmedBalance;
        private void init() {
            payoutThreshold = 0.0;
            confirmedBalance = 0.0;
            unconfirmedBalance = new mUnconfirmedBalance();
        }

        public mRevenue() {
            init();
        }
    } //mRevenue

    class mCollective {
        double hashRate;
        double avg3hashRate;
        long lastShare;
        double validShares;
        double staleShares;
        double invalidShares;
        private void init() {
            hashRate = 0.0;
            avg3hashRate = 0.0;
            lastShare = 0;
            validShares = 0.0;
            staleShares = 0.0;
            invalidShares = 0.0;
        }

        public mCollective() {
            init();
        }
    } //mCollective
    mCollective collective;

    /**
     * This nested type shares its simple name with the provider-level mWorker. apiHashvault
     * therefore refers to it as minerInfoShort.mWorker.
     */
    class mWorker {
        String name;
        double hashRate;
        double avg3hashRate;
        long lastShare;
        double validShares;
        double staleShares;
        double invalidShares;
        boolean offline;
        private void init() {
            name = "";
            hashRate = 0.0;
            avg3hashRate = 0.0;
            lastShare = 0;
            validShares = 0.0;
            staleShares = 0.0;
            invalidShares = 0.0;
            offline = false;
        }

        public mWorker() {
            init();
        }

        public String getName () {return name;}
        public double getHashrate () { return hashRate; }
        public double getAverageHashrate () { return avg3hashRate; }
        public long getLastShare () { return lastShare; }
        public boolean getOffline () { return offline; }
        public double getValid () { return validShares; }
        public double getStale () { return staleShares; }
        public double getInvalid () { return invalidShares; }

    } //mWorker

    mRevenue revenue;
    ArrayList<mWorker> collectiveWorkers;
    /**
     * init is public and non-private so that minerStats can override it and add its chart list
     * after these objects are created.
     */
    public void init() {
        collective = new mCollective();
        revenue = new mRevenue();
        collectiveWorkers = new ArrayList<>();
    }

    public minerInfoShort() {
        init();
    } // constructor


    // collection
    public double getCurrentHashrate () {
        // Each collective getter returns 0 when the collective object is null, instead of
        // throwing.
        if (collective == null ) return 0.0;
        return collective.hashRate;
    }
    public double getAverageHashrate () {
        if (collective == null ) return 0.0;
        return collective.avg3hashRate;
    }
    public long getLastShared () {
        if (collective == null ) return 0;
        return collective.lastShare;
    }
    public double getValid () {
        if (collective == null ) return 0.0;
        return collective.validShares;
    }
    public double getStale () {
        if (collective == null ) return 0.0;
        return collective.staleShares;
    }
    public double getInvalid () {
        if (collective == null ) return 0.0;
        return collective.invalidShares;
    }

    // revenues
    public double getMinimumPayout () {
        if (revenue == null ) return 0.0;
        return revenue.payoutThreshold;
    }
    public double getUnpaid () {
        if (revenue == null ) return 0.0;
        return revenue.confirmedBalance;
    }
    public double getImmature () {
        if (revenue == null ) return 0.0;
        // Each level of the nested path is checked, so a null at any level yields 0.
        if (revenue.unconfirmedBalance == null || revenue.unconfirmedBalance.collective == null) return 0.0;
        return revenue.unconfirmedBalance.collective.total;
    }


    // worker
    public ArrayList<mWorker> getListWorkers() {
        // A fresh empty list is returned when the JSON lacks workers, so callers can loop without
        // a null check.
        if (collectiveWorkers == null ) return new ArrayList<>();
        return collectiveWorkers;
    }

} //minerInfoShort
