package com.zaltatro.framework.lyric;

/**
 * Process-wide state of the lyric request for the song that is about to play: key names what
 * triggered the song change ("next", "previous"; set before the service call), flag tells whether
 * a lyric-showing page is resumed and visible (KGLazyFragment sets it on resume, clears it on pause).
 */
public class LyricRequestState {

    private static final LyricRequestState INSTANCE = new LyricRequestState();

    private volatile String key;
    private volatile boolean flag;

    private LyricRequestState() {
    }

    public static LyricRequestState getInstance() {
        return INSTANCE;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
