// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.cache.disk;

import android.content.Context;

import java.io.File;

public class DiskCacheConfig {
    private final File baseDirectoryPath;
    private final String baseDirectoryName;
    private final long maxCacheSize;

    private DiskCacheConfig(Builder builder) {
        this.baseDirectoryPath = builder.baseDirectoryPath;
        this.baseDirectoryName = builder.baseDirectoryName;
        this.maxCacheSize = builder.maxCacheSize;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public File getBaseDirectoryPath() {
        return baseDirectoryPath;
    }

    public String getBaseDirectoryName() {
        return baseDirectoryName;
    }

    public long getDefaultSizeLimit() {
        return maxCacheSize;
    }

    public static class Builder {
        private File baseDirectoryPath;
        private String baseDirectoryName = "image_cache";
        private long maxCacheSize = 40L * 1024 * 1024;

        private Builder(Context context) {
            if (context != null) {
                baseDirectoryPath = context.getApplicationContext() != null
                        ? context.getApplicationContext().getCacheDir() : context.getCacheDir();
            }
        }

        public Builder setBaseDirectoryPath(File path) {
            this.baseDirectoryPath = path;
            return this;
        }

        public Builder setBaseDirectoryName(String name) {
            this.baseDirectoryName = name;
            return this;
        }

        public Builder setMaxCacheSize(long bytes) {
            this.maxCacheSize = bytes;
            return this;
        }

        /**
         * If the context was null and no path was set, the path stays null and build() still
         * succeeds; Fresco's build() rejects that case.
         */
        public DiskCacheConfig build() {
            return new DiskCacheConfig(this);
        }
    }
}
