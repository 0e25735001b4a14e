/*
 * Holds pool and network statistics in two nested holders whose values start at zero, and exposes
 * them through getters that return zero when a holder is null. The last pool block is kept as one
 * colon-separated string. fillLastBlockData must be called to parse that string into a block
 * number and a block time. Until it runs, or if parsing fails, both values stay at -1.
 */
package daldenex.poolmonitor.provider.luckpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

public class poolStats extends baseData {
    mNetworkStats networkStats;
    mPoolStats poolStats;

    /**
     * Both values stay -1 until fillLastBlockData parses a well-formed lastBlock string.
     */
    long poolLastBlock;
    long poolLastBlockTime;

    private void init()
    {
        networkStats = new mNetworkStats();
        poolStats = new mPoolStats();

        poolLastBlock = -1;
        poolLastBlockTime = -1;
    }

    public poolStats()
    {
        init();
    }

    public double getNetworkDifficulty()
    {
        // init never leaves the holders null, but a later assignment to the fields could, so each
        // getter falls back to zero.
        if(networkStats == null) return 0.0;

        return networkStats.diff;
    }

    public double getNetworkHashrate()
    {
        if(networkStats == null) return 0.0;

        return networkStats.sols;
    }

    public double getPoolHashrate()
    {
        if(poolStats == null) return 0.0;

        return poolStats.hashrateSols;
    }

    public int getMinersCount()
    {
        if(poolStats == null) return 0;

        return poolStats.minerCount;
    }

    public int getWorkerCount()
    {
        if(poolStats == null) return 0;

        return poolStats.workerCount;
    }

    public double getBlockReward()
    {
        if(poolStats == null) return 0.0;

        return poolStats.lastBlockReward;
    }

    public int getBlockIn24H()
    {
        if(poolStats == null) return 0;

        return poolStats.blocksLast24;
    }

    public double getBlockTime()
    {
        if(poolStats == null) return 0.0;

        return poolStats.avgBlockTimeMin;
    }

    public void fillLastBlockData()
    {
        if(poolStats == null) return;

        // lastBlock starts as "" from init; an empty string splits into a single field and fails
        // the length check below.
        String[] block = poolStats.lastBlock.split(":");

        // With fewer than eight fields, both values keep their previous state, which is -1 on a
        // fresh object.
        if(block.length < 8)
            return;

        // Fields 2 and 4 are read; for example "a:b:123:c:1700:d:e:f" gives block 123 and time
        // 1700. Text that cannot be converted becomes -1.
        poolLastBlock = libConvert.stringToLong(block[2], -1);
        poolLastBlockTime = libConvert.stringToLong(block[4], -1);
    }

    public long getPoolLastBlock()
    {
        return poolLastBlock;
    }

    public long getPoolLastBlockTime()
    {
        return poolLastBlockTime;
    }

    class mPoolStats
    {
        double hashrateSols;
        int minerCount;
        int workerCount;
        int blocksLast24;
        double lastBlockReward;
        double avgBlockTimeMin;
        String lastBlock;

        private void init()
        {
            hashrateSols = 0.0;
            minerCount = 0;
            workerCount = 0;
            blocksLast24 = 0;
            lastBlockReward = 0;
            avgBlockTimeMin = 0.0;
            lastBlock = "";
        }

        public mPoolStats()
        {
            init();
        }
    }

    class mNetworkStats
    {
        double sols;
        double diff;

        private void init()
        {
            sols = 0.0;
            diff = 0.0;
        }

        public mNetworkStats()
        {
            init();
        }
    }
}
