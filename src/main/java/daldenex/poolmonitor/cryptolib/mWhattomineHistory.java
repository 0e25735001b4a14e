/*
 * Holds a labelled series of points, each with a string y value and a long t, which can be sorted
 * by t.
 */
package daldenex.poolmonitor.cryptolib;

import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.Collections;

public class mWhattomineHistory {
    String label;
    String color;
    ArrayList<mData> data;

    private void init() {
        label = "";
        color = "";
        data = new ArrayList<mData>();
    }

    public mWhattomineHistory() {
        init();
    }

    /**
     * Sorts the list in place by t on every call, so indexes passed to getData follow ascending t
     * only after this method has run.
     */
    public int getDataSize() {
        if (data == null) {
            return 0;
        }
        Collections.sort(data);
        return data.size();
    }

    public class mData implements Comparable {
        String y;
        long t;

        private void init() {
            y = "0";
            t = 0;
        }

        public mData() {
            init();
        }

        @Override
        public int compareTo(Object o) {
            // Casts without checking the type, so comparing against a non-mData object throws
            // ClassCastException.
            return Long.compare(this.t, ((mData)o).t);
        }

        public double getDataY() {
            return libConvert.stringToDouble(y, 0.0);
        }
        public long getDataT() {
            // Uses integer division, so it truncates: a t of 1999 gives 1.
            return t / 1000;
        }
    }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
     */
    public mData getData(int index) {
        return data.get(index);
    }
}
