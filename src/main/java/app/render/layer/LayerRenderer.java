/*
 * Draws one textured quad for a single effect layer with a small GLES 2.0 program that multiplies
 * each vertex by an MVP matrix and scales the sampled alpha by a uniform. Callers run initProgram,
 * set image paths, the surface size and optionally a target framebuffer and rectangle, then call
 * renderFrame once per frame. renderFrame loads the first image as a texture if needed, asks
 * applyAnimation for rotation, size, offset and alpha, and passes them to drawLayer. drawLayer
 * rebuilds vertices and the MVP only while matrixDirty is false, refreshes texture coordinates
 * when the size factor is positive, and draws one four-vertex strip between bindDrawState and
 * endDrawState. All GL calls need the context current on the calling thread.
 */
package app.render.layer;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.FloatBuffer;

import app.media3.FileUtil2;
import app.media3.GlLog;
import app.media3.TrackIndexes;

/**
 * 绘制单个动效。本类仅只负责绘制，不负责决策。
 */
public class LayerRenderer {
    private final String logTag = "LayerRender";
    // 缺省绘制矩形的顶点坐标
    public FloatBuffer vertexBuffer = GlLog.createFloatBuffer(GlLog.VERTEX_COORDS);
    // 缺省绘制矩形的纹理坐标
    public FloatBuffer texCoordBuffer = GlLog.createFloatBuffer(GlLog.TEXTURE_COORDS);
    // 顶点坐标buffer的暂存变量
    public float[] vertices = new float[8];
    // 纹理坐标buffer的暂存变量
    public float[] texCoords = new float[8];
    // 中心点坐标的暂存变量
    public float[] offset = new float[2];
    // GLSurface的宽高
    public int surfaceWidth = 0;
    public int surfaceHeight = 0;
    // 与program关联的变量
    public int program;
    /**
     * Set by initProgram and cleared by release, so release does nothing before initProgram or
     * when called a second time.
     */
    public boolean programReady = false;
    /**
     * Handles looked up by initProgram; they belong to the current program and are read by
     * bindDrawState and endDrawState.
     */
    public int positionLocation;
    public int textureCoordLocation;
    public int inputTextureLocation;
    public int mvpMatrixLocation;
    public int alphaLocation;
    // 与纹理（原始帧）关联的变量
    public TrackIndexes texture = null;
    public String[] imagePaths = null;
    // 与显示范围（FBO）关联的变量
    public float[] mvpMatrix = null;
    /**
     * True means mvpMatrix and vertexBuffer are already computed and updateMatrices skips
     * rebuilding them; setSurfaceSize sets it back to false.
     */
    public boolean matrixDirty = false;
    // 与动画效果关联的变量
    public float animScale = 0;
    public float scaleFactor = 10.0F;
    public float sizeFactor = 150.0F;
    public float preDiffScale = 0.0F;
    public float lastScale = 0.0F;
    /**
     * scale, minScale and maxScale are replaced together by setScaleParams and bound the
     * preDiffScale computed in setAnimationRange.
     */
    public float scale = 0.1F;
    public float minScale = 0.035F;
    public float maxScale = 0.1F;
    public boolean scaleChanged = false;
    /**
     * The attribute and uniform names here must match the strings looked up in initProgram,
     * otherwise those locations come back as -1.
     */
    public String vertexShaderSource =
            "uniform mat4 MVPMatrix;\n" +
                    "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = MVPMatrix * position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";
    /**
     * Only alpha is scaled by the uniform and RGB passes through, so with the GL_ONE blend in
     * bindDrawState an opaque texel at alpha 0.5 gives src.rgb + 0.5 × dst.rgb.
     */
    public String fragmentShaderSource =
            "precision mediump float; \n" +
                    "varying highp vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "uniform float alpha;\n" +
                    "void main()\n" +
                    "{\n" +
                    "     vec4 color = texture2D(inputImageTexture, textureCoordinate); \n" +
                    "     gl_FragColor = vec4(color.rgb, alpha * color.a); \n" +
                    "}";
    // 渲染到哪个framebuffer上，-1表示直接渲染到屏幕上
    public int framebuffer = -1;
    // 渲染到framebuffer的哪个区域
    public int rectX = -1;
    public int rectY = -1;
    public int rectWidth = -1;
    public int rectHeight = -1;
    /**
     * When true, renderFrame keeps the stored animTime instead of the render timestamp, so the
     * layer holds its current animation time.
     */
    public boolean timeFixed = false;
    public long animTime = 0;

