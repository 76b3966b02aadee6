/*
 * Tints a text view's compound drawables with a color filter derived from its current text color.
 * refreshColors snapshots the four drawables and builds the filter through SkinManager, then
 * applyColorFilters puts that filter on each non-null drawable. refreshColors must run first,
 * which updateSkin ensures.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.zaltatro.uilib.widget.textview.KGUITextView;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

/**
 * 只修改 Drawable 颜色
 */
public class SkinDrawableColorUITextView extends KGUITextView implements ISkinViewUpdate {
    /**
     * Snapshot from the last refreshColors; drawables set afterwards are not tinted until it runs
     * again.
     */
    protected Drawable[] drawables;

    protected ColorFilter colorFilter;

    public SkinDrawableColorUITextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinDrawableColorUITextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void applyColorFilters() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 540014828427315L).isSupported)
            return;
        // Null until refreshColors has run, so calling this first does nothing.
        if (drawables == null) return;

        for (Drawable drawable : drawables) {
            if (drawable != null) {
                // mutate gives the drawable its own state, so the filter does not spread to other
                // views sharing the same resource.
                drawable.mutate()
                        .setColorFilter(
                                colorFilter);
            }
        }
    }

    public void refreshColors() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 540019123394612L).isSupported)
            return;
        drawables = getCompoundDrawables();
        // Reads the text color at this moment; a later text color change is not reflected until
        // the next refresh.
        colorFilter = SkinManager.getInstance().getColorFilter(getCurrentTextColor());
    }

    @Override
    public void updateSkin() {
        refreshColors();
        applyColorFilters();
    }
}
