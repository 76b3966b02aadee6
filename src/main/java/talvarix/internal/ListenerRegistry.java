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

    /** Reports how a push was handled (EventDispatcher2.reportResult: type 3, result 1 ok / 2 fail). */
    void reportConchResult(long startTime, long startSystemTime, int errorCode, int flag, int type, int result);
}
