/*
 * Gson model of one payout entry, filled from the JSON keys amount, created and
 * transactionConfirmationData. The created string is parsed with the shared getblock date pattern.
 */
package daldenex.poolmonitor.provider.getblock;

import daldenex.poolmonitor.lib.libDate;

public class minerPayout implements Comparable {

    private double amount;
    private String created;
    private String transactionConfirmationData;

    @Override
    public int compareTo(Object payouts) {
        // Compares the other payout's created string with this one, which reverses natural order
        // so that sorting puts the newest first.
        return ((minerPayout) payouts).created.compareTo(this.created);
    }

    private void init() {
        amount = 0;
        created = "";
        transactionConfirmationData = "";
    }

    public minerPayout() {
        init();
    }

    public double getAmount() {
        return amount;
    }

    public long getCreate() {
        return libDate.fromISO8601UTC(created, apiGetblock.GETBLOCK_WORKER_UTC_DATE_FORMAT);
    }

    public String getTxHash() {
        return transactionConfirmationData;
    }


}
