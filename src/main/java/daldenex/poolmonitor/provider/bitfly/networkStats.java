/*
 * Holds a status string and one network record of time, difficulty, hashrate and two block-time
 * values. The public mData exposes its numbers through getters because its fields are
 * package-private.
 */
package daldenex.poolmonitor.provider.bitfly;

public class networkStats
{
    public String status;
    public mData data;

    private void init()
    {
        status="";
        data=new mData();
    }

    public networkStats()
    {
        init();
    }

    public boolean isValid()
    {
        return !status.trim().isEmpty();
    }
    public class mData
    {
        long time;
        /**
         * blocktime and blockTime are separate fields that differ only in case, and each has its
         * own getter. A value stored in one is not visible through the other.
         */
        double blocktime,blockTime,difficulty,hashrate;

        private void init()
        {
            time=0;
            blocktime=0;
            blockTime=0;
            difficulty=0;
            hashrate=0;
        }

        public mData()
        {
            init();
        }

        public double getBlocktime()
        {
            return blocktime;
        }

        public double getBlockTime()
        {
            return blockTime;
        }

        public double getDifficulty(){return difficulty;}
        public double getHashrate(){return hashrate;}
    }
}
