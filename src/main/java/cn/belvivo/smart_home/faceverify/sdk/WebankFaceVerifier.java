/*
 * Runs a face check through WbCloudFaceVerifySdk in two stages. initSdk logs in with the
 * server-issued parameters, and only a successful login starts the face capture on the activity.
 * startVerify stores the activity, check data and callback, then launchSdk builds the SDK's input
 * bundle and registers the listeners. Each outcome (login failure, capture failure or capture
 * success) is logged and tracked as a UX event. It then becomes one ResultCallback call through
 * the notify helpers, which drop it once release has cleared the activity.
 */
package cn.belvivo.smart_home.faceverify.sdk;

import android.app.Activity;
import android.os.Bundle;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.DriverConfirmCheck;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.util.HashMap;

public class WebankFaceVerifier implements FaceVerifier {

    private Activity activity;
    private ResultCallback callback;
    /**
     * Stored by startVerify, which then passes its values to launchSdk directly as arguments.
     */
    private DriverConfirmCheck checkData;

    @Override
    public void startVerify(Activity context, DriverConfirmCheck checkData, ResultCallback callback) {
        this.activity = context;
        this.checkData = checkData;
        this.callback = callback;
        // The check data must already hold every server parameter, and each getter's value goes
        // unchanged into the SDK's InputData in this order.
        launchSdk(this.checkData.getFaceIdStr(), this.checkData.getParterOrderNo(),
                this.checkData.getAppId(), this.checkData.getVersion(),
                this.checkData.getNonce(), this.checkData.getUserId(),
                this.checkData.getSignStr(), this.checkData.getKeyLicence());
    }

    @Override
    public void release() {
        // Clearing the activity makes the notify helpers and onLoginSuccess ignore any listener
        // call that arrives after release.
        activity = null;
        //销毁资源
        WbCloudFaceVerifySdk.getInstance().release();
    }

    private void notifyFailure(String msg, String code) {
        // A result for a finished or released screen is discarded instead of being delivered to
        // the handler.
        if(activity == null || activity.isFinishing()) {
            return;
        }

        if (callback != null) {
            callback.onResult(false, "", msg, code);
        }
    }

    private void notifySuccess(String orderNo) {
        if(activity == null || activity.isFinishing()) {
            return;
        }

        if (callback != null) {
            // Success reports code "0", which ServerResultHandler passes to reportResult so the
            // controller's success callback fires; the SDK order number goes along as data.
            callback.onResult(true, orderNo, null, "0");
        }
    }

    private void launchSdk(String faceId, String orderNo, String appId, String apiVersion, String nonce, String userId, String signStr, String keyLicence) {

        // The serialized InputData under "inputData" carries the identity and signature for the
        // SDK. The other keys switch off the SDK's own success and failure pages, video recording
        // and closed-eye detection, and set the compare type.
        Bundle bundle = new Bundle();

        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceId,
                orderNo,
                appId,
                apiVersion,
                nonce,
                userId,
                signStr, // 签名
                FaceVerifyStatus.Mode.ACT, // 检测类型
                keyLicence); // 传网络请求拿到的key_licence

        bundle.putSerializable("inputData", inputData);
        // 是否显示成功页面
        bundle.putBoolean("showSuccessPage", false);
        // 是否显示失败页面
        bundle.putBoolean("showFailPage", false);
        bundle.putString("colorMode", "black");//黑色活体颜色

        bundle.putBoolean("videoUpload", false);//是否录制视频

        //闭眼检测
        bundle.putBoolean("enableCloseEyes", false);

        bundle.putString("compareType", "sourceImage");//身份证比对

