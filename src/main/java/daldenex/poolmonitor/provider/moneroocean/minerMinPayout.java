/*
 * Adds one threshold figure to baseData; it starts at zero and is read back through
 * getMinimumPayout.
 */
package daldenex.poolmonitor.provider.moneroocean;

import daldenex.poolmonitor.base.baseData;

public class minerMinPayout extends baseData {
    double payout_threshold;

    private void init() {
        payout_threshold = 0;
    }

    public minerMinPayout() {
        init();
    }

    public double getMinimumPayout() {
        return payout_threshold;
    }
}
