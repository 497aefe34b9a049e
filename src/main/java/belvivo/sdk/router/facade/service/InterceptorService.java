package belvivo.sdk.router.facade.service;

import belvivo.sdk.router.facade.Postcard;
import belvivo.sdk.router.facade.template.IProvider;

/**
 * 跳转拦截服务
 */
public interface InterceptorService extends IProvider {
    /**
     * @return true 继续跳转，false 被拦截
     */
    boolean doInterceptions(Postcard postcard);
}
