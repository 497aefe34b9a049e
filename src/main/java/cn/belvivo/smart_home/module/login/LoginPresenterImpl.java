/*
 * Runs the two-step login for LoginFragment. Verifying the SMS code yields a token and a uid,
 * which are written into the shared HttpClient session; only then is the driver's account fetched
 * and handed to the fragment. A code request starts the fragment's countdown on success. Each
 * request is bound to this presenter's lifecycle and reports failures back to the fragment, except
 * business code 120006, which shows an update prompt instead. If the second step fails, the
 * session from the first step is cleared.
 */
package cn.belvivo.smart_home.module.login;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.Version;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.http.CcSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.util.SessionManager;

import rx.Subscription;

public class LoginPresenterImpl extends LoginPresenter {

    private LoginFragment fragment;
    private LoginApi api;

    protected LoginPresenterImpl(LoginFragment fragment) {
        this.fragment = fragment;
        this.api = new LoginApi();
    }

    @Override
    public void release() {
    }

    @Override
    public Subscription sendSmsCode(String phone) {
        return RxHelper.applyScheduler(api.requestSmsCode(phone))
                .bindLifecycle(this)
                .subscribe(new CcSubscriber<JSONObject>(fragment.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(JSONObject result) {
                        fragment.startCountdown();
                    }

                    @Override
                    protected void onFailed(int errCode, String errMessage) {
                        super.onFailed(errCode, errMessage);
                    }
                });
    }

    @Override
    public Subscription login(final String phone, final String smsCode) {
        return RxHelper.applyScheduler(api.loginByCode(phone, smsCode))
                .bindLifecycle(this)
                .subscribe(new CcSubscriber<JSONObject>(fragment.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(JSONObject result) {
                        // 记录会话信息
                        String token = result.getString("token");
                        // Token and uid are written into the session object in place before the
                        // account request, because loadDriverInfo later copies the token from
                        // there into the Driver.
                        String uid = result.getString("uid");
                        SessionManager.SessionInfo sessionInfo = HttpClient.getInstance().getSessionManager().getSession();
                        sessionInfo.token = token;
                        sessionInfo.uid = uid;

                        loadDriverInfo(phone);
                    }

                    @Override
                    protected boolean onBizError(BaseEntity result) {
                        // For 120006, result.data is converted to Version through a JSON round
                        // trip and shown via checkUpdate. The method then returns true instead of
                        // passing the result to the default handler.
                        if (result.code == 120006) {
                            Version version = JSON.parseObject(JSON.toJSONString(result.data), Version.class);
                            fragment.checkUpdate(version);
                            return true;
                        }
                        return super.onBizError(result);
                    }

                    @Override
                    protected void onFailed(int errCode, String errMessage) {
                        // Every other failure of the code login goes to showLoginError, where
                        // 20002 offers registration.
                        fragment.showLoginError(errCode, errMessage);
                    }
                });
    }

    private void clearSession() {
        // Sends the logout request and drops the stored driver and the session. request() skips
        // both when no driver is stored yet, as during login, so the session is cleared here too.
        LogoutHelper.request(api, this);
        DriverPrefs.setDriver(null);
        HttpClient.getInstance().getSessionManager().getSession().token = null;
        HttpClient.getInstance().getSessionManager().getSession().uid = null;
    }

    private void loadDriverInfo(String phone) {
        RxHelper.applyScheduler(api.fetchAccountInfo(phone))
                .bindLifecycle(this)
                .subscribe(new CcSubscriber<JSONObject>(fragment.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(JSONObject result) {
                        // The account JSON is mapped to Driver and given the token stored by the
                        // login step.
                        Driver driver = JSON.parseObject(result.toJSONString(), Driver.class);
                        driver.setToken(HttpClient.getInstance().getSessionManager().getSession().token);
                        fragment.onLoginSuccess(driver);
                    }

                    @Override
                    protected boolean onBizError(BaseEntity result) {
                        // Uses the same update handling as the login step, but also clears the
                        // session, because a token was already stored.
                        if (result.code == 120006) {
                            Version version = JSON.parseObject(JSON.toJSONString(result.data), Version.class);
                            fragment.checkUpdate(version);
                            clearSession();
                            return true;
                        }
                        return super.onBizError(result);
                    }

                    @Override
                    protected void onFailed(int errCode, String errMessage) {
                        fragment.showLoginError(errCode, errMessage);
                        // Clears the session after showing the error, undoing the token and uid
                        // stored by the login step.
                        clearSession();
                    }
                });
    }
}
