/*
 * Drives the SMS-code step of phone registration: it sends a verification code to the phone number
 * passed in the fragment arguments, starts a 30-second resend countdown, and checks the code the
 * user types. Sending and checking run as RxJava pipelines that do network work on the io
 * scheduler and update the UI on the main thread. Each pipeline's subscription is kept in a field
 * so a new request cancels the previous one. A code that passes both server checks either opens an
 * account-picker dialog that logs in with the chosen account, or moves to
 * RegByMobileCompleteActivity when the number is not yet registered. The countdown is a
 * java.util.Timer that posts ticks to a handler, which owns the countdownSeconds counter and the
 * resend button state.
 */
package com.zaltatro.common.useraccount.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.CheckMobileProtocol;
import com.zaltatro.common.useraccount.protocol.CheckMobileResult;
import com.zaltatro.common.useraccount.protocol.CheckMobileV4Protocol;
import com.zaltatro.common.useraccount.protocol.SendMobileCodeProtocolV7;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.useraccount.widget.AccountSelectedDialog;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.NameplateData;
import account.NameplateGroup;
import account.VerifyResponse;

import app.account3.ErrorMessageUtil;
import app.account3.SignUtils;
import app.dialog3.MessageDialog;
import app.realtime.ConfigManager2;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.trace3.TraceTimer;
import lifecycle.FragmentLifecycleEvent;
import skincolor.SkinColorKey;
import loadinfo.LoadInfo2;
import reporting.StatisticsReporter;
import skin.custom.SkinManager;

import com.zaltatro.common.statistics.easytrace.task.KeywordTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Verification-code screen for mobile registration; it relies on the base class for the image-code
 * dialog, progress, tips, toasts and the Rx lifecycle binding used by every request here.
 */
@SuppressWarnings("rawtypes")
public class PhoneRegCodeFragment extends AccountFragmentWithImageCodeDialog {
    /**
     * Start and reset value of the countdown; the handler decrements before displaying, so the
     * button first shows 30 and the last shown value is 1.
     */
    private static int COUNTDOWN_START = 31;
    protected KGInputEditText codeInput;
    protected Button nextButton;
    protected TextView mobileHintView;
    protected RelativeLayout inputLayout;
    protected String phoneNumber;
    /**
     * Read from the KEY_REG_PASSWORD argument and forwarded under the same key when registration
     * continues.
     */
    protected String sessionToken;
    /**
     * Starts from the KEY_REG_BY_MOBILE_CODE argument and is replaced by the session id of each
     * successful send.
     */
    protected String sessionId;
    protected Button resendButton;
    private boolean autoSendCode;
    /**
     * Text of the most recent input error; the focus listener reuses it to show the tip again
     * while the tip icon is still on.
     */
    private String errorTip;
    /**
     * Held so a new send unsubscribes the previous one and onDestroyView can stop it.
     */
    private Subscription sendCodeSubscription;
    /**
     * Same role as sendCodeSubscription, for the two-step code check.
     */
    private Subscription checkCodeSubscription;
    private boolean fromGuide;//是否来自 交互引导页面

    private String loginSourceType;// 登录前源触发页打点

    /**
     * Cleared after the first send that returns status 1; until then the resend button reports its
     * click as a first send when the auto-send switch is off.
     */
    private boolean firstSendPending = true;//是否首次发送验证码

    // 账号选择弹窗
    private AccountSelectedDialog accountDialog;

    public PhoneRegCodeFragment() {
        super();
    }

