package com.zaltatro.ktv.android.main.help;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.Nullable;

import skin.ImageCacheType;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * Skin backgrounds of KTV views, applied again by the callers when the skin changes.
 */
public class ViewBackgroundHelper {

    /** The skin's page background image behind the view. */
    public static void applyBackground(@Nullable View view) {
        if (view == null) {
            return;
        }
        view.setBackground(SkinManager.getInstance().getDrawable(ImageCacheType.MAIN));
    }

    /**
     * A card background in the skin's widget colour with the given corner radii in pixels:
     * top-left, top-right, bottom-right, bottom-left.
     */
    public static void applyCornerBackground(@Nullable View view, int[] radii) {
        if (view == null) {
            return;
        }
        float[] corners = new float[8];
        for (int i = 0; i < 4 && radii != null && i < radii.length; i++) {
            corners[i * 2] = radii[i];
            corners[i * 2 + 1] = radii[i];
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.BASIC_ALPHA_WIDGET));
        drawable.setCornerRadii(corners);
        view.setBackground(drawable);
    }
}
