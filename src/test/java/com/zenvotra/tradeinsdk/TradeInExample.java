package com.zenvotra.tradeinsdk;

import static com.zenvotra.tradeinsdk.TradeInHost.describe;
import static com.zenvotra.tradeinsdk.TradeInHost.nextStarted;
import static com.zenvotra.tradeinsdk.TradeInHost.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvotra.tradeinsdk.api.TradeInApiService;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import com.zenvotra.tradeinsdk.constant.Partners;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import zenvotra.sdk.coresdk.publicapi.models.base_behaviour.BaseTestParams;
import zenvotra.stubs.LocalServer;

/**
 * The trade-in SDK's short example, under Robolectric against the local server:
 * {@code mvn -B -o test -Dtest=TradeInExample}. A host activity calls
 * TradeInApiService.getInstance(activity).startTesting(...); each screen that opens is printed with
 * the texts it shows, and each broadcast the host receives. The person runs the diagnostics on a
 * phone that Robolectric's shadows make work. What people do elsewhere (the second phone, the
 * reviewer, the courier) is played through the server's own endpoints, the way their side would
 * call them.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeInExample {

    private LocalServer server;
    private TradeInHost host;
    /**
     * Index of the first broadcast not yet printed; show() advances it so that each broadcast is
     * printed once.
     */
    private int broadcastsShown;

    @Test
    public void run() throws Exception {
        server = LocalServer.start();
        System.out.println("local server: " + server.baseUrl());
        TradeInHost.seed(server, "C-DOOR", "doorstep-jkt", "doorstep", "courier",
                "[\"wifi\",\"sim\",\"kapasitas\",\"accelerometer\",\"front_camera\",\"back_camera\"]");
        host = Robolectric.buildActivity(TradeInHost.class).setup().get();
        TradeInManager.getInstance(host).urlConfig = new TradeInManager.UrlConfig(server.baseUrl(), server.socketUrl(), "local-review");
        startTesting("host: startTesting(...)");

        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        Activity last = null;
        boolean pickedUp = false;
        // Each pass handles one started intent. The loop ends only on the first screen opened
        // after the pickup, once the end broadcast has arrived.
        while (true) {
            Intent intent = nextStarted();
            String name = intent.getComponent().getShortClassName();
            // The diagnostics list is not built here. runTestList drives it on behalf of the last
            // screen opened, which receives its result.
            if (name.endsWith(".TestListActivity")) {
                runTests(last, intent);
                continue;
            }
            // As Android does, a screen that has finished is destroyed (its onDestroy runs) before
            // the next one opens.
            for (ActivityController<? extends Activity> opened : screens) {
                if (opened.get().isFinishing() && !opened.get().isDestroyed()) {
                    opened.pause().stop().destroy();
                }
            }
            // setup() takes the screen through create, start and resume, as a launch would.
            screens.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            Activity screen = screens.get(screens.size() - 1).get();
            last = screen;
            // Half a second of wall time for the screen's requests before it is described and
            // acted on.
            settle();
            show("screen: " + describe(screen));
            if (name.endsWith(".QrTokenShuffleActivity")) {
                scanQrCode(screen);
            } else if (name.endsWith(".PhotoUploadCodeActivity")) {
                uploadPhotosAndGrade(screen);
            } else if (name.endsWith(".FinalOfferActivity")) {
                // A review with only the unique code and no grade stands for the courier's check.
                show("courier picks the phone up and checks it: " + server.call("_device/review",
                        "{\"unique_code\":\"" + TradeInManager.getCurrentInstance().getUniqueCode() + "\"}"));
                pickedUp = true;
                startTesting("host: the person opens the trade-in again, startTesting(...)");
            } else if (pickedUp) {
                waitUntil(() -> !host.broadcasts.isEmpty() && host.broadcasts.get(host.broadcasts.size() - 1).getAction().equals("zenvotra-test-end"));
                show("done");
                break;
            }
        }
        // Reached only through the break; an exception leaves the server running.
        server.shutdown();
    }

    private void startTesting(String line) {
        show(line);
        TradeInApiService.getInstance(host).startTesting(host.getApplicationContext(), "user-1", "key-1", Partners.MJ, false, false, "example");
    }

    private void show(String line) {
        System.out.println(line);
        // Prints the broadcasts that arrived since the last call, in arrival order.
        for (; broadcastsShown < host.broadcasts.size(); broadcastsShown++) {
            Intent broadcast = host.broadcasts.get(broadcastsShown);
            System.out.println("broadcast: " + broadcast.getAction() + " " + broadcast.getExtras());
        }
    }

    /** Lets the screen's requests come back before it is read. */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** coresdk's diagnostics screen opens with the server's tests; the person runs them on the phone. */
    private void runTests(Activity caller, Intent intent) throws Exception {
        show("the person taps start on the test list and takes the photo on each camera screen");
        Activity list = TradeInHost.runTestList(server, caller, intent, screen -> show("screen: " + describe(screen)));
        show("screen: " + describe(list));
        // The diagnostics result is read from the list's result intent under "RESULT_SDK_USER".
        ArrayList<BaseTestParams> tests = shadowOf(list).getResultIntent().getParcelableArrayListExtra("RESULT_SDK_USER");
        for (BaseTestParams test : tests) {
            show("  " + list.getString(test.getTestModel().getId().getStringId()) + ": " + test.getTestModel().getTestStatus());
        }
        show("the person taps continue");
    }

    /** The second phone scans the QR code on this screen. */
    private void scanQrCode(Activity screen) throws Exception {
        ImageView qr = screen.findViewById(R.id.img_qr_drm);
        waitUntil(() -> qr.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // One ARGB int per pixel, width × height, the layout RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Throws if no QR code is found in the bitmap, which ends the run.
        String token = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        show("second phone scans the QR code: " + server.call("_device/scan", "{\"token\":\"" + token + "\"}"));
    }

    /** The second phone uploads the photos under the code this screen shows; the reviewer grades them. */
    private void uploadPhotosAndGrade(Activity screen) throws Exception {
        TextView code = screen.findViewById(R.id.txt_unique_code);
        waitUntil(() -> code.getText().length() > 0);
        for (String step : new String[]{"front", "back"}) {
            show("second phone uploads the " + step + " photo: "
                    + server.call("_device/photo", "{\"code\":\"" + code.getText() + "\",\"photo_step\":\"" + step + "\"}"));
        }
        // Grade B at 1,750,000 with two details; the same unique code is used later by the
        // courier's check.
        show("reviewer grades it: " + server.call("_device/review", "{\"unique_code\":\"" + TradeInManager.getCurrentInstance().getUniqueCode()
                + "\",\"grade\":\"B\",\"price\":1750000,\"result_details\":[{\"question_type\":\"display\",\"option_text\":\"minor_scratch\"},"
                + "{\"question_type\":\"body_back\",\"option_text\":\"Mulus\"}]}"));
    }
}
