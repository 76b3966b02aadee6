/*
 * Runs a pull-based decode loop for one extractor track and one codec. tryPause copies the next
 * sample of this track into a codec input buffer. nextFrame polls the codec without waiting and
 * wraps each decoded output buffer in a pooled FrameInfo. getNextFrame alternates the two until a
 * frame appears, and consumeFrame hands the codec buffer and the FrameInfo back for reuse. The
 * shared inputEos and outputEos flags stop feeding and polling; reinitCodec and seekToFrame clear
 * them. Each method except the constructor first checks SwordSwitches.switches6 and returns early
 * when the proxy reports the call as supported.
 */
package com.zaltatro.svplayer.media.player.decoder;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;

import com.zaltatro.svplayer.DebugConfig;
import com.zaltatro.svplayer.PlayerCallback;
import com.zaltatro.svplayer.SVCrashUtils;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.codec.FrameInfo;
import com.zaltatro.svplayer.media.codec2.CodecBuffers;
import com.zaltatro.svplayer.media.codec2.MediaCodecDecoder;
import com.zaltatro.svplayer.media.codec2.MediaCodecWrapper;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.svplayer.media.extractor.ExtractorFactory;
import com.zaltatro.svplayer.media.extractor.ISVExtractor;
import com.zaltatro.svplayer.media.extractor.SVFfmpegExtractorWrapper;
import com.zaltatro.svplayer.media.player.statistics.SourceStatsInfo;
import com.zaltatro.svplayer.media.utils.CountFrameUtils;
import com.zaltatro.svplayer.media.utils.MineUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MediaCodec first appears at API level 16, which is why the class targets that level. Besides
 * decoding, it can loop playback by rewinding the extractor, capture first and last video frames
 * as bitmaps, and flag an H.265 black screen.
 */
@TargetApi(16)
public abstract class BaseDecoder {
    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    protected String tag = getClass().getSimpleName();
    /**
     * Cleared each time a non-end-of-stream frame is dequeued; nothing in this class sets it to
     * true.
     */
    public boolean outputStarted = false;
    /**
     * Set once the first sample that is not end of stream goes to the codec; never cleared here.
     */
    private boolean sampleQueued = false;
    protected ISVExtractor extractor = null;
    /**
     * The constructor rejects -1, so after construction this always names a real track of the
     * extractor.
     */
    private int trackIndex = -1;
    /**
     * Track format from the extractor, refreshed by reinitCodec; codec output format changes do
     * not overwrite it.
     */
    private MediaFormat format = null;

    protected MediaCodecWrapper codec = null;

    /**
     * Null until reinitCodec runs, and rebuilt when the codec reports INFO_OUTPUT_BUFFERS_CHANGED.
     * Within this class bufferInfo is also only created there, so reinitCodec must run before
     * tryPause or nextFrame.
     */
    CodecBuffers codecBuffers = null;
    /**
     * Reused for every dequeue, so its values describe only the most recent output buffer.
     */
    private MediaCodec.BufferInfo bufferInfo = null;

    private boolean inputEos = false;   // Input buffer has no more data
    private boolean outputEos = false;  // Output buffer has no more data

    /**
     * Extra playback passes from sourceInfo; loopCount counts the rewinds already made.
     */
    private int loopTimes = 0;
    private int loopCount = 0;
    /**
     * Largest untouched sample timestamp seen so far; it serves as the length of one pass when
     * offsetting looped timestamps.
     */
    private long maxSampleTimeUs = 0;

    /**
     * Not assigned in this class; getPositionUs and start9 read it.
     */
    protected FrameInfo currentFrame = null;

    private FramePool framePool = null;

    private boolean isVideoTrack = false;

    /**
     * Looping in tryPause happens only while this is 1.
     */
    protected int playMode = 1;

    /**
     * When false, tryPause queues nothing and getNextFrame stops looping.
     */
    private boolean inputEnabled = true;

    public boolean newPlayMode = false;
    private Bitmap firstFrame = null;
    private Bitmap lastFrame = null;
    private CountFrameUtils frameCounter = null;
    private CountFrameUtils h265FrameCounter = null;
    private boolean blackScreenReported = false;
    /**
     * Stays -1 unless the H.265 setup copies it from sourceInfo; a black screen is reported only
     * when it equals 0.
     */
    private int h265Csd0Retry = -1;
    private SourceStatsInfo blackScreenReporter = null;
    private boolean blackScreen = false;
    /**
     * Timestamp of the last decoded frame that was not end of stream; Long.MIN_VALUE until the
     * first one.
     */
    private long decodingPtsUs;
    protected SourceInfo sourceInfo;
    private PlayerCallback listener;

