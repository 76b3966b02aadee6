package com.zaltatro.common.relinker;

import android.content.Context;

import java.io.File;

import net.jaltador.small.Plugin;
import net.jaltador.small.c_2;

/**
 * Loads a native library that the given plugin ships: from that plugin's directory when the
 * library is there, otherwise as PluginSoLinker does (plugin so folder, then the app's library
 * path). A library that can't be loaded throws (UnsatisfiedLinkError), as System.loadLibrary does.
 */
public class SoLibLoader {

    private final Plugin source;

    public SoLibLoader(Plugin source) {
        this.source = source;
    }

    public void loadLibrary(Context context, String libName) {
        File dir = source != null ? c_2.w(source).e() : null;
        File file = dir != null ? new File(dir, System.mapLibraryName(libName)) : null;
        if (file != null && file.isFile()) {
            System.load(file.getAbsolutePath());
        } else {
            PluginSoLinker.loadLibrary(context, libName);
        }
    }
}
