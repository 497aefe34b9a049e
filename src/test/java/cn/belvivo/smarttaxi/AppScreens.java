package cn.belvivo.smarttaxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LocalPlaces;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.BackendServer;
import standin.server.HomeRoutes;
import standin.server.OrdersRoutes;

/** Test helpers: starts the local servers, runs screens as the app joins them and reads what they show. */
public final class AppScreens {
    private AppScreens() {
    }

    /** Starts every local server stand-in that is in the build. */
    public static void startServers() {
        BackendServer.start();
        for (String name : new String[] {"standin.push.PushServer", "standin.chat.ChatServer"}) {
            try {
                Class.forName(name).getMethod("start").invoke(null);
            } catch (ReflectiveOperationException ignored) {
                // that server is not in the build
            }
        }
    }

    /** Posts a form to the backend stand-in, as a client of the app's server would, and returns the answer's body. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Logs a phone in on the backend stand-in with the SMS code it issued; returns the uid. */
    public static String login(String phone) throws Exception {
        return session(phone).getString("uid");
    }

    private static com.alibaba.fastjson.JSONObject session(String phone) throws Exception {
        post("passport/getSmsCode/1.0", "accountValue=" + phone);
        String answer = post("passport/login/1.0", "accountValue=" + phone + "&authValue=" + HomeRoutes.smsCodeFor(phone));
        return JSON.parseObject(answer).getJSONObject("data");
    }

    /** Ends a trip of the driver at the backend stand-in as the trip screens do (grab, arrive, start and stop the bill), so the driver earns its fare; returns the fare (yuan). */
    public static double endTrip(String driverNo) throws Exception {
        String orderNo = String.valueOf(OrdersRoutes.addRealOrder(LocalPlaces.all().get(1), LocalPlaces.all().get(4)).get("orderNo"));
        post("dc/grabRealOrder/1.0", "orderNo=" + orderNo + "&uid=" + driverNo);
        for (String step : new String[] {"dc/arrive/1.0", "dc/startBill/1.0", "dc/stopBill/2.0"}) {
            post(step, "orderNo=" + orderNo);
        }
        return ((Number) OrdersRoutes.takenOrder(orderNo).get("totalFee")).doubleValue();
    }

    /** Takes back the privacy consent (the app never clears it, and its store outlives a test) for the fresh install later tests expect. */
    public static void forgetConsent() throws Exception {
        java.lang.reflect.Field store = cn.belvivo.smart_common.base.AppPreferences.class.getDeclaredField("store");
        store.setAccessible(true);
        ((android.content.SharedPreferences) store.get(null)).edit().remove("LOAD_PROTOCAL_STATUS").commit();
    }

    /** Logs a phone in on the login screen with the SMS code the backend sends it; returns the screen the login opens. */
    public static Activity smsLogin(Activity login, String phone) {
        ((EditText) login.findViewById(cn.belvivo.smart_home.R.id.login_et_phone)).setText(phone);
        login.findViewById(cn.belvivo.smart_home.R.id.login_iv_getcode).performClick();
        idle();
        ((EditText) login.findViewById(cn.belvivo.smart_home.R.id.login_et_code)).setText(HomeRoutes.smsCodeFor(phone));
        ((CheckBox) login.findViewById(cn.belvivo.smart_home.R.id.user_policy_check_box)).setChecked(true);
        login.findViewById(cn.belvivo.smart_home.R.id.login_iv_login).performClick();
        idle();
        return follow(login);
    }

    /**
     * Has the driver of this phone, logged in here with a location fix, grab a new real-time order
     * between two places of the local place data; returns the order's number.
     */
    public static String grabbedOrder(String phone, int from, int to) throws Exception {
        com.alibaba.fastjson.JSONObject session = session(phone);
        String driverNo = session.getString("uid");
        Driver driver = new Driver();
        driver.setDriverNo(Long.parseLong(driverNo));
        driver.setToken(session.getString("token"));
        driver.setCityCode(LocalPlaces.all().get(from).cityCode);
        DriverPrefs.setDriver(driver);
        AppPreferences.setLocationName(new LocationInfo(LocalPlaces.all().get(from).lat + 0.001, LocalPlaces.all().get(from).lng));
        String orderNo = String.valueOf(OrdersRoutes.addRealOrder(LocalPlaces.all().get(from), LocalPlaces.all().get(to)).get("orderNo"));
        post("dc/grabRealOrder/1.0", "orderNo=" + orderNo + "&uid=" + driverNo);
        return orderNo;
    }

    /** Opens an order's trip screen as OrderNavigator does, with the order the server gives; the caller destroys it. */
    public static ActivityController<? extends Activity> openTrip(String orderNo) throws Exception {
        String detail = JSON.parseObject(post("cabby-front/queryOrderDetail/1.0", "orderNo=" + orderNo + "&bizType=1")).getString("data");
        Router.buildPostcardFor("/vip/main").withSerializable("arouter_name_order", JSON.parseObject(detail, DcOrder.class))
                .navigation(RuntimeEnvironment.getApplication());
        return controllerFor(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The first text view under v showing exactly text, or null. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Launches the manifest's launcher activity. */
    public static Activity launch(Class<? extends Activity> launcher) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        idle();
        return controller.get();
    }

    /** Opens a route as the app does (the router starts its screen) and returns the screen started. */
    public static Activity open(String route) {
        Router.buildPostcardFor(route).navigation(RuntimeEnvironment.getApplication());
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Starts the activity that {@code from} asked for last, or returns null when it asked for none. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    private static Activity start(Intent next) {
        return controllerFor(next).get();
    }

    private static ActivityController<? extends Activity> controllerFor(Intent next) {
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes a screen and its fragments off the event bus, as their onDestroy does, so later tests' events reach only their own screens. */
    public static void leaveBus(Activity screen) {
        List<Object> parts = new ArrayList<>(((FragmentActivity) screen).getSupportFragmentManager().getFragments());
        parts.add(screen);
        for (Object part : parts) {
            if (EventBus.getDefault().isRegistered(part)) {
                EventBus.getDefault().unregister(part);
            }
        }
    }

    /** Runs what the main looper and the background threads have queued. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the main looper until the condition holds (work on other threads included), for at most 10 s; returns whether it holds. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    /** The visible texts of an activity's window, then those of the dialog on top of it, if any. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? text.getHint().toString() : "";
            if (!shown.trim().isEmpty()) {
                out.add(shown.trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
