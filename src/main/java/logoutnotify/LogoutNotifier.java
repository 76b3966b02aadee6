/*
 * Posts and removes one status-bar notice under a fixed id on the "tt_normal" channel.
 * showLogoutNotification gives it a tap action that starts the activity class of the context
 * passed in, so the tap returns to the dialog only when that context is the dialog activity.
 * cancelLogoutNotification removes the notice by the same id. Both methods do nothing for a null
 * context or a missing notification service.
 */
package logoutnotify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.misc2.NotificationChannelHelper;

/**
 * The status-bar notice that goes with the "signed in on another phone" dialog
 * (LogoutDialogActivity): shown while the dialog is up, tapping it brings the dialog back, and the
 * dialog cancels it when it closes.
 */
public class LogoutNotifier {
    private static final String CHANNEL_ID = "tt_normal";
    private static final int NOTIFICATION_ID = 0x10607;

    public static void showLogoutNotification(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Done before notify because on Android 8 and later a notice posted to a channel that does
        // not exist is not shown.
        NotificationChannelHelper.getOrCreateChannel(context, CHANNEL_ID, false);
        Intent intent = new Intent(context, context.getClass());
        // SINGLE_TOP delivers the tap to an instance already on top instead of stacking a second
        // copy of the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("退出登录提醒")
                .setContentText("你的未音账号已在其他手机登录")
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        // Reusing the fixed id replaces a notice that is still showing rather than adding a second
        // one.
        manager.notify(NOTIFICATION_ID, notification);
    }

    public static void cancelLogoutNotification(Context context) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
