/*
 * Builds two OrderApi clients against BookCenterManager.baseUrl: one plain, and one from an
 * HttpClient configured with setTimeout(5). It exposes the calls the presenter needs as
 * Observables. Order-list fetches go through the timeout client, while confirming, robbing and
 * city loading use the plain one. The manager's mode fills the driverType field.
 */
package belvivo.sdk.book_center.center;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.api.OrderApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class BookRepository {
    private OrderApi orderApi;
    private OrderApi orderApiWithTimeout;

    public BookRepository() {
        this.orderApi = HttpClient.getInstance().create(BookCenterManager.baseUrl, OrderApi.class);
        this.orderApiWithTimeout = HttpClient.getInstance().setTimeout(5).create(BookCenterManager.baseUrl, OrderApi.class);
    }

    public Observable<BaseEntity<JSONObject>> confirmBook(String orderNo, String bizCode,
                                                          String bizType, String demandNo,
                                                          int togetherCall, String costCityCode,
                                                          int robOrigin) {
        return orderApi.confirmBookOrder(orderNo, bizCode, bizType, demandNo, togetherCall, costCityCode, robOrigin);
    }

    public Observable<BaseEntity<String>> loadCities() {
        return orderApi.availableCities(BookCenterManager.getInstance().getMode());
    }

    public Observable<BaseEntity<String>> grabOrders() {
        return orderApiWithTimeout.grabOrders(BookCenterManager.getInstance().getMode());
    }

    public Observable<BaseEntity<JSONObject>> loadAvailableOrders(int sortMode, String filters, int offset, long lastReqTime, int refreshMode, String ext, long lastPushTime) {
        // A timestamp of 0 becomes null, so Retrofit omits that field. For example, lastReqTime 0
        // on a first page sends no lastReqTime at all.
        return orderApiWithTimeout.availableOrders(sortMode, filters, offset, lastReqTime == 0 ? null : lastReqTime, refreshMode, ext, lastPushTime == 0 ? null : lastPushTime, BookCenterManager.getInstance().getMode());
    }

    public Observable<BaseEntity<JSONObject>> robNannyOrder(String orderNo, String bizCode, String bizType, String scene, int robOrigin) {
        return orderApi.robNannyOrder(orderNo, bizCode, bizType, scene, robOrigin);
    }
}
