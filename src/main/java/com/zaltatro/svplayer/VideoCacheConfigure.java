package com.zaltatro.svplayer;

/**
 * Settings of the video cache: whether its detailed (per request and cache range) logs are written.
 * Off unless turned on with setDebug.
 */
public class VideoCacheConfigure {

    private static volatile boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        VideoCacheConfigure.debug = debug;
    }
}
