/*
 * An ImageView whose status setters remember the last colour filter and image resource they
 * applied, and skip the platform call when the same value is passed again.
 */
package com.zaltatro.common.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StatusImageView extends ImageView {
    /**
     * -1 marks that nothing has been applied yet, so a first call with any other value always
     * applies, while a first call with -1 is skipped.
     */
    private int imageResId = -1;
    private int colorFilterValue = -1;

    public StatusImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColorFilterForStatus(@IntRange(from = Integer.MIN_VALUE) int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 548325590268978L).isSupported) {
            return;
        }
        // Only this setter updates the cached value, so a filter set through setColorFilter
        // directly is not tracked, and a later call with the cached colour is ignored.
        if (colorFilterValue != color) {
            colorFilterValue = color;
            setColorFilter(color);
        }
    }

    public void setImageResourceForStatus(@IntRange(from = Integer.MIN_VALUE) int resId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(resId, this, 548321295301681L).isSupported) {
            return;
        }
        if (imageResId != resId) {
            imageResId = resId;
            setImageResource(resId);
        }
    }
}
