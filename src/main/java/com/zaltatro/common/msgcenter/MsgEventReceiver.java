/*
 * Receives app broadcasts and routes each one to the message center. It handles six actions:
 * network restored, login success, logout, user status change, unsubscribe-tag cache update and
 * blacklist cache update. On login success the login state is checked on an io thread and
 * delivered on the main thread to LoginSuccessAction or LoginErrorAction. Both of these come back
 * through dispatchLoginState to handleLoginChange, which reconnects push and schedules fetches.
 * Every branch reads or changes the shared MsgManager singleton.
 */
package com.zaltatro.common.msgcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.context2.AppState;
import app.model12.ThirdAuthInfo;
import app.user.CommonEnvManager;
import com.zaltatro.common.msgcenter.utils.MsgBlackListUtil;
import com.zaltatro.common.msgcenter.utils.UnSubscribeUtil;
import com.zaltatro.common.msgcenter.utils.UserStatusManager;
import com.zaltatro.common.push.MessagePusher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashSet;

import user.UserInfo2;
import loginstate.LoginStateChecker;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class MsgEventReceiver extends BroadcastReceiver {

    // 供登录结果回调调用
    static void dispatchLoginState(MsgEventReceiver receiver, boolean login) {
        // This static entry point lets the login callbacks in this package reach the private
        // handleLoginChange.
        receiver.handleLoginChange(login);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the SwordProxy hook reports the call as supported, the hook replaces the whole
        // method.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, intent, this, 526880818240561L).isSupported) {
            return;
        }
        // Every branch below works on the MsgManager singleton, so no broadcast is handled before
        // it exists.
        if (MsgManager.getInstance() == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            Context appContext = AppState.getContext();
            // Only a change to an available network matters here; losing the network triggers
            // nothing in this receiver.
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(appContext);
            if (isNetworkAvailable) {
                // 网络恢复
                MsgManager.exitOfflineMode(MsgManager.getInstance());
            }

        } else if (action.equals("com.zaltatro.android.user_login_success")) {
            // 登录成功。
            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String s) {
                            // 返回当前登录状态信息。
                            if (SwordSwitches.switches6 != null) {
                                SwordProxyResult ret = SwordProxy.proxy1Arg(s, this, 520760489752624L);
                                if (ret.isSupported) {
                                    return (Boolean) ret.result;
                                }
                            }
                            // LoginStateChecker performs the real check. An exception thrown here
                            // reaches LoginErrorAction, which reports the user as logged out.
                            return LoginStateChecker.checkLoginState();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginSuccessAction(this), new LoginErrorAction(this));
        } else if (action.equals("com.zaltatro.android.user_logout")) {
            // 登出成功。
            ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
            // On logout the push user is registered again from the current login info and status,
            // and only then is the push task stopped.
            MessagePusher.getInstance().addPushListener(new UserInfo2(loginInfo.timestamp, loginInfo.title, UserStatusManager.getUserStatus()));
            // 停止服务端通讯
            MsgManager.getInstance().stopPushTask();

            // All four sync markers are reset to -1 and messaging is enabled again, so the next
            // session starts from these reset values.
            MsgManager.setLastSyncTime(MsgManager.getInstance(), -1L);
            MsgManager.setLastConnectTime(MsgManager.getInstance(), -1L);
            MsgManager.setLastMsgId(MsgManager.getInstance(), -1L);
            MsgManager.setLastPullTime(MsgManager.getInstance(), -1L);
            MsgManager.setEnabled(MsgManager.getInstance(), true);
            // Local state is refreshed and pending tasks are cancelled only when the network is
            // available; offline, only the resets above apply.
            if (NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                // 重置数据。
                MsgManager.refreshLocalState(MsgManager.getInstance());
                // 取消已有任务
                MsgManager.cancelPendingTasks(MsgManager.getInstance());
            }
        } else if ("com.zaltatro.android.action.user_status_changed".equals(action)) {
            ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
            // A missing status extra is passed on as 0.
            int status = intent.getIntExtra("status", 0);
            MessagePusher.getInstance().addPushListener(new UserInfo2(loginInfo.timestamp, loginInfo.title, status));
        } else if ("com.zaltatro.android.action.update_unsubscribe_cache".equals(action)) {
            // Only the values add and remove are handled; an empty, missing or other action value
            // is ignored.
            String actionStr = intent.getStringExtra("action");
            if (!TextUtils.isEmpty(actionStr)) {
                switch (actionStr) {
                    case "add":
                        // The add case reads one tag extra. The remove case reads a tags list, and
                        // a missing or empty list is skipped.
                        UnSubscribeUtil.addUnSubscribeTag(intent.getStringExtra("tag"));
                        break;
                    case "remove":
                        ArrayList<String> removeTags = intent.getStringArrayListExtra("tags");
                        if (removeTags != null && removeTags.size() > 0) {
                            UnSubscribeUtil.removeUnSubscribeTags(new HashSet<>(removeTags));
                        }
                        break;
                }
            }
        } else if ("com.zaltatro.android.action.update_blacklist_cache".equals(action)) {
            String actionStr = intent.getStringExtra("action_black");
            if (!TextUtils.isEmpty(actionStr)) {
                switch (actionStr) {
                    case "add_black":
                        // A missing userid extra is passed as 0.
                        MsgBlackListUtil.addBlackUser(intent.getLongExtra("userid", 0L));
                        break;
                    case "remove_black":
                        String userIdListStr = intent.getStringExtra("userIdList");
                        if (!StringUtils2.isEmpty(userIdListStr)) {
                            // Ids are comma separated and parsed one by one with
                            // CmtUtils.parseLong, e.g. "12,34,12" gives {12, 34}.
                            String[] userIdArray = userIdListStr.split(",");
                            HashSet<Long> ids = new HashSet<>();
                            for (String id : userIdArray) {
                                ids.add(CmtUtils.parseLong(id));
                            }
                            MsgBlackListUtil.removeCacheBlackList(ids);
                        }
                        break;
                }
            }
        }
    }


    // 登录状态的变化的处理
    private void handleLoginChange(boolean login) {
        // When the SwordProxy hook reports the call as supported, the hook replaces this handler.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(login, this, 526885113207858L).isSupported) {
            return;
        }

        // The existing push connection is stopped only when the manager is paused, the connection
        // is up and the login succeeded; then requestConnect below runs after it.
        if (MsgManager.isPaused(MsgManager.getInstance())) {
            // 如果此时有日志染色用户在未登录的状态，需要先停掉一次
            if (MessagePusher.getInstance().isPushConnected() && login) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair("ColorLogUserHelper", "用户登录成功，判断当前是否是日志染色用户未登录的连接状态，如果是先断开");
                }
                MsgManager.getInstance().stopPushTask();
            }
        }

        // The steps run in this order: request a connection, register the user with the pusher,
        // schedule a fetch 1500 ms later, then, if the network is available, leave offline mode
        // and reload state.
        MsgManager.requestConnect(MsgManager.getInstance(), false);
        ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
        // The user info is rebuilt from the current login info and status even when login is
        // false.
        UserInfo2 newUserInfo = new UserInfo2(loginInfo.timestamp, loginInfo.title, UserStatusManager.getUserStatus());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("MsgManager", "user change to " + newUserInfo.userId);
        }
        MessagePusher.getInstance().addPushListener(newUserInfo);
        // 安排后继任务
        MsgManager.getInstance().scheduleFetchDelayed(1500L);
        // 如果有网，启动任务
        Context appContext = AppState.getContext();
        // Without a network only the delayed fetch is scheduled, and offline mode is left as it
        // is.
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            MsgManager.exitOfflineMode(MsgManager.getInstance());
            // 开启主任务
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The state reload runs on the TaskExecutor rather than on the thread that
                    // delivered the login result.
                    MsgManager.runReloadState(MsgManager.getInstance());
                }
            });
        }
    }

}
