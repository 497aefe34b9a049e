// Stand-in for ReLinker (native library loader): the only libraries the app loads through it are
// the xlog SDK's, which is itself a plain-Java stand-in here, so there is nothing to load.
package com.getkeepsafe.relinker;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class ReLinker {

    private static final Set<String> LOADED = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static void loadLibrary(Context context, String library) {
        LOADED.add(library);
    }

    /** Names asked for so far. */
    public static Set<String> loaded() {
        return LOADED;
    }
}
