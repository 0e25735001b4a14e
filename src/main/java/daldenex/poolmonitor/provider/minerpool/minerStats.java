/*
 * Holds one miner's pool statistics as plain fields that a JSON deserializer can fill, with
 * getters that return them as doubles. Numeric fields are returned as stored, while the 24-hour
 * average and payout figures arrive as text and are parsed on every call, falling back to 0 when
 * they cannot be read. Two nested types carry per-worker figures and timestamped hashrate points,
 * kept in a name-keyed map and a list.
 */
package daldenex.poolmonitor.provider.minerpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.HashMap;

/**
 Miner statistics as returned by the pool API
 **/
public class minerStats extends baseData
{
    double totalHash, totalShares, immature, balance, paid;
    String hashAvg24h, customPayout;
    HashMap<String, mWorker> workers;
    ArrayList<mHashrateHistory> history;

    /**
     * Sets numeric defaults, "0.0" for the text figures and empty collections; the no-argument
     * constructor runs it, so keys missing from the JSON keep these values.
     */
    private void init()
    {
        totalHash = 0;
        totalShares = 0;
        immature = 0;
        balance = 0;
        paid = 0;
        hashAvg24h = "0.0";
        customPayout = "0.0";
        workers = new HashMap<>();
        history = new ArrayList<>();
    }

    public minerStats()
    {
        init();
    }

    public double getAverageHashrate()
    {
        // Parses hashAvg24h on each call; text that libConvert cannot read gives the fallback 0.
        return libConvert.stringToDouble(hashAvg24h, 0);
    }

    public double getMinimumPayout()
    {
        return libConvert.stringToDouble(customPayout, 0);
    }

    public double getCurrentHashrate()
    {
        return totalHash;
    }

    public double getTotalShares()
    {
        return totalShares;
    }

    public double getBalance()
    {
        return balance;
    }

    public double getImmature()
    {
        return immature;
    }

    public double getPaid()
    {
        return paid;
    }

    public int getWorkerCount()
    {
        // Returns 0 rather than throwing if workers was replaced by null after construction.
        if (workers == null)
        {
            return 0;
        }
        else
            return workers.size();
    }

    public HashMap<String, mWorker> getWorkers()
    {
        return workers;
    }

    /**
     * Package-private; a null history gives a new empty list on every call, and that list is not
     * stored, so anything added to it is lost.
     */
    ArrayList<mHashrateHistory> getHashrateHistory()
    {
        if (history == null)
        {
            return new ArrayList<>();
        }
        else
            return history;
    }


    class mWorker
    {
        /**
         * getValidShares below returns currRoundShares, not shares; diff and shares have no getter
         * in this class.
         */
        double diff, shares, invalidshares, currRoundShares, hashrate;

        private void init()
        {
            diff = 0;
            shares = 0;
            invalidshares = 0;
            currRoundShares = 0;
            hashrate = 0;
        }

        public mWorker()
        {
            init();
        }

        public double getCurrentHashrate()
        {
            return hashrate;
        }

        public double getInvalidShares()
        {
            return invalidshares;
        }

        public double getValidShares()
        {
            return currRoundShares;
        }
    }

    class mHashrateHistory implements Comparable
    {
        // field names match the JSON keys
        long t;
        String h;
        String havg2h;

        @Override
        public int compareTo(Object o)
        {
            // The other entry's t is cast to int and subtracted from this t, and the difference is
            // cast to int to form the result; a non-mHashrateHistory argument throws
            // ClassCastException.
            int others = (int) ((mHashrateHistory) o).t;
            return (int) (this.t - others);
        }

        private void init()
        {
            h = "0.0";
            havg2h = "0.0";
            t = 0;
        }

        public mHashrateHistory()
        {
            init();
        }

        public double getCurrentHashrate()
        {
            // h and havg2h are text, so both getters parse them and return 0 for unreadable
            // values.
            return libConvert.stringToDouble(h, 0);
        }

        public double getAverateHashrate()
        {
            return libConvert.stringToDouble(havg2h, 0);
        }

        public long getTimestamp()
        {
            return t;
        }
    }
}
