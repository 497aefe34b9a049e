/*
 * Routes audio URLs through a local HTTP caching proxy so that remote clips are downloaded once
 * and then played from disk. Remote http/https URLs go through the shared proxy, and any other
 * string is treated as a local file path that is passed through or checked on disk. The proxy
 * server and the LRU disk-usage policy are static singletons created on first use, and their
 * creation is not synchronized.
 */
package com.belvivo.im.imui.util;

import android.content.Context;
import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.CommonUtil;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.LruDiskUsage;
import com.danikula.videocache.file.Md5FileNameGenerator;
import com.danikula.videocache.file.TotalCountLruDiskUsage;

import java.io.File;

public class AudioCacheUtil {

    /**
     * Limit on the number of cached files, not on their size, used by the proxy builder through
     * maxCacheFilesCount and by the LRU policy.
     */
    private final static int MAX_FILE_SIZE = 200;
    private static HttpProxyCacheServer mHttpProxyCacheServer;
    private static LruDiskUsage mLruDiskUsage;

    public static File getCacheDir() {
        // The im_cache folder under the app cache directory is created on demand, so the proxy
        // builder and callers get an existing path.
        File dir = new File(CommonUtil.getContext().getCacheDir(), "im_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static LruDiskUsage getLruDiskUsage() {
        // Created on the first call and reused on every later call.
        if (mLruDiskUsage == null) {
            mLruDiskUsage = new TotalCountLruDiskUsage(MAX_FILE_SIZE);
        }
        return mLruDiskUsage;
    }

    private static HttpProxyCacheServer getProxy(Context context) {
        // Built only once, so later calls ignore their context argument and return the first
        // server.
        if (mHttpProxyCacheServer == null) {
            HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context);
            builder.cacheDirectory(getCacheDir());
            // 默认最大缓存
            builder.maxCacheFilesCount(MAX_FILE_SIZE);
            // MD5 file names tie each cache file to its URL, which is how isCached and later plays
            // find an earlier download.
            builder.fileNameGenerator(new Md5FileNameGenerator());
            mHttpProxyCacheServer = builder.build();
        }

        return mHttpProxyCacheServer;
    }

    /**
     * 判断该url是否已经缓存到本地
     */
    public static boolean isCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only http/https URLs are asked of the proxy; anything else, such as "/sdcard/a.amr",
        // counts as cached when that file exists.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // 先判断缓存是否存在
            return AudioCacheUtil.getProxy(CommonUtil.getContext()).isCached(url);
        } else {
            return new File(url).exists();
        }
    }

    /**
     * 获取代理后的url
     */
    public static String getProxyUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Non-http paths come back unchanged, so MediaPlayer opens local files directly; an empty
        // url gives "".
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return AudioCacheUtil.getProxy(CommonUtil.getContext()).getProxyUrl(url);
        }
        return url;
    }
}
