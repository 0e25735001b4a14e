/*
 * Gson target for the payments response. Gson fills results with one mResults per payout, and
 * getPayoutList hands them to apiAionpool sorted newest first. Each entry keeps its amount in raw
 * units, its transaction data and its creation time as a string, which getCreate turns into
 * milliseconds.
 */
package daldenex.poolmonitor.provider.aionpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.Collections;

public class minerPayouts extends baseData {

    ArrayList<mResults> results;

    private void init() {

        results = new ArrayList<>();
    }

    public minerPayouts() {
        super();
        init();
    }

    /**
     * Returns an empty list if Gson set results to null. Otherwise it sorts the list in place and
     * returns that same list.
     */
    ArrayList<mResults> getPayoutList() {

        if (results == null) return new ArrayList<>();
        if (results.size() > 1)
            Collections.sort(results);

        return results;
    }

    class mResults implements Comparable {

        private double amount;
        private String created;
        private String transactionConfirmationData;

        private void init() {

            amount = 0;
            created = "";
            transactionConfirmationData = "";
        }

        public mResults() {
            super();
            init();
        }

        public double getAmount() {
            return amount;
        }

        public long getCreate() {

            return libDate.fromISO8601UTC(created, apiAionpool.AIONPOOL_WORKER_UTC_DATE_FORMAT);
        }

        public String getTxHash() {
            return transactionConfirmationData;
        }


        // newest payout first
        @Override
        public int compareTo(Object o) {
            mResults t = (mResults) o;

            // Reverse string comparison, so a later stamp sorts first when both share the same
            // format.
            return t.created.compareTo(created);
        }
    }
}
