package com.zaltatro.publish.cover;

/**
 * One cover candidate: a frame of a material at a time (ms in the material and in the player).
 */
public class CoverEntity {
    public String path;
    public long materialTimestamp;
    public long playerTimestamp;
    public boolean isSelect;
}
