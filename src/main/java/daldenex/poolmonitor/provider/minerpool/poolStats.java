/*
 * Pool-wide statistics model whose constructor sets every field to a default: block time, reward,
 * payment threshold, pool hashrate, miner and worker counts and seconds since the last block as
 * numbers. Network hashrate and difficulty live in a nested object as strings and are parsed on
 * read, with 0 as the fallback.
 */
package daldenex.poolmonitor.provider.minerpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

public class poolStats extends baseData
{
    mPoolStats poolStats;
    double blockTime, blockReward, minimumPayment, hashrate, lbfSeconds;
    int minerCount, workerCount;

    private void init()
    {
        blockTime = 0;
        blockReward = 0;
        minimumPayment = 0;
        hashrate = 0;
        lbfSeconds = 0;
        minerCount = 0;
        workerCount = 0;
        poolStats = new mPoolStats();
    }

    public poolStats()
    {
        init();
    }

    public double getBlockTime()
    {
        return blockTime;
    }

    public double getBlocksReward()
    {
        return blockReward;
    }

    public double getMinimumPayment()
    {
        return minimumPayment;
    }

    public double getPoolHashrate()
    {
        return hashrate;
    }

    public long getLastBlockFoundTime()
    {
        // Turns the age of the last block into a point in time by subtracting lbfSeconds times
        // 1000 from libDate's current time; lbfSeconds 90 gives now minus 90000, truncated to
        // long.
        return (long) (libDate.getCurrentTimeInLong() - (lbfSeconds * 1000));
    }

    public int getMinerCount()
    {
        return minerCount;
    }

    public int getWorkerCount()
    {
        return workerCount;
    }

    public double getNetworkHashrate()
    {
        return libConvert.stringToDouble(poolStats.networkSols, 0);
    }

    public double getNetworkDifficulty()
    {
        return libConvert.stringToDouble(poolStats.networkDiff, 0);
    }

    class mPoolStats
    {
        /**
         * Both default to "0.0" and are parsed by the outer getters, so a non-numeric value reads
         * as 0.
         */
        String networkSols, networkDiff;

        private void init()
        {
            networkSols = "0.0";
            networkDiff = "0.0";
        }

        public mPoolStats()
        {
            init();
        }

    }
}
