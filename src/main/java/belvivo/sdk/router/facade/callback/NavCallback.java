package belvivo.sdk.router.facade.callback;

import belvivo.sdk.router.facade.Postcard;

/**
 * 跳转结果回调
 */
public abstract class NavCallback {

    /**
     * 找到了路由目标
     */
    public void onFound(Postcard postcard) {
    }

    /**
     * 没有找到路由目标
     */
    public void onLost(Postcard postcard) {
    }

    /**
     * 已跳转
     */
    public abstract void onArrival(Postcard postcard);

    /**
     * 被拦截
     */
    public void onInterrupt(Postcard postcard) {
    }
}
