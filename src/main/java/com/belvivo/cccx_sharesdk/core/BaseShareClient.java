/*
 * Base for share clients. It derives a FileProvider authority from the package name and routes a
 * generic SharedBody to the matching typed method of ShareHandler, which subclasses implement.
 * Unknown body types are reported to the listener as failure code 2.
 */
package com.belvivo.cccx_sharesdk.core;

import android.app.Activity;
import android.content.Context;

import com.belvivo.cccx_sharesdk.ShareListener;
import com.belvivo.cccx_sharesdk.sharedbody.ImageBody;
import com.belvivo.cccx_sharesdk.sharedbody.MessageBody;
import com.belvivo.cccx_sharesdk.sharedbody.MiniProgramBody;
import com.belvivo.cccx_sharesdk.sharedbody.MusicBody;
import com.belvivo.cccx_sharesdk.sharedbody.SharedBody;
import com.belvivo.cccx_sharesdk.sharedbody.WebPageBody;

public abstract class BaseShareClient implements ShareHandler {
    /**
     * Stays null when built with a null context. Otherwise, for example, package com.example.app
     * gives com.example.app.ccshare_fileprovider.
     */
    protected String fileProviderAuthority;

    public BaseShareClient(Context context) {
        if (context == null) {
            return;
        }
        fileProviderAuthority = context.getPackageName() + ".ccshare_fileprovider";
    }

    /**
     * Checks run by instanceof in the order shown, so a body matching more than one type goes to
     * the first matching branch.
     */
    public void share(Activity activity, SharedBody body, ShareListener listener) {
        if (body instanceof WebPageBody) {
            shareWebPage(activity, (WebPageBody) body, listener);
        } else if (body instanceof ImageBody) {
            shareImage(activity, (ImageBody) body, listener);
        } else if (body instanceof MessageBody) {
            shareMessage(activity, (MessageBody) body, listener);
        } else if (body instanceof MusicBody) {
            shareMusic(activity, (MusicBody) body, listener);
        } else if (body instanceof MiniProgramBody) {
            shareMiniProgram(activity, (MiniProgramBody) body, listener);
        } else {
            // With no listener, an unsupported body is a silent no-op. body.getFlavour() is
            // reached only when a listener exists, so a null body with a non-null listener raises
            // NullPointerException.
            if (listener == null) {
                return;
            }
            listener.onFailed(body.getFlavour(), 2, "当前分享类型不支持");
        }
    }
}
