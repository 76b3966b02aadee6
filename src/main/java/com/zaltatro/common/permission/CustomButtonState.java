package com.zaltatro.common.permission;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.button.AbsButtonState;

/**
 * Button look of the permission dialogs from fixed colours: an outline of strokeColor around a
 * fillColor body (0 is transparent), with textColor text; stroke width and corners as the
 * common outline button (CSB).
 */
public class CustomButtonState extends AbsButtonState {
    private final int strokeColor;
    private final int fillColor;
    private final int textColor;

    public CustomButtonState(int strokeColor, int fillColor, int textColor) {
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.textColor = textColor;
    }

    @Override
    public Drawable initNormalDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.common_button_stroke_width), strokeColor);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.common_corner_radius_9_0));
        return drawable;
    }

    @Override
    public int initNormalTextColor() {
        return textColor;
    }
}
