/*
 * Routes Android broadcast registration, unregistration and sending across three channels: the
 * in-process LocalBroadcastManager, the application context, and the BroadcastIpcUtil channel.
 * Every public method except registerReceiver first asks SwordProxy whether to take over the call,
 * and returns early when it does; registerReceiver gets that check through registerLocalReceiver.
 * Registration should be undone on the same channel: registerAllReceivers with
 * unregisterAllReceivers, registerLocalReceiver or registerReceiver with unregisterReceiver, and
 * registerGlobalReceiver with unregisterGlobalReceiver. Register and unregister failures are
 * printed and swallowed, so callers get no error signal.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.context2.AppState;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.broadcast.BroadcastIpcUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import reflect.AccessibilityCompatUtils;

public class BroadcastUtils {

    /**
     * 同时注册本地广播和全局广播
     *
     * @param receiver   receiver
     * @param filter     filter
     */
    public static void registerAllReceivers(BroadcastReceiver receiver,
                                            IntentFilter filter) {
        // When switches4 is set and the proxy reports isSupported, neither channel is registered.
        // Otherwise local goes first, then global, and each step catches its own Throwable, so a
        // local failure does not stop the global one.
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(receiver, filter, null, 403142811670567L).isSupported) return;
        registerLocalReceiver(receiver, filter);
        registerGlobalReceiver(receiver, filter);

    }

    public static void registerLocalReceiver(BroadcastReceiver receiver,
                                             IntentFilter filter) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(receiver, filter, null, 403134221735973L).isSupported) return;
        try {
            // The manager is looked up from the application context on every call, not cached, and
            // any failure here is only printed.
            LocalBroadcastManager lcbm = LocalBroadcastManager.getInstance(AppState.getContext());
            lcbm.registerReceiver(receiver, filter);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 通过反射以空 receiver 调用 registerReceiver，返回当前的粘性广播
     *
     * @param filter
     */
    @Nullable
    public static Intent registerStickyReceiver(Context context, IntentFilter filter) {
        // A supported proxy result is cast straight to Intent and returned, so the proxy decides
        // the sticky value, which may be null.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, filter, null, 403177171409447L);
            if (result.isSupported) {
                return (Intent) result.result;
            }
        }
        Intent intent = null;
        try {
            // Calling registerReceiver with a null receiver registers nothing. It only returns the
            // newest sticky Intent matching the filter, or null when none exists, and a reflection
            // failure also yields null.
            intent = (Intent) AccessibilityCompatUtils.on(context)
                    .call("registerReceiver", (BroadcastReceiver) null, filter).get();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return intent;
    }

    public static void registerGlobalReceiver(BroadcastReceiver receiver,
                                              IntentFilter filter) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(receiver, filter, null, 403121336834082L).isSupported) return;
        try {
            // This registers on the application context, so the receiver stays until
            // unregisterGlobalReceiver is called, not until a screen closes. From Android 14 on
            // (targetSdk 34) a filter with any non-system action needs the export flag, else
            // SecurityException; exported keeps what this channel carried before.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                AppState.getContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                AppState.getContext().registerReceiver(receiver, filter);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Deprecated
    public static void removeStickyBroadcast2(Intent intent) {
        // Only SecurityException is caught and reported; any other exception from
        // removeStickyBroadcast reaches the caller.
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(intent, null, 403168581474853L).isSupported) return;
        try {
            AppState.getContext().removeStickyBroadcast(intent);
        } catch (SecurityException e) {
            DebugLog.reportException(e);
        }
    }

    public static void sendIpcBroadcast(Intent intent, boolean sticky) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy2Arg(intent, sticky, null, 403155696572962L).isSupported) return;
        // sticky picks between the IPC sticky send and the plain send. There is no catch here, so
        // IPC failures propagate.
        if (sticky) BroadcastIpcUtil.sendStickyBroadcast(intent);
        else BroadcastIpcUtil.sendBroadcast(intent);
    }

    public static void sendGlobalBroadcast(Intent intent) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(intent, null, 403159991540259L).isSupported) return;
        // Sends through the application context with no receiver permission and no catch, so
        // errors reach the caller.
        AppState.getContext().sendBroadcast(intent);
    }

    public static void unregisterAllReceivers(BroadcastReceiver receiver) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(receiver, null, 403147106638368L).isSupported) return;
            // Local is removed before global. Each helper swallows its own failure, so a receiver
            // registered on only one channel is still removed from it without an error.
            unregisterReceiver(receiver);
            unregisterGlobalReceiver(receiver);
    }

    public static void unregisterGlobalReceiver(BroadcastReceiver receiver) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(receiver, null, 403129926768676L).isSupported) return;
        try {
            // Unregistering a receiver that was never registered on the application context throws
            // IllegalArgumentException, which is printed and ignored here.
            AppState.getContext().unregisterReceiver(receiver);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public static void sendBroadcast(Intent intent) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(intent, null, 403151401605665L).isSupported) return;
        //非粘性统一走IPC
        sendIpcBroadcast(intent, false);
    }

    /** Counterpart of unregisterReceiver: registers on the local (in-process) channel, as registerLocalReceiver. */
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // This method has no proxy check of its own; the one in registerLocalReceiver applies.
        registerLocalReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy1Arg(receiver, null, 403138516703270L).isSupported) return;
        try {
            LocalBroadcastManager lcbm = LocalBroadcastManager.getInstance(AppState.getContext());
            // LocalBroadcastManager returns quietly for a receiver it does not know, so this is a
            // no-op for a receiver registered only globally.
            lcbm.unregisterReceiver(receiver);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
