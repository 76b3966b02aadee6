package com.zaltatro.common.player.kugouplayer;

/**
 * A stream reader of the native player library, handed to HwAudioDecoder.init when the audio is
 * not a plain path; HwAudioDecoder reads the stream through it as a MediaDataSource. The calls go
 * to the native stream the library created this object for.
 */
public class StreamBaseReader {
    /** Opens the stream; 0 on success. */
    public native int open();

    /** Moves the read position; whence 0 counts from the start. */
    public native int seek(long position, int whence);

    /** Reads up to size bytes at the current position; null at the end or on failure. */
    public native byte[] read(int size);

    /** The stream's total size in bytes. */
    public native long size();

    /** Closes the stream and frees the native reader. */
    public native void release();
}
