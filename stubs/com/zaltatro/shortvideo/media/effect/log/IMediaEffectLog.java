// Stand-in for the short-video media engine (native media library, not rebuilt here): the logger the app registers for the engine's effect-library log.
package com.zaltatro.shortvideo.media.effect.log;

public interface IMediaEffectLog {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
