package belvivo.sdk.hotfix.manager.reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/**
 * The hot-fix module's receiver of Tinker's load events (patch loaded / failed at start); keeps Tinker's default handling.
 */
public class HotfixLoadReporter extends DefaultLoadReporter {

    public HotfixLoadReporter(Context context) {
        super(context);
    }
}
