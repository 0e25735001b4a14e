/*
 * Holds a miner's payout records and offers a count and indexed access in stored order, with no
 * sorting. Each mPayout exposes its amount, header hash and payout date, parsed with the shared
 * harvest date format.
 */
package daldenex.poolmonitor.provider.spacepool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;

public class minerTransactions extends baseData {
    //Data

    ArrayList<mPayout> results;

    //Constructor(s)

    private void init() {
        this.results = new ArrayList<>();
    }

    public minerTransactions() {
        this.init();
    }

    //Local Properties
    public int getPaymentSize() {
        // A null list reports zero payouts, so a loop bounded by this count never calls getPayout.
        if (this.results == null) return 0;
        return this.results.size();
    }

    public mPayout getPayout(int index) {
        return this.results.get(index);
    }

    class mPayout {
        //Data

        String  headerHash;
        String  payoutDate;
        double  payoutBalanceInXCH;

        //Constructor(s)

        private void init() {

            this.headerHash             = "";
            this.payoutDate             = "";
            this.payoutBalanceInXCH     = 0;

        }

        public mPayout() {
            this.init();
        }

        public double getAmount() { return this.payoutBalanceInXCH; }
        public String getTxHash() { return this.headerHash;         }
        /**
         * Returns the parsed value unscaled, unlike the partial and round dates, which are divided
         * by 1000.
         */
        public long   getPaidOn() { return libDate.fromISO8601UTC(this.payoutDate,apiSpacePool.SPACEPOOL_HARVEST_UTC_DATE_FORMAT);}

    }
}
