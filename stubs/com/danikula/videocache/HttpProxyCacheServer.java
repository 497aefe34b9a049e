// Stand-in for AndroidVideoCache (com.danikula:videocache, not served): a plain local file cache
// instead of the library's local HTTP proxy. getProxyUrl() gives the cached file when there is
// one; otherwise it starts downloading the url into the cache and gives the url itself, so the
// player streams it this time and reads the file next time.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.DiskUsage;
import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.file.Md5FileNameGenerator;
import com.danikula.videocache.file.TotalCountLruDiskUsage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;
    private final DiskUsage diskUsage;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.fileNameGenerator = builder.fileNameGenerator;
        this.diskUsage = builder.diskUsage;
        if (!cacheRoot.exists()) {
            cacheRoot.mkdirs();
        }
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        if (file.exists()) {
            try {
                // Here touch runs on the calling thread and lists and sorts the whole cache folder
                // on each cached call; the library's LRU touch hands that work to a background
                // thread.
                diskUsage.touch(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return Uri.fromFile(file).toString();
        }
        download(url, file);
        return url;
    }

    private File getCacheFile(String url) {
        return new File(cacheRoot, fileNameGenerator.generate(url));
    }

    private void download(final String url, final File target) {
        if (!downloading.add(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File tmp = new File(target.getPath() + ".download");
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (conn.getResponseCode() / 100 != 2) {
                        return;
                    }
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    if (tmp.renameTo(target)) {
                        diskUsage.touch(target);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    tmp.delete();
                    if (conn != null) {
                        conn.disconnect();
                    }
                    downloading.remove(url);
                }
            }
        });
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        /**
         * The default trimming here never removes a file, because the count limit is
         * Integer.MAX_VALUE; the library's default trims by total size, at 512 MB.
         */
        private DiskUsage diskUsage = new TotalCountLruDiskUsage(Integer.MAX_VALUE);

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder maxCacheFilesCount(int count) {
            this.diskUsage = new TotalCountLruDiskUsage(count);
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            this.fileNameGenerator = generator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
