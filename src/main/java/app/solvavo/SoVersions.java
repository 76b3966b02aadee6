/*
 * Keeps per-library records for the native libraries listed in NativeLibNames, in
 * SharedPreferences opened with MODE_MULTI_PROCESS. The "so-versions" file holds two ints per
 * library: the plain name maps to the version, and the name plus "_use" maps to the use version.
 * "so-roolback" holds a rollback flag and "so-need-update" a pending-update flag. handleSoError
 * turns error text into rollback flags, and isRollback reads a flag back only for a library whose
 * version is above zero. Every write uses commit, so it is stored synchronously before the method
 * returns.
 */
package app.solvavo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.so.X86SoChecker;

/**
 * so 版本工具类
 */
public class SoVersions {

    /**
     * Zeroes both ints of every enum entry but leaves the rollback and need-update flags alone.
     * Because each version is then 0, isRollback returns false for every listed library
     * afterwards.
     */
    public static void resetVersions() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 559810332989492L).isSupported) {
            return;
        }

        SharedPreferences.Editor editor = AppState.getContext().getSharedPreferences(
                "so-versions", Context.MODE_MULTI_PROCESS).edit();

        for (NativeLibNames name : NativeLibNames.values()) {
            editor.putInt(name.getLibName(), 0);
            editor.putInt(name.getLibName() + "_use", 0);
        }

        editor.commit();
    }

    public static int getSoVersion(String soName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(soName, null, 559801743054898L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // An unknown library reads as 0, the same value resetVersions writes.
        return AppState.getContext().getSharedPreferences("so-versions", Context.MODE_MULTI_PROCESS).getInt(soName, 0);
    }

    public static void setVersion(String soName, int version) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(soName, version, null, 559806038022195L).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = AppState.getContext().getSharedPreferences(
                "so-versions", Context.MODE_MULTI_PROCESS).edit();

        editor.putInt(soName, version);
        editor.commit();
    }

    public static int getSoUseVersion(String soName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(soName, null, 559818922924086L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        // The key is the library name plus "_use": "abc" is stored under "abc_use".
        return AppState.getContext().getSharedPreferences("so-versions", Context.MODE_MULTI_PROCESS).getInt(soName + "_use", 0);
    }

    public static void setUseVersion(String soName, int version) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(soName, version, null, 559814627956789L).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = AppState.getContext().getSharedPreferences(
                "so-versions", Context.MODE_MULTI_PROCESS).edit();

        editor.putInt(soName + "_use", version);
        editor.commit();
    }

    public static boolean isRollback(String soName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(soName, null, 559823217891383L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Both parts must hold, so a true flag with version 0 still reads as false. getSoVersion
        // is consulted only when the flag is true.
        return AppState.getContext().getSharedPreferences(
                "so-roolback", Context.MODE_MULTI_PROCESS).getBoolean(soName, false) && getSoVersion(soName) > 0;
    }

    public static void setRollback(String soName, boolean rollback) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(soName, rollback, null, 559827512859184L).isSupported) {
            return;
        }

        SharedPreferences.Editor editor = AppState.getContext().getSharedPreferences(
                "so-roolback", Context.MODE_MULTI_PROCESS).edit();

        // A null name writes nothing, but commit still runs. setNeedUpdate below works the same
        // way.
        if (soName != null) {
            editor.putBoolean(soName, rollback);
        }
        editor.commit();
    }

    /** Whether the library still waits for an update (a file of its own, "so-need-update"). */
    public static void setNeedUpdate(String soName, boolean needUpdate) {
        SharedPreferences.Editor editor = AppState.getContext().getSharedPreferences(
                "so-need-update", Context.MODE_MULTI_PROCESS).edit();
        if (soName != null) {
            editor.putBoolean(soName, needUpdate);
        }
        editor.commit();
    }

    /**
     * Only types 0 and 1 are handled, and any other type changes nothing. At most one library is
     * flagged per call, except for type 0 on x86 devices, where every listed library is flagged.
     */
    public static void handleSoError(String error, int type) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(error, type, null, 559831807826481L).isSupported) {
            return;
        }

        if (type == 0) {
            Log.e("xhc", String.format("soError %s", error));
            // On x86 the error text is not examined; every library in NativeLibNames is marked for
            // rollback.
            if (X86SoChecker.isX86Device()) {
                for (NativeLibNames name : NativeLibNames.values()) {
                    setRollback(name.getLibName(), true);
                }
            } else {
                for (NativeLibNames name : NativeLibNames.values()) {
                    // The first match in enum order wins. For a library named "abc", an error
                    // mentioning "abc.so" flags only that library, even if later names also appear
                    // in the text.
                    if (error.contains(name.getLibName() + ".so")) {
                        setRollback(name.getLibName(), true);
                        break;
                    }
                }
            }
        } else if (type == 1) {
            // The phrase is matched literally, spelling included, so differently worded messages
            // are ignored. The library is then chosen by its native method name rather than by its
            // file name.
            if (error.contains("Natice method not found")) {
                for (NativeLibNames name : NativeLibNames.values()) {
                    if (error.contains(name.getMethodName())) {
                        setRollback(name.getLibName(), true);
                        break;
                    }
                }
            }
        }
    }

}
