package talvarix.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sdk.SdkMark;

/**
 * A broadcast receiver of the SDK: each received intent is handed to handleIntent.
 */
@SdkMark(code = 58)
public abstract class BaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }

    public abstract void handleIntent(Context context, Intent intent);
}
