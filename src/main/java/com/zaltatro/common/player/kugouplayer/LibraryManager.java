/*
 * Loads the player's native libraries and an optional crash-handler library, and caches each
 * success in static flags. loadLibrary first tries the crash-handler library, then loads four
 * player libraries in a fixed order and calls PlayController.native_init. mLibraryLoadSuccess is
 * shared with nativeInit, so a success in either method makes both return true at once. The first
 * failure of loadLibrary is reported to the server. The loader methods are static synchronized, so
 * they run one at a time.
 */
package com.zaltatro.common.player.kugouplayer;

import android.util.Log;

import com.zaltatro.common.relinker.ReLinker;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.so.X86SoChecker;
import app.context2.AppState;
import app.ixvato.IxvaToHelper;
import app.solvavo.NativeLibNames;
import report.ServerReporter;

public class LibraryManager {
    private static final String TAG = "LibraryManager";
    private static boolean flagCrashHandlerLibraryLoadSuccess_ = false;
    private static boolean flagUseKGCrashHandler_ = true;
    /**
     * Stack-trace text of the most recent loadLibrary failure; it is kept between calls and
     * included in the server report.
     */
    static String errorMessage;
    private static boolean mLibraryLoadSuccess = false;
    /**
     * Set after the first failed load is reported and never cleared, so later failures are not
     * sent again.
     */
    private static boolean mHaveSendFailToSrv = false;

    public static synchronized boolean loadCrashHandlerLibrary() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 447625787082284L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // Re-evaluated on every call: while the native crash entry is on, the method returns false
        // even if the library was loaded earlier.
        setUseKGCrashHandler(!IxvaToHelper.getInstance().isNativeCrashEntryOn());
        if (!flagUseKGCrashHandler_) {
            return false;
        }
        if (flagCrashHandlerLibraryLoadSuccess_) {
            return true;
        }
        // Only Exception is caught here, and a failure leaves the flag false so a later call
        // retries.
        try {
            ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_KGCRHL);
            flagCrashHandlerLibraryLoadSuccess_ = true;
        } catch (Exception ex) {
            DebugLog.reportException(ex);
            flagCrashHandlerLibraryLoadSuccess_ = false;
        }
        DebugLog.logDebugPair(TAG, "loadCrashHandlerLibrary  " + flagCrashHandlerLibraryLoadSuccess_);
        return flagCrashHandlerLibraryLoadSuccess_;
    }

    public static synchronized boolean loadLibrary() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 447617197147690L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        Throwable ex = null;
        // The crash-handler result is ignored; the player libraries load either way.
        loadCrashHandlerLibrary();
        if (mLibraryLoadSuccess) {
            return true;
        }
        // Loaded in this order; if any call throws, the remaining libraries and native_init are
        // skipped.
        try {
            ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_FDK_AAC);
            ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_FFMPEG);
            ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_CPP_SHARED);
            ReLinker.loadLibrary(AppState.getContext(), NativeLibNames.LIB_KUGOUPLAYER);
            PlayController.native_init();
            mLibraryLoadSuccess = true;
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "load Library success !!!");
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            ex = e;
            mLibraryLoadSuccess = false;
            errorMessage = Log.getStackTraceString(ex);
            DebugLog.logDebugPair(TAG, "Exception" + errorMessage);
        } catch (UnsatisfiedLinkError error) {
            DebugLog.reportException(error);
            ex = error;
            mLibraryLoadSuccess = false;
            errorMessage = Log.getStackTraceString(ex);
            DebugLog.logDebugPair(TAG, "UnsatisfiedLinkError" + errorMessage);
        }
        // Report the failure to the server only once
        if (!mLibraryLoadSuccess && !mHaveSendFailToSrv) {
            // The report includes whether the device is x86, alongside the stored error text.
            ServerReporter.report("loadLibrary x86 is " + X86SoChecker.isX86Device() + "errMsg " + errorMessage, true);
            mHaveSendFailToSrv = true;
            KGUncaughtHandler.sendSoLoadException(ex);
            PlayerLogger.logSimple(TAG, "loadLibrary fail, x86 is " + X86SoChecker.isX86Device() + ",errMsg:" + errorMessage);
        }
        return mLibraryLoadSuccess;
    }

    public static final synchronized boolean nativeInit() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 447630082049581L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // Only native_init is attempted here, with no library loading; a success sets the shared
        // flag, so a later loadLibrary returns true without loading anything.
        boolean loaded = mLibraryLoadSuccess;
        if (loaded) {
            return loaded;
        }
        try {
            PlayController.native_init();
            mLibraryLoadSuccess = true;
        } catch (Exception e) {
            mLibraryLoadSuccess = false;
        }
        return mLibraryLoadSuccess;
    }

    public static void setUseKGCrashHandler(boolean value) {
        // When the proxy handles the call, the flag is left unchanged.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(value, null, 447621492114987L).isSupported) {
            flagUseKGCrashHandler_ = value;
        }
    }
}
