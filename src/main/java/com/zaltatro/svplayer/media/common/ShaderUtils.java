/*
 * Compiles GLES 2.0 shaders and links them into programs, logging the GL info log when a step
 * fails and returning 0 for any failure. The calls need a current GL context on the calling
 * thread.
 */
package com.zaltatro.svplayer.media.common;

import android.opengl.GLES20;
import android.util.Log;

/** Shader program building for the player's GL filters. */
public class ShaderUtils {

    private static final String TAG = "ShaderUtils";

    /** Compiles one shader; 0 when compiling fails. */
    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        // glCreateShader returns 0 when it cannot create a shader object, so 0 doubles as the
        // failure result.
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
            // A shader that failed to compile is deleted so its object does not leak.
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Compiles and links a program from the two shader sources; 0 when either step fails. */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            // The vertex shader is already built, so it is freed before giving up.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        // When glCreateProgram returns 0, the shaders are still deleted below and 0 is returned.
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            if (linked[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "link program failed: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // Deleting attached shaders only flags them; GL frees them with the program, so a linked
        // program keeps working.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }
}
