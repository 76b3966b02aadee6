/*
 * Receives the system connectivity broadcast and the app's net-mode action. For either one it
 * checks on a worker thread that the device is connected and that CommonEnvManager.checkNetMode
 * passes, then calls the callback's onNetChanged on an IO thread. The mRegistered flag makes
 * repeated register calls do nothing until unregister clears it. The sticky connectivity broadcast
 * that comes at registration is ignored, so only later changes reach the callback.
 */
package com.zaltatro.shortvideo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

import app.context2.AppState;

import app.broadcast.BroadcastUtils;

public class SvNetChangeListener extends BroadcastReceiver {
    /**
     * Set before the registration attempt, so a repeated register call returns early even if that
     * attempt threw.
     */
    private boolean mRegistered = false;
    private INetChangeCallback mCallback;
    private Context mContext;

    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public SvNetChangeListener(Context _context, INetChangeCallback _callback) {
        mContext = _context;
        mCallback = _callback;
    }

    /**
     * Matches the same two actions that onReceive acts on.
     */
    private IntentFilter getFilter() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 307481005197342L);
            if (proxy.isSupported) {
                return (IntentFilter) proxy.result;
            }
        }

        IntentFilter filter = new IntentFilter(CONNECTIVITY_CHANGE_ACTION);
        filter.addAction("com.zaltatro.android.action.net_mode_changed");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, intent, this, 307476710230045L).isSupported) {
            return;
        }

        final String action = intent.getAction();
        // Skips the sticky CONNECTIVITY_CHANGE replayed to a newly registered receiver; the app's
        // own action is not filtered this way.
        if (isInitialStickyBroadcast() && TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION)) {
            return;
        }
        if (TextUtils.equals(action, CONNECTIVITY_CHANGE_ACTION) ||
                TextUtils.equals(action, "com.zaltatro.android.action.net_mode_changed")) {
            // The network check runs on a worker thread rather than the receiving thread, and the
            // callback then runs on an IO thread.
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    // 综合判断网络模式是否变化
                    if (DeviceInfoUtils.isNetworkConnected(AppState.getContext()) && CommonEnvManager.checkNetMode()) {
                        // Copied into a final local so the IO task uses the callback read at check
                        // time.
                        final INetChangeCallback callback = mCallback;
                        if (callback != null) {
                            ThreadUtils2.runOnIoThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onNetChanged();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    public void register() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 307485300164639L).isSupported) {
            return;
        }

        if (mRegistered)
            return;
        mRegistered = true;

        // Any exception from registration is swallowed.
        try {
            BroadcastUtils.registerAllReceivers(this, getFilter());
        } catch (Exception e) {
        }
    }

    public void unregister() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 307489595132440L).isSupported) {
            return;
        }

        // Cleared before unregistering so that register works again afterwards.
        mRegistered = false;
        try {
            BroadcastUtils.unregisterAllReceivers(this);
        } catch (Exception e) {
        }
    }

    /**
     * onNetChanged is called on an IO thread, not the main thread.
     */
    public interface INetChangeCallback {
        void onNetChanged();
    }
}
