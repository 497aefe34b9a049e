/*
 * Presenter between BookCenterActivity and BookRepository. Each public method subscribes to one
 * repository call through RxHelper, binds it to this presenter, and returns the Subscription so
 * the caller can keep or cancel it. Successful payloads are parsed with fastjson into Order or
 * AvailableCityDto lists, or read as JSONObject fields, and handed back to the activity. Failures
 * also go back to the activity, with the default ErrorHandlingCallback handling run only in
 * selected cases. The silent flag from the activity is forwarded to its callbacks and, for cities,
 * decides whether the loading dialog is dismissed.
 */
package belvivo.sdk.book_center.center;

import android.text.TextUtils;

import belvivo.sdk.book_center.net.ErrorHandlingCallback;
import belvivo.sdk.book_center.dto.AvailableCityDto;

import cn.belvivo.driver_common.DTO.Order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import java.util.List;

import rx.Subscription;

public class BookCenterPresenter extends BasePresenter2 {

    private BookCenterActivity activity;
    private BookRepository repository;

    public BookCenterPresenter(BookCenterActivity activity) {
        this.activity = activity;
        repository = new BookRepository();
    }

    public Subscription confirmOrder(boolean robbing, String orderNo, String bizCode, String demandNo, int togetherCall, String costCityCode) {
        // bizCode is passed as both bizCode and bizType, and robOrigin is fixed at 2.
        return RxHelper.wrap(repository.confirmBook(orderNo, bizCode, bizCode, demandNo, togetherCall, costCityCode, 2)).bind(this).subscribe(new ErrorHandlingCallback<JSONObject>(true) {
            @Override
            protected void onCCSuccess(JSONObject jsonObject) {
                activity.onRobInterfaceSuccess(robbing, orderNo);
            }

            @Override
            protected void onFailed(int errcode, String errmsg) {
                // Only error codes -1002 and -1006 get the default failure handling. Every
                // failure, those two included, is still reported to the activity with its code and
                // message.
                if (errcode == -1002 || errcode == -1006) {
                    super.onFailed(errcode, errmsg);
                }
                activity.onRobInterfaceResult(robbing, errcode, errmsg, orderNo);
            }
        });
    }

    public Subscription loadAvailableCities(boolean silent) {
        return RxHelper.wrap(repository.loadCities()).bind(this).subscribe(new ErrorHandlingCallback<String>(!silent) {
            @Override
            protected void onFailed(int errcode, String errmsg) {
                super.onFailed(errcode, errmsg);
                if (!silent) {
                    activity.dismissLoading();
                }
            }

            @Override
            protected void onCCSuccess(String s) {
                // The payload is a JSON array string, parsed into AvailableCityDto objects before
                // the activity receives it.
                List<AvailableCityDto> availableCities = JSON.parseArray(s, AvailableCityDto.class);
                activity.setAvailableCities(silent, availableCities);
                if (!silent) {
                    activity.dismissLoading();
                }
            }
        });
    }

    public Subscription loadOrders(boolean silent) {
        return RxHelper.wrap(repository.grabOrders()).bind(this).subscribe(new ErrorHandlingCallback<String>(false) {
            @Override
            protected void onFailed(int errcode, String errmsg) {
                super.onFailed(errcode, errmsg);
                // On failure the activity is told the refresh ended, with the same silent flag, so
                // it can stop its refresh state.
                activity.onBookingRefreshed(silent);
            }

            @Override
            protected void onCCSuccess(String s) {
                List<Order> orders = JSON.parseArray(s, Order.class);
                activity.onOrdersLoaded(silent, orders);
            }
        });
    }

    public Subscription loadAvailableOrders(boolean silent, boolean loadMore,
                                 int sortMode,String filters,int offset,long lastReqTime, int refreshMode, String ext,long lastPushTime) {

        return RxHelper.wrap(repository.loadAvailableOrders(sortMode, filters, offset, lastReqTime,
                refreshMode, ext,lastPushTime)).bind(this).subscribe(new
                ErrorHandlingCallback<JSONObject>(!silent) {
                    @Override
                    protected void onCCSuccess(JSONObject data) {
                        // The page payload supplies the next offset, lastReqTime, hasNext flag and
                        // ext value for the following request. It also carries the orders, parsed
                        // from the availableBookOrders string.
                        activity.onOrdersPage(silent, data.getIntValue("nextOffset"),
                                data.getLongValue("lastReqTime"), data.getBooleanValue("hasNext"),
                                data.getString("ext"),
                                JSON.parseArray(data.getString("availableBookOrders"), Order.class));
                    }

                    @Override
                    protected void onFailed(int errcode, String errmsg) {
                        // Default failure handling runs only when the list already holds orders.
                        // With an empty list, the activity alone handles the error through
                        // onLoadError.
                        if (activity.getOrderCount() > 0) {
                            super.onFailed(errcode, errmsg);
                        }
                        activity.onLoadError(silent, loadMore, errcode, errmsg);
                    }
                });
    }

    public Subscription robNannyOrder(boolean robbing, String orderNo, String bizCode, String scene) {
        // Scene "1" acts as a pre-check and gets a false callback flag. On success it shows the
        // rob confirmation with the server's conflictInfo. On failure it shows the confirmation
        // with empty info instead of reporting a result.
        return RxHelper.wrap(repository.robNannyOrder(orderNo, bizCode, bizCode, scene, 2)).bind(this).subscribe(new ErrorHandlingCallback<JSONObject>(!TextUtils.equals("1", scene)) {
            @Override
            protected void onCCSuccess(JSONObject jsonObject) {
                if (TextUtils.equals("1", scene)) {
                    String info = jsonObject.getString("conflictInfo");
                    activity.showRobConfirm(robbing, orderNo, info);
                    return;
                }
                activity.onRobInterfaceSuccess(robbing, orderNo);
            }

            @Override
            protected void onFailed(int errcode, String errmsg) {
                if (errcode == -1002 || errcode == -1006) {
                    super.onFailed(errcode, errmsg);
                }
                if (TextUtils.equals("1", scene)) {
                    activity.showRobConfirm(robbing, orderNo, "");
                    return;
                }
                activity.onRobInterfaceResult(robbing, errcode, errmsg, orderNo);
            }
        });
    }

    /**
     * The presenter holds no resources of its own to release.
     */
    @Override
    public void onRelease() {

    }
}
