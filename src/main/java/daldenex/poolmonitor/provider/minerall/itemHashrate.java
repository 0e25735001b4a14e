/*
 * One point of the minerall hashrate chart, kept as strings and converted on read: the time to
 * seconds using the minerall pattern, and the hashrate to a double, falling back to 0 for bad
 * text.
 */
package daldenex.poolmonitor.provider.minerall;

import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

public class itemHashrate implements Comparable {
    String time, hashrate;

    private void init () {
        time = "";
        hashrate = "0.0";
    }

    public long getTime () {
        return libDate.fromISO8601UTC(time, apiMinerall.MINERALL_DATE_FORMAT) / 1000;
    }
    public double getCurrentHashrate () {
        return libConvert.stringToDouble(hashrate, 0);
    }


    @Override
    public int compareTo(Object obj) {
        // Compares the time strings directly, so Collections.sort puts the points in ascending
        // string order.
        return (int) (this.time.compareTo(((itemHashrate) obj).time));
    }
}
