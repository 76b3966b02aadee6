/*
 * Ties the button's whole alpha, text included, to its pressed and selected state.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button that turns translucent (KGTransImageButton.PRESSED_ALPHA) while pressed or selected. */
public class KGTransButton extends AppCompatButton {

    /**
     * There is no context-only constructor, so code must pass an AttributeSet, which can be null.
     */
    public KGTransButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGTransButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // This runs on every state change. Pressed or selected gives 0.3, otherwise 1, so
        // releasing the button restores it.
        setAlpha(isPressed() || isSelected() ? KGTransImageButton.PRESSED_ALPHA : 1.0f);
    }
}
