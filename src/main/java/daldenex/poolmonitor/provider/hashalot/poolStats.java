/*
 * Gson target for the pool list at the API root. Every getter that reads a pool uses
 * pools.get(idxCoin) and returns 0 when the list has no entry at that index, so an empty list
 * gives zeros instead of an exception. Block time and worker count are not in the data and always
 * come back as -1. The nested classes mirror the JSON objects, and each default-constructs its
 * children.
 */
package daldenex.poolmonitor.provider.hashalot;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;

public class poolStats extends baseData {

    /**
     * Fixed at 0, so only the first pool entry is ever read.
     */
    int idxCoin = 0;
    ArrayList<mPools> pools;

    public poolStats()
    {
        init();
    }

    // ---
    private void init()
    {
        pools = new ArrayList<>();
    }

    // decode json structure

    // block
    public double getTotalBlock() {
        // With an empty list and idxCoin 0, the size check returns 0 before get() is reached.
        if (pools.size() <= idxCoin) return 0;
        return pools.get( idxCoin ).totalBlocks;
    }

    // min payment
    public double getMinimumPayment() {
        if (pools.size() <= idxCoin) return 0;
        return pools.get( idxCoin ).paymentProcessing.minimumPayment;
    }

    // pool hash rate
    public double getPoolHashrate() {
        if (pools.size() <= idxCoin) return 0;
        return pools.get( idxCoin ).poolStats.poolHashrate;
    }

    // get last block find
    public long getLastBlockFoundTime() {
        if (pools.size() <= idxCoin) return 0;
        // Parsed with the shared timestamp pattern; a missing entry gives 0.
        return libDate.fromISO8601UTC( pools.get( idxCoin ).lastPoolBlockTime, apiHashalot.HASHALOT_WORKER_UTC_DATE_FORMAT );
    }

    // get miner count
    public int getMinerCount() {
        if (pools.size() <= idxCoin) return 0;
        return pools.get( idxCoin ).poolStats.connectedMiners;
    }

    // network hash rate
    public double getNetworkHashrate() {
        if (pools.size() <= idxCoin) return 0;
        return pools.get( idxCoin ).networkStats.networkHashrate;
    }

    // network diff
    public double getNetworkDifficulty() {
        if (pools.size() <= idxCoin) return 0;
        return pools.get( idxCoin ).networkStats.networkDifficulty;
    }

    // get block time
    public double getBlockTime() {
        // not information
        return -1;
    }

    // worker count in pool
    public int getWorkerCount() {
        // not information
        return -1;
    }


    // ----
    class mPools
    {
        String lastPoolBlockTime;
        double totalBlocks;

        mPoolStats poolStats;
        mPaymentProcessing paymentProcessing;
        mNetworkStats networkStats;

        private void init()
        {
            lastPoolBlockTime = "";
            totalBlocks = 0.0;
            // The child objects are created here so that a pool entry without them still reads as
            // zeros through poolStats' getters.
            poolStats = new mPoolStats();
            paymentProcessing = new mPaymentProcessing();
            networkStats = new mNetworkStats();

        }

        public mPools()
        {
            init();
        }
    }

    class mPoolStats
    {
        int connectedMiners;
        double poolHashrate;
        double sharesPerSecond;


        private void init()
        {
            connectedMiners = 0;
            poolHashrate = 0.0;
            sharesPerSecond = 0.0;
        }

        public mPoolStats()
        {
            init();
        }
    }

    class mPaymentProcessing
    {
        double minimumPayment;

        private void init()
        {
            minimumPayment = 0;
        }

        public mPaymentProcessing()
        {
            init();
        }
    }

    class mNetworkStats
    {
        double networkDifficulty;
        double networkHashrate;

        private void init()
        {
            networkDifficulty = 0.0;
            networkHashrate = 0.0;
        }

        public mNetworkStats()
        {
            init();
        }
    }
}
