package com.zaltatro.framework.share.entity;

/**
 * The share chain id of a play queue, appended to the queue's h5 share page.
 */
public class MusicQueueShortShareUrlEntity {
    private String chain;

    public String getChain() {
        return chain;
    }
}
