/*
 * Holds one payout record and formats its fields for display, using "~" when the paid time or
 * duration is unset. compareTo orders payouts by paidOn ascending, so sorting a list puts the
 * earliest payout first.
 */
package daldenex.poolmonitor.provider;

import daldenex.poolmonitor.cryptolib.cryptoConvert;
import daldenex.poolmonitor.lib.libDate;

public class mPayout implements Comparable
{
    public double amount;
    public String txHash;
    public long paidOn;
    public long duration;
    public String exploreUrl;


    @Override
    public int compareTo(Object o)
    {
        long compareNo = ((mPayout) o).paidOn;
        return Long.compare(this.paidOn, compareNo);
    }

    public void init()
    {
        this.amount = 0;
        this.txHash = "";
        this.paidOn = 0;
        this.exploreUrl = "";
    }

    public mPayout()
    {
        init();
    }

    /**
     * Negative durations are clamped to 0, which getDuration then shows as "~".
     */
    public void setDuration(long value)
    {
        duration = value;
        if (this.duration < 0) this.duration = 0;
    }

    public String getPaidOn()
    {
        // A paidOn of 0, the value init sets, means no payment time is known.
        if (paidOn == 0)
            return "~";

        return libDate.toDateString(paidOn, "dd MMM yyyy HH:mm");
    }

    public String getDuration()
    {
        if (duration <= 0) return "~";
        return libDate.longToStringDateFormat(duration);
    }

    public String getTxHash()
    {
        return txHash;
    }


    public String getAmountCoin()
    {

        return cryptoConvert.double2String(amount, 1e-05, 5);

    }
}
