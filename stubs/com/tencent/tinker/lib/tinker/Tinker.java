// Stand-in for Tinker (hot-patch library; patching the running app needs a device):
// per-process Tinker state: the patch directory (<files>/tinker), the patch kept from an earlier
// merge (used from the next start: "loaded" means a merged patch was present at this start), the
// reporters, listener, patch processor and result service given to TinkerInstaller.install.
package com.tencent.tinker.lib.tinker;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;

import java.io.File;

public class Tinker {
    private static final String PREFS = "tinker_standin";
    private static final String KEY_VERSION = "patch_version";
    private static final String KEY_DIR = "patch_dir";

    private static Tinker instance;

    private final Context context;
    private final File patchDirectory;
    private final String loadedPatchVersion;
    private boolean installed;
    private volatile boolean patchRunning;
    private DefaultLoadReporter loadReporter;
    private DefaultPatchReporter patchReporter;
    private DefaultPatchListener patchListener;
    private UpgradePatch upgradePatch;
    private Class<? extends DefaultTinkerResultService> resultServiceClass;

    private Tinker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Under the files directory here; Tinker's own patch directory is the tinker folder
        // directly under the app's data directory.
        this.patchDirectory = new File(this.context.getFilesDir(), "tinker");
        // The merged patch is recorded in private SharedPreferences here rather than in the
        // patch.info file that Tinker keeps in its patch directory, and the version counts as
        // loaded only while the copied patch.apk still exists.
        SharedPreferences sp = prefs();
        String version = sp.getString(KEY_VERSION, null);
        String dir = sp.getString(KEY_DIR, null);
        loadedPatchVersion = version != null && dir != null && new File(dir, "patch.apk").isFile() ? version : null;
    }

    public static synchronized Tinker with(Context context) {
        if (instance == null) {
            instance = new Tinker(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    void install(DefaultLoadReporter loadReporter, DefaultPatchReporter patchReporter, DefaultPatchListener listener,
                 Class<? extends DefaultTinkerResultService> resultServiceClass, UpgradePatch upgradePatch) {
        this.loadReporter = loadReporter;
        this.patchReporter = patchReporter;
        this.patchListener = listener;
        this.resultServiceClass = resultServiceClass;
        this.upgradePatch = upgradePatch;
        this.installed = true;
        if (loadReporter != null) {
            loadReporter.onLoadResult(loadedPatchVersion, loadedPatchVersion != null);
        }
    }

    public boolean isTinkerInstalled() {
        return installed;
    }

    public boolean isTinkerLoaded() {
        return loadedPatchVersion != null;
    }

    public String getLoadedPatchVersion() {
        return loadedPatchVersion;
    }

    public File getPatchDirectory() {
        return patchDirectory;
    }

    public Context getContext() {
        return context;
    }

    public DefaultLoadReporter getLoadReporter() {
        return loadReporter;
    }

    public DefaultPatchReporter getPatchReporter() {
        return patchReporter;
    }

    public DefaultPatchListener getPatchListener() {
        return patchListener;
    }

    public UpgradePatch getUpgradePatch() {
        return upgradePatch;
    }

    public Class<? extends DefaultTinkerResultService> getResultServiceClass() {
        return resultServiceClass;
    }

    public boolean isPatchRunning() {
        return patchRunning;
    }

    void setPatchRunning(boolean running) {
        patchRunning = running;
    }

    /** Called by UpgradePatch when a patch was merged into dir. */
    public void onPatchMerged(String version, File dir) {
        prefs().edit().putString(KEY_VERSION, version).putString(KEY_DIR, dir.getAbsolutePath()).apply();
    }

    /** Removes every merged patch; the app runs unpatched from the next start. */
    public void cleanPatch() {
        deleteRecursive(patchDirectory);
        prefs().edit().remove(KEY_VERSION).remove(KEY_DIR).apply();
    }

    private static void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
