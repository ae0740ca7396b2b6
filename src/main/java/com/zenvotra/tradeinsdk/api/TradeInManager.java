/*
 * Keeps one instance per process in a static field; it holds the backend hosts and the logging
 * flag. Everything else it tracks sits in SharedPreferences, which persist beyond the object.
 * startTradeIn wipes that store, keeping only the session id and the unique code. It then calls
 * assignAndReload, which refills the session id, device data, flow mapping and limbo flag from the
 * server's answer, and the entry screen opens afterwards. Every backend method builds a path and
 * sends it through get or post. Both of those read urlConfig, so startTradeIn has to run before
 * any backend call.
 */
package com.zenvotra.tradeinsdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.zenvotra.tradeinsdk.R;
import com.zenvotra.tradeinsdk.activities.InitialActivity;
import com.zenvotra.tradeinsdk.constant.Flows;
import com.zenvotra.tradeinsdk.constant.Partners;
import com.zenvotra.tradeinsdk.model.CheckResult;
import com.zenvotra.tradeinsdk.model.MappingResponse;
import com.zenvotra.tradeinsdk.network.ApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import zenvotra.sdk.coresdk.MemoryHardware;
import zenvotra.sdk.coresdk.publicapi.api.FunctionTestUtils.UtilsService;

/**
 * The trade-in session: one per process, made by getInstance(Context) and read by the screens
 * through getCurrentInstance(). Its state lives in the SharedPreferences file "laku6TradeInData",
 * the file ApiClient and PostRequestTask take their headers from. It calls the backend through
 * ApiClient (GET) and PostRequestTask (POST) and hands every answer over on the main thread.
 */
public class TradeInManager {

    private static final String TAG = "TradeInManager";
    /**
     * Placed between apiUrl, which ends in a slash, and each endpoint path. For example,
     * "device/assign" becomes apiUrl + "campaign-trade-in/api/v1/device/assign".
     */
    private static final String API = "campaign-trade-in/api/v1/";

    /**
     * Set by the first getInstance(Context); the three getters return it, and nothing in this
     * class clears it.
     */
    public static TradeInManager currentInstance;
    /**
     * Held statically, so only application contexts are stored here; startTradeIn replaces it with
     * the context it is given.
     */
    private static Context appContext;

    /**
     * The backend hosts. A host app (or a test) may set it before startTradeIn to point the SDK
     * at another backend; otherwise startTradeIn picks the production or the staging hosts.
     */
    public UrlConfig urlConfig;
    /**
     * Controls only the Log.d lines in get and post, and is set again on each startTradeIn.
     */
    private boolean loggingEnabled;

    private TradeInManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The first call creates the instance and sets appContext. Later calls return the same
     * instance and ignore their context.
     */
    public static TradeInManager getInstance(Context context) {
        if (currentInstance == null) {
            currentInstance = new TradeInManager(context);
        }
        return currentInstance;
    }

    /**
     * Returns null until getInstance(Context) has run.
     */
    public static TradeInManager getInstance() {
        return currentInstance;
    }

