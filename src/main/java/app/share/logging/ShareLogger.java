/*
 * Adapts the share SDK's IShareLogger interface to android.util.Log, passing each message through
 * with its tag. Loading the class runs SdkLoadIndicator_99.trigger once through the static
 * initializer.
 */
package app.share.logging;

import android.util.Log;

import androidx.annotation.Nullable;

import com.xingin.xhssharesdk.log.IShareLogger;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class ShareLogger implements IShareLogger {

    static {
        // Runs once when the class is first initialized, before any logging method can run.
        SdkLoadIndicator_99.trigger();
    }

    @Override
    public final void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public final void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public final void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public final void w(String tag, String msg, @Nullable Throwable throwable) {
        Log.w(tag, msg, throwable);
    }

    @Override
    public final void e(String tag, String msg, @Nullable Throwable throwable) {
        // Goes through Log.w, so these messages appear at warning priority with the throwable
        // attached.
        Log.w(tag, msg, throwable);
    }
}
