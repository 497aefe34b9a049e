/*
 * Re-issues the grab with the failed request's order, coordinates and count. It then disables
 * grabbing on the manager until the new request's callback re-enables it.
 */
package cn.belvivo.smart_common.order.rob;

/**
 * 重试抢单的Runnable
 */
class RobRetryRunnable implements Runnable {
    final RobOrderCallback callback;

    RobRetryRunnable(RobOrderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.requester.requestRob(callback.order, callback.lng, callback.lat,
                callback.retryCount);
        callback.requester.manager.setRobEnabled(false);
    }
}
