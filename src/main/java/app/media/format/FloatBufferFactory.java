package app.media.format;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Factory for creating FloatBuffer instances backed by native (direct) byte buffers
 * in native byte order.
 */
public class FloatBufferFactory {

    private static final int FLOAT_SIZE_BYTES = 4;

    public static FloatBuffer createFloatBuffer(float[] data) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, null, 632438229511226L);
            if (result.isSupported) {
                return (FloatBuffer) result.result;
            }
        }
        // Allocate a direct byte buffer (native memory)
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length * FLOAT_SIZE_BYTES);
        // The order must be set before asFloatBuffer(), because the view takes the byte order
        // current at its creation.
        buffer.order(ByteOrder.nativeOrder());

        FloatBuffer floatBuffer = buffer.asFloatBuffer();
        floatBuffer.put(data);
        // clear() resets position to 0 and limit to capacity so caller can read from the beginning
        ((Buffer) floatBuffer).clear();
        return floatBuffer;
    }
}
