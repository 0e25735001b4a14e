/*
 * Gson target for the hashrate chart response: a list of hashrate samples and reject rates, a
 * start time and a unit string. parseMinerChart reads the samples by index, scales each by the
 * factor for the unit, and derives each sample's timestamp from the start.
 */
package daldenex.poolmonitor.provider.viabtc;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class minerHashrates extends baseData {
    mData data;

    public minerHashrates() {
        init();
    }

    private void init(){
        data = new mData();
        data.init();
    }

    public int getHashrateSize() {
        // Returns 0 when data is null, so the chart loop simply runs no passes.
        if (data == null) {
            return 0;
        }
        return data.hashrate.size();
    }

    public int getRejectRateSize() {
        if (data == null) {
            return 0;
        }
        return data.reject_rate.size();
    }

    public long getTimeAt(int pos) {
        // The start is divided by 1000 to turn milliseconds into seconds, and samples are spaced
        // 600 s apart; start 1000000 with pos 3 gives 1000 + 1800 = 2800.
        return (data.start/1000) + (pos*10*60);
    }

    public double getHashrate(double multiplicate, int pos) {
        return data.hashrate.get(pos) * multiplicate;
    }

    public double getRejectRate(int pos) {
        return data.reject_rate.get(pos);
    }

    public String getUnit() {
        if (data == null) {
            return "";
        }
        return data.unit;
    }

    class mData {
        ArrayList<Double> hashrate;
        long start;
        ArrayList<Double> reject_rate;
        String unit;

        private void init() {
            hashrate = new ArrayList<Double>();
            reject_rate = new ArrayList<Double>();
            start = 0;
            unit = "";
        }
    }
}
