/*
 * Holds a worker's chart as a list of mMinerChartV2 samples. sortData reorders the list in place
 * by mMinerChartV2.compareTo, so it must run before getData if callers want time order.
 * getDataCount and sortData both tolerate a null list.
 */
package daldenex.poolmonitor.provider.flexpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

public class workerDetails extends baseData {

    ArrayList<mMinerChartV2> result;

    private void init() {
        this.result = new ArrayList<>();
    }

    public workerDetails() {
        this.init();
    }

    public int getDataCount() {
        if (this.result == null) {
            return 0;
        }
        return this.result.size();
    }

    public void sortData() {
        if (this.result == null) {
            return;
        }

        Collections.sort(this.result);
    }

    public mMinerChartV2 getData(int idx) {
        return this.result.get(idx);
    }

}
