package com.zaltatro.shortvideo.share.entity;

/** A failed share: what went wrong and the share target type it happened on. */
public class FailEntity {

    public final Throwable throwable;

    public final int type;

    public FailEntity(Throwable throwable, int type) {
        this.throwable = throwable;
        this.type = type;
    }
}
