/*
 * Adapts the LogPrinter interface to CoreLog, mapping d, i, w and e onto CoreLog's debug, info,
 * warn and error calls. Each null tag or message is replaced with an empty string before it
 * reaches CoreLog.
 */
package com.norratra.ad.splash5;

import com.norratra.ad.image2.LogPrinter;
import com.norratra.ad.log3.CoreLog;

import org.jetbrains.annotations.Nullable;

public final class AndroidLogger implements LogPrinter {
    public AndroidLogger() {
    }

    @Override
    public int getLogLevel() {
        // Returns a fixed level of 3 whatever the runtime settings are.
        return 3;
    }

    @Override
    public void d(@Nullable String tag, @Nullable String msg) {
        CoreLog.debug(tag == null ? "" : tag, msg == null ? "" : msg);
    }

    @Override
    public void i(@Nullable String tag, @Nullable String msg) {
        CoreLog.logInfo(tag == null ? "" : tag, msg == null ? "" : msg);
    }

    @Override
    public void w(@Nullable String tag, @Nullable String msg) {
        CoreLog.logWarn(tag == null ? "" : tag, msg == null ? "" : msg);
    }

    @Override
    public void e(@Nullable String tag, @Nullable String msg, @Nullable Throwable throwable) {
        // When a throwable is given, it goes through logException so the exception is kept.
        // Otherwise only a plain error line is written.
        if (throwable != null) {
            CoreLog.logException(tag == null ? "" : tag, msg == null ? "" : msg, throwable);
        } else {
            CoreLog.logError(tag == null ? "" : tag, msg == null ? "" : msg);
        }

    }
}
