/*
 * Drives the face-check flow for one screen. showDialog sets the attempt budget and success
 * callback and shows a prompt whose confirm button asks the server for check parameters.
 * buildCheckRequest packs those parameters into a DriverConfirmCheck, and startFaceVerification
 * passes it to the verifier and result handler chosen by faceVerifyType. The handlers call back
 * into reportResult, consumeAttempt, dismissDialog and openVerifyCodePage, and they share
 * remainingTries. setFaceVerifyType must run before the button is pressed, and onDestroy closes
 * the dialog and releases the verifier.
 */
package cn.belvivo.smart_home.faceverify2;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import common.mvp.base.presenter.BasePresenter2;

import cn.belvivo.smart_common.DTO.DriverConfirmCheck;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.faceverify.FaceVerifyController;
import cn.belvivo.smart_home.faceverify.FaceVerifyService;
import cn.belvivo.smart_home.faceverify.sdk.CheckResultHandler;
import cn.belvivo.smart_home.faceverify.sdk.FaceVerifier;
import cn.belvivo.smart_home.faceverify.sdk.SdkFaceVerifier;
import cn.belvivo.smart_home.faceverify.sdk.ServerResultHandler;
import cn.belvivo.smart_home.faceverify.sdk.WebankFaceVerifier;
import cn.belvivo.smart_common.http.CcSubscriber;
import com.belvivo.rxretrofit.RxHelper;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import rx.Subscription;

public class FaceCheckController extends BasePresenter2 {

    private final Activity activity;
    private final FaceVerifyController verifyController;

    /**
     * Set by showDialog and lowered by consumeAttempt and handleFailure; the handlers compare it
     * with zero. So showDialog(3, ...) followed by three counted failures leads to the verify-code
     * page.
     */
    private int remainingTries;
    private int faceVerifyType;
    private FaceVerifyService verifyService;
    /**
     * Created on the first verification and reused after that.
     */
    private FaceVerifier faceVerifier;
    private AlertDialog dialog;
    private SuccessCallback successCallback;

    public interface SuccessCallback {
        void onSuccess();
    }

    public FaceCheckController(Activity activity, FaceVerifyController verifyController) {
        this.activity = activity;
        this.verifyController = verifyController;
        verifyService = new FaceVerifyService();
    }

    public int getRemainingCount() {
        return remainingTries;
    }

    /**
     * Only code "0" fires the success callback, which runs before the save. Every call, success or
     * failure, is saved with the fixed value 10 and the current faceVerifyType.
     */
    public Subscription reportResult(String code, String result) {
        if ("0".equals(code)) {
            successCallback.onSuccess();
        }
        return verifyController.saveVerification(code, result, 10, faceVerifyType);
    }

    public void consumeAttempt() {
        remainingTries--;
    }

    public void setFaceVerifyType(int faceVerifyType) {
        this.faceVerifyType = faceVerifyType;
    }

    public Activity getActivity() {
        return activity;
    }

