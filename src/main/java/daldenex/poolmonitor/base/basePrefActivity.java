package daldenex.poolmonitor.base;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import daldenex.poolmonitor.lib.libConvert;
import daldenex.poolmonitor.lib.libDate;
import daldenex.poolmonitor.lib.libString;

import java.util.ArrayList;
import java.util.Arrays;

public class basePrefActivity extends AppCompatActivity {
    /**
     * Stored dates are compared as formatted strings, so changing this format makes every stored
     * date look outdated.
     */
    private static  String dateFormatPreferenced = "dd-MM-yyyy";

    public SharedPreferences preference_read;
    public SharedPreferences.Editor preference_write;
    public boolean bdebug = false, berror = false;
    public String AppName;
    public final Context context = this;

    /**
     * Reads a counter from preference and if it reaches the given limit, it returns true and resets the counter to the default value.
     * Otherwise it will return false and increase the counter by one.
     * @param strKey key to read preference from
     * @param limit limit where the action will be performed
     * @param defaultValue default value of the counter
     * @return true if counter has reached the given limit. otherwise false
     */
    public boolean getCounterPreference(String strKey, int limit, int defaultValue)
    {
        boolean _ret = false;
        int iCtrl = getPref(strKey, defaultValue);

        // With defaultValue 0 and limit 3, the stored counter goes 1, 2, 3, and the fourth call
        // returns true and resets it to 0.
        if(iCtrl < limit)
            iCtrl++;
        else {
            _ret = true;
            iCtrl = defaultValue;
        }

        writePref(strKey, iCtrl);
        return _ret;
    }

    /**
     * Like getCounterPreference, but also requires that the seconds elapsed since the time stored
     * under the secondary key exceed the given delta before returning true.
     */
    public boolean getCounterAndTimePreference(String strKey, int limit, int defaultValue, String strSecondaryKey, int timebetweendeltaInSecond){

        boolean _ret = false;

        long current = libDate.getCurrentTimeInLong() / 1000;
        long secondary = current;

        int iCtrl = getPref(strKey, defaultValue);
        // Both times are in seconds, and the difference is compared as is against
        // timebetweendeltaInSecond. Because the stored time defaults to now, the first call gets a
        // delta of 0.
        int delta = (int)Math.abs(current - (long) getPref(strSecondaryKey, secondary));
        // This needs the counter strictly above the limit, while getCounterPreference fires when
        // it reaches the limit. Both conditions must hold at once; otherwise the counter just
        // keeps rising.
        if(iCtrl > limit && delta > timebetweendeltaInSecond) {
            _ret = true;
            iCtrl = defaultValue;
            delta = 0;
        }
        else iCtrl++;

        writePref(strKey, iCtrl);
        // The reference time is stored only on the first call (delta 0) or right after firing. The
        // interval is therefore measured from the last firing, not from the last call.
        if(delta <= 0) writePref(strSecondaryKey, current);

        libString.printdebug(bdebug, this.getClass().getSimpleName(), String.format("Max=%d counter=%d --> Delta=%d curdelta=%d", limit, iCtrl, timebetweendeltaInSecond, delta));
        return _ret;
    }

    public void writePrefWithKey(String strKeyWord, int iKey, boolean newValue){
        writePref(String.format("%s_%d", strKeyWord, iKey), newValue);
    }

    public boolean readPrefWithKey(String strKeyWord, int iKey, boolean defaultValue){
        return getPref(String.format("%s_%d", strKeyWord, iKey), defaultValue);
    }

    public boolean getPrefBoolean(String key, boolean defaultValue){
        return preference_read.getBoolean(key, defaultValue);
    }

    public int getPrefInt(String key, int defaultValue){
        return preference_read.getInt(key, defaultValue);
    }

    public String getPref(String key, String strValue){
        return preference_read.getString(key, strValue);
    }
    public boolean getPref(String key, boolean boolValue){
        return preference_read.getBoolean(key, boolValue);
    }
    public int getPref(String key, int iValue){
        return preference_read.getInt(key, iValue);
    }
    public long getPref(String key, long lValue){
        return preference_read.getLong(key, lValue);
    }

