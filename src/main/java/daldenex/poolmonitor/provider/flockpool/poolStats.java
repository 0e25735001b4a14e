/*
 * Holds the pool-wide stats response: counts of active wallets and workers and a per-region
 * hashrate series, from which the pool hashrate is summed. The init defaults stay in place when
 * JSON omits a key, while an explicit null still reaches the null checks below.
 */
package daldenex.poolmonitor.provider.flockpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class poolStats extends baseData
{
    int active_wallets;
    int active_workers;
    ArrayList<mRegion> regions;

    private void init()
    {
        active_wallets = 0;
        active_workers = 0;
        regions = new ArrayList<mRegion>();
    }

    public poolStats()
    {
        init();
    }

    /**
     * Adds the latest sample of each region; regions ending at 100 and 250 give 350. A null region
     * list yields 0.
     */
    public double getPoolHashrate()
    {
        double total = 0;
        if(regions == null){
            return 0;
        }
        for(int i = 0; i < regions.size(); i++){
            mRegion reg = regions.get(i);
            total += reg.getLastHashrate();
        }
        return total;
    }

    public int getMinersCount()
    {
        return active_wallets;
    }

    public int getWorkerCount()
    {
        return active_workers;
    }

    class mRegion
    {
        private void init()
        {
            name = "";
            hashrate_graph = new mHashrateGraph();
        }

        public mRegion()
        {
            init();
        }

        String name;
        mHashrateGraph hashrate_graph;

        public String getName()
        {
            return name;
        }

        /**
         * Returns the newest sample in the region's series, or 0 when the graph or its list is
         * missing or empty.
         */
        public double getLastHashrate()
        {
            if(hashrate_graph == null || hashrate_graph.hashrate == null){
                return 0;
            }
            int hr_size = hashrate_graph.hashrate.size();
            if(hr_size > 0){
                return hashrate_graph.hashrate.get(hr_size - 1);
            }else{
                return 0;
            }
        }
    }

    class mHashrateGraph
    {
        private void init()
        {
            start_time_secs = 0;
            hashrate = new ArrayList<Double>();
        }

        public mHashrateGraph()
        {
            init();
        }

        long start_time_secs;
        ArrayList<Double> hashrate;
    }
}
