/*
 * Mutable holder for a flags word and texture, framebuffer and mask ids, the ids starting at -1.
 */
package com.zaltatro.svplayer.media.effect.base;

public class TextureParams {
    public int flags = 0;
    public int textureId = -1;
    public int framebufferId = -1;
    public int maskTextureId = -1;
}
