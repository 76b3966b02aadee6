package app.media3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.zaltatro.svplayer.media.common.ShaderUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers of the effect renderers (app.effect3 filters, app.render.layer.LayerRenderer), with
 * their logging: program, buffer, texture and matrix set-up, and the per-stage GL error check.
 * Every GL call needs a current GL context on the calling thread.
 */
public final class GlLog {
    private static final String TAG = "GlLog";

    /** Full-screen quad as a triangle strip (x, y). */
    public static final float[] VERTEX_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    /** Texture coordinates matching VERTEX_COORDS (s, t). */
    public static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /** TEXTURE_COORDS in a direct buffer, shared by the programs that draw the default quad. */
    public static final FloatBuffer textureCoordBuffer = createFloatBuffer(TEXTURE_COORDS);

    private GlLog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    /** Logs that the named GL object of the given id is being deleted. */
    public static void logDelete(String tag, String name, int id) {
        Log.d(tag, "delete " + name + ": " + id);
    }

    /** Logs one named int value, such as a program id. */
    public static void logInt(String tag, String name, int value) {
        Log.d(tag, name + ": " + value);
    }

    /**
     * Reads the GL error flag after the given stage. True (the caller stops) when an error is set;
     * the stage and the GL object ids passed along are logged with it.
     */
    public static boolean checkStage(String tag, int stage, int... ids) {
        int error = GLES20.glGetError();
        if (error == GLES20.GL_NO_ERROR) {
            return false;
        }
        StringBuilder sb = new StringBuilder("gl error 0x").append(Integer.toHexString(error))
                .append(" at stage ").append(stage);
        if (ids != null) {
            sb.append(", ids:");
            for (int id : ids) {
                sb.append(' ').append(id);
            }
        }
        Log.e(tag != null ? tag : TAG, sb.toString());
        return true;
    }

    /** Compiles and links the two shaders; 0 when either step fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        return ShaderUtils.loadProgram(vertexSource, fragmentSource);
    }

    public static void genBuffers(int[] buffers, int count) {
        GLES20.glGenBuffers(count, buffers, 0);
    }

    public static void deleteBuffers(int[] buffers, int count) {
        GLES20.glDeleteBuffers(count, buffers, 0);
    }

    /** A direct, native-order buffer holding the given floats, positioned at 0. */
    public static FloatBuffer createFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    /** Overwrites the buffer with the given floats from position 0. */
    public static void fillBuffer(FloatBuffer buffer, float[] values) {
        buffer.clear();
        buffer.put(values);
        buffer.position(0);
    }

    /** A new 4x4 identity matrix. */
    public static float[] newMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    /** A new 2D texture with linear filtering and edge clamping, left bound to GL_TEXTURE_2D. */
    public static int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * Decodes the image file and uploads it into the texture; recycle drops the decoded bitmap
     * afterwards. False when the file cannot be decoded.
     */
    public static boolean loadTextureFromPath(int texture, String path, boolean recycle) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Log.e(TAG, "decode texture failed: " + path);
            return false;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (recycle) {
            bitmap.recycle();
        }
        return true;
    }

    public static void deleteTexture(int texture) {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }
}
