/*
 * Holds a cruxpool payment list: isValid reads a status flag that init sets true, and indexed
 * reads go through getDataCount and getData into the mData payment list, which the constructor
 * creates empty.
 */
package daldenex.poolmonitor.provider.cruxpool;

import java.util.ArrayList;

public class minerPayments {
    boolean status;

    class mPayment {
        double amount;
        long timestamp;
        String tx;

        public double getAmount() { return amount; }
        /**
         * Scaled by 1000 on read, as the other timestamp getters in this package are.
         */
        public long getTimestamp() { return timestamp * 1000; }
        public String getTx() { return tx; }

        private void init() {
            amount = 0;
            timestamp = 0;
            tx = "";
        }

        public mPayment() { init(); }
    }

    class mData {
        ArrayList<mPayment> payments;

        public int getDataCount() {
            if(payments == null)
                return 0;
            return payments.size();
        }
        private void init() {
            payments = new ArrayList<>();
        }

        public mData() { init(); }
    }
    mData data;
    private void init() {
        status = true;
        data = new mData();
    }

    public boolean isValid() { return status; }

    public int getDataCount() { return data.getDataCount(); }

    /**
     * idx must lie in 0 to getDataCount() - 1, or ArrayList.get throws IndexOutOfBoundsException.
     */
    public mPayment getData(int idx) { return data.payments.get(idx); }

    public minerPayments() { init(); }
}
