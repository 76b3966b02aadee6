/*
 * Hands out the Looper of a named background thread, starting a max-priority HandlerThread the
 * first time a name is requested and caching its looper in a static map. A null or empty name
 * falls back to the shared "Minor" thread.
 */
package com.zaltatro.common.utils;

import android.annotation.SuppressLint;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.ArrayMap;

public class LooperUtils {

    public static Looper getMainLooper() {
        return Looper.getMainLooper();
    }

    public static Looper getMinorLooper() {
        return getOrCreateLooper("Minor");
    }
    @SuppressLint("NewApi")
    private static volatile ArrayMap<String, Looper> loopers = new ArrayMap<>();

    public static Looper getLooper(String name){
        return StringUtils2.isEmpty(name) ? getMinorLooper() : getOrCreateLooper(name);
    }

    private static Looper getOrCreateLooper(String name) {
        // The second check under the class lock stops a thread that waited for the lock from
        // starting another HandlerThread for a name that was just registered.
        if (loopers.get(name) == null) {
            synchronized (LooperUtils.class) {
                if (loopers.get(name) == null) {
                    HandlerThread handlerThread = new HandlerThread(name);
                    handlerThread.setPriority(Thread.MAX_PRIORITY);
                    handlerThread.start();
                    // HandlerThread.getLooper() blocks until the new thread has prepared its
                    // looper, so the stored value is not null.
                    loopers.put(name,handlerThread.getLooper());
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logErrorPair("getOrCreateLooper", name + " --looper= " + handlerThread.getLooper());
                    }
                }
            }
        }

        return loopers.get(name);
    }
}
