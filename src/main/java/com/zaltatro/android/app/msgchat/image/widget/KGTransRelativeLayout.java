/*
 * Relative layout that gives touch feedback through alpha: each drawable state change sets it to
 * 0.3 while pressed, focused or selected, and back to 1.0 otherwise. The Sword proxy can take over
 * that call.
 */
package com.zaltatro.android.app.msgchat.image.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KGTransRelativeLayout extends RelativeLayout {
    public KGTransRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public KGTransRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 235016315899422L).isSupported) {
            super.drawableStateChanged();
            setAlpha(!(isPressed() || isFocused() || isSelected())?1.0f:0.3f);
        }
    }

}
