/*
 * Reads a JSON text file from the app assets and turns its currency table into a map of mMoney
 * entries sorted by key. getJsonFromAssets returns the file as a string, or null on an I/O error.
 * jsonToMoneyList parses that string with jsonParse and builds an entry for each valid child of
 * its "symbols" object.
 */
package daldenex.poolmonitor.exchanges;

import android.content.Context;

import daldenex.poolmonitor.lib.jsonParse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class libMoney {
    public static String getJsonFromAssets(Context context, String fileName) {
        String jsonString;
        try {
            InputStream is = context.getAssets().open(fileName);

            // The buffer is sized from available() and filled by a single read, then the bytes are
            // decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            jsonString = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            // An IOException, such as a missing asset name, makes this method return null instead
            // of text.
            ex.printStackTrace();
            return null;
        }
        return jsonString;
    }

    /**
     * Example: {"symbols":{"EUR":{"desc":"Euro","id":"euro"}}} yields key "EUR" mapped to
     * mMoney("EUR","Euro","euro",false). A child that is not an object, or whose desc is blank, is
     * skipped.
     */
    public static Map<String, mMoney> jsonToMoneyList(String jsonString){
        Map<String, mMoney> map = new HashMap<>();

        JSONObject json_data = jsonParse.str2JsonObject(jsonString);
        // Unparseable input or a missing "symbols" object gives an empty map rather than null.
        if(json_data == null)
            return map;

        json_data = jsonParse.getValue(json_data, "symbols");
        if(json_data == null)
            return map;

        Iterator<String> iter = json_data.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            JSONObject child_json_data = jsonParse.getValue(json_data, key);
            if(child_json_data == null)
                continue;

            String moneyCountry = jsonParse.getValue(child_json_data, "desc", "");
            String moneyId = jsonParse.getValue(child_json_data, "id", "");
            if(moneyCountry.trim().isEmpty())
                continue;

            mMoney model = new mMoney(key, moneyCountry, moneyId, false);
            map.put(key, model);
        }
        // Copying into a TreeMap orders the entries by currency key, so "CHF" comes before "EUR",
        // whatever order the JSON keys had.
        return new TreeMap<>(map);
    }
}
