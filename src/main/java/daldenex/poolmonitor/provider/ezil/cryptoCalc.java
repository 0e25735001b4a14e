/*
 * Converts calculator figures into per-minute amounts, for either main coin and for ZIL.
 * cryptoCalc picks the ETH or ETC holder by the coin string and passes its period down. Each
 * holder parses one of its string fields with libConvert.stringToDouble and divides the result by
 * period * 60.
 */
package daldenex.poolmonitor.provider.ezil;

import daldenex.poolmonitor.lib.libConvert;

public class cryptoCalc
{
    /**
     * Each per-minute method divides by period * 60; a period of 24 gives a divisor of 1440.
     */
    double period;
    double hashrate;
    mCalcEth eth;
    mCalcEtc etc;

    private void init()
    {
        this.eth = new mCalcEth();
        this.etc = new mCalcEtc();

        this.period = 24;
        this.hashrate = 0;
    }

    /**
     * Only the exact, case-sensitive string "ETH" selects eth; any other value, including "eth" or
     * "ETC", reads etc, and a null coin throws NullPointerException.
     */
    public double getMainCoinPerMinute(String coin)
    {
        double refValue = 0;

        if (coin.equals("ETH"))
        {
            refValue = eth.getEthPerMinute(this.period);
        } else
        {
            refValue = etc.getEtcPerMinute(this.period);
        }

        return refValue;
    }

    /**
     * Uses the same coin rule as getMainCoinPerMinute, but reads the zil field of the chosen
     * holder.
     */
    public double getZilCoinPerMinute(String coin)
    {
        double refValue = 0;

        if (coin.equals("ETH"))
        {
            refValue = eth.getZilPerMinute(this.period);
        } else
        {
            refValue = etc.getZilPerMinute(this.period);
        }

        return refValue;
    }

    class mCalcEth
    {
        String only_eth;
        String eth_without_zil;
        String eth_with_zil_in_eth;
        String zil;
        String only_eth_in_usd;
        String eth_with_zil_in_usd;
        String diff_in_usd;
        String diff_share;

        private void init()
        {
            this.only_eth = "0";
            this.eth_without_zil = "0";
            this.eth_with_zil_in_eth = "0";
            this.zil = "0";
            this.only_eth_in_usd = "0";
            this.eth_with_zil_in_usd = "0";
            this.diff_in_usd = "0";
            this.diff_share = "0";
        }


        public mCalcEth()
        {
            init();
        }

        public double getEthPerMinute(double interval)
        {
            double refValue = 0;
            refValue = libConvert.stringToDouble(this.eth_without_zil, refValue);

            // Example: eth_without_zil "1.44" with interval 24 gives 1.44 / 1440 = 0.001. With
            // interval 0 the double division yields Infinity, or NaN when the amount is also zero.
            refValue = (refValue / (interval * 60));

            return refValue;
        }

        public double getZilPerMinute(double interval)
        {
            double refValue = 0;
            refValue = libConvert.stringToDouble(this.zil, refValue);

            refValue = (refValue / (interval * 60));
            return refValue;
        }
    }

    class mCalcEtc
    {
        String only_etc;
        String etc_without_zil;
        String etc_with_zil_in_etc;
        String zil;
        String only_etc_in_usd;
        String etc_with_zil_in_usd;
        String diff_in_usd;
        String diff_share;

        private void init()
        {
            this.only_etc = "0";
            this.etc_without_zil = "0";
            this.etc_with_zil_in_etc = "0";
            this.zil = "0";
            this.only_etc_in_usd = "0";
            this.etc_with_zil_in_usd = "0";
            this.diff_in_usd = "0";
            this.diff_share = "0";
        }

        public mCalcEtc()
        {
            init();
        }

        public double getEtcPerMinute(double interval)
        {
            double refValue = 0;
            refValue = libConvert.stringToDouble(this.etc_without_zil, refValue);

            // Same arithmetic as the ETH holder, applied to etc_without_zil.
            refValue = (refValue / (interval * 60));

            return refValue;
        }

        public double getZilPerMinute(double interval)
        {
            double refValue = 0;
            refValue = libConvert.stringToDouble(this.zil, refValue);

            refValue = (refValue / (interval * 60));
            return refValue;
        }
    }
}
