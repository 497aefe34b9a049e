/*
 * Holds two order-taking settings; the time boundary falls back to 10 when it is unset.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

// 接单设置项配置dto
public class OrderSettingDTO implements Serializable {
    private boolean mIsRelayOrder;
    private int mTimeBoundary;

    public boolean getIsRelayOrder() {
        return mIsRelayOrder;
    }

    public int getTimeBoundary() {
        // Zero or negative reads as 10: an unset 0 gives 10, while 15 gives 15.
        return mTimeBoundary <= 0 ? 10 : mTimeBoundary;
    }

    public void setIsRelayOrder(boolean isRelayOrder) {
        mIsRelayOrder = isRelayOrder;
    }

    public void setTimeBoundary(int timeBoundary) {
        mTimeBoundary = timeBoundary;
    }
}
