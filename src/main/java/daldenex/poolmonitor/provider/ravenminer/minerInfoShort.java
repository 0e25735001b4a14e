/*
 * Gson model of the wallet endpoint's JSON, holding cleared and pending balances, 5-minute, 1-hour
 * and 6-hour hashrates with a 24-hour chart, and a worker list with counts. Getters convert API
 * units where needed, such as worker share times from seconds to milliseconds. minerStats extends
 * this with payout and earnings data.
 */
package daldenex.poolmonitor.provider.ravenminer;

import com.google.gson.annotations.SerializedName;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libDate;

import java.util.ArrayList;

public class minerInfoShort extends baseData
{
    mBalance balance;
    mHashrate hashrate;
    mWorkers workers;
    private void init()
    {
        balance = new mBalance();
        hashrate= new mHashrate();
        workers = new mWorkers();
    }
    public minerInfoShort() {init();}

    /**
     * Ordering compares the raw timestamp strings. This matches time order when every string has
     * the same fixed-width layout as RAVENMINER_UTC_DATE_FORMAT.
     */
    class mChartHashrate implements Comparable{
        double hr;
        String t;
        @Override
        public int compareTo(Object o) {
            String sobj = ((mChartHashrate)o).t;
            return this.t.compareTo(sobj);
        }
        private void init(){
            hr = 0;
            t = "";
        }
        public mChartHashrate() {
            init();
        }
        public long getTimestamp(){
            // Parses the string with the pool's format and divides by 1000, returning seconds.
            return libDate.fromISO8601UTC(t, apiRavenMiner.RAVENMINER_UTC_DATE_FORMAT)/1000;
        }
        public double getHashrate(){
            return hr;
        }
    }
    class mHashrate{
        /**
         * JSON keys starting with digits are mapped to legal Java field names.
         */
        @SerializedName("5min")
        double min5;
        @SerializedName("1h")
        double h1;
        @SerializedName("6h")
        double h6;
        ArrayList<mChartHashrate> stats24h;
        private void init(){
            min5 = 0;
            h1 = 0;
            h6 = 0;
            stats24h = new ArrayList<>();
        }
        public mHashrate() {
            init();
        }
        public double getCurrentHashrate(){
            return min5;
        }
        public double getAverage1hHashrate(){
            return h1;
        }
        public double getAverage2hHashrate(){
            return h6;
        }
    }
    class mWorker{
        String type;//pplns
        String name;
        double hr5m;
        long lastShareTime;
        int sharesperminute;
        private void init()
        {
            type                    = "PPLNS";
            name                    = "";
            hr5m                    = 0;
            lastShareTime           = 0;
            sharesperminute         = 0;
        }
        public mWorker(){init();}
        public String getName()         {return name;}
        public double getCurrentHashrate(){return hr5m;}
        /**
         * The API value is in seconds, and this returns milliseconds. For example, 1000 becomes
         * 1000000.
         */
        public long getLastShareTime()  {return lastShareTime*1000;}
        public int getSharesperminute() {return sharesperminute;}
        /**
         * A worker counts as online only when its 5-minute hashrate is above zero.
         */
        public boolean getOnline(){return hr5m<=0?false:true;}
    }
    class mWorkers{
        ArrayList<mWorker> list;
        int count;
        int onlineCount;
        int offlineCount;
        private void init()
        {
            list            = new ArrayList<mWorker>();
            count           = 0;
            onlineCount     = 0;
            offlineCount    = 0;
        }
        public mWorkers(){init();}
        /**
         * A null list, as Gson leaves it when the key is null, counts as zero workers.
         */
        public int getWorkersCount(){return list==null?0:list.size();}
        public int getWorkerCount(){return count;}
        public int getOnlineCount(){return onlineCount;}
        public int getOfflineCount(){return offlineCount;}
        /**
         * Returns the largest share time in milliseconds, or the current time when there are no
         * workers.
         */
        public long getWorkerLatestShare(){
            long latestShare = libDate.getCurrentTimeInLong();
            int  workerSize = getWorkersCount();
            if(workerSize<=0) {
                return latestShare;
            }

            latestShare = list.get(0).getLastShareTime();
            for(int index = 1; index<workerSize; ++index){
                if(latestShare<list.get(index).getLastShareTime())
                    latestShare = list.get(index).getLastShareTime();
            }
            return latestShare;
        }
        public mWorker getWorker(int index){
            return list.get(index);
        }
    }
    class mBalance{
        double pending;
        double cleared;
        private void init()
        {
            pending =0;
            cleared =0;
        }
        public mBalance() {init();}
        /**
         * Pending funds are reported as immature, and cleared funds as the payable balance.
         */
        public double getImmature(){return pending;}
        public double getBalance(){return cleared;}
    }
}
