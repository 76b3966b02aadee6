/*
 * Schedules and cancels one-shot broadcast alarms identified by an action string, with the intent
 * restricted to the app's own package. scheduleAlarm and cancelAlarm build an equal PendingIntent:
 * same action, same package, request code 0, FLAG_IMMUTABLE. That equality lets cancelAlarm find
 * an alarm set earlier. The int given to the constructor is passed to AlarmManager.set as the
 * alarm type.
 */
package talvarix.internal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 提供一次性闹钟服务
 *
 */
@SdkMark(code = 58)
public final class AlarmScheduler {

    // 传给 AlarmManager.set 的闹钟类型
    private int requestCode;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public AlarmScheduler(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * 注册一个闹钟事件
     *
     * @param context
     * @param alarmAction
     * @param delay
     * @return 创建的PendingIntent，失败时可能为null
     */
    public PendingIntent scheduleAlarm(Context context, String alarmAction, long delay) {
        PendingIntent pIntent = null;
        try {
            Intent intent = new Intent(alarmAction);
            intent.setPackage(context.getPackageName());
            // Scheduling the same action again yields an equal PendingIntent, so AlarmManager
            // replaces the earlier alarm instead of adding another.
            pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            long current = System.currentTimeMillis();
            // The trigger time is wall-clock milliseconds; for example, a delay of 60000 fires one
            // minute after now.
            alarm.set(this.requestCode, current+delay, pIntent);
        } catch (Exception e) {
        }
        // Exceptions are swallowed, so the result may be null if getBroadcast failed, or non-null
        // even though set failed.
        return pIntent;
    }

    /**
     * 取消一个闹钟事件
     *
     * @param context
     * @param alarmAction
     */
    public static void cancelAlarm(Context context, String alarmAction) {
        try {
            Intent intent = new Intent(alarmAction);
            intent.setPackage(context.getPackageName());
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            // Failures are swallowed, so callers cannot learn whether the cancel took effect.
            alarmManager.cancel(pIntent);
        } catch (Exception e) {
        }
    }

}
