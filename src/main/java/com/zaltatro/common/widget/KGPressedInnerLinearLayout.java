/*
 * Mirrors this layout's own pressed state onto its descendant ImageButtons and TextViews, walking
 * any nested ViewGroups. While pressStateEnabled is true, the layout also intercepts every touch
 * event, so it takes the press itself and pushes it down on each drawable-state change.
 * setStateChangedEnable turns both behaviours on or off together.
 */
package com.zaltatro.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGPressedInnerLinearLayout extends LinearLayout {
    /**
     * Starts true in both constructors, and controls both interception and propagation.
     */
    private boolean pressStateEnabled;

    @SuppressLint({"NewApi"})
    public KGPressedInnerLinearLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.pressStateEnabled = true;
    }

    public KGPressedInnerLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.pressStateEnabled = true;
    }

    /**
     * Every level is given this layout's isPressed() value, not the pressed value of the group
     * currently being walked.
     */
    private void setChildrenPressed(ViewGroup viewGroup) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(viewGroup, this, 557722978852406L).isSupported) {
            boolean isPressed = isPressed();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGPressedInnerLinearLayout", "pressed: " + isPressed);
            }
            int childCount = viewGroup.getChildCount();
            // An empty group has nothing to update, so the method returns before the loop.
            if (childCount == 0) {
                return;
            }
            for (int i = 0; i < childCount; i++) {
                // The branch order matters: ImageButton is tested first, then TextView, then
                // ViewGroup. Only groups that match neither earlier type are walked, and any other
                // leaf view is left unchanged.
                if (viewGroup.getChildAt(i) instanceof ImageButton) {
                    ((ImageButton) viewGroup.getChildAt(i)).setPressed(isPressed);
                } else if (viewGroup.getChildAt(i) instanceof TextView) {
                    ((TextView) viewGroup.getChildAt(i)).setPressed(isPressed);
                } else if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                    setChildrenPressed((ViewGroup) viewGroup.getChildAt(i));
                }
            }
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 557727273819703L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGPressedInnerLinearLayout", "drawableStateChanged");
            }
            // The superclass runs first, so isPressed() already reflects the new state when
            // children are updated.
            super.drawableStateChanged();
            if (this.pressStateEnabled) {
                setChildrenPressed(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(motionEvent, this, 557735863754801L);
            if (proxy1Arg.isSupported) {
                return (Boolean) proxy1Arg.result;
            }
        }
        // Returning true hands all further events of the gesture to this layout, so children never
        // see the touch themselves.
        return this.pressStateEnabled;
    }

    /**
     * Passing false stops both interception and propagation of the press.
     */
    public void setStateChangedEnable(boolean enabled) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 557731568787504L).isSupported) {
            this.pressStateEnabled = enabled;
        }
    }
}
