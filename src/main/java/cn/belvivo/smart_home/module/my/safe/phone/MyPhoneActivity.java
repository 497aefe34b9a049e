/*
 * Shows the driver's masked phone number and gates changing it behind two checks. Tapping modify
 * calls checkModifyPhone for the driver with no phone number, and only on success starts face
 * verification through a FaceVerifyPresenter. A successful face result routes to the phone-modify
 * screen, and a failed one toasts its message. A new presenter is created for each attempt, and
 * the current one is destroyed with the activity.
 */
package cn.belvivo.smart_home.module.my.safe.phone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.faceverify2.FaceCheckController;
import cn.belvivo.smart_home.faceverify.sdk.FaceVerifier;
import cn.belvivo.smart_home.module.my.personal.PersonalRepository;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.util.ToastUtils;

/**
 * @description: 我的手机号
 */
@Route(path = "/driverhome/personal/safe/phone")
public class MyPhoneActivity extends BaseActivity {
  private TextView phoneText;
  private PersonalRepository service;

  /**
   * Scene value passed to the presenter for its parameter request.
   */
  private int verifyScene = 2;
  private FaceVerifyPresenter faceVerifier;

  private View.OnClickListener verifyClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UXTrack.trackClick("CA180469");
          // The eligibility check runs first, so a refused driver is stopped before any
          // verification parameters are fetched.
          RxHelper.wrap(service.checkModifyPhone("" + DriverPrefs.getDriverNo(), null))
              .subscribe(
                  new CcSubscriber<JSONObject>(MyPhoneActivity.this) {
                    @Override
                    protected void onCCSuccess(JSONObject o) {
                      startFaceVerify();
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                      super.onFailed(code, message);
                      // Code 800014 is tracked and shown in a dismiss-only dialog; any other
                      // failure message is toasted after the base class handling.
                      if (code == 800014) {
                        UXTrack.trackEvent("CA180470", null);
                        DialogUtils.showDialog(MyPhoneActivity.this, message, null, "我知道了", false, false, new DialogUtils.SingleClickListener() {
                          @Override
                          public void onClicked() {
                          }
                        }, true);
                      } else {
                        ToastUtils.show(message);
                      }
                    }
                  });
        }
      };

  /**
   * Receives the verification outcome directly from the verifier the presenter creates;
   * bindController is left empty.
   */
  FaceVerifier.ResultCallback faceListener =
      new FaceVerifier.ResultCallback() {
        @Override
        public void onResult(boolean success, String code, String message, String detail) {
          if (success) {
            Router.navigateTo("/driverhome/personal/safe/phone/modify");
          } else {
            ToastUtils.show(message);
          }
        }

        @Override
        public void bindController(FaceCheckController faceCheckController) {}
      };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personal_phone);
    service = new PersonalRepository();

    ((TextView) findViewById(R.id.tv_common_title)).setText("我的手机号");
    findViewById(R.id.layout_common_back)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                finish();
              }
            });

    phoneText = (TextView) findViewById(R.id.tv_user_phone);
    showPhone();
    initView();
    UXTrack.trackEvent("CA180468", null);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The presenter is null until the first verification attempt, so release happens only when one
    // was started.
    if (faceVerifier != null) {
      faceVerifier.onDestroy();
    }
  }

  private void initView() {
    findViewById(R.id.btn_modify_phone).setOnClickListener(verifyClickListener);
  }

  /**
   * The scene is set before requestFaceInfo because the presenter reads it when building the
   * request.
   */
  private void startFaceVerify() {
    faceVerifier = new FaceVerifyPresenter(this, faceListener);
    faceVerifier.setScene(verifyScene);
    faceVerifier.requestFaceInfo();
  }

  private void showPhone() {
    String phone = DriverPrefs.getDriverPhone();
    if (!TextUtils.isEmpty(phone)) {
      // Uses the same masking as the modify screen, so "13812345678" is shown as "138****5678".
      phoneText.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
    } else {
      phoneText.setText("未设置");
    }
  }
}
