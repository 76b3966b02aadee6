/*
 * Runs a periodic heartbeat on a worker looper. An alarm broadcasts an action unique to this
 * instance. The inner receiver checks that broadcast and queues message 1 on the handler after 3
 * s. The handler calls the TimeoutListener, at most once per 30 s, and re-arms the alarm with the
 * provider's interval. RegisterReceiverTask does the first registration and scheduling,
 * RescheduleTask restarts the alarm, and stop() tears everything down on the handler's thread;
 * receiverRegistered is shared between these paths.
 */
package talvarix.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class HeartbeatScheduler {
   /**
    * Read from config once; in this class only stop() checks it.
    */
   boolean enabled = true;
   Context context;
   boolean receiverRegistered = false;
   HeartbeatReceiver receiver = null;
   TickProvider provider;
   /**
    * Zero at start, so the first message always fires: now - 0 is at least 30000.
    */
   long lastTickTime = 0L;
   /**
    * The receiver's filter and every alarm call must use this same string.
    */
   String action = null;
   AlarmScheduler alarm = null;
   TimeoutListener listener;
   Handler handler = null;

   static {
      SdkLoadIndicator_58.trigger();
   }

   public HeartbeatScheduler(Context appCtx, TimeoutListener listener, TickProvider tickProvider) {
      this.context = appCtx;
      this.listener = listener;
      this.provider = tickProvider;
      ClientConfig clientConfig = tickProvider.getConfig();
      this.enabled = clientConfig.config.heartbeatEnabled;
      this.receiver = new HeartbeatReceiver((byte) 0);
      this.action = clientConfig.getInstanceKey() + "_action.hb.a.c";
      this.alarm = new AlarmScheduler(clientConfig.config.alarmMode);
      this.handler = new Handler(clientConfig.getWorkerLooper()) {
         @Override
         public final void handleMessage(Message msg) {
            if (msg.what == 1) {
               // fire the timeout at most once per 30 s, then re-arm the alarm
               if (HeartbeatScheduler.this.listener != null) {
                  long now = System.currentTimeMillis();
                  // Example: last fire at 100000, message at 120000; 20000 < 30000, so the
                  // listener is skipped but the alarm is still re-armed.
                  if (now - HeartbeatScheduler.this.lastTickTime >= 30000L) {
                     HeartbeatScheduler.this.listener.onTimeout();
                     HeartbeatScheduler.this.lastTickTime = now;
                  }
               }

               // The int seconds are widened to long before multiplying, e.g. 270 becomes 270000
               // ms.
               HeartbeatScheduler.this.alarm.scheduleAlarm(HeartbeatScheduler.this.context, HeartbeatScheduler.this.action, (long)HeartbeatScheduler.this.provider.getIntervalSeconds() * 1000L);
            }

         }
      };
   }

   public final void stop(String state) {
      if (this.enabled) {
         // Posted so teardown runs on the same looper that handles message 1.
         this.handler.post(new Runnable() {
            @Override
            public final void run() {
               // Drops a pending tick so it cannot re-arm the alarm after it is cancelled.
               HeartbeatScheduler.this.handler.removeMessages(1);
               AlarmScheduler.cancelAlarm(HeartbeatScheduler.this.context, HeartbeatScheduler.this.action);
               if (HeartbeatScheduler.this.receiverRegistered) {
                  // Errors are swallowed; if unregister throws, the flag stays true.
                  try {
                     HeartbeatScheduler.this.context.unregisterReceiver(HeartbeatScheduler.this.receiver);
                     HeartbeatScheduler.this.receiverRegistered = false;
                  } catch (Throwable e) {
                  }
               }

            }
         });
      }

   }

   @SdkMark(code = 58)
   final class HeartbeatReceiver extends BaseReceiver {
      private HeartbeatReceiver() {
      }

      /**
       * The byte argument only selects this constructor.
       */
      HeartbeatReceiver(byte unused) {
         this();
      }

      @Override
      public final void handleIntent(Context ctx, Intent intent) {
         String action = intent.getAction();
         String pkg = intent.getPackage();
         // Handles only intents with an action and with this app's package set.
         if (action != null && pkg != null && pkg.equals(AppContext2.appContext.getPackageName())) {
            if (action.equals(HeartbeatScheduler.this.action)) {
               // Each matching broadcast queues its own delayed message, so each one re-arms the
               // alarm; the 30 s guard limits calls to onTimeout.
               HeartbeatScheduler.this.handler.sendEmptyMessageDelayed(1, 3000L);
            }

         }
      }
   }

   @SdkMark(code = 58)
   public interface TickProvider {
      int getIntervalSeconds();

      ClientConfig getConfig();
   }

   @SdkMark(code = 58)
   public interface TimeoutListener {
      void onTimeout();
   }
}
