/*
 * Holds payout lists per coin, one each for ETH, ETC and ZIL, where each entry has an amount, a
 * transaction hash and a confirmation time string. The *1 methods take a coin string: exact "ETH"
 * picks eth and anything else picks etc. The *2 methods work on the zil list.
 */
package daldenex.poolmonitor.provider.ezil;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;

public class minerPayouts extends baseData
{
    ArrayList<mPayout> eth;
    ArrayList<mPayout> etc;
    ArrayList<mPayout> zil;

    private void init()
    {
        this.eth = new ArrayList<>();
        this.etc = new ArrayList<>();
        this.zil = new ArrayList<>();
    }

    public minerPayouts()
    {
        init();
    }

    /**
     * Returns 0 for a null list; a null coin throws NullPointerException.
     */
    public int getCoinSize1(String coin)
    {
        int refValue = 0;
        if (coin.equals("ETH"))
        {
            if (this.eth == null)
            {
                return refValue;
            }

            refValue = this.eth.size();
        } else
        {
            if (this.etc == null)
            {
                return refValue;
            }

            refValue = this.etc.size();
        }

        return refValue;
    }

    public int getCoinSize2()
    {
        int refValue = 0;

        if (this.zil == null)
        {
            return refValue;
        }

        refValue = this.zil.size();
        return refValue;
    }

    public ArrayList<mPayout> getDataPayouts1(String coin)
    {
        // Returns the stored list itself, so changes made by a caller alter this object; the
        // result is null if the chosen list is null.
        ArrayList<mPayout> refValue = null;

        if (coin.equals("ETH"))
        {
            refValue = this.eth;
        } else
        {
            refValue = this.etc;
        }

        return refValue;
    }

    public mPayout getDataPayouts2(int index)
    {
        // Has no null check, and throws IndexOutOfBoundsException unless 0 <= index <
        // getCoinSize2().
        return zil.get(index);
    }

    class mPayout
    {
        double amount;
        String tx_hash;
        String confirmed_at;

        private void init()
        {
            this.amount = 0;
            this.tx_hash = "";
            this.confirmed_at = "";
        }

        public mPayout()
        {
            init();
        }

        public double getAmount()
        {
            return this.amount;
        }

        public long getCreateAt()
        {
            long refValue = 0;
            // Returns the parsed value as is, without the division by 1000 that
            // mMinerChart.getTimestamp applies.
            refValue = libDate.fromISO8601UTC(this.confirmed_at, apiEzil.EZIL_UTC_DATE_FORMAT);
            return refValue;
        }

        public String getTxHash()
        {
            return this.tx_hash;
        }
    }

}
