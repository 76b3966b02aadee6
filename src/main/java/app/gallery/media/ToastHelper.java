/*
 * Shows the message as a short toast on the activity, unless switches6 is set and SwordProxy
 * reports it handled the call, in which case nothing is shown.
 */
package app.gallery.media;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Toast 助手
 */
public class ToastHelper {
    public static void showToast(Activity activity, String msg) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(activity, msg, null, 583720416282675L).isSupported) {
            return;
        }

        Toast.makeText(activity, msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
