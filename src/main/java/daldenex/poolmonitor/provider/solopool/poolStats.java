/*
 * Holds the pool /stats response parsed by Gson: pool hashrate, miner and worker totals, a stats
 * object with the last block time, and a list of nodes. Network block time, difficulty and
 * hashrate come from the first node only. Those node fields are strings parsed to doubles with 0
 * passed as the default, and a null or empty nodes list yields 0 for all three.
 */
package daldenex.poolmonitor.provider.solopool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class poolStats extends baseData {

    double hashrate;
    int minersTotal;
    int workersTotal;
    int maturedTotal;
    mStats stats;
    ArrayList<mNodes> nodes;

    private void init(){
        // Default value
        hashrate        = 0;
        minersTotal     = 0;
        workersTotal    = 0;
        maturedTotal    = 0;
        // Create new object
        stats       = new mStats();
        nodes       = new ArrayList<>();
    }

    // Constructor
    public poolStats(){
        this.init();
    }

    // Feed data
    public double getPoolHashrate() { return hashrate; }
    public int    getMinersTotal() { return minersTotal; }
    public int    getWorkersTotal() { return workersTotal; }
    public int    getMaturedTotal() { return maturedTotal; }
    /**
     * lastBlockFound is multiplied by 1000, e.g. 7 becomes 7000, and a null stats object gives 0.
     */
    public long   getPoolLastBlockTime(){ if(stats == null){ return 0; } return stats.lastBlockFound * 1000; }

    /**
     * Each network getter checks for null and for an empty list before reading index 0.
     */
    public double getBlockTime() { if(nodes == null){ return 0; } if(nodes.size() < 1){ return 0; } return nodes.get(0).getBlockTime(); }
    public double getNetworkDifficulty() { if(nodes == null){ return 0; } if(nodes.size() < 1){ return 0; } return nodes.get(0).getNetworkDifficulty(); }
    public double getNetworkHashrate() { if(nodes == null){ return 0; } if(nodes.size() < 1){ return 0; } return nodes.get(0).getNetworkHashrate(); }

    // Child stats
    class mStats {
        long lastBlockFound;

        private void init(){
            lastBlockFound = 0;
        }

        // Constructor
        public mStats(){
            this.init();
        }
    }

    // Child nodes
    class mNodes {

        /**
         * Kept as strings and parsed on each read through libConvert.stringToDouble, with 0 as the
         * default.
         */
        String blockTime;
        String  difficulty;
        String  hashrate;

        private void init(){
            blockTime  = "0.0";
            difficulty = "0.0";
            hashrate   = "0.0";
        }

        // Constructor
        public mNodes(){
            this.init();
        }

        public double  getBlockTime(){ return libConvert.stringToDouble(blockTime, 0); }
        public double  getNetworkDifficulty(){ return libConvert.stringToDouble(difficulty, 0); }
        public double  getNetworkHashrate(){ return libConvert.stringToDouble(hashrate, 0); }

    }

}
