/*
 * Handles the server's comparison between the QQ account just authorized and the one bound to the
 * current user, then either submits the authorization update or asks the user what to do. On a
 * failed or empty comparison it shows a network-error toast and posts a LaunchTracker with the
 * saved snapshot. On a mismatch it shows a two-button dialog whose listeners hold this object. On
 * a match it submits at once. The update runs on the io scheduler, and its outcome reaches
 * AuthSuccessSubscriber or AuthErrorSubscriber on the main thread.
 */
package qqauth;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.friend.common.NetResponseWrapperModel1;
import com.zaltatro.friend.qq.protocol.QQFriendAuthProtocol;
import com.zaltatro.ktv.android.common.dialog.DialogUtil;

import account.Song2;

import app.context2.AppState;
import app.launch.LaunchTracker;
import app.stats.EasyTraceReporter;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;

import de.greenrobot.event.EventBus;

import authinfo.AuthInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

class AuthCheckSubscriber implements Action1<NetResponseWrapperModel1<QQFriendAuthProtocol.CompareResult>> {

    /**
     * Snapshot from snapshotAuthState, reposted with LaunchTracker on each abort path reached
     * through this object; only a successful update posts a different event.
     */
    final AuthInfo info;
    final QQAuthCallback authCallback;
    final Song2 song;

    AuthCheckSubscriber(final QQAuthCallback authCallback,
            final AuthInfo info,
            final Song2 song) {
        this.authCallback = authCallback;
        this.info = info;
        this.song = song;
    }

    /**
     * Static entry point that lets ConfirmAuthListener reach the private fetchAuthInfo once the
     * user accepts a mismatched account.
     */
    static void retryFetch(final AuthCheckSubscriber checkSubscriber) {
        checkSubscriber.fetchAuthInfo();
    }

    @Override
    public void call(final NetResponseWrapperModel1<QQFriendAuthProtocol.CompareResult> response) {
        // A null response, a failed one and a successful one with no data are all handled as the
        // same network error.
        if (response == null || !response.isSuccess() || response.data == null) {
            ToastUtil.showToastResId(R.string.net_error);
            EventBus.getDefault().post(new LaunchTracker(info));
        } else {
            if (response.data.isDifferent()) {
                EasyTraceReporter.reportDefault(
                        new FunctionTraceTask(AppState.getContext(), EasyTraceKeys.authMismatchKey)
                                .setFo(authCallback.origin)
                );
                // The cancel listener is set on the returned dialog, so dismissing it without a
                // button still posts the LaunchTracker.
                DialogUtil.showSimpleDialog(authCallback.activity,
                        "检测到您授权的QQ账号与您当前账号绑定的QQ(" + response.data.nickname + ")不一致，是否确认授权？",
                        "重选账号",
                        new ReselectAccountListener(this),
                        "确认授权",
                        new ConfirmAuthListener(this)
                ).setOnCancelListener(new AuthCancelListener(this));
            } else {
                fetchAuthInfo();
            }
        }
    }

    private void fetchAuthInfo() {
        // Sends the same artist and title values from the logged-in Song2 that the comparison
        // request used.
        final Observable<NetResponseWrapperModel1<Object>> msg = QQFriendAuthProtocol.updateQQAuth(song.getArtist(), song.getTitle());
        msg
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthSuccessSubscriber(this), new AuthErrorSubscriber(this));
    }
}
