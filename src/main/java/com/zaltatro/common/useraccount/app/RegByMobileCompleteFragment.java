/*
 * Runs the last step of sign-up, where a user who has verified a phone number, or a signed-in user
 * finishing a third-party login, fills in avatar, nickname, sex, birthday and password. The input
 * listeners keep the hasAvatar, hasNickname, hasSex and hasPassword flags current through
 * refreshNextButton. The next button runs validateInput, which hands over to goNext. goNext either
 * posts the profile for the current session (submitUserInfo) or builds a Snapshot off the main
 * thread and registers through MobileQuickClickManager or UserLogin.loginByPhone. Login results
 * come back as handler messages keyed by error code, and a local broadcast receiver closes the
 * screen after a successful login.
 */
package com.zaltatro.common.useraccount.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.recommend.userconfig.UserConfigManager;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.datacollect.vo.RegisterEvent;
import com.zaltatro.common.dialog8.OnDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.statistics.easytrace.task.RegisterEasyTraceTask;
import com.zaltatro.common.useraccount.app.presenter.MobileQuickClickManager;
import com.zaltatro.common.useraccount.app.welvitia.unlogin.UnLoginThirdLoginViewInterface;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.useraccount.entity.UpdateUserInfo;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.keyboard.KeyboardUtil;
import com.zaltatro.common.useraccount.protocol.AccountProtocol;
import com.zaltatro.common.useraccount.protocol.UpdateUserInfoResponse;
import com.zaltatro.common.useraccount.protocol.UserImageUploader;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler;
import com.zaltatro.common.useraccount.widget.BirthdayPickerDialog;
import com.zaltatro.common.useraccount.widget.UserSexCheckbox;
import com.zaltatro.common.utils.AccessibilityUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.Banner;
import account.IdLabel;
import account.ShareCard;
import account.Snapshot;
import account.Song2;

import app.account3.ErrorMessageUtil;
import app.account3.MusicAgeUtils;
import app.account3.SensitiveCharFilter;
import app.account3.StringUtil;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.logging.Logger2;
import app.passwordinput.KeyboardTouchListener;
import app.realtime.ConfigManager2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.report5.ConfigEntry;
import app.stats.EasyTraceReporter;
import app.stats.login.LoginStatisticsTask;
import app.stats.login.RegisterStatTask;
import app.stats.trace.RegisterResultTask;
import app.user.CommonEnvManager;
import app.userinfo.UserPicEvent;

import loadinfo.LoadInfo2;
import loadinfo.LoadInfoReporter;

import login.thirdparty.QqUnLoginAuthHandler;
import login.thirdparty.WeChatUnLoginAuthHandler;

import reporting.StatisticsReporter;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutionException;

/**
 * The implemented interfaces deliver view clicks (avatar, WeChat, QQ, birthday row), picked avatar
 * bitmaps through updateAvatar, and third-party profile callbacks through onLoginSuccess,
 * onUserInfo and showLoginError, all of which write into the shared fields below.
 */
