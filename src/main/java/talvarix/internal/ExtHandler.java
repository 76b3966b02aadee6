/*
 * Remote-call handler that accepts only call type 2. For that type it forwards the parameter
 * bundle to the remote service located for the current process and returns 0. Every other type
 * returns 5 and leaves results untouched.
 */
package talvarix.internal;

import android.os.Bundle;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ExtHandler implements RemoteCallHandler {
    static {
        SdkLoadIndicator_58.trigger();
    }

    @Override
    public final int handle(int callType, Bundle params, Bundle results) {
        switch (callType) {
            case 2:
                RemoteServiceLocator.getOrCreate(ProcessInfoProvider.getCurrentInfo(), true).sendBundle(params);
                return 0;
            default:
                return 5;
        }
    }
}
