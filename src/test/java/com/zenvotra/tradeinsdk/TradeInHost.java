/*
 * Hosts the trade-in SDK in Robolectric tests and drives the screens it starts. The activity
 * collects each broadcast of three local actions into broadcasts. The static helpers seed the
 * local server, swap in a one-answer MockWebServer, idle the main looper until a condition holds,
 * pop and open started activities, and run the diagnostics list with the phone's hardware faked so
 * its checks can pass. nextStarted, runTestList and the tests' own waits all go through waitUntil,
 * which alternates idling the main looper with short real sleeps so answers from network threads
 * can land in between. Tests pass each intent that nextStarted returns to open, which creates the
 * screen it names.
 */
package com.zenvotra.tradeinsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvotra.tradeinsdk.api.TradeInManager;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import zenvotra.sdk.coresdk.CameraCheckBinding;
import zenvotra.sdk.coresdk.CustomAlertDialog;
import zenvotra.sdk.coresdk.features.test.activities.CameraTestActivity;
import zenvotra.sdk.coresdk.features.test.activities.TestListActivity;
import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.CoreSDKEnv;
import zenvotra.stubs.LocalServer;

/**
 * A host app for the trade-in SDK under Robolectric: it receives the SDK's broadcasts, and its
 * static helpers open the screens Android would open and read what they show.
 */
public class TradeInHost extends AppCompatActivity {

    /**
     * Filled in arrival order by receiver, and the tests read its first entry.
     */
    public final List<Intent> broadcasts = new ArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only these three actions reach broadcasts, and only when sent through
        // LocalBroadcastManager; a plain Context.sendBroadcast is not seen.
        IntentFilter filter = new IntentFilter("zenvotra-test-end");
        filter.addAction("zenvotra-gtm");
        filter.addAction("zenvotra-back");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the receiver stops adding to the list of a host
        // being destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /** The back office: this phone's model with its test list, and the given campaign. */
    public static void seed(LocalServer server, String campaignId, String tags, String flowGroup, String assessmentType, String tests) throws Exception {
        // The model is keyed by this phone's Build.BRAND and Build.MODEL so the server matches the
        // emulated device. tests is spliced in unquoted and must be a JSON array literal, and the
        // other strings go in unescaped, so they must contain no quotes.
        server.call("_admin/model", "{\"brand\":\"" + Build.BRAND + "\",\"model\":\"" + Build.MODEL + "\",\"model_name\":\"Test Phone\","
                + "\"brand_name\":\"Zen\",\"storage\":\"128 GB\",\"ram\":\"8 GB\",\"price\":2000000,\"functional_tests\":" + tests + "}");
        // Each campaign seeded here carries a fixed subsidy of 150000.
        server.call("_admin/campaign", "{\"campaign_id\":\"" + campaignId + "\",\"campaign_tags\":\"" + tags + "\",\"flow_group\":\""
                + flowGroup + "\",\"assessment_type\":\"" + assessmentType + "\",\"subsidy\":150000}");
    }

    /** A bare server that answers the next request with this status and body; the manager's API points at it. */
    public static MockWebServer answering(TradeInManager manager, int code, String body) throws IOException {
        MockWebServer bare = new MockWebServer();
        bare.enqueue(new MockResponse().setResponseCode(code).setBody(body));
        // Bound to the loopback address on port 0, so a free port is picked, with exactly one
        // response queued.
        bare.start(InetAddress.getByName("127.0.0.1"), 0);
        // Only the base URL moves to the bare server, and the socket URL is kept from the previous
        // configuration.
        manager.urlConfig = new TradeInManager.UrlConfig(bare.url("/").toString(), manager.urlConfig.socketUrl, "local-review");
        return bare;
    }

