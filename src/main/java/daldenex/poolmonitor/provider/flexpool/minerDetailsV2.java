/*
 * Same role as minerDetails but with camelCase result fields. getMinimumPayout reads payoutLimit,
 * and clientIPAddress starts as an empty string.
 */
package daldenex.poolmonitor.provider.flexpool;

public class minerDetailsV2 {

    mResult result;

    private void init() {
        this.result = new mResult();
    }

    public minerDetailsV2() {
        this.init();
    }

    public double getMinimumPayout() {
        return this.result.payoutLimit;
    }

    /**
     * Returns true; no field is checked.
     */
    public boolean isValid() {
        return true;
    }

    class mResult {
        String clientIPAddress;
        double maxFeePrice;
        double payoutLimit;

        private void init() {
            this.clientIPAddress = "";
            this.maxFeePrice = 0;
            this.payoutLimit = 0;
        }

        public mResult() {
            this.init();
        }
    }

}
