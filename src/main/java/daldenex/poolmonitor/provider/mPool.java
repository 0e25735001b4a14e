/*
 * Holds network and pool statistics for one pool and turns each into a display string. init sets
 * every numeric field to -1, and most getters return "N/A" while their field is still negative, so
 * a caller only needs to fill the fields its data source provides. computeNetworkHashrate and
 * computeCryptoBlockTime each derive one of block time and hashrate from the other plus
 * difficulty, and write the result back into its field.
 */
package daldenex.poolmonitor.provider;

import daldenex.poolmonitor.cryptolib.cryptoConvert;
import daldenex.poolmonitor.cryptolib.libCrypto;
import daldenex.poolmonitor.lib.libDate;

public class mPool
{
    public double networkBlockTime;
    public double networkDifficulty;
    public double networkHashrate;
    public double poolHashRate;
    public int poolActiveMiners;
    public int poolActiveWorkers;
    public double blocksPerHour;
    public long lastBlockMinedNumber;
    public long lastBlockMinedTime;
    public void init()
    {
        networkBlockTime = -1;
        networkDifficulty = -1;
        networkHashrate = -1;
        poolHashRate = -1;
        poolActiveMiners= -1;
        poolActiveWorkers= -1;
        blocksPerHour= -1;
        lastBlockMinedNumber= -1;
        lastBlockMinedTime = -1;
    }
    public mPool()
    {
        init();
    }

    /**
     * Hashrate is difficulty per second of block time, e.g. 1.2e15 / 12 s = 1e14. A block time
     * of 0 or less gives -1 (N/A).
     */
    public double computeNetworkHashrate()
    {
        networkHashrate = networkBlockTime > 0 ? networkDifficulty / networkBlockTime : -1;
        return networkHashrate;
    }

    /**
     * Inverse of computeNetworkHashrate: difficulty over hashrate, e.g. 1.2e15 / 1e14 = 12 s, so
     * networkDifficulty and networkHashrate must be filled first.
     */
    public double computeCryptoBlockTime()
    {
        networkBlockTime = networkDifficulty / networkHashrate;
        return networkBlockTime;
    }

    public String getNetworkBlockTime()
    {
        if (networkBlockTime<0 ) return "N/A";
        return cryptoConvert.double2String(networkBlockTime,1e-05,4)+ " s";
    }

    public String getNetworkDifficulty()
    {
        if (networkDifficulty<0 ) return "N/A";
        return cryptoConvert.getDifficulty(networkDifficulty);
    }


    public String getNetworkHashrate(String units)
    {
        if (networkHashrate<0 ) return "N/A";
        return cryptoConvert.getHashrate(networkHashrate,libCrypto.getHashrateUnits(units));
    }

    public String getPoolHashrate(String units)
    {
        if (poolHashRate<0 ) return "N/A";
        return cryptoConvert.getHashrate(poolHashRate,libCrypto.getHashrateUnits(units));
    }


    public String getPoolActiveMiners()
    {
        if (poolActiveMiners<0 ) return "N/A";
        return poolActiveMiners+ "";
    }

    public String getPoolActiveWorkers()
    {
        if (poolActiveWorkers<0 ) return "N/A";
        return poolActiveWorkers+ "";
    }

    public String getBlocksPerHour()
    {
        if (blocksPerHour < 0 )
            return "N/A";

        return cryptoConvert.double2String(blocksPerHour,1e-05, 2);
    }

    public String getLastBlockMinedNumber()
    {
        if (lastBlockMinedNumber < 0 )
            return "N/A";

        return lastBlockMinedNumber + "";
    }

    public String getLastBlockMinedTime()
    {
        // Both times are divided by 1000 before libDate compares them, so lastBlockMinedTime must
        // use the same unit as libDate.getCurrentTimeInLong(). Unlike the other getters, this one
        // makes no N/A check.
        return libDate.longToSimpleHourWeekDay(libDate.getCurrentTimeInLong()/1000, lastBlockMinedTime/1000);
    }

    public String getLastBlockMinedInfo()
    {
        // Picks the format from the values present. With no mined time, only the number is shown,
        // and that is itself "N/A" if negative. With a time but a number of 0 or less, only "<age>
        // ago" is shown. Otherwise both are shown as "<number>   ,   <age> ago".
        if ( lastBlockMinedTime<=0) return String.format("%s", getLastBlockMinedNumber());
        if ( lastBlockMinedNumber<=0) return String.format("%s ago", getLastBlockMinedTime());

        return String.format("%s   ,   %s ago", getLastBlockMinedNumber(), getLastBlockMinedTime());
    }
}
