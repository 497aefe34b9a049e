package belvivo.sdk.hotfix.manager.reporter;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

/**
 * The hot-fix module's check of a received patch before Tinker merges it; keeps Tinker's default checks.
 */
public class HotfixPatchListener extends DefaultPatchListener {

    public HotfixPatchListener(Context context) {
        super(context);
    }
}
