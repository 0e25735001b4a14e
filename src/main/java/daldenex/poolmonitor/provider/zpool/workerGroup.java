/*
 * Adds up hashrate and a worker count for one algorithm. setHashrate adds each value to the
 * running total instead of replacing it, and setCount adds one for each call whatever argument it
 * gets.
 */
package daldenex.poolmonitor.provider.zpool;

public class workerGroup {

    String algo;
    double hashrate;
    int count;

    private void init()
    {
        algo = "";
        hashrate = 0.0f;
        count = 0;
    }

    public workerGroup()
    {
        init();
    }

    public boolean isSameAlgo( String algo)
    {
        // Calls equals on the argument, so a null algo throws.
        return ( algo.equals(this.algo));
    }

    public void setAlgo(String algo) {
        this.algo = algo;
    }


    public void setHashrate(double hashrate) {
        // For example, calls with 2.5 and 1.5 leave 4.0.
        this.hashrate += hashrate;
    }

    public void setCount(int count) {
        this.count++;
    }

    public double getHashrate() {
        return hashrate;
    }

    public int getCount() {
        return count;
    }

    public String getAlgo() {
        return algo;
    }
}
