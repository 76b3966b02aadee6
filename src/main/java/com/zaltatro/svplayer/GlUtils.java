package com.zaltatro.svplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.zaltatro.svplayer.media.common.FilterState;
import com.zaltatro.svplayer.media.common.ShaderUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers of the player's effect filters: the full-screen quad and its texture coordinates
 * (plain, vertically flipped, rotated 90 and 270 degrees), textures, framebuffers, programs and
 * bitmap uploads. Quads are four 2-float vertices drawn as a triangle strip.
 */
public class GlUtils {

    private static final String TAG = "GlUtils";

    /** Full-screen quad: bottom-left, bottom-right, top-left, top-right. */
    public static final float[] quadVertices = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private static final float[] texCoords = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    private static final float[] flippedTexCoords = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    private static final float[] rotatedTexCoords = {
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            0.0f, 1.0f,
    };

    private static final float[] rotatedTexCoords270 = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
    };

    public static final FloatBuffer quadVertexBuffer = toFloatBuffer(quadVertices);
    public static final FloatBuffer texCoordBuffer = toFloatBuffer(texCoords);
    public static final FloatBuffer flippedTexCoordBuffer = toFloatBuffer(flippedTexCoords);
    public static final FloatBuffer rotatedTexCoordBuffer = toFloatBuffer(rotatedTexCoords);
    public static final FloatBuffer rotatedTexCoordBuffer270 = toFloatBuffer(rotatedTexCoords270);

    public static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Replaces the buffer's content with values, from position 0. */
    public static void fillBuffer(FloatBuffer buffer, float[] values) {
        buffer.clear();
        buffer.put(values).position(0);
    }

    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static int round(float value) {
        return Math.round(value);
    }

    public static int loadProgram(String vertexSource, String fragmentSource) {
        return ShaderUtils.loadProgram(vertexSource, fragmentSource);
    }

    /** A new 2D texture (linear filtering, clamped edges) with no storage yet. */
    public static int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    /** A new RGBA texture of the given size, as createTexture() with storage allocated. */
    public static int createTexture(int width, int height) {
        int texture = createTexture();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture;
    }

    public static void deleteTexture(int textureId) {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    public static void genFramebuffers(int[] framebuffers, int count) {
        GLES20.glGenFramebuffers(count, framebuffers, 0);
    }

    public static void deleteFramebuffers(int[] framebuffers, int count) {
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(count, framebuffers, 0);
        }
    }

    /** Attaches the texture as the framebuffer's colour buffer; leaves the default framebuffer bound. */
    public static void attachTextureToFramebuffer(int framebuffer, int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Fills framebuffers[0..count) and textures[0..count): each a width x height texture attached to its framebuffer. */
    public static void createFramebufferTextures(int width, int height, int[] framebuffers, int[] textures, int count) {
        GLES20.glGenFramebuffers(count, framebuffers, 0);
        for (int i = 0; i < count; i++) {
            textures[i] = createTexture(width, height);
            attachTextureToFramebuffer(framebuffers[i], textures[i]);
        }
    }

    public static void deleteTexturesAndFramebuffers(int count, int[] framebuffers, int[] textures) {
        if (textures != null) {
            GLES20.glDeleteTextures(count, textures, 0);
        }
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(count, framebuffers, 0);
        }
    }

    /**
     * Uploads the bitmap into usedTexId, or into a new texture when usedTexId is -1; returns the
     * texture, -1 for a missing bitmap. recycle frees the bitmap afterwards.
     */
    public static int loadBitmapTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        int texture = usedTexId == -1 ? createTexture() : usedTexId;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        if (usedTexId == -1) {
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (recycle) {
            bitmap.recycle();
        }
        return texture;
    }

    /** Uploads the bitmap into a new texture and records its id and size in info. */
    public static void loadBitmapIntoTexture(Bitmap bitmap, FilterState info, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled() || info == null) {
            return;
        }
        info.width = bitmap.getWidth();
        info.height = bitmap.getHeight();
        info.textureId = loadBitmapTexture(bitmap, -1, recycle);
    }

    /** Decodes the image file and loads it as loadBitmapIntoTexture does; a file that fails to decode leaves info as is. */
    public static void loadImagePathIntoTexture(String path, FilterState info) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            Log.e(TAG, "decode image failed: " + path);
            return;
        }
        loadBitmapIntoTexture(bitmap, info, true);
    }

    /**
     * Reads the video's frame size into info, scaled down (keeping the aspect ratio) to fit
     * maxWidth x maxHeight; false when the file gives no size.
     */
    public static boolean readVideoInfo(String path, FilterState info, int maxWidth, int maxHeight) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            if (width <= 0 || height <= 0) {
                return false;
            }
            float scale = Math.min(1f, Math.min(maxWidth / (float) width, maxHeight / (float) height));
            info.width = Math.round(width * scale);
            info.height = Math.round(height * scale);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "readVideoInfo failed: " + path, e);
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
