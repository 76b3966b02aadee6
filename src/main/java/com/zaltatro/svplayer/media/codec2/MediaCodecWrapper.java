/*
 * Abstracts a MediaCodec-style codec so that players drive it through one interface. configure
 * also carries a SourceInfo, and queueInputBuffer carries both a presentation and a decode
 * timestamp.
 */
package com.zaltatro.svplayer.media.codec2;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.media.player.MediaFormatListener;

import java.nio.ByteBuffer;

public interface MediaCodecWrapper {
    void configure(MediaFormat mediaFormat, Surface surface, MediaCrypto mediaCrypto, int i, SourceInfo sourceInfo);

    int dequeueInputBuffer(long j);

    int dequeueOutputBuffer(MediaCodec.BufferInfo bufferInfo, long j);

    void flush();

    ByteBuffer getInputBuffer(int i);

    ByteBuffer[] getInputBuffers();

    ByteBuffer getOutputBuffer(int i);

    ByteBuffer[] getOutputBuffers();

    MediaFormat getOutputFormat();

    /**
     * The arguments follow MediaCodec order: index, offset, size, presentation time, decode time,
     * flags.
     */
    void queueInputBuffer(int i, int i2, int i3, long j, long j2, int i4);

    void release();

    void releaseOutputBuffer(int i, boolean z);

    void setListener(MediaFormatListener mediaFormatListener);

    void start();

    void stop();
}
