/*
 * Full wallet response: extends the short model with minimum payout, a payout list and PPLNS
 * earnings entries. The chart accessors sort their lists in place, so the stored order changes on
 * first access. Payout times are converted from seconds to milliseconds.
 */
package daldenex.poolmonitor.provider.ravenminer;

import java.util.ArrayList;
import java.util.Collections;

public class minerStats extends minerInfoShort
{
    double minPayout;
    ArrayList<mPayout> payouts;
    ArrayList<mEarningsPPLNS> earningsPPLNS;

    private void init()
    {
        // Default used when the response has no minPayout key, since Gson runs this top-level
        // constructor first.
        minPayout = 1.0f;//amount / coin
        payouts  = new ArrayList<>();
        earningsPPLNS = new ArrayList<>();
    }
    public minerStats(){init();}
    public double getMinPayout(){return minPayout;}
    /**
     * A null payouts list is treated as empty.
     */
    public int getPaymentSize(){ return payouts==null?0:payouts.size();}
    public mPayout getPayout(int index){return payouts.get(index);}
    public ArrayList<mChartHashrate> getChartHashrate(){
        Collections.sort(hashrate.stats24h);
        return hashrate.stats24h;
    }
    public ArrayList<mEarningsPPLNS> getEarningShares(){
        Collections.sort(earningsPPLNS);
        return earningsPPLNS;
    }

    class mPayout
    {
        long time;
        double amount;
        String tx;
        private void init(){
            time = 0;
            tx = "";
            amount = 0;
        }
        public mPayout(){init();}
        public double getAmount()       {return amount;}
        public String getTxHash()       {return tx;}
        /**
         * Seconds from the API are returned as milliseconds.
         */
        public long getPaidOn()         {return time*1000;}
    }
    class mEarningsPPLNS implements Comparable{
        long time;
        double amount;
        @Override
        public int compareTo(Object o) {
            int iobj = (int)((mEarningsPPLNS)o).time;
            return (int)(this.time-iobj);
        }
        private void init(){
            amount  = 0;
            time = 0;
        }
        public mEarningsPPLNS(){init();}
        public long getTimestamp(){return time;}
        public double getAmount(){return amount;}
    }
}
