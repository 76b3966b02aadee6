/*
 * Runs the phone-number and SMS-code login screen and its one-key quick login variant. View setup
 * attaches listeners built in initListeners, which is why onActivityCreated calls initListeners,
 * initViews and initQuickClick in that order. Sending a code starts a one-second countdown that
 * locks the send button, and calls the code service on an io thread. Logging in validates the
 * inputs, then either verifies the code first or hands phone, code and token to UserLogin, whose
 * results come back through loginCallback. Server error codes lead to inline tips, account
 * selection, registration or an image-code dialog. onDestroy cancels the pending subscriptions,
 * dialogs and handler messages.
 */
package com.zaltatro.common.useraccount.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.useraccount.AccountBindingChecker;
import com.zaltatro.common.useraccount.app.presenter.MobileQuickClickManager;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.CheckMobileResult;
import com.zaltatro.common.useraccount.protocol.CheckMobileV4Protocol;
import com.zaltatro.common.useraccount.protocol.SendMobileCodeProtocolV7;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler;
import com.zaltatro.common.useraccount.utils.CheckMobileBindInfoDelegate;
import com.zaltatro.common.useraccount.widget.AccountSelectedDialog;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.userinfo.msglogin.MsgLoginSetPasswordActivity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.NameplateData;
import account.NameplateGroup;
import account.Notice;
import account.VerifyOutcome;
import account.VerifyResponse;

import app.broadcast.BroadcastUtils;
import app.feelimit.LanleLixInterceptUtils;
import loadinfo.LoadInfo2;
import loadinfo.LoadInfoReporter;
import loginevent.LoginTokenEvent;
import app.account3.AccountWebUtils;
import app.account3.ImageCodeDialog;
import app.account3.LoginConfig;
import app.account3.SubscriptionUtils;
import app.stats.login.LoginStatisticsTask;
import app.realtime.ConfigManager2;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import normevo.ViewClickObservable;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import app.stats.EasyTraceReporter;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.user.CommonEnvManager;
import app.download.event.WebEventAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageInfoAnnotation(id = 611979441)
public class ShortMessageLoginFragment extends CommonBaseAccountFragment implements View.OnClickListener {
    /**
     * Starting value for countdown. Because the first tick already decrements once, the button
     * shows 30 down to 1 before it is enabled again.
     */
    private static int defaultCountdown = 31;
    /**
     * Handles each countdown tick posted by startCountdownTimer. The body has two branches: above
     * 1 it counts down, and at exactly 1 it ends the countdown. A countdown value below 1 matches
     * neither branch and does nothing.
     */
    @SuppressLint("HandlerLeak")

