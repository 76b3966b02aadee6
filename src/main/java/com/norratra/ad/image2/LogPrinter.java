package com.norratra.ad.image2;

/**
 * Log target of the swipe/splash widgets: the lowest level it prints (android.util.Log levels, 3
 * debug to 6 error) and one method per level.
 */
public interface LogPrinter {
    int getLogLevel();

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
