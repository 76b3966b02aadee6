package com.zaltatro.datacollect.base;

/**
 * Sends one batch of a channel; true when the batch went out.
 */
public interface Sender<T> {
    boolean send(T sendable);

    /** Sends again a batch whose earlier send failed, with that send's first post time. */
    boolean sendLastFailData(T sendable, long firstPostTime);
}
