/*
 * Sends the two grab requests for a reservation order through BookRepository and turns each result
 * into a ReservationCallback call. robGroupOrder handles group orders by group number and a
 * confirm flag, while robOrder confirms a single order. Both requests are bound to this object's
 * lifecycle. Both return their Subscription so the caller can unsubscribe.
 */
package belvivo.sdk.book_center.reservation;

import android.text.TextUtils;

import belvivo.sdk.book_center.center.BookRepository;
import belvivo.sdk.book_center.net.ErrorHandlingCallback;

import cn.belvivo.driver_common.DTO.Order;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import rx.Subscription;

public class ReservationRequest extends ReservationBaseActivity {
    private BookRepository apiService;
    private ReservationCallback callback;

    public ReservationRequest(ReservationCallback callback) {
        this.callback = callback;
        apiService = new BookRepository();
    }

    public Subscription robGroupOrder(Order order, String confirm) {

        // The group number takes the order-number slot, and the business type fills two
        // parameters.
        return RxHelper.wrap(apiService.robNannyOrder(order.getGroupNo() + "", order.getBizType() + "", order.getBizType() + "", confirm, 1)).bindLifecycle(this).subscribe(new ErrorHandlingCallback<JSONObject>(false) {
            @Override
            protected void onCCSuccess(JSONObject jsonObject) {
                // With confirm "1" the reply's conflictInfo goes to onOrderAction; any other
                // confirm value only asks the caller to refresh the order.
                if (TextUtils.equals("1", confirm)) {
                    String conflictInfo = jsonObject.getString("conflictInfo");
                    callback.onOrderAction(order, conflictInfo);
                } else {
                    callback.onOrderRefresh(order);
                }
            }

            @Override
            protected void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // A failed confirm "1" call still reaches onOrderAction, with an empty conflict
                // string, so the caller goes on as if no conflict was found; other calls report
                // the code and message to onError.
                if (TextUtils.equals("1", confirm)) {
                    callback.onOrderAction(order, "");
                } else {
                    callback.onError(code, msg);
                }
            }
        });
    }

    public Subscription robOrder(Order order) {
        return RxHelper.wrap(apiService.confirmBook(order.getOrderNo() + "",
                order.getBizType() + "",
                order.getBizType() + "",
                order.getDemandNo(),
                order.isTogetherCall(),
                order.getStartCityCode(),
                1)).bindLifecycle(this).subscribe(new ErrorHandlingCallback<JSONObject>(false) {
            @Override
            protected void onCCSuccess(JSONObject jsonObject) {
                // Success carries no data the caller needs, so only the order is handed back.
                callback.onOrderSelected(order);
            }

            @Override
            protected void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // The base failure handling runs first, then the code and message go to the
                // caller.
                callback.onFailed(code, msg);
            }
        });
    }


    /**
     * Does nothing here.
     */
    @Override
    public void start() {
    }
}
