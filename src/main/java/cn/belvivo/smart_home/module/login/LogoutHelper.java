/*
 * Signs the driver out on the device: stops vibration, replaces the task with the login screen,
 * and resets session state kept in preferences and SDK singletons. request is separate from
 * logout: it sends a server call keyed by the stored driver number, then blanks the token and uid
 * in the shared HTTP auth info. request does nothing when no driver is stored, and clearLocalData
 * stores a null driver.
 */
package cn.belvivo.smart_home.module.login;

import android.app.Activity;
import android.content.Intent;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.speaks.UXSpeaksManager;

import common.mvp.base.presenter.BasePresenter2;

import app.monitor.sdk.AppConfig;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smart_common.recording.RecordAudioUtil;
import cn.belvivo.smart_common.utils.ImManager;
import cn.belvivo.smart_common.utils.VibratorUtil;
import cn.belvivo.smart_online.UXOnlineStatus;
import cn.belvivo.smart_online.OnlineManager;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;
import com.belvivo.rxretrofit.util.AuthUtil;

public class LogoutHelper {

  public static void logout(Activity activity) {
    VibratorUtil.getInstance(activity).stopVibrate();
    Intent intent = new Intent(activity, LoginActivity.class);
    // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the login screen
    // cannot return to signed-in screens.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    activity.startActivity(intent);
    activity.finish();
    // Local state is reset after the screen switch has been started and this activity finished.
    clearLocalData();
    BookCenterManager.getInstance().reset();
  }

  private static void clearLocalData() {
    // Both calls share one try, so a failure is only printed and the rest of the reset still runs;
    // if disconnectIm throws, the speech stop is skipped.
    try {
      ImManager.disconnectIm();
      UXSpeaksManager.getInstance().stop();
    } catch (Exception e) {
      e.printStackTrace();
    }

    RecordAudioUtil.refreshRecordSwitch();
    NettyController.stop();
    AppPreferences.setImVoiceSetting(true);
    DriverPrefs.clearHistory("SP_VIP_SEARCH_ADDRESS");
    DriverPrefs.setDriverKpi(null);
    DriverPrefs.setDriver(null);
    AppPreferences.setShowNaviCross(true);
    OnlineManager.setStatus(UXOnlineStatus.OFFLINE);
    AppPreferences.setMyAccountUiCache(null);
    AppConfig.setData(null);
  }

  public static void request(LoginApi api, BasePresenter2 presenter) {
    if (api == null || presenter == null) return;
    // The call below needs the driver number, so there is nothing to send without a stored driver.
    if (DriverPrefs.getDriver() == null) return;
    // Concatenating with an empty string turns the long driver number into its decimal text.
    RxHelper.wrap(api.checkPhoneRegistered("" + DriverPrefs.getDriver().getDriverNo()))
        .bind(presenter)
        .subscribe(new ToastSubscriber<JSONObject>() {
          @Override
          protected void onCCSuccess(JSONObject integerBaseEntity) {
            // 结果不需要处理
          }
        });
    // The token and uid are cleared right after subscribing, without waiting for the response.
    AuthUtil.AuthInfo authInfo = HttpClient.getInstance().getConfig().getAuthInfo();
    authInfo.token = null;
    authInfo.uid = null;
  }

}
