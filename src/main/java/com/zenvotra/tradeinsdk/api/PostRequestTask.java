/*
 * Sends one JSON POST on a background thread and hands the reply to a Callback on the UI thread.
 * doInBackground opens the connection, adds headers taken from shared preferences and the current
 * TradeInManager, writes the body, reads the reply, parses it as a JSON object and stamps it with
 * "status_code". onPostExecute then routes the result: a null result goes to onError(null), a
 * status equal to expectedStatusCode goes to onSuccess, and any other status goes to onError with
 * the parsed body. Any exception in the background step, a non-JSON reply included, becomes a null
 * result.
 */
package com.zenvotra.tradeinsdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zenvotra.tradeinsdk.constant.Partners;
import com.zenvotra.tradeinsdk.util.BarcodeUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs a JSON body to the first URL passed to execute and reports the parsed reply through
 * Callback.
 */
public class PostRequestTask extends AsyncTask<String, Void, JSONObject> {

    private String logTag = "POST_REQUEST_ASYNC_TASK";
    /**
     * Only this exact status counts as success, so a 201 or 204 reply reaches onError even though
     * it is a 2xx code.
     */
    private int expectedStatusCode = 200;
    private Context context;

    // This is the reference to the associated listener
    private final Callback callback;
    private JSONObject requestBody;

    /**
     * Both timeouts are in milliseconds; hitting one throws an IOException in doInBackground,
     * which ends as onError(null).
     */
    private int connectTimeoutMs = 10000;
    private int readTimeoutMs = 10000;

    /**
     * The application context is kept instead of the passed one, so a running task holds no
     * Activity. requestBody is stored as a reference and only serialized when the task runs.
     */
    public PostRequestTask(Context context, JSONObject requestBody, Callback listener) {
        this.context = context.getApplicationContext();
        this.callback = listener;
        this.requestBody = requestBody;
    }

    protected void onPreExecute() {
    }

    protected JSONObject doInBackground(String... urls) {
        // execute must be given at least one URL; this line runs outside the try, so an empty
        // array is not caught here.
        String endpointUrl = urls[0];

        try {
            // A key missing from this preferences file falls back to the default given in each
            // getString call below.
            SharedPreferences sharedPref = context.getSharedPreferences("laku6TradeInData", Context.MODE_PRIVATE);

            // Create URL
            URL endpoint = new URL(endpointUrl);
            // instrument wraps the connection so Firebase Performance records the request; the
            // cast relies on the wrapper still being an HttpURLConnection.
            HttpURLConnection myConnection =
                    (HttpURLConnection) FirebasePerfUrlConnection.instrument(endpoint.openConnection());
            myConnection.setRequestMethod("POST");

            myConnection.setRequestProperty("Content-Type", "application/json");
            myConnection.setRequestProperty("Accept", "application/json");

            myConnection.setRequestProperty("x-session-id", sharedPref.getString("xSessionId", ""));
            myConnection.setRequestProperty("x-app-version", "0.8.3");

            myConnection.setRequestProperty("x-drm-id", BarcodeUtils.getDeviceId());
            TradeInManager tradeService=TradeInManager.getCurrentInstance();

            // The locale header depends on the partner; when there is no current manager the else
            // branch is taken.
            if(tradeService!=null && tradeService.getPartner()== Partners.Chotot){
                myConnection.setRequestProperty("x-locale-id", "vn");
            }else{
                myConnection.setRequestProperty("x-locale-id", "en");
            }
            myConnection.setRequestProperty("x-region-id", sharedPref.getString("regionId", ""));
            myConnection.setRequestProperty("x-testing-error-code", sharedPref.getString("testingErrorCode", ""));

            // getOutputStream throws ProtocolException unless output is enabled first.
            myConnection.setDoOutput(true);

            myConnection.setConnectTimeout(connectTimeoutMs);
            myConnection.setReadTimeout(readTimeoutMs);

            // Send request
            OutputStreamWriter wr = new OutputStreamWriter(myConnection.getOutputStream());
            wr.write(requestBody.toString());
            wr.flush();
            // Closing the writer completes the body before getResponseCode waits for the reply.
            wr.close();

            int responseStatusCode = myConnection.getResponseCode();

            InputStreamReader streamReader;
            // An error status reads the error stream, so an error reply body can still be parsed; an
            // error with no body leaves it null and ends in onError(null).
            if (responseStatusCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                streamReader = new InputStreamReader(myConnection.getErrorStream());
            } else {
                streamReader = new InputStreamReader(myConnection.getInputStream());
            }

            // Read output
            BufferedReader reader = new BufferedReader(streamReader);
            StringBuilder responseBody = new StringBuilder();
            String responseBodyLine = null;

            // readLine drops line breaks, so a body sent as "{", "\"a\":1", "}" on three lines is
            // joined as "{\"a\":1}", which still parses.
            while ((responseBodyLine = reader.readLine()) != null) {
                responseBody.append(responseBodyLine);
            }

            reader.close();
            streamReader.close();

            try {
                // The reply must be a JSON object. An array or an empty body throws JSONException
                // and falls through to return null. The added "status_code" overwrites any key of
                // that name sent by the server.
                JSONObject json = new JSONObject(responseBody.toString());
                json.put("status_code", responseStatusCode);
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException ex) {
            Log.d(logTag, String.valueOf(ex.getMessage()));
            // Error
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(logTag, String.valueOf(ex.getMessage()));
        }

        return null;
    }

    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);

        // In onPostExecute we check if the listener is valid
        if (this.callback != null) {
            // And if it is we call the callback function on it.
            if (result == null) {
                callback.onError(null);
            } else {
                try {
                    // If onSuccess throws, the catch below also calls onError(null), so one
                    // request can reach both callbacks.
                    int statusCode = result.getInt("status_code");
                    if (statusCode != expectedStatusCode) {
                        Log.d(logTag, "ERROR CALL: " + result.toString());
                        callback.onError(result);
                    } else {
                        Log.d(logTag, "SUCCESS CALL: " + result.toString());
                        callback.onSuccess(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(null);
                }
            }
        }
    }

    /**
     * onSuccess may throw JSONException; onPostExecute converts that into onError(null).
     */
    public interface Callback {
        public abstract void onSuccess(JSONObject data) throws JSONException;

        public abstract void onError(JSONObject data);
    }
}
