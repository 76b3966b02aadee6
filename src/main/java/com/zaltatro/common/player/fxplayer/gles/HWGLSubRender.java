/*
 * Draws one textured quad with GLES 2.0 using the same shaders and GL call sequence as HWGLRender,
 * but without any frame capture. init builds the program with either a 2D or an external OES
 * sampler and caches its locations through initHandle. draw then binds the caller's texture,
 * matrix and coordinate buffers from a RenderParam for each frame. Every method except the
 * constructor first defers to SwordProxy and returns the proxy's result when it reports
 * isSupported.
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

public class HWGLSubRender {
    /**
     * Keeps the position as is and maps texture coordinates through uSTMatrix, using only xy.
     */
    public String VERTEX_SHADER_BASE =
            "uniform mat4 uSTMatrix;\n" +
                    "attribute vec4 aPosition; \n" +
                    "attribute vec4 aTextureCoord; \n" +
                    "varying vec2 vTextureCoord; \n" +
                    "void main() \n" +
                    "{ \n" +
                    "gl_Position = aPosition; \n" +
                    "vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
                    "}";


    public String FRAGMENT_SHADER_BASE =
            "precision lowp float; \n" +
                    "varying mediump vec2 vTextureCoord; \n" +
                    "uniform sampler2D sTexture; \n" +
                    "void main() \n" +
                    "{ \n" +
                    "gl_FragColor = texture2D(sTexture, vTextureCoord); \n" +
                    "}";

    private final String TAG = "FxPlayer/HWGLSubRender";

    /**
     * The program id is 0 after a failed build; the locations are set only by initHandle.
     */
    protected int mhProgram;
    protected int mhSTMatrixHandle;
    protected int mhVertexCoord;
    protected int mhTextureCoord;
    protected int mhTexture;

    protected int mTextureTarget;


    public HWGLSubRender() {
    }

    /**
     * Requires a current GL context. Returns the program id, or 0 on failure with the handles left
     * unset.
     */
    public int init(boolean isExtTexture) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(isExtTexture, this, 581276579854898L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        mTextureTarget = GLES20.GL_TEXTURE_2D;
        if (isExtTexture) {
            // Switches the sampler to samplerExternalOES and prepends the required extension
            // directive, storing the result back into FRAGMENT_SHADER_BASE.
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
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 581272284887601L).isSupported) {
            return;
        }
        mhSTMatrixHandle = GLES20.glGetUniformLocation(mhProgram, "uSTMatrix");
        mhVertexCoord = GLES20.glGetAttribLocation(mhProgram, "aPosition");
        mhTextureCoord = GLES20.glGetAttribLocation(mhProgram, "aTextureCoord");
        mhTexture = GLES20.glGetUniformLocation(mhProgram, "sTexture");
    }

    /**
     * Unless the proxy handles the call, the return value is always null because this class has no
     * capture path.
     */
    public ByteBuffer draw(RenderParam info) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, this, 581285169789492L);
            if (result.isSupported) {
                return (ByteBuffer) result.result;
            }
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(mhProgram);

        // Positions and texture coordinates are read as two tightly packed floats per vertex.
        GLES20.glVertexAttribPointer(mhVertexCoord, 2, GLES20.GL_FLOAT, false, 0, info.vertexCoordBuffer);
        GLES20.glEnableVertexAttribArray(mhVertexCoord);

        GLES20.glVertexAttribPointer(mhTextureCoord, 2, GLES20.GL_FLOAT, false, 0, info.textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(mhTextureCoord);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTextureTarget, info.texture);
        // Texture unit 0 is bound and the sampler uniform is set to 0 so that they match.
        GLES20.glUniform1i(mhTexture, 0);

        GLES20.glUniformMatrix4fv(mhSTMatrixHandle, 1, false, info.textureCoordMatrix, 0);

        // Four vertices in strip order form two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disabling the attributes keeps their enabled state from leaking into other drawing on
        // the context.
        GLES20.glDisableVertexAttribArray(mhVertexCoord);
        GLES20.glDisableVertexAttribArray(mhTextureCoord);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        return null;
    }

    public void destroy() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 581280874822195L).isSupported) {
            return;
        }
        // Deletes the program; the mhProgram field is not reset.
        GLES20.glDeleteProgram(mhProgram);

        Log.i("HWGLRender", "destroy");
    }

}
