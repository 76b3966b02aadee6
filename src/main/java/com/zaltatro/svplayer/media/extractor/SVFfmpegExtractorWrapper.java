/*
 * Adapts SVFfmpegExtractor to the ISVExtractor interface: the constructor creates one extractor,
 * and most methods forward their arguments to it and return its result. After release the field is
 * null, and each forwarding method then falls back to a fixed value (-1 for the audio and video
 * track indices; 0, false or null for the others) or does nothing. Every method except the
 * constructor first checks SwordSwitches.switches6 and returns early, with the proxy's result
 * where there is one, whenever SwordProxy reports isSupported.
 */
package com.zaltatro.svplayer.media.extractor;

import android.media.MediaFormat;
import android.support.annotation.NonNull;

import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.PlayerCallback;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SVFfmpegExtractorWrapper implements ISVExtractor {
    private static final String TAG = "FfmpegExtractorWrapper";

    /**
     * Package-visible and nulled by release; every forwarding method checks it for null, so calls
     * after release fall back instead of failing.
     */
    SVFfmpegExtractor mFfmpegExtractor = null;
    /**
     * The extractor gets its source only later, through setDataSource.
     */
    public SVFfmpegExtractorWrapper() {
        mFfmpegExtractor = new SVFfmpegExtractor();
    }

    @Override
    public boolean advance() {
        if (SwordSwitches.switches6 != null) {
            // The proxy result is cast and unboxed, so in this and every other value-returning
            // method it must be a non-null value of the return type.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589535802087989L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        return false;
    }

    public void changeH265Csd0Mode(int mode)
    {
        // The mode is passed straight to the extractor, and getH265csd0Mode reads it back,
        // returning 0 once released.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mode, this, 589574456794166L).isSupported) return;
        if (null != mFfmpegExtractor) {
            mFfmpegExtractor.changeH265Csd0Mode(mode);
        }
    }

    @Override
    public void disableAudio(boolean disable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(disable, this, 589617406468144L).isSupported) return;
        if (null != mFfmpegExtractor) {
            mFfmpegExtractor.disableAudio(disable);
        }
    }

    @Override
    public void dismissAudioFrames(long us) {
        // The value is forwarded unscaled, unlike seekTo, which divides its time by 1000.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(us, this, 589544392022583L).isSupported) return;
        if (null != mFfmpegExtractor) {
            mFfmpegExtractor.dismissAudioFrames(us);
        }
    }

    @Override
    public void dismissVideoFrames(long us) {
        // Forwarded unscaled, like dismissAudioFrames; after release it does nothing.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(us, this, 589548686990384L).isSupported) return;
        if (null != mFfmpegExtractor) {
            mFfmpegExtractor.dismissVideoFrames(us);
        }
    }

    @Override
    public void dropVideoAVPackets(boolean enabled, float factory) {
        // Both the flag and the factor reach the extractor unchanged; the factor is not
        // range-checked here.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(enabled, factory, this, 589634586337332L).isSupported) {
            return;
        }
        if (null != mFfmpegExtractor) {
            mFfmpegExtractor.dropVideoAVPackets(enabled, factory);
        }
    }

    @Override
    public int getAudioTrackIndex() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589518622218801L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        // Falls back to -1 rather than 0 after release, so the result does not read as a valid
        // first track.
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.getAudioTrackIndex();
        }
        return -1;
    }

    @Override
    public float getBitRate() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589578751761463L);
            if (result.isSupported)
                return (Float) result.result;
        }
        // Returns 0 after release; otherwise the extractor's value is passed through unchanged.
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.getBitRate();
        }
        return 0;
    }

    @Override
    public int getBufferedSize() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589583046729264L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.getBufferedSize();
        }
        return 0;
    }

    @Override
    public String getComment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589587341696561L);
            if (result.isSupported)
                return (String) result.result;
        }
        // Returns null after release, so callers must handle a missing comment.
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.getComment();
        }
        return null;
    }

    @Override
    public long getDuration() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589630291370035L);
            if (result.isSupported)
                return (Long) result.result;
        }
        // Returns 0 after release, which the caller cannot tell apart from a zero-length source by
        // this value alone.
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.getDuration();
        }
        return 0;
    }

    @Override
    public float getFrameRate() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589591636663858L);
            if (result.isSupported)
                return (Float) result.result;
        }
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.getFrameRate();
        }
        return 0;
    }

    public int getH265csd0Mode()
    {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589570161826869L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.getH265csd0Mode();
        }
        return 0;
    }

    @Override
    public long getSampleDts() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589557276924978L);
            if (result.isSupported)
                return (Long) result.result;
        }
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.getSampleDts();
        }
        return 0;
    }

    @Override
    public int getSampleFlags() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589561571892275L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        return 0;
    }

    public int getSampleFlags2()
    {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589565866859572L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        // Returns the extractor's getSampleFlags value, or 0 after release.
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.getSampleFlags();
        }
        return 0;
    }

    @Override
    public long getSampleTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589552981957681L);
            if (result.isSupported)
                return (Long) result.result;
        }
        // The extractor's sample time is returned as is, with no rescaling here.
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.getSampleTime();
        }
        return 0;
    }

    @Override
    public int getSampleTrackIndex() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589600226598452L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        // Falls back to 0 after release, not to the -1 used by the audio and video index getters.
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.getSampleTrackIndex();
        }
        return 0;
    }

    @Override
    public int getTrackCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589531507120692L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        return 0;
    }

    @Override
    public MediaFormat getTrackFormat(int index) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(index, this, 589527212153395L);
            if (result.isSupported)
                return (MediaFormat) result.result;
        }
        // The index reaches the extractor without a bounds check here; after release the result is
        // null.
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.getTrackFormat(index);
        }
        return null;
    }

    @Override
    public int getVideoTrackIndex() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589514327251504L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        // Returns -1 after release, matching getAudioTrackIndex.
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.getVideoTrackIndex();
        }
        return -1;
    }

    @Override
    public boolean isBuffering() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 589625996402738L);
            if (result.isSupported)
                return (Boolean) result.result;
        }
        // Reports false after release.
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.isBuffering();
        }
        return false;
    }

    @Override
    public int readSampleData(@NonNull ByteBuffer byteBuf, int offset) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(byteBuf, offset, this, 589595931631155L);
            if (result.isSupported)
                return (Integer) result.result;
        }
        // The buffer and offset go to the extractor, and its int result is returned; 0 after
        // release.
        if (null != mFfmpegExtractor) {
            return mFfmpegExtractor.readSampleData(byteBuf, offset);
        }
        return 0;
    }

    @Override
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 589510032283703L).isSupported) return;
        // Releases the extractor, then drops the reference so later calls take their fallback
        // paths; a second release only re-nulls the field.
        if (null != mFfmpegExtractor) {
            mFfmpegExtractor.release();
        }
        mFfmpegExtractor = null;
    }

    @Override
    public void seekTo(long timeus, int mode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(timeus, mode, this, 589540097055286L).isSupported) return;
        if (null != mFfmpegExtractor) {
            // The time is divided by 1000 before forwarding: 2500000 becomes 2500, and integer
            // division drops the remainder, so 1999 becomes 1. The mode passes unchanged.
            mFfmpegExtractor.seekTo(timeus / 1000, mode);
        }
    }

    @Override
    public void selectTrack(int index) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(index, this, 589522917186098L).isSupported) return;
        if (null != mFfmpegExtractor) {
            mFfmpegExtractor.selectTrack(index);
        }
    }

    @Override
    public void setBackgroundPlay(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 589621701435441L).isSupported) return;
        if (null != mFfmpegExtractor) {
            mFfmpegExtractor.setBackgroundPlay(enable);
        }
    }

    @Override
    public void setDataSource(SourceInfo source) throws IOException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(source, this, 589604521565749L).isSupported) return;
        // Any IOException from the extractor propagates to the caller; after release the call
        // returns without error and sets no source.
        if (null != mFfmpegExtractor) {
            mFfmpegExtractor.setDataSource(source);
        }
    }

    @Override
    public void setMediaPlayerCallback(PlayerCallback cb) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(cb, this, 589613111500343L).isSupported) return;
        // The callback goes only to the extractor, which this class keeps no copy of, so after
        // release it is not passed on.
        if (null != mFfmpegExtractor) {
            mFfmpegExtractor.setMediaPlayerCallback(cb);
        }
    }

    @Override
    public void setOnBufferingUpdateListener(final IVideoPlayer.OnBufferingUpdateListener listener) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(listener, this, 589608816533046L);
        }
    }
}
