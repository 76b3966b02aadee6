/*
 * Sends a NOTIFICATION_CLICK trace when an Intent was tagged as opened from a notification, unless
 * reporting is blocked in DebugConfig or SwordProxy takes the call. Type 1 marks a normal
 * notification and type 2 a media one, both read from boolean extras that default to false.
 */
package app.misc2;

import android.content.Intent;

import app.context2.AppState;
import app.stats.EasyTraceReporter;

import debug.DebugConfig;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NotificationClickStat {
    public static void reportNotificationClick(Intent intent) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(intent, null, 347879466649636L).isSupported) {
            return;
        }
        if (intent != null && !DebugConfig.isReportBlocked()) {
            boolean fromNotify = intent.getBooleanExtra("key_from_notification", false);
            if (fromNotify) {
                int type = 1;
                boolean fromMediaNotify = intent.getBooleanExtra("key_is_media_notification", false);
                if (fromMediaNotify) {
                    type = 2;
                }
                // ivar1 is always "6" and ivar2 carries the type.
                EasyTraceReporter.reportDefault(new WidgetTraceTask(AppState.getContext(), EasyTraceEvent.NOTIFICATION_CLICK).setIvar1(String.valueOf(6)).setIvarr2(String.valueOf(type)));
            }
        }
    }
}
