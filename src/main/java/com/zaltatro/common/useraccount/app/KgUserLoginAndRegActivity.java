/*
 * Hosts the login and registration screen. It chooses one of two login fragments, passes it the
 * launch extras, and tracks how the page opens and closes. createLoginFragment reads the extras
 * once into fields that later steps use. One of these is the source type, which pairs the tracker
 * start with its end in onDestroy and decides whether finish relaunches a mini app. Static state
 * (source path, view flag, instance count) is shared by every instance. On finish, callers learn
 * the outcome through a result code, a handler callback and broadcasts sent only when nobody is
 * signed in.
 */
package com.zaltatro.common.useraccount.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import app.account3.LoginConfig;
import app.broadcast.BroadcastUtils;
import app.dialog3.MessageDialog;
import app.carrier.terms.DialogShowTracker;
import app.userinfo.LoginEvent2;
import loginevent.CloseLoginPageEvent;
import loginpage.LoginPageClosedEvent;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.util.empty.ImmersiveWindowHelper;
import login.presenter.DefaultGate;
import login.presenter.FeatureGate;

import com.zaltatro.android.app.miniapp.main.hostmgr.MiniAppProcessManager;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.welberex.utils.CommonLoginHandler;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.useraccount.entity.OnActivityResult;
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.datacollect.StarlinkReporter;
import com.zaltatro.datacollect.starlink.StarlinkEvent;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@PageInfoAnnotation(id = 477479318)
public class KgUserLoginAndRegActivity extends CommonBaseAccountActivity {
    public static final String FROM_FIRST = "from_first";
    public static final String FROM_LOGIN_DIALOG_TYPE = "from_login_dialog_type";
    public static final String PRIVACY_CHECK = "privacy_check";
    public static final String REASON_OF_SHOW_LOGIN_FRAGMENT = "reason_of_show_login_fragment";
    public static final String POPUP_LOGIN = "popup_login";
    public static final String POPUP_LOGIN_NICKNAME = "popup_login_nickname";
    public static final String POPUP_LOGIN_TIME = "popup_login_time";
    public static final String FROM_FLEXOWEB_KEY = "from_flexoweb_key";
    public static final String TITLE_FROM_FLEXOWEB_KEY = "title_from_flexoweb_key";
    public static final String CURRENT_TAB = "current_tab";
    public static final String CURRENT_MOBILEPHONE = "current_mobilephone";
    public static final String NEED_SHOW_MIGRATE = "need_show_migrate_assets";
    public static final String HAS_HISTORY_LOGIN_RECORD = "has_history_login_record";
    public static final String FROM_BIND_VIEW = "from_bind_view";
    public static final String LOGIN_ACTIVITY_FINISH = "action_login_activity_finish";
    public static final String LOGIN_ACTIVITY_CANCEL = "action_login_activity_cancel";
    public static final String LOGIN_REG_ACTIVITY_FINISH_ACTION = "action_login_reg_activity_finish";
    public static final String FIRST_ACCOUNT = "first_account";
    public static final int FROM_MAIN = 100;
    public static final int MY_RESULT_OK = 999;
    public static final String MINI_APP_ACTIVITY_CLASS = "mini_app_activity_class";
    public static final String SOURCE = "source";
    public static final int DIALOG_TOAST_TIPS_LENGTH = 25;
    /**
     * Shared by all instances; onDestroy clears it only when the last live instance goes away.
     */
    public static String sSourcePath = "";
    /**
     * Set true in onCreate and false in onDestroy. Because it is static, destroying any instance
     * clears it even if another is still open.
     */
    public static boolean hasCreateView = false;
    /**
     * Raised in onCreate and lowered in onDestroy. For example, with two pages open, the first
     * destroy leaves 1 and keeps sSourcePath; the second leaves 0 and clears it.
     */
    private static int activeInstanceCount = 0;
    private OnActivityResult smActivityResult;
    protected Bundle intentExtras;
    private String loginSourceType;
    private MessageDialog loginDialog;
    /**
     * Read from "activity_index_key" with a default of -1. finish forwards it only when it equals
     * 39.
     */
    private int activityIndex;
    /**
     * Keeps finish from scheduling the mini-app relaunch more than once if finish is called again.
     */
    private boolean miniAppLaunchScheduled = false;
    private boolean fromGuide = false;
    /**
     * Keyed by request code, so registering the same code twice replaces the earlier listener.
     * onActivityResult hands every result to every value, whatever its key.
     */
    HashMap<Integer, OnActivityResult> activityResultListeners = new HashMap<>();

