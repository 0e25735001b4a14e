/*
 * Represents one payment with its amount kept as text, a time in seconds and a transaction hash,
 * and sorts payments newest first.
 */
package daldenex.poolmonitor.provider.supportxmr;

import daldenex.poolmonitor.lib.libConvert;

/* supportxmr.com */
public class minerPayment implements Comparable {

    String amount;
    long ts;
    String txnHash;

    @Override
    public int compareTo(Object o) {
        // The result is the other time minus this time, so a larger ts sorts earlier: ts 200
        // against ts 100 gives -100.
        int v1 = (int)((minerPayment)o).ts;
        int v2 = (int) ts;
        return v1 - v2;
    }

    private void init() {
        amount = "0.0";
        ts = 0;
        txnHash = "";
    }

    public minerPayment() {
        super();
        init();
    }


    public double getAmount() {
        // The stored text is parsed on each call, and 0.0 is used when it can't be parsed.
        return libConvert.stringToDouble(amount, 0.0);
    }
    public long getTime() {
        // Converts seconds to milliseconds: ts 1500 gives 1500000.
        return ts * 1000;
    }
    public String getTx() {
        return txnHash;
    }
}
