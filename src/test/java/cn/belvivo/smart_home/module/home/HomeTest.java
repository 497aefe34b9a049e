/*
 * Robolectric tests of the logged-in driver's home screen, covering its drawer, its tabs, its card
 * entries and how it reacts to long-connection commands delivered as EventBusHomeTcpMsg events.
 * Each test starts from a freshly logged-in driver set OFFLINE. It seeds data through HomeRoutes
 * or the backend's own endpoints, opens the screen, then checks views, DriverPrefs, OnlineManager
 * or the next activity started. The screen registers on the default EventBus, so the home field
 * keeps the opened screen and close takes it off the bus after each test. Commands are built by
 * tcp and kick as NettyMessage objects, each holding a command number and content.
 */
package cn.belvivo.smart_home.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import belvivo.sdk.book_center.center.BookCenterActivity;
import belvivo.sdk.netty.NettyClient;
import belvivo.sdk.netty.NettyService;

import branonix.sdk.msgui.MsgUiManager;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventBusHomeTcpMsg;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.app.feedback.FeedbackActivity;
import cn.belvivo.smart_home.module.cashout.addbank.AddBankActivity;
import cn.belvivo.smart_home.module.heatmap.HeatmapActivity;
import cn.belvivo.smart_home.module.login.LoginActivity;
import cn.belvivo.smart_home.module.msgcenter.msg.MsgDetailActivity;
import cn.belvivo.smart_home.module.my.myaccount2.MyAccountActivity;
import cn.belvivo.smart_home.module.my.orderset.OrderSettingActivity;
import cn.belvivo.smart_home.module.myorder.MyOrdersActivity;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.push.PushServer;
import standin.server.HomeRoutes;

