/*
 * Validates and interprets the service-chat start configuration. checkServiceConfig runs only when
 * ImLogger.enabled is set. It reports each broken rule through
 * throwExceptionForCheckServiceConfig, which logs rather than throws, so all checks after a
 * failure still run. The other helpers map the service mode to an anchor number or a request-type
 * string, match a preselected business type id against server responses, and choose the
 * busy-status self-service text. The mixed-mode check reads the static sServiceCbConfig, so that
 * field must be set before checkServiceConfig runs in that mode.
 */
package com.belvivo.im.imui.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvivo.im.ImStartServiceConfig;
import com.belvivo.im.R;
import com.belvivo.im.ImServiceHolder;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.imui.bean.response.SmartServiceSelectBusinessTypeResponse;
import com.belvivo.im.imui.constant.BizLineEnum;

import java.util.List;

/**
 * 说明: 工具类
 */

public class ServiceHelper {

    public static ImServiceHolder sServiceCbConfig;

    public static void checkServiceConfig(Context context, ImStartServiceConfig imStartServiceConfig) {
        if (!ImLogger.enabled) {
            return;
        }
        // A null config is the only failure that stops the checks, since every later rule reads
        // the config.
        if (imStartServiceConfig == null) {
            throwExceptionForCheckServiceConfig(context, context.getString(R.string.sdk_im_debug_service_config_is_null));
            return;
        }
        ImStartServiceConfig.MixModeBusyStatusSelectConfig mixModeBusyStatusSelecteConfig = imStartServiceConfig.getMixModeBusyStatusSelecteConfig();
        // A missing busy-status config is reported but checking continues, and the later null
        // tests keep it from failing.
        if (mixModeBusyStatusSelecteConfig == null) {
            throwExceptionForCheckServiceConfig(context, context.getString(R.string.sdk_im_debug_when_start_service_mix_mode_busy_status_selecte_config_not_config));
        }
        // The self-service text must be empty whenever the self-service entry is hidden.
        if (mixModeBusyStatusSelecteConfig != null && !mixModeBusyStatusSelecteConfig.isShowSelfService() && !TextUtils.isEmpty(mixModeBusyStatusSelecteConfig.getSelfServiceText())) {
            throwExceptionForCheckServiceConfig(context, context.getString(R.string.sdk_im_debug_busy_status_self_service_text_must_null));

        }
        // Together with the next rule, this requires the selected business type id and auto-send
        // to be set together. An empty id with auto-send on is reported, and so is a set id with
        // auto-send off.
        if (imStartServiceConfig.isAutoSendBusinessType() && TextUtils.isEmpty(imStartServiceConfig.getSelectedBusinessTypeId())) {
            throwExceptionForCheckServiceConfig(context, context.getString(R.string.sdk_im_debug_auto_send_business_type_is_true_selected_bussiness_type_should_not_null));

        }
        if (!TextUtils.isEmpty(imStartServiceConfig.getSelectedBusinessTypeId()) && !imStartServiceConfig.isAutoSendBusinessType()) {
            throwExceptionForCheckServiceConfig(context, context.getString(R.string.sdk_im_debug_select_bussiness_type_has_content_auto_send_bussiness_type_should_not_false));

        }
        if (imStartServiceConfig.getMode() == ImStartServiceConfig.ModeEnum.MIX_SERVICE) {
            // Reads sServiceCbConfig directly, so it must be non-null when the mode is mixed.
            if (sServiceCbConfig.getServiceClickLinkListener() == null) {
                throwExceptionForCheckServiceConfig(context, context.getString(R.string.sdk_im_debug_check_helper_not_set_click_link_callback));
            }
        } else if (imStartServiceConfig.getMode() == ImStartServiceConfig.ModeEnum.HUMAN_SERVICE) {
            // Human mode requires horizontal business-type display to be prevented, and the
            // busy-status config must not offer smart service.
            if (!imStartServiceConfig.isPreventHorizontalBusinessTypeDisplay()) {
                throwExceptionForCheckServiceConfig(context, context.getString(R.string.sdk_im_debug_human_mode_is_prevent_horizontal_business_type_display_should_not_false));
            }
            if (mixModeBusyStatusSelecteConfig != null && mixModeBusyStatusSelecteConfig.isShowSmartService()) {
                throwExceptionForCheckServiceConfig(context, context.getString(R.string.sdk_im_debug_human_mode_busy_status_should_not_display_xiaoqiao));
            }
        } else {
            // Any other mode, including null, is reported with the mode appended to the message.
            throwExceptionForCheckServiceConfig(context, context.getString(R.string.sdk_im_debug_should_not_exist_this_mode) + imStartServiceConfig.getMode());
        }
    }


    /**
     * 是否为智能客服消息类型（50、51）
     */
    public static boolean isSmartServiceMessageType(String msgType) {
        // A null msgType throws NullPointerException from the String switch.
        switch (msgType) {
            case "50":
            case "51":
                return true;
            default:
                return false;
        }
    }

