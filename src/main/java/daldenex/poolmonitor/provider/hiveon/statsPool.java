/*
 * Maps coin names to per-coin pool stats; isValid() needs at least one entry in the map.
 */
package daldenex.poolmonitor.provider.hiveon;

import daldenex.poolmonitor.lib.libConvert;

import java.util.HashMap;

public class statsPool {
    public HashMap<String, mStats> stats;

    public statsPool() {
        init();
    }

    private void init() {
        stats = new HashMap<>();
    }

    public boolean isValid() {
        // An empty map after construction means invalid until at least one coin is added.
        return stats.size() > 0;
    }

    public mStats getCoinStats(String coinName) {
        // HashMap.get returns null for an unknown coin name, so callers must check the result.
        return stats.get(coinName);
    }

    /////////////////////////////////////////////////////////////////////////////////
    class mExchangeRates {
        public double USD;

        public mExchangeRates() {
            init();
        }

        private void init() {
            USD = 0;
        }
    }

    /**
     * Per-coin figures: expected rewards, threshold and USD rate are numbers, while hashrate and
     * blocksFound are strings parsed on read.
     */
    class mStats {
        public double meanExpectedReward24H;
        private mExchangeRates exchangeRates;
        private double expectedReward24H;
        private String hashrate;
        public String blocksFound;
        private double threshold;

        public mStats() {
            init();
        }

        private void init() {
            blocksFound = "0";
            exchangeRates = new mExchangeRates();
            expectedReward24H = 0;
            // hashrate starts as an empty string, so getHashrate returns the fallback 0 until it
            // is filled.
            hashrate = "";
            meanExpectedReward24H = 0;
            threshold = 0;
        }

        //////////////////////////////////////////////////////////////////////////////////////////////
        public double getExpectedReward24H() {
            return expectedReward24H;
        }

        public double getExchangeRates() {
            // exchangeRates is created in init(), so this returns 0 rather than failing on an
            // unfilled object.
            return exchangeRates.USD;
        }

        public double getThreshold() {
            return threshold;
        }

        public double getHashrate() {
            return libConvert.stringToDouble(hashrate, 0);
        }

        public int getBlocksFound() {
            return libConvert.stringToInt(blocksFound, 0);
        }
    }
}