    public static void startActivityForResult(Activity context, int requestCode) {
        // When the switch is set and the proxy reports support, the proxy takes over and the
        // method returns at once. Every method with this check behaves the same way.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, requestCode, null, 33255932268046L).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        KGIntent intent = new KGIntent(context, KgUserLoginAndRegActivity.class);
        // The caller receives this page's result in its own onActivityResult under requestCode;
        // finish always sets that result to 999.
        KGSystemUtil.createLoginIntent(intent, "Guide");
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public AbsFrameworkFragment initFragment() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 33285997039629L);
            if (proxyResult.isSupported) {
                // Here the proxy's result is returned in place of the fragment built below.
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        return createLoginFragment(false, false);
    }

    private AbsFrameworkFragment createLoginFragment(boolean unusedOption, boolean withoutGuidePage) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(unusedOption, withoutGuidePage, this, 33290292006926L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        Intent intent = getIntent();
        this.intentExtras = intent.getExtras();
        // An empty bundle stands in for missing extras, so none of the lookups below, and none in
        // the fragment, run on null.
        if (this.intentExtras == null) {
            this.intentExtras = new Bundle();
        }
        // This assignment is static, so a new instance overwrites the path that earlier instances
        // saw.
        sSourcePath = this.intentExtras.getString("priribex_bi_fo", "");
        this.fromGuide = this.intentExtras.getBoolean("from_guide", false);
        String string = this.intentExtras.getString("login_source_type");
        this.loginSourceType = string;
        // The tracker begun here is ended in onDestroy under the same source-type check.
        if ("login_for_tme".equals(string)) {
            DialogShowTracker.begin();
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("zhpu_login_bi", "key value line : a=8 activity path : " + sSourcePath);
        }
        // Either gate selects the V3 fragment; otherwise the older one is used. The fragment gets
        // the same bundle object as its arguments.
        HijackingAccountFragment userLoginAndRegFragmentV3 = (FeatureGate.INSTANCE.isEnabled() || DefaultGate.INSTANCE.isAvailable()) ? new UserLoginAndRegFragmentV3() : new UserLoginAndRegFragment();
        userLoginAndRegFragmentV3.setArguments(this.intentExtras);
        String string2 = this.intentExtras.getString(REASON_OF_SHOW_LOGIN_FRAGMENT);
        // The security popup and its trace report appear only when the reason extra is exactly
        // POPUP_LOGIN.
        if (!TextUtils.isEmpty(string2) && POPUP_LOGIN.equals(string2)) {
            showLoginPopup(this.intentExtras.getString(POPUP_LOGIN_NICKNAME), this.intentExtras.getString(POPUP_LOGIN_TIME));
            BackgroundServiceUtil.reportTask(new FunctionTraceTask(this, FunctionPart1.vc).setFs("成功"));
        }
        return userLoginAndRegFragmentV3;
    }

