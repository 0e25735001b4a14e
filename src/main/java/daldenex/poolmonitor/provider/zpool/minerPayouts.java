/*
 * Holds a miner's payout totals and a list of single payments, each with a transaction string,
 * amount, time and symbol. getPayments copies the payments whose symbol matches into a new list
 * and sorts that copy with the payment's own compareTo. The stored list keeps its order.
 */
package daldenex.poolmonitor.provider.zpool;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

public class minerPayouts extends baseData {

    double total_paid;
    double payout_min;
    double min_pay;

    ArrayList<mPayments> payout;

    class mPayments implements Comparable
    {
        String tx;
        double amount;
        long time;
        String symbol;

        @Override
        public int compareTo(Object o) {
            // Subtracts this time from the other's, so a newer payment sorts first: with times 100
            // and 200, the payment at 200 comes first.
            return (int) ( (int) ((mPayments) o).time - this.time);
        }

        private void init() {
            amount = 0.0f;
            time = 0;
            tx = "";
        }

        public mPayments()
        {
            init();
        }

        public String getTx() {
            return tx;
        }

        public double getAmount() {
            return amount;
        }

        public long getTimestamp()
        {
            // Time is kept in seconds and multiplied by 1000 to give milliseconds, so 1500 becomes
            // 1500000.
            return time*1000L;
        }

        public String getSymbol() {
            return symbol;
        }

        public boolean isSameSymbol( String s)
        {
            // init never sets symbol, so it must be filled before this is called or equals throws.
            return (symbol.equals(s));
        }

    }

    private void init()
    {
        total_paid = 0.0f;
        payout_min = 0.0f;
        min_pay = 0.0f;

        payout = new ArrayList<mPayments>();
    }

    public minerPayouts()
    {
        init();
    }

    public ArrayList<mPayments> getPayments(String algo )
    {
        ArrayList<mPayments> result = new ArrayList<>();
        // After the constructor payout is non-null, but a null list still gives an empty result.
        if ( payout == null) return result;

        for (int i=0; i<payout.size(); i++) {
            mPayments p = payout.get(i);
            if (p.isSameSymbol(algo))
                result.add(p);
        }

        // sort the array
        if ( result.size()>1)
            Collections.sort( result);
        return result;
    }

    public double getTotalPaid()
    {
        return total_paid;
    }
}
