/*
 * Draws the video texture onto a SphereMesh through a perspective camera into a single offscreen
 * framebuffer sized to the view. It then rewrites the VideoFrame to point at that framebuffer's
 * texture, so the next stage reads the result. init builds the mesh and shader program and sets a
 * fixed 90° rotation about the X axis. updateParam takes the view size from an OESFilterParam and
 * the model matrix and field of view from a MatrixEffectParam, and rebuilds the projection after
 * each one. destroy frees the program and the framebuffer.
 */
package com.zaltatro.svplayer.media.effect;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zaltatro.svplayer.GlUtils;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.common.VideoFrame;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ThirdFilter extends BaseEffectFilter {
    private com.zaltatro.svplayer.media.effect.shader.ShaderProgram program;
    private com.zaltatro.svplayer.media.effect.shader.SphereMesh sphere;

    private int positionHandle;
    private int texCoordHandle;
    private int mvpHandle;
    private int texMatrixHandle;

    /**
     * Starting vertical field of view in degrees, as Matrix.perspectiveM expects; fov is replaced
     * by a MatrixEffectParam's strength.
     */
    private float baseFov = 70;
    /**
     * Each array is a column-major 4x4 matrix as used by android.opengl.Matrix.
     */
    private float[] rotationMatrix = new float[16];
    private float[] modelMatrix = new float[16];
    private float[] projectionMatrix = new float[16];
    private float[] mvTempMatrix = new float[16];
    private float[] mvpMatrix = new float[16];
    private float[] tempVector = new float[3];
    public float fov = baseFov;

    /**
     * Set from an OESFilterParam; they give the projection's aspect ratio and the framebuffer
     * size.
     */
    private int viewWidth, viewHeight;

    /**
     * Reallocates only when the requested size differs from the current texture size. For example,
     * 1080 x 1920 followed by 720 x 1280 deletes the old framebuffer and creates a new one, while
     * a repeated 720 x 1280 returns at once. A width or height of 0 or less is ignored.
     */
    private void ensureFramebuffer(int width, int height) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(width, height, this, 588651038811703L).isSupported) {
            return;
        }
        if (width <= 0 || height <= 0 || (mTextureWidth == width && mTextureHeight == height)) {
            return;
        }

        mTextureWidth = width;
        mTextureHeight = height;

        // Old objects are deleted and the arrays set to null so the allocation below runs for the
        // new size.
        if (mFBOLen > 0 && null != mFramebuffers && null != mFramebufferTextures) {
            GlUtils.deleteTexturesAndFramebuffers(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFBOLen = 0;
            mFramebuffers = null;
            mFramebufferTextures = null;
            PlayerLog.i("SphereFilter", "init releaseFrameBuffer init mTextureWidth=" + mTextureWidth + " mTextureHeight=" + mTextureHeight);
        }

        if (null == mFramebuffers && null == mFramebufferTextures) {
            // One framebuffer with one colour texture is enough, since each frame is drawn in a
            // single pass.
            mFBOLen = 1;
            mFramebuffers = new int[mFBOLen];
            mFramebufferTextures = new int[mFBOLen];

            GlUtils.createFramebufferTextures(mTextureWidth, mTextureHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
            PlayerLog.i("SphereFilter", "init createFrameBuffer init mTextureWidth=" + mTextureWidth + " mTextureHeight=" + mTextureHeight);
        }
    }

    private void updateProjection() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588655333779504L).isSupported) {
            return;
        }
        // Float division gives the aspect ratio, for example 1080 / 1920 = 0.5625.
        float ratio = ((float) viewWidth) / viewHeight;
        // Near and far clip planes are 10 and 1000; geometry outside that depth range is clipped.
        Matrix.perspectiveM(projectionMatrix, 0, fov, ratio, 10.0F, 1000.0F);
    }

    @Override
    public void destroy() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588668218681395L).isSupported) {
            return;
        }
        // Base cleanup runs first, then this filter's program and offscreen framebuffer.
        super.destroy();
        if (program != null) {
            program.release();
        }

        if (mFBOLen > 0 && null != mFramebuffers && null != mFramebufferTextures) {
            GlUtils.deleteTexturesAndFramebuffers(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFBOLen = 0;
            mFramebuffers = null;
            mFramebufferTextures = null;
        }

        mIsInit = false;
    }

    @Override
    public void init() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588646743844406L).isSupported) {
            return;
        }
        super.init();
        // The vertex shader multiplies the clip-space position componentwise by (1, -1, 1, 1),
        // which negates y. The fragment shader samples through samplerExternalOES.
        final String VERTEX_SHADER =
                "uniform mat4 uMVPMatrix;\n" +
                        "uniform mat4 uTextureMatrix;\n" +
                        "attribute vec4 aPosition;\n" +
                        "attribute vec4 aTextureCoord;\n" +
                        "varying vec2 vTextureCoord;\n" +
                        "void main() {\n" +
                        "    gl_Position = uMVPMatrix * aPosition * vec4(1, -1, 1, 1);\n" +
                        "    vTextureCoord = (uTextureMatrix * aTextureCoord).xy;\n" +
                        "}\n";

        final String FRAGMENT_SHADER =
                "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "varying vec2 vTextureCoord;\n" +
                        "uniform samplerExternalOES sTexture;\n" +
                        "void main() {\n" +
                        "    vec4 color = texture2D(sTexture, vTextureCoord);\n" +
                        "    gl_FragColor = color;\n" +
                        "}\n";

        sphere = new com.zaltatro.svplayer.media.effect.shader.SphereMesh(180, 0.0F, 0.0F, 0.0F, 500.0F);
        program = new com.zaltatro.svplayer.media.effect.shader.ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionHandle = program.getAttribLocation("aPosition");
        mvpHandle = program.getUniformLocation("uMVPMatrix");
        texMatrixHandle = program.getUniformLocation("uTextureMatrix");
        texCoordHandle = program.getAttribLocation("aTextureCoord");

        mIsInit = true;

        // The model matrix stays identity until a MatrixEffectParam arrives. The 90° rotation
        // about X is fixed and never changes afterwards.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setRotateM(rotationMatrix, 0, 90, 1.0F, 0.0F, 0.0F);
    }

    @Override
    public void processData(VideoFrame videoFrame) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(videoFrame, this, 588659628746801L).isSupported) {
            return;
        }
        // Base processing runs before this filter's own pass.
        super.processData(videoFrame);

        // The target framebuffer follows the view size, not the incoming frame size.
        ensureFramebuffer(viewWidth, viewHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
        GLES20.glClearColor(1, 1, 1, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);

        GLES20.glUseProgram(program.getProgramId());
        GLES20.glEnableVertexAttribArray(positionHandle);
        GlUtils.checkGlError("glEnableVertexAttribArray");
        // Position and texture coordinate are interleaved in one buffer that shares the mesh
        // stride. The position uses 3 floats from float offset 0, and the texture coordinate uses
        // 2 floats from float offset 3.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, sphere.getStride(), sphere.getVertexBuffer().position(0));
        GlUtils.checkGlError("glVertexAttribPointer");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GlUtils.checkGlError("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, sphere.getStride(), sphere.getVertexBuffer().position(3));

        // Shifts the frame's own texture transform by one unit along y in place; this shifted
        // matrix is what uTextureMatrix receives below.
        Matrix.translateM(videoFrame.transformMatrix, 0, 0, 1, 0);
        // mvp = projection × model × rotation, so a vertex is rotated first, then transformed by
        // the model matrix, then projected.
        Matrix.multiplyMM(mvTempMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, mvTempMatrix, 0, rotationMatrix, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // A frame still marked needsUpload is bound as an external OES texture; any other frame is
        // bound as a plain 2D texture.
        GLES20.glBindTexture(videoFrame.needsUpload ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES :
                GLES20.GL_TEXTURE_2D, videoFrame.textureId);

        GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, videoFrame.transformMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);

        // Indexed draw of the sphere's triangles using 16-bit indices.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, sphere.getIndexCount(), GLES20.GL_UNSIGNED_SHORT, sphere.getIndexBuffer());

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glUseProgram(0);

        // Unbinds the same target that was bound above.
        GLES20.glBindTexture(videoFrame.needsUpload ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Hands the result on: the frame now names the offscreen 2D texture and carries its size,
        // so the next stage reads this pass's output.
        videoFrame.needsUpload = false;
        videoFrame.textureId = mFramebufferTextures[0];
        videoFrame.width = mTextureWidth;
        videoFrame.height = mTextureHeight;
    }

    @Override
    public void updateParam(FilterParam param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 588663923714098L).isSupported) {
            return;
        }
        // Base handling runs first for every param type.
        super.updateParam(param);
        // The model matrix is copied from the holder, and the int strength becomes the field of
        // view in degrees; strength 90 gives a 90° fov.
        if (param instanceof com.zaltatro.svplayer.media.effect.shader.MatrixEffectParam) {
            com.zaltatro.svplayer.media.effect.shader.MatrixEffectParam matrixParam = (com.zaltatro.svplayer.media.effect.shader.MatrixEffectParam) param;
            matrixParam.matrix.getMatrix(modelMatrix);
            fov = matrixParam.strength;
        } else if (param instanceof OESFilterParam) {
            OESFilterParam oesFilterParam = (OESFilterParam) param;
            viewWidth = oesFilterParam.surfaceWidth;
            viewHeight = oesFilterParam.surfaceHeight;
        }

        // Runs for every param, so a size change or a new fov takes effect on the next frame.
        updateProjection();
    }
}
