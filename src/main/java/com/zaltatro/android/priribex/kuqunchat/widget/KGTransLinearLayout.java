/*
 * Dims the whole layout, children included, to pressAlpha (0.3 by default) whenever its drawable
 * state becomes pressed, focused or selected, and sets alpha back to 1 when none of these apply.
 */
package com.zaltatro.android.priribex.kuqunchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 重写drawableStateChanged,保持带selector的LinearLayout 在press时候的透明度的变化对应子View
 * 也有变化
 */
public class KGTransLinearLayout extends LinearLayout {
    public KGTransLinearLayout(Context context) {
        super(context);
    }

    public KGTransLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGTransLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 透明度
     */
    private float pressAlpha = 0.3f;
    public boolean alphaEnabled = true;

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // With alphaEnabled false the alpha is not touched, so whatever alpha was last set stays
        // in effect.
        if (alphaEnabled)
            setAlpha(!isPressed() && !isFocused() && !isSelected() ? 1f : pressAlpha);
    }

    public void setPressAlpha(float pressAlpha) {
        this.pressAlpha = pressAlpha;
    }
}
