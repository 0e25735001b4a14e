/*
 * Supplies a minimum payout from a nested config whose four values start at 1, set both by field
 * initializers and again in init. getMinimumPayout returns 1.0 when config is null and config's
 * minPayout otherwise.
 */
package daldenex.poolmonitor.provider.pool2miners;

import daldenex.poolmonitor.base.baseData;

public class minerSettings extends baseData {

    mConfig config;

    private void init () {
        this.config = new mConfig();
    }

    public minerSettings () {
        this.init();
    }



    public double getMinimumPayout () {
        if (this.config == null) {
            return 1.0;
        }
        return this.config.getMinPayout();
    }



    class mConfig {
        double allowedMaxPayout = 1;
        double allowedMinPayout = 1;
        double defaultMinPayout = 1;
        double minPayout = 1;
        public mConfig () {
            this.init();
        }
        private void init ()  {
            allowedMaxPayout = 1;
            allowedMinPayout = 1;
            defaultMinPayout = 1;
            minPayout = 1;
        }
        /**
         * Only minPayout is read; the allowed bounds and the default value play no part in the
         * result.
         */
        public double getMinPayout () {
            return this.minPayout;
        }
    }
}
