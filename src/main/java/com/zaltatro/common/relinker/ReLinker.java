package com.zaltatro.common.relinker;

import android.content.Context;

import app.solvavo.NativeLibNames;
import app.solvavo.SoVersions;
import com.zaltatro.common.utils.DebugLog;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the app's native libraries once each: by name through the system loader, and failing that
 * from the app's native library directory. A library that loads nowhere is marked for rollback in
 * SoVersions (handleSoError) and false is returned; the caller's native calls then fail on their own.
 */
public class ReLinker {
    private static final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public static boolean loadLibrary(Context context, NativeLibNames lib) {
        return lib != null && loadLibrary(context, lib.getLibName());
    }

    public static boolean loadLibrary(Context context, String libName) {
        if (libName == null) {
            return false;
        }
        if (loaded.contains(libName)) {
            return true;
        }
        synchronized (ReLinker.class) {
            if (loaded.contains(libName)) {
                return true;
            }
            try {
                System.loadLibrary(libName);
                loaded.add(libName);
                return true;
            } catch (Throwable e) {
                if (loadFromAppDir(context, libName)) {
                    loaded.add(libName);
                    return true;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ReLinker", "load " + libName + " failed: " + e);
                }
                try {
                    SoVersions.handleSoError(String.valueOf(e.getMessage()), 0);
                } catch (Throwable ignore) {
                    // no context to keep the rollback flag in
                }
                return false;
            }
        }
    }

    private static boolean loadFromAppDir(Context context, String libName) {
        if (context == null || context.getApplicationInfo() == null
                || context.getApplicationInfo().nativeLibraryDir == null) {
            return false;
        }
        File file = new File(context.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(libName));
        if (!file.exists()) {
            return false;
        }
        try {
            System.load(file.getAbsolutePath());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isLoaded(NativeLibNames lib) {
        return lib != null && loaded.contains(lib.getLibName());
    }
}
