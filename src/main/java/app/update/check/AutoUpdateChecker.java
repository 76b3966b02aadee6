/*
 * Runs a background update check, at most one at a time per instance, and decides whether to show
 * an update dialog. runCheck uses a version response cached by startup preloading if there is one,
 * and otherwise asks AiUserSongRequester over the network on the io scheduler. It stamps the
 * result and hands it to the main thread. There, a missing, invalid or non-success response ends
 * the check, and a successful one goes to handleVersionResult, which compares version codes and
 * either opens the UpdateManager dialog or only stores the info. Each outcome in this file that
 * does not open the dialog posts the UPDATE_DIALOG switch event with false.
 */
package app.update.check;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zaltatro.android.update.UpdateManager;
import com.zaltatro.common.base.startup.BaseStartUpBean;
import com.zaltatro.common.base.startup.CommonStartUpManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SwitchEventDispatcher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.VipJsonHelper;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.context2.AppState;
import app.stamp.CheckStamp;
import updatecheck.UpdateInfo;

/**
 * 自动升级检查
 */
public class AutoUpdateChecker extends UpdateCheckBase {
    /**
     * Held weakly so a pending check does not keep the activity alive; get() may return null by
     * the time the request or dialog runs.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Guards against overlapping checks; set before the chain starts and cleared in both the
     * success and error callbacks on the main thread.
     */
    private boolean checking;

    public AutoUpdateChecker(@NonNull Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void runCheck() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("update_ver", "KGUpdateAutoCheck#checkUpdateImpl 检查更新");
        }
        // A call made while a check is in flight is ignored without posting any event.
        if (!checking) {
            checking = true;
            Observable.just(null)
                    .observeOn(Schedulers.io())
                    .map(new Func1<Object, UpdateInfo>() {
                        @Override
                        public UpdateInfo call(Object o) {
                            // 是否命中启动优化，命中优化则直接读取缓存
                            UpdateInfo response;
                            // The cached startup entry is removed once read, so only the first
                            // check after startup uses it and later checks go to the network.
                            if (CommonStartUpManager.getInstance().getMaps().containsKey("version_check")) {
                                BaseStartUpBean mVersion = CommonStartUpManager.getInstance().getMaps().get("version_check");
                                CommonStartUpManager.getInstance().getMaps().remove("version_check");
                                response = new UpdateInfo();
                                AiUserSongRequester.ResponsePackage requestBase = new AiUserSongRequester.ResponsePackage();
                                // The cached body is turned into bytes with the platform default
                                // charset and parsed into the fresh UpdateInfo.
                                requestBase.setContext(mVersion.getBody().getBytes());
                                requestBase.getResponseData(response);
                                DebugLog.logInfoWithStack("teststartup", "KEY_VERSION response " + response.getStatus());
                            } else {
                                AiUserSongRequester requester = new AiUserSongRequester(activityRef.get());
                                response = requester.request(true);
                            }
                            // Only a non-null response gets the current check stamp; null passes
                            // through unchanged to the subscriber.
                            if (null != response) {
                                response.setCheckStamp(CheckStamp.current());
                            }
                            return response;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UpdateInfo>() {
                        @Override
                        public void call(UpdateInfo response) {
                            checking = false;
                            DebugLog.logInfoWithStack("update_ver", "KEY_VERSION response fin " + response);
                            // Only status 1 counts as success; any other status ends the check the
                            // same way as a missing or invalid response.
                            if (response == null || !response.isValid() || response.getStatus() != 1) {
                                // 自动检查更新结束
                                SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.UPDATE_DIALOG, false);
                                return;
                            }

                            handleVersionResult(response);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            checking = false;
                            SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.UPDATE_DIALOG, false);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("update_window", Log.getStackTraceString(throwable));
                            }
                        }
                    });
        }
    }

    protected void handleVersionResult(UpdateInfo response) {
        // Compares the installed version code with the server's: installed 120 and server 121 goes
        // on, while 121 against 121 ends the check.
        int apkversion = SystemUtils.getVersionCode(AppState.getContext());
        int serverversion = response.getVersionCode();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("update_ver", "onRequestSuccess ==> apkVersion:" + apkversion + "  serverSideVersion:" + serverversion);
        }
        if (serverversion > apkversion) {
            if (TextUtils.isEmpty(response.getDownloadUrl())) {
                SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.UPDATE_DIALOG, false);
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("update_window", response.toString());
                }
                // Prompt type 0 or a forced update opens the dialog now; any other prompt type
                // only stores the info in UpdateManager, shows no dialog and ends the check.
                if (response.getPromptType() == 0 || response.isForceUpdate()) {
                    UpdateManager.getInstance().showUpdateDialog(activityRef.get(), response, false);
                } else {
                    UpdateManager.getInstance().setUpdateInfo(response);
                    SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.UPDATE_DIALOG, false);
                }
            }
        } else {
            SwitchEventDispatcher.postSwitchEvent(VipJsonHelper.UPDATE_DIALOG, false);
        }
    }


}
