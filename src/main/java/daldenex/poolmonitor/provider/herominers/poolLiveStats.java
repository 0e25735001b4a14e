/*
 * Holds a pool's live statistics, split into config, last block, network, payments and pool parts,
 * each filled with defaults by its own constructor. isValid() depends only on the pool host, and
 * getCoinPerMinute estimates mined coins from network difficulty, the last block's reward and the
 * config's coin-unit divisor. Timestamp getters return their stored values multiplied by 1000.
 */
package daldenex.poolmonitor.provider.herominers;

import daldenex.poolmonitor.lib.libConvert;

public class poolLiveStats {
    mConfig config;
    mLastblock lastblock;
    mNetwork network;
    mPayments payments;
    mPool pool;

    private void init() {
        config = new mConfig();
        lastblock = new mLastblock();
        pool = new mPool();
        network = new mNetwork();
        payments = new mPayments();
    }

    public poolLiveStats() {
        init();
    }

    public boolean isValid() {
        // poolHost defaults to "" and is trimmed before the length test, so an unfilled or
        // whitespace-only host is invalid.
        return config.getPoolHost().length() > 0;
    }

    /**
     * The terms are evaluated left to right. With hashrate 1000, difficulty 86400000, reward
     * "2000000000" and coinUnits 1000000000: 1000*86400/86400000 = 1, times 2e9 gives 2e9, divided
     * by 1e9 gives 2 per day, and divided by 1440 gives about 0.00139 per minute. The default
     * difficulty 0 yields Infinity or NaN, since double division does not throw.
     */
    public double getCoinPerMinute(double hashrate) {
        double nc = hashrate * 86400.0 / network.getDifficulty() * lastblock.getReward();
        nc = nc / config.getCoinUnits();
        nc = nc / 1440;
        return nc;
    }

    class mPayments {
        long nextPaymentAt;

        private void init() {
            nextPaymentAt = 0;
        }

        public mPayments() {
            init();
        }

        public long getNextPaymentAt() {
            return nextPaymentAt * 1000;
        }
    }

    class mNetwork {
        double difficulty;
        double difficultyTarget;

        private void init() {
            difficulty = 0;
            difficultyTarget = 0;
        }

        public mNetwork() {
            init();
        }

        public double getDifficultyTarget() {
            return difficultyTarget;
        }

        public double getDifficulty() {
            return difficulty;
        }

        /**
         * Divides difficulty by its target, for example 120000/120 = 1000. The default target 0
         * yields Infinity or NaN rather than an exception.
         */
        public double getHashrate() {
            return difficulty / difficultyTarget;
        }
    }

    class mPool {
        int miners;
        double hashrate;
        int workers;
        mPrice price;

        //////////////////////////////////////////////////////////////////////////////////////////////
        public mPool() {
            init();
        }

        private void init() {
            miners = 0;
            workers = 0;
            hashrate = 0;
            // Every pool object starts with its own price, so price is never null after
            // construction.
            price = new mPrice();
        }

        //////////////////////////////////////////////////////////////////////////////////////////////
        public int getMiners() {
            return miners;
        }

        public int getWorkers() {
            return workers;
        }

        public double getHashrate() {
            return hashrate;
        }
    }

    /**
     * Prices are kept as strings that default to "1.0", and each read parses them with fallback 0.
     */
    class mPrice {
        String usd;
        String btc;

        //////////////////////////////////////////////////////////////////////////////////////////////
        public mPrice() {
            init();
        }

        private void init() {
            usd = "1.0";
            btc = "1.0";
        }

        //////////////////////////////////////////////////////////////////////////////////////////////
        public double getUsd() {
            return libConvert.stringToDouble(usd, 0);
        }

        public double getBtc() {
            return libConvert.stringToDouble(btc, 0);
        }
    }

    class mLastblock {
        int height;
        String reward;
        double timestamp;

        //////////////////////////////////////////////////////////////////////////////////////////////
        public mLastblock() {
            init();
        }

        private void init() {
            height = -1;
            timestamp = 0;
            reward = "0";
        }

        //////////////////////////////////////////////////////////////////////////////////////////////
        public int getHeight() {
            return height;
        }

        public long getTimestamp() {
            // The cast applies to timestamp before the multiplication, so the fraction is dropped
            // first: 1700.9 becomes 1700000.
            return (long) timestamp * 1000;
        }

        public double getReward() {
            return libConvert.stringToDouble(reward, 0);
        }
    }

    class mConfig {
        String poolHost;
        String minPaymentThreshold;
        double coinUnits;
        double coinDifficultyTarget;

        //////////////////////////////////////////////////////////////////////////////////////////////
        public mConfig() {
            init();
        }

        /**
         * coinUnits here is the divisor used by getCoinPerMinute. poolHost starts empty, which
         * keeps isValid false until it is filled.
         */
        private void init() {
            poolHost = "";
            minPaymentThreshold = "1000000000";
            coinUnits = 1000000000;
            coinDifficultyTarget = 0;
        }

        //////////////////////////////////////////////////////////////////////////////////////////////
        public String getPoolHost() {
            return poolHost.trim();
        }

        public double getMinPaymentThreshold() {
            return libConvert.stringToDouble(minPaymentThreshold, 0);
        }

        public double getCoinUnits() {
            return coinUnits;
        }

        public double getCoinDifficultyTarget() {
            return coinDifficultyTarget;
        }
    }
}
