/*
 * Renders one texture into another through an OpenGL ES 2.0 program with a mask and colour blend
 * fragment shader, drawing into an offscreen framebuffer. init must run on a thread with a current
 * GL context before draw. It builds the program, caches its attribute and uniform locations in
 * fields, and creates the framebuffer that every draw reuses. release deletes the program and the
 * framebuffer. Each public method first asks SwordProxy when SwordSwitches.switches6 is set, and
 * skips its own body if the proxy reports the call as supported.
 */
package com.zaltatro.svplayer.media.effect.base;

import android.opengl.GLES20;

import com.zaltatro.svplayer.GlUtils;
import com.zaltatro.svplayer.media.common.ShaderUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.Buffer;

public class BlendFilter {
    private final String tag = BlendFilter.class.getSimpleName();
    private int programId;
    private int positionLocation;
    private int texCoordLocation;
    private int inputTextureLocation;
    private int maskTextureLocation;
    private int blendModeLocation;
    private int blendRgbaLocation;
    /**
     * Holds the single framebuffer id that init fills and every draw call reuses.
     */
    private int[] framebufferIds = new int[1];

    /**
     * 初始化
     */
    public void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 589011816070195L).isSupported) {
            return;
        }
        String vertShaderCode = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
        // Mode 1 scales rgb by the mask's red channel. Mode 2 mixes rgb toward blendRgba.rgb by
        // blendRgba.a: rgb 0.8 mixed with black at alpha 0.25 gives 0.8*0.75=0.6. Any other mode
        // copies the colour unchanged. The mask is sampled with y flipped.
        String fragShaderCode = "precision mediump float; \nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform sampler2D maskTexture;\nuniform int blendMode;\nuniform vec4 blendRgba;\nvoid main()\n{\n     vec4 color = texture2D(inputImageTexture, textureCoordinate); \n     vec4 mask = texture2D(maskTexture, vec2(textureCoordinate.x, 1.0 - textureCoordinate.y)); \n     if (1 == blendMode) { \n          gl_FragColor = vec4(color.rgb * mask.r, color.a); \n          //gl_FragColor = vec4(mask.rgb, 1.0); \n     } else if (2 == blendMode) {\n          gl_FragColor = vec4(color.rgb * (1.0 - blendRgba.a) + blendRgba.rgb * blendRgba.a, color.a); \n     } else {\n          gl_FragColor = vec4(color.rgb, color.a); \n     } \n}";
        this.programId = ShaderUtils.loadProgram(vertShaderCode, fragShaderCode);
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "inputTextureCoordinate");
        this.inputTextureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        this.maskTextureLocation = GLES20.glGetUniformLocation(this.programId, "maskTexture");
        this.blendModeLocation = GLES20.glGetUniformLocation(this.programId, "blendMode");
        this.blendRgbaLocation = GLES20.glGetUniformLocation(this.programId, "blendRgba");
        GlUtils.genFramebuffers(this.framebufferIds, 1);
    }

    /**
     * 特效渲染
     */
    public void draw(int inputTextureId, int outputTextureId, int x, int y, int width, int height, Buffer positionBuffer) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy7Arg(inputTextureId, outputTextureId, x, y, width, height, positionBuffer, this, 589020406004789L).isSupported) {
            // From here until the framebuffer is unbound at the end, drawing lands in
            // outputTextureId rather than the default framebuffer.
            GlUtils.attachTextureToFramebuffer(this.framebufferIds[0], outputTextureId);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferIds[0]);
            GLES20.glViewport(x, y, width, height);
            GLES20.glUseProgram(this.programId);
            // Positions come from the caller as two floats per vertex, and texture coordinates
            // come from the shared GlUtils.texCoordBuffer. Both need at least four xy pairs for
            // the four-vertex strip.
            GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, GlUtils.texCoordBuffer);
            GLES20.glEnableVertexAttribArray(this.texCoordLocation);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
            // Sampler value 0 matches the texture unit selected by glActiveTexture above.
            // blendMode 0 selects the shader's pass-through branch.
            GLES20.glUniform1i(this.inputTextureLocation, 0);
            GLES20.glUniform1i(this.blendModeLocation, 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Disabling the arrays and restoring framebuffer 0 and texture 0 keeps later draws on
            // this context from inheriting this call's bindings.
            GLES20.glDisableVertexAttribArray(this.positionLocation);
            GLES20.glDisableVertexAttribArray(this.texCoordLocation);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 589016111037492L).isSupported) {
            return;
        }
        GLES20.glDeleteProgram(this.programId);
        GlUtils.deleteFramebuffers(this.framebufferIds, 1);
    }
}
