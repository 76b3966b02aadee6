// Stand-in for the DT report SDK's Log (com.tencent.qqlive videoreport, no registry serves it): debug lines go to
// android.util.Log.
package com.tencent.qqlive.module.videoreport;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
