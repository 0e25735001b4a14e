/*
 * Gson target for one wallet's stats: per-worker shares, hashrates and last-seen times, mature,
 * immature and paid balances, a wallet hashrate series sampled every 600 s, and the minimum
 * payment. The no-argument constructor sets defaults, so keys missing from the JSON read as zero
 * or empty, while explicit nulls are handled by the null checks in the getters.
 */
package daldenex.poolmonitor.provider.flockpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class statsMiner extends baseData
{
    /**
     * Non-null defaults mean a response without a balance or graph object still yields zeros
     * instead of failing in the getters.
     */
    private void init()
    {
        workers = new ArrayList<mWorker>();
        balance = new mBalance();
        hashrate_graph = new mHashrateGraph();
        min_payment = 0;
    }

    public statsMiner()
    {
        init();
    }

    ArrayList<mWorker> workers;
    mBalance balance;
    mHashrateGraph hashrate_graph;
    double min_payment;

    public double getImmature()
    {
        return balance.immature;
    }

    /**
     * Mature is the payable balance that callers use as unpaid, and immature is kept separately.
     */
    public double getMature()
    {
        return balance.mature;
    }

    public double getPaid()
    {
        return balance.paid;
    }

    /**
     * A null worker list yields a fresh empty list on each call, so adding to it does not change
     * this object.
     */
    public ArrayList<mWorker> getWorkers()
    {
        if(workers == null){
            return  new ArrayList<mWorker>();
        }
        return workers;
    }

    /**
     * Returns 0 when the graph object is null; getTime and getHashrate read the graph without that
     * check.
     */
    public int getHashrateSize()
    {
        if(hashrate_graph == null){
            return 0;
        }
        return hashrate_graph.getHashrateSize();
    }

    public long getTime(int idx)
    {
        // Unix seconds; a start of 1,000,000 with idx 3 gives 1,001,800.
        return hashrate_graph.getTime(idx);
    }

    public double getHashrate(int idx)
    {
        return hashrate_graph.getHashrate(idx);
    }

    public double getMinPayment()
    {
        return min_payment;
    }

    class mWorker
    {
        private void init()
        {
            name = "";
            shares = new mShares();
            hashrate = new mHashrate();
            last_seen_secs = 0;
        }

        public mWorker()
        {
            init();
        }

        String name;
        mShares shares;
        mHashrate hashrate;
        long last_seen_secs;        // unix seconds

        public String getName()
        {
            return name;
        }

        public double getAccepted()
        {
            return shares.accepted;
        }

        public double getStale()
        {
            return shares.stale;
        }

        public double getRejected()
        {
            return shares.rejected;
        }

        public double getCurrentHashrate()
        {
            return hashrate.now;
        }

        public double getAverageHashrate()
        {
            return hashrate.avg;
        }

        /**
         * Despite its name, this returns milliseconds.
         */
        public long getLastSeenSecs()
        {
            return last_seen_secs * 1000; // to unix milisecond
        }
    }

    class mShares
    {
        private void init()
        {
            accepted = 0;
            stale = 0;
            rejected = 0;
        }

        public mShares()
        {
            init();
        }

        double accepted;
        double stale;
        double rejected;
    }

    class mHashrate
    {
        private void init()
        {
            now = 0;
            avg = 0;
        }

        public mHashrate()
        {
            init();
        }

        double now;
        double avg;
    }

    class mBalance
    {
        private void init()
        {
            immature  = 0;
            mature = 0;
            paid = 0;
        }

        public mBalance()
        {
            init();
        }

        double immature;            // immature balance
        double mature;              // good/payable balance
        double paid;
    }

    class mHashrateGraph
    {
        private void init()
        {
            start_time_secs = 0;
            hashrate = new ArrayList<Double>();
        }

        public mHashrateGraph()
        {
            init();
        }

        long start_time_secs;       // unix seconds
        ArrayList<Double> hashrate;
        public int getHashrateSize()
        {
            if(hashrate == null){
                return 0;
            }
            return hashrate.size();
        }

        // one sample every 600 seconds
        public long getTime(int idx)
        {
            // The long literal keeps idx * 600 in long arithmetic, so it does not overflow int.
            return start_time_secs + idx * 600L;
        }

        public double getHashrate(int idx)
        {
            // Unboxes the Double at idx, which throws if idx is outside the list.
            return hashrate.get(idx);
        }
    }
}
