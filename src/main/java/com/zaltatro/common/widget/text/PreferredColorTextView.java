/*
 * Lets a preferred text colour override ordinary setTextColor calls, while remembering the last
 * ordinary colour as a fallback. Both setTextColor overloads end in the ColorStateList version.
 * That version records the colour and applies it only while no preferred colour is set.
 * setPreferredTextColor applies the preferred colour, or restores the fallback when given null.
 */
package com.zaltatro.common.widget.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PreferredColorTextView extends TextView{

    public PreferredColorTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferredColorTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextColor(int color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 555072983991349L).isSupported) {
            return;
        }
        // Wrapping the int sends it through the override below rather than straight to TextView.
        setTextColor(ColorStateList.valueOf(color));
    }

    private ColorStateList preferredColor;
    private ColorStateList fallbackColor;

    @Override
    public void setTextColor(ColorStateList colors) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(colors, this, 555077278958646L).isSupported) {
            return;
        }
        // While a preferred colour is active, the new colour is only remembered and shows once the
        // preference is cleared.
        if(preferredColor!=null) {
            this.fallbackColor = colors;
        }else {
            this.fallbackColor = colors;
            super.setTextColor(colors);
        }
    }

    /**
     * 设置首选的textColor, 如果设置为null应该能恢复setTextColor的不变状态
     * @param color
     */
    public void setPreferredTextColor(ColorStateList color) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(color, this, 555068689024052L).isSupported) {
            return;
        }
        this.preferredColor = color;
        if(color!=null) {
            super.setTextColor(color);
        }else {
            // With no ordinary colour recorded, clearing leaves the current colour unchanged.
            if(fallbackColor!=null) {
                super.setTextColor(fallbackColor);
            }
        }
    }
}
