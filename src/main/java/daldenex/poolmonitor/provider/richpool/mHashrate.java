/*
 * One performance-chart point, filled by Gson by field name. The constructor zeroes all fields, so
 * keys missing from the JSON read as 0.
 */
package daldenex.poolmonitor.provider.richpool;

public class mHashrate implements Comparable<Object> {
    long created;             /**< @hashrate date. */
    double average;           /**< @hashrate hashrate. */
    double hashrate;
    double rejected;          /**< @hashrate sharechart. */

    @Override
    public int compareTo(Object data) {
        int bcreated    = (int)((mHashrate)data).created;
        return (int)(this.created - bcreated);
    }

    private void init(){
        average     = 0.0;
        hashrate    = 0.0;
        rejected    = 0.0;
        created     = 0;
    }

    public mHashrate(){
        init();
    }

    public double getAverage(){
        return this.average;
    }

    public double getCurrent(){
        return this.hashrate;
    }

    public double getRejected(){
        return this.rejected;
    }

    public long getCreated(){
        return this.created;
    }
}
