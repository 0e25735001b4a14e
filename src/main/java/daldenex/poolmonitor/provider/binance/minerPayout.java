/*
 * Models a payout-list JSON response as a code plus data holding account profit records, and
 * returns the records for one coin. getPayoutsData sorts the stored records newest first in place,
 * then copies those whose coin name matches the key, ignoring case, into a new list.
 */
package daldenex.poolmonitor.provider.binance;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

public class minerPayout extends baseData {

    class mAccountProfits implements Comparable {
        String coinName = "";
        long time = 0;
        double profitAmount = 0;

        // Newest payouts first
        @Override
        public int compareTo(Object compart) {
            // Comparing the other time against this one reverses the natural order, so times 5 and
            // 9 sort as 9, 5.
            long compareQuality = ((mAccountProfits) compart).time;
            return Long.compare(compareQuality, this.time);
        }

        private void init() {
            coinName = "";
            time = 0;
            profitAmount = 0;
        }

        public mAccountProfits() {
            init();
        }

        public boolean isReward(String coinKey) {
            if (coinName.equalsIgnoreCase(coinKey)) return true;
            return false;
        }

        public long getTime() {
            return time;
        }

        public double getProfitAmount() {
            return profitAmount;
        }

    }

    class mData {
        ArrayList<mAccountProfits> accountProfits;

        private void init() {
            accountProfits = new ArrayList<>();
        }

        public mData() {
            init();
        }

    }

    int code = 0;
    mData data;

    private void init() {
        code = 0;
        data = new mData();
    }

    public minerPayout() {
        init();
    }

    /**
     * A null data object or an empty list yields a new empty list. Otherwise the stored list
     * itself is reordered, so later readers also see it newest first.
     */
    public ArrayList<mAccountProfits> getPayoutsData(String coinKey) {
        if(data == null) return new ArrayList<>();
        if(data.accountProfits.size() <= 0) return new ArrayList<>();
        int a;

        Collections.sort(data.accountProfits);
        ArrayList<mAccountProfits> listData = new ArrayList<>();
        for(a=0;a<data.accountProfits.size();a++) {
            mAccountProfits item = data.accountProfits.get(a);
            if(item.isReward(coinKey)) listData.add(item);
        }
        return listData;
    }
}
