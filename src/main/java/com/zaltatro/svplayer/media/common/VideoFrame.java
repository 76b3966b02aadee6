/*
 * Mutable frame record passed between stages, holding a GL texture id with two 16-float matrices,
 * CPU-side pixel and alpha buffers, size, format, rotation and timestamp; StaticAlphaVideoFilter
 * rewrites the texture id and size in place.
 */
package com.zaltatro.svplayer.media.common;

import java.nio.ByteBuffer;

public class VideoFrame {
    public boolean needsUpload = false;
    public int textureId = -1;
    public int width;
    public int height;
    public int format = -1;
    public float[] transformMatrix = new float[16];
    public float[] texMatrix = new float[16];
    public long timestampUs = 0;

    public ByteBuffer buffer = null;
    public byte[] pixelData = null;
    public byte[] alphaData = null;
    public int rotation = -1;
    public int flags = 0;
}
