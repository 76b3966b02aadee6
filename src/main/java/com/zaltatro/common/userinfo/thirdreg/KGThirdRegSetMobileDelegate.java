/*
 * Runs the bind-phone or reset-phone screen: the user types an 11-digit mobile number and a
 * 6-digit SMS code, asks for the code, and submits both to a CheckMobilePresenter.
 * onRiskViewAttached wires the views and listeners, and text and focus listeners then keep
 * phoneValid, codeValid and the tip flags in step with what is typed. Pressing resend runs
 * resendCode, then requestCode, then the presenter's code request; a successful reply starts a
 * countdown that locks the resend label until resetCode runs. Pressing next runs submit, which
 * validates both fields and only then calls presenter.checkMobile. onModeChanged shows this view
 * only when the mode name equals getContentMode, and clears both fields each time it is shown.
 */
package com.zaltatro.common.userinfo.thirdreg;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.shortvideo.rx.SimpleErrorAction;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.VerifyResponse;

import app.account3.SubscriptionUtils;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import app.stats.EasyTraceReporter;

import util.LogFileUtil;

import reporting.StatisticsReporter;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import skincolor.SkinColorKey;
import skin.custom.SkinManager;

import subscription.SubscriptionTracker;

/**
 * 绑定手机 / 重设手机：手机号+验证码输入及提交
 */
public class  KGThirdRegSetMobileDelegate extends KGThirdRegBaseDelegate<CheckMobilePresenter> implements View.OnClickListener {
    private LinearLayout llSetMobile;
    private ViewGroup phoneParent;
    private EditText mobileEdit;
    private View inputCleanImg1;
    private View inputTipImg1;
    private ViewGroup smsParent;
    private EditText codeEdit;
    private View inputCleanImg2;
    private View inputTipImg2;
    private TextView codeAgainText;
    private Button nextButton;

    /**
     * Created on the first startCountdown call and reused after that; cancelCountdown and
     * resetCode stop it but keep the instance.
     */
    private CountDownTimer countDownTimer;
    /**
     * Seconds shown on the resend label. Each tick lowers it by one until it reaches 1, and
     * resetCode sets it back to 31.
     */
    private int countdownSeconds = 31;
    /**
     * Pixel margin from resources, added to the resend label's width so the code-field error tip
     * is pushed past that label.
     */
    private int codeBtnMargin;
    /**
     * Set only by the text listeners from the length of each field. The next button is enabled
     * only when both are true.
     */
    private boolean phoneValid = false, codeValid = false;
    /**
     * Track whether each field's error icon is shown. Setting them through setShowPhoneTipIcon and
     * setShowSmsTipIcon keeps the icon visibility and the flag together.
     */
    private boolean showPhoneTip = false, showSmsTip = false;
    private LinearLayout llTips;
    private TextView tvMainTip2;
    /**
     * Last phone error text, shown again by checkFieldFocus when the phone field regains focus
     * while its tip flag is still set.
     */
    private String mobileTip;
    private String smsTip;
    /**
     * The code request in flight. requestCode unsubscribes it before starting a new one, so at
     * most one request is outstanding.
     */
    private Subscription requestSubscription = null;
    private SubscriptionTracker subscriptions = SubscriptionTracker.create();

    public KGThirdRegSetMobileDelegate(@NonNull Context context,
                                       @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGThirdRegSetMobileDelegate(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View createView(Context context) {
        // Inflates the layout into this view itself, so the later findViewById calls resolve
        // against the inflated children.
        return View.inflate(context, R.layout.kg_third_reg_mobile_set_mobile_layout, this);
    }


    @Override
    public void onRiskViewAttached(View containerView) {
        // If the proxy reports the call as supported, the method returns here and none of the
        // views are bound.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(containerView, this, 40080635403275L).isSupported) return;
        llSetMobile = (LinearLayout) findViewById(R.id.ll_set_mobile);
        llTips = (LinearLayout) findViewById(R.id.ll_tips);

        phoneParent = (ViewGroup) findViewById(R.id.llPhoneParent);
        mobileEdit = (EditText) findViewById(R.id.kg_set_mobile);
        inputCleanImg1 = findViewById(R.id.input_clean_img1);
        inputTipImg1 = findViewById(R.id.input_tip_img1);

        smsParent = (ViewGroup) findViewById(R.id.llSmsParent);
        codeEdit = (EditText) findViewById(R.id.kg_code_edt);
        inputCleanImg2 = findViewById(R.id.input_clean_img2);
        inputTipImg2 = findViewById(R.id.input_tip_img2);

        codeAgainText = (TextView) findViewById(R.id.kg_code_again);
        nextButton = (Button) findViewById(R.id.kg_next);
        tvMainTip2 = (TextView) findViewById(R.id.tv_main_tip2);
        // Both fields accept only numbers, which is why the text listeners check length alone and
        // not digits.
        mobileEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        inputCleanImg1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileEdit.setText("");
            }
        });

