/*
 * Draws an incoming video texture, either a regular 2D texture or an external OES texture, into a
 * framebuffer texture the size of the output surface. The draw applies the frame's texture
 * transform matrix and places the picture by a fit mode. updateParam supplies the surface size and
 * allocates the single framebuffer. processData builds the shader program lazily, computes the
 * quad with calculateVertexBuffer, draws with drawToFramebuffer and writes the result texture and
 * surface size back into the frame. Until updateParam has set a surface size, frames keep their
 * original texture id.
 */
package com.zaltatro.svplayer.media.effect;

import android.opengl.GLES20;

import com.zaltatro.svplayer.GlUtils;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.common.ShaderUtils;
import com.zaltatro.svplayer.media.common.VideoFrame;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.FloatBuffer;

public class OESTextureTransformFilter extends BaseEffectFilter {
    private static final String fragmentShader = "precision mediump float; \nvarying mediump vec2 textureCoordinate; \nuniform sampler2D inputImageTexture; \nvoid main() \n{ \n\tgl_FragColor = texture2D(inputImageTexture, textureCoordinate); \n}";
    private static final String logTag = "OESTextureTransformFilter";
    /**
     * The transform matrix is applied to the texture coordinates per vertex, so the frame's
     * transformMatrix crops or flips the source before sampling.
     */
    private static final String vertexShader = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 textureTransform;\nvarying vec2 textureCoordinate;\nvoid main()\n{\n\ttextureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n\tgl_Position = position;\n}";
    private int texCoordLocation;
    private int textureLocation;
    private int textureTarget;
    private int transformLocation;
    private int programId = -1;
    private int positionLocation = 0;
    /**
     * Remembers which texture kind the current program samples, so processData can detect a change
     * and rebuild.
     */
    private boolean externalTexture = false;
    private int fitMode = 3;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Set by updateParam when the surface changes, forcing calculateVertexBuffer to recompute even
     * if the picture size and fit mode stay the same.
     */
    private boolean vertexDirty = false;
    private float[] vertexCoords = GlUtils.quadVertices;
    private FloatBuffer vertexBuffer = GlUtils.toFloatBuffer(this.vertexCoords);

    public OESTextureTransformFilter() {
        this.mFilterType = 1;
        this.mBaseParam = new OESFilterParam();
    }

