/*
 * Drives the QR token screen, the photo-upload code screen and the SocketClient under Robolectric
 * against a LocalServer. The second phone, the reviewer and the grading are played through the
 * server's own endpoints. Setup runs in a fixed order: it starts a fresh server, builds a host
 * activity, points the TradeInManager's UrlConfig at that server, seeds a doorstep campaign with
 * assessment type courier, and finally resets the SocketClient singleton. Some tests swap only the
 * socket URL through socketUrl, pointing it at a silent port, a MockWebServer peer or a path with
 * no websocket. Timers run by idling the main looper for set durations. Results that arrive on
 * other threads are polled with waitUntil.
 */
package com.zenvotra.tradeinsdk;

import static android.os.Looper.getMainLooper;
import static com.zenvotra.tradeinsdk.TradeInHost.dialogMessage;
import static com.zenvotra.tradeinsdk.TradeInHost.nextStarted;
import static com.zenvotra.tradeinsdk.TradeInHost.open;
import static com.zenvotra.tradeinsdk.TradeInHost.waitUntil;
import static com.zenvotra.tradeinsdk.TradeInSession.graded;
import static com.zenvotra.tradeinsdk.TradeInSession.qrText;
import static com.zenvotra.tradeinsdk.TradeInSession.registered;
import static com.zenvotra.tradeinsdk.TradeInSession.scanned;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvotra.tradeinsdk.activities.FinalOfferActivity;
import com.zenvotra.tradeinsdk.activities.InitialActivity;
import com.zenvotra.tradeinsdk.activities.PhotoUploadCodeActivity;
import com.zenvotra.tradeinsdk.activities.QrTokenShuffleActivity;
import com.zenvotra.tradeinsdk.api.SocketClient;
import com.zenvotra.tradeinsdk.api.TradeInManager;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLog;

import zenvotra.sdk.coresdk.CustomAlertDialog;
import zenvotra.stubs.LocalServer;

