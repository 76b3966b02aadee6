/*
 * Broadcast receiver that turns the app's login and logout broadcasts into onLoginAction
 * callbacks. register wraps the listener in a new receiver, subscribes it to two login-success
 * actions and one logout action, and returns it. The caller keeps the receiver and later passes it
 * to unregister, which ignores null. onReceive sends the logout action to onLogout and either
 * success action to onLoginSuccess. It ignores null intents, null actions and any other action.
 */
package com.zaltatro.common.userinfo.thirdreg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;

/**
 * 登陆广播
 */
public class KGCommLoginActionReceiver extends BroadcastReceiver {
    private onLoginAction listener;

    public KGCommLoginActionReceiver(@NonNull onLoginAction listener) {
        this.listener = listener;
    }

    public static KGCommLoginActionReceiver register(onLoginAction listener) {
        // When the SwordProxy switch is set and the proxy supports this call, the proxy's result
        // is returned in place of the receiver built below.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(listener, null, 40072045468681L);
            if (proxyResult.isSupported) {
                return (KGCommLoginActionReceiver) proxyResult.result;
            }
        }
        KGCommLoginActionReceiver receiver = new KGCommLoginActionReceiver(listener);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        intentFilter.addAction("com.zaltatro.android.user_x5_login_success");
        intentFilter.addAction("com.zaltatro.android.user_logout");
        BroadcastUtils.registerReceiver(receiver, intentFilter);
        return receiver;
    }

    public static void unregister(KGCommLoginActionReceiver receiver) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(receiver, null, 40076340435978L).isSupported) {
            return;
        }
        if (receiver != null) {
            BroadcastUtils.unregisterReceiver(receiver);
        }
    }


    public interface onLoginAction {

        void onLoginSuccess();

        void onLogout();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 40067750501384L).isSupported) {
            return;
        }
        if (intent == null) {
            return;
        }
        // 获取动作
        String actionStr = intent.getAction();
        if (actionStr == null) {
            return;
        }
        // Read once into a local so that the null check and the call below see the same listener.
        onLoginAction listener = this.listener;
        // Both success actions share one branch, so the listener cannot tell which of the two
        // fired.
        switch (actionStr) {
            // 退出登录
            case "com.zaltatro.android.user_logout":
                if (listener != null) {
                    listener.onLogout();
                }
                break;
            // 登录成功
            case "com.zaltatro.android.user_login_success":
            case "com.zaltatro.android.user_x5_login_success":
                if (listener != null) {
                    listener.onLoginSuccess();
                }
                break;
        }
    }
}
