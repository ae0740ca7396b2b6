/*
 * Runs a JSON auth handshake over an OkHttp WebSocket and passes socket events on to a
 * MessageHandler. When the socket opens, it sends an "auth" frame with the token, client id and
 * channel. A successful "auth" reply stores the token the server returns as the session token.
 * Incoming "message" frames are forwarded as raw text, binary frames are forwarded unchanged, and
 * other types are ignored. When the peer starts closing, an "unauth" frame carrying the session
 * token is sent before the close is answered.
 */
package com.zenvotra.tradeinsdk.network;

import android.util.Log;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

public final class SocketListener extends WebSocketListener {
    public final String channel;
    private final String token;
    public final String clientId;
    /**
     * Set only by an "auth" reply whose success flag is true, and null until then. An unauth sent
     * before that has no token key, because org.json drops a key whose value is null.
     */
    private String sessionToken;
    private final MessageHandler listener;
    private JSONObject params;

    public SocketListener(String channel, String token, String clientId, MessageHandler listener) {
        this.channel = channel;
        this.token = token;
        this.clientId = clientId;
        this.listener = listener;
    }

    /**
     * Errors while building or sending the frame are only logged; nothing reaches the caller.
     */
    public void sendUnauth(WebSocket webSocket) {
        try {
            JSONObject json = new JSONObject();
            JSONObject payload = new JSONObject();
            json.put("type", "unauth");
            payload.put("token", sessionToken);
            payload.put("clientId", clientId);
            payload.put("channel", channel);
            json.put("payload", payload);
            webSocket.send(json.toString());
            Log.d("SOCKET", "TRY TO UNAUTH Laku6WebsocketListener");
        } catch (Exception e) {
            Log.d("SOCKET", "ERROR WHEN TRY TO UNAUTH Laku6WebsocketListener => " + e.getMessage());
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        Log.d("SOCKET", "ON CLOSED => " + reason);
        listener.onClosed(webSocket, code, reason);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // The unauth frame goes out before the close frame, while sending is still allowed. The
        // close with code 1000 and the peer's reason then completes the closing handshake, which
        // leads to onClosed.
        sendUnauth(webSocket);
        Log.d("SOCKET", "ON CLOSING => " + reason);
        listener.onClosing(webSocket, code, reason);
        webSocket.close(1000, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.d("SOCKET", "ON FAILURE => " + t.getMessage());
        listener.onFailure(webSocket, t, response);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.d("SOCKET", "ON MESSAGE => " + text);
        try {
            JSONObject message = new JSONObject(text);
            String type = message.getString("type");
            if (type.equals("auth")) {
                JSONObject payload = message.getJSONObject("payload");
                boolean success = payload.getBoolean("success");
                String sessionToken = payload.getString("token");
                if (success) {
                    this.sessionToken = sessionToken;
                }
            } else if (type.equals("message")) {
                listener.onTextMessage(webSocket, text);
            }
        } catch (Exception e) {
            Log.d("SOCKET", "ERROR ON MESSAGE Laku6WebsocketListener => " + e.getMessage());
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString image) {
        listener.onBinaryMessage(webSocket, image);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        try {
            Log.d("SOCKET", "ON OPEN");
            JSONObject json = new JSONObject();
            JSONObject payload = new JSONObject();
            json.put("type", "auth");
            payload.put("token", token);
            payload.put("clientId", clientId);
            payload.put("clientTag", "app");
            payload.put("channel", channel);
            payload.put("params", params);
            json.put("payload", payload);
            String authPayload = json.toString();
            Log.d("SOCKET", "ATTEMPT TO AUTH");
            webSocket.send(authPayload);
        } catch (Exception e) {
            Log.d("SOCKET", "ERROR SENDING AUTH => " + e.getMessage());
        }

        listener.onOpened(webSocket);
    }

    /**
     * OkHttp calls these on its WebSocket threads, so implementations must move any UI work to the
     * main thread themselves.
     */
    public interface MessageHandler {
        void onOpened(WebSocket webSocket);
        void onTextMessage(WebSocket webSocket, String text);
        void onBinaryMessage(WebSocket webSocket, ByteString obj);
        void onClosing(WebSocket webSocket, int code, String reason);
        void onClosed(WebSocket webSocket, int code, String reason);
        void onFailure(WebSocket webSocket, Throwable t, Response response);
    }
}