    Handler countdownHandler = new SafeHandler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (countdown > 1) {
                countdown = countdown - 1;
                sendCodeButton.setEnabled(false);
                sendCodeButton.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_DISABLE_TEXT));
                SpannableString s = new SpannableString(countdown + "秒");
                s.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT)), 0, String.valueOf(countdown).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sendCodeButton.setText(s);
            } else if (countdown == 1) {
                countdown = defaultCountdown;
                sendCodeButton.setText("重新发送");
                sendCodeButton.setEnabled(true);
                sendCodeButton.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
                countdownTimer.cancel();
            }
        }
    };
    View.OnClickListener sendCodeListener;
    View.OnClickListener otherLoginListener;
    View.OnClickListener loginClickListener;
    View.OnClickListener refreshClickListener;
    /**
     * A new Timer is created by each startCountdownTimer call. countdownHandler cancels it when
     * the countdown ends.
     */
    Timer countdownTimer;
    private CheckMobileBindInfoDelegate bindInfoDelegate;
    /**
     * Each subscription is used by one path: checkSubscription by goToRegister,
     * sendCodeSubscription by sendSmsCodeRequest and loginSubscription by checkSmsCode. onDestroy
     * unsubscribes all of them together with bindSubscription.
     */
    Subscription checkSubscription;
    Subscription sendCodeSubscription;
    Subscription loginSubscription;
    private Subscription bindSubscription;
    TextView tipView;
    Button loginButton;
    Button quickLoginButton;
    View refreshBar;
    View loginContainer;
    View quickLoginContainer;
    private AccountSelectedDialog accountSelectedDialog;

    KGInputEditText phoneInput;
    private boolean fromGuide;
    private boolean helpEnabled;
    KGInputEditText codeInput;
    Button sendCodeButton;
    TextView phoneDisplay;
    /**
     * Token delivered by LoginTokenEvent. It starts empty and is passed to loginByCode,
     * loginWithStoredToken and goToRegister.
     */
    private String extraToken = "";
    UserLoginResultHandler loginCallback;
    ThirdLoginView thirdLoginView;
    LinearLayout thirdLoginContainer;
    TextView titleView;
    TextView accountLoginSwitch;
    TextView helpView;
    WebEventAdapter webLoginHelper;
    private String loginSourceType;
    /**
     * phoneErrorMsg is kept so the message can be shown again when the phone field regains focus
     * with its tip icon on. codeErrorMsg and codeServerErrorMsg hold the last message shown for
     * the code field.
     */
    String phoneErrorMsg;
    String codeErrorMsg;
    String codeServerErrorMsg;
    /**
     * Remaining seconds. Each tick of countdownHandler decrements it, and the value 1 resets it to
     * defaultCountdown.
     */
    int countdown = defaultCountdown;
    private AccountSelectedDialog.AccSelectedListener accSelectedListener;
    /**
     * True while the one-key quick login layout is showing. The quick login listener sets it
     * through setOneKeyMode, and the account switch in onClick clears it.
     */
    private boolean oneKeyMode = false;
    int accountType;
    boolean fromFirst;
    boolean fromVip;
    String source;
    ImageCodeDialog checkCodeDialog;
    private View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String url;
            if (!SystemUtils.isNetworkAvailable(attachedContext)) {
                ToastUtil.showToast(attachedContext, getString(R.string.kg_no_network));
            } else if (!CommonEnvManager.checkNetMode()) {
                SystemUtils.showOfflineModeDialog(attachedContext);
            } else {
                if (helpEnabled) {
                    url = ConfigManager2.getInstance().getConfigString(KGConfigKeysBase.RETRIEVE_ACCOUNT_URL);
                    if (TextUtils.isEmpty(url)) {
                        url = "https://h5.app.example/apps/retrive-account/dist/#/index";
                    }
                    AccountWebUtils.openAccountWeb(getContext(), "找回账号", url, false);
                }
                StatisticsDispatcher.dispatchAsync(new LoginStatisticsTask(getActivity(), 4));
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.RETRIEVE_ACCOUNT_CLICK).setSvar1(helpEnabled ? "1" : "0"));
                copyrightConfirmed = true;
            }

        }
    };

    // Accessors for the quick login listener classes, which are not nested in this class.
    static String getLoginSourceType(ShortMessageLoginFragment fragment) {
        return fragment.loginSourceType;
    }

    static boolean isOneKeyMode(ShortMessageLoginFragment fragment) {
        return fragment.oneKeyMode;
    }

    static void setOneKeyMode(ShortMessageLoginFragment fragment, boolean oneKeyMode) {
        fragment.oneKeyMode = oneKeyMode;
    }

    static String operatorNameOf(ShortMessageLoginFragment fragment, int operatorType) {
        return fragment.getOperatorName(operatorType);
    }

    /**
     * Reports which layout the user acted from: the one-key page label when oneKeyMode is set, the
     * phone login page label otherwise, with loginSourceType as svar3. doLogin and the quick login
     * button both call it.
     */
    private void reportPageShow() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31099858653704L).isSupported) {
            return;
        }
        EasyTraceReporter.reportDefault(new WidgetTraceTask(getContext(), EasyTraceEvent.LOGIN_CLICK).setSvar1(oneKeyMode ? "一键登录页" : "手机号登录页").setAbsSvar3(loginSourceType));
    }

    /**
     * Checks only that the code field is non-empty. The all-digits check happens only in
     * goToLoginWithCode. When switches1 is set and SwordProxy reports the call as supported, the
     * proxy's Boolean is returned instead.
     */
    private boolean validateSmsCode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 31052614012429L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // An empty code sets codeErrorMsg and shows the tip shifted by the send button's width.
        // The same offset is used for every code-field tip in this class.
        if (TextUtils.isEmpty(codeInput.getText())) {
            codeInput.setShowTipIcon(true);
            codeErrorMsg = "验证码不能为空";
            showErrorTipWithOffset(codeInput, "验证码不能为空", sendCodeButton.getWidth());
            return false;
        }

        return true;
    }

    /**
     * Experimental verification path, reached through goToLoginWithCode after the progress message
     * is shown.
     */
    private void checkSmsCode(String smsCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(smsCode, this, 31056908979726L).isSupported) {
            return;
        }

        // Each early exit closes the progress dialog opened by goToLoginWithCode, because no
        // request will be made to close it later.
        if (!NetworkUtils.hasNetwork(this.attachedContext)) {
            dismissProgressDialog();
            ToastUtil.showToast(this.attachedContext, getString(R.string.kg_no_network));
            return;
        }

        if (NetworkUtils.isOfflineMode(this.attachedContext)) {
            dismissProgressDialog();
            SystemUtils.showOfflineModeDialog(this.attachedContext);
            return;
        }

        // Drops any earlier verification still in flight, so only the latest result reaches the
        // UI.
        SubscriptionUtils.unsubscribeArray(loginSubscription);

        // checkMobile3 runs on an io thread with the current phone text, the typed code and
        // accountType. The result is handled on the main thread.
        loginSubscription = Observable.just(smsCode).map(new Func1<String, CheckMobileResult>() {
            @Override
            public CheckMobileResult call(String code) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(code, this, 32006096766475L);
                    if (result.isSupported) {
                        return (CheckMobileResult) result.result;
                    }
                }

                CheckMobileV4Protocol protocol = new CheckMobileV4Protocol();
                CheckMobileResult result = protocol.checkMobile3(phoneInput.getText(), code, accountType);
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CheckMobileResult>() {
            @Override
            public void call(CheckMobileResult checkMobileResult) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(checkMobileResult, this, 32001801799178L).isSupported) {
                    return;
                }

                dismissProgressDialog();
                // A null result, or any status other than 1, is treated as a wrong code. Status 1
                // opens the set-password screen instead of logging in from here.
                if (checkMobileResult == null || checkMobileResult.status != 1) {
                    codeInput.setShowTipIcon(true);
                    codeErrorMsg = attachedContext.getString(R.string.v8_kg_verdify_code_error_1);
                    showErrorTipWithOffset(codeInput, codeErrorMsg, sendCodeButton.getWidth());
                } else {
                    MsgLoginSetPasswordActivity.startActivity(getContext());
                }
            }
        });
    }

    /**
     * Empty input passes unless showError is true, so focus changes stay silent while the send and
     * login buttons require a number. Non-empty input must be exactly 11 characters and all
     * digits. For example, 10 digits fail, and so does an 11-character text containing a letter.
     * Both failures set phoneErrorMsg and the tip icon.
     */
    private boolean validatePhone(boolean showError) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(showError, this, 31048319045132L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (!TextUtils.isEmpty(phoneInput.getText())) {
            if (phoneInput.getText().length() != 11 || !isDigits(phoneInput.getText())) {
                phoneInput.setShowTipIcon(true);
                phoneErrorMsg = "请输入有效手机号码";
                showErrorTip(phoneInput, "请输入有效手机号码");
                return false;
            }
        } else if (showError) {
            phoneInput.setShowTipIcon(true);
            phoneErrorMsg = "请输入有效手机号码";
            showErrorTip(phoneInput, "请输入有效手机号码");
            return false;
        }
        return true;
    }

    /**
     * Shows the image verification dialog when the code service asks for it. The dialog ignores
     * view clicks and outside touches, so it closes only through onNegativeClick or through
     * dismissCheckCodeDialog after a later reply.
     */
    private void showCheckCodeDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31018254273549L).isSupported) {
            return;
        }

        hideSoftInput();
        checkCodeDialog = new ImageCodeDialog(getContext());
        checkCodeDialog.mDialogInfoBean = new DialogInfoBean("D-901").setDialogType(1);
        checkCodeDialog.setCheckCodeScene("SmsCheckCode");
        checkCodeDialog.setDismissOnClickView(false);
        checkCodeDialog.setCanceledOnTouchOutside(false);
        checkCodeDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
            @Override
            public void onNegativeClick() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33736968612366L).isSupported) {
                    return;
                }

                checkCodeDialog.dismiss();
                checkCodeDialog.sendStatistic(2);
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy1Arg(optionRow, this, 33732673645069L);
                }
            }

            @Override
            public void onPositiveClick() {
                // Sends the SMS code again with the phone number, the typed image code and the
                // dialog's code token. The dialog stays open until sendSmsCodeRequest gets status
                // 1 or error 20015. Statistic 1 is recorded here and statistic 2 on cancel.
                if (!checkCodeDialog.checkInput()) {
                    return;
                }
                showKGProgressDialog(R.string.loading_tips);
                sendSmsCodeRequest(new Notice(phoneInput.getText(), checkCodeDialog.getInputText(), checkCodeDialog.getCodeToken()));
                checkCodeDialog.sendStatistic(1);
            }
        });
        checkCodeDialog.askShow();
    }

    private void dismissCheckCodeDialog() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31001074404361L).isSupported) {
            return;
        }

        if (checkCodeDialog != null && checkCodeDialog.isShowing()) {
            checkCodeDialog.dismiss();
        }
    }

    /**
     * Counterpart of setLoginLoading, which also hides refreshBar. finishLogin and both outcomes
     * of goToRegister's check call it.
     */
    private void resetLoginButton() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31069793882121L).isSupported) {
            return;
        }
        loginButton.setText("登录");
        refreshBar.setVisibility(View.GONE);
        loginButton.setEnabled(true);
        phoneInput.setEnabled(true);
        codeInput.setEnabled(true);
    }

    /**
     * Maps 1, 2 and 3 to fixed operator labels, and any other type, including 0, to an unknown
     * label. The quick login trace events use it through operatorNameOf.
     */
    private String getOperatorName(int operatorType) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(operatorType, this, 31086973751309L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (operatorType != 1) {
            if (operatorType != 2) {
                if (operatorType != 3) {
                    return "未知";
                }
                return "电信";
            }
            return "联通";
        }
        return "移动";
    }

    private boolean hasBoundAccount() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 31035434143241L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return LoginHelper.getInstance().hasLoginUsers();
    }

    private void initCodeInput() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31039729110538L).isSupported) {
            return;
        }

        // Input type 3 is InputType.TYPE_CLASS_PHONE, which gives a phone-style keypad for the
        // numeric code.
        codeInput.getEditText().setInputType(3);
        codeInput.setOnTextChanged(new KGInputEditText.OnTextChanged() {
            @Override
            public void onTextChanged(String text) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 33075543639052L).isSupported) {
                    return;
                }
                // Typing clears any error tip left by validation or by a server reply.
                if (codeInput.isTipIconShowing()) {
                    codeInput.setShowTipIcon(false);
                    dismissTip();
                }
            }
        });

        codeInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy3Arg(textView, actionId, keyEvent, this, 31121333490189L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }

                // Action ids 5 and 6 are EditorInfo.IME_ACTION_NEXT and IME_ACTION_DONE. Either
                // one submits the login, and returning true consumes the event.
                if (actionId == 5 || actionId == 6) {
                    doLogin();
                    return true;
                }
                return false;
            }
        });
    }

    private void updateLoginView(boolean flag) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(flag, this, 31031139175944L).isSupported) {
            return;
        }
        tipView.setVisibility(View.GONE);
        thirdLoginContainer.setVisibility(View.VISIBLE);
    }

    private void initPhoneInput() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31044024077835L).isSupported) {
            return;
        }

        phoneInput.getEditText().setInputType(3);

        phoneInput.setOnFocusChangedListener(new KGInputEditText.OnFocusChangedListener() {
            @Override
            public void onFocusChanged(View view, boolean hasFocus) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, hasFocus, this, 33401961158664L).isSupported) {
                    return;
                }
                // Focus events that arrive while the fragment is hidden show no tip and run no
                // validation.
                if (isHidden()) {
                    return;
                }
                // Regaining focus with the icon on shows the stored phoneErrorMsg again.
                // validatePhone(false) then checks the text without flagging an empty field.
                if (hasFocus && phoneInput.isTipIconShowing()) {
                    showErrorTip(phoneInput, phoneErrorMsg);
                }

                validatePhone(false);
            }
        });

        phoneInput.setOnTextChanged(new KGInputEditText.OnTextChanged() {
            @Override
            public void onTextChanged(String text) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 35343286405132L).isSupported) {
                    return;
                }

                // Any non-digit character flags the field at once. A wrong length is caught only
                // by validatePhone. Digit-only input clears an earlier tip.
                if (!TextUtils.isEmpty(text) && !isDigits(text)) {
                    phoneInput.setShowTipIcon(true);
                    phoneErrorMsg = "请输入有效手机号码";
                    showErrorTip(phoneInput, "请输入有效手机号码");
                    return;
                }

                if (phoneInput.isTipIconShowing()) {
                    phoneInput.setShowTipIcon(false);
                    dismissTip();
                }
            }
        });

        phoneInput.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy3Arg(textView, actionId, keyEvent, this, 33251637300749L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }

                // Next or done on the phone field moves focus to the code field instead of
                // submitting.
                if (actionId == 5 || actionId == 6) {
                    codeInput.getEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Prefills the phone field from the current_mobilephone argument, defaulting to empty.
        // getArguments() must not be null at this point.
        phoneInput.setText(getArguments().getString("current_mobilephone", ""));
    }

    /**
     * Restarts a third-party login after the bind screen returns. The login type is looked up only
     * when from_bind_view is true; otherwise it stays 0 and nothing starts. Types 3, 2 and 4 call
     * startQqLoginFlow, startWechatLoginFlow and startWeiboLoginFlow after marking the login as
     * coming from a local account. Any other type, or a missing thirdLoginView, does nothing.
     */
    private void handleFirstAccount(Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bundle, this, 31095563685903L).isSupported) {
            return;
        }

        if (bundle != null && !TextUtils.isEmpty(bundle.getString("first_account"))) {
            String account = bundle.getString("first_account");
            int typeName = 0;
            boolean fromBind = bundle.getBoolean("from_bind_view");
            if (fromBind) {
                typeName = LoginHelper.getInstance().getLoginType(account);
            }

            if (!TextUtils.isEmpty(account)) {
                if (typeName == 3) {
                    if (thirdLoginView != null) {
                        thirdLoginView.setFromLocalAccount(true);
                        thirdLoginView.startQqLoginFlow();
                    }
                } else if (typeName == 2) {
                    if (thirdLoginView != null) {
                        thirdLoginView.setFromLocalAccount(true);
                        thirdLoginView.startWechatLoginFlow();
                    }
                } else if (typeName == 4) {
                    if (thirdLoginView != null) {
                        thirdLoginView.setFromLocalAccount(true);
                        thirdLoginView.startWeiboLoginFlow();
                    }
                }
            }
        }
    }

    /**
     * Reads the launch flags and loginSourceType first, because the ThirdLoginView built next
     * takes loginSourceType. It also needs loginCallback, so initListeners must already have run.
     */
    private void initThirdLogin(Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bundle, this, 31026844208143L).isSupported) {
            return;
        }

        // Without arguments the flags keep their defaults: false for the booleans and null for
        // source and loginSourceType, since those fields have no initializer.
        if (getArguments() != null) {
            fromGuide = getArguments().getBoolean("from_guide", false);
            fromVip = getArguments().getBoolean(CloudLoginFragment.FROM_VIP_FRAGMENT_KEY, false);
            fromFirst = getArguments().getBoolean("from_first", false);
            source = getArguments().getString("source", "");
            loginSourceType = getArguments().getString("login_source_type", "");
        }

        // The view is created only once per fragment, with weiboEntry, qqEntry and wechatEntry in
        // that order, and it starts on page 2, the phone layout.
        if (thirdLoginView == null) {
            ThirdLoginView.ThirdLoginEntry[] entries = new ThirdLoginView.ThirdLoginEntry[3];
            entries[0] = ThirdLoginView.weiboEntry;
            entries[1] = ThirdLoginView.qqEntry;
            entries[2] = ThirdLoginView.wechatEntry;
            ThirdLoginView thirdLoginView = new ThirdLoginView(this, this.loginCallback, attachedContext.getString(R.string.love_login_open_account), loginSourceType, entries);
            this.thirdLoginView = thirdLoginView;
            thirdLoginView.setLoginPage(2);
            this.thirdLoginContainer.addView(this.thirdLoginView);
            this.thirdLoginView.refreshButtonIcons();
            this.thirdLoginView.setIsFromVIPFragment(this.fromVip);
        }

        // A restored state brings back the partner id saved by onSaveInstanceState, defaulting to
        // 0.
        if (bundle != null) {
            this.thirdLoginView.setPartnerid(bundle.getInt("partnerid", 0));
        }

        webLoginHelper = new WebEventAdapter(getActivity());
        if (getActivity() != null && getActivity().getIntent() != null) {
            boolean fromFlexoWebKey = getActivity().getIntent().getBooleanExtra("from_flexoweb_key", false);
            thirdLoginView.setFlexoWebEvent(fromFlexoWebKey, webLoginHelper);
        }

        this.thirdLoginView.setFromGuide(this.fromGuide);
        String type = getActivity().getIntent().getStringExtra("quick_login_from_web_type");
        // The type may be null when the intent lacks the extra. Next, the host activity is cast to
        // KgUserLoginAndRegActivity so its activity results reach the third-party view. Any other
        // host fails that cast.
        this.thirdLoginView.onLoginTypeSelected(type);
        ((KgUserLoginAndRegActivity) getActivity()).setOnSmActivityResult(this.thirdLoginView.getOnActivityResult());
    }

    /**
     * An empty code and a code with non-digits show different inline messages. Only an all-digit
     * code shows the progress message and goes on to checkSmsCode.
     */
    private void goToLoginWithCode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30975304600075L).isSupported) {
            return;
        }

        if (TextUtils.isEmpty(codeInput.getText())) {
            codeInput.setShowTipIcon(true);
            codeErrorMsg = attachedContext.getString(R.string.v8_kg_verdify_code_error_2);
            showErrorTipWithOffset(codeInput, codeErrorMsg, sendCodeButton.getWidth());
        } else if (!isDigits(codeInput.getText())) {
            codeInput.setShowTipIcon(true);
            codeErrorMsg = attachedContext.getString(R.string.v8_kg_verdify_code_error_1);
            showErrorTipWithOffset(codeInput, codeErrorMsg, sendCodeButton.getWidth());
        } else {
            codeInput.setShowTipIcon(false);
            showProgressWithMessage(getString(R.string.register_verifycode));
            checkSmsCode(codeInput.getText());
        }
    }

    /**
     * The checks run in order and stop at the first failure: the phone (flagging empty), a
     * non-empty code, then the agreement checkbox, whose failure hides the keyboard and shows a
     * toast. Short-circuiting means only one field tip shows at a time. Only after all three pass
     * are the events reported and a login path chosen by LoginConfig.isExperimentalLogin().
     */
    private void doLogin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30971009632778L).isSupported) {
            return;
        }

        if (!validatePhone(true) || !validateSmsCode()) {
            return;
        }
        if (!isAgreeChecked()) {
            hideSoftInput();
            ToastUtil.showToastRes(attachedContext, R.string.login_enable_kugou_copyright);
            return;
        }

        EasyTraceReporter.reportDefault(new WidgetTraceTask(getContext(), EasyTraceEvent.SMS_LOGIN_CLICK, "短信登录-点击登录").setAbsSvar3(loginSourceType));

        reportPageShow();

        if (LoginConfig.isExperimentalLogin()) {
            goToLoginWithCode();
        } else {
            loginByCode(extraToken);
        }
    }

    /**
     * Standard SMS login. UserLogin sends the phone, code and token with a final argument of 1 and
     * reports back through loginCallback. The button stays locked by setLoginLoading until
     * finishLogin calls resetLoginButton. PHONE_PWD is recorded as the previous login type.
     */
    private void loginByCode(String token) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(token, this, 30988189501966L).isSupported) {
            return;
        }

        // When SystemUtils.checkNetworkMode fails, nothing is locked or sent.
        if (!SystemUtils.checkNetworkMode(getActivity())) {
            return;
        }
        UserLogin loginProtocol = new UserLogin(loginSourceType);
        loginProtocol.setFragment(this);
        loginProtocol.setNeedReportJump(fromGuide);
        loginProtocol.setResultHandler(loginCallback);
        setLoginLoading();
        loginProtocol.loginByMobileCode(phoneInput.getText(), codeInput.getText(), getContext(), token, 1);
        copyrightConfirmed = true;
        DefaultPrefs.getInstance().setPreviousLoginType("PHONE_PWD");
    }

    /**
     * Retry triggered from refreshBar. It sends the same request as loginByCode but always with
     * the stored extraToken, and it does not record the previous login type.
     */
    private void loginWithStoredToken() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30979599567372L).isSupported) {
            return;
        }

        if (!SystemUtils.checkNetworkMode(getActivity())) {
            return;
        }
        setLoginLoading();
        UserLogin loginProtocol = new UserLogin(loginSourceType);
        loginProtocol.setFragment(this);
        loginProtocol.setNeedReportJump(fromGuide);
        loginProtocol.setResultHandler(loginCallback);
        loginProtocol.loginByMobileCode(phoneInput.getText(), codeInput.getText(), getContext(), extraToken, 1);
        copyrightConfirmed = true;
    }

    /**
     * Login after an entry is chosen in AccountSelectedDialog. The chosen subtitle goes into the
     * extra entity's mobile field, and the token argument is null. The code field must still be
     * non-empty.
     */
    private void loginWithExtraToken(String extraToken) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(extraToken, this, 30983894534669L).isSupported) {
            return;
        }

        if (!SystemUtils.checkNetworkMode(getActivity())) {
            return;
        }

        if (!validateSmsCode()) {
            return;
        }
        setLoginLoading();
        UserLogin loginProtocol = new UserLogin(loginSourceType);
        loginProtocol.setFragment(this);
        loginProtocol.setNeedReportJump(fromGuide);
        LoginExtraEntity entity = new LoginExtraEntity();
        entity.setMobile(extraToken);
        loginProtocol.setExtraEntity(entity);
        loginProtocol.setResultHandler(loginCallback);
        loginProtocol.loginByMobileCode(phoneInput.getText(), codeInput.getText(), getContext(), null, 1);
        copyrightConfirmed = true;
    }

    /**
     * Reloads the image in the verification dialog, if one was created, so a fresh code can be
     * typed.
     */
    private void cancelCheckCode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31005369371658L).isSupported) {
            return;
        }

        if (checkCodeDialog != null) {
            checkCodeDialog.loadCode();
        }
    }

    /**
     * Requests an SMS code for notice.id on an io thread (second argument 5) and handles the reply
     * on the main thread. Both the send button and the image dialog's positive button call it.
     */
    private void sendSmsCodeRequest(Notice notice) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(notice, this, 30996779437064L).isSupported) {
            return;
        }

        // loadInfo is captured by the reply handler and marked succeeded only for status 1.
        final LoadInfo2 loadInfo = LoadInfoReporter.obtainFallbackSettings().setFragmentDeferred(this).build();
        sendCodeSubscription = Observable.just(notice).subscribeOn(Schedulers.io()).map(new Func1<Notice, VerifyOutcome>() {
            @Override
            public VerifyOutcome call(Notice request) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(request, this, 33797098155532L);
                    if (result.isSupported) {
                        return (VerifyOutcome) result.result;
                    }
                }

                SendMobileCodeProtocolV7 protocol = new SendMobileCodeProtocolV7();
                VerifyResponse response = protocol.sendCode(request.id, 5);
                // The map always wraps the reply with success true, so the success checks below
                // pass for every reply it produced.
                return new VerifyOutcome(response, true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<VerifyOutcome>() {
            @Override
            public void call(VerifyOutcome outcome) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(outcome, this, 34819300387338L).isSupported) {
                    return;
                }

                dismissProgressDialog();
                VerifyResponse response = outcome.response;
                // Status 1 focuses the code field, closes the image dialog and marks loadInfo
                // succeeded.
                if (response != null && response.getStatus() == 1) {
                    if (response.getStatus() == 1) {
                        codeInput.getEditText().requestFocus();
                    }

                    if (outcome.success) {
                        dismissCheckCodeDialog();
                    }

                    loadInfo.markSucceeded();
                } else if (response != null && response.getStatus() == 0) {
                    String errorMessage = VerifyResponse.getImageCodeMessage(getContext(), response.getErrorCode(), response.getMessage());
                    if (response.getErrorCode() == 20015) {
                        ToastUtil.showMessage(getContext(), errorMessage);
                        dismissCheckCodeDialog();
                    } else if (response.getErrorCode() == 30709) {
                        dismissTip();
                        showCheckCodeDialog();
                    } else if (response.getErrorCode() == 20020 && outcome.success) {
                        cancelCheckCode();
                        showCheckCodeMessage(errorMessage);
                    } else if (response.getErrorCode() == 20021 && outcome.success) {
                        cancelCheckCode();
                        showCheckCodeMessage(errorMessage);
                    } else {
                        ToastUtil.showMessage(getContext(), errorMessage);
                    }
                } else {
                    ToastUtil.showMessage(getContext(), "发送验证码失败，请稍后再试");
                }
            }
        });
    }

    /**
     * Locks the button and both inputs while a request runs. resetLoginButton is its counterpart.
     */
    private void setLoginLoading() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31074088849418L).isSupported) {
            return;
        }

        loginButton.setText("登录中……");
        loginButton.setEnabled(false);
        phoneInput.setEnabled(false);
        codeInput.setEnabled(false);
    }

    private void showCheckCodeMessage(String errorMessage) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(errorMessage, this, 31009664338955L).isSupported) {
            return;
        }

        if (checkCodeDialog != null) {
            checkCodeDialog.showError(errorMessage);
        }
    }

    /**
     * The timer ticks immediately and then every 1000 ms on its own thread. Each tick removes a
     * still-queued message 1 before sending a new one, so ticks do not pile up on the handler.
     */
    private void startCountdownTimer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31061203947023L).isSupported) {
            return;
        }

        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdownHandler.removeMessages(1);
                countdownHandler.sendEmptyMessage(1);
            }
        }, 0L, 1000L);
    }

    /**
     * The quick click manager is created and given the quick login listener only when a network is
     * connected. Without one, no quick login callbacks are set up for this fragment.
     */
    @Override
    public void initQuickClick() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31082678784012L).isSupported) {
            return;
        }

        if (!DeviceInfoUtils.isNetworkConnected(getContext())) {
            return;
        }
        setQuickClickManagerFactory(new MobileQuickClickManager.MobileQuickClickManagerFactory() {
            @Override
            public MobileQuickClickManager create() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 31443456042504L);
                    if (result.isSupported) {
                        return (MobileQuickClickManager) result.result;
                    }
                }
                return new MobileQuickClickManager(ShortMessageLoginFragment.this, loginSourceType);
            }
        });
        getQuickClickManager().setQuickLoginListener(new ShortMessageLoginFragment$MobileQuickLoginListener(this));
    }

    /**
     * Looks up the accounts tied to the typed phone and code. A null or unavailable group is shown
     * as a wrong code. An available group with no entries, and any error, show a system-error
     * toast.
     */
    public void checkMobileBindInfo() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31078383816715L).isSupported) {
            return;
        }

        bindInfoDelegate = new CheckMobileBindInfoDelegate();

        bindInfoDelegate.queryBindInfoByAccount(phoneInput.getText(), codeInput.getText(), new CheckMobileBindInfoDelegate.MobileBindInfoListener() {

            @Override
            public void onError(Throwable throwable) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(throwable, this, 32027571603464L).isSupported) {
                    return;
                }
                ToastUtil.showToast(attachedContext, "系统错误，请稍后重试");
            }

            @Override
            public void onSuccess(NameplateGroup nameplateGroup) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(nameplateGroup, this, 32023276635663L).isSupported) {
                    return;
                }

                if (nameplateGroup != null && nameplateGroup.isAvailable()) {

                    // Entries open AccountSelectedDialog (type 4, with phone and code). A
                    // selection goes through accSelectedListener to loginWithExtraToken.
                    if (!nameplateGroup.nameplates.isEmpty()) {
                        ArrayList<NameplateData> nameplates = nameplateGroup.nameplates;
                        accountSelectedDialog =
                                new AccountSelectedDialog(getActivity(), nameplates, accSelectedListener, 4, phoneInput.getText(), codeInput.getText());
                        accountSelectedDialog.mDialogInfoBean = new DialogInfoBean("D-902").setDialogType(1);
                        accountSelectedDialog.askShow();
                    } else {
                        ToastUtil.showToast(attachedContext, "系统错误，请稍后重试");
                    }

                } else {
                    codeInput.setShowTipIcon(true);
                    codeErrorMsg = attachedContext.getString(R.string.v8_kg_verdify_code_error_1);
                    showErrorTipWithOffset(codeInput, codeErrorMsg, sendCodeButton.getWidth());
                }
            }
        });
    }

    /**
     * Builds every click listener and loginCallback. This must happen before initViews attaches
     * them, or the views would receive null listeners and initThirdLogin would get a null
     * callback.
     */
    public void initListeners() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30962419698184L).isSupported) {
            return;
        }

        sendCodeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyTraceReporter.reportDefault(new WidgetTraceTask(getContext(), EasyTraceEvent.SMS_LOGIN_GET_CODE, "短信登录-点击获取短信验证码"));
                // The click is reported before validation, so clicks with invalid numbers are
                // counted too.
                if (!validatePhone(true)) {
                    return;
                }

                if (!SystemUtils.checkNetworkMode(getActivity())) {
                    return;
                }
                // The countdown starts before the request, so the button stays locked for the full
                // countdown even if sending fails.
                startCountdownTimer();
                sendSmsCodeRequest(new Notice(phoneInput.getText()));

            }
        };

        otherLoginListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SystemUtils.checkNetworkMode(getActivity())) {
                    return;
                }
                // Opens the mobile verification screen with this fragment's arguments. It is
                // attached to tipView, which initViews hides.
                openMobileVerifyActivity(getArguments());

            }
        };

        loginCallback = new UserLoginResultHandler() {
            @Override
            public Activity getCurrentActivity() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 34999689016332L);
                    if (result.isSupported) {
                        return (Activity) result.result;
                    }
                }

                return getActivity();
            }

            @Override
            public void finishLogin(UserData userData, LoadInfo2 loadInfo) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userData, loadInfo, this, 34986804114441L).isSupported) {
                    return;
                }

                // 20020 and 20021 clear the code field and show an inline message. 34175 opens
                // account selection and 34182 starts registration, and both mark loadInfo
                // succeeded. Empty codes and any other codes skip all of these. In every case the
                // button is reset and loadInfo is finished.
                if (errorCode != null && !"".equals(errorCode)) {
                    if ("20020".equals(errorCode)) {
                        if (codeInput != null) {
                            codeInput.setText("");
                        }

                        codeInput.setShowTipIcon(true);
                        codeServerErrorMsg = "验证码失效";
                        showErrorTipWithOffset(codeInput, "验证码失效", sendCodeButton.getWidth());
                    } else if ("20021".equals(errorCode)) {
                        if (codeInput != null) {
                            codeInput.setText("");
                        }

                        codeInput.setShowTipIcon(true);
                        codeServerErrorMsg = "验证码错误";
                        showErrorTipWithOffset(codeInput, "验证码错误", sendCodeButton.getWidth());
                    } else if ("34175".equals(errorCode)) {
                        checkMobileBindInfo();
                        if (loadInfo != null) {
                            loadInfo.markSucceeded();
                        }
                    } else if ("34182".equals(errorCode)) {
                        goToRegister(phoneInput.getText(), codeInput.getText(), extraToken);
                        if (loadInfo != null) {
                            loadInfo.markSucceeded();
                        }
                    }
                }

                resetLoginButton();
                if (loadInfo != null) {
                    loadInfo.finishAndRun(null);
                }
            }

            @Override
            public void handleLoginSuccess(UserData userData, int loginType) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userData, loginType, this, 34991099081738L).isSupported) {
                    return;
                }

                // The base handling runs first. This override then checks that the user data is
                // complete before finishing the screen.
                super.handleLoginSuccess(userData, loginType);
                // A success counts only when the user id is non-zero and the token and login
                // account are non-empty; anything else goes to onFailure(null, null). Login type 4
                // also reports the SMS success event, and checks WeChat binding when there is no
                // third-party id.
                if (userData != null && userData.getUserid() != 0 && !TextUtils.isEmpty(userData.getToken()) && !TextUtils.isEmpty(userData.getLoginAccount())) {
                    if (loginType == 4 && TextUtils.isEmpty(userData.getThirdPartyId())) {
                        AccountBindingChecker.checkWeChatIsBound(getActivity(), false);
                        copyrightConfirmed = true;
                    }

                    if (loginType == 4) {
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(getContext(), EasyTraceEvent.SMS_LOGIN_SUCCESS, "短信登录-登录成功").setAbsSvar3(loginSourceType));
                    }

                    // Callers that pass from_net_list receive result code 20.
                    if (getActivity().getIntent().getBooleanExtra("from_net_list", false)) {
                        getActivity().setResult(20);
                    }
                    // The finish-login broadcast carries result_login true and is sent before the
                    // optional VIP and priribex follow-ups.
                    BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.finish_login").putExtra("result_login", true));
                    if (getArguments() != null) {
                        if (getArguments().getBoolean("go_to_vip")) {
                            BroadcastUtils.sendBroadcast(new Intent("action_go_to_vip"));
                        }

                        boolean goToPriribex = getArguments().getBoolean("go_to_priribex", false);
                        int priribexId = getArguments().getInt("groupid", 0);
                        String priribexSource = getArguments().getString("priribex_entryid", "");
                        long songId = getArguments().getLong("songId", 0L);
                        // Both go_to_priribex and a positive groupid are needed. songId defaults
                        // to 0 and the entry id to empty.
                        if (goToPriribex && priribexId > 0) {
                            EventBus.getDefault().post(new PriribexEnterEvent(priribexId, songId, priribexSource, false));
                        }
                    }

                    // The success toast is skipped for sources that LanleLixInterceptUtils does
                    // not treat as ordinary. The activity is always finished at the end of this
                    // branch.
                    if (LanleLixInterceptUtils.isNotLanleLixLoginSource(loginSourceType)) {
                        ToastUtil.showResultToast(attachedContext, true, "登录成功");
                    }

                    if (fromFirst) {
                        EventBus.getDefault().post(new PageArgs());
                    }

                    getActivity().finish();
                } else {
                    onFailure(null, null);
                }

            }

            @Override
            public boolean isRetryAllowed() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 34995394049035L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }

                return false;
            }
        };

        loginClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogin();
            }
        };

        refreshClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithStoredToken();
            }
        };
    }

    /**
     * Binds the layout views, and must run after initListeners. Autofill is turned off for both
     * inputs.
     */
    public void initViews(Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bundle, this, 31022549240846L).isSupported) {
            return;
        }

        phoneDisplay = (TextView) findViewById(ViewIds.phone_number);
        accountLoginSwitch = (TextView) findViewById(ViewIds.account_login_switch);
        quickLoginButton = (Button) findViewById(R.id.comm_quick_login);
        phoneInput = (KGInputEditText) findViewById(ViewIds.hongbao_input);
        codeInput = (KGInputEditText) findViewById(ViewIds.code_number_input);
        sendCodeButton = (Button) findViewById(ViewIds.send_code);
        loginButton = (Button) findViewById(ViewIds.loginBtn);
        tipView = (TextView) findViewById(ViewIds.hongbao_bind_delivery_Tips);
        tipView.setVisibility(View.GONE);
        refreshBar = findViewById(R.id.refresh_bar);
        loginContainer = findViewById(R.id.login_container);
        quickLoginContainer = findViewById(R.id.quick_login_container);
        thirdLoginContainer = (LinearLayout) findViewById(ViewIds.third_login_container);
        titleView = (TextView) findViewById(ViewIds.v7_title_view);
        helpView = (TextView) findViewById(ViewIds.help_view);
        phoneInput.getEditText().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        codeInput.getEditText().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);

        // The help link is visible only when the retrieve-account switch is on, but its click
        // listener is attached either way.
        helpEnabled = ConfigManager2.getInstance().isEnabled(KGConfigKeysBase.RETRIEVE_ACCOUNT_SWITCH);
        if (helpEnabled) {
            helpView.setVisibility(View.VISIBLE);
        } else {
            helpView.setVisibility(View.GONE);
        }
        helpView.setOnClickListener(helpClickListener);

        initPhoneInput();
        initCodeInput();
        initThirdLogin(bundle);
        updateLoginView(hasBoundAccount());
        sendCodeButton.setOnClickListener(sendCodeListener);
        tipView.setOnClickListener(otherLoginListener);
        loginButton.setOnClickListener(loginClickListener);
        refreshBar.setOnClickListener(refreshClickListener);
        ViewClickObservable.observeClicks(sendCodeButton).throttleFirst(1L, TimeUnit.SECONDS);

        // Passed to AccountSelectedDialog in checkMobileBindInfo. Choosing an entry logs in with
        // that entry's subtitle, and closing the dialog does nothing.
        accSelectedListener = new AccountSelectedDialog.AccSelectedListener() {
            @Override
            public void onClose() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy0Arg(this, 35390531045903L);
                }
            }

            @Override
            public void onSelect(NameplateData nameplateData) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(nameplateData, this, 35386236078606L).isSupported) {
                    return;
                }
                loginWithExtraToken(nameplateData.getSubtitle());
            }
        };

        accountLoginSwitch.setOnClickListener(ShortMessageLoginFragment.this);
        quickLoginButton.setOnClickListener(ShortMessageLoginFragment.this);
        // The screen starts on the phone login layout. onQuickLoginResult switches to the quick
        // layout when a prefetch succeeds.
        loginContainer.setVisibility(View.VISIBLE);
        quickLoginContainer.setVisibility(View.GONE);
        updateCopyrightVisibility();
    }

    public boolean isOneKeyLogin() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 31104153621001L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return oneKeyMode;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners first, then views, then quick click. The EventBus registration below is undone
        // in onDestroyView.
        initListeners();
        initViews(savedInstanceState);
        initQuickClick();
        ClassLoader loader = getApplicationContext().getClassLoader();
        String activityName = getActivity().getClass().getName();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5678 is the request code used by bindLocalAccount, and result code 0 is
        // Activity.RESULT_CANCELED. A null intent returns before anything else runs.
        if (requestCode == 5678 && resultCode == 0) {
            if (data == null) {
                return;
            }

            // go_register starts registration with the current inputs, and user_data is handed to
            // loginCallback.onFailure. Either way, the extras may then restart a third-party login
            // through handleFirstAccount.
            if (data.getBooleanExtra("go_register", false)) {
                goToRegister(phoneInput.getText(), codeInput.getText(), extraToken);
            } else if (data.getParcelableExtra("user_data") != null) {
                UserData userData = (UserData) data.getParcelableExtra("user_data");
                if (loginCallback != null) {
                    loginCallback.onFailure(userData, null);

                }
            }
            handleFirstAccount(data.getExtras());
        }
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        // The account switch leaves one-key mode, moves the third-party view back to page 2 and
        // restores the phone layout.
        if (ViewIds.account_login_switch == viewId) {
            oneKeyMode = false;
            thirdLoginView.setLoginPage(2);
            loginContainer.setVisibility(View.VISIBLE);
            quickLoginContainer.setVisibility(View.GONE);
            updateCopyrightVisibility();
            EasyTraceReporter.reportSimple(Function2Part1.QUICK_LOGIN_SWITCH_BACK);
        } else if (R.id.comm_quick_login == viewId) {
            if (!isCmccChecked()) {
                ToastUtil.showNotice(attachedContext, "请先勾选页面下方的“同意" + getCopyrightText() + "用户协议和隐私政策”");
                return;
            }

            if (getQuickClickManager() != null) {
                getQuickClickManager().stopListening();
            }
            copyrightConfirmed = true;
            reportPageShow();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, group, bundle, this, 30953829763086L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }

        return inflater.inflate(LayoutIds.layout_account_login, group, false);
    }

    /**
     * Cleans up pending work: queued countdown messages, the image dialog's loading, the
     * third-party view, the bind info query, the account dialog, the login handler's subscriptions
     * and this fragment's four subscriptions.
     */
    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 31091268718606L).isSupported) {
            return;
        }

        super.onDestroy();
        Handler handler = countdownHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (checkCodeDialog != null) {
            checkCodeDialog.cancelLoading();
        }

        if (thirdLoginView != null) {
            thirdLoginView.releaseResources();
            thirdLoginView = null;
        }

        CheckMobileBindInfoDelegate delegate = bindInfoDelegate;
        if (delegate != null) {
            delegate.cancel();
        }

        if (accountSelectedDialog != null) {
            accountSelectedDialog.dismiss();
        }

        UserLoginResultHandler loginCallback = this.loginCallback;
        if (loginCallback != null) {
            loginCallback.cancelSubscriptions();
        }
        SubscriptionUtils.unsubscribeArray(checkSubscription, sendCodeSubscription, loginSubscription, bindSubscription);
        hideSoftInput();
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 30958124730383L).isSupported) {
            return;
        }

        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Receives a login token on the main thread. A null token becomes empty and is stored in
     * extraToken either way.
     */
    public void onEventMainThread(LoginTokenEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 30966714665481L).isSupported) {
            return;
        }
        if (event != null) {
            if (event.token == null) {
                event.token = "";
            }

            extraToken = event.token;
            // For accountType 1 it always logs in. For other types it logs in only when both phone
            // and code are filled, and otherwise only writes a debug log.
            if (accountType != 1 && (TextUtils.isEmpty(phoneInput.getText()) || TextUtils.isEmpty(codeInput.getText()))) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("zzm-log", "\u6536\u5230\u8df3\u8fc7\u70b9\u51fb\u4e8b\u4ef6");
                }
            } else {
                loginByCode(event.token);
            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (thirdLoginView != null) {
            thirdLoginView.onResumeCheck();
        }

        if (!UserLogin.isLoggingIn && !UserLogin.isBindPending) {
            copyrightConfirmed = false;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(outState, this, 30949534795789L).isSupported) {
            return;
        }

        // Saves the partner id that initThirdLogin restores from the saved state.
        if (thirdLoginView != null) {
            outState.putInt("partnerid", thirdLoginView.getPartnerid());
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Verifies the phone and code again on an io thread before opening registration completion. On
     * success the button is reset and RegByMobileCompleteActivity starts with the phone, the code,
     * the token as the password value and the source flags.
     */
    public void goToRegister(final String phoneNumber, final String smsCode, final String token) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(phoneNumber, smsCode, token, this, 30992484469263L).isSupported) {
            return;
        }

        checkSubscription = Observable.create(new Observable.OnSubscribe<CheckMobileResult>() {
            @Override
            public void call(Subscriber<? super CheckMobileResult> subscriber) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(subscriber, this, 33990371686921L).isSupported) {
                    return;
                }
                CheckMobileV4Protocol protocol = new CheckMobileV4Protocol();
                // The check type here is 5, while checkSmsCode passes accountType.
                CheckMobileResult result = protocol.checkMobile3(phoneNumber, smsCode, 5);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckMobileResult>() {
            @Override
            public void onCompleted() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy0Arg(this, 33809983057423L);
                }
            }

            // Any exception from the check ends up here and is reported as a failure with no user
            // data.
            @Override
            public void onError(Throwable e) {
                if (loginCallback != null) {
                    loginCallback.onFailure(null, null);
                }
            }

            @Override
            public void onNext(CheckMobileResult checkMobileResult) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(checkMobileResult, this, 33814278025224L).isSupported) {
                    return;
                }

                if (checkMobileResult != null && checkMobileResult.status == 1) {
                    Intent intent = new Intent();
                    Bundle bd = getArguments();
                    // getArguments() returns the fragment's own Bundle, so these keys also stay in
                    // its arguments. A new Bundle is used only when there are no arguments.
                    if (bd == null) {
                        bd = new Bundle();
                    }
                    bd.putString(RegBaseFragment.KEY_REG_MOBILE, phoneNumber);
                    bd.putString(RegBaseFragment.KEY_REG_BY_MOBILE_CODE, smsCode);
                    bd.putString(RegBaseFragment.KEY_REG_PASSWORD, token);
                    bd.putBoolean(RegBaseFragment.KEY_FROM_SHORTMSG_LOGIN, true);
                    bd.putBoolean("from_guide", fromGuide);
                    bd.putString("login_source_type", loginSourceType);
                    intent.setClass(getActivity(), RegByMobileCompleteActivity.class);
                    intent.putExtras(bd);
                    startActivity(intent);
                    resetLoginButton();
                    copyrightConfirmed = true;
                } else {
                    resetLoginButton();
                    String checkMessage = checkMobileResult == null ? "" : checkMobileResult.message;
                    int code = checkMobileResult == null ? 0 : checkMobileResult.errorCode;
                    // 20020 and 20021 clear the code field and show the resolved message inline.
                    // Any other code is shown as a toast, including 0 with an empty message when
                    // the result is null.
                    if (code == 20020 || code == 20021) {
                        codeServerErrorMsg = VerifyResponse.resolveMessage(getContext(), code, checkMessage);
                        if (codeInput != null) {
                            codeInput.setText("");
                            codeInput.setShowTipIcon(true);
                        }
                        showErrorTipWithOffset(codeInput, codeServerErrorMsg, sendCodeButton.getWidth());
                    } else {
                        String errorText = VerifyResponse.resolveMessage(getContext(), code, checkMessage);
                        ToastUtil.showToast(getContext(), errorText);
                        copyrightConfirmed = true;
                    }
                }
            }
        });
    }
}
