/*
 * LinearLayout whose width is capped at maxWidth pixels when that value is positive. onMeasure
 * lowers the size in the width spec, keeping its mode, before normal measuring runs.
 */
package com.zaltatro.common.dialog8.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.uilib.widget.layout.linearlayout.KGUILinearLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 可设置最大宽度的 LinearLayout
 */
public class MaxWidthLinearLayout extends KGUILinearLayout {

    private int maxWidth;

    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, maxWidth 300 with an AT_MOST 500 spec becomes AT_MOST 300. A 200 spec, or
        // maxWidth 0, leaves the spec unchanged.
        if (maxWidth > 0 && maxWidth < width) {
            int newMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, newMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only stores the value and requests no layout, so the cap applies from the next measure pass.
     */
    public void setMaxWidth(int maxWidth) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(maxWidth, this, 496554055247404L).isSupported) {
            return;
        }
        this.maxWidth = maxWidth;
    }
}
