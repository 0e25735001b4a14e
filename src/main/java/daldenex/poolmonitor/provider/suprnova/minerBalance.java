/*
 * Maps the getuserbalance response shown above through mGetuserbalance into mData, which keeps
 * only confirmed and unconfirmed; the other amounts in the sample have no field. getUnpaid returns
 * confirmed and getImmature returns unconfirmed. Each constructor creates its nested object, so a
 * default instance returns 0 from both getters.
 */
package daldenex.poolmonitor.provider.suprnova;

import daldenex.poolmonitor.base.baseData;

/**
 {
 "getuserbalance": {
 "data": {
 "confirmed": "0.00252164",
 "pending": "0.09292258",
 "unconfirmed": "0.00136260",
 "orphaned": "0.00000000",
 "payout": "0.00000000",
 "donations": "0.00200000",
 "nonexchangable": "0.00105483"
 }
 }
 }
 */
public class minerBalance extends baseData {
    class mData {
        double confirmed;       // confirmed balance
        double unconfirmed;     // immature balance

        private void init() {
            confirmed = 0;
            unconfirmed = 0;
        }

        public mData() {
            super();
            init();
        }

        /**
         * Unpaid counts confirmed only; the pending amount from the sample is not included.
         */
        public double getUnpaid() {
            return confirmed;
        }
        public double getImmature() {
            return unconfirmed;
        }
    }

    class mGetuserbalance {
        mData data;

        private void init() {
            data = new mData();
        }

        public mGetuserbalance() {
            super();
            init();
        }
    }

    mGetuserbalance getuserbalance;

    private void init() {
        getuserbalance = new mGetuserbalance();
    }

    public minerBalance() {
        super();
        init();
    }

    public double getUnpaid() {
        // Goes through both nested objects, so it throws if either one is null.
        return getuserbalance.data.getUnpaid();
    }
    public double getImmature() {
        return getuserbalance.data.getImmature();
    }
}
