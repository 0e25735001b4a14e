/*
 * Wraps the pool's total hashrate in a nested result that the constructor creates, so getTotal
 * returns 0 until the total field is set.
 */
package daldenex.poolmonitor.provider.flexpool;

import daldenex.poolmonitor.base.baseData;

public class poolHashrate extends baseData {

    mResult result;

    private void init() {
        this.result = new mResult();
    }

    public poolHashrate() {
        this.init();
    }

    public double getTotal() {
        return this.result.total;
    }

    class mResult {
        double total;

        private void init() {
            this.total = 0;
        }

        public mResult() {
            this.init();
        }
    }

}