    public LayerRenderer() {
    }

    public void release() {
        // When SwordSwitches.switches7 is non-null the proxy may take over the call; a supported
        // result means nothing below runs. The same guard opens each method here except the
        // constructor.
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy0Arg(this, 652551561657917L).isSupported) {
            return;
        }
        if (!programReady) return;

        GlLog.logInt(logTag, "program", program);
        GLES20.glDeleteProgram(program);
        releaseTexture();
        programReady = false;
    }

    public boolean isProgramReady() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 652555856625214L);
            // The proxy's boolean result replaces programReady when the hook handles the call.
            if (sp.isSupported) return (Boolean) sp.result;
        }
        return programReady;
    }

    public void initProgram() {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy0Arg(this, 652538676756026L).isSupported) {
            return;
        }
        // The location lookups below use the handle returned here, so they must follow it.
        program = GlLog.createProgram(vertexShaderSource, fragmentShaderSource);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        textureCoordLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        inputTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "MVPMatrix");
        alphaLocation = GLES20.glGetUniformLocation(program, "alpha");

        programReady = true;
    }

    /**
     * Only imagePaths[0] is read, and the texture is created once and kept until releaseTexture
     * clears it; animTime and frame do not change what gets loaded.
     */
    public void loadTexture(long animTime, long frame) {
        if (SwordSwitches.switches7 != null
                // 此处也可以获得处理后的result
                && SwordProxy.proxy2Arg(animTime, frame, this, 652590216364094L).isSupported) {
            return;
        }
        String path;

        // With no paths set nothing is loaded and texture stays null.
        if (imagePaths != null && imagePaths.length > 0) {
            path = imagePaths[0];
        } else {
            return;
        }
        if (texture == null) {
            texture = new TrackIndexes();
            texture.firstIndex = GlLog.createTexture();
            GlLog.loadTextureFromPath(texture.firstIndex, path, true);
        }
    }

    public void releaseTexture() {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy0Arg(this, 652594511331391L).isSupported) {
            return;
        }
        // A handle of -1 gets no delete call; texture is nulled either way so the next loadTexture
        // rebuilds it.
        if (texture != null && texture.firstIndex != -1) {
            GlLog.deleteTexture(texture.firstIndex);
        }
        texture = null;
    }

    public void renderFrame(FrameFetcher.FetchResult result, long renderTimeUs) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy2Arg(result, renderTimeUs, this, 652620281135677L).isSupported) {
            return;
        }

        // A null result or a negative timestamp draws nothing for this frame.
        if (result == null || renderTimeUs < 0) return;

        // 设置动画时间
        if (!timeFixed) animTime = renderTimeUs;
        // 需要始终执行
        loadTexture(animTime, result.frame);
        // Wraps the time into one cycle, e.g. time 2500 with cycle 1000 gives 500; a cycle of 0 is
        // skipped, which avoids a modulo by zero. loadTexture above receives the unwrapped time.
        if (result.cycle != 0) {
            animTime %= result.cycle;
        }

        // 应用动画效果
        float animScale[] = {0};
        // One-element arrays serve as out-parameters for applyAnimation; these defaults (rotation
        // 0, size 1, no offset, opaque) are drawn when it leaves them unchanged.
        float animSize[] = {1.0F};
        float offsetX[] = {0};
        float offsetY[] = {0};
        float alpha[] = {1.0F};
        applyAnimation(animTime, result, animScale, animSize, offsetX, offsetY, alpha);
        // A rectangle from setViewport is used only with non-negative origin and positive size;
        // otherwise the whole surface is drawn, e.g. a 1080×1920 surface passes corner (0, 1920)
        // and size 1080×1920.
        if (rectX >= 0 && rectY >= 0 && rectWidth > 0 && rectHeight > 0) {
            drawLayer(
                    rectX, rectY, rectWidth, rectHeight,
                    surfaceWidth, surfaceHeight,
                    animScale[0], animSize[0], offsetX[0], offsetY[0], alpha[0]
            );
        } else {
            drawLayer(
                    0, surfaceHeight, surfaceWidth, surfaceHeight,
                    surfaceWidth, surfaceHeight,
                    animScale[0], animSize[0], offsetX[0], offsetY[0], alpha[0]
            );
        }
    }

    // 应用动画效果， 得到相应的动画参数
    public void applyAnimation(
            long renderTimeUs, FrameFetcher.FetchResult res,
            float[] animScale, float[] animSize,
            float[] offsetX, float[] offsetY, float[] alpha) {
        // Outside the hook every out-parameter keeps the value the caller put in, so renderFrame
        // draws with its defaults.
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy7Arg(renderTimeUs, res, animScale, animSize, offsetX, offsetY, alpha, this, 652603101266489L).isSupported) {
            return;
        }
    }

    // 设置图像纹理坐标, 注意到取两个相关点（左下，右上）的值，然后设置默认矩形的值
    public void fillTexCoords(float progress, float[] texCoords) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy2Arg(progress, texCoords, this, 652568741527609L).isSupported) {
            return;
        }

        // fill texCoords
        float texTop = (-progress * 1.0f + 1.0f) / 2.0f; // top
        // Maps progress p to the centred range [(1-p)/2, (1+p)/2]; p = 1 spans the whole texture
        // 0..1 and p = 0.5 spans 0.25..0.75, the middle half.
        float texBottom = (progress * 1.0f + 1.0f) / 2.0f; // bottom
        // Slots are (s, t) pairs in the vertex order of fillVertices (bottom-left, bottom-right,
        // top-left, top-right); t falls as the vertex y rises.
        texCoords[0] = texTop; texCoords[1] = texBottom;
        texCoords[2] = texBottom; texCoords[3] = texBottom;
        texCoords[4] = texTop; texCoords[5] = texTop;
        texCoords[6] = texBottom; texCoords[7] = texTop;
    }

    public void updateMatrices(
            float physicalCenterX,
            float physicalCenterY,
            float physicalWidth,
            float physicalHeight,
            int virtualWidth,
            int virtualHeight,
            float scaleBase,
            float scaleFactorFinal,
            float offsetXFinal,
            float offsetYFinal) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxyALotArgs(new Object[]{physicalCenterX, physicalCenterY, physicalWidth, physicalHeight, virtualWidth, virtualHeight, scaleBase, scaleFactorFinal, offsetXFinal, offsetYFinal}, this, 652573036494906L).isSupported) {
            return;
        }

        // 更新顶点坐标和其他相关参数
        if (!matrixDirty) {
            // Runs only while matrixDirty is false; once it is set below, later calls keep the old
            // vertices and MVP, so new position, rotation or offset values take effect only after
            // setSurfaceSize resets the flag.
            fillVertices(physicalCenterX, physicalCenterY, physicalWidth, physicalHeight,
                    surfaceWidth, surfaceHeight, vertices, offset);
            GlLog.fillBuffer(vertexBuffer, vertices);

            // 操作模型矩阵
            float[] modelMatrix = GlLog.newMatrix();
            // Applied right to left to each vertex: move the quad centre to the origin, rotate by
            // -scaleBase degrees about z, move back, then add the final offset, so the rotation
            // pivots on the quad's own centre.
            Matrix.translateM(modelMatrix, 0, offsetXFinal, offsetYFinal, 0);
            Matrix.translateM(modelMatrix, 0, offset[0], offset[1], 0);
            Matrix.rotateM(modelMatrix, 0, -scaleBase, 0, 0, 1);
            Matrix.translateM(modelMatrix, 0, -offset[0], -offset[1], 0);
            // 再设置视图矩阵
            float[] viewMatrix = GlLog.newMatrix();
            // Camera at z = 1 looking at the origin with +y up, which leaves x and y unchanged.
            Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f);
            // 再设置投影矩阵
            float[] projMatrix = GlLog.newMatrix();
            // Maps a virtualWidth × virtualHeight area centred on the origin to clip space; the
            // int halves are taken before widening, e.g. 1080 gives -540..540.
            Matrix.orthoM(projMatrix, 0, -virtualWidth / 2, virtualWidth / 2, -virtualHeight / 2, virtualHeight / 2, 0f, 1f);
            float[] m = GlLog.newMatrix();
            // The product is built as proj × (view × model), matching MVPMatrix * position in the
            // vertex shader.
            Matrix.multiplyMM(m, 0, viewMatrix, 0, modelMatrix, 0);
            mvpMatrix = GlLog.newMatrix();
            Matrix.multiplyMM(mvpMatrix, 0, projMatrix, 0, m, 0);
            matrixDirty = true;
        }
        // 只在执行动画时更新纹理坐标
        if (scaleFactorFinal > 0) {
            fillTexCoords(scaleFactorFinal, texCoords);
            GlLog.fillBuffer(texCoordBuffer, texCoords);
        }
    }

    public void fillVertices(
            float physicalCenterX,
            float physicalCenterY,
            float physicalWidth,
            float physicalHeight,
            float virtualWidth,
            float virtualHeight,
            float[] vertices,
            float[] offset) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxyALotArgs(new Object[]{physicalCenterX, physicalCenterY, physicalWidth, physicalHeight, virtualWidth, virtualHeight, vertices, offset}, this, 652564446560312L).isSupported) {
            return;
        }
        // Treats the given point as the quad's top-left corner with y growing upwards and shifts
        // by half the virtual size into centred coordinates; x 0, y 1920, 1080×1920 on a 1080×1920
        // surface gives left -540, right 540, top 960, bottom -960.
        float left = physicalCenterX - virtualWidth / 2;
        float right = physicalCenterX + physicalWidth - virtualWidth / 2;
        float top = physicalCenterY - virtualHeight / 2;
        float bottom = physicalCenterY - physicalHeight - virtualHeight / 2;
        vertices[0] = left;
        vertices[1] = bottom;
        vertices[2] = right;
        vertices[3] = bottom;
        vertices[4] = left;
        vertices[5] = top;
        vertices[6] = right;
        vertices[7] = top;
        // 将中心点的坐标移到左下角为原点，这是动画效果绘制的参考原点
        offset[0] = left + physicalWidth / 2;
        offset[1] = bottom + physicalHeight / 2;
    }

    public void bindDrawState(float alpha) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy1Arg(alpha, this, 652577331462203L).isSupported) {
            return;
        }
        // Draw texture
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLocation);

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(alphaLocation, alpha);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.firstIndex);
        // The sampler reads texture unit 0, matching the glActiveTexture call above.
        GLES20.glUniform1i(inputTextureLocation, 0);

        // Enable alpha blending
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source colour is added at full weight and the destination is scaled by one minus the
        // fragment alpha, the blend used for premultiplied-alpha content.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void endDrawState() {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy0Arg(this, 652581626429500L).isSupported) {
            return;
        }
        // Undoes bindDrawState and unbinds the program bound in drawLayer, leaving attributes off,
        // no texture, blending off and no program for other GL code.
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisable(GLES20.GL_BLEND); // Disable alpha blending
        // 恢复OpenGL默认设置
        GLES20.glUseProgram(0);
    }

    // 完成动画效果的绘制
    public void drawLayer(
            float physicalCenterX, float physicalCenterY,
            float physicalWidth, float physicalHeight,
            int virtualWidth, int virtualHeight,
            float scaleBase,
            float scaleFactorFinal,
            float offsetXFinal,
            float offsetYFinal,
            float alpha
    ) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxyALotArgs(new Object[]{physicalCenterX, physicalCenterY, physicalWidth, physicalHeight, virtualWidth, virtualHeight, scaleBase, scaleFactorFinal, offsetXFinal, offsetYFinal, alpha}, this, 652585921396797L).isSupported) {
            return;
        }
        // Must precede the draw because it prepares vertexBuffer, texCoordBuffer and mvpMatrix for
        // bindDrawState.
        updateMatrices(physicalCenterX, physicalCenterY, physicalWidth, physicalHeight, virtualWidth, virtualHeight, scaleBase, scaleFactorFinal, offsetXFinal, offsetYFinal);

        // 设置framebuffer
        if (framebuffer != -1) {
            // -1 keeps whatever framebuffer is already bound; any other value is bound only for
            // this draw.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        }
        // The viewport always covers the full surface; the layer's rectangle is expressed through
        // the vertices instead.
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        // 设置场景信息
        GLES20.glUseProgram(program);

        bindDrawState(alpha); // set alpha
        // Four vertices as a strip make two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        endDrawState();

        // 恢复framebuffer设置
        if (framebuffer != -1) {
            // Binding 0 returns to the default framebuffer, not to any framebuffer bound before
            // this call.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    public void setImagePaths(String[] imagePaths) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy1Arg(imagePaths, this, 652542971723323L).isSupported) {
            return;
        }
        // Ignored unless the first path is non-null and exists; later entries are not checked.
        if (imagePaths == null || imagePaths.length <= 0
                || imagePaths[0] == null
                || true != FileUtil2.fileExists(imagePaths[0])) {
            return;
        }
        this.imagePaths = imagePaths;
        // Releasing makes the next loadTexture read the new image; a GL delete may run here, so
        // the GL context must be current.
        releaseTexture();
    }

    public void setTimeFixed(boolean fixed) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy1Arg(fixed, this, 652615986168380L).isSupported) {
            return;
        }
        timeFixed = fixed;
    }

    public void setViewport(int rectX, int rectY, int rectWidth, int rectHeight) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy4Arg(rectX, rectY, rectWidth, rectHeight, this, 652611691201083L).isSupported) {
            return;
        }
        // Stored unchecked; renderFrame falls back to the whole surface for any negative origin or
        // non-positive size, such as the initial -1 values.
        this.rectX = rectX;
        this.rectY = rectY;
        this.rectWidth = rectWidth;
        this.rectHeight = rectHeight;
    }

    public void setFramebuffer(int framebuffer) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy1Arg(framebuffer, this, 652607396233786L).isSupported) {
            return;
        }
        // -1 means draw into whatever framebuffer is bound at draw time.
        this.framebuffer = framebuffer;
    }

    public void setScaleParams(float scale, float minScale, float maxScale) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy3Arg(scale, minScale, maxScale, this, 652547266690620L).isSupported) {
            return;
        }

        // All three must lie strictly between 0 and 1 or none is stored; no order between minScale
        // and maxScale is checked.
        if ( scale > 0 && scale < 1
                && minScale > 0 && minScale < 1
                && maxScale > 0 && maxScale < 1 ) {
            this.scale = scale;
            this.minScale = minScale;
            this.maxScale = maxScale;
            Log.i(logTag, "setScaleParam scale=" + scale + " minScale=" + minScale + " maxScale=" + maxScale);
        }
    }

    public void setSurfaceSize(int surfaceWidth, int surfaceHeight) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy2Arg(surfaceWidth, surfaceHeight, this, 652560151592511L).isSupported) {
            return;
        }

        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        // Clearing the flag makes the next updateMatrices rebuild vertices and MVP for the new
        // size.
        this.matrixDirty = false;
        Log.i(logTag, "setSurfaceSize surfaceWidth=" + surfaceWidth + " surfaceHeight=" + surfaceHeight);
    }

    // 设置单次动画区间，最大动画区间为[0,1]， 动画区间必须在这个区间内，否则不可用
    // 支持多次设置
    public void setAnimationRange(float range) {
        if (SwordSwitches.switches7 != null
                && SwordProxy.proxy1Arg(range, this, 652598806299192L).isSupported) {
            return;
        }
        // The negated form also rejects NaN, since any comparison with NaN is false.
        if (!(range >= 0 && range <= 1)) {
            return;
        }
        // scale times range, then clamped: below minScale it drops to 0 and above maxScale it is
        // capped; with defaults, range 0.3 gives 0.03 and becomes 0, while range 0.5 keeps 0.05.
        this.preDiffScale = scale * range;
        Log.i(logTag, "setAnimationRangeAsyn: mPreDiffScale=" + preDiffScale + " mMinScale=" + minScale + " mMaxScale=" + maxScale + " animationRange=" + range + " mScale=" + scale);
        if (preDiffScale < minScale) {
            preDiffScale = 0.0f;
        }
        if (preDiffScale > maxScale) {
            preDiffScale = maxScale;
        }
        // Raised on each accepted call, including when the value was clamped to 0.
        scaleChanged = true;
    }
}