/** The QR token screen, the websocket and the photo-upload code screen, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class QrPhotoUploadTest {

    /**
     * Started anew before each test and shut down after it; its baseUrl and socketUrl feed the
     * manager's UrlConfig.
     */
    private LocalServer server;
    private TradeInHost host;
    /**
     * Got from the host activity; its urlConfig is replaced in setup and again by socketUrl, and
     * tests also read its prefs and codes.
     */
    private TradeInManager manager;

    /** SocketClient is one per process: each test starts with a new one, as a new process would. */
    private static void freshSocket() throws Exception {
        // Disconnects the old client first, so its connection is closed before the reference to it
        // is dropped.
        SocketClient.getInstance().disconnect();
        // Reads the private static field by name; if that field is renamed, getDeclaredField
        // throws NoSuchFieldException and every test's setup fails.
        Field instance = SocketClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void startServer() throws Exception {
        // The host activity must exist before getInstance(host), and urlConfig is set before
        // anything can connect.
        server = LocalServer.start();
        host = Robolectric.buildActivity(TradeInHost.class).setup().get();
        manager = TradeInManager.getInstance(host);
        manager.urlConfig = new TradeInManager.UrlConfig(server.baseUrl(), server.socketUrl(), "local-review");
        TradeInHost.seed(server, "C-DOOR", "doorstep-jkt", "doorstep", "courier", "[\"wifi\"]");
        // Runs last, so a client left connected by an earlier test to that test's server does not
        // carry over.
        freshSocket();
    }

    @After
    public void stopServer() throws Exception {
        // The client is disconnected before the server it may still be talking to is shut down.
        SocketClient.getInstance().disconnect();
        server.shutdown();
    }

    /**
     * An explicit intent with no extras, for opening a screen directly without going through the
     * entry flow.
     */
    private static Intent intentFor(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * The three-argument UrlConfig constructor takes no apiKey, so the key is read from the old
     * config first.
     */
    private void socketUrl(String url) {
        String apiKey = manager.urlConfig.apiKey;
        // The base URL and channel stay the same; only the socket URL changes.
        manager.urlConfig = new TradeInManager.UrlConfig(server.baseUrl(), url, "local-review");
        manager.urlConfig.apiKey = apiKey;
    }

    @Test
    public void fromTheEntryTheQrShowsTheServersTokenAndTheSecondPhoneLeadsOnToTheOffer() throws Exception {
        // The session must be registered for doorstep-jkt before the entry screen reads it.
        registered(host, "doorstep-jkt");
        // Given these campaign tags, the entry screen starts the QR screen, which nextStarted
        // returns.
        open(new Intent(RuntimeEnvironment.getApplication(), InitialActivity.class).putExtra("CAMPAIGN_TAGS", "doorstep-jkt"));
        Intent qrIntent = nextStarted();
        assertEquals(QrTokenShuffleActivity.class.getName(), qrIntent.getComponent().getClassName());
        QrTokenShuffleActivity qr = open(qrIntent);

        // qrText reads the token drawn into the QR image, and the server's scan endpoint answers
        // with the code the next screen must show.
        String token = qrText(qr.findViewById(R.id.img_qr_drm));
        String code = new JSONObject(server.call("_device/scan", "{\"token\":\"" + token + "\"}")).getString("code");
        // The server-side scan alone, with no tap on this device, is enough for the QR screen to
        // start the code screen.
        Intent codeIntent = nextStarted();
        assertEquals(PhotoUploadCodeActivity.class.getName(), codeIntent.getComponent().getClassName());
        // With no_timer, the code-change chronometer must be GONE, as checked below.
        assertEquals("no_timer", codeIntent.getStringExtra("UI_STYLE_TAG"));
        PhotoUploadCodeActivity codeScreen = open(codeIntent);
        TextView shown = codeScreen.findViewById(R.id.txt_unique_code);
        // The code arrives asynchronously, so the text is polled until it matches.
        waitUntil(() -> shown.getText().toString().equals(code));
        assertEquals(View.GONE, codeScreen.findViewById(R.id.chrono_photo_upload_bottom_code_change_timer).getVisibility());

        // The reviewer's grade at 1,800,000 makes the code screen open the final offer and then
        // finish itself.
        graded(server, code, 1800000);
        assertEquals(FinalOfferActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitUntil(codeScreen::isFinishing);
    }

    @Test
    public void theQrRefreshesEveryTwoMinutes() throws Exception {
        registered(host, "doorstep-jkt");
        ImageView qr = open(intentFor(QrTokenShuffleActivity.class)).findViewById(R.id.img_qr_drm);
        String first = qrText(qr);

        // Advances the main looper's clock by exactly two minutes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));

        // The new token may arrive after the clock moves, so the image is polled; qrText throws
        // checked exceptions, which the lambda rethrows as AssertionError.
        waitUntil(() -> {
            try {
                return !qrText(qr).equals(first);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void withoutAConnectionFor15sTheQrShowsTheError() throws Exception {
        // Backlog 1 on loopback: TCP connections can queue, but nothing ever answers the websocket
        // handshake, so the client neither connects nor fails quickly.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            socketUrl("ws://127.0.0.1:" + silent.getLocalPort() + "/ws");
            open(intentFor(QrTokenShuffleActivity.class));

            // 14 seconds with no dialog, then 1 more with the connection error, pins the timeout
            // between 14 and 15 seconds of looper time.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(14));
            assertNull(dialogMessage());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(host.getString(R.string.zenvotra_trade_in_error_dialog_connection_subtitle), dialogMessage());
        }
    }

    @Test
    public void nextOpensTheCodeScreenOnlyWhenTheManagerAllowsIt() throws Exception {
        // testMode in the manager's prefs decides whether Next is shown; it is set before the
        // screen is opened.
        TradeInManager.getPrefs().edit().putBoolean("testMode", true).apply();
        View next = open(intentFor(QrTokenShuffleActivity.class)).findViewById(R.id.btnNextPage);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        // Runs the click's posted work before nextStarted is read.
        shadowOf(getMainLooper()).idle();
        Intent codeIntent = nextStarted();
        assertEquals(PhotoUploadCodeActivity.class.getName(), codeIntent.getComponent().getClassName());
        assertEquals("no_timer", codeIntent.getStringExtra("UI_STYLE_TAG"));

        // A second screen is opened after the flag turns false, and its Next button must be GONE.
        TradeInManager.getPrefs().edit().putBoolean("testMode", false).apply();
        assertEquals(View.GONE, open(intentFor(QrTokenShuffleActivity.class)).findViewById(R.id.btnNextPage).getVisibility());
    }

    /** Records what the socket hands its listener. */
    private static List<String> listen() {
        // Synchronized because socket callbacks may add events from another thread while the test
        // reads the list.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        SocketClient.getInstance().attach(recorder(events));
        return events;
    }

    /**
     * Each callback becomes a short string; for example, onShuffleCode("AB") records "code AB", so
     * tests can match events with contains.
     */
    private static SocketClient.SocketListener recorder(List<String> events) {
        return new SocketClient.SocketListener() {
            @Override public void onConnected() { events.add("connected"); }
            @Override public void onDisconnected() { events.add("disconnected"); }
            @Override public void onShuffleCode(String shuffleCode) { events.add("code " + shuffleCode); }
            @Override public void onReviewStatus(String status) { events.add("review " + status); }
            @Override public void onPhotoStep(String step) { events.add("photo " + step); }
            @Override public void onCodeScanned() { events.add("scanned"); }
        };
    }

    @Test
    public void theSocketAuthenticatesFetchesAndHandsOnWhatTheServerPushes() throws Exception {
        // Registering first gives the server a session whose code the socket authenticates with.
        registered(host, "doorstep-jkt");
        List<String> events = listen();
        SocketClient.getInstance().connect();
        waitUntil(() -> events.contains("connected"));

        // The server answers a fetch and pushes only to a socket that authenticated with the session's code.
        SocketClient.getInstance().sendFetch(new String[]{"photo_step", "review_status"});
        // The fetch is answered with review_status waiting_for_photo before anything has been
        // scanned, which shows the request-and-reply path works.
        waitUntil(() -> events.contains("review waiting_for_photo"));
        // scanned plays the second phone's scan and returns the code; the server then pushes the
        // scan and the new code, and the photo push follows.
        String code = scanned(server);
        server.call("_device/photo", "{\"code\":\"" + code + "\",\"photo_step\":\"front\"}");
        waitUntil(() -> events.contains("photo front"));
        // Checked without a wait of their own, since these pushes come before the photo push the
        // wait above saw.
        assertTrue(events.contains("scanned"));
        assertTrue(events.contains("code " + code));
    }

    @Test
    public void theSocketSendsTheKeyAndCodesAndUnauthsWhenTheServerCloses() throws Exception {
        List<JSONObject> received = Collections.synchronizedList(new ArrayList<>());
        WebSocket[] peer = new WebSocket[1];
        // MockWebServer plays the server end, so the test sees the exact JSON frames the client
        // sends.
        MockWebServer socketEnd = new MockWebServer();
        socketEnd.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // The one-element array lets this callback hand the server-side socket to the
                // test.
                peer[0] = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    // Each frame is parsed as it arrives; a frame that is not JSON becomes an
                    // AssertionError on the listener's thread.
                    received.add(new JSONObject(text));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }));
        socketEnd.start(InetAddress.getByName("127.0.0.1"), 0);
        socketUrl("ws://127.0.0.1:" + socketEnd.getPort() + "/ws");
        // The key and verification code are set after socketUrl, so they reach the auth payload as
        // token and clientId.
        manager.urlConfig.apiKey = "key-7";
        manager.saveVerificationCode("VC7777");

        SocketClient.getInstance().connect();
        // The first frame after connect is auth, sent before any fetch.
        waitUntil(() -> received.size() == 1);
        JSONObject auth = received.get(0);
        assertEquals("auth", auth.getString("type"));
        assertEquals("{\"token\":\"key-7\",\"clientId\":\"VC7777\",\"clientTag\":\"app\",\"channel\":\"local-review\"}",
                auth.getJSONObject("payload").toString());
        // The key must not appear in any log line tagged SOCKET.
        assertTrue(ShadowLog.getLogsForTag("SOCKET").stream().noneMatch(log -> log.msg.contains("key-7")));

        // The peer's auth reply gives the token WS-1, which the unauth frame later carries.
        peer[0].send("{\"type\":\"auth\",\"payload\":{\"success\":true,\"token\":\"WS-1\"}}");
        SocketClient.getInstance().sendFetch(new String[]{"photo_step"});
        waitUntil(() -> received.size() == 2);
        assertEquals("{\"type\":\"fetch\",\"payload\":{\"clientId\":\"VC7777\",\"channel\":\"local-review\",\"messages\":[\"photo_step\"]}}",
                received.get(1).toString());

        // A normal close (code 1000) from the server end makes the client send unauth, with the
        // token it was given, as a third frame.
        peer[0].close(1000, "bye");
        waitUntil(() -> received.size() == 3);
        assertEquals("{\"type\":\"unauth\",\"payload\":{\"token\":\"WS-1\",\"clientId\":\"VC7777\",\"channel\":\"local-review\"}}",
                received.get(2).toString());
        socketEnd.shutdown();
    }

    /** The socket tried an address with no websocket and told its listener once. */
    private List<String> failedOnce() {
        socketUrl(server.baseUrl().replace("http", "ws") + "no-socket");
        List<String> events = listen();
        SocketClient.getInstance().connect();
        waitUntil(() -> events.contains("disconnected"));
        return events;
    }

    @Test
    public void theSocketReconnectsWhileActiveOnly() throws Exception {
        // After one failure the client keeps retrying, so pointing it back at the real socket lets
        // a retry connect.
        List<String> events = failedOnce();
        socketUrl(server.socketUrl());
        waitUntil(() -> {
            // Each poll advances the looper by 500 ms, so any retry scheduled on it can run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            return events.contains("connected");
        });

        // A new client fails once and is then disconnected; with a working URL and time passing,
        // it must not connect again.
        freshSocket();
        failedOnce();
        SocketClient.getInstance().disconnect();
        socketUrl(server.socketUrl());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A real sleep as well, so a reconnect attempted off the main thread would also have time
        // to show.
        Thread.sleep(500);
        // The state must still be 3 after the failure and disconnect.
        assertEquals(3, SocketClient.getInstance().getState());
    }

    /** The code screen asks a failed socket to reconnect: it tries again rather than report itself connected. */
    @Test
    public void aFailedSocketAskedToReconnectTriesAgain() throws Exception {
        // The client is left failed and then disconnected before the reconnect is asked for.
        failedOnce();
        SocketClient.getInstance().disconnect();
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // The URL still has no websocket, so the forced attempt fails again and the state ends at
        // 3 with no connected event.
        SocketClient.getInstance().attachWithReconnect(recorder(events), true);
        waitUntil(() -> SocketClient.getInstance().getState() == 3);
        assertFalse(events.contains("connected"));
    }

    @Test
    public void aDestroyedCodeScreenNoLongerWatchesTheDisplays() throws Exception {
        registered(host, "doorstep-jkt");
        // setup runs create through resume; the prevention view is kept so it can be checked after
        // destroy.
        ActivityController<PhotoUploadCodeActivity> screen = Robolectric.buildActivity(PhotoUploadCodeActivity.class, intentFor(PhotoUploadCodeActivity.class)).setup();
        View prevention = screen.get().findViewById(R.id.lay_prevention);
        screen.pause().stop().destroy();
        // A display added after destroy must leave the prevention layer GONE, so the destroyed
        // screen must not react to display changes.
        ShadowDisplayManager.addDisplay("w100dp-h200dp");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, prevention.getVisibility());
    }

    @Test
    public void theCodeScreenIsSecureBlacksOutInMultiWindowAndSharesANewUrlWhenTenMinutesAreUp() throws Exception {
        registered(host, "doorstep-jkt");
        PhotoUploadCodeActivity screen = open(intentFor(PhotoUploadCodeActivity.class));
        // FLAG_SECURE is tested as a bit, since other window flags share the same field.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // Called directly, as the system would call it on entering multi-window mode.
        screen.onMultiWindowModeChanged(true, screen.getResources().getConfiguration());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_prevention).getVisibility());

        // Android tells a shown window's views it is visible, which starts the Chronometer; Robolectric
        // leaves the window's visibility GONE, so the test tells them.
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // 599 seconds with no dialog, then 2 more with the expiry dialog, places the expiry
        // between 599 and 601 seconds, around the ten-minute mark.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(599));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.zenvotra_trade_in_photo_upload_qr_expired_description), dialogMessage());
        ((CustomAlertDialog) expired).normalButton.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));

        // The share goes through a chooser whose inner intent carries a link under the server's
        // upload/ path.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(server.baseUrl() + "upload/"));
        // Android 15's createChooser carries the sender under its chooser-result key; the system
        // still fills in the chosen component.
        IntentSender chosen = chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER");
        // Sending the IntentSender with EXTRA_CHOSEN_COMPONENT plays the system's report of the
        // app that was picked.
        chosen.sendIntent(screen, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.chat", "com.example.chat.Share")), null, null);
        shadowOf(getMainLooper()).idle();
        // Read from the end of the list, since earlier broadcasts may come before the share event.
        Intent event = host.broadcasts.get(host.broadcasts.size() - 1);
        assertEquals("click social share", event.getStringExtra("action"));
        assertEquals("com.example.chat", event.getStringExtra("value"));
    }

    @Test
    public void aReviewedSessionOutsideCourierGoesThroughCalculateGradeToTheOffer() throws Exception {
        // A store campaign replaces the courier one from setup, and the session is registered
        // under its tags.
        TradeInHost.seed(server, "C-STORE", "store-jkt", "store", "store", "[\"wifi\"]");
        registered(host, "store-jkt");
        String code = scanned(server);
        List<String> events = listen();
        // The socket is connected before the screen opens, so the grade push can reach it.
        SocketClient.getInstance().connect();
        waitUntil(() -> events.contains("connected"));
        open(intentFor(PhotoUploadCodeActivity.class));

        graded(server, code, 1500000);

        assertEquals(FinalOfferActivity.class.getName(), nextStarted().getComponent().getClassName());
        // startReviewTime must have been written to prefs on the way to the offer.
        assertFalse(TradeInManager.getPrefs().getString("startReviewTime", "").isEmpty());
    }
}
