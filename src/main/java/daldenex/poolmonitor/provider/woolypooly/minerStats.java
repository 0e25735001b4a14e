/*
 * Extends the account reply with payments, balance movements and per-mode hashrate chart points,
 * all read by apiWoolyPooly.parseStatsMiner. Lists are sorted in place when they are read:
 * getChartHashrate sorts the chosen mode's points and getMinerShareCount sorts the balance
 * movements, both ascending by the created string. Because of this, the count call must come
 * before indexed getMinerShare reads. Payment times come in seconds and are returned in
 * milliseconds, while chart and movement times are returned in seconds.
 */
package daldenex.poolmonitor.provider.woolypooly;

import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.Collections;

public class minerStats extends minerInfoShort {

    ArrayList<mPayments> payments;
    ArrayList<mBalanceMovements> balance_movements;
    mPerfomance perfomance;

    private void init() {
        payments = new ArrayList<mPayments>();
        balance_movements = new ArrayList<mBalanceMovements>();
        perfomance = new mPerfomance();
    }

    public minerStats() {
        init();
    }

    public int getPaymentSize() {
        if (payments == null)
            return 0;
        else
            return payments.size();
    }

    public mPayments getPayment(int pos) {
        return payments.get(pos);
    }

    public ArrayList<mChartHashrate> getChartHashrate(boolean blok) {
        if (blok) {
            // Sorting by the created string matches time order only because the fixed-width
            // pattern puts larger units first, so "T09:00:00" sorts before "T10:00:00".
            Collections.sort(perfomance.solo);
            return perfomance.solo;
        } else {
            Collections.sort(perfomance.pplns);
            return perfomance.pplns;
        }
    }

    public int getMinerShareCount() {
        if (balance_movements == null)
            return 0;
        // An empty list returns before sorting, and a null list counts as zero so callers never
        // index into it.
        if (balance_movements.size() == 0)
            return 0;

        Collections.sort(balance_movements);
        return balance_movements.size();
    }

    public mBalanceMovements getMinerShare(int pos) {
        return balance_movements.get(pos);
    }

    class mBalanceMovements implements Comparable {
        double amount;
        String created;

        // asc order
        @Override
        public int compareTo(Object o) {
            String compareAge = ((mBalanceMovements) o).created;

            // Plain string comparison gives ascending order; a null created on either side throws.
            return this.created.compareTo(compareAge);
        }

        private void init() {
            amount = 0.0;
            created = "";
        }

        public mBalanceMovements() {
            init();
        }

        public long getTimestamp() {
            // libDate returns milliseconds, and the division turns them into seconds for the share
            // history.
            return (libDate.fromISO8601UTC(created, apiWoolyPooly.WOOLYPOOLY_UTC_DATE_FORMAT) / 1000L);
        }

        public double getAmount() {
            return amount;
        }
    }

    class mPayments {
        long timestamp;
        String tx;
        double amount;

        private void init() {
            timestamp = 0;
            tx = "";
            amount = 0.0;
        }

        public mPayments() {
            init();
        }

        public double getAmount() {
            return amount;
        }

        public String getTxHash() {
            return tx;
        }

        public long getPaidOn() {
            // Converts seconds to milliseconds; parseStatsMiner divides the difference between two
            // payments by 1000 again to get a duration in seconds.
            return timestamp * 1000L;
        }
    }

    static class mPerfomance {
        ArrayList<mChartHashrate> pplns;
        ArrayList<mChartHashrate> solo;

        private void init() {
            pplns = new ArrayList<mChartHashrate>();
            solo = new ArrayList<mChartHashrate>();
        }

        public mPerfomance() {
            init();
        }

    }

    class mChartHashrate implements Comparable {
        double hashrate;
        String created;

        // asc order
        @Override
        public int compareTo(Object o) {
            String compareAge = ((mChartHashrate) o).created;

            return this.created.compareTo(compareAge);
        }

        private void init() {
            hashrate = 0.0;
            created = "";
        }

        public mChartHashrate() {
            init();
        }

        public long getTimestamp() {
            // The same seconds conversion as for balance movements, so chart times line up with
            // share times in curProvider.
            return (libDate.fromISO8601UTC(created, apiWoolyPooly.WOOLYPOOLY_UTC_DATE_FORMAT) / 1000L);
        }

        public double getHashrate() {
            return hashrate;
        }
    }
}
