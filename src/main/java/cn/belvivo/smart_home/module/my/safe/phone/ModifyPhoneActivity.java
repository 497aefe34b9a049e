/*
 * Collects the new phone number. Input is regrouped into 3-4-4 blocks as the user types, and the
 * next button is enabled only once 11 non-space characters are present. A tap validates the number
 * locally before asking the server. checkModifyPhone runs first, and only a code of 0 chains into
 * sendVerifyCode. Only success of that second request opens the code-entry screen, passing the
 * number under key_new_phone. The current number from DriverPrefs is shown masked above the input.
 */
package cn.belvivo.smart_home.module.my.safe.phone;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.my.personal.PersonalRepository;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.util.ToastUtils;

import rx.Observable;
import rx.functions.Func1;

import java.util.HashMap;

@Route(path = "/driverhome/personal/safe/phone/modify")
public class ModifyPhoneActivity extends BaseActivity {
  private TextView nextButton;
  private EditText phoneInput;
  private TextView phoneText;
  private View clearButton;

  private PersonalRepository service;

  private View.OnClickListener clearClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          phoneInput.setText("");
        }
      };

  private View.OnClickListener nextClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Spaces inserted by the formatter are stripped, so "138 1234 5678" is checked and sent
          // as "13812345678".
          String phone = phoneInput.getText().toString().replace(" ", "");
          if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号码");
            return;
          }
          // Local rule: exactly 11 characters with a leading 1. A failure shows a toast and tracks
          // the same message as param1, and no request is made.
          if (phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtils.show("请输入正确的手机号");
            HashMap<String, String> map = new HashMap<>();
            map.put("param1", "请输入正确的手机号");
            UXTrack.trackEventWithParams("CA180472", "", map);
            return;
          }

          UXTrack.trackClick("CA180471");
          // The check result decides whether a code is sent. Code 0 continues to sendVerifyCode
          // for the new phone, 800014 shows the server message in a dismiss-only dialog, and any
          // other code toasts and tracks that message.
          RxHelper.wrap(service.checkModifyPhone("" + DriverPrefs.getDriverNo(), phone))
              .bind(ModifyPhoneActivity.this)
              .flatMap(
                  new Func1<BaseEntity<JSONObject>, Observable<BaseEntity<JSONObject>>>() {
                    @Override
                    public Observable<BaseEntity<JSONObject>> call(
                        BaseEntity<JSONObject> jsonObjectBaseEntity) {
                      int code = jsonObjectBaseEntity.code;
                      if (code == 0) {
                        return RxHelper.wrap(service.sendVerifyCode(phone, "6")).asObservable();
                      } else if (code == 800014) {
                        UXTrack.trackEvent("CA180470", "");
                        DialogUtils.showDialog(
                          ModifyPhoneActivity.this,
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
                          HashMap<String, String> map = new HashMap<>();
                          map.put("param1", jsonObjectBaseEntity.message);
                          UXTrack.trackEventWithParams("CA180472", "", map);
                      }
                      return null;
                    }
                  })
              .subscribe(
                  new ApiCallback<JSONObject>() {
                    @Override
                    protected void onCCSuccess(JSONObject o) {
                      // Reached only after sendVerifyCode succeeds; the next screen reads the
                      // number from the key_new_phone extra.
                      Router.buildPostcardFor("/driverhome/personal/safe/phone/modify/code")
                          .withString("key_new_phone", phone)
                          .navigation();
                    }

                    // The loading indicator shown here is dismissed in onFinish, so it brackets
                    // the whole request chain.
                    @Override
                    public void onStart() {
                      super.onStart();
                      showLoading(true);
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                      super.onFailed(code, message);
                      ToastUtils.show(message);
                    }

                    @Override
                    protected void onFinish() {
                      super.onFinish();
                      dismissDialogs();
                    }
                  });
        }
      };

  private TextWatcher phoneTextWatcher =
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        // Formats the input as "xxx xxxx xxxx" while typing
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          try {
            if (s == null || s.length() == 0) return;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
              // Spaces are dropped except those at input index 3 and 8, which sit exactly where
              // the formatter places them.
              if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                continue;
              } else {
                sb.append(s.charAt(i));
                // When the rebuilt text reaches length 4 or 9 with a digit last, a space goes in
                // before that digit. Typing "1381" becomes "138 1", and "138 12345" becomes "138
                // 1234 5".
                if ((sb.length() == 4 || sb.length() == 9)
                    && sb.charAt(sb.length() - 1) != ' ') {
                  sb.insert(sb.length() - 1, ' ');
                }
              }
            }

            // Rewrites only when formatting changed something. setText fires this watcher again,
            // but the second pass produces identical text, so the recursion stops. The cursor is
            // then moved to the end.
            if (!sb.toString().equals(s.toString())) {
              sb.charAt(start);

              phoneInput.setText(sb.toString());
              phoneInput.setSelection(sb.toString().length());
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void afterTextChanged(Editable s) {
          // Counts non-space characters only, so the button enables at 11 digits (13 characters
          // including both spaces). The clear button shows as soon as one digit exists.
          String phone = s.toString().replace(" ", "");
          int length = phone.length();
          if (length == 11) {
            setNextEnabled(true);
          } else {
            setNextEnabled(false);
          }
          clearButton.setVisibility(phone.length() < 1 ? View.GONE : View.VISIBLE);
        }
      };

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    service = new PersonalRepository();
    setContentView(R.layout.activity_personal_phone_modify);

    initView();
  }

  private void initView() {
    clearButton = findViewById(R.id.et_phone_clear);
    nextButton = findViewById(R.id.btn_next);
    phoneText = findViewById(R.id.tv_user_phone);
    phoneInput = findViewById(R.id.modify_et_phone);

    ((TextView) findViewById(R.id.tv_common_title)).setText("修改手机号");

    // Masks the middle, so "13812345678" is shown as "138****5678". The stored value needs at
    // least 11 characters for these substrings.
    String phone = DriverPrefs.getDriverPhone();
    if (!TextUtils.isEmpty(phone)) {
      phoneText.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
    } else {
      phoneText.setText("未设置");
    }

    phoneInput.addTextChangedListener(phoneTextWatcher);
    // Posts the keyboard request to run 500 ms later on the input's handler rather than during
    // onCreate.
    phoneInput.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            showSoftKeyboard(phoneInput);
          }
        },
        500);

    nextButton.setOnClickListener(nextClickListener);
    clearButton.setOnClickListener(clearClickListener);

    findViewById(R.id.layout_common_back)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                finish();
              }
            });
  }

  private void setNextEnabled(boolean isEnabled) {
    if (isEnabled) {
      nextButton.setEnabled(true);
    } else {
      nextButton.setEnabled(false);
    }
  }

  /**
   * Failures from the input method service are logged instead of propagating, so showing the
   * keyboard cannot crash the screen.
   */
  public void showSoftKeyboard(View et) {
    try {
      InputMethodManager imm =
          (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(phoneInput, 0);
    } catch (Throwable e) {
      LogFacade.error(e);
    }
  }
}
