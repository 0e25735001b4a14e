/*
 * Static string helpers with no shared state. They build query strings, strip characters, print
 * bytes as hex, write debug output, format progress labels, parse map-style text back into a
 * HashMap, capitalize words and form preference keys. The debug printers write to System.out only
 * when their flag is true.
 */
package daldenex.poolmonitor.lib;

import java.util.HashMap;

public class libString {
    /**
     * Appends key=value pairs directly after base_url, joined by '&', with no '?' added and no URL
     * encoding: base 'x?' with {{a,1},{b,2}} gives 'x?a=1&b=2'. Each row needs at least two
     * entries.
     */
    public static String getFullPostUrl(String base_url, String[][] params) {
        String return_url = base_url;
        for (int i=0; i< params.length; i++)
        {
            return_url = String.format("%s%s=%s", return_url, params[i][0], params[i][1]);
            if (i<params.length-1) {
                return_url = String.format("%s&", return_url);
            }
        }
        return return_url;
    }

    public static String removeNoStringChar(String str)
    {
        return str.replace("\n","").replace("\r","");
    }

    public static String removeNewLineAndDoubleSpacing(String str)
    {
        // Newlines are removed first, so lines join without a space between them; each remaining
        // whitespace run then collapses to a single space.
        return str.replace("\n","").replace("\r","").replaceAll("\\s+", " ").replace("\t","");
    }

    /**
     * Produces uppercase hex, two characters per byte; masking with 0xFF makes byte -1 read as
     * 255, giving 'FF'.
     */
    public static String printHexBinary(byte[] byten) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[byten.length * 2];
        for ( int j = 0; j < byten.length; j++ ) {
            int v = byten[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static void printerror(boolean showdebug, String str_error)
    {
        if (showdebug)
        {
            System.out.println(str_error);
        }
    }

    public static void printdebug(boolean showdebug, String str_error)
    {
        if (showdebug)
        {
            System.out.println(str_error);
        }
    }

    public static void printdebug(boolean showdebug, String status, String desc, String extradata)
    {
        if (showdebug) { String output = status +" : "+desc+" --> " + extradata;
            System.out.println(output); }
    }

    public static void printdebug(boolean showdebug, String status, String desc)
    {
        if (showdebug) { String output = status +" : "+desc;
            System.out.println(output); }
    }

    public static void printdebug(boolean showdebug, String desc, int number)
    {
        if (showdebug) { String output = String.format("%s [ %d ]",desc,number);
            System.out.println(output); }
    }

    /**
     * Repeats strinput loop times and optionally adds a trailing newline; a zero or negative loop
     * gives an empty string or just the newline.
     */
    public static String duplicateChar(String strinput, int loop, boolean enter)
    {
        String outputData = "";
        for (int i =0; i< loop; i++) {
            outputData = outputData + strinput;
        }
        if (enter) return String.format("%s\n", outputData);
        else return String.format("%s", outputData);
    }

    /**
     * Shows finish out of max with a rounded percentage, and max 0 reports 0% instead of dividing
     * by zero. For example, finish 1 and max 3 give '1/3 (33%)'.
     */
    public static String setProgress(int cur, int max, int finish)
    {
        if (max == 0) {
            double d = 0;
            return String.format("%d/%d (%.0f%%)", finish, max, d);
        }
        else {
            double d = ((double) finish /(double) max)*100;
            return String.format("%d/%d (%.0f%%)", finish, max, d);
        }
    }

    public static String setProgressNumber(int cur, int max, int finish)
    {
        return String.format("%d/%d", finish, max);
    }

    public static String setProgressPercen(int cur, int max, int finish)
    {
        // Uses the same zero guard as setProgress, so max 0 gives '0%'; finish 2 and max 3 give
        // '67%'.
        double d = max == 0 ? 0 : ((double) finish /(double) max)*100;
        return String.format("%.0f%%", d);
    }

    /**
     * Prints each row as its first cell followed by ' : ' and each later cell. The column count
     * comes from the first row, so the array must be non-empty and every row at least that long.
     */
    public static void printdebug(boolean showdebug, String[][] str_error)
    {
        int maxrow = str_error.length;
        int maxcol = str_error[0].length;
        for (int i =0;i< maxrow; i++)
        {
            String output = "";
            for (int j=0; j<maxcol; j++)
            {
                if (j == 0)
                    output = String.format("%s ", str_error[i][j]);
                else
                    output = String.format("%s : %s", output, str_error[i][j]);
            }
            printdebug(showdebug,output);
        }
    }

    public static String removeNonAlphanumericChar(String text) {
        return text.replaceAll("[^a-zA-Z0-9]", "");
    }

    public static String removeNonNumberChar(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    /**
     * Parses text shaped like HashMap.toString, such as '{1=2, 3=4}': the first and last
     * characters are dropped, entries are split on commas and then on '=', and both sides go
     * through libConvert.stringToInt. Entries that do not split into exactly two parts are
     * skipped, so '{}' gives an empty map, and a repeated key keeps its last value. Input shorter
     * than two characters throws.
     */
    public static HashMap<Integer, Integer> string2HashMapIntInt(String str_data_bulk) {
        String str_data_bulk_no_curly_brackets = str_data_bulk.substring(1,str_data_bulk.length()-1);
        String [] str_data_every_line = str_data_bulk_no_curly_brackets.split(",");
        HashMap<Integer, Integer> result = new HashMap<>();
        for (String line : str_data_every_line) {
            String [] data_each_parse = line.split("=");
            if (data_each_parse.length != 2 ) continue;
            int key = libConvert.stringToInt(data_each_parse[0].trim());
            int value = libConvert.stringToInt(data_each_parse[1].trim());
            result.put(key, value);
        }
        return result;
    }

    /**
     * Lowercases everything, then uppercases each letter that starts the string or follows a
     * non-letter: 'hELLO wORLD-x' gives 'Hello World-X'. Digits also start a new word.
     */
    public static String capitalizeFirstWord(String str_data)
    {
        char arrayChar[] = str_data.toLowerCase().toCharArray();
        Boolean start_with_alphabet = true;
        for (int i=0; i< arrayChar.length; i++)
        {
            if (Character.isLetter(arrayChar[i]))
            {
                if (start_with_alphabet)
                {
                    arrayChar[i] = Character.toUpperCase(arrayChar[i]);
                    start_with_alphabet = false;
                }
            }
            else
            {
                start_with_alphabet = true;
            }
        }
        return String.valueOf(arrayChar);
    }

    public static String getWidgetWalletPreference(int widgetID)
    {
        return "mm_widget_"+ widgetID;
    }

    public static String getPreferenceWalletKey(String androidID)
    {
        return "wallet_"+androidID;
    }
}
