package com.zaltatro.android.app.flexowebview.uploadvideo;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Load state of a CC contribute web page, posted on the EventBus by AbsFlexoLogicFragment each time
 * the state changes (one instance per page, updated in place).
 */
public class CCWebLoadEvent {
    /** The page started loading. */
    public static final int STATE_START = 1;
    /** The page was closed. */
    public static final int STATE_CLOSE = 2;
    /** The page finished loading; the position is 0, or the error code when it failed. */
    public static final int STATE_FINISH = 3;

    @IntDef({STATE_START, STATE_CLOSE, STATE_FINISH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WebLoadState {
    }

    private final String source;
    private String pid;
    private int state;
    private int position;

    public CCWebLoadEvent(String source) {
        this.source = source;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void updateState(@WebLoadState int state, int position) {
        this.state = state;
        this.position = position;
    }

    public String getSource() {
        return source;
    }

    public String getPid() {
        return pid;
    }

    public int getState() {
        return state;
    }

    public int getPosition() {
        return position;
    }
}
