/*
 * Holds a payout list and its total amount under one data object. getDataCount counts the items
 * and, when there are two or more, sorts them in place with the greatest confirmation string
 * first. It must run before getPayout if the indexes are to follow that order.
 */
package daldenex.poolmonitor.provider.ezil;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.Collections;

public class minerPayoutsV1 extends baseData
{
    mData data;

    private void init()
    {
        this.data = new mData();
    }

    public minerPayoutsV1()
    {
        init();
    }

    public int getDataCount()
    {
        int refValue = 0;

        if (this.data == null)
        {
            return refValue;
        }

        if (this.data.items == null)
        {
            return refValue;
        }

        refValue = this.data.items.size();

        // A list of 0 or 1 items is already in order, so the sort is skipped.
        if (refValue > 1)
        {
            Collections.sort(this.data.items);
        }

        return refValue;
    }

    public mPayoutV1 getPayout(int index)
    {
        // Has no null checks: a null data or items throws NullPointerException, and an index
        // outside 0..size-1 throws IndexOutOfBoundsException.
        return this.data.items.get(index);
    }

    public double getTotalAmount()
    {
        double refValue = 0;

        if (this.data == null)
        {
            return refValue;
        }

        refValue = this.data.total_amount;
        return refValue;
    }

    class mPayoutV1 implements Comparable
    {
        double amount;
        String tx_hash;
        String confirmed_at;

        @Override
        public int compareTo(Object o)
        {
            mPayoutV1 that = (mPayoutV1) o;
            // Comparing that to this reverses the natural order, so the greater confirmed_at
            // string sorts first.
            return that.confirmed_at.compareTo(this.confirmed_at);
        }

        private void init()
        {
            this.amount = 0;
            this.tx_hash = "";
            this.confirmed_at = "";
        }

        public mPayoutV1()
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
            refValue = libDate.fromISO8601UTC(this.confirmed_at, apiEzil.EZIL_UTC_DATE_FORMAT);
            return refValue;
        }

        public String getTxHash()
        {
            return this.tx_hash;
        }
    }

    class mData
    {
        ArrayList<mPayoutV1> items;
        double total_amount;

        private void init()
        {
            this.items = new ArrayList<mPayoutV1>();
            this.total_amount = 0;
        }

        public mData()
        {
            init();
        }
    }
}
