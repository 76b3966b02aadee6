/*
 * Adapts FfmpegExtractor to the IKGExtractor interface by forwarding calls to the instance created
 * in the constructor, after a SwordProxy check at the top of each overridden method. release()
 * sets that instance to null. From then on setDataSource, selectTrack, seekTo and release do
 * nothing, and the other methods return fixed defaults: 0 for reads and the sample track, -1 for
 * track indices, null for formats and false for advance. getSampleFlags, getSampleTime and
 * getTrackCount never reach the extractor and return 0 unless the hook supplies a value.
 */
package com.zaltatro.common.player.kugouplayer.extractor;

import android.media.MediaFormat;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.nio.ByteBuffer;

public class FfmpegExtractorWrapper implements IKGExtractor {
    private static final String TAG = "FfmpegExtractorWrapper";
    /**
     * Owned by this wrapper and null after release; every forwarding method checks it before
     * delegating.
     */
    FfmpegExtractor mFfmpegExtractor = null;

    @Override
    public int readSampleData(@NonNull ByteBuffer buffer, @IntRange(from = 0) int offset) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(buffer, offset, this, 447436808518696L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (mFfmpegExtractor != null) {
            // The delegate returns -1 here unless its own SwordProxy hook supplies a value.
            return mFfmpegExtractor.readSampleData(buffer, offset);
        }
        return 0;
    }

    @Override
    public int readSampleData(@NonNull FrameInfo frameInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(frameInfo, this, 447441103485993L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (mFfmpegExtractor != null) {
            // The delegate returns -1 for a null frame or a null data buffer, and records end of
            // stream, which advance() then reports.
            return mFfmpegExtractor.readSampleData(frameInfo);
        }
        return 0;
    }

    public FfmpegExtractorWrapper() {
        // Constructing the FfmpegExtractor already runs its native setup, but no source is opened
        // until setDataSource is called.
        mFfmpegExtractor = new FfmpegExtractor();
    }

    @Override
    public void setDataSource(SourceInfo sourceInfo) throws IOException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sourceInfo, this, 447449693420587L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mFfmpegExtractor != null) {
            mFfmpegExtractor.setDataSource(sourceInfo);
        }
    }

    @Override
    public MediaFormat getTrackFormat(@IntRange(from = 0) int index) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, this, 447411038714410L);
            if (proxyResult.isSupported) {
                return (MediaFormat) proxyResult.result;
            }
        }
        if (mFfmpegExtractor != null) {
            return mFfmpegExtractor.getTrackFormat(index);
        }
        return null;
    }

    @Override
    public int getSampleTrackIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447445398453290L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (mFfmpegExtractor != null) {
            return mFfmpegExtractor.getSampleTrackIndex();
        }
        return 0;
    }

    @Override
    public int getSampleFlags() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447432513550895L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return 0;
    }

    @Override
    public long getSampleTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447428218583598L);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        return 0;
    }

    @Override
    public int getTrackCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447415333681707L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return 0;
    }

    @Override
    public int getAudioTrackIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447402448779816L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (mFfmpegExtractor != null) {
            return mFfmpegExtractor.getAudioTrackIndex();
        }
        return -1;
    }

    @Override
    public int getVideoTrackIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447398153812015L);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (mFfmpegExtractor != null) {
            return mFfmpegExtractor.getVideoTrackIndex();
        }
        return -1;
    }

    @Override
    public void selectTrack(@IntRange(from = 0) int index) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, this, 447406743747113L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mFfmpegExtractor != null) {
            mFfmpegExtractor.selectTrack(index);
        }
    }

    @Override
    public void seekTo(@IntRange(from = 0) long timeUs, @IntRange(from = 0) int mode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(timeUs, mode, this, 447423923616301L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mFfmpegExtractor != null) {
            // timeUs is divided by 1000 before forwarding, so 3,500,000 becomes 3500; integer
            // division drops the remainder, so 1999 becomes 1.
            mFfmpegExtractor.seekTo(timeUs / 1000, mode);
        }
    }

    @Override
    public void release() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447393858844718L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mFfmpegExtractor != null) {
            mFfmpegExtractor.release();
        }
        // After this line a second release, and every later call, takes the null branch instead of
        // reaching the released extractor.
        mFfmpegExtractor = null;
    }

    @Override
    public boolean advance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 447419628649004L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        if (mFfmpegExtractor != null) {
            // Stays true until a FrameInfo read hits end of stream, and becomes true again after
            // seekTo.
            return mFfmpegExtractor.advance();
        }
        return false;
    }
}
