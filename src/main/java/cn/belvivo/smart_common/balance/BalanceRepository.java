/*
 * Wraps BalanceApi for the balance page. Each method builds the form fields and returns the
 * Retrofit Observable without subscribing, so the caller decides when the request runs. Both pay
 * requests share payParams, which merges the page fields with the order number, version, pay type
 * and driver number.
 */
package cn.belvivo.smart_common.balance;

import cn.belvivo.smart_common.DTO.FeeDetail;
import cn.belvivo.smart_common.DTO.QueryRelayOrderDTO;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Requests of the balance page: pay, relay-order query, fee recalculation and the toll check.
 */
public class BalanceRepository {

    private final BalanceApi api;

    /**
     * capHost is read here once, so a repository built before ServerConfig.refresh keeps the host
     * it was built with.
     */
    public BalanceRepository() {
        api = HttpClient.getInstance().create(ServerConfig.capHost, BalanceApi.class);
    }

    public Observable<BaseEntity<JSONObject>> payCash(String orderNo, String version, int payType, HashMap<String, String> pageParam) {
        return api.payCash(payParams(orderNo, version, payType, pageParam));
    }

    public Observable<BaseEntity<JSONObject>> payOnline(String orderNo, String version, int payType, HashMap<String, String> pageParam) {
        return api.payOnline(payParams(orderNo, version, payType, pageParam));
    }

    public Observable<BaseEntity<QueryRelayOrderDTO>> queryRelayOrder() {
        return api.queryRelayOrder(driverNo());
    }

    /**
     * The fixed keys are put after the extra fees, so an extra fee named orderNo or version is
     * replaced.
     */
    public Observable<BaseEntity<JSONObject>> recalculateBill(String orderNo, String version, HashMap<String, String> extraFees) {
        Map<String, String> params = new HashMap<>();
        if (extraFees != null) {
            params.putAll(extraFees);
        }
        params.put("orderNo", orderNo);
        params.put("version", version);
        return api.recalculateBill(params);
    }

    public Observable<BaseEntity<FeeDetail>> recalculateFee(String orderNo, String servicingId, String payManner) {
        return api.recalculateFee(orderNo, servicingId, payManner);
    }

    public Observable<BaseEntity<String>> queryDriverScheduleLocation(String orderNo, long startTime) {
        return api.queryDriverScheduleLocation(orderNo, startTime);
    }

    /**
     * Page fields go in first and the fixed fields overwrite them. For example, page fields
     * {meterPrice=30, payType=9} with payType 2 send meterPrice=30 and payType=2.
     */
    private static Map<String, String> payParams(String orderNo, String version, int payType, HashMap<String, String> pageParam) {
        Map<String, String> params = new HashMap<>();
        if (pageParam != null) {
            params.putAll(pageParam);
        }
        params.put("orderNo", orderNo);
        params.put("version", version);
        params.put("payType", String.valueOf(payType));
        params.put("driverNo", driverNo());
        return params;
    }

    private static String driverNo() {
        // Returns an empty string when no driver is stored. The + "" turns the driver number into
        // text whatever its type.
        return DriverPrefs.getDriver() == null ? "" : DriverPrefs.getDriver().getDriverNo() + "";
    }
}
