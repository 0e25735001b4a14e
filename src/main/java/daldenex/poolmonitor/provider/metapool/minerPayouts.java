/*
 * Holds a miner's payment records for the metapool provider: a list of payments, each with an
 * amount, a hash and a time. The list is sorted newest first whenever its size is asked for, and
 * it is handed out as the list itself.
 */
package daldenex.poolmonitor.provider.metapool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

public class minerPayouts extends baseData {
    ArrayList<mPayments> transactions;
    private void init () {
        transactions = new ArrayList<mPayments> ();
    }
    public minerPayouts () {
        init ();
    }

    /**
     * Sorting is a side effect here, so callers that read getPaymentsData afterwards see the
     * entries newest first; a null list reports 0 and is left unsorted.
     */
    public int getMinerTotalTransactions () {
        if (transactions == null) return 0;
        if (transactions.size() > 1) Collections.sort (transactions);
        return transactions.size();
    }

    public ArrayList<mPayments> getPaymentsData () {
        return transactions;
    }

    class mPayments implements Comparable {
        double amount;
        String hash;
        long date;
        private void init () {
            date = 0;
            hash = "";
            amount = 0;
        }
        public mPayments () {
            init ();
        }

        public String getHash () { return hash; }
        public double getAmount () { return amount; }
        public long getTimestamp () { return date; }


        @Override
        public int compareTo(Object o) {
            mPayments b = (mPayments) o;
            // The arguments are swapped so that larger dates sort first; for example, dates 200
            // and 100 end up in the order 200, 100.
            return Long.compare(b.date, this.date);
        }
    }
}
