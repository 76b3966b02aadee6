package ohostoast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import toast.ToastHelper;

/**
 * Toasts on the HarmonyOS compatibility layer, which shows a toast only when it is made on the
 * main thread with the application context: the text is shown that way whatever thread calls.
 */
public final class OhosToast {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private OhosToast() {
    }

    public static void show(Context context, final CharSequence text, final int duration) {
        if (context == null) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastHelper.makeText(app, text, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.makeText(app, text, duration).show();
                }
            });
        }
    }
}
