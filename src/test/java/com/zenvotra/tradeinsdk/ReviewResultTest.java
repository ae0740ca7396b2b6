/*
 * Checks the review result screen through whole sessions played on a LocalServer. The session
 * helper seeds a campaign of a chosen assessment type, registers it, has the second phone scan,
 * and uploads front and back photos; review then posts grade B at 1,500,000 with the four reasons
 * in REASONS. Each test opens the screen directly and waits with waitUntil for fields or dialogs
 * that load asynchronously. It clicks through a helper that idles the main looper for 300 ms.
 * Outcomes are read from the host's recorded broadcasts, the latest dialog and the manager's
 * state. In most tests the grade is posted before the screen opens; the store test posts it once
 * the socket is connected.
 */
package com.zenvotra.tradeinsdk;

import static com.zenvotra.tradeinsdk.TradeInHost.dialogMessage;
import static com.zenvotra.tradeinsdk.TradeInHost.open;
import static com.zenvotra.tradeinsdk.TradeInHost.waitUntil;
import static com.zenvotra.tradeinsdk.TradeInSession.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvotra.tradeinsdk.activities.ReviewResultActivity;
import com.zenvotra.tradeinsdk.api.SocketClient;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import com.zenvotra.tradeinsdk.constant.Partners;
import com.zenvotra.tradeinsdk.dialog.WebViewDialog;
import com.zenvotra.tradeinsdk.network.ErrorUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zenvotra.sdk.coresdk.CustomAlertDialog;
import zenvotra.stubs.LocalServer;

/** The review result screen, opened during a session whose photos went to the reviewer. */
@RunWith(RobolectricTestRunner.class)
public class ReviewResultTest {

    /**
     * One reason for each of four question types; review sends them as result_details, so the
     * screen's display and body-back texts and the broadcast's four review_details all come from
     * here.
     */
    private static final String REASONS = "[{\"question_type\":\"functional_test\",\"option_text\":\"Semua lulus\"},"
            + "{\"question_type\":\"display\",\"option_text\":\"minor_scratch\"},{\"question_type\":\"screen\",\"option_text\":\"Normal\"},"
            + "{\"question_type\":\"body_back\",\"option_text\":\"Lecet\"}]";

    private LocalServer server;
    private TradeInHost host;
    private TradeInManager manager;

    /**
     * No campaign is seeded here; each test seeds one through session with the assessment type it
     * needs.
     */
    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
        host = Robolectric.buildActivity(TradeInHost.class).setup().get();
        manager = TradeInManager.getInstance(host);
        manager.urlConfig = new TradeInManager.UrlConfig(server.baseUrl(), server.socketUrl(), "local-review");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** A registered session of a campaign with this assessment type; the second phone uploaded the front and back photos. */
    private String session(String assessmentType) throws Exception {
        // The assessment type is the only argument the tests vary; the campaign, tags, location
        // and tests stay fixed.
        TradeInHost.seed(server, "C-16", "tags-16", "store", assessmentType, "[\"wifi\"]");
        TradeInSession.registered(host, "tags-16");
        String code = TradeInSession.scanned(server);
        photos(code);
        return code;
    }

    private void photos(String code) throws Exception {
        server.call("_device/photo", "{\"code\":\"" + code + "\",\"photo_step\":\"front\"}");
        server.call("_device/photo", "{\"code\":\"" + code + "\",\"photo_step\":\"back\"}");
    }

    private void review() throws Exception {
        // Uses the manager's unique code, so it must run after registration; 1,500,000 is the
        // reviewed price the screen shows as the cost price.
        server.call("_device/review", "{\"unique_code\":\"" + manager.getUniqueCode() + "\",\"grade\":\"B\",\"price\":1500000,\"result_details\":" + REASONS + "}");
    }

