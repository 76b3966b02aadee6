// Stand-in for the mars xlog library's static Log facade (not served by any registry here), with
// only the calls the app makes: each line goes to android.util.Log and, once setLogImp has named
// an open Xlog instance, also through that instance to its log file.
package com.tencent.mars.xlog;

public class Log {
    private static volatile Xlog xlog;
    private static volatile long handle;

    public static void setLogImp(Xlog impl, long instanceHandle) {
        handle = instanceHandle;
        xlog = impl;
    }

    private static long tid() {
        return Thread.currentThread().getId();
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
        Xlog x = xlog;
        if (x != null) {
            x.logD(handle, tag, tag, "", 0, android.os.Process.myPid(), tid(), 0, msg);
        }
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
        Xlog x = xlog;
        if (x != null) {
            x.logD(handle, tag, tag, "", 0, android.os.Process.myPid(), tid(), 0, msg);
        }
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
        Xlog x = xlog;
        if (x != null) {
            x.logI(handle, tag, tag, "", 0, android.os.Process.myPid(), tid(), 0, msg);
        }
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
        Xlog x = xlog;
        if (x != null) {
            x.logW(handle, tag, tag, "", 0, android.os.Process.myPid(), tid(), 0, msg);
        }
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
        Xlog x = xlog;
        if (x != null) {
            x.logE(handle, tag, tag, "", 0, android.os.Process.myPid(), tid(), 0, msg);
        }
    }

    /** Fatal: logged at assert level. */
    public static void f(String tag, String msg) {
        android.util.Log.wtf(tag, msg);
        Xlog x = xlog;
        if (x != null) {
            x.logF(handle, tag, tag, "", 0, android.os.Process.myPid(), tid(), 0, msg);
        }
    }
}
