/*
 * Static helpers over org.json that read a value by key or array position and turn each
 * JSONException into a fallback instead of throwing. Most overloads take the fallback as an
 * argument. The ones with a leading debug flag use fixed fallbacks (empty string, -1 or a new
 * empty array) and print the stack trace only when the flag is set. The entry points that take a
 * JSON string parse it first and then hand off to the object-level readers.
 */
package daldenex.poolmonitor.lib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class jsonParse {


    /**
     * Reads the key as a string and parses that text again as an object. A missing key gives the
     * empty-string fallback and so null, and text that is not a JSON object also gives null
     * through str2JsonObject.
     */
    public static JSONObject getValue(JSONObject jsonObject, String key) {

        String value = jsonParse.getValue(jsonObject, key, "");

        if(value.equals("")) {
            return null;
        } else {
            return jsonParse.str2JsonObject(value);
        }

    }

    public static JSONObject str2JsonObject(String jsonString) {

        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            return null;
        }

    }

    public static JSONArray str2JsonArray(String jsonString, JSONArray defaultValue) {

        try {
            return new JSONArray(jsonString);
        } catch (JSONException e) {
            return defaultValue;
        }

    }

    /**
     * Unparseable input and a missing key both end in defaultValue, but only the parse failure
     * prints a stack trace, because the inner overload swallows its own exception silently.
     */
    public static String getValue(String jsonString, String key, String defaultValue) {

        try {
            return jsonParse.getValue(new JSONObject(jsonString), key, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }

    }

    public static int getValueInt(String jsonString, String key, int defaultValue) {

        try {
            return jsonParse.getValueInt(new JSONObject(jsonString), key, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }

    }

    public static String getValue(JSONObject jsonObject, String key, String defaultValue) {

        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            return defaultValue;
        }

    }

    public static int getValue(JSONObject jsonObject, String key, int defaultValue) {

        try {
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }

    }


    /**
     * Behaves the same as getValueBool below.
     */
    public static boolean getValue(JSONObject jsonObject, String key, boolean defaultValue) {

        try {
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            return defaultValue;
        }

    }


    public static boolean getValueBool(JSONObject jsonObject, String key, boolean defaultValue) {

        try {
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            return defaultValue;
        }

    }



    public static int getValueInt(JSONObject jsonObject, String key, int defaultValue) {

        try {
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }

    }

    public static JSONArray getValueArray(JSONObject jsonObject, String key, JSONArray defaultValue) {

        try {
            return jsonObject.getJSONArray(key);
        } catch (JSONException e) {
            return defaultValue;
        }

    }

    public static long getValueLong(JSONObject jsonObject, String key, long defaultValue) {

        try {
            return jsonObject.getLong(key);
        } catch (JSONException e) {
            return defaultValue;
        }

    }


    /**
     * The number is read as a double and then narrowed, so large or very precise values lose
     * digits in the float.
     */
    public static float getValueFloat(JSONObject jsonObject, String key, float defaultValue) {

        try {
            return (float)jsonObject.getDouble(key);
        } catch (JSONException e) {
            return defaultValue;
        }

    }



    public static String getValue(boolean debug, JSONObject jsonObject, String key) {

        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            if (debug) {
                e.printStackTrace();
            }
            return "";
        }

    }

    /**
     * -1 is the failure marker here, so a caller cannot tell a stored -1 from a missing or
     * non-numeric key.
     */
    public static int getValueInt(boolean debug, JSONObject jsonObject, String key) {

        try {
            return jsonObject.getInt(key);
        } catch (JSONException e) {

            if (debug) {
                e.printStackTrace();
            }
            return -1;
        }

    }

    public static long getValueLong(boolean debug, JSONObject jsonObject, String key) {

        try {
            return jsonObject.getLong(key);
        } catch (JSONException e) {
            if (debug) {
                e.printStackTrace();
            }
            return -1;
        }

    }

    /**
     * Any JSONException from put is swallowed, so the caller gets no sign that the write failed.
     */
    public static void setValue(boolean debug, JSONObject jsonObject, String key, String value) {

        try {
            jsonObject.put(key, value);

        } catch (JSONException e) {

            if (debug) {
                e.printStackTrace();
            }

        }

    }

    /**
     * On failure this returns a new empty array, so callers can iterate the result without a null
     * check.
     */
    public static JSONArray getArrayValue(boolean debug, JSONObject jsonObject, String key) {

        try {
            return jsonObject.getJSONArray(key);
        } catch (JSONException e) {

            if (debug) {
                e.printStackTrace();
            }

            return new JSONArray();
        }

    }

    public static JSONArray getArrayValue(JSONObject jsonObject, String key, JSONArray defaultValue) {

        try {
            return jsonObject.getJSONArray(key);
        } catch (JSONException e) {

            return defaultValue;
        }

    }

    /**
     * Any failed read here yields the empty string.
     */
    public static String getValue(boolean debug, JSONArray jsonArray, int position) {

        try {
            return jsonArray.getString(position);
        } catch (JSONException e) {

            if (debug) {
                e.printStackTrace();
            }

            return "";
        }

    }



    public static int getValue(JSONArray jsonArray, int position, int defaultValue) {

        try {
            return jsonArray.getInt(position);
        } catch (JSONException e) {

           return defaultValue;
        }

    }


    public static float getValue(JSONArray jsonArray, int position, float defaultValue) {

        try {
            return  (float) jsonArray.getDouble(position);
        } catch (JSONException e) {

            return defaultValue;
        }

    }


    /**
     * Unlike the other array readers, this prints the exception message to standard output before
     * returning defaultValue.
     */
    public static String getValue(JSONArray jsonArray, int position, String defaultValue) {

        try {
            return jsonArray.getString(position);
        } catch (JSONException e) {

            System.out.println(e.getMessage());

            return  defaultValue;
        }

    }

    public static JSONObject getValueJson(JSONArray jsonArray, int position, JSONObject defaultValue) {

        try {
            return  jsonArray.getJSONObject(position);
        } catch (JSONException e) {

            return defaultValue;
        }

    }

    /**
     * Converts the nested array one element at a time. If the element at position is not an array,
     * or any entry is not an int, the whole call returns defaultValue and no partial result. For
     * [[1,2],[3,"x"]], position 0 gives {1,2} and position 1 gives the default.
     */
    public static int[] getValueArray(JSONArray jsonArray, int position, int[] defaultValue) {

        try {
            JSONArray arr = jsonArray.getJSONArray(position);

            int[] intArray = new int[arr.length()];
            for(int i=0; i<arr.length(); i++)
                intArray[i] = arr.getInt(i);

            return intArray;

        } catch (JSONException e) {

            return defaultValue;
        }

    }

    public static JSONArray getValueJsonArray(JSONArray jsonArray, int position, JSONArray defaultValue) {

        try {
            return  jsonArray.getJSONArray(position);
        } catch (JSONException e) {

            return defaultValue;
        }

    }







}
