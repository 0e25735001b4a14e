/*
 * Groups pool entries under one pool name, resolves that name to a bundled drawable the same way
 * mPool.getPoolsImage does, and sorts ascending by name ignoring case.
 */
package daldenex.poolmonitor.model;

import android.content.Context;

import java.util.ArrayList;

public class mPools implements Comparable{

    public String poolName;
    public ArrayList<mPool> poolCyrpto;

    public int getImage(Context context){
        String sImg=poolName.toLowerCase().replace(" ", "_").replace(".","_").replace("-","_").replace("/","_");
        sImg=String.format("pool_%s",sImg);
        return context.getResources().getIdentifier(sImg,"drawable",context.getPackageName());
    }
    public String getPoolName(){return poolName;}
    public ArrayList<mPool> getPoolCyrpto(){return poolCyrpto;}
    /**
     * Only the argument is trimmed, so a stored name with surrounding spaces never matches.
     */
    public boolean isSamePools(String sn){
        if(this.poolName.equals(sn.trim())) return true;
        return false;
    }
    @Override
    public int compareTo(Object obj){
        String n1=((mPools)obj).getPoolName().toUpperCase();
        String n2=getPoolName().toUpperCase();
        return n2.compareTo(n1);
    }
}