        // activity must be set, which startVerify does just before this call. The SDK gets the
        // application context here and receives the activity itself only for the capture stage.
        WbCloudFaceVerifySdk.getInstance().initSdk(activity.getApplicationContext(), bundle,
                new WbCloudFaceVeirfyLoginListner() {
                    @Override
                    public void onLoginFailed(WbFaceError error) {
                        // Event "CA180129" is tracked with param1 "0" for a failed login and "1"
                        // for a successful one.
                        HashMap<String,String> hashMap = new HashMap<>();
                        hashMap.put("param1","0");
                        UXTrack.trackEventImmediate("CA180129",null,hashMap);

                        // A null error still reports a failure, with a null message and the
                        // fallback code "1", so each login failure produces exactly one handler
                        // call unless the screen is gone.
                        if (error != null) {
                            notifyFailure(error.getDesc(),error.getCode());

                            LogFacade.info(
                                    "FaceVerifyManager", "刷脸失败！" + "domain=" + error.getDomain()
                                            + " ;code= " + error.getCode() + " ;desc="
                                            + error.getDesc() + ";reason=" + error.getReason());

                        } else {
                            notifyFailure(null, "1");

                            LogFacade.error("FaceVerifyManager", "sdk返回null错误");
                        }
                    }

                    @Override
                    public void onLoginSuccess() {
                        // 登录成功后调用startWbFaceVeirifySDK
                        if(activity == null || activity.isFinishing()) {
                            return;
                        }

                        HashMap<String,String> hashMap = new HashMap<>();
                        hashMap.put("param1","1");
                        UXTrack.trackEventImmediate("CA180129",null,hashMap);
                        // The capture listener reports through the same notify helpers, and event
                        // "CA180130" records its outcome with the same param1 values that
                        // "CA180129" uses for the login.
                        WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(activity,
                                new WbCloudFaceVeirfyResultListener() {
                                    @Override
                                    public void onFinish(WbFaceVerifyResult result) {
                                        // 刷脸结束后返回的结果
                                        if (result != null) {
                                            // On success the sign, live rate and similarity are
                                            // only logged; the order number is the only value that
                                            // reaches the callback.
                                            if (result.isSuccess()) {

                                                LogFacade.info("FaceVerifyManager",
                                                        "刷脸成功!"
                                                                + " Sign=" + result.getSign()
                                                                + "; liveRate=" + result.getLiveRate()
                                                                + "; similarity=" + result.getSimilarity()
                                                );

                                                notifySuccess(result.getOrderNo());

                                                HashMap<String,String> hashMap = new HashMap<>();
                                                hashMap.put("param1","1");
                                                UXTrack.trackEventImmediate("CA180130",null,hashMap);
                                            } else {
                                                HashMap<String,String> hashMap = new HashMap<>();
                                                hashMap.put("param1","0");
                                                UXTrack.trackEventImmediate("CA180130",null,hashMap);
                                                WbFaceError error = result.getError();
                                                if (error != null) {
                                                    LogFacade.info("FaceVerifyManager",
                                                            "刷脸失败！"
                                                                    + "domain="
                                                                    + error.getDomain()
                                                                    + " ;code= "
                                                                    + error.getCode()
                                                                    + " ;desc="
                                                                    + error.getDesc()
                                                                    + ";reason="
                                                                    + error.getReason());

                                                    // Errors in the compare-server domain also log the
                                                    // live rate and similarity of the attempt.
                                                    if (error.getDomain()
                                                            .equals("WBFaceErrorDomainCompareServer")) {
                                                        LogFacade.info("FaceVerifyManager",
                                                                ("对比失败，liveRate="
                                                                        + result.getLiveRate()
                                                                        + "; similarity="
                                                                        + result.getSimilarity()));
                                                    }

                                                    // The SDK's error code and description go straight
                                                    // to ServerResultHandler, whose code lists decide
                                                    // the toast and whether an attempt is used.
                                                    notifyFailure(error.getDesc(),error.getCode());

                                                } else {
                                                    // A missing error and a missing result both fall
                                                    // back to code "1" with a null message.
                                                    // ServerResultHandler counts that code, reports it
                                                    // and shows the generic retry text.
                                                    notifyFailure(null, "1");
                                                    LogFacade.info("FaceVerifyManager",
                                                            "sdk返回error为空！");
                                                }
                                            }
                                        } else {
                                            LogFacade.info("FaceVerifyManager",
                                                    "sdk返回结果为空！");
                                            notifyFailure(null, "1");
                                        }
                                    }

                                });
                    }
                });
    }
}
