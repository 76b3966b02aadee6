/*
 * Base activity that publishes each lifecycle stage into a BehaviorSubject, so Rx streams can be
 * bound to the activity's lifetime through bindToLifecycle or bindUntilEvent. On create it
 * registers with EventBus and ActivityHolder and generates a fresh session id; on destroy it
 * unregisters and dismisses dialogs tied to this context. The running and activityResumed flags
 * follow onResume and onPause. On API 29 only, pause and resume are also forwarded to attached
 * fragments that implement FAAndroidQLifeHelper.FragmentListener.
 */
package com.zaltatro.fanxing.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.base.DialogOfflineSetting;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.statusbar.StatusBarUtil;
import com.zaltatro.fanxing.base.entity.EmptyEvent;
import com.zaltatro.fanxing.util.FxActivityCleaner;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.framework.rxlifecycle.LifecycleProvider;
import com.zaltatro.framework.rxlifecycle.LifecycleTransformer;

import de.greenrobot.event.EventBus;

import app.lifecycle.LifecycleBindingUtils;

import event.ActivityLifecycleEvent;
import event.LifecycleBindingHelper;

import app.user.CommonEnvManager;

import nightmode.NightModeUtils;

import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class BaseActivity extends AbsBaseActivity implements DialogOfflineSetting.ButtonClickListener,
        LifecycleProvider<ActivityLifecycleEvent>, FAAndroidQLifeHelper.ActivityListener {
    /**
     * 网络状态变化
     */
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * These three fields are null until onCreate, which points all of them at this activity.
     */
    protected Context context = null;
    protected FragmentActivity fragmentActivity = null;
    protected FragmentManager fragmentManager = null;
    private String sessionId; // 当前UI对象会话ID ，每创建一次Activity会创建一个新的sessionId
    /**
     * Set true in onResume and false in onPause, after the superclass call in both cases.
     */
    private boolean running = false;
    /**
     * Volatile so isActivityResume reads the latest value when called from another thread.
     */
    private volatile boolean activityResumed = false;
    /**
     * A BehaviorSubject replays the most recent event, so a subscriber that binds after onResume
     * still receives RESUME first.
     */
    private final BehaviorSubject<ActivityLifecycleEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityLifecycleEvent event) {
        return LifecycleBindingUtils.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Clears activityResumed before notifying fragments, so a fragment querying the activity
     * during onFragmentPause already sees it as paused. A Throwable thrown by one fragment is
     * printed and ends the loop, skipping fragments after it, but onAfterPause still runs.
     */
    private void dispatchPause() {
        activityResumed = false;
        if (Build.VERSION.SDK_INT == 29) {
            try {
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                if (fragmentList != null && !fragmentList.isEmpty()) {
                    for (Fragment fragment : fragmentList) {
                        if (fragment instanceof FAAndroidQLifeHelper.FragmentListener && fragment.isAdded()) {
                            ((FAAndroidQLifeHelper.FragmentListener) fragment).onFragmentPause();
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        onAfterPause();
    }

    /**
     * Mirrors dispatchPause: the flag is set first, added FragmentListener fragments are notified
     * only on API 29, and onAfterResume always runs last.
     */
    private void dispatchResume() {
        activityResumed = true;
        if (Build.VERSION.SDK_INT == 29) {
            try {
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                if (fragmentList != null && !fragmentList.isEmpty()) {
                    for (Fragment fragment : fragmentList) {
                        if (fragment instanceof FAAndroidQLifeHelper.FragmentListener && fragment.isAdded()) {
                            ((FAAndroidQLifeHelper.FragmentListener) fragment).onFragmentResume();
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        onAfterResume();
    }

    /**
     * Empty hook for subclasses, called at the end of every onPause after any fragment forwarding.
     */
    protected void onAfterPause() {

    }

    protected void onAfterResume() {

    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return LifecycleBindingHelper.forActivityEvents(lifecycleSubject);
    }

    @Override
    public void finish() {
        super.finish();
        FxActivityCleaner.dismissPendingDialog();
        // The match is on the class-name suffix, so any class named FALiveRoomInOneActivity, in
        // any package, resets the switch; onDestroy repeats the reset.
        if (getClass().getName().endsWith(".FALiveRoomInOneActivity")) {
            CommonEnvManager.setEqSwitch(false);
        }
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public boolean isActivityResume() {
        return this.activityResumed;
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    // 标记页面Activity是否处于正常运行状态
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public Observable<ActivityLifecycleEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    // 点击对话框取消回调
    @Override
    public void onCancelClick() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置状态栏样式
        StatusBarUtil.setStatusBarStyle(getWindow(), NightModeUtils.isNightMode());
        // Lifecycle events are emitted before the superclass call for every stage, so bound
        // streams react before the framework runs its own handling.
        lifecycleSubject.onNext(ActivityLifecycleEvent.CREATE);
        super.onCreate(savedInstanceState);
        this.context = this;
        this.fragmentActivity = this;
        this.fragmentManager = this.getSupportFragmentManager();
        // Greenrobot EventBus 2 rejects registering an object without public onEvent methods; the
        // onEvent(EmptyEvent) handler below lets every subclass register, even one that declares
        // no handlers.
        EventBus.getDefault().register(this);
        ActivityHolder.getInstance().addActivity(this);
        // Each onCreate replaces the session id, so a recreated activity gets a new one.
        generateSessionId();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(ActivityLifecycleEvent.DESTROY);
        // Pairs with the register call in onCreate and runs before super.onDestroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        FxActivityCleaner.dismissForContext(this);
        if (getClass().getName().endsWith(".FALiveRoomInOneActivity")) {
            CommonEnvManager.setEqSwitch(false);
        }
    }

    /**
     * Intentionally empty handler that keeps this class a valid EventBus subscriber.
     */
    public void onEvent(EmptyEvent emptyEvent) {
    }

    // 点击对话框确认回调
    @Override
    public void onOKClick() {
    }

    /**
     * 仅在wifi下关闭
     */
    public void onOnlyWifiClosed() {
        // Only dismisses the pending dialog; subclasses that need more must override.
        FxActivityCleaner.dismissPendingDialog();
    }

    @Override
    public void onOptionClick(final int id) {
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(ActivityLifecycleEvent.PAUSE);
        super.onPause();
        running = false;
        dispatchPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        lifecycleSubject.onNext(ActivityLifecycleEvent.RESUME);
        super.onResume();
        // running turns true only after super.onResume has returned, and dispatchResume follows.
        running = true;
        dispatchResume();
    }

    @Override
    public void onStart() {
        lifecycleSubject.onNext(ActivityLifecycleEvent.START);
        super.onStart();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(ActivityLifecycleEvent.STOP);
        super.onStop();
    }

    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        super.onTopResumedActivityChanged(isTopResumedActivity);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Hashes the ROM name, the simple class name and the milliseconds since boot. Two creations of
     * the same class at different milliseconds therefore get different ids, while the same class
     * created at the same millisecond would collide.
     */
    protected String generateSessionId() {
        sessionId = Md5Hasher.hash(SystemUtils.getRomName() + getClass().getSimpleName() + SystemClock.elapsedRealtime());
        return sessionId;
    }
}
