/*
 * Keeps a page of payout records as raw colon-separated strings and parses one on request.
 * getPayment builds a new mPayments from the shared payments list and an index on each call, so
 * nothing is cached. isValid always reports true.
 */
package daldenex.poolmonitor.provider.minexmr;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerPayouts {
    class mPayments {
        long paid_on;
        String tx_hash;
        double amount;

        private void init() {
            paid_on = 0;
            tx_hash = "";
            amount = 0;
        }

        public mPayments(ArrayList<String> payments, int i) {
            init();

            // An index past the end, or fewer than three parts, leaves the zeroed defaults from
            // init. For example, "1500:ab:0.25" gives paid_on 1500, tx_hash "ab" and amount 0.25,
            // and any fourth part is ignored.
            if (i >= payments.size()) return;
            String[] sp = payments.get(i).split(":");
            if (sp.length < 3) return;

            paid_on = libConvert.stringToLong(sp[0], 0);
            tx_hash = sp[1];
            amount = libConvert.stringToDouble(sp[2], 0);
        }

        public double getAmount() {
            return amount;
        }

        public String getTxHash() {
            return tx_hash;
        }

        public long getPaidOn() {
            // Scaled by 1000, so a paid_on of 1500 returns 1500000.
            return paid_on * 1000;
        }
    }

    public ArrayList<String> payments;
    public int total;
    public int page;

    private void init() {
        total = 0;
        page = 0;
        payments = new ArrayList<>();
    }

    public mPayments getPayment(int id) {
        return new mPayments(payments, id);
    }

    public minerPayouts() {
        init();
    }

    public boolean isValid() {
        return true;
    }
}
