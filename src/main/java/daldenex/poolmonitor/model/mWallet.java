/*
 * Ties a user's wallet address to an mPool and caches the miner figures last fetched for it.
 * Exposed fields are written to JSON by convertToJsonString with Gson, and fillFromPreference
 * copies just the cached figures from such a stored copy onto a wallet. The getters format those
 * figures for display, taking units and decimals from the pool's crypto key and unit strings,
 * where "+" separates the coins of a dual-mining pool.
 */
package daldenex.poolmonitor.model;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import daldenex.poolmonitor.cryptolib.cryptoConvert;
import daldenex.poolmonitor.cryptolib.libCrypto;
import daldenex.poolmonitor.lib.libDate;

import java.util.UUID;

public class mWallet implements Comparable{

    //pool info (harus sama dengan class mPool)
    @Expose
    public mPool pool;

    @Expose
    public long requestTime;

    //personal info
    @Expose
    public String walletId;
    @Expose
    public String walletName;
    @Expose
    public String walletAddress;
    @Expose
    public String walletData;
    @Expose
    public int poolId; //for internal purpose only
    @Expose
    public double minerHashRate;
    @Expose
    public int minerWorker;
    @Expose
    public int minerWorkerDied;
    @Expose
    public double minerBalance;
    /**
     * Balance of the second coin on a dual-mining pool, shown with the unit at index 1.
     */
    @Expose
    public double minerBalance2;
    @Expose
    public long lastUpdated;
    @Expose
    public boolean autoUpdate;

    /**
     * Sorts ascending by the pool's trimmed crypto key.
     */
    @Override
    public int compareTo(Object obj){
        String n1=((mWallet)obj).pool.getCryptoKey();
        String n2=this.pool.getCryptoKey();
        return n2.compareTo(n1);
    }

    public boolean isSameWallet(String walletId){
        if(this.walletId.trim().equals(walletId.trim())) return true;
        return false;
    }
    /**
     * Overwrites walletId with the first 8 characters of a random UUID string, which are
     * hexadecimal digits.
     */
    public String generateWalletId(){
        this.walletId= UUID.randomUUID().toString().substring(0,8);
        return this.walletId;
    }
    public boolean isValidWalletAddress(){
        return !getWalletAddress().isEmpty();
    }
    public boolean isIdExist(){
        return !this.walletId.trim().isEmpty();
    }

    /**
     * Gives the wallet its own new mPool, so wallets do not share pool state after init.
     */
    public void init(){
        requestTime=0;
        walletId="";
        walletName="";
        walletAddress="";
        walletData="";
        poolId=-1;
        pool=new mPool();
        minerHashRate=0.0d;
        minerWorker=0;
        minerWorkerDied=0;
        minerBalance=0.0d;
        minerBalance2=0.0d;
        lastUpdated=0;
        autoUpdate=true;
    }
    /**
     * Resets only the fetched figures; identity, pool, lastUpdated and requestTime stay.
     */
    public void clearData(){
        minerHashRate=0.0d;
        minerWorker=0;
        minerWorkerDied=0;
        minerBalance=0.0d;
        minerBalance2=0.0d;
    }
    public mWallet(){
        init();
    }
    /**
     * Copies field by field into the fresh mPool created by init(), so the copy does not share the
     * source's pool object; pool fields not assigned here keep their init() defaults.
     */
    public mWallet(mWallet wal){
        init();
        requestTime=wal.requestTime;
        walletId=wal.walletId;
        walletName=wal.walletName;
        walletAddress=wal.walletAddress;
        walletData=wal.walletData;
        poolId=wal.poolId;
        pool.poolId=wal.pool.poolId;
        pool.poolGroup=wal.pool.poolGroup;
        pool.poolName=wal.pool.poolName;
        pool.poolApi=wal.pool.poolApi;
        pool.cryptoKey=wal.pool.cryptoKey;
        pool.cryptoName=wal.pool.cryptoName;
        pool.poolReported=wal.pool.poolReported;
        pool.poolImmature=wal.pool.poolImmature;
        pool.cryptoDiv=wal.pool.cryptoDiv;
        minerHashRate=wal.minerHashRate;
        minerWorker=wal.minerWorker;
        minerWorkerDied=wal.minerWorkerDied;
        minerBalance=wal.minerBalance;
        minerBalance2=wal.minerBalance2;
        lastUpdated=wal.lastUpdated;
        autoUpdate=wal.autoUpdate;
    }
    /**
     * Copies only the fetched figures and timestamps; id, name, address and pool stay as they are
     * on this wallet.
     */
    public void fillFromPreference(mWallet pref){
        this.requestTime=pref.requestTime;
        this.minerWorker=pref.minerWorker;
        this.minerWorkerDied=pref.minerWorkerDied;
        this.minerBalance=pref.minerBalance;
        this.minerBalance2=pref.minerBalance2;
        this.minerHashRate=pref.minerHashRate;
        this.lastUpdated=pref.lastUpdated;
    }

