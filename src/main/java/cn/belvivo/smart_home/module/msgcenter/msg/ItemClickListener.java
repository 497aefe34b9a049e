/*
 * Opens a chat for an IM row's order. Unless the click is throttled, it starts a request through
 * the activity's RequestTask and hands the result to CallCheckCallback, which reads this
 * listener's fields to call makeCall. The order's sticky IM event is cleared right away, before
 * that result arrives.
 */
package cn.belvivo.smart_home.module.msgcenter.msg;

import android.view.View;

import belvivo.sdk.driver_utils.click.ClickThrottle;

class ItemClickListener implements View.OnClickListener {
    final String orderNo;
    final int bizType;
    final String customerNo;
    final int orderStatus;
    final boolean callForOther;
    final MessageListAdapter adapter;

    ItemClickListener(MessageListAdapter adapter, String orderNo, int bizType, String customerNo, int orderStatus, boolean callForOther) {
        this.adapter = adapter;
        this.orderNo = orderNo;
        this.bizType = bizType;
        this.customerNo = customerNo;
        this.orderStatus = orderStatus;
        this.callForOther = callForOther;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isThrottled()) {
            this.adapter.activity.actionHelper.requestWithCallback(this.adapter.activity, orderNo, "" + bizType, 1, false, new CallCheckCallback(this));
            adapter.activity.removeStickyMsg(orderNo);
        }
    }
}
