/*
 * Carries state between third-party login callbacks and the profile and binding step that follows
 * them. onNeedBind and onThirdLoginSuccess record the login type and the pendingBind or
 * isFirstLogin flags. They then call dispatchLoginCallback, which saves that type and, on the
 * scheduler, stops the QQ or WeChat presenter chosen by it. handleThirdLogin later receives the
 * provider's user entity and schedules a UserInfoModifyTask with the openId and gender it reads.
 * When a bind is pending, it also opens a bind screen using the session values stored by
 * setLoginInfo, so setLoginInfo should run first. updateAvatar applies a provider avatar now, or
 * stashes it until a user is logged in.
 */
package com.zaltatro.common.userinfo.thirdreg;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.WelviTiaAccountPresenter;
import com.zaltatro.common.useraccount.app.ThirdLoginViewInterface;
import com.zaltatro.common.useraccount.app.ThirdQQLoginPresenter;
import com.zaltatro.common.useraccount.app.WeChatLoginPresenter;
import com.zaltatro.common.useraccount.entity.BindLocalAccountActivity;
import com.zaltatro.common.useraccount.entity.UpdateUserInfo;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.useraccount.protocol.UpdateUserInfoResponse;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import account.IdLabel;
import account.ShareCard;
import account.Badge;
import account.Song2;

import de.greenrobot.event.EventBus;

/**
 * 第三方登录回调处理
 */
public class ThirdLoginHandler implements UserLogin.ThirdLoginListener {

    /**
     * Login type from the most recent callback; it is 0 until one arrives, and 0 matches no case
     * in dispatchLoginCallback's switch.
     */
    private int loginType = 0;
    /**
     * Set only when onThirdLoginSuccess sees first-login flag 1; it widens the dispatch condition
     * and turns on the gender report in handleThirdLogin.
     */
    private boolean isFirstLogin = false;
    @NonNull
    private AbsFrameworkFragment fragment;
    private ThirdLoginViewInterface loginView;
    private ThirdQQLoginPresenter qqListener;
    private WeChatLoginPresenter weixinListener;

    /**
     * Binding context recorded by onNeedBind and consumed by handleThirdLogin, which clears
     * thirdEntity and pendingBind after launching a bind screen; isNewUser keeps its value.
     */
    private WelviTiaAccountPresenter.SimpleThirdEntity thirdEntity;
    private boolean pendingBind;
    private boolean isNewUser;


    /**
     *是否需要自动登录
     */
    public boolean autoLogin;
    /**
     *是否需要走用户鉴权
     */
    public boolean needAuth;
    /**
     *第三方登录access token
     */
    public String accessToken;
    /**
     *第三方登录openId
     */
    public String openId;
    public boolean needUpdate;

    /**
     * The fragment supplies the Activity for the bind screens and the progress dialog that
     * dismissLoading closes; loginView receives onLoginCancel.
     */
    public ThirdLoginHandler(@NonNull AbsFrameworkFragment fragment,ThirdLoginViewInterface loginView) {
        this.fragment = fragment;
        this.loginView = loginView;
    }

