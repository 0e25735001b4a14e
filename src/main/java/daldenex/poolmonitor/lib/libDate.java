/*
 * Static helpers that parse date strings into Date or epoch milliseconds, format milliseconds or
 * seconds back into text, and turn second counts into short age or duration labels. Each call
 * builds its own SimpleDateFormat and parses in GMT, UTC, a named zone or the device default zone,
 * depending on the method. A parse failure yields the current time, -1 or 0 rather than an
 * exception. The age and duration formatters share getLongDateType, which picks a unit from a
 * second count, and then divide the count down to that unit.
 */
package daldenex.poolmonitor.lib;

import daldenex.poolmonitor.cryptolib.cryptoConvert;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class libDate {
    /**
     * Pattern with day first, then month, then a four-digit year, separated by slashes.
     */
    public static final String DEFAULT_DATE_FORMAT = "dd/MM/yyyy";

    /**
     * Turns an ISO-style 'T' separator into a space, so the format must use a space in that
     * position, and parses in GMT; an unparseable string returns the current time rather than
     * null.
     */
    public static Date String2Date(String date_c, String format){
        Date dateFixed;

        String dateReplace = date_c.replace("T"," ");

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            dateFixed = sdf.parse(dateReplace);
        } catch (ParseException e) {
            e.printStackTrace();
            dateFixed = new Date();
        }
        return  dateFixed;
    }

    /**
     * True when the date lies within limit whole days of now in either direction, since the day
     * difference is absolute; the long is narrowed to int before comparing.
     */
    public static boolean isNewDateFromToday(int limit, String date_to_compare, String format){
        int diffDate = (int) diffDateFromToday(date_to_compare,format);
        return diffDate <= limit;
    }

    /**
     * Absolute difference in whole days, truncated, so dates 36 hours apart give 1. The string is
     * parsed in the device default zone; an unparseable one becomes -1 ms and so counts days from
     * the epoch.
     */
    public static long diffDateFromToday(String date_to_compare, String format){
        long date_now_long = getCurrentTimeInLong();
        long date_compare_long = StringToMiliDate(date_to_compare, format);
        return  Math.abs(date_compare_long - date_now_long)/ (24 * 60 * 60 * 1000);
    }

    /**
     * Formats in the device default time zone, unlike String2Date, which parses in GMT.
     */
    public static String dateToString(Date date, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return  sdf.format(date);
    }

    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date c = new Date();
        return sdf.format(c);
    }

    public static String getCurrentDate(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date c = new Date();
        return sdf.format(c);
    }

    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Date c = new Date();
        return sdf.format(c);
    }

    public static long getCurrentTimeInLong() {
        return new Date().getTime();
    }

    /**
     * Parses in the device default zone and returns -1 when the string does not match the format.
     */
    public static long StringToMiliDate(String date_str, String format){
        long timeInMilliseconds = -1;
        SimpleDateFormat mSDF = new SimpleDateFormat(format);
        try {
            Date mDate = mSDF.parse(date_str);
            timeInMilliseconds = mDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  timeInMilliseconds;
    }

    public static String toDateString(long send_time, String format)	{

        Date date = new Date(send_time);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Returns default_value for any time at or below limit; for example, limit 0 turns a zero or
     * negative timestamp into the placeholder text.
     */
    public static String toDateString(long send_time, String format, long limit, String default_value)	{
        if (send_time <= limit) return default_value;

        Date date = new Date(send_time);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Takes epoch seconds; the cast to long comes before multiplying by 1000, so large second
     * values do not overflow int.
     */
    public static String toDateString(int send_time, String format)	{

        return toDateString( ((long) send_time *1000), format);
    }

    /**
     * Expects epoch milliseconds as decimal text; non-numeric text makes Long.parseLong throw
     * NumberFormatException.
     */
    public static String toDateString(String send_time, String format)	{

        long date_long = Long.parseLong(send_time);

        Date date = new Date(date_long);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Units from smallest to largest, as chosen by getLongDateType.
     */
    enum timeType {
        second, minute, hour, day, month, year;
    }

    /**
     * Picks a unit using whole minutes: under 60 s is second, up to 60 minutes is minute, up to
     * 1440 is hour, up to 43200 (30 days) is day, up to 518400 (360 days) is month, and anything
     * beyond is year. For example, 7200 s is 120 minutes, so hour. Negative input is below 60 and
     * falls into second.
     */
    public static timeType getLongDateType(long second)	{
        timeType out;
        if (second < 60)
            out=timeType.second;
        else {
            long minute_long= second/60;
            if (minute_long <= 60 ) out = timeType.minute;
            else if ((minute_long > 60) && (minute_long <= 1440)) out = timeType.hour;
            else if ((minute_long > 1440) && (minute_long <= 43200)) out = timeType.day;
            else if ((minute_long > 43200) && (minute_long <= 518400)) out = timeType.month;
            else out = timeType.year;
        }
        return out;
    }

    /**
     * Formats the age of an event from two epoch-second values, current time first; a non-positive
     * event time gives '~'. The difference is truncated to the chosen unit: 90000 s is 1500
     * minutes, which is day, and 1500/60/24 = 1 gives '1 d'.
     */
    public static String longToSimpleHourWeekDay(long time_sec_now, long time_sec_endorsed)
    {
        if (time_sec_endorsed <= 0 ) return "~";
        String str_out = "";
        long diffSecond = time_sec_now - time_sec_endorsed;
        timeType type = getLongDateType(diffSecond);
        long diffTime = diffSecond/60;

        switch (type)
        {
            case second: str_out = diffSecond + " s"; break;
            case minute: str_out = diffTime + " m"; break;
            case hour: str_out = (diffTime/60) + " h";break;
            case day: str_out = (diffTime/60/24) + " d"; break;
            case month: str_out = (diffTime/60/24/30) + " mo"; break;
            case year: {
                // Months count as 30 days and years as 12 such months; a year count above 1
                // renders as '~ m'.
                diffTime = diffTime/60/24/30;
                diffTime = diffTime/12;
                if (diffTime > 1) str_out= "~ m";
                else str_out = diffTime +" yr";
            }; break;
        }
        return str_out;
    }

    /**
     * Applies the same unit choice directly to a second count. Only negative input gives '~', so
     * zero renders as '0 s', and the year case always prints the year count.
     */
    public static String longToSimpleHourWeekDay(long diffTime)
    {
        if (diffTime < 0 ) return "~";

        String str_out = "";
        long diffSecond = diffTime;
        timeType type = getLongDateType(diffTime);
        diffTime = diffTime/60;

        switch (type)
        {
            case second: str_out = diffSecond + " s"; break;
            case minute: str_out = diffTime + " m"; break;
            case hour: str_out = (diffTime/60) + " h";break;
            case day: str_out = (diffTime/60/24) + " d"; break;
            case month: str_out = (diffTime/60/24/30) + " mo"; break;
            case year: {
                diffTime = diffTime/60/24/30;
                diffTime = diffTime/12;
                str_out = diffTime +" yr";
            }; break;
        }
        return str_out;
    }

    /**
     * Seconds and minutes are shown as whole counts. Every larger span is shown in hours: 90000 s
     * becomes 1500 minutes, then 25.0 after dividing by 60, which is passed to
     * cryptoConvert.double2String and suffixed with ' h'.
     */
    public static String getDurationInHourMax(long diffTime)
    {
        String str_out = "";
        long diffSecond = diffTime;
        timeType type = getLongDateType(diffTime);
        diffTime = diffTime/60;

        switch (type)
        {
            case second: str_out = diffSecond + " s"; break;
            case minute: str_out = diffTime + " m"; break;

            // default sits directly above case hour, so day, month and year all share the hour
            // formatting.
            default:
            case hour: str_out = cryptoConvert.double2String(( ((double)diffTime) /60), 0.0001, 1) + " h"; break;
        }
        return str_out;
    }

    /**
     * Splits a second count into months of 30 days, days, hours and minutes, skipping zero units
     * and dropping leftover seconds; each part ends in a space. For 90061 s: no month, 1 d leaving
     * 3661, 1 h leaving 61, then 1 m, giving '1d 1h 1m '. Input under 60 s gives an empty string.
     */
    public static String longToStringDateFormat(long seconds) {
        String out_info = "";
        long divider = 2592000; //1 month
        long month,days,hour, minute, continue_second = seconds;
        month = seconds/divider;
        if (month >= 1) {
            continue_second = continue_second - (month*(divider));
            out_info = String.format("%s%dmo ", out_info, month);
        }

        divider = 3600*24; //1 days
        days = continue_second/divider;
        if (days >= 1) {
            continue_second = continue_second - (days*(divider));
            if (days != 0)
                out_info = String.format("%s%dd ", out_info, days);
        }


        divider = 3600; //1 hour
        hour = continue_second/divider;
        if (hour >= 1) {
            continue_second = continue_second - (hour*(divider));
            if (hour != 0)
                out_info = String.format("%s%dh ", out_info, hour);
        }

        divider = 60; //1 minute
        minute = continue_second/divider;
        if (minute != 0)
            out_info = String.format("%s%dm ", out_info, minute);
        return out_info;
    }

    /**
     * Parses in UTC and returns epoch milliseconds, or 0 when parsing fails, so a failure cannot
     * be told apart from the epoch itself.
     */
    public static long fromISO8601UTC(String dateStr, String date_format) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat(date_format);
        df.setTimeZone(tz);

        try {
            Date date = df.parse(dateStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Works like fromISO8601UTC but in a caller-named zone; TimeZone.getTimeZone falls back to GMT
     * for an unknown ID.
     */
    public static long fromStringToTimeZone(String dateStr, String format, String timezone)
    {
        TimeZone tz = TimeZone.getTimeZone(timezone);
        DateFormat df = new SimpleDateFormat(format);
        df.setTimeZone(tz);

        try {
            Date date = df.parse(dateStr);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

}
