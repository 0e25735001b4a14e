/*
 * Holds the minimum payout decoded from the account actions reply; getMinimumPayout returns
 * data.minPay, or 0.0 when data is null.
 */
package daldenex.poolmonitor.provider.woolypooly;

import daldenex.poolmonitor.base.baseData;

public class minerAccount extends baseData {

    class mData {
        double minPay;

        private void init() {
            minPay = 0.0;
        }

        public mData() {
            init();
        }

    }

    mData data;

    private void init() {
        this.data = new mData();
    }

    public minerAccount() {
        init();
    }

    public double getMinimumPayout() {
        if (data == null)
            return 0.0;
        else
            return data.minPay;
    }

}
