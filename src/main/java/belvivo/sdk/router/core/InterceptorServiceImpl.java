/*
 * Interceptor service registered under its route path whose check always returns true, so
 * RouterDelegate.navigation never reports onInterrupt through it.
 */
package belvivo.sdk.router.core;

import android.content.Context;

import belvivo.sdk.router.facade.Postcard;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.router.facade.service.InterceptorService;

/**
 * 跳转拦截服务。路由表中没有拦截器（没有 Router$$Interceptors$$ 表），所以每次跳转都放行。
 */
@Route(path = "/router/service/interceptor")
public class InterceptorServiceImpl implements InterceptorService {

    @Override
    public void init(Context context) {
    }

    /**
     * Returning false would make navigation call onInterrupt and stop.
     */
    @Override
    public boolean doInterceptions(Postcard postcard) {
        return true;
    }
}
