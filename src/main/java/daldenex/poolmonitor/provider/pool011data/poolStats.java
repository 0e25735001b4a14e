/*
 * Holds pool statistics parsed by Gson, keyed by pool name, and picks out the entry for one coin.
 */
package daldenex.poolmonitor.provider.pool011data;

import daldenex.poolmonitor.base.baseData;

import java.util.HashMap;

public class poolStats extends baseData {

    HashMap<String,mPools> pools;
    mPools curPool;
    private void init() {
        pools = new HashMap<>();
        curPool = new mPools();
    }
    public poolStats(){
        init();
    }

    /**
     * Each call first resets curPool to a zeroed entry, so a null map or no case-insensitive key
     * match returns zeros, never a previously chosen pool.
     */
    public mPools setCurrentPool(String poolname) {
        curPool = new mPools();
        if(pools==null) return curPool;
        for(HashMap.Entry<String,mPools> mx:pools.entrySet()) {
            if(mx.getKey().equalsIgnoreCase(poolname)) {
                curPool = mx.getValue();
                break;
            }
        }
        return curPool;
    }
    class mPools {
        double hashrate;
        int workerCount;

        private void init() {
            hashrate = 0;
            workerCount = 0;
        }
        public mPools(){
            init();
        }
        public double getHashrate() {return hashrate;}
        public int getWorkerCount() {return workerCount;}
    }

}
