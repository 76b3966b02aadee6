/*
 * Draws a 2D texture as a four-vertex strip into a chosen region of a framebuffer, using a small
 * GLSL program that copies the texture's RGB and forces alpha to 1. initProgram compiles the
 * program through GlLog, caches the attribute and uniform locations in the public fields and
 * generates one buffer. draw reads those fields, so it must run after initProgram and before
 * release, on the thread that holds the GL context. Every method first offers its call to
 * SwordProxy; when the switch object is set and the proxy reports support, the method returns
 * without running its own body. runStage lets GlLog end initProgram or release early at numbered
 * points.
 */
package app.effect3;

import android.opengl.GLES20;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.media3.GlLog;

import java.nio.Buffer;

public class TextureDrawProgram {

    public int program;
    public int positionAttrib;
    public int textureUniform;
    public int texCoordAttrib;
    /**
     * Single slot, filled by GlLog.genBuffers in initProgram; slot 0 is also handed to
     * GlLog.checkStage on every stage check.
     */
    public int[] buffers;

    public TextureDrawProgram() {
        this.buffers = new int[1];
    }

    public void release() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 652981058394169L).isSupported) {
            return;
        }
        // Stage 104 is checked before deletion and 105 after it, so a true result at 104 leaves
        // the program and buffer in place.
        if (runStage(104)) {
            return;
        }
        GlLog.logDelete("MediaEffectContext", "program", this.program);
        GLES20.glDeleteProgram(this.program);
        GlLog.deleteBuffers(this.buffers, 1);
        runStage(105);
    }

    public void draw(int texture, int frameBuffer, int offsetX, int offsetY, int width, int height, Buffer vertexBuffer) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy7Arg(texture, frameBuffer, offsetX, offsetY, width, height, vertexBuffer, this, 652985353361466L).isSupported) {
            return;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(offsetX, offsetY, width, height);
        GLES20.glUseProgram(this.program);

        // Two floats per vertex, tightly packed (stride 0), so vertexBuffer must hold at least
        // four x,y pairs; the vertex shader passes them straight to gl_Position, so they are
        // clip-space coordinates.
        GLES20.glVertexAttribPointer(this.positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionAttrib);
        // Texture coordinates come from the shared GlLog.textureCoordBuffer, not from the caller,
        // so every draw samples the same region of the texture.
        GLES20.glVertexAttribPointer(this.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, GlLog.textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordAttrib);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Points the sampler at texture unit 0, matching the glActiveTexture call above.
        GLES20.glUniform1i(this.textureUniform, 0);

        // Mode 5 is GL_TRIANGLE_STRIP: vertices 0-1-2 and 1-2-3 form two triangles that cover the
        // quad.
        GLES20.glDrawArrays(5, 0, 4);

        GLES20.glDisableVertexAttribArray(this.positionAttrib);
        GLES20.glDisableVertexAttribArray(this.texCoordAttrib);

        // Restores the default framebuffer and texture bindings so that later GL calls do not draw
        // into frameBuffer or sample this texture by accident.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    // A true result makes the caller stop at this stage.
    public final boolean runStage(int stage) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(stage, this, 652989648328763L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return GlLog.checkStage(null, stage, this.program, this.positionAttrib, this.textureUniform, this.texCoordAttrib, this.buffers[0], 0, 0, 0, 0, 0);
    }

    public void initProgram() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 652976763426872L).isSupported) {
            return;
        }
        if (runStage(101)) {
            return;
        }
        // The vertex shader forwards the position and the xy of the texture coordinate; the
        // fragment shader samples inputImageTexture and replaces alpha with 1.0, so the output is
        // always opaque.
        this.program = GlLog.createProgram("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nvoid main()\n{\n     gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate).rgb, 1.0);\n}");
        if (runStage(102)) {
            return;
        }
        // These names must match the shader source above; GL returns -1 for a name it cannot find.
        this.positionAttrib = GLES20.glGetAttribLocation(this.program, "position");
        this.textureUniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.texCoordAttrib = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        GlLog.genBuffers(this.buffers, 1);
        runStage(103);
    }
}
