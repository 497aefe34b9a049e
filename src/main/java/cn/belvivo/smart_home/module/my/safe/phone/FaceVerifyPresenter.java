/*
 * Drives face verification for an activity. requestFaceInfo asks FaceVerifyService for
 * verification parameters keyed by the device id and the current scene. On success it copies the
 * response fields into a DriverConfirmCheck and hands that to a lazily created SdkFaceVerifier.
 * The verifier reports its outcome straight to the ResultCallback given at construction, so this
 * presenter never sees the result itself. setScene has to be called before requestFaceInfo, and
 * onDestroy releases the verifier if one was created.
 */
package cn.belvivo.smart_home.module.my.safe.phone;

import android.app.Activity;

import belvivo.sdk.basis.tool.utils.DeviceUtil;

import cn.belvivo.smart_common.DTO.DriverConfirmCheck;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.faceverify.FaceVerifyService;
import cn.belvivo.smart_home.faceverify.sdk.FaceVerifier;
import cn.belvivo.smart_home.faceverify.sdk.SdkFaceVerifier;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import common.mvp.base.presenter.BasePresenter2;

import rx.Subscription;

public class FaceVerifyPresenter extends BasePresenter2 {
  private final Activity activity;
  private FaceVerifier.ResultCallback listener;
  private FaceVerifyService helper;
  /**
   * Sent with each parameter request; it stays 0 unless setScene is called first.
   */
  private int scene;
  private SdkFaceVerifier verifier;

  public FaceVerifyPresenter(Activity activity, FaceVerifier.ResultCallback resultCallback) {
    this.activity = activity;
    listener = resultCallback;
    helper = new FaceVerifyService();
  }

  /**
   * Maps response keys to DTO setters; for example, externalId becomes userId and orderNo becomes
   * parterOrderNo. A key missing from the response yields null for that field.
   */
  private void startVerifyFromResponse(JSONObject o) {
    String licence = o.getString("licence");
    String userId = o.getString("externalId");
    String nonce = o.getString("nonce");
    String signStr = o.getString("sign");
    String appId = o.getString("appId");
    String parterOrderNo = o.getString("orderNo");
    String version = o.getString("apiVersion");
    String faceIdStr = o.getString("faceId");

    DriverConfirmCheck faceIdCheckDto = new DriverConfirmCheck();
    faceIdCheckDto.setAppId(appId);
    faceIdCheckDto.setFaceIdStr(faceIdStr);
    faceIdCheckDto.setKeyLicence(licence);
    faceIdCheckDto.setNonce(nonce);
    faceIdCheckDto.setSignStr(signStr);
    faceIdCheckDto.setUserId(userId);
    faceIdCheckDto.setParterOrderNo(parterOrderNo);
    faceIdCheckDto.setVersion(version);
    startVerify(faceIdCheckDto);
  }

  /**
   * One verifier is reused across repeated requests, so onDestroy has a single instance to
   * release.
   */
  private void startVerify(DriverConfirmCheck faceCheckParams) {
    if (verifier == null) {
      verifier = new SdkFaceVerifier();
    }
    verifier.startVerify(activity, faceCheckParams, listener);
  }

  public void onFaceFailed(String code, String message) {
    try {
      ToastUtil2.showMessage2("人脸识别失败，请重试");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public Subscription requestFaceInfo() {
    Subscription subscription =
        RxHelper.wrap(helper.getFaceRecognitionParams(DeviceUtil.getDeviceId(), scene))
            .bind(this)
            .subscribe(
                new CcSubscriber<JSONObject>(activity, true) {
                  @Override
                  protected void onCCSuccess(JSONObject o) {
                    startVerifyFromResponse(o);
                  }

                  @Override
                  protected void onFailed(int code, String msg) {
                    // Code 700004 shows a retry toast instead of the subscriber's default failure
                    // handling, which every other code still gets.
                    if (code == 700004) {
                      onFaceFailed(code + "", msg);
                    } else {
                      super.onFailed(code, msg);
                    }
                  }
                });
    return subscription;
  }

  public void setScene(int scene) {
    this.scene = scene;
  }

  @Override
  public void start() {}

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (verifier != null) {
      verifier.release();
    }
  }
}
