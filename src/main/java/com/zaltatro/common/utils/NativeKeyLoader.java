/*
 * Loads the LIB_KGKEY native library through ReLinker with the application context and keeps the
 * outcome in two static fields: loaded and, after a failure, the Throwable that caused it. Calls
 * after a success do nothing, while a failed load leaves loaded false, so the next call tries
 * again.
 */
package com.zaltatro.common.utils;

import android.util.Log;

import com.zaltatro.common.relinker.ReLinker;
import app.context2.AppState;
import app.solvavo.NativeLibNames;

public class NativeKeyLoader {
    private static boolean loaded;
    private static Throwable loadError;

    public static Throwable getLoadError() {
        return loadError;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void loadKgKeyLibrary(String str) {
        if (!loaded) {
            try {
                ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_KGKEY);
                loaded = true;
            } catch (UnsatisfiedLinkError linkError) {
                Throwable error = linkError;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logError("start load LIBS_X86 libkgkey : " + error);
                }
                loaded = false;
                loadError = error;
            } catch (Throwable throwable) {
                Throwable cause = throwable;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGKeyLoading", "Couldn't load lib: " + cause.getMessage());
                }
                loaded = false;
                loadError = cause;
            }
            // A failure always reaches logcat, even when DebugLog logging is off.
            if (!loaded) {
                Log.e("KGKeyLoading", "load kgkey exception");
                Log.e("KGKeyLoading", Log.getStackTraceString(loadError));
                return;
            }
            return;
        }
        return;
    }
}
