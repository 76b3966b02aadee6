/*
 * Dims an image view to 60% opacity while it is pressed, focused or selected, and sets it back to
 * full opacity otherwise, recomputing this on every drawable state change.
 */
package com.zaltatro.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.common.base.KGImageView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PressedImageView extends KGImageView {

    private static final float NORMAL_ALPHA = 1.0f;
    private static final float PRESSED_ALPHA = 0.6f;

    public PressedImageView(Context context) {
        super(context);
    }

    public PressedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PressedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310521840552482L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        float alpha;
        if (isPressed() || isFocused() || isSelected()) {
            alpha = PRESSED_ALPHA;
        } else {
            alpha = NORMAL_ALPHA;
        }
        // View.setAlpha changes the opacity of the whole view, so any background dims along with
        // the image.
        setAlpha(alpha);
    }
}
