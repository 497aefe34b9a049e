/*
 * JavaScript bridge for a WebView page. The page can store one header key/value pair, which native
 * code reads back through getKey and getValue, and it can ask to navigate to a coordinate.
 * startNavigate parses the target, takes the start point from the stored location, shows a loading
 * dialog that a Handler dismisses two seconds later, and hands both points to NaviHelper.
 * onDestroy drops a dismissal that is still pending.
 */
package cn.belvivo.smart_home.dto;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import belvivo.sdk.log.LogFacade;

import cn.belvivo.map.api.DTO.NaviLatLng;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.utils.NaviHelper;
import cn.belvivo.smart_common.utils.NumberParser;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.module.tuanyou.TuanyouActivity;

public class TuanyouCustomNavigationJsInterface {

    private String mKey;
    private String mValue;
    /**
     * Bound to the looper of the thread that constructs this object. The delayed dismissDialogs
     * call is posted to it.
     */
    private Handler mHandler = new Handler();

    private BaseActivity mActivity;

    public TuanyouCustomNavigationJsInterface(BaseActivity activity) {
        mActivity = activity;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @JavascriptInterface
    public void setExtraInfoHead(String key, String value) {
        // Only the latest pair is kept; a second call overwrites both key and value.
        setKey(key);
        setValue(value);
        LogFacade.info(TuanyouActivity.TAG, "添加头信息：" + key + "," + value);
    }

    public void setKey(String key) {
        mKey = key;
    }

    public void setValue(String value) {
        mValue = value;
    }

    @JavascriptInterface
    public void startNavigate(String orderNo, String extraInfo, String latStr, String lngStr) {

        // Missing or unparseable strings fall back to 0, for example "abc" becomes 0.0.
        double latitude = NumberParser.parseDoubleOrDefault(latStr, 0);
        double longitude = NumberParser.parseDoubleOrDefault(lngStr, 0);

        // Either coordinate equal to 0, including one that failed to parse, shows a toast and
        // returns before any dialog or navigation starts.
        if (latitude == 0.0 || longitude == 0.0) {
            ToastUtil2.showFailure("导航数据不正确");
            return;
        }

        // The start point is the last location saved in AppPreferences, not a fresh fix.
        NaviLatLng startPoint = new NaviLatLng(AppPreferences.getLocationInfo().getLat(),
                AppPreferences.getLocationInfo().getLng());

        mActivity.showLoading(false);
        // The loading dialog is closed after a fixed 2000 ms, whatever the navigation call does.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.dismissDialogs();
            }
        }, 2000);

        NaviLatLng endPoint = new NaviLatLng(latitude, longitude);
        NaviHelper naviHelper = new NaviHelper(mActivity);
        naviHelper.startNavi(mActivity, startPoint, endPoint);
    }
}
