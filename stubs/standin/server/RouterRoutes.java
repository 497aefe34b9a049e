// Stand-in for the app's backend (router/web/update part: app version check, APK download, test
// environment list). Local only; keeps what calls write in static maps and answers from them.
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RouterRoutes {

    private RouterRoutes() {
    }

    /** A published app version. */
    public static final class Release {
        public final String appType;
        public final String versionName;
        public final int buildVersion;
        public final String title;
        public final String content;
        public final boolean forceUpdate;
        public final boolean updateOne;
        public final byte[] apk;

        public Release(String appType, String versionName, int buildVersion, String title, String content,
                       boolean forceUpdate, boolean updateOne, byte[] apk) {
            this.appType = appType;
            this.versionName = versionName;
            this.buildVersion = buildVersion;
            this.title = title;
            this.content = content;
            this.forceUpdate = forceUpdate;
            this.updateOne = updateOne;
            this.apk = apk == null ? new byte[0] : apk;
        }
    }

    /** appType -> newest published release */
    static final Map<String, Release> RELEASES = new ConcurrentHashMap<>();
    /** saved test environments (JSON objects as maps), in the order saved */
    static final List<Map<String, Object>> TEST_ENVS = new ArrayList<>();

    /** Publishes a release (also reachable over HTTP: op-config/publishApp/1.0). */
    public static void publish(Release release) {
        Release old = RELEASES.get(release.appType);
        if (old == null || release.buildVersion >= old.buildVersion) {
            RELEASES.put(release.appType, release);
        }
    }

    public static void clear() {
        RELEASES.clear();
        synchronized (TEST_ENVS) {
            TEST_ENVS.clear();
        }
    }

    public static void register() {
        // ---- version check (UpdateApi.postAppUpdate) ----
        BackendServer.handle("op-config/appUpdate/1.0", r -> {
            String appType = r.param("appType");
            int current = parseInt(r.param("buildVersion"), -1);
            if (appType == null || current < 0) {
                return BackendServer.fail(10001, "参数错误");
            }
            Release release = RELEASES.get(appType);
            Map<String, Object> data = new LinkedHashMap<>();
            if (release == null || release.buildVersion <= current) {
                data.put("update", false);
                data.put("forceUpdate", false);
                data.put("updateOne", false);
                data.put("buildVersion", current);
                data.put("lastVersion", r.param("version"));
                return BackendServer.ok(data);
            }
            data.put("update", true);
            data.put("forceUpdate", release.forceUpdate);
            data.put("updateOne", release.updateOne);
            data.put("title", release.title);
            data.put("content", release.content);
            data.put("lastVersion", release.versionName);
            data.put("buildVersion", release.buildVersion);
            data.put("url", BackendServer.baseUrl() + "op-config/download/apk?appType=" + appType
                    + "&build=" + release.buildVersion);
            return BackendServer.ok(data);
        });

        // ---- publish a version: appType, lastVersion, buildVersion, title, content, forceUpdate,
        // updateOne, apk (base64) ----
        BackendServer.handle("op-config/publishApp/1.0", r -> {
            String appType = r.param("appType");
            int build = parseInt(r.param("buildVersion"), -1);
            if (appType == null || build < 0) {
                return BackendServer.fail(10001, "参数错误");
            }
            byte[] apk = r.param("apk") == null ? new byte[0] : Base64.getDecoder().decode(r.param("apk"));
            publish(new Release(appType, r.param("lastVersion"), build, r.param("title"), r.param("content"),
                    "true".equals(r.param("forceUpdate")), "true".equals(r.param("updateOne")), apk));
            return BackendServer.ok(null);
        });

        // ---- APK download (FileDownloader) ----
        BackendServer.handle("op-config/download/apk", r -> {
            Release release = r.param("appType") == null ? null : RELEASES.get(r.param("appType"));
            if (release == null || release.buildVersion != parseInt(r.param("build"), -1)) {
                return new BackendServer.Raw(404, "text/plain", "no such package".getBytes(StandardCharsets.UTF_8));
            }
            return new BackendServer.Raw(200, "application/vnd.android.package-archive", release.apk);
        });

        // ---- test environments (EnvRequester / UXEnvModifyActivity) ----
        BackendServer.handle("env/saveTestEnv", r -> {
            String name = r.param("envName");
            if (name == null || name.isEmpty()) {
                return BackendServer.fail(10001, "参数错误");
            }
            Map<String, Object> env = new LinkedHashMap<>(r.params());
            env.put("release", false);
            synchronized (TEST_ENVS) {
                TEST_ENVS.removeIf(e -> name.equals(e.get("envName")));
                TEST_ENVS.add(env);
            }
            return BackendServer.ok(null);
        });
        BackendServer.handle("env/queryTestEnvList", r -> {
            List<Map<String, Object>> list;
            synchronized (TEST_ENVS) {
                list = new ArrayList<>(TEST_ENVS);
            }
            // data is the list as a JSON string (EnvManager caches it as is)
            return BackendServer.ok(BackendServer.toJson(list));
        });
    }

    private static int parseInt(String s, int fallback) {
        if (s == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
