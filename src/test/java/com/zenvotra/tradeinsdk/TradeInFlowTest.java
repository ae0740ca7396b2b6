/*
 * Drives the trade-in SDK end to end under Robolectric against a local stub server. Each test
 * seeds the server's phone model and campaign, starts testing through TradeInApiService, then
 * follows the activities the SDK starts, the manager's state and the dialogs it shows. Before each
 * test a fresh TradeInHost activity, a local server and the manager's URL configuration are set
 * up, and the server is shut down after the test. registeredAndReviewed and TradeInSession carry a
 * session past registration, the second phone's photos and a grade, so later tests can check where
 * InitialActivity routes a reviewed session. The last two tests call TradeInUtil and the manager's
 * API without opening any screen.
 */
package com.zenvotra.tradeinsdk;

import static com.zenvotra.tradeinsdk.TradeInHost.dialogMessage;
import static com.zenvotra.tradeinsdk.TradeInHost.nextStarted;
import static com.zenvotra.tradeinsdk.TradeInHost.open;
import static com.zenvotra.tradeinsdk.TradeInHost.waitUntil;
import static com.zenvotra.tradeinsdk.TradeInSession.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.zenvotra.tradeinsdk.activities.FinalOfferActivity;
import com.zenvotra.tradeinsdk.activities.InitialActivity;
import com.zenvotra.tradeinsdk.activities.QrTokenShuffleActivity;
import com.zenvotra.tradeinsdk.api.TradeInApiService;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import com.zenvotra.tradeinsdk.constant.Flows;
import com.zenvotra.tradeinsdk.constant.Partners;
import com.zenvotra.tradeinsdk.model.DeviceModel;
import com.zenvotra.tradeinsdk.util.TradeInUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zenvotra.sdk.coresdk.features.test.activities.TestListActivity;
import zenvotra.stubs.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class TradeInFlowTest {

    /**
     * Started anew for each test in startServer and shut down in stopServer.
     */
    private LocalServer server;
    private TradeInHost host;
    private TradeInManager manager;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
        // setup() takes the host through create, start and resume, so its broadcast receiver is
        // registered before any test code runs.
        host = Robolectric.buildActivity(TradeInHost.class).setup().get();
        manager = TradeInManager.getInstance(host);
        // Every request of the test goes to the local server's base and socket URLs until
        // answering() replaces this configuration.
        manager.urlConfig = new TradeInManager.UrlConfig(server.baseUrl(), server.socketUrl(), "local-review");
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private void startTesting() {
        // Passes the same user, key, partner and flags as TradeInSession.registered.
        TradeInApiService.getInstance(host).startTesting(host.getApplicationContext(), "user-7", "key-7", Partners.MJ, false, false, "test");
    }

    @Test
    public void startTestingRunsTheServersTestsRegistersAndRestartsIntoThePhotoStep() throws Exception {
        // Five functional tests are seeded, and the diagnostics intent below is expected to carry
        // one parameter per test.
        TradeInHost.seed(server, "C-DOOR", "doorstep-jkt", "doorstep", "courier", "[\"wifi\",\"sim\",\"kapasitas\",\"front_camera\",\"back_camera\"]");
        startTesting();
        Intent entry = nextStarted();
        assertEquals(InitialActivity.class.getName(), entry.getComponent().getClassName());
        // InitialActivity is opened here because runTestList later hands the list's result back to
        // it as the caller.
        InitialActivity initial = open(entry);

        Intent diagnostics = nextStarted();
        assertEquals(TestListActivity.class.getName(), diagnostics.getComponent().getClassName());
        assertEquals(5, diagnostics.getParcelableArrayListExtra("PARAMS_SDK_USER").size());
        // The no-op consumer ignores each screen shown. Once the result reaches initial, a fresh
        // InitialActivity and then the photo step's QrTokenShuffleActivity are expected to start.
        TradeInHost.runTestList(server, initial, diagnostics, screen -> { });

        InitialActivity restarted = open(nextStarted());
        assertEquals(InitialActivity.class, restarted.getClass());
        assertEquals(QrTokenShuffleActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("waiting_for_photo", manager.getSwitchFlow().getStatus());
        JSONObject deviceData = new JSONObject(manager.getDeviceData());
        // Five seeded tests are expected to give four steps, with the front and back camera checks
        // sharing one camera step, as the camera-step test below shows for two camera models.
        assertEquals(4, deviceData.getJSONArray("test_steps").length());
        assertTrue(deviceData.getBoolean("all_test_passed"));
        // The six-character verification code in the device data is separate from the manager's
        // unique code, which is expected to start with TI.
        assertEquals(6, deviceData.getString("verification_code").length());
        assertTrue(manager.getUniqueCode().startsWith("TI"));
    }

    @Test
    public void theServersMappingGivesTheFlowItsCampaignTagsAndTheAssessmentType() throws Exception {
        TradeInHost.seed(server, "C-DOOR", "doorstep-jkt", "doorstep", "courier", "[\"wifi\"]");
        // A second campaign, store-jkt, with a store flow group and assessment type, lets the test
        // see the mapping move from one campaign to the other.
        server.call("_admin/campaign", "{\"campaign_id\":\"C-STORE\",\"campaign_tags\":\"store-jkt\",\"flow_group\":\"store\",\"assessment_type\":\"store\"}");
        startTesting();
        // Only consumes the InitialActivity intent, because the manager calls below need no
        // screen.
        nextStarted();

        // With a null callback, the switch to the doorstep-jkt tags is expected to return false
        // while the flow stays Doorstep and doorstep-jkt stays its only available tag.
        assertFalse(manager.requestSwitchFlow("doorstep-jkt", null));
        assertEquals(Flows.Doorstep, manager.getFlow());
        assertEquals(Collections.singletonList("doorstep-jkt"), manager.getAvailableCampaignTags(Flows.Doorstep));
        // Resolving the store-jkt tags is expected to give the manager the assessment type and
        // tags of the C-STORE campaign added above.
        manager.resolveMappingFlow("store-jkt");
        assertEquals("store", manager.getAssessmentType());
        assertEquals("store-jkt", manager.getCampaignTags());
    }

    /** A session past the tests and registration; the second phone's photos, then the reviewer's grade. */
    private void registeredAndReviewed(String campaignTags, String grade, long price) throws Exception {
        startTesting();
        // Consumes the InitialActivity intent without opening it.
        nextStarted();
        JSONObject deviceData = new JSONObject(manager.getDeviceData());
        // One passed Wi-Fi step, all_test_passed and an expiry seven days after today go into the
        // device data, so registration needs no diagnostics run.
        deviceData.put("test_steps", new JSONArray("[{\"question_id\":1,\"question_type\":\"wifi\",\"option_id\":1}]"));
        deviceData.put("all_test_passed", true);
        deviceData.put("test_expired_at", java.time.LocalDate.now().plusDays(7).toString());
        // The edited JSON is also written to the manager's preferences under deviceData, which
        // TradeInSession.registered does not do.
        TradeInManager.getPrefs().edit().putString("deviceData", deviceData.toString()).apply();
        call(callback -> manager.registerWithBypass(callback, deviceData));
        call(callback -> manager.requestSwitchFlow(campaignTags, callback));
        // The second phone scans a token, and the code the server returns keys the two photo
        // uploads.
        String code = TradeInSession.scanned(server);
        server.call("_device/photo", "{\"code\":\"" + code + "\",\"photo_step\":\"front\"}");
        server.call("_device/photo", "{\"code\":\"" + code + "\",\"photo_step\":\"back\"}");
        // The display/no_defect detail is expected to read back as "Display: no_defect" in the
        // test-end result, and the price is expected to come back as the base price result.
        server.call("_device/review", "{\"unique_code\":\"" + manager.getUniqueCode() + "\",\"grade\":\"" + grade + "\",\"price\":" + price
                + ",\"result_details\":[{\"question_type\":\"display\",\"option_text\":\"no_defect\"}]}");
    }

    private InitialActivity openEntry(String campaignTags) throws Exception {
        // Opens InitialActivity straight from an intent carrying the campaign tags extra, without
        // going through startTesting.
        return open(new Intent(RuntimeEnvironment.getApplication(), InitialActivity.class).putExtra("CAMPAIGN_TAGS", campaignTags));
    }

    /** The person opens the trade-in again after the courier's check: the same session's reviewed route ends it. */
    @Test
    public void aSecondStartOfAReviewedSessionRegistersAndEndsWithTheTestEndBroadcast() throws Exception {
        TradeInHost.seed(server, "C-DOOR", "doorstep-jkt", "doorstep", "courier", "[\"wifi\"]");
        registeredAndReviewed("doorstep-jkt", "B", 1500000);
        server.call("_device/review", "{\"unique_code\":\"" + manager.getUniqueCode() + "\"}");
        String sessionId = manager.getSessionId();
        // Captured before the restart, so the test-end result can be matched against this
        // session's codes.
        String verificationCode = new JSONObject(manager.getDeviceData()).getString("verification_code");

        // A restart on a reviewed session is expected to keep its session id, send one test-end
        // broadcast and finish the entry screen.
        startTesting();
        InitialActivity initial = open(nextStarted());
        // The broadcast reaches host.broadcasts through the host's local receiver, and waitUntil
        // idles the main looper until it arrives.
        waitUntil(() -> !host.broadcasts.isEmpty());

        assertEquals(sessionId, manager.getSessionId());
        assertEquals("zenvotra-test-end", host.broadcasts.get(0).getAction());
        JSONObject result = new JSONObject(host.broadcasts.get(0).getStringExtra("test-result"));
        // trade_in_unique_code carries the device data's verification code, while the price
        // result's code carries the manager's unique code.
        assertEquals(verificationCode, result.getString("trade_in_unique_code"));
        JSONObject base = result.getJSONArray("price_results").getJSONObject(0);
        assertEquals(manager.getUniqueCode(), base.getString("code"));
        assertEquals("C-DOOR", base.getString("campaign_id"));
        assertEquals(1500000, base.getLong("price"));
        assertEquals("B", result.getString("grade"));
        assertEquals("Display: no_defect", result.getJSONArray("review_details").getString(0));
        // The expected promo price, 150000, is the same figure as the subsidy that seed() gives
        // its campaign.
        assertEquals(150000, result.getJSONObject("price_breakdown").getInt("promo_price"));
        assertTrue(initial.isFinishing());
    }

    @Test
    public void aGradedCourierSessionOpensTheFinalOffer() throws Exception {
        TradeInHost.seed(server, "C-DOOR", "doorstep-jkt", "doorstep", "courier", "[\"wifi\"]");
        registeredAndReviewed("doorstep-jkt", "A", 1800000);

        // The returned activity is not kept, because only the next started intent matters.
        openEntry("doorstep-jkt");

        assertEquals(FinalOfferActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A graded courier session is expected to move to waiting_user_confirmation once the final
        // offer opens.
        assertEquals("waiting_user_confirmation", manager.getSwitchFlow().getStatus());
    }

    @Test
    public void anErrorFromTheServerShowsItsMessage() throws Exception {
        TradeInHost.seed(server, "C-DOOR", "doorstep-jkt", "doorstep", "courier", "[\"wifi\"]");
        registeredAndReviewed("doorstep-jkt", "A", 1800000);

        // promo-x matches no seeded campaign, so the entry screen is expected to show the server's
        // message in a dialog.
        openEntry("promo-x");
        waitUntil(() -> dialogMessage() != null);

        assertEquals("Kampanye dengan tag 'promo-x' tidak ditemukan", dialogMessage());
    }

    /** A waiting or graded session whose campaign is not assessed by a courier stops at the mismatch error. */
    @Test
    public void aNonCourierAssessmentStopsTheRoutingAtTheMismatchError() throws Exception {
        TradeInHost.seed(server, "C-DOOR", "doorstep-jkt", "doorstep", "courier", "[\"wifi\"]");
        server.call("_admin/campaign", "{\"campaign_id\":\"C-STORE\",\"campaign_tags\":\"store-jkt\",\"flow_group\":\"store\",\"assessment_type\":\"store\"}");
        // The store-jkt session is registered and its mapping resolved to the store assessment
        // type, then left waiting for photos.
        TradeInSession.registered(host, "store-jkt");
        InitialActivity waiting = openEntry("store-jkt");
        waitUntil(() -> "Mismatch assessment type".equals(dialogMessage()));
        // After the mismatch, no activity has been started and the entry screen stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(waiting.isFinishing());

        // Kept so that the second wait below needs a newer dialog, not the one already showing.
        Dialog first = ShadowDialog.getLatestDialog();
        // A graded doorstep-jkt session is built next and then opened under the store-jkt tags.
        registeredAndReviewed("doorstep-jkt", "A", 1800000);
        openEntry("store-jkt");
        waitUntil(() -> ShadowDialog.getLatestDialog() != first && "Mismatch assessment type".equals(dialogMessage()));
        // A further second of looper idling gives any late navigation time to happen before the
        // test checks that nothing started.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The camera step fails when the front camera failed, whichever camera the list names first. */
    @Test
    public void theCameraStepCountsAFailedFrontCameraListedAfterTheBack() throws Exception {
        // The back camera passes and is listed first, and the front camera fails and is listed
        // second.
        ArrayList<DeviceModel> models = new ArrayList<>(Arrays.asList(
                new DeviceModel("back_camera", "", "", "pass"), new DeviceModel("front_camera", "", "", "fail")));
        JSONObject step = TradeInUtil.generateTestStepsResult(models).getJSONObject(0);
        assertEquals("camera", step.getString("question_type"));
        // Option 2 is the result this test expects for a failed camera step, so the front camera's
        // failure counts even though the back camera's pass comes first.
        assertEquals(2, step.getInt("option_id"));
    }

    @Test
    public void anAnswerOtherThan200ReachesTheCallerWithItsBody() throws Exception {
        // The manager now points at this bare server, whose one queued answer is a 201 with a JSON
        // body.
        MockWebServer bare = TradeInHost.answering(manager, 201, "{\"message\":\"Dibuat\"}");
        // A status other than 200 is expected to reach onFailure, and call turns that into an
        // AssertionError whose message is the error JSON, so the body's message is read back from
        // it.
        AssertionError failure = assertThrows(AssertionError.class, () -> call(callback -> manager.notifyFinishReview(callback, true)));
        assertEquals("Dibuat", new JSONObject(failure.getMessage()).getString("message"));
        // Only the bare server is shut here, and the local server is still shut in stopServer.
        bare.shutdown();
    }
}
