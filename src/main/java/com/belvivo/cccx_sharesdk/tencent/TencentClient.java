/*
 * Holds the single QQ and QZone share client. A concrete subclass registers itself in the
 * protected constructor, and getInstance returns it, throwing until one has been built.
 */
package com.belvivo.cccx_sharesdk.tencent;

import android.content.Intent;

import com.belvivo.cccx_sharesdk.ShareListener;
import com.belvivo.cccx_sharesdk.core.BaseShareClient;

public abstract class TencentClient extends BaseShareClient {
    private static TencentClient instance;

    /**
     * Throws until a concrete client has been created (its constructor registers it).
     */
    public static TencentClient getInstance() {
        if (instance == null) {
            throw new RuntimeException("you should init TencentClient before share to QQ and QZone");
        }
        return instance;
    }

    protected TencentClient() {
        super(null);
        instance = this;
    }

    /**
     * Package-private, so a concrete subclass must live in this package to implement it.
     */
    abstract void handleIntent(Intent intent, ShareListener listener);
}
