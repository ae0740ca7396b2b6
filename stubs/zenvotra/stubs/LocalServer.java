package zenvotra.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * LOCAL STAND-IN SERVER, not part of the SDKs. The real backends can't be had here, so this one
 * small server plays both of them on this machine, for the tests and the examples:
 * <ul>
 * <li>the trade-in backend of com.zenvotra.tradeinsdk: the REST operations TradeInManager calls
 * (under {@code campaign-trade-in/api/v1/}) and the websocket protocol SocketClient speaks
 * ({@code /ws});</li>
 * <li>the coresdk side: Play Integrity {@code GET campaign-trade-in/api/v3/play-integrity/info
 * ?campaignId=} and {@code POST campaign-trade-in/api/v3/play-integrity/validate} (form fields
 * campaign_id, token; headers x-drm-id, x-session-id), and the {@code bm.check} probe.</li>
 * </ul>
 * Built on okhttp's MockWebServer with a Dispatcher, it listens on 127.0.0.1, keeps state per
 * session and computes every answer from what it was sent; nothing is canned. What other people do
 * reaches it through endpoints of its own, called the way their side would call them: the back
 * office ({@code _admin/model}, {@code _admin/campaign}), the second phone ({@code _device/scan},
 * {@code _device/photo}) and the reviewer ({@code _device/review}).
 * <p>
 * Start: {@code LocalServer server = LocalServer.start();} then point tradeinsdk at
 * {@code new TradeInManager.UrlConfig(server.baseUrl(), server.socketUrl(), channel)} (the
 * manager's urlConfig) and coresdk at {@code server.baseUrl()} ({@code CoreSDKEnv.serverUrl});
 * {@code server.shutdown()} at the end.
 * <p>
 * Session state: a session starts at {@code device/assign}. {@code register-bypass} stores the test
 * results, makes the unique and verification codes and sets the review status
 * {@code waiting_for_photo}; the second phone's photos move it to {@code waiting_review}; the
 * reviewer's grade moves it to {@code waiting_user_confirmation} (courier campaigns, pushed as
 * {@code graded}; the courier's check at pickup, sent to the same endpoint, then makes it
 * {@code reviewed}) or straight to {@code reviewed}.
 */
public final class LocalServer {

    private static final String API = "/campaign-trade-in/api/v1/";
    private static final String INTEGRITY = "/campaign-trade-in/api/v3/play-integrity/";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final MockWebServer server = new MockWebServer();
    private final Random random = new Random();
    private final List<JsonObject> models = new ArrayList<>();
    private final Map<String, JsonObject> campaigns = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Session> tokens = new HashMap<>();
    private final List<String> usedIntegrityTokens = new ArrayList<>();
    private int counter;

    private static final class Session {
        final String id;
        JsonObject device;
        String campaignId = "";
        String uniqueCode = "";
        String verificationCode = "";
        String status = "";
        String shuffleCode = "";
        String photoStep = "";
        JsonArray testSteps = new JsonArray();
        String testExpiredAt = "";
        List<String> photos = new ArrayList<>();
        String grade = "";
        long price;
        JsonArray resultDetails = new JsonArray();
        boolean finished;
        List<String> validCampaigns = new ArrayList<>();
        final List<WebSocket> sockets = new ArrayList<>();

        Session(String id) {
            this.id = id;
        }
    }