    public static final String WALLET_ID="walletId";

    public String getWalletId(){return walletId.trim();}
    public String getWalletName(){return walletName.trim();}
    public String getWalletAddress(){
        return walletAddress.trim();
    }
    public boolean getAutoUpdate(){return autoUpdate;}
    public int getPoolId(){return poolId;}

    public void setPoolId(int pi){this.poolId=pi;}
    public void setWalletName(String sName){walletName=sName.trim();}
    public void setWalletAddress(String sAddress){walletAddress=sAddress.trim();}
    public void setAutoUpdate(boolean bAu){autoUpdate=bAu;}

    public String getWalletIdentified(){
        if(this.getWalletName().isEmpty()) return this.getWalletAddress();
        return this.getWalletName();
    }
    public String getMinerHashrate(){
        return cryptoConvert.getHashrate(minerHashRate,libCrypto.getHashrateUnits(pool.cryptoKey));
    }
    public String getMinerWorker(){return String.format("%d",minerWorker);}
    public String getMinerWorkerDied(){return String.format("%d",minerWorkerDied);}
    /**
     * Uses the pool's first unit: BTC gets 7 decimals, others 5, and "AUTO" is shown without a
     * unit. For example 0.5 gives "0.50000 ETH" on ETH and "0.5000000 BTC" on BTC.
     */
    public String getMinerBalance(){
        String sCryptoUnit=pool.getCryptoUnit(0);
        String sFormat = "%.5f %s";
        if(sCryptoUnit.equals("BTC")){
            sFormat = "%.7f %s";
        }
        if(sCryptoUnit.equals("AUTO")){
            sCryptoUnit = "";
        }
        return String.format(sFormat, minerBalance, sCryptoUnit);
    }
    public String getMinerBalance2(){return String.format("%.5f %s",minerBalance2,pool.getCryptoUnit(1));}
    public String getLastShares(){return String.format("Last shares : %s",getLastSeenSharesDateTime());}
    /**
     * A lastUpdated of 10 or less is treated as never seen and shown as "-".
     */
    public String getLastSeenSharesDateTime(){
        if(this.lastUpdated<=10) return "-";
        return libDate.toDateString(this.lastUpdated,"dd.MM.yyyy HH:mm");
    }
    public String getLastSeenShares(){
        // Both the current time and lastUpdated are divided by 1000 before being passed to
        // libDate.
        return libDate.longToSimpleHourWeekDay(libDate.getCurrentTimeInLong()/1000L,this.lastUpdated/1000L);
    }
    public String convertToJsonString(){return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);}

    /**
     * True when the trimmed key splits into more than one part, as "ETH+ZIL" does; String.split
     * drops trailing empty parts, so "ETH+" counts as a single coin.
     */
    public boolean isDualMining(){
        String[] sSplit=pool.getCryptoKey().split("\\+");
        return sSplit.length>1;
    }
}
