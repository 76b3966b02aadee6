/*
 * Draws a frame's 2D texture as a full-viewport quad into the default framebuffer, using a
 * pass-through shader. init compiles the program and looks up its attribute and uniform locations,
 * and updateParam sets the viewport size. processData draws only after both have run. destroy
 * deletes the program.
 */
package com.zaltatro.svplayer.media.effect;

import android.opengl.GLES20;

import com.zaltatro.svplayer.GlUtils;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.common.ShaderUtils;
import com.zaltatro.svplayer.media.common.VideoFrame;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SecondaryFilter extends BaseEffectFilter {
    private final String tag = SecondaryFilter.class.getSimpleName();

    /**
     * Stay 0 until updateParam supplies a surface size, and are used for the viewport in clear and
     * processData.
     */
    private int width = 0;
    private int height = 0;

    private int program;
    private int positionLocation;
    private int texCoordLocation;
    private int textureLocation;

    {
        mFilterType = 2;
        // Must be an OESFilterParam, because updateParam casts it to that type before copying into
        // it.
        mBaseParam = new OESFilterParam();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588861492212784L).isSupported) {
            return;
        }
        // The program is the only GL object this filter creates, so nothing else is released here.
        GLES20.glDeleteProgram(program);

        mIsInit = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588857197244983L).isSupported) {
            return;
        }
        final String VERTEX_SHADER =
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}";

        final String FRAGMENT_SHADER =
                "varying highp vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}";

        // Locations are looked up by the names declared in the shader strings above, so a renamed
        // variable there must be renamed here too.
        program = ShaderUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        textureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");

        mIsInit = true;
    }

    public void clear() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588870082147378L).isSupported) {
            return;
        }
        // Clears whatever framebuffer is currently bound to transparent black over the stored
        // size, without binding one or drawing.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void processData(VideoFrame videoFrame) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(videoFrame, this, 588865787180081L).isSupported) {
            return;
        }
        // A null frame or a call before init logs and returns without touching GL state.
        if (!mIsInit || videoFrame == null) {
            PlayerLog.e(tag, "999111 processData param is error mIsInit=" + mIsInit + " mParamIsSet=" + mParamIsSet);
            return;
        }

        // Until updateParam has run the size is 0 x 0, so nothing is drawn.
        if (!mParamIsSet) {
            PlayerLog.e(tag, "999111 processData: mParamIsSet:" + mParamIsSet);
            return;
        }

        final int textureId = videoFrame.textureId;

        // Binding 0 sends the quad to the default framebuffer, whatever framebuffer an earlier
        // stage left bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(program);

        // Two floats per vertex with stride 0 means tightly packed data; the four vertices are
        // drawn as a triangle strip below.
        GLES20.glVertexAttribPointer(positionLocation, 2,
                GLES20.GL_FLOAT, false, 0, GlUtils.quadVertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2,
                GLES20.GL_FLOAT, false, 0, GlUtils.flippedTexCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The sampler is a sampler2D on texture unit 0, so the frame's textureId must name a
        // GL_TEXTURE_2D texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disables the attributes and unbinds the texture and program so later GL users start from
        // a neutral state.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateParam(FilterParam param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 588852902277686L).isSupported) {
            return;
        }
        // A null param keeps the previous size; any non-null param that is not an OESFilterParam
        // fails the cast below with ClassCastException.
        if (null == param) {
            return;
        }

        ((OESFilterParam) mBaseParam).copyFrom((OESFilterParam) param);
        // The viewport size follows the copied surface size, for example 1080 x 1920 after a param
        // with those values.
        width = ((OESFilterParam) mBaseParam).surfaceWidth;
        height = ((OESFilterParam) mBaseParam).surfaceHeight;
        PlayerLog.e(tag, "999111 updateParam: " + ((OESFilterParam) mBaseParam).toString());
        // Set even when the copied size is 0, in which case processData draws into an empty
        // viewport.
        mParamIsSet = true;
    }
}
