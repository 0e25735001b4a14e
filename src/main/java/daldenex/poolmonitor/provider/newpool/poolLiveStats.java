/*
 * Gson model for the pool /stats response, split into config, last block, pool, network and
 * payments sections. Numeric strings are parsed with libConvert, and an unparsable value turns
 * into 0. Second-based times are multiplied by 1000 in their getters. isValid gates all parsing in
 * apiNewpool, and only a non-empty pool host makes a response usable.
 */
package daldenex.poolmonitor.provider.newpool;

import daldenex.poolmonitor.lib.libConvert;

public class poolLiveStats {

    mConfig config;
    mLastblock lastblock;
    mPool pool;
    mNetwork network;
    mPayments payments;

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

    /**
     * The host is trimmed first, so a host made only of spaces also makes the response invalid.
     */
    public boolean isValid() {
        return !config.getPoolHost().isEmpty();
    }

    /**
     * Because 86400 / 1440 = 60, this equals hashrate * 60 * reward / (difficulty * coinUnits).
     * Example: hashrate 100, difficulty 6000, reward 1e9 and coinUnits 1e9 give 1.
     */
    public double getCoinPerMinute(double hashrate) {
        return hashrate * 86400.0 / network.getDifficulty() * lastblock.getReward() / config.getCoinUnits() / 1440.0;
    }

    class mPayments {
        long nextPaymentAt;

        private void init() {
            nextPaymentAt = 0;
        }

        public mPayments() {
            init();
        }

        /**
         * Seconds to milliseconds, and 0 stays 0.
         */
        public long getNextPaymentAt() {
            return nextPaymentAt * 1000L;
        }
    }

    class mNetwork {
        double difficulty, difficultyTarget;

        private void init() {
            difficulty = 0;
            difficultyTarget = 0;
        }

        public mNetwork() {
            init();
        }

        public double getDifficulty() {
            return difficulty;
        }

        public double getDifficultyTarget() {
            return difficultyTarget;
        }

        /**
         * Example: difficulty 120000 with target 120 gives 1000. A target that is not positive
         * gives 0 instead of dividing by it.
         */
        public double getHashrate() {
            return difficultyTarget > 0 ? difficulty / difficultyTarget : 0;
        }

    }

    class mPool {
        int miners, workers;
        double hashrate;
        mPrice price;

        private void init() {
            miners = workers = 0;
            hashrate = 0;
            price = new mPrice();
        }

        public mPool() {
            init();
        }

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

    class mPrice {
        String usd, btc;

        private void init() {
            usd = btc = "1.0";
        }

        public mPrice() {
            init();
        }

        /**
         * A value that does not parse yields 0, which apiNewpool would then store as a rate.
         */
        public double getUsd() {
            return libConvert.stringToDouble(usd, 0);
        }

        public double getBtc() {
            return libConvert.stringToDouble(btc, 0);
        }

    }

    class mLastblock {
        int height;
        double timestamp;
        String reward;

        private void init() {
            height = -1;
            timestamp = 0;
            reward = "0";
        }

        public mLastblock() {
            init();
        }

        public int getHeight() {
            return height;
        }

        /**
         * The cast happens before the multiplication, so fractional seconds are dropped. Example:
         * 1.9 gives 1000.
         */
        public long getTimestamp() {
            return (long) timestamp * 1000L;
        }

        public double getReward() {
            return libConvert.stringToDouble(reward, 0);
        }

    }

    class mConfig {
        String poolHost, minPaymentThreshold;
        double coinUnits, coinDifficultyTarget;

        /**
         * These defaults make isValid false until the JSON supplies a pool host.
         */
        private void init() {
            poolHost = "";
            minPaymentThreshold = "1000000000";
            coinUnits = 1000000000;
            coinDifficultyTarget = 0;
        }

        public mConfig() {
            init();
        }

        public String getPoolHost() {
            // Null is treated like an empty host, so isValid never dereferences null here.
            return poolHost == null ? "" : poolHost.trim();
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
