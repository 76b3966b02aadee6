/*
 * Creates the default notification channel on the push executor and records the outcome in
 * PushChannelState, so later calls skip creation once it has succeeded. Loading the class fires
 * SdkLoadIndicator_30 through the static initializer.
 */
package app.push2;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.heytap.mcssdk.c_2;

import sdk.SdkLoadIndicator_30;
import sdk.SdkMark;

import push.PushChannelState;
import push.PushExecutor;

@SdkMark(code = 30)
public class PushChannelHelper {
    static {
        SdkLoadIndicator_30.trigger();
    }

    /**
     * NotificationChannel exists only from API 26, so this must run on API 26 or later. It returns
     * false for a null context or a missing notification service.
     */
    @TargetApi(26)
    private boolean createChannel(Context context, String id, String name, int importance) {
        if (context == null) return false;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) return false;
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        mNotificationManager.createNotificationChannel(channel);
        return true;
    }

    public void initPushChannel(final Context context) {
        PushExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!PushChannelState.getInstance().isDefaultChannelCreated()) {
                    String channelName = context.getString(c_2.a);
                    // Falls back to a fixed English name when the resource string is empty.
                    if (TextUtils.isEmpty(channelName)) channelName = "System Default Channel";
                    boolean isSuccess = createChannel(context, "Heytap PUSH", channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    // A false result is stored as well, so a failed attempt is tried again on the
                    // next initPushChannel call.
                    PushChannelState.getInstance().setDefaultChannelCreated(isSuccess);
                }
            }
        });
    }

}
