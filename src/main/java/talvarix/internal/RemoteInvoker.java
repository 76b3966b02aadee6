/*
 * Contract for invoking a numbered action with an extra int id plus request and response bundles,
 * returning an int.
 */
package talvarix.internal;

import android.os.Bundle;

import sdk.SdkMark;

@SdkMark(code = 58)
public interface RemoteInvoker {

    int invoke(int actionType, int id, Bundle request, Bundle response);
}
