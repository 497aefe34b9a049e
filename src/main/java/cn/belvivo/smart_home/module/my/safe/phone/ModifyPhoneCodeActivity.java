/*
 * Second step of changing the phone number. The new number arrives through the router extra, and a
 * 59-second resend countdown starts at once because the previous screen already sent a code.
 * Entering a complete code submits the change. Submitting and resending both re-run
 * checkModifyPhone for the driver and new number, continuing on code 0 to modifyPhone or
 * sendVerifyCode respectively. A successful change logs the driver out, and a successful resend
 * restarts the countdown. The timer and the delayed keyboard task are torn down in onDestroy.
 */
package cn.belvivo.smart_home.module.my.safe.phone;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.utils.CountdownTimer;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.login.LogoutHelper;
import cn.belvivo.smart_home.module.my.personal.PersonalRepository;
import cn.belvivo.smart_home.view.VerificationCodeInput;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.util.ToastUtils;

import rx.Observable;
import rx.functions.Func1;

@Route(path = "/driverhome/personal/safe/phone/modify/code")
public class ModifyPhoneCodeActivity extends BaseActivity {
  /**
   * Filled by Router.inject from the key_new_phone extra. onCreate injects before initView, so the
   * hint text and every request see the number.
   */
  @Autowired(name = "key_new_phone")
  String newPhone;

  private VerificationCodeInput codeInput;
  private TextView phoneHint;
  private TextView resendButton;

  /**
   * Length of each resend lockout, 59 000 ms, ticking every second in startCountDown.
   */
  private int countDownTotalMillis = 59 * 1000;
  private CountdownTimer countDownTimer;
  /**
   * Kept so onDestroy can cancel the pending keyboard request if the screen closes within 500 ms.
   */
  private Runnable showKeyboardRunnable;

  private PersonalRepository service;

