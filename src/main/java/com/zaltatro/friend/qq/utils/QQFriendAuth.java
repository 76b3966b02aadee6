/*
 * Runs QQ friend authorization through a single process-wide instance. requestAuthorization
 * ignores rapid repeat clicks and shows a one-time consent dialog until consent is stored in
 * settings; it then calls authorize, which stores the one-shot success and fail callbacks and
 * starts a QqLoginHelper login whose results reach AuthCallback. The package-level static
 * accessors let AuthCallback and the follow-up handlers read and clear those callbacks, so only
 * the latest request's callbacks are pending. The hosting activity must forward onActivityResult2
 * for the login flow to complete.
 */
package com.zaltatro.friend.qq.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.context2.AppState;

import authevent.QQAuthInfoEvent;

import authstore.QQAuthInfoStore;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.useraccount.app.thirdautho.QQAuthInterface;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import de.greenrobot.event.EventBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.login2.QqLoginHelper;

import app.qqauth.QqAuthDialog;

import account.Song2;

import app.stats.EasyTraceReporter;

/**
 * QQ好友授权业务类
 */
public class QQFriendAuth {

    //授权流程
    private QqLoginHelper authFlow;

    //一次性回调
    private OnObjCallback<Song2> successCallback;
    /**
     * Like successCallback, this is replaced by each authorize call and set to null by the
     * handlers once used or dropped.
     */
    private OnObjCallback<String> failCallback;

    /**
     * Private so the only instance is the one held by SingletonHolder.
     */
    private QQFriendAuth(){

    }

    //供同包的回调类读写回调
    static OnObjCallback<Song2> getSuccessCallback(QQFriendAuth auth) {
        return auth.successCallback;
    }

    static OnObjCallback<String> getFailCallback(QQFriendAuth auth) {
        return auth.failCallback;
    }

    static void setSuccessCallback(QQFriendAuth auth, OnObjCallback<Song2> successCallback) {
        auth.successCallback = successCallback;
    }

    static void setFailCallback(QQFriendAuth auth, OnObjCallback<String> failCallback) {
        auth.failCallback = failCallback;
    }

    /**
     * Package entry to the private authorize, used after consent is given and on reselect; it
     * neither checks the consent setting nor ignores rapid clicks.
     */
    static void authorizeAfterConfirm(QQFriendAuth auth,
                                      Activity activity,
                                      OnObjCallback<Song2> successCallback,
                                      OnObjCallback<String> failCallback,
                                      String from) {
        auth.authorize(activity, successCallback, failCallback, from);
    }

    public static QQFriendAuth getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holder class, so the instance is created on the first getInstance call, and the JVM's class
     * initialization ensures it is created only once.
     */
    private static class SingletonHolder {
        private static final QQFriendAuth instance = new QQFriendAuth();

        static QQFriendAuth getInstance() {
            return instance;
        }
    }

    /**
     * Activity the current authFlow was built for, compared by reference to decide whether the
     * flow can be reused.
     */
    private Activity activity;

    private void authorize(Activity activity,
                           OnObjCallback<Song2> successCallback,
                           OnObjCallback<String> failCallback,
                           String from) {
        this.successCallback = successCallback;
        this.failCallback = failCallback;

        // The flow and its AuthCallback are rebuilt only on the first call or for a different
        // activity; otherwise the earlier AuthCallback is reused, still holding the source tag and
        // callbacks from when it was built.
        if (authFlow == null || activity != this.activity) {
            QQAuthInterface authInterface = new AuthCallback(this,from,activity,successCallback,failCallback);

            authFlow = new QqLoginHelper(
                    authInterface,
                    activity);
        }
        this.activity = activity;
        // Starts the login; its outcome arrives later through the AuthCallback methods.
        authFlow.login();
    }

    /**
     * 将AuthInfo状态转为loading状态，并返回当前信息
     * @return 当前AuthInfo
     */
    @NotNull
    public AuthInfo snapshotAuthInfo() {

        // If the store returns null, a fresh AuthInfo in the unknown state is used instead.
        AuthInfo nowInfo = QQAuthInfoStore.getInstance().getAuthInfo();
        if (nowInfo == null) {
            nowInfo = new AuthInfo();
        }
        AuthInfo info;
        try {
            // A shallow copy is enough because the fields are strings and an int; the fallback
            // copies only the nickname and state.
            info = nowInfo.clone();
        } catch (CloneNotSupportedException e) {
            info = new AuthInfo();
            info.qqNick = nowInfo.qqNick;
            info.state = nowInfo.state;
        }

        // Only the original object is switched to loading and posted; the returned copy keeps the
        // previous state, for example STATE_AUTH (3), so the failure paths can repost it to undo
        // the loading display.
        nowInfo.state = AuthInfo.STATE_LOADING;
        EventBus.getDefault().post(new QQAuthInfoEvent(
                nowInfo));

        return info;
    }

