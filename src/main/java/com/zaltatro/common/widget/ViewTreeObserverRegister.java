/*
 * Ties one listener object to a view's ViewTreeObserver for as long as that view is attached to a
 * window. register() stores the anchor and the listener, adds the listener at once if the view is
 * already attached, and installs an OnAttachStateChangeListener that adds it on each attach and
 * removes it on each detach. The listenersAdded flag keeps adds and removes paired, so an attach
 * callback that arrives after the immediate add does nothing. unregister() removes both the attach
 * listener and the tree listener and clears every reference, after which register() can bind a new
 * pair.
 */
package com.zaltatro.common.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.MainThread;

import com.zaltatro.common.utils.ErrorReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 监听ViewTreeObserver 的监听器
 * 在绑定的View 添加到Window 时 ，会开启监听器
 * 移除时，会关闭监听器
 */
public class ViewTreeObserverRegister {

    /**
     * 绑定的监听器
     */
    private Object boundObject;
    /**
     * 监听的View
     */
    private View anchorView;
    /**
     * 判断View的attach状态
     */
    private View.OnAttachStateChangeListener attachListener;

    /**
     * 监听器是否已开启
     */
    private boolean listenersAdded = false;

    /**
     * 利用 ViewTreeObserver 添加各种监听器
     *
     * @param observer ViewTreeObserver
     */
    private void addListeners(ViewTreeObserver observer) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(observer, this, 555562610270263L);
            if (proxyResult.isSupported) return;
        }
        // Stops a second add, for example when register() already added the listener on an
        // attached view and onViewAttachedToWindow then fires.
        if (listenersAdded) {
            return;
        }
        // Only the first matching interface in this order is registered. An object implementing
        // both OnGlobalLayoutListener and OnPreDrawListener gets only the layout callback.
        if (boundObject instanceof ViewTreeObserver.OnGlobalFocusChangeListener) {
            observer.addOnGlobalFocusChangeListener((ViewTreeObserver.OnGlobalFocusChangeListener) boundObject);
        } else if (boundObject instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            observer.addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) boundObject);
        } else if (boundObject instanceof ViewTreeObserver.OnPreDrawListener) {
            observer.addOnPreDrawListener((ViewTreeObserver.OnPreDrawListener) boundObject);
        } else if (boundObject instanceof ViewTreeObserver.OnTouchModeChangeListener) {
            observer.addOnTouchModeChangeListener((ViewTreeObserver.OnTouchModeChangeListener) boundObject);
        } else if (boundObject instanceof ViewTreeObserver.OnScrollChangedListener) {
            observer.addOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) boundObject);
        } else if (boundObject instanceof ViewTreeObserver.OnWindowAttachListener) {
            observer.addOnWindowAttachListener((ViewTreeObserver.OnWindowAttachListener) boundObject);
        } else if (boundObject instanceof ViewTreeObserver.OnWindowFocusChangeListener) {
            observer.addOnWindowFocusChangeListener((ViewTreeObserver.OnWindowFocusChangeListener) boundObject);
        }
        // Set even when boundObject matches none of the interfaces, in which case nothing was
        // added.
        listenersAdded = true;
    }

    /**
     * 利用 ViewTreeObserver 移除各种监听事件器
     *
     * @param observer TreeObserver
     */
    private void removeListeners(ViewTreeObserver observer) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(observer, this, 555566905238064L);
            if (proxyResult.isSupported)
                return;
        }

        if (!listenersAdded) {
            return;
        }
        // Uses the same test order as addListeners(), so the listener is removed from the same
        // list it was added to.
        if (boundObject instanceof ViewTreeObserver.OnGlobalFocusChangeListener) {
            observer.removeOnGlobalFocusChangeListener((ViewTreeObserver.OnGlobalFocusChangeListener) boundObject);
        } else if (boundObject instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            observer.removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) boundObject);
        } else if (boundObject instanceof ViewTreeObserver.OnPreDrawListener) {
            observer.removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener) boundObject);
        } else if (boundObject instanceof ViewTreeObserver.OnTouchModeChangeListener) {
            observer.removeOnTouchModeChangeListener((ViewTreeObserver.OnTouchModeChangeListener) boundObject);
        } else if (boundObject instanceof ViewTreeObserver.OnScrollChangedListener) {
            observer.removeOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) boundObject);
        } else if (boundObject instanceof ViewTreeObserver.OnWindowAttachListener) {
            observer.removeOnWindowAttachListener((ViewTreeObserver.OnWindowAttachListener) boundObject);
        } else if (boundObject instanceof ViewTreeObserver.OnWindowFocusChangeListener) {
            observer.removeOnWindowFocusChangeListener((ViewTreeObserver.OnWindowFocusChangeListener) boundObject);
        }
        listenersAdded = false;

    }

    /**
     * 撤销注册
     */
    @MainThread
    public void unregister() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 555558315302966L);
            if (proxyResult.isSupported) return;
        }

        ErrorReporter.checkMainThread();
        View anchor = anchorView;
        if (anchor == null) {
            return;
        }
        // Removing the attach listener first stops later attach events from adding the tree
        // listener again.
        anchor.removeOnAttachStateChangeListener(attachListener);
        // If the view is currently detached, listenersAdded is already false and this call does
        // nothing.
        removeListeners(anchor.getViewTreeObserver());
        anchorView = null;
        boundObject = null;
        attachListener = null;

    }

    /**
     * 进行注册
     */
    @MainThread
    public boolean register(View anchorView, Object boundObject) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(anchorView, boundObject, this, 555549725368372L);
            if (proxyResult.isSupported)
                return (boolean) proxyResult.result;
        }
        ErrorReporter.checkMainThread();

        // Returns false when this instance is already bound or no view is given. unregister() must
        // run before the instance can be bound again.
        if (this.anchorView != null || anchorView == null) {
            return false;
        }

        this.anchorView = anchorView;
        this.boundObject = boundObject;
        // onViewAttachedToWindow fires only on later attaches, so an already attached view needs
        // its listener added here.
        if (anchorView.isAttachedToWindow()) {
            addListeners(anchorView.getViewTreeObserver());
        }
        attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(v, this, 541930383870001L);
                    if (proxyResult.isSupported) return;
                }
                addListeners(v.getViewTreeObserver());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (SwordSwitches.switches6 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(v, this, 541934678837298L);
                    if (proxyResult.isSupported) return;
                }
                removeListeners(v.getViewTreeObserver());
            }
        };
        // Installed after the possible immediate add; listenersAdded keeps the first attach
        // callback from adding a duplicate.
        anchorView.addOnAttachStateChangeListener(attachListener);

        return true;
    }
}
