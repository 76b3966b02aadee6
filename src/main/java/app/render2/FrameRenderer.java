/*
 * Draws the texture it is given onto a full-screen quad with a shader loaded in prepare.
 * RenderGroup sets the input texture, and the base class's drawFrame calls useProgram and then
 * onDraw inside its frame buffer.
 */
package app.render2;

import android.content.Context;
import android.opengl.GLES20;

import app.glutil.ShaderFactory;
import app.resids.ResourceIds;

/**
 * 纹理绘制
 */
public class FrameRenderer extends RenderNode2 {

    public FrameRenderer(Context context) {
        this.context = context;
    }

    @Override
    public void setSize(int width, int height,float scale) {
        super.setSize(width, height,scale);
    }

    @Override
    public void prepare() {
        // The program must exist before initLocations runs, because initLocations returns early
        // while programId is null and then leaves the frame buffer and coordinate buffers unset.
        programId = ShaderFactory.ShaderLoader.load(context, ResourceIds.labelPlayResId, ResourceIds.labelDownloadResId);
        initLocations();
    }

    @Override
    public int drawFrame() {

        return super.drawFrame();
    }

    @Override
    protected void onDraw(int inputTexture,float scale) {
        //纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The input is bound to texture unit 0, and the sampler uniform is pointed at that same
        // unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        GLES20.glUniform1i(textureLoc, 0);
        GLES20.glEnableVertexAttribArray(vertexCoordLoc);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        //顶点
        GLES20.glVertexAttribPointer(vertexCoordLoc, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        //纹理坐标
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        //绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(vertexCoordLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
    }

    @Override
    protected void useProgram() {
        GLES20.glUseProgram(programId);
    }
}
