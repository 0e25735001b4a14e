/*
 * Decodes a payments list in which each payment maps wallet addresses to amounts, and extracts the
 * payments that include one address. getPaymentsData builds new entries holding only that
 * address's amount, time and transaction id. It then sorts them newest first through
 * mPayments.compareTo.
 */
package daldenex.poolmonitor.provider.minerpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class minerPayouts extends baseData {

    ArrayList<mPayments> payments;

    private void init() {
        payments = new ArrayList<>();
    }

    public minerPayouts() {
        init();
    }

    public ArrayList<mPayments> getPaymentsData(String address) {
        if (payments == null) return new ArrayList<>();

        ArrayList<mPayments> result = new ArrayList<>();
        for(int x = 0; x < payments.size(); x++) {
            mPayments curItem = payments.get(x);
            // A payment without this address gives null from the map and is skipped. Duplicate
            // payments in the source list are kept as separate entries.
            Double curAmount = curItem.amounts.get(address);
            if (curAmount != null) {
                mPayments payItem = new mPayments();
                payItem.paid = curAmount;
                payItem.time = curItem.getTimestamp();
                payItem.txid = curItem.getTx();

                result.add(payItem);
            }
        }

        if (result.size() > 0) Collections.sort(result); // Sort
        return result;
    }

    class mPayments implements Comparable {
        double paid;
        long time;
        String txid;
        /**
         * Read only on entries from the decoded list; the copies made by getPaymentsData leave it
         * empty.
         */
        HashMap<String, Double> amounts;

        // This is sorting payout from bigger timestamp to lower timestamp
        public int compareTo(Object o) {
            long compareTime = ((mPayments) o).time;
            // For example, this.time 100 against o.time 200 gives Long.compare(200, 100) = 1,
            // which places 100 after 200.
            return Long.compare(compareTime, time);
        }

        private void init() {
            paid = 0;
            time = 0;
            txid = "";
            amounts = new HashMap<>();
        }

        public mPayments() {
            init();
        }

        public String getTx() {
            return txid;
        }

        public double getAmount() {
            return paid;
        }

        public long getTimestamp() {
            return time;
        }

    }
}
