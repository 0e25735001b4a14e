/*
 * Gson target for the pool's payment list. Each entry holds a transaction id, an amount and a
 * timestamp in unix seconds, and the list is sorted newest first whenever its size is read.
 */
package daldenex.poolmonitor.provider.flockpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

public class minerPayouts extends baseData
{
    ArrayList<mPayout> payments;

    private void init()
    {
        payments = new ArrayList<mPayout>();
    }

    public minerPayouts()
    {
        init();
    }

    /**
     * A null list from JSON counts as empty. The sort happens in place, so getPaymentData indexes
     * follow newest-first order only after this has been called.
     */
    public int getPaymentSize()
    {
        if(payments == null){
            return 0;
        }
        if(payments.size()>1) {
            Collections.sort(payments);
        }
        return payments.size();
    }

    public mPayout getPaymentData(int idx)
    {
        return payments.get(idx);
    }

    class mPayout implements Comparable
    {
        @Override
        public int compareTo(Object o) {
            // Subtracts this timestamp from the other one's, so newer payouts sort before older
            // ones.
            return (int)(((mPayout)o).timestamp - timestamp);
        }

        private void init()
        {
            transaction_id = "";
            amount = 0;
            timestamp = 0;
        }

        String transaction_id;
        double amount;
        long timestamp;

        public String getTxid()
        {
            return transaction_id;
        }

        public double getAmount()
        {
            return amount;
        }

        public long getTimestamp()
        {
            // Converts the stored unix seconds to milliseconds.
            return timestamp * 1000;
        }
    }
}
