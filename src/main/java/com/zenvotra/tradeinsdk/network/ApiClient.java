/*
 * Runs JSON GET requests over OkHttp and reports each outcome through a ResponseCallback. getJson
 * builds a fresh header set from the device id and the private "laku6TradeInData" preferences,
 * then asks createClient for a client. That client is the normal one or the test-mode one,
 * depending on the current TradeInManager. The call is enqueued through the Firebase Performance
 * wrapper so it runs asynchronously. Network failures, non-200 statuses and unreadable or non-JSON
 * bodies are all turned into error JSON, built by TradeInManager, and passed to onError.
 */
package com.zenvotra.tradeinsdk.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import com.zenvotra.tradeinsdk.constant.Partners;
import com.zenvotra.tradeinsdk.util.BarcodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    public static final String logTag = "com.zenvotra.tradeinsdk.e.b";
    private static ApiClient instance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Reads the preferences on every call, so a session id, region id or testing error code saved
     * between requests is sent with the next request. Missing entries and a null device id become
     * empty strings.
     */
    private Headers buildHeaders(Context context) {
        String drmId = BarcodeUtils.getDeviceId();
        String drmIdOrEmpty = drmId == null ? "" : drmId;
        SharedPreferences sp = context.getSharedPreferences("laku6TradeInData", Context.MODE_PRIVATE);
        String localeId = "en";
        TradeInManager manager = TradeInManager.getCurrentInstance();
        // The locale header becomes "vn" only when a current manager exists and its partner is
        // Chotot. It stays "en" when no manager has been set.
        if (manager != null && manager.getPartner() == Partners.Chotot) {
            localeId = "vn";
        }
        return new Headers.Builder()
                .add("x-session-id", sp.getString("xSessionId", ""))
                .add("x-app-version", "0.8.3")
                .add("x-drm-id", drmIdOrEmpty)
                .add("x-locale-id", localeId)
                .add("x-region-id", sp.getString("regionId", ""))
                .add("x-testing-error-code", sp.getString("testingErrorCode", ""))
                .build();
    }

    /**
     * Request.Builder.headers replaces the request's whole header set rather than merging, so any
     * header added earlier to the request is dropped before the request moves down the chain.
     */
    private static Response attachHeaders(Headers headers, Interceptor.Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Request.Builder builder = oldRequest.newBuilder();
        builder.headers(headers);
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }

    /**
     * Does the same work as attachHeaders, but for the client built in test mode.
     */
    private static Response attachTestModeHeaders(Headers headers, Interceptor.Chain chain) throws IOException {
        Request oldRequest = chain.request();
        Request.Builder builder = oldRequest.newBuilder();
        builder.headers(headers);
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }

    /**
     * The interceptor lambda captures the given headers, so each header set needs its own client;
     * getJson builds a new client per request. Test mode is read from the current TradeInManager
     * when the client is built. Connect, write and read each time out after ten seconds.
     */
    public OkHttpClient createClient(final Headers headers) {
        if (TradeInManager.getCurrentInstance().isTestModeEnabled()) {
            return createTestModeClient(headers);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> attachHeaders(headers, chain));
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        return builder.build();
    }

    public void getJson(Context context, String url, final ResponseCallback callback) {
        Request req = new Request.Builder().url(url).get().build();
        OkHttpClient client = createClient(buildHeaders(context));
        Call call = client.newCall(req);
        // Enqueueing runs the callbacks below on an OkHttp dispatcher thread, not the main thread,
        // so any UI work inside a ResponseCallback has to be moved to the main thread by the
        // caller.
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call2, IOException e) {
                // The error JSON uses the code "error_network" and the exception's localized
                // message.
                if (callback != null) {
                    callback.onError(TradeInManager.getCurrentInstance().buildErrorJson("error_network", e.getLocalizedMessage()));
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call2, Response response) {
                JSONObject json;
                if (callback != null) {
                    if (response.body() != null) {
                        try {
                            // string() reads the whole body and can be consumed only once, so the
                            // text is kept in a local variable and reused for both the log and the
                            // parse.
                            String responseString = response.body().string();
                            Log.d(ApiClient.logTag, responseString);
                            json = new JSONObject(responseString);
                            // The HTTP status is merged into the parsed body. For example, a 404
                            // with the body {"message":"x"} reaches onError as
                            // {"message":"x","status_code":404}.
                            json.put("status_code", response.code());
                            // Only a status of exactly 200 counts as success; 201 or 204 go to
                            // onError even when they carry valid JSON.
                            if (response.code() == 200) {
                                callback.onSuccess(json);
                                return;
                            } else {
                                callback.onError(json);
                                return;
                            }
                        } catch (IOException e) {
                            // a body that cannot be read is reported like an empty one below
                            e.printStackTrace();
                        } catch (JSONException e) {
                            // This catch also receives a JSONException thrown by the caller's
                            // onSuccess, so that callback can be followed by an "error_json"
                            // onError for the same response.
                            e.printStackTrace();
                            callback.onError(TradeInManager.getCurrentInstance().buildErrorJson("error_json", "Response content is not JSON"));
                            return;
                        }
                    }
                    // Reached when the body is null or when reading it threw an IOException.
                    callback.onError(TradeInManager.getCurrentInstance().buildErrorJson("error_response", "Response has no content"));
                }
            }
        });
    }

    // Builds the test-mode client; it keeps OkHttp's default checks of the server's certificate and host name.
    public OkHttpClient createTestModeClient(final Headers headers) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(chain -> attachTestModeHeaders(headers, chain));
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * onSuccess may throw JSONException; getJson catches it and reports "error_json".
     */
    public interface ResponseCallback {
        void onError(JSONObject errorJson);
        void onSuccess(JSONObject json) throws JSONException;
    }
}
