/*
 * Turns messages into bytes and back. decode and decodeWithInit reset a message with recyle and
 * then fill it from a UTF-8 ProtoReader, while encode writes a message into a UTF-8 ProtoWriter.
 * Every method catches exceptions and returns null, so a null result covers both null input and
 * any read or write failure.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 序列化+反序列化入口
 *
 */
@SdkMark(code = 58)
public final class Codec {
    static {
        SdkLoadIndicator_58.trigger();
    }

    private static ProtoReader createReader(byte[] data) {
        ProtoReader reader = new ProtoReader(data);
        reader.setEncoding("UTF-8");
        return reader;
    }

    /**
     * Reuses the caller's object, so after a failed read it may be left partly filled even though
     * null is returned.
     */
    public static <T extends ProtoMessage> T decode(byte[] data, T out) {
        if (data == null || out == null) {
            return null;
        }
        try {
            out.recyle();
            out.readFrom(createReader(data));
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    public static <T extends ProtoMessage> T decodeWithInit(byte[] data, T out, boolean flag) {
        if (data == null || out == null) {
            return null;
        }
        try {
            T target = out;
            // When flag is true and newInit returns non-null, that fresh instance is filled and
            // returned and out is left untouched; otherwise this behaves like decode.
            if (flag) {
                ProtoMessage initialized = out.newInit();
                if (initialized != null) {
                    target = (T) initialized;
                }
            }
            target.recyle();
            target.readFrom(createReader(data));
            return target;
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encode(ProtoMessage msg) {
        if (msg == null) {
            return null;
        }
        try {
            ProtoWriter writer = new ProtoWriter((byte) 0);
            writer.setEncoding("UTF-8");
            msg.writeTo(writer);
            return writer.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
