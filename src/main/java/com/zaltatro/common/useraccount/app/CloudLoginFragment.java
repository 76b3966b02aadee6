/*
 * Runs an account-and-password login screen. It fills the inputs from saved accounts, checks what
 * the user typed, sends the login through a UserLogin protocol object, and turns each result code
 * into a tip, a dialog or a follow-up page. A click or editor action calls validateAndLogin, which
 * calls doLogin. doLogin posts a message to LoginHandler, whose handleMessage attaches any
 * verification or image-code result and calls requestLogin; the protocol then reports back through
 * loginCallback. Local broadcasts and EventBus events can also start or finish a login, and
 * onLoginSuccess broadcasts finish_login and closes the host activity. Views and listeners are
 * bound in onActivityCreated, so the helpers expect those fields to be set. Most methods first ask
 * SwordProxy whether to skip their body, and return early, or return the proxy's result, when it
 * reports isSupported.
 */
package com.zaltatro.common.useraccount.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.useraccount.AccountBindingChecker;
import com.zaltatro.common.useraccount.LoginSecondVerifyActivity;
import com.zaltatro.common.useraccount.SsaFuncUtils;
import com.zaltatro.common.useraccount.UpdateCompleteEvent;
import com.zaltatro.common.useraccount.UserInfoInsertDebugAccountActivity;
import com.zaltatro.common.useraccount.adapter.LoginUserNamesListAdapter;
import com.zaltatro.common.useraccount.app.welvitia.unlogin.UnLoginThirdLoginViewInterface;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.keyboard.KeyboardUtil;
import com.zaltatro.common.useraccount.protocol.CaptchaProtocol;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler;
import com.zaltatro.common.useraccount.utils.VeridyCodeDelegate;
import com.zaltatro.common.useraccount.widget.BindMobileTipsDialog;
import com.zaltatro.common.useraccount.widget.CheckPasswordImageView;
import com.zaltatro.common.useraccount.widget.OnDialogClickListener;
import com.zaltatro.common.userinfo.MobileIsRegisteredTipsDialog;
import com.zaltatro.common.userinfo.SetPasswordActivity;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.AccountResult;
import account.Song2;
import account.IdLabel;
import account.Item;
import account.Section;
import account.ShareCard;
import account.StringPair;
import account.TextRecord;

import accountevent.VerifyCodeEvent;

import app.account3.AccountWebUtils;
import accounthelper.BindTipsText;
import app.account3.ErrorMessageUtil;
import app.account3.ImageCodeDialog;
import app.account3.LoginConfig;
import app.account3.UserAccountLoader;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import app.dialog3.MessageDialog;
import app.user.CommonEnvManager;
import app.feelimit.LanleLixInterceptUtils;
import app.download.event.WebEventAdapter;
import app.image.effect.CircleCropTransform;
import app.model12.ThirdAuthInfo;
import loadinfo.LoadInfo2;
import app.stats.login.LoginStatisticsTask;
import app.stats.login.RegisterStatTask;
import app.passwordinput.KeyboardTouchListener;
import app.passwordinput.MaskedPasswordTransformation;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import login.thirdparty.QqAuthHandler;
import login.thirdparty.WeChatAuthHandler;
import tracekeys.TraceKeys;
import app.stats.EasyTraceReporter;

import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Extends CommonBaseAccountFragment, whose inherited helpers (error tips, progress dialog, the
 * agreement check, soft-input hiding, the keyboardUtil field) are used throughout. It implements
 * UnLoginThirdLoginViewInterface and passes itself, together with loginCallback, to the
 * ThirdLoginView it builds in onActivityCreated.
 */
@PageInfoAnnotation(id = 138703591)
public class CloudLoginFragment extends CommonBaseAccountFragment implements UnLoginThirdLoginViewInterface {
    /**
     * Argument key read in onActivityCreated. When the argument is true, UserLogin objects are
     * told to skip their switch reset, and ThirdLoginView is marked as coming from the VIP
     * fragment.
     */
    public static String FROM_VIP_FRAGMENT_KEY = "is_from_vip_fragment";
    /**
     * Passed to SsaFuncUtils.openWebPage when a verification token arrives in startVerifyCode, so
     * the web page can name this fragment as the one that started the check.
     */
    public static String LOGIN_FRAGMENT_CLASS_NAME = "com.zaltatro.common.useraccount.app.CloudLoginFragment";
    private Button loginButton;
    private TextView registerLink;
    private WeChatAuthHandler welviTiaPresenter;
    private KGInputEditText accountInput;
    private QqAuthHandler secondBindPresenter;
    private KGInputEditText passwordInput;
    private MobileIsRegisteredTipsDialog registeredTipsDialog;
    private LinearLayout loadingBar;
    /**
     * Third-party error of the login in flight. doLogin sets it from its error argument, so it is
     * non-null only for retries started by showLoginError. handleLoginSuccess and
     * showMobileRegisteredDialog read it, and the WeChat and QQ bind listeners clear it.
     */
    private Item pendingLoginError;
    private LinearLayout refreshBar;
    /**
     * elapsedRealtime stamp taken when a WeChat or QQ bind is started from the bind-tips dialog.
     * It is passed with lastLoginRequestTime to UserLogin.loginThirdParty.
     */
    private long lastCodeRequestTime;
    private LinearLayout userListLayout;
    /**
     * elapsedRealtime stamp taken in showLoginError just before the retry login is posted.
     */
    private long lastLoginRequestTime;
    private View loginTextDivider;
    private View loginView;
    private View loginProgressView;
    /**
     * String resource for the image-code error text, chosen in finishLogin from error code 20020
     * or 20021 and shown inside loginDialog.
     */
    private int verifyErrorRes;
    private LoginHandler loginHandler;
    private String loginToast;
    private IKGFlexoWebEvent flexoWebEvent;
    private ThirdLoginView thirdLoginView;
    LinearLayout thirdLoginContainer;
    private ImageView avatarView;
    private int fromPage;
    /**
     * Login type of the first_account argument, read only when from_bind_view is set. It keeps its
     * old value across readAccountArgs calls when that flag is absent. 0 fills the saved account,
     * and 3, 2 and 4 start the QQ, WeChat and Weibo flows.
     */
    private int bindType;
    private String source;
    private String loginSourceType;
    TextView hintText;
    CheckPasswordImageView passwordVisibilityToggle;
    ImageCodeDialog loginDialog;
    VeridyCodeDelegate verifyCodeDelegate;
    private boolean fromGuide;
    private List<String> accountNames;
    private boolean isRetrieveAccountAvailable;
    /**
     * XOR mask shared with the secure keyboard and the visibility toggle. It stays 0 unless
     * DebugLog.stdoutEnabled, in which case onActivityCreated picks 1 to 125. With 0, doLogin
     * skips unmasking entirely.
     */
    private int pwdKey;
    LoginUserNamesListAdapter accountListAdapter;
    ListView accountListView;
    /**
     * True while the password field shows a value filled from a saved account, with the visibility
     * toggle hidden. The first touch on the password field clears the field and shows the toggle.
     * showPasswordTip also uses the flag to choose the tip offset.
     */
    boolean tipsAboveInput;
    private Activity hostActivity2;
    private boolean loginPending = false;
    /** Set when the page hands over to another page (account recovery, third-party bind, ...); onResume clears it once no login or bind is in progress. */
    private boolean isHandleOnReStart;
    private boolean goToModifyPassword = false;
    /**
     * Last saved account name, set by fillLastAccount only when remembering accounts is enabled.
     * accountWatcher puts presetPassword back when the typed name equals it.
     */
    public String savedUsername = null;
    /**
     * Rewritten on every account text change from CommonEnvManager.getLoginInfo().title.
     * accountWatcher restores it when the name returns to savedUsername.
     */
    public String presetPassword = null;
    /**
     * Whether the current login uses a saved token rather than a typed password. requestLogin
     * recomputes it for each request, and clearing the account field resets it.
     */
    private boolean savedPasswordLogin = false;
    /**
     * Set by the register-success broadcast. It makes onLoginSuccess skip the plain success toast
     * and run the avatar handling instead, and is cleared there.
     */
    private boolean avatarUpdatePending = false;
    /**
     * Set in onLoginSuccess when UserCenter.avatarPath is non-empty and UserAccountLoader returns
     * no valid result for it. It causes one failure toast and is then cleared.
     */
    private boolean avatarUpdateFailed = false;
    private boolean fromFlexoWeb = false;
    private String accountError = "";
    private String passwordError = "";
    boolean fromVipFragment = false;
    boolean fromFirst = false;
    private boolean loginWithH5Checker = false;
    float lastTouchX = 0.0F;
    float lastTouchY = 0.0F;
    Timer reconnectTimer = null;

    /**
     * Clears the password error icon and tip once the field holds any text. The other two
     * callbacks do nothing beyond the proxy check.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(s, this, 29811368445452L).isSupported) {
                return;
            }
            if (s.length() != 0 && passwordInput.isTipIconShowing()) {
                passwordInput.setShowTipIcon(false);
                dismissTip();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (SwordSwitches.switches1 != null) {
                boolean isSupported = SwordProxy.proxy4Arg(s, start, count, after, this, 29802778510858L).isSupported;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (SwordSwitches.switches1 != null) {
                boolean isSupported = SwordProxy.proxy4Arg(s, start, before, count, this, 29807073478155L).isSupported;
            }
        }
    };

    /**
     * Recomputed in beforeTextChanged from the account text as it was before the edit.
     * afterTextChanged uses it to tell whether the user just left a saved account.
     */
    boolean usernameHasSavedPassword = false;

