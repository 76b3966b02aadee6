package talvarix.internal;

import java.util.List;

import sdk.SdkMark;

/**
 * Push ("conch") command listeners by command id. ConchService holds the listener lists and the
 * per-id backlog; SharkConchBridge forwards to an outer shark interface.
 */
@SdkMark(code = 58)
public interface ListenerRegistry {
    void addListener(int cmdId, PushHandler pushHandler);

    void addListeners(List<Integer> cmdIds, PushHandler pushHandler);

    void removeListener(int cmdId, PushHandler pushHandler);

    void removeListeners(List<Integer> cmdIds, PushHandler pushHandler);

    /** Asks the cloud side to deliver pending pushes for cmdId. */
    void pullConch(int cmdId);

    void reportConchResult(long serverTicket, long localTicket, int cmdId, int phase, int result, int extra);
}
