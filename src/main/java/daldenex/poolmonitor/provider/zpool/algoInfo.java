/*
 * Holds one algorithm's entry from the pool status map: name, port, coin count, fee, hashrate and
 * worker count. Defaults are an empty name, port -1 and zeros, and only the last four values have
 * getters.
 */
package daldenex.poolmonitor.provider.zpool;

public class algoInfo {
    /*
    {   "name":"ASICBOOST","port":5422,"coins":9, "fees":0,"hashrate":186568015630.0000,"workers":7},
    */

    String name; int port;
    int coins; double fees, hashrate;
    int workers;

    private void init() {
        name = ""; port = -1;
        coins = 0; fees = 0; hashrate = 0;
        workers = 0;
    }

    public algoInfo() { init(); }

    public double getHashrate() { return hashrate; }
    public int getWorkers() { return workers; }
    public double getFees() { return fees; }
    public int getCoins() { return coins; }
}
