/*
 * Text view whose text color follows the skin and the pressed state: the headline color while
 * pressed, the primary text color otherwise. Skin updates and every drawable state change both go
 * through updateTextColor, which looks each color up by name with a bundled resource color as the
 * fallback.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

/**
 * 继承这个View代表你的控件会根据皮肤改变文字的颜色
 */
public class SkinStHtTextView extends TextView implements ISkinViewUpdate {

    public SkinStHtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinStHtTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateSkin() {
        updateTextColor();
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 540070663003184L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // Runs after the base call so that isPressed reflects the new state.
        updateTextColor();
    }

    private void updateTextColor() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 540074957970481L).isSupported) {
            return;
        }
        // Only the pressed state counts; selected or focused views keep the primary text color.
        if (isPressed()) {
            setTextColor(SkinManager.getInstance().getColor("skin_headline_text", R.color.skin_headline_text));
        } else {
            setTextColor(SkinManager.getInstance().getColor("skin_primary_text", R.color.skin_primary_text));
        }
    }
}
