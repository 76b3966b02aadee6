/*
 * Push service that exposes an IMessageService binder for login, logout and push release, and
 * forwards connectivity broadcasts to the MiPush network receiver while it runs. onCreate
 * registers the receiver and onDestroy unregisters it. When the task is removed, the service marks
 * itself exiting, stops push and kills its own process a second later, unless keepAlive holds and
 * no live wallpaper is active. Once exiting, onBind returns null and onUnbind kills the process
 * immediately.
 */
package com.zaltatro.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.push.HuaweiPushManager;
import com.zaltatro.common.push.MiPushManager;
import com.zaltatro.common.push.oppo.OPPushManager;
import com.zaltatro.common.push.vivo.VVPushManager;
import com.zaltatro.common.service.util.MessageServiceUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import device.info.DeviceInfo2;
import honor.push.HonorPushManager;
import ringtone.WallpaperCheck;

/**
 * push服务
 */
public class KGMessageService extends Service {

    /**
     * Registered only between onCreate and onDestroy, and filtered to CONNECTIVITY_ACTION.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy2Arg(context, intent, this, 478077105664558L).isSupported) {
                    return;
                }
            }
            String action = intent.getAction();

            // Any other action is ignored.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                // Each of the two steps has its own catch, so a failure in the push receiver still
                // lets the network lookup run, and nothing escapes to the broadcast dispatcher.
                if (context != null) {
                    try {
                        onNetworkChanged(context, intent);
                    } catch (Exception ee) {
                        DebugLog.reportException(ee);
                    }
                    try {
                        ConnectivityManager conn = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (conn != null) {
                            NetworkInfo info = conn.getActiveNetworkInfo();
                            if (info != null) {
                                info.isConnected();
                            }
                        }
                    } catch (Throwable e) {
                        DebugLog.reportException(e);
                    }
                }
            }
        }
    };

    /**
     * Kills the current process by its own pid; onTaskRemoved posts it after a one-second delay.
     */
    private static void exitProcess() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(null, 477746393178153L).isSupported) {
                return;
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Hands the connectivity intent to a new MiPush NetworkStatusReceiver, as if the system had
     * delivered it there.
     */
    public void onNetworkChanged(Context context, Intent intent) {

        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy2Arg(context, intent, this, 477742098210856L).isSupported) {
                return;
            }
        }
        NetworkStatusReceiver receiver = new NetworkStatusReceiver();
        receiver.onReceive(context, intent);
    }

    /**
     * Set only in onTaskRemoved; once true, onBind refuses new clients and onUnbind ends the
     * process.
     */
    private boolean exiting = false;
    /**
     * Read once from DeviceInfo2.isRooted() when the service object is created. When true,
     * onTaskRemoved keeps the service running unless a live wallpaper is active.
     */
    private final boolean keepAlive = DeviceInfo2.isRooted();

    @Override
    public IBinder onBind(Intent intent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(intent, this, 477716328406570L);
            if (proxyResult.isSupported) {
                return (IBinder) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("exit::KGMessageServiceonBind", "==========begin==========");
        }
        // Returning null during exit keeps new clients from reaching the binder while the process
        // is being torn down.
        if (exiting) {
            return null;
        }
        return binder;
    }

    @Override
    public void onCreate() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 477712033439273L).isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("exit::KGMessageServiceonCreate", "==========begin==========");
        }
        super.onCreate();
        BroadcastUtils.registerGlobalReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy0Arg(this, 477737803243055L).isSupported) {
                return;
            }
        }
        super.onDestroy();
        // Mirrors the registration in onCreate so the receiver is not left registered after the
        // service is gone.
        BroadcastUtils.unregisterGlobalReceiver(connectivityReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i1) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(intent, i, i1, this, 477724918341164L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("exit::KGMessageService", "onStartCommand start");
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("exit::KGMessageService", "onStartCommand: " + Service.START_NOT_STICKY);
        }
        // START_NOT_STICKY keeps the system from restarting the service after the process is
        // killed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(intent, this, 477729213308461L).isSupported) {
                return;
            }
        }
        super.onTaskRemoved(intent);
        // With keepAlive true and no live wallpaper, the method returns and nothing stops; with
        // keepAlive false, or with a live wallpaper active, the exit path runs.
        if (keepAlive && !WallpaperCheck.isLiveWallpaperActive()) {
            return;
        }

        // Set before push is stopped, so onBind and onUnbind already see the exit state.
        exiting = true;

        MiPushClient.unregisterPush(AppState.getContext());
        MiPushClient.pausePush(AppState.getContext(), null);
        MessageServiceUtil.stopPushService();
        stopSelf();
        // The delay gives stopSelf and the push shutdown calls a second on the main thread before
        // exitProcess ends the process.
        new Handler(Looper.getMainLooper()).postDelayed(KGMessageService::exitProcess, 1000);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(intent, this, 477720623373867L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("exit::KGMessageServiceonUnbind", "==========begin==========");
        }
        // A client unbinding during exit ends the process at once rather than waiting for the
        // delayed kill.
        if (exiting) {
            stopSelf();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return super.onUnbind(intent);
    }

    /**
     * onBind returns this one binder instance to every client.
     */
    private final IBinder binder = new MessageBinder();

    /**
     * Server side of IMessageService; calls from another process run on Binder threads, so
     * onLoginSuccess posts its work to the main thread.
     */
    class MessageBinder extends IMessageService.MessageServiceStub {

        @Override
        public void releasePush() throws RemoteException {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy0Arg(this, 478021271089193L).isSupported) {
                    return;
                }
            }
            // An exception from any push manager is reported and swallowed, so the remote caller
            // sees success and the managers after the failing one are skipped.
            try {
                Log.d("exit::KGMessageService", "releasePush: ");
                MiPushManager.release();
                HuaweiPushManager.release();
                OPPushManager.release();
                VVPushManager.releasePush();
                HonorPushManager.releasePush();
                Log.d("exit::KGMessageService", "releasePush: success ");
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        @Override
        public void onLoginOut() throws RemoteException {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy0Arg(this, 478012681154095L).isSupported) {
                    return;
                }
            }
            Log.d("initpush", "release onLoginOut");
            // The logout broadcast goes out before the push managers are released, and unlike
            // releasePush, nothing in this method catches an exception.
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.user_logout"));
            MiPushManager.release();
            HuaweiPushManager.release();
            OPPushManager.release();
            VVPushManager.releasePush();
            HonorPushManager.releasePush();
        }

        @Override
        public void onLoginSuccess() throws RemoteException {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy0Arg(this, 478008386186798L).isSupported) {
                    return;
                }
            }
            // Returns at once; the login-success broadcast is sent on the main thread 200 ms
            // later.
            new SafeHandler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.user_login_success"));
                }
            }, 200);
        }

        @Override
        public void onReservedThree() throws RemoteException {
            // Apart from the SwordProxy call, this method does nothing.
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy0Arg(this, 478016976121896L).isSupported) {
                    return;
                }
            }
        }

        @Override
        public void onReservedFive() throws RemoteException {
            if (SwordSwitches.switches5 != null) {
                if (SwordProxy.proxy0Arg(this, 478025566056490L).isSupported) {
                    return;
                }
            }
        }
    }

}
