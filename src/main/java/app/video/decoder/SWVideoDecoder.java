/*
 * Decodes a file's first video track in software through H264SoftDecoder, behind the IVideoDecoder
 * interface. prepare opens the track with a MediaExtractor, records its format, and starts the
 * decoder primed with the track's csd-0 and csd-1 data. Each getFrame call feeds one compressed
 * sample and then pulls at most one decoded frame, copied into the Y, U and V direct buffers of a
 * pooled VideoFrame. status goes from 0 to 1 on a successful prepare, to 2 while frames are
 * pulled, and to 4 once input and output have both ended; a failed prepare sets it to 3. Every
 * method other than the constructor and getStatus first defers to SwordProxy when
 * SwordSwitches.switches6 is set.
 */
package app.video.decoder;

import android.annotation.SuppressLint;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.zaltatro.fanxing.allinone.base.animationrender.core.mp4.media.multi.decoder.MediaStatus;
import com.zaltatro.fanxing.allinone.base.animationrender.core.mp4.media.multi.decoder.video.IVideoDecoder;
import com.zaltatro.fanxing.allinone.base.animationrender.core.mp4.media.producer.H264SoftDecoder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

import app.logging.Logger2;
import mediabase.MediaTrackUtil;

@SuppressLint("NewApi")
public class SWVideoDecoder implements IVideoDecoder {
    /**
     * The extractor is owned here, and openVideoTrack releases the previous one before replacing
     * it.
     */
    private MediaExtractor extractor;
    /**
     * Width and height are set by openVideoTrack. startSoftDecoder and obtainFrame size their
     * buffers from them, so a track must be opened before either runs.
     */
    private int width;
    private int height;
    private String mime;
    private float frameRate;
    private long duration;

    // current track index
    private volatile int trackIndex = -1;

    @MediaStatus
    private int status = 0;

    private String path;

    private H264SoftDecoder softDecoder;
    /**
     * inputEnded turns true once the extractor cannot advance, and outputEnded follows it one
     * decodeFrame call later. prepare and release clear both flags.
     */
    private boolean inputEnded;
    private boolean outputEnded;

    /**
     * This staging buffer is reused for the codec config and for every sample, and it takes its
     * byte order from csd-0 when it is allocated.
     */
    private ByteBuffer cacheBuffer;
    /**
     * The pool holds at most one spare frame; recycleFrame enforces that limit.
     */
    private final Queue<VideoFrame> framePool = new LinkedList<>();

    public SWVideoDecoder(String path) {
        this.path = path;
    }

