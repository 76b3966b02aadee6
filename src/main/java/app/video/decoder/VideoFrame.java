/*
 * Holds one decoded video frame: its size, a flag for the hardware path, and its pixel data. The
 * data is either a single buffer with an index handed to BaseVideoFrame, or three separate Y, U
 * and V plane buffers. HWVideoDecoder uses the first form, and SWVideoDecoder uses the second,
 * writing decoded planes straight into the returned buffers. Each getter defers to SwordProxy when
 * SwordSwitches.switches6 is set and the proxy reports isSupported.
 */
package app.video.decoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;

import mediabase.BaseVideoFrame;

public class VideoFrame extends BaseVideoFrame {
    private int width;
    private int height;
    /**
     * This flag is set once in the constructor. HWVideoDecoder passes true exactly when it has an
     * output surface, and SWVideoDecoder always passes false.
     */
    private boolean hardwareDecoded;

    /**
     * The plane buffers are null for frames made with the single-buffer constructor.
     */
    private ByteBuffer yBuffer;
    private ByteBuffer uBuffer;
    private ByteBuffer vBuffer;

    /**
     * The buffer and the offset go to the base class unchanged; HWVideoDecoder passes its output
     * buffer index as the offset.
     */
    public VideoFrame(String path, ByteBuffer buffer, int offset, int width, int height, boolean hardware) {
        super(path, buffer, offset);
        this.width = width;
        this.height = height;
        this.hardwareDecoded = hardware;
    }

    /**
     * The base class gets a null buffer and offset -1, because the pixel data lives in the three
     * plane fields instead.
     */
    public VideoFrame(String mPath, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height, boolean hardware) {
        super(mPath, null, -1);
        this.width = width;
        this.height = height;
        this.hardwareDecoded = hardware;

        this.yBuffer = yBuffer;
        this.uBuffer = uBuffer;
        this.vBuffer = vBuffer;
    }

    public int getHeight() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596231656202292L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return height;
    }

    public ByteBuffer getUBuffer() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596244541104183L);
            if (result.isSupported) {
                return (ByteBuffer) result.result;
            }
        }
        return uBuffer;
    }

    public ByteBuffer getVBuffer() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596248836071984L);
            if (result.isSupported) {
                return (ByteBuffer) result.result;
            }
        }
        return vBuffer;
    }

    public int getWidth() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596227361234995L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return width;
    }

    /**
     * Returns the buffer itself, so writes through it change this frame; the software decoder
     * relies on this when it fills a pooled frame.
     */
    public ByteBuffer getYBuffer() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596240246136886L);
            if (result.isSupported) {
                return (ByteBuffer) result.result;
            }
        }
        return yBuffer;
    }

    public boolean isHardwareDecoded() {
        if (SwordSwitches.switches6 != null) {
            final SwordProxyResult result = SwordProxy.proxy0Arg(this, 596235951169589L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return hardwareDecoded;
    }
}
