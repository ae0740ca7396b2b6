/*
 * Keeps one WebSocket session to the review service and forwards its messages to a single
 * registered SocketListener. connect builds a network.SocketListener session from the
 * TradeInManager's urlConfig and a verification code, then opens the socket through OkHttp. The
 * MessageHandler callbacks set state (0 right after connect, 1 on open, 2 on closing, 3 on closed
 * or failure) and dispatch parsed text messages to the listener. listener, shuffleCode and
 * reviewStatus are static, so they survive between attach calls until disconnect clears them.
 * While active, each failure schedules a reconnect after 500 ms, and the listener hears
 * onDisconnected once per run of failures.
 */
package com.zenvotra.tradeinsdk.api;

import android.os.Looper;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocketClient {

    private static SocketClient instance;
    private com.zenvotra.tradeinsdk.network.SocketListener session;
    private int state;
    /**
     * Only one listener at a time: each attach replaces it and disconnect clears it.
     */
    private static SocketListener listener;
    /**
     * Caches the last code so attach can replay it to a newly attached listener.
     */
    private static String shuffleCode = "";
    private static String reviewStatus = "";
    private Boolean active = false;
    /**
     * Set by the first failure so onDisconnected fires once; it is cleared by any text message
     * that carries a "message" key.
     */
    private Boolean fallbackCalled = false;
    private WebSocket socket;

    private final TradeInManager tradeService;
    /**
     * tradeService is captured once, on the first getInstance call, and connect dereferences it,
     * so a current TradeInManager must exist by then.
     */
    private SocketClient() {
        tradeService = TradeInManager.getCurrentInstance();
    }

    public static SocketClient getInstance() {
        if (instance == null) {
            instance = new SocketClient();
        }

        return instance;
    }

    private static void notifyConnected() {
        if (listener != null) listener.onConnected();
    }

    /**
     * Two failures in a row give one onDisconnected and two scheduled reconnects.
     */
    private void onSocketFailure() {
        if (active) {
            if (!fallbackCalled) {
                fallbackCalled = true;

                if (listener != null) listener.onDisconnected();
            }

            scheduleRetry();
        }
    }

    /**
     * The check on active inside the delayed task means a disconnect during the 500 ms wait
     * cancels the reconnect.
     */
    private void scheduleRetry() {
        new android.os.Handler(Looper.getMainLooper())
                .postDelayed(() -> { if (active) connect(); }, 500);
    }

    /**
     * The cached code is replayed at once so a listener attached after the code arrived still
     * receives it.
     */
    public void attach(SocketListener socketListener) {
        listener = socketListener;

        if (listener != null) listener.onShuffleCode(shuffleCode);
    }

    /**
     * With isFromPermission false this behaves like attach. Otherwise state 3 triggers a fresh
     * connect, and any other state, including 0 while still connecting, posts onConnected on the
     * main thread.
     */
    public void attachWithReconnect(SocketListener socketListener, boolean isFromPermission) {
        listener = socketListener;

        if (listener != null) listener.onShuffleCode(shuffleCode);

        if (!isFromPermission) return;

        if (state == 3) {
            connect();
        } else {
            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                notifyConnected();
            });
        }
    }

    /**
     * Does nothing until connect has created both socket and session; any exception while building
     * or sending is swallowed. The message sent is {"type":"fetch","payload":{clientId, channel,
     * messages}}.
     */
    public void sendFetch(String[] messages) {
        try {
            JSONObject object = new JSONObject();
            JSONObject payload = new JSONObject();

            if (socket != null && session != null) {
                object.put("type", "fetch");
                payload.put("clientId", session.clientId);
                payload.put("channel", session.channel);
                payload.put("messages", new JSONArray(messages));
                object.put("payload", payload);

                socket.send(object.toString());
            }
        } catch (Exception e) {}
    }

    /**
     * Code 1000 is the WebSocket normal-closure code. Clearing active stops pending and future
     * reconnects. state is not reset here, and the socket's closing callbacks may still update it
     * later.
     */
    public void disconnect() {
        if (socket != null) {
            socket.close(1000, "ClOSE WITH CALL");
        }

        socket = null;
        listener = null;
        shuffleCode = "";
        reviewStatus = "";
        active = false;
    }

    public int getState() {
        return state;
    }

    public interface SocketListener {
        void onConnected();
        void onDisconnected();
        void onShuffleCode(String shuffleCode);
        void onReviewStatus(String status);
        void onPhotoStep(String step);
        void onCodeScanned();
    }

    public void connect() {
        // Uses "verification_code" from the device data when present and non-null, else the
        // manager's unique code. If the device data is not valid JSON, the initial value is kept
        // and passed to the session.
        String deviceData=tradeService.getDeviceData();
        String verificationCode = "";
        try {
            JSONObject jsonObject = new JSONObject(deviceData);
            verificationCode = !jsonObject.isNull("verification_code") ? jsonObject.getString("verification_code") : TradeInManager.getCurrentInstance().getUniqueCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder().url(tradeService.urlConfig.socketUrl).build();

        session = new com.zenvotra.tradeinsdk.network.SocketListener(tradeService.urlConfig.reviewHost, tradeService.urlConfig.apiKey, verificationCode, new com.zenvotra.tradeinsdk.network.SocketListener.MessageHandler() {
            @Override
            public void onOpened(WebSocket ws) {
                // state changes on the OkHttp thread, while the listener is notified on the main
                // thread.
                state = 1;

                new android.os.Handler(Looper.getMainLooper()).post(() -> {
                    notifyListenerConnected();
                });
            }

            private static void notifyListenerConnected() {
                if (listener != null) listener.onConnected();
            }

            @Override
            public void onBinaryMessage(WebSocket ws, ByteString bytes) {
            }

            @Override
            public void onTextMessage(WebSocket ws, String text) {
                // The text must be a JSON object with a "message" key. Unknown message types are
                // ignored and malformed ones are logged. These listener calls run on the OkHttp
                // thread, unlike onConnected.
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    String message = jsonObject.getString("message");
                    fallbackCalled = false;

                    if (message.equals("shuffle_code")) {
                        shuffleCode = jsonObject.getJSONObject("payload").getString("code");

                        if (listener != null) listener.onShuffleCode(shuffleCode);
                    } else if (message.equals("review_status")) {
                        reviewStatus = jsonObject.getJSONObject("payload").getString("review_status");

                        if (listener != null) listener.onReviewStatus(reviewStatus);
                    } else if (message.equals("photo_step")) {
                        JSONObject payload = jsonObject.getJSONObject("payload");

                        if (listener != null) listener.onPhotoStep(payload.getString("photo_step"));
                    } else if (message.equals("code_scanned")) {
                        if (listener != null) listener.onCodeScanned();
                    }
                } catch (Exception e) {
                    Log.d("SOCKET", "ERROR ON MESSAGE PhotoUploadCodeActivity => " + e.getMessage());
                }
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                // Setting 3 here lets attachWithReconnect know a new connect is needed.
                state = 3;
                onSocketFailure();
                Log.d("SOCKET", "FAILED TO CONNECT DUE " + t.getMessage() +". TRY TO CALL FOR FALLBACK");
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                state = 2;
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                state = 3;
            }
        });
        // active is set before the socket opens, so a failure reported during opening schedules a
        // retry.
        state = 0;
        active = true;

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .callTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        socket = client.newWebSocket(request, session);

        client.dispatcher().executorService().shutdown();
    }
}
