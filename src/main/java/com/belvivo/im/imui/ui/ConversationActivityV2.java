/*
 * Routed conversation screen that turns router-injected extras into a start config placed on its
 * own intent before the parent's onCreate runs. The config, with the order id, order status and
 * the opposite party, is built only when an opposite id is present and its type is positive.
 * Otherwise the parent starts with whatever extras the intent already carries.
 */
package com.belvivo.im.imui.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;

import com.belvivo.im.ImStartImConfig;

@Route(path = "/im/conversation")
public class ConversationActivityV2 extends ConversationActivity {

    @Autowired
    int orderStatus;

    @Autowired
    String orderNo;

    @Autowired
    String oppositeUid;

    @Autowired
    int oppositeType;

    @Autowired
    int userSubtype;

    @Autowired
    int source;

    @Autowired
    int pageStyle;

    @Autowired
    int bizNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Must run first: until the router fills them from the intent extras, the fields above are
        // still zero or null.
        Router.inject(this);

        if (!TextUtils.isEmpty(oppositeUid) && oppositeType > 0) {
            ImStartImConfig imStartImConfig = new ImStartImConfig();

            ImStartImConfig.OrderChatInfo orderChatInfo = new ImStartImConfig.OrderChatInfo();
            orderChatInfo.setOrderId(orderNo);
            orderChatInfo.setOrderStatus(orderStatus);
            imStartImConfig.setOrderChatInfo(orderChatInfo);

            imStartImConfig.setOppositeId(oppositeUid);
            imStartImConfig.setOppositeType(oppositeType);
            imStartImConfig.setUserSubtype(userSubtype);
            if (getIntent() != null) {
                getIntent().putExtra("key_start_im_conversation_config", imStartImConfig);
                // The biz line is stored as a string, e.g. bizNo 3 becomes "3".
                getIntent().putExtra("key_start_im_biz_line", "" + bizNo);
                getIntent().putExtra("pageStyle", pageStyle);
            }
        }
        super.onCreate(savedInstanceState);
    }
}
