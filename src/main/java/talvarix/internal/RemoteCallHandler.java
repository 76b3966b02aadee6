/*
 * Contract for handling a numbered action given request and response bundles, returning an int
 * status code.
 */
package talvarix.internal;

import android.os.Bundle;

import sdk.SdkMark;

@SdkMark(code = 58)
public interface RemoteCallHandler {

    int handle(int actionType, Bundle request, Bundle response);
}
