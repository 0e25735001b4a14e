/*
 * Holds a single minimum payout threshold in the nested mMsg, where it starts at 0.0;
 * getMinimumPayout reads it and returns 0.0 when msg is null.
 */
package daldenex.poolmonitor.provider.supportxmr;

import daldenex.poolmonitor.base.baseData;

/* supportxmr.com */
public class minerMinPayout extends baseData {
    mMsg msg;

    private void init() {
        msg = new mMsg();
    }

    public minerMinPayout() {
        super();
        init();
    }

    public double getMinimumPayout() {
        // The constructor always sets msg, so the null check only matters if msg is set to null
        // after construction.
        return (msg == null) ? 0.0 : msg.getMinimumPayout();
    }

    class mMsg {
        double payout_threshold;

        private void init() {
            payout_threshold = 0.0;
        }

        public mMsg() {
            super();
            init();
        }

        public double getMinimumPayout() {
            return payout_threshold;
        }
    }
}
