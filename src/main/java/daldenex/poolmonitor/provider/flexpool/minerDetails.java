/*
 * Holds a miner's payout settings in a nested mResult, which the constructor creates with zero
 * values. getMinimumPayout returns the payout threshold from it.
 */
package daldenex.poolmonitor.provider.flexpool;

public class minerDetails {

    mResult result;

    private void init() {
        this.result = new mResult();
    }

    public minerDetails() {
        this.init();
    }

    public double getMinimumPayout() {
        return this.result.min_payout_threshold;
    }

    /**
     * Returns true without looking at any field.
     */
    public boolean isValid() {
        return true;
    }

    class mResult {
        double min_payout_threshold;
        double pool_donation;
        double max_fee_price;

        private void init() {
            this.min_payout_threshold = 0;
            this.pool_donation = 0;
            this.max_fee_price = 0;
        }

        public mResult() {
            this.init();
        }
    }

}
