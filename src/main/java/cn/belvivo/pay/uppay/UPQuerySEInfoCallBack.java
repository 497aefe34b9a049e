package cn.belvivo.pay.uppay;

import androidx.annotation.Nullable;

/**
 * Which phone wallet (Samsung/Huawei/Xiaomi pay) the device has and how many cards are in it;
 * null, null, -1 when it could not be told.
 */
public interface UPQuerySEInfoCallBack {

    void onResule(@Nullable String seType, @Nullable String seName, int cardCount);
}
