/*
 * Swaps the colour filter on direct child ImageButtons and on TextView compound drawables as this
 * layout's pressed state changes. While pressed, filters are cleared so the original artwork
 * shows; otherwise the helper's normal filter is applied. Grandchildren are not visited.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.upload.ColorFilterHelper;

public class KGPressedWhiteRelativeLayout extends RelativeLayout {
    public KGPressedWhiteRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public KGPressedWhiteRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void updateChildColorFilter() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 549674210019892L).isSupported) {
            // This layout's pressed state is used as is; it is not taken from each child.
            boolean isPressed = isPressed();
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i) instanceof ImageButton) {
                    // ImageButton is tested before TextView, and other children, including nested
                    // layouts, are skipped.
                    ImageView imageButton = (ImageButton) getChildAt(i);
                    if (isPressed) {
                        // A null filter removes any tint and draws the image unfiltered.
                        imageButton.setColorFilter((ColorFilter) null);
                    } else {
                        imageButton.setColorFilter(ColorFilterHelper.getNormalColorFilter());
                    }
                } else if (getChildAt(i) instanceof TextView) {
                    TextView textView = (TextView) getChildAt(i);
                    // The array holds the left, top, right and bottom drawables, and a slot is
                    // null where a side has no drawable.
                    Drawable[] compoundDrawables = textView.getCompoundDrawables();
                    if (isPressed) {
                        if (compoundDrawables != null) {
                            for (int i2 = 0; i2 < compoundDrawables.length; i2++) {
                                Drawable drawable = compoundDrawables[i2];
                                // Skips empty sides so that only the drawables actually present
                                // are cleared.
                                if (drawable != null) {
                                    drawable.setColorFilter(null);
                                }
                            }
                        }
                    } else if (compoundDrawables != null) {
                        for (int i3 = 0; i3 < compoundDrawables.length; i3++) {
                            Drawable drawable2 = compoundDrawables[i3];
                            if (drawable2 != null) {
                                // The helper is called once for each drawable, not once for the
                                // whole loop.
                                drawable2.setColorFilter(ColorFilterHelper.getNormalColorFilter());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 549678504987189L).isSupported) {
            super.drawableStateChanged();
            // Called after the superclass so that isPressed() reflects the state that triggered
            // this change.
            updateChildColorFilter();
        }
    }
}
