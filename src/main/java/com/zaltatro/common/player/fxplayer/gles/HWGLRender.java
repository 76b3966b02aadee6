/*
 * Draws one textured quad with GLES 2.0 and can read the drawn frame back into memory on request.
 * init builds the shader program with either a plain 2D sampler or an external OES sampler, then
 * initHandle looks up the uniform and attribute locations that draw uses every frame. draw takes
 * vertex positions, texture coordinates, a texture matrix and a texture id from a RenderParam.
 * When captureVideo has set the volatile flag beforehand, that same draw call also copies the
 * framebuffer into a new buffer and clears the flag, so each request yields one frame. Every
 * method except the constructor first offers its call to SwordProxy and returns the proxy's result
 * instead when the proxy reports isSupported.
 */
package com.zaltatro.common.player.fxplayer.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.zaltatro.common.player.fxplayer.RenderParam;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HWGLRender {
    /**
     * Passes the position through unchanged and multiplies each texture coordinate by uSTMatrix,
     * keeping only xy, so the caller's matrix decides which part of the texture lands on the quad.
     */
    public String VERTEX_SHADER_BASE =
            "uniform mat4 uSTMatrix;\n" +
            "attribute vec4 aPosition; \n" +
            "attribute vec4 aTextureCoord; \n" +
            "varying vec2 vTextureCoord; \n" +
            "void main() \n" +
            "{ \n" +
            "\tgl_Position = aPosition; \n" +
            "\tvTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
            "}";


    /**
     * init may rewrite this field in place to declare an external sampler, so its value after init
     * depends on the isExtTexture argument.
     */
    public String FRAGMENT_SHADER_BASE =
            "precision lowp float; \n" +
            "varying mediump vec2 vTextureCoord; \n" +
            "uniform sampler2D sTexture; \n" +
            "void main() \n" +
            "{ \n" +
            "\tgl_FragColor = texture2D(sTexture, vTextureCoord); \n" +
            "}";

    private final String TAG = "FxPlayer/HWGLRender";

    /**
     * Holds 0 when program creation failed; the location fields below are only filled by
     * initHandle after a successful build.
     */
    protected int mhProgram;
    protected int mhSTMatrixHandle;
    protected int mhVertexCoord;
    protected int mhTextureCoord;
    protected int mhTexture;

    /**
     * The target used to bind info.texture in draw; GL_TEXTURE_2D unless init was called with
     * isExtTexture true.
     */
    protected int mTextureTarget;

    /**
     * volatile so that a request set by captureVideo on one thread is seen by the thread running
     * draw.
     */
    private volatile boolean needCaptureVideo = false;

    public HWGLRender() {
    }

    /**
     * Needs a current GL context on the calling thread. Returns the program id, or 0 if compile or
     * link failed, in which case the handles are left unset.
     */
    public int init(boolean isExtTexture) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isExtTexture, this, 581250810050612L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        mTextureTarget = GLES20.GL_TEXTURE_2D;
        if (isExtTexture) {
            // External textures need a samplerExternalOES declaration plus the
            // GL_OES_EGL_image_external directive, which must come before the other shader source,
            // so it is prepended to the rewritten text.
            String FRAGMENT_SHADER_ESSL3 = FRAGMENT_SHADER_BASE.replace("uniform sampler2D sTexture;", "uniform samplerExternalOES sTexture;");
            FRAGMENT_SHADER_BASE = "#extension GL_OES_EGL_image_external : require\n" + FRAGMENT_SHADER_ESSL3;
            mTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        }

        mhProgram = OpenGLUtils.createProgram(VERTEX_SHADER_BASE, FRAGMENT_SHADER_BASE);

        if (mhProgram != 0) {
            initHandle();
        } else {
            Log.e("HWGLRender", "createProgram failed");
        }
        Log.i("HWGLRender", " isExtTexture" + isExtTexture);
        return mhProgram;
    }

    public void initHandle() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 581246515083315L).isSupported) {
            return;
        }
        mhSTMatrixHandle = GLES20.glGetUniformLocation(mhProgram, "uSTMatrix");
        mhVertexCoord = GLES20.glGetAttribLocation(mhProgram, "aPosition");
        mhTextureCoord = GLES20.glGetAttribLocation(mhProgram, "aTextureCoord");
        mhTexture = GLES20.glGetUniformLocation(mhProgram, "sTexture");
    }

    /**
     * Returns null unless a capture was pending, in which case it returns the RGBA pixels of the
     * frame just drawn.
     */
    public ByteBuffer draw(RenderParam info) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, this, 581259399985206L);
            if (result.isSupported) {
                return (ByteBuffer) result.result;
            }
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Clears to fully transparent black before each frame.
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(mhProgram);

        // Two floats per vertex with stride 0, so the buffer must be tightly packed and hold at
        // least the four vertices drawn below.
        GLES20.glVertexAttribPointer(mhVertexCoord, 2, GLES20.GL_FLOAT, false, 0, info.vertexCoordBuffer);
        GLES20.glEnableVertexAttribArray(mhVertexCoord);

        GLES20.glVertexAttribPointer(mhTextureCoord, 2, GLES20.GL_FLOAT, false, 0, info.textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(mhTextureCoord);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTextureTarget, info.texture);
        // The sampler uniform is set to 0 to match texture unit 0 activated above.
        GLES20.glUniform1i(mhTexture, 0);

        GLES20.glUniformMatrix4fv(mhSTMatrixHandle, 1, false, info.textureCoordMatrix, 0);

        // Four vertices as a triangle strip form two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        ByteBuffer buffer = null;
        if (needCaptureVideo) {
            long now = System.currentTimeMillis();
            // Four bytes per RGBA pixel: a 1280x720 frame needs 1,280 × 720 × 4 = 3,686,400 bytes.
            // The read happens after glDrawArrays so it holds this frame, starting at GL's
            // bottom-left origin.
            buffer = ByteBuffer.allocateDirect(info.width * info.height * 4);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            GLES20.glReadPixels(0, 0, info.width, info.height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
            long end = System.currentTimeMillis();

            // Cleared right after the read so the capture happens only once per request.
            needCaptureVideo = false;
            Log.i(TAG, "captrue video cost:" + (end - now));
        }

        // Attributes are disabled again so their enabled state does not carry into other drawing
        // on the same context.
        GLES20.glDisableVertexAttribArray(mhVertexCoord);
        GLES20.glDisableVertexAttribArray(mhTextureCoord);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        return buffer;
    }

    public void destroy() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 581255105017909L).isSupported) {
            return;
        }
        // Deletes the GL program; mhProgram keeps its old id afterwards.
        GLES20.glDeleteProgram(mhProgram);

        Log.i("HWGLRender", "destroy");
    }

    /**
     * Requests that the next draw call read back its frame.
     */
    public void captureVideo() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 581263694952503L).isSupported) {
            return;
        }
        needCaptureVideo = true;
    }
    /**
     * Withdraws a pending request if draw has not consumed it yet.
     */
    public void cancelCaptureVideo() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 581267989920304L).isSupported) {
            return;
        }
        needCaptureVideo = false;
    }
}
