/*
 * Router service that reads its arguments from the params map and opens the customer-service chat
 * on the activity ActivityTracker reports as current. Without such an activity, or with null
 * params, nothing opens, and an empty result comes back either way.
 */
package cn.belvivo.smart_common.utils.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belvivo.im.ImApi;

import java.util.Map;

import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.router.ux.service.UXService;
import belvivo.sdk.router.ux.service.UxServiceResult;

/**
 * Provider behind "/common/online_service/open": opens the customer-service chat on the current
 * activity. The uri's query gives bizNo (scene code), orderNo, source, autoSendBizType,
 * serviceMode and hideHorizontalBizType; absent numbers read as 0, absent flags as false.
 */
public class UXIMServiceImpl extends UXService {

    @Override
    public void init(Context context) {
    }

    @Override
    public UxServiceResult createService(Map<String, Object> params) {
        Activity activity = ActivityTracker.getInstance().getActivity();
        if (activity != null && params != null) {
            // A flag counts as true only for the exact text "true"; "TRUE" or "1" read as false.
            ImApi.openCustomerServiceWithMode(activity,
                    intParam(params, "bizNo"),
                    stringParam(params, "orderNo"),
                    "true".equals(stringParam(params, "autoSendBizType")),
                    intParam(params, "source"),
                    intParam(params, "serviceMode"),
                    "true".equals(stringParam(params, "hideHorizontalBizType")));
        }
        return new UxServiceResult();
    }

    /**
     * Any value becomes text through toString, so numbers and strings in the map are handled
     * alike.
     */
    private static String stringParam(Map<String, Object> params, String key) {
        Object value = params.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * Missing, empty or non-numeric values give 0; whitespace is trimmed, so " 3 " gives 3, while
     * "3.5" gives 0.
     */
    private static int intParam(Map<String, Object> params, String key) {
        String value = stringParam(params, key);
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
