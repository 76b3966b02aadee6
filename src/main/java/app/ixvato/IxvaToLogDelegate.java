/*
 * Adapts the IxvaTo log interface to DebugLog; IxvaToHelper installs one with
 * IxvaTo.setLogDelegate on both of its init paths.
 */
package app.ixvato;

import android.util.Log;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.lordaren.ixvato.lib.base.api.IIxvaToLog;

/**
 * Sends IxvaTo library logs into DebugLog. The overloads that take a Throwable append its stack
 * trace text to the message.
 */
public class IxvaToLogDelegate implements IIxvaToLog {
    @Override
    public void d(@NonNull String tag, @NonNull String msg) {
        DebugLog.logDebugPair(tag, msg);
    }

    @Override
    public void e(@NonNull String tag, @NonNull String msg) {
        DebugLog.logErrorPair(tag, msg);
    }

    @Override
    public void i(@NonNull String tag, @NonNull String msg) {
        // Info messages go through logInfoWithStack rather than a plain info call.
        DebugLog.logInfoWithStack(tag, msg);
    }

    @Override
    public void v(@NonNull String tag, @NonNull String msg) {
        DebugLog.logVerbose(tag, msg);
    }

    @Override
    public void w(@NonNull String tag, @NonNull String msg) {
        DebugLog.logWarning(tag, msg);
    }

    @Override
    public void d(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr) {
        // Log.getStackTraceString turns the whole trace, causes included, into one string that is
        // appended after " throwable: ".
        DebugLog.logDebugPair(tag, msg + " throwable: " + Log.getStackTraceString(tr));
    }

    @Override
    public void e(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr) {
        DebugLog.logDebugPair(tag, msg + " throwable: " + Log.getStackTraceString(tr));
    }

    @Override
    public void i(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr) {
        DebugLog.logInfoWithStack(tag, msg + " throwable: " + Log.getStackTraceString(tr));
    }

    @Override
    public void v(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr) {
        DebugLog.logInfoWithStack(tag, msg + " throwable: " + Log.getStackTraceString(tr));
    }

    @Override
    public void w(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr) {
        DebugLog.logWarning(tag, msg + " throwable: " + Log.getStackTraceString(tr));
    }
}
