/*
 * Lets accessibility services move the seek bar. The node info offers or hides scroll forward and
 * backward depending on whether tap and drag are disabled. performAccessibilityAction steps
 * progress by about a twentieth of the maximum, or sets it from a progress argument. After each
 * step the change listener gets onProgressChanged marked as from the user, and a posted runnable
 * later sends onStopTrackingTouch. Every method except the constructors and that runnable first
 * consults the proxy and returns its result when the proxy reports the call supported.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 支持通过无障碍动作调整进度的SeekBar
 */
public class KgAccessibilitySeekBar extends KGSeekBar {

    public KgAccessibilitySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgAccessibilitySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 当前进度条是否可以改变进度
     */
    boolean canChangeProgress() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 550705002186292L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Progress can change only while the bar is determinate and enabled; the scroll actions
        // and the set-progress action both check this.
        return !isIndeterminate() && isEnabled();
    }

    /**
     * 创建AccessibilityNodeInfo，禁用拖拽时移除前进/后退滚动动作，否则添加
     */
    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 550700707218995L);
            if (result.isSupported) {
                return (AccessibilityNodeInfo) result.result;
            }
        }
        AccessibilityNodeInfo info = super.createAccessibilityNodeInfo();
        if (isDisableTapAndDrag()) {
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        } else {
            // Both scroll actions are added whatever the superclass put in, so they are offered
            // whether or not it included them.
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
            info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        }
        return info;
    }

    /**
     * 处理无障碍动作：前进/后退按步长调整进度，设置进度动作直接设置进度
     */
    @Override
    public boolean performAccessibilityAction(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int action, Bundle arguments) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(action, arguments, this, 550692117284401L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A disabled bar rejects every action, including those the superclass would otherwise
        // handle.
        if (!isEnabled()) {
            return false;
        }
        //禁用拖拽时不响应前进/后退滚动动作
        if (isDisableTapAndDrag() && (action == android.view.accessibility.AccessibilityNodeInfo.ACTION_SCROLL_FORWARD || action == android.view.accessibility.AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD)) {
            return false;
        }
        switch (action) {
            case android.view.accessibility.AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
            case android.view.accessibility.AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                if (!canChangeProgress()) {
                    return false;
                }
                // Takes one twentieth of the maximum, rounded, with a floor of 1: max 100 gives 5,
                // max 10 gives round(0.5) = 1, and max 5 gives round(0.25) = 0, which is raised to
                // 1.
                int stepAmount = Math.max(1, Math.round(this.getMax() / 20.0f));
                int step;
                if (action == android.view.accessibility.AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                    step = -stepAmount;
                } else {
                    step = stepAmount;
                }
                setProgress(getProgress() + step);
                OnSeekBarChangeListener onSeekBarChangeListener = getSeekBarChangeListener();
                if (onSeekBarChangeListener != null) {
                    // Reads progress back after setProgress, so the listener sees the value
                    // actually stored, and reports it as a user change.
                    onSeekBarChangeListener.onProgressChanged(this, getProgress(), true);
                    // Removing the pending runnable before reposting restarts the two-second wait,
                    // so a run of quick steps ends in a single onStopTrackingTouch after the last
                    // one.
                    removeCallbacks(stopTrackingRunnable);
                    postDelayed(stopTrackingRunnable, 2 * 1000L);
                }
                return true;
            case android.R.id.accessibilityActionSetProgress:
                if (!canChangeProgress()) {
                    return false;
                }
                if (arguments != null && arguments.containsKey(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE)) {
                    final float progress = arguments.getFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE);
                    // The float argument is truncated toward zero, so 42.9 becomes 42; this path
                    // posts no stop-tracking callback.
                    setProgress((int) progress);
                    return true;
                }
                // Without a progress value in the arguments, the action is reported as not
                // handled.
                return false;
            default:
                return super.performAccessibilityAction(action, arguments);
        }
    }

    /**
     * 发出停止拖拽回调
     */
    private Runnable stopTrackingRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener is read when the runnable runs, not when it was posted, so a listener
            // replaced or cleared in between decides the outcome.
            OnSeekBarChangeListener onSeekBarChangeListener = getSeekBarChangeListener();
            if (onSeekBarChangeListener != null) {
                onSeekBarChangeListener.onStopTrackingTouch(KgAccessibilitySeekBar.this);
            }
        }
    };

    @Override
    public void setDisableTapAndDrag(boolean disableTapAndDrag) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(disableTapAndDrag, this, 550696412251698L).isSupported) {
            return;
        }
        super.setDisableTapAndDrag(disableTapAndDrag);
        // Disabling tap and drag also disables the view, which makes every accessibility action
        // here return false; enabling it re-enables the view even if the view was disabled for
        // another reason.
        setEnabled(!disableTapAndDrag);
    }
}
