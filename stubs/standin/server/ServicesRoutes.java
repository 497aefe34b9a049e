// Stand-in for the app's backend (services part: push token, tracking upload, hot-fix patches,
// order recording, log upload). Local only; keeps what calls write in static maps/lists and answers from them.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ServicesRoutes {

    private ServicesRoutes() {
    }

    // ---- push ----
    /** custId -> push token last reported for that user */
    static final Map<String, String> PUSH_TOKENS = new ConcurrentHashMap<>();
    /** custId -> full update (appType, platform, channel, ccOrderId, token) */
    static final Map<String, Map<String, String>> PUSH_INFOS = new ConcurrentHashMap<>();

    // ---- tracking ----
    /** app start events received, in order (each one stored event JSON object) */
    static final List<JSONObject> TRACK_STARTS = new CopyOnWriteArrayList<>();
    /** other events received, in order */
    static final List<JSONObject> TRACK_EVENTS = new CopyOnWriteArrayList<>();
    /** number of events in each batch received (app start and event batches) */
    static final List<Integer> TRACK_BATCHES = new CopyOnWriteArrayList<>();

    // ---- hot-fix ----
    static final class Patch {
        final String patchId;
        final String pVersion;
        final byte[] content;
        final String md5;
        volatile boolean revoked;

        Patch(String patchId, String pVersion, byte[] content) {
            this.patchId = patchId;
            this.pVersion = pVersion;
            this.content = content;
            this.md5 = md5(content);
        }
    }

    /** patch handed out to every app version (null: none published) */
    static volatile Patch currentPatch;
    /** patchId -> patch, for downloads */
    static final Map<String, Patch> PATCHES = new ConcurrentHashMap<>();
    /** patch ids reported as set up successfully, in order */
    static final List<String> SETUP_SUCCESS = new CopyOnWriteArrayList<>();

    // ---- recording ----
    /** orderNo -> whether the order may be recorded (default: yes) */
    static final Map<String, Boolean> RECORD_ALLOWED = new ConcurrentHashMap<>();
    /** orderNo -> last recording status reported by the app */
    static final Map<String, Integer> RECORD_STATUS = new ConcurrentHashMap<>();
    /** uploads of recorded files: orderNo, groupId, index, file name, size */
    static final List<Map<String, String>> RECORD_UPLOADS = new CopyOnWriteArrayList<>();

    // ---- log upload ----
    /** log uploads: appKey, deviceId, phone, uid and the names of the log files in the zip ("files", comma separated) */
    static final List<Map<String, String>> LOG_UPLOADS = new CopyOnWriteArrayList<>();

    public static void register() {
        // ---- push token ----
        BackendServer.handle("push/updatePushInfo/1.0", r -> {
            String custId = r.param("custId");
            String token = r.param("token");
            if (isEmpty(custId) || isEmpty(token)) {
                return BackendServer.fail(400, "custId和token不能为空");
            }
            Map<String, String> info = new LinkedHashMap<>();
            for (String key : new String[]{"custId", "ccOrderId", "appType", "platform", "token", "channel"}) {
                info.put(key, r.param(key));
            }
            String previous = PUSH_TOKENS.put(custId, token);
            PUSH_INFOS.put(custId, info);
            return BackendServer.ok(previous == null ? "created" : (previous.equals(token) ? "unchanged" : "updated"));
        });

        // ---- tracking ----
        BackendServer.handle("track/serverTime", r -> BackendServer.ok(System.currentTimeMillis()));
        BackendServer.handle("track/appStart/batch", r -> takeBatch(r, TRACK_STARTS));
        BackendServer.handle("track/event/batch", r -> takeBatch(r, TRACK_EVENTS));

        // ---- hot-fix ----
        BackendServer.handle("hot-patch-service/getPatch2", r -> {
            Patch patch = currentPatch;
            Map<String, Object> dto = new LinkedHashMap<>();
            if (patch == null) {
                dto.put("cmd", "0");
                return BackendServer.ok(dto);
            }
            if (patch.revoked) {
                dto.put("cmd", "2");
                dto.put("patchId", patch.patchId);
                return BackendServer.ok(dto);
            }
            if (patch.pVersion.equals(r.param("installedPVersion"))) {
                dto.put("cmd", "0");
                return BackendServer.ok(dto);
            }
            dto.put("cmd", "1");
            dto.put("patchId", patch.patchId);
            dto.put("md5", patch.md5);
            dto.put("pVersion", patch.pVersion);
            dto.put("downloadUrl", BackendServer.baseUrl() + "hot-patch-service/download/" + patch.patchId + ".apk");
            return BackendServer.ok(dto);
        });
        BackendServer.handle("hot-patch-service/setupSuccess2", r -> {
            String patchId = r.param("patchId");
            if (isEmpty(patchId) || !PATCHES.containsKey(patchId)) {
                return BackendServer.fail(404, "补丁不存在");
            }
            SETUP_SUCCESS.add(patchId);
            Map<String, Object> dto = new LinkedHashMap<>();
            dto.put("patchId", patchId);
            return BackendServer.ok(dto);
        });

        // ---- recording ----
        BackendServer.Handler query = r -> {
            JSONArray orders = parseArray(r.param("orderNoInfo"));
            JSONArray answer = new JSONArray();
            for (int i = 0; i < orders.size(); i++) {
                JSONObject order = orders.getJSONObject(i);
                String orderNo = order.getString("orderNo");
                int askSense = order.getIntValue("askSense");
                boolean allowed = !Boolean.FALSE.equals(RECORD_ALLOWED.get(orderNo));
                JSONObject record = new JSONObject(true);
                record.put("orderNo", orderNo);
                record.put("bizType", order.getIntValue("bizType"));
                record.put("askSense", askSense);
                record.put("needRecord", askSense > 0 ? 1 : 0);
                record.put("canRecord", allowed ? 1 : 0);
                record.put("cannotRecordReason", allowed ? null : "该订单不允许录音");
                record.put("systemBoot", 1);
                answer.add(record);
            }
            return BackendServer.ok(answer.toJSONString());
        };
        BackendServer.handle("dc/queryRecordSwitch/1.0", query);
        BackendServer.Handler sync = r -> {
            JSONArray statuses = parseArray(r.param("orderRecordInfo"));
            for (int i = 0; i < statuses.size(); i++) {
                JSONObject s = statuses.getJSONObject(i);
                RECORD_STATUS.put(s.getString("orderNo"), s.getIntValue("recordStatus"));
            }
            return BackendServer.ok(String.valueOf(statuses.size()));
        };
        BackendServer.handle("cabby-front/syncRecordStatus/1.0", sync);
        BackendServer.handle("numen/syncRecordStatus/1.0", sync);
        BackendServer.handle("record/uploadAudio/1.0", r -> {
            String orderNo = r.param("orderNo");
            if (isEmpty(orderNo)) {
                return BackendServer.fail(400, "orderNo不能为空");
            }
            Map<String, String> upload = new LinkedHashMap<>();
            upload.put("orderNo", orderNo);
            upload.put("groupId", r.param("groupId"));
            upload.put("index", r.param("index"));
            upload.put("uid", r.param("uid"));
            upload.put("size", String.valueOf(r.rawBody().length));
            RECORD_UPLOADS.add(upload);
            return BackendServer.ok(orderNo);
        });

        // ---- log upload: multipart form (appKey, deviceId, phone, uid) and "file", a zip of log files ----
        BackendServer.handle("log/upload", r -> {
            List<String> names = zipEntryNames(r);
            if (names.isEmpty()) {
                return BackendServer.fail(400, "file不能为空");
            }
            Map<String, String> upload = new LinkedHashMap<>();
            for (String key : new String[]{"appKey", "deviceId", "phone", "uid"}) {
                upload.put(key, r.param(key));
            }
            upload.put("files", String.join(",", names));
            LOG_UPLOADS.add(upload);
            return BackendServer.ok(names.size());
        });
    }

    // ---- set-up calls for tests ----

    /** Publishes a patch: later patch queries hand it out (download under /hot-patch-service/download/). */
    public static void publishPatch(String patchId, String pVersion, byte[] content) {
        final Patch patch = new Patch(patchId, pVersion, content);
        PATCHES.put(patchId, patch);
        currentPatch = patch;
        BackendServer.handle("hot-patch-service/download/" + patchId + ".apk",
                r -> new BackendServer.Raw(200, "application/octet-stream", patch.content));
    }

    /** Revokes the current patch: later queries answer cmd "2" (clean). */
    public static void revokePatch() {
        Patch patch = currentPatch;
        if (patch != null) {
            patch.revoked = true;
        }
    }

    public static void setRecordingAllowed(String orderNo, boolean allowed) {
        RECORD_ALLOWED.put(orderNo, allowed);
    }

    public static List<JSONObject> trackEvents() {
        return new ArrayList<>(TRACK_EVENTS);
    }

    public static List<JSONObject> trackStarts() {
        return new ArrayList<>(TRACK_STARTS);
    }

    public static List<Integer> trackBatches() {
        return new ArrayList<>(TRACK_BATCHES);
    }

    public static Map<String, String> pushTokens() {
        return Collections.unmodifiableMap(PUSH_TOKENS);
    }

    public static List<String> setupSuccessPatchIds() {
        return new ArrayList<>(SETUP_SUCCESS);
    }

    public static Map<String, Integer> recordStatuses() {
        return Collections.unmodifiableMap(RECORD_STATUS);
    }

    public static List<Map<String, String>> recordUploads() {
        return new ArrayList<>(RECORD_UPLOADS);
    }

    public static List<Map<String, String>> logUploads() {
        return new ArrayList<>(LOG_UPLOADS);
    }

    public static void reset() {
        PUSH_TOKENS.clear();
        PUSH_INFOS.clear();
        TRACK_STARTS.clear();
        TRACK_EVENTS.clear();
        TRACK_BATCHES.clear();
        currentPatch = null;
        PATCHES.clear();
        SETUP_SUCCESS.clear();
        RECORD_ALLOWED.clear();
        RECORD_STATUS.clear();
        RECORD_UPLOADS.clear();
        LOG_UPLOADS.clear();
    }

    // ---- helpers ----

    private static Object takeBatch(BackendServer.Request r, List<JSONObject> into) {
        JSONObject body;
        try {
            body = JSON.parseObject(r.body());
        } catch (Exception e) {
            return BackendServer.fail(400, "body is not JSON");
        }
        JSONArray events = body == null ? null : body.getJSONArray("events");
        if (events == null) {
            return BackendServer.fail(400, "events missing");
        }
        for (int i = 0; i < events.size(); i++) {
            into.add(events.getJSONObject(i));
        }
        TRACK_BATCHES.add(events.size());
        return BackendServer.ok(events.size());
    }

    /** Names of the entries of the zip sent as the multipart part with a file name (none: empty). */
    private static List<String> zipEntryNames(BackendServer.Request r) throws IOException {
        List<String> names = new ArrayList<>();
        String body = new String(r.rawBody(), StandardCharsets.ISO_8859_1);
        String type = r.header("content-type");
        int file = body.indexOf("filename=\"");
        int start = body.indexOf("\r\n\r\n", Math.max(file, 0));
        if (type == null || !type.contains("boundary=") || file < 0 || start < 0) {
            return names;
        }
        int end = body.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim(), start);
        byte[] zip = body.substring(start + 4, end < 0 ? body.length() : end).getBytes(StandardCharsets.ISO_8859_1);
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    private static JSONArray parseArray(String json) {
        if (isEmpty(json)) {
            return new JSONArray();
        }
        JSONArray array = JSON.parseArray(json);
        return array == null ? new JSONArray() : array;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String md5(byte[] content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(content)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
