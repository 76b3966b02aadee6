/*
 * Handles the server's answer to whether the freshly logged-in QQ account differs from the one
 * already bound. A differing account is reported to tracing and shown in a two-button dialog. Its
 * reselect, confirm and cancel listeners hold this handler to reach its snapshot, login info and
 * callback. A matching account goes straight to submitAuth, which sends the same login values to
 * the update request on an IO thread. Any unsuccessful or empty reply restores listeners with the
 * snapshot.
 */
package com.zaltatro.friend.qq.utils;

import app.context2.AppState;

import authevent.QQAuthInfoEvent;

import com.zaltatro.common.R;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.friend.common.NetResponseWrapperModel1;
import com.zaltatro.friend.qq.protocol.QQFriendAuthProtocol;
import com.zaltatro.ktv.android.common.dialog.DialogUtil;

import de.greenrobot.event.EventBus;

import account.Song2;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import app.stats.EasyTraceReporter;

class AuthResponseHandler implements Action1<NetResponseWrapperModel1<QQFriendAuthProtocol.CompareResult>> {
    final AuthCallback authCallback;
    final QQFriendAuth.AuthInfo info;
    final Song2 loginInfo;

    AuthResponseHandler(AuthCallback authCallback, QQFriendAuth.AuthInfo info, Song2 loginInfo) {
        super();
        this.authCallback = authCallback;
        this.info = info;
        this.loginInfo = loginInfo;
    }
    @Override
    public void call(NetResponseWrapperModel1<QQFriendAuthProtocol.CompareResult> wrapper) {
        // A null wrapper, a failed status or missing data each fall through to the error branch,
        // so data is read only after all three checks pass.
        if (wrapper != null && wrapper.isSuccess() && wrapper.data != null) {
            if (wrapper.data.isDifferent()) {
                //数数埋点
                EasyTraceReporter.report(new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.authMismatchKey)
                        .setFo(authCallback.from));

                // The prompt includes the bound account's nickname taken from the reply.
                DialogUtil.showSimpleDialog(authCallback.activity, "检测到您授权的QQ账号与您当前账号绑定的QQ(" + wrapper.data.nickname + ")不一致，是否确认授权？", "重选账号", new ReselectClickListener(
                        this
                ), "确认授权", new ConfirmClickListener(
                        this
                )).setOnCancelListener(new CancelListener(
                        this
                ));

            } else {
                //账号一致，直接提交授权
                submitAuth();
            }

        } else {
            ToastUtil.showResource(R.string.net_error);

            EventBus.getDefault().post(new QQAuthInfoEvent(
                    info));
        }
    }
    /**
     * The reply is handled on the main thread, where AuthSuccessAction or AuthErrorAction update
     * toasts, callbacks and listeners.
     */
    private void submitAuth() {
        QQFriendAuthProtocol.updateQQAuth(loginInfo.getArtist(), loginInfo.getTitle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AuthSuccessAction(
                        this
                ), new AuthErrorAction(
                        this
                ));
    }
    /**
     * Static entry to the private submitAuth for other classes in the package.
     */
    static void retryAuth(AuthResponseHandler handler) {
        handler.submitAuth();
    }
}
