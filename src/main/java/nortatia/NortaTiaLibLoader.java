/*
 * Loads the five native libraries the face verification plugin needs and reports the first failure
 * in a process. loadNativeLibraries is synchronized over the static flags, so only one caller at a
 * time runs a load attempt. A success is cached in loaded and returned at once on later calls,
 * while a failure is not cached, so each later call tries loading again.
 */
package nortatia;

import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;

import app.logging.Logger2;

import app.so.X86SoChecker;

import app.solvavo.NativeLibNames;

import report.ServerReporter;

public class NortaTiaLibLoader {
    private static boolean loaded;
    /**
     * Set after the first failed attempt has been reported and never cleared.
     */
    private static boolean loadFailed;
    /**
     * Stack trace text of the most recent failed load, included in the report.
     */
    private static String  loadErrorMessage;

    public static synchronized boolean loadNativeLibraries() {
        if (loaded) {
            return loaded;
        }
        Throwable throwable = null;
        try {
            // Libraries load in this order; if one throws, the remaining ones are not attempted
            // and loaded stays false.
            System.loadLibrary(NativeLibNames.LIB_YTCOMMONLIVENESS.getLibName());
            System.loadLibrary(NativeLibNames.LIB_KYCTOOLKIT.getLibName());
            System.loadLibrary(NativeLibNames.LIB_WEYUV.getLibName());
            System.loadLibrary(NativeLibNames.LIB_WECONVERT.getLibName());
            System.loadLibrary(NativeLibNames.LIB_TURINGMFA.getLibName());
            loaded = true;
            Logger2.error("KGWbcLibraryManager", "腾讯云实名认证插件 加载so成功");
        } catch (UnsatisfiedLinkError ule) {
            throwable = ule;
            DebugLog.reportException(throwable);
            loaded = false;
            loadErrorMessage = Log.getStackTraceString(throwable);
            Logger2.error("KGWbcLibraryManager",
                    "腾讯云实名认证插件加载so失败 UnsatisfiedLinkError" + loadErrorMessage);
        } catch (Exception e) {
            throwable = e;
            DebugLog.reportException(throwable);
            loaded = false;
            loadErrorMessage = Log.getStackTraceString(throwable);
            Logger2.error("KGWbcLibraryManager",
                    "腾讯云实名认证插件加载so失败 Exception" + loadErrorMessage);
        }
        // Report the failure only once per process
        if (!loaded && !loadFailed) {
            // The report combines whether X86SoChecker sees an x86 device with the stored stack
            // trace text.
            String errMsg = "loadLibrary x86 is " + X86SoChecker.isX86Device()
                    + "errMsg " + loadErrorMessage;
            ServerReporter.report(errMsg, true);
            Logger2.error("KGWbcLibraryManager",
                    "腾讯云实名认证插件加载so失败 " + errMsg,
                    Boolean.TRUE);
            loadFailed = true;
            KGUncaughtHandler.sendSoLoadException(throwable);
        }

        return loaded;
    }
}
