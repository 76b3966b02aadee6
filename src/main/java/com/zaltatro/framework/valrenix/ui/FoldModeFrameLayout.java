/*
 * A FrameLayout that, once auto-adapting is switched on, adds equal left and right padding after
 * each measure pass so a wide layout keeps its content in a narrower centered band. The two
 * setters only store the flag and the ratio and request no new layout, so a change takes effect at
 * the next measure. Each setter returns early without storing anything when
 * SwordSwitches.switches4 is non-null and SwordProxy reports the call as supported.
 */
package com.zaltatro.framework.valrenix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FoldModeFrameLayout extends FrameLayout {

    /**
     * Off by default; while it is off, onMeasure leaves any existing padding untouched, including
     * padding set by an earlier pass.
     */
    private boolean openAutoAdapter = false;
    private float autoAdapterRatio = 0.6f;

    public FoldModeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldModeFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @IntRange(from = Integer.MIN_VALUE) int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(@IntRange(from = Integer.MIN_VALUE) int widthMeasureSpec, @IntRange(from = Integer.MIN_VALUE) int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (openAutoAdapter) {
            // fullWidth holds the screen height in pixels, and the measured width is divided by
            // it. Example: height 2000, width 1500 and ratio 0.6 give 0.75, which is above 0.6; if
            // dipToPx(400.0f) yields 1000, the band is min(1200, 1000) = 1000 and each side gets
            // (1500 - 1000) / 2 = 250.
            float fullWidth = SystemUtils.getScreenHeightPixels();
            float currentWidth = getMeasuredWidth();
            if (currentWidth / fullWidth > autoAdapterRatio) {
                int padding = (int) ((currentWidth - Math.min((int) (fullWidth * autoAdapterRatio), SystemUtils.dipToPx(400.0f))) / 2f);
                setPadding(padding, 0, padding, 0);
            } else {
                // At or below the ratio, padding is reset to zero so that a narrower size does not
                // keep the padding from a wider one.
                setPadding(0, 0, 0, 0);
            }
        }
    }

    public void setAutoAdapterRatio(@FloatRange(from = 0) float autoAdapterRatio) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(autoAdapterRatio, this, 378880541053990L).isSupported) {
            return;
        }
        this.autoAdapterRatio = autoAdapterRatio;
    }

    public void setOpenAutoAdapterRatio(boolean openAutoAdapter) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(openAutoAdapter, this, 378884836021287L).isSupported) {
            return;
        }
        this.openAutoAdapter = openAutoAdapter;
    }

}
