/*
 * Adapts the platform android.media.MediaExtractor to the player's ISVExtractor interface. The
 * constructor creates the extractor. setDataSource then opens it on a path built by MediaDownload,
 * after which track lookup, selectTrack, seekTo and the readSampleData/advance loop pass straight
 * through to it. Methods with no MediaExtractor counterpart, such as buffering, bit rate, frame
 * rate and frame dropping, return fixed values or do nothing. Each method except the constructor
 * first offers the call to SwordProxy when SwordSwitches.switches6 is set, and returns the proxy's
 * result if it reports isSupported.
 */
package com.zaltatro.svplayer.media.extractor;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import com.zaltatro.svplayer.IVideoPlayer;
import com.zaltatro.svplayer.SVPlayerEntry;
import com.zaltatro.svplayer.api.MediaDownload;
import com.zaltatro.svplayer.PlayerCallback;
import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SVMediaExtractorWrapper implements ISVExtractor {

    private static final String TAG = "MediaExtractorWrapper";

    private IVideoPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

    /**
     * Package-private field, created once in the constructor; each pass-through method checks it
     * for null before delegating and otherwise falls back to a neutral value such as 0, -1, false
     * or null.
     */
    MediaExtractor mMediaExtractor = null;

    public SVMediaExtractorWrapper() {
        mMediaExtractor = new MediaExtractor();
    }



    /**
     * Returns the index of the first track whose MIME type starts with mimePrefix, or -1 when
     * there is no extractor or no track matches. For example, with video/avc at index 0 and
     * audio/mp4a-latm at index 1, the prefix "audio/" yields 1. Tracks are scanned in container
     * order, so when several match, the lowest index wins.
     */
    private int getTrackIndex(String mimePrefix) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(mimePrefix, this, 589394068165172L);
            if (ret.isSupported)
                return (int) ret.result;
        }
        if (mMediaExtractor == null) {
            return -1;
        }

        for (int i = 0; i < mMediaExtractor.getTrackCount(); ++i) {
            MediaFormat format = mMediaExtractor.getTrackFormat(i);
            // A track without a format is skipped rather than ending the scan, so later tracks can
            // still match.
            if (format == null) {
                continue;
            }
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    

    @Override
    public int getAudioTrackIndex() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589402658099766L);
            if (ret.isSupported)
                return (int) ret.result;
        }
        // The "audio/" prefix picks the first audio track in container order, which getTrackIndex
        // returns as -1 if none exists.
        return getTrackIndex("audio/");
    }

    @Override
    public float getBitRate() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589449902741041L);
            if (ret.isSupported)
                return (float) ret.result;
        }
        // MediaExtractor reports no bit rate, so the value returned without the proxy is 0.
        return 0;
    }

    @Override
    public int getBufferedSize() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589454197708338L);
            if (ret.isSupported)
                return (int) ret.result;
        }
        // Buffered size is not tracked by this wrapper, so 0 is returned unless the proxy answers.
        return 0;
    }

    @Override
    public String getComment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589458492675635L);
            if (ret.isSupported)
                return (String) ret.result;
        }
        // No comment or metadata text is read from the container, so the fallback is null.
        return null;
    }

    @Override
    public long getDuration() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589471377577526L);
            if (ret.isSupported)
                return (long) ret.result;
        }
        // Duration is not read from the track formats here; callers that need it can read it from
        // getTrackFormat instead.
        return 0;
    }

    @Override
    public float getFrameRate() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589462787642932L);
            if (ret.isSupported)
                return (float) ret.result;
        }
        // Frame rate is not taken from the track format, and the value returned without the proxy
        // is a fixed 29.
        return 29;
    }

    @Override
    public long getSampleDts() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589445607773744L);
            if (ret.isSupported)
                return (long) ret.result;
        }
        // MediaExtractor exposes only the sample's presentation time, so the decode timestamp
        // reported here is the same microsecond value that getSampleTime returns.
        if (null != mMediaExtractor)
            return mMediaExtractor.getSampleTime();
        return 0L;
    }

    @Override
    public int getSampleFlags() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589441312805943L);
            if (ret.isSupported)
                return (int) ret.result;
        }
        if (null != mMediaExtractor) {
            return mMediaExtractor.getSampleFlags();
        }
        return 0;
    }

    @Override
    public long getSampleTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589437017838646L);
            if (ret.isSupported)
                return (long) ret.result;
        }
        if (null != mMediaExtractor) {
            // MediaExtractor returns -1 here once no sample remains in the selected tracks.
            return mMediaExtractor.getSampleTime();
        }
        return 0L;
    }

    @Override
    public int getSampleTrackIndex() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589484262479921L);
            if (ret.isSupported)
                return (int) ret.result;
        }
        if (null != mMediaExtractor) {
            // A result of -1 means no sample is available, either at end of stream or before any
            // track has been selected.
            return mMediaExtractor.getSampleTrackIndex();
        }
        return -1;
    }

    @Override
    public int getTrackCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589415543002161L);
            if (ret.isSupported)
                return (int) ret.result;
        }
        if (null != mMediaExtractor) {
            // Track count and track formats are valid only after setDataSource has opened the
            // extractor.
            return mMediaExtractor.getTrackCount();
        }
        return 0;
    }

    @Override
    public MediaFormat getTrackFormat(int index) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(index, this, 589411248034864L);
            if (ret.isSupported)
                return (MediaFormat) ret.result;
        }
        if (null != mMediaExtractor) {
            return mMediaExtractor.getTrackFormat(index);
        }
        return null;
    }

    @Override
    public int getVideoTrackIndex() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589398363132469L);
            if (ret.isSupported)
                return (int) ret.result;
        }
        // The "video/" prefix picks the first video track in container order, or gives -1 when the
        // source has none.
        return getTrackIndex("video/");
    }

    @Override
    public boolean isBuffering() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589467082610229L);
            if (ret.isSupported)
                return (boolean) ret.result;
        }
        // Samples are read from the extractor directly, so no buffering state is reported here.
        return false;
    }

    @Override
    public int readSampleData(ByteBuffer byteBuf, int offset) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy2Arg(byteBuf, offset, this, 589479967512624L);
            if (ret.isSupported)
                return (int) ret.result;
        }
        if (null != mMediaExtractor) {
            // Copies the current sample into byteBuf starting at offset and returns its size in
            // bytes, or a negative value when no sample remains. The fallback without an extractor
            // is 0.
            return mMediaExtractor.readSampleData(byteBuf, offset);
        }
        return 0;
    }

    @Override
    public void release() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589389773197875L);
            if (ret.isSupported)
                return;
        }
        if (null != mMediaExtractor) {
            // Frees the platform extractor, but the field stays non-null, so this wrapper must not
            // be used after release.
            mMediaExtractor.release();
        }
    }

    @Override
    public void seekTo(long timeMs, int mode) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy2Arg(timeMs, mode, this, 589424132936755L);
            if (ret.isSupported)
                return;
        }
        if (null != mMediaExtractor) {
            // Time and mode are forwarded unchanged to MediaExtractor.seekTo; mode takes that
            // class's SEEK_TO_ constants.
            mMediaExtractor.seekTo(timeMs, mode);
        }
    }

    @Override
    public void selectTrack(int trackIndex) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(trackIndex, this, 589406953067063L);
            if (ret.isSupported)
                return;
        }
        if (null != mMediaExtractor) {
            // Samples from a track are returned by readSampleData and advance only after that
            // track has been selected here.
            mMediaExtractor.selectTrack(trackIndex);
        }
    }

    @Override
    public void setBackgroundPlay(boolean bkPlay) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(bkPlay, this, 589505737316406L);
            if (ret.isSupported)
                return;
        }
    }

    @Override
    public void setDataSource(SourceInfo source) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(source, this, 589488557447218L);
            if (ret.isSupported)
                return;
        }
        // With no extractor, or a null source below, this returns without opening anything and
        // without throwing.
        if (null == mMediaExtractor) {
            return;
        }

        if (null != source) {
            // The source path and hash are turned into a play URL by MediaDownload.getProxyPath.
            // That URL, rather than the raw path, is what the extractor opens, using the
            // SVPlayerEntry application context and no extra headers. An IOException from opening
            // propagates to the caller.
            String playUrl = MediaDownload.getProxyPath(source.mSourcePath, source.mSourceHash);
            PlayerLog.i(TAG, "setDataSource index:" + source.index + " path:" + source.mSourcePath + " hash:" + source.mSourceHash);
            mMediaExtractor.setDataSource(SVPlayerEntry.sAppContext, Uri.parse(playUrl), null);
        }

    }

    @Override
    public void setMediaPlayerCallback(PlayerCallback callback) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(callback, this, 589497147381812L);
            if (ret.isSupported)
                return;
        }
    }

    @Override
    public void setOnBufferingUpdateListener(IVideoPlayer.OnBufferingUpdateListener listener) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(listener, this, 589492852414515L);
            if (ret.isSupported)
                return;
        }
        // The listener is stored in the field only when the proxy does not take the call.
        mOnBufferingUpdateListener = listener;
    }



    @Override
    public boolean advance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 589419837969458L);
            if (ret.isSupported)
                return (boolean) ret.result;
        }
        if (null != mMediaExtractor) {
            // Moves to the next sample of the selected tracks and returns false at end of stream;
            // without an extractor it also returns false.
            return mMediaExtractor.advance();
        }
        return false;
    }

    @Override
    public void dismissAudioFrames(long pts) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(pts, this, 589428427904052L);
            if (ret.isSupported)
                return;
        }
    }

    @Override
    public void dismissVideoFrames(long pts) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(pts, this, 589432722871349L);
            if (ret.isSupported)
                return;
        }
    }

    @Override
    public void disableAudio(boolean disable) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(disable, this, 589501442349109L);
            if (ret.isSupported)
                return;
        }
    }

    @Override
    public void dropVideoAVPackets(boolean drop, float preferSpeed) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy2Arg(drop, preferSpeed, this, 589475672544823L);
            if (ret.isSupported)
                return;
        }
    }


}
