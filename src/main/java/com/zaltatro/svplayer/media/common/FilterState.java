package com.zaltatro.svplayer.media.common;

/**
 * A texture or decoded frame as the filters and the loader track it: its texture id (-1 = none),
 * size, the decoder frame slot it came from (-1 = none) and the video's rotation in degrees.
 */
public class FilterState {

    public int textureId = -1;

    public int width;

    public int height;

    public int frameIndex = -1;

    public int rotation;
}
