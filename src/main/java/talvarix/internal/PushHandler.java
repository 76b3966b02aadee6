/*
 * The base type for push receivers. Subclasses must implement onMessage, while onMessageFallback
 * is an optional hook that does nothing unless overridden.
 */
package talvarix.internal;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public abstract class PushHandler {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public abstract void onMessage(int cmdId, long recvTime, long serverTicket, ConchPacket request);

    public void onMessageFallback(int cmdId, long recvTime, long serverTicket, ConchPacket request) {
    }
}
