// Stand-in for the partner auth SDK's callback of its auth screen (web.AuthCallback; the SDK is not served by any registry).
// No host listener is registered (see dispatch.AuthDispatcher): a delivered token or callback address ends the request,
// and so does a cancel (the back key), by closing the screen it is attached to.
package web;

import android.app.Activity;
import android.util.Log;

public class AuthCallback {
    private static final String TAG = "AuthCallback";
    private Activity activity;

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void deliverToken(String token) {
        Log.i(TAG, "token delivered");
        finish();
    }

    public void deliverCallback(String appId, String appUid, String callbackUrl) {
        Log.i(TAG, "callback delivered: " + callbackUrl);
        finish();
    }

    public void cancel() {
        finish();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void release() {
        activity = null;
    }

    private void finish() {
        if (activity != null) {
            activity.finish();
        }
    }
}
