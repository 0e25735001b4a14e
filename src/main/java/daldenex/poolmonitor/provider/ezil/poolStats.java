/*
 * Holds pool statistics for ETH and ETC in two mStats holders and answers each query by picking
 * one holder by coin string. Exact, case-sensitive "ETH" selects eth; any other string, including
 * "eth" or "ETC", selects etc, and a null coin throws NullPointerException. Each getter returns
 * the holder's value unchanged, except the last-share time, which is scaled by 1000.
 */
package daldenex.poolmonitor.provider.ezil;

import daldenex.poolmonitor.base.baseData;

public class poolStats extends baseData
{
    mStats eth;
    mStats etc;

    private void init()
    {
        this.eth = new mStats();
        this.etc = new mStats();
    }

    public poolStats()
    {
        init();
    }

    /**
     * With coin "ABC" this still returns the ETC current hashrate.
     */
    public double getCurrentHashrate(String coin)
    {
        double refValue = 0;

        if (coin.equals("ETH"))
        {
            refValue = this.eth.getCurrentHashrate();
        } else
        {
            refValue = this.etc.getCurrentHashrate();
        }

        return refValue;
    }

    public double getAverageHashrate(String coin)
    {
        double refValue = 0;

        if (coin.equals("ETH"))
        {
            refValue = this.eth.getAverageHashrate();
        } else
        {
            refValue = this.etc.getAverageHashrate();
        }

        return refValue;
    }

    public long getLastShare(String coin)
    {
        long refValue = 0;

        if (coin.equals("ETH"))
        {
            refValue = this.eth.getLastShare();
        } else
        {
            refValue = this.etc.getLastShare();
        }

        return refValue;
    }

    /**
     * Miner and worker counts come straight from the chosen holder with no scaling.
     */
    public int getTotalMiners(String coin)
    {
        int refValue = 0;

        if (coin.equals("ETH"))
        {
            refValue = this.eth.getTotalMiners();
        } else
        {
            refValue = this.etc.getTotalMiners();
        }

        return refValue;
    }

    public int getTotalWorkers(String coin)
    {
        int refValue = 0;

        if (coin.equals("ETH"))
        {
            refValue = this.eth.getTotalWorkers();
        } else
        {
            refValue = this.etc.getTotalWorkers();
        }

        return refValue;
    }

    /**
     * Per-coin holder whose fields all start at zero, so a holder without data reports 0 hashrate,
     * 0 miners and a last share of 0.
     */
    class mStats
    {
        double current_hashrate;
        double average_hashrate;
        long last_share_timestamp;
        int total_miners;
        int total_workers;

        private void init()
        {
            this.current_hashrate = 0;
            this.average_hashrate = 0;
            this.last_share_timestamp = 0;
            this.total_miners = 0;
            this.total_workers = 0;
        }

        public mStats()
        {
            init();
        }

        public double getCurrentHashrate()
        {
            return this.current_hashrate;
        }

        public double getAverageHashrate()
        {
            return this.average_hashrate;
        }

        /**
         * get last share to timestamp.
         *
         * @return
         */
        public long getLastShare()
        {
            // Example: 1700000000 returns 1700000000000, and an unset value stays 0.
            return (this.last_share_timestamp * 1000);
        }

        public int getTotalMiners()
        {
            return this.total_miners;
        }

        public int getTotalWorkers()
        {
            return this.total_workers;
        }
    }
}
