/*
 * Handles the result of the request started when an IM row is tapped. On success it opens the chat
 * with the row's stored order status. On failure code 120024 it opens the chat with status 6
 * instead. Any other failure only shows the server message as a toast.
 */
package cn.belvivo.smart_home.module.msgcenter.msg;

import cn.belvivo.smart_common.utils.RequestTask;
import cn.belvivo.smart_common.utils.ToastUtil2;

class CallCheckCallback implements RequestTask.Callback {
    final ItemClickListener itemListener;

    CallCheckCallback(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onSuccess() {
        // Every call argument is read from the ItemClickListener at the moment the result arrives.
        this.itemListener.adapter.activity.makeCall(this.itemListener.customerNo, this.itemListener.orderStatus, this.itemListener.orderNo, this.itemListener.bizType, this.itemListener.callForOther);
    }

    @Override
    public void onFailure(int code, String message) {
        if (code == 120024) {
            this.itemListener.adapter.activity.makeCall(this.itemListener.customerNo, 6, this.itemListener.orderNo, this.itemListener.bizType, this.itemListener.callForOther);
        } else {
            ToastUtil2.showMessage2(message);
        }
    }
}
