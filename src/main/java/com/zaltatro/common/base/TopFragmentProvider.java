/*
 * Routes navigation requests to a registered fragment-stack delegate and opens fixed web pages
 * through a web activity. Delegates are stored by integer key in a map of weak references, and one
 * key is marked current. The lookup methods resolve that key again on each call and cache the
 * reference in a static field. Navigation methods push a fragment onto the current delegate while
 * it is still alive; otherwise they pack the fragment class name, arguments and flags into a
 * "fragment_act" intent and launch it. handleMediaActIntent reads those same extras back into a
 * delegate, and every method first gives a proxy hook the chance to handle the call.
 */
package com.zaltatro.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.context2.AppState;
import app.core2.MediaActivityLauncher;
import app.pageinfo.ActivityUtils;
import app.realtime.ConfigManager2;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.page.framework.delegate.FragmentStackDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import exposure.TranslateExposureGate;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * All state is static, so every caller in the process shares one current key and one delegate
 * registry.
 */
public class TopFragmentProvider {

    /**
     * Holds the last weak reference looked up for the current key; each method that uses it
     * overwrites it first, so it acts as a scratch cache rather than the source of truth.
     */
    static WeakReference<ViewPagerFrameworkDelegate> currentDelegateRef;
    /**
     * Maps a delegate key to a weak reference to the delegate registered under it; registering
     * again under the same key replaces the earlier entry, and a collected delegate leaves a
     * reference whose get() returns null, which the callers check.
     */
    static HashMap<Integer, WeakReference> delegateRefs = new HashMap<>();
    /**
     * Starts at 1, the same value as delegateKeyMain, so until setCurrentDelegateKey is called all
     * lookups go to the delegate registered under the main key.
     */
    static int currentDelegateKey = 1;
    /**
     * The named key values are plain public static ints, while isMainDelegate compares the current
     * key with the literal 1 rather than with delegateKeyMain.
     */
    public static int delegateKeyDefault = 0;
    public static int delegateKeyMain = 1;
    public static int delegateKeySecond = 2;
    public static int delegateKeyThird = 3;

