package com.zaltatro.android.app.playbar;

/**
 * Bus event asking the playing bar's background to change: what is the cause code the posters use
 * (304 next song clicked, 306 cover or song changed, 307 play state changed, 308 cover refreshed),
 * obj an optional payload.
 */
public class PlayingBarBackgroundEvent {
    private final int what;
    private final Object obj;

    public PlayingBarBackgroundEvent(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public int getWhat() {
        return what;
    }

    public Object getObj() {
        return obj;
    }
}
