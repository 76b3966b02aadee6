/*
 * Wraps one GL program id built by ShaderUtils.loadProgram and looks up attribute and uniform
 * locations in it; id 0 marks a program that failed to build or was released.
 */
package com.zaltatro.svplayer.media.effect.shader;

import android.opengl.GLES20;

import com.zaltatro.svplayer.media.common.ShaderUtils;

/** A linked GL program built from a vertex and a fragment shader source; release() deletes it. */
public class ShaderProgram {

    private int programId;

    public ShaderProgram(String vertexShader, String fragmentShader) {
        this.programId = ShaderUtils.loadProgram(vertexShader, fragmentShader);
    }

    public int getProgramId() {
        return programId;
    }

    public int getProgram() {
        return programId;
    }

    /**
     * GL returns -1 for a name that is not an active attribute; the same holds for uniforms below.
     */
    public int getAttribLocation(String name) {
        return GLES20.glGetAttribLocation(programId, name);
    }

    public int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(programId, name);
    }

    /**
     * Safe to call twice, since the id is zeroed after deletion; it must run where the program's
     * context is current.
     */
    public void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }
}
