/*
 * Hands a decoder's output to a GlRenderManager, drawing through a SurfaceTexture and texture id
 * that the renderer supplies. The constructor acquires a RenderOutput and reinitialises the codec.
 * configureCodec sizes the texture buffer and points the codec at the output surface. queueFrame
 * releases a codec buffer for rendering, waits on frameLock until the SurfaceTexture listener
 * signals a new image or 70 ms pass, then asks the renderer to draw that texture. stop detaches
 * the listener and returns the texture to the renderer. Each method first lets SwordProxy handle
 * the call when SwordSwitches.switches6 is set and the proxy reports isSupported.
 */
package com.zaltatro.svplayer.media.player.decoder;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.SystemClock;

import com.zaltatro.svplayer.DebugConfig;
import com.zaltatro.svplayer.PlayerCallback;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.codec.FrameInfo;
import com.zaltatro.svplayer.media.codec2.MediaCodecWrapper;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.media.extractor.ISVExtractor;
import com.zaltatro.svplayer.media.player.GlRenderManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;

public class TextureVideoDecoder extends BaseDecoder implements SizedVideoDecoder {

    /**
     * Renderer that supplies the output and draws frames; stop sets it to null.
     */
    private GlRenderManager player = null;
    /**
     * Surface, SurfaceTexture and texture id taken from the renderer in the constructor; stop
     * clears it.
     */
    GlRenderManager.RenderOutput outputHolder = null;
    /**
     * Guards frameAvailable, which the listener sets and awaitNewImage clears, and is the monitor
     * they signal through.
     */
    private Object frameLock = new Object();
    private boolean frameAvailable;

