/*
 * Holds a minerall payouts response: a count and a list of payouts, each with an amount, a
 * transaction id and a time string. Reading the count sorts the list newest first, which is the
 * order getPayout indexes rely on.
 */
package daldenex.poolmonitor.provider.minerall;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.Collections;

public class minerPayout extends baseData {
    int count;
    ArrayList <mPayout> results;
    private void init () {
        count = 0;
        results = new ArrayList<mPayout>();
    }
    public minerPayout () {
        init ();
    }

    public int getPayoutsCount () {
        // A null list reports 0; otherwise the list is sorted in place on every call, before its
        // size is returned.
        if (results == null) return 0;
        if (results.size() > 1) Collections.sort(results);
        return results.size();
    }

    public mPayout getPayout (int id) {
        return results.get(id);
    }

    class mPayout implements Comparable {
        String amount;
        String blockchain_transaction_id;
        String time;

        private void init () {
            amount = "0.0";
            blockchain_transaction_id = "";
            time = "";
        }
        public mPayout () {
            init ();
        }

        public double getAmount () {
            return libConvert.stringToDouble(amount, 0);
        }
        public String getTxHash () {
            return blockchain_transaction_id;
        }
        public long getCreated () {
            // Parsed milliseconds minus MINERALL_TIME_DELTA (seven hours); the difference between
            // two payouts is unchanged by this shift.
            return (libDate.fromISO8601UTC(time, apiMinerall.MINERALL_DATE_FORMAT) - apiMinerall.MINERALL_TIME_DELTA);
        }

        @Override
        public int compareTo(Object obj) {
            mPayout b = (mPayout) obj;
            // Compares b's time against this one's, so later time strings sort first.
            return b.time.compareTo(time);
        }
    }
}
