/*
 * Gson model of the unpaid history response, a list of numeric rows read by index. Rows shorter
 * than three values give time 0 and amount 0. A null amount gives -1 so callers can skip it.
 */
package daldenex.poolmonitor.provider.nicehash;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

/**
 * Each entry holds the time at index 0 and the unpaid amount at index 2.
 */
public class minerUnpaid extends baseData {
    ArrayList<ArrayList<Double>> data;
    private void init() {
        data = new ArrayList<ArrayList<Double>>();
    }
    public minerUnpaid() {
        init();
    }

    public int getDataSize() {
        if (data==null) return 0;
        return data.size();
    }

    public long getTime(int idx) {
        ArrayList<Double> list = data.get(idx);
        if (list.size()<3) return 0;
        if (list.get(0)==null) return 0;
        return list.get(0).longValue();
    }

    public double getUnpaid(int idx) {
        ArrayList<Double> list = data.get(idx);
        if (list.size()<3)
            return 0;
        if (list.get(2)==null)
            return -1;
        return list.get(2).doubleValue();
    }
}
