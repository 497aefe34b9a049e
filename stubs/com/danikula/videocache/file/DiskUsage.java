// Stand-in for AndroidVideoCache (com.danikula:videocache, not served): bookkeeping of the files in a cache folder.
package com.danikula.videocache.file;

import java.io.File;
import java.io.IOException;

public interface DiskUsage {

    void touch(File file) throws IOException;
}