    private SurfaceTexture.OnFrameAvailableListener frameListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            if (SwordSwitches.switches6 != null
                    && SwordProxy.proxy1Arg(surfaceTexture, this, 590673968438326L).isSupported) {
                return;
            }
            synchronized (frameLock) {
                // A flag that is still set means awaitNewImage never consumed the previous frame,
                // so it may have been overwritten.
                if (frameAvailable) {
                    PlayerLog.e(tag, "VideoDecoder mFrameAvailable already set, frame could be dropped");
                }
                frameAvailable = true;
                frameLock.notifyAll();
            }
        }
    };

    @Override
    public int getWidth() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590072673008178L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        MediaFormat videoFormat = getFormat();
        // Width is 0 until a format is known; getHeight follows the same rule.
        return videoFormat != null ? videoFormat.getInteger(MediaFormat.KEY_WIDTH) : 0;
    }

    @Override
    public int getHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590076967975475L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        MediaFormat mediaFormat = getFormat();
        return mediaFormat != null ? mediaFormat.getInteger(MediaFormat.KEY_HEIGHT) : 0;
    }

    @Override
    public int getRotation() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590081262942772L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        MediaFormat mediaFormat = getFormat();
        int rotation = 0;
        if (mediaFormat != null) {
            try {
                // The key is optional, and a failed read leaves rotation at 0.
                if (mediaFormat.containsKey("rotation-degrees")) {
                    rotation = mediaFormat.getInteger("rotation-degrees");
                }
            } catch (Exception e) {
                PlayerLog.e(tag, "get rotation-degrees fail");
            }
        }
        // Maps a negative angle into range once, e.g. -90 becomes 270.
        return rotation < 0 ? rotation + 360 : rotation;
    }

    @Override
    public boolean isBuffering() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590119917648949L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Buffering state comes only from the extractor and is false when there is none.
        return extractor != null && extractor.isBuffering();
    }

    /**
     * Unlike getRotation, returns the stored angle unchanged, so -90 stays -90.
     */
    public int getRawRotation() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590085557910069L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            MediaFormat mediaFormat = getFormat();
            return mediaFormat != null && mediaFormat.containsKey("rotation-degrees") ? mediaFormat.getInteger("rotation-degrees") : 0;
        } catch (Exception e) {
            PlayerLog.e(tag, "get rotation-degrees fail");
            return 0;
        }
    }

    public TextureVideoDecoder(ISVExtractor mediaSource, int index, GlRenderManager glPlayer, boolean onlyVideo,
            PlayerCallback callback, SourceInfo sourceInfo) throws IOException {
        super(mediaSource, index, 0, onlyVideo, callback, sourceInfo);
        player = glPlayer;
        // outputHolder is set before reinitCodec runs, and configureCodec dereferences it without
        // a null check.
        outputHolder = player.acquireOutput();
        playMode = 1;
        reinitCodec();
    }

    @Override
    public void configureCodec(MediaCodecWrapper codec, MediaFormat format) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(codec, format, this, 590089852877366L).isSupported) {
            return;
        }
        int textureWidth = getWidth();
        int textureHeight = getHeight();
        int rotation = getRawRotation();
        // Quarter turns swap the buffer size, e.g. 1920x1080 at 90 becomes 1080x1920. A raw -90 is
        // not swapped here.
        if (rotation == 90 || rotation == 270) {
            int tmp = textureHeight;
            textureHeight = textureWidth;
            textureWidth = tmp;
        }
        outputHolder.surfaceTexture.setDefaultBufferSize(textureWidth, textureHeight);
        outputHolder.surfaceTexture.setOnFrameAvailableListener(frameListener);

        // When capture is enabled, asks the codec for flexible YUV420 output.
        if (sourceInfo.captureEnabled) {
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        }

        // With the output surface as the target, rendered buffers reach the SurfaceTexture and
        // fire frameListener.
        codec.configure(format,
                outputHolder.surface, null, 0, sourceInfo);
        if (DebugConfig.isEnabled()) {
            PlayerLog.i(tag, "configure success mSurface" + outputHolder.surface + " mSourceIndex:" + sourceInfo.index
                    + " " + sourceInfo.mSourcePath);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void queueFrame(FrameInfo frameInfo) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(frameInfo, this, 590094147844663L).isSupported) {
            return;
        }
        if( frameInfo == null){
            return;
        }
        int textureWidth = getWidth();
        int textureHeight = getHeight();
        int rotation = getRawRotation();
        // Any positive angle other than 180 swaps, e.g. 90 or 270. A raw negative such as -90
        // keeps the format's width and height.
        if (rotation > 0 && rotation != 180) {
            int temp = textureHeight;
            textureHeight = textureWidth;
            textureWidth = temp;
        }
        frameInfo.width = textureWidth;
        frameInfo.height = textureHeight;
        // -1 marks an unset source index, which is filled with this decoder's source.
        if (-1 == frameInfo.sourceIndex) {
            frameInfo.sourceIndex = sourceInfo.index;
        }
        // The buffer must go to the surface before waiting, since onFrameAvailable fires only once
        // a rendered buffer arrives. Waiting first would always hit the timeout.
        releaseBuffer(frameInfo, true);
        long startTime = SystemClock.elapsedRealtime();
        awaitNewImage();
        if (DebugConfig.isEnabled()) {
            PlayerLog.i(tag, "renderVideoFrame: awaitNewImageTime:" + (SystemClock.elapsedRealtime() - startTime));
        }
        if (outputHolder != null) {
            player.renderFrameAt(frameInfo, outputHolder.textureId);
        }
        recycleFrame2(frameInfo);
    }

    /**
     * render true sends the buffer to the output surface. false discards it, as seeking does for
     * frames it skips.
     */
    public void releaseBuffer(FrameInfo frameInfo, boolean render) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(frameInfo, render, this, 590098442812464L).isSupported) {
            return;
        }
        MediaCodecWrapper codec = getCodec();
        codec.releaseOutputBuffer(frameInfo.bufferIndex, render);
    }

    @Override
    public FrameInfo seekToFrame(long time, ISVExtractor extractor, MediaCodecWrapper codec) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(time, extractor, codec, this, 590102737779761L);
            if (result.isSupported) {
                return (FrameInfo) result.result;
            }
        }
        // time is in microseconds, e.g. 2_500_000 µs gives a 2500 ms target. Positions are
        // compared in whole milliseconds.
        long seekPositionMs = time / 1000;
        FrameInfo frame = super.seekToFrame(time, extractor, codec);
        if (frame == null) {
            return null;
        }

        // pts of the last frame dropped so far, or -1 if none.
        long prePositionTime = -1;
        long newPosition = frame.ptsUs / 1000;
        int skipFrameCount = 0;
        // drop decoded frames until the target position is reached
        while (newPosition < seekPositionMs) {
            if (skipFrameCount == 0) {
                PlayerLog.i(tag, "skipping frames...");
            }
            skipFrameCount++;
            if (isEndOfStream()) {
                // the target moves to the current frame
                time = frame.ptsUs;
                seekPositionMs = time / 1000;
            }
            // At end of stream the seek restarts at the last dropped frame's pts, or at time if
            // nothing was dropped.
            if (frame.endOfStream) {
                PlayerLog.i(tag, "end of stream reached, seeking to last frame");
                releaseBuffer(frame, false);
                if (prePositionTime != -1) {
                    return seekToFrame(prePositionTime, extractor, codec);
                } else {
                    return seekToFrame(time, extractor, codec);
                }
            }
            prePositionTime = frame.ptsUs;
            releaseBuffer(frame, false);
            frame = getNextFrame(true, true);
            newPosition = frame.ptsUs / 1000;
        }

        PlayerLog.i(tag, "frame new position:         " + frame.ptsUs);
        PlayerLog.i(tag, "seeking finished, skipped " + skipFrameCount + " frames");
        // Equal only when the frame's millisecond matches the target. Otherwise the loop stopped
        // on the first frame past it.
        if (newPosition == seekPositionMs) {
            PlayerLog.i(tag, "exact seek match!");
        }
        frame.needShowImage = true;
        return frame;
    }

    @Override
    public void stop() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 590107032747058L).isSupported) {
            return;
        }
        super.stop();
        if (DebugConfig.isEnabled()) {
            PlayerLog.e(tag, "release success mSurface" + outputHolder.surface + " mSourceIndex:" + sourceInfo.index
                    + " " + sourceInfo.mSourcePath);
        }
        // Returns the texture to the renderer before references are dropped.
        if (player != null)
            player.releaseCodecFrame(outputHolder.textureId);

        if (outputHolder != null && outputHolder.surfaceTexture != null) {
            // Detaching the listener stops callbacks into this decoder after it is stopped.
            outputHolder.surfaceTexture.setOnFrameAvailableListener(null);
        }
        outputHolder = null;
        player = null;
    }

    public GlRenderManager.RenderOutput getOutputHolder() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590111327714355L);
            if (result.isSupported) {
                return (GlRenderManager.RenderOutput) result.result;
            }
        }
        return outputHolder;
    }


    /**
     * Blocks for one frame signal from the listener. One 70 ms wait is the most it waits, and an
     * interrupt is logged and ends the wait.
     */
    public void awaitNewImage() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 590115622681652L).isSupported) {
            return;
        }
        synchronized (frameLock) {
            // waits at most once; gives up when no frame arrived in time
            while (!frameAvailable) {
                try {
                    frameLock.wait(70);
                    if (frameAvailable) {
                        continue;
                    }
                } catch (InterruptedException e) {
                    PlayerLog.e(tag, "awaitNewImage error=" + e.getMessage());
                }
                break;
            }
            // The flag is cleared on exit whether or not a frame came, so each call consumes at
            // most one signal.
            frameAvailable = false;
        }
    }
}