    /**
     * Keeps the avatar, clear icon, dropdown arrow and password field in step with the account
     * text. Watchers are attached late in onActivityCreated, so the initial fill by initQuickLogin
     * does not trigger them.
     */
    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(s, this, 31108448588298L).isSupported) {
                return;
            }
            if (s.length() != 0 && accountInput.isTipIconShowing()) {
                accountInput.setShowTipIcon(false);
                dismissTip();
            }
            // Any edit resets the avatar to the default image. The account's real avatar is loaded
            // again only when the field loses focus or a list item is picked.
            com.bumptech.glide.Glide.with(CloudLoginFragment.this).load("").placeholder(R.drawable.login_default_avatar)
                    .transform(new CircleCropTransform(attachedContext)).into(avatarView);
            collapseAccountList();
            // Example: the field held a saved name with a token, so usernameHasSavedPassword is
            // true. Deleting one character empties the password. Typing the character back so the
            // text equals savedUsername restores presetPassword. Edits that start from a name with
            // no token leave the password alone.
            if (usernameHasSavedPassword) {
                if (s.toString().equals(savedUsername)) {
                    passwordInput.setText(presetPassword);
                } else {
                    passwordInput.setText("");
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy4Arg(s, start, count, after, this, 31112743555595L).isSupported) {
                return;
            }
            // A non-empty stored token for the pre-edit text marks it as a saved account.
            if (!TextUtils.isEmpty(LoginHelper.getInstance().getUserTokenByName(String.valueOf(s)))) {
                usernameHasSavedPassword = true;
            } else {
                usernameHasSavedPassword = false;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy4Arg(s, start, before, count, this, 31117038522892L).isSupported) {
                return;
            }
            // The clear icon is shown only while the account field has text. The arrow visibility
            // is refreshed from the adapter count on every change.
            if (!TextUtils.isEmpty(accountInput.getText())) {
                accountInput.getClearIcon().setVisibility(View.VISIBLE);
            } else {
                accountInput.getClearIcon().setVisibility(View.GONE);
            }
            updateAccountArrow();
            ThirdAuthInfo userInfoModel = CommonEnvManager.getLoginInfo();
            presetPassword = userInfoModel.title;
        }
    };

    /**
     * Local receiver registered in onActivityCreated and unregistered in onDestroy. It lets other
     * pages start a login here or close this page.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(ctx, intent, this, 34918084636681L).isSupported) {
                return;
            }
            String action = intent.getAction();
            // Another page supplies a username and password to log in with. They go through
            // doLogin with no error, so the XOR unmask and placeholder rules apply to them.
            if ("com.zaltatro.android.user_login_love".equals(action)) {
                String userName = intent.getStringExtra("username");
                String password = intent.getStringExtra("password");
                doLogin(userName, password, null);
            } else if (RegBaseFragment.ACTION_REGISTER_SUCCESS.equals(action)) {
                long userId = UserCenter.userData.getUserid();
                String userToken = UserCenter.userData.getUserToken();
                savedPasswordLogin = true;
                avatarUpdatePending = true;
                UserLogin userLoginProtocol = new UserLogin(loginSourceType);
                userLoginProtocol.setFragment(CloudLoginFragment.this);
                userLoginProtocol.setResultHandler(loginCallback);
                userLoginProtocol.setSkipSwitchReset(fromVipFragment);
                // The login source is attached only when it is non-empty and the intent does not
                // ask to open the set-or-bind-phone activity.
                boolean openSetOrBind = intent.getBooleanExtra("OPEN_SETORBIND_PHONE_ACTIVITY", false);
                if (!TextUtils.isEmpty(source) && !openSetOrBind) {
                    userLoginProtocol.setLoginSource(source);
                }
                if (savedPasswordLogin) {
                    userLoginProtocol.loginByToken(false, 2, UserCenter.userData.getUserName(), "" + userId, userToken, ctx);
                }
                showLoggingInState();
            } else if (RegBaseFragment.ACTION_THIRD_LOGIN_SUCCESS.equals(action)) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.finish_login")
                        .putExtra("result_login", true));
                getActivity().finish();
            } else if ("com.zaltatro.android.action.finish_login".equals(action)) {
                getActivity().finish();
            } else if ("com.zaltatro.android.user_login_success".equals(action)) {
                getActivity().finish();
            }
        }
    };

    /**
     * Result handler shared by every UserLogin created here and by ThirdLoginView. The inherited
     * errorCode and message fields carry the failure details that finishLogin reads.
     */
    private UserLoginResultHandler loginCallback = new UserLoginResultHandler() {
        @Override
        public boolean shouldShowErrorToast() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 32169305526281L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return false;
        }

        @Override
        public void notifyCallbackFinished(LoadInfo2 info) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(info, this, 32160715591183L).isSupported) {
                return;
            }
            super.notifyCallbackFinished(info);
            hideLoading();
            dismissLoginDialog();
            refreshBar.setVisibility(View.VISIBLE);
            showRefreshBar();
        }

        @Override
        public void finishLogin(UserData userData, LoadInfo2 info) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userData, info, this, 32156420623886L).isSupported) {
                return;
            }
            hideLoading();
            // the image code dialog stays open while a new verification is pending
            boolean keepLoginDialog = false;
            if (userData == null || !userData.isValid()) {
                if (errorCode != null && !"".equals(errorCode)) {
                    // Code 34180 with a verify URL opens the account web page for a security
                    // check, unless LoginConfig.isKgJumpUrl() is true. Without a verify URL the
                    // code falls through to the generic branch.
                    if (userData != null && !TextUtils.isEmpty(userData.getVerifyUrl()) && "34180".equals(errorCode)
                            && !LoginConfig.isKgJumpUrl()) {
                        AccountWebUtils.openAccountWeb(getContext(), "乐听安全验证", userData.getVerifyUrl(),
                                loginWithH5Checker);
                        if (info != null) {
                            info.markFailed();
                        }
                    } else if ("invalid username.".equals(errorCode) || "30703".equals(errorCode)) {
                        accountInput.setShowTipIcon(true);
                        accountInput.getEditText().requestFocus();
                        accountError = AppState.getContext().getResources().getString(R.string.kg_love_login_no_user);
                        if (accountInput.isArrowIconShowing()) {
                            showErrorTipWithOffset(accountInput, accountError, accountInput.getArrowIcon().getWidth());
                        } else {
                            showErrorTip(accountInput, accountError);
                        }
                    } else if ("20017".equals(errorCode) || "20018".equals(errorCode)) {
                        if (passwordInput != null) {
                            passwordInput.setText("");
                        }
                        passwordInput.setShowTipIcon(true);
                        passwordInput.getEditText().requestFocus();
                        passwordError = "密码失效，请重新登录";
                        showPasswordTip(passwordInput, passwordError);
                    } else if ("30702".equals(errorCode)) {
                        if (passwordInput != null) {
                            passwordInput.setText("");
                        }
                        passwordInput.setShowTipIcon(true);
                        passwordInput.getEditText().requestFocus();
                        passwordError = "密码输入错误，请重新输入";
                        showPasswordTip(passwordInput, passwordError);
                    } else if ("30709".equals(errorCode) || "30791".equals(errorCode)) {
                        startVerifyCode(errorCode);
                        if (info != null) {
                            info.markFailed();
                        }
                        keepLoginDialog = true;
                    } else if ("20020".equals(errorCode) || "20021".equals(errorCode)) {
                        showLoginDialog(null);
                        if ("20020".equals(errorCode)) {
                            verifyErrorRes = R.string.kg_reg_verify_code_invalid;
                        } else if ("20021".equals(errorCode)) {
                            verifyErrorRes = R.string.kg_reg_verify_code_error;
                        }
                        setDialogError(getContext().getResources().getString(verifyErrorRes));
                        keepLoginDialog = true;
                    } else if (String.valueOf(30768).equals(errorCode) || String.valueOf(34216).equals(errorCode)) {
                        if (userData != null && !TextUtils.isEmpty(userData.getMobile())) {
                            Intent intent = new KGIntent(getActivity(), LoginSecondVerifyActivity.class);
                            intent.putExtra("login_suc_can_jump_h5", loginWithH5Checker);
                            intent.putExtra("mobile", userData.getMobile());
                            intent.putExtra("from_guide", fromGuide);
                            intent.putExtras(getArguments());
                            getActivity().startActivity(intent);
                            if (info != null) {
                                info.markFailed();
                            }
                            isHandleOnReStart = true;
                        } else if (info != null) {
                            info.showFailureToast("接口参数异常");
                        } else {
                            ToastUtil.showToast(attachedContext, "接口参数异常");
                        }
                    } else if ("34175".equals(errorCode)) {
                        Intent intent = new KGIntent(getActivity(), LoginSecondVerifyActivity.class);
                        intent.putExtra("login_suc_can_jump_h5", loginWithH5Checker);
                        intent.putExtra("mobile", accountInput.getText());
                        intent.putExtra("from_guide", fromGuide);
                        intent.putExtra("from_type", 2);
                        intent.putExtras(getArguments());
                        getActivity().startActivity(intent);
                        if (info != null) {
                            info.markFailed();
                        }
                        isHandleOnReStart = true;
                    } else if ("30798".equals(errorCode)) {
                        handleBindTypes(userData.getMobile());
                        if (info != null) {
                            info.markFailed();
                        }
                    } else if ("30710".equals(errorCode)) {
                        showMobileRegisteredDialog(userData.getMobile());
                        if (info != null) {
                            info.markFailed();
                        }
                    } else if ("20028".equals(errorCode)) {
                        if (info != null) {
                            info.markFailed();
                        }
                        ToastUtil.showTip(getActivity(), message);
                    } else if ("34123".equals(errorCode)) {
                        if (info != null) {
                            info.markFailed();
                        }
                    } else {
                        if (ErrorMessageUtil.isNetworkError(message)) {
                            message = "网络异常，请稍后重试";
                        }
                        if (message.length() > 25) {
                            MessageDialog dialog = new MessageDialog.Builder(getActivity()).setTitle("提示")
                                    .setMessage(message).setPositiveHint("知道了").setButtonMode(1).build();
                            dialog.show();
                        } else if (info != null) {
                            info.showFailureToast(message);
                        } else {
                            ToastUtil.showTip(getActivity(), message);
                        }
                    }
                }
            }
            // The image-code dialog closes unless a branch above kept it open for a new
            // verification. The inputs are then re-enabled for another try.
            if (!keepLoginDialog) {
                dismissLoginDialog();
            }
            resetLoginState();
            if (info != null) {
                info.markSucceeded();
            }
        }

        @Override
        public void handleLoginSuccess(UserData userData, int loginType) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userData, loginType, this, 32152125656589L).isSupported) {
                return;
            }
            super.handleLoginSuccess(userData, loginType);
            boolean validUser = userData != null
                    && userData.getUserid() != 0L
                    && !TextUtils.isEmpty(userData.getUserName())
                    && !TextUtils.isEmpty(userData.getUserToken());
            if (!validUser) {
                onEmptyResponse(null);
                return;
            }
            // A password login that succeeded while pendingLoginError was set came from a
            // showLoginError retry. That is traced as a bind login, special or normal as the error
            // item says.
            if (loginType == 1 && pendingLoginError != null) {
                TraceKeys traceKey = pendingLoginError.isSpecial() ? TraceKeys.BIND_LOGIN_SUCCESS_SPECIAL
                        : TraceKeys.BIND_LOGIN_SUCCESS_NORMAL;
                EasyTraceReporter.reportDefault(new KeywordTask(getActivity(), traceKey));
            }
            if (loginType == 1) {
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.LOGIN_SUCCESS_TRACE)
                        .setAbsSvar3(loginSourceType));
            }
            onLoginSuccess(userData);
        }

        @Override
        public boolean isRetryAllowed() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 32165010558984L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return false;
        }
    };

    /**
     * Opens the account-recovery web page when the remote switch enables it, and the
     * reset-password page otherwise. Both pages are guarded by the same two network checks as
     * validateAndLogin.
     */
    private View.OnClickListener retrieveAccountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!SystemUtils.isLegacySpecialDevice(hostActivity2)) {
                ToastUtil.showToast(attachedContext, getString(R.string.kg_no_network));
                return;
            }
            if (!CommonEnvManager.checkNetMode()) {
                SystemUtils.showDefaultDialog(hostActivity2);
                return;
            }
            // A non-empty configured URL takes precedence over the built-in default.
            if (isRetrieveAccountAvailable) {
                String configUrl = ConfigManager2.getInstance().getStringValue(KGConfigKeysBase.RETRIEVE_ACCOUNT_URL);
                String url = TextUtils.isEmpty(configUrl)
                        ? "https://h5.account.example/apps/retrive-account/dist/#/index" : configUrl;
                AccountWebUtils.openAccountWeb(getContext(), "找回账号", url, false);
            } else {
                AccountWebUtils.openAccountWeb(getContext(), "忘记密码",
                        "https://h5.account.example/apps/reset-pwd/dist/#/index", false);
            }
            StatisticsDispatcher.dispatchAsync(new LoginStatisticsTask(getActivity(), 4));
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.FORGET_PASSWORD_CLICK)
                    .setSvar1(isRetrieveAccountAvailable ? "1" : "0"));
            // Marks that the user left for another page. onResume clears the flag once no login or
            // bind is running.
            isHandleOnReStart = true;
        }
    };

    /**
     * Opens the debug-account page. Its RESULT_OK for request 1001 makes onActivityResult reload
     * the saved accounts and rebuild the list.
     */
    private View.OnClickListener debugAccountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KGIntent intent = new KGIntent(getActivity(), UserInfoInsertDebugAccountActivity.class);
            startActivityForResult(intent, 1001);
        }
    };

    /**
     * Result of a web verification delivered by EventBus, handled only for type 1. Action 1 stores
     * the payload's first string as the verify label and logs in again, so LoginHandler attaches
     * it. Action 3 shows a network toast. Actions 2 and 4 are only logged in debug builds.
     */
    public void onEvent(VerifyCodeEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 34200825087498L).isSupported) {
            return;
        }
        if (event.type == 1) {
            switch (event.action) {
                case 1:
                    verifyCodeDelegate.getVerifyInfo().label = ((StringPair) event.payload).first;
                    validateAndLogin();
                    break;
                case 3:
                    ToastUtil.showToast(attachedContext, "网络异常，请稍后重试");
                    break;
                case 2:
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("acct-log", "用户主动取消");
                    }
                    break;
                case 4:
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("acct-log", "验证码url为空");
                    }
                    break;
            }
        }
    }

    /**
     * An update of type 101 carrying user data is treated as a finished login and runs the full
     * success path, which closes the activity.
     */
    public void onEvent(UpdateCompleteEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 34256659662863L).isSupported) {
            return;
        }
        if (101 == event.getUpdateType()) {
            onLoginSuccess(event.getUserData());
        }
    }

    /**
     * Hides the system soft keyboard using the window token of the given view.
     */
    private void hideKeyboardFor(View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 34282429467149L).isSupported) {
            return;
        }
        ((InputMethodManager) hostActivity2.getSystemService("input_method"))
                .hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Dismisses the image-code dialog only when it exists and is showing, so it is safe to call on
     * every result.
     */
    private void dismissLoginDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34222299923983L).isSupported) {
            return;
        }
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
    }

    /**
     * Points the arrow down, hides the saved-account list and shows the divider again. The try
     * block covers a missing divider view.
     */
    private void collapseAccountList() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34162170381321L).isSupported) {
            return;
        }
        accountInput.getArrowIcon().setImageResource(R.drawable.kg_ic_login_names_down);
        userListLayout.setVisibility(View.GONE);
        updateAccountArrow();
        try {
            loginTextDivider.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
        }
    }

    /**
     * Replaces any earlier delegate with a new one keyed by the error code and shows a progress
     * dialog while the code is requested. Its result is consumed later by LoginHandler, which
     * copies the verify info into the login signature and then clears the delegate.
     */
    private void startVerifyCode(String key) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(key, this, 34196530120201L).isSupported) {
            return;
        }
        verifyCodeDelegate = new VeridyCodeDelegate("LoginCheckCode", key);
        verifyCodeDelegate.setListener(new VeridyCodeDelegate.VerifyCodeListener() {
            @Override
            public void onVerifyFailed(int errorCode) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(errorCode, this, 32229435068943L).isSupported) {
                    return;
                }
                ToastUtil.showToast(attachedContext, "网络异常，请稍后重试");
                hideLoading();
            }

            @Override
            public void onImageVerifyRequired(CaptchaProtocol.CaptchaResult result) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(result, this, 32225140101646L).isSupported) {
                    return;
                }
                showLoginDialog(result);
                hideLoading();
            }

            @Override
            public void onTokenReceived(String token) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(token, this, 32220845134349L).isSupported) {
                    return;
                }
                SsaFuncUtils.openWebPage(getActivity(), token, LOGIN_FRAGMENT_CLASS_NAME);
            }
        });
        showKGProgressDialog(R.string.loading_tips);
        verifyCodeDelegate.requestVerifyCode(getActivity());
    }

    /**
     * True only for a non-null, non-empty saved-account list. Several views are shown or hidden by
     * this value.
     */
    private boolean hasSavedAccounts() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 34265249597961L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return accountNames != null && !accountNames.isEmpty();
    }

    /**
     * Fills the last used account and lets ThirdLoginView react to a login type passed by a web
     * page in the activity intent.
     */
    private void initQuickLogin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34149285478926L).isSupported) {
            return;
        }
        fillLastAccount();
        String type = getActivity().getIntent().getStringExtra("quick_login_from_web_type");
        if (thirdLoginView != null) {
            thirdLoginView.onLoginTypeSelected(type);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initKeyboardUtil() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34127810642441L).isSupported) {
            return;
        }
        LinearLayout root = (LinearLayout) getView();
        ScrollView scrollView = (ScrollView) getView().findViewById(R.id.login_scrollview);
        keyboardUtil = new KeyboardUtil(getContext(), root, scrollView);
        keyboardUtil.attachEditText(accountInput.getEditText());
        keyboardUtil.setPwdKey(pwdKey);
        passwordInput.getEditText().setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1,
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The first touch on a password filled from a saved account clears it and
                        // shows the toggle, so a saved value is never revealed.
                        if (tipsAboveInput) {
                            tipsAboveInput = false;
                            passwordInput.setText("");
                            passwordVisibilityToggle.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                }));
        passwordVisibilityToggle.setKeyboardUtil(keyboardUtil);
    }

    /**
     * Builds a new adapter over accountNames, so readAccountArgs must run first. It is called
     * again after a debug account is inserted.
     */
    private void initAccountList() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34153580446223L).isSupported) {
            return;
        }
        accountListView = (ListView) findViewById(R.id.login_user_listview);
        accountListAdapter = new LoginUserNamesListAdapter(hostActivity2, accountNames);
        accountListAdapter.setClearListener(new LoginUserNamesListAdapter.OnClearImgClicked() {
            @Override
            public void onClearAt(int which) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(which, this, 33406256125961L).isSupported) {
                    return;
                }
                // Ignores a clear index past the end of the current list.
                if (which >= accountNames.size()) {
                    return;
                }
                // Clearing the account that is currently typed also empties both inputs. The user
                // is then removed from storage and from the adapter, and the arrow and list height
                // are updated.
                if (accountNames.get(which).equals("" + accountInput.getText())) {
                    accountInput.setText("");
                    passwordInput.setText("");
                }
                LoginHelper.getInstance().removeUser(accountListAdapter.getItem(which));
                accountListAdapter.removeItem(which);
                updateAccountArrow();
                updateUserListHeight();
            }
        });
        accountListView.setAdapter(accountListAdapter);
        accountListView.setSelection(0);
        // Mode 2 is View.OVER_SCROLL_NEVER.
        ViewCompat.setOverScrollMode(accountListView, 2);
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy4Arg(parent, view, position, id, this, 33341831615498L).isSupported) {
                    return;
                }
                EasyTraceReporter.reportDefault(new KeywordTask(getActivity(), TraceKeys.ACCOUNT_LIST_ITEM_CLICK));
                // Fills both fields for the picked account. In insert-accounts mode the stored
                // password is used, otherwise the stored token; either way it goes through
                // decodeText with pwdKey. The toggle is then hidden and tipsAboveInput set, so the
                // saved value stays masked until touched.
                String username = accountListAdapter.getItem(position);
                accountInput.setText(username);
                String password = SharedPreferencesForeProcess.isEnableInsertLoginAccounts()
                        ? LoginHelper.getInstance().getUserPassword(username)
                        : LoginHelper.getInstance().getUserTokenByName(username);
                String decodedPassword = decodeText(password, pwdKey);
                passwordInput.setText(decodedPassword);
                com.bumptech.glide.Glide.with(CloudLoginFragment.this).load(LoginHelper.getInstance().getUserImgByName(username))
                        .placeholder(R.drawable.login_default_avatar).transform(new CircleCropTransform(attachedContext)).into(avatarView);
                passwordVisibilityToggle.setVisibility(View.GONE);
                tipsAboveInput = true;
                savedPasswordLogin = true;
                // The arrow click toggles the list. collapseAccountList then closes it, whatever
                // state the click left.
                accountInput.getArrowIcon().performClick();
                collapseAccountList();
            }
        });
        updateAccountArrow();
        updateUserListHeight();
        userListLayout.setVisibility(View.GONE);
    }

    /**
     * Reloads the saved-account list. When first_account is given with login type 0 and is already
     * in the list, it is moved to index 0 and filled. Other types start the matching third-party
     * flow from the local account.
     */
    private void readAccountArgs(Bundle args) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(args, this, 34291019401743L).isSupported) {
            return;
        }
        accountNames = LoginHelper.getInstance().getLoginUserList();
        if (args != null && !TextUtils.isEmpty(args.getString("first_account"))) {
            String firstAccountName = args.getString("first_account");
            if (args.getBoolean("from_bind_view")) {
                bindType = LoginHelper.getInstance().getLoginType(firstAccountName);
            }
            if (!TextUtils.isEmpty(firstAccountName)) {
                // During onActivityCreated this runs before accountInput and passwordInput are
                // bound, so fillLastAccount fills nothing yet. The reordered list is filled later
                // by initQuickLogin.
                if (bindType == 0) {
                    if (accountNames != null && accountNames.contains(firstAccountName)) {
                        accountNames.remove(firstAccountName);
                        accountNames.add(0, firstAccountName);
                        fillLastAccount();
                    }
                } else if (bindType == 3) {
                    if (thirdLoginView != null) {
                        thirdLoginView.setFromLocalAccount(true);
                        thirdLoginView.startQqLoginFlow();
                    }
                } else if (bindType == 2) {
                    if (thirdLoginView != null) {
                        thirdLoginView.setFromLocalAccount(true);
                        thirdLoginView.startWechatLoginFlow();
                    }
                } else if (bindType == 4) {
                    if (thirdLoginView != null) {
                        thirdLoginView.setFromLocalAccount(true);
                        thirdLoginView.startWeiboLoginFlow();
                    }
                }
            }
        }
    }

    /**
     * Queues a login on LoginHandler rather than calling requestLogin directly. Removing pending
     * what-1 messages first means that only the latest request is sent when several arrive
     * quickly.
     */
    private void doLogin(String username, String password, Item error) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(username, password, error, this, 34179350250509L).isSupported) {
            return;
        }
        pendingLoginError = error;
        // the typed password is XOR-masked with pwdKey; unmask it
        if (pwdKey > 0) {
            // Example: with pwdKey 3, a masked 'b' (98) becomes 98 ^ 3 = 97, which is 'a'.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < password.length(); i++) {
                sb.append((char) (password.charAt(i) ^ pwdKey));
            }
            password = sb.toString();
        }
        // the placeholder stands for the saved token of this account
        String tokenLong = password.equals("111111111111111") ? LoginHelper.getInstance().getUserTokenByName(username) : null;
        // The marker is replaced only when the account has a non-empty stored token. Otherwise the
        // marker itself is sent as the password.
        if (!TextUtils.isEmpty(tokenLong)) {
            password = tokenLong;
        }
        loginHandler.removeMessages(1);
        // Section is used only as a carrier: title holds the password, name the username and
        // detail the third-party error. LoginHandler reads the same three fields.
        Section message = new Section();
        message.setTitle(password);
        message.setName(username);
        message.setDetail(error);
        loginHandler.obtainMessage(1, message).sendToTarget();
        showLoggingInState();
    }

    /**
     * Runs the local checks before a login. A false isLegacySpecialDevice result is treated as no
     * network, and a failed net-mode check shows the default dialog; both also close any progress
     * dialog opened by the image-code dialog.
     */
    private void validateAndLogin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34136400577035L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebug("tinker_login:");
        }
        if (!SystemUtils.isLegacySpecialDevice(hostActivity2)) {
            dismissProgressDialog();
            ToastUtil.showToast(attachedContext, getString(R.string.kg_no_network));
            return;
        }
        if (!CommonEnvManager.checkNetMode()) {
            dismissProgressDialog();
            SystemUtils.showDefaultDialog(hostActivity2);
            return;
        }
        String usernameField = accountInput.getText();
        String passwordField = passwordInput.getText();
        // Both fields are checked. Example: when both are empty, the password tip is shown first
        // and the account field then takes focus, so the account error is the one in focus.
        if (usernameField.length() == 0 || passwordField.length() == 0) {
            if (passwordField.length() == 0) {
                passwordInput.setShowTipIcon(true);
                passwordInput.getEditText().requestFocus();
                passwordError = "密码不能为空";
                showPasswordTip(passwordInput, "密码不能为空");
            }
            if (usernameField.length() == 0) {
                accountInput.setShowTipIcon(true);
                accountInput.getEditText().requestFocus();
                accountError = "用户名不能为空";
                if (accountInput.isArrowIconShowing()) {
                    showErrorTipWithOffset(accountInput, accountError, accountInput.getArrowIcon().getWidth());
                } else {
                    showErrorTip(accountInput, accountError);
                }
            }
        } else if (!isAgreeChecked()) {
            hideSoftInput();
            ToastUtil.showToastResId(attachedContext, R.string.login_enable_kugou_copyright);
        } else {
            // Before sending, the click is traced, the system keyboard is hidden, and the password
            // login type and login step 0 are saved.
            EasyTraceReporter.reportDefault(new KeywordTask(getActivity(), TraceKeys.LOGIN_CLICK).setAbsSvar3(loginSourceType));
            reportLoginClick();
            hideKeyboardFor(loginButton);
            hideSoftInput();
            doLogin(usernameField, passwordField, null);
            DefaultPrefs.getInstance().setPreviousLoginType("ACCOUND_PWD");
            CommonSettingPrefs.getInstance().setLoginStep(0);
            isHandleOnReStart = true;
        }
    }

    /**
     * Ends a successful login. It checks the avatar, reports web events, may open the set-password
     * page or check phone and WeChat binding, sends finish_login with result_login true, passes
     * VIP or group-entry requests on, shows the right toast, posts page events and closes the
     * activity.
     */
    private void onLoginSuccess(UserData userData) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(userData, this, 34187940185103L).isSupported) {
            return;
        }
        // A pending avatar path is checked here, so the avatar branch below can report a failure.
        if (!TextUtils.isEmpty(UserCenter.avatarPath)) {
            AccountResult accountResult = UserAccountLoader.getUserAccount(UserCenter.avatarPath);
            avatarUpdateFailed = accountResult == null || !accountResult.valid;
        }
        if (userData != null && !"kgopen".contains(userData.getUserName()) && getActivity() != null
                && getActivity().getIntent() != null && fromFlexoWeb) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("FlexoLogin", "内嵌页登录成功");
            }
            flexoWebEvent.reportEvent3(getActivity().getIntent().getStringExtra("title_from_flexoweb_key"));
        }
        // The binding check runs only when no password change was requested and the user data has
        // no verify URL. A null userData counts as having no verify URL.
        if (goToModifyPassword) {
            startActivity(new KGIntent(getActivity(), SetPasswordActivity.class));
        }
        boolean noVerifyUrl = TextUtils.isEmpty(userData == null ? "" : userData.getVerifyUrl());
        if (!goToModifyPassword && noVerifyUrl) {
            AccountBindingChecker.checkPhoneAndWeChatBound(getActivity(), false);
        }
        dismissLoginDialog();
        hideLoading();
        // Callers that set from_net_list get result code 20 from the activity.
        if (getActivity().getIntent().getBooleanExtra("from_net_list", false)) {
            getActivity().setResult(20);
        }
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.finish_login").putExtra("result_login", true));
        if (getArguments() != null) {
            if (getArguments().getBoolean("go_to_vip")) {
                BroadcastUtils.sendBroadcast(new KGIntent("action_go_to_vip"));
            }
            boolean goToPriribex = getArguments().getBoolean("go_to_priribex", false);
            String priribexEntryId = getArguments().getString("priribex_entryid", "");
            int groupId = getArguments().getInt("groupid", 0);
            long songId = getArguments().getLong("songId", 0L);
            // The group-entry event needs go_to_priribex and a groupid above 0.
            if (goToPriribex && groupId > 0) {
                EventBus.getDefault().post(new PriribexEnterEvent(groupId, songId, priribexEntryId, false));
            }
        }
        // The plain success toast is shown when no avatar update is pending and the login source
        // passes the LanleLix check. After registration the avatar state is reset instead, and a
        // failure is reported once.
        if (!avatarUpdatePending) {
            if (LanleLixInterceptUtils.isNotLanleLixLoginSource(loginSourceType)) {
                ToastUtil.showToastWithResult(attachedContext, true, "登录成功");
            }
        } else {
            avatarUpdatePending = false;
            UserCenter.avatarPath = null;
            if (avatarUpdateFailed) {
                ToastUtil.showToast(attachedContext, getString(R.string.update_avatar_failed));
                avatarUpdateFailed = false;
            }
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(subscriber, this, 33840047829006L).isSupported) {
                        return;
                    }
                    EventBus.getDefault().post(new IdLabel(1));
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).delay(500L, TimeUnit.MILLISECONDS);
        }
        // A first-run caller gets a PageArgs event with no page. A positive fromPage gets one
        // naming that page.
        if (fromFirst) {
            EventBus.getDefault().post(new PageArgs());
        }
        if (fromPage > 0) {
            EventBus.getDefault().post(new PageArgs(fromPage));
        }
        getActivity().finish();
    }

    /**
     * Stops the loading state inside the image-code dialog but leaves it open.
     */
    private void cancelLoginDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34218004956686L).isSupported) {
            return;
        }
        if (loginDialog != null) {
            loginDialog.cancelLoading();
        }
    }

    /**
     * Runs from a post in onActivityCreated, after accountNames and the views are set. With saved
     * accounts, and when not on the first-run path, the entries are set again in Weibo, QQ, WeChat
     * order and the icons refreshed.
     */
    private void addThirdLoginView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34140695544332L).isSupported) {
            return;
        }
        if (thirdLoginView != null) {
            thirdLoginContainer.addView(thirdLoginView);
        }
        thirdLoginContainer.setVisibility(View.VISIBLE);
        if (hasSavedAccounts() && !fromFirst) {
            if (thirdLoginView != null) {
                thirdLoginView.setEntries(ThirdLoginView.weiboEntry, ThirdLoginView.qqEntry, ThirdLoginView.wechatEntry);
                thirdLoginView.refreshButtonIcons();
            }
        }
    }

    /**
     * Builds a UserLogin with this fragment's source, session and flags. A password equal to the
     * stored token for the username selects token login (type 2) with the stored user id. Anything
     * else is a password login (type 1) carrying the third-party error. Because doLogin swaps the
     * marker for the token, saved accounts take the token path.
     */
    private void requestLogin(String username, String password, TextRecord signature, Item error, Activity activity) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy5Arg(username, password, signature, error, activity, this, 34183645217806L).isSupported) {
            return;
        }
        UserLogin userLoginProtocol = new UserLogin(loginSourceType);
        userLoginProtocol.setFragment(this);
        userLoginProtocol.setResultHandler(loginCallback);
        userLoginProtocol.setSkipSwitchReset(fromVipFragment);
        userLoginProtocol.setNeedReportJump(fromGuide);
        userLoginProtocol.setLoginSource(source);
        userLoginProtocol.setLoginSession(signature);
        if (password.equals(LoginHelper.getInstance().getUserTokenByName(username))) {
            savedPasswordLogin = true;
        } else {
            savedPasswordLogin = false;
        }
        if (savedPasswordLogin) {
            userLoginProtocol.loginByToken(false, 2, username, "" + LoginHelper.getInstance().getUserIdByName(username),
                    password, activity);
        } else {
            userLoginProtocol.loginWithCallback(false, 1, username, "", password, error, activity);
        }
    }

    /**
     * Resets and drops the delegate, so a verification result is attached to one login request
     * only.
     */
    private void cancelVerifyCode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34192235152904L).isSupported) {
            return;
        }
        if (verifyCodeDelegate != null) {
            verifyCodeDelegate.reset();
            verifyCodeDelegate = null;
        }
    }

    /**
     * Shows the dropdown arrow only while the adapter has items. With none left, the avatar also
     * goes back to the default image.
     */
    private void updateAccountArrow() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34166465348618L).isSupported) {
            return;
        }
        if (accountListAdapter.getCount() > 0) {
            accountInput.setShowArrowIcon(true);
        } else {
            accountInput.setShowArrowIcon(false);
            com.bumptech.glide.Glide.with(this).load("").placeholder(R.drawable.login_default_avatar)
                    .transform(new CircleCropTransform(attachedContext)).into(avatarView);
        }
    }

    /**
     * Reads the bind_type array from the JSON text and offers only the bindings found. Example:
     * {"bind_type":["wechat","qq"]} sets hasWechat and hasQq with bindCount 2, so showMobile is
     * false and only the WeChat and QQ buttons are offered. Unknown entries are ignored, and a
     * parse error leaves every flag false.
     */
    private void handleBindTypes(String bindInfo) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bindInfo, this, 34243774760972L).isSupported) {
            return;
        }
        boolean hasMobile = false;
        boolean hasWechat = false;
        boolean hasQq = false;
        int bindCount = 0;
        if (!TextUtils.isEmpty(bindInfo)) {
            try {
                JSONArray bindTypes = new JSONObject(bindInfo).optJSONArray("bind_type");
                if (bindTypes != null) {
                    for (int i = 0; i < bindTypes.length(); i++) {
                        String type = bindTypes.optString(i);
                        if ("mobile".equals(type)) {
                            bindCount++;
                            hasMobile = true;
                        } else if ("wechat".equals(type)) {
                            bindCount++;
                            hasWechat = true;
                        } else if ("qq".equals(type)) {
                            bindCount++;
                            hasQq = true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Opens the H5 page for setting or binding a phone.
        OnDialogClickListener bindPhoneListener = new OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(dialog, view, this, 32195075330063L).isSupported) {
                    return;
                }
                dialog.dismiss();
                SetOrBindPhoneActivity.startH5(getContext());
                EasyTraceReporter.reportDefault(new KeywordTask(getActivity(), TraceKeys.BIND_TIPS_PHONE_CLICK));
            }
        };
        // Clears the pending error, stamps lastCodeRequestTime and keeps the WeChat handler in
        // welviTiaPresenter, so onDestroyView can cancel its authorization and onResume can close
        // its dialog.
        OnDialogClickListener bindWechatListener = new OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(dialog, view, this, 30571577668109L).isSupported) {
                    return;
                }
                dialog.dismiss();
                pendingLoginError = null;
                lastCodeRequestTime = SystemClock.elapsedRealtime();
                welviTiaPresenter = new WeChatAuthHandler(CloudLoginFragment.this);
                welviTiaPresenter.cancelWeChatLogin();
                EasyTraceReporter.reportDefault(new KeywordTask(getActivity(), TraceKeys.BIND_TIPS_WECHAT_CLICK));
                isHandleOnReStart = true;
            }
        };
        // The QQ handler is registered with the activity for request code 2 before startLogin, so
        // the activity result reaches it. onDestroyView cancels it.
        OnDialogClickListener bindQqListener = new OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(dialog, view, this, 33805688090126L).isSupported) {
                    return;
                }
                dialog.dismiss();
                pendingLoginError = null;
                lastCodeRequestTime = SystemClock.elapsedRealtime();
                secondBindPresenter = new QqAuthHandler(CloudLoginFragment.this);
                ((KgUserLoginAndRegActivity) getActivity()).setOnActivityResult(2, secondBindPresenter);
                secondBindPresenter.startLogin();
                EasyTraceReporter.reportDefault(new KeywordTask(getActivity(), TraceKeys.BIND_TIPS_QQ_CLICK));
                isHandleOnReStart = true;
            }
        };
        // offer phone binding when nothing is bound yet
        boolean showMobile = true;
        if (hasMobile || hasQq || hasWechat) {
            showMobile = hasMobile;
        }
        // With nothing recognised, showMobile keeps its default of true, so the phone binding
        // button is the only one offered.
        String tips = BindTipsText.build(showMobile, hasWechat, hasQq, bindCount);
        BindMobileTipsDialog tipsDialog = new BindMobileTipsDialog(getActivity(), tips, showMobile ? bindPhoneListener : null,
                hasWechat ? bindWechatListener : null, hasQq ? bindQqListener : null);
        tipsDialog.setStatisticsTask(new KeywordTask(getActivity(), TraceKeys.BIND_TIPS_SHOW));
        tipsDialog.askShowWillBeBlock();
    }

    /**
     * Fills the inputs from the first saved account, which readAccountArgs may have moved to the
     * front. An empty or null list leaves every value empty. The fill happens only when both
     * inputs are bound.
     */
    private void fillLastAccount() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34175055283212L).isSupported) {
            return;
        }
        String loginName;
        String token;
        String imgIconUrl;
        if (accountNames != null && accountNames.size() > 0) {
            loginName = accountNames.get(0);
            token = LoginHelper.getInstance().getUserTokenByName(loginName);
            imgIconUrl = LoginHelper.getInstance().getUserImgByName(loginName);
        } else {
            loginName = "";
            token = "";
            imgIconUrl = "";
        }
        if (!TextUtils.isEmpty(loginName)) {
            if (accountInput != null && passwordInput != null) {
                accountInput.setText(loginName);
                accountInput.setSelection(loginName.length());
                // In insert-accounts mode the decoded stored password is shown. Otherwise a stored
                // token is shown as the fixed marker that doLogin recognises, and an account
                // without a token gets an empty password.
                if (SharedPreferencesForeProcess.isEnableInsertLoginAccounts()) {
                    String password = decodeText(LoginHelper.getInstance().getUserPassword(loginName), pwdKey);
                    passwordInput.setText(password);
                } else {
                    passwordInput.setText(!TextUtils.isEmpty(token) ? "111111111111111" : token);
                }
                accountInput.getClearIcon().setVisibility(View.GONE);
                com.bumptech.glide.Glide.with(this).load(imgIconUrl).placeholder(R.drawable.login_default_avatar)
                        .transform(new CircleCropTransform(attachedContext)).into(avatarView);
            }
        }
        // savedUsername is set only when remembering accounts is enabled, and may be set to an
        // empty name when no account was saved.
        if (CommonSettingPrefs.getInstance().isRememberAccount()) {
            savedUsername = loginName;
        }
    }

    /**
     * Shows the image-code dialog with the given captcha data. If one is already showing, only its
     * loading state is cancelled and no second dialog is made. The dialog cannot be closed by an
     * outside touch or by tapping its views.
     */
    private void showLoginDialog(CaptchaProtocol.CaptchaResult params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(params, this, 34209415022092L).isSupported) {
            return;
        }
        hideSoftInput();
        if (loginDialog != null && loginDialog.isShowing()) {
            cancelLoginDialog();
            return;
        }
        loginDialog = new ImageCodeDialog(getActivity(), params);
        loginDialog.mDialogInfoBean = new DialogInfoBean("D-732").setDialogType(1);
        loginDialog.setDismissOnClickView(false);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32139240754698L).isSupported) {
                    return;
                }
                loginDialog.dismiss();
                loginDialog.sendStatistic(2);
            }

            @Override
            public void onOptionClick(OptionRow row) {
                if (SwordSwitches.switches1 != null) {
                    boolean isSupported = SwordProxy.proxy1Arg(row, this, 32134945787401L).isSupported;
                }
            }

            @Override
            public void onPositiveClick() {
                if (!loginDialog.checkInput()) {
                    return;
                }
                showKGProgressDialog(R.string.loading_tips);
                validateAndLogin();
                loginDialog.sendStatistic(1);
            }
        });
        loginDialog.askShow();
    }

    /**
     * Disables the inputs and button while a request runs. resetLoginState reverses this.
     * loginProgressView is the third-party login container, shown only when accounts are saved.
     */
    private void showLoggingInState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34269544565258L).isSupported) {
            return;
        }
        loginView.setVisibility(View.VISIBLE);
        if (hasSavedAccounts()) {
            loginProgressView.setVisibility(View.VISIBLE);
        }
        refreshBar.setVisibility(View.GONE);
        loginButton.setText("登录中...");
        loginButton.setEnabled(false);
        accountInput.setEnabled(false);
        passwordInput.setEnabled(false);
    }

    /**
     * Parses the avatar, nickname and user name of the account already bound, closing any earlier
     * dialog of this kind first. Without a pending third-party error there is nothing to retry, so
     * only a toast is shown.
     */
    private void showMobileRegisteredDialog(String detailJson) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(detailJson, this, 34248069728269L).isSupported) {
            return;
        }
        String pic = null;
        String nickname = null;
        String username = null;
        if (!TextUtils.isEmpty(detailJson)) {
            try {
                JSONObject obj = new JSONObject(detailJson);
                pic = obj.optString("pic");
                nickname = obj.optString("kgnickname");
                username = obj.optString("kgusername");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (registeredTipsDialog != null && registeredTipsDialog.isShowing()) {
            registeredTipsDialog.dismiss();
            registeredTipsDialog = null;
        }
        MobileIsRegisteredTipsDialog.UserInfo2 userInfo = new MobileIsRegisteredTipsDialog.UserInfo2();
        userInfo.userName = username;
        userInfo.nickname = nickname;
        userInfo.avatarUrl = pic;
        if (pendingLoginError == null) {
            ToastUtil.showToast(attachedContext, "QQ/微信已绑定到其他乐听账号，请解绑或更换QQ/微信后进行重试");
            return;
        }
        // The dialog type is 6 for a special error item and 7 otherwise.
        int type = pendingLoginError.isSpecial() ? 6 : 7;
        registeredTipsDialog = new MobileIsRegisteredTipsDialog(getActivity(), userInfo, type);
        registeredTipsDialog.mDialogInfoBean = new DialogInfoBean("D-734").setDialogType(1);
        registeredTipsDialog.setMobileIsRegisteredListener(new MobileIsRegisteredTipsDialog.MobileIsRegisteredListener() {
            @Override
            public void onPositiveClick() {
                UserLogin userLoginProtocol = new UserLogin(loginSourceType);
                userLoginProtocol.setFragment(CloudLoginFragment.this);
                userLoginProtocol.setNeedReportJump(fromGuide);
                userLoginProtocol.setResultHandler(loginCallback);
                userLoginProtocol.setSkipSwitchReset(fromVipFragment);
                if (!TextUtils.isEmpty(source)) {
                    userLoginProtocol.setLoginSource(source);
                }
                userLoginProtocol.loginThirdParty(false, pendingLoginError.getTitle(), pendingLoginError.getCode(),
                        pendingLoginError.getUrl(), AppState.getContext(), lastCodeRequestTime, lastLoginRequestTime);
                registeredTipsDialog.sendStatistic(1);
            }
        });
        registeredTipsDialog.show();
    }

    /**
     * Counterpart of showLoggingInState. It restores the button text and re-enables the button and
     * both inputs.
     */
    private void resetLoginState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34260954630664L).isSupported) {
            return;
        }
        loginView.setVisibility(View.VISIBLE);
        if (hasSavedAccounts()) {
            loginProgressView.setVisibility(View.VISIBLE);
        }
        refreshBar.setVisibility(View.GONE);
        loginButton.setText(R.string.love_login_btn_login);
        loginButton.setEnabled(true);
        accountInput.setEnabled(true);
        passwordInput.setEnabled(true);
    }

    /**
     * Writes an error line into the image-code dialog if one exists.
     */
    private void setDialogError(String error) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(error, this, 34213709989389L).isSupported) {
            return;
        }
        if (loginDialog != null) {
            loginDialog.showError(error);
        }
    }

    private void reportLoginClick() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34299609336841L).isSupported) {
            return;
        }
        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.ACCOUNT_LOGIN_CLICK).setAbsSvar3(loginSourceType));
    }

    /**
     * Sizes the saved-account list from its item count, with row height equal to the edit height
     * plus 3 px. Example: an edit height of 48 px with two or more accounts gives (48 + 3) * 2 =
     * 102 px on screen type 0, or 51 px on other types. One account leaves wrap-content height and
     * the visibility as it was, and none hides the list.
     */
    private void updateUserListHeight() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34170760315915L).isSupported) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        if (accountListAdapter.getCount() > 1) {
            if (SystemUtils.getScreenType(getActivity()) == 0) {
                params.height = (hostActivity2.getResources().getDimensionPixelSize(R.dimen.kg_login_edit_height) + 3) * 2;
            } else {
                params.height = hostActivity2.getResources().getDimensionPixelSize(R.dimen.kg_login_edit_height) + 3;
            }
            userListLayout.setVisibility(View.VISIBLE);
        } else if (accountListAdapter.getCount() == 0) {
            userListLayout.setVisibility(View.GONE);
        }
        userListLayout.setLayoutParams(params);
    }

    /**
     * Swaps the login form and third-party container for the refresh bar, after hiding the loading
     * bar.
     */
    private void showRefreshBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34273839532555L).isSupported) {
            return;
        }
        loadingBar.setVisibility(View.GONE);
        loginView.setVisibility(View.GONE);
        loginProgressView.setVisibility(View.GONE);
        refreshBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoginError(final int errorCode, final String errorMsg, final String key) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(errorCode, errorMsg, key, this, 34226594891784L).isSupported) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lastLoginRequestTime = SystemClock.elapsedRealtime();
                String accountFieldText = accountInput.getText();
                String passwordFieldText = passwordInput.getText();
                doLogin(accountFieldText, passwordFieldText, new Item(errorCode, errorMsg, key));
            }
        });
    }

    /**
     * Opens the saved-account list with the arrow pointing up, dismisses any error tip and hides
     * the divider.
     */
    public void expandAccountList() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34157875414024L).isSupported) {
            return;
        }
        accountInput.getArrowIcon().setImageResource(R.drawable.login_names_up);
        userListLayout.setVisibility(View.VISIBLE);
        updateAccountArrow();
        dismissTip();
        updateUserListHeight();
        try {
            loginTextDivider.setVisibility(View.GONE);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onLoginSuccess(ShareCard user) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(user, this, 34235184826378L).isSupported;
        }
    }

    /**
     * With the toggle hidden (tipsAboveInput), the tip is anchored to the field with no offset.
     * Otherwise the toggle's width is passed as the offset.
     */
    public void showPasswordTip(View anchorView, String msg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(anchorView, msg, this, 34252364695566L).isSupported) {
            return;
        }
        if (tipsAboveInput) {
            showErrorTip(anchorView, msg);
        } else {
            showErrorTipWithOffset(anchorView, msg, passwordVisibilityToggle.getWidth());
        }
    }

    @Override
    public void onUserInfo(Song2 result) {
        if (SwordSwitches.switches1 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(result, this, 34230889859081L).isSupported;
        }
    }

    @Override
    public FragmentActivity getAttachActivity() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 34239479793675L);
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
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 34132105609738L);
            if (result.isSupported) {
                return (KeyboardUtil) result.result;
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("CloudLoginFragment: getKeyboardUtil = " + super.getKeyboardUtil());
        }
        return keyboardUtil;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (DebugLog.stdoutEnabled) {
            // The bound gives 1 to 125. pwdKey must be set before the toggle and keyboard copy it
            // below.
            pwdKey = new SecureRandom().nextInt(125) + 1;
        }
        registerLink = (TextView) findViewById(R.id.register_link);
        registerLink.setVisibility(View.GONE);
        if (getArguments() != null) {
            fromFirst = getArguments().getBoolean("from_first", false);
            fromPage = getArguments().getInt(PageArgs.fromPageKey, 0);
            source = getArguments().getString("source", "");
            loginSourceType = getArguments().getString("login_source_type", "");
            fromGuide = getArguments().getBoolean("from_guide", false);
            loginWithH5Checker = getArguments().getBoolean("login_with_h5_checker", false);
        }
        // ThirdLoginView is built only once per fragment instance. Adding it to its container is
        // posted so it happens after this method returns, when the saved-account state is
        // complete.
        if (thirdLoginView == null) {
            ThirdLoginView.ThirdLoginEntry[] thirdLoginEntries = {ThirdLoginView.weiboEntry, ThirdLoginView.qqEntry,
                    ThirdLoginView.wechatEntry};
            thirdLoginView = new ThirdLoginView(this, loginCallback, attachedContext.getString(R.string.love_login_open_account),
                    loginSourceType, thirdLoginEntries);
            thirdLoginView.setLoginPage(0);
            thirdLoginView.setmSource(source);
            thirdLoginView.setFromGuide(fromGuide);
            thirdLoginContainer = (LinearLayout) findViewById(R.id.third_login_container);
            thirdLoginContainer.setVisibility(View.GONE);
            registerLink.post(new Runnable() {
                @Override
                public void run() {
                    addThirdLoginView();
                }
            });
            thirdLoginView.refreshButtonIcons();
        }
        // Restores the partner id saved by onSaveInstanceState.
        if (savedInstanceState != null) {
            thirdLoginView.setPartnerid(savedInstanceState.getInt("partnerid", 0));
        }
        FragmentActivity activity = getActivity();
        hostActivity2 = activity;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("login_wx", activity.getClass().getSimpleName());
        }
        goToModifyPassword = getActivity().getIntent().getBooleanExtra("go_to_modify_password", false);
        loginToast = getActivity().getIntent().getStringExtra("login_toast");
        if (getArguments() != null) {
            fromVipFragment = getArguments().getBoolean(FROM_VIP_FRAGMENT_KEY, false);
            thirdLoginView.setIsFromVIPFragment(fromVipFragment);
        }
        readAccountArgs(getArguments());
        // The handler runs on the main looper, so requestLogin and the UI updates it causes run on
        // the UI thread.
        loginHandler = new LoginHandler(hostActivity2.getMainLooper());
        loginButton = (Button) findViewById(R.id.login_button);
        accountInput = (KGInputEditText) findViewById(R.id.username_edit);
        passwordInput = (KGInputEditText) findViewById(R.id.password_edit);
        hintText = (TextView) findViewById(R.id.retrieve_account_link);
        loadingBar = (LinearLayout) findViewById(R.id.loading_bar);
        refreshBar = (LinearLayout) findViewById(R.id.refresh_bar);
        userListLayout = (LinearLayout) findViewById(R.id.login_userlist_layout);
        loginView = findViewById(R.id.login_view);
        loginProgressView = findViewById(R.id.third_login_container);
        loginTextDivider = findViewById(R.id.kg_login_text_divider);
        avatarView = (ImageView) findViewById(R.id.avatar_view);
        passwordVisibilityToggle = (CheckPasswordImageView) findViewById(R.id.kg_pwd_show);
        passwordVisibilityToggle.setInputEditText(passwordInput);
        passwordVisibilityToggle.setPwdKey(pwdKey);
        // Adds FLAG_SECURE (8192) when the password is made visible. The password focus listener
        // clears it when the field loses focus.
        passwordVisibilityToggle.setCheckTextListener(new CheckPasswordImageView.onCheckTextListener() {
            @Override
            public void onShowPasswordChanged(boolean showPassword) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(showPassword, this, 33333241680904L).isSupported) {
                    return;
                }
                // block screenshots while the password is readable
                if (showPassword) {
                    getContext().getWindow().addFlags(8192);
                }
            }
        });
        loadingBar.setVisibility(View.GONE);
        refreshBar.setVisibility(View.GONE);
        // The password field starts in the filled-from-saved state with the toggle hidden. The
        // first touch reverses both.
        tipsAboveInput = true;
        passwordVisibilityToggle.setVisibility(View.GONE);
        // Retries with the current inputs after the same network checks as the login button, and
        // skips the empty-field and agreement checks.
        refreshBar.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SystemUtils.isLegacySpecialDevice(hostActivity2)) {
                    ToastUtil.showToast(attachedContext, getString(R.string.kg_no_network));
                    return;
                }
                if (!CommonEnvManager.checkNetMode()) {
                    SystemUtils.showDefaultDialog(getActivity());
                    return;
                }
                showLoggingInState();
                String usernameField = accountInput.getText().toString();
                String passwordField = passwordInput.getText().toString();
                doLogin(usernameField, passwordField, null);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logDebugPair("login_click", "tinker login");
                validateAndLogin();
            }
        });
        // Traces the click, runs the network checks, reports a web event when the page came from a
        // FlexoWeb page, and opens the mobile verification page. Errors from the dispatch or the
        // opening are logged, not thrown.
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyTraceReporter.reportDefault(new KeywordTask(getActivity(), TraceKeys.REGISTER_CLICK));
                EasyTraceReporter.reportDefault(new KeywordTask(getActivity(), TraceKeys.REGISTER_ENTRY_CLICK));
                if (!SystemUtils.isLegacySpecialDevice(hostActivity2)) {
                    ToastUtil.showToast(attachedContext, getString(R.string.kg_no_network));
                    return;
                }
                if (!CommonEnvManager.checkNetMode()) {
                    SystemUtils.showDefaultDialog(getActivity());
                    return;
                }
                if (getActivity() != null && getActivity().getIntent() != null && fromFlexoWeb) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("FlexoLogin", "内嵌页点击注册");
                    }
                    flexoWebEvent.reportEvent2(getActivity().getIntent().getStringExtra("title_from_flexoweb_key"));
                }
                try {
                    StatisticsDispatcher.dispatchAsync(new RegisterStatTask(1));
                    openMobileVerifyActivity(getArguments());
                } catch (Exception e) {
                    DebugLog.logError(e);
                }
            }
        });
        // Actions handled by loginReceiver, which onDestroy unregisters.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_login_success");
        filter.addAction("com.zaltatro.android.user_login_love");
        filter.addAction(RegBaseFragment.ACTION_REGISTER_SUCCESS);
        filter.addAction(RegBaseFragment.ACTION_THIRD_LOGIN_SUCCESS);
        filter.addAction("com.zaltatro.android.action.finish_login");
        filter.addAction("com.zaltatro.android.user_login_success");
        BroadcastUtils.registerLocalReceiver(loginReceiver, filter);
        // Runs after the inputs are bound but before the watchers are attached, so the initial
        // fill does not clear the password through accountWatcher.
        initQuickLogin();
        // Value 2 is View.IMPORTANT_FOR_AUTOFILL_NO for both inputs.
        accountInput.getEditText().setImportantForAutofill(2);
        passwordInput.getEditText().setImportantForAutofill(2);
        // Clearing the account also drops the saved-token state.
        accountInput.getClearIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountInput.setText("");
                savedPasswordLogin = false;
            }
        });
        // On focus, a pending account error tip is shown again. On blur, the list collapses and
        // the avatar stored for the typed name is loaded, if there is one.
        accountInput.setOnFocusChangedListener(new KGInputEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(v, hasFocus, this, 32860795271178L).isSupported) {
                    return;
                }
                if (isHidden()) {
                    return;
                }
                if (hasFocus && accountInput.isTipIconShowing()) {
                    if (accountInput.isArrowIconShowing()) {
                        showErrorTipWithOffset(accountInput, accountError, accountInput.getArrowIcon().getWidth());
                    } else {
                        showErrorTip(accountInput, accountError);
                    }
                }
                if (!hasFocus) {
                    collapseAccountList();
                    String username = accountInput.getText();
                    if (!TextUtils.isEmpty(username)) {
                        String imgUrl = LoginHelper.getInstance().getUserImgByName(username);
                        if (!TextUtils.isEmpty(imgUrl)) {
                            com.bumptech.glide.Glide.with(CloudLoginFragment.this).load(imgUrl).placeholder(R.drawable.login_default_avatar)
                                    .transform(new CircleCropTransform(attachedContext)).into(avatarView);
                        }
                    }
                }
            }
        });
        accountInput.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountInput.isTipIconShowing()) {
                    if (accountInput.isArrowIconShowing()) {
                        showErrorTipWithOffset(accountInput, accountError, accountInput.getArrowIcon().getWidth());
                    } else {
                        showErrorTip(accountInput, accountError);
                    }
                }
            }
        });
        // IME actions 5 (next) and 6 (done) move focus to the password field. For one device model
        // a second focus request is posted as well. Other actions are not consumed.
        accountInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy3Arg(v, actionId, event, this, 34810710452744L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                if (actionId != 5 && actionId != 6) {
                    return false;
                }
                String model = Build.MODEL;
                if (model != null && model.equals("CAM-AL00")) {
                    passwordInput.post(new Runnable() {
                        @Override
                        public void run() {
                            passwordInput.getEditText().requestFocus();
                        }
                    });
                }
                passwordInput.getEditText().requestFocus();
                return true;
            }
        });
        // IME actions 5 and 6 on the password field start a login the same way as the button.
        passwordInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy3Arg(v, actionId, event, this, 33844342796303L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                if (actionId != 5 && actionId != 6) {
                    return false;
                }
                validateAndLogin();
                return true;
            }
        });
        passwordInput.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordInput.isTipIconShowing()) {
                    showPasswordTip(passwordInput, passwordError);
                }
            }
        });
        // On focus, the list collapses, the system keyboard is hidden, the secure keyboard is
        // shown and FLAG_SECURE blocks screenshots. On blur, the secure keyboard is hidden,
        // cleared and released, and the flag is removed. Nothing runs while the fragment is
        // hidden.
        passwordInput.setOnFocusChangedListener(new KGInputEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(v, hasFocus, this, 33174327888395L).isSupported) {
                    return;
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("acct-login", "mPassword--hasFocus:" + hasFocus);
                }
                if (isHidden()) {
                    return;
                }
                if (hasFocus && passwordInput.isTipIconShowing()) {
                    showPasswordTip(passwordInput, passwordError);
                }
                if (hasFocus) {
                    collapseAccountList();
                    hostActivity.hideSoftInput();
                    if (keyboardUtil != null) {
                        keyboardUtil.showFor(passwordInput.getEditText(), 6, -1);
                    }
                    getContext().getWindow().addFlags(8192);
                } else {
                    if (keyboardUtil != null) {
                        keyboardUtil.hide();
                        keyboardUtil.clear();
                        keyboardUtil.release();
                    }
                    getContext().getWindow().clearFlags(8192);
                }
            }
        });
        // Needs accountNames from readAccountArgs and userListLayout bound above. accountWatcher
        // later calls updateAccountArrow, which reads the adapter built here.
        initAccountList();
        // Requests focus and hides the system keyboard before toggling the list open or closed.
        accountInput.getArrowIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountInput.requestFocus();
                hideSoftInput();
                if (userListLayout.getVisibility() == View.VISIBLE) {
                    collapseAccountList();
                } else {
                    expandAccountList();
                }
            }
        });
        accountInput.addTextWatcher(accountWatcher);
        passwordInput.addTextWatcher(passwordWatcher);
        // The masked transformation and the disabled selection menu keep the password from being
        // displayed, copied or shared.
        passwordInput.getEditText().setTransformationMethod(new MaskedPasswordTransformation());
        ViewUtils.disableSelectionMenu(passwordInput.getEditText());
        View debugBtn = (Button) findViewById(R.id.debug_user_button);
        // The debug-account button appears only in insert-accounts mode.
        debugBtn.setVisibility(SharedPreferencesForeProcess.isEnableInsertLoginAccounts() ? View.VISIBLE : View.GONE);
        debugBtn.setOnClickListener(debugAccountClickListener);
        // The same remote switch decides the link text here and the page opened by
        // retrieveAccountClickListener.
        isRetrieveAccountAvailable = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.RETRIEVE_ACCOUNT_SWITCH);
        if (isRetrieveAccountAvailable) {
            hintText.setText(R.string.love_retrieve_account);
        }
        hintText.setOnClickListener(retrieveAccountClickListener);
        ((KgUserLoginAndRegActivity) getActivity()).setOnActivityResult(1, thirdLoginView.getOnActivityResult());
        passwordInput.getClearIcon().setVisibility(View.GONE);
        // Created for every page, but used only when the intent marks the page as coming from a
        // FlexoWeb page.
        flexoWebEvent = new WebEventAdapter(getActivity());
        if (getActivity() != null && getActivity().getIntent() != null) {
            fromFlexoWeb = getActivity().getIntent().getBooleanExtra("from_flexoweb_key", false);
            thirdLoginView.setFlexoWebEvent(fromFlexoWeb, flexoWebEvent);
        }
        int bgColor = SkinManager.getInstance().getColor(SkinColorKey.MSG_BOX);
        findViewById(R.id.login_container).setBackgroundColor(bgColor);
        // Without saved accounts, the tool links, the third-party container and the register link
        // are hidden.
        if (!hasSavedAccounts()) {
            findViewById(R.id.login_tools_links).setVisibility(View.GONE);
            loginProgressView.setVisibility(View.GONE);
            registerLink.setVisibility(View.GONE);
        }
        initKeyboardUtil();
        // EventBus delivers VerifyCodeEvent and UpdateCompleteEvent to the onEvent methods. The
        // registration is removed in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5678) {
            if (resultCode == 0) {
                if (data == null) {
                    return;
                }
                if (data.getParcelableExtra("user_data") != null) {
                    UserData userData = data.getParcelableExtra("user_data");
                    if (loginCallback != null) {
                        loginCallback.finishLogin(userData, null);
                    }
                }
                readAccountArgs(data.getExtras());
            }
        } else if (requestCode == 1001 && resultCode == -1) {
            readAccountArgs(data.getExtras());
            initAccountList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 34119220707343L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return inflater.inflate(R.layout.fragment_cloud_login, container, false);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34278134499852L).isSupported) {
            return;
        }
        if (loginReceiver != null) {
            BroadcastUtils.unregisterReceiver(loginReceiver);
        }
        if (thirdLoginView != null) {
            thirdLoginView.releaseResources();
            thirdLoginView = null;
        }
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        if (verifyCodeDelegate != null) {
            verifyCodeDelegate.cancel();
        }
        if (loginCallback != null) {
            loginCallback.cancelSubscriptions();
        }
        hideSoftInput();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34144990511629L).isSupported) {
            return;
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (welviTiaPresenter != null) {
            welviTiaPresenter.cancelAuthorization();
        }
        if (secondBindPresenter != null) {
            secondBindPresenter.cancelLogin();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            // back closes the secure keyboard first
            if (keyboardUtil.isKeyboardShowing) {
                keyboardUtil.hide();
                keyboardUtil.clear();
                keyboardUtil.release();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewBundle(Bundle args) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(args, this, 34295314369544L).isSupported) {
            return;
        }
        super.onNewBundle(args);
        readAccountArgs(args);
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34286724434446L).isSupported) {
            return;
        }
        super.onPause();
        dismissTip();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(loginToast)) {
            ToastUtil.showToast(attachedContext, loginToast);
        }
        if (thirdLoginView != null) {
            thirdLoginView.onResumeCheck();
        }
        if (welviTiaPresenter != null) {
            welviTiaPresenter.dismissBindingDialog();
        }
        if (!UserLogin.isLoggingIn && !UserLogin.isBindPending) {
            isHandleOnReStart = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(outState, this, 34123515675144L).isSupported) {
            return;
        }
        if (thirdLoginView != null) {
            outState.putInt("partnerid", thirdLoginView.getPartnerid());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs queued login requests on the looper it is given. doLogin always sends what 1 with a
     * Section.
     */
    public class LoginHandler extends SafeHandler {
        public LoginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // A successful verification delegate takes priority and is consumed. Otherwise a
            // showing image-code dialog with a ready code supplies the signature. Without either,
            // an empty TextRecord is sent.
            if (msg.what == 1) {
                Section userToBeFilled = (Section) msg.obj;
                TextRecord signatures = new TextRecord();
                if (verifyCodeDelegate != null && verifyCodeDelegate.isResultOk()) {
                    signatures.value = verifyCodeDelegate.getVerifyInfo().value;
                    signatures.key = verifyCodeDelegate.getVerifyInfo().key;
                    signatures.label = verifyCodeDelegate.getVerifyInfo().label;
                    cancelVerifyCode();
                } else {
                    if (loginDialog != null && loginDialog.isShowing() && loginDialog.isCodeReady()) {
                        signatures = loginDialog.buildResult();
                    }
                }
                requestLogin(userToBeFilled.getName(), userToBeFilled.getTitle(), signatures,
                        userToBeFilled.getDetail(), getActivity());
            }
        }
    }
}
