/*
 * Holds a list of earning entries, each with a coin name, a date and an amount, plus a success
 * flag that starts false and that isValid reports. getMinerEarnings sorts the entries by date,
 * earliest first, and returns the stored list itself, so callers see and share the reordered
 * entries.
 */
package daldenex.poolmonitor.provider.kukoin;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;
import java.util.Collections;

public class minerEarning extends baseData {

    boolean success;

    class mItems implements Comparable {
        String coinName;
        long date;
        double amount;

        @Override
        public int compareTo(Object o) {
            // Orders entries by date ascending, and the argument is cast to mItems.
            return Long.compare(date, ((mItems)o).date);
        }

        private void init(){
            amount = 0.0d;
            date = 0L;
            coinName = "";
        }

        public mItems(){
            init();
        }

        public long getTime() {
            // Integer division truncates, so a date of 1999 gives 1.
            return (date / 1000);
        }

        public double getAmount(){
            return amount;
        }

        public boolean isValidCoin(String coin){
            // Matching ignores case, and a null coin name never matches.
            if (coinName != null && coinName.equalsIgnoreCase(coin)){
                return true;
            }
            return false;
        }
    }

    ArrayList<mItems> items;

    private void init(){
        success = false;
        items = new ArrayList<>();
    }

    public minerEarning() {
        init();
    }

    @Override
    public boolean isValid() {
        return success;
    }

    public ArrayList<mItems> getMinerEarnings() {
        if (items == null) {
            return new ArrayList<>();
        }
        if (items.size() > 1){
            Collections.sort(items);
        }
        return items;
    }
}
