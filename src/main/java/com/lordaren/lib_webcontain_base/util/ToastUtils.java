package com.lordaren.lib_webcontain_base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lordaren.lib_webcontain_base.base.Global;

/**
 * Short toasts of the web container. Callers may be on any thread (EvvivoViewWrapper's load
 * failure path runs on the calling thread), so the toast is shown on the main thread.
 */
public final class ToastUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(final String msg) {
        final Context context = Global.getContext();
        if (context == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sMainHandler.post(task);
        }
    }
}
