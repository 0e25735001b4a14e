/*
 * One payout record; its amount is kept as a string and converted on read, and its natural order
 * puts larger ts values first.
 */
package daldenex.poolmonitor.provider.moneroocean;

import daldenex.poolmonitor.lib.libConvert;

public class minerPayment implements Comparable {
    String txnHash;
    String amount;
    long ts;

    @Override
    public int compareTo(Object arg0) {
        // Returns the other ts minus this one, so between ts 100 and 200 the one at 200 compares
        // lower and sorts ahead.
        minerPayment payment = (minerPayment) arg0;
        int d1 = (int) payment.ts;
        int d0 = (int) ts;
        return (d1 - d0);
    }

    private void init() {
        amount = "0.0";
        ts = 0;
        txnHash = "";
    }

    public minerPayment() {
        init();
    }

    public double getAmount() {
        return libConvert.stringToDouble(amount, 0);
    }

    public long getTime() {
        // Scaled by 1000, so ts 5 gives 5000.
        return ts * 1000;
    }

    public String getTx() {
        return txnHash;
    }
}
