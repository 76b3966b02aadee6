/*
 * Mixes a source texture with a blurred texture by vertical position and writes the result into
 * the source texture. init compiles a fixed shader pair, looks up its inputs and creates a
 * framebuffer. process attaches the source texture to that framebuffer, binds the source on unit 0
 * and the blurred texture on unit 1, and draws a full quad. A fade started with startFade scales
 * the blur weight from 1 down to 0 over its duration. Each method first offers the call to
 * SwordProxy when SwordSwitches.switches6 is non-null.
 */
package com.zaltatro.svplayer.media.effect.mask;

import android.opengl.GLES20;
import android.util.Log;

import com.zaltatro.svplayer.GlUtils;
import com.zaltatro.svplayer.media.common.ShaderUtils;
import com.zaltatro.svplayer.media.effect.base.TextureParams;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MaskBlendProgram {
    private static final String TAG = "b";
    private final static String vertex_shader_maskBlend =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    /**
     * Per pixel, the blur weight flag is 0 below gradualStart and rises linearly from 0 to alpha
     * between gradualStart and gradualEnd. It is alpha at or above gradualEnd. For example, start
     * 0.5, end 0.7 and y 0.6 give 0.5 * alpha. When start equals end the ramp branch never runs,
     * so there is no division by zero. Output alpha is always 1.
     */
    private final static String frag_shader_maskBlend =
            "precision mediump float; \n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D srcTexture;\n" +
            "uniform sampler2D gaussTexture;\n" +
            "uniform float gradualStart;\n" +
            "uniform float gradualEnd;\n" +
            "uniform float alpha;\n" +
            "void main()\n" +
            "{\n" +
            "    float flag = 1.0 * alpha;\n" +
            "    if (textureCoordinate.y >= gradualStart && textureCoordinate.y < gradualEnd) {\n" +
            "        flag = (textureCoordinate.y - gradualStart) * (1.0 / (gradualEnd - gradualStart)) * alpha;\n" +
            "    } else if (textureCoordinate.y < gradualStart) {\n" +
            "        flag = 0.0;\n" +
            "    }\n" +
            "    vec3 srcColor = texture2D(srcTexture, textureCoordinate).rgb;\n" +
            "    vec3 gaussColor = texture2D(gaussTexture, textureCoordinate).rgb;\n" +
            "    gl_FragColor = vec4(gaussColor * flag + srcColor * (1.0 - flag), 1.0);\n" +
            "}";
    private int program;
    private int positionLocation;
    private int texCoordLocation;
    private int srcTextureLocation;
    private int gaussTextureLocation;
    private int gradualStartLocation;
    private int gradualEndLocation;
    private int alphaLocation;
    private int[] framebuffer = new int[1];
    /**
     * Freed in release if it holds a texture id other than -1.
     */
    private TextureParams gaussTexture = new TextureParams();

    /**
     * Fade state read by process; set only by startFade.
     */
    private boolean fadeStarted = false;
    private long fadeDurationMs = 1000;
    private long fadeStartTime = 0;

    public void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588784182799926L).isSupported) {
            return;
        }
        program = ShaderUtils.loadProgram(vertex_shader_maskBlend, frag_shader_maskBlend);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        srcTextureLocation = GLES20.glGetUniformLocation(program, "srcTexture");
        gaussTextureLocation = GLES20.glGetUniformLocation(program, "gaussTexture");
        gradualStartLocation = GLES20.glGetUniformLocation(program, "gradualStart");
        gradualEndLocation = GLES20.glGetUniformLocation(program, "gradualEnd");
        alphaLocation = GLES20.glGetUniformLocation(program, "alpha");
        GlUtils.genFramebuffers(framebuffer, 1);
    }

    public void startFade(long duration) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(duration, this, 588792772735024L).isSupported) {
            return;
        }
        // A non-positive duration turns the fade off, so process goes back to alpha 1.
        if (duration > 0) {
            fadeStarted = true;
            fadeStartTime = System.currentTimeMillis();
            fadeDurationMs = duration;
        } else {
            fadeStarted = false;
        }
    }

    public void process(int texture, int width, int height, int blurTexture, float gradualStart, float gradualEnd) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy6Arg(texture, width, height, blurTexture, gradualStart, gradualEnd, this, 588797067702321L).isSupported) {
            return;
        }
        GlUtils.checkGlError(TAG + " processData begin");
        // The source texture becomes the render target for the blended result.
        GlUtils.attachTextureToFramebuffer(framebuffer[0], texture);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);

        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtils.quadVertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtils.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(srcTextureLocation, 0);

        // The blurred texture goes on unit 1 so the shader can sample it alongside the source.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTexture);
        GLES20.glUniform1i(gaussTextureLocation, 1);

        GLES20.glUniform1f(gradualStartLocation, gradualStart);
        GLES20.glUniform1f(gradualEndLocation, gradualEnd);
        // Without a fade, alpha is 1, so the area above gradualEnd shows only the blurred texture.
        float alpha = 1.0f;
        if (true == fadeStarted) {
            long currentTime = System.currentTimeMillis();
            long difTime = currentTime - fadeStartTime;
            // If the clock has moved backwards, the blur is hidden.
            if (difTime < 0) {
                alpha = 0.0f;
            } else if (difTime > fadeDurationMs) {
                alpha = 0.0f;
            } else {
                // Linear fade from 1 to 0; for example, 250 ms into a 1000 ms fade gives 0.75.
                alpha = (1.0f - (((float) difTime)/fadeDurationMs));
                Log.i(TAG, "process alpha=" + alpha + " difTime=" + difTime);
            }
        }
        GLES20.glUniform1f(alphaLocation, alpha);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GlUtils.checkGlError(TAG + " processData end");
    }

    public void release() {

        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588788477767223L).isSupported) {
            return;
        }
        // The field is nulled after deletion, so a second release skips this step.
        if (null != framebuffer) {
            GlUtils.deleteFramebuffers(framebuffer, 1);
            framebuffer = null;
        }
        if (null != gaussTexture) {
            if (gaussTexture.textureId != -1) {
                GlUtils.deleteTexture(gaussTexture.textureId);
            }
            gaussTexture = null;
        }
    }
}
