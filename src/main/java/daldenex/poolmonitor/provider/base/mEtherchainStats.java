/*
 * Gson model for the etherchain basic statistics reply, read by getEtherChainStats in
 * baseProvider. The constructor creates a default nested stats object, so getCurrentStats returns
 * an instance even when the reply has no currentStats field.
 */
package daldenex.poolmonitor.provider.base;

import daldenex.poolmonitor.lib.libDate;

//https://etherchain.org/api/basic_stats
public class mEtherchainStats {
    private mCurrentStats currentStats;


    private void init() {
        currentStats = new mCurrentStats();
    }

    public mEtherchainStats() {
        init();
    }

    public mCurrentStats getCurrentStats() {
        return currentStats;
    }

    class mCurrentStats {
        private String time;
        private double price_usd;
        private double price_btc;
        private double difficulty;
        private double block_time;
        private double hashrate;

        /**
         * Parses the time field with a millisecond ISO 8601 UTC pattern through libDate.
         */
        public long getTimeCreated()
        {
            return libDate.fromISO8601UTC(time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        }

        public double getPriceUsd() {
            return price_usd;
        }

        public double getPriceBtc() {
            return price_btc;
        }

        public double getDifficulty() {
            return difficulty;
        }

        public double getBlocktime() {
            return block_time;
        }

        public double getHashrate() {
            return hashrate;
        }

        private void init() {
            time = "0";
            // price_btc starts at 1.0 rather than 0, so while this default holds, priceUsd /
            // priceBtc in parseFromEtherChain divides by 1.
            price_btc = 1.0;
            difficulty = 0;
            block_time = 0;
            hashrate = 0;
        }

        public mCurrentStats() {
            init();
        }
    }

    /**
     * Always returns true, so the isValid test in getEtherChainStats passes for every parsed
     * reply.
     */
    public boolean isValid()
    {
        return true;
    }
}
