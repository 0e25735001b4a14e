/*
 * Holds a list of payouts inside a nested result, each with a transaction id, amount, timestamp
 * and duration. getDataCount returns 0 for a null result or list. getData indexes the list
 * directly, so callers should loop from 0 to getDataCount() - 1.
 */
package daldenex.poolmonitor.provider.flexpool;

import java.util.ArrayList;

public class minerPayouts {

    mResult result;

    private void init() {
        this.result = new mResult();
    }

    public minerPayouts() {
        this.init();
    }

    public int getDataCount() {
        if (this.result == null) {
            return 0;
        }

        if (this.result.data == null) {
            return 0;
        }
        return this.result.data.size();
    }

    public mData getData(int idx) {
        return this.result.data.get(idx);
    }

    public boolean isValid() {
        return true;
    }

    class mResult {
        ArrayList<mData> data;

        private void init() {
            this.data = new ArrayList<>();
        }

        public mResult() {
            this.init();
        }
    }

    class mData {
        String txid;
        double amount;
        long timestamp;
        long duration;

        private void init() {
            this.txid = "";
            this.amount = 0;
            this.timestamp = 0;
            this.duration = 0;
        }

        public String getTxid() {
            return this.txid;
        }

        public double getAmount() {
            return this.amount;
        }

        /**
         * The stored timestamp is in seconds, and the product is computed in long. For example,
         * 1600000000 becomes 1600000000000.
         */
        public long getTimestamp() {
            return this.timestamp * 1000;   // Convert to miliseconds
        }

        public long getDuration() {
            return this.duration;
        }
    }

}
