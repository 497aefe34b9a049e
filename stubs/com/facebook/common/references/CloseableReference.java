// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.common.references;

import java.io.Closeable;

/**
 * A shared value; the stand-in keeps no reference counts (bitmaps belong to the memory cache).
 */
public final class CloseableReference<T> implements Cloneable, Closeable {
    private T value;

    private CloseableReference(T value) {
        this.value = value;
    }

    public static <T> CloseableReference<T> of(T value) {
        return value == null ? null : new CloseableReference<T>(value);
    }

    public synchronized T get() {
        return value;
    }

    public synchronized boolean isValid() {
        return value != null;
    }

    @Override
    public synchronized CloseableReference<T> clone() {
        return new CloseableReference<T>(value);
    }

    @Override
    public synchronized void close() {
        value = null;
    }

    public static void closeSafely(CloseableReference<?> ref) {
        if (ref != null) {
            ref.close();
        }
    }
}
