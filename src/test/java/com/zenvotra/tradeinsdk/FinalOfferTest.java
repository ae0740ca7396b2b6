/*
 * Robolectric tests that drive the final offer screen against a local stub server and check what
 * it shows. Before each test, a new server and host activity are created, and the shared
 * TradeInManager is pointed at that server. A courier campaign is then seeded. offerFor then
 * builds a graded session at a chosen price and reaches the offer screen through the entry screen.
 * It returns only once the price has been filled in. The error tests open the offer screen
 * directly, either with a code the server does not know or against a MockWebServer that answers
 * 500. After each test, the socket client singleton is disconnected and the server is stopped, so
 * neither carries into the next test.
 */
package com.zenvotra.tradeinsdk;

import static android.os.Looper.getMainLooper;
import static com.zenvotra.tradeinsdk.TradeInHost.nextStarted;
import static com.zenvotra.tradeinsdk.TradeInHost.open;
import static com.zenvotra.tradeinsdk.TradeInHost.waitUntil;
import static com.zenvotra.tradeinsdk.TradeInSession.graded;
import static com.zenvotra.tradeinsdk.TradeInSession.registered;
import static com.zenvotra.tradeinsdk.TradeInSession.scanned;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvotra.tradeinsdk.activities.FinalOfferActivity;
import com.zenvotra.tradeinsdk.activities.InitialActivity;
import com.zenvotra.tradeinsdk.api.SocketClient;
import com.zenvotra.tradeinsdk.api.TradeInManager;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenvotra.stubs.LocalServer;

/** The final offer screen against the local server (the model's estimate there is 2,000,000). */
@RunWith(RobolectricTestRunner.class)
public class FinalOfferTest {

