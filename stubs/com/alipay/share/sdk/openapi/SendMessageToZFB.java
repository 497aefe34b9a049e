// Stand-in for the Alipay share SDK (not served; needs the Alipay app): the share request and
// Alipay's answer, carried in intent extras.
package com.alipay.share.sdk.openapi;

import android.os.Bundle;

/**
 * Req.toBundle and Resp.toBundle write their fields under fixed keys; Req needs message and its
 * mediaObject set, and only Resp reads its fields back.
 */
public final class SendMessageToZFB {

    public static class Req extends BaseReq {
        public APMediaMessage message;

        public void toBundle(Bundle bundle) {
            bundle.putString("_alipay_sdk_transaction", transaction);
            bundle.putString("_apmessage_title", message.title);
            bundle.putString("_apmessage_description", message.description);
            bundle.putByteArray("_apmessage_thumbData", message.thumbData);
            message.mediaObject.serialize(bundle);
        }
    }

    public static class Resp extends BaseResp {
        public static final String KEY_ERR_CODE = "_alipay_resp_errcode";

        public void toBundle(Bundle bundle) {
            bundle.putInt(KEY_ERR_CODE, errCode);
            bundle.putString("_alipay_resp_errstr", errStr);
            bundle.putString("_alipay_resp_transaction", transaction);
        }

        public void fromBundle(Bundle bundle) {
            errCode = bundle.getInt(KEY_ERR_CODE);
            errStr = bundle.getString("_alipay_resp_errstr");
            transaction = bundle.getString("_alipay_resp_transaction");
        }
    }
}
