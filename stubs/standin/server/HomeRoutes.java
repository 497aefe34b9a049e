// Stand-in for the app's backend, home part (login, home card, my pages, wallet, messages,
// feedback, phone change, app center and its fuel page). Local only: keeps what calls write in static maps and answers from them.
package standin.server;

import com.amap.api.services.core.LocalPlaces;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class HomeRoutes {

    private HomeRoutes() {
    }

    /** Wrong withdrawal passwords allowed before the account is locked for withdrawals. */
    static final int MAX_PASSWORD_ERRORS = 5;

    /** phone -> last SMS login code issued for it (4 digits, as the login page takes) */
    static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    /** phone -> last verify code of the phone-change / pay flows (6 digits) */
    static final Map<String, String> VERIFY_CODES = new ConcurrentHashMap<>();
    /** tokens of passed identity checks, each good for one password reset */
    static final java.util.Set<String> VERIFY_TOKENS = ConcurrentHashMap.newKeySet();
    /** phone -> driver record (created at the first successful code login) */
    static final Map<String, Map<String, Object>> DRIVERS = new ConcurrentHashMap<>();
    /** token -> phone */
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    /** driverNo -> wallet */
    static final Map<String, Wallet> WALLETS = new ConcurrentHashMap<>();
    /** driverNo -> messages, newest first */
    static final Map<String, List<Map<String, Object>>> MESSAGES = new ConcurrentHashMap<>();
    /** driverNo -> feedback records, newest first */
    static final Map<String, List<Map<String, Object>>> FEEDBACKS = new ConcurrentHashMap<>();
    /** driverNo -> orders of the driver (OrderSimpleInfoDTO shape), newest first */
    static final Map<String, List<Map<String, Object>>> ORDERS = new ConcurrentHashMap<>();
    /** phone of the driver who logged in last (requests that carry no driver id are theirs) */
    static volatile String lastLoginPhone;
    /** cityCode -> demand cells of the heat map ({h3No / hexagon, count}) */
    static final Map<String, List<Map<String, Object>>> HOT_CELLS = new ConcurrentHashMap<>();
    /** map city code -> empty cars ({latitude, longitude, direction}) */
    static final Map<String, List<Map<String, Object>>> NEARBY_CARS = new ConcurrentHashMap<>();
    /** driverNo -> order settings: order type -> open (1) or closed (0) */
    static final Map<String, Map<Integer, Integer>> ORDER_SETTINGS = new ConcurrentHashMap<>();
    /** driverNo -> help calls the driver sent ({orderNo, address, lat, lng, time}) */
    static final Map<String, List<Map<String, Object>>> HELP_CALLS = new ConcurrentHashMap<>();
    /** cityCode -> app config of that city */
    static final Map<String, Map<String, Object>> CITY_CONFIG = new ConcurrentHashMap<>();
    /** cityCode -> home banners ({bannerType, bannerDesc, imageUrl, jumpUrl, extMap}) */
    static final Map<String, List<Map<String, Object>>> BANNERS = new ConcurrentHashMap<>();
    /** cityCode -> switches the app applies at its start (logComponentSwitch, clientCustomizeConfig...) */
    static final Map<String, Map<String, Object>> STRATEGIES = new ConcurrentHashMap<>();

    private static final AtomicLong NEXT_DRIVER_NO = new AtomicLong(100001);
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private static final Random RANDOM = new Random();

    /** Banks the bank picker lists: name and the card-number prefixes (BIN) that belong to it. */
    static final String[][] BANKS = {
            {"中国工商银行", "622202", "621226"},
            {"中国建设银行", "621700", "436742"},
            {"中国农业银行", "622848", "103"},
            {"中国银行", "621661", "456351"},
            {"交通银行", "622260", "601428"},
            {"招商银行", "622588", "621483"},
            {"中国邮政储蓄银行", "621799", "622188"},
            {"浦发银行", "622521", "621792"},
    };

    /** App-center entries: id, name, route or H5 path the tap opens (%s: the fuel page's address, encoded). */
    static final String[][] APPS = {
            {"1", "系统检测", "/appCenter/systemExam"},
            {"2", "意见反馈", "/appCenter/feedback"},
            {"3", "生活服务", "/appCenter/lifeService"},
            {"4", "热力图", "/driverhome/hotmap"},
            {"5", "加油", "/appCenter/tuanyou?tuanyouUrl=%s"},
    };
    /** driverNo -> ids of app-center entries the driver has opened since they were updated */
    static final Map<String, List<String>> APPS_READ = new ConcurrentHashMap<>();

    /** Feedback targets and their tags. */
    static final String[][] FEEDBACK_TARGETS = {
            {"平台", "派单问题", "计价问题", "功能建议"},
            {"乘客", "乘客爽约", "乘客态度", "乘客遗留物品"},
            {"车辆", "车辆故障", "充电问题"},
    };

    public static final class Wallet {
        /** withdrawable income (fen): the fares of the trips the driver ended, less the withdrawals */
        long withdrawAmount;
        long frozenAmount;
        long transitAmount;
        long cashBalance;
        long giftBalance;
        String payPasswordMd5;
        int passwordErrors;
        Map<String, Object> bankCard;
        final List<Map<String, Object>> withdrawals = new CopyOnWriteArrayList<>();

        long totalIncome() {
            return withdrawAmount + frozenAmount + transitAmount;
        }
    }

    public static void register() {
        registerLogin();
        registerHome();
        registerMessages();
        registerWallet();
        registerFeedback();
        registerPhone();
        registerAppCenter();
        registerOrders();
        registerHeatMap();
        registerSettings();
        registerMissionsAndWayOrder();
    }

    // ---------------------------------------------------------------- login

    static void registerLogin() {
        BackendServer.handle("passport/getSmsCode/1.0", r -> {
            String phone = r.param("accountValue");
            if (!isPhone(phone)) {
                return BackendServer.fail(10001, "手机号格式有误");
            }
            String code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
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
            lastLoginPhone = phone;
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

    // ---------------------------------------------------------------- home, my pages

    static void registerHome() {
        BackendServer.handle("cabby-manage/queryDriverPersonalInfo/1.0", r -> {
            Map<String, Object> driver = driverByNo(r.param("driverNo"));
            return driver == null ? BackendServer.fail(20003, "司机不存在") : BackendServer.ok(driver);
        });
        BackendServer.handle("cabby-manage/queryAppConfig/1.0", r -> BackendServer.ok(cityConfig(r.param("cityCode"))));
        BackendServer.handle("statistics/queryDriverDayKpi/1.0", r -> {
            Map<String, Object> driver = driverByNo(r.param("uid"));
            if (driver == null) {
                return BackendServer.fail(20003, "司机不存在");
            }
            return BackendServer.ok(dayKpi(r.param("uid")));
        });
        BackendServer.handle("cabby-front/queryHomeInfo/1.0", r -> {
            Map<String, Object> data = new HashMap<>();
            data.put("bankInfoComplete", wallet(r.param("uid")).bankCard != null);
            return BackendServer.ok(data);
        });
        BackendServer.handle("cabby-front/queryWorkStatus/1.0", r -> {
            Map<String, Object> data = new HashMap<>();
            data.put("needDialog", 0);
            return BackendServer.ok(data);
        });
        // where the driver is and the orders the driver still serves ({orders: [{detail: order}]})
        BackendServer.handle("cabby-front/queryLocationInfo/1.0", r -> {
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Map<String, Object> o : ordersOf(driverNoOf(r))) {
                if (!isDone(o)) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("detail", o);
                    orders.add(entry);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("cityCode", r.param("cityCode"));
            data.put("orders", orders);
            return BackendServer.ok(data);
        });
        // the device a driver leaves from (sent before logout)
        BackendServer.handle("cabby-manage/uploadDeviceInfo/1.0", r -> {
            Map<String, Object> driver = driverByNo(r.param("userId"));
            if (driver != null) {
                driver.put("deviceId", r.param("deviceId"));
            }
            return BackendServer.ok("success");
        });
        BackendServer.handle("cabby-front/showShift/1.0", r -> {
            Map<String, Object> data = new HashMap<>();
            data.put("showShift", 0);
            return BackendServer.ok(data);
        });
    }

    /**
     * A driver's figures of today: income and order count from the orders ended today (their fares),
     * the completion rate against the orders taken today, and hours on duty today, those in the rush
     * hours (7-9, 17-19) apart. No passenger rates the driver here, so there is no service score.
     */
    static Map<String, Object> dayKpi(String driverNo) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long dayStart = day.getTimeInMillis();
        long todayFen = 0;
        long allFen = 0;
        int ended = 0;
        int taken = 0;
        for (Map<String, Object> o : ordersOf(driverNo)) {
            long fen = Math.round(OrdersRoutes.dbl(o.get("totalFee")) * 100);
            if (o.get("endBillTime") != null) {
                allFen += fen;
                if (longOf(o.get("endBillTime")) >= dayStart) {
                    todayFen += fen;
                    ended++;
                }
            }
            if (longOf(o.get("robTime")) >= dayStart) {
                taken++;
            }
        }
        // the last time on duty, cut to today
        Map<String, Object> duty = OrdersRoutes.dutyOf(driverNo);
        long on = duty == null ? 0 : Math.max(dayStart, longOf(duty.get("onlineTime")));
        long off = duty == null ? 0 : Boolean.TRUE.equals(duty.get("online")) ? System.currentTimeMillis() : longOf(duty.get("offlineTime"));
        long peak = 0;
        for (int hour : new int[]{7, 17}) {
            peak += Math.max(0, Math.min(off, dayStart + (hour + 2) * 3600000L) - Math.max(on, dayStart + hour * 3600000L));
        }
        Map<String, Object> kpi = new LinkedHashMap<>();
        kpi.put("orderServeNum", String.valueOf(ended));
        kpi.put("onlineTime", String.format(Locale.US, "%.1f", Math.max(0, off - on) / 3600000.0));
        kpi.put("onlinePeakTime", String.format(Locale.US, "%.1f", peak / 3600000.0));
        kpi.put("realOrderRate", String.valueOf(taken == 0 ? 0 : Math.min(100, ended * 100 / taken)));
        kpi.put("waterSum", yuan(allFen));
        kpi.put("runWater", yuan(todayFen));
        return kpi;
    }

    static Map<String, Object> cityConfig(String cityCode) {
        return CITY_CONFIG.computeIfAbsent(cityCode == null ? "" : cityCode, c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("yawSDKSwitch", 1);
            m.put("imOpen", 1);
            m.put("imDialogShowTime", 30);
            m.put("showFirstAide", 1);
            m.put("timeInterval", 5);
            m.put("serveScoreSwitch", 1);
            m.put("navigationSwitch", 1);
            m.put("immersiveNavigationSwitch", 0);
            m.put("updateLocationSwitch", 1);
            m.put("stopBookOrderDispatchSpeed", 0);
            m.put("countdownTime", 15);
            m.put("suspendOrderSwitch", 0);
            m.put("noEnterAfterGrab", 0);
            m.put("disappearTime", 30);
            m.put("maxGrabOrderNumber", 3);
            return m;
        });
    }

    // ---------------------------------------------------------------- messages

    /** Adds a message to a driver's message center (what a push would bring); returns its id. */
    public static String addMessage(String driverNo, int msgType, String title, String content, String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        String id = String.valueOf(NEXT_ID.getAndIncrement());
        m.put("id", id);
        m.put("textId", id);
        m.put("msgType", msgType);
        m.put("title", title);
        m.put("content", content);
        m.put("url", url);
        m.put("beginDate", System.currentTimeMillis());
        m.put("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        m.put("readState", 0);
        m.put("topType", 0);
        messages(driverNo).add(0, m);
        return id;
    }

    static List<Map<String, Object>> messages(String driverNo) {
        return MESSAGES.computeIfAbsent(driverNo == null ? "" : driverNo, k -> new CopyOnWriteArrayList<>());
    }

    static void registerMessages() {
        BackendServer.handle("cabby-front/orderCenterTakeCar/1.0", r -> {
            List<Map<String, Object>> list = messages(r.param("uid"));
            boolean allRead = true;
            for (Map<String, Object> m : list) {
                if (Integer.valueOf(0).equals(m.get("readState"))) {
                    allRead = false;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isAllRead", allRead ? "1" : "0");
            data.put("driverMessageDTOs", new ArrayList<>(list));
            return BackendServer.ok(data);
        });
        BackendServer.handle("cabby-front/messageCenterTakeCar/1.0", r -> {
            // one row per message type: its newest message and whether any is unread
            Map<Integer, Map<String, Object>> byType = new LinkedHashMap<>();
            for (Map<String, Object> m : messages(r.param("uid"))) {
                Integer type = (Integer) m.get("msgType");
                Map<String, Object> row = byType.get(type);
                if (row == null) {
                    row = new LinkedHashMap<>();
                    row.put("id", m.get("id"));
                    row.put("textId", m.get("textId"));
                    row.put("msgType", type);
                    row.put("typeTitle", m.get("title"));
                    row.put("content", m.get("content"));
                    row.put("readState", 1);
                    row.put("imCount", 0);
                    byType.put(type, row);
                }
                if (Integer.valueOf(0).equals(m.get("readState"))) {
                    row.put("readState", 0);
                }
            }
            return BackendServer.ok(new ArrayList<>(byType.values()));
        });
        BackendServer.handle("cabby-front/getMessageListTakeCar/1.0", r -> {
            int type = intParam(r, "msgType", 0);
            int page = Math.max(1, intParam(r, "page", 1));
            int size = Math.max(1, intParam(r, "pageSize", 20));
            List<Map<String, Object>> ofType = new ArrayList<>();
            for (Map<String, Object> m : messages(r.param("uid"))) {
                if (Integer.valueOf(type).equals(m.get("msgType"))) {
                    Map<String, Object> row = new LinkedHashMap<>(m);
                    row.put("msgTye", type);
                    ofType.add(row);
                }
            }
            int from = Math.min(ofType.size(), (page - 1) * size);
            int to = Math.min(ofType.size(), from + size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("driverMessageTypeListDTOs", ofType.subList(from, to));
            data.put("isNextPage", to < ofType.size() ? 1 : 0);
            return BackendServer.ok(data);
        });
        BackendServer.handle("cabby-front/markAsReadByMsgTextIdTakeCar/1.0",
                r -> markRead(r.param("uid"), splitIds(r.param("msgTextId"))));
        BackendServer.handle("cabby-front/readMessageTypeV2TakeCar/1.0",
                r -> markRead(r.param("uid"), splitIds(r.param("msgIds"))));
        BackendServer.handle("cabby-front/delMessageV2TakeCar/1.0", r -> {
            String id = r.param("msgId");
            for (List<Map<String, Object>> list : MESSAGES.values()) {
                list.removeIf(m -> String.valueOf(m.get("id")).equals(id));
            }
            return BackendServer.ok(null);
        });
    }

    static Object markRead(String driverNo, List<String> ids) {
        for (Map<String, Object> m : messages(driverNo)) {
            if (ids.contains(String.valueOf(m.get("textId"))) || ids.contains(String.valueOf(m.get("id")))) {
                m.put("readState", 1);
            }
        }
        return BackendServer.ok(null);
    }

    static List<String> splitIds(String ids) {
        List<String> out = new ArrayList<>();
        if (ids != null) {
            for (String s : ids.split("[,\\[\\]\" ]+")) {
                if (!s.isEmpty()) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- wallet

    static void registerWallet() {
        BackendServer.handle("pay-cashier/queryPayAndIncomeAccount/1.0", r -> {
            Wallet w = wallet(r.param("userNo"));
            Map<String, Object> income = new LinkedHashMap<>();
            income.put("totalIncome", w.totalIncome());
            income.put("withdrawAmount", w.withdrawAmount);
            income.put("frozenAmount", w.frozenAmount);
            income.put("transitAmount", w.transitAmount);
            List<Map<String, Object>> models = new ArrayList<>();
            models.add(accountModel("现金账户", 2, w.cashBalance));
            models.add(accountModel("赠送账户", 3, w.giftBalance));
            Map<String, Object> balance = new LinkedHashMap<>();
            balance.put("userNo", r.param("userNo"));
            balance.put("userType", "2");
            balance.put("status", 1);
            balance.put("totalBalance", w.cashBalance + w.giftBalance);
            balance.put("accountModelList", models);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("incomeAccountDTO", income);
            data.put("balanceAccountDTO", balance);
            data.put("withdrawConfigDTO", withdrawConfig(w));
            data.put("copywritingMap", new HashMap<String, String>());
            return BackendServer.ok(data);
        });
        BackendServer.handle("pay-cashier/withdrawCheck/1.0", r -> {
            Wallet w = wallet(r.param("userNo"));
            if (w.passwordErrors >= MAX_PASSWORD_ERRORS) {
                return BackendServer.fail(108034, "提现密码错误次数过多，请重置密码后再试");
            }
            if (w.withdrawAmount <= 0) {
                return BackendServer.fail(108016, "暂无可提现金额");
            }
            return BackendServer.ok(withdrawConfig(w));
        });
        BackendServer.handle("cabby-manage/queryWithdrawInfo/1.0", r -> {
            Wallet w = wallet(r.param("uid"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isConfigPassword", w.payPasswordMd5 != null ? 1 : 0);
            data.put("allowWithdrawAmount", w.withdrawAmount);
            data.put("canWithdraw", w.withdrawAmount > 0 ? 1 : 0);
            data.put("canNotWithdrawReason", w.withdrawAmount > 0 ? null : "暂无可提现金额");
            data.put("maxAmountOneTime", w.withdrawAmount);
            data.put("maxTimes", 99);
            data.put("usedTimes", w.withdrawals.size());
            data.put("periodType", 1);
            data.put("periodDesc", "每日");
            if (w.bankCard != null) {
                data.put("bankCardNo", w.bankCard.get("bankCardNo"));
                data.put("openingBank", w.bankCard.get("openingBank"));
                data.put("bankBranch", w.bankCard.get("bankBranch"));
                data.put("openingName", w.bankCard.get("openingName"));
            }
            return BackendServer.ok(data);
        });
        BackendServer.handle("pay-cashier/matchBankBin/1.0", r -> {
            String cardNo = r.param("bankCardNo");
            String bank = bankOfCard(cardNo);
            if (bank == null) {
                return BackendServer.fail(108040, "未识别的银行卡号，请手动选择开户行");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bankName", bank);
            data.put("bankNo", cardNo);
            return BackendServer.ok(data);
        });
        BackendServer.handle("pay-cashier/queryBankList/1.0", r -> {
            String keyword = r.param("bankName");
            int page = Math.max(1, intParam(r, "pageNum", 1));
            int size = Math.max(1, intParam(r, "pageSize", 50));
            List<Map<String, Object>> all = new ArrayList<>();
            for (String[] bank : BANKS) {
                if (keyword == null || keyword.isEmpty() || bank[0].contains(keyword)) {
                    Map<String, Object> b = new LinkedHashMap<>();
                    b.put("bankName", bank[0]);
                    all.add(b);
                }
            }
            int from = Math.min(all.size(), (page - 1) * size);
            int to = Math.min(all.size(), from + size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", all.subList(from, to));
            data.put("haseNext", to < all.size());
            return BackendServer.ok(data);
        });
        BackendServer.handle("cabby-manage/saveWithdrawInfo/1.0", r -> {
            String cardNo = r.param("bankCardNo");
            if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
                return BackendServer.fail(108041, "银行卡号有误");
            }
            if (r.param("openingBank") == null || r.param("openingBank").isEmpty()) {
                return BackendServer.fail(108042, "请选择开户银行");
            }
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("bankCardNo", cardNo);
            card.put("openingBank", r.param("openingBank"));
            card.put("bankBranch", r.param("bankBranch"));
            card.put("openingName", r.param("openingName"));
            wallet(r.param("driverNo")).bankCard = card;
            return BackendServer.ok(cardNo);
        });
        BackendServer.handle("pay-cashier/settingPassword/1.0", r -> {
            Wallet w = wallet(r.param("userNo"));
            String first = r.param("firstPassword");
            String confirm = r.param("confirmPassword");
            if (first == null || !first.equals(confirm)) {
                return BackendServer.fail(108050, "两次输入的密码不一致");
            }
            // changing a password already set needs the token of a passed identity check
            String token = r.param("verifyToken");
            if (w.payPasswordMd5 != null && (token == null || !VERIFY_TOKENS.remove(token))) {
                return BackendServer.fail(108051, "请先验证身份");
            }
            w.payPasswordMd5 = first;
            w.passwordErrors = 0;
            return BackendServer.ok("success");
        });
        BackendServer.handle("pay-cashier/sendVerifyCode/1.0", r -> {
            String phone = r.param("phoneNo");
            if (!isPhone(phone)) {
                return BackendServer.fail(10001, "手机号格式有误");
            }
            VERIFY_CODES.put(phone, sixDigits());
            return BackendServer.ok("success");
        });
        BackendServer.handle("pay-cashier/verifyIdentify/1.0", r -> {
            Map<String, Object> driver = driverByNo(r.param("userNo"));
            String phone = driver == null ? null : (String) driver.get("phone");
            String issued = phone == null ? null : VERIFY_CODES.get(phone);
            if (issued == null || !issued.equals(r.param("verifyCode"))) {
                return BackendServer.fail(10002, "验证码错误");
            }
            VERIFY_CODES.remove(phone);
            String token = Long.toHexString(RANDOM.nextLong());
            VERIFY_TOKENS.add(token);
            Map<String, Object> data = new HashMap<>();
            data.put("verifyToken", token);
            return BackendServer.ok(data);
        });
        BackendServer.handle("pay-cashier/applyWithdraw/1.0", r -> {
            Wallet w = wallet(r.param("userNo"));
            long amount = longParam(r, "amount", -1);
            if (w.payPasswordMd5 == null) {
                return BackendServer.fail(108034, "请先设置提现密码");
            }
            if (w.passwordErrors >= MAX_PASSWORD_ERRORS) {
                return BackendServer.fail(108021, "提现密码错误次数过多，请重置密码");
            }
            if (!w.payPasswordMd5.equalsIgnoreCase(r.param("withdrawPassword"))) {
                w.passwordErrors++;
                if (w.passwordErrors >= MAX_PASSWORD_ERRORS) {
                    return BackendServer.fail(108021, "提现密码错误次数过多，请重置密码");
                }
                return BackendServer.fail(108023, "提现密码错误，还可尝试" + (MAX_PASSWORD_ERRORS - w.passwordErrors) + "次");
            }
            w.passwordErrors = 0;
            if (amount <= 0 || amount > w.withdrawAmount) {
                return BackendServer.fail(108016, "可提现金额不足");
            }
            w.withdrawAmount -= amount;
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("tradeNo", r.param("tradeNo"));
            record.put("amount", amount);
            record.put("channelAccountNo", r.param("channelAccountNo"));
            record.put("time", System.currentTimeMillis());
            w.withdrawals.add(record);
            return BackendServer.ok(r.param("tradeNo"));
        });
    }

    static Map<String, Object> accountModel(String name, int type, long amount) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accountName", name);
        m.put("accountTypeInt", type);
        m.put("realAmount", amount);
        m.put("frozenAmount", 0);
        return m;
    }

    static Map<String, Object> withdrawConfig(Wallet w) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isConfigPassword", w.payPasswordMd5 != null);
        m.put("canWithdraw", w.withdrawAmount > 0 ? 1 : 0);
        m.put("canNotWithdrawReason", w.withdrawAmount > 0 ? null : "暂无可提现金额");
        m.put("maxAmountOneTime", w.withdrawAmount);
        m.put("maxTimes", 99);
        m.put("usedTimes", w.withdrawals.size());
        m.put("periodType", 1);
        return m;
    }

    static String bankOfCard(String cardNo) {
        if (cardNo == null) {
            return null;
        }
        for (String[] bank : BANKS) {
            for (int i = 1; i < bank.length; i++) {
                if (cardNo.startsWith(bank[i])) {
                    return bank[0];
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- feedback

    static void registerFeedback() {
        BackendServer.handle("cabby-manage/driverFeedbackTag/1.0", r -> {
            List<Map<String, Object>> targets = new ArrayList<>();
            for (int i = 0; i < FEEDBACK_TARGETS.length; i++) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("feedbackTarget", FEEDBACK_TARGETS[i][0]);
                t.put("feedbackTag", Arrays.asList(FEEDBACK_TARGETS[i]).subList(1, FEEDBACK_TARGETS[i].length));
                t.put("sequence", i + 1);
                targets.add(t);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("feedbackTittle", "您的反馈我们会尽快处理");
            data.put("feedbackTargetTag", targets);
            return BackendServer.ok(data);
        });
        BackendServer.handle("cabby-manage/checkFeedbackSubmit/1.0", r -> BackendServer.ok("ok"));
        BackendServer.handle("3/upload", r -> {
            // names of the stored files, under the part names the app sent
            Map<String, Object> names = new LinkedHashMap<>();
            for (String part : new String[]{"photo1", "photo2", "photo3"}) {
                if (r.body() != null && r.body().contains("name=\"" + part + "\"")) {
                    names.put(part, "feedback/" + NEXT_ID.getAndIncrement() + ".jpg");
                }
            }
            return BackendServer.ok(BackendServer.toJson(names));
        });
        BackendServer.handle("cabby-manage/saveDriverFeedback/1.0", r -> {
            String content = r.param("contentFeedback");
            if (content == null || content.trim().isEmpty()) {
                return BackendServer.fail(700002, "请填写反馈内容");
            }
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("id", String.valueOf(NEXT_ID.getAndIncrement()));
            rec.put("driverNo", r.param("driverNo"));
            rec.put("feedbackTarget", r.param("feedbackTarget"));
            rec.put("contentFeedback", content);
            rec.put("feedbackTag", splitIds(r.param("feedbackTag")));
            rec.put("pictures", splitIds(r.param("pictures")));
            rec.put("feedbackStatus", 1);
            rec.put("feedbackTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            FEEDBACKS.computeIfAbsent(String.valueOf(r.param("driverNo")), k -> new CopyOnWriteArrayList<>()).add(0, rec);
            return BackendServer.ok(new HashMap<String, Object>(rec));
        });
        BackendServer.handle("bss-ins/feedbackRecordList/1.0", r -> {
            List<Map<String, Object>> all = FEEDBACKS.getOrDefault(String.valueOf(r.param("uid")), new ArrayList<Map<String, Object>>());
            int page = Math.max(1, intParam(r, "pageNum", 1));
            int size = Math.max(1, intParam(r, "pageSize", 10));
            int from = Math.min(all.size(), (page - 1) * size);
            int to = Math.min(all.size(), from + size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", new ArrayList<>(all.subList(from, to)));
            data.put("pageNum", page);
            data.put("pageSize", size);
            data.put("isHasNextPage", to < all.size());
            return BackendServer.ok(data);
        });
        BackendServer.handle("bss-ins/feedbackDetailContent/1.0", r -> {
            Map<String, Object> rec = feedbackById(r.param("id"));
            return rec == null ? BackendServer.fail(700003, "反馈记录不存在") : BackendServer.ok(rec);
        });
        BackendServer.handle("bss-ins/saveFeedbackEvaluate/1.0", r -> {
            Map<String, Object> rec = feedbackById(r.param("id"));
            if (rec == null) {
                return BackendServer.fail(700003, "反馈记录不存在");
            }
            rec.put("driverEvaluate", r.param("driverEvaluate"));
            return BackendServer.ok(new HashMap<String, Object>());
        });
    }

    static Map<String, Object> feedbackById(String id) {
        for (List<Map<String, Object>> list : FEEDBACKS.values()) {
            for (Map<String, Object> rec : list) {
                if (String.valueOf(rec.get("id")).equals(id)) {
                    return rec;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- phone change

    static void registerPhone() {
        BackendServer.handle("cabby-manage/alterPhoneCheck/1.0", r -> {
            String newPhone = r.param("newPhone");
            if (newPhone != null && !isPhone(newPhone)) {
                return BackendServer.fail(10001, "手机号格式有误");
            }
            if (newPhone != null && DRIVERS.containsKey(newPhone)) {
                return BackendServer.fail(800014, "该手机号已被其他司机使用");
            }
            return BackendServer.ok(new HashMap<String, Object>());
        });
        BackendServer.handle("cabby-manage/sendVerifyCode/1.0", r -> {
            String phone = r.param("phone");
            if (!isPhone(phone)) {
                return BackendServer.fail(10001, "手机号格式有误");
            }
            VERIFY_CODES.put(phone, sixDigits());
            return BackendServer.ok(new HashMap<String, Object>());
        });
        BackendServer.handle("cabby-manage/alterPhone/1.0", r -> {
            String newPhone = r.param("newPhone");
            String issued = newPhone == null ? null : VERIFY_CODES.get(newPhone);
            if (issued == null || !issued.equals(r.param("verifyCode"))) {
                return BackendServer.fail(10002, "验证码错误");
            }
            Map<String, Object> driver = driverByNo(r.param("driverNo"));
            if (driver == null) {
                return BackendServer.fail(20003, "司机不存在");
            }
            VERIFY_CODES.remove(newPhone);
            DRIVERS.remove(String.valueOf(driver.get("phone")));
            driver.put("phone", newPhone);
            DRIVERS.put(newPhone, driver);
            return BackendServer.ok(new HashMap<String, Object>());
        });
    }

    // ---------------------------------------------------------------- app center, banners, missions

    static void registerAppCenter() {
        BackendServer.handle("cabby-manage/applicationCenter/1.0", r -> {
            List<String> read = APPS_READ.getOrDefault(String.valueOf(r.param("uid")), new ArrayList<String>());
            List<Map<String, Object>> apps = new ArrayList<>();
            for (String[] app : APPS) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("id", Integer.parseInt(app[0]));
                a.put("name", app[1]);
                a.put("url", String.format(app[2], URLEncoder.encode(BackendServer.baseUrl() + "fuel/index.html", "UTF-8")));
                a.put("icon3Url", "");
                a.put("flag3Url", "");
                a.put("update", !read.contains(app[0]));
                apps.add(a);
            }
            return BackendServer.ok(apps);
        });
        BackendServer.handle("cabby-manage/readApplicationMsg/1.0", r -> {
            List<String> read = APPS_READ.computeIfAbsent(String.valueOf(r.param("uid")), k -> new CopyOnWriteArrayList<>());
            if (!read.contains(r.param("appId"))) {
                read.add(r.param("appId"));
            }
            return BackendServer.ok(new HashMap<String, Object>());
        });
        BackendServer.handle("cabby-front/queryBannerList/1.0", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("banners", new ArrayList<>(BANNERS.getOrDefault(String.valueOf(r.param("cityCode")), new ArrayList<>())));
            return BackendServer.ok(data);
        });
        BackendServer.handle("cabby-front/queryStrategy/1.0",
                r -> BackendServer.ok(new HashMap<>(STRATEGIES.getOrDefault(String.valueOf(r.param("cityCode")), new HashMap<>()))));
        // reward missions of the driver's city whose fence comes near the point sent (the map centre)
        BackendServer.handle("cabby-manage/sprintRewardFence/1.0", r -> {
            Object city = cityOfDriver(driverNoOf(r));
            double lat = Double.parseDouble(r.param("lat"));
            double lng = Double.parseDouble(r.param("lng"));
            List<Object> fences = new ArrayList<>();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : MISSIONS.entrySet()) {
                Map<String, Object> m = e.getValue();
                if (m.get("cityCode").equals(city) && fenceNear(m, lat, lng)) {
                    fences.addAll((List<?>) m.get("rewardFence"));
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("activityId", Long.parseLong(e.getKey()));
                    for (String k : new String[]{"rewardName", "type", "rewardStatus", "startTime", "endTime"}) {
                        row.put(k, m.get(k));
                    }
                    rows.add(row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rewardFence", fences);
            data.put("rewardList", rows);
            return BackendServer.ok(data);
        });
        // the fuel page the app-center entry opens: the local gas stations, each navigated to through the page's czb bridge
        BackendServer.handle("fuel/index.html", r -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>加油</title></head><body>");
            for (LocalPlaces.Place p : LocalPlaces.all()) {
                if (p.typeCode.startsWith("0101")) {
                    html.append(String.format(Locale.US, "<p><a href=\"javascript:czb.startNavigate('%s','','%f','%f')\">%s</a> %s</p>",
                            p.id, p.lat, p.lng, p.name, p.address));
                }
            }
            return new BackendServer.Raw(200, "text/html;charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Puts a home banner for a city: type 2 is a rookie course (extMap: its course as JSON), other types are ads. */
    public static void addBanner(String cityCode, int bannerType, String desc, String jumpUrl, String extMap) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("bannerType", bannerType);
        b.put("bannerDesc", desc);
        b.put("imageUrl", "");
        b.put("jumpUrl", jumpUrl);
        b.put("extMap", extMap);
        BANNERS.computeIfAbsent(cityCode, k -> new CopyOnWriteArrayList<>()).add(b);
    }

    /** Sets (or, with null, removes) a switch of a city's start-up strategy. */
    public static void putStrategy(String cityCode, String key, Object value) {
        Map<String, Object> strategy = STRATEGIES.computeIfAbsent(cityCode, k -> new ConcurrentHashMap<>());
        if (value == null) {
            strategy.remove(key);
        } else {
            strategy.put(key, value);
        }
    }

    // ---------------------------------------------------------------- order history

    /**
     * Records an order of a driver for the order history (what the order flow leaves behind):
     * orderNo, bizType, orderStatus, startLocation, endLocation, formatDate, totalFee...
     */
    public static void recordOrder(String driverNo, Map<String, Object> order) {
        List<Map<String, Object>> list = ORDERS.computeIfAbsent(driverNo, k -> new CopyOnWriteArrayList<>());
        Object no = order.get("orderNo");
        list.removeIf(o -> no != null && no.equals(o.get("orderNo")));
        Map<String, Object> copy = new LinkedHashMap<>(order);
        // an order recorded without a use time is one used now
        copy.putIfAbsent("useTime", System.currentTimeMillis());
        copy.putIfAbsent("formatDate", OrdersRoutes.formatDate(((Number) copy.get("useTime")).longValue()));
        list.add(0, copy);
    }

    /** Order statuses that count as finished (done, paid, cancelled). */
    static boolean isDone(Map<String, Object> order) {
        Object st = order.get("orderStatus");
        int status = st instanceof Number ? ((Number) st).intValue() : -1;
        return status == 4 || status == 5 || status == 6 || status == 7 || status == -1;
    }

    static void registerOrders() {
        // One month of the driver's orders ("month": "0" for this one, else the "yyyy.MM" of an earlier
        // answer's preMonth), each order once: unfiltered, the unfinished ones (this month, first page)
        // in unDoneList and a page of the finished ones in doneList; with a status filter ("2" finished,
        // else unfinished) a page in orderList. preMonth names the month before, which the list loads next.
        BackendServer.handle("cabby-front/queryOrderList/1.0", r -> {
            SimpleDateFormat months = new SimpleDateFormat("yyyy.MM", Locale.US);
            String thisMonth = months.format(new Date());
            String month = r.param("month") != null && r.param("month").matches("\\d{4}\\.\\d{2}") ? r.param("month") : thisMonth;
            String status = r.param("orderQueryStatus");
            boolean filtered = status != null && !status.isEmpty();
            int offset = Math.max(0, intParam(r, "offset", 0));
            int size = Math.max(1, intParam(r, "pageSize", 20));
            List<Map<String, Object>> undone = new ArrayList<>();
            List<Map<String, Object>> paged = new ArrayList<>();
            for (Map<String, Object> o : ordersOf(driverNoOf(r))) {
                String orderMonth = months.format(new Date(longOf(o.get("useTime"))));
                if (filtered && !status.equals(isDone(o) ? "2" : "1")) {
                    continue;
                }
                if (!isDone(o)) {
                    if (month.equals(thisMonth)) {
                        (filtered ? paged : undone).add(o);
                    }
                } else if (orderMonth.equals(month)) {
                    paged.add(o);
                }
            }
            int from = Math.min(paged.size(), offset);
            int to = Math.min(paged.size(), from + size);
            Calendar before = Calendar.getInstance();
            before.setTime(months.parse(month, new java.text.ParsePosition(0)));
            before.add(Calendar.MONTH, -1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put(filtered ? "orderList" : "doneList", new ArrayList<>(paged.subList(from, to)));
            if (!filtered) {
                data.put("unDoneList", offset == 0 ? undone : new ArrayList<>());
            }
            data.put("hasNext", to < paged.size());
            data.put("nextOffset", to);
            data.put("curMonth", month);
            data.put("preMonth", months.format(before.getTime()));
            return BackendServer.ok(data);
        });
        BackendServer.handle("cabby-front/queryOrderDetail/1.0", r -> {
            Map<String, Object> order = orderByNo(r.param("orderNo"));
            return order == null ? BackendServer.fail(121002, "订单不存在") : BackendServer.ok(CommonTripStore.withJudge(order));
        });
        // a complaint about the passenger of one of the driver's orders
        BackendServer.handle("cabby-front/complainCustomer/1.0", r -> {
            Map<String, Object> order = orderByNo(r.param("orderNo"));
            if (order == null) {
                return BackendServer.fail(121002, "订单不存在");
            }
            order.put("complaint", r.param("reason"));
            return BackendServer.ok(new HashMap<String, Object>());
        });
        BackendServer.handle("vss/queryPointComplete/1.0", r -> {
            Map<String, Object> order = orderByNo(r.param("orderNo"));
            Object track = order == null ? null : order.get("track");
            return BackendServer.ok(track instanceof List ? track : new ArrayList<Object>());
        });
    }

    /**
     * The driver's orders, newest first: those the driver holds in the order stand-in (robbed or
     * grabbed, with their live status) and those recorded here.
     */
    static List<Map<String, Object>> ordersOf(String driverNo) {
        List<Map<String, Object>> taken = new ArrayList<>();
        for (Map<String, Object> o : OrdersRoutes.TAKEN.values()) {
            if (driverNo != null && driverNo.equals(String.valueOf(o.get("driverNo")))) {
                taken.add(o);
            }
        }
        taken.sort((a, b) -> Long.compare(longOf(b.get("robTime")), longOf(a.get("robTime"))));
        List<Map<String, Object>> all = new ArrayList<>(taken);
        for (Map<String, Object> o : ORDERS.getOrDefault(driverNo == null ? "" : driverNo,
                new ArrayList<Map<String, Object>>())) {
            if (OrdersRoutes.takenOrder(String.valueOf(o.get("orderNo"))) == null) {
                all.add(o);
            }
        }
        return all;
    }

    static long longOf(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0L;
    }

    static Map<String, Object> orderByNo(String orderNo) {
        Map<String, Object> taken = OrdersRoutes.takenOrder(orderNo);
        if (taken != null) {
            return taken;
        }
        for (List<Map<String, Object>> list : ORDERS.values()) {
            for (Map<String, Object> o : list) {
                if (String.valueOf(o.get("orderNo")).equals(orderNo)) {
                    return o;
                }
            }
        }
        return null;
    }

    /** The driver a request is for: its uid / driverNo / userNo field, else the session's driver. */
    static String driverNoOf(BackendServer.Request r) {
        for (String name : new String[]{"uid", "driverNo", "userNo"}) {
            String v = r.param(name);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        String token = r.header("token");
        String phone = token == null ? null : SESSIONS.get(token);
        if (phone == null) {
            phone = lastLoginPhone;
        }
        Map<String, Object> d = phone == null ? null : DRIVERS.get(phone);
        return d == null ? null : String.valueOf(d.get("driverNo"));
    }

    // ---------------------------------------------------------------- heat map

    /** Adds demand to a heat-map cell of a city (what waiting orders would produce). */
    public static void addHotCell(String cityCode, String h3No, int count) {
        Map<String, Object> cell = new LinkedHashMap<>();
        cell.put("h3No", h3No);
        cell.put("hexagon", h3No);
        cell.put("count", count);
        HOT_CELLS.computeIfAbsent(cityCode, k -> new CopyOnWriteArrayList<>()).add(cell);
    }

    /** Puts an empty car in a city (the map's code of the city, as the heat map sends it: 0571 for Hangzhou). */
    public static void addNearbyCar(String cityCode, double lat, double lng, float direction) {
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("latitude", lat);
        car.put("longitude", lng);
        car.put("direction", direction);
        NEARBY_CARS.computeIfAbsent(cityCode, k -> new CopyOnWriteArrayList<>()).add(car);
    }

    static List<Map<String, Object>> cells(String cityCode) {
        return HOT_CELLS.getOrDefault(cityCode == null ? "" : cityCode, new ArrayList<Map<String, Object>>());
    }

    static void registerHeatMap() {
        // demand forecast and order count: JSON text of the cells
        BackendServer.handle("bigdata-data-api/queryDemandForecastValue/1.0",
                r -> BackendServer.ok(BackendServer.toJson(cells(r.param("cityCode")))));
        BackendServer.handle("visual/queryOrderCount/1.0",
                r -> BackendServer.ok(BackendServer.toJson(cells(r.param("cityCode")))));
        BackendServer.handle("cabby-front/queryOrderStatus/1.0", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gridDTOList", cells(r.param("orderNo")));
            data.put("coordDTOList", new ArrayList<Object>());
            return BackendServer.ok(BackendServer.toJson(data));
        });
        // empty cars of the city sent (endLat) within the metres sent (endLng) of the map centre, whose
        // longitude the app sends as startLat and latitude as startLng
        BackendServer.handle("bigdata-predict/queryRouteInfo/1.0", r -> {
            double lng = Double.parseDouble(r.param("startLat"));
            double lat = Double.parseDouble(r.param("startLng"));
            double reach = Double.parseDouble(r.param("endLng"));
            List<Map<String, Object>> cars = new ArrayList<>();
            for (Map<String, Object> car : NEARBY_CARS.getOrDefault(String.valueOf(r.param("endLat")), new ArrayList<>())) {
                if (metres(lat, lng, (Double) car.get("latitude"), (Double) car.get("longitude")) <= reach) {
                    cars.add(car);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", cars);
            data.put("size", cars.size());
            return BackendServer.ok(data);
        });
    }

    // ---------------------------------------------------------------- order settings, help, checks

    /** Order types of the order-setting page and whether they start open. */
    static final int[][] ORDER_TYPES = {{1, 1}, {2, 1}, {6, 0}, {10, 0}, {12, 0}};
    /** the name each order type's switch shows, by ORDER_TYPES' order */
    static final String[] ORDER_TYPE_NAMES = {"实时单", "预约单", "接力单", "接收低车型订单", "顺路单"};

    static Map<Integer, Integer> orderSettings(String driverNo) {
        return ORDER_SETTINGS.computeIfAbsent(driverNo == null ? "" : driverNo, k -> {
            Map<Integer, Integer> m = new ConcurrentHashMap<>();
            for (int[] t : ORDER_TYPES) {
                m.put(t[0], t[1]);
            }
            return m;
        });
    }

    static void registerSettings() {
        BackendServer.handle("cabby-manage/getDriverConfig/1.0", r -> {
            String driverNo = driverNoOf(r);
            Map<Integer, Integer> settings = orderSettings(driverNo);
            List<Map<String, Object>> buttons = new ArrayList<>();
            for (int i = 0; i < ORDER_TYPES.length; i++) {
                int[] t = ORDER_TYPES[i];
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("type", t[0]);
                b.put("showText", ORDER_TYPE_NAMES[i]);
                b.put("show", 1);
                b.put("open", settings.get(t[0]));
                b.put("editable", 1);
                b.put("forceType", 0);
                wayOrderFields(driverNo, b);
                buttons.add(b);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("driverNo", driverNo == null ? 0 : Long.parseLong(driverNo));
            data.put("buttons", buttons);
            data.put("orderQualification", 1);
            data.put("orderSettingRuleId", "rule-" + r.param("cityCode"));
            return BackendServer.ok(data);
        });
        BackendServer.handle("cabby-manage/saveDriverOrderConfig/1.0", r -> {
            Map<Integer, Integer> settings = orderSettings(driverNoOf(r));
            String[][] fields = {{"realOrder", "1"}, {"appointOrder", "2"}, {"isRelayOrder", "6"},
                    {"isLowCarOrder", "10"}, {"isOnTheWayOrder", "12"}};
            for (String[] f : fields) {
                String v = r.param(f[0]);
                if (v != null && v.matches("[01]")) {
                    settings.put(Integer.parseInt(f[1]), Integer.parseInt(v));
                }
            }
            return BackendServer.ok(new HashMap<String, Object>());
        });
        BackendServer.handle("center-csc/callPoliceV2/1.0", r -> {
            Map<String, Object> call = new LinkedHashMap<>(r.params());
            call.put("time", System.currentTimeMillis());
            HELP_CALLS.computeIfAbsent(String.valueOf(driverNoOf(r)), k -> new CopyOnWriteArrayList<>()).add(call);
            return BackendServer.ok("已通知平台");
        });
        BackendServer.handle("cabby-front/driverInfoCheck/1.0", r -> {
            Map<String, Object> driver = driverByNo(driverNoOf(r));
            if (driver == null) {
                return BackendServer.fail(121015, "司机信息不存在，请重新登录");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("driverNo", driver.get("driverNo"));
            data.put("cityCode", driver.get("cityCode"));
            return BackendServer.ok(data);
        });
    }

    // ---------------------------------------------------------------- reward missions, way-order address

    /** ruleDetailId -> reward mission (OrderMissionDetailDTO shape, its fence included) */
    static final Map<String, Map<String, Object>> MISSIONS = new ConcurrentHashMap<>();
    /** driverNo -> way-order destination ({name, lat, lng, cityCode}) and edits left today ({remain}) */
    static final Map<String, Map<String, Object>> WAY_ADDRESSES = new ConcurrentHashMap<>();
    /** cityCode -> areas where no way-order address may be set ({centerLat, centerLng, radius} circles) */
    static final Map<String, List<Map<String, Object>>> FORBID_AREAS = new ConcurrentHashMap<>();
    /** Way-order destination edits a driver has per day. */
    static final int WAY_EDITS_PER_DAY = 3;
    /** How far (metres) from the map centre a reward mission's fence may be for the heat map to show it. */
    static final double MISSION_REACH = 30000;

    /** Puts a reward mission (numeric id) of a city whose fence is the polygon through the given lat,lng pairs. */
    public static void addMission(String cityCode, String ruleDetailId, String name, int type, int status, double... latLngs) {
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (int i = 0; i + 1 < latLngs.length; i += 2) {
            Map<String, Object> node = new LinkedHashMap<>();
            node.put("lat", latLngs[i]);
            node.put("lng", latLngs[i + 1]);
            nodes.add(node);
        }
        Map<String, Object> fence = new LinkedHashMap<>();
        fence.put("fenceType", 1);
        fence.put("fenceList", nodes);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rewardName", name);
        m.put("type", type);
        m.put("rewardStatus", status);
        m.put("startTime", "00:00");
        m.put("endTime", "23:59");
        m.put("rewardFence", new ArrayList<>(Arrays.asList(fence)));
        m.put("cityCode", cityCode);
        MISSIONS.put(ruleDetailId, m);
    }

    /** Whether a corner of a mission's fence is within MISSION_REACH of a point. */
    static boolean fenceNear(Map<String, Object> mission, double lat, double lng) {
        for (Object fence : (List<?>) mission.get("rewardFence")) {
            for (Object node : (List<?>) ((Map<?, ?>) fence).get("fenceList")) {
                Map<?, ?> n = (Map<?, ?>) node;
                if (metres(lat, lng, (Double) n.get("lat"), (Double) n.get("lng")) <= MISSION_REACH) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Forbids way-order addresses within radius metres of a point of a city. */
    public static void addForbidArea(String cityCode, double lat, double lng, double radius) {
        Map<String, Object> area = new LinkedHashMap<>();
        area.put("centerLat", lat);
        area.put("centerLng", lng);
        area.put("radius", radius);
        FORBID_AREAS.computeIfAbsent(cityCode, k -> new CopyOnWriteArrayList<>()).add(area);
    }

    /** Forgets every way-order destination and forbidden area, for tests. */
    public static void clearWayOrder() {
        WAY_ADDRESSES.clear();
        FORBID_AREAS.clear();
    }

    /** A driver's way-order destination (null before one is set), for tests. */
    public static Map<String, Object> wayAddress(String driverNo) {
        Map<String, Object> w = WAY_ADDRESSES.get(String.valueOf(driverNo));
        return w == null || !w.containsKey("name") ? null : w;
    }

    static Map<String, Object> wayState(String driverNo) {
        return WAY_ADDRESSES.computeIfAbsent(String.valueOf(driverNo), k -> {
            Map<String, Object> w = new ConcurrentHashMap<>();
            w.put("remain", WAY_EDITS_PER_DAY);
            return w;
        });
    }

    /** The way-order fields of the order-setting item of type 12: today's rule, destination, edits left. */
    static void wayOrderFields(String driverNo, Map<String, Object> item) {
        if (!Integer.valueOf(12).equals(item.get("type"))) {
            return;
        }
        Map<String, Object> w = wayState(driverNo);
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("startTime", "00:00");
        rule.put("endTime", "23:59");
        rule.put("status", 1);
        rule.put("remainOrderNum", 1);
        item.put("showText", "顺路单");
        item.put("ruleDTOList", new ArrayList<>(Arrays.asList(rule)));
        item.put("onTheWayOrderRemainTimes", w.get("remain"));
        item.put("onTheWayOrderDesName", w.getOrDefault("name", ""));
        item.put("forbidArea", !FORBID_AREAS.getOrDefault(String.valueOf(cityOfDriver(driverNo)), new ArrayList<>()).isEmpty());
    }

    static Object cityOfDriver(String driverNo) {
        Map<String, Object> d = driverByNo(driverNo);
        return d == null ? null : d.get("cityCode");
    }

    /** Metres between two points (haversine). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The forbidden areas of the request's city, each marked whether the chosen point (setLat/setLng) is in it. */
    static List<Map<String, Object>> forbidFences(BackendServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        double lat = Double.parseDouble(r.param("setLat"));
        double lng = Double.parseDouble(r.param("setLng"));
        for (Map<String, Object> area : FORBID_AREAS.getOrDefault(String.valueOf(r.param("cityCode")), new ArrayList<>())) {
            double cLat = (Double) area.get("centerLat");
            double cLng = (Double) area.get("centerLng");
            Map<String, Object> centre = new LinkedHashMap<>();
            centre.put("lat", cLat);
            centre.put("lng", cLng);
            Map<String, Object> f = new LinkedHashMap<>(area);
            f.put("definitionType", 3);
            f.put("lngLats", new ArrayList<>(Arrays.asList(centre)));
            f.put("inFence", metres(lat, lng, cLat, cLng) <= (Double) area.get("radius"));
            out.add(f);
        }
        return out;
    }

    /** Why a way-order address may not be set at the request's point, or null when it may. */
    static Map<String, Object> wayAddressRefusal(BackendServer.Request r) {
        if (((Number) wayState(driverNoOf(r)).get("remain")).intValue() <= 0) {
            return BackendServer.fail(122041, "今日修改地址次数已用完");
        }
        for (Map<String, Object> f : forbidFences(r)) {
            if ((Boolean) f.get("inFence")) {
                return BackendServer.fail(122037, "该地址位于不可设区域，请重新设置");
            }
        }
        return null;
    }

    static void registerMissionsAndWayOrder() {
        BackendServer.handle("cabby-manage/sprintRewardDetail/1.0", r -> {
            Map<String, Object> m = MISSIONS.get(String.valueOf(r.param("ruleDetailId")));
            return m == null ? BackendServer.fail(10001, "活动不存在") : BackendServer.ok(m);
        });
        BackendServer.handle("driverSupport/queryForbidNearFences/1.0", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("driverModifyRemainForSameDay", wayState(driverNoOf(r)).get("remain"));
            data.put("fencesDTOList", forbidFences(r));
            return BackendServer.ok(data);
        });
        // turning way orders on: the driver's unfinished booked orders, their number and the earliest one
        BackendServer.handle("driverSupport/onTheWayOrderSwitch/1.0", r -> {
            List<Map<String, Object>> booked = new ArrayList<>();
            for (Map<String, Object> o : ordersOf(driverNoOf(r))) {
                if (!isDone(o) && Integer.valueOf(2).equals(o.get("orderType"))) {
                    booked.add(o);
                }
            }
            booked.sort((a, b) -> Long.compare(longOf(a.get("useTime")), longOf(b.get("useTime"))));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orderNum", booked.size());
            if (!booked.isEmpty()) {
                Map<String, Object> first = booked.get(0);
                data.put("useTime", first.get("useTime"));
                data.put("startDistrictName", first.get("startDistrict"));
                data.put("startLoc", first.get("startLocation"));
                data.put("endLoc", first.get("endLocation"));
                data.put("remark", first.get("remark"));
            }
            return BackendServer.ok(data);
        });
        BackendServer.handle("driverSupport/onTheWayOrderLocPreCheck/1.0", r -> {
            Map<String, Object> refusal = wayAddressRefusal(r);
            if (refusal != null) {
                return refusal;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("driverModifyRemainForSameDay", wayState(driverNoOf(r)).get("remain"));
            return BackendServer.ok(data);
        });
        BackendServer.handle("driverSupport/onTheWayOrderLocSub/1.0", r -> {
            Map<String, Object> refusal = wayAddressRefusal(r);
            if (refusal != null) {
                return refusal;
            }
            Map<String, Object> w = wayState(driverNoOf(r));
            w.put("name", r.param("onTheWayOrderDesName"));
            w.put("lat", Double.parseDouble(r.param("setLat")));
            w.put("lng", Double.parseDouble(r.param("setLng")));
            w.put("cityCode", String.valueOf(r.param("selectCityCode")));
            w.put("remain", ((Number) w.get("remain")).intValue() - 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("driverModifyRemainForSameDay", w.get("remain"));
            return BackendServer.ok(data);
        });
    }

    /** The complaint filed on an order (null when none), for tests. */
    public static String complaintOf(String orderNo) {
        Map<String, Object> order = orderByNo(orderNo);
        return order == null ? null : (String) order.get("complaint");
    }

    /** Help calls a driver sent from the emergency page, for tests. */
    public static List<Map<String, Object>> helpCalls(String driverNo) {
        return HELP_CALLS.getOrDefault(driverNo, new ArrayList<Map<String, Object>>());
    }

    // ---------------------------------------------------------------- helpers

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static String sixDigits() {
        return String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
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
            d.put("cardNo", "330106********" + p.substring(p.length() - 4));
            d.put("serviceTypeName", "出租车");
            // the lease company and its interview places, and the ride-hailing certificate on file
            d.put("leaseName", "杭州顺达汽车租赁");
            List<Map<String, Object>> places = new ArrayList<>();
            String[][] at = {{"西湖区文三路90号", "0571-88000001"}, {"江干区新塘路33号", "0571-88000002"}};
            for (String[] a : at) {
                Map<String, Object> place = new LinkedHashMap<>();
                place.put("address", a[0]);
                place.put("phone", a[1]);
                places.add(place);
            }
            d.put("interviewPlaceList", places);
            d.put("networkCarCertificateNum", "330100" + no);
            d.put("networkCarCertificateOwnTime", "2024-01-01");
            d.put("networkCarCertificateEfftime", "2030-01-01");
            return d;
        });
    }

    static Map<String, Object> driverByNo(String driverNo) {
        if (driverNo == null) {
            return null;
        }
        for (Map<String, Object> d : DRIVERS.values()) {
            if (String.valueOf(d.get("driverNo")).equals(driverNo)) {
                return d;
            }
        }
        return null;
    }

    /** The wallet of a driver number (created with the opening income). */
    public static Wallet wallet(String driverNo) {
        return WALLETS.computeIfAbsent(driverNo == null ? "" : driverNo, k -> new Wallet());
    }

    /** Withdrawable income (fen) of a driver, for tests. */
    public static long withdrawable(String driverNo) {
        return wallet(driverNo).withdrawAmount;
    }

    /** The code last issued to this phone for login, for tests (what the SMS would carry). */
    public static String smsCodeFor(String phone) {
        return SMS_CODES.get(phone);
    }

    /** The 6-digit code last issued to this phone (phone change, pay password), for tests. */
    public static String verifyCodeFor(String phone) {
        return VERIFY_CODES.get(phone);
    }

    static int intParam(BackendServer.Request r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (Exception e) {
            return def;
        }
    }

    static long longParam(BackendServer.Request r, String name, long def) {
        try {
            return Long.parseLong(r.param(name));
        } catch (Exception e) {
            return def;
        }
    }

    static String yuan(long fen) {
        return String.format(Locale.US, "%.2f", fen / 100.0);
    }
}
