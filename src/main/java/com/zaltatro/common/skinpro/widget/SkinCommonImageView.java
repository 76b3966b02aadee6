/*
 * Image view that tints its image with a color filter built from a skin color, and rebuilds that
 * filter whenever updateSkin runs, including once at the end of construction.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCommonImageView
        extends ImageView
        implements ISkinViewUpdate {
    /**
     * Zero means no color has been chosen, and updateColorFilter then fills it from the skin's
     * COMMON_WIDGET color.
     */
    int skinColor;
    private ColorFilter colorFilter;

    public SkinCommonImageView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public SkinCommonImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        if (paramAttributeSet != null) {
            TypedArray array = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.SkinView);
            this.skinColor = array.getColor(R.styleable.SkinView_skin_color, 0);
            array.recycle();
        }
        updateSkin();
    }

    private void updateColorFilter() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 539233144367669L).isSupported) {
            return;
        }
        if (this.skinColor == 0) {
            this.skinColor = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        }
        SkinManager.getInstance();
        this.colorFilter = SkinManager.createColorFilter(this.skinColor);
    }

    @Override
    public void updateSkin() {
        // Zeroing the color first makes updateColorFilter read COMMON_WIDGET from the current
        // skin, so each skin change picks up the new value.
        this.skinColor = 0;
        updateColorFilter();
        // The filter is rebuilt before it is set, so the view receives the one for the color just
        // read.
        setColorFilter(this.colorFilter);
    }
}
