package belvivo.sdk.hotfix.manager.patch.storage;

import android.content.Context;
import android.text.TextUtils;

/**
 * What the hot-fix module remembers between starts: the patch last handed out by the server (id,
 * md5, patch version, download url), the load attempts of that patch, the patch that was set up
 * successfully (and its patch version), and the app version the records belong to.
 */
public class HotfixPrefs extends SpStore {

    private static final String KEY_PATCH_ID = "patch_id";
    private static final String KEY_PATCH_MD5 = "patch_md5";
    private static final String KEY_PATCH_P_VERSION = "patch_p_version";
    private static final String KEY_DOWNLOAD_URL = "download_url";
    private static final String KEY_SETUP_SUCCESS_PATH = "setup_success_path";
    private static final String KEY_APP_VERSION_CODE = "app_version_code";
    private static final String KEY_INSTALLED_P_VERSION = "installed_p_version";
    private static final String KEY_LOADED_PATCH_ID = "loaded_patch_id";
    private static final String KEY_LAST_PATCH_ID = "last_patch_id";
    private static final String KEY_TRIED_PATCH_ID = "tried_patch_id";
    private static final String KEY_TRIED_COUNT = "tried_count";

    public static Context mContext;

    public static void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        setContext(mContext);
    }

    public static void initPrefs(Context context) {
        if (mContext == null) {
            init(context);
        }
    }

    public static String getPatchId() {
        return getString(KEY_PATCH_ID);
    }

    public static void setPatchId(String patchId) {
        putString(KEY_PATCH_ID, patchId);
    }

    public static String getPatchMd5() {
        return getString(KEY_PATCH_MD5);
    }

    public static void setPatchMd5(String md5) {
        putString(KEY_PATCH_MD5, md5);
    }

    public static String getPatchPVersion() {
        return getString(KEY_PATCH_P_VERSION);
    }

    public static void setPatchPVersion(String pVersion) {
        putString(KEY_PATCH_P_VERSION, pVersion);
    }

    public static String getDownloadUrl() {
        return getString(KEY_DOWNLOAD_URL);
    }

    public static void setDownloadUrl(String url) {
        putString(KEY_DOWNLOAD_URL, url);
    }

    public static String getSetupSuccessPath() {
        return getString(KEY_SETUP_SUCCESS_PATH);
    }

    public static void setSetupSuccessPath(String path) {
        putString(KEY_SETUP_SUCCESS_PATH, path);
    }

    public static String getStoredAppVersionCode() {
        return getString(KEY_APP_VERSION_CODE);
    }

    public static void setAppVersionCode(String versionCode) {
        putString(KEY_APP_VERSION_CODE, versionCode);
    }

    /** Patch version of the patch that was set up successfully (sent with every patch query). */
    public static String getInstalledPVersion() {
        if (mContext == null && appContext == null) {
            return null;
        }
        return getString(KEY_INSTALLED_P_VERSION);
    }

    /** Forgets the load attempts of the current patch. */
    public static void clearPatchInfo() {
        putString(KEY_TRIED_PATCH_ID, "");
        putInt(KEY_TRIED_COUNT, 0);
    }

    /** Counts one more load attempt of the current patch. */
    public static void markPatchLoaded() {
        String patchId = getPatchId();
        if (!TextUtils.equals(patchId, getTriedPatchId())) {
            putString(KEY_TRIED_PATCH_ID, patchId);
            putInt(KEY_TRIED_COUNT, 1);
        } else {
            putInt(KEY_TRIED_COUNT, Math.max(0, getTriedCount()) + 1);
        }
    }

    public static String getTriedPatchId() {
        return getString(KEY_TRIED_PATCH_ID);
    }

    public static int getTriedCount() {
        return getInt(KEY_TRIED_COUNT);
    }

    /** The patch that was set up successfully. */
    public static String getLoadedPatchId() {
        return getString(KEY_LOADED_PATCH_ID);
    }

    /**
     * Records a successful set-up of patchId: it becomes the loaded patch (the one before becomes
     * the last patch) and the current patch version becomes the installed one.
     */
    public static void updatePatchId(String patchId) {
        String loaded = getLoadedPatchId();
        if (!TextUtils.isEmpty(loaded) && !TextUtils.equals(loaded, patchId)) {
            putString(KEY_LAST_PATCH_ID, loaded);
        }
        putString(KEY_LOADED_PATCH_ID, patchId);
        putString(KEY_INSTALLED_P_VERSION, getPatchPVersion());
    }

    public static String getLastPatchId() {
        return getString(KEY_LAST_PATCH_ID);
    }

    public static void updateLastPatchId(String patchId) {
        putString(KEY_LAST_PATCH_ID, patchId);
    }
}
