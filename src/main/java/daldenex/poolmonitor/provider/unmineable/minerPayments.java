/*
 * Holds one payout-history result: a success flag, an explorer link and a list of payouts, each
 * kept with its amount as text and a timestamp. getPayoutDataCount sorts the list newest first as
 * a side effect, so call it before indexing with getPayment to get the payouts in that order.
 */
package daldenex.poolmonitor.provider.unmineable;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.Collections;

public class minerPayments extends baseData {
    boolean success;
    mData data;

    private void init() {
        success = false;
        data = new mData();
    }

    public minerPayments() {
        init();
    }

    @Override
    public boolean isValid() {
        return success;
    }

    public String getTxUrl() {
        if (data == null) return "";
        return data.explorer;
    }

    /**
     * Returns 0 when data is null. For more than one entry it also reorders the shared list in
     * place.
     */
    public int getPayoutDataCount() {
        if (data == null) return 0;
        int mcount = data.list.size();
        if (mcount > 1) {
            // Sorting relies on mPayout.compareTo, which gives descending timestamps. For example,
            // 100, 300, 200 becomes 300, 200, 100.
            Collections.sort(data.list);
        }
        return mcount;
    }

    public mPayout getPayment(int i) {
        // i must be from 0 to count minus 1, or ArrayList.get throws.
        return data.list.get(i);
    }

    class mData {
        String coin;
        String explorer;
        ArrayList<mPayout> list;

        private void init() {
            explorer = "";
            coin = "";
            list = new ArrayList<>();
        }

        public mData() {
            init();
        }
    }

    class mPayout implements Comparable {
        String amount, explorer, tx;
        long timestamp;

        @Override
        public int compareTo(Object v) {
            // The arguments are swapped, comparing the other timestamp to this one. For this 100
            // and other 200, the result is positive, so the later payout sorts first.
            return Long.compare(((mPayout) v).timestamp, timestamp);
        }

        private void init() {
            tx = "";
            amount = "0.0";
            timestamp = 0;
            explorer = "";
        }

        public long getPaidOn() {
            return timestamp;
        }

        public String getTxHash() {
            return tx;
        }

        public double getAmount() {
            // The amount is stored as text and converted on every call.
            return libConvert.stringToDouble(amount, 0);
        }

        public String getExplorer() {
            return explorer;
        }
    }
}
