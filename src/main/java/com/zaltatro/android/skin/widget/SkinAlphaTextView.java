/*
 * A TextView that can dim itself while it is pressed, selected or focused, and turns fully opaque
 * again otherwise.
 */
package com.zaltatro.android.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class SkinAlphaTextView extends TextView {
    /**
     * Off by default, so the alpha is never touched until setAlphaEnable(true) is called.
     */
    private boolean alphaEnabled;
    private float pressedAlpha = 0.3f;

    public SkinAlphaTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinAlphaTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // When the feature is off, the view keeps whatever alpha was set last, including a dimmed
        // one left over from before it was turned off.
        if (alphaEnabled) {
            boolean pressed = isPressed() || isSelected() || isFocused();
            setAlpha(pressed ? pressedAlpha : 1.0f);
        }
    }

    public void setAlphaEnable(boolean enable) {
        // The new setting is not applied right away; it takes effect on the next drawable state
        // change.
        alphaEnabled = enable;
    }

    public void setPressedAlpha(float alpha) {
        pressedAlpha = alpha;
    }
}
