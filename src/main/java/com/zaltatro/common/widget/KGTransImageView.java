package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that turns translucent while pressed or selected (its touch feedback).
 */
public class KGTransImageView extends AppCompatImageView {

    /** The alpha while pressed or selected. */
    public static final float PRESSED_ALPHA = 0.3f;

    public KGTransImageView(Context context) {
        super(context);
    }

    public KGTransImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGTransImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || isSelected() ? PRESSED_ALPHA : 1.0f);
    }
}
