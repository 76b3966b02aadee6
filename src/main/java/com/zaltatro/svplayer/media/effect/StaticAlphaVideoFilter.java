/*
 * Applies a static alpha mask to video frames. A bitmap set through updateParam is uploaded as a
 * texture. processData draws the frame's texture through a shader that takes one channel of that
 * mask as opacity, rendering into a private framebuffer whose texture then replaces the frame's.
 * init must run with a current GL context before processData, since it compiles the program and
 * looks up attribute and uniform locations; destroy frees the program, framebuffer and mask
 * texture and clears mIsInit.
 */
package com.zaltatro.svplayer.media.effect;

import android.opengl.GLES20;

import com.zaltatro.svplayer.GlUtils;
import com.zaltatro.svplayer.media.common.VideoFrame;
import com.zaltatro.svplayer.media.effect.shader.ShaderProgram;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StaticAlphaVideoFilter extends BaseEffectFilter  {

    /**
     * Passes positions through unchanged and forwards only the xy of the texture coordinate; no
     * matrix is applied.
     */
    public static final String VERTEX_SHADER = "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = aPosition;\n" +
            "    textureCoordinate = aTextureCoord.xy;\n" +
            "}";
    /**
     * The color is multiplied by the mask channel picked by alphachannel, and that channel becomes
     * the alpha, giving premultiplied output; with channel 0, a video texel (1.0, 0.8, 0.2) and
     * mask red 0.5 produce (0.5, 0.4, 0.1, 0.5).
     */
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            " uniform sampler2D inputImageTexture;\n" +
            "  uniform sampler2D inputImageTexture1;\n" +
            " uniform int alphachannel;\n" +
            " void main()\n" +
            " {\n" +
            "     highp vec4 color1 = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     highp vec4 color2 = texture2D(inputImageTexture1, vec2(textureCoordinate.x, textureCoordinate.y));\n" +
            "     gl_FragColor = vec4(color1.rgb * color2[alphachannel],color2[alphachannel]);\n" +
            " }";
    private static final String TAG = "StaticAlphaVideoFilter";

    private ShaderProgram shaderProgram;
    private int aPositionLocation;
    private int aTextureCoordLocation;
    private int uniformTexture1Location;
    private int uniformTexture2Location;
    /**
     * -1 means no mask texture has been uploaded yet; updateParam and destroy check it before
     * deleting.
     */
    private int mAlphaBitmapTextureID = -1;
    private int alphachannelLocation;
    /**
     * Selects which mask component the shader reads as alpha, taken from the param's
     * mAlphaChannel.
     */
    private int mAlphaChannelIndex = 0;

    /**
     * Keeps one framebuffer sized to the frame: non-positive sizes are ignored, and a size change
     * deletes the existing framebuffer and texture before creating a new pair; going from 720x1280
     * to 1080x1920 rebuilds, while repeating 1080x1920 does nothing.
     */
    private void reInitFbo(int width, int height) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(width, height, this, 588569434432052L).isSupported) {
            return;
        }
        if (width <= 0 || height <= 0) {
            return;
        }

        if (this.mTextureWidth != width || mTextureHeight != height) {
            mTextureWidth = width;
            mTextureHeight = height;
            if (mFBOLen > 0 && mFramebuffers != null&& mFramebufferTextures != null) {
                GlUtils.deleteTexturesAndFramebuffers(mFBOLen, mFramebuffers, mFramebufferTextures);
                mFramebuffers = null;
                mFramebufferTextures = null;
                mFBOLen = 0;
            }
            if(mFramebuffers == null&&mFramebufferTextures==null){
                mFBOLen = 1;
                mFramebuffers = new int[mFBOLen];
                mFramebufferTextures = new int[mFBOLen];
                GlUtils.createFramebufferTextures(mTextureWidth, mTextureHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
            }
        }
    }

    @Override
    public void destroy() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588582319333943L).isSupported) {
            return;
        }
        super.destroy();
        if (shaderProgram != null) {
            shaderProgram.release();
        }
        shaderProgram = null;

        // Releases the resources that reInitFbo and updateParam allocate and resets the handles,
        // so a later init starts from empty.
        if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null) {
            GlUtils.deleteTexturesAndFramebuffers(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFramebuffers = null;
            mFramebufferTextures = null;
            mFBOLen = 0;
        }

        if(mAlphaBitmapTextureID != -1){
            GLES20.glDeleteTextures(1,new int[]{mAlphaBitmapTextureID},0);
            mAlphaBitmapTextureID = -1;
        }

        mIsInit = false;
    }

    @Override
    public void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588565139464755L).isSupported) {
            return;
        }
        super.init();
        shaderProgram = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // If a lookup throws, the remaining locations keep their earlier values and initialization
        // still completes.
        try {
            aPositionLocation = shaderProgram.getAttribLocation("aPosition");
            aTextureCoordLocation = shaderProgram.getAttribLocation("aTextureCoord");
            uniformTexture1Location = shaderProgram.getUniformLocation("inputImageTexture");
            uniformTexture2Location = shaderProgram.getUniformLocation("inputImageTexture1");
            alphachannelLocation = shaderProgram.getUniformLocation("alphachannel");
        } catch (Exception e) {
        }

        mIsInit = true;
    }

    @Override
    public void processData(VideoFrame frame) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(frame, this, 588573729399349L).isSupported) {
            return;
        }
        super.processData(frame);
        // The framebuffer follows the incoming frame size, so the output keeps the input's
        // dimensions.
        reInitFbo(frame.width, frame.height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
        GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
        // Cleared to transparent black before drawing, so no content from the previous frame
        // remains.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        //draw
        GLES20.glUseProgram(shaderProgram.getProgram());
        GLES20.glEnableVertexAttribArray(aPositionLocation);
        GlUtils.checkGlError("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(aPositionLocation,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                GlUtils.quadVertexBuffer);
        GlUtils.checkGlError("glVertexAttribPointer");
        GLES20.glEnableVertexAttribArray(aTextureCoordLocation);
        GlUtils.checkGlError("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(aTextureCoordLocation,
                2,
                GLES20.GL_FLOAT,
                false,
                0,
                GlUtils.texCoordBuffer);

        // The video texture goes on unit 1 and the mask on unit 2, and each sampler uniform is set
        // to its matching unit number.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frame.textureId);
        GLES20.glUniform1i(uniformTexture1Location, 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,mAlphaBitmapTextureID);
        GLES20.glUniform1i(uniformTexture2Location, 2);
        GLES20.glUniform1i(alphachannelLocation, mAlphaChannelIndex);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(aPositionLocation);
        GLES20.glDisableVertexAttribArray(aTextureCoordLocation);
        GLES20.glUseProgram(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Handing back the framebuffer texture means later stages read the masked image; the same
        // texture is overwritten on the next call.
        frame.textureId = mFramebufferTextures[0];
        frame.width = mTextureWidth;
        frame.height = mTextureHeight;
    }

    @Override
    public void updateParam(FilterParam param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 588578024366646L).isSupported) {
            return;
        }
        super.updateParam(param);
        // Other parameter types reach the base class only; the old mask texture is deleted before
        // the new bitmap is loaded, so repeated updates do not pile up textures.
        if(param instanceof StaticAlphaVideoParam){
            StaticAlphaVideoParam alphaParam = (StaticAlphaVideoParam)param;
            if(mAlphaBitmapTextureID != -1) {
                GLES20.glDeleteTextures(1, new int[]{mAlphaBitmapTextureID}, 0);
            }
            mAlphaBitmapTextureID = GlUtils.loadBitmapTexture(alphaParam.mAlphaBitmap,-1 ,false);
            mAlphaChannelIndex = alphaParam.mAlphaChannel;
        }
    }
}