    /** Runs the main looper until done() holds, letting the network threads answer meanwhile. */
    public static void waitUntil(BooleanSupplier done) {
        // Fails with an AssertionError after 15 seconds of wall time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs what is already posted to the main looper, and the 20 ms sleep then gives other
            // threads real time to post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the sleep also fails the wait.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity the app starts and returns its intent. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // once, and the one-element array lets the lambda hand that intent out.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates, starts and resumes the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked, so a caller expecting a different activity type gets a
        // ClassCastException where it stores the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() creates, starts and resumes the activity, so its onCreate work has run before
        // this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The person runs coresdk's test list on a working phone (Wi-Fi and mobile data up, a SIM, an
     * accelerometer that reports, free memory and storage, a camera each side): taps start, takes
     * the photo on each camera screen, waits for the run to end and taps continue. The caller gets
     * the list's own result. Each screen that opens is handed to shown.
     */
    public static TestListActivity runTestList(LocalServer server, Activity caller, Intent intent, Consumer<Activity> shown) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The network, SIM and Wi-Fi setup gives an active network that reports both Wi-Fi and
        // cellular transport, and a ready SIM with an operator set.
        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("51010");
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 2048 bytes of available memory.
        memory.availMem = 2048L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // The data directory reports 100 blocks, 50 free and 40 available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 40);
        // The loop index becomes the camera id, so id 0 faces back and id 1 faces front, each with
        // a 1600 by 1200 pixel array.
        int[] facings = {CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT};
        for (int i = 0; i < facings.length; i++) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facings[i]);
            shadowOf(characteristics).set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(1600, 1200));
            shadowOf(app.getSystemService(CameraManager.class)).addCamera(String.valueOf(i), characteristics);
        }
        // coresdk's requests go to the local server during the run, and the URL is cleared again
        // once the list reaches continue.
        CoreSDKEnv.setServerUrl(server.baseUrl());

        TestListActivity list = open(intent);
        shown.accept(list);
        // The first tap on the bottom button starts the run.
        list.getBinding().btnBottom.performClick();
        // The run is done once the same button is enabled and shows this label.
        String continueLabel = list.getString(zenvotra.sdk.coresdk.R.string.core_continue_label);
        Activity[] screen = new Activity[1];
        Intent[] asked = new Intent[1];
        waitUntil(() -> {
            // Advancing the looper clock 100 ms per pass lets the screens' timers fire, which the
            // plain idle in waitUntil would not do.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the screens' timers run on
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // Only camera screens are answered, so any other started screen fails the run at
                // once.
                if (!next.getComponent().getClassName().equals(CameraTestActivity.class.getName())) {
                    throw new AssertionError("no answer for " + next.getComponent());
                }
                try {
                    asked[0] = next;
                    screen[0] = open(next);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                shown.accept(screen[0]);
                ((CameraCheckBinding) ((CameraTestActivity) screen[0]).getViewControl().getViewBinding()).captureButton.performClick();
            } else if (screen[0] != null && screen[0].isFinishing()) {
                // Once the camera screen finishes, its result goes back to the list under the
                // intent that started it, and screen is cleared so that result is delivered only
                // once.
                shadowOf(list).receiveResult(asked[0], shadowOf(screen[0]).getResultCode(), shadowOf(screen[0]).getResultIntent());
                screen[0] = null;
            }
            Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Each pass sends the accelerometer a reading of 9.8 on the z axis and zero on x and
            // y, so the sensor check sees it report.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
            return list.getBinding().btnBottom.isEnabled() && list.getBinding().btnBottom.getText().toString().equals(continueLabel);
        });
        // Cleared before continue is tapped, after the last check has ended.
        CoreSDKEnv.setServerUrl(null);
        list.getBinding().btnBottom.performClick();
        // Tapping continue sets the list's result, which is then handed to caller under the intent
        // that opened the list.
        shadowOf(caller).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return list;
    }

    /** The latest dialog's message, or null when none shows. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a CustomAlertDialog that is still showing counts, and any other dialog or a
        // dismissed one gives null.
        return dialog instanceof CustomAlertDialog && dialog.isShowing() ? String.valueOf(((CustomAlertDialog) dialog).message) : null;
    }

    /** The activity's name and the texts it shows. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Texts are gathered depth first from the decor view, so they come in layout order.
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + " " + texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
