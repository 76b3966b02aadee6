/*
 * One method per log level (d, e, i, v, w), each with and without a throwable. IxvaToLog calls
 * them with a null message already replaced by "null", so an implementation gets a non-null msg
 * from that path.
 */
package com.lordaren.ixvato.lib.base.api;

import androidx.annotation.NonNull;

/** Where the monitoring library's log goes (IxvaToLog.setLogDelegate); logcat when none is set. */
public interface IIxvaToLog {
    void d(@NonNull String tag, @NonNull String msg);

    void e(@NonNull String tag, @NonNull String msg);

    void i(@NonNull String tag, @NonNull String msg);

    void v(@NonNull String tag, @NonNull String msg);

    void w(@NonNull String tag, @NonNull String msg);

    void d(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr);

    void e(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr);

    void i(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr);

    void v(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr);

    void w(@NonNull String tag, @NonNull String msg, @NonNull Throwable tr);
}
