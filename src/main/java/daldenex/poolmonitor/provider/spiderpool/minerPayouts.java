/*
 * Holds a payout list in mData.list, whose mPayout entries give a transaction id, an amount parsed
 * from text and a raw payment date. getDataCount sorts the list newest first in place. getPayment
 * then reads data.list directly, so data and its list must be non-null and the index must be below
 * getDataCount.
 */
package daldenex.poolmonitor.provider.spiderpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.Collections;

public class minerPayouts extends baseData {
    mData data;

    private void init() {
        data = new mData();
    }

    public minerPayouts() {
        init();
    }

    class mPayout implements Comparable {
        long paymentDate;
        String userRealPaymentMoney;
        String txId;

        @Override
        public int compareTo(Object o) {
            // The arguments are swapped to sort in descending order. For dates 200 and 100,
            // comparing 200 against 100 returns -1, so 200 comes first.
            return Long.compare(((mPayout) o).paymentDate, paymentDate);
        }

        private void init() {
            paymentDate = 0;
            userRealPaymentMoney = "0.0";
            txId = "";
        }

        public mPayout() {
            init();
        }

        public String getTx() {
            return txId;
        }

        public double getAmount() {
            return libConvert.stringToDouble(userRealPaymentMoney, 0.0);
        }

        public long getTimestamp() {
            // Returns paymentDate as stored, with no unit conversion.
            return paymentDate;
        }
    }


    class mData {
        ArrayList<mPayout> list;
        int total;

        private void init() {
            list = new ArrayList<mPayout>();
            total = 0;
        }

        public mData() {
            init();
        }

    }

    /**
     * Sorts the list by paymentDate descending (newest first, as parseMinerPayout expects) as a
     * side effect. Call this before getPayment so indexes follow payment order.
     */
    public int getDataCount() {
        if (data == null)
            return 0;
        if (data.list == null)
            return 0;
        if (data.list.size() > 1) {
            Collections.sort(data.list);
        }
        return data.list.size();
    }


    public mPayout getPayment(int index) {
        return data.list.get(index);
    }
}