    /**
     * Called from nextFrame on INFO_OUTPUT_FORMAT_CHANGED with the codec's new output format; it
     * does nothing here, and subclasses can override it.
     */
    public void onFormatChanged(final MediaFormat format) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(format, this, 590639608699446L);
        }
    }

    /**
     * Turns true once the codec emits a buffer flagged end of stream, and stays true until
     * seekToFrame or reinitCodec clears it.
     */
    public boolean isEndOfStream () {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590562299287092L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return outputEos;
    }

    /**
     * Prefers the frame currently held; otherwise falls back to the last decoded timestamp, which
     * is Long.MIN_VALUE before any frame.
     */
    public long getPositionUs () {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590613838895664L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (currentFrame != null) {
            return currentFrame.ptsUs;
        } else {
            return decodingPtsUs;
        }
    }

    /**
     * Returns only the FrameInfo to the pool; the codec buffer it names is not released here,
     * unlike consumeFrame.
     */
    public final void recycleFrame2 (final FrameInfo fi) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(fi, this, 590618133862961L).isSupported) {
            return;
        }
        framePool.release(fi);
    }

    /**
     * Configures with no surface, no crypto and flags 0, which is decoder mode. The method is not
     * final, so subclasses can configure differently.
     */
    public void configureCodec (final MediaCodecWrapper codec, final MediaFormat format) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(codec, format, this, 590545119417904L).isSupported) {
            return;
        }
        codec.configure(format, null, null, 0, sourceInfo);
    }

    /**
     * The argument is stored as inputEnabled as it is. Passing false stops input and ends the
     * getNextFrame loop, and stop relies on this.
     */
    public void setMuted (final boolean muted) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(muted, this, 590570889221686L).isSupported) {
            return;
        }
        inputEnabled = muted;
    }

    /**
     * Releases the output buffer without rendering it, then pools the FrameInfo. A null frame, or
     * a codec already cleared by stop, makes this a no-op.
     */
    public void consumeFrame (final FrameInfo fi) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(fi, this, 590622428830258L).isSupported) {
            return;
        }
        FrameInfo frame = fi;
        if (frame != null && null != codec) {
            codec.releaseOutputBuffer(frame.bufferIndex, false);
            recycleFrame2(frame);
        }
    }

    /**
     * Passes currentFrame to queueFrame. In this class that releases its codec buffer unrendered
     * and recycles it.
     */
    public void start9 () {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 590631018764852L).isSupported) {
            return;
        }
        FrameInfo frame = currentFrame;
        if (null != frame) {
            queueFrame(frame);
        }
    }

    /**
     * Feeds at most one sample per call. It returns true only when a non-empty sample was queued,
     * or when a sample of another track was skipped with doRender true and advance succeeded.
     * getNextFrame repeats the call while it returns true. After input end of stream, with input
     * disabled or without a codec, nothing is touched.
     */
    public final boolean tryPause (final boolean doRender) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(doRender, this, 590579479156784L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (inputEos || !isInputEnabled() || null == codec) {
            return false;
        }

        // Extractor.selectTrack()
        if (2 == ExtractorFactory.extractorType) {
            extractor.selectTrack(trackIndex);
        }

        try {
            // The next sample belongs to another track: skip it
            if (extractor.getSampleTrackIndex() != -1 && extractor.getSampleTrackIndex() != trackIndex) {
                return doRender && extractor.advance();
            }
        } catch (IllegalStateException e) {
            PlayerLog.e(tag, "queueSampleToCodec error:" + e.getMessage());
            e.printStackTrace();
            return false;
        }

        boolean didSomething = false;

        // Timeout 0 returns at once; a negative index means no free input buffer, and the call
        // returns false without advancing.
        int inputIndex = codec.dequeueInputBuffer(0);
        if (inputIndex >= 0) {
            final ByteBuffer inputBuffer = codecBuffers.getInputBuffer(inputIndex);
            int sampleSize = extractor.readSampleData(inputBuffer, 0);
            long presentationTimeUs = extractor.getSampleTime();
            int flags = extractor.getSampleFlags();
            // End is detected by a negative size or a -1 timestamp. With loopTimes 2, the first
            // two ends rewind to 0, and the third becomes real end of stream.
            if (sampleSize < 0 || presentationTimeUs == -1) {
                if (loopTimes > 0 && loopCount < loopTimes && playMode == 1) {
                    try {
                        // Looping: rewind and read the first sample again
                        extractor.seekTo(0, 0);
                        sampleSize = extractor.readSampleData(inputBuffer, 0);
                        presentationTimeUs = extractor.getSampleTime();
                        flags = extractor.getSampleFlags();
                        loopCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The counters see the raw values, including the negative size or -1 timestamp of an
            // end sample.
            if (frameCounter != null && isVideoTrackIndex2()) {
                frameCounter.input(presentationTimeUs, 0, inputIndex, sampleSize);
            }

            if (null != h265FrameCounter && isVideoTrackIndex2()) {
                int mode = extractor instanceof SVFfmpegExtractorWrapper ? ((SVFfmpegExtractorWrapper) extractor).getSampleFlags2() : 0;
                h265FrameCounter.input(presentationTimeUs, 0, inputIndex, sampleSize, mode);
            }

            // Stays 0 for end-of-stream and empty samples.
            long dts = 0;
            if (sampleSize < 0 || presentationTimeUs == -1) {
                inputEos = true;
                // With other extractor types, the flags read from the extractor at the end are
                // queued unchanged. Size and timestamp are zeroed either way, so an empty buffer
                // goes in.
                if (2 == ExtractorFactory.extractorType) {
                    flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                }
                Log.i(tag, "queueSampleToCodec: eof readSampleData-->sampleSize=0 time="+(presentationTimeUs));
                sampleSize = 0;
                presentationTimeUs = 0;
            } else {
                presentationTimeUs = extractor.getSampleTime();
                if (sampleSize > 0) {
                    dts = extractor.getSampleDts();
                    didSomething = true;
                }
                // Taken before any loop offset, so it follows the media's own timeline and not the
                // shifted one.
                maxSampleTimeUs = Math.max(maxSampleTimeUs, presentationTimeUs);

                if (!sampleQueued) {
                    sampleQueued = true;
                }
            }

            if (loopTimes > 0 && loopCount > 0 && playMode == 1) {
                // With maxSampleTimeUs 4,966,667, one pass counts as 5,000,000. A sample at 40,000
                // is queued at 5,040,000 in the second pass (loopCount 1) and at 10,040,000 in the
                // third.
                presentationTimeUs += (maxSampleTimeUs+33333) * loopCount;
            }

            codec.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, dts, flags);

            // After end of stream the extractor is not advanced, so it stays at the end until a
            // seek moves it.
            if (!inputEos) {
                extractor.advance();
            }
        }

        return didSomething;
    }

    /**
     * In this class, identical to queueFrame: both release the buffer unrendered and pool the
     * frame.
     */
    public void recycleFrame (final FrameInfo frame) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(frame, this, 590635313732149L).isSupported) {
            return;
        }
        consumeFrame(frame);
    }

    public final FrameInfo readFrameAt (final long filePosUs) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filePosUs, this, 590648198634544L);
            if (result.isSupported) {
                return (FrameInfo) result.result;
            }
        }
        // Seeks with this decoder's own extractor and codec. The log labels FormatAwareDecoder
        // instances as audio and all others as video.
        PlayerLog.e(tag, "seekTo seekTargetTimeUs: " + filePosUs + "," + (this instanceof FormatAwareDecoder ? "audio" : "video"));
        return seekToFrame(filePosUs, extractor, codec);
    }

    public final void dismissPacketFrames (final long seekTargetTimeUs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(seekTargetTimeUs, this, 590661083536435L).isSupported) {
            return;
        }
        // Only extractor type 2 on a non-video track discards buffered audio packets up to the
        // target; every other case does nothing.
        if (2 == ExtractorFactory.extractorType) {
            if (!isVideoTrackIndex2()) {
                PlayerLog.i(tag, "dismissPacketFrames maxPts:" + seekTargetTimeUs);
                extractor.selectTrack(trackIndex);
                extractor.dismissAudioFrames(seekTargetTimeUs);
            }
        }
    }

    private static boolean isYuvImage(Image image) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(image, null, 590583774124081L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final int format = image.getFormat();
        // Only these three formats are accepted; any other format makes convertImageToYuv return
        // null.
        return (format == ImageFormat.YUV_420_888 ||
                format == ImageFormat.NV21 ||
                format == ImageFormat.YV12);
    }

    // mode 1: planar I420 output, mode 2: interleaved VU (NV21) output
    private static byte[] convertImageToYuv(Image image, int mode) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(image, mode, null, 590588069091378L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        // Callers skip the frame capture when null comes back.
        if (! isYuvImage(image)) {
            return null;
        }
        android.graphics.Rect crop  = image.getCropRect();
        int                   fmt   = image.getFormat();
        int                   w     = crop.width();
        int                   h     = crop.height();
        Image.Plane[]         p     = image.getPlanes();
        // Sized from the crop rectangle and the format's bits per pixel. For a 4x2 crop of a
        // 12-bit format that is 4*2*12/8 = 12 bytes.
        byte[]                data  = new byte[w * h * ImageFormat.getBitsPerPixel(fmt) / 8];
        // Scratch buffer the width of a luma row, used to read one strided row before picking out
        // its samples.
        byte[]                row   = new byte[p[0].getRowStride()];
        int                   i     = 0;
        int                   scan     = 1;
        // For a 4x2 crop, luma fills bytes 0 to 7. Mode 1 puts plane 1 at 8 to 9 and plane 2 at 10
        // to 11. Mode 2 writes plane 2 to bytes 8 and 10 and plane 1 to bytes 9 and 11, giving
        // interleaved VU.
        for(int planeId = 0; planeId < p.length; ++planeId) {
            if(planeId == 0) {
                i     = 0;
                scan = 1;
            } else {
                if(planeId == 1) {
                    if(mode == 1) {
                        i     = (w * h);
                        scan = 1;  // match source
                    } else if(mode == 2) {
                        i     = w * h + 1;
                        scan = 2;  // interleave u/v
                    }
                } else if(planeId == 2) {
                    if(mode == 1) {
                        i     = (int) (w * h * 1.25);
                        scan = 1;  // match source
                    } else if(mode == 2) {
                        i     = w * h;
                        scan = 2;  // interleave u/v
                    }
                }
            }
            ByteBuffer buffer   = p[planeId].getBuffer();
            int        stride   = p[planeId].getRowStride();
            int        readSize = p[planeId].getPixelStride();
            // Chroma planes are halved both across and down; the shift is 0 for luma and 1 for the
            // two chroma planes.
            int        wShift   = planeId == 0 ? 0 : 1;
            int        hShift   = planeId == 0 ? 0 : 1;
            int        vShift   = planeId == 0 ? 0 : 1;
            int        wBlock   = w >> wShift;
            int        hBlock   = h >> vShift;
            // Byte offset of the crop's top-left sample in this plane. For example, crop top 4 and
            // left 2 on a chroma plane with row stride 64 and pixel stride 2 give 2*64 + 1*2 =
            // 130.
            int        pos      = (crop.top >> hShift) * stride +  (crop.left >> wShift) * readSize;
            buffer.position(pos);
            for (int row2 = 0; row2 < hBlock; ++row2) {
                int length = 0;
                // Fast path: packed samples going to consecutive bytes can be copied as one block
                // per row.
                if (readSize == 1 && scan == 1) {
                    length = wBlock;
                    buffer.get(data, i, length);
                    i += length;
                } else {
                    // Reads from the first to the last wanted sample only. With wBlock 2 and pixel
                    // stride 2 that is 3 bytes, and bytes 0 and 2 are kept.
                    length = (wBlock - 1) * readSize + 1;
                    buffer.get(row, 0, length);
                    for (int col = 0; col < wBlock; ++col) {
                        data[i] = row[col * readSize];
                        i += scan;
                    }
                }
                // Skips the padding to the next row, but not after the last row, so the position
                // is never moved beyond the final row's data.
                if (row2 < hBlock - 1) {
                    buffer.position(buffer.position() + stride - length);
                }
            }
        }
        return data;
    }

    /**
     * Compresses the YUV data to an in-memory JPEG at the given quality and decodes it back into a
     * Bitmap. Any exception yields null.
     */
    private Bitmap yuvToJpegBitmap(byte[] yuvData, int fmt, int w, int h, int quality) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(yuvData, fmt, w, h, quality, this, 590592364058675L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        long t0 = System.currentTimeMillis();
        Bitmap bitmap = null;
        try {
            YuvImage image = new YuvImage(yuvData, fmt, w, h, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, w, h), quality, stream);
            bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
            stream.close();
        } catch (Exception e) {
        }
        return bitmap;
    }

    public FrameInfo nextFrame () {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590596659025972L);
            if (result.isSupported) {
                return (FrameInfo) result.result;
            }
        }
        long startTime = System.currentTimeMillis();
        FrameInfo fi = null;

        // isBuffering is always false here; subclasses can override it to hold back polling.
        if (isBuffering() || outputEos || null == codec) {
            PlayerLog.i(tag, "mediacodec dequeueDecodedFrame   mOutputEos:" + outputEos + " isBuffering() =" + isBuffering());
            return fi;
        }

        // Timeout 0: the call never waits. Negative results are status codes, handled in the
        // branches at the end.
        int outIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
        // This is reached only while outputEos is false, so in effect it can only turn true, when
        // a real buffer carries the end-of-stream flag.
        outputEos = (outIndex >= 0) && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        if (PlayerLog.isDebug) {
            PlayerLog.i(tag + "yyb_cache", "dequeueDecodedFrame: outIndex=" + outIndex + " mOutputEos" + outputEos + " isAudioDecoder=" + (this instanceof FormatAwareDecoder));
        }

        if (outIndex >= 0) {
            ByteBuffer data = codecBuffers.getOutputBuffer(outIndex);
            // Empty buffers keep their position and limit as the codec left them.
            if (data != null && bufferInfo.size != 0) {
                data.position(bufferInfo.offset);
                data.limit(bufferInfo.offset + bufferInfo.size);
            }
            // A FrameInfo from the pool, so every field used downstream is reassigned here.
            fi = framePool.acquire();
            fi.bufferIndex = outIndex;
            fi.data = data;
            fi.ptsUs = bufferInfo.presentationTimeUs;
            fi.unityPtsUs = fi.ptsUs;
            fi.endOfStream = outputEos;
            fi.surfaceindex = -1;
            fi.needShowImage = true;
            fi.path = sourceInfo.mSourcePath;
            if (frameCounter != null && isVideoTrackIndex2()) {
                frameCounter.output(fi.ptsUs, fi.dtsUs, outIndex, fi.size);
            }

            if (fi.endOfStream) {
                PlayerLog.i(tag + "yyb_cache", "mediacodec dequeueDecodedFrame EOS output  fi.ptsUs："+fi.ptsUs );
                if (frameCounter != null && isVideoTrackIndex2()) {
                    frameCounter.print("endOfStream");
                }
                if (null != h265FrameCounter && isVideoTrackIndex2()) {
                    // At end of stream, at least one key frame fed in but none decoded means a
                    // black screen. It is reported once, and only when h265Csd0Retry is 0.
                    if (h265FrameCounter.inputKeyFrameCount >= 1 && h265FrameCounter.outputKeyFrameCount <= 0) {
                        blackScreen = true;
                        PlayerLog.i(tag + "yyb_cache", "MediaCodec h265 BlackScreen = true in EOS, retry=" + h265Csd0Retry);
                        if (h265Csd0Retry == 0 && !blackScreenReported) {
                            blackScreenReported = true;
                            if (blackScreenReporter != null) {
                                blackScreenReporter.report(blackScreen);
                            }
                        }
                    }
                }
            } else {
                // Only real frames move the decode position; the end-of-stream buffer leaves it
                // unchanged.
                decodingPtsUs = fi.ptsUs;
                // The first decoded H.265 frame clears the black-screen flag and reports false
                // once. The one-shot flag then blocks later reports until reinitCodec resets it.
                if (null != h265FrameCounter && isVideoTrackIndex2()) {
                    h265FrameCounter.output(fi.ptsUs, fi.dtsUs, outIndex, fi.size, -1);
                    blackScreen = false;
                    if (!blackScreenReported) {
                        PlayerLog.i(tag + "yyb_cache", "MediaCodec h265 BlackScreen = false");
                        blackScreenReported = true;
                        if (blackScreenReporter != null) {
                            blackScreenReporter.report(blackScreen);
                        }
                    }
                }
                outputStarted = false;
                if (sourceInfo.captureEnabled) {
                    // Captured once: the first video output that yields an Image becomes
                    // firstFrame, converted to NV21 by mode 2.
                    if (firstFrame == null && isVideoTrackIndex2()) {
                        Image image = codecBuffers.getOutputImage(outIndex);
                        PlayerLog.i(tag + "yyb_cache", "mediacodec firstframe getOutputImage image" + image);
                        if (image != null) {
                            byte[] yuvData = convertImageToYuv(image, 2);
                            if (yuvData != null) {
                                // Width and height come from the track format field, not from the
                                // codec's output format.
                                firstFrame = yuvToJpegBitmap(yuvData, ImageFormat.NV21, format.getInteger("width"), format.getInteger("height"), 100);
                            }
                        }
                    }
                    boolean isLastFrame = false;
                    if (isVideoTrackIndex2()) {
                        long currentPts = this.bufferInfo.presentationTimeUs;
                        long durationUS = extractor.getDuration();
                        if (currentPts >= durationUS) {
                            isLastFrame = true;
                            PlayerLog.i(tag + "yyb_cache", "mediacodec lastframe getOutputImage image currentPts:" + currentPts + " durationUS:" + durationUS);
                        }
                        // A capture limit of 3000 ms marks every frame with a timestamp of
                        // 3,000,000 or more as the last frame.
                        if (sourceInfo.captureLastMs > 0 && currentPts >= sourceInfo.captureLastMs * 1000) {
                            isLastFrame = true;
                            if (lastFrame == null) {
                                PlayerLog.i(tag + "yyb_cache", "mediacodec lastframe getOutputImage image currentPts:" + currentPts + " captrueLastMs:" + sourceInfo.captureLastMs * 1000);
                            }
                        }
                    }
                    // outputEos is false in this branch, because end-of-stream frames take the
                    // other one. Here input end or the last-frame test triggers a single capture.
                    if ((inputEos || outputEos || isLastFrame) && lastFrame == null && isVideoTrackIndex2()) {
                        Image image = codecBuffers.getOutputImage(outIndex);
                        PlayerLog.i(tag + "yyb_cache", "mediacodec lastframe getOutputImage image" + image);
                        if (image != null) {
                            byte[] yuvData = convertImageToYuv(image, 2);
                            if (yuvData != null) {
                                lastFrame = yuvToJpegBitmap(yuvData, ImageFormat.NV21, format.getInteger("width"), format.getInteger("height"), 100);
                            }
                        }
                    }
                }
            }
        } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            // After this status the old buffer accessors may be stale, so they are rebuilt from
            // the codec.
            codecBuffers = new CodecBuffers(codec);
            PlayerLog.i(tag + "yyb_cache", "output buffers have changed.");
        } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            // This local shadows the format field, so the stored track format stays as it was.
            MediaFormat format = codec.getOutputFormat();
            PlayerLog.i(tag + "yyb_cache", "output format has changed to " + format);
            onFormatChanged(format);
        } else if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (null != h265FrameCounter && isVideoTrackIndex2()) {
                // Here the rule needs two key frames in with none out, while the end-of-stream
                // check needs only one.
                if (h265FrameCounter.inputKeyFrameCount >= 2 && h265FrameCounter.outputKeyFrameCount <= 0) {
                    blackScreen = true;
                    PlayerLog.i(tag + "yyb_cache", "MediaCodec h265 BlackScreen = true in TRY_AGAIN_LATER, retry=" + h265Csd0Retry);
                    if (h265Csd0Retry == 0 && !blackScreenReported) {
                        blackScreenReported = true;
                        if (blackScreenReporter != null) {
                            blackScreenReporter.report(blackScreen);
                        }
                    }
                }
            }
        }
        PlayerLog.i(tag, "mediacodec dequeueDecodedFrame    isVideoTrackIndex()=" + isVideoTrackIndex2()  +" threadName="+Thread.currentThread().getName() + " mDecodingPTS=" + decodingPtsUs + " totalTime=" + (System.currentTimeMillis() - startTime) + " outIndex=" + outIndex + " fi=" + fi);
        return fi;
    }


    /**
     * In this class, simply consumes the frame: the buffer is released without rendering and the
     * FrameInfo goes back to the pool.
     */
    public void queueFrame (final FrameInfo frame) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(frame, this, 590626723797555L).isSupported) {
            return;
        }
        consumeFrame(frame);
    }

    // Returns null at end of stream, or when blocking is false and no frame is ready yet.
    public final FrameInfo getNextFrame (final boolean doRender, final boolean blocking) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(doRender, blocking, this, 590643903666743L);
            if (result.isSupported) {
                return (FrameInfo) result.result;
            }
        }

        FrameInfo fi = null;
        // Each pass polls output first, then pumps input until tryPause returns false. In blocking
        // mode this spins with no sleep, because both codec calls use timeout 0. It ends early
        // once input is disabled or output reaches end of stream.
        while (!outputEos && isInputEnabled()) {
            fi = nextFrame();
            while (tryPause(doRender)) {
                // keep feeding input while samples can be queued
            }

            if (fi != null) {
                return fi;
            }
            if (!blocking) {
                return null;
            }
        }
        PlayerLog.i(tag, "EOS NULL");
        return null;
    }

    public FrameInfo seekToFrame (final long seekTargetTimeUs, final ISVExtractor extractor, final MediaCodecWrapper codec) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(seekTargetTimeUs, extractor, codec, this, 590652493601841L);
            if (result.isSupported) {
                return (FrameInfo) result.result;
            }
        }
        PlayerLog.i(tag, "seeking to:                 " + seekTargetTimeUs + " isVideoTrackIndex()=" +isVideoTrackIndex2()+" seekTargetTimeUs="+seekTargetTimeUs +" useMediaExtractor="+sourceInfo.useMediaExtractor+" shareExtractor=true");
        // The extractor moves only for the video track, or when sourceInfo.useMediaExtractor is
        // set. Other decoders keep the current extractor position.
        if (isVideoTrackIndex2()) {
            extractor.seekTo(seekTargetTimeUs, 0);
        } else if (this instanceof FormatAwareDecoder && ((FormatAwareDecoder)this).isVideoTrackIndex2()) {
            extractor.seekTo(seekTargetTimeUs, 0);
        } else if (sourceInfo != null && sourceInfo.useMediaExtractor) {
            extractor.seekTo(seekTargetTimeUs, 0);
        }

        // Clearing the end flags before the flush lets both feeding and polling resume.
        inputEos = false;
        outputEos = false;
        if (codec != null) {
            codec.flush();
        }
        // FormatAwareDecoder instances get null back. All others block in getNextFrame until the
        // first frame after the seek is decoded.
        final FrameInfo firstFrame = this instanceof FormatAwareDecoder ? null : getNextFrame(true, true);

        return firstFrame;
    }

    /**
     * Despite the name, this does not reposition anything. For the video track it reselects the
     * track and discards buffered video packets up to the target; for other tracks it returns.
     */
    public void seekTo (final long seekTargetTimeUs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(seekTargetTimeUs, this, 590665378503732L).isSupported) {
            return;
        }
        if (!isVideoTrackIndex2()) {
            return;
        }
        PlayerLog.i(tag, "dismissVideoPacket maxPts:" + seekTargetTimeUs);
        extractor.selectTrack(trackIndex);
        extractor.dismissVideoFrames(seekTargetTimeUs);
    }

    public BaseDecoder (final ISVExtractor decoder, final int trackNum, final int index, final boolean useHardware, final PlayerCallback listener, final SourceInfo info)
            throws IllegalStateException, IOException {

        // A missing extractor or a track index of -1 is reported through SVCrashUtils and then
        // thrown as IllegalArgumentException.
        if (decoder == null) {
            PlayerLog.e(tag, "extractor is null: " + decoder + " trackIndex is: " + trackNum + " codecType is: " + index);
            SVCrashUtils.getInstance().sendCrashToBugTree(new IllegalArgumentException("extractor is null"), "extractor is null:"+getClass().getName());
            throw new IllegalArgumentException("no track specified");
        }

        if(trackNum == -1) {
            PlayerLog.e(tag, "extractor is: " + decoder + " trackIndex is: " + trackNum + " codecType is: " + index);
            SVCrashUtils.getInstance().sendCrashToBugTree(new IllegalArgumentException("trackIndex == INDEX_NONE"), "trackIndex == INDEX_NONE:"+getClass().getName());
            throw new IllegalArgumentException("trackIndex == INDEX_NONE");
        }

        extractor = decoder;
        sourceInfo = info;
        trackIndex = trackNum;
        format = extractor.getTrackFormat(trackNum);
        // Creates the codec from the track's MIME type. Here it is neither configured nor started;
        // reinitCodec does that.
        codec = DecoderFactory.createDecoder(format.getString(MediaFormat.KEY_MIME), index, useHardware, listener, sourceInfo);
        loopTimes = sourceInfo.getLoopTimes();
        // Sentinel for "nothing decoded yet", returned by getPositionUs until the first frame
        // arrives.
        decodingPtsUs = Long.MIN_VALUE;
        framePool = new FramePool();
        isVideoTrack = isVideoTrackIndex2();
        this.listener = listener;
        newPlayMode = sourceInfo.userNewPlayMode;
        if (DebugConfig.isEnabled()) {
            frameCounter = new CountFrameUtils("Decoder");
        }
        // Black-screen tracking is set up only when the codec is a MediaCodecDecoder, the
        // extractor is an SVFfmpegExtractorWrapper and the track is H.265.
        if (codec instanceof MediaCodecDecoder && extractor instanceof SVFfmpegExtractorWrapper && MineUtils.isH265(format.getString(MediaFormat.KEY_MIME))) {
            h265FrameCounter = new CountFrameUtils("H265Decoder");
            blackScreenReporter = new SourceStatsInfo();
            int h265csd0Mode = extractor instanceof SVFfmpegExtractorWrapper ? ((SVFfmpegExtractorWrapper)extractor).getH265csd0Mode() : 0;
            h265Csd0Retry = sourceInfo.h265Csd0Retry;
            PlayerLog.i(tag + "yyb_cache", "Decoder init BlackScreenAPM mode=" + h265csd0Mode + ",retry=" + h265Csd0Retry);
            // The third argument is 1 minus the retry count: retry 0 passes 1, and retry 1 passes
            // 0.
            blackScreenReporter.setIds(sourceInfo.getModuleId(), h265csd0Mode, 1 - h265Csd0Retry);
            blackScreenReported = false;
            blackScreen = false;
        }
    }

    boolean isVideoTrackIndex2 () {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590575184188983L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Compared on each call against the extractor's current video track index.
        return trackIndex == extractor.getVideoTrackIndex();
    }

    public void stop () {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 590656788569138L).isSupported) {
            return;
        }
        PlayerLog.i(tag, "decoder start released");
        // Disabling input first makes a running getNextFrame loop exit.
        setMuted(false);
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e1) {
                PlayerLog.e(tag, "release stop error:" + e1.getMessage());
                e1.printStackTrace();
            } catch (Throwable e1) {
                PlayerLog.e(tag, "release  stop error:" + e1.getMessage());
                e1.printStackTrace();
            }
            // Separate try blocks let release run even when stop throws.
            try {
                codec.release();
            } catch (IllegalStateException e) {
                PlayerLog.e(tag, "release release error:" + e.getMessage());
                e.printStackTrace();
            } catch (Throwable e) {
                PlayerLog.e(tag, "release  release error:" + e.getMessage());
                e.printStackTrace();
            }
            // With the codec cleared, tryPause, nextFrame and consumeFrame become no-ops, and
            // reinitCodec returns early.
            codec = null;
        }
        listener = null;
        PlayerLog.i(tag, "decoder end released");
    }

    /**
     * Brings the codec to a running state: stop, configure, start, then fresh buffer accessors and
     * BufferInfo. It also clears the end-of-stream flags and the one-shot black-screen report.
     * Each step depends on the one before it.
     */
    public final void reinitCodec () {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 590549414385201L).isSupported) {
            return;
        }
        PlayerLog.i(tag, " reinitCodec: ");
        try {
            long startWhenNs = SystemClock.elapsedRealtime();
            decodingPtsUs = Long.MIN_VALUE;
            // Read before the null check, so the format refreshes even when there is no codec.
            format = extractor.getTrackFormat(trackIndex);
            if (null == codec) {
                return;
            }

            codec.stop();
            configureCodec(codec, format);
            codec.start();
            codecBuffers = new CodecBuffers(codec);
            bufferInfo   = new MediaCodec.BufferInfo();
            inputEos     = false;
            outputEos    = false;
            isVideoTrack = isVideoTrackIndex2();
            blackScreenReported = false;
            PlayerLog.i(tag, "reinitCodec success mSurface"+sourceInfo.mSourcePath);

        } catch (IllegalArgumentException e) {
            codec.release();
            Log.e(tag, "reinitCodec: invalid surface or format");
            throw e;
        } catch (IllegalStateException e) {
            codec.release();
            Log.e(tag, "reinitCodec: illegal state" + e.getMessage());
            throw e;
        }

    }

    /**
     * Returns the track format read from the extractor, not the codec's output format.
     */
    public final MediaFormat getFormat () {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590553709352498L);
            if (result.isSupported) {
                return (MediaFormat) result.result;
            }
        }
        return format;
    }

    public final MediaCodecWrapper getCodec () {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590558004319795L);
            if (result.isSupported) {
                return (MediaCodecWrapper) result.result;
            }
        }
        return codec;
    }

    public boolean isInputEnabled () {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590566594254389L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return inputEnabled;
    }



    /**
     * Set by nextFrame's H.265 checks; it stays false when black-screen tracking was not set up.
     */
    public boolean isBlackScreen () {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590600953993269L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return blackScreen;
    }

    /**
     * Null until captureEnabled and a decoded video frame produced an image.
     */
    public Bitmap getFirstFrame () {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590605248960566L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        return firstFrame;
    }

    /**
     * Null until the last-frame conditions in nextFrame have been met once.
     */
    public Bitmap getLastFrame () {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590609543927863L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        return lastFrame;
    }

    /**
     * Always false here; nextFrame skips polling while an override returns true.
     */
    public boolean isBuffering () {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 590669673471029L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;

    }
}
