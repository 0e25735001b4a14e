/*
 * V2 layout of the payout list, where the result also carries totalItems and totalPages. Each
 * entry stores hash and value, which getTxid and getAmount return under the names used by
 * minerPayouts. Counting is null-safe, but getData is not bounds-checked and expects an index
 * below getDataCount().
 */
package daldenex.poolmonitor.provider.flexpool;

import java.util.ArrayList;

public class minerPayoutsV2 {

    mResult result;

    private void init() {
        this.result = new mResult();
    }

    public minerPayoutsV2() {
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
        /**
         * totalItems and totalPages default to 0 and have no getter here.
         */
        int totalItems;
        int totalPages;
        ArrayList<mData> data;

        private void init() {
            this.totalItems = 0;
            this.totalPages = 0;
            this.data = new ArrayList<>();
        }

        public mResult() {
            this.init();
        }
    }

    class mData {
        String hash;
        double value;
        long timestamp;
        long duration;

        private void init() {
            this.hash = "";
            this.value = 0;
            this.timestamp = 0;
            this.duration = 0;
        }

        public String getTxid() {
            return this.hash;
        }

        public double getAmount() {
            return this.value;
        }

        /**
         * Seconds are multiplied by 1000 in long arithmetic, so 1600000000 gives 1600000000000.
         */
        public long getTimestamp() {
            return this.timestamp * 1000;   // Convert to miliseconds
        }

        public long getDuration() {
            return this.duration;
        }
    }

}