    private void dispatchLoginCallback() {
        // When switches1 is set and the proxy reports this call as supported, the body is skipped;
        // the other methods here start with the same guard.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39981851153932L).isSupported) {
            return;
        }
        ThreadUtils2.executeOnScheduler(new Runnable() {
            @Override
            public void run() {
                // The last login type is saved on every dispatch, even when the condition below
                // stops nothing.
                CommonSettingPrefs.getInstance().setLastLoginType(loginType);
                // Presenters are stopped only during a pending bind, on a first login, or when the
                // current account key text equals the last saved account key.
                if (pendingBind || isFirstLogin || CommonSettingPrefs.getInstance().getCurrentAccountKeyText().equals(CommonSettingPrefs.getInstance().getLastAccountKey())) {
                    switch (loginType) {
                        /*** 微信 ***/
                        case 92:
                            if (weixinListener != null) {
                                weixinListener.cancelAuth();
                            }
                            break;
                        /*** QQ ***/
                        case 93:
                            // The environment flag is set even when no QQ presenter is present to
                            // stop.
                            CommonEnvManager.setFlag17(true);
                            if (qqListener != null) {
                                qqListener.stop();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Records the entity and new-user status for handleThirdLogin and marks a bind as pending
     * before dispatching.
     */
    @Override
    public void onNeedBind(UserData userData, @NonNull int loginType, WelviTiaAccountPresenter.SimpleThirdEntity thirdEntity, boolean isNewUser) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(userData, loginType, thirdEntity, isNewUser, this, 39964671284744L).isSupported) {
            return;
        }
        pendingBind = true;
        this.loginType = loginType;
        this.thirdEntity = thirdEntity;
        this.isNewUser = isNewUser;
        dispatchLoginCallback();
    }

    /**
     * Closes the fragment's progress dialog and reports a cancel to loginView, each only if
     * present; handleThirdLogin calls it after starting a bind screen.
     */
    public void dismissLoading() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39968966252041L).isSupported) {
            return;
        }
        ThreadUtils2.runOnIoThread(new Runnable() {
            public void run() {
                if (fragment != null) {
                    fragment.dismissProgressDialog();
                }
                if (loginView != null) {
                    loginView.onLoginCancel();
                }
            }
        });
    }

    /**
     * Only a first login (flag 1) triggers dispatchLoginCallback; otherwise just the login type is
     * kept for later use.
     */
    @Override
    public void onThirdLoginSuccess(UserData userData, @NonNull int loginType) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userData, loginType, this, 39973261219338L).isSupported) {
            return;
        }
        this.loginType = loginType;
        if (userData.getFirstLoginFlag() == 1) {
            isFirstLogin = true;
            dispatchLoginCallback();
        }
    }

    public void updateAvatar(final String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 39977556186635L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadUtils2.executeOnScheduler(new Runnable() {
            public void run() {
                // While logged out the URL is kept in global slot 147, which
                // ThirdRegCheckMobilePresenter.syncAvatarOnBind reads later.
                if (!CommonEnvManager.isLoggedIn()) {
                    GlobalVariableAccess.getInstance().setString(147, url);
                    return;
                }
                String avatarUrl = CommonEnvManager.getUserHeadUrl();
                // An existing avatar is kept; only an empty head URL or the default avatar URL is
                // replaced, in prefs, in the environment and in the per-user saved avatar.
                if (TextUtils.isEmpty(avatarUrl) || avatarUrl.equals("http://images.example/icon/default_avatar.jpg")) {
                    CommonSettingPrefs.getInstance().setUserAvatarUrl(url);
                    CommonEnvManager.setPreUserHeadUrl(url);
                    CommonSettingPrefs.getInstance().saveUserAvatarUrl(CommonEnvManager.getUserId() + "", url);
                }
            }
        });
    }

    /**
     * 第三方登录
     */
    public void handleThirdLogin(Object entity) {
        // Reads openId and gender from the provider entity, reports the gender on a first login,
        // and pushes both to the profile; when onNeedBind has left a bind pending it also routes
        // to a bind screen.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(entity, this, 39986146121229L).isSupported) {
            return;
        }
        int gender;
        String type;
        String openId;
        // The entity's concrete class decides which getters supply openId and gender and which
        // label the report uses; any other object gives an empty openId and gender 1.
        if (entity instanceof Song2) {
            Song2 qqUser = (Song2) entity;
            openId = qqUser.getAlbum();
            gender = qqUser.getRank();
            type = "QQ";
        } else if (entity instanceof ShareCard) {
            ShareCard weixinUser = (ShareCard) entity;
            openId = weixinUser.getShareUrl();
            gender = weixinUser.getType();
            type = "微信";
        } else if (entity instanceof Badge) {
            Badge weiboUser = (Badge) entity;
            openId = weiboUser.getLabel();
            gender = weiboUser.getRank();
            type = "微博";
        } else {
            type = "其他";
            openId = "";
            gender = 1;
        }

        if (isFirstLogin) {
            // Gender maps 0 to 女, 1 to 男 and anything else to 保密, so gender 2 is reported as 保密.
            EasyTraceReporter.reportDefault(
                    new WidgetTraceTask(Function2Part1.THIRD_LOGIN_GENDER).setSvar1(gender == 0 ? "女" : (gender == 1 ? "男" : "保密")).setSvar2(type));
        }

        // Scheduled whether or not a bind follows; the openId read above is passed in as the
        // task's nickName.
        ThreadUtils2.executeOnScheduler(new UserInfoModifyTask(openId, gender));
        // Binding needs onNeedBind to have supplied an entity and a fragment to host the next
        // screen.
        if (pendingBind && thirdEntity != null && fragment != null) {
            // The entity gets the openId read from the provider object, while the bind arguments
            // below use the session openId field set by setLoginInfo.
            thirdEntity.setOpenId(openId);
            thirdEntity.setGender(gender);
            Bundle bindArgs = KGThirdRegBindPhoneActivity.buildArgs(autoLogin, needAuth, accessToken, this.openId);
            // If the new registration-bind flow does not take over, the session values go to
            // BindLocalAccountActivity, which is started for a result with request code 0x162e.
            if (!KGThirdRegBindPhoneActivity.handleNewThirdReg(fragment.getActivity(), thirdEntity, bindArgs, true)) {
                BindLocalAccountActivity.updateLoginInfo(autoLogin, needAuth, accessToken, this.openId,isNewUser);
                BindLocalAccountActivity.startWelviTiaForResult(fragment.getActivity(), loginType, thirdEntity, 0x162e);
            } else {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebug("ThirdLoginHandler: handleNewThirdReg,跳转到新的注册绑定流程");
                }
            }
            // Clearing pendingBind and thirdEntity means a later handleThirdLogin call only
            // updates the profile and does not open another bind screen.
            dismissLoading();
            pendingBind = false;
            thirdEntity = null;
        }
    }


    /**
     * Sends a nickname and gender update for the logged-in user; handleThirdLogin runs it on the
     * scheduler.
     */
    private static class UserInfoModifyTask implements Runnable {
        private String nickName;
        private int gender;

        public UserInfoModifyTask(String nickName, int gender) {
            this.nickName = nickName;
            this.gender = gender;
        }

        @Override
        public void run() {
            // Does nothing while no user is logged in, so values that arrive before login are
            // dropped.
            if (!CommonEnvManager.isLoggedIn()) {
                return;
            }
            UpdateUserInfoResponse protocol = new UpdateUserInfoResponse();
            UpdateUserInfo updateUserInfo = new UpdateUserInfo();
            // An empty nickname is left unset, but the gender is always sent.
            if (!TextUtils.isEmpty(nickName)) {
                updateUserInfo.setNickName(nickName);
            }
            updateUserInfo.setGender(String.valueOf(gender));
            // The gender is saved locally before the request, so it stays even when the update
            // fails.
            CommonSettingPrefs.getInstance().setUserGender(gender);
            // Status 1 counts as success; only then is an IdLabel event with code 2 and the
            // nickname posted, otherwise a log line is written.
            if (protocol.updateUserInfo(String.valueOf(CommonEnvManager.getUserId()), updateUserInfo).status == 1) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("login_by_openlat", "UserInfoModifyProtocol--success" + nickName);
                }
                /*** 通知 nickName 信息更改。 ***/
                EventBus.getDefault().post(new IdLabel(2, nickName));
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("login_by_openlat", "UserInfoModifyProtocol--failded" + nickName);
                }
            }
        }
    }

    /**
     * 第三方绑定账号，第三方登录会话设置
     * @param accessToken   第三方登录token
     * @param openId        第三方登录openId
     */
    public void setLoginInfo(boolean autoLogin,boolean needAuth, String accessToken, String openId,boolean needUpdate) {
        // Stores the session values that handleThirdLogin hands to the bind screens; until this is
        // called they are false and null.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(autoLogin, needAuth, accessToken, openId, needUpdate, this, 39960376316943L).isSupported) {
            return;
        }
        this.autoLogin = autoLogin;
        this.needAuth = needAuth;
        this.accessToken = accessToken;
        this.openId = openId;
        this.needUpdate = needUpdate;
    }
}
