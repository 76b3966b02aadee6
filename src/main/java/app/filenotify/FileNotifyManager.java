/*
 * Turns download-engine callbacks into user-facing alerts: the listener stub's callbacks call the
 * send methods, which build a Bundle holding a notification id and text and pass it to
 * showNotification. Tapping such a notification fires a PendingIntent at the command component
 * with that Bundle, and deliverNotification forwards a Bundle by launching the launcher activity
 * and then broadcasting it. Every method first offers its arguments to SwordProxy and runs its own
 * body only when the proxy does not report the call as supported. Two notification ids are used,
 * 2562 for disk-full and 2561 for the network cases, and clearNotifications cancels both.
 */
package app.filenotify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.core2.MediaActivityLauncher;
import app.misc2.NotificationChannelHelper;
import app.playback.PlaybackResetHelper;

import com.zaltatro.common.R;
import com.zaltatro.common.filemanager.DownloadDirManager;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FileNotifyManager {
    /**
     * Published through double-checked locking in getInstance; volatile keeps another thread from
     * seeing a partly constructed manager.
     */
    private static volatile FileNotifyManager instance;
    /**
     * Binder callback stub whose methods may run on a binder thread, so slow work is handed to
     * BackgroundExecutor rather than done inline.
     */
    private IFileInteractiveEventListener.Stub listener = new IFileInteractiveEventListener.Stub() {

        @Override
        public void onFileEvent(String message) throws RemoteException {
            // The message content is not read; any file event schedules a playback data reset on
            // the background executor.
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(message, this, 514713177245736L).isSupported) {
                BackgroundExecutor.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        PlaybackResetHelper.resetPlaybackData();
                    }
                });
            }
        }

        @Override
        public void onDiskFull() throws RemoteException {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 514721767180330L).isSupported) {
                FileNotifyManager.this.sendClearCacheNotification();
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ACTION_FILE_NOTIFY", "onDiskFull()");
                }
            }
        }

        @Override
        public void onCantCreateTargetFile() throws RemoteException {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 514726062147627L).isSupported) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ACTION_FILE_NOTIFY", "onCantCreateTargetFile()");
                }
                DownloadDirManager.getInstance().processCantCreateDir();
            }
        }

        @Override
        public void onStopByNetworkChanged(int code) throws RemoteException {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Integer.valueOf(code), this, 514717472213033L).isSupported) {
                // Codes map one-to-one: 116 to the wifi-only notice, 118 to traffic protection,
                // 109 to no network; any other code posts nothing but is still logged. All three
                // post under id 2561, so a later one replaces an earlier one on screen.
                if (code == 116) {
                    FileNotifyManager.this.sendWifiOnlyNotification();
                } else if (code == 118) {
                    FileNotifyManager.this.sendTrafficProtectionNotification();
                } else if (code == 109) {
                    FileNotifyManager.this.sendNoNetworkNotification();
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ACTION_FILE_NOTIFY", "onStopByNetworkChanged(" + code + ")");
                }
            }
        }
    };

    private FileNotifyManager() {
        init();
    }

    public static FileNotifyManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            // When the proxy supplies an instance it is returned directly, and the static field is
            // neither read nor set.
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 514670227571758L);
            if (swordProxyResult.isSupported) {
                return (FileNotifyManager) swordProxyResult.result;
            }
        }
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (FileNotifyManager.class) {
                if (instance == null) {
                    instance = new FileNotifyManager();
                }
            }
        }
        return instance;
    }

    private void init() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 514674522539055L).isSupported) {
            // nothing to set up apart from the patch hook
        }
    }

    private void showNotification(final int id, Bundle bundle, String tickerText) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(Integer.valueOf(id), bundle, tickerText, this, 514678817506856L).isSupported) {
            Context context = AppState.getContext();
            // The null check below avoids calling notify when the service lookup yields nothing.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            ComponentName componentName = CommandIntentAcceptor.getComponentName();
            Intent intent = new Intent();
            // An explicit component means a tap starts the component returned by
            // CommandIntentAcceptor, with the file-notify action and the caller's bundle as
            // extras.
            intent.setComponent(componentName);
            intent.setAction("com.zaltatro.android.ACTION_SERVICE_FILE_NOTIFY");
            intent.putExtras(bundle);
            // 268435456 is PendingIntent.FLAG_CANCEL_CURRENT, so the extras from the newest call
            // replace older ones for this id. FLAG_IMMUTABLE: targeting Android 12+ a PendingIntent
            // without a mutability flag throws.
            PendingIntent service = PendingIntent.getService(context, id, intent, 268435456 | PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(context, "tt_normal").setContentTitle("提示").setContentText(tickerText).setContentIntent(service).build();
            notification.tickerText = tickerText;
            notification.when = System.currentTimeMillis();
            notification.icon = R.drawable.icon_venus;
            // 16 is Notification.FLAG_AUTO_CANCEL, so the notification is removed when the user
            // taps it.
            notification.flags |= 16;
            if (notificationManager != null) {
                // Failures from channel setup or posting are reported, not thrown, so callers such
                // as the binder callbacks never see them.
                try {
                    NotificationChannelHelper.ensureNotificationChannel(context, notification);
                    notificationManager.notify(id, notification);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    public void clearNotifications() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 514704587310638L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("ACTION_FILE_NOTIFY", "clearNotifications");
            }
            Context context = AppState.getContext();
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
                // Cancels by the ids the send methods post under; cancelling an id that is not
                // showing has no effect.
                notificationManager.cancel(2562);
                notificationManager.cancel(2561);
                notificationManager.cancel(2561);
                notificationManager.cancel(2561);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public void deliverNotification(Bundle bundle) {
        // Returns early instead of wrapping the body like the other methods, with the same effect.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bundle, this, 514700292343341L).isSupported) {
            return;
        }
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("ACTION_FILE_NOTIFY", "deliveryNotification");
            }
            Context context = AppState.getContext();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.putExtras(bundle);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, required when starting an activity from
            // a context that is not an Activity.
            intent.setFlags(268435456);
            MediaActivityLauncher.launch(context, intent);
            // Runs only after the launch succeeds; if launching throws, the catch below skips the
            // broadcast too.
            Intent broadcastIntent = new Intent("com.zaltatro.android.ACTION_BROADCAST_FILE_NOTIFY");
            broadcastIntent.putExtras(bundle);
            BroadcastUtils.sendBroadcast(broadcastIntent);
        } catch (Throwable e) {
            DebugLog.reportException(e);
        }
    }

    public void sendClearCacheNotification() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 514683112474153L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("ACTION_FILE_NOTIFY", "sendClearCacheNotification");
            }
            Bundle bundle = new Bundle();
            // The id travels in the bundle as well as being used to post, so whoever receives the
            // tap intent can tell which notification it came from.
            bundle.putInt("KEY_FILE_NOTIFY_ID", 2562);
            String str = "手机空间不足,下载失败";
            bundle.putString("content", str);
            showNotification(2562, bundle, str);
        }
    }

    public void sendNoNetworkNotification() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 514695997376044L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("ACTION_FILE_NOTIFY", "sendNoNetworkNotification");
            }
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_FILE_NOTIFY_ID", 2561);
            String str = "网络环境变化，下载已经暂停";
            bundle.putString("content", str);
            showNotification(2561, bundle, str);
        }
    }

    /**
     * Same id and text as sendNoNetworkNotification, so the user sees a single notice whichever
     * network reason paused the download.
     */
    public void sendTrafficProtectionNotification() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 514691702408747L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("ACTION_FILE_NOTIFY", "sendTrafficProectionNotification");
            }
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_FILE_NOTIFY_ID", 2561);
            String str = "网络环境变化，下载已经暂停";
            bundle.putString("content", str);
            showNotification(2561, bundle, str);
        }
    }

    public void sendWifiOnlyNotification() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 514687407441450L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("ACTION_FILE_NOTIFY", "sendWifiOnlyNotification");
            }
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_FILE_NOTIFY_ID", 2561);
            String str = "网络环境变化，下载已经暂停";
            bundle.putString("content", str);
            showNotification(2561, bundle, str);
        }
    }

    public void unregisterListener() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 514708882277935L).isSupported) {
            // Delegates to FileManager.cancelAll; no other state of this manager changes.
            FileManager.getInstance().cancelAll();
        }
    }
}
