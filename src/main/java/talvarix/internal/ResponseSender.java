/*
 * Callback pair a caller implements to get a Bundle when an exchange starts and ends.
 */
package talvarix.internal;

import android.os.Bundle;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public abstract class ResponseSender {
    static {
        SdkLoadIndicator_58.trigger();
    }

    public abstract void onEnd(Bundle bundle);

    public abstract void onStart(Bundle bundle);
}
