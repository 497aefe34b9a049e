// Stand-in backend routes for the shell part's calls (security_location risk-cap API, APM uploads).
// What the app writes is kept in memory; answers are derived from it.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class ShellRoutes {

    /** risk app names the server asks about (tests may add names) */
    public static final List<String> RISK_APPS = Collections.synchronizedList(new ArrayList<String>());
    /** device info uploads, keyed by deviceID */
    public static final Map<String, JSONObject> DEVICE_UPLOADS = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());

    /** APM records received (each one decoded from the gzip/base64 batch), in order */
    public static final List<String> APM_LOGS = Collections.synchronizedList(new ArrayList<String>());
    /** APM traffic entries received, in order */
    public static final List<JSONObject> APM_FLOWS = Collections.synchronizedList(new ArrayList<JSONObject>());

    private ShellRoutes() {
    }

    public static void register() {
        // needUpdate: data is "true" until a device info upload has been received
        BackendServer.handle("risk-cap/needUpdate/1.0", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Request r) {
                return BackendServer.ok(String.valueOf(DEVICE_UPLOADS.isEmpty()));
            }
        });
        BackendServer.handle("risk-cap/queryRiskApps/1.0", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Request r) {
                JSONObject data = new JSONObject();
                synchronized (RISK_APPS) {
                    data.put("riskApps", new ArrayList<>(RISK_APPS));
                }
                return BackendServer.ok(data.toJSONString());
            }
        });
        BackendServer.handle("risk-cap/uploadAndroid/1.0", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Request r) {
                String data = r.param("data");
                if (data == null || data.isEmpty()) {
                    return BackendServer.fail(400, "data is required");
                }
                JSONObject info;
                try {
                    info = JSON.parseObject(data);
                } catch (RuntimeException e) {
                    return BackendServer.fail(400, "data is not JSON");
                }
                String deviceId = info.getString("deviceID");
                DEVICE_UPLOADS.put(deviceId == null ? "" : deviceId, info);
                return BackendServer.ok("true");
            }
        });
        // APM records: "data" is base64 of the gzip of the records joined by "\n###!%###"
        BackendServer.handle("monitor/apmlog/upload", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Request r) throws IOException {
                String data = r.param("data");
                if (data == null || data.trim().isEmpty()) {
                    return BackendServer.fail(400, "data is required");
                }
                GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data.trim())));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                APM_LOGS.addAll(Arrays.asList(new String(out.toByteArray(), StandardCharsets.UTF_8).split(Pattern.quote("\n###!%###"))));
                return BackendServer.ok(null);
            }
        });
        BackendServer.handle("flow_data/apm_upload_flowdata", new BackendServer.Handler() {
            @Override
            public Object handle(BackendServer.Request r) {
                JSONArray flows = JSON.parseArray(r.param("flowParam"));
                if (flows == null) {
                    return BackendServer.fail(400, "flowParam is required");
                }
                for (int i = 0; i < flows.size(); i++) {
                    APM_FLOWS.add(flows.getJSONObject(i));
                }
                return BackendServer.ok(null);
            }
        });
    }
}
