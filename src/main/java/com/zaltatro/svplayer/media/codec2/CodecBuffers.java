/*
 * Looks up codec input and output buffers by index by handing each request to the
 * MediaCodecWrapper given at construction. Decoded images are offered only when that wrapper is a
 * MediaCodecDecoder. Each lookup first asks SwordProxy when SwordSwitches.switches6 is non-null,
 * and returns the proxy's result instead whenever it reports isSupported.
 */
package com.zaltatro.svplayer.media.codec2;

import android.media.Image;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;

public class CodecBuffers {
    /**
     * Every index is forwarded to this wrapper unchanged, so it must come from the same wrapper's
     * dequeueInputBuffer or dequeueOutputBuffer calls.
     */
    final MediaCodecWrapper codec;
    final ByteBuffer[] inputBuffers;
    final ByteBuffer[] outputBuffers;

    public CodecBuffers(MediaCodecWrapper mediaCodecWrapper) {
        this.codec = mediaCodecWrapper;
        if (mediaCodecWrapper instanceof MediaCodecDecoder) {
            this.inputBuffers = null;
            this.outputBuffers = null;
            return;
        }
        this.inputBuffers = null;
        this.outputBuffers = null;
    }

    public ByteBuffer getInputBuffer(int i) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 588264491749429L);
            if (proxy1Arg.isSupported) {
                return (ByteBuffer) proxy1Arg.result;
            }
        }
        MediaCodecWrapper mediaCodecWrapper = this.codec;
        boolean isDecoder = mediaCodecWrapper instanceof MediaCodecDecoder;
        return mediaCodecWrapper.getInputBuffer(i);
    }

    public ByteBuffer getOutputBuffer(int i) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 588268786716726L);
            if (proxy1Arg.isSupported) {
                return (ByteBuffer) proxy1Arg.result;
            }
        }
        MediaCodecWrapper mediaCodecWrapper = this.codec;
        boolean isDecoder = mediaCodecWrapper instanceof MediaCodecDecoder;
        return mediaCodecWrapper.getOutputBuffer(i);
    }

    /**
     * Only a MediaCodecDecoder can produce an Image. Any other wrapper yields null, so callers
     * must handle a null result rather than assume image output exists.
     */
    public Image getOutputImage(int i) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 588273081684023L);
            if (proxy1Arg.isSupported) {
                return (Image) proxy1Arg.result;
            }
        }
        MediaCodecWrapper mediaCodecWrapper = this.codec;
        if (mediaCodecWrapper instanceof MediaCodecDecoder) {
            return ((MediaCodecDecoder) mediaCodecWrapper).getOutputImage(i);
        }
        return null;
    }
}
