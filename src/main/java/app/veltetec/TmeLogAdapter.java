/*
 * Routes TMELog logging calls to the debug logger and to the file log kept by VelteTec. Each
 * method first offers the call to the SwordProxy hook and returns if the hook handles it. Error,
 * info and warning messages always reach the file log, while debug and verbose messages reach it
 * only when DebugLog.anyLogEnabled is set.
 */
package app.veltetec;

import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.ad.base.log.TMELog;

public class TmeLogAdapter implements TMELog {
    @Override
    public void e(String tag, String message) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(tag, message, this, 109753594381329L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(tag, message);
        }
        VelteTec.log(tag, message, "");
    }

    @Override
    public void e(String tag, String message, Throwable throwable) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(tag, message, throwable, this, 109757889348626L).isSupported) {
            return;
        }
        // This overload writes to Android's Log whatever the debug flag says, and appends the full
        // stack-trace text to the message saved in the file log.
        Log.e(tag, message, throwable);
        VelteTec.log(tag, message + "" + Log.getStackTraceString(throwable), "");
    }

    @Override
    public void d(String tag, String message) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(tag, message, this, 109749299414032L).isSupported) {
            return;
        }
        // Unlike in e, i and w, the file write sits inside this check, so debug messages are
        // dropped entirely when logging is off.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(tag, message);
            VelteTec.log(tag, message, "");
        }
    }

    @Override
    public void i(String tag, String message) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(tag, message, this, 109762184315923L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(tag, message);
        }
        VelteTec.log(tag, message, "");
    }

    @Override
    public void v(String tag, String message) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(tag, message, this, 109766479283220L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logVerbose(tag, message);
            VelteTec.log(tag, message, "");
        }
    }

    @Override
    public void w(String tag, String message) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(tag, message, this, 109770774250517L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logWarning(tag, message);
        }
        VelteTec.log(tag, message, "");
    }
}