    public Integer[] getPref(String key, Integer[] iValue, int defaultValue) {
        String temp = preference_read.getString(key, "");
        if(temp.equals("")) return iValue;
        else {
            // This parses the "[1, 2]" form written by writePref(String, Integer[]). Values below
            // defaultValue are dropped, and iValue is returned if nothing is left.
            String[] strings = temp.replace("[", "").replace("]", "").split(",");
            ArrayList<Integer> list = new ArrayList<Integer>();

            for (int i = 0; i < strings.length; i++) {
                int result = libConvert.stringToInt(strings[i], defaultValue);
                if(result >= defaultValue) list.add(result);
            }
            if(list.size() == 0) return iValue;
            else return libConvert.listToInteger(list);
        }
    }


    public void writePrefBoolean(String strKey, boolean bulValue){
        // Each write opens its own editor and commits with apply(), so the value is written to
        // disk asynchronously.
        preference_write = preference_read.edit();
        preference_write.putBoolean(strKey, bulValue);
        preference_write.apply();
    }

    public void writePrefInt(String strKey, int intValue){
        preference_write = preference_read.edit();
        preference_write.putInt(strKey, intValue);
        preference_write.apply();
    }

    public void writePref(String strKey, boolean bulValue){
        preference_write = preference_read.edit();
        preference_write.putBoolean(strKey, bulValue);
        preference_write.apply();
    }

    public void writePref(String strKey, String strValue){
        preference_write = preference_read.edit();
        preference_write.putString(strKey, strValue);
        preference_write.apply();
    }

    public void writePref(String strKey, int iValue){
        preference_write = preference_read.edit();
        preference_write.putInt(strKey, iValue);
        preference_write.apply();
    }

    public void writePref(String strKey, long lValue){
        preference_write = preference_read.edit();
        preference_write.putLong(strKey, lValue);
        preference_write.apply();
    }

    public void writePref(String strKey, Integer[] iArray){
        preference_write = preference_read.edit();
        preference_write.putString(strKey, Arrays.toString(iArray));
        preference_write.apply();
    }

    /**
     * Returns true if the function needs to be updated
     * @param strPreferenceName name of the preference file
     * @param strPreferenceKey preference key
     * @param defaultValue default value for the key.
     * @return true if update is needed
     */
    public boolean checkUpdateNeeded(String strPreferenceName, String strPreferenceKey, String defaultValue){
        // This is the only place preference_read is assigned here. Every getPref and writePref
        // call needs it set first.
        preference_read = getSharedPreferences(strPreferenceName, MODE_PRIVATE);

        String oldDate = getPref(strPreferenceKey, defaultValue);
        return checkIfUpdateNeededByPreferenced(oldDate);
    }

    /**
     * Writes the current day to the given preference key
     * @param strPreferenceKey key of update date
     */
    public void writeUpdatePreferenced(String strPreferenceKey){
        preference_write = preference_read.edit();
        preference_write.putString(strPreferenceKey, getCurrentDatePreferenced());
        preference_write.apply();
    }

    /**
     * Write to preference a new integer
     * @param strPreferenceKey to set
     * @param newVal to set
     */
    public void writeUpdatePreferenced(String strPreferenceKey, int newVal){
        preference_write = preference_read.edit();
        preference_write.putInt(strPreferenceKey, newVal);
        preference_write.apply();
    }


    public String getCurrentDatePreferenced(){
        return libDate.getCurrentDate(dateFormatPreferenced);
    }

    public boolean checkIfUpdateNeededByPreferenced(String olddate){
        // Dates are compared as day strings, so this is true at most once per calendar day after
        // the date is stored. A missing key or the default value also counts as changed.
        return !olddate.equalsIgnoreCase(libDate.getCurrentDate(dateFormatPreferenced));
    }
}
