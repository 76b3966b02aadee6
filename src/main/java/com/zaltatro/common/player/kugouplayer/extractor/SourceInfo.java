package com.zaltatro.common.player.kugouplayer.extractor;

/**
 * A source the extractor reads: its path or url, hash, start position, bitrate and track index.
 */
public class SourceInfo {

    public int bitRate;
    public int index;
    public String mSourceHash;
    public String mSourcePath;
    public long startMs;
    public boolean useMediaExtractor;
    public String videoId;

}