    private void applyTransparentStatusBar() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33277407105035L).isSupported) {
            return;
        }
        // Without a window there is nothing to style, so the method stops here.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        // The bits are OR-ed into the existing visibility value so that flags already set are
        // kept. A status bar colour of 0 is fully transparent in ARGB.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | 256 | 1024 | 8192);
        window.setStatusBarColor(0);
    }

    private void showLoginPopup(String nickname, String time) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(nickname, time, this, 33324651745806L).isSupported) {
            return;
        }
        // The dialog is built only once. Later calls reuse it with the nickname and time from the
        // first call and only show it again if it is hidden.
        if (this.loginDialog == null) {
            MessageDialog messageDialog = new MessageDialog(this);
            this.loginDialog = messageDialog;
            messageDialog.mDialogInfoBean = new DialogInfoBean("D-789").setDialogType(1);
            this.loginDialog.setButtonMode(1);
            this.loginDialog.setMessage(getString(R.string.popup_login, nickname, time));
            this.loginDialog.setTitleVisible(true);
            this.loginDialog.setTitle("安全提示");
            // Outside touches and back do not close the dialog, so it can only be left through its
            // single button.
            this.loginDialog.setCanceledOnTouchOutside(false);
            this.loginDialog.setCancelable(false);
            this.loginDialog.setPositiveHint("我知道了");
            this.loginDialog.setOnDialogClickListener(new OnPopDialogClickListener() {
                @Override
                public void onNegativeClick() {
                    // Apart from the proxy check, this click has no effect.
                    if (SwordSwitches.switches1 != null) {
                        boolean isSupported = SwordProxy.proxy0Arg(this, 32744831152143L).isSupported;
                    }
                }

                @Override
                public void onOptionClick(OptionRow optionRow) {
                    if (SwordSwitches.switches1 != null) {
                        boolean isSupported = SwordProxy.proxy1Arg(optionRow, this, 32740536184846L).isSupported;
                    }
                }

                @Override
                public void onPositiveClick() {
                    // Only the positive button records a statistic, with value 1.
                    KgUserLoginAndRegActivity.this.loginDialog.sendStatistic(1);
                }
            });
        }
        if (!this.loginDialog.isShowing()) {
            this.loginDialog.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(configuration, this, 33281702072332L).isSupported) {
            return;
        }
        super.onConfigurationChanged(configuration);
        // The configuration is passed on to the visible fragment, which would not otherwise be
        // told.
        getCurrentFragment().onConfigurationChanged(configuration);
        SystemUtils.doNothing();
    }

    @Override
    public void init() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33264522203144L).isSupported) {
            return;
        }
        super.init();
        // fromGuide is set from the extras in createLoginFragment and is false until that runs.
        // The boot time is written on a worker thread to keep it off the main thread.
        if (this.fromGuide) {
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    SettingPrefs.getInstance().setBootTimeMills();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bundle, this, 33260227235343L).isSupported) {
            return;
        }
        super.onCreate(bundle);
        // Paired with setTimeCheckEnabled(true) in onDestroy, so the time check stays off while
        // this page exists.
        YoungModeManager.setTimeCheckEnabled(false);
        activeInstanceCount++;
        // Global flag 45 is reset right after the toast so the hint appears once per setting of
        // the flag.
        if (GlobalVariableAccess.getInstance().getBoolean(45, false)) {
            ToastUtil.showToast(this, "下载该歌曲，需要登录");
            GlobalVariableAccess.getInstance().setBoolean(45, false);
        }
        // Registration here is balanced by unregister in onDestroy. Both onEvent and
        // onEventMainThread depend on it.
        EventBus.getDefault().register(this);
        hasCreateView = true;
        if (device.info.DeviceInfo2.isRooted()) {
            ToastUtil.showToast(this, "当前处于root环境，请注意账号安全");
        }
        this.activityIndex = getIntent().getIntExtra("activity_index_key", -1);
        SystemUtils.doNothing();
        // finish() does not end onCreate; the status bar styling, page report and immersive setup
        // below still run.
        if ((YoungModeManager.hasYoungModeAccount() && YoungModeManager.isTeenagerSwitchEnabled()) || YoungModeManager.isLoginRequired()) {
            finish();
        }
        applyTransparentStatusBar();
        StarlinkReporter.report(StarlinkEvent.create("page_view").putField("page_sn", "login"));
        ImmersiveWindowHelper.applyImmersive(getWindow());
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(intent, this, 33328946713103L).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // A reused instance takes the new index, and each added framework fragment receives the
        // new extras through onNewBundle.
        this.activityIndex = intent.getIntExtra("activity_index_key", -1);
        for (Fragment fragment : getAddedFragments()) {
            if (fragment instanceof AbsFrameworkFragment) {
                ((AbsFrameworkFragment) fragment).onNewBundle(intent.getExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33303176909321L).isSupported) {
            return;
        }
        super.onDestroy();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("zhpu_login_bi", "key value line : a=8 activity size - 1");
        }
        // When this reaches zero, no instance is left, so the shared source path is reset.
        int remaining = activeInstanceCount - 1;
        activeInstanceCount = remaining;
        if (remaining == 0) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("zhpu_login_bi", "key value line : a=8 path = null");
            }
            sSourcePath = "";
        }
        // Hiding the keyboard needs the window token of the focused view; if nothing has focus,
        // the step is skipped.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        EventBus.getDefault().unregister(this);
        hasCreateView = false;
        YoungModeManager.setTimeCheckEnabled(true);
        SystemUtils.setEnabledFlag(false);
        // This ends the tracker begun in createLoginFragment for the same source type.
        if ("login_for_tme".equals(this.loginSourceType)) {
            DialogShowTracker.end();
        }
        // Both account-manager modes are reset so that the next login page starts without them.
        LoginHistoryUserManager.setAddingAccount(false);
        LoginHistoryUserManager.setDialogMode(false);
        // The page-closed event is posted 1000 ms later instead of right away.
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new LoginPageClosedEvent());
            }
        }, 1000L);
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.close_login_activity"));
    }

    @Override
    public boolean canSwipeNow() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 33268817170441L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Swiping is never allowed unless the proxy supplies an answer.
        return false;
    }

    @Override
    public void finish() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33316061811212L).isSupported) {
            return;
        }
        // The result must be set before super.finish() for the caller to receive it. 999 is
        // MY_RESULT_OK.
        setResult(999);
        super.finish();
        // A caller waiting in CommonLoginHandler hears how the login page ended: signed in is a
        // success, anything else a cancel (a failed attempt keeps the page open).
        CommonLoginHandler.getInstance().dispatchLoginResult(CommonEnvManager.isLoggedIn() ? 1 : 3, this);
        // Both first-login fragments leave with a bottom-out animation; other fragments keep the
        // default transition.
        boolean isFirstLogin = getCurrentFragment() instanceof FirstLoginMainFragment;
        if (isFirstLogin || (getCurrentFragment() instanceof FirstLoginWindowFragment)) {
            overridePendingTransition(R.anim.comm_activity_close_enter, R.anim.kg_login_bottom_out);
        }
        if (getCurrentFragment() != null) {
            getCurrentFragment().loginPending = true;
        }
        String sourceKey = "source";
        // These broadcasts go out only when nobody is signed in. The source extra is copied
        // through so receivers can tell which caller opened the page.
        if (!CommonEnvManager.isLoggedIn()) {
            Intent intent = new Intent(LOGIN_ACTIVITY_FINISH);
            intent.putExtra(sourceKey, getIntent().getStringExtra(sourceKey));
            int index = this.activityIndex;
            if (index == 39) {
                intent.putExtra("activity_index_key", index);
            }
            BroadcastUtils.sendBroadcast(intent);
        }
        if (!CommonEnvManager.isLoggedIn()) {
            boolean booleanExtra2 = getIntent().getBooleanExtra("from_first", false);
            // This is the same as skipping the cancel broadcasts only when from_first is true and
            // getActivity() is a KgUserFirstLoginActivity. In every other case both cancel
            // broadcasts are sent.
            if (!booleanExtra2 || (booleanExtra2 && !(getActivity() instanceof KgUserFirstLoginActivity))) {
                Intent intent2 = new Intent(LOGIN_ACTIVITY_CANCEL);
                intent2.putExtra(sourceKey, getIntent().getStringExtra(sourceKey));
                BroadcastUtils.sendBroadcast(intent2);
                Intent intent3 = new Intent("com.zaltatro.android.user_x5_login_cancel");
                // The source type is attached only when it is non-empty, so receivers may see it
                // missing.
                if (!TextUtils.isEmpty(this.loginSourceType)) {
                    intent3.putExtra("login_source_type", this.loginSourceType);
                }
                intent3.putExtra(sourceKey, getIntent().getStringExtra(sourceKey));
                BroadcastUtils.sendGlobalBroadcast(intent3);
            }
        }
        if (!CommonEnvManager.isLoggedIn()) {
            BroadcastUtils.sendBroadcast(new Intent(LOGIN_REG_ACTIVITY_FINISH_ACTION));
        }
        // A relaunch is scheduled only for the mini-app source type, and the guard ensures this
        // happens once.
        if ("小程序".equals(this.loginSourceType) && !this.miniAppLaunchScheduled) {
            scheduleMiniAppLaunch();
        }
    }

    private void scheduleMiniAppLaunch() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 33320356778509L).isSupported) {
            return;
        }
        this.miniAppLaunchScheduled = true;
        // The delay is 1500 ms when signed in and 0 otherwise. Without extras there is nothing to
        // relaunch, so nothing is posted.
        long delay = CommonEnvManager.isLoggedIn() ? 1500L : 0L;
        if (this.intentExtras != null) {
            // A no-argument Handler posts to the looper of the calling thread.
            new Handler().postDelayed(new MiniAppLaunchTask(this, this.intentExtras), delay);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key codes other than 4 go to the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // For key code 4, the current fragment gets the first chance. If it does not consume the
        // key and forced login is off, the activity finishes. True is returned either way, so
        // super never sees this key.
        if (!getCurrentFragment().onKeyDown(keyCode, keyEvent) && !LoginConfig.isRealtimeForceLogin()) {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NavigationBarCompat.setTranslucentNavigation(getWindow());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 5678 dismisses the progress dialog (for the four login fragment types) and
        // is forwarded to the added fragments.
        if (requestCode == 5678 && getCurrentFragment() != null) {
            if ((getCurrentFragment() instanceof UserLoginAndRegFragment) || (getCurrentFragment() instanceof UserLoginAndRegFragmentV2) || (getCurrentFragment() instanceof UserLoginAndRegFragmentV3) || (getCurrentFragment() instanceof FirstLoginMainFragment)) {
                dismissProgressDialog();
            }
            for (Fragment fragment : getAddedFragments()) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
        HashMap<Integer, OnActivityResult> hashMap = this.activityResultListeners;
        if (hashMap != null && !hashMap.isEmpty()) {
            // Every registered listener gets every result, whatever request code it was registered
            // under. Null entries are skipped.
            for (Map.Entry<Integer, OnActivityResult> entry : this.activityResultListeners.entrySet()) {
                OnActivityResult value = entry.getValue();
                if (value != null) {
                    value.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }
        // The single listener set through setOnSmActivityResult is called last, after the keyed
        // ones.
        OnActivityResult onActivityResult = this.smActivityResult;
        if (onActivityResult != null) {
            onActivityResult.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void setOnActivityResult(int requestCode, OnActivityResult onActivityResult) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(requestCode, onActivityResult, this, 33307471876618L).isSupported) {
            return;
        }
        // Putting a second listener under the same code replaces the first one.
        this.activityResultListeners.put(Integer.valueOf(requestCode), onActivityResult);
    }

    public void setOnSmActivityResult(OnActivityResult onActivityResult) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(onActivityResult, this, 33311766843915L).isSupported) {
            return;
        }
        this.smActivityResult = onActivityResult;
    }

    public void onEvent(LoginEvent2 loginEvent2) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(loginEvent2, this, 33298881942024L).isSupported) {
            return;
        }
        // A null event, or one whose value is neither 1 nor 2, changes nothing. Both 1 and 2 swap
        // in a newly built login fragment, but only when checkIsQuickLoginFrg() returns true.
        if (loginEvent2 == null || loginEvent2.effectApplied != 1) {
            if (loginEvent2 != null && loginEvent2.effectApplied == 2) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("zzm-log", "SHOW_NORMAL_LOGIN_PAGE_WITHOUT_GUIDE_PAGE");
                }
                if (checkIsQuickLoginFrg()) {
                    replaceFragment(createLoginFragment(false, true));
                }
            }
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("zzm-log", "SHOW_NORMAL_LOGIN_PAGE");
            }
            if (checkIsQuickLoginFrg()) {
                replaceFragment(createLoginFragment(false, false));
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, which allows finish to run from any posting
     * thread.
     */
    public void onEventMainThread(CloseLoginPageEvent event) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(event, this, 33294586974223L).isSupported) {
            return;
        }
        finish();
    }

    /** Reopens the mini app activity stored in the extras if its process is still alive. */
    private static class MiniAppLaunchTask implements Runnable {
        /**
         * Weak references mean a pending post does not keep the activity or its extras in memory;
         * if either has been collected, run does nothing.
         */
        private WeakReference<Activity> activityRef;
        private WeakReference<Bundle> bundleRef;

        MiniAppLaunchTask(Activity activity, Bundle bundle) {
            this.activityRef = new WeakReference<>(activity);
            this.bundleRef = new WeakReference<>(bundle);
        }

        @Override
        public void run() {
            Activity activity = this.activityRef.get();
            Bundle bundle = this.bundleRef.get();
            if (activity != null && bundle != null) {
                Serializable serializable = bundle.getSerializable(KgUserLoginAndRegActivity.MINI_APP_ACTIVITY_CLASS);
                // Only a Class stored under MINI_APP_ACTIVITY_CLASS is relaunched; any other value
                // is ignored.
                if (serializable instanceof Class) {
                    Object[] args = new Object[1];
                    Class cls = (Class) serializable;
                    Intent intent = new KGIntent(activity, cls);
                    try {
                        int noneValue = MiniAppProcessManager.noneValue;
                        Class[] paramTypes = {String.class};
                        // isAlive(String) is looked up by reflection and invoked statically with
                        // the class name. The activity starts only if it returns true.
                        Method declaredMethod = MiniAppProcessManager.class.getDeclaredMethod("isAlive", paramTypes);
                        args[0] = cls.getName();
                        if (((Boolean) declaredMethod.invoke(null, args)).booleanValue()) {
                            // extra_islogin is always set to true here, whatever the current login
                            // state.
                            intent.putExtra("extra_islogin", true);
                            activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
