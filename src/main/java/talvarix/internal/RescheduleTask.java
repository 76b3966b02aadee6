/*
 * Restarts the heartbeat alarm: it cancels the pending alarm for the scheduler's action, then
 * schedules a new one from the current interval.
 */
package talvarix.internal;

import sdk.SdkMark;

@SdkMark(code = 58)
final class RescheduleTask implements Runnable {
   final HeartbeatScheduler scheduler;

   RescheduleTask(HeartbeatScheduler scheduler) {
      this.scheduler = scheduler;
   }

   @Override
   public final void run() {
      AlarmScheduler.cancelAlarm(this.scheduler.context, this.scheduler.action);
      this.scheduler.alarm.scheduleAlarm(this.scheduler.context, this.scheduler.action, (long)this.scheduler.provider.getIntervalSeconds() * 1000L);
   }
}
