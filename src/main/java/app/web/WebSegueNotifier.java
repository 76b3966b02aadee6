/*
 * Keeps the most recently set WebSegueListener in a static weak reference, so storing it does not
 * keep the listener alive.
 */
package app.web;

import android.util.Log;

import com.zaltatro.common.segue.WebSegueListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class WebSegueNotifier {

    private static WeakReference<WebSegueListener> listenerRef;

    public static void setListener2(WebSegueListener webSegueListener) {
        // A supported proxy result skips both the log line and the store.
        if (SwordSwitches.switches6 != null ? SwordProxy.proxy1Arg(webSegueListener, null, 516942263769143L).isSupported : false) {
            return;
        }
        Log.d("WebSegueNotifier", "setListener() called with: webSegueListener = [" + webSegueListener + "]");
        listenerRef = new WeakReference<>(webSegueListener);
    }

}
