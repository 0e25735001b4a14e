/*
 * Holds pool statistics from the stats response: pool hashrate, miner and candidate totals, an
 * mStats record with the last block time, and a list of node records. Network difficulty comes
 * only from the first node, parsed from its string value.
 */
package daldenex.poolmonitor.provider.poolsero;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class poolStats extends baseData
{
    double hashrate;
    int minersTotal;
    int candidatesTotal;
    mStats stats;
    ArrayList<mNodes> nodes;

    private void init() {
        hashrate = 0;
        minersTotal = 0;
        candidatesTotal = 0;
        stats = new mStats();
        nodes = new ArrayList<>();
    }

    public poolStats() {
        init();
    }

    public double getPoolHashrate() {
        return hashrate;
    }

    public int getMinerCount() {
        return minersTotal;
    }

    public int getCandidatesTotal() {
        return candidatesTotal;
    }

    /**
     * Scaled by 1000, the same as the other stored times, so a stored 30 becomes 30000.
     */
    public long getLastBlockFoundTime() {
        return stats.lastBlockFound * 1000;
    }

    /**
     * Returns 0 when nodes is null or empty. Otherwise only index 0 is read, so any later nodes
     * have no effect on the result.
     */
    public double getNetworkDifficulty() {
        if(nodes==null)
            return 0;
        else if(nodes.size()<=0)
            return 0;

        return nodes.get(0).getDifficulty();
    }

    class mNodes {
        String difficulty;

        private void init() {
            difficulty = "0.0";
        }

        public mNodes() {
            init();
        }

        public double getDifficulty() {
            return libConvert.stringToDouble(difficulty, 0);
        }
    }

    class mStats {
        long lastBlockFound;

        private void init() {
            lastBlockFound = 0;
        }

        public mStats() {
            init();
        }
    }
}
