/*
 * Exposes worker counts and 5-minute and 1-day hashrates from a nested data object, returned
 * without conversion.
 */
package daldenex.poolmonitor.provider.btcdotcom;

import daldenex.poolmonitor.base.baseData;

public class minerStats extends baseData {
    mData data;

    private void init() {
        data = new mData();
    }

    public minerStats() {init();}

    public int getWorkerOnline() {
        return data.workers_active;
    }

    public int getWorkerDied() {
        return data.workers_inactive;
    }

    public int getWorkerTotal() {
        return data.workers_total;
    }

    public double getCurrentHashrate() {
        return data.shares_5m_pure;
    }

    public double getAverageHashrate() {
        return data.shares_1d_pure;
    }

    /**
     * Every counter and rate starts at 0, so a field missing from the data reads as zero.
     */
    class mData {
        int workers_active;
        int workers_inactive;
        int workers_total;

        double shares_5m_pure;
        double shares_1d_pure;

        private void init() {
            workers_active = 0;
            workers_inactive = 0;
            workers_total = 0;
            shares_5m_pure = 0.0;
            shares_1d_pure = 0.0;
        }

        public mData() {init();}
    }
}
