/*
 * Subscriber base for BaseEntity responses that sends each outcome to hooks a subclass can
 * override. onNext hands data to onCCSuccess when the code is 0, a non-zero code to onBizError,
 * and a null entity to onHttpOrDataRevertError. onError maps the throwable with ErrorParser and
 * offers HTTP and parse failures to onHttpOrDataRevertError. Any case a hook returns false for
 * ends in onFailed, which shows the message as a toast when toasts are enabled. onFinish runs
 * after onCompleted or onError, never after onNext.
 */
package com.belvivo.rxretrofit.subscriber;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.error.ApiError;
import com.belvivo.rxretrofit.error.ErrorParser;
import com.belvivo.rxretrofit.util.ToastUtils;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/**
 * 接口回调: code 为 0 时回调 onCCSuccess(data); 业务错误先交给 onBizError, HTTP/解析错误先交给
 * onHttpOrDataRevertError, 未处理的都走 onFailed (可弹出错误提示); 结束时 onFinish
 */
public abstract class ToastSubscriber<T> extends Subscriber<BaseEntity<T>> {

    /** BaseEntity.code of a successful call */
    public static final int CODE_SUCCESS = 0;

    /**
     * Set once at construction and read only by onFailed, so a subclass that overrides onFailed
     * without calling super controls toasts itself.
     */
    private final boolean mShowErrorToast;

    public ToastSubscriber() {
        this(true);
    }

    public ToastSubscriber(boolean showErrorToast) {
        super();
        mShowErrorToast = showErrorToast;
    }

    protected abstract void onCCSuccess(T data);

    @Override
    public void onStart() {
    }

    @Override
    public void onNext(BaseEntity<T> entity) {
        if (entity == null) {
            // A null entity is treated as a parse failure and ends in onFailed(-1003, …) if the
            // hook declines it.
            if (!onHttpOrDataRevertError(ErrorParser.CODE_PARSE, null)) {
                onFailed(ErrorParser.CODE_PARSE, "数据解析错误");
            }
            return;
        }
        if (entity.code == CODE_SUCCESS) {
            onCCSuccess(entity.data);
        } else if (!onBizError(entity)) {
            onFailed(entity.code, entity.message);
        }
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        try {
            ApiError error = ErrorParser.parse(e);
            boolean handled;
            if (e instanceof HttpException) {
                // HTTP errors give the hook the status code and the raw error body text, for
                // example 500 with the server's error page.
                handled = onHttpOrDataRevertError(error.code, responseText((HttpException) e));
            } else if (error.code == ErrorParser.CODE_PARSE) {
                // Parse errors pass the exception message, since there is no response body to hand
                // over.
                handled = onHttpOrDataRevertError(error.code, e.getMessage());
            } else {
                handled = false;
            }
            if (!handled) {
                onFailed(error.code, error.message);
            }
        } finally {
            // The finally block runs onFinish even if a hook or onFailed throws, so onFinish is
            // still called once per stream, as onCompleted calls it.
            onFinish();
        }
    }

    /**
     * 业务错误 (code 非 0), 返回 true 表示已处理, 不再回调 onFailed
     */
    protected boolean onBizError(BaseEntity entity) {
        return false;
    }

    /**
     * HTTP 错误或数据解析错误, 返回 true 表示已处理, 不再回调 onFailed
     */
    protected boolean onHttpOrDataRevertError(int code, String responseString) {
        return false;
    }

    protected void onFailed(int code, String message) {
        if (mShowErrorToast) {
            ToastUtils.show(message);
        }
    }

    protected void onFinish() {
    }

    private static String responseText(HttpException e) {
        try {
            // errorBody().string() consumes the body, so the text can be read only once.
            if (e.response() != null && e.response().errorBody() != null) {
                return e.response().errorBody().string();
            }
        } catch (IOException | RuntimeException ignored) {
            // body unreadable: fall back to the message
        }
        return e.getMessage();
    }
}
