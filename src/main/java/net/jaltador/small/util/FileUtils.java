package net.jaltador.small.util;

import android.content.Context;

import java.io.File;

import app.context2.AppState;

/**
 * The plugin framework's folders in the app's private storage: the installed plugin bundles
 * ("plugin") and the downloaded patches of them ("patch"). Each is made when missing; null while
 * the app context is not set.
 */
public final class FileUtils {
    public static final String BUNDLES_DIR = "plugin";
    public static final String PATCH_DIR = "patch";

    private FileUtils() {
    }

    private static File dir(String name) {
        Context context = AppState.getContext();
        return context == null ? null : context.getDir(name, Context.MODE_PRIVATE);
    }

    /** Where the plugin bundles are installed. */
    public static File getBundlesDir() {
        return dir(BUNDLES_DIR);
    }

    /** Where plugin patches are downloaded to. */
    public static File getPatchDir() {
        return dir(PATCH_DIR);
    }
}
