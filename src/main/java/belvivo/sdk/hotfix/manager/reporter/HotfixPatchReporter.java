package belvivo.sdk.hotfix.manager.reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

/**
 * The hot-fix module's receiver of Tinker's patch-merge events; keeps Tinker's default handling.
 */
public class HotfixPatchReporter extends DefaultPatchReporter {

    public HotfixPatchReporter(Context context) {
        super(context);
    }
}
