/*
 * Converts ProtoMessage objects to and from bytes, using UTF-8 for strings. decode resets the
 * passed struct, fills it in place and returns that same instance. It returns null for null input
 * or for any exception during reading. encode lets exceptions escape to the caller.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class PacketDecoder {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public static <T extends ProtoMessage> T decode(byte[] data, T struct) {
        if (data == null || struct == null) {
            return null;
        }
        try {
            struct.recyle();
            ProtoReader protoReader = new ProtoReader(data);
            protoReader.setEncoding("UTF-8");
            struct.readFrom(protoReader);
            return struct;
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encode(ProtoMessage jceStruct) {
        ProtoWriter protoWriter = new ProtoWriter((byte) 0);
        protoWriter.setEncoding("UTF-8");
        jceStruct.writeTo(protoWriter);
        return protoWriter.toByteArray();
    }
}
