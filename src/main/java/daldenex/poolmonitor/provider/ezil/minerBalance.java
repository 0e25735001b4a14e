package daldenex.poolmonitor.provider.ezil;

import daldenex.poolmonitor.base.baseData;

public class minerBalance extends baseData
{
    double eth;
    double etc;
    double zil;
    double eth_min_payout;
    double etc_min_payout;
    double zil_min_payout;

    private void init()
    {
        this.eth = 0;
        this.etc = 0;
        this.zil = 0;
        // These minimum payouts (0.05 ETH, 0.1 ETC, 100 ZIL) stay in effect until overwritten.
        this.eth_min_payout = 0.05;
        this.etc_min_payout = 0.1;
        this.zil_min_payout = 100;
    }

    public minerBalance()
    {
        init();
    }

    /**
     * get balance of main coin (ETH / ETC)
     *
     * @param coin
     * @return
     */
    public double getMainBalance(String coin)
    {
        double refValue = 0;

        // Only the exact, case-sensitive "ETH" returns eth. Any other string returns the ETC
        // balance. A null coin throws NullPointerException.
        if (coin.equals("ETH"))
        {
            refValue = this.eth;
        } else
        {
            refValue = this.etc;
        }

        return refValue;
    }

    /**
     * get ZIL balance
     *
     * @return
     */
    public double getZilBalance()
    {
        return this.zil;
    }

    /**
     * get minimal payout of main coin
     *
     * @param coin
     * @return
     */
    public double getMainMinPayout(String coin)
    {
        double refValue = 0;
        // Uses the same coin rule as getMainBalance.
        if (coin.equals("ETH"))
        {
            refValue = this.eth_min_payout;
        } else
        {
            refValue = this.etc_min_payout;
        }

        return refValue;
    }

    /**
     * get minimal zil payout
     *
     * @return
     */
    public double getZilMinPayout()
    {
        return this.zil_min_payout;
    }
}
