/*
 * Serves as the Gson target for the payouts response. getPayoutsCount sorts the payments newest
 * first in place, so it must run before getPayment to give that order.
 */
package daldenex.poolmonitor.provider.poolflare;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.Collections;

public class minerPayouts extends baseData {
    boolean status;

    class mData {
        ArrayList<mPayment> payouts;
        private void init() {
            payouts = new ArrayList<>();
        }
        public mData() { init(); }
    };
    mData data;

    class mPayment implements Comparable {
        String amount;
        long timestamp;
        String txID;

        // newest payment first
        @Override
        public int compareTo(Object o) { return (int)(((int)((mPayment)o).timestamp) - timestamp); }

        private void init() {
            amount = "0.0";
            timestamp = 0;
            txID = "";
        }
        public mPayment() { init(); }

        /**
         * The amount arrives as a string and is parsed to a double, with 0 passed as the fallback
         * value.
         */
        public double getAmount() { return libConvert.stringToDouble(amount, 0d); }
        /**
         * timestamp is in seconds and is returned in milliseconds; for example, 1000 becomes
         * 1,000,000.
         */
        public long getTime() { return timestamp * 1000; }
        public String getTx() { return txID; }
    }

    private void init() {
        data = new mData();
        status = false;
    }
    public minerPayouts() { init(); }

    // --------------------------------------------------------------------
    @Override
    public boolean isValid() {
        if(data == null) { return false; }
        return status;
    }

    public int getPayoutsCount() {
        if(data == null) { return 0; }
        if(data.payouts == null) { return 0; }

        // The sort happens here, in place, so this call sets the order that getPayment sees.
        if(data.payouts.size() > 1) {
            Collections.sort(data.payouts);
        }

        return data.payouts.size();
    }
    /**
     * Indexes into the order left by the last getPayoutsCount call.
     */
    public mPayment getPayment(int i) { return data.payouts.get(i); }
}
