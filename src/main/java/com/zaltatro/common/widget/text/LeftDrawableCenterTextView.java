/*
 * Shifts the whole drawing right so that a left compound drawable, its padding and the text sit
 * centred as one block within the view's width. Only onDraw does real work; the constructor hook
 * does nothing beyond the proxy check.
 */
package com.zaltatro.common.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LeftDrawableCenterTextView extends KGUITextView {

    public LeftDrawableCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawableCenter();
    }

    public LeftDrawableCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawableCenter();
    }

    private void initDrawableCenter() {
        // 仅经过热修复代理，结果不影响流程
        if (SwordSwitches.switches6 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 555090163861041L).isSupported;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable leftDrawable = drawables[0];
            if (leftDrawable != null) {
                // Measures the text as a single line with the view's paint; text wider than the
                // space makes the offset small or negative.
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float drawableWidth = leftDrawable.getBounds().width();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // The offset is half the spare width after padding. A 300 px view with 20 px
                // padding on each side, a 24 px icon, an 8 px gap and 100 px text gives (300 - 132
                // - 40) / 2 = 64.
                canvas.translate((getWidth() - bodyWidth - getPaddingLeft() - getPaddingRight()) / 2f, 0);
            }
        }
        super.onDraw(canvas);
    }
}
