/*
 * Registers the scheduler's receiver for its action with a permission, at most once while the flag
 * is set, then arms the alarm with the provider's interval.
 */
package talvarix.internal;

import android.content.IntentFilter;

import sdk.SdkMark;

@SdkMark(code = 58)
final class RegisterReceiverTask implements Runnable {
   final HeartbeatScheduler scheduler;

   RegisterReceiverTask(HeartbeatScheduler scheduler) {
      this.scheduler = scheduler;
   }

   @Override
   public final void run() {
      int interval = this.scheduler.provider.getIntervalSeconds();
      if (!this.scheduler.receiverRegistered) {
         // If registration throws, the flag stays false so a later run tries again; the alarm is
         // scheduled either way.
         try {
            this.scheduler.context.registerReceiver(this.scheduler.receiver, new IntentFilter(this.scheduler.action), AppContext2.buildPermission(), null);
            this.scheduler.receiverRegistered = true;
         } catch (Throwable e) {
         }
      }

      this.scheduler.alarm.scheduleAlarm(this.scheduler.context, this.scheduler.action, (long)interval * 1000L);
   }
}
