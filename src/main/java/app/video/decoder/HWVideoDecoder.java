/*
 * Reads a file's video track format for a decoder built on BaseVideoDecoder, which supplies path,
 * surface, extractor and the frame pool. selectVideoTrack opens the file with a fresh
 * MediaExtractor and selects the first track whose MIME starts with "video/". It then caches that
 * track's size, frame rate, duration and MIME for the getters. decodeBuffer wraps each output
 * buffer and index in a VideoFrame sized from those cached values. Every method first defers to
 * SwordProxy when SwordSwitches.switches6 is set and the proxy reports isSupported.
 */
package app.video.decoder;

import android.annotation.SuppressLint;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import com.zaltatro.fanxing.allinone.base.animationrender.core.mp4.media.multi.decoder.video.IVideoDecoder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;

import app.logging.Logger2;
import mediabase.BaseVideoDecoder;
import mediabase.MediaTrackUtil;

@SuppressLint("NewApi")
public class HWVideoDecoder extends BaseVideoDecoder<VideoFrame> implements IVideoDecoder {
    /**
     * Stays zero until selectVideoTrack has read a track format; the same holds for the other
     * cached fields.
     */
    private int width;
    private int height;
    private String mime;
    private float frameRate;
    private long duration;

    public HWVideoDecoder(String path, Surface surface) {
        super(path, surface);
    }

    @Override
    public long getDuration() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596154346789938L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        // The value is in milliseconds, because selectVideoTrack divides the container's
        // microsecond duration by 1000.
        return duration;
    }

    @Override
    public float getFrameRate() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596150051822641L);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        return frameRate;
    }

    @Override
    public int getVideoHeight() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596145756855344L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return height;
    }

    @Override
    public int getVideoWidth() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596141461887543L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return width;
    }

    @Override
    public int selectVideoTrack() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596128576985652L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Any earlier extractor is released before a new one is made, so repeated calls hold only
        // one.
        if (extractor != null) {
            extractor.release();
        }
        extractor = new MediaExtractor();
        int videoTrackIndex = -1;
        try {
            extractor.setDataSource(path);
            // A negative index means no track matched; then nothing is selected or cached, and
            // that negative index is returned.
            int foundTrack = MediaTrackUtil.findTrack(extractor, "video/");
            if (foundTrack >= 0) {
                extractor.selectTrack(foundTrack);
                MediaFormat format = extractor.getTrackFormat(foundTrack);
                // A frame rate of zero or less returns -1 before width, height and duration are
                // stored, so the getters keep their earlier values.
                float frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                if (frameRate <= 0) {
                    return -1;
                }
                this.width = format.getInteger(MediaFormat.KEY_WIDTH);
                this.height = format.getInteger(MediaFormat.KEY_HEIGHT);
                // KEY_DURATION is in microseconds; for example, 12,500,000 becomes 12500.
                this.duration = format.getLong(MediaFormat.KEY_DURATION) / 1000;
                this.frameRate = frameRate;
                this.mime = format.getString(MediaFormat.KEY_MIME);
                Logger2.logInfo("HWVideoDecoder", String.format("format:size(%d,%d) ,mime=%s", width, height, mime));
            }
            // the index is only reported once the format was read without error
            videoTrackIndex = foundTrack;
        } catch (Exception e) {
            // Any exception, such as a format key that cannot be read, is logged here and the
            // result stays -1.
            Logger2.logThrowable("HWVideoDecoder", e);
        }
        return videoTrackIndex;
    }

    @Override
    public void configure(MediaFormat mediaFormat) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mediaFormat, this, 596132871952949L).isSupported) {
            return;
        }
    }

    @Override
    public VideoFrame decodeBuffer(ByteBuffer buffer, int index) {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy2Arg(buffer, Integer.valueOf(index), this, 596137166920246L);
            if (result.isSupported) {
                return (VideoFrame) result.result;
            }
        }
        // With neither a buffer nor an output surface, null is returned instead of a frame.
        if (buffer == null && surface == null) {
            return null;
        }
        // The frame is marked as hardware decoded exactly when a surface was given, and it takes
        // its size from the cached track dimensions.
        VideoFrame frame = new VideoFrame(path, buffer, index, getVideoWidth(), getVideoHeight(), surface != null);
        if (surface != null && pool.size > 0) {
            recycleFrame(frame);
        }
        return frame;
    }

}
