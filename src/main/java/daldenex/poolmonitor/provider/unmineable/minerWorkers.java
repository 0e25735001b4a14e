/*
 * Holds worker data in a map keyed by string. Each entry has a list of workers and a chart with
 * reported and calculated hashrate series. Hashrates are kept as text and converted on read, and
 * chart timestamps are turned from milliseconds into seconds by getTime.
 */
package daldenex.poolmonitor.provider.unmineable;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.HashMap;

public class minerWorkers extends baseData {
    boolean success;
    /**
     * Starts empty after construction, so lookups find nothing until entries are put in.
     */
    HashMap<String, mData> data;

    @Override
    public boolean isValid() {
        return success;
    }

    private void init() {
        success = false;
        data = new HashMap<>();
    }

    public minerWorkers() {
        init();
    }

    class mData {
        ArrayList<mWorker>  workers;
        mChart chart;

        private void init() {
            workers = new ArrayList<>();
            chart = new mChart();
        }

        public mData() {
            init();
        }

        ArrayList<mWorker> getWorkers() {
            // Returns the list itself, so changes made by a caller show up in this entry.
            return workers;
        }
    }

    class mWorker {
        boolean online;
        long last;
        String name,rhr,chr;

        private void init() {
            online = false;
            name = "";
            last = 0;
            rhr = "0.0";
            chr = "0.0";
        }

        public mWorker() {
            init();
        }

        public boolean isOnline() {
            return online;
        }
        public String getName() {
            return name;
        }
        public long getLast() {
            return last;
        }
        public double getReportedHashrate() {
            // rhr backs the reported hashrate and chr the current one, and each is converted on
            // every call.
            return libConvert.stringToDouble(rhr ,0.0);
        }
        public double getCurrentHashrate() {
            return libConvert.stringToDouble(chr ,0.0);
        }
    }
    
    class mChart {
        mHashrate reported, calculated;

        private void init() {
            reported = new mHashrate();
            calculated = new mHashrate();
        }

        public mChart() {
            init();
        }

    }

    /**
     * data and timestamps are read with the same index i, so a sample's hashrate and its time pair
     * up by position. An index outside either list throws from ArrayList.get.
     */
    class mHashrate {
        ArrayList<String> data;
        ArrayList<Long> timestamps;

        private void init() {
            data = new ArrayList<>();
            timestamps = new ArrayList<>();
        }

        public mHashrate() {
            init();
        }

        public long getTime(int i) {
            // milli-second to second
            return timestamps.get(i) / 1000;
        }

        public double getHashrate(int i) {
            return libConvert.stringToDouble(data.get(i) ,0.0);
        }
    }
}
