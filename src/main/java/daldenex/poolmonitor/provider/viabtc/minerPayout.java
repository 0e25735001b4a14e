/*
 * Gson target for the withdrawal history: a page wrapper with a count, a current page and a list
 * of payouts. Each payout has a decimal-string amount, a coin, a time in seconds and a transaction
 * id. Reading the size sorts the list newest first, which parseMinerPayout relies on when it pairs
 * each payout with its neighbour.
 */
package daldenex.poolmonitor.provider.viabtc;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;
import java.util.Collections;

public class minerPayout extends baseData {
    mData data;

    public minerPayout() {
        init();
    }

    private void init(){
        data = new minerPayout.mData();
    }

    public int getPaymentSize(){
        if (data == null){
            return 0;
        }
        int size = data.data.size();
        // Sorting happens here, so callers must ask for the size before reading payments by index.
        Collections.sort(data.data);
        return size;
    }

    public minerPayout.mPayout getPayment(int pos){
        return data.data.get(pos);
    }

    static class mData{
        int count;
        int curr_page;
        ArrayList<minerPayout.mPayout> data;

        public mData(){init();}

        private void init(){
            count = 0;
            curr_page = 0;
            data = new ArrayList<minerPayout.mPayout>();
        }
    }

    class mPayout implements Comparable<Object>{
        String amount;
        String coin;
        long time;
        String tx;

        private void init(){
            amount = "0.0";
            coin = "";
            time = 0;
            tx = "";
        }

        public mPayout(){init();}

        @Override
        public int compareTo(Object obj) {
            // Subtracts this time from the other's, so newer entries order first; this 1400
            // against another 2000 gives 600, which places the 2000 entry ahead.
            return (int) ((int) ((minerPayout.mPayout) obj).time - this.time);
        }

        public String getTx(){
            return tx;
        }

        public double getAmount(){
            return libConvert.stringToDouble(amount, 0);
        }

        public long getTimestamp(){
            // time is in seconds; the millisecond value returned is what parseMinerPayout stores
            // as paidOn and uses for the gaps.
            return time*1000L;
        }

    }
}
