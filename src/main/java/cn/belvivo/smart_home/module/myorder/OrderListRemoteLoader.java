/*
 * Runs the order-list request through OrderListApi and feeds the outcome back into the owning
 * BaseOrderListFragment. On success the JSON body is parsed into OrderList and handed to
 * handleOrderList. On both success and failure the loading dialog and refresh spinner are cleared.
 * The date-error view is hidden on success and shown on failure.
 */
package cn.belvivo.smart_home.module.myorder;

import cn.belvivo.smart_common.DTO.OrderList;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.order.api.OrderApiClient;
import cn.belvivo.smart_home.module.home.HomeRepository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxRequest;

import rx.Subscription;

public class OrderListRemoteLoader extends OrderListLoader {

    private BaseOrderListFragment fragment;
    private OrderListApi api;

    public OrderListRemoteLoader(BaseOrderListFragment fragment) {
        this.fragment = fragment;
        api = new OrderListApi();
        new OrderApiClient();
        new HomeRepository();
    }

    @Override
    public void release() {

    }

    @Override
    public Subscription fetchOrderList(String preMonth, int nextOffset, int hermesOffset, int cspOffset, long pageSize, String lastUseTime, String orderStatus, int taxiOffset, String zhuanCheLastUseTime, int zhuanchePageSize) {
        return RxRequest.wrap(api.requestOrderList(preMonth, nextOffset, hermesOffset, cspOffset, pageSize, lastUseTime, orderStatus, taxiOffset, zhuanCheLastUseTime, zhuanchePageSize)).bind(this).subscribe(new ApiCallback<JSONObject>() {
            @Override
            protected void onCCSuccess(JSONObject obj) {
                fragment.dismissDialogs();
                // The body is serialised back to a string and parsed with fastjson into OrderList.
                // The error view is hidden before the list is handled.
                OrderList order = JSON.parseObject(obj.toString(), OrderList.class);
                fragment.setDateErrorVisible(false);
                fragment.handleOrderList(order);
                fragment.stopRefresh();
            }

            @Override
            protected void onFailed(int code, String msg) {
                // Calling super keeps ApiCallback's own failure handling before the fragment is
                // updated.
                super.onFailed(code, msg);
                fragment.dismissDialogs();
                fragment.setDateErrorVisible(true);
                fragment.stopRefresh();
            }
        });


    }
}
