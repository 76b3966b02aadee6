/*
 * Shows the first-login screen: a panel of third-party login entries (ThirdLoginView), a button
 * that starts startWechatLoginFlow, a link to the full first-login activity, and an animated
 * background. When the fragment is opened from the guide and LoginAnimUtils.canUseNewPlayAnim() is
 * true, onCreateView inflates the layout, adds it to the WindowManager as a separate window on the
 * fragment's work thread and waits for that thread before returning an empty placeholder. In every
 * other case, the layout is inflated and set up on the main thread. onViewCreated then posts
 * setupFragment to workHandler, which reads the arguments, builds ThirdLoginView and the login
 * callback, and registers loginReceiver. Results arrive through FragmentLoginCallback, local
 * broadcasts, EventBus events and onActivityResult, and most of them finish the host activity.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.common.useraccount.app.loginanim.LoginBGAnimView;
import com.zaltatro.common.useraccount.app.loginanim.LoginRootView;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.useraccount.event.EventThirdLoginBindPhone;
import com.zaltatro.common.useraccount.protocol.UserLogin;
import com.zaltatro.common.useraccount.protocol.UserLoginResultHandler;
import com.zaltatro.common.userinfo.SetPasswordActivity;
import com.zaltatro.common.userinfo.SetOrBindPhoneActivity;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.statusbar.StatusBarUtil;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.button.DrawableTextView;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.AccountResult;
import account.IdLabel;

import app.account3.UserAccountLoader;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.feelimit.LanleLixInterceptUtils;
import ixvezo.Logger2;
import app.innertest.InnerTestLogin;
import app.login.LoginAnimUtils;
import app.login.LoginBGAnimDelegate;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.stats.EasyTraceReporter;
import nightmode.NightModeUtils;
import app.download4.DebugLogger;
import app.download.event.WebEventAdapter;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

@PageInfoAnnotation(id = 511104445)
public class FirstLoginWindowFragment extends HijackingAccountFragment implements View.OnClickListener {
    /**
     * Created once, in the first setupFragment call, and set to null in onDestroy, so callers
     * outside setup check it for null.
     */
    private ThirdLoginView thirdLoginView;
    /**
     * Read from the "login_source_type" argument. It is passed to ThirdLoginView and UserLogin and
     * used as the source label in every stats report.
     */
    private String loginSourceType;
    /**
     * The login_wechat_button view. It gets a "(上次登录)" subtext when the stored previous login type
     * is PLATFORM_WECHAT.
     */
    private DrawableTextView lastLoginButton;
    /**
     * Read from the "source" argument. It goes to ThirdLoginView and, for token logins that are
     * not a fresh registration, to UserLogin.setLoginSource.
     */
    private String source;
    /**
     * Captured in setupFragment and returned by FragmentLoginCallback.getCurrentActivity.
     */
    private Activity activity;
    private IKGFlexoWebEvent flexoWebEvent;
    /**
     * fromVipFragment comes from the arguments, while fromFlexoWeb and goToModifyPassword come
     * from the host activity's intent; all three are filled in setupFragment.
     */
    private boolean fromVipFragment = false, fromFlexoWeb = false, goToModifyPassword = false;
    /**
     * avatarUpdating is set by the register-success broadcast and cleared in handleLoginSuccess.
     * avatarUpdateFailed is computed there, and a failure toast is shown once when both flags are
     * set.
     */
    private boolean avatarUpdating = false, avatarUpdateFailed = false;
    /**
     * Looked up lazily on the first adjustBottomLayout call.
     */
    private View loginBottomLayout;
    /**
     * The inflated layout in both creation paths. getView returns it, so the base class sees this
     * view even when onCreateView returned only a placeholder.
     */
    private LoginRootView rootView;
    /**
     * 是否从引导登录开始
     */
    private boolean fromGuide;
    /**
     * Found in initBgAnimView; wrapped lazily by getAnimHelper.
     */
    private LoginBGAnimView bgAnimView;
    private LoginBGAnimDelegate bgAnimController;
    /**
     * Runs on the work looper in the async path and on the main looper otherwise. setupFragment is
     * posted to it, and bgAnimView is bound to it.
     */
    private Handler workHandler;
    /**
     * asyncInflated ends the wait loop in onCreateView. viewInitFailed records that adding the
     * separate window failed, which makes onCreateView fall back to returning rootView itself.
     */
    private boolean asyncInflated, viewInitFailed;
    /**
     * Monitor object that onCreateView waits on and the work-thread task notifies.
     */
    private final Object initLock = new Object();

    /**
     * Set only when setupWindowInsets installs its listener; adjustBottomLayout does nothing while
     * it is false.
     */
    private boolean insetsListenerSet = false;
    /**
     * Replaced by a new FragmentLoginCallback on each setupFragment call and shared with
     * ThirdLoginView, UserLogin and onActivityResult.
     */
    private UserLoginResultHandler loginCallback;
    /**
     * Set when the login_wechat_button flow starts; it chooses which success event
     * handleLoginSuccess reports.
     */
    private boolean loginButtonClicked;

    /**
     * 按键事件监听
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        // Installed on rootView only in the async path. There the view lives in its own window, so
        // key events do not reach onKeyDown.
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // When SwordSwitches.switches1 is non-null and SwordProxy reports the call as
            // supported, the proxied result is returned in place of the method's own logic. The
            // same guard opens most methods in this class.
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(v, keyCode, event, this, 33994666654218L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Only ACTION_DOWN triggers the exit, so one press exits once. Every key, of any code
            // and in either direction, is still reported as consumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                onExit(1);
            }
            return true;
        }
    };

    /**
     * EventBus delivers this event because the fragment registers in onAttach; any PageArgs posted
     * while the fragment is attached closes it.
     */
    public void onEvent(PageArgs pageArgs) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pageArgs, this, 32890860042761L).isSupported) {
            return;
        }
        finish();
    }

    /**
     * Opens SetOrBindPhoneActivity in a single-jump mode, tagged as coming from a third-party
     * first login and carrying the event's third-party login info.
     */
    public void onEvent(EventThirdLoginBindPhone event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 32895155010058L).isSupported) {
            return;
        }
        Intent intent = new Intent(getContext(), SetOrBindPhoneActivity.class);
        intent.putExtra("is_jump_once", true);
        intent.putExtra("is_from", "is_from_third_first_login");
        intent.putExtra("extra_key_third_info", event.getThirdLoginInfo());
        startActivity(intent);
    }

    /**
     * The delegate is built with whatever bgAnimView holds at the first call. onPause and onResume
     * reach here only after onCreateView has run initBgAnimView.
     */
    private LoginBGAnimDelegate getAnimHelper() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32946694618126L);
            if (result.isSupported) {
                return (LoginBGAnimDelegate) result.result;
            }
        }
        if (bgAnimController == null) {
            bgAnimController = new LoginBGAnimDelegate(this.bgAnimView);
        }
        return bgAnimController;
    }

    /**
     * Reports the exit with its trigger, then the login source, before finishing. Only the
     * title-bar back button passes 0; the key listener and onKeyDown pass 1.
     */
    private void onExit(int exitBy) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(exitBy, this, 32981054357006L).isSupported) {
            return;
        }
        // exitBy 0 is labelled as the cancel button and any other value as the back key.
        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.LOGIN_EXIT).setSvar1(exitBy == 0 ? "取消按钮" : "返回键"));
        reportSourceStat();
        finish();
    }

    /**
     * 关于登录的web
     */
    private void setQuickLoginFromWeb() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32963874487818L).isSupported) {
            return;
        }
        // The intent extra may be absent, in which case null is handed to onLoginTypeSelected
        // unchanged. thirdLoginView must already exist, so this runs only from setupFragment.
        String login_type = getActivity().getIntent().getStringExtra("quick_login_from_web_type");
        thirdLoginView.onLoginTypeSelected(login_type);
    }

    /**
     * workHandler must be set before this call, because the animation view is bound to it. Both
     * creation paths set it first.
     */
    private void initBgAnimView(View view) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(view, this, 32912334879246L).isSupported) {
            return;
        }
        bgAnimView = (LoginBGAnimView) view.findViewById(R.id.login_bg_anim_view);
        bgAnimView.bindHandler(workHandler);
    }

    /**
     * 初始化控件
     */
    private void initViews(View parentView) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(parentView, this, 32955284553224L).isSupported) {
            return;
        }
        // Looks up views and sets listeners and text, so a repeat call on the same root only
        // reapplies the same state.
        View actionBar = parentView.findViewById(R.id.common_title_bar);
        parentView.findViewById(R.id.common_title_bar_btn_back).setOnClickListener(this);

        lastLoginButton = (DrawableTextView) parentView.findViewById(R.id.login_wechat_button);
        lastLoginButton.setOnClickListener(this);

        // The constant is compared first, so a missing stored login type does not throw.
        if ("PLATFORM_WECHAT".equals(DefaultPrefs.getInstance().getPreviousLoginType())) {
            lastLoginButton.setSubText("(上次登录)");
        }

        bindRegisterText((TextView) parentView.findViewById(R.id.login_other_way_text));

        // The title bar is laid out against the activity through SystemUtils before its margins
        // are changed.
        SystemUtils.setTitleBarLayoutParams(actionBar, getActivity(), actionBar.getParent());

        // Only the top-margin argument gets a value, 20 dp converted to pixels; the other three
        // sides are passed as -1.
        ViewUtils.setMarginsIgnoreDefault(actionBar, -1, SystemUtils.dipToPx(20.0F), -1, -1);
    }

    /**
     * Acts only when the host is a KgUserLoginAndRegActivity with a window. The flag is set before
     * the listener, because adjustBottomLayout ignores calls while it is false.
     */
    private void setupWindowInsets() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32916629846543L).isSupported) {
            return;
        }
        Activity activity = getActivity();
        if (activity instanceof KgUserLoginAndRegActivity && activity.getWindow() != null) {
            insetsListenerSet = true;
            final Activity activity2 = activity;
            if (activity2.getWindow() != null) {
                // The navigation bar height is read once, when the listener is installed, and
                // later insets are compared against that number.
                final int navigationHeight = SystemUtils.getNavigationBarHeightByView(activity2);
                rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                        boolean adjust;
                        boolean adjust2 = false;
                        int inset = 0;
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy2Arg(view, windowInsets, this, 32989644292104L);
                            if (result.isSupported) {
                                return (WindowInsets) result.result;
                            }
                        }
                        // A null insets object leaves adjust false and inset 0, which clears the
                        // bottom padding.
                        if (windowInsets != null) {
                            // Padding is kept only when the bottom inset exactly equals the
                            // navigation bar height. For example, with a 126 px bar an inset of
                            // 126 gives 126 px of padding, while a larger inset such as 900 with
                            // the keyboard open gives 0.
                            if (windowInsets.getSystemWindowInsetBottom() == navigationHeight) {
                                adjust2 = true;
                            }
                            inset = windowInsets.getSystemWindowInsetBottom();
                        }
                        FirstLoginWindowFragment firstLoginWindowFragment = FirstLoginWindowFragment.this;
                        if (adjust2) {
                            adjust = true;
                        } else {
                            adjust = false;
                        }
                        firstLoginWindowFragment.adjustBottomLayout(adjust, inset);
                        return windowInsets;
                    }
                });
            }
        }
    }

    /**
     * 去登录页的监听
     */
    private void bindRegisterText(TextView v) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(v, this, 32959579520521L).isSupported) {
            return;
        }
        // Clicking the "other way" text does the same as the Kg and phone entries of
        // ThirdLoginView and additionally reports LOGIN_OTHER_ENTRY_CLICK and the source.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyTraceReporter.reportDefault(new KeywordTask(FirstLoginWindowFragment.this.getActivity(), EasyTraceEvent.FIRST_LOGIN_ENTRY));
                startFirstLogin();
                EasyTraceReporter.reportSimple(Function2Part1.LOGIN_OTHER_ENTRY_CLICK);
                reportSourceStat();
            }
        });
    }

    /**
     * Shared by onExit, the register text, and the login_wechat_button click, so each of these
     * paths reports LOGIN_SOURCE with loginSourceType.
     */
    private void reportSourceStat() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32985349324303L).isSupported) {
            return;
        }
        EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.LOGIN_SOURCE).setAbsSvar3(loginSourceType));
    }

    /**
     * transKeyboard true applies height as the bottom padding of kg_login_bottom_layout, and false
     * resets it to 0.
     */
    private void adjustBottomLayout(boolean transKeyboard, int height) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(transKeyboard, height, this, 32950989585423L).isSupported) {
            return;
        }
        if (this.loginBottomLayout == null) {
            this.loginBottomLayout = findViewById(R.id.kg_login_bottom_layout);
        }
        if (insetsListenerSet) {
            // The padding change is posted to the layout's message queue instead of being applied
            // inside the insets callback.
            this.loginBottomLayout.post(new Runnable() {
                @Override
                public void run() {
                    int paddingBottom;
                    if (transKeyboard) {
                        paddingBottom = height;
                    } else {
                        paddingBottom = 0;
                    }
                    ViewUtils.setPaddingsIgnoreDefault(FirstLoginWindowFragment.this.loginBottomLayout, -1, -1, -1, paddingBottom);
                }
            });
        }
    }

    /**
     * Runs from the task that onViewCreated posts to workHandler, so in the async path it runs on
     * the work thread. Any exception is caught and reported by that task.
     */
    private void setupFragment(View view, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(view, savedInstanceState, this, 32942399650829L).isSupported) {
            return;
        }
        // Both values stay null without arguments; ThirdLoginView and the stats reports then
        // receive null.
        if (getArguments() != null) {
            source = getArguments().getString("source");
            loginSourceType = getArguments().getString("login_source_type");
        }
        // A new callback is made on every call, while ThirdLoginView is built only once, so a
        // second call leaves ThirdLoginView holding the earlier callback.
        this.loginCallback = new FragmentLoginCallback();
        if (thirdLoginView == null) {
            // The last three arguments select the phone, Kg and weibo entries of the panel.
            thirdLoginView = new ThirdLoginView(this, this.loginCallback, attachedContext.getString(R.string.love_login_open_account), loginSourceType, ThirdLoginView.phoneEntry, ThirdLoginView.kgEntry, ThirdLoginView.weiboEntry);
            thirdLoginView.setLoginClickListener(new ThirdLoginView.LoginClickListener() {
                @Override
                public void onKgClick() {
                    // The Kg and phone entries both report FIRST_LOGIN_ENTRY and open
                    // KgUserFirstLoginActivity through startFirstLogin.
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34600257051663L).isSupported) {
                        return;
                    }
                    EasyTraceReporter.reportDefault(new KeywordTask(FirstLoginWindowFragment.this.getActivity(), EasyTraceEvent.FIRST_LOGIN_ENTRY));
                    startFirstLogin();
                }

                @Override
                public void onPhoneClick() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34595962084366L).isSupported) {
                        return;
                    }
                    EasyTraceReporter.reportDefault(new KeywordTask(FirstLoginWindowFragment.this.getActivity(), EasyTraceEvent.FIRST_LOGIN_ENTRY));
                    startFirstLogin();
                }

                @Override
                public void onQrcodeClick() {
                    // The QR code entry does nothing beyond the proxy guard.
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 34604552019464L).isSupported) {
                        return;
                    }
                }
            });
            thirdLoginView.setmSource(source);
            thirdLoginView.setFromGuide(fromGuide);
            // setFromGuide is applied before updateTitleTextSize, which is called only for the
            // guide flow.
            thirdLoginView.setCurrentPage(2);
            if (fromGuide) {
                thirdLoginView.updateTitleTextSize();
            }
        }
        // Restores the partner id that onSaveInstanceState stored, defaulting to 0.
        if (savedInstanceState != null) {
            thirdLoginView.setPartnerid(savedInstanceState.getInt("partnerid", 0));
        }

        if (getArguments() != null) {
            // Read from the fragment arguments under CloudLoginFragment's key; it also controls
            // setSkipSwitchReset for token logins.
            fromVipFragment = getArguments().getBoolean(CloudLoginFragment.FROM_VIP_FRAGMENT_KEY, false);
            thirdLoginView.setIsFromVIPFragment(fromVipFragment);
        }

        this.activity = getActivity();

        // initViews was already run on this root in onCreateView, so the views are looked up and
        // their listeners set again here.
        initViews(view);

        // Checked after login success; when true, SetPasswordActivity opens after the host
        // activity is finished.
        goToModifyPassword = getActivity().getIntent().getBooleanExtra("go_to_modify_password", false);

        flexoWebEvent = new WebEventAdapter(getActivity());
        ((KgUserLoginAndRegActivity) getActivity()).setOnActivityResult(1, thirdLoginView.getOnActivityResult());
        if (!(getActivity() == null || getActivity().getIntent() == null)) {
            fromFlexoWeb = getActivity().getIntent().getBooleanExtra("from_flexoweb_key", false);
            thirdLoginView.setFlexoWebEvent(fromFlexoWeb, flexoWebEvent);
        }

        // Must follow the creation of thirdLoginView, which it calls directly.
        setQuickLoginFromWeb();

        // Listens for registration success, third-party login success and general login success.
        // The receiver stays registered until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(RegBaseFragment.ACTION_REGISTER_SUCCESS);
        filter.addAction(RegBaseFragment.ACTION_THIRD_LOGIN_SUCCESS);
        filter.addAction("com.zaltatro.android.user_login_success");

        BroadcastUtils.registerLocalReceiver(loginReceiver, filter);
    }

    /**
     * Returns rootView instead of the view onCreateView returned, so in the async path callers get
     * the real layout, not the empty FrameLayout.
     */
    @Override
    public View getView() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32882270107663L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return this.rootView;
    }

    /**
     * In the guide flow the animation thread runs at -16, a higher priority on Android's nice
     * scale than the base class value.
     */
    @Override
    public int getWorkLooperThreadPriority() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32903744944652L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (fromGuide) {
            return -16;
        }
        return super.getWorkLooperThreadPriority();
    }

    @Override
    public String getWorkThreadName() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32899449977355L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "LoginAnimThread";
    }

    @Override
    public boolean hasMenu() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32972464422412L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 32968169455115L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    private boolean deferQuitWorkerLoop;

    /**
     * While deferQuitWorkerLoop is true the base class quit is skipped. The task posted by
     * onDestroyView clears the flag and calls this again once the separate window has been
     * removed.
     */
    @Override
    public void quitWorkThread() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32929514748938L).isSupported) {
            return;
        }
        if (!deferQuitWorkerLoop) {
            super.quitWorkThread();
        }
    }

    /**
     * When arguments exist, the flags are written into the fragment's own argument bundle rather
     * than a copy. isJumpToOtherPage stays true until onResume clears it.
     */
    public void startFirstLogin() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32976759389709L).isSupported) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("from_first", true);
        bundle.putBoolean("from_guide", fromGuide);
        Intent intent = new Intent(getActivity(), KgUserFirstLoginActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        isJumpToOtherPage = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 5678 returning with result code 0, which is
        // Activity.RESULT_CANCELED.
        if (requestCode == 5678 && resultCode == 0) {
            if (data != null) {
                int loginType = 0;
                // Returned user data is passed to the callback's onFailure before the account is
                // checked.
                if (data.getParcelableExtra("user_data") != null) {
                    UserData userData = (UserData) data.getParcelableExtra("user_data");
                    if (this.loginCallback != null) {
                        this.loginCallback.onFailure(userData, null);
                    }
                }
                Bundle bundle = data.getExtras();
                // Without extras or a "first_account" value nothing further happens.
                if (bundle == null || TextUtils.isEmpty(bundle.getString("first_account"))) {
                    return;
                }
                String account = bundle.getString("first_account");
                // loginType stays 0 unless the result came from the bind view. Then 3 restarts
                // startQqLoginFlow, 2 restarts startWechatLoginFlow and 4 restarts
                // startWeiboLoginFlow, each marked as coming from a local account. Any other value
                // reopens KgUserFirstLoginActivity with the returned bundle, for example when
                // from_bind_view is false.
                if (bundle.getBoolean("from_bind_view")) {
                    loginType = LoginHelper.getInstance().getLoginType(account);
                }
                if (!TextUtils.isEmpty(account)) {
                    if (loginType == 3) {
                        if (thirdLoginView != null) {
                            thirdLoginView.setFromLocalAccount(true);
                            thirdLoginView.startQqLoginFlow();
                        }
                    } else if (loginType == 2) {
                        if (thirdLoginView != null) {
                            thirdLoginView.setFromLocalAccount(true);
                            thirdLoginView.startWechatLoginFlow();
                        }
                    } else if (loginType == 4) {
                        if (thirdLoginView != null) {
                            thirdLoginView.setFromLocalAccount(true);
                            thirdLoginView.startWeiboLoginFlow();
                        }
                    } else {
                        bundle.putBoolean("from_first", true);
                        bundle.putBoolean("from_guide", fromGuide);
                        Intent intent = new Intent(getActivity(), KgUserFirstLoginActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Registers for the onEvent handlers above. Any exception thrown by register, for example
     * because the fragment is already registered, is ignored.
     */
    @Override
    public void onAttach(Activity activity2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(activity2, this, 32877975140366L).isSupported) {
            return;
        }
        super.onAttach(activity2);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 32908039911949L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Must be read here rather than in setupFragment, because it chooses the creation path and
        // the work thread priority.
        if (getArguments() != null) {
            fromGuide = getArguments().getBoolean("from_guide", false);
        }
        // In the async path the layout is inflated on the calling thread, but it is added as a
        // window and initialised on the work thread.
        if (fromGuide && LoginAnimUtils.canUseNewPlayAnim()) {
            if (DebugLog.anyLogEnabled) {
                DebugLogger.begin("FirstLoginWindowFragmenlog_asyc");
                Logger2.logForce("FirstLoginWindowFragmenlog", "onCreateView asyc");
            }
            // Both flags are reset so a repeated onCreateView waits for its own attempt.
            viewInitFailed = false;
            asyncInflated = false;
            if (workHandler == null) {
                workHandler = new Handler(getWorkLooper());
            }
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("FirstLoginWindowFragmenlog", "onCreateView asyc start inflate");
            }
            if (DebugLog.anyLogEnabled) {
                DebugLogger.begin("FirstLoginWindowFragmenlog_inflate");
            }
            // Inflated without a parent, because it is attached either to its own window or as the
            // fragment's returned view, never to container.
            rootView = (LoginRootView) LayoutInflater.from(getContext()).inflate(R.layout.first_login_window_fragment, null);
            if (DebugLog.anyLogEnabled) {
                DebugLogger.end("FirstLoginWindowFragmenlog_inflate");
                Logger2.logForce("FirstLoginWindowFragmenlog", "onCreateView asyc end inflate");
            }
            // Attach the root view to the window on the work thread, then set it up there
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (DebugLog.anyLogEnabled) {
                            DebugLogger.begin("FirstLoginWindowFragmenlog_add");
                        }
                        // Uses the activity window's layout attributes, so the separate window
                        // covers the same area as the activity.
                        getActivity().getWindowManager().addView(rootView, getActivity().getWindow().getAttributes());
                        if (DebugLog.anyLogEnabled) {
                            DebugLogger.end("FirstLoginWindowFragmenlog_add");
                        }
                    } catch (Throwable e) {
                        // Marks the failure so that the main thread takes the fallback path, and
                        // reports the error along with a full stack trace.
                        viewInitFailed = true;
                        if (DebugLog.anyLogEnabled) {
                            DebugLogger.end("FirstLoginWindowFragmenlog_add");
                        }
                        KGUncaughtHandler.sendCrashToBugTree(e, "FirstLoginWindowFragmenlog\u3000addView");
                        Logger2.logForce("FirstLoginWindowFragmenlog", "onCreateView addView e:" + Log.getStackTraceString(e));
                    } finally {
                        if (DebugLog.anyLogEnabled) {
                            Logger2.logForce("FirstLoginWindowFragmenlog", "onCreateView asyc end");
                        }
                        // Set in finally, so the waiting main thread is released whether or not
                        // addView succeeded.
                        asyncInflated = true;
                        try {
                            initLock.notify();
                        } catch (Exception e) {
                        }
                        // Views are initialised and the insets listener installed on this thread
                        // only when the window was added.
                        if (!viewInitFailed) {
                            initViews(rootView);
                            setupWindowInsets();
                        }
                    }
                }
            });
            // The main thread loops on the flag, not on the wait call alone. It leaves only after
            // the work-thread task has set asyncInflated.
            while (!asyncInflated) {
                try {
                    initLock.wait();
                } catch (Exception e) {
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLogger.end("FirstLoginWindowFragmenlog_asyc");
                Logger2.logForce("FirstLoginWindowFragmenlog", "onCreateView initViewFail:" + viewInitFailed);
            }
            // Fallback: rootView is returned as an ordinary fragment view and initialised on the
            // main thread. workHandler was already set above, so the main-looper handler is made
            // only if it is still null.
            if (viewInitFailed) {
                if (workHandler == null) {
                    workHandler = new Handler(Looper.getMainLooper());
                }
                initViews(rootView);
                initBgAnimView(rootView);
                return rootView;
            }
            // Success: the real layout lives in its own window, so the fragment gets an empty
            // FrameLayout and back keys reach onExit through keyListener.
            initBgAnimView(rootView);
            rootView.setkeyListener(keyListener);
            return new FrameLayout(getContext());
        }
        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("FirstLoginWindowFragmenlog", "onCreateView start");
            DebugLogger.begin("FirstLoginWindowFragmenlog_inflate");
        }
        // Synchronous path: workHandler uses the main looper, so background animation and
        // setupFragment run on the main thread.
        if (workHandler == null) {
            workHandler = new Handler(Looper.getMainLooper());
        }
        rootView = (LoginRootView) LayoutInflater.from(getContext()).inflate(R.layout.first_login_window_fragment, null);
        initBgAnimView(rootView);
        initViews(rootView);
        if (DebugLog.anyLogEnabled) {
            DebugLogger.end("FirstLoginWindowFragmenlog_inflate");
            Logger2.logForce("FirstLoginWindowFragmenlog", "onCreateView end");
        }
        setupWindowInsets();
        return rootView;
    }

    /**
     * rootView is passed instead of view, because in the async path view is only the placeholder
     * FrameLayout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            super.onViewCreated(rootView, savedInstanceState);
        } catch (Throwable e) {
            // If the base class fails, the failure is logged and saved in SettingPrefs, then
            // reported, and the screen closes without setup.
            Logger2.logForce("FirstLoginWindowFragmenlog", "onViewCreated e:" + Log.getStackTraceString(e));
            SettingPrefs.getInstance().setFirstLoginWindowFailed(true);
            ERM.getInstance().report(11873802, e);
            KGUncaughtHandler.reflectCrashHandlerSaveAnException(e);
            finish();
            return;
        }
        Runnable setupTask = new Runnable() {
            @Override
            public void run() {
                try {
                    setupFragment(rootView, savedInstanceState);
                } catch (Exception e) {
                    // Records the guide flag, the animation switch and whether the task ran on the
                    // main thread, so reports can tell which creation path failed.
                    String info = new StringBuilder().append("windowOnViewCreated guide:")
                            .append(fromGuide)
                            .append(",canUseNewPlayAnim:").append(LoginAnimUtils.canUseNewPlayAnim()).append(",isMainThread:")
                            .append(Looper.myLooper() == Looper.getMainLooper()).toString();
                    Logger2.logForce("FirstLoginWindowFragmenlog",
                            "FirstLoginWindowFragmenlog:" + info + ",e:" + Log.getStackTraceString(e));
                    KGUncaughtHandler.sendCrashToBugTree(e, info);
                }
            }
        };
        // workHandler is normally set by onCreateView. Posting to rootView is a fallback for when
        // it was never created.
        Handler handler = workHandler;
        if (handler != null) {
            handler.post(setupTask);
        } else {
            rootView.post(setupTask);
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32933809716235L).isSupported) {
            return;
        }
        // loginReceiver is a final field, so it is always unregistered here, matching the
        // registration in setupFragment.
        if (loginReceiver != null) {
            BroadcastUtils.unregisterReceiver(loginReceiver);
        }
        if (thirdLoginView != null) {
            thirdLoginView.releaseResources();
            thirdLoginView = null;
        }
        // Stops work still pending in the callback before the base class is destroyed.
        if (this.loginCallback != null) {
            this.loginCallback.cancelSubscriptions();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32925219781641L).isSupported) {
            return;
        }
        // Deferral applies only when the separate window was really added, that is, in the guide,
        // new-animation path without an addView failure.
        deferQuitWorkerLoop = fromGuide && !viewInitFailed && LoginAnimUtils.canUseNewPlayAnim();
        super.onDestroyView();
        Logger2.logForce("FirstLoginWindowFragmenlog", "onDestroyView deferreQuitWorkerLoop:" + deferQuitWorkerLoop);
        if (deferQuitWorkerLoop) {
            // The animation is stopped before the window is removed.
            if (this.bgAnimController != null) {
                this.bgAnimController.destroy();
            }
            // Removal is posted to the work thread that added the window. Only after it finishes
            // is the flag cleared and quitWorkThread called again, so the thread outlives the
            // window.
            this.workHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger2.logForce("FirstLoginWindowFragmenlog", "onDestroyView start remove");
                    try {
                        FirstLoginWindowFragment.this.getActivity().getWindowManager().removeViewImmediate(FirstLoginWindowFragment.this.rootView);
                    } catch (Throwable e) {
                        KGUncaughtHandler.sendCrashToBugTree(e, "FirstLoginWindowFragmenlog　onDestroyView remove");
                        Logger2.logForce("FirstLoginWindowFragmenlog", "onDestroyView remove e:" + Log.getStackTraceString(e));
                    }
                    FirstLoginWindowFragment.this.deferQuitWorkerLoop = false;
                    FirstLoginWindowFragment.this.quitWorkThread();
                }
            });
        }
    }

    @Override
    public void onDetach() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32886565075464L).isSupported) {
            return;
        }
        // Pairs with the registration in onAttach.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. Back is consumed and treated as exit trigger 1, and
        // other keys go to the base class.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        } else {
            onExit(1);
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.login_wechat_button || !InnerTestLogin.startInnerTestLogin(getActivity(), true)) {
            if (v.getId() == R.id.common_title_bar_btn_back) {
                onExit(0);
            } else if (v.getId() != R.id.login_wechat_button) {
            } else {
                if (InnerTestLogin.isInnerTestEnabled()) {
                    finish();
                } else if (!copyrightConfirmed) {
                    ToastUtil.showToast(attachedContext, R.string.login_enable_kugou_new_copyright);
                } else {
                    thirdLoginView.setFromLocalAccount(false);
                    thirdLoginView.startWechatLoginFlow();
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.LOGIN_WECHAT_CLICK).setAbsSvar3(loginSourceType));
                    reportSourceStat();
                    loginButtonClicked = true;
                    isJumpToOtherPage = true;
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 32938104683532L).isSupported) {
            return;
        }
        super.onPause();
        // The background animation pauses and the status bar text is switched back to match the
        // current night mode.
        getAnimHelper().pause();
        StatusBarUtil.setDarkStatusBarText(getActivity().getWindow(), NightModeUtils.isLightMode());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.thirdLoginView != null) {
            // Lets ThirdLoginView check a flow that was in progress when the user left.
            // isJumpToOtherPage is cleared because the user is back on this screen.
            this.thirdLoginView.onResumeCheck();
        }
        this.isJumpToOtherPage = false;
        // Forces light status bar text over the login background while visible; onPause restores
        // the theme setting.
        StatusBarUtil.setDarkStatusBarText(getActivity().getWindow(), false);
        getAnimHelper().resume();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(state, this, 32920924814344L).isSupported) {
            return;
        }
        super.onSaveInstanceState(state);
        if (this.thirdLoginView != null) {
            // Saved for setupFragment to restore through setPartnerid.
            state.putInt("partnerid", this.thirdLoginView.getPartnerid());
        }
    }

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(context, intent, this, 32040456505355L).isSupported) {
                return;
            }
            String action = intent.getAction();
            // After registration, logs in again by token with the account just stored in
            // UserCenter. avatarUpdating is set so that handleLoginSuccess shows the avatar result
            // instead of the normal success toast.
            if (RegBaseFragment.ACTION_REGISTER_SUCCESS.equals(action)) {
                long userid = UserCenter.userData.getUserid();
                String token = UserCenter.userData.getToken();
                avatarUpdating = true;
                UserLogin login = new UserLogin(loginSourceType);
                login.setFragment(FirstLoginWindowFragment.this);
                login.setResultHandler(loginCallback);
                login.setSkipSwitchReset(fromVipFragment);
                // The boolean extra uses the action name as its key. The login source is attached
                // only when source is set and the extra is false.
                boolean isRegister = intent.getBooleanExtra(RegBaseFragment.ACTION_REGISTER_SUCCESS, false);
                if (!TextUtils.isEmpty(source) && !isRegister) {
                    login.setLoginSource(source);
                }
                login.loginByToken(false, 2, UserCenter.userData.getUsername(), "" + userid, token, context.getApplicationContext());
            } else if (RegBaseFragment.ACTION_THIRD_LOGIN_SUCCESS.equals(action)) {
                // Third-party success also broadcasts finish_login with a true result before the
                // activity closes.
                BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.finish_login").putExtra("result_login", true));
                getActivity().finish();
            } else if ("com.zaltatro.android.user_login_success".equals(action)) {
                getActivity().finish();
            }

        }
    };

    /**
     * Passed to ThirdLoginView and UserLogin, so every login path on this screen ends in these
     * handlers.
     */
    private class FragmentLoginCallback extends UserLoginResultHandler {
        @Override
        public Activity getCurrentActivity() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 33182917822989L);
                if (result.isSupported) {
                    return (Activity) result.result;
                }
            }
            return FirstLoginWindowFragment.this.activity;
        }

        @Override
        public void handleLoginSuccess(UserData userData, int type) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(userData, type, this, 33178622855692L).isSupported) {
                return;
            }
            super.handleLoginSuccess(userData, type);
            // An id of 0, an empty name or token, or null data is treated as an empty response,
            // and nothing below runs.
            if (userData == null || userData.getUserid() == 0 || TextUtils.isEmpty(userData.getUsername()) || TextUtils.isEmpty(userData.getToken())) {
                onEmptyResponse(null);
            } else {
                // The avatar is loaded only when UserCenter holds a path. A null or unsuccessful
                // result marks the update as failed.
                if (!TextUtils.isEmpty(UserCenter.avatarPath)) {
                    AccountResult accountResult = UserAccountLoader.getUserAccount(UserCenter.avatarPath);
                    avatarUpdateFailed = accountResult == null || !accountResult.success;
                }
                // The embedded-web success event is sent only when the screen was opened from the
                // web flow and the username lacks the checked substring.
                if (!userData.getUsername().contains("kgopen") && FirstLoginWindowFragment.this.getActivity() != null
                        && FirstLoginWindowFragment.this.getActivity().getIntent() != null && fromFlexoWeb) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("PanBC", "内嵌页登录成功");
                    }
                    flexoWebEvent.reportEvent3(FirstLoginWindowFragment.this.getActivity().getIntent().getStringExtra("title_from_flexoweb_key"));
                }
                // Callers that set "from_net_list" receive result code 20.
                if (FirstLoginWindowFragment.this.getActivity().getIntent().getBooleanExtra("from_net_list", false)) {
                    FirstLoginWindowFragment.this.getActivity().setResult(20);
                }
                // Tells other login screens to close with a successful result.
                BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.finish_login").putExtra("result_login", true));
                if (FirstLoginWindowFragment.this.getArguments() != null) {
                    if (FirstLoginWindowFragment.this.getArguments().getBoolean("go_to_vip")) {
                        BroadcastUtils.sendBroadcast(new Intent("action_go_to_vip"));
                    }
                    boolean gotoPririBex = FirstLoginWindowFragment.this.getArguments().getBoolean("go_to_priribex", false);
                    int groupId = FirstLoginWindowFragment.this.getArguments().getInt("groupid", 0);
                    String entryID = FirstLoginWindowFragment.this.getArguments().getString("priribex_entryid", "");
                    long songId = FirstLoginWindowFragment.this.getArguments().getLong("songId", 0L);
                    // The group entry event is posted only when requested and the group id is
                    // positive. songId defaults to 0 and the entry id to an empty string.
                    if (gotoPririBex && groupId > 0) {
                        EventBus.getDefault().post(new PriribexEnterEvent(groupId, songId, entryID, false));
                    }
                }
                // A normal login shows the success toast unless LanleLixInterceptUtils excludes
                // the source. After a registration, the flag is cleared and only an avatar failure
                // produces a toast.
                if (!avatarUpdating) {
                    if (LanleLixInterceptUtils.isNotLanleLixLoginSource(loginSourceType)) {
                        ToastUtil.showResultToast(AppState.getContext(), true, "登录成功");
                    }
                } else {
                    avatarUpdating = false;
                    if (avatarUpdateFailed) {
                        ToastUtil.showToast(AppState.getContext(), R.string.update_avatar_failed);
                        avatarUpdateFailed = false;
                    }
                    Observable.create(new Observable.OnSubscribe<Object>() {
                        @Override
                        public void call(Subscriber<? super Object> subscriber) {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy1Arg(subscriber, this, 32177895460875L).isSupported) {
                                return;
                            }
                            EventBus.getDefault().post(new IdLabel(1));
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).delay(500L, TimeUnit.MILLISECONDS);
                }
                // Separates successes started from login_wechat_button from all other successful
                // logins.
                if (loginButtonClicked) {
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.LOGIN_WECHAT_SUCCESS).setAbsSvar3(loginSourceType));
                } else {
                    EasyTraceReporter.reportSimple(Function2Part1.LOGIN_SUCCESS);
                }
                // The activity is finished first. SetPasswordActivity is then started through this
                // fragment when the intent requested it.
                FirstLoginWindowFragment.this.getActivity().finish();
                if (goToModifyPassword) {
                    Intent intent = new Intent(FirstLoginWindowFragment.this.getActivity(), SetPasswordActivity.class);
                    FirstLoginWindowFragment.this.startActivity(intent);
                }
            }
        }
    }

}
