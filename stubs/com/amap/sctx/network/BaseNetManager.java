// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers):
// base of the route-sync network managers: the session and order, results and events handed to the app's
// listener on the main thread, push messages passed to the subclass. There is no long link here.
package com.amap.sctx.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.sctx.network.push.PushMessage;
import com.amap.sctx.network.push.event.EventMessage;

public abstract class BaseNetManager {

    public interface ResultListener {
        void onResult(int action, Object result, boolean flag);

        void onEvent(EventMessage event);
    }

    protected final Context context;
    protected boolean logEnabled;
    protected DriverSession driverSession;
    protected String orderId;
    private ResultListener resultListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected BaseNetManager(Context context) {
        this.context = context;
    }

    public void setDriverSession(DriverSession session) {
        this.driverSession = session;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /** Hands a push message of the server to the manager. */
    public void deliverPush(PushMessage push) {
        onPushMessage(push);
    }

    protected void sendResult(final int action, final Object result, final boolean flag, long delayMs) {
        final ResultListener l = resultListener;
        if (l == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                l.onResult(action, result, flag);
            }
        }, Math.max(0, delayMs));
    }

    protected void sendEvent(final EventMessage event) {
        final ResultListener l = resultListener;
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onEvent(event);
            }
        });
    }

    protected boolean isLongLinkConnected() {
        return false;
    }

    protected boolean sendByLongLink(Object data) {
        return false;
    }

    protected abstract void reportFailure(int errorCode, String error, String errdetail);

    protected abstract void onPushMessage(PushMessage push);
}
