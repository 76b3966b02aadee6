// Stand-in for the short-video media engine (native media library, not rebuilt here): the engine's log: lines go to the registered logger, none without one.
package com.zaltatro.shortvideo.media.log;

public class SVLog {
    private static volatile ILog logger;

    public static void registerLogger(ILog log) {
        logger = log;
    }

    public static void v(String tag, String msg) {
        ILog l = logger;
        if (l != null) {
            l.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        ILog l = logger;
        if (l != null) {
            l.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        ILog l = logger;
        if (l != null) {
            l.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        ILog l = logger;
        if (l != null) {
            l.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        ILog l = logger;
        if (l != null) {
            l.e(tag, msg);
        }
    }
}
