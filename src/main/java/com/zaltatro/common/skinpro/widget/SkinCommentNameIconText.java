/*
 * TextView whose compound drawables are tinted with the skin's COMMENT_NAME color. updateSkin
 * takes a snapshot of the current compound drawables, builds the color filter and applies it to
 * each non-null drawable. drawableStateChanged only resets alpha to 1. Method bodies run only when
 * the SwordSwitches table is null or the proxy reports the call unsupported.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCommentNameIconText extends TextView implements ISkinViewUpdate {
    private ColorFilter colorFilter;
    /**
     * Snapshot taken at the last updateSkin. Drawables set after that are not tinted until the
     * next skin update.
     */
    private Drawable[] compoundDrawables;

    public SkinCommentNameIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCommentNameIconText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateDrawableColors() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 538077798148144L).isSupported) {
            // The snapshot is null only before the first refreshDrawables, which updateSkin always
            // runs first.
            if (compoundDrawables == null) {
                return;
            }
            for (Drawable d : compoundDrawables) {
                if (d != null) {
                    // mutate() gives the drawable its own state, so the filter does not reach
                    // other drawables loaded from the same resource.
                    d.mutate();
                    d.setColorFilter(colorFilter);
                }
            }
        }
    }

    private void refreshDrawables() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 538069208213046L).isSupported) {
            compoundDrawables = getCompoundDrawables();

            int normalColor = SkinManager.getInstance().getColor(SkinColorKey.COMMENT_NAME);
            colorFilter = SkinManager.getInstance().getColorFilter(normalColor);
        }
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 538073503180343L).isSupported) {
            super.drawableStateChanged();
            // Alpha is set back to 1 on every state change, so a state change here leaves the view
            // fully opaque.
            setAlpha(1f);
        }
    }

    @Override
    public void updateSkin() {
        refreshDrawables();
        updateDrawableColors();
    }
}
