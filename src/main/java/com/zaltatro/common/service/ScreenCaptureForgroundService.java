/*
 * Foreground service used while screen recording runs. Each start builds a notification from the
 * static contentText and promotes the service to the foreground with it, adding the media
 * projection type on SDK 30 and later. Failures are reported through DebugLog rather than thrown.
 * onBind returns no binder unless SwordProxy supplies one, and the start result asks the system
 * not to restart the service.
 */
package com.zaltatro.common.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.misc2.NotificationChannelHelper;

public class ScreenCaptureForgroundService extends Service {

    /**
     * Shared by all instances and read each time a notification is built, so it must be set before
     * the service starts for the notification to show the intended text.
     */
    public static String contentText = "";

    private Notification buildNotification(Service service) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(service, this, 478068515729964L);
            if (proxyResult.isSupported) {
                return (Notification) proxyResult.result;
            }
        }
        final Context context = AppState.getContext();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The PendingIntent wraps an empty Intent as the tap target, and FLAG_IMMUTABLE keeps its
        // receiver from altering that intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, "tt_normal")
                .setContentTitle("屏幕录制已开启")
                .setContentText(contentText)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setSound(null)
                .setVibrate(null)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .build();
        // 设置小图标
        notification.icon = R.drawable.icon_venus;
        // The manager is only checked for null; channel setup goes through
        // NotificationChannelHelper, and a failure there still returns the built notification.
        if (manager != null) {
            try {
                NotificationChannelHelper.ensureNotificationChannel(context, notification);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        return notification;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(intent, this, 478072810697261L);
            if (proxyResult.isSupported) {
                return (IBinder) proxyResult.result;
            }
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, @IntRange(from = Integer.MIN_VALUE) int flags, @IntRange(from = Integer.MIN_VALUE) int startId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(intent, flags, startId, this, 478064220762667L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        super.onStartCommand(intent, flags, startId);
        // Building the notification and calling startForeground share one try, so a failure in
        // either is reported instead of crashing the service.
        try {
            int sdk = Build.VERSION.SDK_INT;
            Notification notify = buildNotification(this);
            // On SDK 30 or later the media projection foreground type is passed explicitly;
            // earlier versions use the two-argument call.
            if (sdk >= 30) {
                startForeground(223301, notify, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                startForeground(223301, notify);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        // Returned whether or not startForeground succeeded, so the system does not recreate the
        // service after it is killed.
        return START_NOT_STICKY;
    }
}
