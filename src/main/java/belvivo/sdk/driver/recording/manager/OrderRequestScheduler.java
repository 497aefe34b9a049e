/*
 * Schedules the record-switch query and the status-report calls to the recording backend. Each
 * call runs as a delayed RxJava timer that sends the request on an IO thread and delivers the
 * result on the Android main thread. requestWithRetry and reportWithRetry each keep one live
 * subscription, cancel the previous one before starting another, and count retries in separate
 * fields. A counter is reset only when a call arrives with zero delay. A failed query is retried
 * every 10 seconds while a start-billing order remains, up to three extra times; after that the
 * state callback is told and event 3 is reported. reportRecordStatus sends the list of records now
 * being recorded through a configurable status request handler.
 */
package belvivo.sdk.driver.recording.manager;

import belvivo.sdk.driver.recording.DTO.UXDROrderInfo;
import belvivo.sdk.driver.recording.DTO.UXDRRecord;
import belvivo.sdk.driver.recording.DTO.UXDRRecordStatus;
import belvivo.sdk.driver.recording.RecordingConfig;
import belvivo.sdk.driver.recording.RecordingManager;
import belvivo.sdk.driver.recording.callback.RecordStateCallback;
import belvivo.sdk.driver.recording.constant.OrderProcessEnum;
import belvivo.sdk.driver.recording.api.RecordApiClient;
import belvivo.sdk.driver.recording.api.RecordRequest;
import belvivo.sdk.driver.recording.api.RecordStatusRequest;
import belvivo.sdk.driver.recording.api.SyncRecordStatusRequest;
import belvivo.sdk.driver.recording.util.RecordLogger;
import belvivo.sdk.driver.recording.util.RecordStatusReporter;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 调度请求及重试管理
 */
public class OrderRequestScheduler {

    /**
     * The current query subscription. Each requestWithRetry call replaces it, and cancelRequest
     * ends it, so only the latest query can deliver a result.
     */
    private Subscription requestSubscription;
    /**
     * The current report subscription, kept apart from the query so that starting a report does
     * not cancel a query still in flight.
     */
    private Subscription reportSubscription;
    // 接口重试次数
    private int retryCount;
    /**
     * The retry counter for reports, independent of retryCount. It is reset only when
     * reportWithRetry is called with zero delay.
     */
    private int reportRetryCount;

