/*
 * Gson model holding the miner's paymentThreshold. Gson runs the no-arg constructor, so a response
 * without that key leaves the default of 1.
 */
package daldenex.poolmonitor.provider.getblock;

import daldenex.poolmonitor.base.baseData;

public class minerSettings extends baseData {

    double paymentThreshold;

    private void init() {
        paymentThreshold = 1;
    }

    public minerSettings() {
        init();
    }

    public double getMinimumPayment() {
        return paymentThreshold;
    }
}
