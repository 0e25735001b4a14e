/*
 * Keeps the same miner figures as minerStats separately for ETH and ETC, each in an mData holder
 * created at construction. getMiningCoin hands out the holder for a coin name. The mData getters
 * return the stored values, scaling the last-share time by 1000.
 */
package daldenex.poolmonitor.provider.ezil;

import daldenex.poolmonitor.base.baseData;

public class minerStatsV1 extends baseData
{
    mData etc;
    mData eth;

    private void init()
    {
        this.etc = new mData();
        this.eth = new mData();
    }

    public minerStatsV1()
    {
        init();
    }

    public mData getMiningCoin(String coin)
    {
        mData refValue = null;

        // Matching ignores case, unlike the other classes here, so "eth" also selects eth; a null
        // coin throws NullPointerException.
        if (coin.equalsIgnoreCase("ETH"))
        {
            refValue = this.eth;
        } else if (coin.equalsIgnoreCase("ETC"))
        {
            refValue = this.etc;
        } else
        {
            // Any other name gets a fresh zero-valued mData that is not stored, so each such call
            // returns a new object and changes to it are not kept.
            refValue = new mData();
        }

        return refValue;
    }

    class mData
    {
        double reported_hashrate;
        double current_hashrate;
        double average_hashrate;
        long last_share_timestamp;

        private void init()
        {
            this.reported_hashrate = 0;
            this.current_hashrate = 0;
            this.average_hashrate = 0;
            this.last_share_timestamp = 0;
        }

        public mData()
        {
            init();
        }

        /**
         * get Reported Hashrate
         *
         * @return
         */
        public double getReportedHashrate()
        {
            return this.reported_hashrate;
        }

        /**
         * get Current Hashrate
         *
         * @return
         */
        public double getCurrentHashrate()
        {
            return this.current_hashrate;
        }

        /**
         * get Average Hashrate
         *
         * @return
         */
        public double getAverageHashrate()
        {
            return this.average_hashrate;
        }

        /**
         * get last share in time stamp.
         *
         * @return
         */
        public long getLastShared()
        {
            // Example: 1700000000 returns 1700000000000.
            return (this.last_share_timestamp * 1000);
        }
    }
}
