// Stand-in backend routes for the shell part's calls (security_location risk-cap API).
// What the app writes is kept in memory; answers are derived from it.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShellRoutes {

    /** risk app names the server asks about (tests may add names) */
    public static final List<String> RISK_APPS = Collections.synchronizedList(new ArrayList<String>());
    /** device info uploads, keyed by deviceID */
    public static final Map<String, JSONObject> DEVICE_UPLOADS = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());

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
    }
}
