package com.zaltatro.android.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.shortvideo.util.DrawableBuilder;

import app.skin2.SkinColorUtil;

import skin.custom.SkinManager;

import skincolor.SkinColorKey;

/**
 * The skinned background of a small outlined button in a song row: a rounded 1 dp outline in the
 * skin's COMMON_WIDGET color, at half alpha while pressed. Built anew for each skin change.
 */
public class ButtonSkinUtil {

    private ButtonSkinUtil() {
    }

    /** A pressed/normal selector of the outline in the current skin's COMMON_WIDGET color. */
    public static StateListDrawable createStateDrawable(Context context) {
        int color = SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
        int stroke = DeviceInfoUtils.dpToPx(context, 1);
        int radius = DeviceInfoUtils.dpToPx(context, 12);
        Drawable normal = new DrawableBuilder()
                .setStrokeWidth(stroke)
                .setStrokeColor(color)
                .setRadius(radius)
                .setSolidColor(0)
                .build();
        Drawable pressed = new DrawableBuilder()
                .setStrokeWidth(stroke)
                .setStrokeColor(SkinColorUtil.replaceAlpha(color, 0.5f))
                .setRadius(radius)
                .setSolidColor(0)
                .build();
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // Last: the empty state set matches every state.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /** Sets the drawable as the button's background; nothing when there is no button. */
    public static void applyStateDrawable(View button, StateListDrawable drawable) {
        if (button != null) {
            button.setBackground(drawable);
        }
    }
}
