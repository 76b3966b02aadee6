/*
 * A LocalMusic subtype adding start and end offsets, both defaulting to 0, and a program id
 * defaulting to -1.
 */
package com.zaltatro.android.common.entity;

public class LocalProgramAudio extends LocalMusic {

    private long startOffset = 0;
    private long endOffset = 0;
    private int programId = -1;

    public LocalProgramAudio() {
        super();
    }

    public LocalProgramAudio(String source) {
        super(source);
    }
}
