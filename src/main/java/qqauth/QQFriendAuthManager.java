/*
 * Singleton that runs the QQ friend authorization flow and holds the caller's pending success and
 * fail callbacks until a later step uses them. requestAuthorization ignores repeated taps and
 * records a trace event. It then either starts the QQ login at once or first shows a consent
 * dialog whose allow button saves consent in CommonSettingPrefs. doAuth stores the callbacks and
 * keeps one QqLoginHelper per activity; its QQAuthCallback continues the flow, and the package's
 * subscribers and listeners read and clear the callbacks through the static accessors. Activity
 * results are forwarded to the login helper.
 */
package qqauth;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.context2.AppState;
import app.launch.LaunchTracker;
import app.login2.QqLoginHelper;
import app.qqauth.QqAuthDialog;
import app.stats.EasyTraceReporter;
import app.ktv.friend.FriendConfigHolder;
import kotlin.Unit;

import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.useraccount.qq.IQQFriendAuth;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import account.Song2;

import de.greenrobot.event.EventBus;

import authinfo.AuthInfo;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QQFriendAuthManager implements IQQFriendAuth {

    /**
     * Null until the first doAuth, then replaced whenever doAuth receives a different activity.
     */
    private QqLoginHelper authFlow;
    /**
     * Pending callbacks for the current request; later steps call one at most once and then null
     * it, and each doAuth overwrites both.
     */
    private OnObjCallback<Song2> successCallback;
    private OnObjCallback<String> failCallback;
    private Activity activity;
    /**
     * Static, so one 500 ms window covers every caller of the singleton.
     */
    private static long lastClickTime;

    /**
     * Holder idiom: class loading creates the instance on the first getInstance call and makes
     * that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final QQFriendAuthManager INSTANCE = new QQFriendAuthManager();

        static QQFriendAuthManager get() {
            return INSTANCE;
        }
    }

    public static QQFriendAuthManager getInstance() {
        return InstanceHolder.get();
    }

    private QQFriendAuthManager() {
    }

    /**
     * Package-level static accessors let the helper classes read and clear the pending callbacks;
     * they use raw OnObjCallback types.
     */
    static OnObjCallback getSuccessCallback(final QQFriendAuthManager manager) {
        return manager.successCallback;
    }

    static OnObjCallback getFailCallback(final QQFriendAuthManager manager) {
        return manager.failCallback;
    }

    static void setSuccessCallback(final QQFriendAuthManager manager, final OnObjCallback callback) {
        manager.successCallback = callback;
    }

    static void setFailCallback(final QQFriendAuthManager manager, final OnObjCallback callback) {
        manager.failCallback = callback;
    }

    /**
     * Restarts the login with the earlier request's activity, callbacks and origin; unlike
     * requestAuthorization, it skips the debounce, the trace event and the consent dialog.
     */
    static void retryAuth(final QQFriendAuthManager manager,
            final Activity activity,
            final OnObjCallback successCallback,
            final OnObjCallback failCallback,
            final String fo) {
        manager.doAuth(activity, successCallback, failCallback, fo);
    }

    private void doAuth(final Activity activity,
            final OnObjCallback<Song2> successCallback,
            final OnObjCallback<String> failCallback,
            final String fo) {
        this.successCallback = successCallback;
        this.failCallback = failCallback;
        // For the same activity the existing helper and its QQAuthCallback are reused, so that
        // callback's origin and stored callbacks remain those of the first request, even though
        // the manager's fields were just updated.
        if (authFlow == null || activity != this.activity) {
            authFlow = new QqLoginHelper(new QQAuthCallback(this, fo, activity, successCallback, failCallback), activity);
        }
        this.activity = activity;
        authFlow.login();
    }

    private static void invokeSuccess(final Function1<? super Song2, Unit> function1, Song2 song2) {
        function1.invoke(song2);
    }

    private static void invokeFail(final Function1<? super String, Unit> function1, String string) {
        function1.invoke(string);
    }

    @Override
    public void authorize(@NotNull final Activity activity,
            @Nullable final Function1<? super Song2, Unit> success,
            @Nullable final Function1<? super String, Unit> fail,
            @NotNull final String fo) {
        // Null Kotlin callbacks stay null, so the null checks further down skip them.
        requestAuthorization(activity, success != null
                        ? userInfo -> invokeSuccess(success, userInfo)
                        : null,
                fail != null ? message -> invokeFail(fail, message) : null,
                fo);
    }

    @NotNull
    public AuthInfo snapshotAuthState() {
        // With no pending info a blank AuthInfo is used, so the returned snapshot is never null.
        AuthInfo AuthInfo = FriendConfigHolder.getInstance().getPendingInfo();
        if (AuthInfo == null) {
            AuthInfo = new AuthInfo();
        }
        AuthInfo info;
        // The copy is made before setState(9) below, so the returned snapshot keeps the earlier
        // state while the live object is changed and broadcast; if clone throws, only openId and
        // state are carried over.
        try {
            info = AuthInfo.clone();
        } catch (final Exception e) {
            info = new AuthInfo();
            info.setOpenId(AuthInfo.getOpenId());
            info.setState(AuthInfo.getState());
        }

        AuthInfo.setState(9);
        EventBus.getDefault().post(new LaunchTracker(AuthInfo));
        return info;
    }

    public void requestAuthorization(final Activity activity,
            @Nullable final OnObjCallback<Song2> successCallback,
            @Nullable final OnObjCallback<String> failCallback,
            final String fo) {
        // ignore repeated requests within 500 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 500L) {
            return;
        }
        // The timestamp is updated only for accepted requests: a tap at 0 ms is accepted, one at
        // 400 ms is ignored, and one at 600 ms is accepted.
        lastClickTime = SystemClock.elapsedRealtime();
        EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.authStartKey.withParam(fo)).setFo(fo));
        // Once consent has been saved, later requests go straight to the login without the dialog.
        if (CommonSettingPrefs.getInstance().isQQFriendAuthConfirmed()) {
            doAuth(activity, successCallback, failCallback, fo);
        } else {
            final QqAuthDialog dialog = new QqAuthDialog(activity, new DialogInfoBean("D-1083"));
            dialog.setAllowListener((View.OnClickListener) view -> {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.authAllowKey).setFo(fo));
                // Consent is stored before the login starts, so it stays saved even if the login
                // then fails.
                CommonSettingPrefs.getInstance().setQQFriendAuthConfirmed(true);
                doAuth(activity, successCallback, failCallback, fo);
                dialog.dismiss();
            });
            dialog.setDenyListener((View.OnClickListener) view -> {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.authDenyKey).setFo(fo));
                dialog.dismiss();
                // Deny and close act alike: each reports cancellation to the caller's fail
                // callback directly, because this path never calls doAuth and so the manager's
                // fields are not set.
                if (failCallback != null) {
                    failCallback.call("取消授权");
                }
            });
            dialog.setCloseListener((View.OnClickListener) view -> {
                EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.authDenyKey).setFo(fo));
                dialog.dismiss();
                if (failCallback != null) {
                    failCallback.call("取消授权");
                }
            });
            dialog.askShow();
            EasyTraceReporter.reportDefault(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.authDialogShownKey).setFo(fo));
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results that arrive before any doAuth are dropped.
        if (authFlow != null) {
            DebugLog.logDebugPair("QQFriendAuth",
                    "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
            authFlow.onActivityResult(requestCode, resultCode, data);
        }
    }

}
