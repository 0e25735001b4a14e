/*
 * Holds pool statistics for several pools, keyed by pool name, plus one selected pool that the
 * network getters read from. setCurrentPool must be called with a known name before those getters
 * reflect that pool. Until then they read the default mPools made in init. Network values are kept
 * as strings and parsed on each read through libConvert, with 0 as the fallback. mPools and
 * mPoolStats fill their own defaults in their constructors, so a new object never holds null
 * strings.
 */
package daldenex.poolmonitor.provider.coinminerz;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.HashMap;
import java.util.Map;

public class poolStats extends baseData{
    mPools curPool;
    HashMap<String, mPools> pools;

    private void init()
    {
        this.pools = new HashMap<>();
        this.curPool = new mPools();
    }

    public poolStats()
    {
        init();
    }

    /**
     * The name match ignores case and stops at the first hit; an unknown name, or a null map,
     * leaves curPool as a new default mPools whose stats are the placeholder strings from
     * mPoolStats.init.
     */
    public mPools setCurrentPool(String _pool_name)
    {
        curPool = new mPools();

        if(pools == null)
            return curPool;

        for(Map.Entry<String, mPools> item : pools.entrySet())
        {
            if(item.getKey().equalsIgnoreCase(_pool_name))
            {
                curPool = item.getValue();
                break;
            }
        }

        return curPool;
    }

    public double getNetworkHashrate()
    {
        // An mPools whose poolStats field is null yields 0 here instead of throwing; each of the
        // four getters below makes the same check.
        if(curPool.poolStats == null)
            return 0;

        return libConvert.stringToDouble(curPool.poolStats.networkSols, 0);
    }

    public double getNetworkDifficulty()
    {
        if(curPool.poolStats == null)
            return 0;

        return libConvert.stringToDouble(curPool.poolStats.networkDiff, 0);
    }

    public double getBlockReward()
    {
        if(curPool.poolStats == null)
            return 0;

        return libConvert.stringToDouble(curPool.poolStats.blockReward, 0);
    }

    public long getLastBlockTime()
    {
        if(curPool.poolStats == null)
            return 0;

        // Uses stringToLong with a long 0 fallback, because the block time is a whole number
        // unlike the other three values.
        return libConvert.stringToLong(curPool.poolStats.lastBlockTime, 0l);
    }

    /**
     * Non-static inner class, so every mPools belongs to an enclosing poolStats instance.
     */
    class mPools
    {
        double hashrate;
        double solohashrate;
        int minerCount;
        int workerCount;
        double blockTime;
        double minimumPayment;
        String currEffort;
        mPoolStats poolStats;

        private void init()
        {
            this.hashrate = 0;
            this.solohashrate = 0;
            this.minerCount = 0;
            this.workerCount = 0;
            this.blockTime = 0;
            this.minimumPayment = 0;
            this.currEffort = "0.0";
            this.poolStats = new mPoolStats();
        }

        public mPools()
        {
            init();
        }

        /**
         * Adds pool and solo hashrate together, e.g. hashrate 100 and solohashrate 20 give 120.
         */
        public double getHashrate() { return hashrate + solohashrate; }
        public int getMinerCount() { return minerCount; }
        public int getWorkerCount() { return workerCount; }
        public double getBlockTime() { return blockTime; }
        public double getMinimumPayment() { return minimumPayment; }
        /**
         * Effort is kept as text and parsed on each call, with a fallback of 0 when parsing fails.
         */
        public double getCurrentEffort() { return libConvert.stringToDouble(currEffort, 0); }
    }

    class mPoolStats
    {
        String networkSols;
        String networkDiff;
        String lastBlockTime;
        String blockReward;

        private void init()
        {
            this.networkSols = "0.0";
            this.networkDiff = "0.0";
            this.lastBlockTime = "0";
            this.blockReward = "0.0";
        }

        public mPoolStats()
        {
            init();
        }
    }
}
