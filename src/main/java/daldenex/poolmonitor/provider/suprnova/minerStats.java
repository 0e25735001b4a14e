/*
 * Holds one dashboard reading as a tree of nested holders (personal, pool and network data) and
 * turns it into plain numbers through getters. Each constructor builds its child holders with zero
 * or -1 defaults, so a fresh instance returns zeros from every getter. The hashrate getters scale
 * the stored value by 1000; shares, difficulty and block time are returned unscaled.
 */
package daldenex.poolmonitor.provider.suprnova;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerStats extends baseData{

    mGetdashboarddata getdashboarddata;

    private void init(){
        getdashboarddata = new mGetdashboarddata();
    }

    public minerStats(){
        init();
    }

    //miner stats
    public double getCurrentHashrate(){
        // Scaled by 1000, so a stored 2.5 is returned as 2500.0; the pool and network hashrate
        // getters use the same factor.
        return getdashboarddata.data.personal.hashrate * 1000;
    }

    public double getValid(){
        return getdashboarddata.data.personal.shares.valid;
    }

    public double getinvalid(){
        return getdashboarddata.data.personal.shares.invalid;
    }

    public int getMinersCount(){
        // The worker count is kept as text, so it goes through libConvert.stringToInt with 0
        // passed as the default argument.
        return libConvert.stringToInt(getdashboarddata.data.pool.workers, 0);
    }

    public double getPoolHashrate(){
        return getdashboarddata.data.pool.hashrate * 1000;
    }

    public double getNetworkHashrate(){
        return getdashboarddata.data.network.hashrate * 1000;
    }

    public double getNetworkDifficulty(){
        return getdashboarddata.data.network.difficulty;
    }

    public double getNetworkBlockTime(){
        return getdashboarddata.data.network.esttimeperblock;
    }

    /**
     * The -1 is a sentinel value, not a count.
     */
    public int getWorkerCount(){
        //this api can't get active worker
        return -1;
    }

    /**
     * Building data here, which in turn builds personal, pool and network, means the getters above
     * can dereference the chain without null checks on a new object.
     */
    class mGetdashboarddata{
        mData data;

        private void init(){
            data = new mData();
        }

        public mGetdashboarddata(){
            init();
        }
    }

    class mData{
        mPersonal personal;
        mPool pool;
        mNetwork network;

        private void init(){
            personal = new mPersonal();
            pool = new mPool();
            network = new mNetwork();
        }

        public mData(){
            init();
        }
    }

    class mPersonal{
        double hashrate;
        mShares shares;

        private void init(){
            hashrate = 0;
            shares = new mShares();
        }

        public mPersonal(){
            init();
        }
    }

    class mShares{
        double valid;
        double invalid;

        private void init(){
            valid = 0;
            invalid = 0;
        }

        public mShares(){
            init();
        }
    }

    class mPool{
        double hashrate;
        /**
         * Kept as a String; getMinersCount parses it.
         */
        String workers; //count
        ArrayList<mBlocks> blocks;

        private void init(){
            hashrate = 0;
            workers = "0";
            blocks = new ArrayList<>();
        }

        public mPool(){
            init();
        }

        /**
         * Index 0 is treated as the latest block; a null or empty list yields a new mBlocks whose
         * height and time are -1 and amount is 0.
         */
        public mBlocks getLastBlocks(){
            if(blocks == null){
                return new mBlocks();
            }
            if(blocks.size() <= 0){
                return new mBlocks();
            }
            return blocks.get(0);
        }
    }

    class mBlocks{
        int height;
        double amount;
        long time;

        private void init(){
            // -1 marks "no block" for height and time.
            height = -1;
            amount = 0;
            time = -1;
        }

        public mBlocks(){
            init();
        }

        public double getAmount(){
            return amount;
        }

        public int getHeight(){
            return height;
        }

        public long getTime(){
            //sec to milisec
            return time * 1000;
        }
    }

    class mNetwork{
        double hashrate;
        double difficulty;
        double esttimeperblock; //avg block time

        private void init(){
            hashrate = 0;
            difficulty = 0;
            esttimeperblock = 0;
        }

        public mNetwork(){
            init();
        }
    }
}
