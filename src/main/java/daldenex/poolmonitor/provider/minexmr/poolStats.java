/*
 * Groups pool, network and market figures into three nested holders. init creates all of them
 * together, so pool, network and market.monero are set from construction on. Only mPool and
 * mNetwork expose getters, and only for some of their fields. isValid always reports true.
 */
package daldenex.poolmonitor.provider.minexmr;

import daldenex.poolmonitor.lib.libConvert;

public class poolStats {
    class mPool {
        double hashrate;
        String lastBlockFound;
        int activeMiners;
        int totalBlocks;
        int blocksDay;
        double calcPPS;

        private void init() {
            hashrate = 0;
            lastBlockFound = "0";
            activeMiners = 0;
            totalBlocks = 0;
            blocksDay = 0;
            calcPPS = 0;
        }

        public mPool() {
            init();
        }

        public double getHashrate() {
            return hashrate;
        }

        public int getActiveMiners() {
            return activeMiners;
        }

        /**
         * lastBlockFound is a string parsed on each call through libConvert, with 0 as the second
         * argument, and it is returned with no scaling.
         */
        public long getLastBlockFoundTime() {
            return libConvert.stringToLong(lastBlockFound, 0);
        }

        public int getBlocksDay() {
            return blocksDay;
        }
    }

    /**
     * Network figures; only reward and difficulty have getters, while height and timestamp are
     * stored without accessors.
     */
    class mNetwork {
        double difficulty;
        int height;
        long timestamp;
        double reward;

        private void init() {
            difficulty = 0;
            height = 0;
            timestamp = 0;
            reward = 0;
        }

        public mNetwork() {
            init();
        }

        public double getReward() {
            return reward;
        }

        public double getDifficulty() {
            return difficulty;
        }
    }

    /**
     * Two prices with no getters; both start at zero.
     */
    class mMonero {
        double usd;
        double btc;

        private void init() {
            usd = 0;
            btc = 0;
        }

        public mMonero() {
            init();
        }
    }

    /**
     * Wraps one mMonero, which init creates so monero is never null after construction.
     */
    class mMarket {
        mMonero monero;

        private void init() {
            monero = new mMonero();
        }

        public mMarket() {
            init();
        }
    }

    public mPool pool;
    public mNetwork network;
    public mMarket market;

    private void init() {
        pool = new mPool();
        network = new mNetwork();
        market = new mMarket();
    }

    public poolStats() {
        init();
    }

    public boolean isValid() {
        return true;
    }
}
