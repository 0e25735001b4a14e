/*
 * Gson target for the daily profit detail: a code defaulting to -1, a count, and a list of
 * entries, each with a coin, date text and a decimal-string total. getProfitCount sorts the
 * entries by date ascending before returning the count that parseMinerProfitChart loops over, and
 * getProfit then reads them by index.
 */
package daldenex.poolmonitor.provider.viabtc;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;
import java.util.Collections;

public class minerProfit extends baseData {
    int code;
    mData data;

    public minerProfit() {
        init();
    }

    private void init(){
        code = -1;
        data = new mData();
    }

    public int getProfitCount(){
        if (data == null){
            return 0;
        }
        if (data.data == null){
            return 0;
        }
        // Sorts only when more than one entry is reported; the value returned is the count field,
        // not the list size.
        if (data.count > 1){
            Collections.sort(data.data);
        }
        return data.count;
    }

    public minerProfit.mProfit getProfit(int pos){
        return data.data.get(pos);
    }

    class mData{
        int count;
        ArrayList<minerProfit.mProfit> data;

        private void init(){
            count = 0;
            data = new ArrayList<minerProfit.mProfit>();
        }
        public mData(){init();}
    }

    class mProfit implements Comparable<Object>{
        String coin;
        String date;
        String total_profit;

        private void init(){
            coin = "";
            date = "";
            total_profit = "0.0";
        }

        public mProfit(){init();}

        @Override
        public int compareTo(Object obj) {
            String objProfit = ((minerProfit.mProfit) obj).date;
            // A plain string comparison; for yyyy-MM-dd text this matches calendar order, e.g.
            // "2-digit month" text sorts January before February.
            return this.date.compareTo(objProfit);
        }

        public double getProfit(){
            return libConvert.stringToDouble(total_profit, 0);
        }

        public long getDate(){
            // The date text is parsed with the pattern yyyy-MM-dd and divided by 1000, giving
            // seconds for historyTimeShare.
            return libDate.fromISO8601UTC(date, "yyyy-MM-dd")/1000L;
        }
    }
}
