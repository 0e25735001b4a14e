/*
 * Reads pool hashrate and worker count from the first mPool in data, returning 0 or 0.0 when the
 * list is null or empty.
 */
package daldenex.poolmonitor.provider.spiderpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class poolPoolInfo extends baseData {
    ArrayList<mPool> data;

    private void init() {
        data = new ArrayList<mPool>();
    }

    public poolPoolInfo() {
        init();
    }

    class mPool {
        String realtimeHashrate;
        int workerNum;

        private void init() {
            realtimeHashrate = "0.0";
            workerNum = 0;
        }

        public mPool() {
            init();
        }
    }

    public double getPoolHashrate() {
        if (data == null)
            return 0.0;
        if (data.size() < 1)
            return 0.0;
        return libConvert.stringToDouble(data.get(0).realtimeHashrate, 0.0);
    }

    public int getWorkerTotal() {
        if (data == null)
            return 0;
        if (data.size() < 1)
            return 0;
        return data.get(0).workerNum;
    }

    public int getMinersTotal() {
        // Always returns -1, because mPool holds no miner count, so the value does not depend on
        // data.
        return -1;
    }
}
