package talvarix.internal;

import sdk.SdkMark;

/**
 * Receives a single int result code (registration / vid request results).
 */
@SdkMark(code = 58)
public interface IntEventListener {
    void onEvent(int code);
}
