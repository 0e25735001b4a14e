/*
 * Holds timestamped worker-count samples that sortData orders in place by timestamp text.
 */
package daldenex.poolmonitor.provider.hiveon;

import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.Collections;

public class minerWorkersCount {
//    "items": [
//    {
//        "count": "1",
//            "timestamp": "2021-12-06T19:19:23Z"
//    },

    class mItem implements Comparable {
        private String count;
        private String timestamp;

        /**
         * mItem declares no constructor, so this init() is not run when an item is created, and
         * count and timestamp start as null unless set from outside.
         */
        private void init() {
            count = "0";
            timestamp = "0";
        }

        public int getWorkerCount() {
            // Parses count with fallback 0 passed to libConvert.
            return libConvert.stringToInt(count, 0);
        }

        public long getTimestamp() {
            return libDate.fromISO8601UTC(timestamp, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }

        @Override
        public int compareTo(Object o) {
            // A null timestamp on either side is replaced by "0", so the string comparison never
            // meets null. "0" sorts before any timestamp that starts with 1 through 9.
            String a = this.timestamp == null ? "0" : this.timestamp;
            String b = ((mItem) o).timestamp;
            if (b == null) b = "0";
            return a.compareTo(b);
        }
    }

    private ArrayList<mItem> items;

    private void init() {
        items = new ArrayList<>();
    }

    public minerWorkersCount() {
        init();
    }

    public boolean isValid() {
        return true;
    }

    public int getItemSize() {
        if (items == null) return 0;
        return items.size();
    }

    public mItem getItem(int index) {
        // Throws IndexOutOfBoundsException outside 0..getItemSize()-1.
        return items.get(index);
    }

    public void sortData() {
        Collections.sort(items);
    }
}