    public void showDialog(int remainingTries, SuccessCallback successCallback) {
        this.remainingTries = remainingTries;
        this.successCallback = successCallback;
        // The dialog and its listeners are built once; later calls only refresh the tries and the
        // callback and show the dialog again.
        if (dialog == null) {
            View view =
                    LayoutInflater.from(activity).inflate(R.layout.common_dialog_face_recognition, null);
            dialog = new AlertDialog.Builder(activity).setView(view).create();
            final TextView rightButton = (TextView) view.findViewById(R.id.dialog_tv_right);
            final TextView leftButton = (TextView) view.findViewById(R.id.dialog_tv_left);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right button starts the server request for check parameters and the left
                    // button closes the dialog. Both send event "CA180047", with param1 telling
                    // them apart.
                    if (v == rightButton) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("param1", "1");
                        UXTrack.trackEventWithParams("CA180047", null, params);
                        requestVerification();
                    } else if (v == leftButton) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("param1", "2");
                        UXTrack.trackEventWithParams("CA180047", null, params);
                        dismissDialog();
                    }
                }
            };
            rightButton.setOnClickListener(clickListener);
            leftButton.setOnClickListener(clickListener);
            // Neither back press nor an outside tap closes the dialog, so only the buttons or
            // dismissDialog close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
        dialog.show();
        UXTrack.trackEventSimple("CA180046", null);
        // The window is styled after show(), with a transparent background and a width of 270 dp
        // converted to pixels.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(SizeUtil.dpToPx(270.0F, activity), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private Subscription requestVerification() {
        return RxHelper.wrap(verifyService.getFaceRecognitionParams(DeviceUtil.getDeviceId(), faceVerifyType))
                .bind(this).subscribe(new CcSubscriber<JSONObject>(activity, true) {
            @Override
            protected void onCCSuccess(JSONObject responseData) {
                buildCheckRequest(responseData);
            }

            @Override
            protected void onFailed(int code, String msg) {
                // Server code 700004 is handled as a failed face check that uses an attempt; any
                // other failure goes to the subscriber's default handling.
                if (code == 700004) {
                    handleFailure(code + "", msg);
                } else {
                    super.onFailed(code, msg);
                }
            }
        });
    }

    private void buildCheckRequest(JSONObject data) {
        // Maps the server's JSON keys onto the check fields: for example "licence" goes to
        // keyLicence, "externalId" to userId and "orderNo" to the partner order number.
        String keyLicence = data.getString("licence");
        String userId = data.getString("externalId");
        String nonce = data.getString("nonce");
        String signStr = data.getString("sign");
        String appId = data.getString("appId");
        String orderNo = data.getString("orderNo");
        String version = data.getString("apiVersion");
        String faceIdStr = data.getString("faceId");

        DriverConfirmCheck checkData = new DriverConfirmCheck();
        checkData.setAppId(appId);
        checkData.setFaceIdStr(faceIdStr);
        checkData.setKeyLicence(keyLicence);
        checkData.setNonce(nonce);
        checkData.setSignStr(signStr);
        checkData.setUserId(userId);
        checkData.setParterOrderNo(orderNo);
        checkData.setVersion(version);

        startFaceVerification(checkData);
    }

    private void startFaceVerification(DriverConfirmCheck checkData) {
        FaceVerifier.ResultCallback resultCallback;
        // Type 1 pairs WebankFaceVerifier with ServerResultHandler and any other value pairs
        // SdkFaceVerifier with CheckResultHandler, because each handler reads the codes its own
        // verifier produces.
        if (faceVerifyType == 1) {
            if (faceVerifier == null) {
                faceVerifier = new WebankFaceVerifier();
            }
            resultCallback = new ServerResultHandler();
        } else {
            if (faceVerifier == null) {
                faceVerifier = new SdkFaceVerifier();
            }
            resultCallback = new CheckResultHandler();
        }
        resultCallback.bindController(this);
        faceVerifier.startVerify(activity, checkData, resultCallback);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Shows the generic retry text, uses one attempt and saves the code with the same fixed value
     * 10; any exception is only printed.
     */
    public void handleFailure(String code, String msg) {
        try {
            ToastUtil2.showMessage2("人脸识别失败，请重试");
            remainingTries--;
            verifyController.saveVerification(code, msg, 10, faceVerifyType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openVerifyCodePage() {
        // Opens the verify-code route with verifyType 10 and the current faceVerifyType, the same
        // values that are saved with each result.
        Router.buildPostcardFor("/driverhome/verifyCode").withInt("verifyType", 10).withInt("faceVerifyType", faceVerifyType).navigation(activity);
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed so it does not outlive the screen; release then clears the
        // verifier's activity, so late SDK results are dropped.
        super.onDestroy();
        dismissDialog();
        if (faceVerifier != null) {
            faceVerifier.release();
        }
    }
}
