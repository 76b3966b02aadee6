/*
 * Process-wide singleton that fronts a host-resolution delegate held in mStateListener. It
 * forwards foreground and background changes and login-driven user changes to that delegate, and
 * answers readiness, host resolution and retry-count queries. Every forwarding path and query is
 * gated on loadState equalling LoadState.INITED_SUCCESS; until then resolveHost returns an empty
 * string, isReady returns false and the listeners do nothing. The constructor registers both
 * listeners, and the double-checked getInstance keeps that to a single registration. Each method
 * first consults SwordProxy when SwordSwitches.switches4 is set, and returns its result instead if
 * the call is reported as supported.
 */
package com.zaltatro.common.network.wns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.app.state.EyeballState;
import com.zaltatro.common.app.state.EyeballStateManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.service.ServiceHost;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.user.CommonEnvManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WnsSDKAPI {
    private final boolean enabled = false;

    /**
     * Volatile because the broadcast receiver and the app-state callbacks read it, possibly from
     * other threads. The starting value 0 matches LoadState.IDLE.
     */
    private volatile int loadState = 0;
    /**
     * Source-retained int constants for loadState. INITED_SUCCESS is the only value the gates in
     * this class compare against.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadState {
        int IDLE = 0;
        int INITED_SUCCESS = 3;
    }
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully constructed object.
     */
    private volatile static WnsSDKAPI instance;
    /**
     * Delegate that receives user and foreground changes and does the actual host resolution. Each
     * use sits behind an INITED_SUCCESS check, directly or through isReady.
     */
    private ServiceHost mStateListener;
    private final Object lock = new Object();
    /**
     * Last user id forwarded to the delegate, compared on each login broadcast. A login with uid
     * 999 matches the starting value and is not forwarded.
     */
    private long userId = 999;

    /**
     * Handles the two actions registered in registerLoginReceiver. Only a successful login has any
     * effect.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 396146309841442L).isSupported) {
                return;
            }
            String action = intent.getAction();
            if ("com.zaltatro.android.user_login_success".equals(action)) {
                if (loadState != LoadState.INITED_SUCCESS) {
                    return;
                }
                long uid = CommonEnvManager.getUserId();
                // Non-positive ids are ignored, and a repeated login by the same user does not
                // notify the delegate again. For example, userId 999 and uid 1234 forwards "1234"
                // and stores 1234.
                if (uid > 0 && uid != userId) {
                    userId = uid;
                    mStateListener.onUserChanged(Long.toString(userId));
                }
            } else if ("com.zaltatro.android.user_logout".equals(action)) {
            }
        }
    };

    /**
     * Private so that instances come only from getInstance. Both registrations happen while
     * loadState is still IDLE, so events arriving early are dropped by the gates.
     */
    private WnsSDKAPI() {
        registerAppStateListener();
        registerLoginReceiver();
    }

    /**
     * Returns true when the config value for keys contains the last character of the app
     * identifier. For example, regions "1,3,5" with an identifier ending in '5' gives true, and
     * one ending in '2' gives false. The test is a plain one-character substring check, so that
     * character anywhere in the config string counts. An empty identifier gives false, and the ""
     * default matches nothing.
     */
    private boolean matchesRegion(ConfigKey keys) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(keys, this, 396081885330979L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String regions = Utils.getConfigOrDefault(keys, "");
        String appId = SystemUtils.getAppIdentifier(AppState.getContext());
        if (!StringUtils2.isEmpty(appId)) {
            return regions.contains(appId.substring(appId.length() - 1));
        }
        return false;
    }

    /**
     * The outer null check avoids taking the class lock once the instance exists. The inner check
     * stops two threads that both saw null from constructing it twice.
     */
    public static WnsSDKAPI getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 396051820559396L);
            if (result.isSupported) {
                return (WnsSDKAPI) result.result;
            }
        }
        if (instance == null) {
            synchronized (WnsSDKAPI.class) {
                if (instance == null) {
                    instance = new WnsSDKAPI();
                }
            }
        }
        return instance;
    }

    private void registerAppStateListener() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396073295396385L).isSupported) {
            return;
        }
        // Transitions are forwarded as onNetChanged(true) for front and onNetChanged(false) for
        // behind. This happens only after initialization and only when AppState.isForeProcess() is
        // true.
        EyeballStateManager.getInstance().registerCallback(new EyeballState.Callback() {
            @Override
            public void onAppBringToFront(boolean b) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(b, this, 396043230624802L).isSupported) {
                    return;
                }
                if (loadState != LoadState.INITED_SUCCESS) {
                    return;
                }
                if (AppState.isForeProcess()) {
                    mStateListener.onNetChanged(true);
                }
            }

            @Override
            public void onAppThrowToBehind(boolean b) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(b, this, 396047525592099L).isSupported) {
                    return;
                }
                if (loadState != LoadState.INITED_SUCCESS) {
                    return;
                }
                if (AppState.isForeProcess()) {
                    mStateListener.onNetChanged(false);
                }
            }
        });
    }

    private void registerLoginReceiver() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 396077590363682L).isSupported) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        intentFilter.addAction("com.zaltatro.android.user_logout");
        // Both actions go to the same receiver, which tells them apart by action string.
        BroadcastUtils.registerLocalReceiver(loginReceiver, intentFilter);
    }

    /**
     * Returns the delegate's answer only when isReady is true and this app matches the
     * WNS_WHITE_LIST regions. Otherwise it returns an empty string rather than null, so callers
     * should test for emptiness.
     */
    public String resolveHost(String host) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(host, this, 396107655135265L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (isReady()) {
            if (matchesRegion(KGConfigKeysBase.WNS_WHITE_LIST)) {
                return mStateListener.resolveHost(host);
            }
        }
        return "";
    }

    public int getMaxRetry() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 396103360167968L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Reads the config value for WNS_HTTP_FETURE, passing 7 as the default to the lookup.
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.WNS_HTTP_FETURE, 7);
    }

    /**
     * Requires both the local INITED_SUCCESS state and the delegate's own readiness. Checking
     * loadState first keeps mStateListener from being called before initialization.
     */
    public boolean isReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 396099065200167L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if(loadState == LoadState.INITED_SUCCESS) {
            return mStateListener.isReady();
        }
        return false;
    }

    public void setInBackground(boolean isBackground) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isBackground, this, 396094770232870L).isSupported) {
            return;
        }
    }
}
