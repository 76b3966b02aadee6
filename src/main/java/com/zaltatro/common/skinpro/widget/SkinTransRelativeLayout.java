/*
 * RelativeLayout that sets its own alpha to 0.3 while pressed, selected or focused, and to 1.0
 * otherwise, recomputed after each drawable state change. Because it is a container, its children
 * fade along with it.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 一个继承自RelativeLayout的自定义容器，在按下的时候可以获得一个Alpha效果,透明度为0.3f
 */
public class SkinTransRelativeLayout extends RelativeLayout {

    public SkinTransRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SkinTransRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539164424889909L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // Called after the base method so that the state flags are current.
        updatePressAlpha();
    }

    private void updatePressAlpha() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539160129922612L).isSupported) {
            return;
        }
        setAlpha(isPressed() || isSelected() || isFocused() ? 0.3f : 1.0f);
    }


}
