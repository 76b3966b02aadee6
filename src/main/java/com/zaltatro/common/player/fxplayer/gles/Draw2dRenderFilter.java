/*
 * Copies an external OES texture into a 2D output texture by drawing a full-screen quad into an
 * offscreen framebuffer, and can read the result back as RGBA bytes. init creates the output
 * texture, framebuffer, shader program and vertex buffers once, on a thread with a current GL
 * context. renderTexture then draws each frame and returns the output texture id. release deletes
 * the GL objects and clears isInit so init can run again. Each public method is first offered to
 * SwordProxy when SwordSwitches.switches6 is non-null.
 */
package com.zaltatro.common.player.fxplayer.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Draw2dRenderFilter {
    /**
     * Passes the position straight to gl_Position and forwards the texture xy unchanged, so no
     * transform is applied.
     */
    private final static String VERTEX_SHADER =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "    gl_Position = position;\n" +
                    "}";
    /**
     * samplerExternalOES requires the GL_OES_EGL_image_external extension, so the input must be an
     * external OES texture; it is bound to that target in renderTexture.
     */
    private final static String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform samplerExternalOES inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}";
    /**
     * The four clip-space corners in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right) cover the whole viewport.
     */
    private static final float vertexPoint[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * Matches vertexPoint one-to-one, so (0,0) of the input lands on clip corner (-1,-1) and each
     * corner maps to the same corner.
     */
    private static final float texturePoint[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };
    private FloatBuffer mGLCubeBuffer;
    private FloatBuffer mGLTextureBuffer;


    /* Size the filter was initialised with */
    private int mWidth;
    private int mHeight;
    /**
     * 输出纹理id
     */
    private int mOutTexture = -1;
    /**
     * The value -1 means not created; release checks this before deleting and restores it
     * afterwards.
     */
    private int mFrameBuffer = -1;
    private int mProgram = -1;
    private boolean isInit = false;

    private int mGLAttribPosition;
    private int mGLUniformTexture;
    private int mGLAttribTextureCoordinate;
    /**
     * Null until the first renderTexture call with isNeedSyncPixels set to true; after that it
     * holds the latest read-back frame.
     */
    public ByteBuffer mPixelBuf = null;

    public boolean checkSizeChange(int width, int height) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(width, height, this, 580817018347063L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // release does not reset mWidth or mHeight. Before any init both are 0, so any positive
        // size reports a change.
        return mHeight != height || mWidth != width;
    }

    public ByteBuffer getRGBABuffer() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 580825608282161L);
            if (result.isSupported) {
                return (ByteBuffer) result.result;
            }
        }
        return mPixelBuf;
    }

    public void init(int width, int height) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(width, height, this, 580821313314864L).isSupported) {
            return;
        }
        // A second init without release returns here, keeping the old size and GL objects; a new
        // size needs release first.
        if (isInit) {
            return;
        }
        mWidth = width;
        mHeight = height;
        int[] textureArr = new int[1];
        OpenGLUtils.initEffectTexture(width, height, textureArr);
        mOutTexture = textureArr[0];

        int[] framebuffer = new int[1];
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        mFrameBuffer = framebuffer[0];

        mProgram = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mGLAttribPosition = GLES20.glGetAttribLocation(mProgram, "position");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mProgram, "inputTextureCoordinate");
        mGLUniformTexture = GLES20.glGetUniformLocation(mProgram, "inputImageTexture");

        // 8 floats × 4 bytes gives a 32-byte direct buffer in native order, the layout GL needs
        // for client-side vertex arrays.
        mGLCubeBuffer = ByteBuffer.allocateDirect(vertexPoint.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // put advances the position, so position(0) rewinds it and GL reads from the first
        // coordinate.
        mGLCubeBuffer.put(vertexPoint).position(0);
        mGLTextureBuffer = ByteBuffer.allocateDirect(texturePoint.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mGLTextureBuffer.put(texturePoint).position(0);
        isInit = true;
    }

    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580834198216755L).isSupported) {
            return;
        }
        if (mFrameBuffer != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer}, 0);
        }
        if (mOutTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{mOutTexture}, 0);
        }
        if (mProgram != -1) {
            GLES20.glDeleteProgram(mProgram);
        }
        mFrameBuffer = -1;
        mOutTexture = -1;
        mProgram = -1;
        isInit = false;
    }

    public int renderTexture(int texture, int width, int height, boolean isNeedSyncPixels) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(texture, width, height, isNeedSyncPixels, this,
                    580829903249458L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Before init or after release, the input id is returned untouched and nothing is drawn.
        if (!isInit) {
            return texture;
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        // Attaching mOutTexture as colour attachment 0 makes the draw write into it rather than to
        // the screen.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                mOutTexture, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        // The viewport uses this call's width and height, not the size init was given.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(mProgram);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mGLCubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mGLTextureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        if (isNeedSyncPixels) {
            // The buffer is reallocated only when its capacity differs from width*height*4. For
            // example, 1280×720 needs 3,686,400 bytes, and frames of the same size reuse the
            // buffer.
            if (mPixelBuf == null || mPixelBuf.capacity() != width * height * 4) {
                mPixelBuf = ByteBuffer.allocateDirect(width * height * 4);
                mPixelBuf.order(ByteOrder.LITTLE_ENDIAN);
            }
            // 把结果保存到mPixelBuf
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixelBuf);
            // glReadPixels reads from the still-bound offscreen framebuffer, so it must run before
            // the unbind below. The rewind lets readers start at byte 0.
            mPixelBuf.rewind();
        }

        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Restores the default framebuffer so later drawing on this context is not redirected into
        // mOutTexture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return mOutTexture;
    }
}
