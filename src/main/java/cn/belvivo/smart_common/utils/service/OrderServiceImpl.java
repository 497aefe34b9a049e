/*
 * Router service that takes the url passed under UXService.serviceUrlKey, parses it as a Uri and
 * hands it to an OrderDetailActionHandler; it returns an empty result in every case.
 */
package cn.belvivo.smart_common.utils.service;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

import belvivo.sdk.router.ux.service.UXService;
import belvivo.sdk.router.ux.service.UxServiceResult;
import cn.belvivo.smart_common.utils.OrderDetailActionHandler;

/**
 * Provider behind "/action/orderDetail": hands the resolved uri (…/action/orderDetail?order=…
 * &bizType=…) to OrderDetailActionHandler, which loads the order and opens its detail page.
 */
public class OrderServiceImpl extends UXService {

    private OrderDetailActionHandler handler;

    @Override
    public void init(Context context) {
        handler = new OrderDetailActionHandler();
    }

    @Override
    public UxServiceResult createService(Map<String, Object> params) {
        // Null params or no url entry means nothing is handled.
        Object url = params == null ? null : params.get(UXService.serviceUrlKey);
        if (url != null) {
            // The handler is also created here, so a call that arrives before init still works.
            if (handler == null) {
                handler = new OrderDetailActionHandler();
            }
            handler.handleOrderDetailUri(Uri.parse(url.toString()));
        }
        return new UxServiceResult();
    }
}
