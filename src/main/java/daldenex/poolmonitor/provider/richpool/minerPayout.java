/*
 * One payout record as Gson reads it from the payments endpoint. Its created timestamp is kept as
 * text and parsed to epoch milliseconds on every getCreated call.
 */
package daldenex.poolmonitor.provider.richpool;

import daldenex.poolmonitor.lib.libDate;

public class minerPayout implements Comparable<Object>{
    double amount;                      /**<@balanceData balances. */
    String transactionConfirmationData; /**<@payoutData transaction Hash. */
    String created;

    @Override
    public int compareTo(Object payoutData) {
        // Compares the other record's created text to this one's, which reverses the natural
        // order, so sorting puts later timestamps first.
        return ((minerPayout)payoutData).created.compareTo(this.created);
    }

    private void init(){
        amount                      = 0.0;
        transactionConfirmationData = "";
        created                     = "";
    }

    public minerPayout(){
        init();
    }

    public double getAmount(){
        return this.amount;
    }

    public String getTxHash(){
        return this.transactionConfirmationData;
    }

    public long getCreated(){
        // shifted by 5 hours
        return (libDate.fromISO8601UTC(this.created, "yyyy-MM-dd HH:mm:ss") + 18000000);
    }
}
