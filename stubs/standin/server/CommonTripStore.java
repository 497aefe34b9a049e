// Stand-in for the app's backend, common part (trip screens: cancel, passenger unreachable,
// balance/pay, relay order, city list, station guide, arrival, ads, trip config). Local only:
// what calls write is kept in the static maps below and later calls answer from them.
// Handlers are registered by CommonRoutes.register().
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CommonTripStore {

    private CommonTripStore() {
    }

    /** Seconds the driver waits at the pick-up before a late passenger's order may be cancelled. */
    static final int CANCEL_AFTER_SECONDS = 300;
    /** Orders a driver may cancel a day. */
    static final int CANCELS_A_DAY = 3;

    /** orderNo -> the cancel request's parameters, with the order's driver and the time */
    static final Map<String, Map<String, String>> CANCELLED = new ConcurrentHashMap<>();
    /** orderNo -> processor state of the "passenger unreachable" flow */
    static final Map<String, Integer> CONTACT_STATES = new ConcurrentHashMap<>();
    /** orderNo -> payment (payType and the page's parameters) */
    static final Map<String, Map<String, String>> PAYMENTS = new ConcurrentHashMap<>();
    /** orderNo -> extra fees the driver filled in (fee key -> amount) */
    static final Map<String, Map<String, String>> EXTRA_FEES = new ConcurrentHashMap<>();
    /** orderNo -> business line the app named for the order */
    static final Map<String, Long> BIZ_TYPES = new ConcurrentHashMap<>();
    /** orderNo -> charge method of the bill (2: charged offline by the taxi meter) */
    static final Map<String, Integer> CHARGE_METHODS = new ConcurrentHashMap<>();
    /** orderNo -> meter price / base fee of the bill */
    static final Map<String, Double> BASE_FEES = new ConcurrentHashMap<>();
    /** driverNo -> relay order waiting for the driver (QueryRelayOrderDTO shape) */
    static final Map<String, Map<String, Object>> RELAY_ORDERS = new ConcurrentHashMap<>();
    /** orderNo -> driver positions of the trip ({lat,lng,time}) */
    static final Map<String, List<Map<String, Object>>> SCHEDULE_LOCATIONS = new ConcurrentHashMap<>();
    /** polyline id -> {type, polyline} */
    static final Map<String, Map<String, String>> POLYLINES = new ConcurrentHashMap<>();
    /** orderNo -> modules of the trip page (TravelOrderModule shape) */
    static final Map<String, List<Map<String, Object>>> ORDER_MODULES = new ConcurrentHashMap<>();
    /** cityCode -> trip notify / book-order config */
    static final Map<String, Map<String, String>> ORDER_CONFIGS = new ConcurrentHashMap<>();
    /** orderNo -> phone binding */
    static final Map<String, Map<String, String>> PHONE_BINDINGS = new ConcurrentHashMap<>();
    /** orderNo -> arrival report */
    static final Map<String, Map<String, String>> ARRIVALS = new ConcurrentHashMap<>();
    /** reported ad events, in arrival order */
    static final List<Map<String, String>> AD_EVENTS = new ArrayList<>();
    /** orders reported as checked, in arrival order */
    static final List<Map<String, String>> ORDER_CHECKS = new ArrayList<>();
    /** cityCode -> city name, the cities the service is open in */
    static final Map<String, String> CITIES = new LinkedHashMap<>();

    static {
        CITIES.put("010", "北京市");
        CITIES.put("021", "上海市");
        CITIES.put("020", "广州市");
        CITIES.put("0755", "深圳市");
        CITIES.put("0571", "杭州市");
        CITIES.put("028", "成都市");
    }

    // ---- driver cancels an order ----

    static Object cancelOrder(BackendServer.Request r) {
        String orderNo = r.param("orderNo");
        if (isEmpty(orderNo)) {
            return BackendServer.fail(10001, "订单号不能为空");
        }
        if (CANCELLED.containsKey(orderNo)) {
            // Already cancelled: the app treats this code as success.
            return BackendServer.fail(121001, "订单已取消");
        }
        Map<String, String> cancel = new LinkedHashMap<>(r.params());
        Map<String, Object> order = HomeRoutes.orderByNo(orderNo);
        cancel.put("driverNo", order == null ? HomeRoutes.driverNoOf(r) : String.valueOf(order.get("driverNo")));
        cancel.put("cancelTime", String.valueOf(System.currentTimeMillis()));
        CANCELLED.put(orderNo, cancel);
        setOrderStatus(orderNo, 4);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", orderNo);
        data.put("cancelled", true);
        return BackendServer.ok(data);
    }

    /** The status of the order as the driver's orders keep it (4 cancelled, 7 paid in cash, 12 arrived at the pick-up). */
    private static void setOrderStatus(String orderNo, int status) {
        Map<String, Object> order = HomeRoutes.orderByNo(orderNo);
        if (order != null) {
            order.put("orderStatus", status);
        }
    }

    // ---- passenger unreachable ----

    static Object queryContact(BackendServer.Request r) {
        return contactAnswer(r, null);
    }

    static Object helpContact(BackendServer.Request r) {
        return contactAnswer(r, 3);
    }

    static Object alreadyContact(BackendServer.Request r) {
        return contactAnswer(r, 5);
    }

    private static Object contactAnswer(BackendServer.Request r, Integer newState) {
        String orderNo = r.param("orderNo");
        if (isEmpty(orderNo)) {
            return BackendServer.fail(10001, "订单号不能为空");
        }
        if (CANCELLED.containsKey(orderNo)) {
            return BackendServer.fail(121001, "订单已取消");
        }
        if (newState != null) {
            CONTACT_STATES.put(orderNo, newState);
        }
        Integer state = CONTACT_STATES.get(orderNo);
        int processor = state == null ? 0 : state;
        Map<String, Object> info = new LinkedHashMap<>();
        List<String> rules = new ArrayList<>();
        int countdown = 0;
        switch (processor) {
            case 0:
                info.put("title", "正在联系乘客，请稍候");
                rules.add("请在上车点等候乘客");
                rules.add("倒计时结束后可请求客服帮您联系");
                countdown = 30;
                break;
            case 3:
                info.put("title", "客服正在帮您联系乘客");
                rules.add("联系上乘客后请点击“我已联系上乘客”");
                break;
            case 5:
                info.put("title", "您已联系上乘客");
                rules.add("请按约定地点接乘客上车");
                break;
            default:
                info.put("title", "联系乘客");
                break;
        }
        info.put("content", rules);
        info.put("countdown", countdown);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("processor", processor);
        data.put("orderNo", orderNo);
        data.put("info", info);
        return BackendServer.ok(data);
    }

    // ---- balance: pay, bill, relay order ----

    static Object payOnline(BackendServer.Request r) {
        return pay(r, "1");
    }

    static Object payCash(BackendServer.Request r) {
        return pay(r, "2");
    }

    private static Object pay(BackendServer.Request r, String defaultPayType) {
        String orderNo = r.param("orderNo");
        if (isEmpty(orderNo)) {
            return BackendServer.fail(10001, "订单号不能为空");
        }
        if (PAYMENTS.containsKey(orderNo)) {
            return BackendServer.fail(10002, "订单已结单");
        }
        Map<String, String> payment = new LinkedHashMap<>(r.params());
        if (isEmpty(payment.get("payType"))) {
            payment.put("payType", defaultPayType);
        }
        String meterPrice = r.param("meterPrice");
        if (!isEmpty(meterPrice)) {
            BASE_FEES.put(orderNo, parse(meterPrice));
        }
        PAYMENTS.put(orderNo, payment);
        if ("2".equals(defaultPayType)) {
            // settled in cash: a finished, paid trip (7, 待评价)
            setOrderStatus(orderNo, 7);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", orderNo);
        data.put("payType", payment.get("payType"));
        data.put("totalFee", money(total(orderNo)));
        return BackendServer.ok(data);
    }

    static Object queryRelayOrder(BackendServer.Request r) {
        String driverNo = r.param("driverNo");
        return BackendServer.ok(driverNo == null ? null : RELAY_ORDERS.get(driverNo));
    }

    static Object recalculateBill(BackendServer.Request r) {
        String orderNo = r.param("orderNo");
        if (isEmpty(orderNo)) {
            return BackendServer.fail(10001, "订单号不能为空");
        }
        Map<String, String> fees = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.params().entrySet()) {
            if (!"orderNo".equals(e.getKey()) && !"version".equals(e.getKey())) {
                fees.put(e.getKey(), e.getValue());
            }
        }
        EXTRA_FEES.put(orderNo, fees);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", orderNo);
        data.put("totalFee", money(total(orderNo)));
        data.put("needPayCash", money(total(orderNo)));
        return BackendServer.ok(data);
    }

    static Object recalculateFee(BackendServer.Request r) {
        String orderNo = r.param("orderNo");
        if (isEmpty(orderNo)) {
            return BackendServer.fail(10001, "订单号不能为空");
        }
        return BackendServer.ok(feeDetail(orderNo));
    }

    /** The bill of an order as the balance page shows it. */
    static Object driverOrderBill(BackendServer.Request r) {
        String orderNo = r.param("orderNo");
        if (isEmpty(orderNo)) {
            return BackendServer.fail(10001, "订单号不能为空");
        }
        if (CANCELLED.containsKey(orderNo)) {
            return BackendServer.fail(121001, "订单已取消");
        }
        String bizType = r.param("bizType");
        if (!isEmpty(bizType)) {
            BIZ_TYPES.put(orderNo, parseLong(bizType));
        }
        return BackendServer.ok(feeDetail(orderNo));
    }

    static Map<String, Object> feeDetail(String orderNo) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("orderNo", parseLong(orderNo));
        if (BIZ_TYPES.containsKey(orderNo)) {
            detail.put("bizType", BIZ_TYPES.get(orderNo));
        }
        detail.put("totalFee", money(total(orderNo)));
        detail.put("needPayCash", money(total(orderNo)));
        detail.put("canPayCash", 1);
        Integer chargeMethod = CHARGE_METHODS.get(orderNo);
        detail.put("chargeMethod", chargeMethod == null ? 1 : chargeMethod);
        Map<String, Object> billing = new LinkedHashMap<>();
        billing.put("feeName", chargeMethod != null && chargeMethod == 2 ? "计价器金额" : "车费");
        billing.put("fee", money(BASE_FEES.getOrDefault(orderNo, 0d)));
        detail.put("billingFee", billing);
        Map<String, Object> feeMap = new LinkedHashMap<>();
        List<Map<String, Object>> extras = new ArrayList<>();
        Map<String, String> fees = EXTRA_FEES.get(orderNo);
        if (fees != null) {
            for (Map.Entry<String, String> e : fees.entrySet()) {
                Map<String, Object> fee = new LinkedHashMap<>();
                fee.put("feeName", e.getKey());
                fee.put("fee", e.getValue());
                extras.add(fee);
            }
        }
        feeMap.put("9", extras);
        detail.put("feeMap", feeMap);
        return detail;
    }

    private static double total(String orderNo) {
        Double base = BASE_FEES.get(orderNo);
        double sum = base == null ? 0 : base;
        Map<String, String> fees = EXTRA_FEES.get(orderNo);
        if (fees != null) {
            for (String v : fees.values()) {
                sum += parse(v);
            }
        }
        return sum;
    }

    static Object queryDriverScheduleLocation(BackendServer.Request r) {
        String orderNo = r.param("orderNo");
        List<Map<String, Object>> points = orderNo == null ? null : SCHEDULE_LOCATIONS.get(orderNo);
        long startTime = parseLong(r.param("startTime"));
        List<Map<String, Object>> out = new ArrayList<>();
        if (points != null) {
            for (Map<String, Object> p : points) {
                Object time = p.get("time");
                if (!(time instanceof Number) || ((Number) time).longValue() >= startTime) {
                    out.add(p);
                }
            }
        }
        return BackendServer.ok(com.alibaba.fastjson.JSON.toJSONString(out));
    }

    // ---- arrival at the pick-up point ----

    static Object arrive(BackendServer.Request r) {
        String orderNo = r.param("orderNo");
        if (isEmpty(orderNo)) {
            return BackendServer.fail(10001, "订单号不能为空");
        }
        if (CANCELLED.containsKey(orderNo)) {
            return BackendServer.fail(121001, "订单已取消");
        }
        Map<String, String> arrival = new LinkedHashMap<>(r.params());
        Map<String, String> earlier = ARRIVALS.get(orderNo);
        arrival.put("arriveTime", earlier == null ? String.valueOf(System.currentTimeMillis()) : earlier.get("arriveTime"));
        ARRIVALS.put(orderNo, arrival);
        setOrderStatus(orderNo, 12);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isSuccess", true);
        data.put("arrived", 1);
        data.put("orderNo", orderNo);
        data.put("judge", judge(orderNo));
        return BackendServer.ok(data);
    }

    /** The order as served, with its cancel rules while its driver waits at the pick-up (12). */
    static Map<String, Object> withJudge(Map<String, Object> order) {
        String orderNo = String.valueOf(order.get("orderNo"));
        if (!ARRIVALS.containsKey(orderNo) || !Integer.valueOf(12).equals(order.get("orderStatus"))) {
            return order;
        }
        Map<String, Object> served = new LinkedHashMap<>(order);
        served.put("judge", judge(orderNo));
        return served;
    }

    /** Cancel rules (JudgeDto shape): seconds waited since arrival, the wait after which cancelling opens, the driver's cancels left today. */
    private static Map<String, Object> judge(String orderNo) {
        Map<String, Object> order = HomeRoutes.orderByNo(orderNo);
        String driverNo = order == null ? null : String.valueOf(order.get("driverNo"));
        String today = day(System.currentTimeMillis());
        int cancelled = 0;
        for (Map<String, String> c : CANCELLED.values()) {
            if (driverNo != null && driverNo.equals(c.get("driverNo")) && today.equals(day(parseLong(c.get("cancelTime"))))) {
                cancelled++;
            }
        }
        Map<String, Object> judge = new LinkedHashMap<>();
        judge.put("waitTime", String.valueOf((System.currentTimeMillis() - parseLong(ARRIVALS.get(orderNo).get("arriveTime"))) / 1000));
        judge.put("cancelBtnShowTime", CANCEL_AFTER_SECONDS);
        judge.put("surplusCancelTimes", Math.max(0, CANCELS_A_DAY - cancelled));
        return judge;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new Date(time));
    }

    // ---- cities, station guide, passenger track, routes ----

    static Object availableCities(BackendServer.Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : CITIES.entrySet()) {
            Map<String, Object> city = new LinkedHashMap<>();
            city.put("cityCode", e.getKey());
            city.put("telCode", e.getKey());
            city.put("cityName", e.getValue());
            list.add(city);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cityList", list);
        return BackendServer.ok(data);
    }

    static Object stationGuide(BackendServer.Request r) {
        String ends = r.param("endCoordinate");
        List<Map<String, Object>> endList = new ArrayList<>();
        if (!isEmpty(ends)) {
            for (String ignored : Arrays.asList(ends.split(";"))) {
                Map<String, Object> end = new LinkedHashMap<>();
                // No station of this stand-in has a guide page.
                end.put("show", false);
                end.put("url", "");
                endList.add(end);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("endList", endList);
        return BackendServer.ok(data);
    }

    static Object passengerTrack(BackendServer.Request r) {
        // The stand-in has no passenger positions.
        return BackendServer.fail(10003, "暂无乘客位置");
    }

    static Object polylineRecommend(BackendServer.Request r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", r.param("orderNo"));
        data.put("recommend", false);
        return BackendServer.ok(data);
    }

    static Object savePolyline(BackendServer.Request r) {
        String id = r.param("id");
        if (isEmpty(id)) {
            return BackendServer.fail(10001, "id不能为空");
        }
        Map<String, String> line = new LinkedHashMap<>();
        line.put("type", r.param("type"));
        line.put("polyline", r.param("polyline"));
        POLYLINES.put(id, line);
        return BackendServer.ok(id);
    }

    static Object orderModules(BackendServer.Request r) {
        String orderNo = r.param("orderNo");
        List<Map<String, Object>> modules = orderNo == null ? null : ORDER_MODULES.get(orderNo);
        return BackendServer.ok(modules == null ? new ArrayList<>() : modules);
    }

    static Object broadcastInfo(BackendServer.Request r) {
        // Nothing to broadcast to the passenger in this stand-in.
        return BackendServer.ok(new LinkedHashMap<String, Object>());
    }

    // ---- trip config, phone binding, IM entrance, order checks ----

    static Object getOrderConfig(BackendServer.Request r) {
        String cityCode = r.param("cityCode");
        Map<String, String> config = cityCode == null ? null : ORDER_CONFIGS.get(cityCode);
        return BackendServer.ok(config == null ? new LinkedHashMap<String, String>() : config);
    }

    static Object saveOrderConfig(BackendServer.Request r) {
        String cityCode = r.param("cityCode");
        String key = cityCode == null ? "" : cityCode;
        Map<String, String> config = ORDER_CONFIGS.get(key);
        if (config == null) {
            config = new LinkedHashMap<>();
            ORDER_CONFIGS.put(key, config);
        }
        config.putAll(r.params());
        return BackendServer.ok(new LinkedHashMap<>(config));
    }

    static Object bindPhone(BackendServer.Request r) {
        String orderNo = r.param("orderNo");
        String customerPhone = r.param("customerPhone");
        if (isEmpty(customerPhone)) {
            return BackendServer.fail(10001, "号码不能为空");
        }
        Map<String, String> binding = new LinkedHashMap<>(r.params());
        // No number-protection service here: the call goes to the number asked for.
        binding.put("covertPhone", customerPhone);
        PHONE_BINDINGS.put(orderNo == null ? "" : orderNo, binding);
        return BackendServer.ok(new LinkedHashMap<>(binding));
    }

    static Object imEntrance(BackendServer.Request r) {
        String orderNo = r.param("orderNo");
        if (isEmpty(orderNo)) {
            return BackendServer.fail(10001, "订单号不能为空");
        }
        if (CANCELLED.containsKey(orderNo)) {
            return BackendServer.fail(121001, "订单已取消");
        }
        return BackendServer.ok(orderNo);
    }

    static Object reportOrderCheck(BackendServer.Request r) {
        synchronized (ORDER_CHECKS) {
            ORDER_CHECKS.add(new LinkedHashMap<>(r.params()));
        }
        return BackendServer.ok(new LinkedHashMap<String, Object>());
    }

    // ---- ads ----

    static Object pullAdvert(BackendServer.Request r) {
        // No ads are booked in this stand-in.
        return BackendServer.ok(new ArrayList<>());
    }

    static Object reportAdvert(BackendServer.Request r) {
        synchronized (AD_EVENTS) {
            AD_EVENTS.add(new LinkedHashMap<>(r.params()));
        }
        return BackendServer.ok("");
    }

    // ---- direct grab of a real-time order (confirmWay 1) ----

    /** The first driver to ask gets the order at once; the answer is the order as taken. */
    static Object grabDirect(BackendServer.Request r) {
        String driverNo = HomeRoutes.driverNoOf(r);
        if (driverNo == null) {
            return BackendServer.fail(401, "请先登录");
        }
        String orderNo = r.param("orderNo");
        Map<String, Object> taken = orderNo == null ? null : OrdersRoutes.takenOrder(orderNo);
        if (taken != null) {
            return driverNo.equals(String.valueOf(taken.get("driverNo"))) ? BackendServer.ok(taken)
                    : BackendServer.fail(120002, "订单已被抢走");
        }
        if (orderNo == null || !OrdersRoutes.REAL_ORDERS.containsKey(orderNo) || CANCELLED.containsKey(orderNo)) {
            return BackendServer.fail(120001, "订单已被抢走或已取消");
        }
        OrdersRoutes.ROBS.put(orderNo, new Object[]{driverNo, OrdersRoutes.CONFIRM_PENDING});
        OrdersRoutes.decideRob(orderNo, true);
        return BackendServer.ok(OrdersRoutes.takenOrder(orderNo));
    }

    // ---- data set-up and reading (tests, start command) ----

    /** Puts an order's bill up for the balance page: its meter price (yuan). */
    public static void addBill(String orderNo, double baseFee) {
        BASE_FEES.put(orderNo, baseFee);
    }

    /** Puts up the bill of an order charged offline: the driver enters the taxi meter's price. */
    public static void addOfflineBill(String orderNo) {
        CHARGE_METHODS.put(orderNo, 2);
    }

    /** Offers a relay order (QueryRelayOrderDTO shape) to the driver, as dispatch would. */
    public static void offerRelayOrder(String driverNo, Map<String, Object> relayOrder) {
        RELAY_ORDERS.put(driverNo, relayOrder);
    }

    /** The platform moves the "passenger unreachable" flow of an order on to a state. */
    public static void setContactState(String orderNo, int state) {
        CONTACT_STATES.put(orderNo, state);
    }

    public static Integer contactState(String orderNo) {
        return CONTACT_STATES.get(orderNo);
    }

    /** The cancel request the driver sent for an order, or null. */
    public static Map<String, String> cancelled(String orderNo) {
        return CANCELLED.get(orderNo);
    }

    /** The payment recorded for an order, or null. */
    public static Map<String, String> payment(String orderNo) {
        return PAYMENTS.get(orderNo);
    }

    // ---- helpers ----

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static double parse(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }
}
