/*
 * Reads the user's notification and refresh options from SharedPreferences under the
 * PREF_SETTING_* keys, using the same defaults that init() assigns, so a fresh install and a reset
 * object end up with identical values. getRefreshPeriodInMs turns the stored refreshPeriod index
 * into a delay in milliseconds.
 */
package daldenex.poolmonitor.model;

import android.content.SharedPreferences;

public class mAppSettings{

    /**
     * Key names in SharedPreferences; changing any of these strings leaves values already saved
     * under the old key unread.
     */
    public static final String PREF_SETTING_AUTO_CHECK="SetAutoCheck";
    public static final String PREF_SETTING_HASHRATE_REWARD_PREF="SetHashrateRewardPref";
    public static final String PREF_SETTING_REFRESH_PERIOD="SetRefreshPeriod";
    public static final String PREF_SETTING_PLAY_SOUND="SetPlaySound";
    public static final String PREF_SETTING_PLAY_VIBRATED="SetPlayVibrated";
    public static final String PREF_SETTING_WORKER_OFFLINE="SetWorkerOffline";
    public static final String PREF_SETTING_HASHRATE_DROP="SetHashrateDrop";
    public static final String PREF_SETTING_RINGTONE_ID="SetRingtoneId";
    public static final String PREF_SETTING_REPORTED_HASHRATE_AS_REF="SetReporedHashrateAsRef";

    public boolean autoCheck;           //enable auto checking for new mining info
    /**
     * Holds one of the HASHRATE_REWARD_* constants below and defaults to HASHRATE_REWARD_AVERAGE.
     */
    public int hashrateRewardRef;


    public int refreshPeriod;           //index of auto refresh period
    public boolean playSound;           //play ringtone in app
    public boolean playVibrated;        //make the thing bounce
    public boolean workerOffline;       //notify if worker ping lost
    public int hashrateDrop;            //notify is current hashrate is % of reported hashrate from pool
    public int ringtoneId;              //index of ringtone file
    public boolean reportedHashrateAsReference; //comparison for hashrate drop is using REPORTED hashrate

    public static final int HASHRATE_REWARD_AVERAGE=0;
    public static final int HASHRATE_REWARD_CURRENT=1;
    public static final int HASHRATE_REWARD_REPORTED=2;


    /**
     * Resets to the same defaults the constructor passes to SharedPreferences; keep the two lists
     * in step when a default changes.
     */
    public void init(){
        autoCheck=false;
        hashrateRewardRef=HASHRATE_REWARD_AVERAGE;
        refreshPeriod=0;
        playSound=true;
        playVibrated=false;
        workerOffline=true;
        hashrateDrop=15;
        ringtoneId=0;
        reportedHashrateAsReference=true;
    }
    public mAppSettings(SharedPreferences mPref){
        autoCheck=mPref.getBoolean(PREF_SETTING_AUTO_CHECK,false);
        hashrateRewardRef=mPref.getInt(PREF_SETTING_HASHRATE_REWARD_PREF,HASHRATE_REWARD_AVERAGE);
        refreshPeriod=mPref.getInt(PREF_SETTING_REFRESH_PERIOD, 0);
        playSound=mPref.getBoolean(PREF_SETTING_PLAY_SOUND,true);
        playVibrated=mPref.getBoolean(PREF_SETTING_PLAY_VIBRATED,false);
        workerOffline=mPref.getBoolean(PREF_SETTING_WORKER_OFFLINE,true);
        hashrateDrop=mPref.getInt(PREF_SETTING_HASHRATE_DROP,15);
        ringtoneId=mPref.getInt(PREF_SETTING_RINGTONE_ID,0);
        reportedHashrateAsReference=mPref.getBoolean(PREF_SETTING_REPORTED_HASHRATE_AS_REF,true);
    }

    /**
     * Maps the stored index to minutes times 60000, so index 2 gives 900000 ms. Any index outside
     * 0 to 6, negatives included, falls back to one hour, 3600000 ms.
     */
    public static long getRefreshPeriodInMs(int iIndex){
        switch(iIndex){
            case 0:		return 5*60000L;    //5min
            case 1:		return 10*60000L;   //10min
            case 2:		return 15*60000L;   //15min
            case 3:		return 20*60000L;   //20min
            case 4:		return 30*60000L;   //30min
            case 5:		return 45*60000L;   //45min
            case 6:		return 60*60000L;   //1hour
            default:	return 60*60000L;   //1hour
        }
    }

}
