/*
 * Holds a status string and a data record that pairs a list of mined blocks with one aggregate
 * pool statistics object. Construction builds the whole tree, so data, its block list and its pool
 * statistics are all non-null. Their numeric fields start at zero until replaced.
 */
package daldenex.poolmonitor.provider.bitfly;

import java.util.ArrayList;

public class poolStats
{
    public String status;
    public mData data;

    private void init()
    {
        status="";
        data=new mData();
    }

    public poolStats()
    {
        init();
    }

    public boolean isValid()
    {
        return !status.trim().isEmpty();
    }

    class mData
    {
        /**
         * The list starts empty rather than null, so a loop over it runs zero times until blocks
         * are added.
         */
        public ArrayList<mMinedBlocks> minedBlocks;
        public mPoolStats poolStats;

        private void init()
        {
            minedBlocks=new ArrayList<mMinedBlocks>();
            poolStats=new mPoolStats();
        }

        public mData()
        {
            init();
        }
    }

    class mPoolStats
    {
        /**
         * hashRate and blocksPerHour are doubles while miners and workers are ints, and all four
         * start at zero.
         */
        double hashRate;
        int miners,workers;
        double blocksPerHour;

        private void init()
        {
            hashRate=0;
            miners=0;
            workers=0;
            blocksPerHour=0;
        }

        public mPoolStats()
        {
            init();
        }
    }

    class mMinedBlocks
    {
        long number;
        String miner;
        long time;

        private void init()
        {
            number=0;
            miner="";
            time=0;
        }

        public mMinedBlocks()
        {
            init();
        }
    }
}