    /**
     * Time of the last accepted request, used by the 500 ms click filter below.
     */
    private static long lastClickTime = 0;

    /**
     * 请求QQ好友授权，未确认过时先弹出授权确认弹窗
     */
    public void requestAuthorization(Activity activity,
                                     @Nullable OnObjCallback<Song2> successCallback,
                                     @Nullable OnObjCallback<String> failCallback, final String from) {

        // Example: a tap at 10000 ms after one accepted at 9700 ms differs by 300, which is below
        // 500, so it is ignored; lastClickTime moves forward only when a tap is accepted.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        //数数上报
        EasyTraceReporter.report(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.authStartKey.withParam(from)).setFo(from));

        //判断是否需要展示授权弹窗
        if (!CommonSettingPrefs.getInstance().isQQFriendAuthConfirmed()) {
            // Consent not yet stored: authorization waits until the user allows it; the deny and
            // close buttons both report the deny key and call the given fail callback directly,
            // without storing it.
            final QqAuthDialog dialog = new QqAuthDialog(activity,
                    new DialogInfoBean("D-1083"));
            dialog.setAllowListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 数数上报
                    EasyTraceReporter.report(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.authAllowKey).setFo(from));

                    // Stored before authorizing, so later requests skip the dialog even if this
                    // login then fails.
                    CommonSettingPrefs.getInstance().setQQFriendAuthConfirmed(true);

                    authorizeAfterConfirm(QQFriendAuth.this, activity,successCallback,failCallback,from);
                    dialog.dismiss();
                }

            });
            dialog.setDenyListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 数数上报
                    EasyTraceReporter.report(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.authDenyKey).setFo(from));
                    dialog.dismiss();
                    if (failCallback != null) {
                        failCallback.call("取消授权");
                    }
                }
            });

            dialog.setCloseListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 数数上报
                    EasyTraceReporter.report(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.authDenyKey).setFo(from));
                    dialog.dismiss();
                    if (failCallback != null) {
                        failCallback.call("取消授权");
                    }
                }
            });

            // The dialog-shown trace is reported right after askShow returns, not from a dialog
            // callback.
            dialog.askShow();

            // 数数上报
            EasyTraceReporter.report(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.authDialogShownKey).setFo(from));
        } else {
            // Consent already stored: go straight to login.
            authorize(activity, successCallback, failCallback,from);
        }
    }

    /**
     * Passes a null fail callback, so the deny, close and failure paths have nothing to notify.
     */
    public void requestAuthorizationSuccessOnly(Activity activity,
                                     @Nullable OnObjCallback<Song2> successCallback,String from) {

        requestAuthorization(activity, successCallback,null,from);
    }
    /**
     * Does nothing until authorize has built a login flow at least once; after that it logs the
     * arguments and forwards the result to the flow.
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        if (authFlow != null) {
            DebugLog.e("QQFriendAuth", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
            authFlow.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Gson-mapped auth status that travels in QQAuthInfoEvent; state holds one of the constants
     * below.
     */
    public static class AuthInfo implements INotObfuscateEntity {
        //未知
        public static final int STATE_UNKNOW = 0;
        //未授权
        public static final int STATE_UNAUTH = 1;
        //授权信息过期
        public static final int STATE_AUTH_EXPIRE = 2;
        //已授权
        public static final int STATE_AUTH = 3;
        //授权失败
        public static final int STATE_AUTH_FAILURE = 4;
        //正在加载
        public static final int STATE_LOADING = 9;

        @SerializedName("qqNick")
        public String qqNick = "";
        @SerializedName("photo")
        public String photo = "";
        @SerializedName("appId")
        public String appId = "";
        @SerializedName("state")
        public int state = STATE_UNKNOW;

        @Override
        public AuthInfo clone() throws CloneNotSupportedException {
            return (AuthInfo) super.clone();
        }

        /**
         * Only STATE_AUTH counts, so an expired or failed authorization returns false.
         */
        public boolean hasAuth() {
            return state == STATE_AUTH;
        }

        /**
         * Unknown and loading mean no settled answer yet; every other state, including failure and
         * expiry, counts as valid.
         */
        public boolean isValid() {
            if (state == STATE_UNKNOW || state == STATE_LOADING) {
                return false;
            }
            return true;
        }
    }
}
