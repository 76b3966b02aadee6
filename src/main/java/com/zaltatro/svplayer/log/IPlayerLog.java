package com.zaltatro.svplayer.log;

/**
 * Where PlayerLog sends the video player's log lines when the app installs a logger
 * (PlayerLog.setLogger): one method per level.
 */
public interface IPlayerLog {

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
