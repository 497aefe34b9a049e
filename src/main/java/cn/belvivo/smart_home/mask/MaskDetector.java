/*
 * Runs the mask detection SDK for one licence and turns its result into calls on the owning
 * MaskCheckPresenter. startDetection configures the shared MaskDetectionSdk instance and starts
 * it. The listener sends a worn mask to onVerifySuccess and every other outcome to
 * handleDetectError, which routes by error code. The SDK is released after every result or error,
 * so each attempt configures it again.
 */
package cn.belvivo.smart_home.mask;

import android.text.TextUtils;

import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.track.UXTrack;

import ccrs.sdk.mask.detection.lib.MaskDetectionSdk;
import ccrs.sdk.mask.detection.lib.core.callback.MaskResultListener;
import ccrs.sdk.mask.detection.lib.check.bean.MaskDetectionResult;

import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.utils.DebugUtils;
import cn.belvivo.smart_common.utils.ToastUtil2;
import com.belvivo.rxretrofit.HttpClient;

import java.util.HashMap;

public class MaskDetector {
    private final MaskCheckPresenter presenter;
    /**
     * Local retry budget, kept apart from the presenter's remainingTries. Every third generic error
     * counts as one presenter failure, then the budget resets to 3.
     */
    private int retryCount = 3;

    public MaskDetector(MaskCheckPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows a toast on each call. For example, with retryCount at 3, the first two errors only
     * toast. The third counts one presenter failure with the toast suppressed, because it has
     * already been shown, and then resets the budget to 3.
     */
    private void retryOrFail(int code, String msg) {
        this.retryCount--;
        ToastUtil2.showMessage2(msg);
        if (this.retryCount <= 0) {
            presenter.handleFailure(code, msg, false);
            this.retryCount = 3;
        }
    }

    /**
     * Every error is tracked first. -9 then does nothing more, and -11 only shows a toast without
     * using an attempt. -102 and 5000006 each cost a presenter attempt at once. All other codes go
     * through the local retry budget.
     */
    private void handleDetectError(int code, String msg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("param1", "1");
        if (msg != null) {
            params.put("param2", msg);
        }
        UXTrack.trackEventImmediate("CA180280", null, params);
        if (code == -9) {
            return;
        }

        if (code == -11) {
            ToastUtil2.showMessage2(msg);
        } else if (code == -102 || code == 5000006) {
            presenter.onVerifyError(code, msg);
        } else {
            retryOrFail(code, msg);
        }
    }

    public void startDetection(String licence) {
        // An empty licence starts no detection and counts no failure.
        if (TextUtils.isEmpty(licence)) {
            return;
        }

        MaskDetectionSdk sdkInstance = MaskDetectionSdk.getInstance();
        sdkInstance.setDebug(DebugUtils.isDebug());
        sdkInstance.setHttpClient(HttpClient.getClient());
        sdkInstance.setContext(AppContextHolder.getAppContext());

        MaskDetectionSdk.getInstance().start(
                presenter.getActivity(),
                licence,
                "" + DriverPrefs.getDriverId(),
                new MaskResultListener() {
                    @Override
                    public void onResult(MaskDetectionResult result) {
                        if (result == null) {
                            // A null result is reported as -101, so it falls through to the local
                            // retry budget.
                            handleDetectError(-101, "网络异常，请重试。");
                            return;
                        }

                        if (result.wearingStatus == 1) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("param1", "0");
                            UXTrack.trackEventImmediate("CA180280", null, params);
                            presenter.onVerifySuccess();
                        } else {
                            // A result without a worn mask becomes -102, which costs a presenter
                            // attempt at once.
                            handleDetectError(-102, "请正确配戴口罩，并重试");
                        }
                        MaskDetectionSdk.getInstance().release();
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        handleDetectError(errorCode, errMsg);
                        MaskDetectionSdk.getInstance().release();
                    }
                });
    }

    public void release() {
    }
}
