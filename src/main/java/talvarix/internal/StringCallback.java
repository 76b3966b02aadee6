package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)

public interface StringCallback {

    void onResult(String value);
}
