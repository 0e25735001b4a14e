/*
 * Holds figures for one pool currency: the worker count, read back as the miner count, and the
 * minimum payout, which starts at -1.0.
 */
package daldenex.poolmonitor.provider.icemining;

public class poolCurrency {

    String name;
    int workers;
    double payout_min;

    // Init
    private void init(){
        this.name="";
        this.workers=0;
        this.payout_min=-1.0;
    }

    // Constructor
    public poolCurrency(){
        init();
    }


    // get data
    public int getMinerCount() {
        return workers;
    }

    public double getMinimumPayout() {
        return payout_min;
    }

    public double getPoolhashrate() {
        // Returns a fixed -1.0 rather than a stored field.
        return -1.0;
    }

}
