/*
 * Drives the mask check from prompt to result. showVerifyDialog sets the attempt budget and the
 * success callback and shows the prompt. Its confirm button calls fetchLicence, whose licence goes
 * to MaskDetector.startDetection. MaskDetector reports back through onVerifySuccess, onVerifyError
 * or handleFailure. remainingTries and successCallback are shared across these calls, so
 * showVerifyDialog must run before any result arrives.
 */
package cn.belvivo.smart_home.mask;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import common.mvp.base.presenter.BasePresenter2;

import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.faceverify.FaceVerifyController;
import cn.belvivo.smart_home.faceverify.FaceVerifyService;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import java.util.HashMap;

import rx.Subscription;

/**
 * Presenter for the mask-wearing check. It fetches a licence, runs MaskDetector, and records every
 * outcome through verifyController.saveVerification. Once the attempts run out, it falls back to
 * SMS code verification.
 */
public class MaskCheckPresenter extends BasePresenter2 {

    /**
     * Set by showVerifyDialog and decreased once per counted failure. When it reaches 0 or below,
     * the flow switches to SMS code verification.
     */
    private int remainingTries;
    private MaskDetector detector;
    /**
     * Built on the first showVerifyDialog call and reused afterwards.
     */
    private AlertDialog maskDialog;
    private FaceVerifyService verifyService;
    private final FaceVerifyController verifyController;
    private final Activity activity;
    /**
     * Replaced on every showVerifyDialog call; it may be null, and onVerifySuccess checks for
     * that.
     */
    private MaskCheckCallback successCallback;

    public MaskCheckPresenter(Activity activity, FaceVerifyController verifyController) {
        this.verifyController = verifyController;
        this.activity = activity;
        this.detector = new MaskDetector(this);
        this.verifyService = new FaceVerifyService();
    }

    public Activity getActivity() {
        return this.activity;
    }

    @Override
    public void start() {
    }

    private void dismissDialog() {
        if (this.maskDialog != null && this.maskDialog.isShowing()) {
            this.maskDialog.dismiss();
        }
    }

    /**
     * Opens the verify-code page with verifyType 20 and faceVerifyType 2, the same two values that
     * saveVerification records.
     */
    private void openVerifyCode() {
        dismissDialog();
        Router.buildPostcardFor("/driverhome/verifyCode")
                .withInt("verifyType", 20)
                .withInt("faceVerifyType", 2)
                .navigation(this.activity);
    }

    public void onVerifyError(int errCode, String errMsg) {
        handleFailure(errCode, errMsg, true);
    }

    /**
     * Each call uses up one attempt. For example, after showVerifyDialog(3, cb) the first failure
     * leaves 2 and the second leaves 1, and both show a toast (when showToast is set) and are
     * saved. The third leaves 0 and opens SMS verification. With a budget of 1, the first failure
     * goes straight to SMS.
     */
    public void handleFailure(int errCode, String errMsg, boolean showToast) {
        remainingTries--;
        if (remainingTries > 0) {
            if (showToast) {
                ToastUtil2.showMessage2(errMsg);
            }
            this.verifyController.saveVerification(errCode + "", errMsg, 20, 2);
            return;
        }

        // Out of attempts: fall back to SMS code verification
        openVerifyCode();
        // Once the attempts run out no toast is shown, whatever showToast says, and a fixed
        // message is saved in place of errMsg.
        this.verifyController.saveVerification(errCode + "", "识别失败，请用短信验证码验证", 20, 2);
    }

    public void onVerifySuccess() {
        dismissDialog();
        // Success is recorded with code "0" and an empty message before the optional callback
        // runs.
        this.verifyController.saveVerification("0", "", 20, 2);
        if (!(successCallback == null)) {
            successCallback.onSuccess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The detector is released after the base presenter cleanup.
        this.detector.release();
    }

    /**
     * The budget and the callback are overwritten on every call, even when the dialog already
     * exists from an earlier call.
     */
    public void showVerifyDialog(int remainingTries, MaskCheckCallback callback) {
        this.remainingTries = remainingTries;
        this.successCallback = callback;
        if (this.maskDialog == null) {
            UXTrack.trackEventSimple("CA180277", null);
            View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.common_dialog_face_recognition, null);
            this.maskDialog = new AlertDialog.Builder(this.activity).setView(dialogView).create();
            final TextView rightButton = (TextView) dialogView.findViewById(R.id.dialog_tv_right);
            final TextView leftButton = (TextView) dialogView.findViewById(R.id.dialog_tv_left);
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The confirm button leaves the dialog open while the licence is fetched and
                    // detection runs. It closes only on success, on the SMS fallback or through
                    // the cancel button.
                    if (view == rightButton) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("param1", "1");
                        UXTrack.trackEventWithParams("CA180278", null, map);
                        fetchLicence();
                    } else if (view == leftButton) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("param1", "2");
                        UXTrack.trackEventWithParams("CA180278", null, map);
                        dismissDialog();
                    }
                }
            };
            rightButton.setOnClickListener(onClickListener);
            leftButton.setOnClickListener(onClickListener);
            ((TextView) dialogView.findViewById(R.id.rec_dialog_title)).setText("口罩佩戴识别");
            TextView contentView = (TextView) dialogView.findViewById(R.id.rec_dialog_content);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText("为了您和乘客的安全，请全程佩戴口罩");
            ((ImageView) dialogView.findViewById(R.id.rec_dialog_iv_icon)).setImageResource(R.drawable.popup_mask_normal);
            // Back and outside taps are disabled, so the two buttons are the only way to leave the
            // dialog.
            this.maskDialog.setCanceledOnTouchOutside(false);
            this.maskDialog.setCancelable(false);
        }
        this.maskDialog.show();
        // Window changes come after show(), since the dialog applies its own window size when
        // shown. Width is 270dp.
        this.maskDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.maskDialog.getWindow().setLayout(SizeUtil.dpToPx(270.0f, this.activity), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Requests the detection licence for this device with type 2. The response is handed to
     * onLicenceReceived.
     */
    private Subscription fetchLicence() {
        return RxHelper.wrap(this.verifyService.getFaceRecognitionParams(DeviceUtil.getDeviceId(), 2))
                .bind(this)
                .subscribe(new CcSubscriber<JSONObject>(this.activity, true) {
                    @Override
                    protected void onCCSuccess(JSONObject entity) {
                        onLicenceReceived(entity);
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        // 700004 counts as a failed verification attempt
                        if (code != 700004) {
                            // Every other code gets the default CcSubscriber handling and uses up
                            // no attempt.
                            super.onFailed(code, msg);
                        } else {
                            onVerifyError(code, msg);
                        }
                    }
                });
    }

    /**
     * A null response is ignored. A missing licence is still passed on, and startDetection stops
     * when it is empty.
     */
    public void onLicenceReceived(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        String licence = jsonObject.getString("licence");
        this.detector.startDetection(licence);
    }

    public interface MaskCheckCallback {
        void onSuccess();
    }
}
