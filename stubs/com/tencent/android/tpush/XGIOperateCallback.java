// Stand-in for the XG/TPNS push SDK (not served by any registry; needs vendor push servers):
// result callback of register calls.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
