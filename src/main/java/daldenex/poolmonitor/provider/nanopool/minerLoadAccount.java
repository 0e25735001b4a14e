/*
 * Keeps account figures in one data object: user parameters, averaged hashrates over several
 * windows, and a private share-rate history list. init builds all of these, so none is null.
 * getShareLastHistoryDate reads from the history, and isValid returns a status flag that starts
 * false.
 */
package daldenex.poolmonitor.provider.nanopool;

import java.util.ArrayList;

public class minerLoadAccount {
    class mUserParams {
        public double min_payout;
        public double hashrate;
        public double balance;
        public double balance_unconfirmed;
        public double reported;
        public int w_count;

        private void init() {
            min_payout = 0;
            hashrate = 0;
            balance = 0;
            balance_unconfirmed = 0;
            reported = 0;
            w_count = 0;
        }

        public mUserParams() {
            init();
        }
    }

    class mAvgHashRate {
        public double h24;
        public double h12;
        public double h6;
        public double h3;
        public double h1;

        private void init() {
            h24 = 0;
            h12 = 0;
            h6 = 0;
            h3 = 0;
            h1 = 0;
        }

        public mAvgHashRate() {
            init();
        }
    }

    class mShareRateHistory {
        public long hour;
        /**
         * sum is stored as a string, starting empty.
         */
        public String sum;

        private void init() {
            hour = 0;
            sum = "";
        }

        public mShareRateHistory() {
            init();
        }
    }

    class mData {
        public mUserParams userParams;
        public mAvgHashRate avgHashRate;
        /**
         * Private, so outside this class the list is reached only through getShareLastHistoryDate.
         */
        private ArrayList<mShareRateHistory> shareRateHistory;

        private void init() {
            userParams = new mUserParams();
            avgHashRate = new mAvgHashRate();
            shareRateHistory = new ArrayList<>();
        }

        public mData() {
            init();
        }
    }

    public mData data;
    public boolean status;

    private void init() {
        status = false;
        data = new mData();
    }

    public minerLoadAccount() {
        init();
    }

    public boolean isValid() {
        return status;
    }

    public long getShareLastHistoryDate() {
        // Returns 0 for an empty history; otherwise it reads only the first entry, not the largest
        // hour.
        if (data.shareRateHistory.size() <= 0) return 0;
        mShareRateHistory history = data.shareRateHistory.get(0);
        // Multiplies hour by 3,600,000 in long arithmetic, since hour is long, so hour 2 gives
        // 7,200,000.
        return (history.hour * 60 * 60 * 1000);
    }
}
