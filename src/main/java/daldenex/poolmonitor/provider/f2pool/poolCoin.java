/*
 * Holds network-wide figures for a coin in a nested mData record. Each getter returns 0 when data
 * is null, so callers get a number even if the record was cleared. The constructor fills data with
 * defaults right away, so a fresh object reads as zeros. The miners count is kept as text and
 * turned into an int only when asked for. Pool hashrate is not held here, and getPoolHashrate
 * reports -1 instead.
 */
package daldenex.poolmonitor.provider.f2pool;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class poolCoin extends baseData {

    mData data;

    private void init() {
        this.data = new mData();
    }

    public poolCoin() {
        this.init();
    }

    public double getNetworkDifficulty() {
        if (this.data == null) {
            return 0;
        }
        return this.data.difficulty;
    }

    public double getNetworkHashrate() {
        if (this.data == null) {
            return 0;
        }
        return this.data.network_hashrate;
    }

    public double getBlockTime() {
        if (this.data == null) {
            return 0;
        }
        return this.data.blocktime;
    }

    public int getMinersTotal() {
        if (this.data == null || this.data.miners == null) {
            return 0;
        }
        // Commas are stripped first, so "1,234" reaches the converter as "1234". A null miners
        // string is caught above and gives 0.
        return libConvert.stringToInt(this.data.miners.replace(",", ""), 0);
    }

    public double getBlockReward() {
        if (this.data == null) {
            return 0;
        }
        return this.data.blockreward;
    }

    public double getPoolHashrate() {
        return -1;
    }

    class mData {
        double blocktime;
        long blocknumber;
        double blockreward;
        double difficulty;
        double network_hashrate;
        String miners;
        int rank;
        ArrayList<mPoolChart> chart_data;

        private void init() {
            this.blocktime = 0;
            // blocknumber and rank start at -1 rather than 0, while miners starts as the text "0".
            this.blocknumber = -1;
            this.blockreward = 0;
            this.difficulty = 0;
            this.network_hashrate = 0;
            this.miners = "0";
            this.rank = -1;
            this.chart_data = new ArrayList<>();
        }

        public mData() {
            this.init();
        }
    }

    class mPoolChart {
        double hashrate;
    }

}
