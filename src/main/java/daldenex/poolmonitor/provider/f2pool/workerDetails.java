/*
 * Turns a map of hashrate samples keyed by string into a sorted list of mHashrateHistory entries
 * for charting. fillHashrateChart rebuilds hashrate_chart from hashrate_history on each call and
 * returns that same list object.
 */
package daldenex.poolmonitor.provider.f2pool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class workerDetails extends baseData {

    HashMap<String, Double> hashrate_history;
    ArrayList<mHashrateHistory> hashrate_chart;

    private void init() {
        this.hashrate_history = new HashMap<>();
        this.hashrate_chart = new ArrayList<>();
    }

    public workerDetails() {
        this.init();
    }

    public ArrayList<mHashrateHistory> fillHashrateChart() {
        // Clearing first means a repeated call replaces the old entries instead of appending
        // duplicates. A caller holding an earlier returned list sees it change.
        this.hashrate_chart.clear();
        if (this.hashrate_history == null) {
            return this.hashrate_chart;
        }

        for (Map.Entry<String, Double> entry : this.hashrate_history.entrySet()) {
            String key = entry.getKey();
            double value = entry.getValue();

            this.hashrate_chart.add(new mHashrateHistory(key, value));
        }

        // HashMap iteration order is unspecified, so the list is put in mHashrateHistory's own
        // natural order before it is returned.
        if (this.hashrate_chart.size() > 0) {
            Collections.sort(this.hashrate_chart);
        }
        return this.hashrate_chart;
    }

}
