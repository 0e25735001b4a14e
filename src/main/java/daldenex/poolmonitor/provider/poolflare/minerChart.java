/*
 * Serves as the Gson target for both chart responses. Points arrive as arrays of numbers under
 * data.points. getHashrates and getRewards turn them into mItem lists sorted by time. Which getter
 * the caller uses decides how each point is read.
 */
package daldenex.poolmonitor.provider.poolflare;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.Collections;

public class minerChart extends baseData {
    /**
     * Stays false unless the response sets it; isValid returns it.
     */
    boolean status;

    class mData {
        /**
         * Each inner list is one chart point of raw numbers, with its layout set by the endpoint.
         */
        ArrayList<ArrayList<Double>> points;

        private void init() {
            points = new ArrayList<>();
        }
        public mData() { init(); }

        public int getTotalData() {
            if(points == null) { return 0; }
            return points.size();
        }
    }
    mData data;

    class mItem implements Comparable {
        long time;

        double hr;
        double valid, stale, invalid;
        int worker;

        /**
         * Orders items by time, oldest first.
         */
        @Override
        public int compareTo(Object o) { return (int)(time - ((int)((mItem)o).time)); }

        private void init() {
            time = 0;
            hr = 0d;
            worker = 0;

            valid = 0d;
            stale = 0d;
            invalid = 0d;
        }
        public mItem() { init(); }

        public double getHr() { return hr; }
        public long getTime() { return time; }
        public int getWorker() { return worker; }
    };
    ArrayList<mItem> hashrates;
    ArrayList<mItem> rewards;

    private void init() {
        status = false;
        data = new mData();

        hashrates = new ArrayList<>();
        rewards = new ArrayList<>();
    }
    public minerChart() { init(); }

    // -----------------------------------------------------------------------

    @Override
    public boolean isValid() {
        if(data == null) { return false; }
        return status;
    }
    public ArrayList<mItem> getHashrates() {

        // A JSON null can leave the list null, so it is recreated here.
        if(hashrates == null) { hashrates = new ArrayList<>(); }

        if(data == null) { return hashrates; }
        if(data.getTotalData() < 1) { return hashrates; }

        int totalItem = data.points.size();
        int i;
        ArrayList<Double> dItem;
        mItem iItem;

        // The field itself is cleared and refilled, so every call rebuilds the list, and any
        // caller holding it sees the new contents.
        ArrayList<mItem> aItem = hashrates;
        aItem.clear();

        // each point: [time, hashrate, ?, worker]
        for(i=0; i<totalItem; i++) {
            dItem = data.points.get(i);

            // Rows with fewer than four numbers are skipped.
            if(dItem.size() >= 4) {
                iItem = new mItem();
                iItem.time = dItem.get(0).longValue();
                iItem.hr = dItem.get(1);
                iItem.worker = dItem.get(3).intValue();

                aItem.add(iItem);
            }
        }

        if(aItem.size() > 1) {
            Collections.sort(aItem);
        }
        return aItem;
    }
    public ArrayList<mItem> getRewards() {

        if(rewards == null) { rewards = new ArrayList<>(); }

        if(data == null) { return rewards; }
        if(data.getTotalData() < 1) { return rewards; }

        int totalItem = data.points.size();
        int i;
        ArrayList<Double> dItem;
        long oneDayAgo;
        mItem iItem;

        ArrayList<mItem> aItem = rewards;
        aItem.clear();

        // The cutoff is one day before now, in seconds. A point at now - 90000 s is skipped; one
        // at now - 3600 s is kept.
        oneDayAgo = libDate.getCurrentTimeInLong() / 1000;
        oneDayAgo -= 86400; // 1 day

        for(i=0; i<totalItem; i++) {
            dItem = data.points.get(i);

            // Reward rows need only two numbers, time and value; shorter rows are skipped.
            if(dItem.size() >= 2) {
                if(dItem.get(0).longValue() < oneDayAgo) { continue; }

                iItem = new mItem();
                iItem.time = dItem.get(0).longValue();
                iItem.hr = dItem.get(1);

                aItem.add(iItem);
            }
        }

        if(aItem.size() > 1) {
            Collections.sort(aItem);
        }

        return aItem;
    }
}
