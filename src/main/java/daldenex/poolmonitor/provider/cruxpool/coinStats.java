/*
 * Gson target for the pool-wide stats response, holding total hashrate, miner and worker counts,
 * and a nested stats object. getLastBlockFound scales the stored last-block value by 1000, and
 * isValid always returns true, so any body that parses is accepted.
 */
package daldenex.poolmonitor.provider.cruxpool;

public class coinStats
{
    double hashrate;
    int minersTotal, workersTotal;
    mStats stats;

    private void init()
    {
        hashrate = 0;
        minersTotal = 0;
        workersTotal = 0;
        stats = new mStats();
    }
    public coinStats()
    {
        init();
    }

    public double getHashrate()
    {
        return hashrate;
    }
    public int getMinersTotal() {
        return minersTotal;
    }
    public int getWorkersTotal()
    {
        return workersTotal;
    }
    public long getLastBlockFound()
    {
        return stats.lastBlockFound * 1000L;
    }
    public boolean isValid()
    {
        return true;
    }

    class mStats {
        long lastBlockFound;
        double roundShares;

        private void init() {
            lastBlockFound = 0;
            roundShares = 0;
        }
        public mStats() {
            init();
        }
    }
}
