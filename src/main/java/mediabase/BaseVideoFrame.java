package mediabase;

import java.nio.ByteBuffer;

/**
 * A decoded video frame of a media file: the file path, the buffer holding the frame (null when
 * the frame keeps separate planes) and its offset (the decoder buffer index for hardware frames,
 * -1 when there is no single buffer).
 */
public class BaseVideoFrame {
    protected final String path;
    protected final ByteBuffer buffer;
    protected final int offset;

    public BaseVideoFrame(String path, ByteBuffer buffer, int offset) {
        this.path = path;
        this.buffer = buffer;
        this.offset = offset;
    }

}
