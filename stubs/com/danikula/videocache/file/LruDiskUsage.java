// Stand-in for AndroidVideoCache (com.danikula:videocache, not served): least-recently-used trimming of a cache folder.
package com.danikula.videocache.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * touch(file) marks the file as just used, then deletes the least recently used files of its
 * folder until accept() is satisfied.
 */
public abstract class LruDiskUsage implements DiskUsage {

    @Override
    public synchronized void touch(File file) throws IOException {
        if (file == null || !file.exists()) {
            return;
        }
        if (!file.setLastModified(System.currentTimeMillis())) {
            // some file systems refuse; the order is then by the file's own time
            file.length();
        }
        File dir = file.getParentFile();
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long totalSize = 0;
        for (File f : list) {
            totalSize += f.length();
        }
        int totalCount = list.size();
        for (File f : list) {
            if (accept(f, totalSize, totalCount) || f.equals(file)) {
                break;
            }
            long size = f.length();
            if (f.delete()) {
                totalSize -= size;
                totalCount--;
            }
        }
    }

    protected abstract boolean accept(File file, long totalSize, int totalCount);
}
