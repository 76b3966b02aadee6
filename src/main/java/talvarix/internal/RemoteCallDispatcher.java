/*
 * Dispatches remote call actions: action 1 forwards the request bundle as a control message over a
 * session channel and returns 0, and any other action returns 5 without touching either bundle.
 */
package talvarix.internal;

import android.os.Bundle;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)

public final class RemoteCallDispatcher implements RemoteCallHandler {

    @Override
    public final int handle(int action, Bundle request, Bundle response) {
        switch (action) {
            case 1: {
                SessionChannel launcher = RemoteServiceLocator.getOrCreate(ContextHolder.getContext(), false);
                launcher.sendControl(request);
                return 0;
            }
            default: {
                return 5;
            }
        }
    }


    static {
        SdkLoadIndicator_58.trigger();
    }
}
