/*
 * Demuxes a media source through native code and exposes it in a MediaExtractor-like shape. The
 * constructor registers a weak reference with native code. setDataSource opens the path natively,
 * builds a video MediaFormat and an audio MediaFormat from the returned FormatInfo records, and
 * caches them with their stream indices. getTrackFormat and the index getters read that cached
 * state. readSampleData pulls packets through readPacket and sets mEof at end of stream; advance
 * reports its negation and seekTo clears it. Every non-native method except the constructor first
 * lets a SwordProxy result, when supported, replace its body, and release frees the native side
 * once.
 */
package com.zaltatro.common.player.kugouplayer.extractor;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FfmpegExtractor {
    public static final String TAG = "FfmpegExtractor";

    private long mNativeContext = 0;

    private SourceInfo mSourceInfo;

    private int mVideoStreamIndex = -1;
    private int mAudioStreamIndex = -1;

    private FormatInfo mFormatInfo = null;
    private FormatInfo mAudioFormatInfo = null;
    private long mPts = 0;
    private long mDts = 0;
    private int mFlags = 0;
    /**
     * Holds the track chosen by selectTrack, which getSampleTrackIndex returns; it stays -1 until
     * a track is selected.
     */
    private int mTrackIndex = -1;
    private byte[] mDataBytes = null;

    private MediaFormat mVideoFormat;
    private MediaFormat mAudioFormat;

    private FrameInfo mVideoPacket;

    private static final long MAX_RETRT_CREATE_EXTRACTOR_TIME = 3;
    /**
     * Counts attempts made by retryCreateFfmpegExtractor and is capped by
     * MAX_RETRT_CREATE_EXTRACTOR_TIME. Nothing resets it, so the cap covers the whole life of the
     * instance; setDataSource only logs it.
     */
    private long mRetryCreateExtractorCount = 0;

    private volatile boolean isBuffering = true;

    /**
     * Set by readSampleData when a frame comes back flagged end of stream and cleared by seekTo;
     * advance returns its negation.
     */
    private boolean mEof = false;
    /**
     * Guards release so that native_release runs at most once per instance.
     */
    private boolean isReleased = false;

    public FfmpegExtractor() {
        // Native code gets only a weak reference, so holding it does not keep this extractor
        // reachable; onEventCallback receives the same reference back.
        WeakReference<FfmpegExtractor> weakThiz = new WeakReference<FfmpegExtractor>(this);
        native_setup(weakThiz);
    }

    /**
     * Throws IOException for a null source or a negative native result, returns false if the video
     * or audio FormatInfo is missing, and returns true once both formats are built. The video step
     * runs first, so a null video FormatInfo returns before the audio stream is examined. Indices
     * and formats assigned before a false return stay set.
     */
    public synchronized boolean setDataSource(SourceInfo sourceInfo) throws IOException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sourceInfo, this, 447466873289775L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (sourceInfo == null) {
            throw new IOException("sourceInfo is null");
        }
        this.mSourceInfo = sourceInfo;
        String mSourcePath = mSourceInfo.mSourcePath;
        long start = System.currentTimeMillis();
        DebugLog.logInfoWithStack(TAG, "setDataSource index:" + (sourceInfo.index) + " videoId" + (sourceInfo.videoId) +
                "\n mSourcePath:" + (sourceInfo.mSourcePath) + "\n mSourceHash:" + (sourceInfo.mSourceHash) + "\n proxyPath=" + (mSourcePath));

        // Opens the source path natively; the stream index and FormatInfo queries below depend on
        // this call succeeding.
        long res = native_setDataSource(mSourcePath);
        DebugLog.logInfoWithStack(TAG, "setDataSource:111 " + (System.currentTimeMillis() - start));
        if (0 > res) {
            DebugLog.logErrorPair(TAG, "setDataSource createFfmpegExtractorNative failed error:" + res + " retryCount:"
                    + mRetryCreateExtractorCount + " mSourcePath: " + mSourceInfo.mSourcePath);

            throw new IOException("no streams");
        } else {
            mVideoStreamIndex = native_getVideoStreamIndex();
            mFormatInfo = native_getFormatInfo(mVideoStreamIndex);
            if (mFormatInfo == null) {
                DebugLog.logErrorPair(TAG, "setDataSource mFormatInfo is null mSourcePath:" + mSourceInfo.mSourcePath);
                return false;
            } else {
                DebugLog.logInfoWithStack(TAG, "setDataSource mFormatInfo : " + mFormatInfo.toString());
                // Each parameter set gets this four-byte start code in front of it. Only vps may
                // be null here; sps and pps are read without a null check.
                byte[] startCode = new byte[]{0x00, 0x00, 0x00, 0x01};

                byte[] sps = mFormatInfo.sps;
                byte[] pps = mFormatInfo.pps;
                byte[] vPs = mFormatInfo.vps;
                ByteBuffer spsDataBuffer = ByteBuffer.allocate(sps.length + startCode.length);
                ByteBuffer ppsDataBuffer = ByteBuffer.allocate(pps.length + startCode.length);
                ByteBuffer vpsDataBuffer = null;
                if (vPs != null) {
                    vpsDataBuffer = ByteBuffer.allocate(vPs.length + startCode.length);
                }

                spsDataBuffer.put(startCode);
                spsDataBuffer.put(sps);
                // flip sets the limit to the written length and moves the position back to 0, so
                // the codec reads the whole parameter set from the start; without it the buffer
                // would appear empty.
                spsDataBuffer.flip();

                ppsDataBuffer.put(startCode);
                ppsDataBuffer.put(pps);
                ppsDataBuffer.flip();

                if (vpsDataBuffer != null) {
                    vpsDataBuffer.put(startCode);
                    vpsDataBuffer.put(vPs);
                    vpsDataBuffer.flip();
                }

                mVideoFormat = MediaFormat.createVideoFormat(mFormatInfo.mime, mFormatInfo.width, mFormatInfo.height);
                mVideoFormat.setInteger(MediaFormat.KEY_ROTATION, mFormatInfo.rotateAngle);
                // Sized for one YUV 4:2:0 frame, e.g. 1280x720 gives 1280*720*3/2 = 1,382,400
                // bytes.
                mVideoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, mFormatInfo.width * mFormatInfo.height * 3 / 2);
                mVideoFormat.setByteBuffer("csd-0", spsDataBuffer);
                mVideoFormat.setByteBuffer("csd-1", ppsDataBuffer);
                // csd-2 is added only when the source supplied a vps.
                if (vpsDataBuffer != null) {
                    mVideoFormat.setByteBuffer("csd-2", vpsDataBuffer);
                }
                mVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                // Multiplying by 1000l keeps the product in long arithmetic, so a large duration
                // does not overflow int; a native value of 2500 becomes 2,500,000.
                mVideoFormat.setLong(MediaFormat.KEY_DURATION, mFormatInfo.vidoeDuration * 1000l);//微妙
            }
        }

        // Reached only after the video format was built; the audio index and its FormatInfo are
        // fetched the same way.
        mAudioStreamIndex = native_getAudioStreamIndex();
        mAudioFormatInfo = native_getFormatInfo(mAudioStreamIndex);
        if (mAudioFormatInfo == null) {
            DebugLog.logErrorPair(TAG, "setDataSource mAudioFormatInfo is null  mSourcePath: " + mSourceInfo.mSourcePath);
            return false;
        } else {
            DebugLog.logInfoWithStack(TAG, "setDataSource mAudioFormatInfo : " + mAudioFormatInfo.toString());
            mAudioFormat = MediaFormat.createAudioFormat(
                    mAudioFormatInfo.mime, mAudioFormatInfo.sampleRate, mAudioFormatInfo.channelCount);
            mAudioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, mAudioFormatInfo.profile);
            mAudioFormat.setLong(MediaFormat.KEY_DURATION, mAudioFormatInfo.audioDuraion * 1000l);//微妙
            mAudioFormat.setInteger(MediaFormat.KEY_BIT_RATE, mAudioFormatInfo.bitRate);

            // When extradata is present it is copied into a fresh buffer and flipped to become
            // csd-0 of the audio format; otherwise the audio format has no csd-0.
            if (mAudioFormatInfo.audioExtradata != null) {
                ByteBuffer byteBuffer = ByteBuffer.allocate(mAudioFormatInfo.audioExtradata.length);
                byteBuffer.put(mAudioFormatInfo.audioExtradata, 0, mAudioFormatInfo.audioExtradata.length);
                byteBuffer.flip();
                mAudioFormat.setByteBuffer("csd-0", byteBuffer);
            }
        }
        // Multiplying by 1000 undoes the division by 1000 inside getBitRate for this log line.
        DebugLog.logInfoWithStack(TAG, "setDataSource bitrate=" + (getBitRate() * 1000f) + " before set bitrate ToataTime=" + (System.currentTimeMillis() - start)
                + " url=" + sourceInfo.mSourcePath);
        return true;
    }

    /**
     * Compares the index with the cached video index first, then the audio index. An index
     * matching neither, or a call before setDataSource has built the formats, yields null.
     */
    public MediaFormat getTrackFormat(@IntRange(from = 0) int index) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, this, 447492643094061L);
            if (proxyResult.isSupported) {
                return (MediaFormat) proxyResult.result;
            }
        }
        MediaFormat result = null;
        if (index == mVideoStreamIndex) {
            result = mVideoFormat;
        } else if (index == mAudioStreamIndex) {
            result = mAudioFormat;
        }
        return result;
    }

    public int getSampleTrackIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447505527996456L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mTrackIndex;
    }

    public int getAudioTrackIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447501233028655L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mAudioStreamIndex;
    }

    public int getVideoTrackIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447496938061358L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return mVideoStreamIndex;
    }

    /**
     * Only records the index. A held video packet is reset when its size is zero or negative; a
     * packet that still holds data is left as it is.
     */
    public void selectTrack(@IntRange(from = 0) int index) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, this, 447488348126764L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        mTrackIndex = index;

        if (mVideoPacket != null) {
            if (mVideoPacket.size <= 0) {
                mVideoPacket.size = 0;
                mVideoPacket.clear();
            }
        }
    }

    /**
     * Returns -1 without reading when frameInfo or its data buffer is null. Otherwise it clears
     * the frame, fills it through readPacket with isVideo false and waiting for data, and passes
     * the native return value through.
     */
    public int readSampleData(FrameInfo frameInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(frameInfo, this, 447509822963753L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        int ret = -1;
        DebugLog.logInfoWithStack(TAG, "readSampleData ");
        if (frameInfo == null || frameInfo.data == null) {
            DebugLog.logInfoWithStack(TAG, "readSampleData: data is null or frameInfo is " + (frameInfo));
            return -1;
        } else {
            frameInfo.clear();
            ret = readPacket(frameInfo, false,true);
            // Only an exact END_OF_STREAM flags value sets mEof; a flags value that combines it
            // with other bits does not.
            if (frameInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair(TAG, "readSampleData BUFFER_FLAG_END_OF_STREAM " +
                            (frameInfo.index == mAudioStreamIndex ? " 音频 " : " 视频 ") + (mSourceInfo == null ? "" : mSourceInfo.toString()));
                }
                mEof = true;
            }
            DebugLog.logInfoWithStack(TAG, "readSampleData ret:" + ret);
        }
        return ret;
    }

    /**
     * Returns -1 unless the SwordProxy hook supplies a result.
     */
    public synchronized int readSampleData(@NonNull ByteBuffer buffer, @IntRange(from = 0) int offset) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(buffer, offset, this, 447514117931050L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return -1;
    }

    /**
     * Returns true until a read has hit end of stream. It moves no read position; the next
     * readSampleData call does that.
     */
    public boolean advance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447531297800238L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return !mEof;
    }

    /**
     * Discards any held video packet and clears mEof before the native seek, so advance reports
     * true again. timeUs is forwarded unchanged; FfmpegExtractorWrapper passes in its own timeUs
     * divided by 1000.
     */
    public synchronized void seekTo(@IntRange(from = 0) long timeUs, @IntRange(from = 0) int mode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(timeUs, mode, this, 447475463224873L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mVideoPacket != null) {
            mVideoPacket.size = 0;
            ((Buffer) mVideoPacket.data).clear();
        }
        mEof = false;
        native_seek(timeUs, mode);
    }

    public synchronized void release() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447484053159467L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        DebugLog.logInfoWithStack(TAG, "release ");
        // A second call returns here, so native_release never runs twice.
        if (isReleased) {
            return;
        } else {
            isReleased = true;
        }
        native_release();
        mDataBytes = null;
        if (mVideoPacket != null && mVideoPacket.data != null) {
            ((Buffer) mVideoPacket.data).clear();
            mVideoPacket.data = null;
        }
        mFormatInfo = null;
        mAudioFormatInfo = null;
        mVideoPacket = null;
        // mSourceInfo is not cleared, so this line can still print the path after release.
        DebugLog.logInfoWithStack(TAG, "release mSourcePath:" + (mSourceInfo == null ? null : mSourceInfo.mSourcePath));
    }

    /**
     * Divides the video FormatInfo bitRate by 1000, e.g. 128000 gives 128.0. If that result is
     * zero or negative, or there is no FormatInfo, the SourceInfo bitRate is used instead; with
     * neither, the result is 0.
     */
    public float getBitRate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447527002832941L);
            if (proxyResult.isSupported) {
                return (float) proxyResult.result;
            }
        }
        float bitRate = 0;
        if (mFormatInfo != null) {
            bitRate = (float) mFormatInfo.bitRate / 1000f;
        }

        if (bitRate <= 0 && mSourceInfo != null) {
            bitRate = mSourceInfo.bitRate;
        }
        return bitRate;
    }

    public FormatInfo getFormatInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447471168257576L);
            if (proxyResult.isSupported) {
                return (FormatInfo) proxyResult.result;
            }
        }
        return mFormatInfo;
    }

    /**
     * Passes straight to native_read without taking the instance lock; readSampleData(FrameInfo)
     * calls it with isVideo false and waitForDataReady true.
     */
    public int readPacket(FrameInfo frameInfo, boolean isVideo, boolean waitForDataReady) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(frameInfo, isVideo, waitForDataReady, this, 447479758192170L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return native_read(frameInfo, isVideo, waitForDataReady);
    }

    native private long native_setup(Object obj);

    native private void native_release();

    native private int native_setDataSource(String filePath);

    native private int native_getAudioStreamIndex();

    native private int native_getVideoStreamIndex();

    native private FormatInfo native_getFormatInfo(int streamIndex);

    native private int native_read(FrameInfo frameInfo, boolean isVideo, boolean waitForDataReady);

    native private void native_seek(long timeUs, int mode);

    /**
     * Receives the weak reference that was given to native_setup. It dereferences it but only logs
     * the event, tagging arg2 when it equals the end-of-file code.
     */
    private static void onEventCallback(Object kgMediaExtractor_this, @IntRange(from = 0) int what,
                                        @IntRange(to = Integer.MAX_VALUE) int arg1,
                                        @IntRange(to = Integer.MAX_VALUE) int arg2, @IntRange(to = Long.MAX_VALUE) long count) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(kgMediaExtractor_this, what, arg1, arg2, count, null, 447518412898347L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        WeakReference<FfmpegExtractor> weakThiz = (WeakReference<FfmpegExtractor>) kgMediaExtractor_this;
        FfmpegExtractor thiz = weakThiz.get();
        String msg = "";
        // FFmpeg AVERROR_EOF
        if (arg2 == -541478725) {
            msg = "(End of file)";
        }
        DebugLog.logInfoWithStack(TAG, "onEventCallback what:" + what + " arg1: " + arg1 + " arg2: "
                + arg2 + msg);
    }

    /**
     * Retries native setup with a 500 ms pause before each try and stops at the first non-negative
     * result or when the shared counter reaches the cap. An interrupt during the pause is printed
     * and the attempt still goes ahead.
     */
    private void retryCreateFfmpegExtractor(String mSourcePath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mSourcePath, this, 447522707865644L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        long res = -1;
        while (res < 0 && mRetryCreateExtractorCount < MAX_RETRT_CREATE_EXTRACTOR_TIME) {
            mRetryCreateExtractorCount++;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // This log reads mSourceInfo.mSourcePath, so mSourceInfo must already be set before
            // any retry.
            DebugLog.logErrorPair(TAG, "setDataSource retry createFfmpegExtractorNative failed retryCount:" + mRetryCreateExtractorCount
                    + " mSourcePath: " + mSourceInfo.mSourcePath);
            res = native_setup(mSourcePath);
        }
    }
}
