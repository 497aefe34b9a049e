/*
 * Base subscriber that routes request failures: business error entities go first to
 * SessionExpireHandler, and failure codes with their messages go to ErrorReporter, which shows a
 * toast and sends a tracking event.
 */
package belvivo.sdk.book_center.net;

import androidx.annotation.CallSuper;

import belvivo.sdk.book_center.net.report.ErrorReporter;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

public abstract class ErrorHandlingCallback<T> extends ToastSubscriber<T> {
    /**
     * A copy of the flag given to the superclass, kept because onFailed passes it on to
     * ErrorReporter.
     */
    boolean showErrorToast;

    public ErrorHandlingCallback(boolean showNetErrorToast) {
        super(showNetErrorToast);
        this.showErrorToast = showNetErrorToast;
    }

    /**
     * 具体业务的错误码处理，返回true 表示已处理
     */
    @CallSuper
    @Override
    protected boolean onBizError(BaseEntity entity) {
        // Only the session-expiry codes count as handled here; @CallSuper means overrides must
        // still call this, so those codes keep posting the expiry event.
        return SessionExpireHandler.expireSession(entity);
    }

    /**
     * 错误码汇总，默认处理：toast 提示并上报
     */
    @Override
    protected void onFailed(int code, String msg) {
        ErrorReporter.report(showErrorToast, code, msg);
    }


    @Override
    public void onStart() {
        super.onStart();
    }
}
