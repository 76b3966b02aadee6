package com.zaltatro.common.relinker;

import android.content.Context;

import java.io.File;

import app.solvavo.NativeLibName;

/**
 * Loads a native library that comes with a plugin: from the plugin so folder when the library is
 * there, otherwise by name from the app's library path. A library that can't be loaded throws
 * (UnsatisfiedLinkError), as System.loadLibrary does.
 */
public class PluginSoLinker {

    public static void loadLibrary(Context context, NativeLibName lib) {
        loadLibrary(context, lib.getLibName());
    }

    public static void loadLibrary(Context context, String libName) {
        File file = new File(new PluginSoDirHelper().getSoDir(context), System.mapLibraryName(libName));
        if (file.isFile()) {
            System.load(file.getAbsolutePath());
        } else {
            System.loadLibrary(libName);
        }
    }
}
