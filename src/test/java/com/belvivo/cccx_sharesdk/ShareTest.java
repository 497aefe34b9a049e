/*
 * Checks sharing paths from a plain host Activity under Robolectric. Each web-share handler is
 * attached to the page, given the same JSON, and reports back through a list collecting its
 * answers. Installed apps are faked through the shadow package manager, and started intents are
 * read from the shadows to check what was handed to other apps. Alipay's reply is fed back by
 * building its callback activity with a serialized response.
 */
package com.belvivo.cccx_sharesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import belvivo.sdk.webview.handler.share.NativeShareToAliPayHandler;
import belvivo.sdk.webview.handler.share.NativeShareToWBHandler;
import belvivo.sdk.webview.handler.share.NativeShareToWXHandler;

import cn.belvivo.smarttaxi.wxapi.WXEntryActivity;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.belvivo.cccx_sharesdk.alipay.AlipayShareEntryActivity;
import com.belvivo.cccx_sharesdk.sharedbody.MessageBody;
import com.belvivo.cccx_sharesdk.sms.SmsShareClient;
import com.belvivo.cccx_sharesdk.system.SystemShareClient;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sharing as its callers use it: a web page's nativeShareToWX, nativeShareToAliPay and
 * nativeShareToWB with the clients the app's set-up registers, the SMS and system share clients
 * handing the text to the phone's apps, and WeChat's callback activity closing when it has nothing
 * to deliver.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The JSON every handler receives; its shareUrl is the value the sent intents are checked
     * against.
     */
    private static final String PAGE = "{\"shareUrl\":\"http://127.0.0.1:18480/trip/1\",\"shareTitle\":\"行程\",\"shareContent\":\"我的行程\"}";

    /** The app's set-up registers WeChat: the page's share reaches the WeChat SDK, which finds no WeChat (199). */
    @Test
    public void wechatShareFromWebPage() {
        // A bare Activity acts as the page; the handlers are attached to it with a null second
        // argument.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NativeShareToWXHandler toWx = new NativeShareToWXHandler();
        toWx.attach(page, null);
        List<String> answers = new ArrayList<>();
        // answers::add collects each answer the handler returns; exactly one is expected,
        // synchronously.
        toWx.handler(PAGE, answers::add);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("199"));
    }

    /** nativeShareToAliPay hands the page to Alipay; Alipay's answer (cancelled) comes back through its callback activity. */
    @Test
    public void alipayShareFromWebPage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = APAPIFactory.ALIPAY_PACKAGE;
        // Registering the package makes the shadow package manager report Alipay as installed
        // during the share.
        shadowOf(page.getPackageManager()).installPackage(alipay);
        NativeShareToAliPayHandler toAlipay = new NativeShareToAliPayHandler();
        toAlipay.attach(page, null);
        List<String> answers = new ArrayList<>();
        toAlipay.handler(PAGE, answers::add);
        // This intent is taken from the application's record of started activities, unlike the
        // Weibo case, which reads the page's.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(APAPIFactory.ALIPAY_PACKAGE, sent.getPackage());
        assertEquals("http://127.0.0.1:18480/trip/1", sent.getStringExtra("_apwebpageobject_webpageUrl"));
        // No answer yet: the handler waits for Alipay's reply rather than answering at once.
        assertTrue(answers.isEmpty());

        // A response with errCode -2 is written into a Bundle with toBundle and delivered as the
        // extras of the callback activity's intent; building that activity produces the handler's
        // single answer.
        SendMessageToZFB.Resp cancelled = new SendMessageToZFB.Resp();
        cancelled.errCode = -2;
        Bundle answer = new Bundle();
        cancelled.toBundle(answer);
        Robolectric.buildActivity(AlipayShareEntryActivity.class, new Intent().putExtras(answer)).setup();
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("10003"));
    }

    /** nativeShareToWB with the Weibo client the app's set-up creates: the page goes to the Weibo app, which answers later. */
    @Test
    public void weiboShareFromWebPage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = WBAPIFactory.WEIBO_PACKAGE;
        shadowOf(page.getPackageManager()).installPackage(weibo);
        NativeShareToWBHandler toWeibo = new NativeShareToWBHandler();
        toWeibo.attach(page, null);
        List<String> answers = new ArrayList<>();
        toWeibo.handler(PAGE, answers::add);
        // Here the intent is read from the page's own shadow.
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(WBAPIFactory.WEIBO_PACKAGE, sent.getPackage());
        assertEquals("http://127.0.0.1:18480/trip/1", sent.getStringExtra("_weibo_message_media_url"));
        // The app key carried in the intent is the one the set-up configured.
        assertEquals("wb-local", sent.getStringExtra("_weibo_appKey"));
        assertTrue(answers.toString(), answers.isEmpty());
    }

    @Test
    public void smsAndSystemShare() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Intent sms = new Intent(Intent.ACTION_VIEW).setType("vnd.android-dir/mms-sms");
        // Without a matching ResolveInfo the SMS view intent would resolve to no app; app()
        // supplies a minimal one.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(sms, app("com.android.mms"));
        // One body serves both clients: the SMS share and then the system share below.
        MessageBody text = new MessageBody(FlavourName.SMS);
        text.setContent("我的行程 http://127.0.0.1:18480/trip/1");
        text.setSummary("我的行程");
        SmsShareClient.getInstance().share(page, text, null);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("我的行程 http://127.0.0.1:18480/trip/1", started.getStringExtra("sms_body"));

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(send, app("com.example.notes"));
        SystemShareClient.getInstance().share(page, text, null);
        // The system share wraps ACTION_SEND in a chooser; the wrapped intent sits under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(inner.getStringExtra(Intent.EXTRA_TEXT).contains("我的行程"));

        // An empty intent gives WeChat's callback nothing to deliver, so it is expected to be
        // finishing right after setup.
        Activity callback = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(callback.isFinishing());
    }

    /**
     * Builds a ResolveInfo whose activity is named from the package, e.g. "com.android.mms.Main".
     */
    private static ResolveInfo app(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }
}