    /**
     * @param mode 客服模式
     * @return 混合模式返回25，人工模式返回26，其他返回-99
     */

    public static int getAnchorIsSmartNormalAskAnswer25_Or_ServiceOver26DependMode(ImStartServiceConfig.ModeEnum mode) {
        if (mode == ImStartServiceConfig.ModeEnum.MIX_SERVICE) {
            return 25;
        } else if (mode == ImStartServiceConfig.ModeEnum.HUMAN_SERVICE) {
            return 26;
        } else {
            // The message text comes from the cached locale context through getLocalContext(null).
            String errormsg = LocaleUtil.getLocalContext(null).getString(R.string.sdk_im_debug_get_anchor_is_smart_normal_ask_answer_25_or_service_over_26_dependmode_should_not_exist_this_mode) + mode;
            ImLogger.logInfo(errormsg);
            return -99;
        }
    }

    public static boolean isdealDefaultBusinessType(String selectedBusinessTypeId, List<SmartServiceSelectBusinessTypeResponse> busineeResponses) {
        // Returns true only for a non-empty id that equals the typeId of some response. An empty
        // id, a null list or an empty list gives false.
        if (!TextUtils.isEmpty(selectedBusinessTypeId) && busineeResponses != null && busineeResponses.size() != 0) {
            for (SmartServiceSelectBusinessTypeResponse smartServiceSelectBusinessTypeResponse : busineeResponses) {
                if (TextUtils.equals(smartServiceSelectBusinessTypeResponse.getTypeId(), selectedBusinessTypeId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static SmartServiceSelectBusinessTypeResponse getMatchBizResopneCompareId(@NonNull ImStartServiceConfig imStartServiceConfig, @NonNull List<SmartServiceSelectBusinessTypeResponse> busineeResponses) {
        String selectedBusinessTypeId = imStartServiceConfig.getSelectedBusinessTypeId();
        // Matching runs only when an id is set and auto-send is on, and otherwise the result is
        // null.
        if (!TextUtils.isEmpty(selectedBusinessTypeId) && busineeResponses != null) {
            if (imStartServiceConfig.isAutoSendBusinessType()) {
                //有指定选中的businessid 且需要自动发送businessTypeId给服务后台
                for (SmartServiceSelectBusinessTypeResponse _smartServiceSelectBusinessTypeResponse : busineeResponses) {
                    // An entry qualifies when its typeId equals the selected id, or when the
                    // selected id is ZHONG_YUE and the entry is ZHUAN_CHE. The first qualifying
                    // entry in list order wins. For example, with ZHONG_YUE selected and the list
                    // [ZHUAN_CHE, ZHONG_YUE], the ZHUAN_CHE entry is returned.
                    if (!TextUtils.equals(_smartServiceSelectBusinessTypeResponse.getTypeId(), selectedBusinessTypeId)) {
                        if (!(TextUtils.equals(_smartServiceSelectBusinessTypeResponse.getTypeId(), BizLineEnum.ZHUAN_CHE.value) && TextUtils.equals(selectedBusinessTypeId, BizLineEnum.ZHONG_YUE.value))) {
                            continue;
                        }
                    }
                    return _smartServiceSelectBusinessTypeResponse;
                }
            }
        }
        return null;
    }

    private static void throwExceptionForCheckServiceConfig(Context context, String reason) {
        // Logs the title and reason twice, once as an error pair and once as a single joined info
        // line. Nothing is thrown despite the method's name.
        String errorTitle = context.getString(R.string.sdk_im_debug_service_ui_param_error_please_check);
        ImLogger.logError(errorTitle, reason);
        ImLogger.logInfo(errorTitle + reason);
    }

    public static String getSelectBusinessTypeRequestTypeByMode(ImStartServiceConfig.ModeEnum mode) {
        // MIX_SERVICE maps to "3" and HUMAN_SERVICE to "5". Any other mode is logged and yields
        // null, so callers must handle a null result.
        String requestType = null;
        if (mode == ImStartServiceConfig.ModeEnum.MIX_SERVICE) {
            requestType = "3";
        } else if (mode == ImStartServiceConfig.ModeEnum.HUMAN_SERVICE) {
            requestType = "5";
        } else {
            String errormsg = LocaleUtil.getLocalContext(null).getString(R.string.sdk_im_debug_should_not_arrive_here_not_exist_this_mode) + mode;
            ImLogger.logInfo(errormsg);
        }
        return requestType;
    }

    public static String getBusyStatusSelectConfigSelfText(Context context, @Nullable ImStartServiceConfig.MixModeBusyStatusSelectConfig mixModeBusyStatusSelecteConfig) {
        // The configured text is used only when it is non-empty. A null config or empty text falls
        // back to the localized default.
        if (mixModeBusyStatusSelecteConfig != null && !TextUtils.isEmpty(mixModeBusyStatusSelecteConfig.getSelfServiceText())) {
            return mixModeBusyStatusSelecteConfig.getSelfServiceText();
        } else {
            return context.getString(R.string.sdk_im_self_service);
        }
    }
}
