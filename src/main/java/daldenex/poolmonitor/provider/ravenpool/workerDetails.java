/*
 * Gson target for the per-worker hashrate history in the worker_stats response.
 * getWorkerDetailsData strips each map key up to its first dot and compares the rest with the
 * requested name, ignoring case. It returns that worker's samples sorted by time, or an empty list
 * when no key matches.
 */
package daldenex.poolmonitor.provider.ravenpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class workerDetails extends baseData {

    HashMap<String, ArrayList<mHashrate>> historyworkers;

    private void init() {
        this.historyworkers = new HashMap<>();
    }

    public workerDetails() {
        this.init();
    }

    /**
     * Same split as in apiRavenpool: "addr.rig1" gives "rig1", and a key without a dot gives an
     * empty string.
     */
    private String getNameFromString(String input) {
        String name = "";
        String[] parts = input.split("\\.", 2);
        if (parts.length >= 2) name = parts[1];
        //
        return name;
    }

    public ArrayList<mHashrate> getWorkerDetailsData(String workername) {
        if (this.historyworkers==null) return new ArrayList<>();
        for (Map.Entry<String, ArrayList<mHashrate>> entry : this.historyworkers.entrySet()) {
            //
            String name = getNameFromString(entry.getKey());
            // The first match in HashMap iteration order is returned, so if two keys match, which
            // list comes back depends on that order.
            if (name.equalsIgnoreCase(workername)) {
                ArrayList<mHashrate> data = entry.getValue();
                if (data.size()>0) Collections.sort(data);
                return data;
            }
        }
        return new ArrayList<>();
    }

    /**
     * A separate type with the same fields as minerStats.mHashrate, also ordered by ascending
     * time.
     */
    class mHashrate implements Comparable {

        long time;
        double hashrate;

        private void init() {
            this.time = 0;
            this.hashrate = 0;
        }

        public long getTime() {
            return this.time;
        }

        public double getHashrate() {
            return this.hashrate;
        }

        public mHashrate() {
            this.init();
        }

        @Override
        public int compareTo(Object o) {
            long compareItem = ((mHashrate)o).time;
            return Long.compare(this.time, compareItem);
        }

    }

}
