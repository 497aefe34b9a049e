// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.imagepipeline.core;

import com.facebook.cache.disk.DiskStorageCache;
import com.facebook.cache.disk.FileCache;

public class ImagePipelineFactory {
    private static ImagePipelineFactory instance;

    private final ImagePipelineConfig config;
    private DiskStorageCache mainFileCache;
    private ImagePipeline imagePipeline;

    public ImagePipelineFactory(ImagePipelineConfig config) {
        this.config = config;
    }

    public static synchronized void initialize(ImagePipelineConfig config) {
        // A second call silently replaces the instance here; Fresco also replaces it but logs a
        // warning first.
        instance = new ImagePipelineFactory(config);
    }

    public static synchronized boolean hasBeenInitialized() {
        return instance != null;
    }

    public static synchronized ImagePipelineFactory getInstance() {
        if (instance == null) {
            throw new NullPointerException("ImagePipelineFactory was not initialized!");
        }
        return instance;
    }

    public synchronized FileCache getMainFileCache() {
        return getMainDiskStorageCache();
    }

    synchronized DiskStorageCache getMainDiskStorageCache() {
        if (mainFileCache == null) {
            mainFileCache = new DiskStorageCache(config.getMainDiskCacheConfig());
        }
        return mainFileCache;
    }

    public synchronized ImagePipeline getImagePipeline() {
        if (imagePipeline == null) {
            imagePipeline = new ImagePipeline(config, getMainDiskStorageCache());
        }
        return imagePipeline;
    }
}
