/*
 * Pushes this layout's pressed state onto descendant GradualIconViews, ImageButtons and TextViews,
 * walking nested ViewGroups. Each drawable-state change triggers the walk. While pressStateEnabled
 * is true, the layout also intercepts every touch event, so the press is registered on the layout
 * rather than on the children. setStateChangedEnable switches both behaviours together.
 */
package com.zaltatro.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.ktv.android.common.widget.GradualIconView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGPressedInnerRelativeLayout extends RelativeLayout {
    private boolean pressStateEnabled;

    @SuppressLint({"NewApi"})
    public KGPressedInnerRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.pressStateEnabled = true;
    }

    public KGPressedInnerRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.pressStateEnabled = true;
    }

    private void setChildrenPressed(ViewGroup viewGroup) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(viewGroup, this, 557624194603063L).isSupported) {
            // Nested groups receive this layout's pressed value, not their own.
            boolean isPressed = isPressed();
            int childCount = viewGroup.getChildCount();
            if (childCount == 0) {
                return;
            }
            for (int i = 0; i < childCount; i++) {
                // GradualIconView is tested first, so it is set directly and not matched by any of
                // the later branches.
                if (viewGroup.getChildAt(i) instanceof GradualIconView) {
                    ((GradualIconView) viewGroup.getChildAt(i)).setPressed(isPressed);
                } else if (viewGroup.getChildAt(i) instanceof ImageButton) {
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
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 557628489570864L).isSupported) {
            super.drawableStateChanged();
            // Disabling the flag leaves children in whatever pressed state they last had.
            if (this.pressStateEnabled) {
                setChildrenPressed(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(motionEvent, this, 557637079505458L);
            if (proxy1Arg.isSupported) {
                return (Boolean) proxy1Arg.result;
            }
        }
        // When pressStateEnabled is true, every event is taken from the children.
        return this.pressStateEnabled;
    }

    public void setStateChangedEnable(boolean enabled) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 557632784538161L).isSupported) {
            this.pressStateEnabled = enabled;
        }
    }
}
