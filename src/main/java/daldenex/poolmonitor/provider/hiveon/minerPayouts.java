/*
 * Keeps a list of payouts, each with an amount, a creation time and a tx hash, and exposes them by
 * index with a count.
 */
package daldenex.poolmonitor.provider.hiveon;

import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;

public class minerPayouts {
    class mItems {
        //{"amount":0.0001,"createdAt":"2021-11-25T12:11:43.062Z","txHash":"xxx"}
        private double amount;
        private String createdAt;
        private String txHash;


        public mItems() {
            init();
        }

        private void init() {
            amount = 0;
            createdAt = "";
            txHash = "";
        }

        public double getAmount() {
            return amount;
        }

        public long getCreateAt() {
            // This pattern includes milliseconds, unlike the whole-second pattern used by the
            // other hiveon types.
            return libDate.fromISO8601UTC(createdAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        }

        public String getTxHash() {
            return txHash;
        }
    }

    private ArrayList<mItems> items;

    private void init() {
        items = new ArrayList<>();
    }

    public minerPayouts() {
        init();
    }

    public boolean isValid() {
        return true;
    }

    public mItems getData(int index) {
        // An index at or past the end returns null, while a negative index reaches ArrayList.get
        // and throws.
        if (index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    public int getDataCount() {
        // Returns 0 for a null list, so a loop up to this count makes no getData calls.
        if(items==null) return 0;
        return items.size();
    }
}
