/*
 * Holds the list of pools decoded from a pool statistics response and finds one pool by its tag.
 * Each pool pairs an id and a tag with a nested info object of network and pool figures. getPool
 * never returns null, so callers can chain getPoolinfo() and its getters, and they read a -1 id
 * and zero figures when nothing matched.
 */
package daldenex.poolmonitor.provider.minerall;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class poolStats extends baseData {

    int count;
    ArrayList<mPool> results;

    private void init() {
        count = 0;
        results = new ArrayList<>();
    }

    public poolStats() {
        init();
    }

    /**
     * Returns the first pool whose tag equals poolTag ignoring case, so "rvn" matches "RVN". A
     * null list, a blank or whitespace-only tag, or no match each yield a new default mPool.
     */
    public mPool getPool(String poolTag) {
        if (results == null) return new mPool();
        if (poolTag.trim().isEmpty()) return new mPool();


        // Search pool
        for(int x = 0; x < results.size(); x++) {
            mPool pool  = results.get(x);

            if (pool.tag.equalsIgnoreCase(poolTag)) return pool;
        }

        return new mPool();
    }

    class mPool {
        int id;
        String tag;

        mPoolInfo poolinfo;

        private void init() {
            id = -1;
            tag = "";

            // Created eagerly so getPoolinfo never hands back null for a default pool.
            poolinfo = new mPoolInfo();
        }

        public mPool() {
            init();
        }

        public int getId() {
            return id;
        }

        public mPoolInfo getPoolinfo() {
            return poolinfo;
        }
    }

    class mPoolInfo {
        int  coin_id;
        /**
         * pool_hashrate and average_luck are decoded directly as numbers, while network hashrate
         * and difficulty arrive as strings that their getters parse.
         */
        double pool_hashrate;
        String  network_hashrate;
        String  network_difficulty;
        int  user_count;
        int worker_count;
        double average_luck;

        private void init() {
            coin_id = -1;
            pool_hashrate = 0;
            network_hashrate = "0.0";
            network_difficulty = "0.0";
            user_count = 0;
            worker_count = 0;
            average_luck = 0;
        }

        public mPoolInfo() {
            init();
        }

        public String getCoinId() {
            return libConvert.intToString(coin_id);
        }

        public double getPoolHashrate() {
            return pool_hashrate;
        }

        public double getNetworkHashrate() {
            return libConvert.stringToDouble(network_hashrate, 0);
        }

        public double getNetworkDifficulty() {
            return libConvert.stringToDouble(network_difficulty, 0);
        }

        public int getMinerCount() {
            return user_count;
        }

        public int getWorkerCount() {
            return worker_count;
        }

        public double getPoolLuck() {
            return average_luck;
        }
    }
}