  private View.OnClickListener resendClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UXTrack.trackClick("CA180474");
          sendCode();
        }
      };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Router.inject(this);
    setContentView(R.layout.activity_personal_phone_modify_code);

    service = new PersonalRepository();

    initView();
    // The first code was sent before this screen opened, so resending is locked from the start.
    startCountDown();
    UXTrack.trackEvent("CA180473", null);
  }

  private void initView() {
    ((TextView)findViewById(R.id.tv_common_title)).setText("输入验证码");
    findViewById(R.id.layout_common_back)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                finish();
              }
            });
    phoneHint = findViewById(R.id.tv_modify_phone);
    resendButton = findViewById(R.id.tv_time_down);

    phoneHint.setText("验证码已发送至新手机号:" + newPhone);
    resendButton.setOnClickListener(resendClickListener);

    codeInput = findViewOf(R.id.verificationCodeInput);
    codeInput.postDelayed(showKeyboardRunnable = new Runnable() {
      @Override
      public void run() {
        codeInput.showKeyboard();
      }
    }, 500);
    codeInput.setOnCompleteListener(new VerificationCodeInput.OnCodeCompleteListener() {
      @Override
      public void onCodeIncomplete() {
      }

      @Override
      public void onCodeComplete(String verifyCode) {
        // The number is checked again before submitting. Code 0 goes on to modifyPhone with the
        // entered code, 800014 shows the server message in a dialog, and anything else toasts it.
        RxHelper.wrap(service.checkModifyPhone("" + DriverPrefs.getDriverNo(), newPhone))
            .bind(ModifyPhoneCodeActivity.this)
            .flatMap(new Func1<BaseEntity<JSONObject>, Observable<BaseEntity<JSONObject>>>() {
              @Override
              public Observable<BaseEntity<JSONObject>> call(BaseEntity<JSONObject> jsonObjectBaseEntity) {
                int code = jsonObjectBaseEntity.code;
                if (code == 0) {
                  return RxHelper.wrap(service.modifyPhone("" + DriverPrefs.getDriverNo(), newPhone, "6", verifyCode)).asObservable();

                } else if (code == 800014) {
                  DialogUtils.showDialog(
                      ModifyPhoneCodeActivity.this,
                      jsonObjectBaseEntity.message,
                      null,
                      "我知道了",
                      false,
                      false,
                      new DialogUtils.SingleClickListener() {
                        @Override
                        public void onClicked() {
                        }
                      },
                      true);
                } else {
                  ToastUtils.show(jsonObjectBaseEntity.message);
                }
                // Every non-zero check result clears the entered digits so the driver can type the
                // code again.
                codeInput.clearCode();
                return null;
              }
            })
            .subscribe(
                new ApiCallback<JSONObject>() {
                  @Override
                  protected void onCCSuccess(JSONObject o) {
                    UXTrack.trackEvent("CA180475", null);
                    // Once the number has changed, the session is ended through LogoutHelper
                    // rather than returning to the earlier screens.
                    LogoutHelper.logout(ModifyPhoneCodeActivity.this);
                  }

                  @Override
                  public void onStart() {
                    super.onStart();
                    showLoading(true);
                  }

                  @Override
                  protected void onFailed(int code, String message) {
                    super.onFailed(code, message);
                    // A failed request also clears the entered digits, in addition to the base
                    // class handling.
                    codeInput.clearCode();
                  }

                  @Override
                  protected void onFinish() {
                    super.onFinish();
                    dismissDialogs();
                    // Re-enables the code input once the request finishes.
                    codeInput.setEnabled(true);
                  }
                });
      }
    });
  }

  /**
   * The resend path mirrors the submit path: re-check the number, then request a new code on code
   * 0. The countdown restarts only when that request succeeds, so a failed resend leaves the
   * button clickable.
   */
  private void sendCode() {
    RxHelper.wrap(service.checkModifyPhone("" + DriverPrefs.getDriverNo(), newPhone))
        .bind(ModifyPhoneCodeActivity.this)
        .flatMap(
            new Func1<BaseEntity<JSONObject>, Observable<BaseEntity<JSONObject>>>() {
              @Override
              public Observable<BaseEntity<JSONObject>> call(
                  BaseEntity<JSONObject> jsonObjectBaseEntity) {
                int code = jsonObjectBaseEntity.code;
                if (code == 0) {
                  return RxHelper.wrap(service.sendVerifyCode(newPhone, "6")).asObservable();
                } else if (code == 800014) {
                  DialogUtils.showDialog(
                      ModifyPhoneCodeActivity.this,
                      jsonObjectBaseEntity.message,
                      null,
                      "我知道了",
                      false,
                      false,
                      new DialogUtils.SingleClickListener() {
                        @Override
                        public void onClicked() {
                        }
                      },
                      true);
                } else {
                  ToastUtils.show(jsonObjectBaseEntity.message);
                }
                return null;
              }
            })
        .subscribe(
            new ApiCallback<JSONObject>() {
              @Override
              protected void onCCSuccess(JSONObject o) {
                startCountDown();
              }

              @Override
              public void onStart() {
                super.onStart();
                showLoading(true);
              }

              @Override
              protected void onFailed(int code, String message) {
                super.onFailed(code, message);
                codeInput.clearCode();
              }

              @Override
              protected void onFinish() {
                super.onFinish();
                dismissDialogs();
                codeInput.setEnabled(true);
              }
            });
  }

  private void startCountDown() {
    // Any running timer is cancelled first, so two countdowns never update the button at once.
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }

    // The label is grey while locked; onTick and onFinish switch it back to green.
    resendButton.setTextColor(Color.parseColor("#FFCCCCCC"));
    countDownTimer =
        new CountdownTimer(countDownTotalMillis, 1000) {
          @Override
          public void onTick(long millisUntilFinished) {
            resendButton.setEnabled(false);
            // Computes whole seconds left; for example, 42 300 ms gives 42 and the label "(42s)".
            // At 0 the plain label and green colour return, but the button stays disabled until
            // onFinish.
            int textTime = (int) (millisUntilFinished / 1000 % 60);
            if (textTime == 0) {
              resendButton.setText("重新发送验证码");
              resendButton.setTextColor(Color.parseColor("#FF1BB31B"));
            } else {
              resendButton.setText("重新发送验证码(" + textTime + "s)");
            }
          }

          @Override
          public void onFinish() {
            // This is the only place the resend button becomes clickable again.
            resendButton.setEnabled(true);
            resendButton.setText("重新发送验证码");
            resendButton.setTextColor(Color.parseColor("#FF1BB31B"));
          }
        };
    countDownTimer.start();
  }

  @Override
  protected void onDestroy() {
    // Removes the posted keyboard task and stops the timer, so neither touches views after the
    // activity is gone.
    codeInput.removeCallbacks(showKeyboardRunnable);
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    super.onDestroy();
  }
}
