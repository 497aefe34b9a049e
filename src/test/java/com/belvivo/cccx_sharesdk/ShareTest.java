package com.belvivo.cccx_sharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import belvivo.sdk.webview.handler.share.NativeShareToWXHandler;

import cn.belvivo.smarttaxi.wxapi.WXEntryActivity;

import com.belvivo.cccx_sharesdk.sharedbody.MessageBody;
import com.belvivo.cccx_sharesdk.sms.SmsShareClient;
import com.belvivo.cccx_sharesdk.system.SystemShareClient;
import com.belvivo.cccx_sharesdk.wechat.WeChatShareClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sharing as its callers use it: a web page's nativeShareToWX (no WeChat on the device: the page is
 * told it failed), the SMS and system share clients handing the text to the phone's apps, and
 * WeChat's callback activity closing when it has nothing to deliver.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void wechatSmsAndSystemShare() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShareFactory.register(FlavourName.WX_SESSION, new ShareFactory.PlatformConfig("wx-local", "", "", ""));
        WeChatShareClient.init(page);
        NativeShareToWXHandler toWx = new NativeShareToWXHandler();
        toWx.attach(page, null);
        List<String> answers = new ArrayList<>();
        toWx.handler("{\"shareUrl\":\"http://127.0.0.1:18480/trip/1\",\"shareTitle\":\"行程\",\"shareContent\":\"我的行程\"}", answers::add);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("199"));

        Intent sms = new Intent(Intent.ACTION_VIEW).setType("vnd.android-dir/mms-sms");
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(sms, app("com.android.mms"));
        MessageBody text = new MessageBody(FlavourName.SMS);
        text.setContent("我的行程 http://127.0.0.1:18480/trip/1");
        text.setSummary("我的行程");
        SmsShareClient.getInstance().share(page, text, null);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("我的行程 http://127.0.0.1:18480/trip/1", started.getStringExtra("sms_body"));

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(send, app("com.example.notes"));
        SystemShareClient.getInstance().share(page, text, null);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(inner.getStringExtra(Intent.EXTRA_TEXT).contains("我的行程"));

        Activity callback = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(callback.isFinishing());
    }

    private static ResolveInfo app(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }
}
