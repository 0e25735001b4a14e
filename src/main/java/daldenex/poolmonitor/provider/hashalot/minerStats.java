/*
 * Gson target for the miner endpoint: balance, minimum payment, the latest performance sample and
 * a list of earlier samples. Worker total, online count, total hashrate and last-share time are
 * recomputed from the latest sample on each getter call, and the result overwrites whatever Gson
 * stored in those fields. workerOffline is returned as stored. The nested mWorker and mPerformance
 * hold per-worker rates and sample timestamps.
 */
package daldenex.poolmonitor.provider.hashalot;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class minerStats extends baseData {

    double balance; // your pending balance
    double minimumPayment; // minimum payout

    mPerformance performance; // latest performance sample
    ArrayList<mPerformance> performanceSamples;
    double totalHashrate;
    int workerTotal, workerOnline, workerOffline;
    long lastShare;

    private void init()
    {
        balance = 0.0;
        minimumPayment = 0;
        // Gson keeps these constructor defaults for keys that the JSON omits, so a missing
        // performance reads as an empty sample; an explicit null makes the getters' null checks
        // apply.
        performance = new mPerformance();
        performanceSamples = new ArrayList<mPerformance>();

        totalHashrate = 0;
        workerTotal = 0;
        workerOnline = 0;
        workerOffline = 0;

        lastShare = 0;
    }

    public minerStats()
    {
        init();
    }

    public int getWorkerTotal() {
        if ( performance == null ) return 0;
        workerTotal = performance.workers.size();
        return workerTotal;
    }

    public int getWorkerOnline() {
        if ( performance == null ) return 0;
        // Equals the number of workers in the latest sample, the same value getWorkerTotal
        // returns.
        workerOnline = performance.workers.size();
        return workerOnline;
    }

    public int getWorkerOffline() {
        // Not derived from the samples; stays 0 unless the JSON carries a workerOffline value.
        return workerOffline;
    }

    public double getTotalHashrate() {
        if ( performance == null ) return 0;
        // Reset before summing so that repeated calls do not accumulate. Example: workers at 100
        // and 50 give 150.
        totalHashrate = 0;
        for (Map.Entry<String, mWorker> kv : performance.workers.entrySet()) {
            final mWorker value = kv.getValue();
            totalHashrate += value.getHashrate();
        }
        return totalHashrate;
    }

    public double getBalance() {
        return balance;
    }

    public double getMinimumPayment() {
        return minimumPayment;
    }

    public long getLastShare() {
        if ( performance == null ) return 0;
        lastShare = performance.getCreated();
        return lastShare;
    }

    // get workers
    public HashMap<String, mWorker> getWorkers()
    {
        if ( performance == null ) return new HashMap<String, mWorker>();
        // Returns the sample's own map, not a copy.
        return performance.workers;
    }

    public ArrayList<mPerformance> getPerformanceSamples()
    {
        return  performanceSamples;
    }


    //---
    // worker extract
    class mWorker
    {
        double hashrate;
        double sharesPerSecond;

        private void init()
        {
            hashrate = 0.0;
            sharesPerSecond = 0.0;
        }

        public mWorker()
        {
            init();
        }

        public double getHashrate() {
            return hashrate;
        }

        public double getSharesPerSecond() {
            return sharesPerSecond;
        }
    }

    // perfomance
    class mPerformance implements Comparable
    {
        String created;
        HashMap<String, mWorker> workers;

        @Override
        public int compareTo( Object o) {
            // Ascending by the created string, so Collections.sort in parseStatsMiner puts the
            // oldest sample first.
            final mPerformance mp = (mPerformance)o;
            String c = mp.created;
            return created.compareTo( c );
        }

        // ---
        private void init()
        {
            created = "";
            workers = new HashMap<String, mWorker>();
        }

        public mPerformance()
        {
            init();
        }

        //---
        public long getCreated()
        {
            return libDate.fromISO8601UTC( created, apiHashalot.HASHALOT_WORKER_UTC_DATE_FORMAT );
        }
    }
}
