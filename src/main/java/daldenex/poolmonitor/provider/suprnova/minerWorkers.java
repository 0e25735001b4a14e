/*
 * Holds a list of per-worker entries (name, shares, hashrate) and sums them. getTotalWorkers
 * counts only entries whose scaled hashrate is above zero, while getTotalWorkerHashrate adds up
 * every entry; getWorkers hands out the live list itself.
 */
package daldenex.poolmonitor.provider.suprnova;

import daldenex.poolmonitor.base.baseData;

import java.util.ArrayList;

public class minerWorkers extends baseData {

    mGetuserworkers getuserworkers;

    private void init(){
        getuserworkers = new mGetuserworkers();
    }

    public minerWorkers(){
        init();
    }

    public int getTotalWorkers(){
        // Only the holder is checked for null; its data list is created by the holder's
        // constructor and is assumed present.
        if(getuserworkers == null){
            return 0;
        }
        int res = 0;
        int len = getuserworkers.data.size();
        for(int i = 0; i < len; i++){
            if(getuserworkers.data.get(i).getHashrate() > 0){
                res++;
            }
        }
        return res;
    }

    public double getTotalWorkerHashrate(){
        if(getuserworkers == null){
            return 0;
        }
        double res = 0;
        int len = getuserworkers.data.size();
        for(int i = 0; i < len; i++){
            res += getuserworkers.data.get(i).getHashrate();
        }
        return res;
    }

    public ArrayList<mData> getWorkers(){
        return getuserworkers.data;
    }

    class mGetuserworkers{
        ArrayList<mData> data;

        private void init(){
            data = new ArrayList<>();
        }

        public mGetuserworkers(){
            init();
        }
    }

    class mData{
        String username;
        double shares;
        double hashrate;

        private void init(){
            username = "";
            shares = 0;
            hashrate = 0;
        }

        public mData(){
            init();
        }

        public double getHashrate(){
            // Same factor of 1000 as the other hashrate getters: a stored 1.5 is returned as
            // 1500.0.
            return hashrate * 1000;
        }
    }
}