    /**
     * Records page info for the target class, then builds a "fragment_act" intent with the class
     * name, argument bundle and animation flag and launches it from the application context. No
     * "is_clear_top" extra is added, so handleMediaActIntent reads its default of true for this
     * intent.
     */
    public static void startFragmentActivity(Class<? extends Fragment> fragment, Bundle args, boolean enableAnim, boolean isClearTop, boolean isReplace) {
        // When the proxy hook is active and reports the call as supported, the method returns at
        // once without running its own body; the same guard opens every method in this class, and
        // value-returning methods hand back the proxy's result instead.
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(fragment, args, enableAnim, isClearTop, isReplace, null, 423728588691496L).isSupported) {
            return;
        }
        TranslateExposureGate.getInstance().updateRegistration(ActivityUtils.getPageInfo(fragment));
        Context context = AppState.getContext();
        Intent intent = new Intent();
        //目标fragment的类名
        intent.putExtra("fragment_class", fragment.getName());
        intent.setAction("fragment_act");
        intent.putExtra("fragment_bundle", args);
        intent.putExtra("enable_anim", enableAnim);
        // NEW_TASK is set because the application context is not an activity, and REORDER_TO_FRONT
        // brings an already running instance of the resolved activity to the front instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        MediaActivityLauncher.launch(context, intent);
    }

    /**
     * Loads the fragment class by name at runtime, so this class needs no compile-time reference
     * to it; if the name cannot be found, Class.forName throws, the exception is reported and
     * nothing opens.
     */
    public static void openKtvAddFriend() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 423896092418095L).isSupported) {
            return;
        }
        try {
            Class<? extends Fragment> clz = (Class) Class.forName("com.zaltatro.android.userCenter.invite.addfriend.KtvAddFriendNewFragment");
            Bundle arg = new Bundle();
            // Opens with an empty bundle through openFragment, meaning animation on, no replace
            // and no stack clearing.
            openFragment(clz, arg);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Opens the message fragment loaded by name; a null or empty category leaves the bundle empty,
     * so the tag key is present only when a real category is given.
     */
    public static void openKtvMsgFragment(String category) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(category, null, 423904682353193L).isSupported) {
            return;
        }
        try {
            Class<? extends Fragment> fragmentCls = (Class) Class.forName("com.zaltatro.ktv.msg.KtvMsgMainFragment");
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(category)) {
                bundle.putString("KEK_SHOW_MSG_SELECT_TAG", category);
            }
            openFragment(fragmentCls, bundle);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Reads the page address from remote config and falls back to a built-in address, then starts
     * the web activity by class name through the given context. No NEW_TASK flag is set here, so
     * the context passed in must be one that can start an activity directly.
     */
    public static void openShareListPage(Context context) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, null, 423870322614313L).isSupported) {
            return;
        }
        String url = ConfigManager2.getInstance().getString(new ConfigKey("listen.url.share_list_message_list"));
        // TextUtils.isEmpty treats both a missing value (null) and an empty string as absent, so
        // either case uses the fallback.
        if (TextUtils.isEmpty(url)) {
            url = "https://activity.example/privacy/v-5257dd80/index.html";
        }

        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("web_title", "第三方共享信息清单");
        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        //不能返回
        bundle.putBoolean("can_go_back", false);
        //禁止下滑退出页面
        bundle.putBoolean("disabled_swipe_exit", true);
        Intent intent = new Intent();
        // The activity is named by a string rather than a class literal, so a renamed or missing
        // activity only fails when startActivity runs.
        intent.setClassName(context, "com.zaltatro.android.app.flexowebview.KGFlexoWebActivity");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Returns the snapshot holder of the current delegate, or null when no delegate is registered
     * under the current key or the registered one has been garbage collected.
     */
    public static FragmentViewHolder getMainFragment() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 423689933984815L);
            if (proxyResult.isSupported) {
                return (FragmentViewHolder) proxyResult.result;
            }
        }
        // Reassigning the shared field here means any code that reads currentDelegateRef
        // afterwards sees this key's reference.
        currentDelegateRef = getDelegateRef(currentDelegateKey);
        if (currentDelegateRef == null) {
            return null;
        }
        ViewPagerFrameworkDelegate delegate = (ViewPagerFrameworkDelegate) currentDelegateRef.get();
        return delegate != null ? delegate.getFragmentSnapshot() : null;
    }

    /**
     * Returns the fragment that the current delegate reports as current, cast to
     * AbsFrameworkFragment. It returns null when there is no live delegate, and also when the
     * delegate call or the cast throws, because that exception is caught and printed.
     */
    public static AbsFrameworkFragment getCurrentFragment() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 423672754115627L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        currentDelegateRef = getDelegateRef(currentDelegateKey);
        if (currentDelegateRef == null) {
            return null;
        }
        ViewPagerFrameworkDelegate delegate = (ViewPagerFrameworkDelegate) currentDelegateRef.get();
        if (delegate != null) {
            try {
                return (AbsFrameworkFragment) delegate.getCurrentFragment();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Gives a display name for the current page; for example, a current fragment of class
     * com.x.FooFragment yields "FooFragment", and no current fragment yields the empty string.
     */
    public static String getCurrentFragmentName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 423677049082924L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        AbsFrameworkFragment t = getCurrentFragment();
        // A container fragment reports its own inner page name instead of its class name;
        // instanceof is false for null, so a missing fragment falls through to the empty string.
        if (t instanceof MainFragmentContainer) {
            return ((MainFragmentContainer) t).getCurrentPageName();
        }
        if (t != null) {
            return t.getClass().getSimpleName();
        }
        return "";
    }

    public static int getCurrentDelegateKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 423659869213736L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return currentDelegateKey;
    }

    /**
     * May return null for two reasons: nothing is registered under the current key, or the
     * registered delegate has been collected.
     */
    public static ViewPagerFrameworkDelegate getCurrentDelegate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 423646984311341L);
            if (proxyResult.isSupported) {
                return (ViewPagerFrameworkDelegate) proxyResult.result;
            }
        }
        currentDelegateRef = getDelegateRef(currentDelegateKey);
        if (currentDelegateRef != null) {
            return currentDelegateRef.get();
        }
        return null;
    }

    /**
     * Returns the fragment the current delegate reports as previous in its stack, or null when
     * there is no live delegate.
     */
    public static AbsFrameworkFragment getLastFragment() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 423681344050221L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        currentDelegateRef = getDelegateRef(currentDelegateKey);
        if (currentDelegateRef == null) {
            return null;
        }
        FragmentStackDelegate delegate = (ViewPagerFrameworkDelegate) currentDelegateRef.get();
        if (delegate != null) {
            // This logging runs only when the debug flag is set and has no effect on the value
            // returned.
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("jdoe_fragment", "last : " + ((AbsFrameworkFragment) delegate.getCurrentFragment()).getClass().getSimpleName());
            }
            return (AbsFrameworkFragment) delegate.getPreviousFragment();
        }
        return null;
    }

    /**
     * A plain map lookup with the key autoboxed; an unregistered key gives null, and a returned
     * reference may still point to a delegate that has since been collected.
     */
    static WeakReference<ViewPagerFrameworkDelegate> getDelegateRef(int key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, null, 423638394376747L);
            if (proxyResult.isSupported) {
                return (WeakReference) proxyResult.result;
            }
        }
        WeakReference<ViewPagerFrameworkDelegate> ref = delegateRefs.get(key);
        return ref;
    }

    /**
     * True only while the current key is 1; for example, after setCurrentDelegateKey(2) it returns
     * false.
     */
    public static boolean isMainDelegate() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 423655574245935L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return currentDelegateKey == 1;
    }

    /**
     * Consumes a "fragment_act" intent by opening its fragment in the given delegate. It returns
     * false when the intent or delegate is null, the action differs or the class name is empty. It
     * returns true otherwise, including when the class cannot be loaded, in which case the
     * exception is reported.
     */
    public static boolean handleMediaActIntent(Intent intent, ViewPagerFrameworkDelegate delegate) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(intent, delegate, null, 423664164181033L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (intent != null && delegate != null) {
            if ("fragment_act".equals(intent.getAction())) {
                String cls = intent.getStringExtra("fragment_class");
                if (TextUtils.isEmpty(cls)) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair("FrameworkUtil::", "onMediaActIntent cls is empty");
                    }
                    return false;
                } else {
                    try {
                        //直接打开播放页的请求
                        if (cls.equals("com.zaltatro.android.app.player.PlayerFragment")) {
                            ThreadUtils2.runOnIoThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle args = intent.getBundleExtra("fragment_bundle");
                                    // A missing bundle is replaced with an empty one and a missing
                                    // animation extra defaults to true, so the player call always
                                    // gets a usable bundle and flag.
                                    if (args == null) {
                                        args = new Bundle();
                                    }
                                    boolean enableAnim = intent.getBooleanExtra("enable_anim", true);
                                    delegate.startPlayerFragmentWithBundle(enableAnim, args);
                                }
                            });
                            return true;
                        }
                        // Class.forName throws ClassNotFoundException for an unknown name, which
                        // the catch below reports.
                        Class<? extends Fragment> clsR = (Class) Class.forName(cls);
                        ViewPagerFrameworkDelegate activeDelegate = delegate;
                        Class<? extends Fragment> targetClass = clsR;
                        // Unlike the player path, a missing bundle stays null here and is passed
                        // to openFragment as is.
                        Bundle arguments = intent.getBundleExtra("fragment_bundle");
                        boolean enableAnimation = intent.getBooleanExtra("enable_anim", true);
                        boolean isReplaceTop = false;
                        // Defaults to true when the extra is absent, as with intents from
                        // startFragmentActivity; the fallback intents built by the navigate
                        // methods and startFragmentInContext send false. The fragment is opened
                        // with a null host and replace-top always false.
                        boolean isClearStack = intent.getBooleanExtra("is_clear_top", true);
                        activeDelegate.openFragment((AbsFrameworkFragment) null, targetClass, arguments, enableAnimation, isReplaceTop, isClearStack);
                    } catch (ClassNotFoundException e) {
                        DebugLog.reportException(e);
                    }

                    return true;
                }
            } else {
                return false;
            }
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("FrameworkUtil::", "onMediaActIntent " + intent + ", " + delegate);
            }
            return false;
        }
    }

    /**
     * Changes which registered delegate every later lookup resolves; the key is not checked
     * against the registry, so lookups return null until a delegate is registered under it.
     */
    public static void setCurrentDelegateKey(int currentDelegateKey2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(currentDelegateKey2, null, 423629804442153L).isSupported) {
            return;
        }
        currentDelegateKey = currentDelegateKey2;
    }

    /**
     * Stores only a weak reference, so the registry does not keep a delegate alive after its owner
     * releases it.
     */
    static void registerDelegate(int key, ViewPagerFrameworkDelegate delegate) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(key, delegate, null, 423634099409450L).isSupported) {
            return;
        }
        delegateRefs.put(key, new WeakReference<>(delegate));
    }

    /**
     * Opens the account transfer page with closeSelect false, so no query parameter is appended.
     */
    public static void openAccountTransferPage(Context context) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, null, 423737178626090L).isSupported) {
            return;
        }
        openAccountTransferPageOption(context, false);
    }

    /**
     * Builds the account transfer page address from config with a built-in fallback. When
     * closeSelect is true it appends "?closeOnly=1"; for example, a base ending in "index.html"
     * becomes "index.html?closeOnly=1".
     */
    public static void openAccountTransferPageOption(Context context, boolean closeSelect) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(context, closeSelect, null, 423741473593387L).isSupported) {
            return;
        }
        // Unlike the other pages, this address comes from a key constant defined in
        // CommonConfigKeys rather than a key built from a literal here.
        String url = ConfigManager2.getInstance().getString(CommonConfigKeys.accountMigrateAssetsUrl);
        if (TextUtils.isEmpty(url)) {
            url = "https://h5.example/transfer/v-2cb6fc03/index.html";
        }
        if (closeSelect) {
            url = url + "?closeOnly=1";
        }
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("web_title", "账号资产迁移");
        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        Intent intent = new Intent();
        intent.setClassName(context, "com.zaltatro.android.app.flexowebview.KGFlexoWebActivity");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same steps as openShareListPage with its own config key, fallback address and title; going
     * back and swipe-to-exit are disabled.
     */
    public static void openChildPrivacyPolicy(Context context) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, null, 423866027647016L).isSupported) {
            return;
        }
        String url = ConfigManager2.getInstance().getString(new ConfigKey("listen.url.child_privacy_policy"));
        if (TextUtils.isEmpty(url)) {
            url = "https://activity.example/privacy/v-d6ae2a91/index.html";
        }

        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("web_title", "儿童隐私政策");
        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        //不能返回
        bundle.putBoolean("can_go_back", false);
        //禁止下滑退出页面
        bundle.putBoolean("disabled_swipe_exit", true);
        Intent intent = new Intent();
        intent.setClassName(context, "com.zaltatro.android.app.flexowebview.KGFlexoWebActivity");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Uses a fixed address with no config lookup and sets neither "can_go_back" nor
     * "disabled_swipe_exit", so the web page keeps whatever defaults the web activity applies to
     * those keys.
     */
    public static void openCmccAgreement(Context context) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, null, 423840257842730L).isSupported) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("web_url", "https://wap.cmpassport.com/resources/html/contract.html");
        bundle.putString("web_title", "中国移动认证服务协议");
        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        Intent intent = new Intent();
        intent.setClassName(context, "com.zaltatro.android.app.flexowebview.KGFlexoWebActivity");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Fixed address with no config lookup; it disables going back but, unlike the privacy pages,
     * does not disable swipe-to-exit.
     */
    public static void openTelecomAgreement(Context context) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, null, 423848847777324L).isSupported) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("web_url", "https://e.189.cn/sdk/agreement/detail.do");
        bundle.putString("web_title", "中国电信天翼账号服务条款");
        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        //不能返回
        bundle.putBoolean("can_go_back", false);
        Intent intent = new Intent();
        intent.setClassName(context, "com.zaltatro.android.app.flexowebview.KGFlexoWebActivity");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Fixed address with no config lookup and the same bundle keys as openCmccAgreement.
     */
    public static void openUnicomAgreement(Context context) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, null, 423844552810027L).isSupported) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("web_url", "https://wap.cmpassport.com/uni-access/contactCu.html");
        bundle.putString("web_title", "中国联通认证服务协议");
        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        Intent intent = new Intent();
        intent.setClassName(context, "com.zaltatro.android.app.flexowebview.KGFlexoWebActivity");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the privacy policy page from its config key, falling back to a built-in address; going
     * back and swipe-to-exit are disabled.
     */
    public static void openPrivacyPolicy(Context context) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, null, 423861732679215L).isSupported) {
            return;
        }
        String url = ConfigManager2.getInstance().getString(new ConfigKey("listen.url.privacy_policy"));
        if (TextUtils.isEmpty(url)) {
            url = "https://activity.example/privacy/v-3c0bb0bc/index.html";
        }

        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("web_title", "隐私政策");
        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        //不能返回
        bundle.putBoolean("can_go_back", false);
        //禁止下滑退出页面
        bundle.putBoolean("disabled_swipe_exit", true);
        Intent intent = new Intent();
        intent.setClassName(context, "com.zaltatro.android.app.flexowebview.KGFlexoWebActivity");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the user agreement page from its config key, falling back to a built-in address; going
     * back and swipe-to-exit are disabled.
     */
    public static void openUserAgreement(Context context) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(context, null, 423853142744621L).isSupported) {
            return;
        }
        String url = ConfigManager2.getInstance().getString(new ConfigKey("listen.url.user_agreement"));
        if (TextUtils.isEmpty(url)) {
            url = "https://activity.example/privacy/v-742e8ae5/index.html";
        }

        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        bundle.putString("web_title", "用户协议");
        bundle.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false);
        //不能返回
        bundle.putBoolean("can_go_back", false);
        //禁止下滑退出页面
        bundle.putBoolean("disabled_swipe_exit", true);
        Intent intent = new Intent();
        intent.setClassName(context, "com.zaltatro.android.app.flexowebview.KGFlexoWebActivity");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Builds the same kind of "fragment_act" intent as startFragmentActivity but launches it from
     * the caller's context. It always sends "is_clear_top" false, so handleMediaActIntent pushes
     * the fragment without clearing the stack.
     */
    public static void startFragmentInContext(Context context, Class<? extends Fragment> fragment, Bundle args, boolean enableAnim, boolean isClearTop, boolean isReplace, boolean newTask) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy7Arg(context, fragment, args, enableAnim, isClearTop, isReplace, newTask, null, 423724293723695L).isSupported) {
            return;
        }
        TranslateExposureGate.getInstance().updateRegistration(ActivityUtils.getPageInfo(fragment));
        Intent intent = new Intent();
        //目标fragment的类名
        intent.putExtra("fragment_class", fragment.getName());
        intent.setAction("fragment_act");
        intent.putExtra("fragment_bundle", args);
        intent.putExtra("enable_anim", true);
        intent.putExtra("is_clear_top", false);
        intent.setFlags(newTask ? Intent.FLAG_ACTIVITY_CLEAR_TOP : Intent.FLAG_ACTIVITY_NEW_TASK);
        MediaActivityLauncher.launch(context, intent);
    }

    /**
     * Prefers an in-process push on the live current delegate, passing every flag through. Only
     * when there is no such delegate does it fall back to a "fragment_act" intent launched from
     * the application context with NEW_TASK.
     */
    public static void navigateToFragment(AbsFrameworkFragment host, Class<? extends Fragment> fragmentClass, Bundle arguments, boolean enableAnimation, boolean isReplaceTop, boolean isClearStack) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(host, fragmentClass, arguments, enableAnimation, isReplaceTop, isClearStack, null, 423715703789101L).isSupported) {
            return;
        }
        TranslateExposureGate.getInstance().updateRegistration(ActivityUtils.getPageInfo(fragmentClass));
        DebugLog.logDebugPair("test_asmith_hardware_7.28", fragmentClass.getSimpleName());
        // The lookup happens on every call, so switching the current key with
        // setCurrentDelegateKey redirects later navigation at once.
        currentDelegateRef = getDelegateRef(currentDelegateKey);
        if (currentDelegateRef != null) {
            FragmentStackDelegate delegate = (ViewPagerFrameworkDelegate) currentDelegateRef.get();
            if (delegate != null) {
                delegate.openFragment(host, fragmentClass, arguments, enableAnimation, isReplaceTop, isClearStack);
                // Returning here keeps the intent fallback below from also firing after a
                // successful push.
                return;
            }
        }
        // This fallback is reached when nothing is registered under the current key or the
        // delegate was collected. The intent always sends animation true and "is_clear_top" false,
        // so the receiver opens with replace-top false and no clearing.
        Context context = AppState.getContext();
        Intent intent = new Intent();
        //目标fragment的类名
        intent.putExtra("fragment_class", fragmentClass.getName());
        intent.setAction("fragment_act");
        intent.putExtra("fragment_bundle", arguments);
        intent.putExtra("enable_anim", true);
        intent.putExtra("is_clear_top", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MediaActivityLauncher.launch(context, intent);
    }

    /**
     * Opens with animation on, no replace and no stack clearing, with no host fragment.
     */
    public static void openFragment(Class<? extends Fragment> fragment, Bundle arguments) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fragment, arguments, null, 423750063527981L).isSupported) {
            return;
        }
        openFragmentFull(fragment, arguments, true, false, false);
    }

    /**
     * Same as openFragment except that the caller chooses whether the transition is animated.
     */
    public static void openFragmentAnim(Class<? extends Fragment> fragment, Bundle arguments, boolean enableAnim) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(fragment, arguments, enableAnim, null, 423754358495278L).isSupported) {
            return;
        }
        openFragmentFull(fragment, arguments, enableAnim, false, false);
    }

    /**
     * Every convenience open method ends up here; it passes a null host into navigateToFragment,
     * so the delegate opens the fragment without a source fragment.
     */
    public static void openFragmentFull(Class<? extends Fragment> fragment, Bundle arguments, boolean enableAnim, boolean isReplaceTop, boolean isClearStack) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(fragment, arguments, enableAnim, isReplaceTop, isClearStack, null, 423711408821804L).isSupported) {
            return;
        }
        navigateToFragment((AbsFrameworkFragment) null, fragment, arguments, enableAnim, isReplaceTop, isClearStack);
    }

    /**
     * Follows the same steps as navigateToFragment without its debug log, and its fallback intent
     * carries the caller's animation flag instead of always true.
     */
    public static void navigateFromFragment(AbsFrameworkFragment host, Class<? extends Fragment> fragmentClass, Bundle arguments, boolean enableAnimation, boolean isReplaceTop, boolean isClearStack) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(host, fragmentClass, arguments, enableAnimation, isReplaceTop, isClearStack, null, 423719998756398L).isSupported) {
            return;
        }
        TranslateExposureGate.getInstance().updateRegistration(ActivityUtils.getPageInfo(fragmentClass));
        currentDelegateRef = getDelegateRef(currentDelegateKey);
        if (currentDelegateRef != null) {
            FragmentStackDelegate delegate = (ViewPagerFrameworkDelegate) currentDelegateRef.get();
            if (delegate != null) {
                delegate.openFragment(host, fragmentClass, arguments, enableAnimation, isReplaceTop, isClearStack);
                return;
            }
        }
        Context context = AppState.getContext();
        Intent intent = new Intent();
        //目标fragment的类名
        intent.putExtra("fragment_class", fragmentClass.getName());
        intent.setAction("fragment_act");
        intent.putExtra("fragment_bundle", arguments);
        intent.putExtra("enable_anim", enableAnimation);
        intent.putExtra("is_clear_top", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MediaActivityLauncher.launch(context, intent);
    }

    /**
     * Opens with animation on and isClearStack set to true, the only convenience method here that
     * asks the delegate to clear its stack.
     */
    public static void openFragmentSingleTop(Class<? extends Fragment> fragment, Bundle arguments) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(fragment, arguments, null, 423762948430376L).isSupported) {
            return;
        }
        openFragmentFull(fragment, arguments, true, false, true);
    }
}
