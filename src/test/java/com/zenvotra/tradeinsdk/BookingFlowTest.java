/*
 * Drives the trade-in booking screens under Robolectric against a local stub server. Each test
 * gets a fresh server, points TradeInManager's URLs at it, seeds it and starts a testing session.
 * It then opens activities by intent and follows each screen's next started intent to see where
 * the flow goes: on to the QR screen, to the entry screen, nowhere after a refused permission, or
 * to an error message.
 */
package com.zenvotra.tradeinsdk;

import static com.zenvotra.tradeinsdk.TradeInHost.nextStarted;
import static com.zenvotra.tradeinsdk.TradeInHost.open;
import static com.zenvotra.tradeinsdk.TradeInHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenvotra.tradeinsdk.activities.InitialActivity;
import com.zenvotra.tradeinsdk.activities.LinkedTestActivity;
import com.zenvotra.tradeinsdk.activities.PermissionActivity;
import com.zenvotra.tradeinsdk.activities.QrTokenShuffleActivity;
import com.zenvotra.tradeinsdk.api.TradeInApiService;
import com.zenvotra.tradeinsdk.api.TradeInManager;
import com.zenvotra.tradeinsdk.constant.Partners;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import zenvotra.stubs.LocalServer;

/** The booking-code flow: PermissionActivity, then LinkedTestActivity against the local server. */
@RunWith(RobolectricTestRunner.class)
public class BookingFlowTest {

    private LocalServer server;
    private TradeInManager manager;

    @Before
    public void startSession() throws Exception {
        // A new server for each test keeps campaigns added by one test out of the next; stopServer
        // shuts it down.
        server = LocalServer.start();
        TradeInHost host = Robolectric.buildActivity(TradeInHost.class).setup().get();
        manager = TradeInManager.getInstance(host);
        // Set after getInstance, so the manager sends both API and socket traffic to this server.
        manager.urlConfig = new TradeInManager.UrlConfig(server.baseUrl(), server.socketUrl(), "local-review");
        TradeInHost.seed(server, "C-STORE", "store-jkt", "store", "store", "[\"wifi\"]");
        TradeInApiService.getInstance(host).startTesting(host.getApplicationContext(), "user-17", "key-17", Partners.MJ, false, false, "test");
        // Takes the activity that startTesting launched off the queue, so each test's nextStarted
        // sees only what its own steps start.
        nextStarted();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static PermissionActivity openPermission(String uniqueCode) throws Exception {
        // BookingCode is always BK-17; UniqueCode is added only when given, and that later decides
        // between the QR screen and the entry screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class).putExtra("BookingCode", "BK-17");
        return open(uniqueCode == null ? intent : intent.putExtra("UniqueCode", uniqueCode));
    }

    /** Taps continue; Android asks the person and answers with what they allowed. */
    private static void tapContinueAndAnswer(PermissionActivity screen) {
        screen.findViewById(R.id.button).performClick();
        // Robolectric records the permission request as a started activity with this action;
        // reading it here means the following nextStarted returns the next screen's intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Each result is the current grant state, so whatever grant() or denyPermissions set is
        // what the screen receives.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = screen.checkSelfPermission(request.requestedPermissions[i]);
        }
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    private void bookMoneyIn() throws Exception {
        // Adds a campaign tagged money-in on the server; until this call, the linked screen's
        // lookup fails with its no-campaign message.
        server.call("_admin/campaign", "{\"campaign_id\":\"C-MONEY\",\"campaign_tags\":\"money-in\",\"flow_group\":\"store\",\"assessment_type\":\"store\"}");
    }

    @Test
    public void aBookingWithAUniqueCodeGoesThroughThePermissionsAndTheServerToTheQrScreen() throws Exception {
        bookMoneyIn();
        grant();
        tapContinueAndAnswer(openPermission("TI170017"));

        // With both permissions granted, the permission screen starts LinkedTestActivity and
        // passes the booking code on.
        Intent linked = nextStarted();
        assertEquals(LinkedTestActivity.class.getName(), linked.getComponent().getClassName());
        assertEquals("BK-17", linked.getStringExtra("BookingCode"));
        open(linked);

        // Opening the linked screen runs the server lookup; the found campaign's tags and id, and
        // the unique code, end up in the manager and its preferences.
        assertEquals(QrTokenShuffleActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("TI170017", manager.getUniqueCode());
        assertEquals("money-in", manager.getCampaignTags());
        assertEquals("C-MONEY", TradeInManager.getPrefs().getString("campaignId", ""));
    }

    @Test
    public void aBookingWithoutAUniqueCodeOpensTheEntryScreen() throws Exception {
        bookMoneyIn();
        grant();
        tapContinueAndAnswer(openPermission(null));
        open(nextStarted());

        // Without a unique code, the linked screen goes to InitialActivity and hands it the
        // campaign tags.
        Intent entry = nextStarted();
        assertEquals(InitialActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("money-in", entry.getStringExtra("CAMPAIGN_TAGS"));
    }

    @Test
    public void aDeniedOrEmptyAnswerLeavesThePermissionScreenWaiting() throws Exception {
        // CAMERA is denied, so the answer contains a denial and the screen must stay where it is.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        PermissionActivity screen = openPermission("TI170017");
        tapContinueAndAnswer(screen);
        // A second answer with an unknown request code and empty arrays must also start nothing.
        screen.onRequestPermissionsResult(6666, new String[0], new int[0]);
        // Runs pending main-thread work, so anything the answers posted would have started before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void serverErrorsShowTheirMessageWithRetryAndAMissingBookingCodeStopsTheFlow() throws Exception {
        // No money-in campaign exists yet, so the lookup fails; waitUntil polls because the
        // message appears only after the request returns.
        Activity linked = open(new Intent(RuntimeEnvironment.getApplication(), LinkedTestActivity.class).putExtra("BookingCode", "BK-17"));
        TextView message = linked.findViewById(R.id.txt_desc);
        waitUntil(() -> message.getText().length() > 0);
        assertEquals("Tidak ada kampanye money-in", message.getText().toString());
        assertEquals(View.VISIBLE, linked.findViewById(R.id.button).getVisibility());
        // Once the campaign is added, retry repeats the lookup and, with no unique code, reaches
        // InitialActivity.
        bookMoneyIn();
        linked.findViewById(R.id.button).performClick();
        assertEquals(InitialActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Without a BookingCode extra the screen shows its error at once, so no wait is needed.
        Activity noBooking = open(new Intent(RuntimeEnvironment.getApplication(), LinkedTestActivity.class));
        assertEquals("Error: No Query Booking Code", ((TextView) noBooking.findViewById(R.id.txt_desc)).getText().toString());
    }
}
