/*
 * Shares a body's summary as plain text through the Android share chooser. Each of the four
 * supported typed methods funnels into shareViaSystem. That method sends an ACTION_SEND intent
 * carrying the summary as EXTRA_TEXT, wrapped in a chooser with a fixed title. Mini programs are
 * reported as failure code 3. The instance is created lazily on the first getInstance call or
 * replaced by init.
 */
package com.belvivo.cccx_sharesdk.system;

import android.app.Activity;
import android.content.Intent;

import com.belvivo.cccx_sharesdk.FlavourName;
import com.belvivo.cccx_sharesdk.R;
import com.belvivo.cccx_sharesdk.ShareListener;
import com.belvivo.cccx_sharesdk.core.BaseShareClient;
import com.belvivo.cccx_sharesdk.sharedbody.ImageBody;
import com.belvivo.cccx_sharesdk.sharedbody.MessageBody;
import com.belvivo.cccx_sharesdk.sharedbody.MiniProgramBody;
import com.belvivo.cccx_sharesdk.sharedbody.MusicBody;
import com.belvivo.cccx_sharesdk.sharedbody.SharedBody;
import com.belvivo.cccx_sharesdk.sharedbody.WebPageBody;

public class SystemShareClient extends BaseShareClient {
    /**
     * Public and mutable; getInstance builds a new client only when this is null.
     */
    public static SystemShareClient instance;

    public SystemShareClient() {
        super(null);
    }

    public static SystemShareClient getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    /**
     * Every body type uses the same summary field here, unlike SmsShareClient, which reads
     * description, summary or content depending on the type.
     */
    private String getSummaryText(SharedBody body) {
        return body.getSummary();
    }

    public static void init() {
        instance = new SystemShareClient();
    }

    /**
     * 调用系统分享
     */
    private void shareViaSystem(Activity activity, SharedBody body, ShareListener listener) {
        // The listener parameter goes unused, because the chooser returns no result. Nothing is
        // reported on success, on cancel or when no app can take the intent.
        Intent intent = new Intent(Intent.ACTION_SEND);
        String content = getSummaryText(body);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");

        // Checks the plain intent rather than the chooser, so if no app accepts text/plain the
        // method returns before any chooser appears.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }


    @Override
    public void shareMusic(Activity activity, MusicBody body, ShareListener listener) {
        shareViaSystem(activity, body, listener);
    }

    @Override
    public void shareWebPage(Activity activity, WebPageBody body, ShareListener listener) {
        shareViaSystem(activity, body, listener);
    }

    @Override
    public void shareImage(Activity activity, ImageBody body, ShareListener listener) {
        shareViaSystem(activity, body, listener);
    }

    @Override
    public void shareMessage(Activity activity, MessageBody body, ShareListener listener) {
        shareViaSystem(activity, body, listener);
    }

    @Override
    public void shareMiniProgram(Activity activity, MiniProgramBody body, ShareListener listener) {
        if (listener != null) {
            // FlavourName.SYSTEM is what tells this failure apart from the SMS one, which carries
            // the same code and message.
            listener.onFailed(FlavourName.SYSTEM, 3, activity.getResources().getString(R.string.sharesdk_miniprogram_not_support));
        }
    }
}