    /**
     * Recreated in startServer for every test and shut down in stopServer.
     */
    private LocalServer server;
    /**
     * Host activity that TradeInManager.getInstance is given; the session helpers work through it.
     */
    private TradeInHost host;
    /**
     * Obtained through getInstance, so the URL config set on it below applies to whatever the
     * screens use through the same singleton.
     */
    private TradeInManager manager;

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start();
        host = Robolectric.buildActivity(TradeInHost.class).setup().get();
        manager = TradeInManager.getInstance(host);
        // Set before seeding and before any screen opens, so every request in the test goes to
        // this test's server.
        manager.urlConfig = new TradeInManager.UrlConfig(server.baseUrl(), server.socketUrl(), "local-review");
        // Seeds campaign C-DOOR under the tags "doorstep-jkt" with a courier assessment and a
        // wifi-only test list; offerFor("doorstep-jkt", …) depends on it.
        TradeInHost.seed(server, "C-DOOR", "doorstep-jkt", "doorstep", "courier", "[\"wifi\"]");
    }

    @After
    public void stopServer() throws Exception {
        // SocketClient is a singleton, so it is disconnected before the server stops rather than
        // left holding a connection into the next test.
        SocketClient.getInstance().disconnect();
        server.shutdown();
    }

    /** A courier session graded at this price, its final offer opened from the entry screen, once it has loaded. */
    private FinalOfferActivity offerFor(String campaignTags, long price) throws Exception {
        // The same campaign tags are used to register and to open the entry screen, so both
        // resolve to the same campaign.
        registered(host, campaignTags);
        // The scan's result feeds the grading call, which sets the price the offer screen will
        // later show.
        graded(server, scanned(server), price);
        // The entry screen is expected to start FinalOfferActivity itself; nextStarted picks up
        // that intent and open builds it.
        open(new Intent(RuntimeEnvironment.getApplication(), InitialActivity.class).putExtra("CAMPAIGN_TAGS", campaignTags));
        FinalOfferActivity offer = open(nextStarted());
        TextView shown = offer.findViewById(R.id.price_text);
        // The price arrives asynchronously, so an empty price text means the offer has not loaded
        // yet.
        waitUntil(() -> shown.getText().length() > 0);
        return offer;
    }

    /**
     * Assumes the id names a TextView; any other view type throws ClassCastException here.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theOfferShowsTheServersPriceCompareTextAlertAndSummary() throws Exception {
        // 1,500,000 is below the 2,000,000 estimate, which selects the lower-offer branch.
        FinalOfferActivity offer = offerFor("doorstep-jkt", 1500000);

        // The doorstep-jkt campaign has no explicit currency, and the price is shown with dot
        // thousands separators and a comma before two decimals.
        assertEquals("Rp1.500.000,00", text(offer, R.id.price_text));
        assertEquals("Penawaran lebih rendah dari perkiraan: Rp1.500.000,00", text(offer, R.id.offer_quoted_text));
        // Only the lower case shows this alert; the equal and higher cases in the next test expect
        // it to be GONE.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.lower_offer_alert).getVisibility());
        assertEquals(manager.getSessionId(), text(offer, R.id.session_id_view));
        RecyclerView summary = offer.findViewById(R.id.rvSummary);
        // Idles the looper for a second so the summary rows are laid out and getChildAt finds
        // them.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, summary.getAdapter().getItemCount());
        View first = summary.getChildAt(0);
        assertEquals("brand_name", ((TextView) first.findViewById(R.id.tv_actual_label)).getText().toString());
        assertEquals("Zen", ((TextView) first.findViewById(R.id.tv_actual_value)).getText().toString());
        assertEquals("display", ((TextView) first.findViewById(R.id.tv_survey_label)).getText().toString());
        assertEquals("no_defect", ((TextView) first.findViewById(R.id.tv_survey_value)).getText().toString());
        // The second row carries no survey part, so its survey label is hidden rather than left
        // empty.
        assertEquals(View.GONE, summary.getChildAt(1).findViewById(R.id.tv_survey_label).getVisibility());
    }

    @Test
    public void theCompareTextFollowsTheLevelAndThePriceItsCurrency() throws Exception {
        // A price equal to the estimate gives the "same" text, and the alert stays hidden.
        FinalOfferActivity equal = offerFor("doorstep-jkt", 2000000);
        assertEquals("Penawaran sama dengan perkiraan", text(equal, R.id.offer_quoted_text));
        assertEquals(View.GONE, equal.findViewById(R.id.lower_offer_alert).getVisibility());

        // Registers a second campaign whose currency is SGD before offerFor registers with its
        // tags; that changes both the format and the comparison case.
        server.call("_admin/campaign", "{\"campaign_id\":\"C-SG\",\"campaign_tags\":\"doorstep-sg\",\"flow_group\":\"doorstep\","
                + "\"assessment_type\":\"courier\",\"currency\":\"SGD\"}");
        FinalOfferActivity higher = offerFor("doorstep-sg", 2500000);
        // With SGD, the same kind of amount is formatted with a dollar sign, comma thousands
        // separators and a dot before the decimals.
        assertEquals("$2,500,000.00", text(higher, R.id.price_text));
        assertEquals("Penawaran lebih tinggi dari perkiraan", text(higher, R.id.offer_quoted_text));
        assertEquals(View.GONE, higher.findViewById(R.id.lower_offer_alert).getVisibility());
    }

    @Test
    public void aServerErrorShowsItsMessageInTheErrorPanelAndCloseFinishes() throws Exception {
        // No session is created, so the server has no record of this code and the offer request
        // fails with a message that names it.
        manager.saveUniqueCode("TI000000");
        FinalOfferActivity offer = open(new Intent(RuntimeEnvironment.getApplication(), FinalOfferActivity.class));
        View panel = offer.findViewById(R.id.error_layout);
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);

        assertEquals("Kode unik TI000000 tidak ditemukan", text(offer, R.id.message_text));
        // The error panel replaces the main content; both are never shown together here.
        assertEquals(View.GONE, offer.findViewById(R.id.main_layout).getVisibility());
        // The error alone does not close the screen; only the close button does.
        assertFalse(offer.isFinishing());
        View close = offer.findViewById(R.id.top_custom_back_button);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(offer.isFinishing());
    }

    @Test
    public void anErrorWithoutAMessageStillShowsTheErrorPanel() throws Exception {
        // A separate MockWebServer answers every request with 500 and an empty JSON body, so the
        // screen gets an error with no message field.
        MockWebServer bare = TradeInHost.answering(manager, 500, "{}");
        FinalOfferActivity offer = open(new Intent(RuntimeEnvironment.getApplication(), FinalOfferActivity.class));
        View panel = offer.findViewById(R.id.error_layout);
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        // This server is not the one stopServer shuts down, so it is stopped here.
        bare.shutdown();
    }
}
