/*
 * Holds a payout list response made of a status code and mData entries, each giving an amount, a
 * payout id chosen per coin and a parsed time. init sets code to 200 and an empty list, so a new
 * instance is valid and holds no entries. getData returns null at or past the list size, so
 * getDataCount bounds any loop.
 */
package daldenex.poolmonitor.provider.sparkpool;

import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;

public class minerPayouts {
    public int code;
    public ArrayList<mData> data;

    private void init() {
        code = 200;
        data = new ArrayList<mData>();
    }

    public minerPayouts() {
        init();
    }


    class mData {
        double amount;
        String transactionId;
        public String kernelId;
        String time;

        private void init() {
            amount = 0;
            transactionId = "";
            kernelId = "";
            time = "";
        }

        public mData() {
            init();
        }

        public double getAmount() {
            return amount;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public String getKernelId() {
            return kernelId;
        }

        // BEAM payouts are identified by kernel id, all others by transaction id
        public String getPayoutHash(String CoinSymbol) {
            switch (CoinSymbol) {
                case "BEAM":
                    return getKernelId();
                case "ETH":
                    return getTransactionId();
            }
            return getTransactionId();
        }

        public long getTransactionTime() {
            // Parses time with the payout date format from apiSparkpool and returns the result
            // unscaled, unlike workerDetails.getTime, which divides it by 1000.
            return libDate.fromISO8601UTC(time, apiSparkpool.SPARKPOOL_UTC_PAYOUT_DATE_FORMAT);
        }

    }


    public boolean isValid() {
        if (code == 200)
            return true;
        return false;
    }

    /**
     * An index equal to the size, such as 3 on a 3-entry list, returns null instead of throwing.
     */
    public mData getData(int index) {
        if (index < data.size())
            return data.get(index);
        return null;
    }

    public int getDataCount() {
        if (data == null)
            return 0;
        return data.size();
    }
}