    public static LocalServer start() throws IOException {
        LocalServer local = new LocalServer();
        local.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return local.answer(request);
            }
        });
        local.server.start(InetAddress.getByName("127.0.0.1"), 0);
        return local;
    }

    /** The REST base, with a trailing slash: http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public String socketUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/ws";
    }

    /** The requests received so far, oldest first (MockWebServer's record). */
    public RecordedRequest takeRequest() throws InterruptedException {
        return server.takeRequest();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /**
     * Sends a JSON POST to one of this server's endpoints, as the back office, the second phone or
     * the reviewer would, and returns the answer's body.
     */
    public String call(String path, String json) throws IOException {
        Request request = new Request.Builder().url(baseUrl() + path).post(RequestBody.create(json, JSON)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        try {
            if (path.equals("/ws")) {
                return new MockResponse().withWebSocketUpgrade(new SocketSide());
            }
            if (path.equals("/bm.check")) {
                return new MockResponse().setResponseCode(200);
            }
            if (path.startsWith("/photos/")) {
                return photo(path.substring("/photos/".length()).split("/"));
            }
            if (path.startsWith(INTEGRITY)) {
                return playIntegrity(path.substring(INTEGRITY.length()), request);
            }
            JsonObject body = request.getBodySize() > 0 ? JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject() : new JsonObject();
            if (path.startsWith("/_admin/") || path.startsWith("/_device/")) {
                return outside(path.substring(1), body);
            }
            if (path.startsWith(API)) {
                return tradeIn(path.substring(API.length()), url, request.getHeader("x-session-id"), body);
            }
            return error(404, "Tidak ada endpoint " + path);
        } catch (RuntimeException e) {
            return error(400, "Permintaan tidak valid: " + e.getMessage());
        }
    }

    // ---- the trade-in backend ----

    private MockResponse tradeIn(String op, HttpUrl url, String sessionId, JsonObject body) {
        if (op.equals("device/assign")) {
            return assign(sessionId, body);
        }
        if (op.equals("app-info")) {
            if (!sessions.containsKey(sessionId)) {
                return error(401, "Sesi tidak ditemukan");
            }
            int modelId = Integer.parseInt(url.queryParameter("model_id"));
            JsonObject data = new JsonObject();
            data.addProperty("model_id", modelId);
            if (modelId != -1) {
                JsonObject model = modelById(modelId);
                if (model == null) {
                    return error(404, "Model " + modelId + " tidak dikenal");
                }
                data.add("functionalTestList", model.get("functional_tests"));
            }
            return ok(wrap(data));
        }
        if (op.equals("register-bypass")) {
            Session session = sessions.get(sessionId);
            if (session == null) {
                return error(401, "Sesi tidak ditemukan");
            }
            if (body.get("model_id").getAsInt() == -1) {
                return error(400, "Model perangkat tidak didukung");
            }
            if (session.uniqueCode.isEmpty()) {
                session.uniqueCode = "TI" + (100000 + random.nextInt(900000));
            }
            session.verificationCode = code(6);
            session.testSteps = body.getAsJsonArray("test_steps");
            session.testExpiredAt = body.get("test_expired_at").getAsString();
            session.photos.clear();
            session.status = "waiting_for_photo";
            JsonObject data = new JsonObject();
            data.addProperty("unique_code", session.uniqueCode);
            data.addProperty("verification_code", session.verificationCode);
            data.addProperty("review_status", session.status);
            data.addProperty("test_steps", session.testSteps.size());
            data.add("all_test_passed", body.get("all_test_passed"));
            return ok(wrap(data));
        }
        if (op.equals("partner-tnc")) {
            String partner = url.queryParameter("partner");
            return ok(wrap("<html><body><h3>Syarat dan Ketentuan " + partner + "</h3><p>Tukar tambah " + partner
                    + " mengikuti harga akhir hasil pemeriksaan.</p></body></html>"));
        }

        String uniqueCode = body.has("unique_code") ? body.get("unique_code").getAsString() : url.queryParameter("unique_code");
        Session session = byCode(uniqueCode);
        if (session == null && op.equals("invoice")) {
            // A booking opened on a device that has a session but no unique code yet.
            session = sessions.get(sessionId);
        }
        if (session == null) {
            return error(404, "Kode unik " + uniqueCode + " tidak ditemukan");
        }
        JsonObject campaign = campaigns.get(session.campaignId);
        switch (op) {
            case "switch-flow": {
                String tags = url.queryParameter("campaign_tags");
                JsonObject tagged = campaignByTags(tags);
                if (tagged == null) {
                    return error(404, "Kampanye dengan tag '" + tags + "' tidak ditemukan");
                }
                session.campaignId = tagged.get("campaign_id").getAsString();
                JsonObject data = new JsonObject();
                data.addProperty("status", session.status);
                data.addProperty("grade", session.grade);
                data.addProperty("price", session.price);
                data.addProperty("is_expired", !session.testExpiredAt.isEmpty() && LocalDate.now().isAfter(LocalDate.parse(session.testExpiredAt)));
                data.add("result_details", session.resultDetails);
                return ok(wrap(data));
            }
            case "register-campaign": {
                if (!session.status.equals("reviewed") && !session.status.equals("waiting_user_confirmation")) {
                    return error(409, "Pemeriksaan belum selesai (" + session.status + ")");
                }
                long subsidy = campaign.get("subsidy").getAsLong();
                JsonObject base = new JsonObject();
                base.addProperty("code", session.uniqueCode);
                base.addProperty("campaignId", session.campaignId);
                base.addProperty("price", session.price);
                JsonObject data = new JsonObject();
                data.add("base", base);
                data.add("extends", new JsonArray());
                data.addProperty("isEupCase", subsidy > 0);
                data.addProperty("costPrice", session.price);
                data.addProperty("totalSubsidy", subsidy);
                return ok(wrap(data));
            }
            case "invoice": {
                JsonObject moneyIn = campaignByTags("money-in");
                if (moneyIn == null) {
                    return error(404, "Tidak ada kampanye money-in");
                }
                JsonObject data = new JsonObject();
                data.add("campaign_id", moneyIn.get("campaign_id"));
                data.addProperty("unique_code", session.uniqueCode);
                return ok(wrap(data));
            }
            case "rereview-default":
                if (session.status.equals("waiting_for_photo")) {
                    session.photos.clear();
                    session.photoStep = "";
                }
                return ok(wrap(statusOf(session)));
            case "rereview":
                if (body.get("rereview").getAsBoolean() && (session.status.equals("reviewed") || session.status.equals("waiting_user_confirmation"))) {
                    session.status = "waiting_for_photo";
                    session.photos.clear();
                    session.grade = "";
                    session.price = 0;
                    session.resultDetails = new JsonArray();
                    push(session, "review_status", "review_status", session.status);
                }
                return ok(wrap(statusOf(session)));
            case "finish-review":
                session.finished = body.get("finished").getAsBoolean();
                return ok(wrap(statusOf(session)));
            case "review-result-seen":
                return ok(wrap(statusOf(session)));
            case "calculate-grade": {
                if (session.grade.isEmpty()) {
                    return error(409, "Perangkat belum dinilai");
                }
                JsonObject data = new JsonObject();
                data.addProperty("grade", session.grade);
                data.addProperty("price", session.price);
                return ok(wrap(data));
            }
            case "imei/check-tac": {
                String imei = body.get("imei").getAsString();
                if (!luhn(imei)) {
                    return error(400, "IMEI " + imei + " tidak valid");
                }
                JsonObject data = new JsonObject();
                data.addProperty("tac", imei.substring(0, 8));
                return ok(wrap(data));
            }
            case "imei/populate":
                session.device.add("imei", body.get("imei"));
                return ok(wrap(session.device));
            case "bct-token": {
                String token = "BCT-" + code(10);
                tokens.put(token, session);
                JsonObject answer = new JsonObject();
                answer.addProperty("token", token);
                answer.addProperty("campaign_trade_in_photo_upload_url", baseUrl() + "upload/" + token);
                answer.addProperty("review_status", session.status);
                return ok(answer);
            }
            case "review-data/v5":
                return ok(wrap(reviewDataV5(session, campaign)));
            case "review-data":
            case "review-data/drop-reason": {
                JsonObject data = new JsonObject();
                data.add("reasons", session.resultDetails);
                data.add("review_result_details", session.resultDetails);
                data.addProperty("has_secondary_screen", session.photos.contains("front_secondary"));
                data.addProperty("can_retry", !session.finished);
                JsonArray images = new JsonArray();
                for (String photo : session.photos) {
                    images.add(baseUrl() + "photos/" + session.uniqueCode + "/" + photo + ".jpg");
                }
                data.add("images", images);
                long subsidy = campaign == null ? 0 : campaign.get("subsidy").getAsLong();
                data.addProperty("price", session.price);
                data.addProperty("price_adjustment", session.price - modelPrice(session));
                data.addProperty("total_subsidy", subsidy);
                data.addProperty("cost_price", session.price);
                data.addProperty("grade", session.grade);
                JsonObject answer = wrap(data);
                answer.addProperty("review_status", session.status);
                return ok(answer);
            }
            default:
                return error(404, "Operasi " + op + " tidak dikenal");
        }
    }

    private MockResponse assign(String sessionId, JsonObject body) {
        if (body.get("key_access").getAsString().isEmpty()) {
            return error(401, "Key access kosong");
        }
        Session session = sessions.get(sessionId);
        if (session == null) {
            session = new Session("S" + (++counter) + "-" + code(8));
            sessions.put(session.id, session);
        }
        int modelId = body.get("model_id").getAsInt();
        JsonObject model = modelId != -1 ? modelById(modelId) : modelOf(body.get("brand").getAsString(), body.get("model").getAsString());
        JsonObject device = new JsonObject();
        device.addProperty("model_id", model == null ? -1 : model.get("model_id").getAsInt());
        device.addProperty("model_name", model == null ? body.get("model").getAsString() : model.get("model_name").getAsString());
        device.addProperty("brand_name", model == null ? body.get("brand").getAsString() : model.get("brand_name").getAsString());
        device.addProperty("storage", model == null ? "" : model.get("storage").getAsString());
        device.addProperty("ram", model == null ? "" : model.get("ram").getAsString());
        device.addProperty("imei", session.device == null ? "" : session.device.get("imei").getAsString());
        if (!session.verificationCode.isEmpty()) {
            // A registered session comes back with its verification code and its test results' expiry.
            device.addProperty("verification_code", session.verificationCode);
            device.addProperty("test_expired_at", session.testExpiredAt);
        }
        session.device = device;
        session.campaignId = body.get("campaign_id").getAsString();

        // The flows the device may take: the booked campaign only, or every campaign.
        JsonObject mapping = new JsonObject();
        for (JsonObject campaign : campaigns.values()) {
            if (!session.campaignId.isEmpty() && !session.campaignId.equals(campaign.get("campaign_id").getAsString())) {
                continue;
            }
            String group = campaign.get("flow_group").getAsString();
            if (!mapping.has(group)) {
                mapping.add(group, new JsonArray());
            }
            JsonObject item = new JsonObject();
            item.add("assessment_type", campaign.get("assessment_type"));
            item.addProperty("test_type", "functional_test");
            item.addProperty("flow_group", group);
            item.add("campaign_tags", campaign.get("campaign_tags"));
            mapping.getAsJsonArray(group).add(item);
        }
        JsonObject assignFlow = new JsonObject();
        assignFlow.addProperty("model_id", device.get("model_id").getAsString());
        assignFlow.add("mapping", mapping);

        JsonObject data = new JsonObject();
        data.addProperty("session_id", session.id);
        data.add("device", device);
        data.add("mapping", assignFlow);
        // A booked session carries its campaign already: the app uses its own campaign tags.
        data.addProperty("limbo_mode", !session.campaignId.isEmpty());
        return ok(wrap(data));
    }

    /** A photo the second phone uploaded ({uniqueCode}/{step}.jpg): a small JPEG in a colour made from its name. */
    private MockResponse photo(String[] parts) {
        Session session = byCode(parts[0]);
        String step = parts.length == 2 ? parts[1].replace(".jpg", "") : "";
        if (session == null || !session.photos.contains(step)) {
            return error(404, "Foto tidak ditemukan");
        }
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16 * 16; i++) {
            image.setRGB(i % 16, i / 16, step.hashCode());
        }
        Buffer jpeg = new Buffer();
        try {
            ImageIO.write(image, "jpg", jpeg.outputStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/jpeg").setBody(jpeg);
    }

    private JsonObject reviewDataV5(Session session, JsonObject campaign) {
        JsonArray actual = new JsonArray();
        String[] keys = {"brand_name", "model_name", "storage", "ram"};
        for (int i = 0; i < keys.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("color", "#FF212121");
            row.addProperty("label", keys[i]);
            row.addProperty("order", i);
            row.add("value", session.device.get(keys[i]));
            actual.add(row);
        }
        JsonArray survey = new JsonArray();
        for (int i = 0; i < session.resultDetails.size(); i++) {
            JsonObject detail = session.resultDetails.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("color", "#FF424242");
            row.add("label", detail.get("question_type"));
            row.addProperty("order", i);
            row.add("value", detail.get("option_text"));
            survey.add(row);
        }
        long estimate = modelPrice(session);
        JsonObject offer = new JsonObject();
        offer.addProperty("amount", session.price);
        offer.addProperty("compare_level", session.price < estimate ? "LOWER" : session.price == estimate ? "EQUAL" : "HIGHER");
        offer.addProperty("currency", campaign == null ? "IDR" : campaign.get("currency").getAsString());
        offer.addProperty("final_status", session.status);
        JsonObject data = new JsonObject();
        data.add("actual_data", actual);
        data.add("survey_data", survey);
        data.add("final_offer", offer);
        return data;
    }

    // ---- the back office, the second phone and the reviewer ----

    private MockResponse outside(String op, JsonObject body) {
        switch (op) {
            case "_admin/model": {
                JsonObject model = body.deepCopy();
                if (!model.has("model_id")) {
                    model.addProperty("model_id", 1000 + models.size() + 1);
                }
                models.add(model);
                return ok(model);
            }
            case "_admin/campaign": {
                JsonObject campaign = body.deepCopy();
                for (String key : new String[]{"subsidy", "gcp_number"}) {
                    if (!campaign.has(key)) {
                        campaign.addProperty(key, 0);
                    }
                }
                if (!campaign.has("currency")) {
                    campaign.addProperty("currency", "IDR");
                }
                campaigns.put(campaign.get("campaign_id").getAsString(), campaign);
                return ok(campaign);
            }
            case "_device/scan": {
                // The QR holds a one-time token, or on the older instruction screen the session's
                // unique code.
                String scanned = body.get("token").getAsString();
                Session session = tokens.containsKey(scanned) ? tokens.remove(scanned) : byCode(scanned);
                if (session == null) {
                    return error(404, "Kode QR tidak dikenal atau sudah dipakai");
                }
                session.shuffleCode = String.valueOf(100000 + random.nextInt(900000));
                push(session, "code_scanned", null, null);
                push(session, "shuffle_code", "code", session.shuffleCode);
                JsonObject answer = new JsonObject();
                answer.addProperty("unique_code", session.uniqueCode);
                answer.addProperty("code", session.shuffleCode);
                return ok(answer);
            }
            case "_device/photo": {
                Session session = byShuffleCode(body.get("code").getAsString());
                if (session == null || !session.status.equals("waiting_for_photo")) {
                    return error(404, "Kode " + body.get("code").getAsString() + " tidak menunggu foto");
                }
                String step = body.get("photo_step").getAsString();
                session.photos.add(step);
                session.photoStep = step;
                push(session, "photo_step", "photo_step", step);
                if (session.photos.contains("front") && session.photos.contains("back")) {
                    session.status = "waiting_review";
                    push(session, "review_status", "review_status", session.status);
                }
                return ok(statusOf(session));
            }
            case "_device/review": {
                Session session = byCode(body.get("unique_code").getAsString());
                if (session != null && session.status.equals("waiting_user_confirmation")) {
                    // The courier's check at pickup confirms the grade the user saw.
                    session.status = "reviewed";
                    push(session, "review_status", "review_status", session.status);
                    return ok(statusOf(session));
                }
                if (session == null || !session.status.equals("waiting_review")) {
                    return error(409, "Perangkat tidak menunggu penilaian");
                }
                session.grade = body.get("grade").getAsString();
                session.price = body.get("price").getAsLong();
                session.resultDetails = body.getAsJsonArray("result_details");
                if (!campaigns.containsKey(session.campaignId)) {
                    return error(409, "Sesi belum masuk kampanye");
                }
                boolean courier = campaigns.get(session.campaignId).get("assessment_type").getAsString().equals("courier");
                session.status = courier ? "waiting_user_confirmation" : "reviewed";
                push(session, "review_status", "review_status", courier ? "graded" : "reviewed");
                return ok(statusOf(session));
            }
            default:
                return error(404, "Tidak ada endpoint " + op);
        }
    }

    // ---- the coresdk side ----

    private MockResponse playIntegrity(String op, RecordedRequest request) {
        String drmId = request.getHeader("x-drm-id");
        String sessionId = request.getHeader("x-session-id");
        if (drmId == null || sessionId == null || sessionId.isEmpty()) {
            return integrityError(400, "Header x-drm-id dan x-session-id wajib");
        }
        if (op.equals("info")) {
            String campaignId = request.getRequestUrl().queryParameter("campaignId");
            JsonObject campaign = campaigns.get(campaignId);
            if (campaign == null) {
                return integrityError(404, "Kampanye " + campaignId + " tidak ditemukan");
            }
            JsonObject data = new JsonObject();
            data.add("gcp_number", campaign.get("gcp_number"));
            Session session = sessions.get(sessionId);
            if (session != null && session.validCampaigns.contains(campaignId)) {
                JsonObject info = new JsonObject();
                info.addProperty("is_valid_integrity", true);
                data.add("integrity_info", info);
            } else {
                data.add("integrity_info", JsonNull.INSTANCE);
            }
            return ok(integrity(data));
        }
        if (op.equals("validate")) {
            Map<String, String> form = form(request.getBody().clone().readUtf8());
            String campaignId = form.get("campaign_id");
            String token = form.get("token");
            if (!campaigns.containsKey(campaignId)) {
                return integrityError(404, "Kampanye " + campaignId + " tidak ditemukan");
            }
            // A token counts once: blank or replayed tokens are not valid.
            boolean valid = token != null && !token.isEmpty() && !usedIntegrityTokens.contains(token);
            if (valid) {
                usedIntegrityTokens.add(token);
                Session session = sessions.computeIfAbsent(sessionId, Session::new);
                session.validCampaigns.add(campaignId);
            }
            JsonObject data = new JsonObject();
            data.addProperty("is_integrity_valid", valid);
            return ok(integrity(data));
        }
        return integrityError(404, "Tidak ada endpoint " + op);
    }

    private static JsonObject integrity(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("status", "OK");
        answer.addProperty("message", "");
        answer.add("data", data);
        return answer;
    }

    private static MockResponse integrityError(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("status", "ERROR");
        answer.addProperty("message", message);
        answer.addProperty("error_code", String.valueOf(code));
        answer.add("data", JsonNull.INSTANCE);
        return new MockResponse().setResponseCode(code).setBody(answer.toString());
    }

    // ---- the websocket ----

    /** One websocket connection, as SocketClient/SocketListener speak to it. */
    private final class SocketSide extends WebSocketListener {
        private Session session;
        private String clientId = "";

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (LocalServer.this) {
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                JsonObject payload = message.getAsJsonObject("payload");
                switch (message.get("type").getAsString()) {
                    case "auth": {
                        clientId = payload.get("clientId").getAsString();
                        Session found = byCode(clientId);
                        boolean success = found != null && !payload.get("token").getAsString().isEmpty();
                        JsonObject answer = new JsonObject();
                        answer.addProperty("success", success);
                        answer.addProperty("token", success ? "WS-" + code(12) : "");
                        if (success) {
                            session = found;
                            session.sockets.add(webSocket);
                        }
                        webSocket.send(envelope("auth", null, answer).toString());
                        break;
                    }
                    case "fetch":
                        if (session != null) {
                            for (JsonElement name : payload.getAsJsonArray("messages")) {
                                if (name.getAsString().equals("review_status") && !session.status.isEmpty()) {
                                    push(webSocket, "review_status", "review_status", session.status);
                                } else if (name.getAsString().equals("photo_step") && !session.photoStep.isEmpty()) {
                                    push(webSocket, "photo_step", "photo_step", session.photoStep);
                                }
                            }
                        }
                        break;
                    case "unauth":
                        drop(webSocket);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            drop(webSocket);
            webSocket.close(1000, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            drop(webSocket);
        }

        private void drop(WebSocket webSocket) {
            synchronized (LocalServer.this) {
                if (session != null) {
                    session.sockets.remove(webSocket);
                }
            }
        }
    }

    private void push(Session session, String name, String key, String value) {
        for (WebSocket socket : new ArrayList<>(session.sockets)) {
            push(socket, name, key, value);
        }
    }

    private static void push(WebSocket socket, String name, String key, String value) {
        JsonObject payload = new JsonObject();
        if (key != null) {
            payload.addProperty(key, value);
        }
        socket.send(envelope("message", name, payload).toString());
    }

    private static JsonObject envelope(String type, String message, JsonObject payload) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        if (message != null) {
            json.addProperty("message", message);
        }
        json.add("payload", payload);
        return json;
    }

    // ---- lookups and helpers ----

    private JsonObject modelById(int modelId) {
        for (JsonObject model : models) {
            if (model.get("model_id").getAsInt() == modelId) {
                return model;
            }
        }
        return null;
    }

    private JsonObject modelOf(String brand, String name) {
        for (JsonObject model : models) {
            if (model.get("brand").getAsString().equalsIgnoreCase(brand) && model.get("model").getAsString().equalsIgnoreCase(name)) {
                return model;
            }
        }
        return null;
    }

    private long modelPrice(Session session) {
        JsonObject model = modelById(session.device.get("model_id").getAsInt());
        return model == null || !model.has("price") ? 0 : model.get("price").getAsLong();
    }

    private JsonObject campaignByTags(String tags) {
        for (JsonObject campaign : campaigns.values()) {
            if (campaign.get("campaign_tags").getAsString().equals(tags)) {
                return campaign;
            }
        }
        return null;
    }

    private Session byCode(String code) {
        for (Session session : sessions.values()) {
            if (!code.isEmpty() && (code.equals(session.uniqueCode) || code.equals(session.verificationCode))) {
                return session;
            }
        }
        return null;
    }

    private Session byShuffleCode(String code) {
        for (Session session : sessions.values()) {
            if (code.equals(session.shuffleCode)) {
                return session;
            }
        }
        return null;
    }

    private static JsonObject statusOf(Session session) {
        JsonObject data = new JsonObject();
        data.addProperty("review_status", session.status);
        return data;
    }

    private String code(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(chars.charAt(random.nextInt(chars.length())));
        }
        return code.toString();
    }

    private static boolean luhn(String imei) {
        if (!imei.matches("\\d{15}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            int digit = imei.charAt(14 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static JsonObject wrap(String data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("data", data);
        return answer;
    }

    private static MockResponse ok(JsonObject body) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static MockResponse error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body.toString());
    }
}
