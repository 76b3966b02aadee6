/*
 * Runs the screen where a parent sets a password to turn young mode on, or enters it to turn young
 * mode off, and keeps local prefs and the server in step. A full password entry reaches
 * passwordFull, which isModeActive routes either to the close path (processCloseInput, then
 * closeWithPassword, sometimes first updateCloudTimeLimit) or to a two-entry confirmation held in
 * savedPassword. After confirmation a time picker appears, and its confirm callback calls
 * enableYoungMode. The closing flag picks the progress text, and every delayed UI task goes
 * through one handler that onDestroy clears. The EventBus registration made in onCreate is removed
 * in onDestroy.
 */
package com.zaltatro.android.app.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.context2.AppState;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.config.SwitchConfig;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.youngmode.EditYoungModeResponse;
import com.zaltatro.common.youngmode.GetYoungModeResponse;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.youngmode.YoungModePrefs;
import com.zaltatro.common.youngmode.YoungModeProtocol;
import com.zaltatro.common.youngmode.minors.MinorsModeManager;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import util.LogFileUtil;

import misc.FlagHolder;
import misc.NoopPlaceholder;
import misc.SelectTimeItem;
import misc.TimePeriod;

import playback.CollectSpecialPlayUris;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The class receives each completed password entry through passwordFull, set up in
 * bindPasswordListeners. Every method starts with a SwordSwitches/SwordProxy check that returns
 * early when the proxy reports the call as supported.
 */
@PageInfoAnnotation(id = 104014442)
public class ParentalPatternSettingActivity extends KGSwipeBackActivity implements PasswordEditText.PasswordFullListener {
    /**
     * Intent extra key for the caller's origin; onCreate reads it into fromSource, and onDestroy
     * compares it with FROM_WARNING_DIALOG.
     */
    public static final String KEY_FROM = "KEY_FROM";
    public static final String FROM_WARNING_DIALOG = "WARNING_DIALOG";
    /**
     * Boolean intent extra, false when absent; when true, isModeActive returns true even with no
     * stored password, so every entry takes the close path.
     */
    public static final String EXTRA_FORCE_CLOSE = "EXTRA_FORCE_CLOSE";

    /**
     * Cleared with setText("") after every failed, mismatched or first entry, always through
     * postDelayedTask.
     */
    private PasswordEditText2 passwordView;
    private TextView tipView;
    private TextView noticeView;
    private LinearLayout inputLayout;
    /**
     * Owns the time-selection views shown once the password is confirmed; its confirm callback
     * starts enableYoungMode.
     */
    private TeenagerUseTimeDelegate useTimeDelegate;
    /**
     * An empty value means no first entry has been taken yet; onPasswordMismatch resets it to "",
     * so the next full entry counts as a first entry again.
     */
    private String savedPassword;//第一次弹出填写的密码，开启青少年模式需要两次填写保证一致
    /**
     * Set in passwordFull before any request starts; showToggleProgress reads it to choose between
     * the closing and opening progress text.
     */
    private boolean closing;
    /**
     * Loaded in onCreate before init runs, because init uses it as the title; it also prefixes the
     * "closed" toasts.
     */
    private String modeContent;
    private boolean forceClose;
    /**
     * SafeHandler on the main looper that runs the 200 ms keyboard task and every 300 ms
     * postDelayedTask job; onDestroy removes all of its callbacks.
     */
    Handler handler;
    /**
     * Stays null when the intent has no KEY_FROM extra; onDestroy calls equals on the constant, so
     * null simply skips the reset.
     */
    @Nullable
    private String fromSource;

