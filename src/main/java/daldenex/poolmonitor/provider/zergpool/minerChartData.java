/*
 * Holds one chart point, a time parsed from a date string plus a numeric value, ordered by time.
 */
package daldenex.poolmonitor.provider.zergpool;

import daldenex.poolmonitor.lib.libDate;

public class minerChartData implements Comparable
{
    public static final String CHART_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    long x;
    double y;

    @Override
    public int compareTo(Object t1)
    {
        // Sorts ascending by x; the cast assumes the other object is also a minerChartData.
        long secondX = ((minerChartData) t1).x;
        return Long.compare(this.x, secondX);
    }

    private void init()
    {
        x = 0;
        y = 0;
    }

    public minerChartData()
    {
        init();
    }

    public minerChartData(String varX, double varY)
    {
        init();
        // The string is parsed with the yyyy-MM-dd HH:mm:ss pattern in the EET time zone, giving x
        // in milliseconds.
        x = libDate.fromStringToTimeZone(varX, CHART_DATE_FORMAT, "EET");
        y = varY;
    }

    public long getTime()
    {
        return x / 1000L; // miliseconds to second
    }

    public double getY()
    {
        return y;
    }

}
