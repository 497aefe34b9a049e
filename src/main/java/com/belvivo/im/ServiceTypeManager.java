/*
 * Keeps one process-wide service type, starting at 97. setServiceType stores the caller's value
 * for MIX_SERVICE and forces 98 for HUMAN_SERVICE.
 */
package com.belvivo.im;

import com.belvivo.im.imui.util.LocaleUtil;
import com.belvivo.im.support.ImLogger;

public final class ServiceTypeManager
{

    private static int serviceType = 97;

    public static int getServiceType() {
        return serviceType;
    }

    public static void setServiceType(ImStartServiceConfig.ModeEnum mode, int serviceType) {
        if (mode == ImStartServiceConfig.ModeEnum.MIX_SERVICE) {
            ServiceTypeManager.serviceType = serviceType;
        }else if (mode == ImStartServiceConfig.ModeEnum.HUMAN_SERVICE) {
            ServiceTypeManager.serviceType = 98;
        }else {
            // Any other mode, including null, only logs a localized message with the mode
            // appended, and the stored value stays unchanged.
            ImLogger.logInfo(LocaleUtil.getLocalContext(null)
                    .getString(R.string.sdk_im_debug_set_customer_service_type_depend_mode_fun_appear_unknown_mode)+mode);
        }
    }

}
