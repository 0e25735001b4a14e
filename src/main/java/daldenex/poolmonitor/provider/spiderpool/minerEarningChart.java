/*
 * Holds daily earning points in mData.dayProfitList and returns them by index in ascending dayDate
 * order. getDataCount sorts the list in place, so it must run before getDayProfit for indexes to
 * follow date order. A null data or list gives a count of 0.
 */
package daldenex.poolmonitor.provider.spiderpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

public class minerEarningChart extends baseData {
    mData data;

    private void init() {
        data = new mData();
    }

    public minerEarningChart() {
        init();
    }

    class mData {
        int total;
        ArrayList<mDayProfitList> dayProfitList;

        private void init() {
            total = 0;
            dayProfitList = new ArrayList<mDayProfitList>();
        }

        public mData() {
            init();
        }

    }

    class mDayProfitList implements Comparable {
        long dayDate;
        double dayProfit;

        @Override
        public int compareTo(Object o) {
            // Orders by dayDate ascending: dates 200 and 100 compare as 1, so the entry dated 100
            // sorts first.
            return Long.compare(dayDate, ((mDayProfitList) o).dayDate);
        }

        private void init() {
            dayDate = 0;
            dayProfit = 0;
        }

        public mDayProfitList() {
            init();
        }

        public long getTime() {
            // Divides dayDate by 1000 with integer division, so 1600000000500 becomes 1600000000.
            return dayDate / 1000L;
        }

        public double getDayProfit() {
            return dayProfit;
        }
    }

    public int getDataCount() {
        if (data == null)
            return 0;
        if (data.dayProfitList == null)
            return 0;
        if (data.dayProfitList.size() > 1) {
            Collections.sort(data.dayProfitList);
        }
        return data.dayProfitList.size();
    }


    public mDayProfitList getDayProfit(int index) {
        if (data == null)
            return new mDayProfitList();
        if (data.dayProfitList == null)
            return new mDayProfitList();
        return data.dayProfitList.get(index);
    }
}
