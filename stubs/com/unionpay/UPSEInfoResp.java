// Stand-in for the UnionPay payment SDK (not served): return codes of getSEPayInfo.
package com.unionpay;

public class UPSEInfoResp {

    public static final int SUCCESS = 0;
    public static final int PARAM_ERROR = -1;
    public static final String ERROR_NONE_SE = "01";
}
