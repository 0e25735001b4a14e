/*
 * Holds a list of hashrate samples that stay as strings until read. sortData orders the samples in
 * place by timestamp text.
 */
package daldenex.poolmonitor.provider.hiveon;

import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.Collections;

public class minerHashrates {
    private ArrayList<mItem> items;

    private void init() {
        items = new ArrayList<>();
    }

    public minerHashrates() {
        init();
    }

    public boolean isValid() {
        // Always true, whatever the list holds.
        return true;
    }

    public int getItemSize() {
        // Returns 0 for a null list. Callers loop up to this size and pass indexes to getItem.
        if (items == null) return 0;
        return items.size();
    }

    public mItem getItem(int index) {
        // Uses ArrayList.get, so an index outside 0..size-1 throws IndexOutOfBoundsException.
        return items.get(index);
    }

    public void sortData() {
        // Sorts the shared list in place, which changes what getItem returns for each index
        // afterwards.
        Collections.sort(items);
    }

    static class mItem implements Comparable {
        private String hashrate;
        private String meanHashrate;
        private String reportedHashrate;
        private String timestamp;

        private void init() {
            hashrate = "0";
            meanHashrate = "0";
            reportedHashrate = "0";
            timestamp = "0";
        }

        public mItem() {
            init();
        }

        public long getTimestamp() {
            // The default timestamp "0" does not fit the pattern. What that returns depends on
            // libDate.
            return libDate.fromISO8601UTC(timestamp, "yyyy-MM-dd'T'HH:mm:ss'Z'");
        }

        public double getCurrentHashrate() {
            return libConvert.stringToDouble(hashrate, 0);
        }

        public double getReportedHashrate() {
            return libConvert.stringToDouble(reportedHashrate, 0);
        }

        public double getAverageHashrate() {
            return libConvert.stringToDouble(meanHashrate, 0);
        }

        @Override
        public int compareTo(Object o) {
            // Compares timestamp strings as text, which orders same-format timestamps by time.
            String b = ((mItem) o).timestamp;
            return this.timestamp.compareTo(b);
        }
    }
}
