/*
 * Provider with separate hooks for string paths and for Uri targets.
 */
package belvivo.sdk.router.facade.service;

import android.net.Uri;

import belvivo.sdk.router.facade.template.IProvider;

/**
 * 跳转前替换路径 / uri
 */
public interface PathReplaceService extends IProvider {
    /**
     * Returns the path to use instead of the given one.
     */
    String forString(String path);

    Uri forUri(Uri uri);
}
