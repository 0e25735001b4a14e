/*
 * Reads pool hashrate, miner count and worker count from a nested data object; the hashrate
 * arrives as a string and is parsed to a double.
 */
package daldenex.poolmonitor.provider.btcdotcom;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

public class poolStats extends baseData {
    mData data;

    private void init() {
        data = new mData();
    }

    public poolStats() {init();}

    /**
     * Returns 0.0 when data or shares is null, or when the hashrate string does not parse.
     */
    public double getPoolHashrate() {
        if (data == null) return 0.0;
        if (data.shares == null) return 0.0;
        return libConvert.stringToDouble(data.shares.shares_5m_pure, 0.0);
    }

    public int getMinerTotal() {
        return data.users;
    }

    public int getWorkerTotal() {
        return data.workers;
    }

    class mShares {
        String shares_5m_pure;

        private void init() {
            shares_5m_pure = "0.0";
        }

        public mShares() {init();}
    }

    class mData {
        mShares shares;
        int users;
        int workers;

        private void init() {
            shares = new mShares();
            users = 0;
            workers = 0;
        }

        public mData() {init();}
    }
}
