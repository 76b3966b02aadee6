package com.zaltatro.common.msgcenter.utils;

/**
 * Bus event asking the unread counts of the message centre to be loaded again (handled in the
 * background): refresh is whether to reload, source where the request came from (0 by default,
 * 1 after a batch of messages was processed).
 */
public class MsgLoadParams {
    /** Level of a request that names none. */
    public static final int defaultLevel = 0;
    private final boolean refresh;
    private final int source;
    private int level = defaultLevel;
    /** Posted right after the page cleared its red dots. */
    private boolean redDotCleared;

    public MsgLoadParams(boolean refresh) {
        this(refresh, 0);
    }

    public MsgLoadParams(boolean refresh, int source) {
        this.refresh = refresh;
        this.source = source;
    }

    public MsgLoadParams(boolean refresh, boolean redDotCleared) {
        this(refresh, 0);
        this.redDotCleared = redDotCleared;
    }

    public MsgLoadParams(boolean refresh, int source, int level) {
        this(refresh, source);
        this.level = level;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getSource() {
        return source;
    }
}
