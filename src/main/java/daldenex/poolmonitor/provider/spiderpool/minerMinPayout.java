/*
 * Reports the minimum payment and falls back to 0.1 both when data is null and in the default
 * mData, so both paths give the same value.
 */
package daldenex.poolmonitor.provider.spiderpool;

import daldenex.poolmonitor.base.baseData;

public class minerMinPayout extends baseData {
    mData data;

    private void init() {
        data = new mData();
    }

    public minerMinPayout() {
        init();
    }

    class mData {
        double minimumPayment;

        private void init() {
            minimumPayment = 0.1;
        }

        public mData() {
            init();
        }
    }

    public double getMinimumPayout() {
        if (data == null)
            return 0.1;
        return data.minimumPayment;
    }
}
