package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An image button that turns translucent while pressed or selected (its touch feedback), with no
 * background of its own. Both alphas can be set.
 */
public class KGTransImageButton extends AppCompatImageButton {

    /** The default alpha while pressed or selected. */
    public static final float PRESSED_ALPHA = 0.3f;

    private float pressedAlpha = PRESSED_ALPHA;
    private float normalAlpha = 1.0f;

    public KGTransImageButton(Context context) {
        this(context, null);
    }

    public KGTransImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGTransImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(null);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || isSelected() ? pressedAlpha : normalAlpha);
    }

    /** The alpha while pressed or selected. */
    public void setPressedAlpha(float alpha) {
        this.pressedAlpha = alpha;
        drawableStateChanged();
    }

    /** The alpha while idle. */
    public void setNormalAlpha(float alpha) {
        this.normalAlpha = alpha;
        drawableStateChanged();
    }
}
