package com.zaltatro.common.player.kugouplayer.extractor;

import java.nio.ByteBuffer;

/**
 * One packet read by the extractor: the caller's buffer (data), the bytes written to it (size),
 * the MediaCodec buffer flags and the stream index it came from.
 */
public class FrameInfo {
    public ByteBuffer data;
    public int size;
    public int flags;
    public int index;

    /** Resets the packet's size and flags before the next read; the buffer is kept. */
    public void clear() {
        size = 0;
        flags = 0;
    }
}
