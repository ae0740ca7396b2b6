/*
 * Robolectric tests for the older functional-test list and the older QR screen, run against a
 * local stub server. Setup seeds a courier campaign, points the shared TradeInManager at the
 * server, and starts testing through TradeInApiService. The list tests then build TestingActivity
 * and answer each sub-screen it starts for a result, in a fixed order, through receiveResult. They
 * wait until the button reads "Selesai" and click it. The outcome is read from the device data
 * JSON once registration has produced a unique code. The QR tests register a session through
 * registerWithBypass and then follow the SocketClient singleton's state. runUntil does all waiting
 * by advancing the looper clock against a 20 s wall-clock limit.
 */
package com.zenvotra.tradeinsdk;

import static com.zenvotra.tradeinsdk.TradeInHost.dialogMessage;
import static com.zenvotra.tradeinsdk.TradeInHost.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.zenvotra.tradeinsdk.activities.ButtonDetectionActivity;
import com.zenvotra.tradeinsdk.activities.PhotoUploadCodeActivity;
import com.zenvotra.tradeinsdk.activities.PhotoUploadInstructionActivity;
import com.zenvotra.tradeinsdk.activities.ScreenGameActivity;
import com.zenvotra.tradeinsdk.activities.TestingActivity;
import com.zenvotra.tradeinsdk.activities.VibrateTestActivity;
import com.zenvotra.tradeinsdk.api.SocketClient;
import com.zenvotra.tradeinsdk.api.TradeInApiService;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import com.zenvotra.tradeinsdk.constant.Partners;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import zenvotra.sdk.coresdk.CustomAlertDialog;
import zenvotra.sdk.coresdk.features.test.activities.CameraTestActivity;
import zenvotra.stubs.LocalServer;