    /**
     * Reads the arguments and wires every listener; getArguments() must not be null here because
     * it is dereferenced directly. Must run after the view exists, since it uses findViewById.
     */
    private void initViews() {
        setTile(getString(R.string.kg_userinfo_verify_mobile_title));
        sessionToken = getArguments().getString(RegBaseFragment.KEY_REG_PASSWORD);
        phoneNumber = getArguments().getString(RegBaseFragment.KEY_REG_MOBILE);
        sessionId = getArguments().getString(RegBaseFragment.KEY_REG_BY_MOBILE_CODE);
        // Auto-send defaults to true and the guide flag to false when the caller omits them; a
        // missing source type becomes an empty string.
        autoSendCode = getArguments().getBoolean(RegBaseFragment.KEY_AUTO_SEND_MSG, true);
        fromGuide = getArguments().getBoolean("from_guide", false);
        loginSourceType = getArguments().getString("login_source_type","");
        mobileHintView = (TextView) findViewById(R.id.reg_verdify_mobile_tv);
        mobileHintView.setText(R.string.v8_kg_verdify_code_hint);
        TextView mMobileHasBind = (TextView) findViewById(ViewIds.mobileHasBindTv);
        // Hidden from the start, and nothing in this class makes it visible, so its click handler
        // only runs if other code shows it.
        mMobileHasBind.setVisibility(View.GONE);
        mMobileHasBind.setText(getString(R.string.mobile_has_bind_other_account));
        mMobileHasBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help method is looked up and invoked as a static method, hence the null
                // receiver; any exception from lookup or invocation is reported and swallowed.
                try {
                    hideSoftInput();
                    // 通过反射打开帮助页
                    Method method = KugouWebUtils.class.getMethod("openMobileHasBindedAccountHelp", Context.class);
                    method.invoke(null, getActivity());
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        });
        codeInput = (KGInputEditText) findViewById(R.id.kg_reg_by_mobile_code_edt);
        // Phone input type brings up a numeric keypad; non-digit text can still arrive, which the
        // listeners below catch.
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        codeInput.setOnFocusChangedListener(new KGInputEditText.OnFocusChangedListener() {

            @Override
            public void onFocusChanged(View v, boolean hasFocus) {
                // When SwordSwitches.switches1 is set and the proxy reports the call as supported,
                // the body is skipped, or its result replaced by the proxy's. The same guard opens
                // most methods and callbacks below.
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(v, hasFocus, this, 33818572992521L).isSupported) {
                    return;
                }
                // On gaining focus, a tip that is still flagged is shown again with the stored
                // errorTip.
                if (hasFocus) {
                    if (codeInput.isShowTipIcon()) {
                        showErrorTipWithOffset(codeInput, errorTip, inputLayout.getWidth());
                    }
                }
                // On any focus change, non-empty text that isDigits rejects is flagged, even if it
                // was not flagged before.
                if (!TextUtils.isEmpty(codeInput.getText())) {
                    if (!isDigits(codeInput.getText())) {
                        codeInput.setShowTipIcon(true);
                        errorTip = attachedContext.getString(R.string.v8_kg_verdify_code_error_1);
                        showErrorTipWithOffset(codeInput, errorTip, inputLayout.getWidth());
                    }
                }
            }
        });

        codeInput.setOnTextChanged(new KGInputEditText.OnTextChanged() {

            @Override
            public void onTextChanged(String s) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(s, this, 32654636837898L).isSupported) {
                    return;
                }
                // Empty or accepted text clears the tip only when one is showing, so ordinary
                // typing does not keep calling dismissTip.
                if (!TextUtils.isEmpty(s) && !isDigits(s)) {
                    codeInput.setShowTipIcon(true);
                    errorTip = attachedContext.getString(R.string.v8_kg_verdify_code_error_1);
                    showErrorTipWithOffset(codeInput, errorTip, inputLayout.getWidth());
                } else {
                    if (codeInput.isShowTipIcon()) {
                        codeInput.setShowTipIcon(false);
                        dismissTip();
                    }
                }
            }
        });

        nextButton = (Button) findViewById(R.id.reg_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证码---下一步
                StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.REG_CODE_NEXT_CLICK));

                // Empty input uses error text _2 and non-digit input uses _1; only accepted input
                // shows progress and reaches checkCode.
                if (TextUtils.isEmpty(codeInput.getText())) { //校验验证码是否为空
                    codeInput.setShowTipIcon(true);
                    errorTip = attachedContext.getString(R.string.v8_kg_verdify_code_error_2);
                    showErrorTipWithOffset(codeInput, errorTip, inputLayout.getWidth());
                } else {//校验验证码的合法性
                    if (!isDigits(codeInput.getText())) {
                        codeInput.setShowTipIcon(true);
                        errorTip = attachedContext.getString(R.string.v8_kg_verdify_code_error_1);
                        //验证码---验证码错误
                        StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.REG_CODE_ERROR));
                        showErrorTipWithOffset(codeInput, errorTip, inputLayout.getWidth());
                    } else {
                        codeInput.setShowTipIcon(false);
                        dismissTip();
                        // checkCode dismisses this progress dialog on its early returns and when
                        // the result arrives.
                        showProgressWithMessage(getString(R.string.register_verifycode));
                        checkCode(codeInput.getText());
                    }
                }
            }
        });

        inputLayout = (RelativeLayout) findViewById(ViewIds.codeInputLayout);

        resendButton = (Button) findViewById(R.id.code_again_btn);
        resendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the statistics event differs here: a first send with the auto-send switch
                // off counts as a send click, and every other click counts as a resend.
                if (firstSendPending && !ConfigManager2.getInstance()
                        .getBoolean(CommonConfigKeys.listenSwitchparamMobileRegAutoSendCaptcha)) {
                    //用户点击发送候获取验证码
                    StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.REG_CODE_SEND_CLICK));
                } else {
                    //重新发送获取验证码
                    StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.REG_CODE_RESEND_CLICK));
                }
                // Checked with SystemUtils before sendCode runs its own NetworkUtils checks; on
                // failure only a toast is shown and no progress appears.
                if (!SystemUtils.isNetworkAvailable(getActivity())) {
                    showToast(R.string.kg_no_network);
                    return;
                }
                TraceTimer.getInstance().resetStartTime();
                //重新发送验证码
                sendCode();
            }
        });

        codeInput.getEditText().requestFocus();
        // Focus is requested at once, but the keyboard is asked for after 500 ms from the Timer's
        // own thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                showSoftInput2(codeInput.getEditText());
            }
        }, 500);

    }

    /**
     * 验证验证码
     */
    private void checkCode(final String code) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(code, this, 33131378214921L).isSupported) {
            return;
        }
        // Offline and no-network cases close the progress dialog opened by the next button before
        // returning, since no result will arrive to close it.
        if (!NetworkUtils.isNetworkConnected(attachedContext)) {
            dismissProgressDialog();
            showToast(R.string.kg_no_network);
            return;
        }
        if (NetworkUtils.isOfflineMode(attachedContext)) {//离线提示
            dismissProgressDialog();
            SystemUtils.showOfflineModeTip(attachedContext);
            return;
        }
        // Cancelling the earlier check means that only the latest check's result reaches the UI.
        if (checkCodeSubscription != null) {
            checkCodeSubscription.unsubscribe();
        }
        // The map runs both blocking protocol calls on an io thread; the result is delivered on
        // the main thread and dropped once the fragment reaches DESTROY.
        checkCodeSubscription = Observable.just(null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Func1<Object, Pair<Integer, NameplateGroup>>() {
                    @Override
                    public Pair<Integer, NameplateGroup> call(Object o) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(o, this, 31963147093001L);
                            if (result.isSupported) {
                                return (Pair) result.result;
                            }
                        }
                        Integer verifyError = null;
                        NameplateGroup checkErrorNew = null;
                        // First check: a null result or any status other than 1 marks the code as
                        // invalid, using MIN_VALUE as the marker, and the second request is
                        // skipped.
                        CheckMobileResult checkMobileV4Result = new CheckMobileV4Protocol().checkMobile3(phoneNumber, code, 1);
                        if (checkMobileV4Result == null || checkMobileV4Result.status != 1) {
                            verifyError = Integer.MIN_VALUE;
                        }

                        // Second check, with MODE_PRIMARY, runs only after the first passes and
                        // returns the account group for the number; the pair carries (null, group)
                        // on success, or (MIN_VALUE, null) when the first check fails.
                        if (verifyError == null)
                            checkErrorNew = new CheckMobileProtocol().checkMobileByCode(phoneNumber, code, CheckMobileProtocol.MODE_PRIMARY);
                        return Pair.create(verifyError, checkErrorNew);
                    }
                })
                .compose(bindUntilEvent(FragmentLifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<Integer, NameplateGroup>>() {
                    @Override
                    public void call(Pair<Integer, NameplateGroup> pair) {
                        if (SwordSwitches.switches1 != null
                                && SwordProxy.proxy1Arg(pair, this, 32212255199755L).isSupported) {
                            return;
                        }
                        dismissProgressDialog();
                        Integer verifyError = pair.first;
                        NameplateGroup re = pair.second;
                        // A failed first check is shown as an inline input error. A failed second
                        // check is shown as a toast built from its error code and data, with
                        // MIN_VALUE and a null message when no group came back.
                        if (verifyError != null) {
                            codeInput.setShowTipIcon(true);
                            errorTip = attachedContext.getString(R.string.v8_kg_verdify_code_error_1);
                            StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.REG_CODE_ERROR));
                            showErrorTipWithOffset(codeInput, errorTip, inputLayout.getWidth());
                        } else if (re == null || re.status != 1) {
                            int errorCode = re == null ? Integer.MIN_VALUE : re.errorCode;
                            String errorMsg = re == null ? null : re.data;
                            showToast(VerifyResponse.resolveMessage(getContext(), errorCode, errorMsg));
                        } else {//成功
                            // Routing uses the text currently in the input field rather than the
                            // code argument.
                            routeAfterCheck(re, phoneNumber, codeInput.getText(), sessionToken);
                        }
                    }
                });
    }

    /**
     * Builds the same send request as requestSendCode for phoneNumber on the io scheduler, bound
     * to DESTROY. It does not regenerate pendingText, and vCode and sessId are not read.
     */
    @Override
    public Observable<VerifyResponse> requestVerify(String vCode, String sessId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy2Arg(vCode, sessId, this, 33161442986504L);
            if (sp.isSupported) {
                return (Observable) sp.result;
            }
        }
        return Observable.just(null)
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(FragmentLifecycleEvent.DESTROY))
                .map(new Func1<Object, VerifyResponse>() {
                    @Override
                    public VerifyResponse call(Object o) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult sp = SwordProxy.proxy1Arg(o, this, 34565897312783L);
                            if (sp.isSupported) {
                                return (VerifyResponse) sp.result;
                            }
                        }
                        return new SendMobileCodeProtocolV7().sendCode(phoneNumber, 1);
                    }
                });
    }

    /**
     * Each tick either counts down or, at 1, restores the button. Trace from 31: ticks show 30,
     * 29, … down to 1 with the button disabled. The next tick sees 1, resets the counter to 31,
     * enables "重新发送" and cancels the timer, about 30 seconds after the first tick.
     */
    Handler countdownHandler = new SafeHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Every tick sets the text, enabled state, single-line mode and disabled color again,
            // so the first tick fully overrides the button's resting look.
            if (countdownSeconds > 1) {
                countdownSeconds--;
                resendButton.setText(countdownSeconds + "秒后重发");
                resendButton.setEnabled(false);
                resendButton.setSingleLine();
                resendButton.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_DISABLE_TEXT));
            } else if (countdownSeconds == 1) {
                countdownSeconds = PhoneRegCodeFragment.COUNTDOWN_START;
                resendButton.setText("重新发送");
                resendButton.setEnabled(true);
                resendButton.setSingleLine();
                resendButton.setTextColor(PhoneRegCodeFragment.this.getResources().getColorStateList(R.color.skin_headline_text_1));
                // Stopping the timer here keeps further ticks from restarting the countdown from
                // the reset value 31.
                countdownTimer.cancel();
            }
        }
    };

    @Override
    public void onVerifySuccess() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33165737953801L).isSupported) {
            return;
        }
        scheduleCountdown();
        if (mobileHintView != null) {
            mobileHintView.setText(R.string.v8_kg_verdify_code_auto_hint);
        }
        showToast(getString(R.string.kg_userinfo_bind_mobile_common_tip_mobile_code_sent_with_number, phoneNumber));

    }

    /**
     * Checks connectivity, then offline mode, then shows progress and sends. The progress dialog
     * is only opened after both checks pass, so the early returns leave nothing to dismiss.
     */
    void sendCode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33148558084109L).isSupported) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(attachedContext)) {
            showToast(R.string.kg_no_network);
            return;
        }
        if (NetworkUtils.isOfflineMode(attachedContext)) {//离线提示
            SystemUtils.showOfflineModeTip(attachedContext);
            return;
        }
        showProgressDialog();

        // Unsubscribing the previous send keeps an older response from starting a second countdown
        // or overwriting sessionId.
        if (sendCodeSubscription != null)
            sendCodeSubscription.unsubscribe();
        sendCodeSubscription = Observable.just(null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Func1<Object, VerifyResponse>() {
                    @Override
                    public VerifyResponse call(Object o) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult sp = SwordProxy.proxy1Arg(o, this, 33045478867469L);
                            if (sp.isSupported) {
                                return (VerifyResponse) sp.result;
                            }
                        }
                        // requestSendCode also regenerates pendingText before the request goes
                        // out.
                        return requestSendCode();
                    }
                })
                .compose(bindUntilEvent(FragmentLifecycleEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VerifyResponse>() {
                    @Override
                    public void call(VerifyResponse response) {
                        if (SwordSwitches.switches1 != null
                                && SwordProxy.proxy1Arg(response, this, 33831457894412L).isSupported) {
                            return;
                        }
                        dismissProgressDialog();
                        Integer errorCode = null;
                        String errorMsg = null;

                        // Two outcomes count as non-errors: status 1, and status 0 with error code
                        // 101. Only status 1 has visible effects, so the 101 case just closes the
                        // progress dialog and leaves errorCode null.
                        if (response != null && (response.getStatus() == 1 || (response.getStatus() == 0 && response.getErrorCode() == 101))) {

                            if (response.getStatus() == 1) {
                                scheduleCountdown();
                                firstSendPending = false;
                                runOnUITread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString(R.string.kg_userinfo_bind_mobile_common_tip_mobile_code_sent_with_number, phoneNumber));
                                    }
                                });
                                StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.REG_CODE_SEND_SUCCESS));
                                // Later steps read sessionId, so a successful resend replaces the
                                // value taken from the arguments.
                                sessionId = response.getSessionId(); //更新 SessionId
                            }
                        } else {
                            // A null response is mapped to MIN_VALUE with no message, so the
                            // failure path below always has a code to resolve.
                            errorCode = response != null ? response.getErrorCode() : Integer.MIN_VALUE;
                            errorMsg = response != null ? response.getMessage() : null;
                            StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.REG_CODE_SEND_FAIL));
                        }

                        // Returns for both success cases, since errorCode is set only in the
                        // failure branch.
                        if (errorCode == null) return;

                        // Error code 30709 opens the base class's image-code dialog instead of a
                        // toast; every other code becomes a toast through getMobileCodeMessage.
                        if (errorCode == 30709) {
                            showImageCodeDialog();
                        } else {
                            showToast(VerifyResponse.getMobileCodeMessage(getContext(), errorCode, errorMsg));
                        }
                    }
                });
    }

    private VerifyResponse requestSendCode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 33144263116812L);
            if (sp.isSupported) {
                return (VerifyResponse) sp.result;
            }
        }
        // A new key is stored in the inherited pendingText on every send attempt, before the
        // blocking request, on the io thread.
        pendingText = SignUtils.generateKey();
        return new SendMobileCodeProtocolV7().sendCode(phoneNumber, 1);
    }

    /**
     * Called on the main thread after both checks pass. A registered number leads to account
     * selection and code login; an unregistered one continues registration in the next activity.
     */
    public void routeAfterCheck(NameplateGroup response, final String mobileNum, final String code, String sessionToken) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy4Arg(response, mobileNum, code, sessionToken, this, 33135673182218L).isSupported) {
            return;
        }
        if (response.registered) {

            DeviceInfoUtils.hideSoftInput(getActivity());//加载弹窗前隐藏键盘

            ArrayList<NameplateData> accounts = response.nameplates;
            // A registered number with a null or empty nameplate list cannot be offered for login,
            // so only a generic error toast appears.
            if (accounts != null && !accounts.isEmpty()) {
                accountDialog = new AccountSelectedDialog(getActivity(), response.nameplates, new AccountSelectedDialog.AccSelectedListener() {
                    @Override
                    public void onSelect(NameplateData account) {
                        if (SwordSwitches.switches1 != null
                                && SwordProxy.proxy1Arg(account, this, 33024004030984L).isSupported) {
                            return;
                        }
                        // The chosen nameplate's subtitle is passed on as the user id for the code
                        // login, together with the checked number and code.
                        loginWithCode(account.getSubtitle(), mobileNum, code);
                        // Statistic 1 marks a selection and 2 marks a close; the dialog reports
                        // them itself.
                        accountDialog.sendStatistic(1);
                    }

                    @Override
                    public void onClose() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33028298998281L).isSupported) {
                            return;
                        }
                        accountDialog.sendStatistic(2);
                    }
                }, 2, mobileNum, code);
                // The dialog gets an info bean of type 1 before askShow.
                accountDialog.mDialogInfoBean = new DialogInfoBean("D-875").setDialogType(1);
                accountDialog.askShow();

            } else {//接口数据异常
                showToast("系统错误，请稍后重试");
            }
        } else {
            // The fragment's own argument bundle is reused and overwritten, so its other extras
            // such as from_guide are forwarded too. Key KEY_REG_BY_MOBILE_CODE, which initViews reads into sessionId,
            // carries the entered code here.
            Intent intent = new Intent();
            Bundle bundle = getArguments();
            if (bundle == null)
                bundle = new Bundle();
            bundle.putString(RegBaseFragment.KEY_REG_MOBILE, mobileNum);
            bundle.putString(RegBaseFragment.KEY_REG_BY_MOBILE_CODE, code);
            bundle.putString(RegBaseFragment.KEY_REG_PASSWORD, sessionToken);
            bundle.putString("login_source_type",loginSourceType);
            intent.setClass(getActivity(), RegByMobileCompleteActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    //选择账号后登录
    private void loginWithCode(final String userId, final String mobileNum, final String code) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(userId, mobileNum, code, this, 33139968149515L).isSupported) {
            return;
        }
        // checkNetwork returning false ends the login attempt.
        if (!SystemUtils.checkNetwork(getActivity())) {//未联网
            return;
        }
        // The login object carries the source type and this fragment, and the mobile field of its
        // extra data is filled with the selected account's user id.
        UserLogin mUserLogin = new UserLogin(loginSourceType);
        mUserLogin.setFragment(this);
        LoginExtraEntity data = new LoginExtraEntity();
        data.setMobile(userId);
        mUserLogin.setExtraEntity(data);
        //来自引导页时打点
        mUserLogin.setNeedReportJump(fromGuide);
        // Callbacks settle the LoadInfo2 passed in whenever it is non-null: succeeded on success
        // or completion, finished with no action on an empty response, and failed or finished on
        // failure.
        mUserLogin.setResultHandler(new UserLogin.LoginResultHandler() {
            @Override
            public void onSuccess(UserData userData, int host, LoadInfo2 loadInfo2) {
                if (SwordSwitches.switches1 != null &&
                        SwordProxy.proxy3Arg(userData, host, loadInfo2, this, 29751238902286L).isSupported)
                    return;
                // Login success is passed to the inherited stateHandler as message 21.
                PhoneRegCodeFragment.this.stateHandler.sendEmptyMessage(21);
                if (loadInfo2 != null)
                    loadInfo2.markSucceeded();
            }

            @Override
            public void onEmptyResponse(LoadInfo2 loadInfo2) {
                if (SwordSwitches.switches1 != null &&
                        SwordProxy.proxy1Arg(loadInfo2, this, 29759828837384L).isSupported)
                    return;
                if (loadInfo2 != null) {
                    loadInfo2.finishAndRun(null);
                }
            }

            @Override
            public void onLoginComplete(boolean isSuccess, String loginname, String phone, String inviteCode, String from, LoadInfo2 loadInfo2) {
                if (SwordSwitches.switches1 != null &&
                        SwordProxy.proxy6Arg(isSuccess, loginname, phone, inviteCode, from, loadInfo2, this, 29755533869583L).isSupported)
                    return;
                if (loadInfo2 != null) loadInfo2.markSucceeded();
            }

            @Override
            public void onFailure(UserData userData, LoadInfo2 loadInfo) {
                if (SwordSwitches.switches1 != null &&
                        SwordProxy.proxy2Arg(userData, loadInfo, this, 29746943934989L).isSupported)
                    return;
                //主帐号切换提示，已处理回调
                if (userData != null && userData.isAccountSwitchHandled()) return;
                // Without user data, or when the built message has no readable part, the fixed
                // system-error text is used.
                String errorMsg = null;
                if (userData != null) {
                    int errorCode = userData.getErrorCode();
                    errorMsg = userData.getErrorMessage();
                    errorMsg = ErrorMessageUtil.buildErrorMessage(String.valueOf(errorCode), errorMsg);
                }
                if (TextUtils.isEmpty(ErrorMessageUtil.getReadableMessage(errorMsg))) {
                    errorMsg = "系统错误，请稍后重试";
                }
                // Messages over 25 characters go to a modal dialog after finishing loadInfo;
                // shorter ones go to loadInfo's failure toast, or to a fragment toast when
                // loadInfo is null.
                if (errorMsg.length() > 25) {
                    if(loadInfo!=null)loadInfo.finishAndRun(null);
                    MessageDialog dialog = (MessageDialog) ((MessageDialog.Builder) new MessageDialog.Builder(PhoneRegCodeFragment.this.getContext())
                            .setTitle("提示").setMessage(errorMsg).setPositiveHint("知道了").setButtonMode(1)).build();
                    dialog.show();
                    return;
                }
                if(loadInfo!=null)loadInfo.showFailureToast(errorMsg);
                else PhoneRegCodeFragment.this.showToast(errorMsg);
            }
        });
        // Starts the login by number and code; the handler above receives the outcome.
        mUserLogin.loginByMobileCode(mobileNum, code, getContext(), null, 1);
    }

    /**
     * Set by each scheduleCountdown call and cancelled by the handler at the end of the countdown
     * and in onDestroyView.
     */
    Timer countdownTimer;
    /**
     * Shared between the handler, which changes it, and the countdown start; it is reset to 31
     * only when a countdown finishes.
     */
    int countdownSeconds = PhoneRegCodeFragment.COUNTDOWN_START;

    private void scheduleCountdown() { //倒计时
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33152853051406L).isSupported) {
            return;
        }
        // A new Timer is created on every call, with the first tick at once and then one per
        // second.
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Dropping any queued tick before sending the new one keeps at most one pending
                // tick in the handler queue.
                countdownHandler.removeMessages(1);
                countdownHandler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before initViews and sendCode, so it comes before any request built with
        // bindUntilEvent is subscribed.
        enableRxLifeDelegate();
        initViews();
        // Auto-send needs both the remote switch and the caller's flag; with the switch off, the
        // first code is sent only when the resend button is clicked.
        if (ConfigManager2.getInstance().getBoolean(CommonConfigKeys.listenSwitchparamMobileRegAutoSendCaptcha)
                && autoSendCode) {
            sendCode();//开关打开，自动发送验证码
        }
        // When the caller disables auto-send, the countdown still starts at once, so the resend
        // button is locked for its first 30 seconds.
        if (!autoSendCode) {
            scheduleCountdown();//重置定时
        }
        // The back button hides the keyboard from the input before finishing, so the keyboard does
        // not stay up after the screen closes.
        getTitleBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput2(codeInput.getEditText());
                finish();
            }
        });
        StatisticsReporter.report(new KeywordTask(getActivity(), EasyTraceEvent.REG_CODE_PAGE_SHOW));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 33122788279823L);
            if (sp.isSupported)
                return (View) sp.result;
        }
        // Inflates without attaching to the container, leaving that to the fragment framework.
        return inflater.inflate(LayoutIds.phoneRegCodeFragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the back button as soon as the view exists, before onActivityCreated sets its
        // click listener.
        initBackButton();
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33127083247624L).isSupported) {
            return;
        }
        // Cancels the timer, both pending requests and the account dialog, so no callback touches
        // views after they are gone. The subscriptions are nulled so later null checks skip them.
        super.onDestroyView();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (sendCodeSubscription != null) {
            sendCodeSubscription.unsubscribe();
            sendCodeSubscription = null;
        }
        if (checkCodeSubscription != null) {
            checkCodeSubscription.unsubscribe();
            checkCodeSubscription = null;
        }
        if (accountDialog != null) {
            accountDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33157148018703L).isSupported) {
            return;
        }
        // Only passes through to the base class once the guard allows it.
        super.onPause();
    }

    @Override
    public String getDialogMessage() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult sp = SwordProxy.proxy0Arg(this, 33170032921098L);
            if (sp.isSupported)
                return (String) sp.result;
        }
        // Returns the fixed string RegCheckCode for this override.
        return "RegCheckCode";
    }
}
