// Stand-in for the partner auth SDK's result dispatcher (dispatch.AuthDispatcher; the SDK is not served by any registry).
// The SDK's entry point that registers the host's login listener is not in the tree, so nothing listens here: each
// outcome of the SDK's auth screen (error, the partner app's result, timeout) is logged and goes no further.
package dispatch;

import android.content.Intent;
import android.util.Log;

public class AuthDispatcher {
    private static final String TAG = "AuthDispatcher";
    private static final AuthDispatcher INSTANCE = new AuthDispatcher();

    public static AuthDispatcher getInstance() {
        return INSTANCE;
    }

    public void notifyError(int errorCode, String errorMessage) {
        Log.w(TAG, "auth error " + errorCode + ": " + errorMessage);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "auth result " + requestCode + "/" + resultCode);
    }

    public void notifyTimeout() {
        Log.w(TAG, "auth timeout");
    }
}