    public static TradeInManager getCurrentInstance() {
        return currentInstance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static SharedPreferences getPrefs() {
        // Relies on appContext, so it needs getInstance(Context) or startTradeIn to have run
        // first.
        return appContext.getSharedPreferences("laku6TradeInData", Context.MODE_PRIVATE);
    }

    /**
     * Starts the flow: the saved state of the last start is dropped but for its session id and
     * unique code, the device is assigned to that session (a new one when there is none), then
     * the entry screen opens and routes on where the session stands.
     */
    public void startTradeIn(Context appcontext, String userId, String keyAccess, Partners partner, boolean toProduction, boolean enableLogging, String variantName) {
        appContext = appcontext.getApplicationContext();
        loggingEnabled = enableLogging;
        // A config that is already set is kept and only its key is overwritten; this also holds
        // for a config left over from an earlier start.
        if (urlConfig == null) {
            urlConfig = toProduction
                    ? new UrlConfig("https://www.tradein-service.example/", "wss://socket.tradein-service.example/", "trade-in-review")
                    : new UrlConfig("https://staging.tradein-service.example/", "wss://socket-staging.tradein-service.example/", "trade-in-review-staging");
        }
        urlConfig.apiKey = keyAccess;
        // These two values are read before clear() so they survive the wipe. Every other key is
        // dropped, including deviceData, assignFlow, campaignId and switchFlow.
        String sessionId = getSessionId();
        String uniqueCode = getUniqueCode();
        // An Editor applies clear() before its puts, whatever their order, so the new values are
        // kept. testMode is the inverse of toProduction.
        getPrefs().edit().clear()
                .putString("xSessionId", sessionId)
                .putString("uniqueCode", uniqueCode)
                .putString("userId", userId)
                .putString("partner", partner.name())
                .putString("regionId", partner.getRegion().name())
                .putBoolean("testMode", !toProduction)
                .putString("variantName", variantName)
                .apply();
        // Opened either way: without a session the entry screen's first request fails and shows
        // the server's message.
        assignAndReload(-1, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                openInitialActivity();
            }

            @Override
            public void onFailure(JSONObject error) {
                openInitialActivity();
            }
        });
    }

    public void openInitialActivity() {
        Intent intent = new Intent(appContext, InitialActivity.class);
        // The flag is needed because appContext is not an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Right after startTradeIn this is empty, because clear() dropped campaignTags and nothing
        // has set them again.
        intent.putExtra("CAMPAIGN_TAGS", getCampaignTags());
        appContext.startActivity(intent);
    }

    /**
     * Tells the host that the user left the flow.
     */
    public void sendBackBroadcast() {
        // Reaches only receivers registered for "zenvotra-back" through LocalBroadcastManager in
        // this process.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("zenvotra-back"));
    }

    /**
     * The message is put under both error_message and message, so handlers that read either key
     * find it. post builds one with code "error_network".
     */
    public JSONObject buildErrorJson(String code, String msg) {
        JSONObject error = new JSONObject();
        try {
            error.put("error_code", code);
            error.put("error_message", msg);
            error.put("message", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return error;
    }

    // ---- session state ----

    public Partners getPartner() {
        // Falls back to MJ when no partner is stored. Partners.valueOf throws if the stored name
        // matches no constant.
        return Partners.valueOf(getPrefs().getString("partner", Partners.MJ.name()));
    }

    public String getSessionId() {
        return getPrefs().getString("xSessionId", "");
    }

    public boolean isTestModeEnabled() {
        // True only when the last startTradeIn was given toProduction false.
        return getPrefs().getBoolean("testMode", false);
    }

    /**
     * The Next buttons that skip waiting for the other phone show only in test mode.
     */
    public boolean isNextPageEnabled() {
        return isTestModeEnabled();
    }

    public boolean isShuffleNextButtonEnabled() {
        return isTestModeEnabled();
    }

    public String getDeviceData() {
        return getPrefs().getString("deviceData", "");
    }

    /**
     * Returns -1 when the device data is empty, is not JSON, or has no integer model_id. That is
     * the same value assignAndReload sends to let the server find the model.
     */
    public int getModelId() {
        try {
            return new JSONObject(getDeviceData()).getInt("model_id");
        } catch (JSONException e) {
            return -1;
        }
    }

    public String getUniqueCode() {
        return getPrefs().getString("uniqueCode", "");
    }

    /**
     * apply() writes to disk in the background, but later reads in this process see the new value
     * at once.
     */
    public void saveUniqueCode(String uniqueCode) {
        getPrefs().edit().putString("uniqueCode", uniqueCode).apply();
    }

    /**
     * The verification code lives in the device data, where the socket reads its client id.
     */
    public void saveVerificationCode(String verificationCode) {
        try {
            // Merges into the stored device data, so fields such as model_id and imei stay. If the
            // stored text does not parse, nothing is saved.
            JSONObject deviceData = getDeviceData().isEmpty() ? new JSONObject() : new JSONObject(getDeviceData());
            deviceData.put("verification_code", verificationCode);
            getPrefs().edit().putString("deviceData", deviceData.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void saveAllTestPassed(boolean allTestPassed) {
        getPrefs().edit().putBoolean("allTestPassed", allTestPassed).apply();
    }

    public String getCampaignTags() {
        return getPrefs().getString("campaignTags", "");
    }

    public void saveCampaignInfo(String campaignId, String campaignTags) {
        getPrefs().edit().putString("campaignId", campaignId).putString("campaignTags", campaignTags).apply();
    }

    /**
     * Comes from limbo_mode in assignAndReload's answer; false until then.
     */
    public boolean isLimboModeEnabled() {
        return getPrefs().getBoolean("limboMode", false);
    }

    /**
     * The flow mapping the server gave for this device, or null before the device is assigned.
     */
    public MappingResponse getAssignFlow() {
        String json = getPrefs().getString("assignFlow", "");
        // Parses the mapping object saved by assignAndReload, with a new Gson on each call.
        return json.isEmpty() ? null : new Gson().fromJson(json, MappingResponse.class);
    }

    /**
     * The first flow group of the mapping that names a known flow.
     */
    public Flows getFlow() {
        MappingResponse assignFlow = getAssignFlow();
        // Walks the mapping's keys in the map's own order and compares them without regard to
        // case, so a key "doorstep" yields Doorstep. Returns null when no key names a flow; a
        // stored mapping is required.
        for (String group : assignFlow.getMapping().keySet()) {
            for (Flows flow : Flows.values()) {
                if (flow.name().equalsIgnoreCase(group)) {
                    return flow;
                }
            }
        }
        return null;
    }

    public List<String> getAvailableCampaignTags(Flows flow) {
        List<String> tags = new ArrayList<>();
        // The lookup uses the exact key "doorstep" for Doorstep, unlike getFlow's case-insensitive
        // match.
        for (MappingResponse.TestFlowItem item : getAssignFlow().getMapping().get(flow.name().toLowerCase(Locale.ROOT))) {
            tags.add(item.getCampaignTags());
        }
        return tags;
    }

    /**
     * Takes the assessment type of the mapping entry that carries these campaign tags.
     */
    public void resolveMappingFlow(String campaignTags) {
        MappingResponse assignFlow = getAssignFlow();
        // Before assignment there is no mapping, so assessmentType and campaignTags stay as they
        // are.
        if (assignFlow == null) {
            return;
        }
        for (List<MappingResponse.TestFlowItem> items : assignFlow.getMapping().values()) {
            for (MappingResponse.TestFlowItem item : items) {
                // The first entry with equal tags wins, across all groups. Without a match,
                // nothing is written.
                if (item.getCampaignTags().equals(campaignTags)) {
                    getPrefs().edit().putString("assessmentType", item.getAssessmentType()).putString("campaignTags", campaignTags).apply();
                    return;
                }
            }
        }
    }

    public String getAssessmentType() {
        return getPrefs().getString("assessmentType", "");
    }

    public CheckResult getSwitchFlow() {
        // Saved by requestSwitchFlow; null until then, and again after startTradeIn's clear().
        String json = getPrefs().getString("switchFlow", "");
        return json.isEmpty() ? null : new Gson().fromJson(json, CheckResult.class);
    }

    public String getErrorCannotContinueText() {
        return appContext.getString(R.string.zenvotra_trade_in_model_not_supported);
    }

    /**
     * The Wi-Fi and storage checks of the older test list: Wi-Fi counts when the active network
     * is Wi-Fi; storage is coresdk's storage check.
     */
    public boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // Null capabilities count as not connected.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public void enableWifi(Context context) {
        ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    }

    public boolean isStorageSufficient() {
        return new MemoryHardware(appContext).isStorageAvailable();
    }

    public long getRegTime() {
        // 0 means no registration time has been saved.
        return getPrefs().getLong("regTime", 0);
    }

    public void saveRegTime(long regTime) {
        getPrefs().edit().putLong("regTime", regTime).apply();
    }

    public boolean isSecondaryScreen() {
        return getPrefs().getBoolean("secondaryScreen", false);
    }

    public void saveSecondaryScreen(boolean secondaryScreen) {
        getPrefs().edit().putBoolean("secondaryScreen", secondaryScreen).apply();
    }

    public boolean isAlreadySaveImei() {
        try {
            // False when the device data is missing, is not JSON, or has no non-empty imei.
            return !new JSONObject(getDeviceData()).optString("imei").isEmpty();
        } catch (JSONException e) {
            return false;
        }
    }

    public boolean isAlreadyPopulateImei() {
        return getPrefs().getBoolean("alreadyPopulateImei", false);
    }

    public void saveAlreadyPopulateImei(boolean populated) {
        getPrefs().edit().putBoolean("alreadyPopulateImei", populated).apply();
    }

    public void saveLaku6Result(String verificationCode, String result) {
        // Each verification code gets its own key; for example, code "A1" is stored under
        // "result_A1", so results for several codes can be kept together.
        getPrefs().edit().putString("result_" + verificationCode, result).apply();
    }

    public void saveStartReviewTime(String startReviewTime) {
        getPrefs().edit().putString("startReviewTime", startReviewTime).apply();
    }

    // ---- backend calls ----

    /**
     * Assigns this device to the session (modelId -1: the server finds the model) and reloads
     * the session id, the device data and the flow mapping from the answer.
     */
    public void assignAndReload(int modelId, ApiCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("model_id", modelId);
            body.put("brand", Build.BRAND);
            body.put("model", Build.MODEL);
            body.put("user_id", getPrefs().getString("userId", ""));
            // Reads urlConfig, so this runs only after startTradeIn has set it.
            body.put("key_access", urlConfig.apiKey);
            body.put("variant", getPrefs().getString("variantName", ""));
            // Empty on the first start, because startTradeIn's clear() dropped campaignId.
            body.put("campaign_id", getPrefs().getString("campaignId", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("device/assign", body, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONObject data = result.getJSONObject("data");
                    // Every field is read while the edit is being built, and apply() is never
                    // reached if one is missing. So a malformed answer leaves the stored session
                    // unchanged.
                    getPrefs().edit()
                            .putString("xSessionId", data.getString("session_id"))
                            .putString("deviceData", data.getJSONObject("device").toString())
                            .putString("assignFlow", data.getJSONObject("mapping").toString())
                            .putBoolean("limboMode", data.getBoolean("limbo_mode"))
                            .apply();
                    // The session id coresdk's CoreSessionIdView shows (final offer screen).
                    UtilsService.setSessionId(data.getString("session_id"), appContext);
                } catch (JSONException e) {
                    // An answer that arrives as a success but lacks these fields is reported as a
                    // failure with code "error_json".
                    callback.onFailure(buildErrorJson("error_json", e.getMessage()));
                    return;
                }
                // Called only after the prefs are updated, so the callback can already read the
                // new session.
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(JSONObject error) {
                callback.onFailure(error);
            }
        });
    }

    public void getAppInfo(int modelId, ApiCallback callback) {
        get("app-info?model_id=" + modelId, callback);
    }

    /**
     * Asks the server where the session stands and keeps the answer for getSwitchFlow. Returns
     * false, sending nothing, while the session has no unique code yet.
     */
    public boolean requestSwitchFlow(String campaignTags, ApiCallback callback) {
        if (getUniqueCode().isEmpty()) {
            return false;
        }
        get("switch-flow?unique_code=" + encode(getUniqueCode()) + "&campaign_tags=" + encode(campaignTags), new ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Stores only the data object, which getSwitchFlow later parses as a CheckResult.
                getPrefs().edit().putString("switchFlow", result.optJSONObject("data").toString()).apply();
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(JSONObject error) {
                callback.onFailure(error);
            }
        });
        // true means the request was sent, not that it succeeded.
        return true;
    }

    /**
     * Sends the test results; the server answers with the codes it made for the session, which
     * are kept for the next steps.
     */
    public void registerWithBypass(ApiCallback callback, JSONObject deviceData) {
        post("register-bypass", deviceData, new ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONObject data = result.getJSONObject("data");
                    // The unique code is saved first. If verification_code is then missing, the
                    // new unique code stays stored while the callback gets a failure.
                    saveUniqueCode(data.getString("unique_code"));
                    saveVerificationCode(data.getString("verification_code"));
                } catch (JSONException e) {
                    callback.onFailure(buildErrorJson("error_json", e.getMessage()));
                    return;
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(JSONObject error) {
                callback.onFailure(error);
            }
        });
    }

    public void registerCampaignTradeIn(ApiCallback callback) {
        // codes() builds a new body on each call, for example
        // {"unique_code":"U1","campaign_id":"C9"}.
        post("register-campaign", codes(), callback);
    }

    public void requestInvoice(ApiCallback callback) {
        post("invoice", codes(), callback);
    }

    public void requestRereviewDefault(ApiCallback callback) {
        post("rereview-default", codes(), callback);
    }

    public void requestRereview(ApiCallback callback, boolean rereview) {
        // put adds one field to that body, so rereview true gives the two codes plus "rereview":
        // true.
        post("rereview", put(codes(), "rereview", rereview), callback);
    }

    public void notifyFinishReview(ApiCallback callback, boolean finished) {
        post("finish-review", put(codes(), "finished", finished), callback);
    }

    public void updateReviewResultSeen(ApiCallback callback) {
        post("review-result-seen", codes(), callback);
    }

    public void calculateGrade(ApiCallback callback) {
        post("calculate-grade", codes(), callback);
    }

    public void checkImeiTac(ApiCallback callback, String imei) {
        post("imei/check-tac", put(codes(), "imei", imei), callback);
    }

    public void populateTestImei(ApiCallback callback, String imei) {
        post("imei/populate", put(codes(), "imei", imei), callback);
    }

    /**
     * The unique code is URL-encoded, so characters such as & or spaces cannot break the query
     * string.
     */
    public void getBctToken(ApiCallback callback) {
        get("bct-token?unique_code=" + encode(getUniqueCode()), callback);
    }

    public void getReviewDataV5(ApiCallback callback) {
        get("review-data/v5?unique_code=" + encode(getUniqueCode()), callback);
    }

    public void getReviewData(ApiCallback callback) {
        get("review-data?unique_code=" + encode(getUniqueCode()), callback);
    }

    public void getReviewDataDropReason(ApiCallback callback) {
        get("review-data/drop-reason?unique_code=" + encode(getUniqueCode()), callback);
    }

    /**
     * The enum name goes in without encoding.
     */
    public void fetchPartnerTnc(ApiCallback callback) {
        get("partner-tnc?partner=" + getPartner().name(), callback);
    }

    private JSONObject codes() {
        JSONObject body = new JSONObject();
        put(body, "unique_code", getUniqueCode());
        // put returns the same object, so this returns the body holding both fields.
        return put(body, "campaign_id", getPrefs().getString("campaignId", ""));
    }

    /**
     * On a JSONException the body is returned without the new field, so callers can chain puts
     * inline.
     */
    private static JSONObject put(JSONObject body, String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch only satisfies the
            // checked exception. Spaces become "+" in form encoding.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void get(String path, ApiCallback callback) {
        if (loggingEnabled) Log.d(TAG, "GET " + path);
        // path already carries its query string, so the full address is built by simple
        // concatenation.
        ApiClient.getInstance().getJson(appContext, urlConfig.apiUrl + API + path, new ApiClient.ResponseCallback() {
            @Override
            public void onError(JSONObject errorJson) {
                // Both outcomes are posted again to the main looper, so callbacks run there
                // whatever thread ApiClient answers on.
                new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(errorJson));
            }

            @Override
            public void onSuccess(JSONObject json) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(json));
            }
        });
    }

    private void post(String path, JSONObject body, ApiCallback callback) {
        if (loggingEnabled) Log.d(TAG, "POST " + path + " " + body);
        // Here the results go straight to callback, with no Handler in between.
        new PostRequestTask(appContext, body, new PostRequestTask.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(JSONObject data) {
                // PostRequestTask reports a failed connection or a non-JSON body as null.
                callback.onFailure(data != null ? data : buildErrorJson("error_network", "No answer from the server"));
            }
        }).execute(urlConfig.apiUrl + API + path);
    }

    /**
     * A failure carries either the server's error JSON or one made by buildErrorJson.
     */
    public interface ApiCallback {
        void onSuccess(JSONObject result);

        void onFailure(JSONObject error);
    }

    /**
     * The REST base, the websocket address, the socket channel and the key sent with it.
     */
    public static class UrlConfig {
        public final String apiUrl;
        public final String socketUrl;
        public final String reviewHost;
        /**
         * Not final, because startTradeIn overwrites it on every start.
         */
        public String apiKey;

        public UrlConfig(String apiUrl, String socketUrl, String reviewHost) {
            this.apiUrl = apiUrl;
            this.socketUrl = socketUrl;
            this.reviewHost = reviewHost;
        }
    }
}
