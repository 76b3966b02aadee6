package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that turns translucent while pressed or selected (its touch feedback).
 */
public class KGTransImageView extends AppCompatImageView {

    /** The alpha while pressed or selected. */
    public static final float PRESSED_ALPHA = 0.3f;

    private float pressedAlpha = PRESSED_ALPHA;

    public KGTransImageView(Context context) {
        super(context);
    }

    public KGTransImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGTransImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Rounds the view's corners to the radius (px): the image is clipped to a rounded outline. */
    public void setCorner(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    /** Sets the alpha while pressed or selected (1 turns the feedback off). */
    public void setPressedAlpha(float alpha) {
        pressedAlpha = alpha;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() || isSelected() ? pressedAlpha : 1.0f);
    }
}