    /**
     * 是否存在开始打表状态的订单
     *
     * @param orders 订单列表
     * @return 是否有开始打表状态的订单
     */
    private boolean hasStartBillingOrder(ArrayList<UXDROrderInfo> orders) {
        // A linear scan that returns false for an empty list, and that ends any retry in the
        // callers.
        for (UXDROrderInfo order : orders) {
            if (order.getAskSense() == OrderProcessEnum.START_BILLING.getValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 取消订单查询请求
     */
    public void cancelRequest() {
        if (requestSubscription != null) requestSubscription.unsubscribe();
    }

    /**
     * Each record becomes an order info built with START_BILLING and then given the record's own
     * askSense. The result keeps the records' order, and an empty list gives an empty result.
     */
    public ArrayList<UXDROrderInfo> toOrderInfos(List<UXDRRecord> records) {
        ArrayList<UXDROrderInfo> list = new ArrayList<>();
        for (UXDRRecord r : records) {
            UXDROrderInfo info = new UXDROrderInfo(r.getOrderNo(), r.getBizType(), OrderProcessEnum.START_BILLING);
            info.setAskSense(r.getAskSense());
            list.add(info);
        }
        return list;
    }

    /**
     * 重试机制
     *
     * @param eventId    事件 ID
     */
    void requestWithRetry(final ArrayList<UXDROrderInfo> orderInfos, final int eventId, int delayInMs,
                          final RecordRequest callback, final RecordStateCallback stateCallback) {
        // Zero delay marks a fresh request from the caller, so the counter restarts; retries pass
        // 10000 and keep the count. Example: the first call sets the count to 0, three failures
        // raise it to 3, and the fourth failure goes to the else branch.
        if (delayInMs == 0) {
            retryCount = 0;
        }
        // Cancelling first keeps a single query in flight, so a late response from an older query
        // no longer reaches handleResponse.
        cancelRequest();
        // The timer emits once after the delay, and flatMap then starts the backend query, so the
        // network call runs on the IO scheduler rather than on the caller's thread.
        requestSubscription = Observable.timer(delayInMs, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<BaseEntity<String>>>() {
                    @Override
                    public Observable<BaseEntity<String>> call(Long aLong) {
                        return RecordApiClient.queryRecordSwitch(orderInfos, eventId, null, callback);
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastSubscriber<String>() {
                    @Override
                    protected void onFailed(int code, String message) {
                        super.onFailed(code, message);

                        // 接口失败，10 秒重试，最多再重试 3 次
                        if (retryCount < 3 && hasStartBillingOrder(orderInfos)) {
                            retryCount++;
                            RecordLogger.logData("接口失败，10秒后重试", orderInfos);
                            // The recursive call replaces requestSubscription, and its nonzero
                            // delay keeps retryCount from being reset.
                            requestWithRetry(orderInfos, eventId, 10000, callback, stateCallback);
                        } else {
                            // Giving up: the controller clears its pending orders, then failure is
                            // reported with event 3 through a fresh zero-delay report cycle.
                            stateCallback.onQueryFailed();
                            RecordStatusReporter.reportOrders(orderInfos, 3);
                            reportWithRetry(orderInfos, 3, 0, null, callback);
                        }
                    }

                    @Override
                    protected void onCCSuccess(String data) {
                        // The request callback handles the response and reports back through
                        // stateCallback, which is how the controller receives records.
                        callback.handleResponse(data, stateCallback);
                    }
                });
    }

    /**
     * 上报接口重试
     *
     * @param orderInfos 订单信息
     * @param eventId    事件 ID
     * @param delayInMs  延迟上报时间，这里只控制重试时间
     * @param extra      附加信息
     * @param callback   上报回调
     */
    public void reportWithRetry(final ArrayList<UXDROrderInfo> orderInfos, final int eventId,
                                int delayInMs, final String extra, final RecordRequest callback) {
        // Only the first attempt notifies the host app's record callback. Retries pass 10000 ms,
        // so the app hears each event once.
        if (delayInMs == 0) {
            reportRetryCount = 0;
            // 回调业务方录音服务状态
            RecordingConfig config = RecordingManager.getInstance().getConfig();
            if (config != null && config.getRecordCallback() != null) {
                config.getRecordCallback().onRecordStatus(eventId, orderInfos, extra);
            }
        }
        // As with the query, a new report cancels the pending one, so only the latest report and
        // its retries stay alive.
        if (reportSubscription != null) {
            reportSubscription.unsubscribe();
        }
        reportSubscription = Observable.timer(delayInMs, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<BaseEntity<String>>>() {
                    @Override
                    public Observable<BaseEntity<String>> call(Long aLong) {
                        return RecordApiClient.queryRecordSwitch(orderInfos, eventId, extra, callback);
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastSubscriber<String>() {
                    @Override
                    protected void onFailed(int code, String message) {
                        super.onFailed(code, message);

                        // 接口失败，10 秒重试，最多再重试 3 次
                        if (reportRetryCount < 3 && hasStartBillingOrder(orderInfos)) {
                            reportRetryCount++;
                            reportWithRetry(orderInfos, eventId, 10000, null, callback);
                        }
                    }

                    // Nothing is done on success here.
                    @Override
                    protected void onCCSuccess(String data) {
                    }
                });
    }

    /**
     * 上报录音状态
     */
    public void reportRecordStatus(List<UXDRRecord> records) {

        // 回调业务方录音服务状态
        RecordingConfig config = RecordingManager.getInstance().getConfig();
        // The host app hears that recording started before the status list is built, even if no
        // record qualifies.
        if (config != null && config.getRecordCallback() != null) {
            config.getRecordCallback().onRecordStarted();
        }

        ArrayList<UXDRRecordStatus> recordStatuses = new ArrayList<>();
        for (UXDRRecord record : records) {
            // Only records with both canRecord and needRecord equal to 1 are reported, each with
            // status 1. If none qualify, an empty list is still sent.
            if (record.getCanRecord() != 1 || record.getNeedRecord() != 1) {
                // 非需要录音状态不上报
                continue;
            }
            UXDRRecordStatus status = new UXDRRecordStatus();
            status.setBizType(record.getBizType());
            status.setOrderNo(record.getOrderNo());
            status.setRecordStatus(1);
            recordStatuses.add(status);
        }
        // 录音状态上报的处理器
        RecordingConfig config2 = RecordingManager.getInstance().getConfig();
        // The host's status request handler is used when configured, otherwise a
        // SyncRecordStatusRequest. The same object later handles the response.
        final RecordStatusRequest request;
        if (config2 != null && config2.getStatusRequest() != null) {
            request = config2.getStatusRequest();
        } else {
            request = new SyncRecordStatusRequest();
        }
        RecordLogger.logData("录音开始订单请求", recordStatuses);
        // No scheduler is set here, so threading follows whatever the observable returned by
        // syncRecordStatus uses.
        RecordApiClient.syncRecordStatus(recordStatuses, request)
                .subscribe(new ToastSubscriber<String>() {
                    @Override
                    protected void onCCSuccess(String data) {
                        request.handleResponse(data);
                    }
                });
    }

}
