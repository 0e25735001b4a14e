/*
 * Holds one payout parsed from the pool's JSON. apiHashalot sorts these newest first, converts
 * their times through getCreate and reads the amount and transaction data.
 */
package daldenex.poolmonitor.provider.hashalot;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

public class minerPayouts extends baseData implements Comparable{

    private String transactionConfirmationData;
    private double amount;
    private String created;

    @Override
    public int compareTo( Object o) {
        final minerPayouts mp = (minerPayouts)o;
        // The operands are reversed to give newest-first order; comparing the ISO strings matches
        // time order as long as all use the same pattern.
        return mp.created.compareTo( this.created );
    }

    //---
    private void init()
    {
        transactionConfirmationData = "";
        amount = 0;
        created = "";
    }

    public minerPayouts()
    {
        init();
    }


    // ---
    public double getAmount() {
        return amount;
    }

    // get create data
    public long getCreate()
    {
        // Parses created with the shared pattern; callers divide the result by 1000.
        return libDate.fromISO8601UTC( created, apiHashalot.HASHALOT_WORKER_UTC_DATE_FORMAT );
    }

    // get tx Hash
    public String getTxHash()
    {
        return transactionConfirmationData;
    }
}
