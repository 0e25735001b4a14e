/*
 * Holds pool-wide live figures: config, last block, pool totals, network difficulty and height,
 * and the next payment time, each as a nested object the constructor creates with defaults.
 * getCoinPerMinute combines the network difficulty, the last block reward and the config coin
 * units to estimate what a given hashrate earns per minute.
 */
package daldenex.poolmonitor.provider.e4pool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

public class poolLiveStatsLikeHeroMiners extends baseData {
    class mConfig {
        String poolHost;
        String minPaymentThreshold;
        double coinUnits;
        double coinDifficultyTarget;

        public String getPoolHost() { return poolHost.trim(); }

        public double getMinPaymentThreshold() { return libConvert.stringToDouble(minPaymentThreshold, 0.0); }

        public double getCoinUnits() { return coinUnits; }

        public double getCoinDifficultyTarget() { return coinDifficultyTarget; }

        private void init() {
            poolHost = "";
            // Defaults kept until these fields are set: getMinPaymentThreshold parses this string,
            // and getCoinPerMinute divides by coinUnits.
            minPaymentThreshold = "100000000000";
            coinUnits = 1000000000;
            coinDifficultyTarget = 0;
        }

        public mConfig() { init(); }
    }

    class mLastblock {
        int height;
        double timestamp;
        String reward;

        public int getHeight() { return height; }

        /**
         * The cast applies before the multiply, so the fraction is dropped first: 12.7 becomes 12
         * and then 12000.
         */
        public long getTimestamp() { return (long)timestamp * 1000; }

        public double getReward() { return libConvert.stringToDouble(reward, 0.0); }

        private void init() {
            height = -1;
            timestamp = 0;
            reward = "0";
        }

        public mLastblock() { init(); }
    }

    class mPool {
        int miners;
        int minersSolo;
        int workers;
        int workersSolo;
        double hashrate;
        double hashrateSolo;

        public int getMiners() { return miners; }

        public int getWorkers() { return workers; }

        public double getHashrate() { return hashrate; }

        private void init() {
            miners = 0;
            minersSolo = 0;
            workers = 0;
            workersSolo = 0;
            hashrate = 0;
            hashrateSolo = 0;
        }

        public mPool() { init(); }
    }

    class mNetwork {
        double difficulty;
        int height;

        public double getDifficulty() { return difficulty; }

        public double getHeight() { return height; }

        /**
         * Returns -1 whatever the fields hold, since this class stores no network hashrate.
         */
        public double getHashrate() { return -1; }

        private void init() {
            difficulty = 0;
            height = 0;
        }

        public mNetwork() { init(); }
    }

    class mPayments {
        long nextPaymentAt;

        public long getNextPaymentAt() { return nextPaymentAt * 1000; }

        private void init() { nextPaymentAt = 0; }

        public mPayments() { init(); }
    }

    mConfig config;
    mLastblock lastblock;
    mPool pool;
    mNetwork network;
    mPayments payments;

    /**
     * Blocks per day = 86400 * hashrate / difficulty. That figure times the last block reward,
     * divided by coinUnits and by 1440 minutes, gives the result. Example: hashrate 1000 at
     * difficulty 86,400,000 gives 1 block a day; a reward of 2,000,000,000 over coinUnits
     * 1,000,000,000 gives 2 a day, about 0.00139 a minute. With the default difficulty 0, the
     * double division gives infinity or NaN rather than throwing.
     */
    public double getCoinPerMinute(double hashrate) {
        final double dbBlocksInADay = (86400 * hashrate) / network.getDifficulty();
        final double dbAvgCoinsADay = dbBlocksInADay * lastblock.getReward();
        return (dbAvgCoinsADay / config.getCoinUnits()) / 1440;
    }

    private void init() {
        config = new mConfig();
        lastblock = new mLastblock();
        pool = new mPool();
        network = new mNetwork();
        payments = new mPayments();
    }

    public poolLiveStatsLikeHeroMiners() { init(); }
}
