/*
 * Exposes three share rates from one mData, and each getter returns 0.0 when data is null.
 */
package daldenex.poolmonitor.provider.spiderpool;

import daldenex.poolmonitor.base.baseData;

public class minerShare extends baseData {
    mData data;

    private void init() {
        data = new mData();
    }

    public minerShare() {
        init();
    }

    class mData {
        double rejectValidShareRate;
        double delayValidShareRate;
        double validShareRate;

        private void init() {
            rejectValidShareRate = 0.0;
            delayValidShareRate = 0.0;
            validShareRate = 0.0;
        }

        public mData() {
            init();
        }
    }

    public double getValidShare() {
        if (data == null)
            return 0.0;
        return data.validShareRate;
    }

    public double getStaleShare() {
        if (data == null)
            return 0.0;
        // Stale maps to delayValidShareRate and invalid maps to rejectValidShareRate, so the
        // getter names differ from the field names.
        return data.delayValidShareRate;
    }

    public double getInvalidShare() {
        if (data == null)
            return 0.0;
        return data.rejectValidShareRate;
    }
}
