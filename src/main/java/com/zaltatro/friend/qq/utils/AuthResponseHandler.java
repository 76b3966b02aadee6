package com.zaltatro.friend.qq.utils;

import appbase.AppContext;

import authevent.QQAuthInfoEvent;

import com.zaltatro.common.R;
import com.zaltatro.common.statistics.easytrace.task.TraceTask;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.statistics.easytrace.TraceItems;
import com.zaltatro.friend.common.NetResponseWrapperModel1;
import com.zaltatro.friend.qq.protocol.QQFriendAuthProtocol;
import com.zaltatro.ktv.android.common.dialog.DialogUtil;

import de.greenrobot.event.EventBus;

import qqlogin.QQLoginInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import statreport.TraceReporter;

/**
 * Handles the account-check result: a mismatch asks the user, otherwise submits directly.
 */
class AuthResponseHandler implements Action1<NetResponseWrapperModel1<QQFriendAuthProtocol.CheckResult>> {
    final AuthCallback authCallback;
    final QQFriendAuth.AuthInfo info;
    final QQLoginInfo loginInfo;

    AuthResponseHandler(AuthCallback authCallback, QQFriendAuth.AuthInfo info, QQLoginInfo loginInfo) {
        super();
        this.authCallback = authCallback;
        this.info = info;
        this.loginInfo = loginInfo;
    }
    @Override
    public void call(NetResponseWrapperModel1<QQFriendAuthProtocol.CheckResult> wrapper) {
        // A null wrapper, a failed response or missing data counts as a network error, and the
        // pre-loading snapshot is re-posted.
        if (wrapper != null && wrapper.isSuccess() && wrapper.data != null) {
            if (wrapper.data.isMismatch()) {
                //数数埋点
                TraceReporter.report(new TraceTask(AppContext.getContext(), TraceItems.QQ_ACCOUNT_MISMATCH_SHOW)
                        .setFo(authCallback.from));

                // Reselect restarts authorization, confirm submits anyway, and cancel only
                // restores the prior state.
                DialogUtil.showConfirmDialog(authCallback.activity, "检测到您授权的QQ账号与您当前账号绑定的QQ(" + wrapper.data.boundQQ + ")不一致，是否确认授权？", "重选账号", new ReselectClickListener(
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
    private void submitAuth() {
        QQFriendAuthProtocol.submitAuth(loginInfo.getOpenId(), loginInfo.getAccessToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AuthSuccessAction(
                        this
                ), new AuthErrorAction(
                        this
                ));
    }
    /**
     * Static entry point for the confirm listener to call the private submitAuth.
     */
    static void retryAuth(AuthResponseHandler handler) {
        handler.submitAuth();
    }
}
