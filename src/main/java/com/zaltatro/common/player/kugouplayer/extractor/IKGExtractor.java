package com.zaltatro.common.player.kugouplayer.extractor;

import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A demuxer of the kugou player, in MediaExtractor's terms: open a source, pick tracks, read one
 * sample at a time and seek. ExtractorFactory hands out the ffmpeg one (FfmpegExtractorWrapper)
 * or the platform one (MediaExtractorWrapper).
 */
public interface IKGExtractor {
    void setDataSource(SourceInfo sourceInfo) throws IOException;

    int getTrackCount();

    MediaFormat getTrackFormat(int index);

    /** Index of the first audio track, -1 when there is none. */
    int getAudioTrackIndex();

    /** Index of the first video track, -1 when there is none. */
    int getVideoTrackIndex();

    void selectTrack(int index);

    /** Reads the current sample into buffer from offset; its size in bytes, or -1 at the end. */
    int readSampleData(ByteBuffer buffer, int offset);

    /** Reads the current sample into frameInfo (data, size, flags, index); its size, or -1. */
    int readSampleData(FrameInfo frameInfo);

    int getSampleTrackIndex();

    int getSampleFlags();

    long getSampleTime();

    /** Moves to the next sample; false once no sample remains. */
    boolean advance();

    void seekTo(long timeUs, int mode);

    void release();
}
