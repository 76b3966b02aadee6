/*
 * Makes sure the user is logged in before running a callback. requestLogin runs the callback at
 * once when CommonEnvManager already reports a login. Otherwise it registers a local broadcast
 * receiver for the login-success action and opens the login page, and that receiver runs the
 * stored callback when the broadcast arrives.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 登录校验代理
 *
 */
public class LoginDelegate {
    /**
     * 登录成功通知
     */
    private final static String LOGIN_SUCCESS_ACTION = "com.zaltatro.android.user_login_success";
    /**
     * 登录状态广播接收器
     */
    LoginReceiver receiver;
    /**
     * requestLogin stores this callback, and LoginReceiver reads it when the broadcast arrives.
     */
    LoginCallBackListener callback;

    /**
     * 注册登录状态广播接收器
     */
    private void registerReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 69264938614286L).isSupported) {
            return;
        }
        receiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGIN_SUCCESS_ACTION);
        BroadcastUtils.registerLocalReceiver(receiver, filter);
    }

    /**
     * 请求登录
     */
    public void requestLogin(Context context, LoginCallBackListener callback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, callback, this, 69269233581583L).isSupported) {
            return;
        }
        this.callback = callback;
        if (CommonEnvManager.isLoggedIn()) {//已登录
            // The callback is invoked directly here, so it must not be null on this path.
            callback.onLoginSuccess();
        } else {
            // The receiver is registered before the login page opens, so it can catch the success
            // broadcast sent when login finishes.
            registerReceiver();
            KGSystemUtil.startLoginFragment(context, false, "其他");
        }
    }

    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 79886392895503L).isSupported) {
                return;
            }
            String action = intent.getAction();
            if (LOGIN_SUCCESS_ACTION.equals(action)) {
                if (callback != null) {
                    callback.onLoginSuccess();
                }
                // After the first success broadcast the receiver unregisters itself, so the
                // callback runs once per registration; other actions are ignored.
                BroadcastUtils.unregisterReceiver(receiver);
            }
        }
    }

    public interface LoginCallBackListener {
        /**
         * 已登录
         */
        void onLoginSuccess();
    }
}
