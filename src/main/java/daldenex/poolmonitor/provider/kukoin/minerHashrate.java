/*
 * Holds time-stamped hashrate samples and a success flag, starting false, that isValid reports.
 * getMinerHashrates sorts the samples by time, earliest first, and returns the stored list, so the
 * new order stays in place for later callers.
 */
package daldenex.poolmonitor.provider.kukoin;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.Collections;

public class minerHashrate extends baseData {

    boolean success;

    class mItems implements Comparable {
        long time;
        String speed;
        @Override
        public int compareTo(Object o) {
            return Long.compare(time, ((mItems)o).time);
        }
        private void init(){
            speed = "0.0";
            time = 0L;
        }
        public mItems(){
            init();
        }
        public long getTime() {
            return (time / 1000);
        }
        public double getCurrentHashrate(){
            // Speed is kept as text and converted on each call, with 0.0 passed as the default, so
            // a new sample reads as 0.0.
            return libConvert.stringToDouble(speed,0.0);
        }
    }

    ArrayList<mItems> items;

    private void init(){
        success = false;
        items = new ArrayList<>();
    }

    public minerHashrate() {
        init();
    }

    @Override
    public boolean isValid() {
        return success;
    }

    public ArrayList<mItems> getMinerHashrates() {
        if (items == null) {
            return new ArrayList<>();
        }

        if (items.size() > 1){
            Collections.sort(items);
        }

        return items;
    }
}
