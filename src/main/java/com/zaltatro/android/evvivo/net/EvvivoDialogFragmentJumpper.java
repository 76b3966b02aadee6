/*
 * Lets an EvvivoWebDialogFragment page wait in the DialogRegulator queue alongside ordinary
 * dialogs. Each constructor stamps a fresh unique id into the bundle and registers the instance on
 * EventBus. Callers then set listeners and call one of the askShow methods. show() runs its gates,
 * and openEvvivoPage then waits for route data from the activity-scoped EvvivoPackageViewModel
 * before opening the fragment, optionally after a leaving page has gone. Fragment events matched
 * by that unique id fire the show listeners or dismiss(), which tears everything down; a static
 * key set is shared across instances.
 */
package com.zaltatro.android.evvivo.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.pageinfo.ActivityUtils;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.cpm.model.MobileWindowResult;
import com.zaltatro.android.evvivo.model.EvvivoPackageViewModel;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentViewHolder;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.dialog.control.DialogAuthorityAnnotation;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.dialog.control.DocileInterface;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.page.core.KGFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.core2.ForegroundMonitor;

import app.realtime.ConfigManager2;

import app.reward.FreeModeLog;

import de.greenrobot.event.EventBus;

import java.lang.ref.Reference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Lets a EvvivoWebDialogFragment page take part in the DialogRegulator queue as if it were a
 * dialog. show() opens the page, and events from the fragment drive the show and dismiss
 * callbacks.
 */
public class EvvivoDialogFragmentJumpper implements DocileInterface, DialogInterface {

    /**
     * Supplies the dialog id copied into the bundle as KEY_DIALOG_ID, gets its interval time
     * stamped in dismiss(), and is handed back to the regulator through getDialogInfoBean().
     */
    private DialogInfoBean mDialogInfoBean;
    private static final String TAG = "EvvivoDialogFragmentJumpper";
    /**
     * Fragment argument key whose string value is added to dialogUniqueSet by
     * signEvvivoDialogUp(EvvivoWebFragment) and removed on ACTION_DISMISS.
     */
    public static final String KEY_EVVIVO_DIALOG_UNIQUE = "KEY_EVVIVO_DIALOG_UNIQUE";

    /**
     * Page ids that count as a barrier. hasLeavingBarrierPage compares ActivityUtils.getPageId of
     * each leaving fragment against this set. Collections.singleton returns an immutable
     * one-element set.
     */
    private static final Set<Integer> EVVIVO_OPEN_LEAVING_PAGE_BARRIER_IDS = Collections.singleton(184965778);
    /**
     * 调起 Evvivo 页面前，等待离场页面退出的屏障参数。
     * 当处于离场页面中时，要等待离场页面退出后才可以打开 evvivo。
     */
    private static final long LEAVING_PAGE_RETRY_DELAY_MS = 50;
    /**
     * Taken together with the 50 ms delay, this gives about 2000 ms of waiting. Calls 0 through 39
     * each post one retry, which makes 40 delays of 50 ms. The call that arrives with retryCount
     * 40 dismisses if the barrier is still there.
     */
    private static final int LEAVING_PAGE_MAX_RETRY_COUNT = 40;

    /**
     * Kept so that a later openEvvivoPage or dismiss() can detach it from mViewModel.evvivoData.
     */
    private Observer<AppRouteEntity> mRouteObserver;
    /**
     * Invoked right after startEvvivoPage asks for the fragment to open, which is before the
     * fragment reports ACTION_SHOW.
     */
    private EvvivoDialogShow evvivoDialogShowImpl;

    /**
     * Set only in dismiss() and never reset. startEvvivoPageWhenStable checks it so that a pending
     * retry stops opening the page.
     */
    private boolean mDismissed;
    /**
     * Set just before startEvvivoPage on the barrier path only. When the barrier switch is off,
     * startEvvivoPage is called directly and this flag stays false.
     */
    private boolean mEvvivoPageStarted;
    /**
     * True while a delayed retry is posted. The runnable clears it before recursing, so each retry
     * can post the next one.
     */
    private boolean mEvvivoPageStartScheduled;

    /**
     * Callback supplied through setEvvivoDialogShowInterface and fired from startEvvivoPage.
     */
    public static interface EvvivoDialogShow{
        void onDialogShow();
    }

