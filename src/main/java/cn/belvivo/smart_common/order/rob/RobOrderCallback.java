/*
 * Handles the result of one grab request. Success enriches and announces the returned order,
 * selected failure codes schedule another request, and every other outcome re-enables grabbing on
 * the manager.
 */
package cn.belvivo.smart_common.order.rob;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.utils.DestinationUtils;

/**
 * 抢单请求回调
 * 处理抢单成功和失败后的重试逻辑
 */
class RobOrderCallback extends ApiCallback<DcOrder> {
    final RobOrderRequester requester;
    final DcOrder order;
    final int retryCount;
    final String lng;
    final String lat;

    RobOrderCallback(RobOrderRequester requester, boolean showLoading,
                     DcOrder order, int retryCount, String lng, String lat) {
        super(showLoading);
        this.requester = requester;
        this.order = order;
        this.retryCount = retryCount;
        this.lng = lng;
        this.lat = lat;
    }

    /**
     * Before notifyOrderArrival sees it, the returned order takes the pushed order's content,
     * tips, business name, grab-time date and destination text.
     */
    @Override
    protected void onCCSuccess(DcOrder data) {
        data.setContent(order.getContent());
        data.setTips(order.getTips());
        data.setOrderTips(order.getOrderTips());
        data.setBizName(order.getBizName());
        data.setFormatDate(order.getFormatDateForRobing());
        data.setEndLocation(DestinationUtils.getDestinationText(order));
        requester.manager.setRobEnabled(true);
        requester.manager.notifyOrderArrival(data);
    }

    @Override
    protected void onFailed(int code, String message) {
        // Codes -1006, 65050 and 65052 retry after 200 ms while retryCount is below 3. The first
        // request carries a retryCount of 1, so at most two retries follow it. Removing the old
        // pendingRetry first keeps only one retry queued.
        if (code == -1006 || code == 65050 || code == 65052) {
            if (retryCount < 3) {
                requester.handler.removeCallbacks(requester.pendingRetry);
                requester.pendingRetry = new RobRetryRunnable(this);
                requester.handler.postDelayed(requester.pendingRetry, 200);
                return;
            }
        }
        requester.manager.setRobEnabled(true);
    }
}
