package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.OperatorInfo2;

import app.accessibility.AccessibilityUtils;
import app.context2.AppState;
import app.model12.ThirdAuthInfo;
import app.broadcast.BroadcastUtils;
import app.elder.ElderModeUtils;
import app.logging.Logger2;
import app.login.dialog.CopyrightDialog;
import login.presenter.FeatureGate;
import loginfeature.UserMenuBinder;
import app.stats.login.LoginStatisticsTask;
import mobilelogin.LoginPresenter;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import app.splash.SplashMiitRecorder;
import app.toast.CustomToast;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.module.deletate.ModuleAbsBaseFragment;
import com.zaltatro.common.module.deletate.ModuleDelegateFragment;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.useraccount.IMobileQuickLoginListener;
import com.zaltatro.common.useraccount.app.login.AccountPwdLoginActivity;
import com.zaltatro.common.useraccount.app.login.PhoneLoginActivity;
import com.zaltatro.common.useraccount.app.presenter.MobileQuickClickManager;
import com.zaltatro.common.useraccount.app.register.RegisterActivity;
import com.zaltatro.common.useraccount.entity.LoginExtraEntity;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.protocol.GetUserInfoProtocol;
import com.zaltatro.common.userinfo.UserInfoBindEmailFragment;
import com.zaltatro.common.userinfo.UserInfoBindMobileVerdifyFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUiVisibilityUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Pages such as FirstLoginMainFragment, ShortMessageLoginFragment and the UserLoginAndRegFragment
 * types are tested with instanceof on this in getSourceTag and onResume, so adding a page type may
 * need changes in those methods.
 */
public class RegBaseFragment extends ModuleDelegateFragment {
    /**
     * Bundle keys: KEY_REG_MOBILE and KEY_REG_PASSWORD are filled by openRegCodeActivity; this
     * class neither reads nor writes the server-time and by-code keys.
     */
    public static String KEY_REG_MOBILE = "REGMobile";
    public static String KEY_REG_PASSWORD = "REGPassword";
    public static String KEY_REG_SERVER_TIME = "REGServerTime";
    public static String KEY_REG_BY_MOBILE_CODE = "RegByMobileCode";

    /**
     * Broadcast action sent by case 0 of StateMessageHandler after a registration completes; this
     * class does not send ACTION_THIRD_LOGIN_SUCCESS.
     */
    public static String ACTION_REGISTER_SUCCESS = "com.zaltatro.android.user_register_success";

    public static String ACTION_THIRD_LOGIN_SUCCESS = "com.zaltatro.android.user_resiter.third_login.success";

    /**
     * Operator codes matching the literals 2 and 3 tested by the agreement click handler and
     * getCopyrightText; type 1 and any unknown value share the default branch in both places.
     */
    public static int OPERATOR_TYPE_UNICOM = 2;
    public static int OPERATOR_TYPE_TELECOM = 3;
    // 延迟显示的次数
    private static int DEFAULT_TIP_COUNT = 4;
    /**
     * Timer behind startTipTimer's one-second ticks. onResume creates it and onPause cancels and
     * clears it, so a paused page does not keep ticking.
     */
    Timer tickTimer;
    /**
     * Extra keys for login-source flags and quick-login results (mobile, token, operator type,
     * access key, security parameter); this class reads none of them.
     */
    public static String KEY_FROM_SHORTMSG_LOGIN = "from_shortmsg_login";
    public static String KEY_FROM_QUICK_LOGIN = "from_quick_login";
    public static String KEY_QUICK_LOGIN_MOBILE = "quick_login_mobilestr";
    public static String KEY_QUICK_LOGIN_ACCESS_TOKEN = "quick_login_accesstoken";
    public static String KEY_QUICK_LOGIN_OPERATOR_TYPE = "quick_login_operatortype";
    public static String KEY_QUICK_LOGIN_ACCESS_KEY = "quick_login_accesskey";
    public static String KEY_QUICK_LOGIN_SECURITY_PARAM = "quick_login_securityparam";
    public static String KEY_FROM_TYPE = "FROM_TYPE";
    /** Arguments of the mobile code page (BaseMobileCodeFragment) and the change-number page it opens. */
    public static String KEY_MOBILE = "key_mobile";
    public static String KEY_CODE = "key_code";
    public static String KEY_MODE = "key_mode";
    /** Mobile code page modes; any other mode (0) unbinds the mobile. */
    public static final int MODE_CHANGE_MOBILE = 1;
    public static final int MODE_UNBIND_EMAIL = 2;
    /**
     * Boolean extra that openRegCodeActivity fills from its sendCode argument.
     */
    public static String KEY_AUTO_SEND_MSG = "auto_send_msg";


    /**
     * Operator of the last quick-login result, set in onQuickLoginResult; getCopyrightText maps 1,
     * 2 and 3 to their own terms titles.
     */
    protected int operatorType;
    /**
     * tipText is the text inside tipContainerView, which is the content of tipPopup; onAttach
     * builds all three.
     */
    private TextView tipText;

    private View tipContainerView;
    /**
     * Agreement views found in initCopyrightViews. Any of them may be null when the page layout
     * lacks that id, so most users check for null first.
     */
    private TextView cmccCopyrightText;
    /**
     * The normal agreement area and the quick-login one. updateCopyrightVisibility prefers the
     * normal one and showQuickCopyright prefers the quick-login one, and each hides the other when
     * both exist.
     */
    private View loginCopyrightContainer;
    private View quickLoginCopyrightContainer;
    private View checkboxLayoutCmcc;
    private View checkboxLayout;
    /**
     * The two agree boxes are kept in step: the layout click handlers and the dialog confirm set
     * both, and isAgreeChecked accepts either.
     */
    private CheckBox checkBoxCmcc;
    private CheckBox checkBox;
    /**
     * Back views stored by showBackButtons and hideBackButtons for the SHOW_BACK and HIDE_BACK
     * cases of stateHandler, which run later on the handler.
     */
    private ImageView backImageView;
    private Button backButton;
    /**
     * Weak reference to the view the popup was last shown under, so the popup does not keep a
     * removed view alive. The show methods dismiss the popup only when a different view asks.
     */
    protected WeakReference<View> tipAnchor;
    protected PopupWindow tipPopup;
    public String pendingText = "";

    /**
     * Layout params shared by all tip methods; each changes only rightMargin before applying them
     * to tipText.
     */
    private LinearLayout.LayoutParams tipLayoutParams;

    /**
     * Fallback screen size in pixels, replaced in onAttach when the display reports a non-zero
     * width and height. The tip methods derive the right margin and the vertical offset from these
     * values.
     */
    public int screenHeight = 1800;
    public int screenWidth = 1000;
    public DisplayMetrics displayMetrics;
    protected boolean loginPending;
    /**
     * Set by the quick-login listener's onQuickLoginFinish; once it is true, later
     * onQuickLoginResult calls are ignored. Nothing in this class clears it.
     */
    protected boolean quickLoginCancelled = false;
    /**
     * Activity from onAttach; the tip methods show the popup only while it is non-null.
     */
    public Context attachedContext;
    /**
     * When true, startTipTimer creates no timer and a running task stops posting ticks;
     * TipVisibilityHandler then only mirrors tipDisplayCount without counting down.
     */
    public boolean tickStopped = false;
    /**
     * Ticks left before the toast text hides. showTipText and showTipRes reset it to
     * DEFAULT_TIP_COUNT; onResume sets it to 0, which leaves the text as it is.
     */
    public int tipDisplayCount = DEFAULT_TIP_COUNT;
    /**
     * Receives message 1 from the timer task; it must exist before startTipTimer runs, which the
     * lifecycle order of onViewCreated before onResume provides.
     */
    public Handler tickHandler = null;

