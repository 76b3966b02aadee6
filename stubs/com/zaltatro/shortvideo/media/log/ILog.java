// Stand-in for the short-video media engine (native media library, not rebuilt here): the logger the app registers for the engine's log.
package com.zaltatro.shortvideo.media.log;

public interface ILog {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
