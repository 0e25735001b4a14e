/*
 * Gson target for one element of the pool_stats array: a map from coin name to that coin's
 * hashrate and worker count, plus a time value. setCurrentPool selects one coin's entry and caches
 * it in curPool.
 */
package daldenex.poolmonitor.provider.rpooldotnet;

import daldenex.poolmonitor.base.baseData;

import java.util.HashMap;
import java.util.Map;

public class poolStats extends baseData {

    private void init() {
        pools = new HashMap<>();
        time = 0;
    }

    public poolStats() {
        init();
    }

    mPools curPool;
    HashMap<String, mPools> pools;
    long time;

    /**
     * Keys are matched case-insensitively, so "XYZ" and "xyz" find the same entry. With no match
     * or a null map it returns a new mPools with hashrate 0.0 and workerCount 0, never null.
     */
    public mPools setCurrentPool(String cryptoname){
        curPool = new mPools();

        if(pools == null) return curPool;

        for(Map.Entry<String,mPools> e:pools.entrySet()){
            if(e.getKey().equalsIgnoreCase(cryptoname)){
                curPool = e.getValue();
                break;
            }
        }

        return curPool;
    }

    class mPools {
        double hashrate;
        int workerCount;

        private void init() {
            hashrate = 0.0;
            workerCount = 0;
        }

        public mPools() {
            init();
        }

        public double getHashrate() {
            return hashrate;
        }

        public int getWorkerCount() {
            return workerCount;
        }
    }

    class mPoolsData {

        private void init() {
            pools = new HashMap<>();
        }

        public mPoolsData() {
            init();
        }

        HashMap<String,mPools> pools;
    }
}
