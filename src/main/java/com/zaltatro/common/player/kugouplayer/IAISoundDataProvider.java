package com.zaltatro.common.player.kugouplayer;

/**
 * A source of AI-generated sound that AISoundDataSource pulls into the player: chunks from read()
 * until isEndOfStream(), the total size, and the PCM format when the data is raw PCM.
 */
public interface IAISoundDataProvider {
    /** Whether the provider can be opened; AISoundDataSource.open() fails with -1 when not. The one implementation in the tree does not override it. */
    default boolean valid() {
        return true;
    }

    /** The next chunk; an empty array when nothing is ready yet. */
    byte[] read();

    boolean isEndOfStream();

    long totalBytes();

    void destroy();

    boolean isRawPcm();

    int getPcmSampleRate();

    int getPcmChannels();

    String getPcmFormat();
}
