/*
 * A LinearLayout with a rounded COMMON_WIDGET background whose alpha drops to 0.3 while pressed,
 * selected or focused. The background is rebuilt by the constructors, setCorner and updateSkin,
 * while drawable-state changes only touch alpha, so pressing never recreates the drawable.
 */
package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class SkinCornerLayout extends LinearLayout implements ISkinViewUpdate {
    /**
     * Corner radius in pixels; zero, the default, or any negative value falls back to 3dp.
     */
    private int corner;

    public SkinCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBackground();
    }

    public SkinCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateBackground();
    }

    private void updateAlpha() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538460050243121L);
            if (result.isSupported) {
                return;
            }
        }
        // Alpha is set on the whole view, so children fade together with the background.
        setAlpha(isPressed() || isSelected() || isFocused() ? 0.3f : 1.0f);
    }

    private void updateBackground() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538472935145012L);
            if (result.isSupported) {
                return;
            }
        }
        // Example: corner 0 at density 3 gives a 9 px radius; setCorner(12) gives 12 px regardless
        // of density.
        int corner = this.corner > 0 ? this.corner : DeviceInfoUtils.dpToPx(getContext(), 3f);
        int color = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(corner);
        drawable.setColor(color);
        setBackgroundDrawable(drawable);
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538464345210418L);
            if (result.isSupported) {
                return;
            }
        }
        // Parent first, so the state flags are current before updateAlpha reads them.
        super.drawableStateChanged();
        updateAlpha();
    }

    public void setCorner(int corner) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(corner, this, 538468640177715L);
            if (result.isSupported) {
                return;
            }
        }
        this.corner = corner;
        // Applies at once by building a new background with the new radius.
        updateBackground();
    }

    @Override
    public void updateSkin() {
        updateBackground();
    }

}
