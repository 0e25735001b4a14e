/*
 * Holds one hashrate sample with its time and an average, all zero after construction. The fields
 * are package-private, so code outside the package uses the getters and setters, and compareTo
 * ranks samples by time.
 */
package daldenex.poolmonitor.provider;

public class mSimpleHash implements Comparable
{
    long time;
    double hashrate;
    double avg;

    @Override
    public int compareTo(Object o)
    {
        int compareNo = (int)((mSimpleHash) o).time;
        return (int)(this.time - compareNo);
    }



    private void init()
    {
        this.time = 0;
        this.hashrate = 0;
        this.avg = 0;
    }

    public mSimpleHash()
    {
        init();
    }

    public double getHashrate() {
        return hashrate;
    }

    public double getAvg() {
        return avg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long value) {
        this.time = value;
    }

    public void setHashrate(double hashrate) {
        this.hashrate = hashrate;
    }

    public void setAvg(double avg) {
        this.avg = avg;
    }
}