    private static ReviewResultActivity openScreen() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), ReviewResultActivity.class));
    }

    private static String text(ReviewResultActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks a view and lets the click's debounce pass. */
    private static void click(View view) {
        view.performClick();
        // Only the main looper is idled; work on other threads is still awaited with waitUntil.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void enterImeiAndConfirm(ReviewResultActivity screen, String imei) {
        ((EditText) screen.findViewById(R.id.et_input_imei)).setText(imei);
        click(screen.findViewById(R.id.btnNext));
    }

    @Test
    public void theScreenShowsTheReviewAndConfirmingTheTermsEndsWithTheTestEndBroadcast() throws Exception {
        session("courier");
        review();

        ReviewResultActivity screen = openScreen();
        // An empty total means the review data has not arrived yet.
        waitUntil(() -> text(screen, R.id.txtTotalPrice).length() > 0);
        assertEquals("Test Phone Zen 128 GB", text(screen, R.id.txtModelDisplayName));
        // The display reason minor_scratch is shown as this text, while the body-back text appears
        // as it was sent.
        assertEquals("Goresan ringan", text(screen, R.id.txtDisplay));
        assertEquals("Lecet", text(screen, R.id.txtBodyBack));
        assertEquals(ErrorUtils.formatPrice(Partners.MJ, 1500000L), text(screen, R.id.txtCostPrice));
        // The reviewed price less the model's price (2,000,000) plus the campaign's subsidy.
        assertEquals(ErrorUtils.formatPrice(Partners.MJ, -350000L), text(screen, R.id.txtPromo));
        // 1,500,000 plus the -350,000 promo gives 1,150,000; by the promo rule, the subsidy is
        // therefore 150,000.
        assertEquals(ErrorUtils.formatPrice(Partners.MJ, 1150000L), text(screen, R.id.txtTotalPrice));
        // Both photo indicators must end GONE once the front and back photos from session are
        // there.
        waitUntil(() -> screen.findViewById(R.id.frontImageIndicator).getVisibility() == View.GONE
                && screen.findViewById(R.id.backImageIndicator).getVisibility() == View.GONE);

        // The server accepts this IMEI; the one ending in 9 in the next test is rejected.
        enterImeiAndConfirm(screen, "490154203237518");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        WebViewDialog terms = (WebViewDialog) ShadowDialog.getLatestDialog();
        // Child index 2 of the dialog's content layout is taken to be the WebView; if the layout
        // order changes, this cast fails.
        WebView page = (WebView) terms.contentLayout.getChildAt(2);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Syarat dan Ketentuan MJ"));
        // Accepting the terms finishes the session and sends the test-end broadcast, with the
        // result as JSON.
        click(terms.positiveButton);
        waitUntil(() -> !host.broadcasts.isEmpty());

        assertEquals("zenvotra-test-end", host.broadcasts.get(0).getAction());
        JSONObject result = new JSONObject(host.broadcasts.get(0).getStringExtra("test-result"));
        assertEquals("B", result.getString("grade"));
        assertEquals(1500000, result.getJSONArray("price_results").getJSONObject(0).getInt("price"));
        assertEquals(4, result.getJSONArray("review_details").length());
        // After the run, the IMEI is marked as populated and the screen is finishing.
        assertTrue(manager.isAlreadyPopulateImei());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anImeiTheServerRejectsShowsTheScreensMessageAndNothingIsSent() throws Exception {
        session("courier");
        review();
        ReviewResultActivity screen = openScreen();
        waitUntil(() -> text(screen, R.id.txtTotalPrice).length() > 0);

        enterImeiAndConfirm(screen, "490154203237519");
        waitUntil(() -> dialogMessage() != null);

        assertEquals("Model tidak cocok, silakan coba lagi", dialogMessage());
        // A rejected IMEI stops before the terms dialog, so nothing is broadcast.
        assertTrue(host.broadcasts.isEmpty());
    }

    @Test
    public void theReviewersGradeArrivingOnTheSocketSendsTheResult() throws Exception {
        session("store");
        ReviewResultActivity screen = openScreen();
        // After state 1, the test waits 500 ms more of real time before the grade is posted.
        waitUntil(() -> SocketClient.getInstance().getState() == 1);
        long authed = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > authed);

        // Posted only now, so the result must reach the open screen through a socket push.
        review();
        waitUntil(() -> !host.broadcasts.isEmpty());

        assertEquals("B", new JSONObject(host.broadcasts.get(0).getStringExtra("test-result")).getString("grade"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRereviewSendsThePhoneBackToThePhotosAndTheResultCountsAsOld() throws Exception {
        session("courier");
        review();
        ReviewResultActivity screen = openScreen();
        // The rereview button appears once the review has loaded.
        waitUntil(() -> screen.findViewById(R.id.btnRereview).getVisibility() == View.VISIBLE);

        click(screen.findViewById(R.id.btnRereview));
        waitUntil(() -> dialogMessage() != null);
        assertEquals("Old review result cannot do photo upload anymore", dialogMessage());
        // call runs the manager's async getReviewData and returns its JSON; the server has put the
        // session back to waiting_for_photo.
        assertEquals("waiting_for_photo", call(manager::getReviewData).getString("review_status"));

        CustomAlertDialog first = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        click(first.normalButton);
        // Dismissing the dialog finishes the screen.
        assertTrue(screen.isFinishing());

        // Opened again while the phone waits for photos, the screen shows the same message.
        openScreen();
        // The new dialog is told apart from the first by identity, since its message is the same.
        waitUntil(() -> ShadowDialog.getLatestDialog() != first && dialogMessage() != null);
        assertEquals("Old review result cannot do photo upload anymore", dialogMessage());
        assertTrue(host.broadcasts.isEmpty());
    }

    /** A failed finish is retried as a finish, and after a refused registration the user can confirm again. */
    @Test
    public void aFailedFinishAndARefusedRegistrationCanBeConfirmedAgain() throws Exception {
        // The code is kept so the photos can be uploaded again later.
        String code = session("courier");
        review();
        ReviewResultActivity screen = openScreen();
        waitUntil(() -> text(screen, R.id.txtTotalPrice).length() > 0);
        String uniqueCode = manager.getUniqueCode();
        enterImeiAndConfirm(screen, "490154203237518");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        // A unique code the server does not know makes the finish fail with a not-found message
        // naming that code.
        manager.saveUniqueCode("TI000000");
        click(((WebViewDialog) ShadowDialog.getLatestDialog()).positiveButton);
        waitUntil(() -> dialogMessage() != null);
        assertEquals("Kode unik TI000000 tidak ditemukan", dialogMessage());

        // The real code is restored before the rereview, so the server acts on the actual session.
        manager.saveUniqueCode(uniqueCode);
        call(callback -> manager.requestRereview(callback, true));
        click(((CustomAlertDialog) ShadowDialog.getLatestDialog()).normalButton);
        // After the dialog is dismissed, the next attempt reports that the review is not done
        // while the session waits for photos.
        waitUntil(() -> "Pemeriksaan belum selesai (waiting_for_photo)".equals(dialogMessage()));

        // New photos and a new review make the session finishable again.
        photos(code);
        review();
        // Kept so the wait below can tell a new dialog from this one.
        Dialog refused = ShadowDialog.getLatestDialog();
        // Next is tapped again with no new IMEI typed, and it leads to the terms.
        click(screen.findViewById(R.id.btnNext));
        waitUntil(() -> ShadowDialog.getLatestDialog() != refused && ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        click(((WebViewDialog) ShadowDialog.getLatestDialog()).positiveButton);
        waitUntil(() -> !host.broadcasts.isEmpty());
        assertEquals("zenvotra-test-end", host.broadcasts.get(0).getAction());
        assertTrue(screen.isFinishing());
    }
}
