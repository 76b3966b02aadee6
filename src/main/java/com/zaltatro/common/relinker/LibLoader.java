package com.zaltatro.common.relinker;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Where the app keeps its own copy of a native library (the "lib" dir of the app's private files),
 * e.g. a .so rebuilt from a patch: lib&lt;name&gt;.so, or lib&lt;name&gt;.so.&lt;version&gt; for a
 * given version.
 */
public class LibLoader {

    public File getLibFile(Context context, String libName, String version) {
        File dir = context.getDir("lib", Context.MODE_PRIVATE);
        String fileName = System.mapLibraryName(libName);
        if (!TextUtils.isEmpty(version)) {
            fileName = fileName + "." + version;
        }
        return new File(dir, fileName);
    }
}
