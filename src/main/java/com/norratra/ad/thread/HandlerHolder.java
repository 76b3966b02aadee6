/*
 * Static holders for a handler thread and main Handler; only mainHandler is volatile.
 */
package com.norratra.ad.thread;

import android.os.Handler;

import com.norratra.ad.integration.IHandlerThread;

public final class HandlerHolder {
    public static IHandlerThread handlerThread;
    public static volatile Handler mainHandler;
}
