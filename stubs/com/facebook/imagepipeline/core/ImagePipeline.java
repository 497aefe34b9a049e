// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.LruCache;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.DiskStorageCache;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.SimpleDataSource;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Fetches the encoded image (network into the main disk cache, file, res, asset, content),
 * decodes it with BitmapFactory (sampled down to the resize options) and keeps the bitmaps in a
 * memory LRU cache.
 */
public class ImagePipeline {

    private final Context context;
    private final DiskStorageCache mainFileCache;
    private final boolean downsampleEnabled;
    private final LruCache<String, Bitmap> bitmapCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "image-pipeline-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    ImagePipeline(ImagePipelineConfig config, DiskStorageCache mainFileCache) {
        this.context = config.getContext();
        this.mainFileCache = mainFileCache;
        this.downsampleEnabled = config.isDownsampleEnabled();
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        if (config.getBitmapMemoryCacheParamsSupplier() != null) {
            MemoryCacheParams params = config.getBitmapMemoryCacheParamsSupplier().get();
            if (params != null && params.maxCacheSize > 0) {
                maxBytes = params.maxCacheSize;
            }
        }
        bitmapCache = new LruCache<String, Bitmap>(Math.max(1, maxBytes)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount());
            }
        };
    }

    /**
     * Here callerContext is ignored; Fresco passes it on to its request listeners.
     */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(final ImageRequest request, Object callerContext) {
        final SimpleDataSource<CloseableReference<CloseableImage>> dataSource = SimpleDataSource.create();
        if (request == null || request.getSourceUri() == null || request.getSourceUri().toString().length() == 0) {
            dataSource.setFailure(new IllegalArgumentException("empty uri"));
            return dataSource;
        }
        final String key = memoryKey(request);
        Bitmap cached = bitmapCache.get(key);
        if (cached != null && !cached.isRecycled()) {
            dataSource.setResult(CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(cached)));
            return dataSource;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = decode(request, dataSource);
                    if (bitmap == null) {
                        throw new IOException("can not decode " + request.getSourceUri());
                    }
                    bitmapCache.put(key, bitmap);
                    dataSource.setResult(CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(bitmap)));
                } catch (Throwable t) {
                    dataSource.setFailure(t);
                }
            }
        });
        return dataSource;
    }

    public boolean isInBitmapMemoryCache(Uri uri) {
        // Only the entry stored without resize options is checked here, so a bitmap cached for a
        // resized request counts as absent; Fresco's check matches any cached entry for the URI.
        return uri != null && bitmapCache.get(uri.toString() + "#0x0") != null;
    }

    public void clearMemoryCaches() {
        bitmapCache.evictAll();
    }

    public void clearDiskCaches() {
        // Only one disk cache exists here; Fresco's pipeline clears its small-image disk cache as
        // well.
        mainFileCache.clearAll();
    }

    public void clearCaches() {
        clearMemoryCaches();
        clearDiskCaches();
    }

    public void evictFromCache(Uri uri) {
        if (uri == null) {
            return;
        }
        String prefix = uri.toString() + "#";
        for (String k : bitmapCache.snapshot().keySet()) {
            if (k.startsWith(prefix)) {
                bitmapCache.remove(k);
            }
        }
        mainFileCache.remove(new SimpleCacheKey(uri.toString()));
    }

    private String memoryKey(ImageRequest request) {
        ResizeOptions r = request.getResizeOptions();
        return request.getSourceUri().toString() + "#" + (r == null ? "0x0" : r.width + "x" + r.height);
    }

    private Bitmap decode(ImageRequest request, SimpleDataSource<?> dataSource) throws IOException {
        Uri uri = request.getSourceUri();
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        ResizeOptions resize = downsampleEnabled || request.getResizeOptions() != null ? request.getResizeOptions() : null;
        if ("res".equals(scheme)) {
            return decodeResource(Integer.parseInt(uri.getLastPathSegment()), resize);
        }
        File file;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            file = download(uri, dataSource);
        } else if ("file".equals(scheme) || scheme.length() == 0) {
            file = new File(uri.getPath());
        } else {
            return decodeStream(uri, resize);
        }
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, resize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private File download(Uri uri, SimpleDataSource<?> dataSource) throws IOException {
        SimpleCacheKey cacheKey = new SimpleCacheKey(uri.toString());
        BinaryResource cached = mainFileCache.getResource(cacheKey);
        if (cached instanceof com.facebook.binaryresource.FileBinaryResource) {
            return ((com.facebook.binaryresource.FileBinaryResource) cached).getFile();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setInstanceFollowRedirects(true);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + uri);
            }
            // The only progress reported before the result here is a fixed 0.5 once the response
            // code is good; Fresco reports progress as bytes arrive.
            dataSource.setProgress(0.5f);
            InputStream in = connection.getInputStream();
            try {
                BinaryResource stored = mainFileCache.insert(cacheKey, in);
                return ((com.facebook.binaryresource.FileBinaryResource) stored).getFile();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private Bitmap decodeStream(Uri uri, ResizeOptions resize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = open(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, resize);
        options.inJustDecodeBounds = false;
        in = open(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if ("asset".equalsIgnoreCase(uri.getScheme())) {
            String path = uri.getPath();
            return context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return in;
    }

    /**
     * Bitmap resources are decoded; other drawables (shapes, vectors) are drawn into a bitmap.
     */
    private Bitmap decodeResource(int resId, ResizeOptions resize) {
        Resources res = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, resize);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
            if (bitmap != null) {
                return bitmap;
            }
        }
        Drawable drawable = res.getDrawable(resId, context.getTheme());
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (resize != null ? resize.width : 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : (resize != null ? resize.height : 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private static int sampleSize(int width, int height, ResizeOptions resize) {
        int sample = 1;
        if (resize == null || resize.width <= 0 || resize.height <= 0 || width <= 0 || height <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= resize.width && height / (sample * 2) >= resize.height) {
            sample *= 2;
        }
        return sample;
    }
}
