// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.cache.disk;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Encoded images in one directory, one file per key (SHA-1 of the key); the oldest files are
 * removed when the directory grows past the size limit.
 */
public class DiskStorageCache implements FileCache {
    private final File directory;
    private final long maxSize;

    /**
     * Reads only the base directory, its name and the default size limit; Fresco's cache also
     * switches to the config's low and very-low disk space limits when free space runs short.
     */
    public DiskStorageCache(DiskCacheConfig config) {
        File base = config.getBaseDirectoryPath() != null ? config.getBaseDirectoryPath() : new File(System.getProperty("java.io.tmpdir"));
        this.directory = new File(base, config.getBaseDirectoryName());
        this.maxSize = config.getDefaultSizeLimit();
    }

    private File fileFor(CacheKey key) {
        return new File(directory, sha1(key.getUriString()) + ".cnt");
    }

    @Override
    public BinaryResource getResource(CacheKey key) {
        File file = fileFor(key);
        if (file.isFile()) {
            file.setLastModified(System.currentTimeMillis());
            return new FileBinaryResource(file);
        }
        return null;
    }

    @Override
    public boolean hasKey(CacheKey key) {
        return fileFor(key).isFile();
    }

    /**
     * Writes the stream to the key's file (through a temp file, so readers never see half a file).
     */
    public BinaryResource insert(CacheKey key, InputStream in) throws IOException {
        // Takes the bytes as an InputStream and trims right after each write; Fresco's insert
        // takes a WriterCallback that writes into the cache's own output stream.
        if (!directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("can not create " + directory);
        }
        File target = fileFor(key);
        File tmp = new File(directory, target.getName() + "." + Thread.currentThread().getId() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("can not store " + target);
        }
        trim();
        return new FileBinaryResource(target);
    }

    private synchronized void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    @Override
    public void remove(CacheKey key) {
        fileFor(key).delete();
    }

    @Override
    public void clearAll() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static String sha1(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