    /**
     * Any CollectSpecialPlayUris event posted on the EventBus closes this screen.
     */
    public void onEventMainThread(CollectSpecialPlayUris event) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(event, this, 262598596285468L).isSupported) {
            return;
        }
        finish();
    }

    /**
     * A close command asks the server for the current status, using user id 0 when nobody is
     * logged in, and only clears local state if the server agrees.
     */
    public void onEventMainThread(TeenagerCmdCloseEvent event) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(event, this, 262602891252765L).isSupported) {
            return;
        }
        long userId = CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0;
        new YoungModeProtocol()
                .getYoungModeStatus(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<GetYoungModeResponse>() {
                    @Override
                    public void call(GetYoungModeResponse getYoungModeResponse) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(getYoungModeResponse, this, 263010913152028L).isSupported) {
                            return;
                        }
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack("xfeng", "getYoungModeInfo success:" + getYoungModeResponse.toString());
                        }
                        // Only an outer status of 1 is acted on; a data status of 0 force-closes
                        // without a password, and any other data status shows a "verification
                        // failed, retry" toast. Other outer statuses are ignored.
                        if (getYoungModeResponse.getStatus() == 1) {
                            if (getYoungModeResponse.getData().getStatus() == 0) {
                                forceCloseYoungMode();
                            } else {
                                ToastUtil.show(getActivity(), "验证失败，重试");
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logErrorPair("xfeng", "getYoungModeInfo throw exception:" + throwable.toString());
                        }
                        // A failed status query shows the same retry toast as a refused close.
                        ToastUtil.show(getActivity(), "验证失败，重试");
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 262504107003422L).isSupported) {
            return;
        }
        // Order matters: modeContent must be loaded before init sets the title, the handler must
        // exist before updateTipText posts the keyboard task, and initViews must run before
        // updateTipText and bindPasswordListeners, which use the views it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parental_pattern_setting);
        modeContent = getResources().getString(R.string.kg_common_yound_mode_content);
        EventBus.getDefault().register(this);
        handler = new SafeHandler(getMainLooper());
        fromSource = this.getIntent().getStringExtra(KEY_FROM);
        forceClose = this.getIntent().getBooleanExtra(EXTRA_FORCE_CLOSE, false);

        init();
        initViews();
        updateTipText();
        bindPasswordListeners();
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262512696938520L).isSupported) {
            return;
        }
        super.onDestroy();
        // Undoes the play-limit flag that onResume sets; onPause leaves it set.
        YoungModeManager.setPlayLimitReached(false);
        // Drops pending delayed tasks so no setText or keyboard call reaches the views of a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // Only screens opened from the warning dialog run the reset. It runs on the main thread
        // after the activity is gone.
        if (FROM_WARNING_DIALOG.equals(fromSource)) {
            scheduleYoungModeReset();
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262611481187359L).isSupported) {
            return;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume and cleared only in onDestroy.
        YoungModeManager.setPlayLimitReached(true);
    }

    @Override
    public void onSkinAllChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262547056677400L).isSupported) {
            return;
        }
        super.onSkinAllChanged();
        // After a skin change the title bar is reset to its default background, white title text
        // and an unfiltered back icon.
        getTitleDelegate().setDefaultBackgroundColor();
        getTitleDelegate().getTitleTextView().setTextColor(0xFFFFFFFF);
        getTitleDelegate().getBackButton().setColorFilter(null);
    }

    @Override
    public void passwordFull(String pwd) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pwd, this, 262551351644697L).isSupported) {
            return;
        }
        // An empty entry is ignored and leaves closing and savedPassword unchanged.
        if (TextUtils.isEmpty(pwd)) return;
        if (isModeActive()) {
            closing = true;
            // closing is set before processCloseInput so that any progress dialog shown later
            // reads "closing".
            processCloseInput(pwd);
        } else {
            closing = false;
            if (TextUtils.isEmpty(savedPassword)) {
                // The first entry is kept after a 300 ms delay; setFirstPassword then clears the
                // field and asks for confirmation.
                postDelayedTask(() -> setFirstPassword(pwd));
            } else if (savedPassword.equals(pwd)) {
                // A matching second entry needs no server call yet: the input is hidden and the
                // time picker shown, and savedPassword stays in place for enableYoungMode.
                hidePasswordInput();
            } else {
                // Comparison is exact, so "1234" followed by "1243" ends here and restarts the
                // two-entry sequence.
                postDelayedTask(this::onPasswordMismatch);
            }
        }
    }

    /**
     * Decides whether an entry closes or opens young mode. forceClose wins; otherwise a parental
     * password must be set and not overdue, so an overdue password sends the user to the open
     * path.
     */
    private boolean isModeActive() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 262521286873114L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        return forceClose || (CommonEnvManager.isParentalPasswordSet() && !CommonEnvManager.isParentalPatternOverdue());
    }

    /**
     * Static, so the task it queues holds no reference to the destroyed activity; it hands
     * resetYoungModeBackend to ThreadUtils2.runOnIoThread.
     */
    private static void scheduleYoungModeReset() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 262516991905817L).isSupported) {
            return;
        }
        ThreadUtils2.runOnIoThread(ParentalPatternSettingActivity::resetYoungModeBackend);
    }

    /**
     * Blanks all three local password stores and writes -2 overdue days and a -1 set time, then
     * posts a NoopPlaceholder event. It does not touch the cloud values; callers clear those next.
     */
    private void clearYoungModeSettings() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262555646611994L).isSupported) {
            return;
        }
        CommonSettingPrefs.getInstance().setParentalPatternPwd("");
        CommonEnvManager.setParentalPwdDeprecated("");
        CommonSettingPrefs.getInstance().setParentalPatternPwdLocal("");
        CommonSettingPrefs.getInstance().setPasswordOverdueDays(-2);
        CommonSettingPrefs.getInstance().setPasswordOverdueSetTime(-1L);
        EventBus.getDefault().post(new NoopPlaceholder());
    }

    private void setCloseResult() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262594301318171L).isSupported) {
            return;
        }
        // Result code 10001 is set before finish on every successful close and open path, and also
        // after a status query confirms the mode is already on.
        setResult(10001);
    }

    private void clearPasswordInput() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262615776155160L).isSupported) {
            return;
        }
        // Null check: this is the only clear helper that tolerates a passwordView that was never
        // found.
        if (passwordView != null) {
            passwordView.setText("");
        }
    }

    /**
     * Checks network first, then hashes the entry with Md5Hasher. The stored deprecated password
     * picks the branch: if none is stored, the hash goes straight to closeWithPassword; if one is
     * stored but does not match, a "wrong password" toast is shown; if it matches, the cloud time
     * limit is updated first.
     */
    private void processCloseInput(String pwd) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pwd, this, 262559941579291L).isSupported) {
            return;
        }
        if (!SystemUtils.isNetworkAvailable()) {
            ToastUtil.show(getActivity(), "根据政策要求，未成年开关信息需要同步到云端，请联网后重试");
            postDelayedTask(this::clearPasswordForNoCloud);
        } else {
            String encryptedPwd = new Md5Hasher().encrypt(pwd);
            long userId = CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0;
            if (TextUtils.isEmpty(CommonEnvManager.getParentalPwdDeprecated())) {
                closeWithPassword(userId, encryptedPwd);
            } else if (!matchesDeprecatedPassword(pwd, encryptedPwd)) {
                ToastUtil.show(getActivity(), "密码错误");
                postDelayedTask(this::clearPasswordInput);
            } else {
                int remainDays = CommonSettingPrefs.getInstance().getPasswordOverdueDays();
                // Remaining seconds: set time in ms divided by 1000, plus remaining days times
                // 86400, minus now in seconds. For example, 1,000,000,000 ms gives 1,000,000 s;
                // adding 2 days (172,800) and subtracting now = 1,100,000 leaves 72,800.
                long localExpiresAt = CommonSettingPrefs.getInstance().getPasswordOverdueSetTime() / 1000L + remainDays * 86400 - SystemUtils.currentTimeSeconds();
                // The stored deprecated value, not the hash of the entry, is what gets sent to the
                // server and later to closeWithPassword.
                updateCloudTimeLimit(CommonEnvManager.getParentalPwdDeprecated(), (int) localExpiresAt);
            }
        }
    }

    /**
     * Accepts the entry if the stored value equals either its MD5 hash or the raw text; an empty
     * stored value never matches.
     */
    private static boolean matchesDeprecatedPassword(String pwd, String encryptedPwd) {
        String stored = CommonEnvManager.getParentalPwdDeprecated();
        return !TextUtils.isEmpty(stored) && (stored.equals(encryptedPwd) || stored.equals(pwd));
    }

    /**
     * Sends a "delete" edit with time 0 for this user and password value. If checkNetMode fails,
     * it shows the default dialog and clears the field without making a request.
     */
    private void closeWithPassword(long userId, String pwd) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(userId, pwd, this, 262564236546588L).isSupported) {
            return;
        }
        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showDefaultDialog(getActivity());
            postDelayedTask(this::clearPasswordForReset);
        } else {
            showToggleProgress();
            new YoungModeProtocol()
                    .editYoungModeStatus(userId, pwd, "delete", 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<EditYoungModeResponse>() {
                        @Override
                        public void call(EditYoungModeResponse editYoungModeResponse) {
                            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(editYoungModeResponse, this, 262959373543960L).isSupported) {
                                return;
                            }
                            // The progress dialog is dismissed before the response is inspected,
                            // so it closes on every outcome, including failure.
                            dismissProgressDialog();
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logErrorPair("xfeng", "young mode throw exception:" + editYoungModeResponse.toString());
                            }
                            if (editYoungModeResponse.getStatus() == 1) {
                                // Success clears the local password stores, the cloud password and
                                // its overdue values, and the enable period, then reports a
                                // YOUNG_MODE_CLOSE trace with both ivars set to "0".
                                clearYoungModeSettings();
                                CommonEnvManager.setParentalCloudPwd("");
                                YoungModePrefs.getInstance().setParentalPatternPwdCloud("");
                                YoungModePrefs.getInstance().setCloudPasswordOverdueRemainTime(-2.0f);
                                YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(-1);
                                YoungModeManager.clearEnablePeriod();
                                com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask closeTask = new com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask(AppState.getContext(), EasyTraceKeys.YOUNG_MODE_CLOSE);
                                closeTask.setIvar1("0");
                                closeTask.setIvar2("0");
                                EasyTraceReporter.reportDefault(closeTask);
                                ToastUtil.show(getActivity(), modeContent + "已关闭");
                                // The login-required value is captured before the flags are reset,
                                // and that earlier value decides whether FlagHolder(false) is
                                // posted before finish.
                                boolean is_login_before = YoungModeManager.isLoginRequired();
                                YoungModeManager.setYoungModeFlags(false, false);
                                EventBus.getDefault().post(new NoopPlaceholder());
                                if (ParentalPatternSettingActivity.this != null && !isFinishing()) {
                                    setCloseResult();
                                    if (is_login_before) {
                                        EventBus.getDefault().post(new FlagHolder(false));
                                    }
                                    finish();
                                }
                            } else if (editYoungModeResponse.getError_code() == 31732) {
                                ToastUtil.show(getActivity(), "密码错误");
                                postDelayedTask(this::clearPasswordForWrongPassword);
                            } else {
                                // Any other non-success status shows the server's message appended
                                // to "close failed:".
                                ToastUtil.show(getActivity(), "关闭失败:" + editYoungModeResponse.getMsg());
                                postDelayedTask(this::clearPasswordForFailure);
                            }
                        }

                        private void clearPasswordForWrongPassword() {
                            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262967963478554L).isSupported) {
                                return;
                            }
                            passwordView.setText("");
                        }

                        private void clearPasswordForFailure() {
                            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262963668511257L).isSupported) {
                                return;
                            }
                            passwordView.setText("");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A transport error shows a plain "close failed" toast and clears the
                            // field after 300 ms.
                            dismissProgressDialog();
                            ToastUtil.show(getActivity(), "关闭失败");
                            postDelayedTask(this::clearPasswordField);
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logErrorPair("xfeng", "young mode throw exception:" + throwable.toString());
                            }
                        }

                        private void clearPasswordField() {
                            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262894949033497L).isSupported) {
                                return;
                            }
                            passwordView.setText("");
                        }
                    });
        }
    }

    /**
     * Pulls the server's young-mode record into local prefs; enableYoungMode calls it when the
     * server says the mode is already on. Local state is written, and the screen finishes, only
     * when both statuses are 1 and the server returns a non-empty password.
     */
    private void queryYoungModeStatus(long userId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(userId, this, 262585711383577L).isSupported) {
            return;
        }
        showToggleProgress();
        new YoungModeProtocol()
                .getYoungModeStatus(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<GetYoungModeResponse>() {
                    @Override
                    public void call(GetYoungModeResponse getYoungModeResponse) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(getYoungModeResponse, this, 262972258445851L).isSupported) {
                            return;
                        }
                        ParentalPatternSettingActivity.this.dismissProgressDialog();
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logInfoWithStack("xfeng", "getYoungModeInfo success:" + getYoungModeResponse.toString());
                        }
                        if (getYoungModeResponse.getStatus() == 1) {
                            if (getYoungModeResponse.getData().getStatus() == 1 && !TextUtils.isEmpty(getYoungModeResponse.getData().getPwd())) {
                                //有效期到时间戳:std_Time,当前时间时间戳:currentTime
                                if (getYoungModeResponse.getData().getExpired_at() <= -1) {
                                    // An expiry of -1 or less is stored as -1 for both remaining
                                    // and origin time.
                                    saveYoungModeState(getYoungModeResponse.getData().getPwd(), -1.0f, -1);//一直没有过期
                                } else {
                                    long std_Time = getYoungModeResponse.getData().getExpired_at(); //总时间
                                    long currentTime = SystemUtils.currentTimeSeconds(); //当前时间
                                    // Remaining days = (expiry - now) / 86400 as a float; for
                                    // example, an expiry of 1,000,086,400 with now = 1,000,000,000
                                    // gives 1.0. The origin time is the expiry itself divided by
                                    // 86400.
                                    saveYoungModeState(getYoungModeResponse.getData().getPwd(), (std_Time - currentTime) / 86400.0F, std_Time / 86400.0F);
                                }
                                EventBus.getDefault().post(new NoopPlaceholder());
                                if (ParentalPatternSettingActivity.this != null && !isFinishing()) {
                                    setCloseResult();
                                    finish();
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed query only dismisses the dialog; the field and savedPassword
                        // are left as they were.
                        ParentalPatternSettingActivity.this.dismissProgressDialog();
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logErrorPair("xfeng", "getYoungModeInfo throw exception:" + throwable.toString());
                        }
                    }
                });

    }

    /**
     * Stores the first entry so the next full entry is compared with it; the tip changes to
     * "confirm again".
     */
    private void setFirstPassword(String pwd) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pwd, this, 262641545958942L).isSupported) {
            return;
        }
        savedPassword = pwd;
        passwordView.setText("");
        tipView.setText("再次确认");
    }

    private void bindPasswordListeners() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262508401970719L).isSupported) {
            return;
        }
        // Two links: the view reports a full entry back through passwordFull, and the watcher
        // below forwards every text change to passwordView.onPasswordInput, which is presumably
        // what tracks fullness.
        passwordView.setPasswordFullListener(this);
        passwordView.addTextChangedListener(
                new LogFileUtil.EvleNiaArgs() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(s, this, 262873474196508L).isSupported) {
                            return;
                        }
                        passwordView.onPasswordInput(s.toString());
                    }
                });
    }

    /**
     * Clears savedPassword, the field and the tip together, so the next full entry is treated as a
     * new first entry.
     */
    private void onPasswordMismatch() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262637250991645L).isSupported) {
            return;
        }
        savedPassword = "";
        ToastUtil.show(getActivity(), "两次密码输入不一致");
        tipView.setText("请重新设置密码");
        passwordView.setText("");
    }

    private void init() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262538466742302L).isSupported) {
            return;
        }
        // The title delegate must be enabled and the delegates initialised before getTitleDelegate
        // is configured below.
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle(modeContent);
        getTitleDelegate().setBackClickCallback(new TitleDelegate.OnBackClickCallback() {
            @Override
            public void onBackClick(View v) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(v, this, 262851999359519L).isSupported) {
                    return;
                }
                // The soft keyboard is hidden before finish so it does not stay open over the
                // previous screen.
                hideSoftInput();
                finish();
            }
        });
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().getBackButton().setColorFilter(null);
        getTitleDelegate().centerTitle();
        getTitleDelegate().setPrimaryColorEnabled(true);
    }

    private void initViews() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262542761709599L).isSupported) {
            return;
        }
        View rootView = findViewById(R.id.root_view_layout);
        tipView = findViewById(R.id.parental_pattern_setting_tip);
        passwordView = findViewById(R.id.parental_pattern_setting_pwd_view);
        noticeView = findViewById(R.id.parental_pattern_setting_notice);
        inputLayout = findViewById(R.id.parental_pattern_input_pwd_layout);
        // The delegate binds to the root layout; it starts hidden because updateTipText calls
        // showPasswordInput, which turns time selection off.
        useTimeDelegate = new TeenagerUseTimeDelegate(this);
        useTimeDelegate.bindViews(rootView);
        useTimeDelegate.setOnSelectTimeConfirm(new TeenagerUseTimeDelegate.OnSelectTimeConfirm() {
            @Override
            public void onTimeConfirm(SelectTimeItem item) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(item, this, 262499812036125L).isSupported) {
                    return;
                }

                // Only debug builds reject a selection of zero or fewer minutes.
                if (DebugLog.isDebug && item.getMinutes() <= 0) {
                    ToastUtil.show(getActivity(), "时间选择有误，重新选择");
                    return;
                }

                // The day count sent to the server comes from this SwitchConfig key, not from the
                // picked item; the item supplies only the minutes limit and the optional period.
                int selectTime = SwitchConfig.getInstance().getInt("listen.otherparam.edit_teenager_expired_time");
                enableYoungMode(savedPassword, selectTime, item);

                // The open trace always reports svar1 as "permanent", whichever item was picked.
                EasyTraceReporter.reportDefault(new com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask(Function2Part1.YOUNG_MODE_OPEN).setFt("开启青少年模式").setSvar1("永久"));
            }
        });
    }

    private void updateTipText() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262525581840411L).isSupported) {
            return;
        }
        // Both branches show the input; only the tip differs, asking for the password to close or
        // for a new password to open.
        if (isModeActive()) {
            showPasswordInput();
            tipView.setText("输入密码关闭");
        } else {
            showPasswordInput();
            tipView.setText("设置密码开启");
        }
    }

    private void showPasswordInput() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262534171775005L).isSupported) {
            return;
        }
        inputLayout.setVisibility(View.VISIBLE);
        useTimeDelegate.setSelectTimeVisible(false);
        // Uses the same test as isModeActive but without forceClose: while a valid password
        // exists, the note says re-enabling will need a new password; otherwise it asks the user
        // to keep the password safe.
        String notice = CommonEnvManager.isParentalPasswordSet() && !CommonEnvManager.isParentalPatternOverdue() ? "再次开启需要重设密码" : "请保管好密码，以便用于验证和关闭";
        noticeView.setVisibility(View.VISIBLE);
        noticeView.setText(notice);
        // The keyboard opens 200 ms later through the shared handler, after focus moves to the
        // password view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) passwordView
                        .getContext().getSystemService(INPUT_METHOD_SERVICE);
                passwordView.requestFocus();
                inputMethodManager.showSoftInput(passwordView, 0);
            }
        }, 200);
    }

    private void hidePasswordInput() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262529876807708L).isSupported) {
            return;
        }
        // Runs once both entries match: the keyboard is hidden, then the time picker replaces the
        // input layout.
        hideSoftInput();
        useTimeDelegate.setSelectTimeVisible(true);
        inputLayout.setVisibility(View.GONE);
    }

    private void showToggleProgress() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262581416416280L).isSupported) {
            return;
        }
        // The text follows the closing flag that passwordFull set for the current entry.
        if (closing) {
            showProgressDialog(104014442, 41, false, "关闭中，请稍候");
        } else {
            showProgressDialog(104014442, 41, false, "开启中，请稍候");
        }
    }

    /**
     * Local-only close used when the server reports the mode off. It matches the success branch of
     * closeWithPassword but makes no request, sends no close trace and leaves the enable period
     * untouched.
     */
    private void forceCloseYoungMode() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262607186220062L).isSupported) {
            return;
        }
        clearYoungModeSettings();
        CommonEnvManager.setParentalCloudPwd("");
        YoungModePrefs.getInstance().setParentalPatternPwdCloud("");
        YoungModePrefs.getInstance().setCloudPasswordOverdueRemainTime(-2.0f);
        YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(-1);
        ToastUtil.show(getActivity(), modeContent + "已关闭");
        boolean is_login_before = YoungModeManager.isLoginRequired();
        YoungModeManager.setYoungModeFlags(false, false);
        EventBus.getDefault().post(new NoopPlaceholder());
        if (!isFinishing()) {
            setCloseResult();
            if (is_login_before) {
                EventBus.getDefault().post(new FlagHolder(false));
            }
            finish();
        }
    }

    private void postDelayedTask(Runnable task) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(task, this, 262577121448479L).isSupported) {
            return;
        }
        // Every post-entry reaction is delayed 300 ms on the shared handler, and onDestroy
        // discards anything still pending.
        handler.postDelayed(task, 300);
    }

    /**
     * This helper and the three after it each just clear the field; they differ only in which
     * failure path queues them.
     */
    private void clearPasswordForNoCloud() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262632956024348L).isSupported) {
            return;
        }
        passwordView.setText("");
    }

    private void clearPasswordForReset() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262628661057051L).isSupported) {
            return;
        }
        passwordView.setText("");
    }

    private void clearPasswordForEnableNoCloud() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262624366089754L).isSupported) {
            return;
        }
        passwordView.setText("");
    }

    private void clearPasswordForEnableNoLogin() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262620071122457L).isSupported) {
            return;
        }
        passwordView.setText("");
    }

    /**
     * Writes the cloud password to both CommonEnvManager and YoungModePrefs. The origin time is
     * cast to int, so 1.9 is stored as 1, and the set time is now in milliseconds.
     */
    private void saveYoungModeState(String pwdCloud, float rtime, float tt) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(pwdCloud, rtime, tt, this, 262590006350874L).isSupported) {
            return;
        }
        CommonEnvManager.setParentalCloudPwd(pwdCloud);
        YoungModePrefs.getInstance().setParentalPatternPwdCloud(pwdCloud);
        YoungModePrefs.getInstance().setCloudPasswordOverdueOriginTime((int) tt);
        YoungModePrefs.getInstance().setCloudPasswordOverdueRemainTime(rtime);
        YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(System.currentTimeMillis());
    }

    /**
     * Requires an available network, then checkNetMode, and stops with a cleared field if either
     * fails. It then sends an "add" edit with the MD5 of the confirmed password and selectTime
     * days in seconds, for example 7 becomes 604,800. The int product overflows once selectTime
     * exceeds 24855.
     */
    private void enableYoungMode(String pwd, int selectTime, SelectTimeItem item) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(pwd, selectTime, item, this, 262568531513885L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("YoungMode", "开启青少年模式，selectTime=" + selectTime
                + ", limitMinutes=" + item.getMinutes());

        if (!SystemUtils.isNetworkAvailable()) {
            ToastUtil.show(getActivity(), "根据政策要求，未成年开关信息需要同步到云端，请联网后重试");
            postDelayedTask(this::clearPasswordForEnableNoCloud);
            return;
        }

        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showDefaultDialog(getActivity());
            postDelayedTask(this::clearPasswordForEnableNoLogin);
            return;
        }

        String encryptedPwd = new Md5Hasher().encrypt(pwd);
        long userId = CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0;
        showToggleProgress();
        new YoungModeProtocol()
                .editYoungModeStatus(userId, encryptedPwd, "add", selectTime * 86400)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EditYoungModeResponse>() {
                    @Override
                    public void call(EditYoungModeResponse editYoungModeResponse) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(editYoungModeResponse, this, 262864884261914L).isSupported) {
                            return;
                        }
                        dismissProgressDialog();
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logErrorPair("xfeng", "updateCloudYoungMode success:" + editYoungModeResponse.toString());
                        }
                        if (editYoungModeResponse.getStatus() == 1) {
                            EasyTraceReporter.reportSimple(EasyTraceKeys2.YOUNG_MODE_OPEN_SUCCESS);
                            // The same value goes into both the remaining and origin fields:
                            // selectTime, or -1 when it is negative.
                            saveYoungModeState(encryptedPwd, selectTime < 0 ? -1f : selectTime, selectTime < 0 ? -1f : selectTime);
                            EventBus.getDefault().post(new NoopPlaceholder());
                            // Only type 2 items that carry a period store a daily enable window;
                            // every other item clears any window left over from before.
                            if (item.getType() == 2 && item.getPeriod() != null) {
                                TimePeriod period = item.getPeriod();
                                YoungModePrefs.getInstance().setEnablePeriod(
                                        period.getHourStart(), period.getMinuteStart(),
                                        period.getHourEnd(), period.getMinuteEnd());
                            } else {
                                YoungModePrefs.getInstance().clearEnablePeriod();
                            }
                            YoungModeManager.setLimitMinutes(item.getMinutes());

                            // The minors home screen is launched before this screen finishes with
                            // result 10001.
                            MinorsModeManager.getInstance().launchMinorsHome(ParentalPatternSettingActivity.this);
                            if (!isFinishing()) {
                                setCloseResult();
                                finish();
                            }
                        } else if (editYoungModeResponse.getError_code() == 31733) {
                            ToastUtil.show(ParentalPatternSettingActivity.this, "您已经是未成年人模式了");
                            queryYoungModeStatus(userId);
                        } else {
                            ToastUtil.show(getActivity(), "开启失败:" + editYoungModeResponse.getMsg());
                            postDelayedTask(this::clearPasswordField);
                        }
                    }

                    private void clearPasswordField() {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262869179229211L).isSupported) {
                            return;
                        }
                        passwordView.setText("");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgressDialog();
                        ToastUtil.show(getActivity(), "开启失败");
                        postDelayedTask(this::clearPasswordField);
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logErrorPair("xfeng", "updateCloudYoungMode exception:" + throwable.toString());
                        }
                    }

                    private void clearPasswordField() {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262650135894040L).isSupported) {
                            return;
                        }
                        passwordView.setText("");
                    }
                });
    }

    /**
     * Pushes the locally computed time to the server as an "add" edit of time * 86400, then closes
     * with the same password value. If checkNetMode fails, it clears the field without making a
     * request.
     */
    private void updateCloudTimeLimit(String pwd, int time) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(pwd, time, this, 262572826481182L).isSupported) {
            return;
        }
        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showDefaultDialog(getActivity());
            postDelayedTask(this::clearPasswordInput);
        } else {
            long userId = CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserId() : 0;
            showToggleProgress();
            String finalPwd = pwd;
            new YoungModeProtocol()
                    .editYoungModeStatus(userId, pwd, "add", time * 86400)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Action1<EditYoungModeResponse>() {
                        @Override
                        public void call(EditYoungModeResponse editYoungModeResponse) {
                            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(editYoungModeResponse, this, 263002323217434L).isSupported) {
                                return;
                            }
                            dismissProgressDialog();
                            // Success here is judged by error_code being 0, unlike the other
                            // callbacks, which check status == 1; only then does the "delete"
                            // request in closeWithPassword follow.
                            if (editYoungModeResponse.getError_code() == 0) {
                                closeWithPassword(userId, finalPwd);
                            } else {
                                // A refused update ends the close attempt; closeWithPassword is
                                // not called, and the field is cleared after 300 ms.
                                ToastUtil.show(getActivity(), "关闭失败:" + editYoungModeResponse.getMsg());
                                postDelayedTask(this::clearPasswordField);
                            }
                        }

                        private void clearPasswordField() {
                            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 263006618184731L).isSupported) {
                                return;
                            }
                            passwordView.setText("");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissProgressDialog();
                            ToastUtil.show(getActivity(), "关闭失败");
                            postDelayedTask(this::clearPasswordField);
                            if (DebugLog.getReportLogEnabled()) {
                                DebugLog.logErrorPair("xfeng", "updateCloudYoungMode exception:" + throwable.toString());
                            }
                        }

                        private void clearPasswordField() {
                            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 262860589294617L).isSupported) {
                                return;
                            }
                            passwordView.setText("");
                        }
                    });
        }

    }


    /**
     * Calls YoungModeManager.checkAndShowPasswordDialog with both arguments null, so it has no tie
     * to this activity.
     */
    private static void resetYoungModeBackend() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(null, 262645840926239L).isSupported) {
            return;
        }
        YoungModeManager.checkAndShowPasswordDialog(null, null);
    }

}
