/*
 * Looks up or creates Android notification channels by id, choosing a display name and importance
 * for each known id. ensureNotificationChannel takes a built Notification, reports a missing
 * channel id, and passes the id on to getOrCreateChannel with sound kept on. Both methods first
 * let SwordProxy answer when SwordSwitches.switches4 is set and the proxy reports the call as
 * supported.
 */
package app.misc2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.common.utils.ErrorReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NotificationChannelHelper {
    public static NotificationChannel getOrCreateChannel(Context context, String channelId, boolean silent) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(context, channelId, silent, null, 347114962459682L);
            if (proxyResult.isSupported) {
                return (NotificationChannel) proxyResult.result;
            }
        }
        // "notification" is the value of Context.NOTIFICATION_SERVICE. A null manager makes the
        // method return null without creating anything.
        NotificationManager mgr = (NotificationManager) context.getSystemService("notification");
        if (mgr != null) {
            NotificationChannel exist = mgr.getNotificationChannel(channelId);
            // An existing channel is returned untouched, so the silent flag and the importance
            // below take effect only when the channel is first created.
            if (exist != null) {
                return exist;
            }
            String name;
            // IMPORTANCE_HIGH survives only for lockscreen on brands other than Huawei or Honor.
            // Every other case sets its own level, and unknown ids get the default name with
            // IMPORTANCE_DEFAULT.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            switch (channelId) {
                case "tt_normal":
                    name = "未音消息提示";
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                    break;
                case "kg_push":
                    name = "未音推送消息";
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                    break;
                case "meizu_status_bar_lyric":
                    name = "魅族状态栏歌词";
                    importance = NotificationManager.IMPORTANCE_LOW;
                    break;
                case "kg_play":
                    name = "未音播放控制条";
                    importance = NotificationManager.IMPORTANCE_LOW;
                    break;
                case "lockscreen":
                    name = "锁屏歌词";
                    if (Build.BRAND.toLowerCase().contains("huawei") || Build.BRAND.toLowerCase().contains("honor")) {
                        importance = NotificationManager.IMPORTANCE_LOW;
                    }
                    break;
                default:
                    name = "未音消息提示";
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                    break;
            }
            NotificationChannel ch = new NotificationChannel(channelId, name, importance);
            // Silent channels get no vibration and no sound.
            if (silent) {
                ch.enableVibration(false);
                ch.setSound(null, null);
            }
            mgr.createNotificationChannel(ch);
            return ch;
        }
        return null;
    }

    public static void ensureNotificationChannel(Context context, Notification notification) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(context, notification, null, 347110667492385L).isSupported) {
            return;
        }
        String channelId = notification.getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            // The report does not stop the lookup below, which still runs with the empty or null
            // id.
            ErrorReporter.report("channelId was not set");
        }
        NotificationChannelHelper.getOrCreateChannel(context, channelId, false);
    }
}
