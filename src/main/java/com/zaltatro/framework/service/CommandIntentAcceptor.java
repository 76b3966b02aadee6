/*
 * Runs a service that accepts command intents and moves them onto the main thread to be
 * dispatched. Intents arrive either through onStartCommand, after startCommandService starts the
 * service, or directly through dispatchIntent with no service start at all. Both paths go to
 * postToHandler, whose IntentHandler passes each intent to IntentDispatcher in posting order. The
 * dispatcher forwards intents to the playback service and the notification helper, and it delivers
 * file-notify extras when the helper does not take them. Every method outside IntentHandler first
 * asks SwordProxy: when switches4 is set and the proxy reports the call as supported, the proxy's
 * result is used and the body is skipped.
 */
package com.zaltatro.framework.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.framework.service.operator.KGNotificationOperation;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.filenotify.FileNotifyManager;

public class CommandIntentAcceptor extends Service {
   /**
    * Concrete service class used for explicit intents: TMECommandIntentAcceptor in the daemon
    * process and this class elsewhere, fixed once when the class loads.
    */
   private static final Class<?> serviceClass;

   public static ComponentName getComponentName() {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg((Object)null, 350842994127910L);
         if (result.isSupported) {
            return (ComponentName)result.result;
         }
      }

      // Without a proxy result, the component points at serviceClass and so names the service for
      // the current process.
      Context context = AppState.getContext();
      return new ComponentName(context, serviceClass);
   }

   public static Intent getEmptyCommandIntent() {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg((Object)null, 350847289095207L);
         if (result.isSupported) {
            return (Intent)result.result;
         }
      }

      // An intent with this action is accepted by the service but dropped by IntentDispatcher, so
      // it can start the service without triggering any command.
      return new Intent("intent.action.EmptyCommand");
   }

   public static void startCommandService(Intent intent) {
      if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(intent, (Object)null, 350851584063008L).isSupported) {
         try {
            Context context = AppState.getContext();
            // setClass overwrites any component already set on the caller's intent, so the intent
            // targets serviceClass.
            intent.setClass(context, serviceClass);
            context.startService(intent);
         } catch (IllegalStateException e) {
            if (DebugLog.anyLogEnabled) {
               e.printStackTrace();
            }
         } catch (SecurityException e) {
            if (DebugLog.anyLogEnabled) {
               e.printStackTrace();
            }
         }
      }

   }

   public static void dispatchIntent(Intent intent) {
      if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(intent, (Object)null, 350855879030305L).isSupported) {
         // Records whether this is the master process in the error reporter, then queues the
         // intent without going through the service.
         ErrorReporter.setMasterProcess(AppState.isMasterProcess());
         postToHandler(intent);
      }

   }

   private static void postToHandler(Intent intent) {
      if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(intent, (Object)null, 350868763932196L).isSupported) {
         // Every intent, from any thread, passes through this single handler, so intents are
         // dispatched one at a time in the order they were posted.
         Message message = IntentHandler.getInstance().obtainMessage();
         message.obj = intent;
         IntentHandler.getInstance().sendMessage(message);
      }

   }

   public static void stopCommandService() {
      if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg((Object)null, 350885943801888L).isSupported) {
         try {
            Intent intent = new Intent(AppState.getContext(), CommandIntentAcceptor.class);
            AppState.getContext().stopService(intent);
         } catch (Exception e) {
            DebugLog.logThrowable(e);
         }

      }
   }

   @Override
   public IBinder onBind(Intent intent) {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(intent, this, 350873058899493L);
         if (result.isSupported) {
            return (IBinder)result.result;
         }
      }

      // Without a proxy result the service cannot be bound and is driven only by start commands.
      return null;
   }

   @Override
   public void onCreate() {
      if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 350860173997602L).isSupported) {
         if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("RConnector", "CommandIntentAcceptor in SupportProcess onCreate...");
         }

         // Moves the service to the foreground, with the app's notification, as soon as it is
         // created.
         KGNotificationOperation.getInstance().startForegroundFromService(this);
      }
   }

   @Override
   public void onDestroy() {
      if (SwordSwitches.switches4 == null || !SwordProxy.proxy0Arg(this, 350881648834087L).isSupported) {
         super.onDestroy();
         PlayerLogger.logPlayerEvent("RConnector", "CommandIntentAcceptor onDestroy...");
      }
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      if (SwordSwitches.switches4 != null) {
         SwordProxyResult result = SwordProxy.proxy3Arg(intent, flags, startId, this, 350864468964899L);
         if (result.isSupported) {
            return (Integer)result.result;
         }
      }

      postToHandler(intent);
      // 2 is Service.START_NOT_STICKY, so if the process is killed the system does not recreate
      // the service to redeliver this intent.
      return 2;
   }

   @Override
   public void onTaskRemoved(Intent intent) {
      if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(intent, this, 350877353866790L).isSupported) {
         super.onTaskRemoved(intent);
         if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("RConnector", "CommandIntentAcceptor onTaskRemoved ");
         }

         // Removing the foreground notification and stopping here ends the service when the user
         // clears the app's task.
         this.stopForeground(true);
         this.stopSelf();
      }
   }

   static {
      serviceClass = AppState.isDaemonProcess() ? TMECommandIntentAcceptor.class : CommandIntentAcceptor.class;
   }

   private static final class IntentDispatcher {
      public void handleIntent(Intent intent) {
         if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(intent, this, 351890966164002L).isSupported) {
            // A null intent is ignored.
            if (intent != null) {
               String action = intent.getAction();
               if ("intent.action.EmptyCommand".equals(action)) {
                  return;
               }

               PlaybackServiceUtil.sendServiceIntent(intent);
               // PlaybackServiceUtil receives every non-empty intent first; the file-notify action
               // reaches FileNotifyManager only when NotificationHelper did not handle the intent.
               if (!NotificationHelper.getInstance().handleIntent(AppState.getContext(), intent) && "com.zaltatro.android.ACTION_SERVICE_FILE_NOTIFY".equals(action)) {
                  FileNotifyManager.getInstance().deliverNotification(intent.getExtras());
               }
            }

         }
      }
   }

   private static final class IntentHandler extends Handler {
      private static final IntentHandler INSTANCE = new IntentHandler();
      private CommandIntentAcceptor.IntentDispatcher dispatcher = new CommandIntentAcceptor.IntentDispatcher();

      static IntentHandler getInstance() {
         return INSTANCE;
      }

      IntentHandler() {
         // Bound to the main looper, so handleMessage runs on the main thread whichever thread
         // posted the message.
         super(Looper.getMainLooper());
      }

      @Override
      public void handleMessage(Message message) {
         super.handleMessage(message);
         Intent intent = (Intent)message.obj;
         this.dispatcher.handleIntent(intent);
      }
   }
}
