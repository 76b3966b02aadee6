/*
 * A FrameLayout that takes part in skin updates by handing updateSkin to the ISkinViewUpdate last
 * set through setISkinViewUpdate; with none set, a skin change does nothing.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

public class SkinFrameLayout extends FrameLayout implements ISkinViewUpdate {
    public SkinFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ISkinViewUpdate skinUpdater;

    /**
     * Replaces any earlier delegate; passing null turns skin updates back into a no-op.
     */
    public void setISkinViewUpdate(ISkinViewUpdate iSkinViewUpdate) {
        skinUpdater = iSkinViewUpdate;
    }

    @Override
    public void updateSkin() {
        if (skinUpdater != null) {
            skinUpdater.updateSkin();
        }
    }
}
