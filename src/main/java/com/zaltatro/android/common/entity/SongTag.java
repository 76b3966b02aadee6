package com.zaltatro.android.common.entity;

/**
 * A song classification's tag entry carrying the tag's id (LocalMusicUtil.getTagId reads it from
 * a classification's tag).
 */
public class SongTag {

    private final long tagId;

    public SongTag(long tagId) {
        this.tagId = tagId;
    }

    public long getTagId() {
        return tagId;
    }
}
