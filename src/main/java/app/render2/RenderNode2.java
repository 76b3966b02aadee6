/*
 * Base class for a single GL pass: it holds the size, program id, quad coordinates and an optional
 * frame buffer. Subclasses load a program and call initLocations, which looks up attribute and
 * uniform locations and builds the direct float buffers. drawFrame then sets the viewport, calls
 * the subclass's useProgram, binds the frame buffer, clears it, calls onDraw and returns the frame
 * buffer's texture as this pass's output.
 */
package app.render2;

import android.content.Context;
import android.opengl.GLES20;

import app.audio.FrameBuffer;

import com.zaltatro.trackvirlib.wallpaper.render.IGlProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 渲染器
 */
public abstract class RenderNode2 implements IGlProgram {
    protected int width;
    protected int height;
    protected Integer programId = null;
    /**
     * A full-screen quad in triangle-strip order: (1,-1), (-1,-1), (1,1), (-1,1); each pair in
     * textureCoords maps to the vertex at the same position.
     */
    protected float[] vertexCoords = defaultVertexCoords();
    protected float[] textureCoords = defaultTextureCoords();

    protected float scale=1.0f;

    public float[] defaultTextureCoords() {
        return new float[]{
                1.0f, 0.0f,
                0.0f, 0.0f,
                1.0f, 1.0f,
                0.0f, 1.0f,
        };
    }

    public float[] defaultVertexCoords() {
        return new float[]{
                1.0f, -1.0f,
                -1.0f, -1.0f,
                1.0f, 1.0f,
                -1.0f, 1.0f,
        };
    }

    public void setSize(int width, int height,float scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public void prepare() {
    }

    /**
     * 是否使用frame buffer,默认使用
     */
    private boolean useFrameBuffer = true;

    /**
     * 输入和输出纹理
     */
    private int inputTexture = 0;

    private FrameBuffer frameBuffer;

    int frameCount = 0;

    public int drawFrame() {
        // With useFrameBuffer true, frameBuffer is only non-null after initLocations ran with a
        // non-null programId.
        GLES20.glViewport(0, 0, width, height);
        useProgram();

        if (useFrameBuffer) {
            frameBuffer.create(width, height);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        onDraw(inputTexture,scale);

        if (useFrameBuffer) {
            frameBuffer.unbind();
            // The output texture is stored as inputTexture and returned. With the frame buffer
            // off, the value returned is whatever input was set.
            inputTexture = frameBuffer.getTextureId();
        }
        frameCount++;

        return inputTexture;
    }

    protected abstract void onDraw(int inputTexture, float scale);

    public int mvpMatrixLoc;
    public int vertexCoordLoc;
    public int textureCoordLoc;
    public int colorLoc;
    public int textureLoc;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;

    /**
     * Requires programId; returns without doing anything while it is null. The buffers hold 8
     * floats at 4 bytes each, in native order so GL reads them directly.
     */
    public void initLocations() {
        if (this.programId == null) {
            return;
        }
        if(useFrameBuffer){
            // A new FrameBuffer is made on every call, so each rebuild of the program also
            // replaces the render target.
            frameBuffer = new FrameBuffer();
        }
        this.vertexCoordLoc = GLES20.glGetAttribLocation(programId, "aVertexCo");
        this.textureCoordLoc = GLES20.glGetAttribLocation(programId, "aTextureCo");
        this.colorLoc = GLES20.glGetAttribLocation(programId, "aColor");

        this.textureLoc = GLES20.glGetUniformLocation(programId, "uTexture");
        this.mvpMatrixLoc = GLES20.glGetUniformLocation(programId, "uMVPMatrix");

        //顶点坐标
        this.vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexCoords);
        // put leaves the position at the end, so it is reset to 0 for GL to read from the first
        // vertex.
        this.vertexBuffer.position(0);
        //纹理坐标
        this.textureBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(textureCoords);
        this.textureBuffer.position(0);
    }

    protected abstract void useProgram();

    protected Context context;

    public void setUseFrameBuffer(boolean useFrameBuffer) {
        this.useFrameBuffer = useFrameBuffer;
    }

    public void setInputTexture(int texture) {
        this.inputTexture = texture;
    }

    float[] mvpMatrix = new float[16];
}
