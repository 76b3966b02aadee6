package com.zaltatro.common.relinker;

import android.content.Context;

import java.io.File;

/**
 * The folder of the app's private files that holds the native libraries taken out of the loaded
 * plugins (where PluginSoLinker looks for them first).
 */
public class PluginSoDirHelper {

    public File getSoDir(Context context) {
        return context.getDir("plugin_so", Context.MODE_PRIVATE);
    }
}
