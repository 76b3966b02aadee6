package com.zaltatro.common.player.kugouplayer;

/**
 * One piece of a segmented recording handed to the native merge (MediaMerge.mergeSegmentFile,
 * MediaMergeHelper): the file path, whether the piece is accompaniment, its start/end in ms and a
 * drift in ms. When the first piece's accompaniment is a stream, MediaMerge clears its path and
 * puts the stream size in streambaseAccompany.
 */
public class FileSegment {
    public String path;
    public boolean accompany;
    public long startms;
    public long drift;
    public long endms;
    public long streambaseAccompany;

    public FileSegment(String path) {
        this.path = path;
    }

    public FileSegment(String path, boolean accompany, long startms, long drift, long endms) {
        this.path = path;
        this.accompany = accompany;
        this.startms = startms;
        this.drift = drift;
        this.endms = endms;
    }
}
