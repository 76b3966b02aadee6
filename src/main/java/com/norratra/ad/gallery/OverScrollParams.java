/*
 * Mutable holder for the look of the end-of-scroll hint: background and text colours, an arrow
 * drawable and an optional item view. Each field starts null and changes only through its setter
 * or direct assignment, since all four are public and not final. The getters return the stored
 * value unchanged, including null.
 */
package com.norratra.ad.gallery;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.jetbrains.annotations.Nullable;

/**
 * 横滑结束提示语属性
 **/
@SuppressLint({"StaticFieldLeak"})
public final class OverScrollParams {
    // Colours are boxed Integers so that null can be stored next to any int value.
    @Nullable
    public  Integer overScrollBackgroundColor;
    @Nullable
    public  Integer overScrollTextColor;
    @Nullable
    public  Drawable overScrollArrowDrawable;
    // A View field keeps that view and its Context reachable for as long as this object is
    // reachable; the class-level SuppressLint covers this field.
    @Nullable
    public  View overScrollItemView;


    @Nullable
   public final  Drawable getOverScrollArrowDrawable() {
        return this.overScrollArrowDrawable;
    }

    @Nullable
   public final  Integer getOverScrollBackgroundColor() {
        return this.overScrollBackgroundColor;
    }

    @Nullable
    public final View getOverScrollItemView() {
        return this.overScrollItemView;
    }


    @Nullable
     public final  Integer getOverScrollTextColor() {
        return this.overScrollTextColor;
    }

     public final void setOverScrollArrowDrawable( @Nullable Drawable arrowDrawable) {
        this.overScrollArrowDrawable = arrowDrawable;
    }

    public final void setOverScrollBackgroundColor( @Nullable Integer backgroundColor) {
        this.overScrollBackgroundColor = backgroundColor;
    }

    public final void setOverScrollItemView(@Nullable View itemView) {
        this.overScrollItemView = itemView;
    }


    public final void setOverScrollTextColor(@Nullable Integer textColor) {
        this.overScrollTextColor = textColor;
    }
}