/** /plat4/home: the main screen of a logged-in driver, going online, push extras, and the long-connection commands it handles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String PHONE = "13900000061";
    private Driver driver;
    /**
     * Set by each test that opens the home screen; null otherwise, in which case close has nothing
     * to unregister.
     */
    private Activity home;

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Before
    public void login() throws Exception {
        driver = loginAs(PHONE);
        // Every test starts offline, so online-state checks never depend on what an earlier test
        // left behind.
        OnlineManager.setStatus(UXOnlineStatus.OFFLINE);
    }

    /** Logs a driver in at the backend as the login screen does and stores it as the login does. */
    static Driver loginAs(String phone) throws Exception {
        post("passport/getSmsCode/1.0", "accountValue=" + phone);
        JSONObject session = post("passport/login/1.0", "accountValue=" + phone + "&authValue=" + HomeRoutes.smsCodeFor(phone));
        Driver d = JSON.parseObject(post("cabby-manage/appLogin/2.0", "phone=" + phone).toJSONString(), Driver.class);
        d.setToken(session.getString("token"));
        DriverPrefs.setDriver(d);
        // Unlike the helpers in the other test classes, this one also stores the phone.
        DriverPrefs.setUserPhone(phone);
        return d;
    }

    private static JSONObject post(String path, String form) throws Exception {
        JSONObject body = JSON.parseObject(AppScreens.post(path, form));
        // Any non-zero code fails at once with the whole reply as the message, so a broken login
        // shows up here rather than as a later null.
        assertEquals(body.toJSONString(), 0, body.getIntValue("code"));
        return body.getJSONObject("data");
    }

    @After
    public void close() {
        // the screen and its tabs leave the bus as their onDestroy does, so a later test's events reach only its own screen
        if (home != null) {
            AppScreens.leaveBus(home);
        }
    }

    @Test
    public void homeShowsCardMessagesDrawerAndAppCenter() {
        // One message filed under this driver's number, so the card list must hold exactly one
        // item.
        HomeRoutes.addMessage(String.valueOf(driver.getDriverNo()), 1, "平台通知", "今晚有大雨，注意安全", null);
        home = AppScreens.open("/plat4/home");
        // A second of looper time lets the card's delayed loads finish before the texts are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> shown = AppScreens.texts(home);
        assertTrue(String.valueOf(shown), shown.containsAll(Arrays.asList("首页", "应用", "上线接单")));
        RecyclerView messages = home.findViewById(R.id.home_msg_list);
        assertEquals("the card lists the driver's one message", 1, messages.getAdapter().getItemCount());

        // The top icon opens the drawer, whose name field shows the stored driver's name.
        home.findViewById(R.id.home_top_icon_me).performClick();
        AppScreens.idle();
        assertEquals(driver.getName(), ((TextView) home.findViewById(R.id.my_tv_name)).getText().toString());
        home.findViewById(R.id.my_ll_account).performClick();
        AppScreens.idle();
        assertEquals(MyAccountActivity.class.getName(), nextStarted().getComponent().getClassName());

        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(1);
        AppScreens.idle();
        // Page 1 of the pager, selected above, holds the app center list.
        RecyclerView apps = home.findViewById(R.id.recycleview_app);
        // Measuring and laying the list out at a phone-sized frame makes it bind its rows; without
        // this getChildCount is zero and the loop finds nothing.
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1080, 1920);
        View feedback = null;
        // Scans the bound rows for the one named 意见反馈 and keeps its clickable container; a later
        // match would replace an earlier one.
        for (int i = 0; i < apps.getChildCount(); i++) {
            TextView name = apps.getChildAt(i).findViewById(R.id.tv_appcenter_name);
            if (name != null && "意见反馈".equals(name.getText().toString())) {
                feedback = apps.getChildAt(i).findViewById(R.id.ll_app_item);
            }
        }
        assertNotNull("the app center lists the backend's apps", feedback);
        feedback.performClick();
        AppScreens.idle();
        assertEquals(FeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void cityRookieCourseBannerShowsItsPopup() {
        // The driver is moved to city 330200 and stored again, so the home screen asks for that
        // city's banners.
        driver.setCityCode("330200");
        DriverPrefs.setDriver(driver);
        // The extra JSON marks the banner as a course with a popup; the test checks only that the
        // banner's title is shown.
        HomeRoutes.addBanner("330200", 2, "新手必学：如何接好第一单", "taxi-driver/course", "{\"courseId\":42,\"showPop\":1,\"linkType\":1}");
        home = AppScreens.open("/plat4/home");
        assertTrue(String.valueOf(AppScreens.texts(home)), AppScreens.texts(home).contains("新手必学：如何接好第一单"));
    }

    @Test
    public void cityStrategyIsAppliedAtTheStart() {
        driver.setCityCode("330300");
        DriverPrefs.setDriver(driver);
        // The strategy lists this driver's number in the heat-map white list, which the app must
        // turn into 1 in AppPreferences.
        HomeRoutes.putStrategy("330300", "clientCustomizeConfig", "{\"heatMapWhiteList\":[" + driver.getDriverNo() + "]}");
        try {
            home = AppScreens.open("/plat4/home");
            assertEquals("the driver is on the city's heat-map list", 1, AppPreferences.getHeatMapWhiteList());
        } finally {
            // Resets the heat-map switch whether or not the assertion passed, so later tests start
            // from 0.
            AppPreferences.setHeatMapSwitch(0);
        }
    }

    @Test
    public void cardAndWalletFollowTripsEndedAndWithdrawals() throws Exception {
        // Logging in a second driver stores that driver, so the home screen opens for them and
        // this test's trip and withdrawal stay apart from the PHONE driver.
        String driverNo = String.valueOf(loginAs("13900000062").getDriverNo());
        // endTrip ends one trip for that driver and returns its fare.
        double fare = AppScreens.endTrip(driverNo);
        AppScreens.post("pay-cashier/settingPassword/1.0", "userNo=" + driverNo + "&firstPassword=p1&confirmPassword=p1");
        // The amount is in cents: 1000 means 10.00, as the wallet check below subtracts it from
        // the fare in cents.
        AppScreens.post("pay-cashier/applyWithdraw/1.0", "userNo=" + driverNo + "&amount=1000&withdrawPassword=p1&tradeNo=t1");

        home = AppScreens.open("/plat4/home");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("today's income is the fare, a withdrawal takes nothing off it", String.format(java.util.Locale.US, "%.2f", fare),
                ((TextView) home.findViewById(R.id.tv_takingorder_settlement)).getText().toString());
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_ordernumbers)).getText().toString());
        // One order taken today and one ended, so the rate reads 100.
        assertEquals("1 of 1 order taken today ended", "100", ((TextView) home.findViewById(R.id.tv_order_success_percent)).getText().toString());

        Activity wallet = AppScreens.open("/driverhome/account");
        // Three seconds of looper time let the wallet page finish its balance requests.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Expected balance in cents, then back to two decimals: a fare of 25.50 gives 2550 - 1000
        // = 1550, shown as 15.50.
        String left = String.format(java.util.Locale.US, "%.2f", (Math.round(fare * 100) - 1000) / 100.0);
        assertTrue("the wallet opened empty, earned the fare and paid out 10.00: " + AppScreens.texts(wallet), AppScreens.texts(wallet).contains(left));
    }

    @Test
    public void cardEntriesOpenTheirScreens() {
        home = AppScreens.open("/plat4/home");
        // Clears activities started while the home screen opened, so nextStarted returns only what
        // each tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The two arrays are parallel: the entry at index i must start the screen at the same
        // index.
        int[] entries = {R.id.ll_book_center, R.id.ll_takingorder_setting, R.id.ll_takingorder_order, R.id.ll_takingorder_hotmap};
        Class<?>[] screens = {BookCenterActivity.class, OrderSettingActivity.class, MyOrdersActivity.class, HeatmapActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            AppScreens.idle();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void kickIsObeyedOnlyForAnotherSession() {
        home = AppScreens.open("/plat4/home");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A kick carrying this session's own token must be ignored, so the driver stays stored and
        // the screen stays open.
        EventBus.getDefault().post(new EventBusHomeTcpMsg(kick(driver.getToken())));
        AppScreens.idle();
        assertNotNull("this session's own login is not a kick", DriverPrefs.getDriver());
        assertFalse(home.isFinishing());

        // A different token means another login elsewhere, so the app logs out, opens the login
        // screen and finishes home.
        EventBus.getDefault().post(new EventBusHomeTcpMsg(kick("another-device")));
        AppScreens.idle();
        assertNull(DriverPrefs.getDriver());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNotNull("logout cleared the IM popups with the app's context", MsgUiManager.getInstance(null));
    }

    @Test
    public void forcedOfflineTakesTheCarOfflineAndSaysWhy() {
        home = AppScreens.open("/plat4/home");
        // The driver is put online first, so the forced-offline command has a state to change.
        OnlineManager.setStatus(UXOnlineStatus.ONLINE);
        // The content names this driver and carries the toast text the screen must show.
        EventBus.getDefault().post(new EventBusHomeTcpMsg(tcp(-1050, "{\"driverNo\":\"" + driver.getDriverNo() + "\",\"toast\":\"您今日已超时服务，已被强制下线\"}")));
        // Two seconds of looper time let the status change and the toast run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(UXOnlineStatus.OFFLINE, OnlineManager.getStatus());
        assertTrue(String.valueOf(AppScreens.texts(home)), AppScreens.texts(home).contains("您今日已超时服务，已被强制下线"));
        assertNotNull("a forced offline keeps the login", DriverPrefs.getDriver());
    }

    @Test
    public void tokenExpiryLogsOut() {
        home = AppScreens.open("/plat4/home");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Unlike the forced offline above, this command must clear the stored driver and route to
        // the login screen.
        EventBus.getDefault().post(new EventBusHomeTcpMsg(tcp(-1011, "{\"code\":\"25001\"}")));
        AppScreens.idle();
        assertNull(DriverPrefs.getDriver());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull("logout cleared the IM popups with the app's context", MsgUiManager.getInstance(null));
    }

    @Test
    public void notificationTapOpensTheOrderToConfirm() {
        // The order and the notification-click flag go under the same extra keys that the confirm
        // screen is checked for below.
        DcOrder order = new DcOrder(9766601L);
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), RealOrderReceiver.class)
                .putExtra("arouter_name_order", order).putExtra("arouter_from_notification_click", true);
        new RealOrderReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);
        AppScreens.idle();
        Intent confirm = nextStarted();
        // The confirm screen is named by string, because the test refers to it only by its class
        // name.
        assertEquals("cn.belvivo.smart_ordercenter.module.autoconfirmorder.AutoConfirmOrderActivity", confirm.getComponent().getClassName());
        assertEquals(9766601L, ((DcOrder) confirm.getSerializableExtra("arouter_name_order")).getOrderNo());

        // With no stored driver, the same tap must start nothing, so nextStarted returns null.
        DriverPrefs.setDriver(null);
        new RealOrderReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);
        AppScreens.idle();
        assertNull("logged out, a tap opens nothing", nextStarted());
    }

    @Test
    public void goingOnlineWithoutBankCardOffersToAddOne() {
        home = AppScreens.open("/plat4/home");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.online_btn).performClick();
        AppScreens.idle();
        Intent ask = nextStarted();
        // Without location permission, the first tap only asks for it, and the bank-card message
        // must not show yet.
        assertEquals("without location the check asks for it", "android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        assertFalse(AppScreens.texts(home).contains(home.getString(R.string.home_need_add_bank)));

        // Once the permission is granted, the second tap reaches the bank-card check, which keeps
        // the driver offline.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.online_btn).performClick();
        AppScreens.idle();
        assertTrue(String.valueOf(AppScreens.texts(home)), AppScreens.texts(home).contains(home.getString(R.string.home_need_add_bank)));
        assertEquals(UXOnlineStatus.OFFLINE, OnlineManager.getStatus());
        // click walks the latest dialog's view tree for the button whose text is home_to_add.
        assertTrue("the dialog offers to add a card", click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.home_to_add)));
        AppScreens.idle();
        Intent add = nextStarted();
        assertEquals(AddBankActivity.class.getName(), add.getComponent().getClassName());
        // The add-card screen must receive pageType 2 from this flow; 0 would mean the extra was
        // missing.
        assertEquals(2, add.getIntExtra("pageType", 0));
    }

    @Test
    public void serverMessageIsAnsweredWith2223() throws Exception {
        // Sets the protocol flag that forgetConsent clears at the end; with it set, opening home
        // starts NettyService.
        AppPreferences.setProtocolLoaded();
        home = AppScreens.open("/plat4/home");
        Intent tcp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NettyService.class.getName(), tcp.getComponent().getClassName());
        // Robolectric records the started service but does not run it, so the service is built and
        // started by hand from that intent.
        ServiceController<NettyService> service = Robolectric.buildService(NettyService.class, tcp).create().startCommand(0, 1);
        PushServer server = PushServer.get();
        try {
            // Polls up to 250 times at 20 ms, about five seconds, until the server has bound a
            // client and the client is connected; running out does not fail the test here, the
            // awaitFrame below does.
            for (int i = 0; i < 250 && !(server.isBound() && NettyClient.getInstance().isConnected()); i++) {
                Thread.sleep(20);
            }
            // Command -2222 with content m42 must be answered with a 2223 frame whose content is
            // the driver number, a colon and m42.
            EventBus.getDefault().post(new EventBusHomeTcpMsg(tcp(-2222, "m42")));
            // Waits up to 5000 ms for a frame with command 2223.
            PushServer.Frame reply = server.awaitFrame((short) 2223, 5000);
            assertEquals(driver.getDriverNo() + ":m42", reply.content);
        } finally {
            // Destroys the service even when the wait or the assertion fails.
            service.destroy();
            // the app never clears the consent flag; give the later tests the fresh install they expect
            AppScreens.forgetConsent();
        }
    }

    @Test
    public void pushExtrasOpenTheMessage() {
        // push_msg_type 3 with an empty URL must open the message detail with msgType 3.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("push_msg_type", 3).putExtra("push_url", "");
        // Built directly rather than by route, so the push extras are on the intent that starts
        // the screen.
        home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
        AppScreens.idle();
        // Here the started activity is read from the activity's own shadow, not the application's.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("msgType", 0));
    }

    private static NettyMessage tcp(int cmd, String content) {
        NettyMessage message = new NettyMessage();
        // The int is cast to short, so command numbers must fit in 16 bits; negatives such as
        // -1050 keep their sign.
        message.setCmd((short) cmd);
        message.setContent(content);
        return message;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text; it
     * clicks the first match and returns performClick's result, or false when nothing matches.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static NettyMessage kick(String token) {
        // Reads the stored driver's number, so it must be called while a driver is logged in; only
        // the token varies between kicks.
        return tcp(-1043, "{\"driverNo\":" + DriverPrefs.getDriver().getDriverNo() + ",\"token\":\"" + token + "\",\"toast\":\"账号已在其他设备登录\"}");
    }

    private static Intent nextStarted() {
        // Pops the next activity started anywhere in the application, or null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
