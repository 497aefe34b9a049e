// Stand-in for the app's backend (home part: login, home, my pages, wallet, messages, orders,
// feedback, settings). Local only; keeps what calls write in static maps and answers from them.
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class HomeRoutes {

    private HomeRoutes() {
    }

    /** phone -> last SMS code issued for it */
    static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** phone -> driver record (created at the first successful code login) */
    static final Map<String, Map<String, Object>> DRIVERS = new ConcurrentHashMap<>();
    /** token -> phone */
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    /** driverNo -> wallet */
    static final Map<String, Wallet> WALLETS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_DRIVER_NO = new AtomicLong(100001);
    private static final Random RANDOM = new Random();

    static final class Wallet {
        double balance;
        String payPassword;
        final List<Map<String, Object>> bankCards = new ArrayList<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
    }

    public static void register() {
        // ---- login ----
        BackendServer.handle("passport/getSmsCode/1.0", r -> {
            String phone = r.param("accountValue");
            if (!isPhone(phone)) {
                return BackendServer.fail(10001, "手机号格式有误");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            SMS_CODES.put(phone, code);
            Map<String, Object> data = new HashMap<>();
            data.put("accountValue", phone);
            return BackendServer.ok(data);
        });
        BackendServer.handle("passport/login/1.0", r -> {
            String phone = r.param("accountValue");
            String code = r.param("authValue");
            String issued = phone == null ? null : SMS_CODES.get(phone);
            if (issued == null || !issued.equals(code)) {
                return BackendServer.fail(10002, "验证码错误");
            }
            SMS_CODES.remove(phone);
            Map<String, Object> driver = driverFor(phone);
            String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime());
            SESSIONS.put(token, phone);
            Map<String, Object> data = new HashMap<>();
            data.put("token", token);
            data.put("uid", String.valueOf(driver.get("driverNo")));
            return BackendServer.ok(data);
        });
        BackendServer.handle("cabby-manage/appLogin/2.0", r -> {
            String phone = r.param("phone");
            Map<String, Object> driver = phone == null ? null : DRIVERS.get(phone);
            if (driver == null) {
                return BackendServer.fail(20002, "该手机号未注册");
            }
            if (r.param("pushId") != null) {
                driver.put("pushId", r.param("pushId"));
            }
            return BackendServer.ok(driver);
        });
        BackendServer.handle("passport/logout/1.0", r -> {
            String token = r.header("token");
            if (token != null) {
                SESSIONS.remove(token);
            }
            return BackendServer.ok(null);
        });
        BackendServer.handle("cabby-manage/appLogout/2.0", r -> BackendServer.ok(null));
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static Map<String, Object> driverFor(String phone) {
        return DRIVERS.computeIfAbsent(phone, p -> {
            Map<String, Object> d = new LinkedHashMap<>();
            long no = NEXT_DRIVER_NO.getAndIncrement();
            d.put("driverNo", no);
            d.put("phone", p);
            d.put("name", "司机" + p.substring(p.length() - 4));
            d.put("entryStatus", 110);
            d.put("cityCode", "330100");
            d.put("cityName", "杭州市");
            d.put("carNumber", "浙A" + String.valueOf(no).substring(1));
            return d;
        });
    }

    static Wallet wallet(String driverNo) {
        return WALLETS.computeIfAbsent(driverNo == null ? "" : driverNo, k -> new Wallet());
    }
}
