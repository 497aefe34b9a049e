/*
 * Carries three payment-method switches, each an int where 1 means enabled and 0 unavailable.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class PayWayDTO implements Serializable {
    /**
     * All three start at 1, so a switch that is never set after construction reads as enabled;
     * disabling a method needs an explicit 0.
     */
    int aliPaySwitch = 1;//1：开启，0：不可用，默认是1
    int unionPaySwitch = 1;//1：开启，0：不可用
    int wechatPaySwitch = 1;//1：开启，0：不可用，默认是1

    public int getAliPaySwitch() {
        return aliPaySwitch;
    }

    public int getUnionPaySwitch() {
        return unionPaySwitch;
    }

    public int getWechatPaySwitch() {
        return wechatPaySwitch;
    }

    public void setAliPaySwitch(int aliPaySwitch) {
        this.aliPaySwitch = aliPaySwitch;
    }

    public void setUnionPaySwitch(int unionPaySwitch) {
        this.unionPaySwitch = unionPaySwitch;
    }

    public void setWechatPaySwitch(int wechatPaySwitch) {
        this.wechatPaySwitch = wechatPaySwitch;
    }
}
