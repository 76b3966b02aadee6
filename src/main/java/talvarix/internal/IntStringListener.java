package talvarix.internal;

import sdk.SdkMark;

/**
 * Receives a result code together with a string result (vid, channel or ticket value).
 */
@SdkMark(code = 58)
public interface IntStringListener {
    void onResult(int code, String value);
}
