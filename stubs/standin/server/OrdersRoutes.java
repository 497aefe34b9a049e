// Stand-in for the app's backend, orders part (start-up time sync and open regions, on/off duty, the
// reservation-order hall and its robbing, real-time order grabbing, the trip in progress). Local only: what
// calls write is kept in the static maps below and later calls answer from them.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class OrdersRoutes {

    private OrdersRoutes() {
    }

    /** Rob results the app polls: 1 = still deciding, 2 = robbed, 0 = lost. */
    public static final int CONFIRM_PENDING = 1;
    public static final int CONFIRM_ROBBED = 2;
    public static final int CONFIRM_LOST = 0;

    /** Fare of the stand-in: 13 yuan start, 2.3 yuan per km after 3 km (the route stand-in uses the same). */
    static final double FARE_START = 13.0;
    static final double FARE_PER_KM = 2.3;

    static final AtomicLong NEXT_ORDER_NO = new AtomicLong(8800000001L);

    /** driverNo -> on-duty record (online flag, position, times, last offline type). */
    static final Map<String, Map<String, Object>> DUTY = new ConcurrentHashMap<>();
    /** orderNo -> reservation order open in the hall. */
    static final Map<String, Map<String, Object>> BOOK_ORDERS = new ConcurrentHashMap<>();
    /** orderNo -> real-time order pushed to drivers and not yet taken. */
    static final Map<String, Map<String, Object>> REAL_ORDERS = new ConcurrentHashMap<>();
    /** orderNo -> [driverNo who robbed it, result]. */
    static final Map<String, Object[]> ROBS = new ConcurrentHashMap<>();
    /** orderNo -> order that a driver holds (robbed or grabbed), served through the trip endpoints. */
    static final Map<String, Map<String, Object>> TAKEN = new ConcurrentHashMap<>();
    /** driver actions acknowledged (driverActionAck), oldest first. */
    static final List<Map<String, String>> ACTION_ACKS = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** customer phone -> tags. */
    static final Map<String, List<String>> CUSTOMER_TAGS = new ConcurrentHashMap<>();

    public static void register() {
        BackendServer.handle("cap/syncTime/1.0", OrdersRoutes::syncTime);
        BackendServer.handle("barrier-fence/queryOpenRegionCitys/1.0", OrdersRoutes::openRegions);
        BackendServer.handle("cabby-manage/driverOnline/1.0", OrdersRoutes::online);
        BackendServer.handle("cabby-manage/driverOffline/1.0", OrdersRoutes::offline);
        // reservation hall
        BackendServer.handle("driverSupport/availableBookOrders/1.0", OrdersRoutes::availableBookOrders);
        BackendServer.handle("driverSupport/grabbingBookOrders/1.0", OrdersRoutes::grabbingBookOrders);
        BackendServer.handle("driverSupport/availableCityList/1.0", OrdersRoutes::availableCityList);
        BackendServer.handle("dc/bookOrderConfirm/1.0", OrdersRoutes::bookOrderConfirm);
        BackendServer.handle("dc/robNannyOrder/1.0", OrdersRoutes::robNannyOrder);
        BackendServer.handle("dc/isRobNannySuccess/1.0", OrdersRoutes::isRobNannySuccess);
        BackendServer.handle("dc/queryBookOrderConfirmResultBatch/1.0", OrdersRoutes::confirmResults);
        BackendServer.handle("cabby-front/driverActionAck/1.0", OrdersRoutes::driverActionAck);
        // real-time orders
        BackendServer.handle("dc/grabRealOrder/1.0", OrdersRoutes::grabRealOrder);
        BackendServer.handle("dc/queryOrderConfirmResultBatch/1.0", OrdersRoutes::confirmResults);
        // trip in progress
        BackendServer.handle("cp-order/queryCustomerTag/1.0", OrdersRoutes::customerTag);
        BackendServer.handle("dc/isOrderRevoke/1.0", OrdersRoutes::isOrderRevoke);
        BackendServer.handle("dc/startBill/1.0", OrdersRoutes::startBill);
        BackendServer.handle("dc/reachDestination/1.0", OrdersRoutes::reachDestination);
        BackendServer.handle("dc/stopBill/2.0", OrdersRoutes::stopBill);
        BackendServer.handle("cabby-front/updateOrderDestination/2.0", OrdersRoutes::updateDestination);
    }

    // ------------------------------------------------------------------ data set-up (tests, start command)

    /**
     * Opens a reservation order in the hall, between two places of the local place data, used at the given
     * time (ms). Returns the order (its "orderNo" is new).
     */
    public static Map<String, Object> addBookOrder(LocalPlaces.Place from, LocalPlaces.Place to, long useTime) {
        Map<String, Object> o = newOrder(from, to, 2);
        o.put("useTime", useTime);
        o.put("formatDate", formatDate(useTime));
        o.put("orderType", 2);
        BOOK_ORDERS.put(String.valueOf(o.get("orderNo")), o);
        return o;
    }

    /** Adds a real-time order (what a -1006 push announces). */
    public static Map<String, Object> addRealOrder(LocalPlaces.Place from, LocalPlaces.Place to) {
        Map<String, Object> o = newOrder(from, to, 1);
        o.put("useTime", System.currentTimeMillis());
        o.put("formatDate", formatDate((Long) o.get("useTime")));
        o.put("orderType", 1);
        REAL_ORDERS.put(String.valueOf(o.get("orderNo")), o);
        return o;
    }

    /** Decides a pending rob: robbed or lost (as the dispatch system would). */
    public static void decideRob(String orderNo, boolean robbed) {
        Object[] rob = ROBS.get(orderNo);
        if (rob == null) {
            return;
        }
        rob[1] = robbed ? CONFIRM_ROBBED : CONFIRM_LOST;
        Map<String, Object> o = BOOK_ORDERS.containsKey(orderNo) ? BOOK_ORDERS.remove(orderNo) : REAL_ORDERS.remove(orderNo);
        if (robbed && o != null) {
            take((String) rob[0], o);
        }
    }

    public static Map<String, Object> dutyOf(String driverNo) {
        return DUTY.get(driverNo == null ? "" : driverNo);
    }

    public static Map<String, Object> takenOrder(String orderNo) {
        return TAKEN.get(orderNo);
    }

    static {
        // A few reservation orders in the hall, between places of the local place data, in the next days.
        List<LocalPlaces.Place> places = LocalPlaces.all();
        long day = 24L * 3600 * 1000;
        long base = (System.currentTimeMillis() / 3600000L + 2) * 3600000L;
        int made = 0;
        for (int i = 0; i + 1 < places.size() && made < 4; i++) {
            LocalPlaces.Place a = places.get(i);
            LocalPlaces.Place b = places.get(i + 1);
            if (!a.cityCode.equals(b.cityCode)) {
                continue;
            }
            addBookOrder(a, b, base + made * day / 2);
            made++;
        }
    }

    // ------------------------------------------------------------------ start-up

    static Object syncTime(BackendServer.Request r) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("time", System.currentTimeMillis());
        data.put("clientTime", HomeRoutes.longParam(r, "timestamp", 0));
        return BackendServer.ok(data);
    }

    /** Open regions, by city: under key "0", the cities of the local place data. */
    static Object openRegions(BackendServer.Request r) {
        Map<String, Map<String, Object>> cities = new LinkedHashMap<>();
        for (LocalPlaces.Place p : LocalPlaces.all()) {
            Map<String, Object> c = cities.get(p.cityCode);
            if (c == null) {
                c = new LinkedHashMap<>();
                c.put("cityCode", p.cityCode);
                c.put("cityName", p.city);
                c.put("adCode", p.adCode.substring(0, 4) + "00");
                cities.put(p.cityCode, c);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("0", new ArrayList<>(cities.values()));
        return BackendServer.ok(data);
    }

    // ------------------------------------------------------------------ on/off duty

    static Object online(BackendServer.Request r) {
        String driverNo = HomeRoutes.driverNoOf(r);
        if (driverNo == null) {
            return BackendServer.fail(401, "请先登录");
        }
        Map<String, Object> duty = DUTY.computeIfAbsent(driverNo, k -> new ConcurrentHashMap<String, Object>());
        duty.put("online", true);
        duty.put("onlineTime", System.currentTimeMillis());
        putIfPresent(duty, "lat", r.param("lat"));
        putIfPresent(duty, "lng", r.param("lng"));
        putIfPresent(duty, "cityCode", r.param("cityCode"));
        putIfPresent(duty, "microphonePermissions", r.param("microphonePermissions"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", 1);
        data.put("onlineTime", duty.get("onlineTime"));
        return BackendServer.ok(data);
    }

    static Object offline(BackendServer.Request r) {
        String driverNo = HomeRoutes.driverNoOf(r);
        if (driverNo == null) {
            return BackendServer.fail(401, "请先登录");
        }
        Map<String, Object> duty = DUTY.computeIfAbsent(driverNo, k -> new ConcurrentHashMap<String, Object>());
        for (Map<String, Object> o : TAKEN.values()) {
            if (driverNo.equals(o.get("driverNo")) && intOf(o.get("orderStatus")) == 3) {
                return BackendServer.fail(130001, "服务中的订单未结束，不能下线");
            }
        }
        duty.put("online", false);
        duty.put("offlineTime", System.currentTimeMillis());
        putIfPresent(duty, "offlineType", r.param("type"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", 0);
        Object on = duty.get("onlineTime");
        data.put("onlineMinutes", on instanceof Long ? (System.currentTimeMillis() - (Long) on) / 60000 : 0);
        return BackendServer.ok(data);
    }

    // ------------------------------------------------------------------ reservation hall

    /**
     * Open reservation orders, paged by offset (page of 10). sortMode 2 sorts by distance from the driver's
     * on-duty position, else by use time; filters {"rewardFilter":1} keeps orders with a reward and
     * {"regionCodes":[..]} keeps orders starting in those cities.
     */
    static Object availableBookOrders(BackendServer.Request r) {
        String driverNo = HomeRoutes.driverNoOf(r);
        List<Map<String, Object>> list = new ArrayList<>();
        JSONObject filters = parseObject(r.param("filters"));
        JSONArray regions = filters == null ? null : filters.getJSONArray("regionCodes");
        boolean rewardOnly = filters != null && filters.getIntValue("rewardFilter") == 1;
        for (Map<String, Object> o : BOOK_ORDERS.values()) {
            if (ROBS.containsKey(String.valueOf(o.get("orderNo")))) {
                continue;
            }
            if (rewardOnly && dbl(o.get("driverReward")) <= 0) {
                continue;
            }
            if (regions != null && !regions.isEmpty() && !regions.contains(String.valueOf(o.get("costCityCode")))) {
                continue;
            }
            list.add(o);
        }
        int sortMode = HomeRoutes.intParam(r, "sortMode", 1);
        Map<String, Object> duty = dutyOf(driverNo);
        final double lat = duty == null ? 0 : dbl(duty.get("lat"));
        final double lng = duty == null ? 0 : dbl(duty.get("lng"));
        if (sortMode == 2 && duty != null) {
            list.sort((a, b) -> Float.compare(distance(lat, lng, a), distance(lat, lng, b)));
        } else {
            list.sort((a, b) -> Long.compare(longOf(a.get("useTime")), longOf(b.get("useTime"))));
        }
        int offset = Math.max(0, HomeRoutes.intParam(r, "offset", 0));
        int to = Math.min(list.size(), offset + 10);
        List<Map<String, Object>> page = offset < list.size() ? list.subList(offset, to) : new ArrayList<Map<String, Object>>();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("availableBookOrders", JSON.toJSONString(page));
        data.put("nextOffset", to);
        data.put("hasNext", to < list.size());
        data.put("lastReqTime", System.currentTimeMillis());
        data.put("ext", r.param("ext") == null ? "" : r.param("ext"));
        return BackendServer.ok(data);
    }

    /** The orders this driver is robbing, with their rob state. */
    static Object grabbingBookOrders(BackendServer.Request r) {
        String driverNo = HomeRoutes.driverNoOf(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Object[]> e : ROBS.entrySet()) {
            if (!String.valueOf(e.getValue()[0]).equals(driverNo)) {
                continue;
            }
            Map<String, Object> o = BOOK_ORDERS.get(e.getKey());
            if (o == null) {
                o = TAKEN.get(e.getKey());
            }
            if (o == null || intOf(o.get("orderType")) != 2) {
                continue;
            }
            Map<String, Object> copy = new LinkedHashMap<>(o);
            int result = (Integer) e.getValue()[1];
            copy.put("robStatus", result == CONFIRM_ROBBED ? 4 : result == CONFIRM_LOST ? -1 : 1);
            list.add(copy);
        }
        return BackendServer.ok(JSON.toJSONString(list));
    }

    /** Cities with open reservation orders, each with its districts (regions). */
    static Object availableCityList(BackendServer.Request r) {
        Map<String, Map<String, Object>> cities = new LinkedHashMap<>();
        for (Map<String, Object> o : BOOK_ORDERS.values()) {
            String code = String.valueOf(o.get("costCityCode"));
            Map<String, Object> c = cities.get(code);
            if (c == null) {
                c = new LinkedHashMap<>();
                c.put("cityCode", code);
                c.put("cityName", o.get("startCityName"));
                c.put("regionList", new ArrayList<Map<String, Object>>());
                cities.put(code, c);
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> regions = (List<Map<String, Object>>) c.get("regionList");
            String adCode = String.valueOf(o.get("startAdCode"));
            boolean known = false;
            for (Map<String, Object> reg : regions) {
                known |= adCode.equals(reg.get("regionCode"));
            }
            if (!known) {
                Map<String, Object> reg = new LinkedHashMap<>();
                reg.put("regionCode", adCode);
                reg.put("regionName", o.get("startDistrict"));
                regions.add(reg);
            }
        }
        return BackendServer.ok(JSON.toJSONString(new ArrayList<>(cities.values())));
    }

    /** Starts robbing a reservation order; the result is then polled (queryBookOrderConfirmResultBatch). */
    static Object bookOrderConfirm(BackendServer.Request r) {
        return startRob(r, BOOK_ORDERS);
    }

    /**
     * Group (nanny) order: scene 1 checks for conflicts with orders the driver already holds (conflictInfo),
     * scene 2 starts robbing it.
     */
    static Object robNannyOrder(BackendServer.Request r) {
        String groupNo = r.param("groupNo");
        Map<String, Object> order = byGroup(groupNo);
        if (order == null) {
            return BackendServer.fail(120001, "订单已被抢走");
        }
        if ("1".equals(r.param("scene"))) {
            String driverNo = HomeRoutes.driverNoOf(r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("conflictInfo", conflictInfo(driverNo, order));
            return BackendServer.ok(data);
        }
        String driverNo = HomeRoutes.driverNoOf(r);
        String orderNo = String.valueOf(order.get("orderNo"));
        if (ROBS.containsKey(orderNo)) {
            return BackendServer.fail(120002, "订单正在被抢");
        }
        ROBS.put(orderNo, new Object[]{driverNo, CONFIRM_PENDING});
        decideRob(orderNo, true);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("groupNo", groupNo);
        return BackendServer.ok(data);
    }

    static Object isRobNannySuccess(BackendServer.Request r) {
        Map<String, Object> order = byGroup(r.param("groupNo"));
        String orderNo = order == null ? null : String.valueOf(order.get("orderNo"));
        if (orderNo == null) {
            for (Map<String, Object> o : TAKEN.values()) {
                if (String.valueOf(o.get("groupNo")).equals(r.param("groupNo"))) {
                    orderNo = String.valueOf(o.get("orderNo"));
                }
            }
        }
        Object[] rob = orderNo == null ? null : ROBS.get(orderNo);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", rob == null ? CONFIRM_LOST : (Integer) rob[1]);
        String info = rob == null || TAKEN.get(orderNo) == null ? "" : conflictInfo(String.valueOf(rob[0]), TAKEN.get(orderNo));
        data.put("isConflict", info.isEmpty() ? 0 : 1);
        data.put("conflictInfo", info);
        return BackendServer.ok(data);
    }

    /** Rob results of the orders named in "orders" ("bizType:orderNo,..." or a JSON list of {orderNo, bizType}). */
    static Object confirmResults(BackendServer.Request r) {
        List<Map<String, Object>> out = new ArrayList<>();
        JSONArray orders = parseArray(r.param("orders"));
        if (orders != null) {
            for (int i = 0; i < orders.size(); i++) {
                Object item = orders.get(i);
                String orderNo;
                String bizType = null;
                if (item instanceof JSONObject) {
                    orderNo = ((JSONObject) item).getString("orderNo");
                    bizType = ((JSONObject) item).getString("bizType");
                } else {
                    // "bizType:orderNo", as the app joins them
                    String text = String.valueOf(item);
                    int colon = text.indexOf(':');
                    orderNo = colon < 0 ? text : text.substring(colon + 1);
                    bizType = colon < 0 ? null : text.substring(0, colon);
                }
                Object[] rob = ROBS.get(orderNo);
                Map<String, Object> res = new LinkedHashMap<>();
                res.put("orderNo", longOf(orderNo));
                res.put("bizType", bizType);
                res.put("confirmResult", rob == null ? CONFIRM_LOST : (Integer) rob[1]);
                out.add(res);
            }
        }
        return BackendServer.ok(out);
    }

    static Object driverActionAck(BackendServer.Request r) {
        Map<String, String> ack = new LinkedHashMap<>();
        for (String k : new String[]{"actionAckType", "cityCode", "driverNo", "obj", "remark"}) {
            ack.put(k, r.param(k));
        }
        ack.put("time", String.valueOf(System.currentTimeMillis()));
        ACTION_ACKS.add(ack);
        return BackendServer.ok("");
    }

    // ------------------------------------------------------------------ real-time orders

    static Object grabRealOrder(BackendServer.Request r) {
        return startRob(r, REAL_ORDERS);
    }

    // ------------------------------------------------------------------ trip in progress

    static Object customerTag(BackendServer.Request r) {
        List<String> tags = CUSTOMER_TAGS.get(String.valueOf(r.param("customerPhone")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tags", tags == null ? new ArrayList<String>() : tags);
        return BackendServer.ok(data);
    }

    static Object isOrderRevoke(BackendServer.Request r) {
        String orderNo = r.param("orderNo");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isRevoke", orderNo != null && CommonTripStore.CANCELLED.containsKey(orderNo));
        return BackendServer.ok(data);
    }

    static Object startBill(BackendServer.Request r) {
        Map<String, Object> o = order(r.param("orderNo"));
        if (o == null) {
            return BackendServer.fail(121002, "订单不存在");
        }
        if (CommonTripStore.CANCELLED.containsKey(r.param("orderNo"))) {
            return BackendServer.fail(121001, "订单已取消");
        }
        o.put("orderStatus", 3);
        o.put("startBillTime", System.currentTimeMillis());
        putIfPresent(o, "startBillLt", r.param("lat"));
        putIfPresent(o, "startBillLg", r.param("lng"));
        record(o);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", o.get("orderNo"));
        data.put("startBillTime", o.get("startBillTime"));
        return BackendServer.ok(data);
    }

    /** Marks the current destination (the first not yet reached) as reached and the next one as current. */
    @SuppressWarnings("unchecked")
    static Object reachDestination(BackendServer.Request r) {
        Map<String, Object> o = order(r.param("orderNo"));
        if (o == null) {
            return BackendServer.fail(121002, "订单不存在");
        }
        if (CommonTripStore.CANCELLED.containsKey(r.param("orderNo"))) {
            return BackendServer.fail(121001, "订单已取消");
        }
        List<Map<String, Object>> dests = (List<Map<String, Object>>) o.get("destinationList");
        int reached = -1;
        for (int i = 0; dests != null && i < dests.size(); i++) {
            if (intOf(dests.get(i).get("destinationStatus")) != 2) {
                dests.get(i).put("destinationStatus", 2);
                reached = i;
                if (i + 1 < dests.size()) {
                    dests.get(i + 1).put("destinationStatus", 1);
                }
                break;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("reachedIndex", reached);
        data.put("locationNo", r.param("locationNo"));
        return BackendServer.ok(data);
    }

    /**
     * Ends the trip: the fare is worked out from the trip distance (start to each destination in turn),
     * kept as the order's base fee and credited to the driver's wallet; the answer is the fee detail.
     */
    @SuppressWarnings("unchecked")
    static Object stopBill(BackendServer.Request r) {
        String orderNo = r.param("orderNo");
        Map<String, Object> o = order(orderNo);
        if (o == null) {
            return BackendServer.fail(121002, "订单不存在");
        }
        if (intOf(o.get("orderStatus")) != 3) {
            return BackendServer.fail(121003, "订单未开始计费");
        }
        double metres = 0;
        double lat = dbl(o.get("startLt"));
        double lng = dbl(o.get("startLg"));
        List<Map<String, Object>> dests = (List<Map<String, Object>>) o.get("destinationList");
        if (dests != null) {
            for (Map<String, Object> d : dests) {
                double dl = dbl(d.get("endLt"));
                double dg = dbl(d.get("endLg"));
                metres += LatLonPoint.distance(new LatLonPoint(lat, lng), new LatLonPoint(dl, dg));
                lat = dl;
                lng = dg;
            }
        }
        double km = metres / 1000.0;
        double fare = FARE_START + Math.max(0, km - 3) * FARE_PER_KM + dbl(o.get("driverReward"));
        CommonTripStore.BASE_FEES.put(orderNo, Math.round(fare * 100) / 100.0);
        o.put("orderStatus", 5);
        o.put("endBillTime", System.currentTimeMillis());
        o.put("totalFee", Math.round(fare * 100) / 100.0);
        o.put("mileage", Math.round(km * 10) / 10.0);
        // the driver earns the fare: it is credited to the driver's wallet
        HomeRoutes.wallet(String.valueOf(o.get("driverNo"))).withdrawAmount += Math.round(fare * 100);
        record(o);
        return BackendServer.ok(CommonTripStore.feeDetail(orderNo));
    }

    /** Replaces the order's last destination with the given one. */
    @SuppressWarnings("unchecked")
    static Object updateDestination(BackendServer.Request r) {
        Map<String, Object> o = order(r.param("orderNo"));
        if (o == null) {
            return BackendServer.fail(121002, "订单不存在");
        }
        if (CommonTripStore.CANCELLED.containsKey(r.param("orderNo"))) {
            return BackendServer.fail(122003, "订单已取消");
        }
        if (HomeRoutes.isDone(o)) {
            return BackendServer.fail(121001, "订单已结束");
        }
        List<Map<String, Object>> dests = (List<Map<String, Object>>) o.get("destinationList");
        Map<String, Object> last = dests == null || dests.isEmpty() ? null : dests.get(dests.size() - 1);
        if (last == null) {
            return BackendServer.fail(10001, "订单没有目的地");
        }
        putIfPresent(last, "endLg", r.param("endLg"));
        putIfPresent(last, "endLt", r.param("endLt"));
        putIfPresent(last, "endLocation", r.param("endLocation"));
        putIfPresent(last, "endPoiId", r.param("endPoiId"));
        o.put("endLocation", last.get("endLocation"));
        o.put("endLt", last.get("endLt"));
        o.put("endLg", last.get("endLg"));
        record(o);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", o.get("orderNo"));
        data.put("endLocation", last.get("endLocation"));
        return BackendServer.ok(data);
    }

    // ------------------------------------------------------------------ helpers

    private static Object startRob(BackendServer.Request r, Map<String, Map<String, Object>> pool) {
        String driverNo = HomeRoutes.driverNoOf(r);
        if (driverNo == null) {
            return BackendServer.fail(401, "请先登录");
        }
        String orderNo = r.param("orderNo");
        Map<String, Object> o = orderNo == null ? null : pool.get(orderNo);
        if (o == null || CommonTripStore.CANCELLED.containsKey(orderNo)) {
            return BackendServer.fail(120001, "订单已被抢走或已取消");
        }
        Object[] rob = ROBS.get(orderNo);
        if (rob != null) {
            return driverNo.equals(rob[0]) ? BackendServer.ok(robAnswer(orderNo)) : BackendServer.fail(120002, "订单已被抢走");
        }
        // The first driver to rob an open order gets it; the app learns the result by polling.
        ROBS.put(orderNo, new Object[]{driverNo, CONFIRM_PENDING});
        decideRob(orderNo, true);
        return BackendServer.ok(robAnswer(orderNo));
    }

    private static Map<String, Object> robAnswer(String orderNo) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderNo", longOf(orderNo));
        data.put("confirmResult", ROBS.get(orderNo)[1]);
        return data;
    }

    private static void take(String driverNo, Map<String, Object> o) {
        o.put("driverNo", driverNo);
        // a real-time order is served at once (9: on the way to the pick-up); a booked one waits (2)
        o.put("orderStatus", intOf(o.get("orderType")) == 1 ? 9 : 2);
        o.put("robStatus", 4);
        o.put("robTime", System.currentTimeMillis());
        TAKEN.put(String.valueOf(o.get("orderNo")), o);
        record(o);
    }

    private static void record(Map<String, Object> o) {
        Object d = o.get("driverNo");
        if (d != null) {
            HomeRoutes.recordOrder(String.valueOf(d), o);
        }
    }

    private static Map<String, Object> order(String orderNo) {
        if (orderNo == null) {
            return null;
        }
        Map<String, Object> o = TAKEN.get(orderNo);
        return o != null ? o : HomeRoutes.orderByNo(orderNo);
    }

    private static Map<String, Object> byGroup(String groupNo) {
        if (groupNo == null) {
            return null;
        }
        for (Map<String, Object> o : BOOK_ORDERS.values()) {
            if (groupNo.equals(String.valueOf(o.get("groupNo"))) || groupNo.equals(String.valueOf(o.get("orderNo")))) {
                return o;
            }
        }
        return null;
    }

    /** Orders the driver holds whose use time is within 2 hours of this one. */
    private static String conflictInfo(String driverNo, Map<String, Object> order) {
        long t = longOf(order.get("useTime"));
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> o : TAKEN.values()) {
            if (o == order || !String.valueOf(o.get("driverNo")).equals(driverNo)) {
                continue;
            }
            if (Math.abs(longOf(o.get("useTime")) - t) < 2 * 3600 * 1000L) {
                sb.append(sb.length() == 0 ? "" : "；").append("与订单").append(o.get("orderNo")).append("用车时间冲突");
            }
        }
        return sb.toString();
    }

    /** An order's use time as the server words it for the app (formatDate): 今天 08:30, 明天 08:30, else 12月16日 08:30. */
    static String formatDate(long useTime) {
        Calendar day = Calendar.getInstance();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(useTime);
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(at.getTime());
        for (String name : new String[] {"今天 ", "明天 "}) {
            if (day.get(Calendar.YEAR) == at.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == at.get(Calendar.DAY_OF_YEAR)) {
                return name + time;
            }
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        return new SimpleDateFormat("M月d日 ", Locale.US).format(at.getTime()) + time;
    }

    private static Map<String, Object> newOrder(LocalPlaces.Place from, LocalPlaces.Place to, int bizType) {
        long no = NEXT_ORDER_NO.getAndIncrement();
        Map<String, Object> o = new ConcurrentHashMap<>();
        o.put("orderNo", no);
        o.put("groupNo", 0L);
        o.put("bizType", bizType);
        o.put("startLocation", from.name);
        o.put("startLocationDetail", from.address);
        o.put("startLt", from.lat);
        o.put("startLg", from.lng);
        o.put("startCityName", from.city);
        o.put("startDistrict", from.district);
        o.put("startAdCode", from.adCode);
        o.put("costCityCode", from.cityCode);
        o.put("endLocation", to.name);
        o.put("endLt", to.lat);
        o.put("endLg", to.lng);
        double km = LatLonPoint.distance(from.point(), to.point()) / 1000.0;
        o.put("estimateDistance", Math.round(km * 10) / 10.0);
        o.put("estimatePrice", Math.round((FARE_START + Math.max(0, km - 3) * FARE_PER_KM) * 100) / 100.0);
        o.put("driverReward", 0.0);
        o.put("remark", "");
        // its passenger, with a phone of its own: the trip header shows whoTel's last digits, a call goes to customerMobile
        String phone = String.format(Locale.US, "159%08d", no % 100000000L);
        o.put("customerNo", 600000000L + no % 100000000L);
        o.put("customerMobile", phone);
        o.put("whoTel", phone);
        o.put("orderStatus", 1);
        o.put("robStatus", 0);
        List<Map<String, Object>> dests = new ArrayList<>();
        Map<String, Object> d = new ConcurrentHashMap<>();
        d.put("endLocation", to.name);
        d.put("endLt", to.lat);
        d.put("endLg", to.lng);
        d.put("endPoiId", to.id);
        d.put("destinationStatus", 1);
        d.put("sort", 1);
        dests.add(d);
        o.put("destinationList", dests);
        return o;
    }

    private static float distance(double lat, double lng, Map<String, Object> o) {
        return LatLonPoint.distance(new LatLonPoint(lat, lng), new LatLonPoint(dbl(o.get("startLt")), dbl(o.get("startLg"))));
    }

    private static void putIfPresent(Map<String, Object> m, String k, String v) {
        if (v != null) {
            m.put(k, v);
        }
    }

    private static JSONObject parseObject(String s) {
        try {
            return s == null || s.isEmpty() ? null : JSON.parseObject(s);
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONArray parseArray(String s) {
        try {
            return s == null || s.isEmpty() ? null : JSON.parseArray(s);
        } catch (Exception e) {
            JSONArray a = new JSONArray();
            for (String part : s.split(",")) {
                if (!part.trim().isEmpty()) {
                    a.add(part.trim());
                }
            }
            return a;
        }
    }

    static int intOf(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(o));
        } catch (Exception e) {
            return 0;
        }
    }

    static double dbl(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (Exception e) {
            return 0;
        }
    }

    static long longOf(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(o));
        } catch (Exception e) {
            return 0;
        }
    }
}