    /**
     * Built through setQuickClickManagerFactory in initQuickClick, and only when the network is
     * connected, so it can stay null. onDestroyView releases it when present.
     */
    private MobileQuickClickManager quickClickManager;

    /**
     * stateHandler and userInfoHandler are created in onViewCreated; methods that post to them
     * before then throw NullPointerException.
     */
    public Handler stateHandler = null;
    public Handler userInfoHandler = null;

    /**
     * Passed to UserMenuBinder when the user menu is inflated; running it marks the agreement as
     * confirmed.
     */
    private final Runnable menuShowCallback = new Runnable() {

        @Override
        public void run() {
            copyrightConfirmed = true;
        }
    };

    protected View userMenuView = null;
    /**
     * Set true whenever the user opens an agreement page, runs menuShowCallback or goes to mobile
     * verification. This class only writes it and never reads it.
     */
    protected boolean copyrightConfirmed;

    /**
     * Shared by every agreement link bound in initCopyrightViews. It dispatches on the clicked id,
     * and each pair of ids covers the normal and the quick-login (_cmcc) copy of the same link.
     */
    View.OnClickListener copyrightClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (vid == R.id.kg_login_copyright_server || vid == R.id.kg_login_copyright_server_cmcc) {
                AbsFrameworkActivity activity = getContext();
                if (activity != null) {
                    TopFragmentProvider.openUserAgreement(activity);
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.wv)
                            .setSvar1(getSourceTag()));
                }
                copyrightConfirmed = true;
            } else if (vid == R.id.kg_login_copyright_privacy || vid == R.id.kg_login_copyright_privacy_cmcc) {
                AbsFrameworkActivity activity = getContext();
                if (activity != null) {
                    // Records in SplashMiitRecorder that the privacy policy was opened before
                    // opening it; the child-privacy and share-list branches record the same.
                    SplashMiitRecorder.getInstance().recordHaveClickPrivacy();
                    TopFragmentProvider.openPrivacyPolicy(activity);
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.xv).setSvar1(getSourceTag()));
                }
                copyrightConfirmed = true;
            } else if (vid == R.id.cmcc_copyright_server) {
                AbsFrameworkActivity activity = getContext();
                if (activity != null) {
                    // The operator type is read from LoginPresenter at click time, not from the
                    // operatorType field. Types 2 and 3 open their own operator agreement, and any
                    // other value opens the default one.
                    int type = LoginPresenter.getOperatorInfo().operatorType;
                    if (type == 2) {
                        TopFragmentProvider.openUnicomAgreement(activity);
                    } else if (type == 3) {
                        TopFragmentProvider.openTelecomAgreement(activity);
                    } else {
                        TopFragmentProvider.openCmccAgreement(activity);
                    }
                }
                // Unlike the other branches, this trace is reported even without an activity, and
                // it carries a fixed label instead of getSourceTag().
                EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.xv).setSvar1("一键登录移动协议"));
                copyrightConfirmed = true;
            } else if (vid == R.id.kg_login_copyright_child_privacy || vid == R.id.kg_login_copyright_child_privacy_cmcc) {
                AbsFrameworkActivity absFrameworkActivity = getContext();
                if (absFrameworkActivity != null) {
                    SplashMiitRecorder.getInstance().recordHaveClickPrivacy();
                    TopFragmentProvider.openChildPrivacyPolicy(absFrameworkActivity);
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.xv).setSvar1(getSourceTag()));
                }

                copyrightConfirmed = true;
            } else if (vid == R.id.kg_login_copyright_sharelist || vid == R.id.kg_login_copyright_sharelist_cmcc) {
                AbsFrameworkActivity absFrameworkActivity = getContext();
                if (absFrameworkActivity != null) {
                    SplashMiitRecorder.getInstance().recordHaveClickPrivacy();
                    TopFragmentProvider.openShareListPage(absFrameworkActivity);
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.xv).setSvar1(getSourceTag()));
                }
                copyrightConfirmed = true;
            }
        }
    };

    /**
     * Receives the user's agreement, either at once when a box is already ticked or after the
     * dialog's confirm button is pressed.
     */
    public interface OnCopyrightConfirmCallback {
        void onConfirm();
    }

    /**
     * Optional extension: an OnCopyrightConfirmCallback that also implements this gets onShow
     * after the dialog is shown, onCancel for the dialog's cancel button and onDismiss when the
     * dialog is cancelled any other way.
     */
    public interface CopyrightCallback {
        void onCancel();

        void onShow();

        void onDismiss();
    }

    /**
     * Hook whose body only consults the proxy; this class does not call it.
     */
    public void onFragmentInit() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33715493775881L).isSupported) {
            return;
        }
    }

    /**
     * Called at the end of onViewCreated, after the agreement views are bound and the handlers
     * exist, so overriding pages can use both.
     */
    public void onFragmentReady() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33719788743178L).isSupported) {
            return;
        }
    }

    /**
     * Tag for trace reports, picked by which page subclass this is. The two
     * UserLoginAndRegFragment types branch further on their history state.
     */
    public String getSourceTag() {
        if (this instanceof FirstLoginMainFragment) {
            return "";
        } else if (this instanceof ShortMessageLoginFragment) {
            return "";
        } else if (this instanceof CloudLoginFragment) {
            return "";
        } else if (this instanceof UserLoginAndRegFragment) {
            if (((UserLoginAndRegFragment) this).canGoBackHistory()) {
                return "";
            }
            return ((UserLoginAndRegFragment) this).hasHistoryUsers() ? "" : "";
        } else if (this instanceof UserLoginAndRegFragmentV2) {
            if (((UserLoginAndRegFragmentV2) this).isShowingHistoryGuide()) {
                return "";
            }
            return ((UserLoginAndRegFragmentV2) this).isLoginHistoryShown() ? "" : "";
        }
        return "";
    }

    @Override
    public void finish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33552285016075L).isSupported) {
            return;
        }
        // Posts to the UI thread so worker threads can call it. The tip text is hidden before the
        // host activity is finished; the host must be a CommonBaseAccountActivity, or the cast
        // throws.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                hideToastOnUi();
                ((CommonBaseAccountActivity) getActivity()).finish();
            }
        });
    }


    public void showToastMessage(String toastString) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(toastString, this, 33659659200012L).isSupported) {
            return;
        }
        // Cancels any toast still showing first, so a new message replaces the old one instead of
        // waiting behind it.
        CustomToast.cancelCurrent();
        CustomToast.makeIconToast(AppState.getContext(), -1, toastString, 1).show();
    }

    public void setLoginUser(UserData userData, String token) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userData, token, this, 33629594428429L).isSupported) {
            return;
        }
        // Publishes the login result into the static UserCenter fields. Case 0 of
        // StateMessageHandler reads UserCenter.userData for its welcome toast, and UserInfoHandler
        // calls this from a worker thread with a null token.
        UserCenter.userData = userData;
        UserCenter.token = token;
    }

    public void initTitleBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33556579983372L).isSupported) {
            return;
        }
        // Hides the back arrow and shows the skip button, then re-centres the title: RIGHT_OF with
        // anchor 0 drops any right-of rule, and CENTER_HORIZONTAL centres it in the bar.
        PlayerUtils.hideViews(getTitleBackButton());
        PlayerUtils.showViews(findViewById(R.id.btn_skip));
        TextView textView = (TextView) findViewById(R.id.common_title_bar_text);
        if (textView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, 0);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textView.setLayoutParams(params);
        }
    }

    /**
     * These setters change only the box state; the layout click handlers, not these methods, call
     * the onAgreeCheckChanged and onCmccCheckChanged hooks.
     */
    public void setAgreeChecked(boolean checked) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(checked, this, 33436320897544L).isSupported) {
            return;
        }
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    public void setAgreeCmccChecked(boolean checked) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(checked, this, 33444910832138L).isSupported) {
            return;
        }
        if (checkBoxCmcc != null) {
            checkBoxCmcc.setChecked(checked);
        }
    }

    /**
     * Returns false when the quick-login box is not in the layout.
     */
    public boolean isCmccChecked() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 33449205799435L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (checkBoxCmcc != null) {
            return checkBoxCmcc.isChecked();
        }
        return false;
    }

    /**
     * Asks for agreement only when neither box is ticked, and always uses the non-quick-login
     * dialog text.
     */
    public void confirmCopyright(OnCopyrightConfirmCallback onCopyrightConfirmCallback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(onCopyrightConfirmCallback, this, 33419141027852L).isSupported) {
            return;
        }
        showCopyrightIfNeeded(onCopyrightConfirmCallback, false);
    }

    /**
     * Shows the dialog even when a box is already ticked, and with the non-quick-login text.
     */
    public void showCopyrightConfirm(OnCopyrightConfirmCallback onCopyrightConfirmCallback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(onCopyrightConfirmCallback, this, 33427730962446L).isSupported) {
            return;
        }
        showCopyrightDialog(onCopyrightConfirmCallback, false);
    }

    public void showCopyrightIfNeeded(final OnCopyrightConfirmCallback onCopyrightConfirmCallback, boolean isQuickLogin) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(onCopyrightConfirmCallback, isQuickLogin, this, 33423435995149L).isSupported) {
            return;
        }
        // Fast path: a ticked box calls onConfirm synchronously and shows nothing.
        if (isAgreeChecked()) {
            onCopyrightConfirmCallback.onConfirm();
            return;
        }
        // The quick-login dialog text is used only when isQuickLogin is set and the quick-login
        // agreement area is currently visible.
        final CopyrightDialog dlg = new CopyrightDialog(getContext(), isQuickLogin && isQuickLoginCopyrightVisible());
        dlg.mDialogInfoBean = new DialogInfoBean("").setDialogType(1);
        // Confirm ticks both boxes before onConfirm, so an isAgreeChecked call inside the callback
        // already returns true; statistic 1 is sent last.
        dlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAgreeChecked(true);
                setAgreeCmccChecked(true);
                onCopyrightConfirmCallback.onConfirm();
                dlg.sendStatistic(1);
            }
        });
        // The dialog's own cancel button sends statistic 2 and calls onCancel; it does not call
        // onDismiss.
        dlg.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.sendStatistic(2);
                if (onCopyrightConfirmCallback instanceof CopyrightCallback) {
                    CopyrightCallback callback = (CopyrightCallback) onCopyrightConfirmCallback;
                    callback.onCancel();
                }
            }
        });
        // Cancelling the dialog any other way, such as with back, sends no statistic and only
        // calls onDismiss.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(dialogInterface, this, 35003983983629L).isSupported) {
                    return;
                }
                if (onCopyrightConfirmCallback instanceof CopyrightCallback) {
                    CopyrightCallback callback = (CopyrightCallback) onCopyrightConfirmCallback;
                    callback.onDismiss();
                }
            }
        });
        dlg.show();
        // onShow fires right after show() returns, on the same call.
        if (onCopyrightConfirmCallback instanceof CopyrightCallback) {
            CopyrightCallback callback = (CopyrightCallback) onCopyrightConfirmCallback;
            callback.onShow();
        }
    }


    /**
     * Same wiring as showCopyrightIfNeeded without the ticked-box shortcut; the only other
     * difference is that it shows the dialog with askShow instead of show.
     */
    public void showCopyrightDialog(final OnCopyrightConfirmCallback onCopyrightConfirmCallback, boolean isQuickLogin) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(onCopyrightConfirmCallback, isQuickLogin, this, 33432025929743L).isSupported) {
            return;
        }
        final CopyrightDialog dlg = new CopyrightDialog(getContext(), isQuickLogin && isQuickLoginCopyrightVisible());
        dlg.mDialogInfoBean = new DialogInfoBean("").setDialogType(1);
        dlg.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAgreeChecked(true);
                setAgreeCmccChecked(true);
                onCopyrightConfirmCallback.onConfirm();
                dlg.sendStatistic(1);
            }
        });
        dlg.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.sendStatistic(2);
                if (onCopyrightConfirmCallback instanceof CopyrightCallback) {
                    CopyrightCallback callback = (CopyrightCallback) onCopyrightConfirmCallback;
                    callback.onCancel();
                }
            }
        });
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(dialogInterface, this, 33741263579663L).isSupported) {
                    return;
                }
                if (onCopyrightConfirmCallback instanceof CopyrightCallback) {
                    CopyrightCallback callback = (CopyrightCallback) onCopyrightConfirmCallback;
                    callback.onDismiss();
                }
            }
        });
        dlg.askShow();
        if (onCopyrightConfirmCallback instanceof CopyrightCallback) {
            CopyrightCallback callback = (CopyrightCallback) onCopyrightConfirmCallback;
            callback.onShow();
        }
    }

    public boolean isAgreeChecked() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 33440615864841L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Either box counts. The normal box is read first, and the quick-login box only when the
        // normal one is unticked or absent; with no boxes in the layout the result is false.
        boolean result = false;
        if (checkBox != null) {
            result = checkBox.isChecked();
        }
        if (!result) {
            result = isCmccChecked();
        }
        return result;
    }

    public boolean isQuickLoginEnabled() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 33728378677772L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // True unless the proxy supplies another value; pages may override it.
        return true;
    }

    /**
     * Self-hiding text (R.id.toast_tv) looked up in each onResume; it is null until then.
     */
    private TextView tipTextView;

    public void showTipText(String tipstr) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tipstr, this, 33487860505612L).isSupported) {
            return;
        }
        // Sets and shows the text, then restarts the countdown at DEFAULT_TIP_COUNT so
        // TipVisibilityHandler hides it after about four ticks. Before onResume has found the
        // view, the NullPointerException is swallowed and nothing happens.
        try {
            tipTextView.setText(tipstr);
            tipTextView.setVisibility(View.VISIBLE);
            tipDisplayCount = DEFAULT_TIP_COUNT;
        } catch (NullPointerException e) {
            ;
        }
    }

    public void showTipRes(int tipRes) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(tipRes, this, 33496450440206L).isSupported) {
            return;
        }
        // Like showTipText but takes a string resource id and leaves visibility as it is, so the
        // text appears only if the view is already visible.
        try {
            tipTextView.setText(AppState.getContext().getResources().getString(tipRes));
            tipDisplayCount = DEFAULT_TIP_COUNT;
        } catch (NullPointerException e) {

        }

    }

    /**
     * Static so that case 14 of StateMessageHandler can call it with the mobile from msg.obj; that
     * case shows a tip instead if this throws.
     */
    public static void showUnifyDialog(Activity activity, String mobile) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(activity, mobile, null, 33672544101903L).isSupported) {
            return;
        }
        PhoneExistsDialog dialog = new PhoneExistsDialog(activity, mobile);
        dialog.mDialogInfoBean = new DialogInfoBean("").setDialogType(1);
        dialog.askShow();
    }

    public void sendErrorMessage(String msg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(msg, this, 33663954167309L).isSupported) {
            return;
        }
        // Only a message is sent here, so worker threads can call it. The handler passes the text
        // to showProgressWithMessage on its own thread.
        Message msg_obj = new Message();
        msg_obj.what = StateMessageHandler.STATE_MESSAGE_SHOW_ERROR;
        msg_obj.obj = msg;
        stateHandler.sendMessage(msg_obj);
    }

    public void sendDismissProgress() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33668249134606L).isSupported) {
            return;
        }
        // Posts the dismissal so dismissProgressDialog runs on the handler's thread.
        stateHandler.sendEmptyMessage(StateMessageHandler.STATE_MESSAGE_DISMESS_PROGRESS);
    }

    public void setTile(String msg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(msg, this, 33466385668623L).isSupported) {
            return;
        }
        ((TextView) findViewById(R.id.common_title_bar_text)).setText(msg);
        applyTitleTheme(false);
    }

    public void showBackButtons(ImageView imageView, Button backButton1) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(imageView, backButton1, this, 33642479330824L).isSupported) {
            return;
        }
        // Only non-null views are stored, so passing null keeps the previous one.
        if (imageView != null) {
            backImageView = imageView;
        }
        if (backButton1 != null) {
            backButton = backButton1;
        }
        // Removing any pending SHOW_BACK message first leaves at most one queued; the handler case
        // then falls through into case 10.
        stateHandler.removeMessages(StateMessageHandler.STATE_MESSAGE_SHOW_BACK);
        stateHandler.sendEmptyMessage(StateMessageHandler.STATE_MESSAGE_SHOW_BACK);
    }

    public void hideBackButtons(ImageView imageView, Button backButton1) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(imageView, backButton1, this, 33646774298121L).isSupported) {
            return;
        }
        if (imageView != null) {
            backImageView = imageView;
        }
        if (backButton1 != null) {
            backButton = backButton1;
        }
        // Mirror of showBackButtons for STATE_MESSAGE_HIDE_BACK, whose case hides the arrow and
        // sets the button text.
        stateHandler.removeMessages(StateMessageHandler.STATE_MESSAGE_HIDE_BACK);
        stateHandler.sendEmptyMessage(StateMessageHandler.STATE_MESSAGE_HIDE_BACK);
    }

    public void applyTitleTheme(boolean isShow) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isShow, this, 33479270571018L).isSupported) {
            return;
        }
        ImageView back = (ImageView) findViewById(R.id.kg_login_title_bar_btn_back);
        TextView tv = (TextView) findViewById(R.id.common_title_bar_text);
        // false resets the title to white text and an untinted arrow. true tints both with the
        // skin's TITLE_PRIMARY_COLOR, and SRC_IN keeps the arrow's shape but replaces its colour.
        if (!isShow) {
            if (back != null && back.getDrawable() != null) {
                back.getDrawable().clearColorFilter();
            }
            if (tv != null) {
                tv.setTextColor(Color.WHITE);
            }

        } else {
            if (back != null && back.getDrawable() != null) {
                back.getDrawable().setColorFilter(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR), PorterDuff.Mode.SRC_IN);
            }
            if (tv != null) {
                tv.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.TITLE_PRIMARY_COLOR));
            }

        }

    }

    public ImageView getTitleBackButton() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 33560874950669L);
            if (proxyResult.isSupported) {
                return (ImageView) proxyResult.result;
            }
        }
        // Same lookup that applyTitleTheme and initBackButton do, exposed so initTitleBar can hide
        // the arrow.
        return (ImageView) findViewById(R.id.kg_login_title_bar_btn_back);
    }

    public void openRegCodeActivity(String mobile, String password, boolean isRegNewUser, boolean sendCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(mobile, password, isRegNewUser, sendCode, this, 33573759853064L).isSupported) {
            return;
        }
        // Packs mobile and password under the KEY_REG_* keys, isRegNewUser as from_guide and
        // sendCode as KEY_AUTO_SEND_MSG. PhoneRegCodeActivity is then started through this class's
        // startActivity, which reports failures instead of throwing them.
        Bundle bundle = new Bundle();
        bundle.putString(RegBaseFragment.KEY_REG_PASSWORD, password);
        bundle.putString(RegBaseFragment.KEY_REG_MOBILE, mobile);
        bundle.putBoolean("from_guide", isRegNewUser);
        bundle.putBoolean(KEY_AUTO_SEND_MSG, sendCode);
        Intent intent;
        intent = new Intent(getActivity(), PhoneRegCodeActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openMobileVerifyActivity(Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bundle, this, 33586644754955L).isSupported) {
            return;
        }
        Intent intent;
        intent = new Intent(getActivity(), RegByMobileVerdifyActivity.class);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        copyrightConfirmed = true;
    }


    public void openUserNameRegActivity(Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bundle, this, 33569464885263L).isSupported) {
            return;
        }
        Intent intent;
        intent = new Intent(getActivity(), RegByUserNameActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showResErrorTip(View v, int errorRes) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(v, errorRes, this, 33517925277195L).isSupported) {
            return;
        }
        try {
            // Shared flow of the five tip methods: stop when the anchor is not attached, dismiss a
            // popup showing under another view, set the text and right margin, show below the
            // anchor raised by a fiftieth of the screen height, then remember the anchor. Here the
            // margin is 5% of the width, so the 1000x1800 defaults give rightMargin 50 and a y
            // offset of -36.
            if (checkAttachedToWindow(v, "1 " + errorRes) == 0)
                return;

            if (tipPopup.isShowing() && v != tipAnchor.get()) {
                tipPopup.dismiss();
            }
            tipText.setText(AppState.getContext().getResources().getString(errorRes));

            tipLayoutParams.rightMargin = screenWidth * 5 / 100;
            tipText.setLayoutParams(tipLayoutParams);
            // Showing needs a live activity. update() still runs when this check fails and only
            // refreshes a popup that is already showing.
            if (!getActivity().isFinishing() && attachedContext != null && isAlive()) {
                tipPopup.showAsDropDown(v, 0, -screenHeight / 50);
            }
            tipPopup.update();
            // Stored after showing, so the next call can tell whether the same anchor is asking
            // again.
            tipAnchor = new WeakReference<View>(v);
        } catch (Exception e) {
            // Exceptions are logged only, for example when the window can no longer take the
            // popup.
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorBoth("", "Unable to add window -- is your activity running?" + e.getMessage());
        }

    }

    public void showTipWithMargin(View v, String msg, int right) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(v, msg, right, this, 33526515211789L).isSupported) {
            return;
        }
        try {
            if (checkAttachedToWindow(v, "3 " + msg) == 0)
                return;
            if (tipPopup.isShowing() && v != tipAnchor.get()) {
                tipPopup.dismiss();
            }
            tipText.setText("" + msg);

            // The caller gives the right margin in pixels directly instead of the 5% default.
            tipLayoutParams.rightMargin = right;
            tipText.setLayoutParams(tipLayoutParams);
            if (!getActivity().isFinishing() && attachedContext != null && isAlive()) {
                tipPopup.showAsDropDown(v, 0, -screenHeight / 50);
            }
            tipPopup.update();
            tipAnchor = new WeakReference<View>(v);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorBoth("", "Unable to add window -- is your activity running?" + e.getMessage());
        }
    }

    public void showOffsetTip(View v, int msgRes, int offset) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(v, msgRes, offset, this, 33530810179086L).isSupported) {
            return;
        }

        try {
            if (checkAttachedToWindow(v, "4 " + msgRes) == 0)
                return;

            if (tipPopup.isShowing() && tipAnchor != null && v != tipAnchor.get()) {
                tipPopup.dismiss();
            }
            tipText.setText(AppState.getContext().getResources().getString(msgRes));

            // Resource text with a margin of 5% of the width plus offset: a width of 1000 and an
            // offset of 20 give 70.
            tipLayoutParams.rightMargin = screenWidth * 5 / 100 + offset;
            tipText.setLayoutParams(tipLayoutParams);
            if (!getActivity().isFinishing() && attachedContext != null && isAlive()) {
                tipPopup.showAsDropDown(v, 0, -screenHeight / 50);
            }
            tipPopup.update();
            tipAnchor = new WeakReference<View>(v);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorBoth("", "Unable to add window -- is your activity running?" + e.getMessage());
        }
    }

    public void showErrorTipWithOffset(View v, String msg, int offset) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(v, msg, offset, this, 33522220244492L).isSupported) {
            return;
        }
        try {
            if (checkAttachedToWindow(v, "2 " + msg) == 0)
                return;

            if (tipPopup.isShowing() && tipAnchor != null && v != tipAnchor.get()) {
                tipPopup.dismiss();
            }
            tipText.setText("" + msg);

            // The margin is 5% of the width plus offset minus dipToPx(6.0F) pixels. At a width of
            // 1000 and an offset of 20, if that conversion gives 12, the margin is 50 + 20 - 12 =
            // 58.
            tipLayoutParams.rightMargin = screenWidth * 5 / 100 + offset - SystemUtils.dipToPx(6.0F);
            tipText.setLayoutParams(tipLayoutParams);
            if (!getActivity().isFinishing() && attachedContext != null && isAlive()) {
                tipPopup.showAsDropDown(v, 0, -screenHeight / 50);
            }
            tipPopup.update();
            tipAnchor = new WeakReference<View>(v);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorBoth("", "Unable to add window -- is your activity running?" + e.getMessage());
        }

    }

    public void showErrorTip(View v, String msg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(v, msg, this, 33513630309898L).isSupported) {
            return;
        }
        try {
            if (checkAttachedToWindow(v, "0 " + msg) == 0)
                return;

            if (tipPopup.isShowing() && tipAnchor != null && v != tipAnchor.get()) {
                tipPopup.dismiss();
            }
            tipText.setText("" + msg);

            // Plain string tip with the default margin of 5% of the screen width.
            tipLayoutParams.rightMargin = screenWidth * 5 / 100;
            tipText.setLayoutParams(tipLayoutParams);
            if (!getActivity().isFinishing() && attachedContext != null && isAlive()) {
                tipPopup.showAsDropDown(v, 0, -screenHeight / 50);
            }
            tipPopup.update();
            tipAnchor = new WeakReference<View>(v);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorBoth("", "Unable to add window -- is your activity running?" + e.getMessage());
        }
    }

    private int checkAttachedToWindow(View v, String msg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(v, msg, this, 33509335342601L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Returns 1 when the anchor is attached to a window and 0 otherwise, and logs the caller's
        // tag: 0 showErrorTip, 1 showResErrorTip, 2 showErrorTipWithOffset, 3 showTipWithMargin, 4
        // showOffsetTip. Callers stop at 0 because a popup cannot be anchored to a detached view.
        int attached = v.isAttachedToWindow() ? 1 : 0;
        Logger2.info("RegBaseFragment", "%s isAttached:%d", new Object[]{msg, Integer.valueOf(attached)});
        return attached;
    }

    public void dismissTip() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33535105146383L).isSupported) {
            return;
        }
        try {
            // Tolerates a popup that was never created and logs failures instead of throwing, so
            // onDestroy can call it.
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorBoth("", "Unable to add window -- is your activity running?" + e.getMessage());
        }
    }

    public boolean isDigits(String digit) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(digit, this, 33590939722252L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Compiles the pattern on each call. The star lets a zero-length input match too, while
        // any non-digit, as in 12a, gives false; a null input throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(digit).matches();
    }

    public boolean isNonEmpty(String digit) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(digit, this, 33608119591944L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A null input throws NullPointerException; isNonEmptyText below behaves the same way.
        return !digit.matches("");
    }

    public boolean isNonEmptyText(String digit) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(digit, this, 33595234689549L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return !digit.matches("");
    }

    public boolean containsDigit(String digit) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(digit, this, 33603824624143L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        Pattern pattern = Pattern.compile("");
        return pattern.matcher(digit).find();
    }

    public String xorText(String password, int xorDecodeValue) {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(password, Integer.valueOf(xorDecodeValue), this, 33616709526538L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String decodePwd = password;
        // XORs each UTF-16 char with the key only when the key is positive; for example 'a' (97)
        // with key 3 gives 'b' (98). XOR is its own inverse, so a second call with the same key
        // restores the input, and a key of 0 or below returns the input unchanged.
        if (xorDecodeValue > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < password.length(); i++) {
                char c = (char) (password.charAt(i) ^ xorDecodeValue);
                sb.append(c);
            }
            decodePwd = sb.toString();
        }
        return decodePwd;
    }

    public String decodeText(String digit, int xorDecodeValue) {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(digit, Integer.valueOf(xorDecodeValue), this, 33621004493835L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Only delegates to xorText, so encoding and decoding are the same call.
        return xorText(digit, xorDecodeValue);
    }

    public boolean isNonEmptyXorDecoded(String digit, int xorDecodeValue) {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(digit, Integer.valueOf(xorDecodeValue), this, 33599529656846L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Decodes with the same per-char XOR loop as xorText and then applies the isNonEmpty test
        // to the decoded text; isNonEmptyDecoded below is identical.
        if (xorDecodeValue > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digit.length(); i++) {
                char c = (char) (digit.charAt(i) ^ xorDecodeValue);
                sb.append(c);
            }
            digit = sb.toString();
        }
        return !digit.matches("");
    }

    public boolean isNonEmptyDecoded(String digit, int xorDecodeValue) {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(digit, Integer.valueOf(xorDecodeValue), this, 33612414559241L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (xorDecodeValue > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digit.length(); i++) {
                char c = (char) (digit.charAt(i) ^ xorDecodeValue);
                sb.append(c);
            }
            digit = sb.toString();
        }
        return !digit.matches("");
    }

    public void showSoftInput2(View v) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 33651069265418L).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to show even without an explicit user request;
        // getActivity() must be non-null here.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    public void hideSoftInput2(View v) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 33655364232715L).isSupported) {
            return;
        }
        // Exceptions are swallowed, such as those from a detached fragment with no activity or a
        // null view, so teardown code can call this.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {

        }

    }

    public void setCopyrightText(String text) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(text, this, 33706903840783L).isSupported) {
            return;
        }
        // Writes into the quick-login agreement link (cmcc_copyright_server) when it was found.
        if (cmccCopyrightText != null)
            cmccCopyrightText.setText(text);
    }

    public String getCopyrightText() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 33711198808584L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Maps operatorType to a terms title: 1, 2 and 3 each have their own title, and 0 or any
        // other value gets the type-1 title.
        if (operatorType == 1) {
            return "《中国移动认证服务条款》";
        } else if (operatorType == 2) {
            return "《中国联通认证服务条款》";
        } else if (operatorType == 3) {
            return "《中国电信天翼账号服务条款》";
        }
        return "《中国移动认证服务条款》";

    }

    public void initBackButton() {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33474975603721L).isSupported) {
            return;
        }

        // The layout must contain the back id, or setImageResource throws. The arrow gets a
        // content description while its accessibility info is built, then the untinted white title
        // theme is applied.
        final ImageView backButtonView = (ImageView) findViewById(R.id.kg_login_title_bar_btn_back);

        backButtonView.setImageResource(R.drawable.comm_titlebar_back_selector);
        backButtonView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {

                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(host, info, this, 35381941111309L).isSupported) {
                    return;
                }
                super.onInitializeAccessibilityNodeInfo(host, info);
                backButtonView.setContentDescription(getContext().getString(R.string.kg_barrier_free_returnback));
            }
        });
        applyTitleTheme(false);
    }

    public void showUserMenu() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33724083710475L).isSupported) {
            return;
        }
        // The menu stub is inflated only while userMenuView is null, and the inflated view is
        // bound with menuShowCallback.
        if (userMenuView == null) {
            View stub = findViewById(R.id.vs_user_menu);
            if (stub != null && stub instanceof ViewStub) {
                View inflated = ((ViewStub) stub).inflate();
                if (inflated != null) {
                    UserMenuBinder.instance.bind(inflated, menuShowCallback);
                }
            }
        }
        ViewUtils.showView(userMenuView);
    }

    /**
     * Holds the fragment weakly, so a queued message does not keep a destroyed page alive;
     * messages that arrive after the fragment is collected are dropped.
     */
    private static final class UserInfoHandler extends SafeHandler {
        private WeakReference<RegBaseFragment> fragmentRef;

        public UserInfoHandler(RegBaseFragment fragment) {
            this.fragmentRef = new WeakReference<RegBaseFragment>(fragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            final RegBaseFragment fragment = (RegBaseFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // Message 6 reads the stored login info on the handler thread, then requests user
                // info on a TaskExecutor worker. The result is stored through setLoginUser with a
                // null token, so UserCenter.token is cleared.
                case 6:
                    final ThirdAuthInfo info = CommonEnvManager.getLoginInfo();
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logErrorPair("REG_GETUSER", info.timestamp + " : " + info.title);
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            GetUserInfoProtocol protocol = new GetUserInfoProtocol();
                            UserData userData = protocol.requestUserInfo(AppState.getContext(),
                                    info.timestamp, info.title);
                            fragment.setLoginUser(userData, null);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs once per timer tick (message 1) and sets tipTextView's visibility from tipDisplayCount.
     * It does nothing once the fragment is gone, no longer alive or without a view.
     */
    private static final class TipVisibilityHandler extends SafeHandler {
        private WeakReference<RegBaseFragment> fragmentRef;

        public TipVisibilityHandler(RegBaseFragment fragment) {
            this.fragmentRef = new WeakReference<RegBaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegBaseFragment fragment = (RegBaseFragment) fragmentRef.get();
            if (fragment == null || !fragment.isAlive()) {
                return;
            }
            if (fragment.getView() == null) {
                return;
            }
            // While ticking, counts above 1 are decremented with the text kept visible. At exactly
            // 1 the text is hidden and the count stays at 1, so each later tick hides it again
            // until showTipText resets the count. A count of 0, as set by onResume, changes
            // nothing.
            if (!fragment.tickStopped) {
                if (fragment.tipDisplayCount > 1) {
                    fragment.tipDisplayCount -= 1;
                    try {
                        fragment.tipTextView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                } else if (fragment.tipDisplayCount == 1) {
                    try {
                        fragment.tipTextView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                }
            } else if (fragment.tipDisplayCount > 1) {
                try {
                    fragment.tipTextView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            } else {
                try {
                    fragment.tipTextView.setVisibility(View.GONE);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    public void setQuickClickManagerFactory(MobileQuickClickManager.MobileQuickClickManagerFactory factory) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(factory, this, 33685429004298L).isSupported) {
            return;
        }
        // Builds the manager at once through the factory and replaces the field.
        quickClickManager = factory.create();
    }

    public MobileQuickClickManager getQuickClickManager() {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 33694018938892L);
            if (proxyResult.isSupported) {
                return (MobileQuickClickManager) proxyResult.result;
            }
        }
        // Null until initQuickClick has run with a network connection.
        return quickClickManager;
    }

    public IMobileQuickLoginListener getQuickLoginListener() {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 33689723971595L);
            if (proxyResult.isSupported) {
                return (IMobileQuickLoginListener) proxyResult.result;
            }
        }
        // Each call creates a new listener, and all of them share this fragment's
        // quickLoginCancelled flag, so one finish stops results for every listener.
        return new IMobileQuickLoginListener() {
            @Override
            public void onQuickLoginResult(OperatorInfo2 operatorInfo) {

                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(operatorInfo, this, 34067681099275L).isSupported) {
                    return;
                }
                // Results that arrive after onQuickLoginFinish are dropped, so a finished flow
                // cannot switch the agreement area.
                if (quickLoginCancelled) {
                    return;
                }
                // The operator type is stored first because getCopyrightText reads it. The
                // quick-login area is then shown and its link text set; when FeatureGate is
                // enabled the text passes through a replace step first.
                operatorType = operatorInfo.getOperatorType();
                showQuickCopyright();
                if (FeatureGate.INSTANCE.isEnabled()) {
                    String copyrightText = getCopyrightText();
                    copyrightText = copyrightText.replace("", "").replace("", "");
                    setCopyrightText(copyrightText);
                } else {
                    setCopyrightText(getCopyrightText());
                }
            }

            @Override
            public void onQuickLoginSuccess(String mobile, LoginExtraEntity.TeleSecurityParam param, String accessToken, int operatorType, String accessKey) {

                // Only the proxy check runs here; success and error are left to the pages.
                if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(mobile, param, accessToken, Integer.valueOf(operatorType), accessKey, this, 34076271033869L).isSupported) {
                    return;
                }
            }

            @Override
            public void onQuickLoginError(int errorType) {

                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(Integer.valueOf(errorType), this, 34071976066572L).isSupported) {
                    return;
                }
            }

            @Override
            public void onQuickLoginFinish() {

                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34063386131978L).isSupported) {
                    return;
                }
                quickLoginCancelled = true;
            }
        };
    }

    public void showQuickCopyright() {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33698313906189L).isSupported) {
            return;
        }
        // Prefers the quick-login area and hides the normal one; without a quick-login area it
        // shows the normal one. updateCopyrightVisibility applies the opposite preference.
        if (quickLoginCopyrightContainer != null) {
            quickLoginCopyrightContainer.setVisibility(View.VISIBLE);
            if (loginCopyrightContainer != null) {
                loginCopyrightContainer.setVisibility(View.GONE);
            }
        } else {
            if (loginCopyrightContainer != null) {
                loginCopyrightContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isQuickLoginCopyrightVisible() {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 33453500766732L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Returns false when there is no quick-login box. Otherwise it reads the visibility of
        // quick_login_copyright_container, which the layout must then contain.
        if (checkBoxCmcc == null) {
            return false;
        }
        View v = findViewById(R.id.quick_login_copyright_container);
        if (v.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    private void initCopyrightViews(View v) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 33414846060555L).isSupported) {
            return;
        }
        // The containers and the quick-login link are found through the fragment, not through v,
        // and are kept for the visibility methods and setCopyrightText.
        loginCopyrightContainer = findViewById(R.id.login_copyright_container);
        quickLoginCopyrightContainer = findViewById(R.id.quick_login_copyright_container);
        cmccCopyrightText = (TextView) findViewById(R.id.cmcc_copyright_server);
        View serverView = v.findViewById(R.id.kg_login_copyright_server);
        if (serverView != null) {
            serverView.setOnClickListener(copyrightClickListener);
            if (serverView instanceof TextView) {
                ((TextView) serverView).setText("");
            }
        }
        serverView = v.findViewById(R.id.kg_login_copyright_server_cmcc);
        if (serverView != null) {
            serverView.setOnClickListener(copyrightClickListener);
            if (serverView instanceof TextView) {
                ((TextView) serverView).setText("");
            }
        }
        serverView = v.findViewById(R.id.kg_login_copyright_privacy);
        if (serverView != null) {
            serverView.setOnClickListener(copyrightClickListener);
            if (serverView instanceof TextView) {
                ((TextView) serverView).setText("");
            }
        }
        serverView = v.findViewById(R.id.kg_login_copyright_privacy_cmcc);
        if (serverView != null) {
            serverView.setOnClickListener(copyrightClickListener);
            if (serverView instanceof TextView) {
                ((TextView) serverView).setText("");
            }
        }

        serverView = findViewById(R.id.kg_login_copyright_child_privacy);
        if (serverView != null) {
            serverView.setOnClickListener(copyrightClickListener);
            if (serverView instanceof TextView) {
                ((TextView) serverView).setText("");
            }
        }

        serverView = findViewById(R.id.kg_login_copyright_child_privacy_cmcc);
        if (serverView != null) {
            serverView.setOnClickListener(copyrightClickListener);
            if (serverView instanceof TextView) {
                ((TextView) serverView).setText("");
            }
        }

        serverView = findViewById(R.id.kg_login_copyright_sharelist);
        if (serverView != null) {
            serverView.setOnClickListener(copyrightClickListener);
            if (serverView instanceof TextView) {
                ((TextView) serverView).setText("第三方信息共享清单");
            }
        }
        serverView = findViewById(R.id.kg_login_copyright_sharelist_cmcc);
        if (serverView != null) {
            serverView.setOnClickListener(copyrightClickListener);
            if (serverView instanceof TextView) {
                ((TextView) serverView).setText("第三方信息共享清单");
            }
        }


        // The quick-login link keeps its text, which setCopyrightText fills from the operator.
        serverView = v.findViewById(R.id.cmcc_copyright_server);
        if (serverView != null) {
            serverView.setOnClickListener(copyrightClickListener);
        }

        checkboxLayout = v.findViewById(R.id.checkbox_layout);
        checkboxLayoutCmcc = v.findViewById(R.id.checkbox_layout_cmcc);
        checkBox = (CheckBox) v.findViewById(R.id.checkBox);
        checkBoxCmcc = (CheckBox) v.findViewById(R.id.checkBox_cmcc);
        if (checkboxLayout != null) {
            // Toggles from the normal box's state and applies the result to both boxes, keeping
            // them equal, before the hook runs. The quick-login layout below does the same from
            // its own box.
            checkboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = !checkBox.isChecked();
                    setAgreeChecked(checked);
                    setAgreeCmccChecked(checked);
                    onAgreeCheckChanged(checked);
                }
            });
        }
        if (checkboxLayoutCmcc != null) {
            checkboxLayoutCmcc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = !checkBoxCmcc.isChecked();
                    setAgreeCmccChecked(checked);
                    setAgreeChecked(checked);
                    onCmccCheckChanged(checked);
                }
            });
        }
        // The extra_auto_check argument pre-ticks both boxes, so showCopyrightIfNeeded confirms at
        // once without a dialog.
        if (getArguments() != null && getArguments().getBoolean("extra_auto_check", false)) {
            setAgreeChecked(true);
            setAgreeCmccChecked(true);
        }
        // Runs last, so the areas are switched only after the boxes are set up.
        updateCopyrightVisibility();
    }

    public void updateCopyrightVisibility() {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33702608873486L).isSupported) {
            return;
        }

        // Shows the normal area and hides the quick-login one when both exist; with only the
        // quick-login area, that one is shown.
        if (loginCopyrightContainer != null) {
            loginCopyrightContainer.setVisibility(View.VISIBLE);
            if (quickLoginCopyrightContainer != null) {
                quickLoginCopyrightContainer.setVisibility(View.GONE);
            }
        } else {
            if (quickLoginCopyrightContainer != null) {
                quickLoginCopyrightContainer.setVisibility(View.VISIBLE);
            }
        }
        // Unless the proxy takes the call, the hook runs after every visibility update.
        onPrivacyViewUpdated();
    }

    /** The user toggled the agreement check box (the quick-login one follows it). Hook for pages. */
    public void onAgreeCheckChanged(boolean check) {
    }

    /** The user toggled the quick-login (operator) agreement check box. Hook for pages. */
    public void onCmccCheckChanged(boolean check) {
    }

    /** The agreement (privacy) area was shown or switched. Hook for pages. */
    public void onPrivacyViewUpdated() {
    }

    /**
     * Binds the agreement (privacy) views of the page's current view again, for pages that build
     * their layout after onViewCreated.
     */
    public void initPrivacyView() {
        // Does nothing before the view exists or after it is destroyed.
        View root = getView();
        if (root != null) {
            initCopyrightViews(root);
        }
    }

    public void initQuickClick() {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33681134037001L).isSupported) {
            return;
        }

        // Without a network connection no manager is created and quickClickManager stays as it
        // was.
        boolean isNetConnected = DeviceInfoUtils.isNetworkConnected(getContext());
        if (!isNetConnected) {
            return;
        }
        setQuickClickManagerFactory(new MobileQuickClickManager.MobileQuickClickManagerFactory() {
            @Override
            public MobileQuickClickManager create() {

                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 31997506831881L);
                    if (proxyResult.isSupported) {
                        return (MobileQuickClickManager) proxyResult.result;
                    }
                }
                // The manager gets this fragment and the login_source_type argument, or an empty
                // source when the fragment has no arguments.
                return new MobileQuickClickManager(RegBaseFragment.this, getArguments() != null ? getArguments().getString("login_source_type") : "");
            }
        });
        // Must follow setQuickClickManagerFactory, since getQuickClickManager then returns the
        // manager just built.
        getQuickClickManager().setQuickLoginListener(getQuickLoginListener());
    }

    @Override
    public void onAttach(Activity activity) {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity, this, 33410551093258L).isSupported) {
            return;
        }
        super.onAttach(activity);
        attachedContext = activity;

        // Builds the tip popup on each attach, because every show method needs tipPopup, tipText
        // and tipLayoutParams. In the PopupWindow constructor, -1 and -2 are MATCH_PARENT width
        // and WRAP_CONTENT height.
        tipContainerView = LayoutInflater.from(activity).inflate(R.layout.kg_input_edittext_error, (ViewGroup) null);
        tipText = (TextView) tipContainerView.findViewById(R.id.kg_input_error_text);
        tipPopup = new PopupWindow(tipContainerView, -1, -2);
        // With accessibility on, the popup is made focusable so a screen reader can move into it.
        if (AccessibilityUtils.isAccessibilityEnabled(activity)) {
            tipPopup.setFocusable(true);
        }
        tipLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        displayMetrics = new DisplayMetrics();
        ((Activity) attachedContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Keeps the 1000x1800 defaults if the display reports a zero dimension, so the margin and
        // offset arithmetic does not work with zero.
        if (displayMetrics != null) {
            if (displayMetrics.widthPixels != 0 && displayMetrics.heightPixels != 0) {
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
            }
        }
    }

    @Override
    public void onDestroy() {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33676839069704L).isSupported) {
            return;
        }
        super.onDestroy();
        // Dismisses the tip popup so it is not left on the window of a destroyed page.
        dismissTip();
    }

    @Override
    public void onDestroyView() {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33462090701326L).isSupported) {
            return;
        }
        super.onDestroyView();
        // Releases the quick-click manager and closes any progress dialog when the view goes away.
        // The field keeps the released manager until initQuickClick replaces it.
        if (quickClickManager != null) {
            quickClickManager.release();
        }
        dismissProgressDialog();
    }

    @Override
    public void onPause() {

        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33457795734029L).isSupported) {
            return;
        }
        super.onPause();
        // Cancels the tick timer so no ticks are posted while paused; onResume creates a new one.
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // tipTextView must be looked up here before showTipText can work. Any failure in the
        // title-bar setup, such as a layout without kg_login_title_bar, is swallowed.
        try {
            tipTextView = (TextView) findViewById(R.id.toast_tv);
            View titleLayout = findViewById(R.id.kg_login_title_bar);
            // The phone-login, account-password and register activities get system UI flags on the
            // title bar; other hosts get their title-bar layout params set by SystemUtils.
            if ((getActivity() instanceof PhoneLoginActivity) || (getActivity() instanceof AccountPwdLoginActivity) ||
                    (getActivity() instanceof RegisterActivity)) {
                SystemUiVisibilityUtil.applySystemUiFlags(titleLayout, 1024, 16);
            } else {
                SystemUtils.setTitleBarLayoutParams(titleLayout, getActivity(), titleLayout.getParent());
            }
        } catch (Exception e) {
            //
        }

        // These four page types run without the tip timer, so ticks do not hide their toast text.
        // For every other page the timer starts and the count is set to 0, so nothing is hidden
        // until showTipText sets it to 4.
        if (!(this instanceof RegByUserNameFragment)
                && !(this instanceof RegByMobileCompleteFragment)
                && !(this instanceof UserInfoBindMobileVerdifyFragment)
                && !(this instanceof UserInfoBindEmailFragment)) {
            startTipTimer();
            tipDisplayCount = 0;
        }
    }

    private void startTipTimer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33547990048778L).isSupported) {
            return;
        }
        // The first tick comes at once and then one every second. Each tick removes a pending
        // message 1 before sending a new one, so a busy handler has at most one tick queued.
        if (!tickStopped) {
            tickTimer = new Timer();
            tickTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!tickStopped) {
                        tickHandler.removeMessages(1);
                        tickHandler.sendEmptyMessage(1);
                    }
                }
            }, 0L, 1000L);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: agreement views are bound first, then the three handlers are created, and
        // onFragmentReady runs last so subclasses can use both.
        initCopyrightViews(view);
        userInfoHandler = new UserInfoHandler(this);
        stateHandler = new StateMessageHandler(this);
        tickHandler = new TipVisibilityHandler(this);
        // In elder mode the large text is applied now and again each time the view is attached to
        // a window, which covers views attached later.
        if (ElderModeUtils.isElderModeEnabled()) {
            ElderModeUtils.applyLargeText(view);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 31907312517132L).isSupported) {
                        return;
                    }
                    if (ElderModeUtils.isElderModeEnabled()) {
                        ElderModeUtils.applyLargeText(v);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 31911607484429L).isSupported) {
                        return;
                    }
                }
            });
        }
        onFragmentReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(isVisibleToUser, this, 33625299461132L).isSupported) {
            return;
        }
        // Shows or hides the view of the host activity's current fragment to match this page's
        // visibility hint. Other hosts are ignored, and the current fragment must already have a
        // view.
        super.setUserVisibleHint(isVisibleToUser);
        ModuleAbsBaseFragment currentFragment;
        if (getActivity() instanceof CommonBaseAccountActivity) {
            currentFragment = ((CommonBaseAccountActivity) getActivity()).getCurrentFragment();
        } else {
            currentFragment = null;
        }
        if (isVisibleToUser) {
            if (currentFragment != null) {
                currentFragment.getView().setVisibility(View.VISIBLE);
            }
        } else if (currentFragment != null) {
            currentFragment.getView().setVisibility(View.GONE);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(intent, this, 33565169917966L).isSupported) {
            return;
        }
        // Every activity start from these pages comes through here; failures such as an unresolved
        // intent are reported and dropped instead of crashing the page.
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    public void hideToastOnUi() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33543695081481L).isSupported) {
            return;
        }
        // Posts to the UI thread, so any thread can call it; errors such as a view not yet found
        // are ignored.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    tipTextView.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Maps numbered messages to UI work. Besides the named constants, it handles the literal codes
     * 0, 1, 2, 9, 10, 13 to 20, 101 and 102, most of which show a tip text.
     */
    private static final class StateMessageHandler extends SafeHandler {

        public static final int STATE_MESSAGE_SHOW_ERROR = 11;
        public static final int STATE_MESSAGE_DISMESS_PROGRESS = 12;
        public static final int STATE_MESSAGE_SHOW_BACK = 7;
        public static final int STATE_MESSAGE_HIDE_BACK = 8;
        public static final int STATE_MESSAGE_EXIT = 21;
        private WeakReference<RegBaseFragment> fragmentRef;

        public StateMessageHandler(RegBaseFragment fragment) {
            this.fragmentRef = new WeakReference<RegBaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            RegBaseFragment fragment = (RegBaseFragment) fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                // Case 0 shows a welcome toast with the nickname, or with the user name when the
                // nickname is empty. It then finishes the activity, hides the keyboard, broadcasts
                // ACTION_REGISTER_SUCCESS and dispatches login statistics 7; UserCenter.userData
                // must already be set, as setLoginUser does.
                case 0:
                    if (TextUtils.isEmpty(UserCenter.userData.getNickname())) {
                        fragment.showToastMessage("" + UserCenter.userData.getUserName());
                    } else {
                        fragment.showToastMessage("" + UserCenter.userData.getNickname());
                    }
                    fragment.getActivity().finish();
                    fragment.hideSoftInput2(fragment.findViewById(R.id.common_title_bar_text));
                    BroadcastUtils.sendBroadcast(new KGIntent(RegBaseFragment.ACTION_REGISTER_SUCCESS));
                    StatisticsDispatcher.dispatchAsync(new LoginStatisticsTask(AppState.getContext(), 7));
                    break;
                case 1:
                    fragment.showTipText("");
                    break;
                case 2:
                    fragment.showTipText("");
                    break;
                case 101:
                    // Cases 101 and 17 show the text carried in msg.obj; 101 uses toString and 17
                    // casts to String.
                    fragment.showTipText(msg.obj.toString());
                    break;
                case 102:
                    fragment.showTipText("");
                    break;
                case STATE_MESSAGE_SHOW_BACK:
                    if (fragment.backImageView != null) {
                        fragment.backImageView.setVisibility(View.VISIBLE);
                    }
                    if (fragment.backButton != null) {
                        fragment.backButton.setText("");
                    }
                    // falls through: the back buttons are shown again as for message 10
                case 10:
                    if (fragment.backImageView != null) {
                        fragment.backImageView.setVisibility(View.VISIBLE);
                    }
                    if (fragment.backButton != null) {
                        fragment.backButton.setText("");
                    }
                    break;
                case STATE_MESSAGE_HIDE_BACK:
                    if (fragment.backImageView != null) {
                        fragment.backImageView.setVisibility(View.GONE);
                    }
                    if (fragment.backButton != null) {
                        fragment.backButton.setText("");
                    }
                    break;
                case 9:
                    fragment.showTipText("该账号已注册");
                    break;
                case STATE_MESSAGE_SHOW_ERROR:
                    // The text goes to showProgressWithMessage; sendErrorMessage posts this case.
                    fragment.showProgressWithMessage((String) msg.obj);
                    break;
                case STATE_MESSAGE_DISMESS_PROGRESS:
                    fragment.dismissProgressDialog();
                    break;
                case 13:
                    fragment.showTipText("");
                    break;
                case 14:
                    // Case 14 shows the dialog for the mobile in msg.obj; if it throws, the
                    // exception is reported and a tip text is shown instead.
                    try {
                        RegBaseFragment.showUnifyDialog(fragment.getActivity(), (String) msg.obj);
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                        fragment.showTipText("手机号已注册");
                    }
                    break;
                case 15:
                    fragment.showTipText("注册次数太多");
                    break;
                case 16:
                    fragment.showTipText("");
                    break;
                case 17:
                    fragment.showTipText((String) msg.obj);
                    break;
                case 18:
                    // Case 18 carries a string resource id in arg1, for showTipRes.
                    fragment.showTipRes(msg.arg1);
                    break;
                case 19:
                    fragment.showTipText("");
                    break;
                case 20:
                    fragment.showTipText("");
                    break;
                case STATE_MESSAGE_EXIT:
                    // Case 21 finishes the host activity without the toast or broadcast of case 0.
                    fragment.getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }
}
