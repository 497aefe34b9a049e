/*
 * Declares one share operation per body type. Each takes the launching activity, the typed body
 * and a listener for the outcome, and BaseShareClient.share picks among them by the runtime type
 * of a SharedBody.
 */
package com.belvivo.cccx_sharesdk.core;

import android.app.Activity;

import com.belvivo.cccx_sharesdk.ShareListener;
import com.belvivo.cccx_sharesdk.sharedbody.ImageBody;
import com.belvivo.cccx_sharesdk.sharedbody.MessageBody;
import com.belvivo.cccx_sharesdk.sharedbody.MiniProgramBody;
import com.belvivo.cccx_sharesdk.sharedbody.MusicBody;
import com.belvivo.cccx_sharesdk.sharedbody.WebPageBody;

public interface ShareHandler {
    void shareMusic(Activity activity, MusicBody body, ShareListener listener);

    void shareWebPage(Activity activity, WebPageBody body, ShareListener listener);

    void shareImage(Activity activity, ImageBody body, ShareListener listener);

    void shareMessage(Activity activity, MessageBody body, ShareListener listener);

    /**
     * The SMS and system clients cannot share mini programs and report failure code 3 here.
     */
    void shareMiniProgram(Activity activity, MiniProgramBody body, ShareListener listener);

}
