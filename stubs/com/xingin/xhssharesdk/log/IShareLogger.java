package com.xingin.xhssharesdk.log;

/**
 * Stand-in for the logger interface of the Xiaohongshu share SDK (not served by any registry), which
 * the app implements (app.share.logging.ShareLogger) to receive the SDK's log lines.
 */
public interface IShareLogger {
    void v(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);
}
