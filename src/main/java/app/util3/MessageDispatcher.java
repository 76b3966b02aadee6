package app.util3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a message to a callback on the main thread: at once when called there, else posted to
 * the main looper.
 */
public class MessageDispatcher {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void dispatch(final Message msg, final Handler.Callback callback) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.handleMessage(msg);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.handleMessage(msg);
                }
            });
        }
    }
}
