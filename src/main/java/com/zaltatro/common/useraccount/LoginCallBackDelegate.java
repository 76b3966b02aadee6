/*
 * Opens the login page through KGSystemUtil when the user is not logged in, and reports the result
 * to a LoginCallBackListener. startLogin stores the listener and registers a local LoginReceiver
 * before it opens the login fragment. The receiver waits for the login-success and login-cancel
 * actions and notifies the listener only when the broadcast's "source" extra matches loginSource.
 * Call setLoginSource and setFragmentTitle before startLogin, because startLogin passes both
 * values to the fragment.
 */
package com.zaltatro.common.useraccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.broadcast.BroadcastUtils;
import app.user.CommonEnvManager;

public class LoginCallBackDelegate {

    /**
     * The same value is passed to the login fragment and compared with the "source" extra of each
     * broadcast, so changing it after startLogin changes which broadcasts notify the listener.
     */
    private String loginSource = "LoginCallBackDelegate";//登录来源
    private String fragmentTitle = "其他";//碎片标题
    /**
     * Each call to registerLoginReceiver replaces this field, and the receiver unregisters itself
     * after the first broadcast it handles.
     */
    LoginReceiver receiver;
    LoginCallBackListener listener;//登录回调

    private void registerLoginReceiver() {
        // When SwordProxy reports the call as supported, the method returns without running its
        // body.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 37641093942795L).isSupported) {
            return;
        }
        receiver = new LoginReceiver();
        IntentFilter filter = new IntentFilter();
        //登录成功
        filter.addAction("com.zaltatro.android.user_login_success");
        //取消登录
        filter.addAction("action_login_activity_cancel");
        BroadcastUtils.registerLocalReceiver(receiver, filter);
    }

    //开始登录操作
    public void startLogin(Context context, LoginCallBackListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, listener, this, 37645388910092L).isSupported) {
            return;
        }
        this.listener = listener;
        //判断是否登录
        if (CommonEnvManager.isLoggedIn()) {
            listener.onLoginCallbackFailed();
        } else {
            // The receiver is registered before the fragment starts, so a result broadcast sent as
            // soon as login finishes is caught.
            registerLoginReceiver();
            KGSystemUtil.startLoginFragment(context, loginSource, fragmentTitle);
        }
    }

    //设置登录来源
    public void setLoginSource(String source) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(source, this, 37632504008201L).isSupported) {
            return;
        }
        loginSource = source;
    }

    //设置碎片标题
    public void setFragmentTitle(String title) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(title, this, 37636798975498L).isSupported) {
            return;
        }
        fragmentTitle = title;
    }

    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 37757058061326L).isSupported) {
                return;
            }
            String action = intent.getAction();
            //登录成功
            if ("com.zaltatro.android.user_login_success".equals(action)) {
                // The listener hears only of broadcasts whose source matches; broadcasts from
                // other sources still reach the unregister call below.
                if (intent.hasExtra("source") && loginSource.equals(intent.getStringExtra("source"))) {
                    if (listener != null)
                        listener.onLoginCallbackFailed();
                }
                // The receiver unregisters after every success broadcast, whatever its source.
                BroadcastUtils.unregisterReceiver(receiver);

                //取消登录
            } else if ("action_login_activity_cancel".equals(action)) {
                if (intent.hasExtra("source") && loginSource.equals(intent.getStringExtra("source"))) {
                    if (listener != null)
                        listener.onLoginCallback();
                }
                BroadcastUtils.unregisterReceiver(receiver);
            }
        }
    }

}
