/*
 * Holds one worker's hashrate history for cruxpool as an mData list of mHistory points, each with
 * averaged, current and reported rates, a share count and a timestamp. The list starts empty.
 * sortData orders it in place through mHistory.compareTo on timestamps, and callers read it by
 * index with getDataCount and getData, so sortData has to run before indexed reads whenever the
 * order matters.
 */
package daldenex.poolmonitor.provider.cruxpool;

import java.util.ArrayList;
import java.util.Collections;

public class workerHistory {
    boolean status;
    class mHistory implements Comparable {
        double avg;
        double current;
        double reported;
        int shares;
        long timestamp;

        public double getAvg() { return avg; }

        public double getCurrent() { return current; }

        public double getReported() { return reported; }

        public int getShares() { return shares; }

        /**
         * Returned unscaled, unlike the timestamp getters in minerInfo, minerPayments and
         * minerStats of this package.
         */
        public long getTimestamp() { return timestamp; }

        @Override public int compareTo(Object o) {
            mHistory a = (mHistory)o;
            return (int)(timestamp - (int)a.timestamp);
        }

        private void init() {
            avg = 0;
            current = 0;
            reported = 0;
            shares = 0;
            timestamp = 0;
        }

        public mHistory() { init(); }
    }

    class mData {
        ArrayList<mHistory> history;

        public int getDataCount() {
            if(history == null)
                return 0;
            return history.size();
        }

        private void init() {
            history = new ArrayList<>();
        }

        public mData() { init(); }
    }
    mData data;
    private void init() {
        status = true;
        data = new mData();
    }

    public boolean isValid() { return status; }

    public void sortData() {
        // A null history list is skipped rather than handed to Collections.sort.
        if(data.history == null)
            return;
        Collections.sort(data.history);
    }

    public int getDataCount() { return data.getDataCount(); }

    public mHistory getData(int idx) { return data.history.get(idx); }

    public workerHistory() { init(); }
}
