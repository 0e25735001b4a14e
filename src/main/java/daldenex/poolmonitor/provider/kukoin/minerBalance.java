/*
 * Holds the pool's earnings response as Gson fills it: a success flag and a list of per-coin
 * entries whose amounts arrive as strings. setBalanceIndex picks one entry by coin name, and the
 * three getters read that entry, returning 0 until a match is found.
 */
package daldenex.poolmonitor.provider.kukoin;

import daldenex.poolmonitor.base.baseData;
import daldenex.poolmonitor.lib.libConvert;

import java.util.ArrayList;

public class minerBalance extends baseData {
    boolean success;
    int idBalance;
    ArrayList<mData> data;

    class mData {
        String username;    
        String coinName; 
        String totalEarnAmount;  
        String todayEarnAmount;
        String yesterdayEarnAmount;

        private void init() {
            username =""; 
            coinName =""; 
            totalEarnAmount ="0.0";  
            todayEarnAmount ="0.0";
            yesterdayEarnAmount ="0.0";
        }
    }

    private void init() {
        success =false;
        data =new ArrayList<mData>();
        idBalance =-1;
    }

    /**
     * Gson uses this no-argument constructor, so fields missing from the JSON keep the defaults
     * set by init.
     */
    public minerBalance() {
        init();
    }

    @Override
    public boolean isValid() {
        return success;
    }

    public void setBalanceIndex(String _coinUnit)
    {
        // A JSON null for data leaves the list null, and idBalance keeps its previous value.
        if (data==null)
            return;
        idBalance =-1;
        
        for (int i=0;i<data.size();i++){
            // Case-insensitive match where the first matching entry wins; an unmatched unit leaves
            // -1.
            if (data.get(i).coinName != null && data.get(i).coinName.equalsIgnoreCase(_coinUnit))
            {
                idBalance =i;
                break;
            }
        } 
    }

    public double getTodayEarning()
    {
        if (idBalance<0)
            return 0.00;
        return libConvert.stringToDouble(data.get(idBalance).todayEarnAmount, 0.0);
    }    

    public double getYesterdayEarning()
    {
        if (idBalance<0)
            return 0.00;
        return libConvert.stringToDouble(data.get(idBalance).yesterdayEarnAmount, 0.0);
    }  
    
    public double getTotalEarning()
    {
        if (idBalance<0)
            return 0.00;
        return libConvert.stringToDouble(data.get(idBalance).totalEarnAmount, 0.0);
    }    
}
