package daldenex.poolmonitor.provider.ezil;

import daldenex.poolmonitor.base.baseData;

public class minerEarning extends baseData
{
    mEarning eth;
    mEarning etc;
    mEarning zil_eth;
    mEarning zil_etc;

    private void init()
    {
        this.eth = new mEarning();
        this.etc = new mEarning();
        this.zil_eth = new mEarning();
        this.zil_etc = new mEarning();
    }

    public minerEarning()
    {
        init();
    }

    /**
     * get minerEarning per minute data of main coin (ETH / ETC)
     * data based on rolling 24h period.
     *
     * @return
     */
    public double getMainEarningPerMinute(String coin)
    {
        double refValue = 0;

        // Uses the same coin rule as the other ezil getters. The zil_eth and zil_etc earnings are
        // never read here.
        if (coin.equals("ETH"))
        {
            refValue = this.eth.getEarningPerMinute();
        } else
        {
            refValue = this.etc.getEarningPerMinute();
        }

        return refValue;
    }

    class mEarning
    {
        double day;
        double week;
        double thirty_days;

        private void init()
        {
            this.day = 0;
            this.week = 0;
            this.thirty_days = 0;
        }

        public mEarning()
        {
            init();
        }

        /**
         * get earning in minute
         * data based on rolling 24h period.
         *
         * @return
         */
        public double getEarningPerMinute()
        {
            double refValue = 0;

            // Divides the day figure by 1440 minutes, so a day of 0.0144 gives 0.00001 per minute.
            // The week and thirty_days fields are not used.
            refValue = this.day / (24 * 60);

            return refValue;
        }
    }

}
