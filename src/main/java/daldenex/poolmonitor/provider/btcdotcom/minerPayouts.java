/*
 * Holds a list of payouts, each a date string and an earnings string, converted on demand to epoch
 * time and a double.
 */
package daldenex.poolmonitor.provider.btcdotcom;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.Collections;

public class minerPayouts extends baseData {
    mData data;

    private void init() {
        data = new mData();
    }

    public minerPayouts() {init();}

    /**
     * Sorts the list in place as a side effect, so the indices used by getPayout follow sorted
     * order only after this has been called.
     */
    public int getTotalPayouts() {
        if (data == null) return 0;
        if (data.list == null) return 0;
        // With mPayout.compareTo this orders payouts newest first when dates are "yyyyMMdd"
        // strings, since such strings sort like the dates they hold.
        if (data.list.size() > 1) Collections.sort(data.list);
        return data.list.size();
    }

    public mPayout getPayout(int i) {
        return data.list.get(i);
    }

    class mData {
        ArrayList<mPayout> list;

        private void init() {
            list = new ArrayList<>();
        }

        public mData() {init();}
    }

    /**
     * compareTo compares the other date to this one, reversing natural order; e.g. "20240102"
     * sorts before "20240101".
     */
    class mPayout implements Comparable {
        String date;
        String earnings;

        private void init() {
            date = "";
            earnings = "0.0";
        }

        public mPayout() {init();}

        @Override
        public int compareTo(Object o) {
            mPayout comparePayout=(mPayout) o;
            return comparePayout.date.compareTo(this.date);
        }

        public long getTime() {
            return libDate.fromISO8601UTC(date, "yyyyMMdd");
        }

        /**
         * Unparsable earnings read as 0.
         */
        public double getEarnings() {
            return libConvert.stringToDouble(earnings, 0);
        }

    }
}
