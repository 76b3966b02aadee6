/*
 * A LinearLayout that copies its own pressed, selected and enabled state to each direct child
 * whenever its drawable state changes, and moves focus to or away from each child to match its own
 * focus. It also acts as a skin-update target by forwarding updateSkin to a callback set through
 * setOnUpdateSkin.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.common.callback.OnVoidCallback;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HTCLinearLayout extends LinearLayout implements ISkinViewUpdate {
    private OnVoidCallback skinUpdateCallback;

    public HTCLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public HTCLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 558246964870704L).isSupported) {
            return;
        }
        super.drawableStateChanged();

        final boolean p = isPressed();
        final boolean s = isSelected();
        final boolean f = isFocused();
        final boolean e = isEnabled();
        // Only direct children are visited here.
        final int c = getChildCount();
        for (int ix = 0; ix < c; ++ix) {
            View child = getChildAt(ix);
            child.setPressed(p);
            child.setSelected(s);
            child.setEnabled(e);
            // With several children, each requestFocus call can pull focus to that child, so the
            // last child that accepts focus ends up holding it.
            if (f) {
                child.requestFocus();
            } else {
                child.clearFocus();
            }
        }
    }

    @Override
    public void updateSkin() {
        // With no callback set, skin updates are ignored.
        if (skinUpdateCallback != null) {
            skinUpdateCallback.call();
        }
    }

    public void setOnUpdateSkin(OnVoidCallback r) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy1Arg(r, this, 558251259838001L).isSupported) {
                return;
            }
        }
        skinUpdateCallback = r;
    }
}
