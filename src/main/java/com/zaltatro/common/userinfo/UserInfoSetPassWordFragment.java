/*
 * Lets a user choose an account password, checks it against local rules and a strength checker,
 * and sends it to the server. Two masked fields report focus and text changes to the shared
 * validation methods, and the boolean passed with each event tells them which field it came from.
 * Submitting re-runs every rule. checkPasswordAsync then queries the checker, and unless the
 * checker reports a weak password, setPasswordOnServer sends the xorText result through an Rx
 * chain: UI work on the main thread, the request on an io thread, the result back on the main
 * thread. The pwdKey is handed to the show-password view, the keyboard and every rule check, and
 * launch extras decide which tips show and where a success leads.
 */
package com.zaltatro.common.userinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.bundle.ExtraBundle;
import app.account3.StringUtil;
import app.broadcast.BroadcastUtils;
import app.dialog3.MessageDialog;
import app.logout.StatisticsHelper;
import app.passwordinput.KeyboardTouchListener;
import app.passwordinput.MaskedPasswordTransformation;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.skinpro.widget.SkinButtonCornerView;
import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment;
import com.zaltatro.common.useraccount.UpdateCompleteEvent;
import com.zaltatro.common.useraccount.keyboard.KeyboardUtil;
import com.zaltatro.common.useraccount.protocol.ThirdUserSetPwdProtocolV3;
import com.zaltatro.common.useraccount.protocol.CheckPwdProtocol;
import com.zaltatro.common.useraccount.widget.CheckPasswordImageView;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.StatusInfo;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserInfoSetPassWordFragment extends CommonBaseAccountFragment {
    private SkinButtonCornerView nextButton;
    private LinearLayout tipsLayout;
    private TextView tipMainView;
    private TextView thirdTipView;
    private KGInputEditText passwordInput;
    private CheckPasswordImageView pwdShowView;
    private KGInputEditText confirmInput;
    /**
     * Resource id of the last tip shown for the password field; validateOnFocusChange shows it
     * again when the field regains focus while its error icon is on.
     */
    private int tipResId;
    /**
     * When assigned it lies in 1 to 125, because nextInt(125) yields 0 to 124 and one is added.
     */
    private int pwdKey;
    private CheckPwdProtocol passwordChecker;
    private PasswordStrengthHandler handler;
    /**
     * Cleared by the strength-check task once the checker answers, so the one-second timer in
     * checkPasswordAsync does nothing if it fires after the answer.
     */
    private boolean checkAllowed = true;
    /**
     * Launch extra; when true the button reads as a confirm button and a successful save leads to
     * the re-login dialog.
     */
    private boolean justSetPassword = false;
    private boolean needsRefresh = true;
    private boolean jumpToBindMobile = false;
    private boolean jumpToBindEmail = false;
    /**
     * Last message shown for the confirm field, shown again when that field regains focus while
     * flagged.
     */
    private String tipText3;
    private String fromSource;
    /**
     * Chain built by setPasswordOnServer; unsubscribed in onDestroy so its result does not reach a
     * destroyed fragment.
     */
    public Subscription subscription;

    @Override
    @Nullable
    public KeyboardUtil getKeyboardUtil() {
        // When the switch table exists and the proxy reports the call as supported, the proxy's
        // result is returned instead of running the body; each method here starts with the same
        // check.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 41012643320332L);
            if (proxy.isSupported) {
                return (KeyboardUtil) proxy.result;
            }
        }
        // Inherited field assigned in setupKeyboard, so it is still unset before onActivityCreated
        // has run.
        return keyboardUtil;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Random key shared with the password views and the keyboard
        if (DebugLog.stdoutEnabled) {
            pwdKey = new SecureRandom().nextInt(125) + 1;
        }

        getTitleBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput2(passwordInput.getEditText());
                finish();
            }
        });

        // Extras are read first because justSetPassword and fromSource steer the button text and
        // tip setup further down.
        readIntentExtras();
        initBackButton();
        // Created before any strength check can post message 1 to it.
        handler = new PasswordStrengthHandler(this);
        passwordChecker = new CheckPwdProtocol();
        setTile("设置密码");
        tipsLayout = (LinearLayout) findViewById(R.id.ll_tips);
        tipMainView = (TextView) findViewById(R.id.tv_main_tip);
        thirdTipView = (TextView) findViewById(R.id.tv_third_tips);
        passwordInput = (KGInputEditText) findViewById(R.id.kg_set_password);
        confirmInput = (KGInputEditText) findViewById(R.id.kg_verify_password);
        nextButton = (SkinButtonCornerView) findViewById(R.id.password_next);
        pwdShowView = (CheckPasswordImageView) findViewById(R.id.kg_pwd_show);
        // pwdKey must already hold its value here, as the view keeps what it receives now.
        pwdShowView.setPwdKey(pwdKey);
        // The wrapper layouts cannot take focus, so focus moves to the inner edit texts whose
        // listeners are registered below.
        passwordInput.getLinearLayout().setFocusable(false);
        passwordInput.getLinearLayout().setFocusableInTouchMode(false);
        confirmInput.getLinearLayout().setFocusable(false);
        confirmInput.getLinearLayout().setFocusableInTouchMode(false);
        passwordInput.setPassword(true);
        confirmInput.setPassword(true);
        passwordInput.getEditText().setTransformationMethod(new MaskedPasswordTransformation());
        confirmInput.getEditText().setTransformationMethod(new MaskedPasswordTransformation());
        ViewUtils.disableSelectionMenu(passwordInput.getEditText());
        ViewUtils.disableSelectionMenu(passwordInput.getEditText());

        // One listener of each kind per field; the true flag marks the confirm field for the
        // shared validation methods.
        FocusChangeListener focusListener = new FocusChangeListener(this, false);
        FocusChangeListener confirmFocusListener = new FocusChangeListener(this, true);
        TextChangeListener textListener = new TextChangeListener(this, false);
        TextChangeListener confirmTextListener = new TextChangeListener(this, true);

        passwordInput.setOnFocusChangedListener(focusListener);
        confirmInput.setOnFocusChangedListener(confirmFocusListener);
        passwordInput.setOnTextChanged(textListener);
        confirmInput.setOnTextChanged(confirmTextListener);
        // The show-password view gets both fields; while it reports the password shown,
        // TextChangeListener skips validation.
        pwdShowView.setInputEditText(passwordInput, confirmInput);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPassword();
            }
        });

        if (justSetPassword) {
            nextButton.setText("确定");
        }

        // Needed for onEventMainThread to receive UpdateCompleteEvent; undone in onDestroy.
        EventBus.getDefault().register(this);
        tipMainView.setText(PriribexUtilsCommon.replacePriribexName("创建酷群需要验证您的手机号码，验证成功后，将不需要重复验证"));
        // Runs after the default main tip is set so that a source-specific text replaces it.
        configureTipsForSource(fromSource);
        // Needs the root view and the field lookups above, so it comes last.
        setupKeyboard();
        // FLAG_SECURE: keep the password screen out of screenshots
        getContext().getWindow().addFlags(8192);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 41008348353035L);
            if (proxy.isSupported) {
                return (View) proxy.result;
            }
        }
        // setupKeyboard casts this layout's root to LinearLayout and looks up its sv_main
        // ScrollView, so the layout must keep both.
        return inflater.inflate(R.layout.kg_userinfo_set_password_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 41021233254926L).isSupported) {
            return;
        }
        super.onDestroy();

        // Dropping queued messages keeps a late weak-password result from being handled after
        // destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Pairs with the sticky FinishEvent posted in readIntentExtras for the same source, so it
        // does not stay registered after this screen.
        if ("from_create_priribex".equals(fromSource)) {
            EventBus.getDefault().removeStickyEvent(UserInfoSetBindMobileFragment.FinishEvent.class);
        }

        EventBus.getDefault().unregister(this);
        getContext().getWindow().clearFlags(8192);
    }

    /**
     * Posted by this fragment's own success path after the bind-phone or bind-email screen is
     * started; it closes the host. The cast requires the host to be a SetPasswordActivity and
     * throws otherwise.
     */
    public void onEventMainThread(UpdateCompleteEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 41047003059212L).isSupported) {
            return;
        }
        ((SetPasswordActivity) getActivity()).finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back (repeat count 0) is intercepted. If the custom keyboard is
        // showing, it and its layout are hidden, the scroll is reset and the event is consumed, so
        // the screen stays open; otherwise the default handling runs.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        } else if (keyboardUtil.isShow) {
            keyboardUtil.hideKeyboard();
            keyboardUtil.hideKeyboardLayout();
            keyboardUtil.resetScroll();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Runs on every focus gain and loss of either field and shows at most one tip per call.
     */
    private void validateOnFocusChange(boolean hasFocus, boolean isConfirm) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(hasFocus, isConfirm, this, 41029823190024L).isSupported) {
            return;
        }
        if (isConfirm) {
            // A flagged confirm field that regains focus shows the saved tipText3 again and is
            // cleared for a fresh attempt.
            if (hasFocus && confirmInput.isShowTipIcon()) {
                showErrorTip(confirmInput, tipText3);
                confirmInput.setText("");
                return;
            }

            // With an empty confirm field, the tip is dismissed unless the password has text and
            // the confirm field has focus.
            if (TextUtils.isEmpty(confirmInput.getText())) {
                if (!TextUtils.isEmpty(passwordInput.getText()) && hasFocus) {
                    if (confirmInput.isShowTipIcon()) {
                        confirmInput.setShowTipIcon(true);
                        tipText3 = "请再次输入密码";
                        showErrorTip(confirmInput, "请再次输入密码");
                    }
                } else {
                    dismissTip();
                }
            } else if (!confirmInput.getText().equals(passwordInput.getText())) {
                confirmInput.setShowTipIcon(true);
                tipText3 = "两次密码输入不一致";
                showErrorTip(confirmInput, "两次密码输入不一致");
            }
        } else {
            // Same show-again-and-clear step for the password field, using tipResId.
            if (hasFocus && passwordInput.isShowTipIcon()) {
                showOffsetTip(passwordInput, tipResId, pwdShowView.getWidth());
                passwordInput.setText("");
                return;
            }

            // Rules run in order and only the first failing one shows its tip. The length rule
            // allows 8 to 16 characters inclusive, so an entry of 7 or 17 characters fails here
            // before the character checks run. An empty password field shows nothing on a focus
            // change.
            if (!TextUtils.isEmpty(passwordInput.getText())) {
                if (passwordInput.getText().length() > 16 || passwordInput.getText().length() < 8 || StringUtil.containsChineseXor(passwordInput.getText(), pwdKey)) {
                    passwordInput.setShowTipIcon(true);
                    tipResId = R.string.kg_reg_toast_pwd_err;
                    showOffsetTip(passwordInput, tipResId, pwdShowView.getWidth());
                } else if (isNonEmptyXorDecoded(passwordInput.getText(), pwdKey)) {
                    passwordInput.setShowTipIcon(true);
                    tipResId = R.string.kg_reg_toast_pws_err_chart;
                    showOffsetTip(passwordInput, tipResId, pwdShowView.getWidth());
                } else if (isNonEmptyDecoded(passwordInput.getText(), pwdKey)) {
                    passwordInput.setShowTipIcon(true);
                    tipResId = R.string.kg_userinfo_modify_pwd_err_new;
                    showOffsetTip(passwordInput, tipResId, pwdShowView.getWidth());
                } else {
                    // Every local rule passed, so the strength check runs with submit false and
                    // can at most raise the weak-password tip.
                    checkPasswordAsync(xorText(passwordInput.getText(), pwdKey), false);
                }
            }
        }
    }

    /**
     * Called from the next button. The confirm field is checked first and only records whether it
     * matches. The password rules then run anyway, and each failing rule also moves focus to the
     * password field. Sending happens only when the password passes every rule and equals the
     * confirm text. For example, a valid 10-character password with an empty confirm field shows
     * the re-enter tip and stops.
     */
    private void submitPassword() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 41038413124618L).isSupported) {
            return;
        }
        boolean passwordMatch = false;
        boolean canSubmit = false;

        if (TextUtils.isEmpty(confirmInput.getText())) {
            confirmInput.setShowTipIcon(true);
            tipText3 = "请再次输入密码";
            showErrorTip(confirmInput, "请再次输入密码");
        } else if (confirmInput.getText().equals(passwordInput.getText())) {
            passwordMatch = true;
        } else {
            confirmInput.setShowTipIcon(true);
            tipText3 = "两次密码输入不一致";
            showErrorTip(confirmInput, "两次密码输入不一致");
        }

        // An empty password gets the same tip id as a length error.
        if (TextUtils.isEmpty(passwordInput.getText())) {
            passwordInput.setShowTipIcon(true);
            tipResId = R.string.kg_reg_toast_pwd_err;
            passwordInput.getEditText().requestFocus();
            showOffsetTip(passwordInput, tipResId, pwdShowView.getWidth());
        } else if (passwordInput.getText().length() > 16 || passwordInput.getText().length() < 8 || StringUtil.containsChineseXor(passwordInput.getText(), pwdKey)) {
            passwordInput.setShowTipIcon(true);
            tipResId = R.string.kg_reg_toast_pwd_err;
            passwordInput.getEditText().requestFocus();
            showOffsetTip(passwordInput, tipResId, pwdShowView.getWidth());
        } else if (isNonEmptyXorDecoded(passwordInput.getText(), pwdKey)) {
            passwordInput.setShowTipIcon(true);
            tipResId = R.string.kg_reg_toast_pws_err_chart;
            passwordInput.getEditText().requestFocus();
            showOffsetTip(passwordInput, tipResId, pwdShowView.getWidth());
        } else if (isNonEmptyDecoded(passwordInput.getText(), pwdKey)) {
            passwordInput.setShowTipIcon(true);
            tipResId = R.string.kg_userinfo_modify_pwd_err_new;
            passwordInput.getEditText().requestFocus();
            showOffsetTip(passwordInput, tipResId, pwdShowView.getWidth());
        } else {
            canSubmit = passwordMatch;
        }

        // With submit true, the strength check decides whether setPasswordOnServer is reached.
        if (canSubmit) {
            checkPasswordAsync(xorText(passwordInput.getText(), pwdKey), true);
        }
    }

    /**
     * Races a one-second timer against the strength checker, which runs on the TaskExecutor. With
     * submit true, the password reaches setPasswordOnServer unless the checker answers status 1
     * with data 1, which only posts message 1 for the weak-password tip. Both paths run off the
     * main thread, so setPasswordOnServer's first observeOn moves its UI work back to the main
     * thread.
     */
    private void checkPasswordAsync(final String password, final boolean submit) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(password, submit, this, 41042708091915L).isSupported) {
            return;
        }
        // If the strength check has not answered within a second, cancel it and go on
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's thread and acts only while the checker has not answered,
                // cancelling the request before going on.
                if (checkAllowed) {
                    checkAllowed = true;
                    passwordChecker.cancelRequest();
                    if (submit) {
                        setPasswordOnServer(password);
                    }
                }
            }
        }, 1000L);

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Blocking call on the executor thread; checkAllowed is cleared only after it
                // returns.
                CheckPwdProtocol.CheckPwdResult result = passwordChecker.checkPassword(password, "");
                checkAllowed = false;
                // Outcomes: status 1 with data 0 submits; status 1 with data 1 shows the weak tip
                // and does not submit; status 1 with any other data does nothing; any other status
                // submits when submit is true.
                if (result.status == 1) {
                    if (result.data == 0) {
                        if (submit) {
                            setPasswordOnServer(password);
                        }
                    } else if (result.data == 1) {
                        handler.sendEmptyMessage(1);
                    }
                } else if (submit) {
                    setPasswordOnServer(password);
                }
            }
        });
    }

    /**
     * While typing, the two character tips appear as soon as they apply, but the length and
     * containsChineseXor rule only clears an existing tip once it is met and never raises one. For
     * example, typing an eighth valid character removes an earlier length tip. In the confirm
     * field, any non-empty text clears its flag and tip, and a mismatch is checked again only on
     * focus change or submit.
     */
    private void validateOnTextChange(String text, boolean isConfirm) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(text, isConfirm, this, 41034118157321L).isSupported) {
            return;
        }
        if (isConfirm) {
            if (!TextUtils.isEmpty(text) && confirmInput.isShowTipIcon()) {
                confirmInput.setShowTipIcon(false);
                dismissTip();
            }
        } else if (!TextUtils.isEmpty(text)) {
            if (isNonEmptyXorDecoded(text, pwdKey)) {
                passwordInput.setShowTipIcon(true);
                tipResId = R.string.kg_reg_toast_pws_err_chart;
                passwordInput.getEditText().requestFocus();
                showOffsetTip(passwordInput, tipResId, pwdShowView.getWidth());
            } else if (isNonEmptyDecoded(text, pwdKey)) {
                passwordInput.setShowTipIcon(true);
                tipResId = R.string.kg_userinfo_modify_pwd_err_new;
                passwordInput.getEditText().requestFocus();
                showOffsetTip(passwordInput, tipResId, pwdShowView.getWidth());
            } else if (!(text.length() > 16) && !(text.length() < 8) && !StringUtil.containsChineseXor(text, pwdKey)
                    && passwordInput.isShowTipIcon()) {
                passwordInput.setShowTipIcon(false);
                dismissTip();
            }
        }
    }

    private void readIntentExtras() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 41025528222223L).isSupported) {
            return;
        }
        Intent intent = getActivity().getIntent();
        // With no intent, every flag stays false and fromSource stays null, so
        // configureTipsForSource returns early.
        if (intent != null) {
            justSetPassword = intent.getBooleanExtra("is_just_set_password", false);
            jumpToBindMobile = intent.getBooleanExtra("is_jump_to_bind_mobile", false);
            jumpToBindEmail = intent.getBooleanExtra("is_jump_to_bind_email", false);
            fromSource = intent.getStringExtra("is_from");
            // This sticky event is removed in onDestroy, or earlier in setPasswordOnServer just
            // before the bind-phone screen is started.
            if ("from_create_priribex".equals(fromSource)) {
                EventBus.getDefault().postSticky(new UserInfoSetBindMobileFragment.FinishEvent());
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupKeyboard() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 41016938287629L).isSupported) {
            return;
        }
        LinearLayout mainContainer = (LinearLayout) getView();
        ScrollView scrollView = (ScrollView) mainContainer.findViewById(R.id.sv_main);
        // Both edit texts get a touch listener tied to this keyboard, and the keyboard and the
        // show-password view get the same pwdKey and keyboard instance.
        keyboardUtil = new KeyboardUtil(getContext(), mainContainer, scrollView);
        keyboardUtil.setPwdKey(pwdKey);
        passwordInput.getEditText().setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1, null));
        confirmInput.getEditText().setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1, null));
        pwdShowView.setKeyboardUtil(keyboardUtil);
    }

    private void configureTipsForSource(String source) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(source, this, 41059887961103L).isSupported) {
            return;
        }
        // A null or empty source keeps the default title and tips.
        if (TextUtils.isEmpty(source)) {
            return;
        }

        if ("from_create_priribex".equals(source)) {
            setTile(getString(R.string.kg_priribex_verify_phone));
            tipsLayout.setVisibility(View.VISIBLE);
        } else if ("from_player_fragment".equals(source) || "from_song_comments".equals(source)) {
            setTile(getString(R.string.kg_change_barrage_color_verify_phone));
            ((TextView) findViewById(R.id.tv_main_tip)).setText(R.string.kg_change_barrage_color_verification_tip);
        } else if ("is_from_ugc_verify".equals(source)) {
            tipMainView.setText("为保障账号安全，绑定手机前请先设置账号密码，绑定后可用手机号+密码登录乐听");
            thirdTipView.setText("第三方登录用户，请先设置密码");
            tipsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call replaces subscription with a new chain, and only the latest chain is unsubscribed
     * in onDestroy.
     */
    private void setPasswordOnServer(final String password) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(password, this, 41051298026509L).isSupported) {
            return;
        }
        subscription = Observable.just(password)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String input) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult proxy = SwordProxy.proxy1Arg(input, this, 41480794762761L);
                            if (proxy.isSupported) {
                                return (Boolean) proxy.result;
                            }
                        }
                        // No network or empty input filters the item out, so no progress dialog
                        // appears and the subscriber never runs.
                        if (!SystemUtils.checkNetwork(getActivity()) || TextUtils.isEmpty(input)) {
                            return false;
                        }
                        // Shown on the main thread here and dismissed first thing in the
                        // subscriber.
                        showProgressDialog();
                        return true;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<String, StatusInfo>() {
                    @Override
                    public StatusInfo call(String input) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult proxy = SwordProxy.proxy1Arg(input, this, 40776420115469L);
                            if (proxy.isSupported) {
                                return (StatusInfo) proxy.result;
                            }
                        }
                        // needsRefresh is cleared when a stored account exists; the literal text
                        // "null" counts as none.
                        if (!TextUtils.isEmpty(CommonSettingPrefs.getInstance().getStoredAccount()) && !"null".equals(CommonSettingPrefs.getInstance().getStoredAccount())) {
                            needsRefresh = false;
                        }

                        if (!TextUtils.isEmpty(input)) {
                            // Blocking protocol call on the io thread; its StatusInfo goes on to
                            // the main-thread subscriber.
                            return new ThirdUserSetPwdProtocolV3().setPwd2(input);
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<StatusInfo>() {
                    @Override
                    public void call(StatusInfo statusInfo) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(statusInfo, this, 40875204364812L).isSupported) {
                            return;
                        }
                        dismissProgressDialog();
                        // A null result and any status other than 1 both show a toast; known
                        // sub-status codes get their own message, and all others get the generic
                        // failure text.
                        if (statusInfo != null) {
                            if (statusInfo.status == 1) {
                                // A returned token is stored in the prefs under "lovesign", set as
                                // the session and saved with the current user id.
                                if (!TextUtils.isEmpty(statusInfo.token)) {
                                    if (DebugLog.isDebug) {
                                        DebugLog.debug("devusercount", "new token received");
                                    }
                                    ExtraBundle extra = new ExtraBundle();
                                    extra.setText("lovesign", statusInfo.token);
                                    CommonSettingPrefs.getInstance().putValues(extra);
                                    CommonEnvManager.setSession(statusInfo.token);
                                    LoginHelper.getInstance().saveTokenUid(statusInfo.token, CommonEnvManager.getUserId());
                                }

                                // Success branches are tried in order: justSetPassword, then
                                // jumpToBindMobile, then jumpToBindEmail. With none of the three
                                // flags set, only the token is saved and the screen stays open.
                                if (justSetPassword) {
                                    new MessageDialog.Builder(getContext())
                                            .setCancelable(false)
                                            .setMessage("密码修改成功，请重新登录")
                                            .setPositiveHint("知道了")
                                            .setButtonMode(1)
                                            .setOnDialogClickListener(new OnPopDialogClickListener() {
                                                @Override
                                                public void onOptionClick(OptionRow option) {
                                                    if (SwordSwitches.switches1 != null) {
                                                        SwordProxyResult proxy = SwordProxy.proxy1Arg(option, this, 41485089730058L);
                                                        if (proxy.isSupported) {
                                                            return;
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onPositiveClick() {
                                                    // The dialog cannot be cancelled, so this button is
                                                    // its only exit. It closes the screen, broadcasts a
                                                    // modify success with is_modify_password, saves
                                                    // login info with an empty second argument, logs out
                                                    // statistics and opens the login screen.
                                                    finish();
                                                    Intent intent = new KGIntent("com.zaltatro.android.action.ACTION_USERINFO_MODIFY_SUCCESS");
                                                    intent.putExtra("is_modify_password", true);
                                                    BroadcastUtils.sendBroadcast(intent);
                                                    LoginHelper.getInstance().saveLoginUserInfo(CommonEnvManager.getUserName(), "", CommonEnvManager.getUserId(), null);
                                                    StatisticsHelper.logout();
                                                    DebugLog.writeMvLog("设置密码登出");
                                                    KGSystemUtil.startLoginFragment(getContext(), false, "手动登录");
                                                }

                                                @Override
                                                public void onNegativeClick() {
                                                    if (SwordSwitches.switches1 != null) {
                                                        SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 41489384697355L);
                                                        if (proxy.isSupported) {
                                                            return;
                                                        }
                                                    }
                                                }
                                            }).build().show();
                                } else if (jumpToBindMobile) {
                                    // For the create source, the sticky event is removed and
                                    // SetOrBindPhoneActivity is started with is_from; other
                                    // sources go through startH5.
                                    if ("from_create_priribex".equals(fromSource)) {
                                        EventBus.getDefault().removeStickyEvent(UserInfoSetBindMobileFragment.FinishEvent.class);
                                        Intent intent = new KGIntent(attachedContext, SetOrBindPhoneActivity.class);
                                        intent.putExtra("is_jump_once", false);
                                        intent.putExtra("is_from", fromSource);
                                        attachedContext.startActivity(intent);
                                    } else {
                                        SetOrBindPhoneActivity.startH5(attachedContext);
                                    }
                                    // Caught by onEventMainThread, which finishes the host
                                    // activity.
                                    EventBus.getDefault().post(new UpdateCompleteEvent(true));
                                } else if (jumpToBindEmail) {
                                    Intent intent = new KGIntent(attachedContext, ModifyOrSetBindEmailActivity.class);
                                    intent.putExtra("is_jump_once", false);
                                    attachedContext.startActivity(intent);
                                    EventBus.getDefault().post(new UpdateCompleteEvent(true));
                                }
                            } else if (statusInfo.subStatus == 20006) {
                                showToast("接口验证失败");
                            } else if (statusInfo.subStatus == 20010) {
                                showToast("参数验证错误");
                            } else if (statusInfo.subStatus == 30740) {
                                showToast("非第一次设置乐听密码");
                            } else if (statusInfo.subStatus == 20014) {
                                showToast("当前网络环境设置次数过多，请更换网络环境后重试");
                            } else {
                                showToast("密码设置失败");
                            }
                        } else {
                            showToast("密码设置失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // Errors are only printed; no toast is shown.
                        error.printStackTrace();
                    }
                });
    }

    // Shows the weak-password tip when the strength check reports a weak password
    private static class PasswordStrengthHandler extends SafeHandler {
        private WeakReference<UserInfoSetPassWordFragment> fragmentRef;

        public PasswordStrengthHandler(UserInfoSetPassWordFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Only message 1 is handled. The weak reference and the isAlive check stop a message that
         * arrives after the fragment is gone from touching its views, and tipResId is set so a
         * later refocus shows the weak tip again.
         */
        @Override
        public void handleMessage(Message msg) {
            UserInfoSetPassWordFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAlive() && msg.what == 1) {
                fragment.passwordInput.setShowTipIcon(true);
                fragment.tipResId = R.string.kg_reg_toast_pws_weak;
                fragment.showOffsetTip(fragment.passwordInput, fragment.tipResId, fragment.pwdShowView.getWidth());
            }
        }
    }

    /**
     * Forwards one field's focus changes to validateOnFocusChange. It holds the fragment weakly so
     * the listener does not keep it alive, and it drops events once the fragment is no longer
     * alive.
     */
    private static class FocusChangeListener implements KGInputEditText.OnFocusChangedListener {
        private WeakReference<UserInfoSetPassWordFragment> fragmentRef;
        private boolean isConfirmField;

        private FocusChangeListener(UserInfoSetPassWordFragment fragment, boolean isConfirm) {
            fragmentRef = new WeakReference<>(fragment);
            isConfirmField = isConfirm;
        }

        @Override
        public void onFocusChanged(View view, boolean hasFocus) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, hasFocus, this, 39466455070732L).isSupported) {
                return;
            }
            UserInfoSetPassWordFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAlive()) {
                fragment.validateOnFocusChange(hasFocus, isConfirmField);
            }
        }
    }

    /**
     * Forwards one field's text to validateOnTextChange. It is skipped while the show-password
     * view reports the password shown, and also once the fragment is gone or no longer alive.
     */
    private static class TextChangeListener implements KGInputEditText.OnTextChanged {
        private WeakReference<UserInfoSetPassWordFragment> fragmentRef;
        private boolean isConfirmField;

        private TextChangeListener(UserInfoSetPassWordFragment fragment, boolean isConfirm) {
            fragmentRef = new WeakReference<>(fragment);
            isConfirmField = isConfirm;
        }

        @Override
        public void onTextChanged(String text) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 41102837635081L).isSupported) {
                return;
            }
            UserInfoSetPassWordFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAlive() && !fragment.pwdShowView.isPasswordShown()) {
                fragment.validateOnTextChange(text, isConfirmField);
            }
        }
    }
}
