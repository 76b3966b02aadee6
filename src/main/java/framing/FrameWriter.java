/*
 * Writes a ShareRequest to the sink as one frame: FrameHeader.magic as four big-endian bytes, then
 * the serialized payload.
 */
package framing;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.share.proto.ShareRequest;

import pi1.e_2;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public abstract class FrameWriter<T> implements Closeable {

    public final e_2 sink;

    static {
        SdkLoadIndicator_99.trigger();
    }

    public FrameWriter(e_2.d_2 sink) {
        this.sink = sink;
    }

    public final void writeFrame(ShareRequest shareRequest) {
        try {
            byte[] bytes = shareRequest.toByteArray();
            // 4-byte big-endian header written before the payload
            int magic = FrameHeader.magic;
            // Shifts take the header bytes from most to least significant, whatever value
            // FrameHeader.magic holds.
            byte b1 = (byte) ((magic >> 24) & 0xFF);
            byte b2 = (byte) ((magic >> 16) & 0xFF);
            byte b3 = (byte) ((magic >> 8) & 0xFF);
            byte b4 = (byte) (magic & 0xFF);

            byte[] array = new byte[]{b1, b2, b3, b4};

            // Counts the 4 header bytes plus the payload, e.g. a 100-byte payload gives 104.
            int length = bytes.length + array.length;
            // Only the payload size is limited, to 5242880 bytes.
            if (bytes.length > 5 * 1024 * 1024) {
                throw new IOException("Byte array length exceed! Required: <5242880, but got:" + bytes.length);
            } else {
                sink.y(length);
                sink.u(array, 0, 4);
                sink.u(bytes, 0, bytes.length);
                sink.h();
            }
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
