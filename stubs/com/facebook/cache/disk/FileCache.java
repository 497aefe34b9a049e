// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.cache.disk;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.CacheKey;

public interface FileCache {
    /** The cached resource of the key, or null. */
    BinaryResource getResource(CacheKey key);

    boolean hasKey(CacheKey key);

    void remove(CacheKey key);

    void clearAll();
}
