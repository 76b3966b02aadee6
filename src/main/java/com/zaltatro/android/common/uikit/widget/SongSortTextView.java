/*
 * Shows a sort option whose text color and rounded background follow the skin and a selected flag.
 * setSelect picks the text color key, and updateSkin repaints. A selected option gets a filled
 * GradientDrawable as its background, and an unselected one a transparent background. The corner
 * radius is fixed through setRadius, or, while radius is negative, set to the view's width on each
 * layout.
 */
package com.zaltatro.android.common.uikit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class SongSortTextView extends TextView implements ISkinViewUpdate {

    protected GradientDrawable backgroundDrawable;
    protected boolean selected = false;
    private SkinColorKey textColorType;
    /**
     * A negative value means automatic rounding by width in onLayout; zero or more is a fixed
     * radius.
     */
    private int radius = -1;

    public SongSortTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initDrawable();
    }

    public SongSortTextView(Context context, @Nullable AttributeSet attrs, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    private void initDrawable() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 111823768648723L).isSupported) {
            return;
        }
        backgroundDrawable = new GradientDrawable();
    }

    @Override
    public void onLayout(boolean changed, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int left, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int top, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int right, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses the width as the radius. For a tab wider than it is tall, that is more than half
        // its height, so the ends round fully. The skin is then reapplied, which sets the drawable
        // again.
        if (radius < 0) {
            backgroundDrawable.setCornerRadius(getWidth());
            updateSkin();
        }
    }

    public void setRadius(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int radius) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(radius, this, 111832358583317L).isSupported) {
            return;
        }
        this.radius = radius;
        // A negative value only switches back to automatic mode, which takes effect at the next
        // layout.
        if (radius >= 0) {
            backgroundDrawable.setCornerRadius(radius);
            updateSkin();
        }
    }


    public void setSelect(boolean selected) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(selected, this, 111836653550614L).isSupported) {
            return;
        }
        this.selected = selected;
        // Selected text uses the primary text key and unselected text the secondary key.
        // updateSkin then swaps the background.
        if (selected) {
            setTextColorType(SkinColorKey.PRIMARY_TEXT);
        } else {
            setTextColorType(SkinColorKey.SECONDARY_TEXT);
        }
        updateSkin();
    }

    public void setTextColorType(SkinColorKey textColorType) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(textColorType, this, 111828063616020L).isSupported) {
            return;
        }
        this.textColorType = textColorType;
        // A null key keeps the current text color and stops updateSkin from changing it.
        if (textColorType != null) {
            setTextColor(SkinManager.getInstance().getColor(this.textColorType));
        }
        updateSkin();
    }

    @Override
    public void updateSkin() {
        if (selected) {
            if (NightModeUtils.isNightMode()) {
                // In night mode the selected background is opaque white (-1 as ARGB). Otherwise it
                // takes the skin's LINE color.
                backgroundDrawable.setColor(-1);
            } else if (NightModeUtils.isCustomSkin()) {
                backgroundDrawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.LINE));
            } else {
                backgroundDrawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.LINE));
            }
            setBackgroundDrawable(backgroundDrawable);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
        if (textColorType != null) {
            setTextColor(SkinManager.getInstance().getColor(textColorType));
        }
    }
}