    /**
     * Writes through FreeModeLog.logForce under the class name. It returns early when the proxy
     * hook reports the call as supported.
     */
    private static void log(String msg) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(msg, null, 104702712765969L).isSupported) {
            return;
        }
        FreeModeLog.logForce("EvvivoDialogFragmentJumpper", msg);
    }

    /**
     * The value this instance wrote into the bundle as KEY_JUMPPER_UNIQUE. Every registered
     * instance receives every EvvivoJumpperEvent, so isSameFragment compares against this value to
     * pick out the events for this page.
     */
    private long currentUnique;

    /**
     * Shared counter seeded with the current time in milliseconds. Each constructor reads it and
     * then increments it, so a seed of T gives T to the first instance and T+1 to the second.
     */
    private static long unique = System.currentTimeMillis();

    /**
     * This object's handle in DialogRegulator. The askShow methods configure it and request
     * display, clearBehinds trims the queue after it, and dismiss() stops it.
     */
    private DialogRegulator.DocileMember member = new DialogRegulator.DocileMember(this);
    /**
     * Returned as the dialog context. On the barrier path it must not be finishing or destroyed
     * before the page opens.
     */
    private Activity activity;
    /**
     * Arguments for EvvivoWebDialogFragment. The constructors write into the caller's Bundle
     * object itself, so the caller sees the added keys.
     */
    private Bundle bundle;
    /**
     * Set when a matching ACTION_SHOW or ACTION_REL_SHOW event arrives and cleared in dismiss().
     * Whether it is null decides isShowing().
     */
    private EvvivoWebFragment evvivoWebFragment;
    /**
     * Shared by all instances and keyed by KEY_EVVIVO_DIALOG_UNIQUE from fragment arguments. Keys
     * are added by signEvvivoDialogUp and removed on ACTION_DISMISS. Empty keys are never stored.
     */
    private static HashSet<String> dialogUniqueSet = new HashSet<>();

    /**
     * Fired for ACTION_SHOW events that belong to this instance.
     */
    @Nullable
    private DialogInterface.OnShowListener mShowListener;
    /**
     * Fired for ACTION_REL_SHOW events that belong to this instance.
     */
    @Nullable
    private DialogInterface.OnShowListener mRelShowListener;
    /**
     * Called from every run of dismiss(), after the regulator member has been stopped.
     */
    @Nullable
    private DialogInterface.OnDismissListener mDismissListener;
    /**
     * Consulted in show() only when the bundle carries KEY_DIALOG_CHECK set to true. If it is
     * null, the gate passes.
     */
    @Nullable
    private CheckBeforeShowInterface checkBeforeShowInterface;
    /**
     * Fetched from the MediaActivity scope in openEvvivoPage. dismiss() needs it to remove
     * mRouteObserver.
     */
    private EvvivoPackageViewModel mViewModel;
    /**
     * Read with a default of true. When it is on, route entities whose pid differs from the url's
     * id parameter are ignored.
     */
    private ConfigKey listen_switchparam_evvivo_jumper_id_filter = new ConfigKey("listen.switchparam.evvivo_jumper_id_filter");
    /**
     * Read with a default of true, and only for "evvivoAlertDialog" pages. It decides whether
     * startEvvivoPage adds the two-fragment flag.
     */
    private ConfigKey listen_switchparam_evvivo_is_open_two_fragment = new ConfigKey("listen.switchparam.evvivo_is_open_two_fragment");
    /**
     * Read with a default of true when route data arrives. It chooses between
     * startEvvivoPageWhenStable and a direct startEvvivoPage.
     */
    private ConfigKey listen_switchparam_evvivo_leaving_page_barrier_enable =
            new ConfigKey("listen.switchparam.evvivo_leaving_page_barrier_enable");

    /**
     * Posted on EventBus by the web fragment side. The action is 1 for show, 2 for dismiss or 3
     * for the second show kind, and fragment carries the arguments used for matching.
     */
    public static class EvvivoJumpperEvent {
        static final int ACTION_SHOW=1;
        static final int ACTION_DISMISS=2;
        static final int ACTION_REL_SHOW=3;
        int action;
        EvvivoWebFragment fragment;
        public EvvivoJumpperEvent(int action,EvvivoWebFragment fragment){
            this.action=action;
            this.fragment=fragment;
        }

        @Override
        public String toString() {
            // Used by the log line in onEventMainThread.
            return "EvvivoJumpperEvent{" +
                    "fragment=" + fragment +
                    ", action=" + action +
                    '}';
        }

    }

    /**
     * Under the EventBus naming convention, methods named onEventMainThread are delivered on the
     * main thread. The constructors register this instance and dismiss() unregisters it, so events
     * stop arriving once it is dismissed.
     */
    public void onEventMainThread(EvvivoJumpperEvent event) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(event, this, 104586748646934L).isSupported) {
            return;
        }
        log("onEventMainThread: event "+event);
        switch (event.action){
            case EvvivoJumpperEvent.ACTION_SHOW:
                if (isSameFragment(((EvvivoJumpperEvent) event).fragment)) {
                    log("111 isSameFragment");
                    // Keeping the fragment makes isShowing() true and lets dismiss() finish it
                    // later.
                    evvivoWebFragment=((EvvivoJumpperEvent) event).fragment;
                    if(mShowListener!=null){
                        mShowListener.onShow(EvvivoDialogFragmentJumpper.this);
                    }
                }else{
                    log("111 isSameFragment false ");
                }
                break;
            case EvvivoJumpperEvent.ACTION_DISMISS:
                if (isSameFragment(event.fragment)) {
                    log("isSameFragment");
                    // dismiss() also unregisters this instance, so no later event reaches it.
                    dismiss();
                }else{
                    log("isSameFragment false ");
                }
                // Runs whether or not the fragment belongs to this instance. Any live jumpper
                // therefore clears the fragment's key, and removing a key that is not in the set
                // changes nothing.
                removeEvvivoDialogSign(event.fragment);
                break;
            case EvvivoJumpperEvent.ACTION_REL_SHOW:
                if (isSameFragment(event.fragment)) {
                    log("111 isSameFragment");
                    // Same handling as ACTION_SHOW, except that mRelShowListener is notified.
                    evvivoWebFragment=((EvvivoJumpperEvent) event).fragment;
                    if(mRelShowListener!=null){
                        mRelShowListener.onShow(EvvivoDialogFragmentJumpper.this);
                    }
                }else{
                    log("111 isSameFragment false ");
                }
                break;
        }

    }

    /**
     * Returns false for a null fragment or null arguments. Bundle.getLong returns 0 when the key
     * is missing, and currentUnique comes from a time-seeded counter, so a fragment opened by
     * another path does not match.
     */
    private boolean isSameFragment(EvvivoWebFragment fragment) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fragment, this, 104608223483923L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (fragment == null) {
            return false;
        }
        Bundle fragmentArguments = fragment.getArguments();
        if (fragmentArguments == null) {
            return false;
        }
        long diffUnique = fragmentArguments.getLong("KEY_JUMPPER_UNIQUE");
        return diffUnique == currentUnique;
    }


    /**
     * This constructor stores the raw response string of resultData as WINDOW_RESULT_DATA when
     * resultData is not null. EventBus registration comes last, after the bundle is filled.
     */
    public EvvivoDialogFragmentJumpper(Activity activity, Bundle bundle,DialogInfoBean dialogInfoBean,MobileWindowResult resultData) {
        this.activity=activity;
        if(bundle==null){
            bundle=new Bundle();
        }
        this.bundle=bundle;
        mDialogInfoBean = dialogInfoBean;
        // Post-increment: this instance takes the current counter value and the next instance gets
        // the value plus one.
        currentUnique=unique++;
        bundle.putLong("KEY_JUMPPER_UNIQUE",currentUnique);
        if(resultData != null){
            this.bundle.putString("WINDOW_RESULT_DATA",resultData.getRawResStr());
        }
        fillBundleDialogId();
        EventBus.getDefault().register(this);
    }

    /**
     * @param dialogCheck dialog逻辑检查
     */
    public EvvivoDialogFragmentJumpper(Activity activity, Bundle bundle, DialogInfoBean dialogInfoBean, String resultData, boolean hasResultData, boolean dialogCheck) {
        // Unlike the other constructor, this one records dialogCheck as KEY_DIALOG_CHECK and
        // writes resultData only when hasResultData is true. In that case even a null string is
        // stored under WINDOW_RESULT_DATA.
        this.activity = activity;
        if (bundle == null) {
            bundle = new Bundle();
        }
        this.bundle = bundle;
        mDialogInfoBean = dialogInfoBean;
        currentUnique = unique++;
        bundle.putLong("KEY_JUMPPER_UNIQUE", currentUnique);
        // show() reads this flag to decide whether checkBeforeShowInterface is asked.
        this.bundle.putBoolean("KEY_DIALOG_CHECK", dialogCheck);
        if (hasResultData) {
            this.bundle.putString("WINDOW_RESULT_DATA", resultData);
        }
        fillBundleDialogId();
        EventBus.getDefault().register(this);
    }

    /**
     * dialogId参数补充
     */
    private void fillBundleDialogId(){
        // Copies the dialog id only when it is non-empty. Otherwise the bundle is left as it is,
        // so a KEY_DIALOG_ID the caller already put there survives.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104565273810449L).isSupported) {
            return;
        }
        if(bundle == null || mDialogInfoBean == null || TextUtils.isEmpty(mDialogInfoBean.getDialogId())){
            return;
        }
        String dialogId = mDialogInfoBean.getDialogId();
        bundle.putString("KEY_DIALOG_ID",dialogId);
    }


    /**
     * Static lookup in the shared key set. A null or empty key returns false without touching the
     * set.
     */
    public static boolean isEvvivoDialogShowing(String key) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 104582453679637L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return dialogUniqueSet.contains(key);
    }

    /**
     * Adding a key that is already present leaves the set unchanged, so one remove clears it
     * regardless of how many sign-ups came before.
     */
    public static void signEvvivoDialogUp(String key) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(key, null, 104573863745043L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(key)) {
            dialogUniqueSet.add(key);
        }
    }

    /**
     * Reads KEY_EVVIVO_DIALOG_UNIQUE from the fragment arguments with "" as the default. It skips
     * the add when the fragment, its arguments or the key is missing.
     */
    public static void signEvvivoDialogUp(EvvivoWebFragment fragment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fragment, null, 104569568777746L).isSupported) {
            return;
        }
        if (fragment == null) {
            return;
        }
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            return;
        }
        String key = arguments.getString(KEY_EVVIVO_DIALOG_UNIQUE, "");
        if (!TextUtils.isEmpty(key)) {
            dialogUniqueSet.add(key);
        }
    }

    /**
     * Mirror of the fragment sign-up. Called from ACTION_DISMISS handling with the event's
     * fragment.
     */
    private static void removeEvvivoDialogSign(EvvivoWebFragment fragment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(fragment, null, 104578158712340L).isSupported) {
            return;
        }
        if (fragment == null) {
            return;
        }
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            return;
        }
        String key = arguments.getString(KEY_EVVIVO_DIALOG_UNIQUE, "");
        if (!TextUtils.isEmpty(key)) {
            dialogUniqueSet.remove(key);
        }
    }




    /**
     * Requests display with a fixed authority of 100 through askShow(float). Unlike
     * askShowWillBeBlockTimeOut, it does no young-mode check.
     */
    public void askShow() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104612518451220L).isSupported) {
            return;
        }
        float authority = 100.0f;
        AutoApmStatsPrimary.getInstance().getStringValue("113877");
        askShow(authority);
    }

    /**
     * Uses a 300 ms block timeout.
     */
    public final void askShowWillBeBlock() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104616813418517L).isSupported) {
            return;
        }
        askShowWillBeBlockTimeOut(300L);
    }

    /**
     * Does nothing while young mode is locked and login is required. The authority comes from a
     * DialogAuthorityAnnotation on the runtime class, and is 100 when that annotation is absent.
     */
    public final void askShowWillBeBlockTimeOut(@IntRange(from = 0, to = Long.MAX_VALUE) long timeout) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(timeout, this, 104621108385814L).isSupported) {
            return;
        }
        if (YoungModeManager.isYoungModeLockedState() && YoungModeManager.isLoginRequired()) {
            return;
        }
        DialogAuthorityAnnotation annotation = (DialogAuthorityAnnotation)
                getClass().getAnnotation(DialogAuthorityAnnotation.class);
        float authority = annotation == null ? 100.0f : annotation.authority();
        askShowWillBeBlockTimeOut(timeout, authority);
    }

    /**
     * Sets the queue type to 1, sets enabled from needDelayShow(), requests display, then sets the
     * block timeout. The young-mode check is repeated because this overload is public and can be
     * called directly.
     */
    public final void askShowWillBeBlockTimeOut(@IntRange(from = 0, to = Long.MAX_VALUE) long timeout, @FloatRange(from = -1.0d) float authority) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(timeout, authority, this, 104625403353111L).isSupported) {
            return;
        }
        if (YoungModeManager.isYoungModeLockedState() && YoungModeManager.isLoginRequired()) {
            return;
        }
        this.member.setQueueType(1);
        // needDelayShow() returns false unless the proxy hook supplies a value, so the member is
        // normally disabled here.
        this.member.setEnabled(needDelayShow());
        this.member.requestDisplay(authority);
        this.member.setBlockTimeout(timeout);
    }

    /**
     * Returns false unless the proxy hook returns a Boolean of its own.
     */
    public boolean needDelayShow() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104633993288209L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Leaves the queue type untouched and sets no block timeout. The authority's lower bound is
     * -Float.MAX_VALUE.
     */
    public void askShow(@FloatRange(from = -3.4028234663852886E38d) float authority) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(authority, this, 104629698320912L).isSupported) {
            return;
        }
        this.member.setEnabled(needDelayShow());
        this.member.requestDisplay(authority);
    }

    /**
     * Has no behaviour of its own beyond the proxy hook, so being blocked by the regulator leaves
     * this object's state as it is.
     */
    @Override
    public void onBlocked() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104672647994386L).isSupported) {
            return;
        }
    }

    /**
     * Asks the regulator member to trim the members queued after this one.
     */
    public void clearBehinds() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104638288255506L).isSupported) {
            return;
        }
        this.member.trimAfter();
    }

    /**
     * Same as dismiss(), including running the dismiss listener.
     */
    @Override
    public void cancel() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104655468124694L).isSupported) {
            return;
        }
        dismiss();
    }


    @Override
    public void dismiss() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104659763091991L).isSupported) {
            return;
        }
        // Order matters. mDismissed is set first so a pending retry stops. Unregistering and
        // removing the route observer keeps later events or LiveData values from reopening the
        // page. The regulator is notified before the dismiss listener, and the fragment is
        // finished last. Clearing evvivoWebFragment makes isShowing() false.
        mDismissed = true;
        EventBus.getDefault().unregister(this);
        if (mViewModel != null && mRouteObserver != null) {
            mViewModel.evvivoData.removeObserver(mRouteObserver);
            mRouteObserver = null;
        }
        DialogInfoBean dialogInfoBean = mDialogInfoBean;
        if (dialogInfoBean != null) {
            // Records the dismiss time on the bean as its interval time.
            dialogInfoBean.setIntervalTime(System.currentTimeMillis());
        }
        DialogRegulator.DocileMember docileMember = member;
        if (docileMember != null) {
            docileMember.stop();
        }
        if (mDismissListener != null) {
            mDismissListener.onDismiss(this);
        }

        if(this.evvivoWebFragment != null){
            // The reason string is passed to the fragment's finishSelf. The field is cleared right
            // after, so a second dismiss() does not finish the fragment again.
            this.evvivoWebFragment.finishSelf("弹窗队列调用dismiss");
            this.evvivoWebFragment = null;
        }
    }

    /**
     * Returns the member created at field initialisation unless the proxy hook supplies another.
     */
    @Override
    public DialogRegulator.DocileMember getDocileMember() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104646878190100L);
            if (result.isSupported) {
                return (DialogRegulator.DocileMember) result.result;
            }
        }
        return member;
    }

    /**
     * Returns the constructor's activity, which can be null if the caller passed null.
     */
    @Override
    public Context getDialogContext() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104668353027089L);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        return activity;
    }

    /**
     * Becomes true only after the fragment reports ACTION_SHOW or ACTION_REL_SHOW for this
     * instance. Merely opening the page does not make it true.
     */
    @Override
    public boolean isShowing() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104642583222803L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return evvivoWebFragment != null;
    }

    @Override
    public DialogInfoBean getDialogInfoBean() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104651173157397L);
            if (result.isSupported) {
                return (DialogInfoBean) result.result;
            }
        }
        return mDialogInfoBean;
    }

    @Override
    public void show() {
        // The evvivo_fo value chooses the branch below, and for the log line a missing value
        // prints as "".
        log("show: "+bundle.getString("evvivo_fo", ""));
        // The page is refused only when all three hold: the check flag is set, a check object
        // exists, and canShow() returns false. In that case it dismisses and records a failure
        // stat with state 0.
        if(bundle.getBoolean("KEY_DIALOG_CHECK", false) && (checkBeforeShowInterface != null) && !checkBeforeShowInterface.canShow()){
            dismiss();
            log("show:checkBeforeShowInterface failed ");
            AutoApmStatsPrimary.getInstance().recordWithDetail("113877","fs","1");
            AutoApmStatsPrimary.getInstance().recordWithDetail("113877","state","0");
            AutoApmStatsPrimary.getInstance().recordEvent("113877");
            return;
        }
        // Only "evvivoAlertDialog" pages are limited to main pages. evvivo_only_main_page defaults
        // to true.
        if(bundle!=null&& "evvivoAlertDialog".equals(bundle.getString("evvivo_fo", ""))) {
            // isMainPage() needs the foreground activity to be a MediaActivity and the top
            // fragment name to be a main page.
            boolean isInMainTingPage = isMainPage();
            boolean onlyShowInMainTingPage = bundle.getBoolean("evvivo_only_main_page", true);
            AbsFrameworkFragment fragment = TopFragmentProvider.getCurrentFragment();

            if (DebugLog.isLogEnabled()) {
                DebugLog.logPlain("EvvivoAlert-" + "拉起前，当前页面是=" + fragment + ",听首页=" + isInMainTingPage);
            }

            // Example: with a top fragment named "search" and no evvivo_only_main_page key, the
            // default of true applies and the request is dismissed.
            if (!isInMainTingPage && onlyShowInMainTingPage) {
                dismiss();
                log("isInMainTingPage false");
                AutoApmStatsPrimary.getInstance().recordWithDetail("113877","realtime3",TopFragmentProvider.getCurrentFragmentName());
                AutoApmStatsPrimary.getInstance().recordWithDetail("113877","fs","2");
                AutoApmStatsPrimary.getInstance().recordWithDetail("113877","state","0");
                AutoApmStatsPrimary.getInstance().recordEvent("113877");
                return;
            }
        }
        // Pages whose evvivo_fo is not "evvivoAlertDialog" skip the main-page gate and come
        // straight here.
        openEvvivoPage(bundle);
    }

    /**
     * Fragment names counted as main pages. They are matched exactly with TextUtils.equals, so
     * case differences do not match.
     */
    private static String[] MAIN_PAGE = new String[]{"ting", "mine"};

    /**
     * Static check that the other methods do not depend on any instance state for. Example: a top
     * fragment named "mine" returns true, "Mine" returns false, and a null name matches nothing.
     */
    public static boolean isMainPage() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 104698417798672L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Activity curActivity = ForegroundMonitor.getInstance().getCurrentActivity();
        if (!(curActivity instanceof MediaActivity)) {
            return false;
        }
        boolean isMainPage = false;
        String pageName = TopFragmentProvider.getCurrentFragmentName();
        String[] main_page = MAIN_PAGE;
        int length = main_page.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            String page = main_page[i];
            if (!TextUtils.equals(pageName, page)) {
                i++;
            } else {
                isMainPage = true;
                break;
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.e("lsl_Dialog", "EvvivoDialogFragmentJumpper.isCanShowEvvivoAlertDialog pageName = " + pageName + ", isMainPage = " + isMainPage);
        }
        return isMainPage;
    }

    /**
     * Opens the fragment with the current bundle and skips the show gates, the view model lookup,
     * the barrier wait, the two-fragment flag and evvivoDialogShowImpl.
     */
    public void openEvvivoPageDirectly() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 104676942961683L).isSupported) {
            return;
        }
        TopFragmentProvider.openFragmentAnim(EvvivoWebDialogFragment.class, bundle, false);
    }

    /**
     * Returns the live bundle rather than a copy, so changes a caller makes reach later opens.
     */
    public Bundle getBundle() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104664058059792L);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        return bundle;
    }

    /**
     * Scans the main fragment stack for a fragment that is leaving and whose page id is in the
     * barrier set. Any exception gives false, so the page opens instead of waiting.
     */
    private boolean hasLeavingBarrierPage() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 104694122830871L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            FragmentViewHolder mainFragment = TopFragmentProvider.getMainFragment();
            if (mainFragment == null || mainFragment.fragments == null) {
                return false;
            }
            for (KGFrameworkFragment fragment : mainFragment.fragments) {
                if (fragment != null
                        && fragment.isLeaving()
                        && EVVIVO_OPEN_LEAVING_PAGE_BARRIER_IDS.contains(ActivityUtils.getPageId(fragment))) {
                    return true;
                }
            }
        } catch (Exception e) {
            if (DebugLog.isDebug) {
                DebugLog.logException(TAG, e);
            }
        }
        return false;
    }

    public void openEvvivoPage(Bundle bundle) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(bundle, this, 104681237928980L).isSupported) {
            return;
        }
        // This bundle parameter is the one used below. show() passes the field, but other callers
        // may pass another bundle.
        log("openEvvivoPage bundle " + bundle);
        if (bundle == null) {
            dismiss();
            AutoApmStatsPrimary.getInstance().recordWithDetail("113877", "fs", "3");
            AutoApmStatsPrimary.getInstance().recordWithDetail("113877", "state", "0");
            AutoApmStatsPrimary.getInstance().recordEvent("113877");
            return;
        }
        // Example: for a url ending "?id=42&x=1", id is "42" and the stat records the query
        // "id=42&x=1". A url without an id parameter gives a null id, which turns the pid filter
        // off for this request.
        String url = bundle.getString("evvivo_web_url");
        if (TextUtils.isEmpty(url)) {
            log("url is empty ");
            dismiss();
            AutoApmStatsPrimary.getInstance().recordWithDetail("113877", "fs", "4");
            AutoApmStatsPrimary.getInstance().recordWithDetail("113877", "state", "0");
            AutoApmStatsPrimary.getInstance().recordEvent("113877");
            return;
        }
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("id");
        AutoApmStatsPrimary.getInstance().recordWithDetail("113877", "realtime4", uri.getQuery());
        AutoApmStatsPrimary.getInstance().recordWithDetail("113877", "state", "1");
        AutoApmStatsPrimary.getInstance().recordEvent("113877");
        // The key defaults to true and is written back, so the fragment always finds an explicit
        // value.
        boolean showPlayControlBar = bundle.getBoolean("KEY_NO_PLAYING_BAR", true);
        bundle.putBoolean("KEY_NO_PLAYING_BAR", showPlayControlBar);
        // Read once here and captured by the observer, so a config change after this call does not
        // affect this request.
        final boolean idFilter = ConfigManager2.getInstance().getBoolean(listen_switchparam_evvivo_jumper_id_filter, true);
        // The two-fragment open applies only to "evvivoAlertDialog" pages, and then follows the
        // config switch, which defaults to true.
        final boolean isOpenTwoFragment = "evvivoAlertDialog".equals(bundle.getString("evvivo_fo", "")) ? ConfigManager2.getInstance().getBoolean(listen_switchparam_evvivo_is_open_two_fragment, true) : false;
        // Final alias so that the anonymous observer can capture the bundle.
        final Bundle mBundle = bundle;
        // Needs the MediaActivity reference to reach the shared EvvivoPackageViewModel. Without it
        // the request is dismissed.
        Reference mediaActivityWeakReference = MediaActivity.mediaActivityWeakReference;
        if (mediaActivityWeakReference != null) {
            MediaActivity mediaActivity = (MediaActivity) mediaActivityWeakReference.get();
            // The ViewModel is scoped to MediaActivity, so every jumpper shares one instance and
            // one evvivoData stream.
            mViewModel = new ViewModelProvider(mediaActivity).get(EvvivoPackageViewModel.class);
            mViewModel.requestUrl(url);
            // Drops the observer from an earlier call so repeated openEvvivoPage calls do not stack
            // observers.
            if (mRouteObserver != null) {
                mViewModel.evvivoData.removeObserver(mRouteObserver);
            }
            mRouteObserver = new Observer<AppRouteEntity>() {

                @Override
                public void onChanged(AppRouteEntity appRouteEntity) {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(appRouteEntity, this, 104719892635157L).isSupported) {
                        return;
                    }
                    // The value is ignored only when the filter is on, the entity and the url id
                    // are both non-null, and the pid differs. Example: id "42" with pid "7" is
                    // skipped and the observer keeps waiting for the next value.
                    if (idFilter && appRouteEntity != null && id != null && !id.equals(appRouteEntity.getPid())) {
                        if (DebugLog.isDebug) {
                            DebugLog.logDebug(TAG, "idFilter: " + id + " " + appRouteEntity.getPid());
                        }
                    } else {
                        // Needs a non-empty app path with a matching zip beside it. Example: the
                        // app path "/data/pkg" requires "/data/pkg.zip" to exist.
                        if (appRouteEntity != null && !TextUtils.isEmpty(appRouteEntity.getAppPath())
                                && FileUtil.isFileExists(appRouteEntity.getAppPath() + ".zip")) {
                            // Passes the route entity to the fragment through its arguments.
                            mBundle.putParcelable("app_route_data", appRouteEntity);
                            if (ConfigManager2.getInstance().getBoolean(listen_switchparam_evvivo_leaving_page_barrier_enable, true)) {
                                startEvvivoPageWhenStable(mBundle, isOpenTwoFragment, 0);
                            } else {
                                startEvvivoPage(mBundle, isOpenTwoFragment);
                            }
                            // Returning here skips the dismiss() below and leaves the observer
                            // registered.
                            return;
                        }
                        // A null entity or a missing package zip ends the request. dismiss() also
                        // detaches this observer.
                        dismiss();
                    }
                }
            };
            // The observer is tied to the activity lifecycle. If evvivoData already holds a value,
            // LiveData delivers it once the activity is active.
            mViewModel.evvivoData.observe(mediaActivity, mRouteObserver);
            return;
        }
        // Without the activity reference there is no ViewModel to ask, so the request ends here.
        dismiss();
    }

    /**
     * Opens the page only once the leaving-page barrier clears, retrying every 50 ms. The first
     * call passes retryCount 0. mEvvivoPageStartScheduled keeps a second observer callback from
     * starting a parallel retry chain while one is pending. mEvvivoPageStarted and mDismissed stop
     * any later call, so this path opens the page at most once.
     */
    private void startEvvivoPageWhenStable(final Bundle mBundle, final boolean isOpenTwoFragment, final int retryCount) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(mBundle, isOpenTwoFragment, retryCount, this, 104685532896277L).isSupported) {
            return;
        }
        // Checked first, so a retry that fires after dismiss() or after a successful open does
        // nothing.
        if (mDismissed || mEvvivoPageStarted) {
            return;
        }
        if (hasLeavingBarrierPage()) {
            // Gives up at the limit and dismisses, which also sets mDismissed.
            if (retryCount >= LEAVING_PAGE_MAX_RETRY_COUNT) {
                if (DebugLog.isDebug) {
                    DebugLog.e(TAG, "离场页面等待超时，取消打开Hippy，retryCount=" + retryCount);
                }
                dismiss();
                return;
            }
            // Another call arriving while a retry is pending returns here, so only one retry chain
            // runs.
            if (mEvvivoPageStartScheduled) {
                return;
            }
            mEvvivoPageStartScheduled = true;
            if (DebugLog.isDebug) {
                DebugLog.e(TAG, "命中离场页面屏障，延后打开Hippy，retryCount=" + retryCount);
            }
            ThreadUtils2.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(mBundle, isOpenTwoFragment, retryCount, EvvivoDialogFragmentJumpper.this, 104711302700563L).isSupported) {
                        return;
                    }
                    // Cleared before recursing so the next call is free to post another retry.
                    mEvvivoPageStartScheduled = false;
                    startEvvivoPageWhenStable(mBundle, isOpenTwoFragment, retryCount + 1);
                }
            }, LEAVING_PAGE_RETRY_DELAY_MS);
            return;
        }
        // Checked only on this path. If the activity went away while waiting, the request is
        // dismissed rather than opened.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            dismiss();
            return;
        }
        // Set before opening, so any re-entry through the observer returns at the first check.
        mEvvivoPageStarted = true;
        startEvvivoPage(mBundle, isOpenTwoFragment);
        if (DebugLog.isDebug && retryCount > 0) {
            DebugLog.e(TAG, "离场页面已完成，继续打开Hippy，retryCount=" + retryCount);
        }
    }

    /**
     * Adds the two-fragment flag only when asked and never removes a true flag already in the
     * bundle. It then opens the fragment and notifies evvivoDialogShowImpl.
     */
    private void startEvvivoPage(Bundle mBundle, boolean isOpenTwoFragment) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(mBundle, isOpenTwoFragment, this, 104689827863574L).isSupported) {
            return;
        }
        if (isOpenTwoFragment) {
            mBundle.putBoolean("viewpager_framework_delegate_open_two_fragment", true);
        }
        TopFragmentProvider.openFragmentAnim(EvvivoWebDialogFragment.class, mBundle, false);
        EvvivoDialogShow evvivoDialogShow = this.evvivoDialogShowImpl;
        if (evvivoDialogShow != null) {
            evvivoDialogShow.onDialogShow();
        }
    }

    /**
     * Replaces any earlier listener, and null clears it. It fires on matching ACTION_REL_SHOW
     * events.
     */
    public void setOnRelShowListener(@Nullable OnShowListener listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listener, this, 104599633549329L).isSupported) {
            return;
        }
        this.mRelShowListener = listener;
    }

    /**
     * Replaces any earlier listener, and null clears it. It fires on matching ACTION_SHOW events.
     */
    public void setOnShowListener(@Nullable OnShowListener listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listener, this, 104595338582032L).isSupported) {
            return;
        }
        this.mShowListener = listener;
    }

    /**
     * Replaces any earlier listener, and null clears it. dismiss() calls it after stopping the
     * regulator member.
     */
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listener, this, 104591043614231L).isSupported) {
            return;
        }
        this.mDismissListener = listener;
    }

    /**
     * Only used when the bundle's KEY_DIALOG_CHECK is true. That flag is set by the constructor
     * that takes a dialogCheck argument.
     */
    public void setMoreCheck(@Nullable CheckBeforeShowInterface checkBeforeShowInterface) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(checkBeforeShowInterface, this, 104603928516626L).isSupported) {
            return;
        }
        this.checkBeforeShowInterface = checkBeforeShowInterface;
    }

    /**
     * The callback is fired by startEvvivoPage but not by openEvvivoPageDirectly.
     */
    public void setEvvivoDialogShowInterface(EvvivoDialogShow dialogShowInterface){
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(dialogShowInterface, this, 104707007733266L).isSupported) {
            return;
        }
        evvivoDialogShowImpl = dialogShowInterface;
    }
}
