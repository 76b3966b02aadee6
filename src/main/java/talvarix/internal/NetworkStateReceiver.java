/*
 * Passes each broadcast it receives to JalmeRexManager.notifyCheck as a delayed check request
 * named by the intent's action. registerReceivers subscribes it to hotspot, SIM state and
 * connectivity actions.
 */
package talvarix.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sdk.SdkMark;

@SdkMark(code = 58)
final class NetworkStateReceiver extends BroadcastReceiver {

    final JalmeRexManager outer;

    NetworkStateReceiver(JalmeRexManager manager) {
        this.outer = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // A null intent becomes an empty action so that a check is still requested. Exceptions
            // are printed and swallowed, so onReceive never throws.
            String action = intent == null ? "" : intent.getAction();
            outer.notifyCheck(action, false, intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
