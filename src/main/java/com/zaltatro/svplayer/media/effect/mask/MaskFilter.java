/*
 * Produces a blurred, downscaled copy of a texture. process draws the input through the supplied
 * BlendFilter into a texture 40% of its width and height, blurs that texture in place with a
 * GaussBlurFilter, and returns its id. The returned texture stays owned by this object and is
 * overwritten on the next call. init initialises the blur filter and a framebuffer, and release
 * frees the blur filter and textures; after release the object cannot be reused because
 * gaussFilter is null. Each method first offers the call to SwordProxy when
 * SwordSwitches.switches6 is non-null.
 */
package com.zaltatro.svplayer.media.effect.mask;

import com.zaltatro.svplayer.GlUtils;
import com.zaltatro.svplayer.media.effect.base.BlendFilter;
import com.zaltatro.svplayer.media.effect.base.TextureParams;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MaskFilter {
    private GaussBlurFilter gaussFilter = null;
    private int[] framebuffer = new int[1];
    private TextureParams spareTexture = new TextureParams();
    private TextureParams blurTexture = new TextureParams();
    private BlendFilter baseFilter = null;
    public void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588771297898035L).isSupported) {
            return;
        }
        gaussFilter.init();
        GlUtils.genFramebuffers(framebuffer, 1);
    }
    public int process(int texture, int width, int height) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(texture, width, height, this, 588779887832629L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // For example, a 1080x1920 input gives a 432x768 blur texture.
        int scaleWidth = (int) (width * 0.4f);
        int scaleHeight = (int) (height * 0.4f);
        int blurTex = blurTexture.textureId;
        // In blurTexture, framebufferId and maskTextureId hold the scaled width and height. A new
        // texture is made only when none exists or the scaled size changed.
        if (-1 == blurTex || blurTexture.framebufferId != scaleWidth || blurTexture.maskTextureId != scaleHeight) {
            if (-1 != blurTex) {
                GlUtils.deleteTexture(blurTex);
            }
            blurTexture.framebufferId = scaleWidth;
            blurTexture.maskTextureId = scaleHeight;
            blurTexture.textureId = GlUtils.createTexture(scaleWidth, scaleHeight);
        }
        // baseFilter.draw is given the source, the target blurTexture and the scaled size.
        baseFilter.draw(texture, blurTexture.textureId, 0, 0, blurTexture.framebufferId, blurTexture.maskTextureId, GlUtils.quadVertexBuffer);
        // Blurs the small texture in place; it is what this method returns.
        gaussFilter.process(blurTexture.textureId, blurTexture.framebufferId, blurTexture.maskTextureId);
        return blurTexture.textureId;
    }
    public MaskFilter(BlendFilter filter) {
        // Sigma 8, radius 28 (already even) and spread 1.
        gaussFilter = new GaussBlurFilter(8, 28, 1.0f);
        baseFilter = filter;
    }
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588775592865332L).isSupported) {
            return;
        }
        gaussFilter.release();
        gaussFilter = null;
        GlUtils.deleteFramebuffers(framebuffer, 1);
        if (spareTexture.textureId != -1) {
            GlUtils.deleteTexture(spareTexture.textureId);
        }
        if (blurTexture.textureId != -1) {
            GlUtils.deleteTexture(blurTexture.textureId);
        }
        framebuffer = null;
    }
}
