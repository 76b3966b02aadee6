package com.zaltatro.common.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Collects settings for one GradientDrawable (rectangle); each build makes a new drawable.
 * Unset values (no solid color, no radius, no gradient) are left off the drawable.
 */
public class DrawableBuilder {
    private Integer solidColor;
    private float radius;
    private GradientDrawable.Orientation orientation;
    private int[] gradientColors;

    public static DrawableBuilder newBuilder() {
        return new DrawableBuilder();
    }

    public static DrawableBuilder newInstance() {
        return new DrawableBuilder();
    }

    public DrawableBuilder solidColor(int color) {
        this.solidColor = color;
        return this;
    }

    /** Corner radius in pixels, the same on all four corners. */
    public DrawableBuilder radius(float radius) {
        this.radius = radius;
        return this;
    }

    public DrawableBuilder setGradient(GradientDrawable.Orientation orientation, int[] colors) {
        this.orientation = orientation;
        this.gradientColors = colors;
        return this;
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (gradientColors != null) {
            drawable.setOrientation(orientation != null ? orientation : GradientDrawable.Orientation.TOP_BOTTOM);
            drawable.setColors(gradientColors);
        } else if (solidColor != null) {
            drawable.setColor(solidColor);
        }
        if (radius > 0) {
            drawable.setCornerRadius(radius);
        }
        return drawable;
    }
}
