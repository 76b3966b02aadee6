/*
 * Forwards layout changes of one view to an OnLayoutChange callback and stops once that view
 * detaches from its window. register() stores the callback and a weak reference to the view, adds
 * itself as a layout listener and adds an attach-state listener. On detach, that listener removes
 * itself and calls unRegister(). unRegister() removes the layout listener and drops the callback,
 * after which onLayoutChange does nothing. Each method first defers to SwordProxy when it reports
 * the call supported.
 */
package com.zaltatro.shortvideo.util;

import android.view.View;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

/**
 * 布局改变监听注册类
 */
public class SvViewLayoutChangeRegister implements View.OnLayoutChangeListener {

    /* 布局改变监听类 */
    private OnLayoutChange mLayoutChange;
    /* 弱引用附加视图 */
    private WeakReference<View> mAttachViewReference;

    /**
     * True only when the weakly held view is still alive and is the same object as the argument;
     * false before register() or once the view has been collected.
     */
    private boolean isViewAttached(View view) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(view, this, 307502480034331L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        View attachedView = mAttachViewReference != null ? mAttachViewReference.get() : null;
        return attachedView != null && attachedView == view;
    }

    @Override
    public void onLayoutChange(View v, @NonNull int left, @NonNull int top, @NonNull int right, @NonNull int bottom, @NonNull int oldLeft, @NonNull int oldTop, @NonNull int oldRight, @NonNull int oldBottom) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxyALotArgs(new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, this, 307511069968925L).isSupported) {
            return;
        }
        // Covers calls that arrive after unRegister() has cleared the callback.
        if (mLayoutChange != null) {
            mLayoutChange.onLayoutChange(v);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebug(": SvViewLayoutChangeRegister.onLayoutChange , layoutChange= " + mLayoutChange);
            }
        }
    }

    /**
     * 注册布局监听
     */
    public void register(final View view, OnLayoutChange layoutChange) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(view, layoutChange, this, 307498185067034L).isSupported) {
            return;
        }
        // A null view is ignored and any earlier registration stays in place. Calling register()
        // again replaces the callback and weak reference, but the listeners added to an earlier
        // view stay on it.
        if (view != null) {
            mLayoutChange = layoutChange;
            mAttachViewReference = new WeakReference<>(view);
            view.addOnLayoutChangeListener(this);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (SwordSwitches.switches3 != null) {
                        boolean isSupported = SwordProxy.proxy1Arg(v, this, 307558314610200L).isSupported;
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(v, this, 307562609577497L).isSupported) {
                        return;
                    }
                    // Removing this anonymous listener from the captured view makes it fire only
                    // once; unregistering then uses the detaching view.
                    view.removeOnAttachStateChangeListener(this);
                    unRegister(v);
                }
            });
        }
    }

    /**
     * 取消注册布局监听
     */
    public void unRegister(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 307506775001628L).isSupported) {
            return;
        }
        if (view != null) {
            // The callback field is shared, so this clears it for any view, not only the argument.
            view.removeOnLayoutChangeListener(this);
            mLayoutChange = null;
        }
    }

    /**
     * 布局改变回调
     */
    public interface OnLayoutChange {
        /**
         * 布局改变回调
         *
         * @param view 被监听的视图
         */
        void onLayoutChange(View view);
    }
}
