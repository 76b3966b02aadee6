package com.zaltatro.common.accessibility.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;

/**
 * An image button that screen readers announce as a button (its content description is the
 * label).
 */
public class AccessibilityImageButton extends ImageButton {

    public AccessibilityImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessibilityImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }
}
