/*
 * Keeps the view only through a WeakReference and subscribes the presenter to the default EventBus
 * as soon as it is built, so the view can be collected while the presenter lives on. The
 * subscription ends in onDestroy, or the first time getView2 finds the reference cleared. The
 * lifecycle callbacks are empty hooks for subclasses. Most of them first let SwordProxy handle the
 * call and return early.
 */
package com.zaltatro.common.base.mvp;

import android.view.View;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class BaseMvpPresenter<V> implements IBaseMVPViewLifeCycle {

    /** 该接口只做标记用 */
    public interface IView {

    }

    // 持有 View 的弱引用
    private WeakReference<V> viewRef;

    /**
     * Toggled by enable() and disable(), which the host layouts call on window attach and detach;
     * this class never reads it, so subclasses decide what it gates.
     */
    protected boolean enabled = true;

    public BaseMvpPresenter(V view) {
        viewRef = new WeakReference<V>(view);
        try {
            // Any exception from registering is printed and swallowed, so the presenter is still
            // constructed even if the subscription fails.
            EventBus.getDefault().register(this);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("jdoe_eventbus", "name： " + this.getClass().getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回持有的 View；一旦 view 被回收，就取消 EventBus 注册。
     */
    /**
     * The attached view, or null once it is gone (the name the presenters call; same as getView2).
     */
    public V getView() {
        // Both names return the same thing; getView only forwards to getView2.
        return getView2();
    }

    public V getView2() {
        if (SwordSwitches.switches5 != null) {
            // When SwordSwitches.switches5 is set and the proxy reports the call supported, its
            // result replaces the normal lookup; the same early-return guard recurs in the hooks
            // below.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 420533132975656L);
            if (result.isSupported) {
                return (V) result.result;
            }
        }
        if (viewRef != null) {
            V v = viewRef.get();
            // A cleared reference means the view was collected, so the presenter unsubscribes to
            // stop events arriving with no view; every later call repeats the attempt, and any
            // exception is printed and ignored.
            if (v == null) {
                try {
                    EventBus.getDefault().unregister(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return v;
        }
        return null;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    /**
     * 由宿主 View 的 onVisibilityChanged 分发调用。
     */
    public void dispatchVisibilityChanged(@NonNull View changedView, int visibility) {
        // Empty hook apart from the proxy check; subclasses override it to react when the host
        // layout forwards onVisibilityChanged.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(changedView, visibility, this, 420563197746735L).isSupported) {
            return;
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420558902779438L).isSupported) {
            return;
        }
        try {
            // Pairs with the registration in the constructor; exceptions are printed so teardown
            // continues.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420546017877547L).isSupported) {
            return;
        }
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420541722910250L).isSupported) {
            return;
        }
    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420550312844844L).isSupported) {
            return;
        }
    }

    /**
     * Unlike the other hooks, onResume has no proxy check at all.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420537427942953L).isSupported) {
            return;
        }
    }

    @Override
    public void onStop() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 420554607812141L).isSupported) {
            return;
        }
    }
}
