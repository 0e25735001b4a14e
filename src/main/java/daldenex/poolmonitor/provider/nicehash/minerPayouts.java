/*
 * Gson model of the withdrawals response: a list of payouts, each with an id, a creation time and
 * an amount stored as a string, read by index. compareTo orders payouts by creation time, newest
 * first.
 */
package daldenex.poolmonitor.provider.nicehash;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerPayouts extends baseData {
    ArrayList<mPayout> list;

    private void init() {
        list = new ArrayList<mPayout>();
    }

    public minerPayouts() {
        init();
    }

    public int getPayoutsSize() {
        if (list==null) return 0;
        return list.size();
    }

    /**
     * No bounds or null check; the caller keeps the index below getPayoutsSize.
     */
    public mPayout getPayout(int idx) {
        return list.get(idx);
    }
    class mPayout implements Comparable {
        String id;
        long created;
        String amount;
        void init() {
            id="";
            created=0;
            amount="0.0";
        }
        public mPayout() {init();}

        public double getAmount() {
            return libConvert.stringToDouble(amount, 0);
        }

        public long getCreated() {
            return created;
        }

        // newest first
        @Override
        public int compareTo(Object o) {
            mPayout payout2 = (mPayout)o;
            // The arguments are swapped: comparing created 200 with 100 returns a negative value,
            // so 200 sorts first.
            return Long.compare(payout2.created, this.created);
        }
    }
}
