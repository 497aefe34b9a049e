/*
 * Shares text through the device's SMS app. Each typed share method picks one text field of its
 * body and passes it to sendSms, which opens the messaging screen prefilled with that text. Mini
 * programs are not supported and are reported as failure code 3. The instance is created lazily on
 * the first getInstance call or replaced by init.
 */
package com.belvivo.cccx_sharesdk.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.belvivo.cccx_sharesdk.FlavourName;
import com.belvivo.cccx_sharesdk.R;
import com.belvivo.cccx_sharesdk.ShareListener;
import com.belvivo.cccx_sharesdk.core.BaseShareClient;
import com.belvivo.cccx_sharesdk.sharedbody.ImageBody;
import com.belvivo.cccx_sharesdk.sharedbody.MessageBody;
import com.belvivo.cccx_sharesdk.sharedbody.MiniProgramBody;
import com.belvivo.cccx_sharesdk.sharedbody.MusicBody;
import com.belvivo.cccx_sharesdk.sharedbody.WebPageBody;

public class SmsShareClient extends BaseShareClient {
    /**
     * Public and mutable, so init or outside code can swap it; getInstance creates one only when
     * it is null.
     */
    public static SmsShareClient instance;

    public SmsShareClient() {
        super(null);
    }

    public static SmsShareClient getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    public static void init() {
        instance = new SmsShareClient();
    }

    /**
     * 调用系统短信分享
     */
    private void sendSms(Context context, String msg) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.putExtra("sms_body", msg);

        // setType clears any data URI on the intent, so the activity is matched by this MIME type
        // alone.
        intent.setType("vnd.android-dir/mms-sms");

        // 如果设备支持，就打开系统发送短信页面
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void shareMusic(Activity activity, MusicBody body, ShareListener listener) {
        // The listener is ignored for every supported type: no success, cancel or failure is ever
        // reported.
        sendSms(activity, body.getDescription());
    }

    @Override
    public void shareWebPage(Activity activity, WebPageBody body, ShareListener listener) {
        // Web pages send their description, not the link itself.
        sendSms(activity, body.getDescription());
    }

    @Override
    public void shareImage(Activity activity, ImageBody body, ShareListener listener) {
        // 系统短信分享，只分享文本
        sendSms(activity, body.getSummary());
    }

    @Override
    public void shareMessage(Activity activity, MessageBody body, ShareListener listener) {
        sendSms(activity, body.getContent());
    }

    @Override
    public void shareMiniProgram(Activity activity, MiniProgramBody body, ShareListener listener) {
        if (listener != null) {
            // Code 3 marks an unsupported mini program, unlike code 2 from BaseShareClient.share
            // for an unknown body type.
            listener.onFailed(FlavourName.SMS, 3, activity.getResources().getString(R.string.sharesdk_miniprogram_not_support));
        }
    }
}
