/*
 * Connects a QQ login helper to the login screen. It builds a QqLoginHelper for the view's
 * activity, forwards lifecycle calls and activity results to it, and receives its callbacks
 * through QQAuthInterface. onLoginSuccess stores the token, sets the session user and level 93 and
 * reports statistics, while onUserInfo stores avatar and nickname preferences, sets login type 1
 * and tells the view the login succeeded. onError and onStart3 reset the view with onLoginCancel
 * and showLoading, and onCancel2 only shows a toast.
 */
package com.zaltatro.common.useraccount.app;

import android.content.Intent;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.TokenInfo;
import com.zaltatro.common.useraccount.ThirdPartyTokenStore;
import com.zaltatro.common.useraccount.app.thirdautho.QQAuthInterface;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.statistics.easytrace.task.ShareSourceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.Song2;

import app.auth.SessionManager;
import app.context2.AppState;
import app.login2.QqLoginHelper;
import oauth.AuthError;
import reporting.StatisticsReporter;
import app.stats.login.LoginStatisticsTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.user.CommonEnvManager;

public class ThirdQQLoginPresenter implements QQAuthInterface {

    private QqLoginHelper authHelper;
    private ThirdLoginViewInterface view;

    /**
     * Source label attached to the QQ login trace event in onLoginSuccess.
     */
    private String source;


    public ThirdQQLoginPresenter(ThirdLoginViewInterface view, String source) {
        this.view = view;
        this.source = source;
        // The helper is bound to the view's activity at construction, so the view must already
        // have one.
        authHelper = new QqLoginHelper(this, view.getAttachActivity());
    }

    @Override
    public void onUserInfo(Song2 result) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(result, this, 34415573455372L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ThirdQQLoginPresenter", "getQQUserInfoComplete");
                }
            }

            String img = result.getCover();
            // The cover value is used as the avatar URL. It is saved and shown only when no URL is
            // stored yet or a login is in progress; otherwise the stored URL is kept and only
            // logged.
            if (!TextUtils.isEmpty(result.getCover())) {
                if (TextUtils.isEmpty(CommonSettingPrefs.getInstance().getUserImageUrl()) || view.isLoginInProgress()) {
                    CommonSettingPrefs.getInstance().saveUserImageUrl("" + CommonEnvManager.getUserId(), img);
                    view.showTip(img);
                } else {
                    img = CommonSettingPrefs.getInstance().getUserImageUrl();
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("ImageUrl", img);
                }
            }

            if (result.getRank() != -1) {
                result.getRank();
            }

            if (!TextUtils.isEmpty(result.getAlbum())) {
                String album = result.getAlbum();
                // The album value becomes the nickname when none is saved, when the nickname still
                // equals the user name, or during a login. It is then written to the preferences,
                // to the per-user store and to the environment manager.
                if (TextUtils.isEmpty(CommonSettingPrefs.getInstance().getNickName()) || (CommonSettingPrefs.getInstance().getUserName().equals(CommonSettingPrefs.getInstance().getNickName())) || view.isLoginInProgress()) {
                    CommonSettingPrefs.getInstance().setNickName(album);
                    CommonSettingPrefs.getInstance().saveUserNickName("" + CommonEnvManager.getUserId(), album);
                    CommonEnvManager.setNickname(album);
                }
            }

            // Login type 1 is recorded before the view is told about the success.
            CommonSettingPrefs.getInstance().setLoginType(1);
            view.onLoginSuccess(result);
        }
    }

    @Override
    public void onCancel2() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 34398393586184L).isSupported) {
            ToastUtil.showResToast(AppState.getContext(), R.string.v8_kg_logining_wait);
        }
    }

    @Override
    public void onError(String e) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(e, this, 34406983520778L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ThirdQQLoginPresenter", "onQQAuthError");
                }
            }

            view.onLoginCancel();
            view.showLoading();
        }
    }

    @Override
    public void onFailure(AuthError authError) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(authError, this, 34419868422669L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ThirdQQLoginPresenter", "getQQUserInfoError");
                }
            }
        }
    }

    public void destroy() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 34385508683789L).isSupported) {
            // Login statistic type 3 is dispatched before the helper call and the share source
            // task is reported after it; only the helper call depends on authHelper being
            // non-null.
            StatisticsDispatcher.dispatchAsync(new LoginStatisticsTask(AppState.getContext(), 3));

            if (authHelper != null) {
                authHelper.login();
            }

            StatisticsReporter.report(new ShareSourceTask(AppState.getContext(), 1));
        }
    }

    public void stop() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 34389803651086L).isSupported) {
            if (authHelper != null) {
                authHelper.fetchUserInfo();
            }
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result is forwarded without filtering on requestCode.
        if (authHelper != null) {
            if (DebugLog.anyLogEnabled) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("ThirdQQLoginPresenter", " onActivityResult: requestCode :" + requestCode + " resultCode " + resultCode);
                }
            }
            authHelper.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void start() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 34394098618383L).isSupported) {
            if (authHelper != null) {
                authHelper.logout();
            }
        }
    }

    @Override
    public void onStart3() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 34402688553481L).isSupported) {
            view.onLoginCancel();
            view.showLoading();
        }
    }

    @Override
    public void onLoginSuccess(Song2 userInfo) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(userInfo, this, 34411278488075L).isSupported) {
            if (DebugLog.anyLogEnabled) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("ThirdQQLoginPresenter", "doComplete");
            }
            }
            // A progress dialog is shown while the session and token are stored, and it is
            // dismissed before the view is notified.
            view.showKGProgressDialog(R.string.v8_kg_logining_wait);
            SessionManager.getInstance().setUser(authHelper.getSdk());
            SessionManager.getInstance().setLevel(93);
            // Title, artist and duration are packed in that order into a TokenInfo as name,
            // nickname and expiry, and saved through ThirdPartyTokenStore.
            String name = userInfo.getTitle();
            String nickName = userInfo.getArtist();
            long expiresIn = userInfo.getDuration();
            TokenInfo tokenInfo = new TokenInfo(name, nickName, expiresIn);
            ThirdPartyTokenStore.saveQqZoneAuth(AppState.getContext(), tokenInfo);
            view.dismissLoadingDialog();
            // The view receives code 1 with the nickname and name, the same value onUserInfo
            // stores as the login type.
            view.onLoginError(1, nickName, name);
            StatisticsDispatcher.dispatchAsync(new LoginStatisticsTask(AppState.getContext(), 8));
            // The source given at construction is attached to the QQ login event.
            StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.QQ_LOGIN_EVENT).setAbsSvar3(source));
        }
    }
}
