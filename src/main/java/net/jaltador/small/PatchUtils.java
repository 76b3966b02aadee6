/*
 * Loading this class loads the native patch library; patch then takes old, new and patch file
 * paths and returns an int.
 */
package net.jaltador.small;

import com.zaltatro.common.relinker.ReLinker;

import app.context2.AppState;
import app.solvavo.NativeLibNames;

public class PatchUtils {
    static {
        ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_APKPATCHLIBRARY);
    }

    public static native int patch(String oldPath, String newPath, String patchPath);
}
