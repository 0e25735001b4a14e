/*
 * Reads network difficulty and hashrate from the first mNetwork in data. Each text field is parsed
 * with libConvert, and the getters return 0.0 when the list is null or empty.
 */
package daldenex.poolmonitor.provider.spiderpool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class poolNetworkInfo extends baseData {
    ArrayList<mNetwork> data;

    private void init() {
        data = new ArrayList<mNetwork>();
    }

    public poolNetworkInfo() {
        init();
    }

    class mNetwork {
        String diffculty;
        double blockReward;
        String networkHashrate;

        private void init() {
            diffculty = "0.0";
            blockReward = 2.0;
            networkHashrate = "0.0";
        }

        public mNetwork() {
            init();
        }
    }

    public double getNetworkDifficulty() {
        if (data == null)
            return 0.0;
        if (data.size() < 1)
            return 0.0;
        return libConvert.stringToDouble(data.get(0).diffculty, 0.0);
    }

    public double getNetworkHashrate() {
        if (data == null)
            return 0.0;
        if (data.size() < 1)
            return 0.0;
        return libConvert.stringToDouble(data.get(0).networkHashrate, 0.0);
    }

    public double getBlockTime() {
        // Returns -1.0 regardless of data, because mNetwork stores no block time.
        return -1.0;
    }
}
