/*
 * Recolors the ImageButton children on every drawable-state change of this layout. When the layout
 * is pressed, each button's color filter is cleared; otherwise each button gets the filter from
 * ColorFilterHelper. Other children, including TextViews, are left unchanged.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.upload.ColorFilterHelper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 当点击时候图片自动变白
 *
 */
public class KTVPressedWhiteRelativeLayout extends RelativeLayout {


    public KTVPressedWhiteRelativeLayout(Context context) {
        super(context);
    }

    public KTVPressedWhiteRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KTVPressedWhiteRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void changeChildState() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 229797930556959L).isSupported) return;
        }
        boolean pressed = isPressed();
        // Reads each child by index; only ImageButton instances are touched.
        for (int i = 0, len = getChildCount(); i < len; i++) {
            if (getChildAt(i) instanceof ImageButton) {
                ImageButton button = (ImageButton) getChildAt(i);
                if (pressed) {
                    button.setColorFilter(null);
                }
                else {
                    ColorFilter colorFilter = null;
                    // Any exception from the helper leaves the filter null, so the button is drawn
                    // unfiltered, as if pressed.
                    try {
                        colorFilter = ColorFilterHelper.getColorFilter();
                    }
                    catch (Exception e) {
                    }
                    button.setColorFilter(colorFilter);
                }
            }
            else if (getChildAt(i) instanceof TextView) {
            }
        }
    }

    /** @see android.view.View#drawableStateChanged() */
    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy0Arg(this, 229793635589662L).isSupported) return;
        }
        // The superclass runs first so this layout's own drawable state is updated before the
        // children are recolored.
        super.drawableStateChanged();
        changeChildState();
    }

}
