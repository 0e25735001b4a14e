/*
 * Gson target for the pool-wide stats endpoint, holding the pool hashrate, matured and miner
 * counts, a stats block with the last block time, and a list of nodes. The network difficulty is
 * taken from the first node, whose difficulty is a string parsed on demand with a 0.0 fallback.
 * isValid always returns true. mExchangeData parses a 24-hour price change percentage from a
 * string in the same way.
 */
package daldenex.poolmonitor.provider.pool_moscow;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class poolStat {
    double hashrate;
    int maturedTotal;
    int minersTotal;
    mStats stats;
    ArrayList<mNodes> nodes;

    private void init() {
        hashrate = 0.0;
        stats = new mStats();
        maturedTotal = 0;
        minersTotal = 0;
        nodes = new ArrayList<>();
    }

    public poolStat() {
        init();
    }

    public double getHashrate() {
        return (hashrate);
    }

    public int getMaturedTotal() {
        return (maturedTotal);
    }

    public int getMinersTotal(){
        return  (minersTotal);
    }

    /**
     * Returns 0 when the node list is null or empty; otherwise it uses the first node only.
     */
    public double getNetworkDifficulty(){
        if (nodes == null) return 0;
        if (nodes.size() < 1) return 0;
        return (nodes.get(0).getDifficulty());
    }

    public boolean isValid(){
        return (true);
    }

    class mStats {
        long lastBlockFound;
        double nshares;
        double roundShares;

        private void init() {
            lastBlockFound = 0;
            nshares = 0.0;
            roundShares = 0.0;
        }

        public mStats() {
            init();
        }

        public long getLastBlockFound() {
            // Stored in seconds, returned in milliseconds.
            return (lastBlockFound * 1000);
        }
    }

    class mNodes {
        /**
         * The node values are kept as strings and default to "0", so an unparsable difficulty
         * reads as 0.0.
         */
        String difficulty;
        String height;
        String lastBeat;
        String name;

        private void init(){
            difficulty = "0";
            height = "0";
            lastBeat = "0";
            name = "";
        }

        public mNodes() {
            init();
        }

        public double getDifficulty() {
            return (libConvert.stringToDouble(difficulty, 0.0));
        }
    }

    class mExchangeData {
        String price_change_percentage_24h;

        private void init() {
            price_change_percentage_24h = "0";
        }

        public mExchangeData() {
            init();
        }

        /**
         * Parses the percentage string, returning 0 when it cannot be parsed.
         */
        public double getPriceChangPercentagePer24h() {
            return libConvert.stringToDouble(price_change_percentage_24h,0);
        }
    }
}
