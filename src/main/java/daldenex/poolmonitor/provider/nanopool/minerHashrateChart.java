/*
 * Holds hashrate chart points and can pad gaps between them with zero-valued points. A status flag
 * starts false and is returned by isValid. fillEmptyData depends on the list already being in
 * ascending date order, which sorting by the points' compareTo produces.
 */
package daldenex.poolmonitor.provider.nanopool;

import java.util.ArrayList;

public class minerHashrateChart {
    class mHashrateChart implements Comparable {
        long date;
        int shares;
        double hashrate;

        @Override
        public int compareTo(Object arg0) {
            mHashrateChart chart = (mHashrateChart) arg0;
            // Orders by ascending date, since the result is this date minus the other's, so 10
            // sorts before 20.
            int d1 = (int) chart.date;
            int d0 = (int) date;
            return (d0 - d1);
        }

        private void init() {
            date = 0;
            shares = 0;
            hashrate = 0;
        }

        public mHashrateChart() {
            init();
        }
    }

    public ArrayList<mHashrateChart> data;
    public boolean status;

    private void init() {
        status = false;
        data = new ArrayList<>();
    }

    public minerHashrateChart() {
        init();
    }

    public boolean isValid() {
        return status;
    }

    /* use null spaces to indicate 0 data */
    public void fillEmptyData(long nullspace) {
        // Expects a positive nullspace and ascending dates. Where two neighbours are more than
        // nullspace apart, one zero point is inserted nullspace after the earlier and becomes pre,
        // so the next pass keeps filling. For example, dates 0 and 30 with nullspace 10 become 0,
        // 10, 20, 30.
        if (data == null) return;
        int len = data.size();
        if (len <= 0) return;
        mHashrateChart pre = data.get(0);
        for (int i = 1; i < len; ++ i) {
            mHashrateChart focus = data.get(i);
            long diff = focus.date - pre.date;
            if (diff > nullspace) {
                focus = new mHashrateChart();
                focus.date = pre.date + nullspace;
                focus.shares = 0;
                focus.hashrate = 0;
                data.add(i, focus);
                // len grows with each insert, so the loop still reaches the shifted last element.
                ++ len;
            }
            pre = focus;
        }
    }
}
