package com.zaltatro.common.msgcenter.utils;

/**
 * Bus event asking the unread counts of the message centre to be loaded again (handled in the
 * background): refresh is whether to reload, source where the request came from (0 by default,
 * 1 after a batch of messages was processed).
 */
public class MsgLoadParams {
    private final boolean refresh;
    private final int source;

    public MsgLoadParams(boolean refresh) {
        this(refresh, 0);
    }

    public MsgLoadParams(boolean refresh, int source) {
        this.refresh = refresh;
        this.source = source;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getSource() {
        return source;
    }
}
