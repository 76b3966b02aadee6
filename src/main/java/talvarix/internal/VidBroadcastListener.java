/*
 * Wraps another IntStringListener. The delegate gets the vid result first, then the result is
 * broadcast within this package with process name, code and vid, limited by the built permission.
 * A failed broadcast is ignored, but an exception from the delegate propagates and skips the
 * broadcast.
 */
package talvarix.internal;

import android.content.Context;
import android.content.Intent;

import sdk.SdkMark;

@SdkMark(code = 58)
final class VidBroadcastListener implements IntStringListener {
    final ReportDataHolder holder;
    final IntStringListener delegate;

    VidBroadcastListener(ReportDataHolder holder, IntStringListener delegate) {
        this.holder = holder;
        this.delegate = delegate;
    }

    @Override
    public final void onResult(int code, String vid) {
        delegate.onResult(code, vid);
        ReportDataHolder owner = this.holder;
        Context context = owner.context;
        String processName = owner.client.config.processName;

        try {
            String action = String.format("action.vid.got:%s", context.getPackageName());
            Intent intent;
            (intent = new Intent(action)).setPackage(context.getPackageName());
            intent.putExtra("k.s.p", processName);
            intent.putExtra("k.rc", code);
            intent.putExtra("k.v", vid);
            context.sendBroadcast(intent, AppContext2.buildPermission());
        } catch (Throwable e) {
        }
    }
}
