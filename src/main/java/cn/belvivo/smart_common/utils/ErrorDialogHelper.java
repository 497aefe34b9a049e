/*
 * Turns a response carrying a business error code into a tracked event and a dialog; other codes
 * and null responses return false so the caller can handle them. The dialog is a plain notice, or
 * a two-button confirm whose right button routes to a URL when the response data holds one.
 */
package cn.belvivo.smart_common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import java.util.HashMap;

import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

public class ErrorDialogHelper {
    public static boolean handleErrorCode(Activity activity, BaseEntity response) {
        if (null == response) {
            return false;
        }
        if (ErrorCodeUtils.isBusinessError(response.code)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("param1", "" + response.code);
            params.put("param2", response.message);
            UXTrack.trackEventImmediate("CA180266", null, params);

            Object data = response.data;
            String dialogUrl = null;
            // dialogUrl is read only when data is a fastjson JSONObject; any other data shape
            // leads to the notice-only dialog.
            if (data instanceof JSONObject) {
                dialogUrl = ((JSONObject) data).getString("dialogUrl");
            }

            showDialog(activity, response.message, dialogUrl);
            return true;
        }
        return false;
    }

    public static void showDialog(Activity activity, String message, final String dialogUrl) {
        // An empty message shows nothing, though handleErrorCode still returns true.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (TextUtils.isEmpty(dialogUrl)) {
            DialogUtils.showKnownDialog(activity, message);
        } else {
            DialogUtils.showConfirmDialogFull(activity, message, "", "暂不上线", "去上传", false, new DialogUtils.TwoButtonListener() {
                @Override
                public void onRightClick() {
                    Router.navigateTo(dialogUrl);
                }
            }, true);
        }
    }
}
