package daldenex.poolmonitor.provider.pool2miners;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds two chart series for one worker, actual and reported, both empty after construction.
 * getDataCount sorts each list in place and returns how many points both lists have, and the index
 * getters then read from the sorted lists.
 */
public class workerDetails extends baseData {
    ArrayList<minerHashratesV1.mMinerCharts> actual = null;
    ArrayList<minerHashratesV1.mMinerCharts> reported = null;

    private void init () {
        this.actual = new ArrayList<>();
        this.reported = new ArrayList<>();
    }

    public workerDetails () {
        this.init();
    }





    // 10000 marks a missing list, so the other list's size decides
    public int getDataCount () {
        // Both lists null means there is nothing to count; with actual holding 5 points and
        // reported null, the method returns min(5, 10000) = 5.
        if (this.actual == null && this.reported == null) {
            return 0;
        }
        int dataLeft = 10000;
        int dataRight = 10000;
        if (this.actual != null) {
            dataLeft = this.actual.size();
            // Sorting happens as a side effect of counting, so element positions change on the
            // first call if a list was unsorted.
            if (dataLeft > 1) {
                Collections.sort(this.actual);
            }
        }
        if (this.reported != null) {
            dataRight = this.reported.size();
            if (dataRight > 1) {
                Collections.sort(this.reported);
            }
        }
        int validSize = Math.min(dataLeft, dataRight);
        if (validSize != 10000) {
            return validSize;
        }
        return 0;
    }

    /**
     * There is no bounds or null check, so callers should keep the index below getDataCount, which
     * is valid for both lists.
     */
    minerHashratesV1.mMinerCharts getCurrentData (int index) {
        return this.actual.get(index);
    }
    minerHashratesV1.mMinerCharts getReportedData (int index) {
        return this.reported.get(index);
    }

}