/** The older functional-test list and the older QR screen, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class OldTestingFlowTest {

    /**
     * Recreated for every test and shut down in stopServer.
     */
    private LocalServer server;
    private TradeInHost host;
    private TradeInManager manager;
    /**
     * The application context that the system service shadows are set on.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startSession() throws Exception {
        server = LocalServer.start();
        host = Robolectric.buildActivity(TradeInHost.class).setup().get();
        manager = TradeInManager.getInstance(host);
        // Closed before configuring, so a connection left by an earlier test does not carry into
        // this setup.
        closeSocket();
        manager.urlConfig = new TradeInManager.UrlConfig(server.baseUrl(), server.socketUrl(), "local-review");
        TradeInHost.seed(server, "C-DOOR", "doorstep-jkt", "doorstep", "courier", "[\"wifi\"]");
        // Starts a testing session for user "user-7" with partner MJ through the API service,
        // which uses the server configured above.
        TradeInApiService.getInstance(host).startTesting(app, "user-7", "key-7", Partners.MJ, false, false, "test");
        // Takes the screen that startTesting starts, so later checks see only the starts each test
        // triggers.
        nextStarted();
    }

    @After
    public void stopServer() throws Exception {
        closeSocket();
        server.shutdown();
    }

    /** The client is a singleton: let an open socket report closed, so no state leaks into the next test. */
    private static void closeSocket() throws InterruptedException {
        SocketClient.getInstance().disconnect();
        // Polls at most 200 times, 10 ms apart, which is about 2 s, while the state is 1 or 2;
        // after that it goes on without failing.
        for (int i = 0; i < 200 && (SocketClient.getInstance().getState() == 1 || SocketClient.getInstance().getState() == 2); i++) {
            Thread.sleep(10);
        }
    }

    /** Runs the main looper, with its clock, until done() holds. */
    private static void runUntil(BooleanSupplier done) {
        // A wall-clock limit of 20 s; passing it fails the test with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round advances the looper clock by 100 ms, so delayed main-thread tasks run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                // The short real sleep gives background network threads time to deliver.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private TestingActivity openList() {
        TestingActivity list = Robolectric.buildActivity(TestingActivity.class, new Intent(app, TestingActivity.class)).setup().get();
        // Clicking next starts the first sub-screen for result; the list's checks begin from
        // there.
        list.findViewById(R.id.nextButton).performClick();
        return list;
    }

    private static Intent nextScreen(Activity list, Class<?> expected) {
        // Takes the next intent started for result off the queue, so successive calls walk through
        // the list in order.
        Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The sub-screens of the list in its order, each answered with the given result. */
    private static void answerScreens(Activity list, String result) {
        // Seven screens in the list's order: five button types, the vibration screen and the touch
        // game.
        for (String key : new String[]{"volume_up", "volume_down", "back_button", "vibrate", "power_button", "home_button", "screen_game"}) {
            Class<?> screen = key.equals("vibrate") ? VibrateTestActivity.class : key.equals("screen_game") ? ScreenGameActivity.class : ButtonDetectionActivity.class;
            Intent next = nextScreen(list, screen);
            if (screen == ButtonDetectionActivity.class) {
                // Only the button screens share one activity, so their type extra is checked to
                // tell them apart.
                assertEquals(key, next.getStringExtra(ButtonDetectionActivity.TEST_TYPE_EXTRA));
            }
            // The screens are not built; the list receives the same result shape the real screens
            // return.
            shadowOf(list).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("result", result));
        }
    }

    private static String buttonText(Activity list) {
        return ((Button) list.findViewById(R.id.nextButton)).getText().toString();
    }

    /** A SIM with an operator on a connected mobile network: the list's SIM check probes the server. */
    private void insertSim() {
        // SIM ready with a set operator, and the mobile network reported connected.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("51010");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private JSONObject registered() throws Exception {
        // A non-empty unique code means registration with the server has answered; until then, the
        // device data may not hold the results.
        runUntil(() -> !manager.getUniqueCode().isEmpty());
        return new JSONObject(manager.getDeviceData());
    }

    @Test
    public void theListRunsItsScreensAndChecksAndSendsAnAllPassedResultToTheServer() throws Exception {
        // Wifi transport on the active network, a SIM, storage stats for the data directory and an
        // accelerometer are set up as conditions for the list's device checks.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        insertSim();
        // Registers the data directory with 100 blocks, 50 free and 50 available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 50);
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        TestingActivity list = openList();
        // The first screen is the real one, opened from the list's intent: its key passes it.
        Intent volumeUp = nextScreen(list, ButtonDetectionActivity.class);
        ButtonDetectionActivity button = Robolectric.buildActivity(ButtonDetectionActivity.class, volumeUp).setup().get();
        button.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        // Waits through the screen's delayed pass instead of idling a fixed time.
        runUntil(button::isFinishing);
        // The real screen's result code and intent are passed to the list unchanged.
        shadowOf(list).receiveResult(volumeUp, shadowOf(button).getResultCode(), shadowOf(button).getResultIntent());
        // Six more passes make seven with volume_up, matching the screen order in answerScreens.
        for (int i = 0; i < 6; i++) {
            shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", "passed"));
        }
        // The accelerometer check only begins after the screens; it waits until a listener is
        // registered before sending the event.
        runUntil(() -> !shadowOf(sensors).getListeners().isEmpty());
        // An event of 9.8 on the y axis; the step sent for it later carries option_id 1.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 9.8f, 0f}).build());
        runUntil(() -> buttonText(list).equals("Selesai"));
        // Drains every activity started so far; the call itself takes each one off the queue, so
        // the body is empty, and nextStarted afterwards sees only what the final click starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }

        // With all items done, the button reads "Selesai" and ends the list.
        list.findViewById(R.id.nextButton).performClick();

        assertEquals(PhotoUploadInstructionActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(list.isFinishing());
        JSONObject deviceData = registered();
        assertTrue(deviceData.getBoolean("all_test_passed"));
        JSONArray steps = deviceData.getJSONArray("test_steps");
        // Eleven steps, with the accelerometer last at index 10.
        assertEquals(11, steps.length());
        assertEquals("accelerometer", steps.getJSONObject(10).getString("question_type"));
        assertEquals(1, steps.getJSONObject(10).getInt("option_id"));
    }

    /** With both cameras the list opens coresdk's camera screen and takes its RESULT_TEST_ITEM. */
    @Test
    public void aPassedSimLetsAPartialResultThroughAfterConfirming() throws Exception {
        // A back camera at id 0 and a front camera at id 1 are registered, so the list adds the
        // two camera screens after the seven others.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        insertSim();

        TestingActivity list = openList();
        // All seven screens fail, so the result can only be partial.
        answerScreens(list, "fail");
        Intent frontCamera = nextScreen(list, CameraTestActivity.class);
        // The front camera comes first and carries a model item in its intent.
        assertEquals("FRONT", frontCamera.getStringExtra(TestingActivity.cameraTypeKey));
        assertNotNull(frontCamera.getParcelableExtra("TEST_MODEL_ITEM"));
        shadowOf(list).receiveResult(frontCamera, Activity.RESULT_OK, new Intent().putExtra("RESULT_TEST_ITEM", true));
        // The back camera is answered with RESULT_CANCELED and false, unlike the front one.
        shadowOf(list).receiveResult(nextScreen(list, CameraTestActivity.class), Activity.RESULT_CANCELED, new Intent().putExtra("RESULT_TEST_ITEM", false));
        runUntil(() -> buttonText(list).equals("Selesai"));
        // The fail/pass container shows because some items failed.
        assertEquals(View.VISIBLE, list.findViewById(R.id.failPassContainer).getVisibility());

        list.findViewById(R.id.nextButton).performClick();
        // Finishing with failures asks for confirmation before anything is sent.
        assertEquals(app.getString(R.string.test_partial_sub_title), dialogMessage());
        // Drains earlier starts, so nextStarted afterwards sees only what the dialog's confirm
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // The dialog's buttons take clicks once their click flows run, and answer after 150 ms.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        ((CustomAlertDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals(PhotoUploadInstructionActivity.class.getName(), nextStarted().getComponent().getClassName());
        JSONObject deviceData = registered();
        // Confirming sends the result even though all_test_passed is false.
        assertFalse(deviceData.getBoolean("all_test_passed"));
        JSONArray steps = deviceData.getJSONArray("test_steps");
        // Twelve steps against eleven in the all-passed run, which had no cameras registered.
        assertEquals(12, steps.length());
        assertEquals("camera", steps.getJSONObject(7).getString("question_type"));
        // The step at index 7 is a camera item with option_id 2, and the step at index 9 is the
        // SIM with option_id 1.
        assertEquals(2, steps.getJSONObject(7).getInt("option_id"));
        assertEquals("sim", steps.getJSONObject(9).getString("question_type"));
        assertEquals(1, steps.getJSONObject(9).getInt("option_id"));
    }

    /** No SIM: the list offers a retry, skipping fails it, and at the end only an info dialog shows. */
    @Test
    public void aFailedSimOnlyInformsAndSendsNothing() throws Exception {
        // No insertSim here, so no mobile network is reported either.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);

        TestingActivity list = openList();
        answerScreens(list, "passed");
        // Waits for the dialog asking for a SIM; its negative button skips the check.
        runUntil(() -> app.getString(R.string.sim_test_needed).equals(dialogMessage()));
        ((CustomAlertDialog) ShadowDialog.getLatestDialog()).negativeButton.performClick();
        runUntil(() -> buttonText(list).equals("Selesai"));

        list.findViewById(R.id.nextButton).performClick();

        // A plain fail gets this dialog instead of the partial confirm, and the list does not
        // finish.
        assertEquals(app.getString(R.string.test_fail_sub_title), dialogMessage());
        assertFalse(list.isFinishing());
        // An empty unique code shows that no registration was made.
        assertTrue(manager.getUniqueCode().isEmpty());
    }

    @Test
    public void theFirstItemCanBeRetriedAfterItFailed() {
        insertSim();
        TestingActivity list = openList();
        // Every screen fails, so the first failed item is volume_up.
        answerScreens(list, "fail");
        runUntil(() -> buttonText(list).equals("Selesai"));

        ExpandableListView failed = list.findViewById(R.id.failPassList);
        // getChildView with a null convertView builds a fresh row for group 0, child 0; its retry
        // button is clicked directly.
        failed.getExpandableListAdapter().getChildView(0, 0, false, null, failed).findViewById(R.id.retry).performClick();

        // Retrying restarts the same screen with the same type extra.
        assertEquals("volume_up", nextScreen(list, ButtonDetectionActivity.class).getStringExtra(ButtonDetectionActivity.TEST_TYPE_EXTRA));
    }

    @Test
    public void aScreenAskingToStopClosesTheList() {
        TestingActivity list = openList();
        Intent volumeUp = nextScreen(list, ButtonDetectionActivity.class);

        // A stop_testing result closes the list after the first screen, with no further screens
        // started.
        shadowOf(list).receiveResult(volumeUp, Activity.RESULT_OK, new Intent().putExtra("result", "fail").putExtra("stop_testing", true));

        assertTrue(list.isFinishing());
    }

    private void registerSession() throws Exception {
        // Starts from the device data the manager already holds.
        JSONObject deviceData = new JSONObject(manager.getDeviceData());
        // One wifi step, option_id 1, marked all passed.
        deviceData.put("test_steps", new JSONArray("[{\"question_id\":1,\"question_type\":\"wifi\",\"option_id\":1}]"));
        deviceData.put("all_test_passed", true);
        // LocalDate.toString gives an ISO date, seven days ahead.
        deviceData.put("test_expired_at", java.time.LocalDate.now().plusDays(7).toString());
        // The edited data is saved under "deviceData" before registering.
        TradeInManager.getPrefs().edit().putString("deviceData", deviceData.toString()).apply();
        manager.registerWithBypass(new TradeInManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onFailure(JSONObject error) {
                // A failed registration becomes an assertion error instead of a silent callback.
                throw new AssertionError(error.toString());
            }
        }, deviceData);
        // Waits until the unique code exists, since the QR screen needs it.
        registered();
    }

    private PhotoUploadInstructionActivity openQr() {
        return Robolectric.buildActivity(PhotoUploadInstructionActivity.class, new Intent(app, PhotoUploadInstructionActivity.class)).setup().get();
    }

    @Test
    public void theQrScreenGoesOnToTheCodeScreenOnceTheOtherPhoneScansIt() throws Exception {
        registerSession();
        PhotoUploadInstructionActivity qr = openQr();
        // The QR is rendered into a bitmap drawable.
        assertTrue(((ImageView) qr.findViewById(R.id.qr_code_image)).getDrawable() instanceof BitmapDrawable);

        // Showing the code opens the socket; the test waits for state 1 before scanning.
        qr.findViewById(R.id.show_code_button).performClick();
        runUntil(() -> SocketClient.getInstance().getState() == 1);
        // The other phone scans the QR, which holds the unique code; the server pushes a code.
        Intent[] next = new Intent[1];
        runUntil(() -> {
            try {
                // Posts a scan carrying the unique code as its token; it is resent on each round
                // until some activity is started.
                server.call("_device/scan", "{\"token\":\"" + manager.getUniqueCode() + "\"}");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // Keeps the first started intent for the checks below.
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });

        assertEquals(PhotoUploadCodeActivity.class.getName(), next[0].getComponent().getClassName());
        // The QR screen finishes as it moves on to the code screen.
        assertTrue(qr.isFinishing());
    }

    /** Back while waiting only cancels the wait; once the socket is closed it leaves the flow. */
    @Test
    public void backCancelsAPendingWaitThenLeavesTheFlow() throws Exception {
        registerSession();
        PhotoUploadInstructionActivity qr = openQr();
        qr.findViewById(R.id.show_code_button).performClick();
        runUntil(() -> SocketClient.getInstance().getState() == 1);

        // Back returns false and does not finish the screen while the socket is in state 1.
        assertFalse(qr.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // After back, the socket reaches state 3 and the loading overlay hides, but the screen
        // stays open.
        runUntil(() -> SocketClient.getInstance().getState() == 3 && qr.findViewById(R.id.loading_overlay).getVisibility() == View.GONE);
        assertFalse(qr.isFinishing());

        // The screen's own back button, once the socket has closed, leaves the flow.
        qr.findViewById(R.id.back_button).performClick();

        assertTrue(qr.isFinishing());
        // The host records broadcasts; the test waits for one with action "zenvotra-back".
        runUntil(() -> host.broadcasts.stream().anyMatch(b -> b.getAction().equals("zenvotra-back")));
        // One broadcast also reports a "click back" action on the "cek fisik" page.
        assertTrue(host.broadcasts.stream().anyMatch(b -> "click back".equals(b.getStringExtra("action")) && "cek fisik".equals(b.getStringExtra("page"))));
    }
}
