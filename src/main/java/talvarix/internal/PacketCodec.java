/*
 * Subclasses supply encode, which returns a Triple2 of long, int and bytes. onPush is final and
 * always returns null, so pushes are not handled at this level.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public abstract class PacketCodec implements PushCallback {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public abstract Triple2<Long, Integer, byte[]> encode(int msgId, long uin, int pubKeyType, byte[] plainData);

    @Override
    public final Triple2<Long, Integer, ProtoMessage> onPush(long uin, int cmdType, ProtoMessage msg) {
        return null;
    }
}
