/*
 * Router path-replacement service: forUri passes each Uri to UxUriResolver.resolveUri, forString
 * returns the path unchanged, and init only writes a log line.
 */
package belvivo.sdk.router.ux;

import android.content.Context;
import android.net.Uri;

import belvivo.sdk.log.XLogger;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.router.facade.service.PathReplaceService;

/**
 * 本地跳转服务实现
 */
@Route(path = "/router/service/path")
public class PathReplaceServiceImpl implements PathReplaceService {
    @Override
    public Uri forUri(Uri uri) {
        return UxUriResolver.resolveUri(uri);
    }

    @Override
    public String forString(String path) {
        // Plain string paths pass through untouched; only Uri lookups are rewritten.
        return path;
    }

    @Override
    public void init(Context context) {
        XLogger.info("Router::", PathReplaceServiceImpl.class.getName() + " has init.");
    }
}