public class RegByMobileCompleteFragment extends CommonBaseAccountFragment implements View.OnClickListener, IUpdateAvatarPresenter, UnLoginThirdLoginViewInterface {
    /**
     * Argument key that initViews reads into forceRegByMobileCode; a missing key reads as false.
     */
    public static String KEY_FORCE_REG_BY_MOBILE_CODE = "_arg_force_reg_by_mobile_code";
    /**
     * Argument key that turns on update mode: when true, goNext calls submitUserInfo instead of
     * registering, the password field is hidden, and the avatar and nickname are prefilled from
     * the current account.
     */
    public static String KEY_THIRD_LOGIN_UPDATE_INFO = "key_third_login_update_info";
    /** Set by RebindMobileConfirmFragment when the completion screen is to log in after registering; not read in the tree. */
    public static String ARG_NEED_LOGIN = "need_login";
    private static final IKGFlexoWebEvent FLEXO_WEB_EVENT = null;
    KGInputEditText pwdInput;
    private boolean fromShortMsgLogin;
    private TextView birthdayText;
    /**
     * Carrier type for the quick-login path; it defaults to 1 when the argument is absent and is
     * passed unchanged to startTeleLogin.
     */
    private int operatorType;
    private String nickname;
    private String quickLoginAccessKey;
    private boolean isThirdLoginUpdateInfo;
    /**
     * Parcelable from the arguments, handed to startTeleLogin together with the quick-login
     * mobile, token and key; it may be null when the screen was not opened from quick login.
     */
    private LoginExtraEntity.TeleSecurityParam teleSecurityParam;
    private boolean fromRegister;
    private MobileQuickClickManager quickClickManager;
    UserSexCheckbox maleCheckBox;
    UserSexCheckbox femaleCheckBox;
    Button nextButton;
    boolean forceRegByMobileCode;
    String phone;
    String countryCode;
    private String password;
    private TextView manLabel;
    private int thirdLoginResultCode;
    private TextView womanLabel;
    private String thirdLoginResultMessage;
    private RelativeLayout manLayout;
    private String thirdLoginResultData;
    private RelativeLayout womanLayout;
    /**
     * Holds the current birthday picker so that showOptionDialog can refuse to open a second one
     * while this one is showing.
     */
    BirthdayPickerDialog optionDialog;
    private View wechatContainer;
    private View qqContainer;
    /**
     * Source tag for the chosen sex, reported as svar2 of the sex-submit trace in
     * doRegisterRequest; the checkbox listeners and the third-party callbacks overwrite it.
     */
    String genderSource;
    private AccountProtocol accountProtocol;
    private String nickErrorTip;
    private String pwdErrorTip;
    private String birthday;
    int commonWidgetColor;
    int secondaryTextColor;
    View avatarLayout;
    ImageView avatarView;
    /**
     * Avatar picker that calls back into updateAvatar. Its hasNewAvatar flag feeds
     * refreshNextButton, buildStatusCode, submitUserInfo and the avatar path passed in
     * handleLoginSuccess.
     */
    AvatarPicker thirdLoginHelper;
    private boolean fromGuide;
    private String loginSourceType;
    /**
     * Passed to xorText, to the password rule checks and to KeyboardUtil.setPageSource, so these
     * all see the same mode.
     */
    private int passwordMode;
    private QqUnLoginAuthHandler qqAuthHandler;
    private WeChatUnLoginAuthHandler wechatAuthHandler;
    /**
     * True once a WeChat or QQ profile has been applied, and false after a skip. It decides
     * whether the avatar comes from thirdAvatarUrl or from avatarView, and whether the Snapshot
     * label carries third-party credentials.
     */
    private boolean useThirdInfo;
    /**
     * Set to 92 by onLoginSuccess (WeChat) and to 93 by onUserInfo (QQ). doRegisterRequest and
     * handleLoginSuccess compare it against these same two values.
     */
    private int thirdLoginType;
    /**
     * Set by the skip button and cleared by validateInput and the third-party callbacks. While
     * true, the request sends an empty nickname and sex 2, no avatar is uploaded, post-login
     * profile updates are skipped, and submitUserInfo only finishes the screen.
     */
    private boolean isSkip;
    private String thirdAvatarUrl;
    /**
     * Reference date for the birthday picker, read from the arguments with an empty default.
     */
    private String serverTime;
    private String thirdToken;
    private String thirdOpenId;
    private String thirdAppId;
    private String wechatCode;
    /**
     * Built on the main thread in startLogin and replaced by notifyCallbackFinished and
     * finishLogin. While it is non-null, showMsg sends failure toasts through it; onDestroy
     * releases its views.
     */
    LoadInfo2 loginCallback;
    private String quickLoginMobile;
    private String quickLoginAccessToken;
    KGInputEditText nickInput;
    private boolean fromQuickLogin;
    /**
     * 2 means no choice, 1 is set by the male checkbox and 0 by the female one. hasSex and
     * buildStatusCode count only 0 or 1 as chosen.
     */
    int sex = 2;
    private boolean fromFlexoWebLogin = false;
    /**
     * Server name of the last uploaded, user-picked avatar, cached so that a second
     * getUploadImageHeadUrl call does not upload the same picture again. updateAvatar clears it
     * when a new picture is chosen.
     */
    private String uploadPhotoFileName = "";
    /**
     * Cleared in initViews when the avatar section is turned off by remote config.
     */
    private boolean wechatEnabled = true;
    /**
     * Registered in onActivityCreated and unregistered in onDestroy. A login success or failure
     * broadcast always dismisses the progress indicator.
     */
    private BroadcastReceiver userLoginReceiver = new BroadcastReceiver() {
        private void finishScreen() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32766305989132L).isSupported) {
                return;
            }
            Logger2.info("RegByMobileCompleteTAG", "onReceive, finish");
            RegByMobileCompleteFragment.this.finish();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 32762011021835L).isSupported) {
                return;
            }
            String action = intent.getAction();
            if ("com.zaltatro.android.user_login_success".equals(action)) {
                RegByMobileCompleteFragment.this.sendDismissProgress();
                // The finish is delayed by 300 ms after dismissing progress rather than run at
                // once.
                RegByMobileCompleteFragment.this.stateHandler.postDelayed(() -> finishScreen(), 300L);
            } else if ("com.zaltatro.android.login_faild".equals(action)) {
                RegByMobileCompleteFragment.this.sendDismissProgress();
            }
        }
    };
    /**
     * Recomputed by every refreshNextButton call. The next button reads them to build the
     * submit-click report, so they reflect the form as it was at the last refresh.
     */
    boolean hasAvatar = false;
    boolean hasNickname = false;
    boolean hasSex = false;
    boolean hasPassword = false;
    /**
     * Assigned in the constructor to 1001 and 1002. The handler matches 1002 as a literal, which
     * finishLogin sends with a String payload.
     */
    public final int MSG_RESERVED;
    public final int MSG_SHOW_TEXT;

    /**
     * Receives the messages that handleLoginSuccess and finishLogin post: what 0 means success
     * with the user id in obj, and the other codes pick the failure text passed to showMsg.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler;

    public RegByMobileCompleteFragment() {
        MSG_RESERVED = 1001;
        MSG_SHOW_TEXT = 1002;
        handler = new SafeHandler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    // Success: toasts the user name, or the user id when the name is empty, hides
                    // the keyboard, and broadcasts ACTION_REGISTER_SUCCESS with the user id and
                    // phone.
                    case 0:
                        if (TextUtils.isEmpty(CommonEnvManager.getUserName())) {
                            ToastUtil.showAccountToast(AppState.getContext(), "" + CommonEnvManager.getUserId());
                        } else {
                            ToastUtil.showAccountToast(AppState.getContext(), "" + CommonEnvManager.getUserName());
                        }
                        hideSoftInput2(findViewById(R.id.common_title_bar_text));
                        Intent intent = new KGIntent(RegBaseFragment.ACTION_REGISTER_SUCCESS);
                        // handleLoginSuccess stores response.getUserid() in obj, so this cast
                        // relies on that value being boxed as a Long.
                        intent.putExtra("param_userid", ((Long) message.obj).longValue());
                        intent.putExtra("param_phone", phone);
                        BroadcastUtils.sendBroadcast(intent);
                        StatisticsDispatcher.dispatchAsync(new LoginStatisticsTask(AppState.getContext(), 7));
                        break;
                    // These codes come from finishLogin's fallback branches and from
                    // notifyCallbackFinished (code 2); they all share one failure text.
                    case 1:
                    case 2:
                    case 13:
                    case 16:
                    case 20:
                    case 21:
                    case 102:
                        showMsg("");
                        break;
                    case 9:
                        // Sent by finishLogin for error codes 30710 and 30501; the text says the
                        // account is already registered.
                        showMsg("该账号已注册");
                        break;
                    case 14:
                        // Sent for error codes 30712 and 20010; the text says the phone number is
                        // already registered.
                        showMsg("手机号已注册");
                        break;
                    case 15:
                        // Sent for error code 30715; the text says there have been too many
                        // registrations.
                        showMsg("注册次数太多");
                        break;
                    case 19:
                        showMsg("");
                        // Code 19 (error code 20020) also reports a keyword trace next to the
                        // toast.
                        StatisticsReporter.report(new KeywordTask(getApplicationContext(), EasyTraceEvent.REG_ERROR_TIP));
                        break;
                    case 101:
                        // Code 101 carries the server's own error message in obj, so it is shown
                        // as given.
                        showMsg(message.obj.toString());
                        break;
                    case 1002:
                        // Only a String payload is shown; any other obj for 1002 is dropped
                        // without a toast.
                        if (message.obj instanceof String) {
                            showMsg((String) message.obj);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Checks the form when next is tapped, stopping at the first failed rule, which gets an error
     * icon and tip. A blank nickname skips all checks, so the password is not checked either. An
     * empty password, or update mode, skips the password rules. For example, a seven-character
     * password fails the 8–16 length rule and never reaches goNext.
     */
    private void validateInput() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32259499840526L).isSupported) {
            return;
        }
        String nick = nickInput.getText();
        // Re-reads the password from the field, so the value sent later is what is typed now, not
        // the argument loaded in initViews.
        this.password = pwdInput.getText();
        if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(nick.trim())) {
            // The width branch leaves nickErrorTip unchanged, so it shows whatever tip was stored
            // last; initViews starts it at the first nickname error string.
            if (StringUtil.getDisplayWidth(nick) > 24.0d || StringUtil.getDisplayWidth(nick) < 1.0d) {
                nickInput.setShowTipIcon(true);
                showNickTip();
                return;
            } else if (SensitiveCharFilter.containsBlockedChar(nickInput.getText())) {
                nickInput.setShowTipIcon(true);
                this.nickErrorTip = attachedContext.getString(R.string.v8_kg_user_nick_name_error_4);
                showNickTip();
                return;
            } else if (SensitiveCharFilter.hasIllegalChars(nick)) {
                nickInput.setShowTipIcon(true);
                this.nickErrorTip = attachedContext.getString(R.string.v8_kg_user_nick_name_error_3);
                showNickTip();
                return;
            } else if (!this.isThirdLoginUpdateInfo && !TextUtils.isEmpty(this.password)) {
                if (this.password.length() < 8 || this.password.length() > 16 || StringUtil.containsChineseXor(this.password, this.passwordMode)) {
                    pwdInput.setShowTipIcon(true);
                    this.pwdErrorTip = attachedContext.getString(R.string.kg_reg_toast_pwd_err);
                    showPwdTip();
                    return;
                } else if (isNonEmptyXorDecoded(this.password, this.passwordMode)) {
                    pwdInput.setShowTipIcon(true);
                    this.pwdErrorTip = attachedContext.getString(R.string.kg_reg_toast_pws_err_chart);
                    showPwdTip();
                    return;
                } else if (isNonEmptyDecoded(this.password, this.passwordMode)) {
                    pwdInput.setShowTipIcon(true);
                    this.pwdErrorTip = attachedContext.getString(R.string.kg_userinfo_modify_pwd_err_new);
                    showPwdTip();
                    return;
                }
            }
        }
        // A normal submit clears the skip flag, so doRegisterRequest sends the typed nickname and
        // chosen sex.
        this.isSkip = false;
        goNext();
        // Reported after goNext returns. On the register path goNext has only queued background
        // work, so these traces do not wait for the server.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.REG_COMPLETE_FILL_STATE).setSvar1(buildStatusCode()));
        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.REG_COMPLETE_NEXT_CLICK).setSvar1(getSourceTag()));
    }

    /**
     * Runs the nickname rules without the password rules or goNext, for the sex checkbox
     * listeners. An empty nickname shows no tip. A width outside 1 to 24 shows the stored tip, and
     * blocked or illegal characters each set their own tip.
     */
    private void checkNickname() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32302449514504L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(nickInput.getText())) {
            if (StringUtil.getDisplayWidth(nickInput.getText()) <= 24.0d && StringUtil.getDisplayWidth(nickInput.getText()) >= 1.0d) {
                if (SensitiveCharFilter.containsBlockedChar(nickInput.getText())) {
                    nickInput.setShowTipIcon(true);
                    this.nickErrorTip = attachedContext.getString(R.string.v8_kg_user_nick_name_error_4);
                    showNickTip();
                    return;
                } else if (SensitiveCharFilter.hasIllegalChars(nickInput.getText())) {
                    nickInput.setShowTipIcon(true);
                    this.nickErrorTip = attachedContext.getString(R.string.v8_kg_user_nick_name_error_3);
                    showNickTip();
                    return;
                } else {
                    return;
                }
            }
            nickInput.setShowTipIcon(true);
            showNickTip();
        }
    }

    /**
     * Single branch point shared by validateInput and the skip button; isThirdLoginUpdateInfo
     * decides between updating the current account and registering a new one.
     */
    private void goNext() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32345399187978L).isSupported) {
            return;
        }
        Logger2.debug("RegByMobileCompleteTAG", "doNext");
        if (this.isThirdLoginUpdateInfo) {
            submitUserInfo();
        } else {
            doRegisterRequest();
        }
    }

    /**
     * All work runs on TaskExecutor because getUploadImageHeadUrl may block on a Glide download
     * and on the image upload.
     */
    private void doRegisterRequest() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32358284089869L).isSupported) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RegByMobileCompleteFragment.this.sendErrorMessage(RegByMobileCompleteFragment.this.getString(R.string.register_loading));
                // A skip sends an empty nickname and resets sex to 2 (no choice), whatever the
                // form holds.
                if (RegByMobileCompleteFragment.this.isSkip) {
                    RegByMobileCompleteFragment.this.nickname = "";
                    RegByMobileCompleteFragment.this.sex = 2;
                } else {
                    RegByMobileCompleteFragment.this.nickname = RegByMobileCompleteFragment.this.nickInput.getText();
                    if (!TextUtils.isEmpty(RegByMobileCompleteFragment.this.nickname)) {
                        RegByMobileCompleteFragment.this.nickname = RegByMobileCompleteFragment.this.nickname.trim();
                    }
                }
                // The Snapshot packs the profile into the login request: nickname in url, sex in
                // count, avatar name in title, useThirdInfo in enabled and thirdLoginType in
                // index.
                final Snapshot snapshot = new Snapshot();
                snapshot.url = RegByMobileCompleteFragment.this.nickname;
                snapshot.count = RegByMobileCompleteFragment.this.sex;
                // Returns an empty string before login, because the upload only runs for a
                // logged-in session; the success handlers then call uploadAvatar.
                snapshot.title = RegByMobileCompleteFragment.this.getUploadImageHeadUrl();
                snapshot.enabled = RegByMobileCompleteFragment.this.useThirdInfo;
                snapshot.index = RegByMobileCompleteFragment.this.thirdLoginType;
                // For a WeChat profile, the label carries the literal "-" for token and openid and
                // sends the app id and auth code, for example
                // "wechat_token=-;wechat_openid=-;wechat_appid=A;wechat_code=C".
                if (RegByMobileCompleteFragment.this.useThirdInfo && RegByMobileCompleteFragment.this.thirdLoginType == 92) {
                    snapshot.label = "wechat_token=-;wechat_openid=-;".concat("wechat_appid=").concat(RegByMobileCompleteFragment.this.thirdAppId).concat(";wechat_code=").concat(RegByMobileCompleteFragment.this.wechatCode);
                } else if (RegByMobileCompleteFragment.this.useThirdInfo && RegByMobileCompleteFragment.this.thirdLoginType == 93) {
                    // For a QQ profile, the label carries the real token, openid and app id as
                    // "qq_token=T;qq_openid=O;qq_clientid=A".
                    snapshot.label = "qq_token=".concat(RegByMobileCompleteFragment.this.thirdToken).concat(";qq_openid=").concat(RegByMobileCompleteFragment.this.thirdOpenId).concat(";qq_clientid=".concat(RegByMobileCompleteFragment.this.thirdAppId));
                }
                int currentSex = RegByMobileCompleteFragment.this.sex;
                EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.REG_COMPLETE_SEX_SUBMIT).setSvar1(currentSex == 0 ? "" : currentSex == 1 ? "" : "").setSvar2(String.valueOf(RegByMobileCompleteFragment.this.genderSource)));
                // Quick-login path: registration happens through a forced carrier login by
                // MobileQuickClickManager, which is kept in a field so that onDestroy can release
                // it.
                if (RegByMobileCompleteFragment.this.fromQuickLogin) {
                    LoginStatistics.reportState("40026", 2);
                    RegByMobileCompleteFragment.this.quickClickManager = new MobileQuickClickManager(RegByMobileCompleteFragment.this, RegByMobileCompleteFragment.this.loginSourceType);
                    RegByMobileCompleteFragment.this.quickClickManager.setForceLogin(true);
                    RegByMobileCompleteFragment.this.quickClickManager.setLoginResultHandler(new UserLogin.LoginResultHandler() {
                        @Override
                        public void onSuccess(UserData data, int loginType, LoadInfo2 load) {
                            if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(data, Integer.valueOf(loginType), load, this, 33054068802063L).isSupported) {
                                return;
                            }
                            // On success, the same profile steps as handleLoginSuccess run here:
                            // save or upload the avatar, push the birthday, and save birthday and
                            // sex to the local user config.
                            if (!RegByMobileCompleteFragment.this.isSkip) {
                                // A non-empty title means the avatar was already uploaded while
                                // building the Snapshot, so only the local URL and the UI event
                                // are needed; otherwise uploadAvatar retries now that the session
                                // exists.
                                if (!TextUtils.isEmpty(snapshot.title)) {
                                    CommonSettingPrefs.getInstance().saveAvatarUrl(snapshot.title);
                                    EventBus.getDefault().post(new UserPicEvent(snapshot.title, 0));
                                } else {
                                    Logger2.info("RegByMobileCompleteTAG", "onLoginSucceed photo empty, updateAvatar");
                                    RegByMobileCompleteFragment.this.uploadAvatar();
                                }
                                RegByMobileCompleteFragment.this.updateBirthdayIfNeeded(data);
                                RegByMobileCompleteFragment.this.saveInfoInBackground(RegByMobileCompleteFragment.this.birthday, RegByMobileCompleteFragment.this.sex);
                            }
                        }

                        // The remaining callbacks do nothing beyond the proxy check; failures on
                        // this path surface through the manager itself.
                        @Override
                        public void onEmptyResponse(LoadInfo2 load) {
                            if (SwordSwitches.switches1 != null) {
                                SwordProxy.proxy1Arg(load, this, 33062658737161L);
                            }
                        }

                        @Override
                        public void onLoginComplete(boolean success, String status, String msg, String url, String headUrl, LoadInfo2 load) {
                            if (SwordSwitches.switches1 != null) {
                                SwordProxy.proxy6Arg(Boolean.valueOf(success), status, msg, url, headUrl, load, this, 33058363769864L);
                            }
                        }

                        @Override
                        public void onFailure(UserData data, LoadInfo2 load) {
                            if (SwordSwitches.switches1 != null) {
                                SwordProxy.proxy2Arg(data, load, this, 33049773834766L);
                            }
                        }
                    });
                    // The password goes through xorText with passwordMode before leaving the
                    // device, the same as in startLogin.
                    RegByMobileCompleteFragment.this.quickClickManager.startTeleLogin(RegByMobileCompleteFragment.this.quickLoginMobile, null, RegByMobileCompleteFragment.this.teleSecurityParam, RegByMobileCompleteFragment.this.quickLoginAccessToken, RegByMobileCompleteFragment.this.operatorType, RegByMobileCompleteFragment.this.quickLoginAccessKey, snapshot, RegByMobileCompleteFragment.this.xorText(RegByMobileCompleteFragment.this.password, RegByMobileCompleteFragment.this.passwordMode));
                } else {
                    // Phone-registration path; startLogin is still called on the executor thread.
                    RegByMobileCompleteFragment.this.startLogin(snapshot);
                }
            }
        });
    }

    /**
     * Disables a view for 400 ms to absorb repeated taps, for example on the avatar or third-party
     * buttons; a null view is ignored.
     */
    private void disableViewBriefly(final View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 32311039449098L).isSupported) {
            return;
        }
        if (view != null) {
            view.setEnabled(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            }, 400L);
        }
    }

    // Flags for avatar, nickname, sex, birthday and password, reported on submit.
    private String buildStatusCode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32263794807823L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Builds one digit per field, in this order: avatar, nickname and sex, then birthday only
        // when its row is visible, then a password digit only outside update mode, where only an
        // empty password adds "0".
        StringBuilder code = new StringBuilder();
        code.append("");
        // The avatar counts as present when a picture was picked, a third-party URL exists, or, in
        // update mode, the account already has a head URL.
        code.append((!this.thirdLoginHelper.hasNewAvatar && this.thirdAvatarUrl == null && (!this.isThirdLoginUpdateInfo || TextUtils.isEmpty(CommonEnvManager.getUserHeadUrl()))) ? "0" : "1");
        code.append("");
        code.append(TextUtils.isEmpty(nickInput.getText()) ? "0" : "1");
        code.append("");
        int currentSex = this.sex;
        // Only 0 and 1 count as a chosen sex; the initial value 2 gives "0".
        code.append(currentSex != 1 && currentSex != 0 ? "0" : "1");
        if (isRegFieldVisible()) {
            code.append("");
            code.append(TextUtils.isEmpty(this.birthday) ? "0" : "1");
        }
        if (!this.isThirdLoginUpdateInfo) {
            code.append("");
            code.append(TextUtils.isEmpty(pwdInput.getText()) ? "0" : "");
        }
        return code.toString();
    }

    /**
     * Returns the server name for the avatar to send, or an empty string. The path is: skip gives
     * none, a cached user-picked name is reused, otherwise the bitmap is saved as a JPEG to a temp
     * path and uploaded, but only for a logged-in user.
     */
    private String getUploadImageHeadUrl() {
        Bitmap bitmap;
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32280974677515L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        Logger2.info("RegByMobileCompleteTAG", "getUploadImageHeadUrl,login=%b,isSkip=%b,useThirdInfo=%b,uploadPhotoFileName=%s", Boolean.valueOf(CommonEnvManager.isLoggedIn()), Boolean.valueOf(this.isSkip), Boolean.valueOf(this.useThirdInfo), this.uploadPhotoFileName);
        if (this.isSkip) {
            return "";
        }
        if (!this.useThirdInfo && !TextUtils.isEmpty(this.uploadPhotoFileName)) {
            return this.uploadPhotoFileName;
        }
        // The temp file is deleted before each new save, so a failed save does not upload a stale
        // picture.
        FileUtil.deleteFile(TakingUserImageUtil.uploadImagePath);
        if (this.useThirdInfo) {
            try {
                // Blocking Glide load at original size, since Integer.MIN_VALUE for both sides is
                // Glide's original-size marker; this is why callers run off the main thread. An
                // interrupt or load failure leaves bitmap null.
                bitmap = (Bitmap) Glide.with(attachedContext).load(this.thirdAvatarUrl).asBitmap().into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
                bitmap = null;
            } catch (ExecutionException e) {
                e.printStackTrace();
                bitmap = null;
            }
        } else {
            try {
                Drawable drawable = this.avatarView.getDrawable();
                // With no picture in the view, or a drawable that is neither a BitmapDrawable nor
                // a Glide bitmap drawable, there is nothing to upload.
                if (drawable == null) {
                    return "";
                }
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else if (drawable instanceof GlideBitmapDrawable) {
                    bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
                } else {
                    return "";
                }
            } catch (Exception e2) {
                return "";
            }
        }
        String tempHeadPath = TakingUserImageUtil.uploadImagePath;
        ImageUtil.saveBitmap(bitmap, tempHeadPath, Bitmap.CompressFormat.JPEG);
        // Before login this step is skipped and the method returns an empty string, which is the
        // case the post-login handlers detect to call uploadAvatar.
        if (CommonEnvManager.isLoggedIn()) {
            Banner image = new UserImageUploader().processImageFile(tempHeadPath);
            if (image != null && image.isVisible() && !TextUtils.isEmpty(image.getSubtitle())) {
                // Only a user-picked avatar's name is cached; a third-party avatar is fetched and
                // uploaded again on each call.
                if (!this.useThirdInfo) {
                    this.uploadPhotoFileName = image.getSubtitle();
                }
                return image.getSubtitle();
            }
        }
        return "";
    }

    /**
     * Saves the avatar view's picture as a JPEG at regUploadImagePath and returns that path, or
     * null if the save fails. handleLoginSuccess uses it only when a new avatar was picked during
     * plain phone registration.
     */
    private String getAvatarPath() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32285269644812L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String headImg = TakingUserImageUtil.regUploadImagePath;
        FileUtil.deleteFile(headImg);
        Drawable drawable = this.avatarView.getDrawable();
        // The cast expects the BitmapDrawable that setImageBitmap installs in updateAvatar.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (!ImageUtil.saveBitmap(bitmap, headImg, Bitmap.CompressFormat.JPEG)) {
            return null;
        }
        return headImg;
    }

    /**
     * Must run after initViews, because it binds nickInput and pwdInput. The root view must be a
     * LinearLayout holding R.id.scroll_view, which KeyboardUtil uses to keep the focused field in
     * view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initKeyboard() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32242319971338L).isSupported) {
            return;
        }
        LinearLayout rootLayout = (LinearLayout) getView();
        ScrollView scrollView = (ScrollView) getView().findViewById(R.id.scroll_view);
        this.keyboardUtil = new KeyboardUtil(getContext(), rootLayout, scrollView);
        this.keyboardUtil.bindEditText(nickInput.getEditText());
        this.keyboardUtil.setPageSource(this.passwordMode);
        // Touching the password field opens KeyboardUtil's own keyboard with type 6, instead of
        // the system keyboard.
        pwdInput.getEditText().setOnTouchListener(new KeyboardTouchListener(this.keyboardUtil, 6, -1, null));
    }

    /**
     * Reads the arguments, binds views and installs every listener. The password argument is
     * loaded before pwdInput is bound so the field can be prefilled with it.
     */
    private void initViews() {
        setTile("让大家更好的认识你");
        initBackButton();
        this.nickErrorTip = attachedContext.getString(R.string.v8_kg_user_nick_name_error_1);
        // Without arguments every field keeps its default, so phone and countryCode stay null and
        // the screen behaves as a plain registration.
        if (getArguments() != null) {
            this.phone = getArguments().getString(RegBaseFragment.KEY_REG_MOBILE);
            this.countryCode = getArguments().getString(RegBaseFragment.KEY_REG_BY_MOBILE_CODE);
            this.password = getArguments().getString(RegBaseFragment.KEY_REG_PASSWORD, "");
            this.fromGuide = getArguments().getBoolean("from_guide", false);
            this.serverTime = getArguments().getString(RegBaseFragment.KEY_REG_SERVER_TIME, "");
            this.quickLoginMobile = getArguments().getString(RegBaseFragment.KEY_QUICK_LOGIN_MOBILE);
            this.quickLoginAccessToken = getArguments().getString(RegBaseFragment.KEY_QUICK_LOGIN_ACCESS_TOKEN);
            this.operatorType = getArguments().getInt(RegBaseFragment.KEY_QUICK_LOGIN_OPERATOR_TYPE, 1);
            this.fromQuickLogin = getArguments().getBoolean(RegBaseFragment.KEY_FROM_QUICK_LOGIN, false);
            this.quickLoginAccessKey = getArguments().getString(RegBaseFragment.KEY_QUICK_LOGIN_ACCESS_KEY);
            this.teleSecurityParam = (LoginExtraEntity.TeleSecurityParam) getArguments().getParcelable(RegBaseFragment.KEY_QUICK_LOGIN_SECURITY_PARAM);
            this.fromShortMsgLogin = getArguments().getBoolean(RegBaseFragment.KEY_FROM_SHORTMSG_LOGIN, false);
            this.forceRegByMobileCode = getArguments().getBoolean(KEY_FORCE_REG_BY_MOBILE_CODE);
            this.loginSourceType = getArguments().getString("login_source_type", "");
            this.isThirdLoginUpdateInfo = getArguments().getBoolean(KEY_THIRD_LOGIN_UPDATE_INFO, false);
            this.fromRegister = getArguments().getBoolean("is_from_register", false);
        }
        this.nickInput = (KGInputEditText) findViewById(R.id.kg_reg_nickname_et);
        this.maleCheckBox = (UserSexCheckbox) findViewById(R.id.kg_reg_complete_man);
        this.femaleCheckBox = (UserSexCheckbox) findViewById(R.id.kg_reg_complete_woman);
        this.manLabel = (TextView) findViewById(R.id.kg_reg_tv_man);
        this.womanLabel = (TextView) findViewById(R.id.kg_reg_tv_woman);
        this.manLayout = (RelativeLayout) findViewById(R.id.kg_reg_man_layout);
        this.womanLayout = (RelativeLayout) findViewById(R.id.kg_reg_woman_layout);
        this.nextButton = (Button) findViewById(R.id.kg_reg_forget_btn_next);
        // The avatar tap target is the view with id title_bar_back_btn; onClick treats that id as
        // "pick avatar".
        this.avatarLayout = findViewById(R.id.title_bar_back_btn);
        this.avatarView = (ImageView) findViewById(R.id.kg_userinfo_list_item_icon);
        this.avatarView.setFocusable(true);
        this.pwdInput = (KGInputEditText) findViewById(R.id.kg_reg_pwd_et);
        this.pwdInput.setText(this.password);
        this.birthdayText = (TextView) findViewById(R.id.kg_reg_pwd_tip_tv);
        // Update mode hides the password row (GONE) and prefills the avatar and nickname from the
        // current account, so refreshNextButton sees data from the start.
        if (this.isThirdLoginUpdateInfo) {
            this.pwdInput.setVisibility(8);
            if (!TextUtils.isEmpty(CommonEnvManager.getUserHeadUrl())) {
                Glide.with(getActivity()).load(CommonEnvManager.getUserHeadUrl()).into(this.avatarView);
            }
            this.nickInput.setText(CommonEnvManager.getUserRealName9());
        }
        findViewById(R.id.kg_reg_ll_userbirthday_container).setOnClickListener(this);
        View skipView = findViewById(R.id.btn_skip);
        // The skip button is hidden (GONE) but still wired up.
        skipView.setVisibility(8);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected(RegByMobileCompleteFragment.this.attachedContext)) {
                    RegByMobileCompleteFragment.this.showToast(R.string.kg_no_network);
                } else if (NetworkUtils.isOfflineMode(RegByMobileCompleteFragment.this.attachedContext)) {
                    SystemUtils.showDefaultDialog(RegByMobileCompleteFragment.this.attachedContext);
                } else {
                    // Skip drops any third-party data and sends the request with empty profile
                    // fields through the same goNext path.
                    RegByMobileCompleteFragment.this.useThirdInfo = false;
                    RegByMobileCompleteFragment.this.isSkip = true;
                    LoginStatistics.finishReport("40026");
                    RegByMobileCompleteFragment.this.goNext();
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.REG_COMPLETE_SKIP_CLICK).setSvar1(RegByMobileCompleteFragment.this.getSourceTag()));
                }
            }
        });
        // Disabled until refreshNextButton finds at least one filled field.
        this.nextButton.setEnabled(false);
        // Keeps the two sex boxes exclusive. Checking male unchecks female, which fires the female
        // listener with false, so that listener only hides the keyboard and refreshes the button.
        this.maleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(buttonView, Boolean.valueOf(isChecked), this, 34832185289229L).isSupported) {
                    return;
                }
                RegByMobileCompleteFragment.this.nickInput.clearFocus();
                if (isChecked) {
                    StatisticsReporter.report(new KeywordTask(RegByMobileCompleteFragment.this.getApplicationContext(), EasyTraceEvent.MALE_CHECK_CLICK));
                    if (RegByMobileCompleteFragment.this.nickInput.hasFocus()) {
                        RegByMobileCompleteFragment.this.checkNickname();
                    }
                    RegByMobileCompleteFragment.this.femaleCheckBox.setChecked(!isChecked);
                    RegByMobileCompleteFragment.this.sex = 1;
                    RegByMobileCompleteFragment.this.genderSource = "";
                }
                RegByMobileCompleteFragment.this.hideSoftInput2(RegByMobileCompleteFragment.this.maleCheckBox);
                RegByMobileCompleteFragment.this.refreshNextButton();
            }
        });
        // Tapping the row only checks, never unchecks, so once a sex is chosen one box stays
        // selected; the accessibility state of both rows is refreshed afterwards.
        this.manLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RegByMobileCompleteFragment.this.maleCheckBox.isChecked()) {
                    RegByMobileCompleteFragment.this.maleCheckBox.toggle();
                }
                AccessibilityUtils.setCheckedDescription(RegByMobileCompleteFragment.this.manLayout, RegByMobileCompleteFragment.this.maleCheckBox.isChecked(), "");
                AccessibilityUtils.setCheckedDescription(RegByMobileCompleteFragment.this.womanLayout, RegByMobileCompleteFragment.this.femaleCheckBox.isChecked(), "");
            }
        });
        this.womanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!RegByMobileCompleteFragment.this.femaleCheckBox.isChecked()) {
                    RegByMobileCompleteFragment.this.femaleCheckBox.toggle();
                }
                AccessibilityUtils.setCheckedDescription(RegByMobileCompleteFragment.this.manLayout, RegByMobileCompleteFragment.this.maleCheckBox.isChecked(), "");
                AccessibilityUtils.setCheckedDescription(RegByMobileCompleteFragment.this.womanLayout, RegByMobileCompleteFragment.this.femaleCheckBox.isChecked(), "");
            }
        });
        this.femaleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(buttonView, Boolean.valueOf(isChecked), this, 31993211864584L).isSupported) {
                    return;
                }
                RegByMobileCompleteFragment.this.nickInput.clearFocus();
                if (isChecked) {
                    StatisticsReporter.report(new KeywordTask(RegByMobileCompleteFragment.this.getApplicationContext(), EasyTraceEvent.FEMALE_CHECK_CLICK));
                    if (RegByMobileCompleteFragment.this.nickInput.hasFocus()) {
                        RegByMobileCompleteFragment.this.checkNickname();
                    }
                    RegByMobileCompleteFragment.this.maleCheckBox.setChecked(!isChecked);
                    RegByMobileCompleteFragment.this.sex = 0;
                    RegByMobileCompleteFragment.this.genderSource = "";
                }
                RegByMobileCompleteFragment.this.hideSoftInput2(RegByMobileCompleteFragment.this.femaleCheckBox);
                RegByMobileCompleteFragment.this.refreshNextButton();
            }
        });
        // Checks the network and offline mode first, then reports which fields are filled and runs
        // validateInput, which may still stop on a rule.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected(RegByMobileCompleteFragment.this.attachedContext)) {
                    RegByMobileCompleteFragment.this.showToast(R.string.kg_no_network);
                } else if (NetworkUtils.isOfflineMode(RegByMobileCompleteFragment.this.attachedContext)) {
                    SystemUtils.showDefaultDialog(RegByMobileCompleteFragment.this.attachedContext);
                } else {
                    StatisticsDispatcher.dispatchAsync(new RegisterStatTask(6));
                    String str3 = "";
                    // Uses the flags from the last refreshNextButton, not a fresh reading of the
                    // form.
                    String str = RegByMobileCompleteFragment.this.hasAvatar ? "1" : "0";
                    String str2 = RegByMobileCompleteFragment.this.hasNickname ? "1" : "0";
                    if (RegByMobileCompleteFragment.this.hasSex) {
                        int currentSex = RegByMobileCompleteFragment.this.sex;
                        if (currentSex == 0) {
                            str3 = "";
                        } else if (currentSex == 1) {
                            str3 = "";
                        }
                    }
                    StatisticsReporter.report(new KeywordTask(RegByMobileCompleteFragment.this.getApplicationContext(), EasyTraceEvent.SUBMIT_CLICK).setSvar1(str).setSvar2(str2).setAbsSvar3(str3));
                    LoginStatistics.finishReport("40026");
                    RegByMobileCompleteFragment.this.validateInput();
                }
            }
        });
        // Tapping the nickname field while its error icon is shown shows the tip again.
        this.nickInput.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                if (RegByMobileCompleteFragment.this.nickInput.isTipIconShowing()) {
                    RegByMobileCompleteFragment.this.showNickTip();
                }
            }
        });
        // Re-checks the nickname on every focus change. An empty nickname never shows the icon
        // here; width, blocked-character and illegal-character failures each set the icon and a
        // tip.
        this.nickInput.setOnFocusChangedListener(new KGInputEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(v, Boolean.valueOf(hasFocus), this, 35450660589069L).isSupported) {
                    return;
                }
                if (hasFocus && RegByMobileCompleteFragment.this.nickInput.isTipIconShowing()) {
                    RegByMobileCompleteFragment.this.showNickTip();
                }
                if (!TextUtils.isEmpty(RegByMobileCompleteFragment.this.nickInput.getText())) {
                    if (StringUtil.getDisplayWidth(RegByMobileCompleteFragment.this.nickInput.getText()) <= 24.0d && StringUtil.getDisplayWidth(RegByMobileCompleteFragment.this.nickInput.getText()) >= 1.0d) {
                        if (SensitiveCharFilter.containsBlockedChar(RegByMobileCompleteFragment.this.nickInput.getText())) {
                            RegByMobileCompleteFragment.this.nickInput.setShowTipIcon(true);
                            RegByMobileCompleteFragment.this.nickErrorTip = RegByMobileCompleteFragment.this.attachedContext.getString(R.string.v8_kg_user_nick_name_error_4);
                            RegByMobileCompleteFragment.this.showNickTip();
                            return;
                        } else if (SensitiveCharFilter.hasIllegalChars(RegByMobileCompleteFragment.this.nickInput.getText())) {
                            RegByMobileCompleteFragment.this.nickInput.setShowTipIcon(true);
                            RegByMobileCompleteFragment.this.nickErrorTip = RegByMobileCompleteFragment.this.attachedContext.getString(R.string.v8_kg_user_nick_name_error_3);
                            RegByMobileCompleteFragment.this.showNickTip();
                            return;
                        } else if (!RegByMobileCompleteFragment.this.nickInput.isTipIconShowing()) {
                            RegByMobileCompleteFragment.this.nickInput.setShowTipIcon(false);
                            return;
                        } else {
                            return;
                        }
                    }
                    RegByMobileCompleteFragment.this.nickInput.setShowTipIcon(true);
                    RegByMobileCompleteFragment.this.showNickTip();
                    return;
                }
                RegByMobileCompleteFragment.this.nickInput.isTipIconShowing();
            }
        });
        // Live check on each edit. Blocked or illegal characters raise the tip at once, but an
        // out-of-range width only stops a tip from being cleared; width errors are raised by the
        // focus listener and validateInput.
        this.nickInput.setOnTextChanged(new KGInputEditText.OnTextChanged() {
            @Override
            public void onTextChanged(String text) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 35394826013704L).isSupported) {
                    return;
                }
                RegByMobileCompleteFragment.this.refreshNextButton();
                if (!TextUtils.isEmpty(text)) {
                    if (SensitiveCharFilter.containsBlockedChar(RegByMobileCompleteFragment.this.nickInput.getText())) {
                        RegByMobileCompleteFragment.this.nickInput.setShowTipIcon(true);
                        RegByMobileCompleteFragment.this.nickErrorTip = RegByMobileCompleteFragment.this.attachedContext.getString(R.string.v8_kg_user_nick_name_error_4);
                        RegByMobileCompleteFragment.this.showNickTip();
                    } else if (SensitiveCharFilter.hasIllegalChars(text)) {
                        RegByMobileCompleteFragment.this.nickInput.setShowTipIcon(true);
                        RegByMobileCompleteFragment.this.nickErrorTip = RegByMobileCompleteFragment.this.attachedContext.getString(R.string.v8_kg_user_nick_name_error_3);
                        RegByMobileCompleteFragment.this.showNickTip();
                    } else if (StringUtil.getDisplayWidth(text) <= 24.0d && StringUtil.getDisplayWidth(text) >= 1.0d && RegByMobileCompleteFragment.this.nickInput.isTipIconShowing()) {
                        RegByMobileCompleteFragment.this.nickInput.setShowTipIcon(false);
                        RegByMobileCompleteFragment.this.dismissTip();
                    }
                } else if (RegByMobileCompleteFragment.this.nickInput.isTipIconShowing()) {
                    RegByMobileCompleteFragment.this.nickInput.setShowTipIcon(false);
                    RegByMobileCompleteFragment.this.dismissTip();
                }
            }
        });
        this.pwdInput.setOnTextChanged(new KGInputEditText.OnTextChanged() {
            @Override
            public void onTextChanged(String text) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 33036888932875L).isSupported) {
                    return;
                }
                RegByMobileCompleteFragment.this.refreshNextButton();
            }
        });
        // Swaps the system keyboard for KeyboardUtil's keyboard while the password field has
        // focus. When focus leaves, the custom keyboard is hidden and released. Nothing happens
        // while the fragment is hidden.
        this.pwdInput.setOnFocusChangedListener(new KGInputEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(v, Boolean.valueOf(hasFocus), this, 30485678321161L).isSupported) {
                    return;
                }
                if (RegByMobileCompleteFragment.this.isHidden()) {
                    return;
                }
                if (hasFocus && RegByMobileCompleteFragment.this.pwdInput.isTipIconShowing()) {
                    RegByMobileCompleteFragment.this.showPwdTip();
                }
                if (hasFocus) {
                    RegByMobileCompleteFragment.this.hostActivity.hideSoftInput();
                    if (RegByMobileCompleteFragment.this.keyboardUtil != null) {
                        RegByMobileCompleteFragment.this.keyboardUtil.showKeyboard(RegByMobileCompleteFragment.this.pwdInput.getEditText(), 6, -1);
                    }
                    // 8192 is the platform's FLAG_SECURE window flag; it is set only while the
                    // password field is focused and cleared on blur.
                    RegByMobileCompleteFragment.this.getContext().getWindow().addFlags(8192);
                    return;
                }
                if (RegByMobileCompleteFragment.this.keyboardUtil != null) {
                    RegByMobileCompleteFragment.this.keyboardUtil.hideKeyboard();
                    RegByMobileCompleteFragment.this.keyboardUtil.release();
                    RegByMobileCompleteFragment.this.keyboardUtil.clearListeners();
                }
                RegByMobileCompleteFragment.this.getContext().getWindow().clearFlags(8192);
            }
        });
        this.avatarLayout.setOnClickListener(this);
        // The picker reports chosen pictures through updateAvatar and gets activity results from
        // onActivityResult, so it must exist before either can run.
        this.thirdLoginHelper = new AvatarPicker();
        this.thirdLoginHelper.attachPresenter(this);
        this.wechatContainer = findViewById(R.id.kg_reg_wechat_ly_container);
        this.qqContainer = findViewById(R.id.kg_reg_qq_ly_container);
        this.wechatContainer.setOnClickListener(this);
        this.qqContainer.setOnClickListener(this);
        // When the avatar feature is turned off by config, the avatar row is hidden and its
        // container shrinks to 32 dp.
        if (!ConfigManager2.getInstance().isEnabled(CommonConfigKeys.completeInfoAvatar)) {
            this.wechatEnabled = false;
            this.avatarLayout.setVisibility(8);
            findViewById(R.id.kg_userinfo_list_item_icon_container).getLayoutParams().height = SystemUtils.dipToPx(32.0f);
        }
        // The birthday row follows the same config that decides whether buildStatusCode adds a
        // birthday digit.
        if (!isRegFieldVisible()) {
            findViewById(R.id.kg_reg_ll_userbirthday_container).setVisibility(8);
        }
    }

    /**
     * Reads an int from remote config; 0, which is also the default when the key is missing, means
     * the birthday row is shown.
     */
    private boolean isRegFieldVisible() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32250909905932L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return ConfigManager2.getInstance().getInt(KGConfigKeysBase.completeInfoBirthday, 0) == 0;
    }

    /**
     * Called on the UI thread after onLoginSuccess. Checking a box fires its listener, which also
     * sets sex and genderSource again. Sex 2 leaves both boxes as they are.
     */
    private void fillWechatInfo() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32366874024463L).isSupported) {
            return;
        }
        this.nickInput.setText(this.nickname);
        int currentSex = this.sex;
        if (currentSex == 1) {
            this.maleCheckBox.setChecked(true);
        } else if (currentSex == 0) {
            this.femaleCheckBox.setChecked(true);
        }
        if (!TextUtils.isEmpty(this.thirdAvatarUrl)) {
            Glide.with(this).load(this.thirdAvatarUrl).into(this.avatarView);
        }
        refreshNextButton();
    }

    /**
     * Enables next when any single field has a value. In update mode hasPassword is always true,
     * so the button is always enabled there. For example, a nickname alone is enough.
     */
    private void refreshNextButton() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32268089775624L).isSupported) {
            return;
        }
        this.hasAvatar = !TextUtils.isEmpty(CommonEnvManager.getUserHeadUrl()) || this.thirdLoginHelper.hasNewAvatar || !TextUtils.isEmpty(this.thirdAvatarUrl);
        this.hasNickname = !this.nickInput.getText().isEmpty();
        int currentSex = this.sex;
        this.hasSex = currentSex == 1 || currentSex == 0;
        this.hasPassword = this.isThirdLoginUpdateInfo || !this.pwdInput.getText().isEmpty();
        if (this.hasAvatar || this.hasNickname || this.hasSex || !this.birthdayText.getText().toString().isEmpty() || this.hasPassword) {
            this.nextButton.setEnabled(true);
        } else {
            this.nextButton.setEnabled(false);
        }
    }

    /**
     * QQ counterpart of fillWechatInfo, called on the UI thread from onUserInfo.
     */
    private void fillQqInfo() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32371168992264L).isSupported) {
            return;
        }
        this.nickInput.setText(this.nickname);
        int currentSex = this.sex;
        if (currentSex == 1) {
            this.maleCheckBox.setChecked(true);
        } else if (currentSex == 0) {
            this.femaleCheckBox.setChecked(true);
        }
        if (!TextUtils.isEmpty(this.thirdAvatarUrl)) {
            Glide.with(this).load(this.thirdAvatarUrl).into(this.avatarView);
        }
        refreshNextButton();
    }

    /**
     * Static so that the background lambda in saveInfoInBackground does not need the fragment; it
     * stores birthday and gender in UserConfigManager.
     */
    private static void saveUserSetting(String birthday, int gender) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(birthday, Integer.valueOf(gender), null, 32379758926858L).isSupported) {
            return;
        }
        UserConfigManager.INSTANCE.applyBasicInfo(birthday, gender);
    }

    /**
     * Blocking server call, run from a worker thread by updateBirthdayIfNeeded. The birthday is
     * sent with an age code from MusicAgeUtils and saved locally only when the result code is 1.
     * Otherwise the server's message is toasted, or a fixed "failed to change birthday" text when
     * it is empty.
     */
    private void updateBirthday(UserData response) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(response, this, 32375463959561L).isSupported) {
            return;
        }
        UpdateUserInfoResponse updateUserInfoResponse = new UpdateUserInfoResponse();
        UpdateUserInfo updateUserInfo = new UpdateUserInfo();
        updateUserInfo.setBirthday(this.birthday);
        updateUserInfo.setNeedSync(false);
        updateUserInfo.setAgeCode(String.valueOf(MusicAgeUtils.birthdayToAgeCode(this.birthday)));
        UpdateUserInfoResponse.UpdateUserInfoResult result = updateUserInfoResponse.updateBirthday(String.valueOf(response.getUserid()), updateUserInfo);
        if (result.code == 1) {
            CommonSettingPrefs.getInstance().saveBirthday(this.birthday);
            return;
        }
        String errorMessage = ErrorMessageUtil.getMessage(result.errorCode, result.message);
        ToastUtil.showToast(AppState.getContext(), TextUtils.isEmpty(errorMessage) ? "修改生日失败" : errorMessage);
    }

    private void updateBirthdayIfNeeded(final UserData response) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(response, this, 32293859579406L).isSupported) {
            return;
        }
        String str = this.birthday;
        // Nothing is sent when no birthday was picked, for example after a skip.
        if (str != null && !str.isEmpty()) {
            ThreadUtils2.runOnWorkerThread(() -> updateBirthday(response));
        }
    }

    /**
     * Uploads the avatar for the now logged-in user and sets it as the profile photo on a worker
     * thread. Error code 34236 is handled like success and its server message is toasted. Success
     * also finishes the screen, and any other failure leaves the screen open after a toast.
     */
    private void uploadAvatar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32353989122572L).isSupported) {
            return;
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                UpdateUserInfoResponse updateUserInfoResponse = new UpdateUserInfoResponse();
                UpdateUserInfo updateUserInfo = new UpdateUserInfo();
                updateUserInfo.setPhotoUrl(RegByMobileCompleteFragment.this.getUploadImageHeadUrl());
                String userId = String.valueOf(CommonEnvManager.getUserId());
                UpdateUserInfoResponse.UpdateUserInfoResult result = updateUserInfoResponse.updateUserInfo(userId, updateUserInfo);
                RegByMobileCompleteFragment.this.hideLoading();
                if (result.code != 1 && 34236 != result.errorCode) {
                    String errorMessage = ErrorMessageUtil.getMessage(result.errorCode, result.message);
                    ToastUtil.showToast(AppState.getContext(), TextUtils.isEmpty(errorMessage) ? "" : errorMessage);
                    return;
                }
                // A photo value that already starts with http (any case) is used as is; otherwise
                // UserImageUploader.getAvatarUrl turns the uploaded file name into a URL.
                String picUrl = updateUserInfo.getPhotoUrl().toLowerCase().startsWith("http") ? updateUserInfo.getPhotoUrl() : UserImageUploader.getAvatarUrl(updateUserInfo.getPhotoUrl());
                Logger2.info("RegByMobileCompleteTAG", "updateAvatar, getPhoto:%s, picUrl:%s", updateUserInfo.getPhotoUrl(), picUrl);
                CommonSettingPrefs.getInstance().saveAvatarUrl(picUrl);
                EventBus.getDefault().post(new IdLabel(2, RegByMobileCompleteFragment.this.nickInput.getText()));
                EventBus.getDefault().post(new IdLabel(1));
                EventBus.getDefault().post(new UserPicEvent(picUrl, 0));
                ToastUtil.showToast(AppState.getContext(), 34236 == result.errorCode ? result.message : "头像更新成功");
                RegByMobileCompleteFragment.this.finish();
            }
        });
    }

    /**
     * Update-mode submit. A skip just closes the screen. Otherwise sex, nickname and birthday are
     * sent in one request; on success they are stored locally and the screen finishes, either
     * directly or through uploadAvatar when a new or third-party avatar exists.
     */
    private void submitUserInfo() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32349694155275L).isSupported) {
            return;
        }
        if (this.isSkip) {
            finish();
        } else {
            showKGProgressDialog(R.string.kg_loading_tips);
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    UpdateUserInfoResponse updateUserInfoResponse = new UpdateUserInfoResponse();
                    UpdateUserInfo updateUserInfo = new UpdateUserInfo();
                    updateUserInfo.setSex(String.valueOf(RegByMobileCompleteFragment.this.sex));
                    updateUserInfo.setNickname(RegByMobileCompleteFragment.this.nickInput.getText());
                    updateUserInfo.setBirthday(RegByMobileCompleteFragment.this.birthday);
                    updateUserInfo.setNeedSync(false);
                    updateUserInfo.setAgeCode(String.valueOf(MusicAgeUtils.birthdayToAgeCode(RegByMobileCompleteFragment.this.birthday)));
                    UpdateUserInfoResponse.UpdateUserInfoResult result = updateUserInfoResponse.updateUserInfo(String.valueOf(CommonEnvManager.getUserId()), updateUserInfo);
                    if (result.code == 1) {
                        CommonSettingPrefs.getInstance().saveBirthday(RegByMobileCompleteFragment.this.birthday);
                        CommonEnvManager.setNickname(RegByMobileCompleteFragment.this.nickInput.getText());
                        CommonSettingPrefs.getInstance().saveNickname(RegByMobileCompleteFragment.this.nickInput.getText());
                        EventBus.getDefault().post(new IdLabel(2, RegByMobileCompleteFragment.this.nickInput.getText()));
                        RegByMobileCompleteFragment.this.saveInfoInBackground(RegByMobileCompleteFragment.this.birthday, RegByMobileCompleteFragment.this.sex);
                        ToastUtil.showToast(AppState.getContext(), "");
                        if (!RegByMobileCompleteFragment.this.thirdLoginHelper.hasNewAvatar && TextUtils.isEmpty(RegByMobileCompleteFragment.this.thirdAvatarUrl)) {
                            RegByMobileCompleteFragment.this.hideLoading();
                            RegByMobileCompleteFragment.this.finish();
                            return;
                        }
                        RegByMobileCompleteFragment.this.uploadAvatar();
                        return;
                    }
                    // On failure the loading indicator is hidden and the screen stays open so the
                    // user can retry.
                    RegByMobileCompleteFragment.this.hideLoading();
                    String errorMessage = ErrorMessageUtil.getMessage(result.errorCode, result.message);
                    ToastUtil.showToast(AppState.getContext(), TextUtils.isEmpty(errorMessage) ? "" : errorMessage);
                }
            });
        }
    }

    /**
     * Keeps the UserConfigManager write off the calling thread; both register success paths and
     * submitUserInfo call it with the current birthday and sex.
     */
    private void saveInfoInBackground(final String birthday, final int gender) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(birthday, Integer.valueOf(gender), this, 32255204873229L).isSupported) {
            return;
        }
        ThreadUtils2.runOnWorkerThread(() -> saveUserSetting(birthday, gender));
    }

    @Override
    public void showLoginError(int resultCode, String resultMessage, String resultData) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(Integer.valueOf(resultCode), resultMessage, resultData, this, 32328219318286L).isSupported) {
            return;
        }
        this.thirdLoginResultCode = resultCode;
        this.thirdLoginResultMessage = resultMessage;
        this.thirdLoginResultData = resultData;
    }

    @Override
    public String getSourceTag() {
        if (this.fromQuickLogin) {
            return "";
        }
        return "";
    }

    /**
     * Registers by phone through UserLogin with force login. The result handler turns server
     * outcomes into handler messages and traces. The ConfigEntry se is shared by the success and
     * failure reports so both carry the same source path.
     */
    public void startLogin(final Snapshot snapshot) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(snapshot, this, 32289564612109L).isSupported) {
            return;
        }
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the main thread, so loginCallback is assigned some time after this
                // method goes on to start the login.
                RegByMobileCompleteFragment.this.loginCallback = LoadInfoReporter.obtainDefaultSettings().setFragment(RegByMobileCompleteFragment.this).build();
            }
        });
        final ConfigEntry se = new ConfigEntry();
        se.setText(KgUserLoginAndRegActivity.sSourcePath);
        // The same ConfigEntry is reused in finishLogin, which also stamps the error code on it
        // before reporting.
        se.setWeight(2);
        UserLoginResultHandler resultHandler = new UserLoginResultHandler() {
            @Override
            public boolean shouldShowErrorToast() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 33938832078349L);
                    if (result.isSupported) {
                        return ((Boolean) result.result).booleanValue();
                    }
                }
                // Returning false leaves error toasts to finishLogin and the handler.
                return false;
            }

            @Override
            public Activity getCurrentActivity() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 33951716980744L);
                    if (result.isSupported) {
                        return (Activity) result.result;
                    }
                }
                return RegByMobileCompleteFragment.this.getActivity();
            }

            // Replaces loginCallback with the finished one and sends message 2 (the generic
            // failure text), removing any pending copy first so only one shows.
            @Override
            public void notifyCallbackFinished(LoadInfo2 loadInfo) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loadInfo, this, 33947422012943L).isSupported) {
                    return;
                }
                RegByMobileCompleteFragment.this.loginCallback = loadInfo;
                RegByMobileCompleteFragment.this.handler.removeMessages(2);
                RegByMobileCompleteFragment.this.handler.sendEmptyMessage(2);
                RegByMobileCompleteFragment.this.sendDismissProgress();
            }

            // Runs the base success handling, saves the user with the avatar path when one was
            // picked, posts the success message, then runs the profile steps (unless skipped) and
            // the registration traces.
            @Override
            public void handleLoginSuccess(UserData response, int loginType) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(response, Integer.valueOf(loginType), this, 33934537111052L).isSupported) {
                    return;
                }
                super.handleLoginSuccess(response, loginType);
                // An avatar path is passed only for a newly picked picture on plain phone
                // registration; quick-login and short-message registrations pass null.
                RegByMobileCompleteFragment.this.setLoginUser(response, RegByMobileCompleteFragment.this.thirdLoginHelper.hasNewAvatar && !RegByMobileCompleteFragment.this.fromQuickLogin && !RegByMobileCompleteFragment.this.fromShortMsgLogin ? RegByMobileCompleteFragment.this.getAvatarPath() : null);
                // Any pending success message is removed first so only one success toast and
                // broadcast fire.
                RegByMobileCompleteFragment.this.handler.removeMessages(0);
                DataCollector.getForegroundCollector().recordClassifiedEvent((int) response.getUserid(), RegisterEvent.RegisterClassify.CLASSIFY_PHONE_RESISTER, true);
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = response.getUserid();
                RegByMobileCompleteFragment.this.handler.sendMessage(msg);
                if (RegByMobileCompleteFragment.this.getActivity() != null && RegByMobileCompleteFragment.this.getActivity().getIntent() != null && RegByMobileCompleteFragment.this.fromFlexoWebLogin && FLEXO_WEB_EVENT != null) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("", "内嵌页注册成功");
                    }
                    FLEXO_WEB_EVENT.reportEvent4(RegByMobileCompleteFragment.this.getActivity().getIntent().getStringExtra("title_from_flexoweb_key"));
                }
                // Mirrors the quick-login success handler: an avatar already uploaded in the
                // Snapshot is only saved locally, otherwise uploadAvatar runs now that a session
                // exists.
                if (!RegByMobileCompleteFragment.this.isSkip) {
                    if (!TextUtils.isEmpty(snapshot.title)) {
                        CommonSettingPrefs.getInstance().saveAvatarUrl(snapshot.title);
                        EventBus.getDefault().post(new UserPicEvent(snapshot.title, 0));
                    } else {
                        Logger2.info("RegByMobileCompleteTAG", "onSuccessExtra photo empty, updateAvatar");
                        RegByMobileCompleteFragment.this.uploadAvatar();
                    }
                    RegByMobileCompleteFragment.this.updateBirthdayIfNeeded(response);
                    RegByMobileCompleteFragment.this.saveInfoInBackground(RegByMobileCompleteFragment.this.birthday, RegByMobileCompleteFragment.this.sex);
                }
                StatisticsDispatcher.dispatchAsync(new RegisterStatTask(7));
                EasyTraceReporter.reportDefault(new RegisterEasyTraceTask(RegByMobileCompleteFragment.this.getActivity(), se));
                EasyTraceReporter.report(new RegisterResultTask(RegByMobileCompleteFragment.this.getActivity(), se));
                if (RegByMobileCompleteFragment.this.fromGuide) {
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.REG_SUCCESS_FROM_GUIDE));
                }
                // The success trace is split by where the profile came from: 92 for WeChat, 93 for
                // QQ, or plain phone.
                if (RegByMobileCompleteFragment.this.useThirdInfo) {
                    if (RegByMobileCompleteFragment.this.thirdLoginType == 92) {
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.REG_SUCCESS_BY_WECHAT).setSvar1(""));
                    } else if (RegByMobileCompleteFragment.this.thirdLoginType == 93) {
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.REG_SUCCESS_BY_QQ).setSvar1(""));
                    }
                } else {
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.REG_SUCCESS_BY_PHONE).setSvar1(""));
                }
            }

            // Turns a failed registration into one handler message. A message that
            // ErrorMessageUtil maps for the code wins, then known codes map to fixed message
            // numbers. Codes 20028 and 34123 send nothing, and other codes use the server text.
            // Progress is then dismissed and the result reported.
            @Override
            public void finishLogin(UserData response, LoadInfo2 callback) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(response, callback, this, 33943127045646L).isSupported) {
                    return;
                }
                RegByMobileCompleteFragment.this.loginCallback = callback;
                String errorMsg = ErrorMessageUtil.getMessageByCode(response.getErrorCode());
                // For example, error code 30715 with no mapped message falls through to message
                // 15, the "too many registrations" toast.
                if (!TextUtils.isEmpty(errorMsg)) {
                    RegByMobileCompleteFragment.this.handler.removeMessages(1002);
                    Message msg = Message.obtain();
                    msg.what = 1002;
                    msg.obj = errorMsg;
                    RegByMobileCompleteFragment.this.handler.sendMessage(msg);
                } else if (response.getErrorCode() != 30710 && response.getErrorCode() != 30501) {
                    if (response.getErrorCode() == 30711) {
                        RegByMobileCompleteFragment.this.handler.removeMessages(13);
                        RegByMobileCompleteFragment.this.handler.sendEmptyMessage(13);
                    } else if (response.getErrorCode() == 30712 || response.getErrorCode() == 20010) {
                        // Unlike the other branches, this one sends without removing pending
                        // copies and puts the phone in obj, which case 14 in the handler does not
                        // read.
                        Message msg2 = new Message();
                        msg2.what = 14;
                        msg2.obj = RegByMobileCompleteFragment.this.phone;
                        RegByMobileCompleteFragment.this.handler.sendMessage(msg2);
                    } else if (response.getErrorCode() == 30713) {
                        RegByMobileCompleteFragment.this.handler.removeMessages(102);
                        RegByMobileCompleteFragment.this.handler.sendEmptyMessage(102);
                    } else if (response.getErrorCode() == 20020) {
                        RegByMobileCompleteFragment.this.handler.removeMessages(19);
                        RegByMobileCompleteFragment.this.handler.sendEmptyMessage(19);
                    } else if (response.getErrorCode() == 20021) {
                        RegByMobileCompleteFragment.this.handler.removeMessages(21);
                        RegByMobileCompleteFragment.this.handler.sendEmptyMessage(21);
                    } else if (response.getErrorCode() == 30714) {
                        RegByMobileCompleteFragment.this.handler.removeMessages(16);
                        RegByMobileCompleteFragment.this.handler.sendEmptyMessage(16);
                    } else if (response.getErrorCode() == 30715) {
                        RegByMobileCompleteFragment.this.handler.removeMessages(15);
                        RegByMobileCompleteFragment.this.handler.sendEmptyMessage(15);
                    } else if (response.getErrorCode() == 20022) {
                        RegByMobileCompleteFragment.this.handler.removeMessages(20);
                        RegByMobileCompleteFragment.this.handler.sendEmptyMessage(20);
                    } else if (response.getErrorCode() != 20028 && response.getErrorCode() != 34123) {
                        // Unknown codes use the server's own text through message 101 when there
                        // is one, otherwise the generic message 1.
                        if (TextUtils.isEmpty(response.getErrorMessage())) {
                            RegByMobileCompleteFragment.this.handler.removeMessages(1);
                            RegByMobileCompleteFragment.this.handler.sendEmptyMessage(1);
                        } else {
                            RegByMobileCompleteFragment.this.handler.obtainMessage(101, response.getErrorMessage()).sendToTarget();
                        }
                    }
                } else {
                    RegByMobileCompleteFragment.this.handler.removeMessages(9);
                    RegByMobileCompleteFragment.this.handler.sendEmptyMessage(9);
                }
                RegByMobileCompleteFragment.this.sendDismissProgress();
                se.setText(KgUserLoginAndRegActivity.sSourcePath);
                // The error code is stored on the shared ConfigEntry so the failure traces carry
                // it.
                se.setVersion(response.getErrorCode());
                EasyTraceReporter.reportDefault(new RegisterEasyTraceTask(RegByMobileCompleteFragment.this.getActivity(), se));
                EasyTraceReporter.report(new RegisterResultTask(RegByMobileCompleteFragment.this.getActivity(), se));
            }
        };
        // loginSourceType, the guide flag and fromRegister are passed to UserLogin, and the
        // Snapshot travels as the extra entity so the server gets the profile along with the
        // login.
        UserLogin userLogin = new UserLogin(this.loginSourceType);
        userLogin.setFragment(this);
        userLogin.setNeedReportJump(this.fromGuide);
        userLogin.setFromRegister(this.fromRegister);
        userLogin.setResultHandler(resultHandler);
        LoginExtraEntity extra = new LoginExtraEntity();
        extra.setExtraInfo(snapshot);
        userLogin.setExtraEntity(extra);
        userLogin.setForceLogin(true);
        // The password is transformed by xorText with passwordMode before it is sent, the same as
        // on the quick-login path.
        String xorPwd = xorText(this.password, this.passwordMode);
        userLogin.loginByPhone(this.phone, this.countryCode, getContext(), xorPwd);
    }

    @Override
    public Activity getActivity2() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32319629383692L);
            if (result.isSupported) {
                return (Activity) result.result;
            }
        }
        return getActivity();
    }

    /**
     * Goes through loginCallback when one exists so the failure shows on the login flow's own UI;
     * otherwise it falls back to a plain toast.
     */
    public void showMsg(String msg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(msg, this, 32298154546703L).isSupported) {
            return;
        }
        LoadInfo2 callback = this.loginCallback;
        if (callback != null) {
            callback.showFailureToast(msg);
        } else {
            showToast(msg);
        }
    }

    /**
     * Shows whatever nickErrorTip holds now, so callers set the tip text before calling. The icon
     * gets 15 dp of left padding and the tip a 2 dp offset.
     */
    public void showNickTip() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32272384742921L).isSupported) {
            return;
        }
        nickInput.getTipIcon().setPadding(SystemUtils.dipToPx(15.0f), nickInput.getTipIcon().getPaddingTop(), 0, nickInput.getTipIcon().getPaddingBottom());
        showErrorTipWithOffset(nickInput, this.nickErrorTip, SystemUtils.dipToPx(2.0f));
    }

    /**
     * Password twin of showNickTip; callers set pwdErrorTip first.
     */
    public void showPwdTip() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32276679710218L).isSupported) {
            return;
        }
        pwdInput.getTipIcon().setPadding(SystemUtils.dipToPx(15.0f), pwdInput.getTipIcon().getPaddingTop(), 0, pwdInput.getTipIcon().getPaddingBottom());
        showErrorTipWithOffset(pwdInput, this.pwdErrorTip, SystemUtils.dipToPx(2.0f));
    }

    @Override
    public void onLoginSuccess(ShareCard weixinUserInfoEntity) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(weixinUserInfoEntity, this, 32336809253384L).isSupported) {
            return;
        }
        this.useThirdInfo = true;
        this.thirdLoginType = 92;
        this.isSkip = false;
        this.nickname = weixinUserInfoEntity.getShareUrl();
        if (weixinUserInfoEntity.getType() == 1 || weixinUserInfoEntity.getType() == 0) {
            this.sex = weixinUserInfoEntity.getType();
        }
        this.genderSource = "";
        this.thirdAvatarUrl = weixinUserInfoEntity.getImageUrl();
        this.thirdToken = weixinUserInfoEntity.getName();
        this.thirdOpenId = weixinUserInfoEntity.getDescription();
        this.thirdAppId = "";
        this.wechatCode = weixinUserInfoEntity.getUrl();
        getActivity().runOnUiThread(() -> fillWechatInfo());
    }

    /**
     * A newly picked picture clears the cached upload name, so the next getUploadImageHeadUrl
     * uploads this picture rather than reusing the old one.
     */
    @Override
    public void updateAvatar(Bitmap bitmap) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bitmap, this, 32315334416395L).isSupported) {
            return;
        }
        this.uploadPhotoFileName = "";
        this.avatarView.setImageBitmap(bitmap);
        refreshNextButton();
    }

    @Override
    public void finish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32362579057166L).isSupported) {
            return;
        }
        super.finish();
    }

    @Override
    public void onUserInfo(Song2 userInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(userInfo, this, 32332514285583L).isSupported) {
            return;
        }
        this.useThirdInfo = true;
        this.thirdLoginType = 93;
        this.isSkip = false;
        this.nickname = userInfo.getAlbum();
        if (userInfo.getRank() == 1 || userInfo.getRank() == 0) {
            this.sex = userInfo.getRank();
        }
        this.genderSource = "QQ";
        this.thirdAvatarUrl = userInfo.getCover();
        this.thirdToken = userInfo.getTitle();
        this.thirdOpenId = userInfo.getArtist();
        this.thirdAppId = "";
        getActivity().runOnUiThread(() -> fillQqInfo());
    }

    @Override
    public FragmentActivity getAttachActivity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32341104220681L);
            if (result.isSupported) {
                return (FragmentActivity) result.result;
            }
        }
        return getActivity();
    }

    @Override
    @Nullable
    public KeyboardUtil getKeyboardUtil() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32246614938635L);
            if (result.isSupported) {
                return (KeyboardUtil) result.result;
            }
        }
        return this.keyboardUtil;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        super.onCreate(savedInstanceState);
        initViews();
        this.commonWidgetColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        this.secondaryTextColor = SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        getTitleBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegByMobileCompleteFragment.this.hideSoftInput2(RegByMobileCompleteFragment.this.nickInput.getEditText());
                RegByMobileCompleteFragment.this.finish();
            }
        });
        hideSoftInput2(this.nickInput.getEditText());
        this.tickStopped = true;
        this.tipDisplayCount = 0;
        this.accountProtocol = new AccountProtocol();
        StatisticsReporter.report(new KeywordTask(getApplicationContext(), EasyTraceEvent.PAGE_SHOW));
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_login_success");
        filter.addAction("com.zaltatro.android.login_faild");
        BroadcastUtils.registerLocalReceiver(this.userLoginReceiver, filter);
        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.REG_COMPLETE_PAGE_SHOW).setSvar1(getSourceTag()));
        initKeyboard();
        initTitleBar();
        setTile("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfo("", "onActivityResult requestCode:" + requestCode + "resultCode:" + resultCode);
        }
        this.thirdLoginHelper.handleActivityResult(requestCode, resultCode, data);
        if (this.qqAuthHandler != null) {
            this.qqAuthHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles clicks for the avatar, WeChat, QQ and birthday views. The WeChat and QQ handlers are
     * created on first tap and kept, so later taps and activity results reach the same instance.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_back_btn) {
            // Clearing nickname focus first fires the focus listener, so any nickname error shows
            // before the picker opens.
            this.nickInput.clearFocus();
            disableViewBriefly(this.avatarLayout);
            hideSoftInput2(this.nickInput.getEditText());
            this.thirdLoginHelper.showAvatarPicker();
        } else if (id == R.id.kg_reg_wechat_ly_container) {
            ToastUtil.showTip("");
            disableViewBriefly(this.wechatContainer);
            if (this.wechatAuthHandler == null) {
                this.wechatAuthHandler = new WeChatUnLoginAuthHandler(this);
            }
            this.wechatAuthHandler.cancelWeChatLogin();
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.REG_COMPLETE_WECHAT_CLICK).setSvar1(getSourceTag()));
        } else if (id == R.id.kg_reg_qq_ly_container) {
            disableViewBriefly(this.qqContainer);
            if (this.qqAuthHandler == null) {
                this.qqAuthHandler = new QqUnLoginAuthHandler(this);
            }
            this.qqAuthHandler.startLogin();
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.REG_COMPLETE_QQ_CLICK).setSvar1(getSourceTag()));
        } else if (id == R.id.kg_reg_ll_userbirthday_container) {
            this.nickInput.clearFocus();
            showOptionDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 32238025004041L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return inflater.inflate(R.layout.kg_register_by_mobile_complete_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32323924350989L).isSupported) {
            return;
        }
        super.onDestroy();
        this.thirdLoginHelper.detach();
        BroadcastUtils.unregisterReceiver(this.userLoginReceiver);
        if (this.quickClickManager != null) {
            this.quickClickManager.release();
        }
        if (this.loginCallback != null) {
            this.loginCallback.releaseViews();
        }
    }

    /**
     * Opens one birthday picker at a time and does nothing without an attached context. The picker
     * starts from the date and age currently shown in birthdayText, and serverTime is its
     * reference date.
     */
    private void showOptionDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32306744481801L).isSupported) {
            return;
        }
        Dialog dialog = this.optionDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (attachedContext == null) {
            return;
        }
        this.optionDialog = new BirthdayPickerDialog(attachedContext);
        this.optionDialog.mDialogInfoBean = new DialogInfoBean("").setPriority(1);
        this.optionDialog.addOptionRow("");
        this.optionDialog.setCanceledOnTouchOutside(true);
        this.optionDialog.setReferenceDate(this.serverTime);
        this.optionDialog.updateAgeText(this.birthdayText.getText().toString());
        this.optionDialog.setDate(this.birthdayText.getText().toString());
        this.optionDialog.setDialogClickListener(new OnDialogClickListener() {
            private void updateSelectedText(String dateStr) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(dateStr, this, 29781303673869L).isSupported) {
                    return;
                }
                RegByMobileCompleteFragment.this.birthdayText.setText(dateStr);
                RegByMobileCompleteFragment.this.birthdayText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
            }

            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy0Arg(this, 29777008706572L);
                }
            }

            @Override
            public void onOptionClick(OptionRow option) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(option, this, 29772713739275L).isSupported) {
                    return;
                }
                // The selection is read before dismiss, and birthday is set at once so that
                // buildStatusCode, refreshNextButton readers and the submit paths see it before
                // the text view is updated.
                final String dateStr = RegByMobileCompleteFragment.this.optionDialog.getSelectedDate();
                RegByMobileCompleteFragment.this.optionDialog.dismiss();
                RegByMobileCompleteFragment.this.birthday = dateStr;
                // The label update is posted to the UI thread; it sets the picked date and
                // switches to the secondary text color.
                RegByMobileCompleteFragment.this.getActivity().runOnUiThread(() -> updateSelectedText(dateStr));
            }
        });
        this.optionDialog.askShow();
    }
}
