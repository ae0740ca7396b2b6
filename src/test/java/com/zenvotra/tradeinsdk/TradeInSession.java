/*
 * Takes a trade-in session on the local server through the manager, without the screens.
 * registered starts testing and registers a passing result under a campaign, scanned and graded
 * play the second phone and the reviewer, and qrText reads a QR code from an image view.
 * registered, scanned and graded reach the manager through TradeInManager.getCurrentInstance. call
 * turns the manager's callback API into a blocking call by idling the main looper until onSuccess
 * answers, and registered and scanned go through it.
 */
package com.zenvotra.tradeinsdk;

import static com.zenvotra.tradeinsdk.TradeInHost.nextStarted;
import static com.zenvotra.tradeinsdk.TradeInHost.waitUntil;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenvotra.tradeinsdk.api.TradeInApiService;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import com.zenvotra.tradeinsdk.constant.Partners;

import java.time.LocalDate;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

import zenvotra.stubs.LocalServer;

/** A trade-in session on the local server, taken as far as a test needs it. */
final class TradeInSession {

    /**
     * Holds static helpers only, so no instances are made.
     */
    private TradeInSession() {
    }

    /** startTesting, then the tests' results registered and the campaign chosen: the session waits for photos. */
    static void registered(TradeInHost host, String campaignTags) throws Exception {
        TradeInApiService.getInstance(host).startTesting(host.getApplicationContext(), "user-7", "key-7", Partners.MJ, false, false, "test");
        // Consumes the InitialActivity intent without opening it.
        nextStarted();
        TradeInManager manager = TradeInManager.getCurrentInstance();
        JSONObject deviceData = new JSONObject(manager.getDeviceData());
        // One passed Wi-Fi step, all_test_passed and an expiry seven days after today go into the
        // device data, so registration needs no diagnostics run.
        deviceData.put("test_steps", new JSONArray("[{\"question_id\":1,\"question_type\":\"wifi\",\"option_id\":1}]"));
        deviceData.put("all_test_passed", true);
        deviceData.put("test_expired_at", LocalDate.now().plusDays(7).toString());
        call(callback -> manager.registerWithBypass(callback, deviceData));
        call(callback -> manager.requestSwitchFlow(campaignTags, callback));
        // Unlike TradeInFlowTest's registeredAndReviewed, this also resolves the campaign's
        // mapping, which sets the manager's assessment type and tags.
        manager.resolveMappingFlow(campaignTags);
    }

    /** The second phone scans a fresh token; returns the code the server pushed. */
    static String scanned(LocalServer server) throws Exception {
        // The token comes from the manager's getBctToken answer, and the server's scan endpoint
        // replies with the code used for the photos.
        String token = call(TradeInManager.getCurrentInstance()::getBctToken).getString("token");
        return new JSONObject(server.call("_device/scan", "{\"token\":\"" + token + "\"}")).getString("code");
    }

    /** The second phone's photos under the code, then the reviewer's grade. */
    static void graded(LocalServer server, String code, long price) throws Exception {
        server.call("_device/photo", "{\"code\":\"" + code + "\",\"photo_step\":\"front\"}");
        server.call("_device/photo", "{\"code\":\"" + code + "\",\"photo_step\":\"back\"}");
        // The grade is always A, while the price comes from the caller.
        server.call("_device/review", "{\"unique_code\":\"" + TradeInManager.getCurrentInstance().getUniqueCode() + "\",\"grade\":\"A\",\"price\":"
                + price + ",\"result_details\":[{\"question_type\":\"display\",\"option_text\":\"no_defect\"}]}");
    }

    static JSONObject call(Consumer<TradeInManager.ApiCallback> operation) {
        // Holds the answer for the lambda, and it stays null until onSuccess runs.
        JSONObject[] answer = new JSONObject[1];
        operation.accept(new TradeInManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(JSONObject error) {
                // Thrown inside the callback with the error JSON as its message, so it reaches the
                // caller only when the callback runs on the thread idling in waitUntil.
                throw new AssertionError(error.toString());
            }
        });
        // A success with a null result never ends this wait, which then times out after 15
        // seconds.
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    /** What the QR code on the image view says, once it shows one. */
    static String qrText(ImageView view) throws Exception {
        waitUntil(() -> view.getDrawable() != null);
        // The drawable must be a BitmapDrawable, and ZXing's reader throws when the bitmap holds
        // no QR code.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
