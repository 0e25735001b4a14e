/*
 * Keeps a miner's payment history as a list of colon-separated strings and turns one entry at a
 * time into an mPayments record. Each getPayment call builds a new record and parses its entry
 * right then; nothing is cached. An index past the end, or an entry with fewer than four parts,
 * yields a record with the defaults of 0, "" and 0.
 */
package daldenex.poolmonitor.provider.leafpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerPayments extends baseData {
    ArrayList<String> payments;

    private void init() {
        payments = new ArrayList<>();
    }

    public minerPayments() {
        init();
    }

    public int getPaymentSize() {
        if (payments == null) return 0;
        return payments.size();
    }

    public mPayments getPayment(int index) {
        return new mPayments(payments, index);
    }

    // position counted from the end of the list
    public mPayments getPayment(int total, int position) {
        return new mPayments(payments, total - 1 - position);
    }

    class mPayments {
        double amount;
        String tx_hash;
        long paid_on;

        private void init() {
            paid_on = 0;
            tx_hash = "";
            amount = 0;
        }

        // entry format: tx_hash:amount:...:paid_on
        public mPayments(ArrayList<String> payments, int index) {
            init();

            // Only indices past the end fall back to the default record; the index must not be
            // negative when it reaches payments.get.
            if (index >= payments.size()) {
                return;
            }

            String[] mydata = payments.get(index).split(":");

            // The third part is skipped; for "abc:2.5:x:900" this gives tx_hash "abc", amount 2.5
            // and paid_on 900.
            if (mydata.length < 4) return;
            tx_hash = mydata[0];
            amount = libConvert.stringToDouble(mydata[1], 0);
            paid_on = libConvert.stringToLong(mydata[3], 0);
        }

        public double getAmount() {
            return amount;
        }

        public String getTxHash() {
            return tx_hash;
        }

        public long getPaidOn() {
            return paid_on;
        }
    }
}
