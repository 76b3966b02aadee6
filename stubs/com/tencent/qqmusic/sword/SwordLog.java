// Stand-in for the hot-patch hook library (not served by any registry): holds the debug flag and log sink.
package com.tencent.qqmusic.sword;

public class SwordLog {
    private static final SwordLog INSTANCE = new SwordLog();
    private boolean debug;
    private ISwordLog log;

    public static SwordLog getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setILog(ISwordLog log) {
        this.log = log;
    }
}
