/*
 * Describes one pool and coin pairing: which pool API to query and how to name, picture and scale
 * the coin. Fields marked @Expose are the ones Gson writes when mWallet serializes with
 * excludeFieldsWithoutExposeAnnotation, so poolTitle is not stored. Compound coins are written as
 * keys or units joined by "+", which the indexed getters split apart.
 */
package daldenex.poolmonitor.model;

import android.content.Context;

import com.google.gson.annotations.Expose;

import daldenex.poolmonitor.cryptolib.mCrypto;

public class mPool implements Comparable{

    @Expose
    public int poolId;
    @Expose
    public int poolGroup;
    @Expose
    public String poolName;
    @Expose
    public String poolApi;
    @Expose
    public boolean poolReported;
    @Expose
    public boolean poolImmature;
    @Expose
    public String cryptoKey;
    @Expose
    public String cryptoName;
    @Expose
    public String cryptoUnit;
    @Expose
    public int cryptoDiv;
    public String poolTitle;

    /**
     * Calls this name's compareTo on the other's, which sorts ascending by the display name from
     * getCryptoName.
     */
    @Override
    public int compareTo(Object obj){
        String n1=((mPool)obj).getCryptoName();
        String n2=getCryptoName();
        return n2.compareTo(n1);
    }

    public void init(){
        poolId=-1;
        poolGroup=-1;
        poolName="";
        poolApi="";
        poolReported=false;
        poolImmature=true;
        poolTitle="";
        cryptoKey="";
        cryptoName="";
        cryptoUnit="";
        cryptoDiv=1;
    }
    /**
     * Builds the file name from the unit, so "ETH+ZIL" becomes "coin_eth_zil", then appends ".png"
     * to NETWORK_ASSETS_URL.
     */
    public String getCoinImageFromNetwork(){
        String sImg=cryptoUnit.toLowerCase().replace("+", "_").replace("-","_");
        sImg=String.format("coin_%s",sImg);
        return mCrypto.NETWORK_ASSETS_URL+sImg+".png";
    }
    /**
     * Uses the same name as the network image; Android's getIdentifier returns 0 when no drawable
     * of that name exists.
     */
    public int getImage(Context context){
        String sImg=cryptoUnit.toLowerCase().replace("+", "_").replace("-","_");
        sImg=String.format("coin_%s",sImg);
        return context.getResources().getIdentifier(sImg,"drawable",context.getPackageName());
    }
    /**
     * Spaces, dots, dashes and slashes all become underscores, so "Nano Pool.org" gives
     * "pool_nano_pool_org".
     */
    public String getPoolsImageNetwork(){
        String sIcon=poolName.toLowerCase().replace(" ","_").replace(".","_").replace("-","_").replace("/","_");
        sIcon=String.format("pool_%s",sIcon);
        return mCrypto.NETWORK_ASSETS_URL+sIcon+".png";
    }
    public int getPoolsImage(Context context){
        String sIcon=poolName.toLowerCase().replace(" ","_").replace(".","_").replace("-","_").replace("/","_");
        sIcon=String.format("pool_%s",sIcon);
        return context.getResources().getIdentifier(sIcon,"drawable",context.getPackageName());
    }

    public void fillData(mPool pool){
        poolId=pool.poolId;
        poolGroup=pool.poolGroup;
        poolName=pool.poolName;
        poolApi=pool.poolApi;
        poolReported=pool.poolReported;
        poolImmature=pool.poolImmature;
        poolTitle=pool.poolTitle;
        cryptoKey=pool.cryptoKey;
        cryptoName=pool.cryptoName;
        cryptoUnit=pool.cryptoUnit;
        cryptoDiv=pool.cryptoDiv;
    }

    public mPool(){
        init();
    }

    public String getPoolName(){return poolName.trim();}
    public int getPoolId(){return poolId;}
    public int getPoolGroup(){return poolGroup;}
    public String getCryptoKey(){return cryptoKey.trim();}
    public String getCryptoUnit(){return cryptoUnit.trim();}
    /**
     * Splits on "+", so "ETH+ZIL" gives "ETH" for 0, "ZIL" for 1 and "" for 2 or more.
     */
    public String getCryptoKey(int index){
        String[] spl=cryptoKey.split("\\+");
        if(spl.length<(index+1)) return "";
        return spl[index].trim();
    }
    public String getCryptoKeyWithMinusSeparator(int index){
        String[] spl=cryptoKey.split("-");
        if(spl.length<(index+1)) return "";
        return spl[index].trim();
    }
    public String getCryptoUnit(int index){
        String[] spl=cryptoUnit.split("\\+");
        if(spl.length<(index+1)) return "";
        return spl[index].trim();
    }
    /**
     * A non-blank poolTitle takes precedence over cryptoName; getRealCryptoName always returns
     * cryptoName.
     */
    public String getCryptoName(){
        if(poolTitle.trim().isEmpty()){
            return cryptoName.trim();
        }
        return poolTitle.trim();
    }
    public String getRealCryptoName(){return cryptoName.trim();}
    public String getPoolApi(){return poolApi.trim();}
    public String getPoolTitle(){return poolTitle.trim();}
    public boolean getPoolReported(){return poolReported;}
    public boolean getPoolImmature(){return poolImmature;}
    /**
     * cryptoDiv is an exponent: 18 gives 1e18, and the init() default of 1 gives 10.
     */
    public double getCryptoDiv(){return Math.pow(10,cryptoDiv);}
}
