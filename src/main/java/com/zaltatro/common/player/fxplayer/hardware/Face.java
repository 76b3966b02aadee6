package com.zaltatro.common.player.fxplayer.hardware;

/**
 * One detected face in a camera frame, in frame pixels: its top-left corner, size and index.
 * ROIHelper turns each into an encoder region of interest.
 */
public class Face {
    public short x;
    public short y;
    public short width;
    public short height;
    public short index;
}
