/*
 * Runs one HTTP request on a background thread with OkHttp and hands the outcome back to the
 * owning baseActivity through url_receive_data. The constructors copy the activity's client and
 * JSON media type and map the mode string to 0 for get or 1 for post. onPreExecute optionally
 * shows a progress dialog, and doInBackground sends the request only when the activity reports a
 * connection. onPostExecute parses the body as a JSONObject, JSONArray or raw string, depending on
 * the parse method. Empty, failed or unparseable responses, and cancellation, are delivered
 * instead as an mModel JSON tagged with http_identified.
 */
package daldenex.poolmonitor.lib;

import android.os.AsyncTask;

import daldenex.poolmonitor.base.baseActivity;
import daldenex.poolmonitor.dialog.myProgressDialog;
import daldenex.poolmonitor.model.mModel;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class libHttpThread extends AsyncTask<String, String, String> {

    baseActivity cur_ui;
    OkHttpClient client;
    MediaType JSON;
    /**
     * http_identified is copied into every fallback mModel, so the receiver can tell which request
     * finished.
     */
    String cur_url, str_progressbar, send_mode, parse_method, http_identified;
    myProgressDialog pDialog;
    /**
     * Holds the JSON text sent as the request body in post mode.
     */
    String param_url;
    /**
     * 0 for get and 1 for post, derived from send_mode by every constructor with a
     * case-insensitive match.
     */
    int mode;
    boolean show_progressbar;

    /**
     * Short form with no post body and no identifier, so fallback results carry 'no_identified';
     * the dialog is shown.
     */
    public libHttpThread(baseActivity ui_activity, String url, String progressbar, String mode, String parse) {
        cur_ui = ui_activity;
        client = cur_ui.client;
        JSON = cur_ui.JSON;
        cur_url = url;
        str_progressbar = progressbar;
        send_mode = mode;
        parse_method = parse;

        if (send_mode.equalsIgnoreCase("post")) this.mode = 1;
        else this.mode = 0;
        param_url = "";
        http_identified = "no_identified";
        show_progressbar = true;
    }

    public libHttpThread(baseActivity ui_activity, String url, String progressbar, String mode, String post_url, String parse, String http_ident) {
        cur_ui = ui_activity;
        client = cur_ui.client;
        JSON = cur_ui.JSON;
        cur_url = url;
        str_progressbar = progressbar;
        send_mode = mode;
        parse_method = parse;

        if (send_mode.equalsIgnoreCase("post")) this.mode = 1;
        else this.mode = 0;
        param_url = post_url;
        http_identified = http_ident;
        show_progressbar = true;
    }

    /**
     * Full form that also lets the caller hide the dialog; with visible_progress false, pDialog is
     * never created and every dismiss is skipped.
     */
    public libHttpThread(baseActivity ui_activity, String url, String progressbar, String mode, String post_url, String parse, String http_ident, boolean visible_progress) {
        cur_ui = ui_activity;
        client = cur_ui.client;
        JSON = cur_ui.JSON;
        cur_url = url;
        str_progressbar = progressbar;
        send_mode = mode;
        parse_method = parse;

        if (send_mode.equalsIgnoreCase("post")) this.mode = 1;
        else this.mode = 0;
        param_url = post_url;
        http_identified = http_ident;
        show_progressbar = visible_progress;
    }

    /**
     * Before starting background thread Show Progress Dialog
     */

    @Override
    protected void onPreExecute() {
        if (show_progressbar) {
            pDialog = new myProgressDialog(cur_ui.context);
            pDialog.setDescriptionText(str_progressbar);
            // Cancelable, so the user can close the dialog while the request is still running.
            pDialog.setCancelable(true);
            pDialog.show();
        }
    }

    /**
     * Returns the response body as text, or null on any exception, such as a network or URL error.
     */
    private String get_data_from_url(String url) {
        try {
            RequestBody body = RequestBody.create(this.JSON, "");
            Request request;
            switch (send_mode) {
                case "get": default:
                    request = new Request.Builder()
                            .url(url)
                            .build();
                    break;
                case "post":
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    break;
            }


            Response response = client.newCall(request).execute();
            return response.body().string();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Posts param_url as the body with an explicit UTF-8 JSON media type rather than the
     * activity's JSON type; returns null on failure.
     */
    private String setPostBody(String url)
    {
        try {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param_url);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            return  response.body().string();
        }catch (Exception e){e.printStackTrace();}
        return null;
    }
    /**
     * Routes on the numeric mode set by the constructor, so 'POST' in any letter case takes the
     * post-body path.
     */
    private String getDataFromUrl() {
        if (mode == 0 /*get*/)
            return get_data_from_url(cur_url);
        else /*post*/
            return setPostBody(cur_url);
    }

    @Override
    protected String doInBackground(String... args) {

        // Without a connection this returns an empty string, which onPostExecute treats like a
        // failed request.
        if (cur_ui.isInternetConnected()) {
            return getDataFromUrl();
        }
        else
            return "";

    }

    @Override
    protected void onCancelled() {
        // Delivers the same tagged empty model as a failed request, so the activity still gets a
        // callback when the task is cancelled.
        mModel modelOut = new mModel();
        modelOut.setReturnType(http_identified);
        cur_ui.url_receive_data(modelOut.toJson());
        if (show_progressbar) {
            pDialog.dismiss();
        }
    }
    /**
     * After completing background task Dismiss the progress dialog
     * **/
    @Override
    protected void onPostExecute(String response) {

        mModel modelOut = new mModel();
        modelOut.setReturnType(http_identified);
        // A null body (from a request exception) and a blank body both produce the tagged model.
        // The dialog is dismissed before the early return because the dismiss at the end is
        // skipped.
        if (response == null || response.trim().length() == 0) {
            cur_ui.url_receive_data(modelOut.toJson());
            if (show_progressbar) {
                pDialog.dismiss();
            }
            return;
        }

        try {
            JSONObject jsonObject;
            JSONArray jsonArray;
            // parsing the response string from server
            switch (parse_method)
            {
                // Each case calls the url_receive_data overload for its type; an unrecognized
                // parse method is delivered as raw text.
                case "json":
                    jsonObject = new JSONObject(response);
                    cur_ui.url_receive_data(jsonObject);
                    break;
                case "jsonarray":
                    jsonArray = new JSONArray(response);
                    cur_ui.url_receive_data(jsonArray);
                    break;
                case "raw":
                    cur_ui.url_receive_data(response);
                    break;
                default:
                    cur_ui.url_receive_data(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not valid JSON for the requested shape falls back to the tagged model
            // instead.
            cur_ui.url_receive_data(modelOut.toJson());
        }

        if (show_progressbar) {
            pDialog.dismiss();
        }

    }

}