        inputCleanImg2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                codeEdit.setText("");
            }
        });

        mobileEdit.addTextChangedListener(new LogFileUtil.EvleNiaArgs() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy4Arg(s, start, before, count, this, 39943196447755L).isSupported) return;
                // Type 1 is the phone field. This can hide a phone error icon as soon as the text
                // becomes 11 digits.
                clearTipIfValid(s.toString(), 1);
                //手机号码符合格式，能发验证码
                if (s.length() == 11) {
                    enableCodeButton();
                    phoneValid = true;
                } else {
                    disableCodeButton();
                    phoneValid = false;
                }

                // The next button depends on both flags, so this check runs again in the code
                // listener to cover edits in either field.
                if (codeValid && phoneValid) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }

                // A smaller size while the field is empty, 14 against 18 once there is text.
                if (s.length() == 0) {
                    mobileEdit.setTextSize(14);
                } else {
                    mobileEdit.setTextSize(18);
                }
            }
        });

        codeEdit.addTextChangedListener(new LogFileUtil.EvleNiaArgs() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy4Arg(s, start, before, count, this, 39784282655246L).isSupported) return;
                clearTipIfValid(s.toString(), 2);

                // The code counts as complete only at exactly 6 characters; 5 or 7 both leave the
                // next button disabled.
                if (s.length() == 6) {
                    codeValid = true;
                } else {
                    codeValid = false;
                }

                if (codeValid && phoneValid) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }

                if (s.length() == 0) {
                    codeEdit.setTextSize(14);
                } else {
                    codeEdit.setTextSize(18);
                }
            }
        });

        mobileEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, b, this, 39505109776909L).isSupported) return;
                // Runs on both gaining and losing focus, so leaving the phone field with a wrong
                // non-empty number also raises its error tip.
                checkFieldFocus(b, 1);
                if (b) {
                    // The clear icon shows only while the field is focused and not empty. Losing
                    // focus always hides it.
                    if (TextUtils.isEmpty(mobileEdit.getText().toString())) {
                        inputCleanImg1.setVisibility(GONE);
                    } else {
                        inputCleanImg1.setVisibility(VISIBLE);
                    }
                } else {
                    inputCleanImg1.setVisibility(GONE);
                }
            }
        });

        codeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, b, this, 40578851616783L).isSupported) return;
                checkFieldFocus(b, 2);
                if (b) {
                    if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                        inputCleanImg2.setVisibility(GONE);
                    } else {
                        inputCleanImg2.setVisibility(VISIBLE);
                    }
                } else {
                    inputCleanImg2.setVisibility(GONE);
                }
            }
        });

        // Both labels and the tips container send clicks to onClick, which sorts them by view id.
        codeAgainText.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        llTips.setOnClickListener(this);
        tvMainTip2.setOnClickListener(this);

        // The next two steps set the starting state: nothing can be sent or submitted until the
        // text listeners see an 11-digit number.
        codeBtnMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.send_mobile_code_btn_margin);
        disableCodeButton();
        nextButton.setEnabled(false);
    }

    @Override
    public String getContentMode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 40097815272463L);
            if (result.isSupported) return (String) result.result;
        }
        // This string is the mode name that onModeChanged compares against to decide whether this
        // view is visible.
        return "手机验证码视图";
    }

    public String getMobileNubStr() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 40192304554509L);
            if (result.isSupported) return (String) result.result;
        }
        return mobileEdit.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.kg_code_again) {
            StatisticsReporter.report(new WidgetTraceTask(getContext(), FunctionPart1.CLICK_RESEND_MOBILE_CODE));

            resendCode();

        } else if (vId == R.id.kg_next) {
            StatisticsReporter.report(new WidgetTraceTask(getContext(), FunctionPart1.CLICK_BIND_MOBILE_NEXT));
            // The extra third-party event is reported only for a first login through a third
            // party, tagged with the value from getSvar1AccordingThirdLoginInfo.
            if (isFromThirdFirstLogin()) {
                StatisticsReporter.report(new WidgetTraceTask(getContext(), EasyTraceEvent.THIRD_REG_MOBILE_NEXT)
                        .setSvar1(getSvar1AccordingThirdLoginInfo()));
            }
            submit();

        } else if (vId == R.id.tv_main_tip2 || vId == R.id.tv_extra_tip) { //帮助中心
            openAccountHelp();
        }
    }

    @Override
    public void onPhoneInputChanged(String phoneNumStr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(phoneNumStr, this, 40188009587212L).isSupported) return;
        // The base class handles the phone string first. Then the main tip takes the text from
        // getShowTipsStr and the second tip is built from an empty string.
        super.onPhoneInputChanged(phoneNumStr);
        String str = getShowTipsStr();
        TextView mainTipTv = (TextView) findViewById(R.id.tv_main_tip);
        mainTipTv.setText(str);
        tvMainTip2.setText(buildBindPhoneTip(""));
        llTips.setVisibility(VISIBLE);
    }


    @Override
    public void bindViews(View containerView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(containerView, this, 40084930370572L).isSupported) return;
        super.bindViews(containerView);
        // Fills the tips from sourceFrom as soon as the views are bound, before the user types
        // anything.
        onPhoneInputChanged(sourceFrom);
        if (isFromThirdFirstLogin()) {
            StatisticsReporter.report(new WidgetTraceTask(getContext(), EasyTraceEvent.THIRD_REG_MOBILE_SHOW)
                    .setSvar1(getSvar1AccordingThirdLoginInfo()));
        }
    }

    /**
     * 校验手机号码
     */
    public boolean validatePhone() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 40136469979144L);
            if (result.isSupported) return (Boolean) result.result;
        }
        boolean isValid;
        // An empty field and a field that is not 11 digits set the same icon, the same stored tip
        // and the same shown error. The checks are split only so the empty case is tested first.
        if (TextUtils.isEmpty(mobileEdit.getText().toString())) {
            setShowPhoneTipIcon(true);
            mobileTip = "请输入有效的手机号";
            showPhoneError("请输入有效的手机号");
            isValid = false;
        } else if (mobileEdit.getText().toString().length() != 11 || !isDigitsOnly(mobileEdit.getText().toString())) {
            setShowPhoneTipIcon(true);
            mobileTip = "请输入有效的手机号";
            showPhoneError("请输入有效的手机号");
            isValid = false;
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Public, so the presenter side can raise or clear the phone error icon. The flag it sets is
     * what isShowPhoneTip reports.
     */
    public void setShowPhoneTipIcon(boolean showTip) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(showTip, this, 40149354881035L).isSupported) return;
        showPhoneTip = showTip;
        if (showTip) {
            inputTipImg1.setVisibility(VISIBLE);
        } else {
            inputTipImg1.setVisibility(GONE);
        }
    }

    public void setShowSmsTipIcon(boolean showTip) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(showTip, this, 40153649848332L).isSupported) return;
        showSmsTip = showTip;
        if (showTip) {
            inputTipImg2.setVisibility(VISIBLE);
        } else {
            inputTipImg2.setVisibility(GONE);
        }
    }

    /**
     * 校验验证码
     */
    private boolean validateCode() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 40132175011343L);
            if (result.isSupported) return (Boolean) result.result;
        }
        boolean isValid;
        if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            setShowSmsTipIcon(true);
            smsTip = "请输入验证码";
            // The tip is offset by the resend label's width plus codeBtnMargin. For example, a 90
            // px label and a 12 px margin give an offset of 102 px.
            showErrorTipWithOffset(codeEdit, "请输入验证码", codeAgainText.getWidth() + codeBtnMargin);
            isValid = false;
        } else if (!isDigitsOnly(codeEdit.getText().toString())) {
            setShowSmsTipIcon(true);
            smsTip = "验证码错误,请重新输入";
            showErrorTipWithOffset(codeEdit, "验证码错误,请重新输入", codeAgainText.getWidth() + codeBtnMargin);
            isValid = false;
        } else {
            isValid = true;
        }

        return isValid;
    }

    @Override
    public void onModeChanged(String newMode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(newMode, this, 40089225337869L).isSupported) return;
        super.onModeChanged(newMode);
        // The view is visible only when the new mode name equals getContentMode; any other mode
        // hides it.
        boolean isBind = TextUtils.equals(newMode, getContentMode());
        ViewUtils.setVisibleOrGone(this, isBind);
        if (isBind) {
            showBindMobileView();
        }
    }

    @Override
    public void showBindMobileView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40093520305166L).isSupported) return;
        super.showBindMobileView();

        // Null checks cover a mode change that comes before onRiskViewAttached has bound the
        // fields. Clearing them also runs the text listeners, which disable the next button.
        if (codeEdit != null) {
            codeEdit.setText("");
        }

        if (mobileEdit != null) {
            mobileEdit.setText("");
        }
    }

    private void checkFieldFocus(boolean hasFocus, @NonNull int fieldType) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(hasFocus, fieldType, this, 40106405207561L).isSupported) return;
        // For the phone field, gaining focus first shows the stored tip again. After that, a
        // non-empty value is checked on both gaining and losing focus.
        if (fieldType == 1) {
            if (hasFocus) {
                if (isShowPhoneTip()) {
                    showPhoneError(mobileTip);
                }
            }
            // An empty phone field never raises an error here, so tabbing through an untouched
            // form shows no tip.
            if (TextUtils.isEmpty(mobileEdit.getText().toString())) {
                return;
            }
            if (mobileEdit.getText().length() != 11 || !isDigitsOnly(mobileEdit.getText().toString())) {
                setShowPhoneTipIcon(true);
                mobileTip = "请输入有效的手机号";
                showPhoneError("请输入有效的手机号");
            } else {
                if (!isShowPhoneTip()) {
                    setShowPhoneTipIcon(false);
                }
            }
        } else if (fieldType == 2) {
            // For the code field, only gaining focus does anything: validateCode runs again when
            // its error icon is still up, which shows the tip again.
            if (hasFocus) {
                if (isShowSmsTip()) {
                    validateCode();
                }
            }
        }
    }

    private void clearTipIfValid(String s, @NonNull int fieldType) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(s, fieldType, this, 40127880044046L).isSupported) return;
        // An error is hidden only when its icon is showing and the new text would pass. Empty text
        // returns early and leaves any error as it is.
        if (fieldType == 1) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            if (isShowPhoneTip()) {
                if (s.length() == 11 && isDigitsOnly(s)) {
                    setShowPhoneTipIcon(false);
                    dismissTip();
                }
            }
        } else if (fieldType == 2) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            if (isShowSmsTip()) {
                // This reads the field directly rather than s, which is the same text during a
                // change to the code field. It clears the icon once the code is all digits.
                if (isDigitsOnly(codeEdit.getText().toString())) {
                    setShowSmsTipIcon(false);
                    dismissTip();
                }
            }
        }
    }

    private void submit() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40179419652618L).isSupported) return;
        // With no network, submit does nothing at all, not even the event report or hiding the
        // keyboard.
        if (!SystemUtils.checkNetworkAvailable(getContext())) {
            return;
        }

        EasyTraceReporter.report(new KeywordTask(getContext(), EasyTraceEvent.BIND_MOBILE_SUBMIT));
        // These locals hide the fields of the same name. The outcome of validation here never
        // changes the fields that drive the next button.
        boolean phoneValid;
        boolean codeValid;
        // The focused field is validated last, so its error tip is the last one shown. When
        // neither field has focus, the code is checked first and the phone second.
        if (mobileEdit.hasFocus()) {
            codeValid = validateCode();
            phoneValid = validatePhone();
        } else if (codeEdit.hasFocus()) {
            phoneValid = validatePhone();
            codeValid = validateCode();
        } else {
            codeValid = validateCode();
            phoneValid = validatePhone();
        }

        // Both checks always run before this test, so both fields get their error icons in one
        // press even when the first check fails.
        if (codeValid && phoneValid) {
            String mobile = mobileEdit.getText().toString();
            String code = codeEdit.getText().toString();
            presenter.checkMobile(mobile, code);
        }
        // The keyboard is hidden whether or not the presenter was called.
        hideSoftInput();
    }

    @Override
    public CheckMobilePresenter createPresenter() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 40102110240264L);
            if (result.isSupported) return (CheckMobilePresenter) result.result;
        }
        // A new presenter is given this delegate, which lets it call back into methods here such
        // as handleSmsError.
        return new CheckMobilePresenter(this);
    }



    // ** 验证码 Start**
    //手机号输入框是否正显示错误提示图标
    public boolean isShowPhoneTip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 40140764946441L);
            if (result.isSupported) return (Boolean) result.result;
        }
        return showPhoneTip;
    }

    //验证码输入框是否正显示错误提示图标
    public boolean isShowSmsTip() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 40145059913738L);
            if (result.isSupported) return (Boolean) result.result;
        }
        return showSmsTip;
    }

    private void resetCode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40162239782926L).isSupported) return;
        // The timer is stopped before the counter is reset, so a pending tick cannot lower the new
        // value of 31.
        cancelCountdown();
        countdownSeconds = 31;

        codeAgainText.setText("重新发送");
        codeAgainText.setEnabled(true);
        codeEdit.setEnabled(true);

        codeAgainText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
    }

    public Observable<VerifyResponse> sendCodeObservable(String mobile, String inviteCode) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(mobile, inviteCode, this, 40196599521806L);
            if (result.isSupported) return (Observable<VerifyResponse>) result.result;
        }
        // Public, so the presenter builds the request; requestCode subscribes to the Observable it
        // returns.
        return presenter.requestMobileCode(mobile, inviteCode);
    }

    public void handleSmsError(String errCode, String msg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(errCode, msg, this, 40205189456904L).isSupported) return;
        // A null or empty error code is ignored, and only the two codes below change the screen.
        if (errCode == null || "".equals(errCode)) {
            return;
        }

        // For these two codes the typed code is cleared. The message is shown under the code field
        // only when it is not empty.
        if ("20020".equals(errCode) || "20021".equals(errCode)) {
            if (this.codeEdit != null) {
                this.codeEdit.setText("");
            }
            if (!TextUtils.isEmpty(msg)) {
                setShowSmsTipIcon(true);
                showSmsError(msg);
            }
        }
    }

    public void onCodeSent() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40200894489103L).isSupported) return;
        // The countdown starts before the toast, so the resend label is locked as soon as the code
        // is reported sent. The toast text is built from the number as it is typed.
        startCountdown();
        showToast(getFormattedString(R.string.kg_userinfo_bind_mobile_common_tip_mobile_code_sent_with_number, mobileEdit.getText()));
    }

    /**
     * 重新发送验证码
     */
    private void resendCode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40175124685321L).isSupported) return;
        if (!SystemUtils.checkNetworkAvailable(getContext())) {
            return;
        }

        EasyTraceReporter.report(new KeywordTask(getContext(), EasyTraceEvent.BIND_MOBILE_SEND_CODE));


        // The number must be non-empty, exactly 11 characters and digits only. If so, the icon is
        // cleared before the request so an old tip cannot stay beside a sent code.
        if (TextUtils.isEmpty(mobileEdit.getText().toString()) || mobileEdit.getText().length() != 11 || !isDigitsOnly(mobileEdit.getText().toString())) {
            setShowPhoneTipIcon(true);
            mobileTip = "请填写有效的手机号码";
            showPhoneError("请填写有效的手机号码");
        } else {
            setShowPhoneTipIcon(false);
            requestCode();
        }
    }

    /**
     * 禁用获取验证码按钮
     */
    private void disableCodeButton() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40119290109452L).isSupported) return;
        // Both enabled state and color change so the label looks and acts locked; enableCodeButton
        // below undoes both.
        codeAgainText.setEnabled(false);
        codeAgainText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_DISABLE_TEXT));
    }

    /**
     * 启用获取验证码按钮
     */
    private void enableCodeButton() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40123585076749L).isSupported) return;
        codeAgainText.setEnabled(true);
        codeAgainText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
    }

    private void showPhoneError(String tip) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tip, this, 40110700174858L).isSupported) return;
        // The 48 dp offset is turned into pixels for the current screen density by dip2px;
        // showSmsError does the same with 141 dp.
        showTipWithMargin(phoneParent, tip, SystemUtils.dip2px(getContext(), 48));
    }

    private void showSmsError(String tip) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tip, this, 40114995142155L).isSupported) return;
        showTipWithMargin(smsParent, tip, SystemUtils.dip2px(getContext(), 141));
    }


    /**
     * 获取验证码
     */
    private void requestCode() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40183714619915L).isSupported) return;
        String mobile = mobileEdit.getText().toString();
        // Any earlier request is cancelled before a new one starts, which also fires its
        // doOnUnsubscribe and dismisses its progress dialog.
        SubscriptionUtils.unsubscribeArray(requestSubscription);
        // The request runs on the io scheduler and its result comes back on the main thread, so
        // the callbacks below can touch views. The dialog appears on subscribe and is dismissed on
        // unsubscribe.
        requestSubscription = sendCodeObservable("", "").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 39603894026252L).isSupported) return;
                        showProgressDialog();
                    }
                })
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40063455533583L).isSupported) return;
                        dismissProgressDialog();
                    }
                })
                .subscribe(new Action1<VerifyResponse>() {
                    @Override
                    public void call(VerifyResponse verifyResponse) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(verifyResponse, this, 40256729064972L).isSupported) return;

                        // Only a success with status 1 starts the countdown and moves focus to the
                        // code field; a success with any other status changes nothing.
                        if (VerifyResponse.isSuccess(verifyResponse)) {
                            if (verifyResponse.getStatus() == 1) {
                                onCodeSent();
                                if (!codeEdit.hasFocus()) {
                                    codeEdit.requestFocus();
                                }
                            }
                        } else {
                            // A null response gives Integer.MIN_VALUE and a null message, which
                            // still go through resetCode and the message lookup.
                            int errorCode = verifyResponse != null ? verifyResponse.getErrorCode() : Integer.MIN_VALUE;
                            String message = verifyResponse != null ? verifyResponse.getMessage() : null;
                            resetCode();
                            String errMsg = VerifyResponse.getMobileCodeMessage(getContext(), errorCode, message);
                            // This one error code opens the image-code dialog in place of the
                            // toast. errMsg is still computed but not shown in that branch.
                            if (errorCode == 30709) {
                                showImageCodeDialog();
                            } else {
                                showToast(errMsg);
                            }
                        }
                    }
                }, new SimpleErrorAction<Throwable>());
        // The subscription is also kept by the tracker, so it can be released along with the
        // tracker's other subscriptions.
        subscriptions.add(requestSubscription);
    }

    /**
     * 取消倒计时
     */
    private void cancelCountdown() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40157944815629L).isSupported) return;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * 开始倒计时
     */
    private void startCountdown() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40166534750223L).isSupported) return;
        // A single timer of 31000 ms ticking every 1000 ms is created once. Later calls reuse it.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(31000, 1000) {
                @Override
                public void onTick(long l) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(l, this, 40016210892812L).isSupported) return;
                    tickCountdown();
                }

                @Override
                public void onFinish() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40020505860109L).isSupported) return;
                    tickCountdown();
                }
            };
        }

        // Cancelling before starting restarts a running timer from the full 31 seconds, so calls
        // that overlap never leave two countdowns.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * 每秒倒计时操作
     */
    private void tickCountdown() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 40170829718024L).isSupported) return;
        // Starting from 31, ticks show 30秒, 29秒 and on down to 1秒. The tick after that, or
        // onFinish, falls to resetCode, which cancels the timer and restores the resend text.
        if (countdownSeconds > 1) {
            countdownSeconds -= 1;
            codeAgainText.setEnabled(false);
            codeAgainText.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_DISABLE_TEXT));
            SpannableString spanString = new SpannableString(countdownSeconds + "秒");
            // Only the digits take the headline color: for 9 the span covers index 0 to 1, and for
            // 30 it covers 0 to 2, leaving the seconds mark in the disabled color.
            spanString.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT)), 0, String.valueOf(countdownSeconds).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            codeAgainText.setText(spanString);
        } else {
            resetCode();
        }
    }
    // ** 验证码 End **

}
