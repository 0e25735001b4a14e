/*
 * A list of payout entries, each with a transaction hash, date and amount, behind a status flag
 * that starts false and is returned by isValid.
 */
package daldenex.poolmonitor.provider.nanopool;

import java.util.ArrayList;

public class minerPayouts {
    class mPayout {
        public String txHash;
        public long date;
        public double amount;

        private void init() {
            date = 0;
            txHash = "";
            amount = 0;
        }

        public mPayout() {
            init();
        }
    }

    public ArrayList<mPayout> data;
    public boolean status;

    private void init() {
        status = false;
        data = new ArrayList<>();
    }

    public minerPayouts() {
        init();
    }

    public boolean isValid() {
        return status;
    }
}
