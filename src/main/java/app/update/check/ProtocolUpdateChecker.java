/*
 * Runs a user-requested update check and reports each handled outcome through a dialog, a toast or
 * the UPDATE_DIALOG switch event. runCheck calls requestWithBeta on the io scheduler, stamps the
 * response, and on the main thread sorts it by status. Failure goes to onCheckFailed. Success
 * notifies the protocol callback and goes to handleUpdateResponse. Status 2 shows either the
 * beta-quota toast or the no-update toast. checkUpdate wraps the base check and shows the
 * no-update toast when it refuses.
 */
package app.update.check;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zaltatro.android.setting.util.BeforeDialogShowCallback;
import com.zaltatro.android.update.util.UpdateProtocolCallback;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.ApkRockBackModel;
import com.zaltatro.common.utils.SwitchEventDispatcher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.VipJsonHelper;

import app.context2.AppState;
import app.stamp.CheckStamp;
import updatecheck.UpdateInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProtocolUpdateChecker extends UpdateCheckBase {

    /**
     * Held strongly for the life of this checker and used both as the request context and as the
     * toast host.
     */
    protected Activity activity;
    protected BeforeDialogShowCallback beforeShowCallback;
    private UpdateProtocolCallback protocolCallback;
    /**
     * Passed to requestWithBeta; when true, status 2 is reported as a full beta quota rather than
     * as no update.
     */
    private boolean betaMode = false;

    public ProtocolUpdateChecker(Activity activity, BeforeDialogShowCallback beforeShowCallback) {
        this.activity = activity;
        this.beforeShowCallback = beforeShowCallback;
    }

    @Override
    public void runCheck() {
        // There is no in-flight guard here, so each call starts a new request.
        Observable.just(null)
                .observeOn(Schedulers.io())
                .map(new Func1<Object, UpdateInfo>() {
                    @Override
                    public UpdateInfo call(Object o) {
                        AiUserSongRequester requester = new AiUserSongRequester(activity);
                        UpdateInfo response = requester.requestWithBeta(false, betaMode);
                        if (null != response) {
                            response.setCheckStamp(CheckStamp.current());
                        }

                        return response;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<UpdateInfo>() {

                    // Completion needs no handling because onNext does all the work.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCheckFailed();
                    }

                    @Override
                    public void onNext(UpdateInfo response) {
                        if (response == null || !response.isValid()) {
                            onCheckFailed();
                            return;
                        }

                        // Statuses other than 0, 1 and 2 match no case, so nothing is shown and no
                        // event is posted.
                        switch (response.getStatus()) {
                            case 0: // 失败
                                onCheckFailed();
                                break;
                            case 1: // 成功
                                if (protocolCallback != null) {
                                    protocolCallback.onSuccess();
                                }
                                handleUpdateResponse(response);
                                break;
                            case 2: // 没有可以更新的版本
                                if (betaMode) {
                                    showBetaQuotaFull();
                                } else {
                                    showNoUpdate();
                                }
                                break;
                        }
                    }
                });
    }

    @Override
    public boolean checkUpdate() {
        // When the base check refuses, the user still gets the no-update toast; the base result is
        // returned unchanged.
        boolean canCheck = super.checkUpdate();
        if (!canCheck) {
            showNoUpdate();
        }
        return canCheck;
    }

    protected void handleUpdateResponse(@NonNull UpdateInfo response) {
        int apkversion;
        // With the rollback hook enabled, the comparison uses the original version code the hook
        // reports instead of the installed one: server 200 against original 199 opens the dialog,
        // while 199 against 199 shows the no-update toast.
        if (ApkRockBackModel.getInstance().isHookEnabled()) {
            apkversion = ApkRockBackModel.getInstance().getOriginalVersionCode();
        } else {
            apkversion = SystemUtils.getVersionCode(AppState.getContext());
        }
        int serverversion = response.getVersionCode();
        if (serverversion > apkversion) {
            showUpdateDialog(response);
        } else {
            showNoUpdate();
        }
    }

    protected void showUpdateDialog(@NonNull UpdateInfo response) {
        throw null;
    }

    protected void showBetaQuotaFull() {
        // The before-show callback runs first, then the protocol callback, so both run before the
        // toast appears and the check-end event is posted.
        if (beforeShowCallback != null) {
            beforeShowCallback.onBeforeShow();
        }
        if (protocolCallback != null) {
            protocolCallback.onSuccess();
        }
        ToastUtil.showTextToast(activity, "抱歉，内测名额已用完");
        SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.UPDATE_DIALOG, false);
    }

    protected void showNoUpdate() {
        if (beforeShowCallback != null) {
            beforeShowCallback.onBeforeShow();
        }
        ToastUtil.showResToast(activity, R.string.no_update);
        SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.UPDATE_DIALOG, false);
    }

    protected void onCheckFailed() {
        throw null;
    }

}
