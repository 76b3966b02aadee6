/*
 * Adapts one android.media.MediaCodec decoder, created from a MIME type, to the MediaCodecWrapper
 * interface by forwarding calls to it. Callers drive the usual MediaCodec sequence: configure,
 * then start, then loops of dequeueInputBuffer/queueInputBuffer and
 * dequeueOutputBuffer/releaseOutputBuffer, with flush, stop and release as needed. The forwarding
 * methods skip the codec call, returning the proxy's value where there is one, when
 * SwordSwitches.switches6 is non-null and SwordProxy reports isSupported. Beyond plain forwarding,
 * it logs odd input sizes, does not pass on the decode timestamp or SourceInfo, and ignores
 * negative output indexes.
 */
package com.zaltatro.svplayer.media.codec2;

import android.annotation.TargetApi;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.media.player.MediaFormatListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MediaCodec itself needs API 16. The index-based buffer and image getters use API 21 MediaCodec
 * methods and must not be called below that level.
 */
@TargetApi(16)
public class MediaCodecDecoder implements MediaCodecWrapper {
    /**
     * Created here and never exposed, so this wrapper alone owns it; after release() MediaCodec
     * rejects any further call.
     */
    private final MediaCodec codec;

    /**
     * createDecoderByType throws IOException when the codec cannot be created, so a failed
     * construction leaves nothing to release.
     */
    public MediaCodecDecoder(String str) throws IOException {
        this.codec = MediaCodec.createDecoderByType(str);
    }

    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    public void setListener(MediaFormatListener mediaFormatListener) {
        // The listener reaches only the proxy; this class keeps no reference to it and never calls
        // it.
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(mediaFormatListener, this, 588255901814835L);
        }
    }

    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    @TargetApi(21)
    public ByteBuffer getInputBuffer(int i) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 588247311880241L);
            if (proxy1Arg.isSupported) {
                return (ByteBuffer) proxy1Arg.result;
            }
        }
        return this.codec.getInputBuffer(i);
    }

    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    @TargetApi(21)
    public ByteBuffer getOutputBuffer(int i) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 588251606847538L);
            if (proxy1Arg.isSupported) {
                return (ByteBuffer) proxy1Arg.result;
            }
        }
        return this.codec.getOutputBuffer(i);
    }

    /**
     * MediaCodec yields null here when output is rendered to a Surface, so callers must check for
     * null.
     */
    public Image getOutputImage(int i) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 588260196782132L);
            if (proxy1Arg.isSupported) {
                return (Image) proxy1Arg.result;
            }
        }
        return this.codec.getOutputImage(i);
    }

    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    public void start() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 588200067238966L).isSupported) {
            this.codec.start();
        }
    }

    /**
     * Timeout j is in microseconds: 0 returns at once and a negative value waits indefinitely. A
     * result of -1 means no input buffer became free, and it must not be passed on to
     * getInputBuffer or queueInputBuffer.
     */
    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    public int dequeueInputBuffer(long j) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Long.valueOf(j), this, 588221542075955L);
            if (proxy1Arg.isSupported) {
                return ((Integer) proxy1Arg.result).intValue();
            }
        }
        return this.codec.dequeueInputBuffer(j);
    }

    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    public void queueInputBuffer(int i, int i2, int i3, long j, long j2, int i4) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy6Arg(Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Long.valueOf(j), Long.valueOf(j2), Integer.valueOf(i4), this, 588225837043252L).isSupported) {
            return;
        }
        // An empty buffer is only expected together with the end-of-stream flag
        if (i3 <= 0 && i4 != 4) {
            // A bad size is only reported at info level; the call below still queues the buffer
            // unchanged, so MediaCodec decides whether to accept it.
            StringBuilder sb = new StringBuilder();
            sb.append("queueInputBuffer: invalide param, size=");
            sb.append(i3);
            sb.append(" flags=");
            sb.append(i4);
            sb.append(" index=");
            sb.append(i2);
            sb.append(" index=");
            sb.append(i2);
            sb.append(" ptsUs:");
            sb.append(j);
            sb.append(" dtsUs=");
            sb.append(j2);
            PlayerLog.i("MediaCodecWrapper", sb.toString());
        }
        // MediaCodec receives only the presentation time j; the decode timestamp j2 appears only
        // in the log above. i2 is the byte offset and i3 the byte count within buffer i.
        this.codec.queueInputBuffer(i, i2, i3, j, i4);
    }

    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    public void configure(MediaFormat mediaFormat, Surface surface, MediaCrypto mediaCrypto, int i, SourceInfo sourceInfo) {
        // SourceInfo goes only to the proxy. MediaCodec gets the format, surface, crypto and flags
        // i, and this must happen before start().
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy5Arg(mediaFormat, surface, mediaCrypto, Integer.valueOf(i), sourceInfo, this, 588195772271669L).isSupported) {
            this.codec.configure(mediaFormat, surface, mediaCrypto, i);
        }
    }

    /**
     * Besides a buffer index, this can return negative codes (try again later, output format
     * changed, output buffers changed), which releaseOutputBuffer below tolerates.
     */
    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    public int dequeueOutputBuffer(MediaCodec.BufferInfo bufferInfo, long j) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(bufferInfo, Long.valueOf(j), this, 588230132010549L);
            if (proxy2Arg.isSupported) {
                return ((Integer) proxy2Arg.result).intValue();
            }
        }
        return this.codec.dequeueOutputBuffer(bufferInfo, j);
    }

    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    public void releaseOutputBuffer(int i, boolean z) {
        // A negative index is one of the informational codes from dequeueOutputBuffer, not a
        // buffer, so it is dropped here instead of reaching MediaCodec. With z true the buffer is
        // rendered to the configured Surface.
        if ((SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(Integer.valueOf(i), Boolean.valueOf(z), this, 588238721945143L).isSupported) || i < 0) {
            return;
        }
        this.codec.releaseOutputBuffer(i, z);
    }

    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    public void stop() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 588204362206263L).isSupported) {
            this.codec.stop();
        }
    }

    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    public void release() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 588208657174064L).isSupported) {
            this.codec.release();
        }
    }

    /**
     * This is the legacy array form for levels below 21. Indexes from the dequeue calls select an
     * element, and the output array must be fetched again after an output-buffers-changed code.
     */
    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    public ByteBuffer[] getInputBuffers() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 588212952141361L);
            if (proxy0Arg.isSupported) {
                return (ByteBuffer[]) proxy0Arg.result;
            }
        }
        return this.codec.getInputBuffers();
    }

    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    public ByteBuffer[] getOutputBuffers() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 588217247108658L);
            if (proxy0Arg.isSupported) {
                return (ByteBuffer[]) proxy0Arg.result;
            }
        }
        return this.codec.getOutputBuffers();
    }

    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    public MediaFormat getOutputFormat() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 588234426977846L);
            if (proxy0Arg.isSupported) {
                return (MediaFormat) proxy0Arg.result;
            }
        }
        return this.codec.getOutputFormat();
    }

    @Override // com.zaltatro.svplayer.media.codec2.MediaCodecWrapper
    public void flush() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 588243016912944L).isSupported) {
            // Discards queued input and pending output, which makes every previously dequeued
            // index invalid.
            this.codec.flush();
        }
    }
}
