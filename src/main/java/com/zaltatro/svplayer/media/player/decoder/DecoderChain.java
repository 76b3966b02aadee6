/*
 * Coordinates a list of frame decoders, one held as the video decoder and one as the audio
 * decoder, for playback, seeking and teardown. addDecoder, removeDecoder and switchVideoDecoder
 * maintain the list and the two role fields. decodeFrame, pollFrame, feedDecoders and
 * drainAudioDecoder pull frames and drive tryPause(false) in list order. The paused and stopped
 * flags, set by pause, stop and resume, end these loops early. Every public method first asks
 * SwordProxy when SwordSwitches.switches6 is non-null, and returns the proxy's result instead
 * whenever that result reports isSupported.
 */
package com.zaltatro.svplayer.media.player.decoder;

import com.zaltatro.svplayer.DebugConfig;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.codec.FrameInfo;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.media.player.PlayInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DecoderChain {
    /**
     * Guards list removal in removeDecoder, the feed loop in feedDecoders and the stop pass in
     * release.
     */
    private final Object lock;
    private List<FrameDecoder> decoders;
    /**
     * When true, seekTo skips texture video decoders, and isAllFinished counts a texture video
     * decoder as finished even before its end of stream.
     */
    private boolean dropPackets;
    private FrameDecoder videoDecoder;
    private FrameDecoder audioDecoder;
    /**
     * The paused and stopped flags are volatile, so a pause or stop from another thread is seen by
     * loops already running in isRunning.
     */
    private volatile boolean paused;
    private volatile boolean stopped;
    private static final String LOG_TAG;
    /**
     * ptsOffset is added to the seek target for format-aware decoders, and seekOffset to a nonzero
     * target for texture video decoders; only seekTo reads either offset.
     */
    private long ptsOffset;
    private long seekOffset;

    public DecoderChain() {
        super();
        this.decoders = null;
        this.videoDecoder = null;
        this.audioDecoder = null;
        this.ptsOffset = 0;
        this.seekOffset = 0;
        this.paused = false;
        this.stopped = false;
        this.lock = new Object();
        this.dropPackets = false;
        this.decoders = new ArrayList<FrameDecoder>();
    }

    /**
     * Appends the decoder and assigns its role by type: texture and software decoders become the
     * video decoder, and format-aware decoders become the audio decoder. A later decoder of the
     * same role replaces the field but leaves the earlier one in the list. Decoders of any other
     * type are only listed.
     */
    public void addDecoder(final FrameDecoder svVideoDecoder) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(svVideoDecoder, this, 590751277851184L).isSupported) {
            return;
        }
        this.decoders.add(svVideoDecoder);
        if (svVideoDecoder instanceof TextureVideoDecoder) {
            this.videoDecoder = svVideoDecoder;
        } else if (svVideoDecoder instanceof SoftwareDecoder) {
            this.videoDecoder = svVideoDecoder;
        } else if (svVideoDecoder instanceof FormatAwareDecoder) {
            this.audioDecoder = svVideoDecoder;
        }
    }

    /**
     * A null argument is ignored. If the decoder holds the video role, it is unmuted before the
     * role is cleared; only the list removal runs under the lock.
     */
    public void removeDecoder(final FrameDecoder frameDecoderBase) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(frameDecoderBase, this, 590755572818481L).isSupported) {
            return;
        }
        if (frameDecoderBase == null) {
            return;
        }
        if (frameDecoderBase.equals(this.audioDecoder)) {
            this.audioDecoder = null;
        }
        if (frameDecoderBase.equals(this.videoDecoder)) {
            this.videoDecoder.setMuted(false);
            this.videoDecoder = null;
        }
        synchronized (this.lock) {
            this.decoders.remove(frameDecoderBase);
        }
    }

    public FrameDecoder getAudioDecoder() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590768457720372L);
            if (result.isSupported) {
                return (FrameDecoder) result.result;
            }
        }
        return this.audioDecoder;
    }

    /**
     * Passes the flag to every format-aware decoder through setPaused, so dropping packets pauses
     * the decoders that addDecoder treats as audio.
     */
    public void setDropPackets(final boolean dropPackets) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(dropPackets, this, 590815702361143L).isSupported) {
            return;
        }
        this.dropPackets = dropPackets;
        for (final FrameDecoder next : this.decoders) {
            if (next != null && next instanceof FormatAwareDecoder) {
                ((FormatAwareDecoder) next).setPaused(this.dropPackets);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later additions and removals.
     */
    public List<FrameDecoder> getDecoders() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590759867785778L);
            if (result.isSupported) {
                return (List<FrameDecoder>) result.result;
            }
        }
        return this.decoders;
    }

    /**
     * Makes passes over all decoders until one yields a video frame. In each pass, frames from
     * non-video decoders are queued back to them until nextFrame returns null, while the first
     * video frame is kept. When b is false, a single pass is made and may return null. When b is
     * true, passes repeat with a 10 ms sleep until a frame appears, every decoder reports end of
     * stream, or the chain stops or pauses.
     */
    public FrameInfo decodeFrame(final boolean b) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(b, this, 590772752687669L);
            if (result.isSupported) {
                return (FrameInfo) result.result;
            }
        }
        boolean b2 = false;
        while (!b2 && this.isRunning()) {
            FrameInfo nextFrame = null;
            for (final FrameDecoder next : this.decoders) {
                while (this.isRunning()) {
                    final FrameInfo nextFrame2 = next.nextFrame();
                    if (nextFrame2 == null) {
                        break;
                    }
                    // Only the video decoder's frame is handed to the caller; breaking here leaves
                    // any further video frames for the next call.
                    if (next == this.videoDecoder) {
                        nextFrame = nextFrame2;
                        break;
                    }
                    next.queueFrame(nextFrame2);
                }
                final FrameDecoder videoDecoder = this.videoDecoder;
                // A forced decode gives up when the video decoder reports a black screen
                if (next == videoDecoder && videoDecoder != null && videoDecoder instanceof TextureVideoDecoder && nextFrame == null && b && ((TextureVideoDecoder) videoDecoder).isBlackScreen()) {
                    PlayerLog.i(LOG_TAG, "DecodeFrame h265 BlackScreen = true, break");
                    return null;
                }
                // tryPause(false) is repeated while it returns true. Because it is evaluated
                // before the role check, the video decoder still gets one call after a frame is
                // held, and keeps getting calls until one is.
                while (this.isRunning() && next.tryPause(false) && (next != this.videoDecoder || nextFrame == null)) {
                }
                // The end-of-stream result is discarded here; the forced path checks all decoders
                // through isAllEos after the pass.
                next.isEndOfStream();
            }
            if (nextFrame != null) {
                return nextFrame;
            }
            // A non-forced call gives up after one pass that produced no video frame.
            if (!b) {
                return null;
            }
            b2 = this.isAllEos();
            if (b && !b2) {
                try {
                    if (DebugConfig.isEnabled()) {
                        PlayerLog.i(LOG_TAG, "svDecoders decodeFrame: force:" + b + " outputEos:" + b2);
                    }
                    // A short sleep between forced passes keeps the retry loop from spinning; an
                    // interrupt is printed and the loop continues.
                    Thread.sleep(10L);
                } catch (InterruptedException obj) {
                    obj.printStackTrace();
                }
            }
        }
        return null;
    }

    public FrameDecoder getVideoDecoder() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590764162753075L);
            if (result.isSupported) {
                return (FrameDecoder) result.result;
            }
        }
        return this.videoDecoder;
    }

    /**
     * Works like decodeFrame without the tryPause calls, black-screen check or sleep. A forced
     * call repeats passes back to back until a video frame arrives, all decoders reach end of
     * stream, or the chain stops or pauses.
     */
    public FrameInfo pollFrame(final boolean b) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(b, this, 590777047654966L);
            if (result.isSupported) {
                return (FrameInfo) result.result;
            }
        }
        boolean b2 = false;
        while (!b2 && this.isRunning()) {
            FrameInfo nextFrame = null;
            for (final FrameDecoder next : this.decoders) {
                while (this.isRunning()) {
                    final FrameInfo nextFrame2 = next.nextFrame();
                    if (nextFrame2 == null) {
                        break;
                    }
                    if (next == this.videoDecoder) {
                        nextFrame = nextFrame2;
                        break;
                    }
                    next.queueFrame(nextFrame2);
                }
                next.isEndOfStream();
            }
            b2 = this.isAllEos();
            if (nextFrame != null) {
                return nextFrame;
            }
            if (!b) {
                break;
            }
        }
        return null;
    }

    /**
     * Recycles the first video frame held in playInfo into playInfo's own video decoder, then
     * clears it so a second call does nothing.
     */
    public void releaseFirstFrame(final PlayInfo playInfo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(playInfo, this, 590854357067824L).isSupported) {
            return;
        }
        if (playInfo != null) {
            final FrameDecoder mVideoDecoder = playInfo.mVideoDecoder;
            if (mVideoDecoder != null && playInfo.mFirstVideoFrameInfo != null) {
                mVideoDecoder.recycleFrame(playInfo.mFirstVideoFrameInfo);
                playInfo.mFirstVideoFrameInfo = null;
            }
        }
    }

    /**
     * Seeks each decoder in list order, and the returned frame comes from the last
     * non-format-aware decoder that was seeked. Format-aware decoders read at ptsOffset + n and
     * their result is dropped. Texture video decoders are skipped when dropping packets.
     */
    public FrameInfo seekTo(long n) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(n, this, 590819997328944L);
            if (result.isSupported) {
                return (FrameInfo) result.result;
            }
        }
        PlayerLog.i(LOG_TAG, "seekTo  seekTargetTimeUs:" + n);
        FrameInfo seekFrame = null;
        for (final FrameDecoder svDecoderBase : this.decoders) {
            if (svDecoderBase instanceof FormatAwareDecoder) {
                svDecoderBase.readFrameAt(this.ptsOffset + n);
            } else if (svDecoderBase instanceof TextureVideoDecoder) {
                if (!this.dropPackets) {
                    // n itself is changed, so later decoders and the log see the shifted target.
                    // For example, with n = 5000 and seekOffset = 200, the texture decoder reads
                    // at 5200, and a format-aware decoder after it reads at ptsOffset + 5200. A
                    // seek to 0 is never shifted.
                    if (n != 0) {
                        n += this.seekOffset;
                    }
                    seekFrame = svDecoderBase.readFrameAt(n);
                }
            } else {
                seekFrame = svDecoderBase.readFrameAt(n);
            }
        }
        // After a video seek, each format-aware decoder is told the landed frame's pts, so it can
        // line up with the video position.
        if (seekFrame != null && !this.dropPackets) {
            PlayerLog.i(LOG_TAG, "seekTo dismissPacket seekTargetTimeUs:" + n + " " + seekFrame.ptsUs);
            for (final FrameDecoder next : this.decoders) {
                if (next instanceof FormatAwareDecoder) {
                    ((FormatAwareDecoder) next).dismissPacket(seekFrame.ptsUs);
                }
            }
        }
        return seekFrame;
    }

    /**
     * Stores both offsets for the next seekTo; neither affects a seek that has already run.
     */
    public void setTimeOffset(final long ptsOffset, final long seekOffset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(ptsOffset, seekOffset, this, 590841472165429L).isSupported) {
            return;
        }
        this.ptsOffset = ptsOffset;
        this.seekOffset = seekOffset;
    }

    /**
     * Marks the frame to be shown, sets surfaceindex to -1 and queues it to the current video
     * decoder; the frame is ignored when there is no video decoder.
     */
    public void showFrame(final FrameInfo frameInfo, final List<SourceInfo> list) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(frameInfo, list, this, 590845767132726L).isSupported) {
            return;
        }
        final FrameDecoder videoDecoder = this.videoDecoder;
        if (videoDecoder == null || frameInfo == null) {
            return;
        }
        frameInfo.needShowImage = true;
        frameInfo.surfaceindex = -1;
        videoDecoder.queueFrame(frameInfo);
    }

    /**
     * Replaces the current video decoder in the list with playInfo's, appending it last, and gives
     * it the video role; the audio role is untouched. Returns false, changing nothing, when
     * playInfo or its decoder is null.
     */
    public boolean switchVideoDecoder(final PlayInfo playInfo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(playInfo, this, 590850062100023L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (playInfo == null || playInfo.mVideoDecoder == null) {
            return false;
        }
        this.decoders.remove(this.videoDecoder);
        decoders.add(videoDecoder = playInfo.mVideoDecoder);
        return true;
    }

    /**
     * True when every listed decoder reports end of stream, which includes an empty list.
     */
    private boolean isAllEos() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590785637590064L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        for (final FrameDecoder next : this.decoders) {
            if (!next.isEndOfStream()) {
                return false;
            }
        }
        return true;
    }

    private boolean isRunning() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590807112426549L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Playback loops continue only when neither stop nor pause has been requested since the
        // last resume.
        return !this.stopped && !this.paused;
    }

    /**
     * Does nothing once all decoders are at end of stream. Otherwise, under the lock, it repeats
     * tryPause(false) on each decoder while it returns true. The video decoder gets a single call,
     * because the role check follows tryPause.
     */
    public void feedDecoders() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 590781342622263L).isSupported) {
            return;
        }
        if (this.isAllEos()) {
            return;
        }
        synchronized (this.lock) {
            for (final FrameDecoder next : this.decoders) {
                while (this.isRunning() && next.tryPause(false) && next != this.videoDecoder) {
                }
            }
        }
    }

    /**
     * First queues every frame the audio decoder has ready back to it, then repeats
     * tryPause(false) until it returns false or the chain stops or pauses.
     */
    public void drainAudioDecoder() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 590789932557361L).isSupported) {
            return;
        }
        if (this.audioDecoder != null) {
            while (this.isRunning()) {
                final FrameInfo nextFrame = this.audioDecoder.nextFrame();
                if (nextFrame == null) {
                    break;
                }
                this.audioDecoder.queueFrame(nextFrame);
            }
            while (this.isRunning() && this.audioDecoder.tryPause(false)) {
            }
        }
    }

    /**
     * Clears both stop and pause, so one call undoes either.
     */
    public void resume() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 590794227524658L).isSupported) {
            return;
        }
        this.stopped = false;
        this.paused = false;
    }

    public void pause() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 590798522491955L).isSupported) {
            return;
        }
        this.paused = true;
    }

    public void stop() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 590802817459252L).isSupported) {
            return;
        }
        this.stopped = true;
    }

    /**
     * Stops only the format-aware decoders, logging each failure so the rest are still stopped. It
     * then drops both roles and empties the list, so the chain must be filled again through
     * addDecoder before reuse.
     */
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 590811407393846L).isSupported) {
            return;
        }
        synchronized (this.lock) {
            for (final FrameDecoder next : this.decoders) {
                try {
                    if (!(next instanceof FormatAwareDecoder)) {
                        continue;
                    }
                    next.stop();
                } catch (Exception ex) {
                    PlayerLog.e(LOG_TAG, "[exception] release failed" + ex.toString());
                }
            }
        }
        this.audioDecoder = null;
        this.videoDecoder = null;
        this.decoders.clear();
    }

    public void flush() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 590824292296241L).isSupported) {
            return;
        }
        for (final FrameDecoder next : this.decoders) {
            next.flush();
        }
    }

    /**
     * Returns the position of the first texture or software decoder in list order; getPositionUs
     * is still called on every decoder before it. Returns 0 when there is none.
     */
    public long getCurrentPtsUs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590828587263538L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long n;
        for (final FrameDecoder next : this.decoders) {
            n = next.getPositionUs();
            if (next instanceof TextureVideoDecoder || next instanceof SoftwareDecoder) {
                return n;
            }
        }
        n = 0L;
        return n;
    }

    /**
     * Counts a decoder as finished when it reports end of stream, or when it is a texture video
     * decoder while packets are being dropped. The result is true only if all are counted, and
     * also for an empty list.
     */
    public boolean isAllFinished() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590832882230835L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int n = 0;
        for (final FrameDecoder next : this.decoders) {
            if (!next.isEndOfStream() && (!(next instanceof TextureVideoDecoder) || !this.dropPackets)) {
                continue;
            }
            ++n;
        }
        return n == this.decoders.size();
    }

    /**
     * A chain without an audio decoder is treated as having reached audio end of stream.
     */
    public boolean isAudioEos() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590837177198132L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final FrameDecoder audioDecoder = this.audioDecoder;
        if (audioDecoder == null) {
            return true;
        }
        return audioDecoder.isEndOfStream();
    }

    static {
        LOG_TAG = "h";
    }
}
