package com.zaltatro.common.player.fxplayer;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * One frame to draw for the fx player's GL renderers: the texture and how to map it (vertex and
 * texture coordinates, texture matrix), the target size, the video's own size, whether the
 * texture is an external (OES) one, and the frame's RGBA pixels when they were read back.
 */
public class RenderParam {
    public int texture;
    public FloatBuffer vertexCoordBuffer;
    public FloatBuffer textureCoordBuffer;
    public float[] textureCoordMatrix;
    public int width;
    public int height;
    public int videoWidth;
    public int videoHeight;
    public boolean renderOES;
    public ByteBuffer rgbBuffer;
}
