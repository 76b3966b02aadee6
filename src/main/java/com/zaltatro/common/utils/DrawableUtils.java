package com.zaltatro.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawables built in code: shapes with fill and stroke, rounded rectangles, pressed-state
 * selectors, and compound drawables sized for a TextView.
 */
public class DrawableUtils {

    /**
     * A shape (0 rectangle, 1 oval, as GradientDrawable numbers them) of the given size (-1 for
     * none), filled with fillColor and stroked strokeWidth pixels in strokeColor.
     */
    public static GradientDrawable createShapeDrawable(int shape, int width, int height, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (width > 0 && height > 0) {
            drawable.setSize(width, height);
        }
        drawable.setColor(fillColor);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    public static GradientDrawable createShapeDrawable(int shape, int width, int height, int fillColor) {
        return createShapeDrawable(shape, width, height, fillColor, 0, 0);
    }

    public static GradientDrawable createGradientDrawable(int shape, int width, int height, int fillColor, int strokeWidth, int strokeColor) {
        return createShapeDrawable(shape, width, height, fillColor, strokeWidth, strokeColor);
    }

    public static GradientDrawable createRoundDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRoundDrawable(int color, int radius) {
        return createRoundDrawable(color, (float) radius);
    }

    public static GradientDrawable createRoundRectDrawable(int color, int radius) {
        return createRoundDrawable(color, radius);
    }

    /**
     * normal, with pressed shown while pressed.
     */
    public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * normal, with marked shown while the view is checked (byChecked, a CheckBox's button) or
     * selected (!byChecked).
     */
    public static StateListDrawable createCheckedDrawable(Drawable normal, Drawable marked, boolean byChecked) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{byChecked ? android.R.attr.state_checked : android.R.attr.state_selected}, marked);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    public static StateListDrawable createStateDrawable(Drawable normal, Drawable pressed) {
        return createSelector(normal, pressed);
    }

    /**
     * The drawable with bounds set to its intrinsic size, as TextView compound drawables need.
     */
    public static Drawable prepareCompoundDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /** The resource as a bitmap; a drawable that is no picture (a shape) is drawn at its own size. */
    public static Bitmap getBitmap(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
