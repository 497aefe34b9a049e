/*
 * Sends a driver's order-cancel request and turns the reply into effects on
 * DriverOrderCancelActivity. The activity calls cancelOrder, and the request goes through
 * CancelOrderRepository. The result reaches the anonymous subscriber, which either calls the
 * activity's notifyCancelSuccess, closing the page and announcing the cancel, or shows a toast or
 * dialog.
 */
package cn.belvivo.smart_common.module.ordercancel.activity;

import common.mvp.base.presenter.BasePresenter2;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ToastUtil2;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import rx.Subscription;

public class CancelOrderPresenter extends BasePresenter2 {

    /**
     * The page that owns this presenter: callbacks report back into it, and it is passed to the
     * subscriber and to the dialog.
     */
    DriverOrderCancelActivity activity;
    private final CancelOrderRepository cancelApi;

    public CancelOrderPresenter(DriverOrderCancelActivity activity) {
        this.activity=activity;
        cancelApi = new CancelOrderRepository();

    }




    /**
     * @desc : 取消单
     */
    public Subscription cancelOrder(String orderNo, int bizType, double lat,double lng,
                            int orderLabel, int orderType,int groupType) {

        // The request is tied to this presenter through bind(this), and the Subscription is
        // returned so a caller could unsubscribe.
        return RxHelper.create(cancelApi.requestCancelOrder(orderNo,bizType,lat,lng,orderLabel,orderType,groupType)).bind(this)
                .subscribe(new CcSubscriber<JSONObject>(activity, false) {
                    @Override
                    protected void onCCSuccess(JSONObject t) {
                        //成功
                        activity.notifyCancelSuccess();
                        ToastUtil2.showLoading("订单取消成功");
                    }

                    /**
                     * 业务失败
                     * @param code
                     * @param msg
                     */
                    @Override
                    protected void onFailed(int code, String msg) {

                        // Code 121001 is handled exactly like success. Codes 65057 and 65058 show
                        // the server message as a toast, and 65090 shows it in a dialog. Any other
                        // code shows a generic retry message and drops the server text.
                        if(code==121001){
                            //该错误码按取消成功处理
                            activity.notifyCancelSuccess();
                            ToastUtil2.showLoading("订单取消成功");
                        } else if(code==65057){
                            ToastUtil2.showMessage2(msg);
                        }else if(code==65058){
                            ToastUtil2.showMessage2(msg);
                        }else if(code==65090){
                            //弹窗展示服务端返回的信息
                            DialogUtils.showKnownDialog(activity,msg);
                        }else {
                            //取消失败
                            ToastUtil2.showMessage2("订单取消失败，请重试");
                        }
                    }
                });
    }

    @Override
    public void start() {

    }
}
