/*
 * Routed customer-service screen that converts router-injected extras into an
 * ImStartServiceConfig, stored on its intent before the parent's onCreate runs. The config is
 * built only for a positive bizNo. Otherwise the parent starts with whatever extras the intent
 * already carries.
 */
package com.belvivo.im.imui.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;

import com.belvivo.im.ImStartServiceConfig;

@Route(path = "/im/customer_service")
public class CustomerServiceIMActivityV2 extends CustomerServiceIMActivity {


    @Autowired
    boolean autoSendBizType;

    @Autowired
    int bizNo;

    @Autowired
    String orderNo;

    @Autowired
    int source;

    @Autowired
    int serviceMode;

    @Autowired
    boolean hideHorizontalBizType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Fills the autowired fields from the intent; this must happen before the bizNo check
        // below reads them.
        Router.inject(this);


        if (bizNo > 0) {
            ImStartServiceConfig imStartServiceConfig = new ImStartServiceConfig();
            ImStartServiceConfig.MixModeBusyStatusSelectConfig mixModeBusyStatusSelectConfig = new ImStartServiceConfig.MixModeBusyStatusSelectConfig();
            // Smart service and self service are both always offered in the busy-status selection.
            mixModeBusyStatusSelectConfig.setShowSmartService(true);
            mixModeBusyStatusSelectConfig.setShowSelfService(true);
            imStartServiceConfig.setMixModeBusyStatusSelecteConfig(mixModeBusyStatusSelectConfig);
            // serviceMode 0, which is also the value when the extra is missing, selects mixed
            // service; any other value selects human service.
            imStartServiceConfig.setMode(serviceMode == 0 ? ImStartServiceConfig.ModeEnum.MIX_SERVICE : ImStartServiceConfig.ModeEnum.HUMAN_SERVICE);
            imStartServiceConfig.setPreventHorizontalBusinessTypeDisplay(hideHorizontalBizType);
            // bizNo and source are passed on as strings, e.g. bizNo 12 gives "12".
            imStartServiceConfig.setSelectedBusinessTypeId("" + bizNo);
            imStartServiceConfig.setSelectedOrderId(orderNo);
            imStartServiceConfig.setAutoSendBusinessType(autoSendBizType);
            imStartServiceConfig.setExtraInfo("" + source);
            getIntent().putExtra("key_start_service_biz_line", "" + bizNo);
            getIntent().putExtra("key_start_service_config", imStartServiceConfig);

        }
        super.onCreate(savedInstanceState);
    }
}
