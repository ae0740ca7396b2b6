package zenvotra.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The local server's state rules: each answer follows what the session has done. */
public class LocalServerTest {

    private LocalServer server;
    private String sessionId = "";
    private int code;

    @Before
    public void start() throws Exception {
        server = LocalServer.start();
        server.call("_admin/model", "{\"brand\":\"zen\",\"model\":\"z1\",\"model_name\":\"Z1\",\"brand_name\":\"Zen\",\"storage\":\"64 GB\","
                + "\"ram\":\"4 GB\",\"functional_tests\":[\"wifi\"]}");
        server.call("_admin/campaign", "{\"campaign_id\":\"C1\",\"campaign_tags\":\"door\",\"flow_group\":\"doorstep\",\"assessment_type\":\"courier\"}");
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private JsonObject send(String path, Object body, String... headers) throws Exception {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path).header("x-session-id", sessionId);
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        if (body instanceof String) {
            request.post(RequestBody.create((String) body, MediaType.get("application/json")));
        } else if (body != null) {
            request.post((RequestBody) body);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            code = response.code();
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private String status(String uniqueCode) throws Exception {
        return send("campaign-trade-in/api/v1/switch-flow?unique_code=" + uniqueCode + "&campaign_tags=door", null)
                .getAsJsonObject("data").get("status").getAsString();
    }

    @Test
    public void theReviewStatusFollowsWhatTheSessionHasDone() throws Exception {
        send("campaign-trade-in/api/v1/register-bypass", "{\"model_id\":1001}");
        assertEquals(401, code);

        JsonObject assigned = send("campaign-trade-in/api/v1/device/assign", "{\"model_id\":-1,\"brand\":\"Zen\",\"model\":\"Z1\","
                + "\"key_access\":\"k\",\"campaign_id\":\"\"}").getAsJsonObject("data");
        sessionId = assigned.get("session_id").getAsString();
        assertEquals(1001, assigned.getAsJsonObject("device").get("model_id").getAsInt());
        assertEquals("door", assigned.getAsJsonObject("mapping").getAsJsonObject("mapping").getAsJsonArray("doorstep")
                .get(0).getAsJsonObject().get("campaign_tags").getAsString());

        JsonObject registered = send("campaign-trade-in/api/v1/register-bypass", "{\"model_id\":1001,\"test_steps\":[],"
                + "\"all_test_passed\":true,\"test_expired_at\":\"2999-01-01\"}").getAsJsonObject("data");
        String uniqueCode = registered.get("unique_code").getAsString();
        assertEquals("waiting_for_photo", status(uniqueCode));
        send("campaign-trade-in/api/v1/register-campaign", "{\"unique_code\":\"" + uniqueCode + "\"}");
        assertEquals(409, code);

        String token = send("campaign-trade-in/api/v1/bct-token?unique_code=" + uniqueCode, null).get("token").getAsString();
        String shuffle = JsonParser.parseString(server.call("_device/scan", "{\"token\":\"" + token + "\"}")).getAsJsonObject().get("code").getAsString();
        assertTrue(server.call("_device/scan", "{\"token\":\"" + token + "\"}").contains("sudah dipakai"));
        server.call("_device/photo", "{\"code\":\"" + shuffle + "\",\"photo_step\":\"front\"}");
        assertEquals("waiting_for_photo", status(uniqueCode));
        server.call("_device/photo", "{\"code\":\"" + shuffle + "\",\"photo_step\":\"back\"}");
        assertEquals("waiting_review", status(uniqueCode));

        server.call("_device/review", "{\"unique_code\":\"" + uniqueCode + "\",\"grade\":\"A\",\"price\":900,\"result_details\":[]}");
        assertEquals("waiting_user_confirmation", status(uniqueCode));
        JsonObject base = send("campaign-trade-in/api/v1/register-campaign", "{\"unique_code\":\"" + uniqueCode + "\"}")
                .getAsJsonObject("data").getAsJsonObject("base");
        assertEquals(uniqueCode, base.get("code").getAsString());
        assertEquals(900, base.get("price").getAsLong());
    }

    @Test
    public void playIntegrityTakesAFreshTokenOnceForAKnownCampaign() throws Exception {
        String info = "campaign-trade-in/api/v3/play-integrity/info?campaignId=";
        String validate = "campaign-trade-in/api/v3/play-integrity/validate";
        sessionId = "S-pi";

        assertEquals("Kampanye C9 tidak ditemukan", send(info + "C9", null, "x-drm-id", "d").get("message").getAsString());
        assertEquals(404, code);
        assertTrue(send(info + "C1", null, "x-drm-id", "d").getAsJsonObject("data").get("integrity_info").isJsonNull());

        FormBody form = new FormBody.Builder().add("campaign_id", "C1").add("token", "tok-1").build();
        assertTrue(send(validate, form, "x-drm-id", "d").getAsJsonObject("data").get("is_integrity_valid").getAsBoolean());
        assertFalse(send(validate, form, "x-drm-id", "d").getAsJsonObject("data").get("is_integrity_valid").getAsBoolean());
        assertTrue(send(info + "C1", null, "x-drm-id", "d").getAsJsonObject("data").getAsJsonObject("integrity_info")
                .get("is_valid_integrity").getAsBoolean());
    }
}
