/*
 * Gson target for the pool's /stats reply with an address, read only for the minimum payment
 * threshold.
 */
package daldenex.poolmonitor.provider.herominers;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

public class minerLiveStats extends baseData {
    mConfig config;

    private void init() {
        config = new mConfig();
    }

    public double getMinPaymentThreshold() {
        // A reply without a config block yields 0, so the caller converts a zero threshold.
        if (config == null)
            return 0f;
        // Parses the string threshold and returns 0 when it is unparsable.
        return libConvert.stringToDouble(this.config.minPaymentThreshold, 0f);
    }

    class mConfig {
        String minPaymentThreshold;

        private void init() {
            this.minPaymentThreshold = "0.0";
        }

        public mConfig() {
            init();
        }
    }
}
