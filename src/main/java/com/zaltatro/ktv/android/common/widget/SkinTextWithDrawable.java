/*
 * A TextView that tints its compound drawables with a color filter. refershData takes a snapshot
 * of the current compound drawables and builds the filter, and changeDrawableState applies that
 * filter to each drawable in the snapshot. drawableStateChanged reapplies the filter on every view
 * state change. Until setmNormalColor or updateSkin has run once, the snapshot is null and no tint
 * is applied.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinTextWithDrawable extends TextView implements ISkinViewUpdate {
    private ColorFilter mNormalColorFilter;
    /**
     * Snapshot from the last refresh; drawables set afterwards stay untinted until the next
     * refresh.
     */
    private Drawable[] mDrawables;
    private int normalColor;

    public SkinTextWithDrawable(Context context) {
        super(context);
    }

    public SkinTextWithDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinTextWithDrawable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void changeDrawableState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225331164502559L).isSupported) {
            return;
        }
        if (null == mDrawables) {
            return;
        }
        for (Drawable d : mDrawables) {
            if (null != d) {
                // mutate keeps the filter off other views that share this drawable's state.
                d.mutate().setColorFilter(mNormalColorFilter);
            }
        }
    }

    private void refershData(int normalColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(normalColor, this, 225322574567965L).isSupported) {
            return;
        }
        // Must run before changeDrawableState, which only tints what this array holds.
        mDrawables = getCompoundDrawables();
        SkinManager.getInstance();
        mNormalColorFilter = SkinManager.getColorFilter(normalColor);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225326869535262L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        changeDrawableState();
    }

    /**
     * Stores the color and tints right away; a later updateSkin replaces it with the skin color.
     */
    public void setmNormalColor(int normalColor) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(normalColor, this, 225318279600668L).isSupported) {
            return;
        }
        this.normalColor = normalColor;
        refershData(normalColor);
        changeDrawableState();
    }

    @Override
    public void updateSkin() {
        // Uses the skin's SECONDARY_TEXT color, discarding any color set through setmNormalColor.
        int normalColor = SkinManager.getInstance().getColor(
                SkinColorKey.SECONDARY_TEXT);
        refershData(normalColor);
        changeDrawableState();
    }

}
