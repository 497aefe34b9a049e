/*
 * Holds the single Alipay share client for the app. A concrete subclass registers itself through
 * the protected constructor, and getInstance hands that object to callers such as the share entry
 * activity, throwing until one exists.
 */
package com.belvivo.cccx_sharesdk.alipay;

import android.content.Intent;

import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.belvivo.cccx_sharesdk.ShareListener;
import com.belvivo.cccx_sharesdk.core.BaseShareClient;

public abstract class AlipayClient extends BaseShareClient {
    private static AlipayClient instance;

    /**
     * Throws until a concrete client has been created (its constructor registers it).
     */
    public static AlipayClient getInstance() {
        if (instance == null) {
            throw new RuntimeException("you should init ShareClient before share to alipay");
        }
        return instance;
    }

    protected AlipayClient() {
        // A null context leaves fileProviderAuthority unset for Alipay clients.
        super(null);
        // Each construction overwrites the static field, so getInstance returns the most recently
        // created subclass.
        instance = this;
    }

    public abstract ShareListener getListener();

    public abstract void handleIntent(Intent intent, IAPAPIEventHandler handler);
}
