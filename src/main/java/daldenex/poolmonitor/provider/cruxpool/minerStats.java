/*
 * Holds a cruxpool miner's balance, payout threshold and last share time; balance and threshold
 * are kept as strings and parsed to double by libConvert on each read, with 0.0 passed as the
 * default argument.
 */
package daldenex.poolmonitor.provider.cruxpool;

import daldenex.poolmonitor.lib.libConvert;

public class minerStats {
    boolean status;
    String balance;
    long lastShare;
    String threshold;

    private void init() {
        status = true;
        balance = "0.0";
        lastShare = 0;
        threshold = "0.0";
    }

    public boolean isValid() { return status; }

    public long getLastShare() { return lastShare * 1000; }
    public double getBalance() { return libConvert.stringToDouble(balance, 0.0); }
    public double getTreshold() { return libConvert.stringToDouble(threshold, 0.0); }

    public minerStats() { init(); }
}
