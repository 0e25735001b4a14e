/*
 * Gson target for the pool API root response, which lists pools in pools. Each getter reads the
 * pool at idxCoin, falling back to 0 when the list is too short. Block time and worker count are
 * not read from the response and are always -1. The nested classes mirror the JSON nesting, with
 * pool stats, payment processing and network stats under each pool entry. apiAionpool copies these
 * values into curProvider.pools, and uses the minimum payment only if no minimum payout is set
 * yet.
 */
package daldenex.poolmonitor.provider.aionpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class poolStats extends baseData {

    /**
     * Always 0, so only the first pool entry is read.
     */
    int idxCoin = 0;

    ArrayList<mPools> pools;

    public poolStats() {
        super();
        init();
    }

    private void init() {

        pools = new ArrayList<>();
    }

    public double getMinimumPayment() {

        // Guards against a short list. Example: an empty list has size 0, 0 <= 0 holds, so 0 is
        // returned.
        if (pools.size() <= idxCoin) return 0;

        return pools.get(idxCoin).paymentProcessing.minimumPayment;
    }

    public double getPoolHashrate() {
        if (pools.size() <= idxCoin) return 0;

        return pools.get(idxCoin).poolStats.poolHashrate;
    }

    public int getMinerCount() {
        if (pools.size() <= idxCoin) return 0;

        return pools.get(idxCoin).poolStats.connectedMiners;
    }

    public double getNetworkHashrate() {
        if (pools.size() <= idxCoin) return 0;

        return pools.get(idxCoin).networkStats.networkHashrate;
    }

    public double getNetworkDifficulty() {
        if (pools.size() <= idxCoin) return 0;

        return pools.get(idxCoin).networkStats.networkDifficulty;
    }

    /**
     * Fixed -1; the response model has no block-time field.
     */
    public double getBlockTime() {
        return -1;
    }

    /**
     * Fixed -1; the response model has no worker-count field.
     */
    public int getWorkerCount() {
        return -1;
    }

    /**
     * One pool entry. The sub-objects are created up front, and Gson replaces them if the JSON
     * supplies them.
     */
    class mPools {
        mPoolStats poolStats;
        mPaymentProcessing paymentProcessing;
        mNetworkStats networkStats;

        private void init() {

            poolStats = new mPoolStats();
            paymentProcessing = new mPaymentProcessing();
            networkStats = new mNetworkStats();
        }

        public mPools() {
            super();
            init();
        }
    }

    class mPoolStats {
        int connectedMiners;
        double poolHashrate;
        double sharesPerSecond;

        private void init() {
            connectedMiners = 0;
            poolHashrate = 0;
            sharesPerSecond = 0;
        }

        public mPoolStats() {
            super();
            init();
        }

    }

    class mPaymentProcessing {
        double minimumPayment;

        private void init() {

            minimumPayment = 0;
        }

        public mPaymentProcessing() {
            super();
            init();
        }
    }

    class mNetworkStats {
        double networkDifficulty;
        double networkHashrate;

        private void init() {
            networkDifficulty = 0;
            networkHashrate = 0;
        }

        public mNetworkStats() {
            super();
            init();
        }
    }
}