    private boolean isDecodable() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596214476333104L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Decoding needs a live decoder and a status other than 0, 3 or 4. So getFrame returns
        // null before prepare, after a failed prepare, at the end of the stream and after release.
        return softDecoder != null && status != 0
                && status != 3 && status != 4;
    }

    private boolean hasDecoder() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596218771300401L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return softDecoder != null;
    }

    private VideoFrame decodeFrame(long timeUs) {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(timeUs), this, 596210181365303L);
            if (result.isSupported) {
                return (VideoFrame) result.result;
            }
        }
        // Once output has ended, every call returns null without touching the decoder.
        if (outputEnded)
            return null;

        // Copying the input flag before decoding gives the call right after the last sample one
        // more decode attempt. For example, feedInput reads the final sample and sets inputEnded,
        // this call sets outputEnded but may still return a frame, and getFrame then sets status
        // 4.
        outputEnded = inputEnded;
        try {
            // A frame is copied out only when the decoder reports output bytes and a ready frame;
            // otherwise the caller simply tries again on its next getFrame.
            if (softDecoder.getOutputByteSize() > 0 && softDecoder.isFrameReady()) {
                VideoFrame frame = obtainFrame();
                ByteBuffer yBuffer = frame.getYBuffer();
                ByteBuffer uBuffer = frame.getUBuffer();
                ByteBuffer vBuffer = frame.getVBuffer();
                // The decoder writes straight into the frame's own plane buffers, so a reused
                // pooled frame is overwritten in place.
                softDecoder.decodeFrameToDirectBuffer(yBuffer, uBuffer, vBuffer);
                // Every plane's position goes back to 0 so that readers start each plane at its
                // first byte.
                yBuffer.position(0);
                uBuffer.position(0);
                vBuffer.position(0);
                return frame;
            }
        } catch (Exception e) {

        }
        // This is reached when no frame was ready or the decoder threw; the exception is dropped.
        return null;
    }

    private VideoFrame obtainFrame() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596223066267698L);
            if (result.isSupported) {
                return (VideoFrame) result.result;
            }
        }
        // A pooled frame is reused as it is, and its buffers keep the sizes from when it was made.
        VideoFrame frame = framePool.poll();
        if (frame == null) {
            // For example, 640x360 gives a 230400-byte Y plane and 57600 bytes each for U and V;
            // when the product is not a multiple of 4, the division drops the remainder.
            int size = width * height;
            ByteBuffer yBuffer = ByteBuffer.allocateDirect(size);
            ByteBuffer uBuffer = ByteBuffer.allocateDirect(size / 4);
            ByteBuffer vBuffer = ByteBuffer.allocateDirect(size / 4);
            frame = new VideoFrame(path, yBuffer, uBuffer, vBuffer, getVideoWidth(), getVideoHeight(), false);
        }
        return frame;
    }

    private void feedInput(long timeUs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Long.valueOf(timeUs), this, 596205886398006L).isSupported) {
            return;
        }
        // Does nothing after the last sample or while no decoder exists.
        if (inputEnded || !hasDecoder())
            return;

        try {
            // The time is read before readSampleData and advance, so it belongs to the sample
            // being fed.
            long cacheTimeUs = extractor.getSampleTime();
            // The sample is written from offset 0, overwriting whatever config data or sample was
            // staged before.
            int ret = extractor.readSampleData(cacheBuffer, 0);
            cacheBuffer.position(0);
            // A read of 0 or less passes nothing to the decoder, but advance is still called.
            if (ret > 0) {
                softDecoder.consumeNalUnitsFromDirectBuffer(cacheBuffer, ret, cacheTimeUs);
            }
            // advance returns false at the end of the track, which stops all further input until
            // prepare or release clears the flag.
            inputEnded = !extractor.advance();
        } catch (Exception e) {

        }
    }

    private H264SoftDecoder startSoftDecoder(MediaExtractor mediaExtractor, int videoTrackIndex) {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy2Arg(mediaExtractor, Integer.valueOf(videoTrackIndex), this, 596197296463412L);
            if (result.isSupported) {
                return (H264SoftDecoder) result.result;
            }
        }
        Logger2.logInfo("SWVideoDecoder", "internalStartVideoWithSoftDecode()");

        H264SoftDecoder decoder = null;
        MediaFormat format;
        // With a negative index no decoder is made and null is returned.
        if (videoTrackIndex >= 0) {
            format = mediaExtractor.getTrackFormat(videoTrackIndex);
            format.getString(MediaFormat.KEY_MIME);
            ByteBuffer csd0 = format.getByteBuffer("csd-0");
            ByteBuffer csd1 = format.getByteBuffer("csd-1");
            // The size is half of width times height; for example, 1280x720 gives 460800 bytes. An
            // existing buffer is kept if it is at least that large, so the buffer only grows.
            int size = width * height / 2;
            if (cacheBuffer == null || cacheBuffer.capacity() < size) {
                Logger2.logInfo("SWVideoDecoder", "allocate cache:" + (size) + " byte");
                cacheBuffer = ByteBuffer.allocateDirect(size);
                cacheBuffer.order(csd0.order());
            }

            // csd-0 and then csd-1 are packed back to back, and flip sets the limit to their
            // combined length. The decoder thus receives both as one input with time 0 before any
            // sample.
            cacheBuffer.position(0);
            cacheBuffer.put(csd0);
            cacheBuffer.put(csd1);
            cacheBuffer.flip();

            decoder = H264SoftDecoder.initFromColorFormat(0, null);
            // A null decoder is only logged here; prepare turns it into a failure.
            if (decoder != null) {
                decoder.consumeNalUnitsFromDirectBuffer(cacheBuffer, cacheBuffer.limit(), 0);
                Logger2.logInfo("SWVideoDecoder", "internalStartVideoWithSoftDecode:codec started");
            } else {
                Logger2.logInfo("SWVideoDecoder", "internalStartVideoWithSoftDecode:codec started fail");
            }
        }

        return decoder;
    }

    private int openVideoTrack() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596201591430709L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // Releasing first keeps only one extractor per decoder when prepare runs again.
        if (extractor != null) {
            extractor.release();
        }
        extractor = new MediaExtractor();
        int videoTrackIndex = -1;
        try {
            extractor.setDataSource(path);
            // A negative result means no track MIME starts with "video/". It is returned
            // unchanged, and prepare maps it to -2.
            int foundTrack = MediaTrackUtil.findTrack(extractor, "video/");
            if (foundTrack >= 0) {
                extractor.selectTrack(foundTrack);
                MediaFormat format = extractor.getTrackFormat(foundTrack);
                float frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                // A non-positive frame rate returns -1 before any dimension is stored, leaving
                // width and height as they were.
                if (frameRate <= 0) {
                    return -1;
                }
                this.width = format.getInteger(MediaFormat.KEY_WIDTH);
                this.height = format.getInteger(MediaFormat.KEY_HEIGHT);
                // Microseconds become milliseconds here; for example, 3,000,000 becomes 3000.
                this.duration = format.getLong(MediaFormat.KEY_DURATION) / 1000;
                this.frameRate = frameRate;
                this.mime = format.getString(MediaFormat.KEY_MIME);
                Logger2.logInfo("SWVideoDecoder", String.format("format:size(%d,%d) ,mime=%s", width, height, mime));
            }
            // the index is only reported once the format was read without error
            videoTrackIndex = foundTrack;
        } catch (Exception e) {
            // Any exception while opening the file or reading the format is logged, and -1 is
            // returned.
            Logger2.logThrowable("SWVideoDecoder", e);
        }
        return videoTrackIndex;
    }

    @Override
    public void seekTo(long timeUs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Long.valueOf(timeUs), this, 596162936724532L).isSupported) {
            return;
        }
    }

    @Override
    public VideoFrame getFrame(long timeUs) {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(timeUs), this, 596167231691829L);
            if (result.isSupported) {
                return (VideoFrame) result.result;
            }
        }
        if (!isDecodable()) {
            return null;
        }

        // Feeding comes before decoding, so each call pushes one sample and then takes at most one
        // frame. A null result can therefore mean only that the decoder has no output yet.
        feedInput(timeUs);
        VideoFrame outputFrame = decodeFrame(timeUs);

        // Status becomes 4 only once both flags are set; every other call, even one returning
        // null, sets 2.
        status = inputEnded && outputEnded ? 4 : 2;
        return outputFrame;
    }

    @Override
    public long getDuration() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596193001496115L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        return duration;
    }

    @Override
    public float getFrameRate() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596188706528818L);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        return frameRate;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int getVideoHeight() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596184411561521L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return height;
    }

    @Override
    public int getVideoWidth() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596180116594224L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return width;
    }

    @Override
    public void recycleFrame(VideoFrame frame) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(frame, this, 596171526659126L).isSupported) {
            return;
        }
        if (frame == null)
            return;

        // The pool keeps a single frame, and any further frame offered here is not kept.
        if (framePool.size() >= 1)
            return;

        framePool.offer(frame);
    }

    @Override
    public int prepare() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596158641757235L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // openVideoTrack must run first, because it creates the extractor and sets the width and
        // height that startSoftDecoder sizes its buffer from.
        trackIndex = openVideoTrack();
        // Returns -2 with status 3 when no usable track was found, which includes a non-positive
        // frame rate or an exception while opening.
        if (trackIndex < 0) {
            Logger2.logInfo("SWVideoDecoder", "No video track found in " + path);
            status = 3;
            return -2;
        }

        softDecoder = startSoftDecoder(extractor, trackIndex);
        // Returns -4 with status 3 when the soft decoder could not be created.
        if (softDecoder == null) {
            Logger2.logInfo("SWVideoDecoder", "internalStartVideoWithSoftDecode fail mPath:" + path);
            status = 3;
            return -4;
        }

        // Clearing the end flags lets a re-prepared decoder read again, and status 1 lets
        // isDecodable pass.
        inputEnded = outputEnded = false;
        status = 1;

        return 0;
    }

    @Override
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 596175821626423L).isSupported) {
            return;
        }
        // Clearing the flags and nulling the decoder makes isDecodable false, so getFrame returns
        // null until prepare is called again.
        inputEnded = outputEnded = false;
        // Dropping the pooled frames makes the next obtainFrame allocate fresh buffers sized from
        // the current width and height.
        framePool.clear();
        if (softDecoder != null) {
            softDecoder.nativeDestroy();
            softDecoder = null;
        }
    }

}
