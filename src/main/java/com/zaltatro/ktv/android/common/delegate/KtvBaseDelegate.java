/*
 * Base for helper objects that each take part of a KtvBaseFragment's work: they hold the fragment
 * only through a weak reference, send messages and runnables through the fragment's Handler, and
 * reach sibling delegates through the fragment. The constructor records the activity and fragment
 * id, registers with the default EventBus and calls initVariables, while onDestroy unregisters and
 * cancels any RxJava subscriptions. So a delegate is built once per fragment and destroyed once.
 * Nearly every method first checks SwordSwitches.switches3 and, when it is set, offers the call to
 * SwordProxy with its arguments, this and a fixed numeric id. If the returned result reports
 * isSupported, that result is used and the rest of the body is skipped.
 */
package com.zaltatro.ktv.android.common.delegate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import subscription.SubscriptionTracker;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class KtvBaseDelegate {

    /**
     * Weak so the delegate does not keep its fragment alive; once the fragment is collected get()
     * returns null, and every accessor here then behaves as if there were no fragment.
     */
    protected WeakReference<KtvBaseFragment> mFragmentWeakReference;
    private final String TAG = "KtvBaseDelegate";
    /**
     * Captured once in the constructor, unlike getActivity(), which asks the fragment for its
     * current activity on each call; when this is null, registerEventBus skips registration.
     */
    protected Activity mActivity;
    /**
     * Set true by the constructor and false by onDestroy; subclasses can check it before touching
     * a destroyed fragment.
     */
    protected boolean isAlive = true;
    /**
     * Toggled by onFragmentPause and onFragmentResume only.
     */
    protected boolean isPause = false;
    /**
     * Stays null until enableRxManager is called; onDestroy unsubscribes everything tracked here
     * only if it was created.
     */
    protected SubscriptionTracker rxSubscriptionManager;
    /**
     * Assigned only when a fragment was passed in; with a null fragment it stays null.
     */
    protected String fragmentId;

    /**
     * 消息
     */
    public static Message obtainMessage(int what) {
        // When the proxy handles the call, its result is cast to Message and returned instead of a
        // freshly filled one.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(what, null, 218064079729691L);
            if (result.isSupported) {
                return (Message) result.result;
            }
        }
        // Message.obtain reuses an instance from the platform's message pool when one is free,
        // instead of always allocating.
        Message msg = Message.obtain();
        msg.what = what;
        return msg;
    }

    /**
     * 消息
     */
    public void sendMessage(int what) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(what, this, 218034014958108L).isSupported) {
            return;
        }
        // With no live fragment or no handler, the message is silently dropped and the caller gets
        // no signal.
        Handler handler = getMainHandler();
        if (handler == null) return;

        handler.sendMessage(obtainMessage(what));
    }

    /**
     * 消息
     */
    public static Message obtainMessage(int what, Object obj) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(what, obj, null, 218068374696988L);
            if (result.isSupported) {
                return (Message) result.result;
            }
        }
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        return msg;
    }

    /**
     * 消息
     */
    public void sendMessage(int what, Object obj) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(what, obj, this, 218038309925405L).isSupported) {
            return;
        }
        Handler handler = getMainHandler();
        if (handler == null) return;
        handler.sendMessage(obtainMessage(what, obj));
    }

    /**
     * A null fragment is allowed: the weak reference then holds null, so every fragment-based
     * method returns null, false or does nothing.
     */
    public KtvBaseDelegate(KtvBaseFragment mFragment) {
        this.mFragmentWeakReference = new WeakReference<>(mFragment);
        if (mFragment != null) {
            mActivity = mFragment.getActivity();
            fragmentId = mFragment.getTag3();
        } else {
            // Fallback when there is no fragment; fragmentId is left null in this branch.
            mActivity = ActivityHolder.getInstance().getTopActivity();
        }
        isAlive = true;
        // Both calls run inside the base constructor, so subclass overrides of registerEventBus,
        // isAutoRegisterEventBus or initVariables execute before the subclass's own field
        // initializers have assigned anything.
        registerEventBus();
        initVariables();
    }

    /**
     * Set only through attachView; isSameId compares against its id.
     */
    protected View mView;

    public void attachView(View mView) {
        this.mView = mView;
    }

    /**
     * 需要RxJava订阅时，手动调用此方式
     */
    public void enableRxManager() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217973885414942L).isSupported) {
            return;
        }
        // Repeated calls keep the first tracker, so subscriptions added earlier are not lost.
        if (rxSubscriptionManager == null) {
            rxSubscriptionManager = SubscriptionTracker.create();
        }
    }

    public <T> List<T> findAllDelegates(Class<T> instanceClass) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(instanceClass, this, 218124209272857L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // Returns null, not an empty list, when the fragment is gone.
        KtvBaseFragment fragment = getFragment();
        if (fragment != null) {
            return fragment.getDelegates(instanceClass);
        }
        return null;
    }

    @Nullable
    public <T> T findDelegate(Class<T> instanceClass) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(instanceClass, this, 218119914305560L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        KtvBaseFragment fragment = getFragment();
        if (fragment != null) {
            return fragment.getDelegate2(instanceClass);
        }
        return null;
    }

    /**
     * Returns true only when a fragment was still present and was asked to finish; false means
     * nothing happened.
     */
    public boolean finish() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 218102734435868L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        AbsFrameworkFragment fragment = getFragment();
        if (fragment != null) {
            fragment.finish();
        }
        return fragment != null;
    }

    @Nullable
    public Activity getActivity() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 218072669664285L);
            if (result.isSupported) {
                return (Activity) result.result;
            }
        }
        // Looked up live on each call, so this can differ from mActivity captured at construction.
        KtvBaseFragment fragment = mFragmentWeakReference.get();
        if (fragment == null) {
            return null;
        }
        return fragment.getActivity();
    }

    public KtvBaseFragment getFragment() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217965295480348L);
            if (result.isSupported) {
                return (KtvBaseFragment) result.result;
            }
        }
        return mFragmentWeakReference.get();
    }

    public Handler getMainHandler() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 217961000513051L);
            if (result.isSupported) {
                return (Handler) result.result;
            }
        }
        KtvBaseFragment fragment = mFragmentWeakReference.get();
        if (fragment != null) {
            return fragment.getHandler();
        }
        return null;
    }

    /**
     * Hook for handler messages; beyond the proxy check the base body does nothing, so subclasses
     * override it to react.
     */
    public void handlerMessageDelegate(Message message) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(message, this, 218094144501274L).isSupported) {
        }
    }

    /**
     * Called from the constructor after EventBus registration; the base version does nothing past
     * the proxy check.
     */
    public void initVariables() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 217978180382239L).isSupported) {
        }
    }

    public void invalidateListView(AbsListView absListView) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(absListView, this, 218021130056217L).isSupported) {
            return;
        }
        // Only on SDK levels 15 and 19 are the list's views invalidated; on any other level, or
        // with a null list, the call does nothing.
        int sdk = DeviceInfoUtils.getSdkVersion();
        if (absListView != null && (sdk == 15 || sdk == 19)) {
            absListView.invalidateViews();
        }
    }

    /**
     * Defaults to true; returning false in a subclass keeps both registerEventBus and
     * unregisterEventBus away from EventBus.
     */
    public boolean isAutoRegisterEventBus() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 218003950186525L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return true;
    }

    public boolean isSameId(int id) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 218128504240154L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // False while no view is attached; with an attached view whose id is 42, isSameId(42) is
        // true and isSameId(7) is false.
        return mView != null && mView.getId() == id;
    }

    public boolean isUserVisibleHint() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 218111324370462L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        Fragment fragment = getFragment();
        // False when the fragment has been collected, regardless of its last visibility.
        return fragment != null && fragment.getUserVisibleHint();
    }

    public void onCallStateChanger(int state, String incomingNumber) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(state, incomingNumber, this, 218029719990811L).isSupported) {
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(newConfig, this, 218107029403165L).isSupported) {
        }
    }

    public void onDestroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217995360251931L).isSupported) {
            return;
        }
        // Marks the delegate dead first, then stops event delivery, then cancels subscriptions, so
        // callbacks arriving afterwards can see isAlive is false.
        isAlive = false;
        unregisterEventBus();
        if (this.rxSubscriptionManager != null) {
            this.rxSubscriptionManager.unsubscribeAll();
        }
    }

    /**
     * Named onEvent so the greenrobot EventBus picks it up as a subscriber method when
     * register(this) runs; the base body does nothing.
     */
    public void onEvent(Object event) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(event, this, 218025425023514L).isSupported) {
        }
    }

    public void onFragmentFirstStart() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 218076964631582L).isSupported) {
        }
    }

    /**
     * Only records the pause; no other work happens here.
     */
    public void onFragmentPause() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217982475350040L).isSupported) {
            return;
        }
        isPause = true;
    }

    /**
     * Clears the pause flag set by onFragmentPause.
     */
    public void onFragmentResume() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217986770317337L).isSupported) {
            return;
        }
        isPause = false;
    }

    /**
     * Empty hook beyond the proxy check, separate from onFragmentResume.
     */
    public void onFragmentResumeAfterPause() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 217991065284634L).isSupported) {
        }
    }

    /**
     * Skips the proxy check entirely and returns false, so by default the key event is not
     * consumed.
     */
    public boolean onKeyDown(@IntRange(to = Long.MAX_VALUE) int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Empty hook for new arguments delivered to the fragment.
     */
    public void onNewBundle(Bundle args) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(args, this, 218085554566680L).isSupported) {
        }
    }

    /**
     * Empty hook; subclasses write their own state into outState here.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(outState, this, 218081259598879L).isSupported) {
        }
    }

    public void onSkinAllChanged() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 218008245153822L).isSupported) {
        }
    }

    /**
     * The runnable runs on the fragment handler's thread; it is dropped without notice when no
     * handler is available.
     */
    public void postDelayed(Runnable runnable, long delayMillis) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(runnable, Long.valueOf(delayMillis), this, 218055489795097L).isSupported) {
            return;
        }
        Handler handler = getMainHandler();
        if (handler == null) return;
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Queued at the end of the handler's queue rather than run inline, even when called on the
     * handler's thread.
     */
    public void postWithoutDelayed(Runnable runnable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(runnable, this, 218059784762394L).isSupported) {
            return;
        }
        Handler handler = getMainHandler();
        if (handler == null) return;

        handler.post(runnable);
    }

    public void registerEventBus() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217969590447645L).isSupported) {
            return;
        }
        // Skipped when auto registration is off or no activity was found at construction.
        if (isAutoRegisterEventBus() && mActivity != null) {
            EventBus.getDefault().register(this);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(getClass().getSimpleName(), "register eventBus");
            }
        }
    }

    /**
     * Forwards the keys unchanged to the fragment; does nothing once the fragment is gone.
     */
    public void removeArguments(String... keys) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(keys, this, 218115619337759L).isSupported) {
            return;
        }
        KtvBaseFragment fragment = getFragment();
        if (fragment != null) {
            fragment.removeArguments(keys);
        }
    }

    /**
     * Has effect only on runnables queued on the same handler returned now by getMainHandler.
     */
    public void removeCallbacks(Runnable runnable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(runnable, this, 218051194827800L).isSupported) {
            return;
        }
        Handler handler = getMainHandler();
        if (handler == null) return;
        handler.removeCallbacks(runnable);
    }

    /**
     * Sends a message carrying only what, after delayMillis milliseconds.
     */
    public void sendEmptyMessageDelayed(int what, int delayMillis) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(what, delayMillis, this, 218042604892702L).isSupported) {
            return;
        }
        Handler handler = getMainHandler();
        if (handler == null) return;
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Builds the message through obtainMessage, so a proxied obtainMessage result is what gets
     * queued.
     */
    public void sendMessageDelayed(int what, Object obj, int delayMillis) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(what, obj, Integer.valueOf(delayMillis), this, 218046899859999L).isSupported) {
            return;
        }
        Handler handler = getMainHandler();
        if (handler == null) return;

        handler.sendMessageDelayed(obtainMessage(what, obj), delayMillis);
    }

    public void unregisterEventBus() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 217999655219228L).isSupported) {
            return;
        }
        // Unlike registerEventBus this does not check mActivity, so it runs even when registration
        // was skipped.
        if (isAutoRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(getClass().getSimpleName(), "onDestroy unregister eventBus");
            }
        }
    }

    /**
     * Empty hook for a background service start intent.
     */
    public void handleBackgroundServiceStart(Intent intent) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(intent, this, 218098439468571L).isSupported) {
        }
    }

    /**
     * Empty hook receiving the login result intent.
     */
    public void kugouLoginSuccess(Intent intent) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(intent, this, 218089849533977L).isSupported) {
        }
    }

    /**
     * Empty hook for a successful user login.
     */
    public void userLoginSuccess() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 218012540121119L).isSupported) {
        }
    }

    /**
     * Empty hook for a successful user logout.
     */
    public void userLogoutSuccess() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 218016835088920L).isSupported) {
        }
    }
}
