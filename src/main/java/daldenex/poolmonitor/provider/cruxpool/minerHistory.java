/*
 * Gson target for the miner's one-day history, holding a status flag and a data object with a list
 * of timestamped samples. Callers sort the samples and then read them by index. A history list
 * missing from the JSON is treated as empty by getDataCount and sortData, though getData would
 * still index into it.
 */
package daldenex.poolmonitor.provider.cruxpool;

import java.util.ArrayList;
import java.util.Collections;

public class minerHistory
{
    /**
     * Defaults to true, so a body without a status field still counts as valid.
     */
    boolean status = true;
    minerHistory.mData data;

    class mData {
        ArrayList<mHistory> history;

        private void init() {
            history = new ArrayList<>();
        }
        public mData() {
            init();
        }

        public int getDataCount() {
            if (history == null)
                return 0;
            return history.size();
        }
    }

    class mHistory implements Comparable {
        double amount,avg,reported,hashes;
        int shares;
        long timestamp;

        private void init() {
            amount = avg = reported = 0;
            shares = 0;
            timestamp = 0;
            hashes = 0;
        }
        public mHistory() {
            init();
        }

        /**
         * Compares by timestamp difference, which gives sortData an ascending, oldest-first order.
         */
        @Override public int compareTo(Object obj) {
            int other = (int)((minerHistory.mHistory)obj).timestamp;
            return (int)(timestamp - other);
        }
        public double getAmount() {
            return amount;
        }
        public double getAvg() {
            return avg;
        }
        public double getReported() {
            return reported;
        }
        //hashes over a 15 minute window, per second
        public double getHashes() {
            // Example: 45,000 hashes over the 900-second window give 50 hashes per second.
            return hashes / 900D;
        }
        public int getShares() {
            return shares;
        }
        public long getTimestamp() {
            return timestamp;
        }
    }

    private void init() {
        status = true;
        data = new minerHistory.mData();
    }
    public minerHistory() {
        init();
    }

    public boolean isValid() {
        return status;
    }
    public void sortData() {
        if (data.history == null) return;
        Collections.sort(data.history);
    }
    public int getDataCount() {
        return data.getDataCount();
    }
    public minerHistory.mHistory getData(int index) {
        return data.history.get(index);
    }
}
