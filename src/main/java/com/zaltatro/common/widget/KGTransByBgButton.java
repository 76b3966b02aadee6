package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose background (not its text or what it draws on top) turns translucent
 * (KGTransImageButton.PRESSED_ALPHA) while pressed or selected.
 */
public class KGTransByBgButton extends AppCompatButton {

    public KGTransByBgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGTransByBgButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable background = getBackground();
        if (background != null) {
            float alpha = isPressed() || isSelected() ? KGTransImageButton.PRESSED_ALPHA : 1.0f;
            background.mutate().setAlpha(Math.round(alpha * 255));
        }
    }
}
