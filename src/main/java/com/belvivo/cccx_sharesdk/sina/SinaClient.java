/*
 * Keeps the single Weibo share client and a shared Weibo API handle. A concrete subclass registers
 * itself by construction, and getInstance throws until then. registerApp2 separately builds the
 * API handle from the SINA platform config and registers the app with it, so it has to run before
 * subclasses use weiboApi.
 */
package com.belvivo.cccx_sharesdk.sina;

import android.content.Context;
import android.content.Intent;

import com.belvivo.cccx_sharesdk.FlavourName;
import com.belvivo.cccx_sharesdk.ShareFactory;
import com.belvivo.cccx_sharesdk.ShareListener;
import com.belvivo.cccx_sharesdk.core.BaseShareClient;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public abstract class SinaClient extends BaseShareClient {

    private static SinaClient instance;
    /**
     * Static and shared by all subclasses. It is null until registerApp2 runs and is replaced on
     * each later call.
     */
    protected static IWBAPI weiboApi;

    protected SinaClient() {
        super(null);
        // Each construction overwrites the static field, so the latest subclass wins.
        instance = this;
    }

    /**
     * Throws until a concrete client has been created (its constructor registers it).
     */
    public static SinaClient getInstance() {
        if (instance == null) {
            throw new RuntimeException("you should init SinaClient before share weibo");
        }
        return instance;
    }

    public static void registerApp2(Context context) {
        // The cast expects the SINA config to be a PlatformConfig; any other type throws
        // ClassCastException.
        ShareFactory.PlatformConfig platformConfig = (ShareFactory.PlatformConfig) ShareFactory.getConfig(FlavourName.SINA);
        String appKey = platformConfig.getAppKey();
        String redirectUrl = platformConfig.getRedirectUrl();
        String authScope = platformConfig.getScope();
        weiboApi = WBAPIFactory.createWBAPI(context);
        weiboApi.registerApp(context, new AuthInfo(context, appKey, redirectUrl, authScope));
    }

    public abstract void handleIntent(Intent intent, ShareListener listener);
}