    private void createProgram(boolean isOESTexture) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isOESTexture, this, 588943096592435L).isSupported) {
            return;
        }
        // The plain shader samples GL_TEXTURE_2D. For external textures the sampler type is
        // swapped, the image-external extension is required and binding uses
        // GL_TEXTURE_EXTERNAL_OES, so target and program always change together.
        this.textureTarget = 3553;
        String fragment = fragmentShader;
        if (isOESTexture) {
            fragment = "#extension GL_OES_EGL_image_external : require\n" + fragment.replace("uniform sampler2D inputImageTexture;", "uniform samplerExternalOES inputImageTexture;");
            this.textureTarget = 36197;
        }
        this.programId = ShaderUtils.loadProgram(vertexShader, fragment);
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
        this.textureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
        this.transformLocation = GLES20.glGetUniformLocation(this.programId, "textureTransform");
        this.mIsInit = true;
    }

    @Override
    public void destroy() {
        int[] framebuffers;
        int[] framebufferTextures;
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588951686527029L).isSupported) {
            return;
        }
        // Clearing mIsInit makes the next processData rebuild the program. The framebuffer is
        // allocated again only when updateParam sees a surface size different from the stored one.
        GLES20.glDeleteProgram(this.programId);
        int fboLen = this.mFBOLen;
        if (fboLen > 0 && (framebuffers = this.mFramebuffers) != null && (framebufferTextures = this.mFramebufferTextures) != null) {
            GlUtils.deleteTexturesAndFramebuffers(fboLen, framebuffers, framebufferTextures);
            this.mFBOLen = 0;
            this.mFramebuffers = null;
            this.mFramebufferTextures = null;
        }
        this.mIsInit = false;
    }

    // Places the picture on the surface according to the fit mode and shifts it by the given offsets
    private FloatBuffer calculateVertexBuffer(int picWidth, int picHeight, int fitMode, float scaleX, float scaleY, boolean isNv21ToRgb) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(picWidth, picHeight, fitMode, scaleX, scaleY, isNv21ToRgb, this, 588955981494326L);
            if (proxyResult.isSupported) {
                return (FloatBuffer) proxyResult.result;
            }
        }
        // Coordinates are rebuilt only when updateParam marked them dirty or the picture size or
        // fit mode changed; scaleX, scaleY and isNv21ToRgb are not part of this check.
        if (this.vertexDirty || picWidth != this.mTextureWidth || picHeight != this.mTextureHeight || fitMode != this.fitMode) {
            this.mTextureWidth = picWidth;
            this.mTextureHeight = picHeight;
            this.fitMode = fitMode;
            this.vertexDirty = false;
            float picWidthTmp = this.mTextureWidth;
            float picHeightTmp = this.mTextureHeight;
            float picRatio = picWidthTmp / picHeightTmp;
            float surfaceRatio = (float) this.surfaceWidth / this.surfaceHeight;
            PlayerLog.e(logTag, "999111 calcuteVertexCoordBuffer: picWidth:" + picWidth + " picHeight:" + picHeight + " mSurfaceWidth:" + this.surfaceWidth + " mSurfaceHeight:" + this.surfaceHeight + " fitMode:" + fitMode);
            int i = 1;
            // Each mode sets the drawn size in surface pixels; any mode outside 1 to 4 keeps the
            // picture's own pixel size.
            if (fitMode != 1) {
                // Mode 2 covers the whole surface and crops the overflowing axis; a relatively
                // wider picture takes the surface height and a larger width.
                if (fitMode == 2) {
                    if (picRatio > surfaceRatio) {
                        picHeightTmp = this.surfaceHeight;
                        picWidthTmp = (int) (picRatio * picHeightTmp);
                    } else {
                        picWidthTmp = this.surfaceWidth;
                        picHeightTmp = (int) (picWidthTmp / picRatio);
                    }
                } else if (fitMode == 3) {
                    picWidthTmp = this.surfaceWidth;
                    picHeightTmp = (int) (picWidthTmp / picRatio);
                } else if (fitMode == 4) {
                    if (surfaceRatio > picRatio) {
                        float picWidthTmp2 = (int) (this.surfaceHeight * picRatio);
                        picWidthTmp = picWidthTmp2;
                        picHeightTmp = this.surfaceHeight;
                        if (this.surfaceWidth - picWidthTmp <= 0.0f || this.surfaceWidth - picWidthTmp >= this.surfaceWidth / 4.0f) {
                            i = 0;
                        }
                        if (i != 0) {
                            picHeightTmp = (int) (this.surfaceWidth / picRatio);
                            picWidthTmp = this.surfaceWidth;
                        }
                    } else {
                        picWidthTmp = this.surfaceWidth;
                        picHeightTmp = (int) (picWidthTmp / picRatio);
                        if (this.surfaceHeight - picHeightTmp <= 0.0f || this.surfaceHeight - picHeightTmp >= this.surfaceHeight / 4.0f) {
                            i = 0;
                        }
                        if (i != 0) {
                            picHeightTmp = this.surfaceHeight;
                            picWidthTmp = (int) (picRatio * picHeightTmp);
                        }
                    }
                }
            } else {
                // Mode 1 fits the whole picture inside the surface. Example: a 1920x1080 picture
                // on a 1080x1920 surface has ratio 1.78 above 0.56, so it is drawn 1080 wide and
                // (int)(1080/1.78)=607 high.
                if (picRatio > surfaceRatio) {
                    picWidthTmp = this.surfaceWidth;
                    picHeightTmp = (int) (picWidthTmp / picRatio);
                } else {
                    picHeightTmp = this.surfaceHeight;
                    picWidthTmp = (int) (picHeightTmp * picRatio);
                }
                PlayerLog.i(logTag, "cutTexture: picWidthTmp:" + picWidthTmp + " picHeightTmp:" + picHeightTmp + " fitMode:" + fitMode);
            }
            // Sizes within one pixel of the surface snap to it, so integer truncation cannot leave
            // a thin border.
            float picWidthTmp3 = Math.abs(picWidthTmp - this.surfaceWidth) <= 1.0f ? this.surfaceWidth : picWidthTmp;
            float picHeightTmp2 = Math.abs(picHeightTmp - this.surfaceHeight) <= 1.0f ? this.surfaceHeight : picHeightTmp;
            float scaleX2 = picWidthTmp3 / this.surfaceWidth;
            float scaleY2 = picHeightTmp2 / this.surfaceHeight;
            // The size becomes a centred rectangle in clip space from -1 to 1. In the mode 1
            // example scaleY2 is 607/1920=0.316, which gives top 0.316, and down holds the
            // rectangle's height (0.632), not its lower edge.
            float offsetX = (1.0f - scaleX2) / 2.0f;
            float offsetY = (1.0f - scaleY2) / 2.0f;
            float left = (offsetX * 2.0f) - 1.0f;
            float right2 = ((1.0f - offsetX) * 2.0f) - 1.0f;
            float top = ((1.0f - offsetY) * 2.0f) - 1.0f;
            float down = top - ((offsetY * 2.0f) - 1.0f);
            // scaleX and scaleY shift the whole rectangle in clip units, where 2.0 is the full
            // surface. With zero shifts the example yields left -1, right 1, top2 0.316 and down2
            // -0.316.
            float left2 = left + scaleX;
            float top2 = top + scaleY;
            float right3 = ((right2 - left) - 0.0f) + left2;
            float down2 = top2 - down;
            float[] coords = this.vertexCoords;
            coords[0] = left2;
            coords[4] = left2;
            coords[2] = right3;
            coords[6] = right3;
            coords[1] = down2;
            coords[3] = down2;
            coords[5] = top2;
            coords[7] = top2;
            // Swapping the y values flips the picture vertically; processData always passes true.
            if (isNv21ToRgb) {
                coords[1] = top2;
                coords[3] = top2;
                coords[5] = down2;
                coords[7] = down2;
            }
            PlayerLog.i(logTag, "calcuteVertexCoordBuffer: left:" + left2 + " right:" + right3 + " top:" + down2 + " down:" + top2);
            GlUtils.fillBuffer(this.vertexBuffer, this.vertexCoords);
        }
        return this.vertexBuffer;
    }

    @Override
    public void processData(VideoFrame videoFrame) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(videoFrame, this, 588964571429424L).isSupported) {
            return;
        }
        if (videoFrame == null) {
            return;
        }
        // The program is built on the first frame and rebuilt whenever needsUpload differs from
        // the kind the current program samples, since sampler type and bind target are fixed per
        // program.
        if (!this.mIsInit || this.externalTexture != videoFrame.needsUpload) {
            if (this.programId != -1) {
                GLES20.glDeleteProgram(this.programId);
            }
            createProgram(videoFrame.needsUpload);
            this.externalTexture = videoFrame.needsUpload;
        }
        // Fit mode and offsets come from the parameter copied in by updateParam, so a fit mode
        // change alone still takes effect on the next frame.
        FloatBuffer vertexBuffer = calculateVertexBuffer(videoFrame.width, videoFrame.height, ((OESFilterParam) this.mBaseParam).fitMode, ((OESFilterParam) this.mBaseParam).scaleX, ((OESFilterParam) this.mBaseParam).scaleY, true);
        videoFrame.textureId = drawToFramebuffer(0, videoFrame.textureId, videoFrame.transformMatrix, videoFrame.rotation == 0, videoFrame.flags, vertexBuffer);
        // Width and height become the surface size whether or not a draw happened, so later
        // filters work at surface resolution.
        videoFrame.width = this.surfaceWidth;
        videoFrame.height = this.surfaceHeight;
    }

    @Override
    public void updateParam(FilterParam filterParam) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(filterParam, this, 588947391559732L).isSupported) {
            return;
        }
        // filterParam must be an OESFilterParam; null is ignored. Every call copies the values,
        // but the framebuffer is rebuilt only when the surface size changes.
        if (filterParam != null) {
            ((OESFilterParam) this.mBaseParam).copyFrom((OESFilterParam) filterParam);
            if (this.surfaceWidth != ((OESFilterParam) this.mBaseParam).surfaceWidth || this.surfaceHeight != ((OESFilterParam) this.mBaseParam).surfaceHeight) {
                this.surfaceWidth = ((OESFilterParam) this.mBaseParam).surfaceWidth;
                this.surfaceHeight = ((OESFilterParam) this.mBaseParam).surfaceHeight;
                int fboLen = this.mFBOLen;
                // The old framebuffer is freed before one new framebuffer and texture of the new
                // size are made; processData always draws into index 0.
                if (fboLen > 0 && this.mFramebuffers != null && this.mFramebufferTextures != null) {
                    GlUtils.deleteTexturesAndFramebuffers(fboLen, this.mFramebuffers, this.mFramebufferTextures);
                    this.mFBOLen = 0;
                    this.mFramebuffers = null;
                    this.mFramebufferTextures = null;
                }
                if (this.mFramebuffers == null && this.mFramebufferTextures == null) {
                    this.mFBOLen = 1;
                    this.mFramebuffers = new int[this.mFBOLen];
                    this.mFramebufferTextures = new int[this.mFBOLen];
                    GlUtils.createFramebufferTextures(this.surfaceWidth, this.surfaceHeight, this.mFramebuffers, this.mFramebufferTextures, this.mFBOLen);
                }
                this.fitMode = ((OESFilterParam) this.mBaseParam).fitMode;
                this.vertexDirty = true;
                this.mParamIsSet = true;
                PlayerLog.e(logTag, "999111 updateParam: " + ((OESFilterParam) this.mBaseParam).toString());
            }
        }
    }

    private int drawToFramebuffer(int frameBufferIndex, int oriTextureId, float[] texMat, boolean preRotated, int rotationDegree, FloatBuffer vertexBuffer) {
        int[] framebuffers;
        int[] framebufferTextures;
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(frameBufferIndex, oriTextureId, texMat, preRotated, rotationDegree, vertexBuffer, this, 588960276461623L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // A missing input or an unallocated framebuffer returns the source texture untouched.
        if (frameBufferIndex < 0 || -1 == oriTextureId || texMat == null || vertexBuffer == null || this.mFBOLen <= 0 || (framebuffers = this.mFramebuffers) == null || (framebufferTextures = this.mFramebufferTextures) == null) {
            return oriTextureId;
        }
        GLES20.glBindFramebuffer(36160, framebuffers[frameBufferIndex]);
        GLES20.glViewport(0, 0, this.surfaceWidth, this.surfaceHeight);
        // Opaque black fills the bars the fit modes leave where the quad does not cover the
        // viewport.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(16640);
        GLES20.glUseProgram(this.programId);
        GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        FloatBuffer texCoordBuffer = GlUtils.texCoordBuffer;
        // Values 90 and 270 from the frame's flags select rotated texture coordinates; any other
        // value uses the plain ones.
        if (90 == rotationDegree) {
            texCoordBuffer = GlUtils.rotatedTexCoordBuffer;
        } else if (270 == rotationDegree) {
            texCoordBuffer = GlUtils.rotatedTexCoordBuffer270;
        }
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        GLES20.glUniformMatrix4fv(this.transformLocation, 1, false, texMat, 0);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(this.textureTarget, oriTextureId);
        GLES20.glUniform1i(this.textureLocation, 0);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glUseProgram(0);
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        GLES20.glBindTexture(this.textureTarget, 0);
        GLES20.glBindFramebuffer(36160, 0);
        return this.mFramebufferTextures[frameBufferIndex];
    }
}
