/*
 * Groups the wallets that belong to one pool for a list whose groups can be expanded or collapsed;
 * groups start expanded and sort ascending by pool name ignoring case.
 */
package daldenex.poolmonitor.model;

import java.util.ArrayList;

public class mWallets implements Comparable{

    public mPool pool;
    public ArrayList<mWallet> wallet;
    public boolean isExpand;

    /**
     * The pool is kept by reference, so later changes to that mPool show through this group.
     */
    public mWallets(mPool p){
        pool=p;
        wallet=new ArrayList<mWallet>();
        isExpand=true;
    }
    public void setExpand(boolean bExpand){isExpand=bExpand;}
    public boolean getExpand(){return isExpand;}
    public String getPoolName(){return pool.getPoolName();}
    public void addWallet(mWallet w){wallet.add(w);}
    @Override
    public int compareTo(Object obj){
        String n1=((mWallets)obj).pool.getPoolName().toLowerCase();
        String n2=this.pool.getPoolName().toLowerCase();
        return n2.compareTo(n1);
    }
}
