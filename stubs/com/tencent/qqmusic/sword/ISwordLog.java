// Stand-in for the hot-patch hook library (not served by any registry): the log sink its loader writes to.
package com.tencent.qqmusic.sword;

public interface ISwordLog {
    void logE(String tag, String msg);

    void logE(String tag, String msg, Throwable throwable);

    void logI(String tag, String msg);
}
