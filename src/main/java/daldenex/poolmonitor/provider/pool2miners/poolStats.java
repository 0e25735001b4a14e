package daldenex.poolmonitor.provider.pool2miners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds pool-wide figures: hashrate, miner and worker totals, luck and a list of node entries. The
 * constructor runs init, so the node list and hashrates map start empty and the numbers start at
 * zero. isValid stays false until minersTotal is positive.
 */
public class poolStats {
    public double hashrate;
    public int minersTotal;
    public int workersTotal;
    public double luck;
    public ArrayList<mNodes> nodes = null;
    private void init () {
        this.hashrate = 0.0;
        this.minersTotal = 0;
        this.workersTotal = 0;
        this.luck = 0.0;
        nodes = new ArrayList<>();
        this.hashrates = new HashMap<>();
    }
    public poolStats () {
        init();
    }
    public boolean isValid () {
        return minersTotal > 0;
    }
    public HashMap<String, Double> hashrates;
    /**
     * A null or empty hashrates map falls back to hashrate; otherwise the method returns the first
     * entry from HashMap iteration, which need not be the first one added.
     */
    public double getAvailableHashrate () {
        if (this.hashrates == null) {
            return this.hashrate;
        }
        if (this.hashrates.size() < 1) {
            return this.hashrate;
        }
        for (Map.Entry<String, Double> entry : this.hashrates.entrySet()) {
            return entry.getValue();
        }
        return this.hashrate;
    }

    class mNodes {
        /**
         * Node figures are kept as strings, with "0" and "0.0" as the starting values.
         */
        public String difficulty = "0";
        public String networkhashps = "0";
        public String avgBlockTime = "0.0";
        public mNodes () {
            this.init();
        }
        private void init() {
            avgBlockTime = "0.0";
            difficulty = "0";
            networkhashps = "0";
        }
    }
}
