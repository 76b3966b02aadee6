package talvarix.internal;

import sdk.SdkMark;

/**
 * Handles a decoded push for a registered command. A non-null result is sent back as the reply
 * (seq, cmd, message); null means no reply.
 */
@SdkMark(code = 58)
public interface PushCallback {
    Triple2<Long, Integer, ProtoMessage> onPush(long seq, int cmd, ProtoMessage message);
}
