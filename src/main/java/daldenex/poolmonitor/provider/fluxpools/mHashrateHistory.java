/*
 * Holds one hashrate sample that Gson fills from the pool history; it exposes the time as a long
 * timestamp and orders samples by ascending time for Collections.sort.
 */
package daldenex.poolmonitor.provider.fluxpools;

public class mHashrateHistory implements Comparable {
    double time;
    double hashrate;

    private void init()
    {
        this.hashrate = 0;
        this.time = 0;
    }
    public mHashrateHistory()
    {
        init();
    }
    public double getHashrate() { return hashrate / 500000; }
    public long getTimestamp() { return (long)time; }

    @Override
    public int compareTo(Object o) {
        int t2 = (int)((mHashrateHistory)o).time;
        double vresult = time - t2;
        return (int) vresult;
    }
}
